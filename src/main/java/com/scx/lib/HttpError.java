package com.scx.lib;

/**
 * Why a request got no response.
 */
public class HttpError {
    /**
     * Any exception from HttpDataTask's run, shown through its own toString.
     */
    private final Exception cause;

    HttpError(Exception cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "HttpError: " + cause;
    }
}
