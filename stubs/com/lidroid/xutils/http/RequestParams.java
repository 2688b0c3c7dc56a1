/* Replacement for xUtils 2 HTTP (no registry serves it), over HttpURLConnection. */
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Query-string parameters in the order added; a null value is sent as empty. */
public class RequestParams {
    private final List<Map.Entry<String, String>> queryStringParams = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new AbstractMap.SimpleImmutableEntry<>(name, value == null ? "" : value));
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryStringParams;
    }
}
