package com.lzy.okgo.model;

/**
 * Replacement for OkGo 3's response: the HTTP code (-1 when no answer came) and the converted body.
 */
public class Response<T> {
    private final int code;
    private final T body;

    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }
}
