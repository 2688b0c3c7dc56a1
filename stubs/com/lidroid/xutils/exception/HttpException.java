/* Replacement for xUtils 2 HTTP (no registry serves it), over HttpURLConnection. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
