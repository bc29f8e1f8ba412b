/*
 * Drives SplashScreenActivity under Robolectric and checks which screen it opens next. The outcome
 * depends on what StandIn serves and on the session stored in NorribexPreferences. Each test
 * begins with StandIn.startFresh(), which returns the preferences the test fills in, and ends with
 * StandIn.stop(). Tests that need other server data call StandIn.start with another seed file.
 * Preferences and seed are always set before the splash is built, because setup() drives it
 * through create, start and resume.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norribex.activities.ChangePinActivity;
import com.norribex.activities.ForceUpdateActivity;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.MainMenu;
import com.norribex.activities.SplashScreenActivity;
import com.norribex.utils.NorribexPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

/** The launcher: the release check, then a stored session or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Returned by StandIn.startFresh(); a test makes a stored session by setting the show-email
     * flag and an access key here.
     */
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        // Every test begins from a fresh StandIn state, so preferences and sessions from one test
        // never reach the next.
        pref = StandIn.startFresh();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void noNewerReleaseOpensLogin() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // nextScreen returns the Intent the splash started, and its component names the target
        // class.
        assertEquals(LoginActivity.class.getName(), StandIn.nextScreen(splash).getComponent().getClassName());
        // Once it hands off to login, the splash must also be finishing.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerReleaseOpensForceUpdateWithItsNote() throws Exception {
        // Restarts StandIn from another seed file; with that data the splash must route to
        // ForceUpdateActivity instead of login.
        StandIn.start("src/test/resources/seed-newer-release.txt");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = StandIn.nextScreen(splash);
        assertEquals(ForceUpdateActivity.class.getName(), next.getComponent().getClassName());

        // The update screen is built from the splash's own Intent, so it receives whatever extras
        // the splash attached.
        ForceUpdateActivity update = Robolectric.buildActivity(ForceUpdateActivity.class, next).setup().get();
        TextView note = update.findViewById(R.id.patchnote_tv);
        // The note arrives asynchronously, so the test waits for its leading release text before
        // comparing the whole string.
        StandIn.await(() -> note.getText().toString().startsWith("8.8.0"));
        assertEquals("8.8.0: a new load board.", note.getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_not_now_button).getVisibility());
    }

    @Test
    public void unreachableServerShowsRetry() throws Exception {
        // With StandIn stopped, the splash's requests get no answer, as when the server cannot be
        // reached.
        StandIn.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View retry = splash.findViewById(R.id.retry_button);
        StandIn.await(() -> retry.getVisibility() == View.VISIBLE);
        // The failure path both shows retry and hides the spinner, and it must start no screen
        // until retry succeeds.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_loading_progress_bar).getVisibility());
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        // Restarts with the default seed, so the retry click below can succeed and continue to
        // login.
        StandIn.start(StandIn.SEED);
        retry.performClick();
        assertEquals(LoginActivity.class.getName(), StandIn.nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void storedSessionOpensMainMenuWithItsDropzoneSettings() throws Exception {
        pref.setShowEmailPassword(true);
        // This key is held by the default seed, so together with the flag it counts as a stored
        // session.
        pref.setAccessKey("0123456789abcdef0123456789abcdef");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = StandIn.nextScreen(splash);
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        // The dropzone settings fetched during startup are saved to preferences before MainMenu
        // opens: gateway type 1, currency USD, country US.
        assertEquals("1", pref.getGatewayType());
        assertEquals("USD", pref.getcurrency());
        assertEquals("US", pref.getCountry());
        // MainMenu must build from the forwarded Intent without throwing.
        assertNotNull(Robolectric.buildActivity(MainMenu.class, next).setup().get());
    }

    @Test
    public void storedSessionWithTemporaryPasswordOpensPinChange() throws Exception {
        StandIn.start("src/test/resources/seed-temp-password.txt");
        pref.setShowEmailPassword(true);
        pref.setAccessKey("0123456789abcdef0123456789abcdef");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(ChangePinActivity.class.getName(), StandIn.nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void unknownStoredSessionOpensLogin() throws Exception {
        pref.setShowEmailPassword(true);
        // This key is absent from the seed, so the stored session is rejected and the splash falls
        // back to login.
        pref.setAccessKey("ffffffffffffffffffffffffffffffff");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), StandIn.nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void storedSessionWithoutADropzoneOpensLogin() throws Exception {
        // Copies the default seed into a temp file and appends one session line for a new key.
        // Because that session has no dropzone, the splash must still go to login.
        Path seed = Files.createTempFile("seed", ".txt");
        Files.writeString(seed, Files.readString(Path.of(StandIn.SEED))
                + "\nsession|99999999999999999999999999999999|9\n");
        StandIn.start(seed.toString());
        pref.setShowEmailPassword(true);
        pref.setAccessKey("99999999999999999999999999999999");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), StandIn.nextScreen(splash).getComponent().getClassName());
    }
}
