package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for xUtils 2's HttpHandler, which is not served: one file download, run by the
 * executor it is handed to, the transfer done by okhttp. With autoResume a partial file is
 * continued by an HTTP Range request. The callback hears progress and the outcome on the main
 * thread.
 */
public class HttpHandler implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final long LOADING_RATE_MS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<File> callBack;
    private volatile State state = State.WAITING;
    private volatile Call call;

    public HttpHandler(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        this.url = url;
        this.target = new File(target);
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    /**
     * Stops the download where it is; the callback hears onCancelled and nothing after it.
     */
    public synchronized void cancel() {
        state = State.CANCELLED;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        mainHandler.post(callBack::onCancelled);
    }

    /** Moves on to the next state unless cancelled. */
    private synchronized boolean moveTo(State next) {
        if (state == State.CANCELLED) {
            return false;
        }
        state = next;
        return true;
    }

    /** Delivers an event on the main thread unless the download is cancelled by then. */
    private void post(Runnable event) {
        mainHandler.post(() -> {
            if (state != State.CANCELLED) {
                event.run();
            }
        });
    }

    @Override
    public void run() {
        if (!moveTo(State.STARTED)) {
            return;
        }
        post(callBack::onStart);
        long current = autoResume && target.exists() ? target.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (current > 0) {
            request.header("Range", "bytes=" + current + "-");
        }
        call = CLIENT.newCall(request.build());
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                current = 0; // the server sends the whole file
            }
            long length = response.body().contentLength();
            final long total = length < 0 ? -1 : current + length;
            target.getParentFile().mkdirs();
            moveTo(State.LOADING);
            long lastPost = 0;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(target, current > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while (state != State.CANCELLED && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= LOADING_RATE_MS) {
                        lastPost = now;
                        final long loaded = current;
                        post(() -> callBack.onLoading(total, loaded));
                    }
                }
            }
            if (moveTo(State.SUCCESS)) {
                post(() -> callBack.onSuccess(target));
            }
        } catch (IOException e) {
            if (moveTo(State.FAILURE)) {
                post(() -> callBack.onFailure(e, e.getMessage()));
            }
        }
    }
}
