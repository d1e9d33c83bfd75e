/*
 * Stand-in for the com.mr.http HTTP and utility library (a Volley-based layer that no registry serves):
 * the callbacks of HttpUtils.request.
 */
package com.mr.http.util;

import com.mr.http.error.MR_VolleyError;

import org.json.JSONObject;

/** Called on the main thread with the request's name and tag; a cancelled request calls neither. */
public interface IRequestListener {

    /** The server answered: its JSON, whose return code and message are in MR_ApplicationController.responseCommon. */
    void onResponse(String name, JSONObject response, String tag);

    void onErrorResponse(String name, MR_VolleyError error, String tag);
}
