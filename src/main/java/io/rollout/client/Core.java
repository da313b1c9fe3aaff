package io.rollout.client;

import io.rollout.analytics.Analytics;
import io.rollout.analytics.AnalyticsFactory;
import io.rollout.configuration.BUID;
import io.rollout.configuration.CacheConfiguration;
import io.rollout.configuration.CachedConfigurationLoader;
import io.rollout.configuration.ConfigurationComparator;
import io.rollout.configuration.ConfigurationFactory;
import io.rollout.configuration.ConfigurationFetcher;
import io.rollout.configuration.DisabledCacheConfiguration;
import io.rollout.configuration.EmbeddedCacheConfiguration;
import io.rollout.configuration.Register;
import io.rollout.configuration.RoxContainer;
import io.rollout.configuration.StateSender;
import io.rollout.context.Context;
import io.rollout.events.Pubsub;
import io.rollout.exceptions.UserSpaceExceptionHandler;
import io.rollout.experiments.TargetGroupLinkArchiver;
import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.flags.FeatureFlagsRepositoryImpl;
import io.rollout.flags.RoxStringBase;
import io.rollout.io.FileStorageEntryFactory;
import io.rollout.io.Storage;
import io.rollout.io.StorageImpl;
import io.rollout.logging.Logging;
import io.rollout.networking.HttpClientFactory;
import io.rollout.networking.URLBuilder;
import okhttp3.OkHttpClient;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.properties.CustomProperty;
import io.rollout.properties.CustomPropertyGenerator;
import io.rollout.properties.CustomPropertyGeneratorWithContext;
import io.rollout.reporting.DeviceProperties;
import io.rollout.reporting.ErrorReporter;
import io.rollout.security.ISignatureVerifier;
import io.rollout.security.SignatureVerifier;
import io.rollout.security.SignatureVerifierFake;
import io.rollout.utils.CompletedFutureImpl;

import java.io.Closeable;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The Rollout SDK's API entry point. You mainly would want to invoke {@link Core#setup} on it.
 *
 * <p>Holds a single static instance together with the static repositories and state,
 * so they can be retrieved at any place in your codebase.
 */
public class Core {
	
    /**
     * These repositories are static and shared by every Core. reset clears only the containers and
     * custom properties.
     */
    private static final Pubsub<RoxStringBase> variantsPubsub = new Pubsub<RoxStringBase>();
	private static final FeatureFlagsRepository featureFlagsRepository = new FeatureFlagsRepositoryImpl(variantsPubsub);
    private static final CustomPropertiesRepository customPropertiesRepository = new CustomPropertiesRepository();
    private static final Register containerRegister = new Register(featureFlagsRepository);
    /**
     * Each Core has its own two-thread pool. Setup, StateSender and analytics all schedule work on
     * it, and reset shuts it down with shutdownNow.
     */
    private final ScheduledExecutorService scheduler =
              Executors.newScheduledThreadPool(2, new SchedulerThreadFactory());
    /**
     * Volatile so getState sees the latest transition without taking the lock.
     */
    private static volatile CoreState state = CoreState.Initial;
    private static final Object lock = new Object();

    private static Core instance = null;
    private static Context context;
    private final Settings settings;
    private final OptionsBase options;
    private final DeviceProperties deviceProperties;
    private final BUID buid;
    private final Client client;
    private final List<Closeable> closeables = new ArrayList<>();
    private static UserSpaceExceptionHandler userSpaceExceptionHandler;


    
    /**
     * Sets a custom property of type Boolean whose value is produced by the given generator.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGenerator which generates a value of this property.
     *
     * @see CustomPropertyGeneratorWithContext for an option which provides a Rollout Context to provide the custom property
     *
     */
    public static void setCustomComputedBooleanProperty(String name, CustomPropertyGenerator<Boolean> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<Boolean>(name, CustomProperty.Type.BOOL, generatorFunction));
    }
    /**
     * Sets a custom property of type Calendar whose value is produced by the given generator.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGenerator which generates a value of this property.
     *
     * @see CustomPropertyGeneratorWithContext for an option which provides a Rollout Context to provide the custom property
     *
     */
    public static void setCustomComputedCalendarProperty(String name, CustomPropertyGenerator<Calendar> generatorFunction) {	
    	// Calendar and Date values both register as DATETIME.
    	customPropertiesRepository.addCustomProperty(new CustomProperty<Calendar>(name, CustomProperty.Type.DATETIME, generatorFunction));
    }
    /**
     * Sets a custom property of type Date whose value is produced by the given generator.
     * 
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGenerator which generates a value of this property.
     * 
     * @see CustomPropertyGeneratorWithContext for an option which provides a Rollout Context to provide the custom property 
     * 
     */
    public static void setCustomComputedDateProperty(String name, CustomPropertyGenerator<Date> generatorFunction) {	
    	customPropertiesRepository.addCustomProperty(new CustomProperty<Date>(name, CustomProperty.Type.DATETIME, generatorFunction));
    }
	/**
     * Sets a custom property of type Double whose value is produced by the given generator.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGenerator which generates a value of this property.
     *
     * @see CustomPropertyGeneratorWithContext for an option which provides a Rollout Context to provide the custom property
     *
     */
    public static void setCustomComputedDoubleProperty(String name, CustomPropertyGenerator<Double> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<Double>(name, CustomProperty.Type.DOUBLE, generatorFunction));
    }
	/**
     * Sets a custom property of type Integer whose value is produced by the given generator.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGenerator which generates a value of this property.
     *
     * @see CustomPropertyGeneratorWithContext for an option which provides a Rollout Context to provide the custom property
     *
     */
    public static void setCustomComputedIntegerProperty(String name, CustomPropertyGenerator<Integer> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<Integer>(name, CustomProperty.Type.INT, generatorFunction));
    }
    /**
     * Sets a custom property of type Semver whose value is produced by the given generator.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGenerator which generates a value of this property.
     *
     * @see CustomPropertyGeneratorWithContext for an option which provides a Rollout Context to provide the custom property
     *
     */
    public static void setCustomComputedSemverProperty(String name, CustomPropertyGenerator<String> generatorFunction) {
    	// The value is a String, but the SEMVER type keeps it apart from plain string properties.
    	customPropertiesRepository.addCustomProperty(new CustomProperty<String>(name, CustomProperty.Type.SEMVER, generatorFunction));
    }
	/**
     * Sets a custom property of type string whose value is produced by the given generator.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGenerator which generates a value of this property.
     *
     * @see CustomPropertyGeneratorWithContext for an option which provides a Rollout Context to provide the custom property
     *
     */
    public static void setCustomComputedStringProperty(String name, CustomPropertyGenerator<String> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<String>(name, CustomProperty.Type.STRING, generatorFunction));
    }

    /**
     * Sets a custom property of type Boolean.
     * Similar to {@link Core#setCustomComputedBooleanProperty(String, CustomPropertyGenerator)},
     * but its generatorFunction, to provide the property value, conforms to {@link CustomPropertyGeneratorWithContext}
     * which gives it context parameter.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGeneratorWithContext which generates a value of this property.
     *
     * @see #setCustomComputedBooleanProperty(String, CustomPropertyGenerator)
     */
    public static void setCustomComputedBooleanProperty(String name, CustomPropertyGeneratorWithContext<Boolean> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<Boolean>(name, CustomProperty.Type.BOOL, generatorFunction));
    }
    /**
     * Sets a custom property of type Calendar.
     * Similar to {@link Core#setCustomComputedCalendarProperty(String, CustomPropertyGenerator)},
     * but its generatorFunction, to provide the property value, conforms to {@link CustomPropertyGeneratorWithContext}
     * which gives it context parameter.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGeneratorWithContext which generates a value of this property.
     *
     * @see #setCustomComputedCalendarProperty(String, CustomPropertyGenerator)
     */
    public static void setCustomComputedCalendarProperty(String name, CustomPropertyGeneratorWithContext<Calendar> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<Calendar>(name, CustomProperty.Type.DATETIME, generatorFunction));
    }
    /**
     * Sets a custom property of type Date.
     * Similar to {@link Core#setCustomComputedDateProperty(String, CustomPropertyGenerator)},
     * but its generatorFunction, to provide the property value, conforms to {@link CustomPropertyGeneratorWithContext}
     * which gives it context parameter.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGeneratorWithContext which generates a value of this property.
     *
     * @see #setCustomComputedDateProperty(String, CustomPropertyGenerator)
     */
    public static void setCustomComputedDateProperty(String name, CustomPropertyGeneratorWithContext<Date> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<Date>(name, CustomProperty.Type.DATETIME, generatorFunction));
    }
    /**
     * Sets a custom property of type Double.
     * Similar to {@link Core#setCustomComputedDoubleProperty(String, CustomPropertyGenerator)},
     * but its generatorFunction, to provide the property value, conforms to {@link CustomPropertyGeneratorWithContext}
     * which gives it context parameter.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGeneratorWithContext which generates a value of this property.
     *
     * @see #setCustomComputedDoubleProperty(String, CustomPropertyGenerator)
     */
    public static void setCustomComputedDoubleProperty(String name, CustomPropertyGeneratorWithContext<Double> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<Double>(name, CustomProperty.Type.DOUBLE, generatorFunction));
    }
    /**
     * Sets a custom property of type Integer.
     * Similar to {@link Core#setCustomComputedIntegerProperty(String, CustomPropertyGenerator)},
     * but its generatorFunction, to provide the property value, conforms to {@link CustomPropertyGeneratorWithContext}
     * which gives it context parameter.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGeneratorWithContext which generates a value of this property.
     *
     * @see #setCustomComputedIntegerProperty(String, CustomPropertyGenerator)
     */
    public static void setCustomComputedIntegerProperty(String name, CustomPropertyGeneratorWithContext<Integer> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<Integer>(name, CustomProperty.Type.INT, generatorFunction));
    }
    /**
     * Sets a custom property of type Semver.
     * Similar to {@link Core#setCustomComputedSemverProperty(String, CustomPropertyGenerator)},
     * but its generatorFunction, to provide the property value, conforms to {@link CustomPropertyGeneratorWithContext}
     * which gives it context parameter.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGeneratorWithContext which generates a value of this property.
     *
     * @see #setCustomComputedSemverProperty(String, CustomPropertyGenerator)
     */
    public static void setCustomComputedSemverProperty(String name, CustomPropertyGeneratorWithContext<String> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<String>(name, CustomProperty.Type.SEMVER, generatorFunction));
    }
    /**
     * Sets a custom property of type string.
     * Similar to {@link Core#setCustomComputedStringProperty(String, CustomPropertyGenerator)},
     * but its generatorFunction, to provide the property value, conforms to {@link CustomPropertyGeneratorWithContext}
     * which gives it context parameter.
     *
     * @param name              Name of the custom property we set.
     * @param generatorFunction A CustomPropertyGeneratorWithContext which generates a value of this property.
     *
     * @see #setCustomComputedStringProperty(String, CustomPropertyGenerator)
     */
    public static void setCustomComputedStringProperty(String name, CustomPropertyGeneratorWithContext<String> generatorFunction) {
    	customPropertiesRepository.addCustomProperty(new CustomProperty<String>(name, CustomProperty.Type.STRING, generatorFunction));
    }
    
	/**
     * Sets a custom property of type Boolean.
     *
     * @param name  Name of the custom property we set.
     * @param value Fixed value of this property.
     */
    public static void setCustomBooleanProperty(String name, final boolean value) {
        // The value is captured once and returned on every generation.
        setCustomComputedBooleanProperty(name, new CustomPropertyGenerator<Boolean>() {
                @Override
                public Boolean generateProperty() {
                    return value;
                }
            });
    }
    /**
     * Sets a custom property of type Calendar.
     *
     * @param name  Name of the custom property we set.
     * @param value Fixed value of this property.
     */
    public static void setCustomCalendarProperty(String name, final Calendar value) {
    	// The same Calendar object is returned each time, so a later change to it by the caller
    	// shows up in evaluations.
    	setCustomComputedCalendarProperty(name, new CustomPropertyGenerator<Calendar>() {
                @Override
                public Calendar generateProperty() {
                    return value;
                }
            });
    }
    /**
     * Sets a custom property of type Date.
     * 
     * @param name  Name of the custom property we set.
     * @param value Fixed value of this property.
     */
    public static void setCustomDateProperty(String name, final Date value) {
    	setCustomComputedDateProperty(name, new CustomPropertyGenerator<Date>() {
                @Override
                public Date generateProperty() {
                    return value;
                }
            });
    }
	/**
     * Sets a custom property of type Double.
     *
     * @param name  Name of the custom property we set.
     * @param value Fixed value of this property.
     */
    public static void setCustomDoubleProperty(String name, final double value) {
    	setCustomComputedDoubleProperty(name, new CustomPropertyGenerator<Double>() {
                @Override
                public Double generateProperty() {
                    return value;
                }
            });
    }
	/**
     * Sets a custom property of type Integer.
     *
     * @param name  Name of the custom property we set.
     * @param value Fixed value of this property.
     */
    public static void setCustomIntegerProperty(String name, final int value) {
    	setCustomComputedIntegerProperty(name, new CustomPropertyGenerator<Integer>() {
                @Override
                public Integer generateProperty() {
                    return value;
                }
            });
    }
    /**
     * Sets a custom property of type Semver.
     *
     * @param name  Name of the custom property we set.
     * @param value Fixed value of this property.
     */
    public static void setCustomSemverProperty(String name, final String value) {
    	setCustomComputedSemverProperty(name, new CustomPropertyGenerator<String>() {
                @Override
                public String generateProperty() {
                    return value;
                }
            });
    }
	/**
     * Sets a custom property of type String.
     *
     * @param name  Name of the custom property we set.
     * @param value Fixed value of this property.
     */
    public static void setCustomStringProperty(String name, final String value) {
    	setCustomComputedStringProperty(name, new CustomPropertyGenerator<String>() {
                @Override
                public String generateProperty() {
                    return value;
                }
            });
    }


    /**
     * Main setup method. Initializes Rollout library to be ready to use,
     * storing the cache in the writable cache path of the settings.
     *
     * @return A future completing with the resulting {@link CoreState}.
     */
    @Nonnull
    public static synchronized Future<CoreState> setup(final @Nonnull Settings settings,
													   final @Nonnull OptionsBase options,
													   final @Nonnull DeviceProperties deviceProperties,
													   final @Nullable TargetGroupLinkArchiver targetGroupLinkArchiver,
													   final @Nullable EmbeddedCacheConfiguration embeddedConfiguration) {

        // Uses file storage under the writable cache path and no setup listener.
        return setup(settings, options, deviceProperties,
                new StorageImpl(new FileStorageEntryFactory(settings.getWritableCachePath())),
                targetGroupLinkArchiver, embeddedConfiguration, null);
    }
    
    /**
	 * Sets up the Core with the given storage and optional embedded cache configuration.
	 * If it is already set up, returns a completed future holding the current state;
	 * a corrupted Core is reset first.
	 *
	 * @return A future completing with the resulting {@link CoreState}.
	 */
    @Nonnull
    public static synchronized Future<CoreState> setup(final @Nonnull Settings settings,
                                                       final @Nonnull OptionsBase options,
                                                       final @Nonnull DeviceProperties deviceProperties,
                                                       final @Nonnull Storage storage,
                                                       final @Nullable TargetGroupLinkArchiver targetGroupLinkArchiver,
                                                       final @Nullable EmbeddedCacheConfiguration embeddedConfiguration,
                                                       final @Nullable SetupListener setupListener) {
    	
        // Setup, shutdown, the periodic fetch and the state sender all take this same lock, so a
        // fetch or a state send never runs while Core is being set up or reset.
        synchronized (lock) {
            // Only Initial and Corrupted go on to build a new Core. Any other state (SettingUp,
            // Set, ShuttingDown) returns a completed future holding that state, so a repeated
            // setup never creates a second instance.
            switch (state) {
                case Initial:
                    // nothing to do here, but just don't want the message at the bottom
                    break;
                case Corrupted:
                    try {
                        // A Corrupted Core is torn down first so the new instance starts from
                        // empty containers and custom properties. If the teardown itself fails,
                        // the state stays Corrupted and the caller gets a SetupException instead
                        // of a future.
                        reset();
                    } catch (Throwable t) {
                        Logging.getLogger().error("Failed to reset Core instance", t);
                        setState(CoreState.Corrupted);
                        throw new SetupException("Failed to setup Rollout SDK", t);
                    }
                    break;
                default:
                    Logging.getLogger().debug("Rox was already initialized, skipping Setup");
                    return new CompletedFutureImpl<CoreState>(state);
            }
            // SettingUp is set before the constructor runs, so a setup call made after this one
            // returns immediately instead of building a second Core.
            setState(CoreState.SettingUp);
            try {
                // The constructor rejects a missing or malformed key with
                // IllegalArgumentException. That is wrapped here and leaves the state Corrupted,
                // so the next setup call resets and tries again.
                instance = new Core(settings, options, deviceProperties, storage, targetGroupLinkArchiver, embeddedConfiguration);
            } catch (Throwable t) {
                Logging.getLogger().error("Failed to create new Core instance", t);
                setState(CoreState.Corrupted);
                throw new SetupException("Failed to setup Rollout SDK", t);
            }

            // This runs on the calling thread before the network work below is submitted.
            instance.client.fetchCacheOrEmbeddedConfigAtSetup();

            // The network part runs on the scheduler. The future completes with Set, or fails with
            // the SetupException thrown inside (wrapped in ExecutionException by Future.get).
            return instance.scheduler.submit(new Callable<CoreState>() {
                @Override
                public CoreState call() {
                    try {
                        // Blocks this scheduler thread until the client setup finishes. The
                        // listener, the state send and the periodic fetch start only after that.
                        instance.client.setup().get();
                        if(setupListener != null) {
                            setupListener.onCoreSetupComplete();
                        }

                        Logging.getLogger().debug("Rox setup using lib:" + instance.deviceProperties.getLibVersion() + " api:" +
                                instance.deviceProperties.getApiVersion());

                        if(!instance.settings.shouldNotSendState()){
                            // The state is sent from its own thread, not the scheduler. That
                            // thread waits for the lock and rechecks the state, because shutdown
                            // may have run in the meantime.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (lock) {
                                        if(state == CoreState.ShuttingDown || state == CoreState.Corrupted || instance == null) return;

                                        StateSender stateSender = instance.client.stateSender;
                                        if(stateSender != null) {
                                            stateSender.send();
                                        }
                                    }
                                }
                            }, "RO-state-sender").start();
                        }

                        if (!instance.settings.shouldNotPerformPeriodicFetch()) {
                            // The initial delay equals the period, so the first periodic fetch
                            // comes one full interval after setup. For example, 60 means fetches
                            // at about 60 s, 120 s, 180 s. A run that takes longer than the period
                            // delays the next one instead of overlapping it. The 60-second
                            // fallback applies only when options is null.
                            final long fetchIntervalInSeconds = instance.options != null ? instance.options.getFetchIntervalInSeconds() : 60L;
                            instance.scheduler.scheduleAtFixedRate(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            synchronized (lock) {
                                                // shutdownNow in reset cancels future runs, but a
                                                // run may already be waiting for the lock. The state
                                                // is rechecked once the lock is held.
                                                if(state == CoreState.ShuttingDown || state == CoreState.Corrupted) return;

                                                // fetch() runs while the lock is held, so shutdown
                                                // and a new setup wait until a fetch in progress
                                                // returns.
                                                fetch();
                                            }
                                        }
                                    }, fetchIntervalInSeconds, fetchIntervalInSeconds, TimeUnit.SECONDS
                            );
                        }

                        return setState(CoreState.Set);
                    } catch (Throwable t) {
                        Logging.getLogger().error("Failed to initialize Rollout SDK", t);
                        setState(CoreState.Corrupted);
                        throw new SetupException("Failed to initialize Rollout SDK", t);
                    }
                }
            });
        }
    }

    static Object getLock() {
        return lock;
    }
    
    /**
     * Callers hold the lock. ShuttingDown is set first so the scheduled tasks skip their work. The
     * static containers and custom properties are cleared so the next setup starts fresh.
     * Scheduler tasks are interrupted before the closeables are closed. An IOException from one
     * closeable is logged and the loop continues; any other exception leaves reset before Initial
     * is set.
     */
    private static void reset() {
        setState(CoreState.ShuttingDown);
        final Core current = instance;
        instance = null;
        containerRegister.clearAllContainers();
        customPropertiesRepository.reset();
        if (current != null) {
            current.scheduler.shutdownNow();
            for (Closeable closeable : current.closeables) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    Logging.getLogger().warn("Could not release resource " + closeable);
                }
            }
        }
        setState(CoreState.Initial);
    }

    /**
     * The rox.now value is a new Date on each read, so it holds the time of each evaluation, not
     * the setup time. Device-supplied properties go through addCustomPropertyIfNotExists after
     * the internal ones. A null list from the device properties is allowed.
     */
    private static void addInternalProperties(Settings settings, DeviceProperties deviceProperties) {
        customPropertiesRepository.addCustomProperty(new CustomProperty<String>("rox.internal.realPlatform", CustomProperty.Type.STRING, deviceProperties.getOriginalPlatform()));
        customPropertiesRepository.addCustomProperty(new CustomProperty<String>("rox.internal.customPlatform", CustomProperty.Type.STRING, deviceProperties.getAllProperties().get(DeviceProperties.PropertyType.PLATFORM.toString())));
        customPropertiesRepository.addCustomProperty(new CustomProperty<String>("rox.internal.appKey", CustomProperty.Type.STRING, settings.getRoxKey()));
        customPropertiesRepository.addCustomProperty(new CustomProperty<Date>("rox.now", CustomProperty.Type.DATETIME, new CustomPropertyGenerator<Date>() {
            @Override
            public Date generateProperty() {
                return new Date();
            }
        }));

        List<CustomProperty> customProperties = deviceProperties.getCustomProperties();
        if (customProperties != null) {
            for (CustomProperty customProperty : customProperties) {
                customPropertiesRepository.addCustomPropertyIfNotExists(customProperty);
            }
        }
    }

    private Core(final
                 @Nonnull
                 Settings settings,
                 final
                 @Nonnull
                 OptionsBase options,
                 final
                 @Nonnull
                 DeviceProperties deviceProperties,
                 final
                 @Nonnull
                 Storage storage,
                 final
                 @Nullable
                 TargetGroupLinkArchiver targetGroupLinkArchiver,
                 final
                 @Nullable
                 EmbeddedCacheConfiguration embeddedConfiguration) {
        // The key is checked only when no Roxy URL is set; with a Roxy URL the key may be null or
        // any text. Two forms are accepted: 24 lowercase hex characters, or a lowercase UUID of 36
        // characters in the 8-4-4-4-12 layout. Uppercase letters fail both patterns.
        if (options.getRoxyURL() == null) {
            if (settings.getRoxKey() == null || settings.getRoxKey().isEmpty()) {
                throw new IllegalArgumentException("Invalid rollout apikey - must be specified");
            } else if (!settings.getRoxKey().matches("^[a-f\\d]{24}$") && !settings.getRoxKey().matches("^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$")) {
                throw new IllegalArgumentException("Illegal rollout apikey");
            }
        }

        this.settings = settings;
        IEnvironment environment;
        // A Roxy URL or network options switch to an environment built from the options. The proxy
        // is applied in both cases. The environment must be stored in settings before
        // HttpClientFactory, URLBuilder and the URL checks below, which read it from settings.
        if (options.getRoxyURL() != null || options.getNetworkConfigurationsOptions() != null) {
            environment = Environment.fromOptions(options);
        } else {
            environment = new Environment();
        }
        environment.setProxyConfig(options.getProxyConfig());
        settings.setRolloutEnvironment(environment);

        this.options = options;
        this.deviceProperties = deviceProperties;
        this.buid = new BUID(deviceProperties, settings);

        // With caching disabled, neither the stored cache nor the embedded configuration is used.
        // Otherwise the newer of the two is loaded, and the embedded configuration may be null.
        CachedConfigurationLoader cachedConfigurationLoader = settings.isCachingDisabled() ?
                new DisabledCacheConfiguration() :
                new ConfigurationComparator(new CacheConfiguration(storage.getConfigurationStorage()),
                        embeddedConfiguration).getNewer();

        HttpClientFactory clientFactory = new HttpClientFactory(settings);
        OkHttpClient stateSenderClient = clientFactory.stateSenderClient();
        OkHttpClient fetchConfigurationClient = clientFactory.configurationFetcherClient();
        OkHttpClient bugSnagClient = clientFactory.bugsnagClient();

        ErrorReporter errorReporter = new ErrorReporter(bugSnagClient, deviceProperties, buid, settings);
        URLBuilder urlBuilder = new URLBuilder(buid, deviceProperties, settings.getRolloutEnvironment(), featureFlagsRepository, customPropertiesRepository, options.isDisableSignatureVerification());
        // These go into the static repository, so they are re-added on each setup after reset has
        // cleared it.
        addInternalProperties(settings, deviceProperties);
        ISignatureVerifier signatureVerifier;
        Analytics analytics;
        StateSender stateSender;
        // In Roxy mode signatures are not verified, and analytics and state sending are off. Both
        // analytics and stateSender stay null, which Client receives as is.
        if (options.getRoxyURL() != null) {
            signatureVerifier = new SignatureVerifierFake();
            analytics = null;
            stateSender = null;
        } else {
            // The same disable flag is also passed to URLBuilder above.
            signatureVerifier = options.isDisableSignatureVerification() ? new SignatureVerifierFake() : new SignatureVerifier();
            // The sender is built only when sending is allowed and the environment has a state
            // URL. Otherwise it is null, and the state-sender thread in setup checks for that.
            if(!settings.shouldNotSendState() && settings.getRolloutEnvironment().sendStateApiURL() != null){
                stateSender = new StateSender(
                        stateSenderClient,
                        urlBuilder,
                        deviceProperties,
                        variantsPubsub,
                        customPropertiesRepository,
                        errorReporter,
                        scheduler,
                        settings
                );
            } else {
                stateSender = null;
            }

            if(!settings.shouldNotSendAnalytics() && settings.getRolloutEnvironment().getAnalyticsURL() != null) {
                AnalyticsFactory analyticsFactory = new AnalyticsFactory(
                        Logging.getLogger(),
                        settings,
                        deviceProperties
                );
                analytics = analyticsFactory.createAnalytics(scheduler);
                // Closeables are closed in insertion order on reset, so analytics is closed before
                // the client.
                closeables.add(analytics);
            } else {
                analytics = null;
            }
        }

        ConfigurationFactory configurationFactory = new ConfigurationFactory(signatureVerifier, settings);
        ConfigurationFetcher fetcher = new ConfigurationFetcher(configurationFactory, cachedConfigurationLoader, fetchConfigurationClient, errorReporter);
        this.client = new Client(
                deviceProperties,
                buid,
                settings,
                fetcher,
                featureFlagsRepository,
                customPropertiesRepository,
                options.getConfigurationFetchedHandler(),
                targetGroupLinkArchiver,
                variantsPubsub,
                options.getImpressionHandler(),
                analytics,
                stateSender,
                urlBuilder,
                options.getDynamicPropertyRule()
        );
        // The handler is kept in a static field so a Core built after a reset picks it up.
        // setUserSpaceExceptionHandler also pushes it to the live client.
        if (userSpaceExceptionHandler != null) {
            this.client.setUserSpaceExceptionHandler(userSpaceExceptionHandler);
        }
        closeables.add(this.client);
    }

    /**
     * The transition is logged only when the state actually changes. The new state is returned so
     * the setup task can return it directly as the future's value.
     */
    private static CoreState setState(CoreState newState) {
        if (Core.state != newState) {
            Logging.getLogger().debug(MessageFormat.format("State transitioned to {0}", newState.name()));
            Core.state = newState;
        }

        return newState;
    }

    /**
     * Manually re-fetches new configuration. Errors are logged, not thrown.
     */
    public static void fetch() {
    	
        // This blocks the caller until the client setup completes. Before setup or after shutdown
        // getInstance() is null; the resulting NullPointerException is caught and logged like any
        // other failure.
        try {
            getInstance().getClient().setup().get();
        } catch (Exception t) {
            Logging.getLogger().error("Error on fetch. ", t);
        }
    }
    
    /**
     * Gives access to application context which you may want to set.
     * 
     * @return the Rollout Context object set by {@link #setContext(Context)}.
     */
    public static Context getContext() {
        return context;
    }
    
    public static CustomPropertiesRepository getCustomPropertiesRepository() {
    	return customPropertiesRepository;
    }

    public static DynamicAPI getDynamicAPI(EntitiesProvider entitiesProvider) {
        return new DynamicAPIImpl(featureFlagsRepository, entitiesProvider);
    }

    public static FeatureFlagsRepository getFeatureFlagsRepository() {
        return featureFlagsRepository;
    }
    
    /**
     * 
     * @return the singleton Core object
     */
    public static Core getInstance() {
        return instance;
    }
    /**
     * 
     * @return the current state of initialization
     */
    public static CoreState getState() {
        return state;
    }
    /**
     * 
     * @return the variants Pubsub object
     */
    public static Pubsub<RoxStringBase> getVariantsPubsub() {
        return variantsPubsub;
    }

    public static void register(String name, RoxContainer container) {
        containerRegister.handleContainer(name, container);
    }

    /**
     * Manually sets application context attributes.
     * 
     * @param ctx the Rollout Context object
     */
    public static void setContext(Context ctx) {
        context = ctx;
    }

	public static void setUserSpaceExceptionHandler(UserSpaceExceptionHandler handler) {
        userSpaceExceptionHandler = handler;
        // The instance is read once into a local, so a concurrent reset cannot null it between the
        // check and the call.
        Core current = instance;
        if (current != null) {
            current.client.setUserSpaceExceptionHandler(handler);
        }
	}

    /**
     * Shuts Rollout down if it is Set or Corrupted, returning it to the Initial state.
     */
    public static void shutdown() {
    	synchronized (lock) {
            Logging.getLogger().debug("Shutting down Rox");
            // Only Set and Corrupted are shut down. During SettingUp or ShuttingDown this only
            // logs a warning and returns.
            switch (state) {
                case Set:
                case Corrupted:
                    reset();
                    break;
                default:
                    Logging.getLogger().warn("Rox can only be shutdown when it is already Set up, skipping Shutdown");
                    break;
            }
    	}
    }

    public BUID getBuid() {
        return buid;
    }

    public Client getClient() {
        return client;
    }

    public interface SetupListener {
        void onCoreSetupComplete();
    }

    public static class SetupException extends RuntimeException{

        public SetupException(String message, Throwable e) {
            super(message, e);
        }
    }

    /**
     * Threads are named RO-<poolId>-scheduler-<n>. poolId counts factories across the process, so
     * a Core created after a reset gives names like RO-2-scheduler-1. Threads are daemons so they
     * never keep the JVM alive. The context class loader is the one current when the factory was
     * built, not the one of whichever thread triggers thread creation.
     */
    final static class SchedulerThreadFactory implements ThreadFactory {
        private static final AtomicInteger threadCounter = new AtomicInteger(0);
        private final AtomicInteger threadNumber = new AtomicInteger(0);
        private final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        private final int poolId = threadCounter.incrementAndGet();

        public SchedulerThreadFactory() {}
        
        @Override
        public final Thread newThread(Runnable r) {
            Thread t = new Thread(r, "RO-" + poolId + "-scheduler-" +
                    threadNumber.incrementAndGet());
            t.setDaemon(true);
            t.setContextClassLoader(contextClassLoader);
            return t;
        }
    }

}
