/*
 * Replacement for the okhttputils library: the part its builders share.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * A null value is left out of the request.
     */
    @SuppressWarnings("unchecked")
    public T addParams(String key, String val) {
        if (val != null) {
            params.put(key, val);
        }
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * Called when the request is sent, so a bad address reaches the callback's onError.
     */
    public abstract Request toRequest();
}
