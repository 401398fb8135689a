/*
 * Sends one GET over okhttp and keeps each call in OkGo's shared list until it ends, so cancelTag
 * can find it.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Replacement for OkGo 3's GET request: settings are chained, execute sends it on the given okhttp
 * client, retries failed connections retryCount times and reports to the callback (on the main
 * thread when asked). A 2xx answer is a success, anything else an error.
 */
public class GetRequest<T> {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private int retryCount;
    private boolean callbackOnMainThread;
    private OkHttpClient client;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The mode is ignored here and nothing is ever cached, whereas OkGo 3 stores the mode and
     * caches by it.
     */
    public GetRequest<T> cacheMode(CacheMode cacheMode) {
        return this;
    }

    public GetRequest<T> retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public GetRequest<T> callbackOnMainThread(boolean callbackOnMainThread) {
        this.callbackOnMainThread = callbackOnMainThread;
        return this;
    }

    public GetRequest<T> headers(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public GetRequest<T> client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public void execute(AbsCallback<T> callback) {
        Request request = new Request.Builder().url(url).tag(tag).headers(headers.build()).build();
        enqueue(client.newCall(request), callback, retryCount);
    }

    private void enqueue(Call call, final AbsCallback<T> callback, final int retriesLeft) {
        OkGo.getInstance().calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkGo.getInstance().calls.remove(call);
                if (call.isCanceled()) return;
                if (retriesLeft > 0) {
                    enqueue(call.clone(), callback, retriesLeft - 1);
                } else {
                    deliver(callback, new Response<T>(-1, null), false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                OkGo.getInstance().calls.remove(call);
                try (okhttp3.Response raw = response) {
                    deliver(callback, new Response<>(raw.code(), callback.convertResponse(raw)), raw.isSuccessful());
                } catch (Throwable e) {
                    deliver(callback, new Response<T>(response.code(), null), false);
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response, final boolean success) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (success) callback.onSuccess(response);
                else callback.onError(response);
            }
        };
        if (callbackOnMainThread) new Handler(Looper.getMainLooper()).post(report);
        else report.run();
    }
}
