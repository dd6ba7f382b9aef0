package com.scx.lib;

/**
 * A request for HttpDataTask: its URL, method and JSON body.
 */
public class HttpRequest {
    final String url;
    /**
     * GET unless setHttpMethod changes it; the value goes to setRequestMethod as is.
     */
    String httpMethod = "GET";
    /**
     * Null means HttpDataTask sends no body.
     */
    byte[] jsonHttpBody;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setJsonHttpBody(byte[] jsonHttpBody) {
        this.jsonHttpBody = jsonHttpBody;
    }
}
