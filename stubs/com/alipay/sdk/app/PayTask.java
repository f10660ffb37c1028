// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. No Alipay
// client exists on this host, so every payment ends as the user cancelling it (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Returns at once; Alipay's payV2 blocks until its cashier closes.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "payment cancelled");
        result.put("result", "");
        return result;
    }
}
