/*
 * Stand-in for the vendor SDK's passport configuration (obfuscated name kept; the SDK can't be had
 * here): the app context the passport module works in.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;

public class aq {
    private final Context context;

    public aq(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
