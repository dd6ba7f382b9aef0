package com.scx.lib;

/**
 * What the server answered, besides the body.
 */
public class HttpResponse {
    /**
     * Any status, including 400 and up; the body comes separately through the callback.
     */
    private final int statusCode;

    HttpResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
