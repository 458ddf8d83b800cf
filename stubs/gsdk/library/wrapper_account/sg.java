/*
 * Stand-in for the vendor SDK's passport init (obfuscated name kept; the SDK can't be had here): it
 * takes the configuration, which nothing here reads.
 */
package gsdk.library.wrapper_account;

import gsdk.library.tt_sdk_account_impl.aq;

public final class sg {
    private sg() {
    }

    public static void init(aq passportConfig) {
    }
}
