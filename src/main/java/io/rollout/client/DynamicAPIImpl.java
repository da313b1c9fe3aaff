package io.rollout.client;

import io.rollout.context.Context;
import io.rollout.flags.DynamicFlags;
import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.flags.RoxStringBase;

import javax.annotation.Nonnull;

/**
 * A flag is created on the first lookup of a name and added to the shared repository. Later calls
 * with the same name reuse that flag, so the options given the first time stay in force; each
 * call's defaultValue is still passed to the evaluation.
 */
public class DynamicAPIImpl implements DynamicAPI {
    /**
     * Each instance has its own DynamicFlags, while the flag repository is shared.
     * Core.getDynamicAPI returns a new instance on every call.
     */
    private final DynamicFlags dynamicFlags = new DynamicFlags();
    private final FeatureFlagsRepository featureFlagsRepository;
    private final EntitiesProvider entitiesProvider;

    /**
     * Returns double value of the flag with the given name.
     * @param name unique flag name
     * @param defaultValue default flag value
     * @param context context used for the evaluation
     */
    @Override
    public double getDouble(@Nonnull String name, double defaultValue, Context context) {
        return getDouble(name, defaultValue, null, context);
    }

    /**
     * Returns double value of the flag with the given name.
     * @param name unique flag name
     * @param defaultValue default flag value
     * @param options values which can be selected at runtime
     * @param context context used for the evaluation
     */
    @Override
    public double getDouble(@Nonnull String name, double defaultValue, double[] options, Context context) {
        // Only null is rejected; an empty name is accepted and registered like any other.
        validateName(name);
        RoxStringBase flag = featureFlagsRepository.getFeatureFlagByName(name);
        if (flag == null) {
            flag = entitiesProvider.createDouble(defaultValue, options);
            featureFlagsRepository.addFeatureFlag(flag, name);
        }

        // defaultValue is passed again on every evaluation, not only when the flag is created.
        return this.dynamicFlags.dynamicDouble(flag, defaultValue, context);
    }

    /**
     * Shortcut for {@link #getDouble(String, double, Context)} without a context.
     *
     * @see #getDouble(String, double, Context)
     */
    @Override
    public double getDouble(@Nonnull String name, double defaultValue) {
        return getDouble(name, defaultValue, (Context)null);
    }

    /**
     * Shortcut for {@link #getDouble(String, double, double[], Context)} without a context.
     *
     * @see #getDouble(String, double, double[], Context)
     */
    @Override
    public double getDouble(@Nonnull String name, double defaultValue, double[] options) {
        return getDouble(name, defaultValue, options, null);
    }

    /**
     * Returns int value of the flag with the given name.
     * @param name unique flag name
     * @param defaultValue default flag value
     * @param context context used for the evaluation
     */
    @Override
    public int getInt(@Nonnull String name, int defaultValue, Context context) {
        return getInt(name, defaultValue, null, context);
    }

    /**
     * Returns int value of the flag with the given name.
     * @param name unique flag name
     * @param defaultValue default flag value
     * @param options values which can be selected at runtime
     * @param context context used for the evaluation
     */
    @Override
    public int getInt(@Nonnull String name, int defaultValue, int[] options, Context context) {
        validateName(name);
        RoxStringBase flag = featureFlagsRepository.getFeatureFlagByName(name);
        if (flag == null) {
            flag = entitiesProvider.createInt(defaultValue, options);
            featureFlagsRepository.addFeatureFlag(flag, name);
        }

        return this.dynamicFlags.dynamicInt(flag, defaultValue, context);
    }

    /**
     * Shortcut for {@link #getInt(String, int, Context)} without a context.
     *
     * @see #getInt(String, int, Context)
     */
    @Override
    public int getInt(@Nonnull String name, int defaultValue) {
        return getInt(name, defaultValue, (Context)null);
    }

    /**
     * Shortcut for {@link #getInt(String, int, int[], Context)} without a context.
     *
     * @see #getInt(String, int, int[], Context)
     */
    @Override
    public int getInt(@Nonnull String name, int defaultValue, int[] options) {
        return getInt(name, defaultValue, options, null);
    }

    /**
     * Returns string value of the flag with the given name.
     * @param name unique flag name
     * @param defaultValue default flag value
     * @param context context used for the evaluation
     */
    @Override
    public String getValue(@Nonnull String name, String defaultValue, Context context) {
        // Without options, string flags get an empty array, while the int and double paths pass
        // null.
        return getValue(name, defaultValue, new String[0], context);
    }

    /**
     * Returns string value of the flag with the given name.
     * @param name unique flag name
     * @param defaultValue default flag value
     * @param options values which can be selected at runtime
     * @param context context used for the evaluation
     */
    @Override
    public String getValue(@Nonnull String name,
                           String defaultValue,
                           String[] options, Context context) {
        validateName(name);
        // Only string flags need this check; the primitive defaults of the other types cannot be
        // null.
        if (defaultValue == null) {
            throw new IllegalArgumentException("Default flag value cannot be null");
        }

        RoxStringBase flag = featureFlagsRepository.getFeatureFlagByName(name);
        if (flag == null) {
            flag = entitiesProvider.createVariant(defaultValue, options);
            featureFlagsRepository.addFeatureFlag(flag, name);
        }

        return this.dynamicFlags.dynamicVariant(flag, defaultValue, context);
    }

    /**
     * Shortcut for {@link #getValue(String, String, Context)} without a context.
     *
     * @see #getValue(String, String, Context)
     */
    @Override
    public String getValue(@Nonnull String name, String defaultValue) {
        return getValue(name, defaultValue, (Context)null);
    }

    /**
     * Shortcut for {@link #getValue(String, String, String[], Context)} without a context.
     *
     * @see #getValue(String, String, String[], Context)
     */
    @Override
    public String getValue(@Nonnull String name, String defaultValue, String[] options) {
        return getValue(name, defaultValue, options, null);
    }

    /**
     * Returns boolean value of the flag with the given name.
     * @param name unique flag name
     * @param defaultValue default flag value
     * @param context context used for the evaluation
     */
    @Override
    public boolean isEnabled(@Nonnull String name, boolean defaultValue, Context context) {
        validateName(name);
        RoxStringBase flag = featureFlagsRepository.getFeatureFlagByName(name);
        if (flag == null) {
            flag = entitiesProvider.createFlag(defaultValue);
            featureFlagsRepository.addFeatureFlag(flag, name);
        }

        return this.dynamicFlags.dynamicIsEnabled(flag, defaultValue, context);
    }

    /**
     * Shortcut for {@link #isEnabled(String, boolean, Context)} without a context.
     *
     * @see #isEnabled(String, boolean, Context)
     */
    @Override
    public boolean isEnabled(@Nonnull String name, boolean defaultValue) {
        return isEnabled(name, defaultValue, null);
    }

    /**
     * Both arguments are stored as given. featureFlagsRepository decides which flag a name maps
     * to, and entitiesProvider creates new flags.
     */
    public DynamicAPIImpl(@Nonnull FeatureFlagsRepository featureFlagsRepository,
                   @Nonnull EntitiesProvider entitiesProvider) {
        this.featureFlagsRepository = featureFlagsRepository;
        this.entitiesProvider = entitiesProvider;
    }

    private static void validateName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("DynamicApi - name cannot be null");
        }
    }
}
