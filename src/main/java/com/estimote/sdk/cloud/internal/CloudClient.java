/*
 * Lazily creates one process-wide client, which requires the SDK to be initialized first. The
 * client builds two REST service proxies that share one Gson carrying the SDK's custom type
 * adapters, a header interceptor backed by a private preferences file, and an error parser. Static
 * factories expose the same Gson, interceptor and callback-adapter construction to other classes:
 * BeaconAnalytics wraps its ApiCallback objects through createCallAdapter and serializes its
 * batches with createGson. isAuthenticated reports whether a stored auth cookie or a non-empty
 * u.e() value is present.
 */
package com.estimote.sdk.cloud.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.MacAddress;
import com.estimote.sdk.u;
import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.cloud.model.ColorType;
import com.estimote.sdk.cloud.model.IntValueType;
import com.estimote.sdk.cloud.model.ItemType;
import com.estimote.sdk.cloud.model.NamespaceType;
import com.estimote.sdk.cloud.model.SleepMode;
import com.estimote.sdk.cloud.model.event.EventType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.converter.GsonConverter;
import retrofit.ErrorHandler;
import com.estimote.sdk.util.Preconditions;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Holds two services built from the same converter, header interceptor, error handler and URL. The
 * second one also gets LogLevel.NONE and its own thread pool.
 */
public class CloudClient {
   
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built client.
     */
    private static volatile CloudClient instance;

    private final CloudApi asyncApiService;

    private final CloudApi apiService;

    private final Context context;
    
    public static CloudClient getInstance() {
        // Fails through Preconditions with an initialization hint when u.d() is null; otherwise
        // the instance is created once, with u.d() as its context.
        Preconditions.checkNotNull(u.d(), "You need to initialize SDK first. " +
                "EstimoteSDK.initialize(applicationContext, appId, appToken)");

        if (instance == null)
            synchronized (CloudClient.class) {
                if (instance == null)
                    instance = new CloudClient(u.d(), "https://cloud.beaconly.example");
            }

        return instance;
    }
    
    private CloudClient(Context context, String apiUrl) {
        this.context = context;

        // One Gson feeds both converters, so both services read and write JSON identically.
        Gson gson = createGson();
        String userAgent = UserAgentFactory.getUserAgent(context);

        // Both interceptors read this same private preferences file, and isAuthenticated looks for
        // auth_cookie in it.
        SharedPreferences prefs = context.getSharedPreferences("estimote", Context.MODE_PRIVATE);

        apiService = (CloudApi) new RestAdapter.Builder()
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(createAuthInterceptor(userAgent, prefs))
                .setErrorHandler(createErrorHandler())
                .setEndpoint(apiUrl)
                .build()
                .create(CloudApi.class);

        // Differs from apiService only by turned-off logging and a fixed pool of five threads for
        // HTTP execution.
        asyncApiService = (CloudApi) new RestAdapter.Builder()
                .setLogLevel(LogLevel.NONE)
                .setExecutors(Executors.newFixedThreadPool(5), null)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(createAuthInterceptor(userAgent, prefs))
                .setErrorHandler(createErrorHandler())
                .setEndpoint(apiUrl)
                .build()
                .create(CloudApi.class);
    }

    
    /**
     * && binds tighter than ||, so this is (u.d() non-null and a cookie stored) or u.e()
     * non-empty; the second test still runs when u.d() is null.
     */
    public static boolean isAuthenticated() {
        return u.d() != null && u.d().getSharedPreferences("estimote", Context.MODE_PRIVATE).contains("auth_cookie")
                || !TextUtils.isEmpty(u.e());
    }

    /**
     * Serializes the list with the shared Gson setup, then wraps a TelemetryCallback for this
     * client through createCallAdapter; recordEvent follows the same sequence with
     * AnalyticsUploadCallback.
     */
    public final void uploadAnalytics(List analytics) {
        createGson().toJson(analytics);
        ApiCallback taskrunner = new TelemetryCallback(this);

        createCallAdapter(taskrunner);
    }


    /**
     * Each call returns a new ErrorParser bound to this client.
     */
    private ErrorHandler createErrorHandler() {
        return new ErrorParser(this);
    }

    /**
     * Builds a new Gson on every call. Each registered adapter maps one type to the string or
     * number form defined in its own class; for example, UUIDs are written upper-case and Dates as
     * UTC text with milliseconds.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(MacAddress.class, new MacAddressAdapter())
                .registerTypeAdapter(DeviceId.class, new DeviceIdAdapter())
                .registerTypeAdapter(NamespaceType.class, new NamespaceTypeAdapter())
                .registerTypeAdapter(ColorType.class, new ColorAdapter())
                .registerTypeAdapter(IntValueType.class, new IntTypeAdapter())
                .registerTypeAdapter(SleepMode.class, new SleepModeAdapter())
                .registerTypeAdapter(ItemType.class, new ItemTypeAdapter())
                .registerTypeAdapter(Date.class, new DateAdapter())
                .registerTypeAdapter(EventType.class, new ProximityAdapter())
                .registerTypeAdapter(UUID.class, new UuidAdapter())
                .create();
    }

    /**
     * Each call returns a new RequestHeaders built from the user agent and the preferences.
     */
    public static RequestInterceptor createAuthInterceptor(String userAgent, SharedPreferences prefs) {
        return new RequestHeaders(userAgent, prefs);
    }

    /**
     * Adapts the SDK's ApiCallback to Retrofit's Callback interface.
     */
    public static Callback createCallAdapter(ApiCallback callback) {
        return new CallbackAdapter(callback);
    }
}
