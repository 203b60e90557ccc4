/*
 * Stand-in for OkGo 2.x: only the members this app calls, over okhttp3.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of one request. onBefore runs on the calling thread before sending; the others on the
 * main thread: onSuccess (2xx, body converted) or onError (non-2xx with its response, or a network
 * failure with a null response), then onAfter in both cases. Cancelled requests get none.
 */
public abstract class AbsCallback<T> {

    /** Hook before the request is sent; nothing by default. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns a 2xx response into the value passed to onSuccess; runs on OkHttp's thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Hook for a failed request; nothing by default. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Hook after onSuccess or onError; {@code t} is null after an error. Nothing by default. */
    public void onAfter(T t, Exception e) {
    }
}
