/*
 * Stand-in for OkGo 2.x: only the members this app calls, over okhttp3.
 * Requests run on OkHttp's threads; callbacks are delivered on the main thread.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the shared OkHttpClient, its timeouts and retry count, and cancels requests by tag.
 */
public class OkGo {
    private static OkGo instance;

    /**
     * Starts with OkHttp's default timeouts of 10 s each, whereas the library's OkGo sets 60 s for
     * connect, read and write until the setters below change them.
     */
    private OkHttpClient client = new OkHttpClient();
    private int retryCount;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Connect timeout in ms. */
    public OkGo setConnectTimeout(long connectTimeout) {
        client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    /** Read timeout in ms. */
    public OkGo setReadTimeOut(long readTimeOut) {
        client = client.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        return this;
    }

    /** Write timeout in ms. */
    public OkGo setWriteTimeOut(long writeTimeout) {
        client = client.newBuilder().writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    /** How many times a request that failed on the network is sent again (0 = never). */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    /** Cancels every queued or running request tagged with {@code tag}; they deliver no callbacks. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // All clients built by newBuilder() share one dispatcher.
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Sends the request asynchronously and reports to the callback on the main thread. */
    public <T> void enqueue(Request request, AbsCallback<T> callback) {
        client.newCall(request).enqueue(new Delivery<>(callback, retryCount));
    }

    private class Delivery<T> implements Callback {
        private final AbsCallback<T> callback;
        private int retriesLeft;

        Delivery(AbsCallback<T> callback, int retries) {
            this.callback = callback;
            this.retriesLeft = retries;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (call.isCanceled()) {
                return;
            }
            if (retriesLeft > 0) {
                retriesLeft--;
                call.clone().enqueue(this);
                return;
            }
            deliver(call, false, null, null, e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (!response.isSuccessful()) {
                    deliver(call, false, null, response, new IllegalStateException(
                            "HTTP " + response.code() + " " + response.message()));
                    return;
                }
                T body;
                try {
                    body = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliver(call, false, null, response, e);
                    return;
                }
                deliver(call, true, body, response, null);
            } finally {
                response.close();
            }
        }

        private void deliver(final Call call, final boolean success, final T body,
                             final Response response, final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (success) {
                        callback.onSuccess(body, call, response);
                    } else {
                        callback.onError(call, response, e);
                    }
                    callback.onAfter(body, e);
                }
            });
        }
    }
}
