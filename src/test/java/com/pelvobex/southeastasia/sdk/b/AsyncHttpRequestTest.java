/*
 * Posts player parameters through the SDK's PostRequest to the local server. Each answer that
 * reaches the callback is recorded as "result desc", and the looper is awaited until the expected
 * number of answers arrives.
 */
package com.pelvobex.southeastasia.sdk.b;

import static org.junit.Assert.assertEquals;

import com.mivevo.npc.GameTestBase;
import com.pelvobex.southeastasia.sdk.util.ApiRequestHelper;
import com.pelvobex.southeastasia.sdk.util.AppEnv;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AsyncHttpRequestTest extends GameTestBase {
    private final List<String> answers = new ArrayList<>();

    /** Posts a full player report to url and gives what reached the callback. */
    private String post(String url, boolean parseOnly, boolean callbackThrows) throws Exception {
        AppEnv.init(RuntimeEnvironment.getApplication());
        answers.clear();
        PostRequest request = new PostRequest(url, ApiRequestHelper.buildUserParams("acc1", "Hero", "s1", "One"),
                new AsyncHttpRequest.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject responses) {
                        answers.add(responses.optInt("result") + " " + responses.optString("desc"));
                        if (callbackThrows) {
                            throw new IllegalStateException("callback fails");
                        }
                    }

                    @Override
                    public void onError() {
                        answers.add("error");
                    }
                });
        request.parseOnly = parseOnly;
        request.execute();
        // A throwing callback is expected to give two answers: the success text, then "error".
        await("an answer", () -> answers.size() == (callbackThrows ? 2 : 1));
        return String.join(", ", answers);
    }

    @Test
    public void aJsonReplyReachesOnSuccessDecodedOrPlain() throws Exception {
        // /player receives all four values (acc1, Hero, s1, One), so the server replies result 1
        // with no desc, giving "1 ".
        assertEquals("1 ", post(serverUrl() + "player", true, false));
        assertEquals("1 ", post(serverUrl() + "player", false, false));
    }

    @Test
    public void aFailedRequestOrABodyThatIsNotJsonGivesTheFailureJson() throws Exception {
        String failed = "0 The request failed";
        // "nothing" has no handler, so the server sends an empty JSON object with 404. Port 1
        // refuses the connection, and /privacy answers HTML. Each case is expected to yield result
        // 0 with this desc.
        assertEquals(failed, post(serverUrl() + "nothing", true, false));
        assertEquals(failed, post("http://127.0.0.1:1/", true, false));
        assertEquals(failed, post(serverUrl() + "privacy", true, false));
        assertEquals(failed, post(serverUrl() + "privacy", false, false));
    }

    @Test
    public void aCallbackThatThrowsReachesOnError() throws Exception {
        // The answer recorded before the throw stays, and "error" follows it.
        assertEquals("1 , error", post(serverUrl() + "player", true, true));
    }
}
