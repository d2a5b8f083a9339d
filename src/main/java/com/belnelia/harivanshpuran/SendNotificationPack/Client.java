/*
 * Builds a new Retrofit on every call, so the fcm.url system property set before a call decides
 * the base URL; without it the argument is used.
 */
package com.belnelia.harivanshpuran.SendNotificationPack;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit that talks to FCM; the system property "fcm.url" may replace the base URL.
 */
public class Client {

    public static Retrofit getClient(String url) {
        // Callbacks run on the main thread, as Retrofit does on a device, so they may show a Toast.
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL that does not end in '/', so the property and the argument
        // must both end with one.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("fcm.url", url))
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
