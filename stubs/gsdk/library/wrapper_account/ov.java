/*
 * Stand-in for the vendor SDK's wrapper-layer service locator (obfuscated name kept; the SDK can't
 * be had here). No wrapper-layer service (such as Google sign-in) is part of this build, so none is
 * found.
 */
package gsdk.library.wrapper_account;

public final class ov {
    private ov() {
    }

    public static <T> T getService(Class<T> clazz) {
        return null;
    }
}
