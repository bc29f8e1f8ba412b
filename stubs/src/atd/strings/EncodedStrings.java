// Stand-in for atd.strings.EncodedStrings, the string obfuscation of the Adyen 3DS2 SDK's own build (it is not
// in the served adyen-3ds2 package). The 3DS2 event classes' toString() labels are kept encoded; this stand-in
// decodes nothing: each label comes out as an opaque marker of its number, never as plain text.
package atd.strings;

public final class EncodedStrings {

    private EncodedStrings() {
    }

    public static String decode(long id) {
        return "[" + Long.toHexString(id) + "]";
    }
}
