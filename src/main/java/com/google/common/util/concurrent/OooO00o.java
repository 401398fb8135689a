package com.google.common.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface OooO00o<V> extends Future<V> {

    /**
     * Extends Future with a callback hook; the caller chooses the executor that runs the listener.
     */
    void addListener(Runnable listener, Executor executor);
}
