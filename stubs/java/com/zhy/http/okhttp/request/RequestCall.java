// Replacement for the com.zhy okhttputils API: runs one request and reports to its callback on the
// main looper. Every failure (no connection, a status other than 2xx, a blank or malformed URL)
// reaches onError.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.function.Supplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Supplier<Request> request;

    public RequestCall(Supplier<Request> request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Call call;
        try {
            call = OkHttpUtils.getOkHttpClient().newCall(request.get());
        } catch (RuntimeException e) {
            // the request could not be made: report it with a call that is never sent
            Call unsent = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url("http://invalid/").build());
            mainHandler.post(() -> callback.onError(unsent, e, 0));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + answer.code());
                    }
                    String body = answer.body().string();
                    mainHandler.post(() -> callback.onResponse(body, 0));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onError(call, e, 0));
                }
            }
        });
    }
}
