/*
 * Runs one HTTP request off the main thread and hands the caller a JSON object even when the
 * request fails. Subclasses supply the call in request(). execute() runs it on a new thread, turns
 * a thrown exception into a timeout or failure message, and on a good response reads the body and
 * parses it, either through RequestSender.decodeResponse or as plain JSON. The result, real data
 * or an error object from buildErrorJson, reaches callback.onSuccess on that worker thread. Only
 * an exception while building the result or inside onSuccess posts code -8888 to the handler,
 * which calls onError.
 */
package com.pelvobex.southeastasia.sdk.b;

import android.os.Handler;
import android.os.Message;

import com.pelvobex.southeastasia.sdk.entity.JsonResponse;
import com.pelvobex.southeastasia.sdk.util.AppEnv;
import com.pelvobex.southeastasia.sdk.util.Logger;
import com.pelvobex.southeastasia.sdk.util.ObjectUtil;
import com.pelvobex.southeastasia.sdk.util.RequestSender;
import com.pelvobex.southeastasia.sdk.util.ResponseUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 后台请求类
 */
public abstract class AsyncHttpRequest {
    private static final String TAG = AsyncHttpRequest.class.getSimpleName();

    /**
     * These are passed to RequestSender.decodeResponse when parseOnly is true, and are
     * package-private so subclasses in this package can set them before execute().
     */
    String serviceCode = "0";
    int serviceType = 0;
    /**
     * When true the body goes through RequestSender.decodeResponse, and when false it is parsed
     * directly with new JSONObject.
     */
    boolean parseOnly = true;

    public interface ResponseCallback {
        void onSuccess(JSONObject responses);

        void onError();
    }

    ResponseCallback callback;
    String method;
    String url;
    ArrayList<NameValuePair> params;

    /**
     * Created without a Looper, so it binds to the thread that constructs the request and onError
     * runs there, while onSuccess runs on the worker thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -8888:
                    callback.onError();
                    break;
            }
        }
    };

    /**
     * The three timeout exception types get the timeout message, and any other exception gets the
     * generic failure message.
     */
    private JSONObject errorResponse(Exception e) {
        if (e instanceof TimeoutException || e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
            return buildErrorJson(AppEnv.getString(AppEnv.getStringId("pelvobex_hint_http_request_timeout")));
        } else {
            return buildErrorJson(AppEnv.getString(AppEnv.getStringId("pelvobex_hint_http_request_fail")));
        }

    }

    public static JSONObject buildErrorJson(String msg) {
        return new JsonResponse(0, msg).toJson();
    }

    /**
     * An empty decode result or a parse failure is replaced by the generic failure JSON instead of
     * being returned.
     */
    private JSONObject parseResponse(String responses) {
        JSONObject jsonResponses;
        if (parseOnly) {
            jsonResponses = RequestSender.decodeResponse(serviceCode, serviceType, responses);
            if (ObjectUtil.isEmpty(jsonResponses)) {
                jsonResponses = buildErrorJson(AppEnv.getString(AppEnv.getStringId("pelvobex_hint_http_request_fail")));
            }
        } else {
            try {
                jsonResponses = new JSONObject(responses);
            } catch (Exception e) {
                e.printStackTrace();
                jsonResponses = buildErrorJson(AppEnv.getString(AppEnv.getStringId("pelvobex_hint_http_request_fail")));
            }
        }
        return jsonResponses;
    }

    public void execute() {
        new Thread() {
            public void run() {
                super.run();

                HttpResponse responses = null;
                JSONObject errorJson = null;
                try {
                    responses = request();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        Logger.debug(TAG, "error msg" + e.getMessage());
                        // responses stays null, so the null check below sends this timeout or
                        // failure JSON.
                        errorJson = errorResponse(e);
                    } catch (Exception e2) {
                        // If building the error JSON itself throws, onError is posted and the
                        // thread stops without calling onSuccess.
                        sendMessage(-8888, e2);
                        e2.printStackTrace();
                        return;
                    }
                }

                try {
                    JSONObject jsonResponses;
                    // A response is used only when it is non-empty and ResponseUtil.isSuccess
                    // accepts it, and anything else falls to the stored errorJson or the generic
                    // failure message.
                    if (ObjectUtil.isNotEmpty(responses) && ResponseUtil.isSuccess(responses)) {
                        String json = ResponseUtil.getContent(responses);
                        Logger.debug("请求响应", json);
                        jsonResponses = parseResponse(json);
                    } else {
                        Logger.debug(TAG, "responses error1");
                        jsonResponses = errorJson != null ? errorJson : buildErrorJson(AppEnv.getString(AppEnv.getStringId("pelvobex_hint_http_request_fail")));
                    }
                    // This guards against parseResponse or the else branch yielding an object that
                    // ObjectUtil treats as empty.
                    if (ObjectUtil.isEmpty(jsonResponses)) {
                        Logger.debug(TAG, "responses error2");
                        jsonResponses = buildErrorJson(AppEnv.getString(AppEnv.getStringId("pelvobex_hint_http_request_fail")));
                    }
                    callback.onSuccess(jsonResponses);
                } catch (Exception e) {
                    sendMessage(-8888, e);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * obj is attached only when non-null, and the handler reads just msg.what, so the exception is
     * not passed on to onError.
     */
    public void sendMessage(int code, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = code;
        if (obj != null) {
            msg.obj = obj;
        }
        handler.sendMessage(msg);
    }

    /**
     * Runs on the worker thread, and any exception thrown here is mapped to error JSON by
     * execute() instead of being propagated.
     */
    public abstract HttpResponse request() throws IOException;
}
