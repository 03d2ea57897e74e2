/*
 * Stand-in for the Alipay SDK (a billing service that is not rebuilt): it recognises a cashier
 * URL and takes its order info, and every payment comes back unpaid, with no return URL.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The order info of a cashier URL (host with "alipay", a query), else "". */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || !uri.getHost().contains("alipay") || uri.getQuery() == null) {
            return "";
        }
        return uri.getQuery();
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel();
    }
}
