/*
 * Stand-in for the vendor SDK's token-manager configuration (obfuscated name kept; the SDK can't be
 * had here).
 */
package gsdk.library.wrapper_account;

import java.util.ArrayList;
import java.util.List;

public class sq {
    long updateInterval;
    final List<String> hosts = new ArrayList<>();

    public sq setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
        return this;
    }

    public sq setTokenSign(boolean tokenSign) {
        return this;
    }

    public sq addHostList(List<String> hostList) {
        hosts.addAll(hostList);
        return this;
    }
}
