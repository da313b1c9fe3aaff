/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.android;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's build settings for the SDK: a configuration embedded as the asset "rox/embedded.json", if the app ships one.
 */
public class ApplicationBuildConfig {
    static final String EMBEDDED_CONFIGURATION_ASSET = "rox/embedded.json";

    private final Context context;

    public ApplicationBuildConfig(Context context) {
        this.context = context;
    }

    public byte[] getEmbeddedConfiguration() {
        try (InputStream in = context.getAssets().open(EMBEDDED_CONFIGURATION_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
