/*
 * Supplies the Android client's settings. Its main jobs are choosing the API key and the cache
 * directory. The key passed to the constructor wins, and the application manifest's rox.apiKey
 * meta-data is used only as a fallback. The environment is a plain mutable field set through
 * setRolloutEnvironment. The remaining switches return fixed values.
 */
package io.rollout.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import io.rollout.client.IEnvironment;
import io.rollout.client.IProxyConfig;
import io.rollout.client.Settings;

public class AndroidSettings implements Settings {

    private Context context;
    private IEnvironment rolloutEnvironment;
    private String roxKey;

    /**
     * If the package lookup fails, or the manifest has no meta-data, the key stays whatever was
     * passed in. That can be null, which Rox.setup checks for.
     */
    public AndroidSettings(Context ctx, String rolloutKey, IProxyConfig proxyConfiguration) {
        context = ctx;
        String manifestLoadedKey = null;

        try {
            PackageManager pm = ctx.getPackageManager();
            BaseBundle bundle = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (bundle != null) {
                manifestLoadedKey = bundle.getString("rox.apiKey");
            }
        } catch (PackageManager.NameNotFoundException ignored) { }


        if (rolloutKey == null && manifestLoadedKey != null) {
            rolloutKey = manifestLoadedKey;
        }

        this.roxKey = rolloutKey;
    }

    @Override
    public IEnvironment getRolloutEnvironment() {
        return rolloutEnvironment;
    }

    @Override
    public String getRoxKey() {
        return roxKey;
    }

    /**
     * getClass() gives the runtime class, so only AndroidSettings itself gets the app's files
     * directory directly. A subclass in another package, say com.example, gets the files directory
     * plus "/com.example".
     */
    @Override
    public String getWritableCachePath() {
        String internalPath =  context.getFilesDir().getAbsolutePath();
        String packageName = getClass().getPackage().getName();

        if (packageName.equals("io.rollout.android")) {
            return internalPath;
        } else {
            return internalPath + "/" + packageName;
        }
    }

    @Override
    public boolean isCachingDisabled() {
        return false;
    }

    @Override
    public boolean isStateSenderCachingDisabled() {
        return false;
    }

    @Override
    public void setRolloutEnvironment(IEnvironment environment) {
        this.rolloutEnvironment = environment;
    }

    /**
     * Returning true turns periodic fetching off for this platform. Fetches then come from setup,
     * from the foreground handler in Rox, or from an explicit Rox.fetch().
     */
    @Override
    public boolean shouldNotPerformPeriodicFetch() {
        return true;
    }

    @Override
    public boolean shouldNotSendAnalytics() {
        return false;
    }

    @Override
    public boolean shouldNotSendState() {
        return false;
    }
}
