/*
 * Retrofit service. postDataApp sends a map as query parameters in a GET to a fixed monitor path,
 * and getResultAppDataAsJSON fetches any absolute URL and returns the raw body.
 */
package com.brarelix.house.ads.listener;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface apiRest {

    @GET("/V4_MonitorApp/monitor/api.php")
    Call<ResponseBody> postDataApp(@QueryMap Map<String, String> dataPost);

    @GET()
    Call<ResponseBody> getResultAppDataAsJSON(@Url String url);
}
