package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Replacement for OkGo 3's callback: converts the okhttp response, then reports success or error.
 */
public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
