/*
 * Stand-in for OkGo 2.x: only the members this app calls, over okhttp3.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * A request being built: url, headers and tag; subclasses give the body.
 */
public abstract class BaseRequest {
    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** Sets a header, replacing any earlier value of the same name. */
    public BaseRequest headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /** Tag for {@link OkGo#cancelTag(Object)}. */
    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Adds the method and body to the builder and builds the request. */
    protected abstract Request generateRequest(Request.Builder builder);

    /**
     * Calls {@code onBefore} on this thread, then sends the request on OkHttp's threads.
     */
    public <T> void execute(AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkGo.getInstance().enqueue(generateRequest(builder), callback);
    }
}
