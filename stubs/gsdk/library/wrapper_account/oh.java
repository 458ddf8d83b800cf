/*
 * Stand-in for the vendor SDK's Google sign-in service (obfuscated name kept; the SDK can't be had
 * here).
 */
package gsdk.library.wrapper_account;

public interface oh {
    void googleSignOut();
}
