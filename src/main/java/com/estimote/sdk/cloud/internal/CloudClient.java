package com.estimote.sdk.cloud.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.MacAddress;
import com.estimote.sdk.SdkConfig;
import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.cloud.model.ColorType;
import com.estimote.sdk.cloud.model.IntValueType;
import com.estimote.sdk.cloud.model.ItemType;
import com.estimote.sdk.cloud.model.NamespaceType;
import com.estimote.sdk.cloud.model.SleepMode;
import com.estimote.sdk.cloud.model.event.EventType;
import com.estimote.sdk.repackaged.b.a.a.a.k;
import com.estimote.sdk.repackaged.b.a.a.a.r;
import com.estimote.sdk.repackaged.e.a.a_2;
import com.estimote.sdk.repackaged.e.a.aa;
import com.estimote.sdk.repackaged.e.a.an;
import com.estimote.sdk.repackaged.e.a.aq;
import com.estimote.sdk.repackaged.e.a.c.c;
import com.estimote.sdk.repackaged.e.a.h;
import com.estimote.sdk.util.Preconditions;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Holds two services built from the same converter, header interceptor, error handler and URL. The
 * second one also gets aq.NONE and its own thread pool.
 */
public class CloudClient {
   
    private static CloudClient instance;

    private final CloudApi asyncApiService;

    private final CloudApi apiService;

    private final Context context;
    
    /**
     * Fails with the message below if the SDK has no app context, before any instance is built.
     * The API URL is fixed here.
     */
    public static CloudClient getInstance() {
        Preconditions.checkNotNull(SdkConfig.getAppContext(), "You need to initialize SDK first. " +
                "EstimoteSDK.initialize(applicationContext, appId, appToken)");

        if (instance == null)
            synchronized (CloudClient.class) {
                instance = new CloudClient(SdkConfig.getAppContext(), "https://cloud.beaconly.example");
            }

        return instance;
    }
    
    private CloudClient(Context context, String apiUrl) {
        this.context = context;

        k gson = createGson();
        String userAgent = UserAgentFactory.getUserAgent(context);

        // The same preferences file name is read by isAuthenticated for "auth_cookie", so the two
        // must match.
        SharedPreferences prefs = context.getSharedPreferences("estimote", Context.MODE_PRIVATE);

        apiService = (CloudApi) new an()
                .a(new c(gson))
                .a(createAuthInterceptor(userAgent, prefs))
                .a(createErrorHandler())
                .a(apiUrl)
                .a()
                .a(CloudApi.class);

        // Each CloudClient creates its own fixed pool of five threads for this service.
        asyncApiService = (CloudApi) new an()
                .a(aq.NONE)
                .a(Executors.newFixedThreadPool(5))
                .a(new c(gson))
                .a(createAuthInterceptor(userAgent, prefs))
                .a(createErrorHandler())
                .a(apiUrl)
                .a()
                .a(CloudApi.class);
    }

    
    /**
     * && binds tighter than ||. The result is true when a stored auth_cookie exists, or when the
     * app id is non-empty even with no app context.
     */
    public static boolean isAuthenticated() {
        return SdkConfig.getAppContext() != null && SdkConfig.getAppContext().getSharedPreferences("estimote", Context.MODE_PRIVATE).contains("auth_cookie")
                || !TextUtils.isEmpty(SdkConfig.getAppId());
    }

    public final void uploadAnalytics(List analytics) {
        createGson().a(analytics);
        ApiCallback taskrunner = new TelemetryCallback(this);

        createCallAdapter(taskrunner);
    }


    private h createErrorHandler() {
        return new ErrorParser(this);
    }

    /**
     * Builds a new instance on every call. A model type that needs custom text must be registered
     * here to get it.
     */
    public static k createGson() {
        return new r()
                .a(MacAddress.class, new MacAddressAdapter())
                .a(DeviceId.class, new DeviceIdAdapter())
                .a(NamespaceType.class, new NamespaceTypeAdapter())
                .a(ColorType.class, new ColorAdapter())
                .a(IntValueType.class, new IntTypeAdapter())
                .a(SleepMode.class, new SleepModeAdapter())
                .a(ItemType.class, new ItemTypeAdapter())
                .a(Date.class, new DateAdapter())
                .a(EventType.class, new ProximityAdapter())
                .a(UUID.class, new UuidAdapter())
                .b();
    }

    /**
     * Every request built with this carries the given user agent and reads from the given
     * preferences.
     */
    public static aa createAuthInterceptor(String userAgent, SharedPreferences prefs) {
        return new RequestHeaders(userAgent, prefs);
    }

    /**
     * Wraps the callback in a new CallbackAdapter on each call.
     */
    public static a_2 createCallAdapter(ApiCallback callback) {
        return new CallbackAdapter(callback);
    }
}
