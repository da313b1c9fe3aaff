/*
 * Static entry point of the Android SDK, mostly thin wrappers over Core for registration, custom
 * properties, fetch and shutdown. setup is the main path. It resolves the key through
 * AndroidSettings, builds file-backed storage, device metadata and an optional embedded
 * configuration, then replaces the freeze manager and overrides before calling Core.setup. The two
 * static fields are shared state: they start with in-memory defaults, so getOverrides and unfreeze
 * work before setup, and they are swapped out when setup reaches the key check and passes it. The
 * lifecycle listener registered at the end fetches again each time the app returns to the
 * foreground.
 */
package io.rollout.android;

import android.app.Application;
import android.content.Context;

import io.rollout.android.client.AndroidEntities;
import io.rollout.android.client.ApplicationLifecycleHandler;
import io.rollout.android.client.RoxOptions;
import io.rollout.android.reporting.AndroidDeviceProperties;
import io.rollout.client.Client;
import io.rollout.client.Core;
import io.rollout.client.CoreState;
import io.rollout.client.DynamicAPI;
import io.rollout.configuration.EmbeddedCacheConfiguration;
import io.rollout.configuration.RoxContainer;
import io.rollout.exceptions.UserSpaceExceptionHandler;
import io.rollout.experiments.TargetGroupLinkArchiver;
import io.rollout.flags.FlagFreezeManager;
import io.rollout.flags.FlagFreezeManagerImpl;
import io.rollout.flags.FlagOverrides;
import io.rollout.flags.FlagOverridesImpl;
import io.rollout.flags.FlagOverridesSerializer;
import io.rollout.flags.Freeze;
import io.rollout.flags.RoxStringBase;
import io.rollout.io.FileStorageEntryFactory;
import io.rollout.io.InMemoryStorageEntry;
import io.rollout.io.Storage;
import io.rollout.io.StorageEntryFactory;
import io.rollout.io.StorageImpl;
import io.rollout.properties.CustomPropertyGenerator;
import io.rollout.properties.CustomPropertyGeneratorWithContext;

import java.util.Collection;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.annotation.Nonnull;

public class Rox {

    /**
     * This default has a null freeze option and serves only until setup creates one from the
     * options.
     */
    @Nonnull
    private static FlagFreezeManager freezeManager = new FlagFreezeManagerImpl(Core.getFeatureFlagsRepository(), Core.getVariantsPubsub(), null);

    /**
     * These overrides are kept in memory, so values set before setup are not written to disk. They
     * are not carried over when setup replaces this object with a file-backed one.
     */
    @Nonnull
    private static FlagOverrides overrides = new FlagOverridesImpl(Core.getFeatureFlagsRepository(),
            Core.getVariantsPubsub(), new InMemoryStorageEntry<>(), freezeManager);

    /**
     * The empty string is the default namespace.
     */
    public static void register(RoxContainer container) {
        register("", container);
    }

    public static void register(String namespace, RoxContainer container) {
        Core.register(namespace, container);
    }

    public static void setCustomSemverProperty(String key, String value) {
        Core.setCustomSemverProperty(key, value);
    }

    public static void setCustomBooleanProperty(String key, boolean value) {
        Core.setCustomBooleanProperty(key, value);
    }

    public static void setCustomDoubleProperty(String key, double value) {
        Core.setCustomDoubleProperty(key, value);
    }


    public static void setCustomIntegerProperty(String key, int value) {
        Core.setCustomIntegerProperty(key, value);
    }


    public static void setCustomStringProperty(String key, String value) {
        Core.setCustomStringProperty(key, value);
    }

    public static void setGlobalContext(io.rollout.context.Context context) {
        Core.setContext(context);
    }

    public static void setCustomComputedSemverProperty(String propertyName, CustomPropertyGenerator<String> generator) {
        Core.setCustomComputedSemverProperty(propertyName, generator);
    }

    public static void setCustomComputedSemverProperty(String propertyName, CustomPropertyGeneratorWithContext<String> generator) {
        Core.setCustomComputedSemverProperty(propertyName, generator);
    }

    public static void setCustomComputedBooleanProperty(String propertyName, CustomPropertyGenerator<Boolean> generator) {
        Core.setCustomComputedBooleanProperty(propertyName, generator);
    }

    public static void setCustomComputedBooleanProperty(String propertyName, CustomPropertyGeneratorWithContext<Boolean> generator) {
        Core.setCustomComputedBooleanProperty(propertyName, generator);
    }

    public static void setCustomComputedDoubleProperty(String propertyName, CustomPropertyGenerator<Double> generator) {
        Core.setCustomComputedDoubleProperty(propertyName, generator);
    }

    public static void setCustomComputedDoubleProperty(String propertyName, CustomPropertyGeneratorWithContext<Double> generator) {
        Core.setCustomComputedDoubleProperty(propertyName, generator);
    }

    public static void setCustomComputedIntegerProperty(String propertyName, CustomPropertyGenerator<Integer> generator) {
        Core.setCustomComputedIntegerProperty(propertyName, generator);
    }

    public static void setCustomComputedIntegerProperty(String propertyName, CustomPropertyGeneratorWithContext<Integer> generator) {
        Core.setCustomComputedIntegerProperty(propertyName, generator);
    }

    public static void setCustomComputedStringProperty(String propertyName, CustomPropertyGenerator<String> generator) {
        Core.setCustomComputedStringProperty(propertyName, generator);
    }

    public static void setCustomComputedStringProperty(String propertyName, CustomPropertyGeneratorWithContext<String> generator) {
        Core.setCustomComputedStringProperty(propertyName, generator);
    }

    public static Future<CoreState> setup(final Application app) {
        return setup(app, null, null);
    }

    public static Future<CoreState> setup(final Application app, final String roxKey) {
        return setup(app, roxKey, null);
    }

    public static Future<CoreState> setup(final Application app, final RoxOptions options) {
        return setup(app, null, options);

    }

    /**
     * Without options, verbose output is silenced. AndroidSettings decides the key: the roxKey
     * argument if it is not null, otherwise the manifest value.
     */
    public static Future<CoreState> setup(final Application app, final String roxKey, RoxOptions options) {

        if (options == null) {
            options = new RoxOptions.Builder().withVerboseLevel(RoxOptions.VerboseLevel.VERBOSE_LEVEL_SILENT).build();
        }
        final AndroidSettings settings = new AndroidSettings(app, roxKey, options.getProxyConfig());

        // With no key, nothing is set up and the static fields keep their defaults. The FutureTask
        // is returned without ever being run here, with CoreState.Initial as its result value.
        if (settings.getRoxKey() == null) {
            return new FutureTask<CoreState>(new Runnable() {
                @Override
                public void run() {
                }
            }, CoreState.Initial);
        }
        // Storage goes under the settings' writable cache path. The same factory is reused below
        // for the overrides entry, so both live under that path.
        String path = settings.getWritableCachePath();
        StorageEntryFactory storageFactory = new FileStorageEntryFactory(path);
        Storage storage = new StorageImpl(storageFactory);

        AndroidDeviceProperties metadata = new AndroidDeviceProperties(settings.getRoxKey(), app, options);
        TargetGroupLinkArchiver linkArchiver = new TargetGroupLinkArchiver(storage.getTargetGroupStorage());
        Context context = app.getApplicationContext();

        ApplicationBuildConfig buildConfig = new ApplicationBuildConfig(context);
        // Embedded configuration is optional. When the build config returns null bytes, Core.setup
        // receives null instead of an EmbeddedCacheConfiguration.
        byte[] configuration = buildConfig.getEmbeddedConfiguration();
        EmbeddedCacheConfiguration embeddedCacheConfiguration = null;

        if (configuration != null) {
            embeddedCacheConfiguration = new EmbeddedCacheConfiguration(configuration, storage.getConfigurationStorage());
        }

        // Both static fields are replaced before Core.setup runs. The overrides are now kept in
        // the storage entry "io.rollout.overrides"/"values" and share the new freeze manager.
        freezeManager = new FlagFreezeManagerImpl(Core.getFeatureFlagsRepository(), Core.getVariantsPubsub(), options.getFreeze());
        overrides = new FlagOverridesImpl(Core.getFeatureFlagsRepository(), Core.getVariantsPubsub(),
                storageFactory.createEntry("io.rollout.overrides", "values", new FlagOverridesSerializer()), freezeManager);

        Future<CoreState> future = Core.setup(settings, options, metadata, storage, linkArchiver, embeddedCacheConfiguration, new Core.SetupListener() {
            @Override
            public void onCoreSetupComplete() {
                // Reads the static field when the callback fires, so it unfreezes whichever
                // manager is current at that moment, not one captured earlier.
                freezeManager.unfreeze();
            }
        });

        ApplicationLifecycleHandler listener = new ApplicationLifecycleHandler(new ApplicationLifecycleHandler.Events() {
            @Override
            public void onBackgroundEvent() {
            }

            @Override
            public void onForegroundEvent() {
                // Does nothing until Core has a client. Once there is one, flags frozen with
                // Freeze.UntilForeground are released before client.setup() runs again.
                Client client = Core.getInstance().getClient();
                if (client != null) {
                    freezeManager.unfreeze(Freeze.UntilForeground);
                    client.setup();
                }
            }
        });

        // The same handler is registered for both activity and component callbacks, and each call
        // to setup registers another one.
        app.registerActivityLifecycleCallbacks(listener);
        app.registerComponentCallbacks(listener);
        return future;
    }

    public static void setUserspaceUnhandledErrorHandler(UserSpaceExceptionHandler userSpaceExceptionHandler) {
        Core.setUserSpaceExceptionHandler(userSpaceExceptionHandler);
    }

    public static void shutdown() {
        Core.shutdown();
    }

    public static void fetch() {
        Core.fetch();
    }

    public static DynamicAPI dynamicAPI() {
        // A new AndroidEntities instance is passed on every call.
        return Core.getDynamicAPI(new AndroidEntities());
    }

    @Nonnull
    public static FlagOverrides getOverrides() {
        return overrides;
    }

    public static void unfreeze(String flagName) {
        freezeManager.unfreeze(flagName);
    }

    public static void unfreeze() {
        freezeManager.unfreeze();
    }

    public static Collection<RoxStringBase> getFlags() {
        // A null namespace is passed to the repository.
        return Core.getFeatureFlagsRepository().getFlagsForNamespace(null);
    }
}
