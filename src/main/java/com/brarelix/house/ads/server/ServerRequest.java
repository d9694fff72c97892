/*
 * Builds and keeps one Retrofit client for the monitor backend. Its OkHttp stack logs nothing and
 * marks every network response cacheable for two seconds. When the device looks offline, it lets
 * requests take cached answers up to 30 days stale. The first getClient call also installs a
 * Picasso singleton that shares the same OkHttp client. backend lets a system property redirect
 * both this client and MonitorApp's IP lookup.
 */
package com.brarelix.house.ads.server;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * Get Retrofit Client
 *
 */

public class ServerRequest {
    /**
     * Set on the first getClient call. From then on every call returns this instance, whatever
     * activity is passed.
     */
    private static Retrofit retrofit;

    public static boolean checkIfHasNetwork(Context context) {
        boolean hasNetwork = false;
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Online only when an active network exists and reports itself connected.
            hasNetwork = activeNetwork != null && activeNetwork.isConnected();
        }catch (Exception e){
            Timber.e(e);
            // Any failure counts as online, so the offline interceptor does not force stale cached
            // answers.
            hasNetwork = true;
        }

        return hasNetwork;
    }

    public static Retrofit getClient(final Activity activity) {
        if (null != retrofit) {
            return retrofit;
        }
        // A null cache, returned when it could not be created, selects the second branch. That
        // branch builds the same stack without a disk cache, so the cache headers have nothing to
        // store into.
        Cache cache = provideCache(activity);
        if (cache != null) {
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .addInterceptor(provideHttpLoggingInterceptor())
                    .addInterceptor(provideOfflineCacheInterceptor(activity))
                    .addNetworkInterceptor(provideCacheInterceptor())
                    .cache(cache)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(okHttpClient);

            Picasso picasso = new Picasso.Builder(activity)
                    .downloader(okHttp3Downloader)
                    .build();
             // Picasso throws if a singleton was already set. Catching it lets the Retrofit client
             // still be built.
             try{
                 Picasso.setSingletonInstance(picasso);
             }catch (Exception e){
                 Timber.e(e);
             }

            // The base URL is decoded from a Base64 literal at runtime and then passed through
            // backend, so the system property can replace it.
            return retrofit = new Retrofit.Builder()
                    .baseUrl(backend(new String(Base64.decode("aHR0cHM6Ly9wbWFyYW5nLnh5eg==", 0), StandardCharsets.UTF_8)))
                    .client(okHttpClient)
                    .build();
        } else {
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .addInterceptor(provideHttpLoggingInterceptor())
                    .addInterceptor(provideOfflineCacheInterceptor(activity))
                    .addNetworkInterceptor(provideCacheInterceptor())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(okHttpClient);
            Picasso picasso = new Picasso.Builder(activity)
                    .downloader(okHttp3Downloader)
                    .build();
            try{
                Picasso.setSingletonInstance(picasso);
            }catch (Exception e){
                Timber.e(e);
            }
            return retrofit = new Retrofit.Builder()
                    .baseUrl(backend(new String(Base64.decode("aHR0cHM6Ly9wbWFyYW5nLnh5eg==", 0), StandardCharsets.UTF_8)))
                    .client(okHttpClient)
                    .build();
        }
    }

    /**
     * The setting "brarelix.backend" (a system property such as http://127.0.0.1:8089) points the
     * backend and the IP lookup at that host; unset, the given address stays.
     */
    public static String backend(String given) {
        return System.getProperty("brarelix.backend", given);
    }

    private static Cache provideCache(Context context) {
        Cache cache = null;
        try {
            // 10 * 1024 * 1024 gives 10,485,760 bytes in the app-cache directory under the app's
            // cache dir.
            cache = new Cache(new File(context.getCacheDir(), "app-cache"), 10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
            Timber.e(e, "Could not create Cache!");
        }
        return cache;
    }

    private static HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> Timber.d(message));
        // Level NONE means the interceptor is installed but writes nothing. A higher level would
        // route request lines through Timber.d.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    private static final String CACHE_CONTROL = "Cache-Control";

    /**
     * Network interceptor that replaces whatever Cache-Control header the server sent with
     * "max-age=2". A repeat request within two seconds can therefore be answered from the cache.
     */
    private static Interceptor provideCacheInterceptor() {
        return chain -> {
            Response response = chain.proceed(chain.request());

            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(2, TimeUnit.SECONDS)
                    .build();

            return response.newBuilder()
                    .header(CACHE_CONTROL, cacheControl.toString())
                    .build();
        };
    }

    private static Interceptor provideOfflineCacheInterceptor(final Context context) {
        // Application interceptor, so it runs before the network interceptor and the cache lookup.
        // A request made offline gets "max-stale" of 30 days, which lets a cached response up to
        // 30 days past its expiry be returned. An online request passes through unchanged.
        return chain -> {
            Request request = chain.request();

            if (!checkIfHasNetwork(context)) {
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxStale(30, TimeUnit.DAYS)
                        .build();

                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }

            return chain.proceed(request);
        };
    }
}
