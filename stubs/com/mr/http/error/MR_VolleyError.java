/*
 * Stand-in for the com.mr.http HTTP and utility library (a Volley-based layer that no registry serves):
 * the error a failed request hands to IRequestListener.onErrorResponse.
 */
package com.mr.http.error;

/** A request that got no answer the caller can read: no connection, an HTTP error status or a body that is no JSON. */
public class MR_VolleyError extends Exception {

    public MR_VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
