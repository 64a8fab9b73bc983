package com.melbera.photo.lab.animations.effect.editor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRetrofitCall {
    public static Retrofit retrofit;

    public static Apinterface getInterface(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);
        // Retrofit rejects a base URL that has a path but no trailing slash.
        Retrofit build = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();
        // Each call overwrites this shared field, so it holds the most recently built instance.
        retrofit = build;
        return build.create(Apinterface.class);
    }
}
