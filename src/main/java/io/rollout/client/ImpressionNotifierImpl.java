/*
 * Handles each flag impression in two independent steps. First, if analytics is present and the
 * internal analytics flag is on, it reports an impression event keyed by a distinct id. Then it
 * passes the event to the user's impression handler, if one is set. Failures in the analytics step
 * are logged and swallowed, while anything thrown by the user handler goes to the unhandled-error
 * invoker, so neither step stops the other or escapes onImpression.
 */
package io.rollout.client;

import io.rollout.analytics.Analytics;
import io.rollout.exceptions.ExceptionTrigger;
import io.rollout.exceptions.UserSpaceUnhandledErrorInvoker;
import io.rollout.flags.ImpressionEvent;
import io.rollout.flags.InternalFlags;
import io.rollout.flags.models.ExperimentModel;
import io.rollout.logging.Logging;
import io.rollout.models.Experiment;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.properties.CustomProperty;
import io.rollout.reporting.DeviceProperties;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ImpressionNotifierImpl implements ImpressionNotifier {
    private final ImpressionHandler impressionHandler;
    private final DeviceProperties deviceProperties;
    private final Analytics analytics;
    private final InternalFlags internalFlags;
    private final CustomPropertiesRepository customPropertiesRepository;
    private final UserSpaceUnhandledErrorInvoker unhandledErrorInvoker;

    public ImpressionNotifierImpl(
            final ImpressionHandler impressionHandler,
            final DeviceProperties deviceProperties,
            final Analytics analytics,
            final InternalFlags internalFlags,
            final CustomPropertiesRepository customPropertiesRepository,
            final UserSpaceUnhandledErrorInvoker unhandledErrorInvoker
    ) {
        this.impressionHandler = impressionHandler;
        this.deviceProperties = deviceProperties;
        this.analytics = analytics;
        this.internalFlags = internalFlags;
        this.customPropertiesRepository = customPropertiesRepository;
        this.unhandledErrorInvoker = unhandledErrorInvoker;
    }

    @Override
    public void onImpression(
            @Nonnull ImpressionEvent impressionEvent,
            @Nullable Experiment experiment,
            @Nullable ExperimentModel experimentModel) {
        if (analytics != null) {
            try {
                Logging.getLogger().debug("Received analytics impression for flag " + impressionEvent.getName());
                // The flag is checked on every impression, so switching it takes effect without
                // rebuilding this object.
                if (internalFlags.isEnabled(InternalFlags.InternalFlagNames.ANALYTICS)) {
                    Logging.getLogger().debug("Sending analytics impression for flag " + impressionEvent.getName());
                    // The default id comes from the custom property named rox. plus the
                    // DISTINCT_ID type name. When an experiment model is given and its stickiness
                    // property exists in the repository, that property replaces the default.
                    CustomProperty distinctIdProperty = customPropertiesRepository.getCustomPropertyByName("rox." + DeviceProperties.PropertyType.DISTINCT_ID.toString());
                    if (experimentModel != null) {
                        CustomProperty customProperty = customPropertiesRepository.getCustomPropertyByName(experimentModel.getStickinessProperty());
                        if (customProperty != null) {
                            distinctIdProperty = customProperty;
                        }
                    }

                    // The chosen property's value for this impression's context is used only if it
                    // is a String. A missing property, a null value or a value of another type
                    // falls back to the device's distinct id.
                    final Object customPropertyValue = (distinctIdProperty != null ? distinctIdProperty.getValue(impressionEvent.getContext()) : null);
                    final String distinctId = customPropertyValue instanceof String ? (String) customPropertyValue : deviceProperties.getDistinctId();
                    // The system property, when set, overrides the reported impression time
                    final String systemProperty = System.getProperty("rox.analytics.ms");
                    final long currentTimeInMillis = new Date().getTime();
                    // If the system property is not numeric, the Long constructor throws
                    // NumberFormatException; the outer catch logs it, and that impression is not
                    // reported.
                    final long time = systemProperty != null ? new Long(systemProperty) : currentTimeInMillis;

                    analytics.report(new io.rollout.analytics.ImpressionEvent.Builder()
                            .withDistinctId(distinctId)
                            .withFlag(impressionEvent.getName())
                            .withTime(time)
                            .withValue(impressionEvent.getValue())
                            .build());
                }
            } catch (Exception e) {
                Logging.getLogger().error("Error while reporting analytics", e);
            }
        }

        // This runs even when analytics reporting was skipped or failed.
        if(impressionHandler != null) {
            try {
                this.impressionHandler.onImpression(impressionEvent);
            } catch (Throwable throwable) {
                // Catches Throwable, not just Exception, so errors raised inside user code are
                // also routed to the invoker instead of propagating.
                unhandledErrorInvoker.invoke(ExceptionTrigger.ImpressionHandler, throwable);
            }
        }
    }
}
