package com.norribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norribex.utils.NorribexPreferences;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * Runs the stand-in backend (stubs/backend/Backend.java) in a JVM of its own for the tests, with fresh state
 * from a seed file, and waits for the app's answers.
 */
public final class StandIn {
    public static final String SEED = "stubs/backend/seed.txt";
    private static Process process;

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(StandIn::stop));
    }

    private StandIn() {
    }

    /** Starts the stand-in anew (fresh state) from the given seed file. */
    public static synchronized void start(String seed) throws Exception {
        stop();
        File java = new File(System.getProperty("java.home"), "bin/java");
        process = new ProcessBuilder(java.getPath(), "-Dkeystore=target/standin/server.p12",
                "stubs/backend/Backend.java", seed)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/standin/backend.log")))
                .start();
        long end = System.currentTimeMillis() + 60_000;
        while (!listening()) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("stand-in backend did not start: see target/standin/backend.log");
            }
            Thread.sleep(100);
        }
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts the stand-in from the default seed, and clears what an earlier test left in the preferences (the
     * app's preferences singleton lives as long as the process, which spans the tests of a class).
     */
    public static NorribexPreferences startFresh() throws Exception {
        start(SEED);
        Field singleton = NorribexPreferences.class.getDeclaredField("preferences");
        singleton.setAccessible(true);
        singleton.set(null, null);
        NorribexPreferences pref = NorribexPreferences.getInstance(RuntimeEnvironment.getApplication());
        pref.nukeAllData();
        return pref;
    }

    /** How many lines of the stand-in's log (its requests and replies) hold the text. */
    public static long logged(String text) {
        try {
            return Files.readAllLines(Path.of("target/standin/backend.log")).stream().filter(l -> l.contains(text)).count();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The screen the activity opens next, once the app has its answer. */
    public static Intent nextScreen(Activity from) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, while the app's calls go out on their threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
