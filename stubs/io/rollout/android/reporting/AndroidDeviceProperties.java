/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.android.reporting;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import io.rollout.android.client.RoxOptions;
import io.rollout.properties.CustomProperty;
import io.rollout.reporting.DeviceProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The device and app as the SDK reports them on Android; the distinct id is made once per install.
 */
public class AndroidDeviceProperties implements DeviceProperties {
    static final String LIB_VERSION = "5.0.0";
    static final String API_VERSION = "1.9.0";

    private final Map<String, String> properties = new HashMap<String, String>();
    private final String distinctId;

    public AndroidDeviceProperties(String roxKey, Application app, RoxOptions options) {
        android.content.SharedPreferences preferences = app.getSharedPreferences("io.rollout.device", 0);
        String id = preferences.getString("distinctId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("distinctId", id).apply();
        }
        distinctId = id;
        String appRelease = "";
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            appRelease = info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        properties.put(PropertyType.APP_KEY.toString(), roxKey);
        properties.put(PropertyType.PLATFORM.toString(), "Android");
        properties.put(PropertyType.DISTINCT_ID.toString(), distinctId);
        properties.put(PropertyType.LIB_VERSION.toString(), LIB_VERSION);
        properties.put(PropertyType.API_VERSION.toString(), API_VERSION);
        properties.put(PropertyType.APP_RELEASE.toString(), appRelease);
        properties.put(PropertyType.PACKAGE_NAME.toString(), app.getPackageName());
    }

    @Override
    public String getLibVersion() {
        return LIB_VERSION;
    }

    @Override
    public String getApiVersion() {
        return API_VERSION;
    }

    @Override
    public String getOriginalPlatform() {
        return "Android";
    }

    @Override
    public String getDistinctId() {
        return distinctId;
    }

    @Override
    public Map<String, String> getAllProperties() {
        return properties;
    }

    @Override
    public List<CustomProperty> getCustomProperties() {
        List<CustomProperty> result = new ArrayList<CustomProperty>();
        result.add(new CustomProperty<String>("rox.platform", CustomProperty.Type.STRING, "Android"));
        result.add(new CustomProperty<String>("rox." + PropertyType.DISTINCT_ID, CustomProperty.Type.STRING, distinctId));
        result.add(new CustomProperty<String>("rox.app_release", CustomProperty.Type.SEMVER, properties.get(PropertyType.APP_RELEASE.toString())));
        result.add(new CustomProperty<String>("rox.os_version", CustomProperty.Type.STRING, Build.VERSION.RELEASE));
        return result;
    }
}
