package com.lidroid.xutils.http.callback;

/**
 * Stand-in for xUtils 2's RequestCallBack, which is not served: hears how a download started by
 * an HttpHandler goes, on the main thread.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current) {
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(Exception error, String msg);

    public void onCancelled() {
    }
}
