/*
 * Stand-in for the Alipay SDK: the result of a payment; the stand-in's payments are never paid,
 * so there is no return URL.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

    public String getReturnUrl() {
        return "";
    }
}
