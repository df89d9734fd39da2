/*
 * Sets up the application process. A static block hands a JSON settings string and four
 * integration classes to Framework.init as soon as the class loads. attachBaseContext then
 * installs MultiDex, and onCreate registers activity-lifecycle and component callbacks. The
 * platform fixes this order: class initialization comes first and attachBaseContext runs before
 * onCreate, so Framework is already initialized when the callbacks are registered.
 */
package com.dorlera.myheadphonesdetector;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.obrinex.amplitude.AmplitudeAdapter;
import com.obrinex.appgalleryupdatehandler.AppGalleryUpdateManager;
import com.obrinex.bemetrics.BeMetrics;
import com.obrinex.framework.Framework;
import com.obrinex.gdpr.GDPRManager;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.ComponentCallback;
import com.obrinex.rxbase.Wrapper;

public class SsdApplication extends Application {
    /**
     * Single JSON literal given to Framework.init; any edit must keep it valid JSON with every
     * inner quote escaped.
     */
    static String appJson = "{\"orientation\":\"portrait\",\"inner_id\":\"android.577947.appgallery\",\"build_name\":\"1.0.0\",\"platform\":\"android\",\"gdpr_support\":\"default\",\"auth_gdpr\":false,\"company_id\":82,\"public_api_key\":\"YOUR_PUBLIC_API_KEY\",\"main_privacy_domain\":\"https://privacy.sample-vendor.example/api/v3/privacy/\",\"reserve_privacy_domain\":\"https://privacy.sample-vendor.example/api/v3/privacy/\",\"build_tech_version\":22,\"main_analytics_domain\":\"https://events.sample-vendor.example/receiver/api/v2/events\",\"reserve_analytics_domain\":\"https://events.sample-vendor.example/receiver/api/v2/events\",\"versions\":{\"rxbase\":\"2.6.1\",\"sadmanager\":\"5.4.13\",\"acsconfig\":\"1.2.7\",\"adfactory\":\"2.4.4\",\"crosspromovideo\":\"2.1.6\",\"crosspromofs\":\"3.3.12-SNAPSHOT\",\"crosspromonative\":\"2.3.0\",\"crosspromohtml\":\"1.0.0\",\"standardbannerbase\":\"2.2.6\",\"crosspromobanner\":\"2.1.5\",\"launchscreen\":\"6.0.8\",\"internalfs\":\"1.2.1\",\"analytic-base\":\"3.4.2\",\"amplitude\":\"1.2.2\",\"bemetrics-nogoogleproduct\":\"3.5.1\",\"framework-full\":\"5.7.26-SNAPSHOT\",\"appgalleryupdatehandler\":\"0.0.4\",\"gdpr\":\"3.3.3-SNAPSHOT\",\"sadpurchase-appgallery\":\"3.3.1\"},\"AmplitudeID\":\"YOUR_AMPLITUDE_ID\",\"InnerID\":\"android.577947.appgallery\",\"project_type\":\"native\"}";
    /**
     * Filled by the assignment inside the Framework.init call, so this field and Framework receive
     * the same array reference.
     */
    static Class<? extends Wrapper>[] integrationClass;
    static {
        // Runs once per process when the class is initialized, before any instance of it exists.
        Framework.init(appJson,
                integrationClass = new Class[]{AmplitudeAdapter.class,
                BeMetrics.class,
                AppGalleryUpdateManager.class,
                GDPRManager.class});
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each call registers a fresh instance, and the platform calls Application.onCreate once
        // per process, so each callback type is registered once.
        registerActivityLifecycleCallbacks(new ActivityCallback());
        registerComponentCallbacks(new ComponentCallback());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, because installing needs the base context that call
        // sets up.
        MultiDex.install(this);
    }
}
