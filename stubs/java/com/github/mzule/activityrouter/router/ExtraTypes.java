// Stand-in for the ActivityRouter library's ExtraTypes (not served by a registry): the extra
// settings of one route; the app only sets its transfer map.
package com.github.mzule.activityrouter.router;

import java.util.Map;

public class ExtraTypes {
    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }
}
