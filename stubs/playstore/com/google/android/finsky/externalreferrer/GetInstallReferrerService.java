// Stand-in for the Play Store's install referrer service (package com.android.vending), which this host lacks. Not
// the Play Store: it keeps the referrer that each install was given and answers the install referrer library's
// request for it. install() puts the store, with this service, on the Robolectric device.
package com.google.android.finsky.externalreferrer;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class GetInstallReferrerService extends Service {
    private static final String STORE = "com.android.vending";
    private static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    /** The lowest store version that the library accepts (8.3.73). */
    private static final int STORE_VERSION = 80837300;
    /** What the store recorded for each install, by package name. */
    private static final Map<String, Bundle> installs = new HashMap<>();

    /** Installs the app from a store link that carried this referrer (null: none), with the store on the device. */
    public static void install(Application app, String referrer) {
        long now = System.currentTimeMillis() / 1000;
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", referrer == null ? 0 : now);
        details.putLong("install_begin_timestamp_seconds", now);
        installs.put(app.getPackageName(), details);

        ComponentName name = new ComponentName(STORE, GetInstallReferrerService.class.getName());
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.versionCode = STORE_VERSION;
        ServiceInfo service = new ServiceInfo();
        service.packageName = STORE;
        service.name = name.getClassName();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(store);
        pm.addOrUpdateService(service);
        pm.addIntentFilterForService(name, new IntentFilter(ACTION));
        Intent bind = new Intent(ACTION).setComponent(name);
        IBinder binder = Robolectric.buildService(GetInstallReferrerService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, binder);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = installs.get(request.getString("package_name"));
                return details == null ? new Bundle() : new Bundle(details);
            }
        };
    }
}
