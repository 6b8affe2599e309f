package com.zenvivan.lettore.SystemSupport;

import android.os.Handler;
import android.os.Looper;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Interface.outApi.ICityService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the city autocomplete against LettoreConst.urlAddr (its "/cities" path resolves from that
 * host's root). The client is rebuilt when urlAddr has changed since the last call. Callbacks run
 * on the main thread, as Retrofit does by default on Android (on a plain JVM it would use OkHttp's
 * thread).
 */
public class RetrofitApiClient {
    private static Retrofit retrofit = null;
    private static String baseUrl = null;

    public static synchronized ICityService getCityService() {
        if (retrofit == null || !LettoreConst.urlAddr.equals(baseUrl)) {
            baseUrl = LettoreConst.urlAddr;
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit.create(ICityService.class);
    }
}
