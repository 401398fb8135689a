package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * Small replacement for OkGo 3 (not served), over okhttp: makes GET requests and cancels them by
 * tag. Only what the splash library calls.
 */
public class OkGo {
    private static final OkGo instance = new OkGo();
    /** Calls under way, so that cancelTag can find them. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    public static OkGo getInstance() {
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public void cancelTag(Object tag) {
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
