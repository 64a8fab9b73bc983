package com.melbera.photo.lab.animations.effect.editor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRetrofitCall {
    public static Retrofit retrofit;

    public static ApiInterface getInterface(String url) {
        // -Dpanel.url=http://127.0.0.1:PORT points every panel URL at that server: its scheme,
        // host and port replace the URL's own, and the path is kept.
        String panel = System.getProperty("panel.url");
        if (panel != null && !panel.isEmpty()) {
            HttpUrl to = HttpUrl.get(panel);
            url = HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);
        // Replies reach the callbacks on the main thread, as Retrofit does by itself on a device.
        Handler main = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL that has a path but no trailing slash.
        Retrofit build = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).client(builder.build()).callbackExecutor(main::post).build();
        // Each call overwrites this shared field, so it holds the most recently built instance.
        retrofit = build;
        return build.create(ApiInterface.class);
    }
}
