/*
 * Builds the engine's properties from the bundled asset and adds the device's API level under
 * sdk_int, which getSdkInt reads back as an integer.
 */
package com.draradex.locationengine.apklib;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineProperties;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DefaultLocationEngineProperties extends LocationEngineProperties<LocationEngineContext> {

    static final String TAG = "DefaultLocationEngineProperties";

    /**
     * Properties come from draradex.properties in the app's assets. If that asset is missing or
     * unreadable, the properties stay empty and construction still succeeds.
     */
    public DefaultLocationEngineProperties(Context context) {
        super(new Properties());

        try {

            AssetManager assetManager = context.getAssets();

            InputStream in = assetManager.open("draradex.properties");

            try {
                Properties properties = getProperties();

                properties.load(in);
            } finally {
                // Closed in finally so that a load failure does not leak the asset stream.
                in.close();
            }

        } catch (IOException e) {
        }

        // This runs outside the try, so sdk_int is set and getSdkInt has a value to parse even
        // when the asset is missing.
        int sdkInt = Build.VERSION.SDK_INT;

        LogUtils.log(TAG, ConfigurableLevel.FINE, "sdkInt=" + sdkInt);

        putProperty("sdk_int", String.valueOf(sdkInt));
    }

    @Override
    public int getSdkInt() {
        // Parses the string stored by the constructor.
        return getIntProperty("sdk_int");
    }
}
