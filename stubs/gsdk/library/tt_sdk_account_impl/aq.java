/*
 * Stand-in for the vendor SDK's passport configuration (obfuscated name kept; the SDK can't be had
 * here): made from the app context the passport module works in.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;

public class aq {
    public aq(Context context) {
    }
}
