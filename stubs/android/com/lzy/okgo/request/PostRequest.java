/*
 * Stand-in for OkGo 2.x: only the members this app calls, over okhttp3.
 */
package com.lzy.okgo.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST whose body is the JSON given to {@link #upJson(String)} (empty if none).
 */
public class PostRequest extends BaseRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request generateRequest(Request.Builder builder) {
        RequestBody body = json == null ? RequestBody.create(null, new byte[0]) : RequestBody.create(JSON, json);
        return builder.post(body).build();
    }
}
