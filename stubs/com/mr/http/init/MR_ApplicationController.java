/*
 * Stand-in for the com.mr.http HTTP and utility library (a Volley-based layer that no registry serves):
 * its set-up, the shared answer header and request cancelling, over OkHttp 3.
 */
package com.mr.http.init;

import android.app.Application;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Holds the client every request goes through (a default one until initClient gives another), the parameters
 * initData hands in, sent with every request, and the requests still to be answered, by tag.
 */
public class MR_ApplicationController {

    /** The return code and message of the answer being handed to a listener (the last one answered). */
    public static ResponseCommon responseCommon = new ResponseCommon(null, null);

    private static volatile OkHttpClient client;
    private static Map<String, String> commonParams = new HashMap<>();
    private static final Map<Call, String> pending = new HashMap<>();

    public static class ResponseCommon {
        private final String returnCode;
        private final String message;

        ResponseCommon(String returnCode, String message) {
            this.returnCode = returnCode;
            this.message = message;
        }

        public String getReturnCode() {
            return returnCode;
        }

        public String getMessage() {
            return message;
        }
    }

    /** params (read as they are at each request) go with every request; a request's own value of a name wins. */
    public static void initData(Application application, Map<String, String> params) {
        commonParams = params == null ? new HashMap<String, String>() : params;
    }

    /** Replaces the client all later requests go through (the start and the tests point it at a server). */
    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** The requests made with tag are cancelled: none of them calls its listener. */
    public static void cancelPendingRequests(String tag) {
        String key = tag == null ? "" : tag;
        synchronized (pending) {
            for (Map.Entry<Call, String> entry : pending.entrySet()) {
                if (entry.getValue().equals(key)) entry.getKey().cancel();
            }
            pending.values().removeIf(key::equals);
        }
    }

    /** For HttpUtils: a form POST of the common parameters and params to url, pending under tag until delivered. */
    public static Call newCall(String url, Map<String, String> params, String tag) {
        Map<String, String> form = new LinkedHashMap<>(commonParams);
        form.putAll(params);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : form.entrySet()) {
            if (param.getValue() != null) body.add(param.getKey(), param.getValue());
        }
        if (client == null) {
            synchronized (MR_ApplicationController.class) {
                if (client == null) client = new OkHttpClient();
            }
        }
        Call call = client.newCall(new Request.Builder().url(url).tag(tag).post(body.build()).build());
        synchronized (pending) {
            pending.put(call, tag == null ? "" : tag);
        }
        return call;
    }

    /**
     * For HttpUtils, on the main thread before a listener is called: false when the call was cancelled;
     * otherwise the call is no longer pending, and an answer's return code and message go to responseCommon.
     */
    public static boolean deliver(Call call, JSONObject answer) {
        synchronized (pending) {
            if (pending.remove(call) == null) return false;
        }
        if (answer != null) {
            responseCommon = new ResponseCommon(answer.optString("returnCode"), answer.optString("message"));
        }
        return true;
    }
}
