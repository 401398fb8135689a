package com.lidroid.xutils.http.callback;

/**
 * Stand-in for xUtils 2's RequestCallBack, which is not served: the type of the optional
 * listener that a download is started with.
 */
public abstract class RequestCallBack<T> {
}
