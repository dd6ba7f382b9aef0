/*
 * Sends one form POST per call and returns the raw response to AsyncHttpRequest, which runs the
 * request and calls back. Each call builds its own scheme registry, client and single-connection
 * manager, with 15-second connect and read timeouts. The params go out as a UTF-8 form body.
 */
package com.pelvobex.southeastasia.sdk.b;

import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * POSTs params to url as a form, https through TlsSocketFactory.
 */
public class PostRequest extends AsyncHttpRequest {

    public PostRequest(String url, ArrayList<NameValuePair> params, ResponseCallback callback) {
        // These fields are inherited from AsyncHttpRequest, and only "POST" is set as the method
        // here.
        this.method = "POST";
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public HttpResponse request() throws IOException {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty key store, which is handed
            // to TlsSocketFactory.
            trustStore.load(null, null);
            registry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));
        } catch (Exception e) {
            // Any failure while setting up https is wrapped as an IOException, so request throws
            // only that one checked type.
            throw new IOException(e);
        }
        HttpParams httpParams = new BasicHttpParams();
        // Both timeouts are 15000 ms: one for connecting, one for waiting on socket reads.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 15000);
        DefaultHttpClient client = new DefaultHttpClient(new SingleClientConnManager(httpParams, registry), httpParams);
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        return client.execute(post);
    }
}
