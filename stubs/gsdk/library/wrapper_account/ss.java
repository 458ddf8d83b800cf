/*
 * Stand-in for the vendor SDK's token manager (obfuscated name kept; the SDK can't be had here). No
 * token server is reached from this build: it logs the configuration it was given.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.util.Log;

public final class ss {
    private ss() {
    }

    public static void initialize(Context context, sq tokenConfig) {
        Log.d("gsdk", "token manager: hosts " + tokenConfig.hosts + ", every " + tokenConfig.updateInterval + " ms");
    }
}
