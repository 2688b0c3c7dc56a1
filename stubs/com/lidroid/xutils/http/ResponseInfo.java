/* Replacement for xUtils 2 HTTP (no registry serves it), over HttpURLConnection. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
