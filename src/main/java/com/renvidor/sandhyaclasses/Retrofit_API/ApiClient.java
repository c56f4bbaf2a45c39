/*
 * Builds and caches the Retrofit instances the service interfaces run on, both pointed at
 * StaticClass.API_PATH with Gson conversion. getApiClient gives a plain client with OkHttp's
 * default timeouts. getApiClientWithToken gives one with 200-second timeouts whose interceptor
 * adds the stored bearer token and device details to every request. Each instance is created on
 * its first call and reused afterwards, so arguments passed on later calls change nothing.
 */
package com.renvidor.sandhyaclasses.Retrofit_API;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL_WITHOUT_API=StaticClass.WEB_API_WITHOUR_API;

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so API_PATH must keep its
     * trailing slash.
     */
    public static final String BASE_URL=StaticClass.API_PATH;

    /**
     * Public and mutable: setting either field back to null makes the next getter call build a
     * fresh instance.
     */
    public static Retrofit retrofit = null;
      public static Retrofit retrofit_withToken = null;

    public static Retrofit getApiClient() {
        if (retrofit == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        return retrofit;
    }

    /**
     * The interceptor captures the context from the first call and uses it for every later
     * request; contexts passed once the instance exists are ignored.
     */
    public static Retrofit getApiClientWithToken(final Context context) {
        if (retrofit_withToken == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.readTimeout(200, TimeUnit.SECONDS);
            httpClient.writeTimeout(200, TimeUnit.SECONDS);
            httpClient.connectTimeout(200, TimeUnit.SECONDS);

            // Adds the bearer token and device headers when a token is stored
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    Request.Builder builder;

                    // The token is read from shared preferences on each request, not when the
                    // client is built, so a token saved or cleared later takes effect at once.
                    if (MySharedPref.getToken(context) != null) {
                        builder = original.newBuilder()
                                .header("Authorization", "bearer " + MySharedPref.getToken(context))
                                .header("devicename", Build.MANUFACTURER)
                                .header("devicemodel", Build.MODEL)
                                .header("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT))
                                .header("uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))

                        ;
                    } else {
                        // header() replaces any existing value, so with no stored token any
                        // Authorization the call itself set goes out empty; likewise the branch
                        // above overwrites a per-call Authorization with the stored token.
                        builder = original.newBuilder()
                                .header("Authorization", "");
                    }

                    Request request = builder.build();
                    return chain.proceed(request);
                }
            });

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            retrofit_withToken = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        return retrofit_withToken;
    }
}
