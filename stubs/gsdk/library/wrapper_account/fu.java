/*
 * Stand-in for the vendor SDK's passport store accessor (obfuscated name kept; the SDK can't be had
 * here).
 */
package gsdk.library.wrapper_account;

import android.content.Context;

public final class fu {
    private fu() {
    }

    public static az instance(Context context) {
        return new az(context);
    }
}
