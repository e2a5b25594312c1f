package com.talnotix.wardrobe.interiordesign.rooms.server;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit once, against the server setting: the system property server.url, by default
 * this machine. Callbacks run on the main thread, since they touch views and show toasts.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final myapi api;

    private RetrofitClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        api = retrofit.create(myapi.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public myapi getApi() {
        return api;
    }
}
