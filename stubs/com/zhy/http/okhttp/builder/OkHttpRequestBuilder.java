/*
 * Stand-in for okhttputils' (com.zhy:okhttputils) request builder base: the members the app calls.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/** What GET and POST requests share: url, tag, headers and parameters; each setter returns the builder. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T addHeader(String key, String val) {
        headers.put(key, val);
        return self();
    }

    /** Replaces the parameters with a copy of params. */
    public T params(Map<String, String> params) {
        this.params.clear();
        this.params.putAll(params);
        return self();
    }

    public T addParams(String key, String val) {
        params.put(key, val);
        return self();
    }

    /** The app passes Int values too; they are sent as their decimal text. */
    public T addParams(String key, int val) {
        return addParams(key, String.valueOf(val));
    }

    public abstract RequestCall build();

    /** A request builder holding the tag and the headers. */
    protected Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
