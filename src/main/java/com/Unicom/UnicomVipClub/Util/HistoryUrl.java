/*
 * Plain holder pairing a history key with a URL, each with its own getter and setter; both start
 * null.
 */
package com.Unicom.UnicomVipClub.Util;

public class HistoryUrl {

private String histKey;
private String histUrl;

public String getHistUrl() {
    return histUrl;
}

public void setHistUrl(String histUrl) {
    this.histUrl = histUrl;
}

public String getHistKey() {
    return histKey;
}

public void setHistKey(String histKey) {
    this.histKey = histKey;
}
}
