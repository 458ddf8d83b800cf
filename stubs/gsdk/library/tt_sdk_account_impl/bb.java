/*
 * Stand-in for the vendor SDK's old-guest migration (obfuscated name kept; the SDK can't be had
 * here). This build never stored guests the old way, so there is nothing to move.
 */
package gsdk.library.tt_sdk_account_impl;

public final class bb {
    private bb() {
    }

    public static void compatOldVersionVisitor() {
        di.d("gsdk", "compatOldVersionVisitor: no old guest data");
    }
}
