// Stand-in for androidx.security.crypto.EncryptedSharedPreferences (androidx.security:security-crypto): the real
// one encrypts with a master key from the device's Android Keystore, which Robolectric lacks (and the artifact
// isn't served here). create hands on to the app's plain SharedPreferences file of that name; nothing is
// encrypted, so the schemes are ignored (and files written by the real library can't be read by this one).
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class EncryptedSharedPreferences {

    public enum PrefKeyEncryptionScheme {
        AES256_SIV
    }

    public enum PrefValueEncryptionScheme {
        AES256_GCM
    }

    private EncryptedSharedPreferences() {
    }

    public static SharedPreferences create(String fileName, String masterKeyAlias, Context context,
            PrefKeyEncryptionScheme prefKeyEncryptionScheme,
            PrefValueEncryptionScheme prefValueEncryptionScheme)
            throws GeneralSecurityException, IOException {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
