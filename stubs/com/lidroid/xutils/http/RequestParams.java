/*
 * Replacement for xUtils 2's RequestParams: the query string parameters of a request, each value
 * URL-encoded.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

    private final StringBuilder query = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        try {
            query.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getQueryString() {
        return query.toString();
    }
}
