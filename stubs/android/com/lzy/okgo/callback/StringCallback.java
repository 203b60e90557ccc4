/*
 * Stand-in for OkGo 2.x: only the members this app calls, over okhttp3.
 */
package com.lzy.okgo.callback;

import okhttp3.Response;

/**
 * Delivers the response body as a String.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
