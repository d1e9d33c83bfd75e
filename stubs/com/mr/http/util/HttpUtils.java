/*
 * Stand-in for the com.mr.http HTTP and utility library (a Volley-based layer that no registry serves):
 * its request call, over OkHttp 3.
 */
package com.mr.http.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * POSTs params as a form to url on OkHttp's threads. The answer, a JSON object, reaches listener's onResponse
     * on the main thread, after its "returnCode" and "message" are put in MR_ApplicationController.responseCommon;
     * no connection, an HTTP error status or a body that is no JSON reach onErrorResponse. Both get name and tag;
     * a request cancelled by its tag (MR_ApplicationController.cancelPendingRequests) calls neither.
     */
    public static void request(Context context, final String name, final IRequestListener listener,
                               Map<String, String> params, String url, final String tag) {
        final Call call = MR_ApplicationController.newCall(url, params, tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(e.getMessage(), e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail("HTTP " + response.code(), null);
                        return;
                    }
                    final JSONObject answer = new JSONObject(body);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (MR_ApplicationController.deliver(call, answer)) listener.onResponse(name, answer, tag);
                        }
                    });
                } catch (IOException | JSONException e) {
                    fail(e.getMessage(), e);
                } finally {
                    response.close();
                }
            }

            private void fail(String message, Throwable cause) {
                final MR_VolleyError error = new MR_VolleyError(message, cause);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (MR_ApplicationController.deliver(call, null)) listener.onErrorResponse(name, error, tag);
                    }
                });
            }
        });
    }
}
