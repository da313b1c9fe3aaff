/*
 * Provides the Android entry point for setting up SharedIOManager. It stores the given Context for
 * persistence and localization, then forwards the remaining arguments to the internal
 * SharedIOManager.init. Because that companion init is internal and this extension is public,
 * callers outside the module go through here.
 */
package com.dradalor.unifiedbackend.io

import android.content.Context

import com.dradalor.leap.common.LeapAdapter
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.unifiedbackend.analytics.IAnalyticsAdapter
import com.dradalor.unifiedbackend.feature.FeatureContext
import com.dradalor.unifiedbackend.logger.LogAdapter
import com.dradalor.unifiedbackend.persistence.PersistentDriverFactory
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.crashreporting.ICrashReportingAdapter

/**
 * Creates and initializes the [SharedIOManager] in addition to initializing
 * dependencies that require a [Context] (such as the shared database)
 *
 * @see [SharedIOManager]
 */
fun SharedIOManager.Companion.init(
  leapAdapter: LeapAdapter,
  leapPostProcessorFactory: NativeLeapResponsePostProcessorFactory,
  logAdapter: LogAdapter,
  analyticsAdapter: IAnalyticsAdapter,
  crashReportingAdapter: ICrashReportingAdapter,
  featureContext: FeatureContext,
  sessionDetailFetcher: ISessionDetailFetcher,
  context: Context
) {
  // Both context fields are assigned before SharedIOManager.init runs. They are set again on every
  // call, even when a manager instance already exists.
  PersistentDriverFactory.context = context
  L10n.context = context
  SharedIOManager.init(
    leapAdapter = leapAdapter,
    leapPostProcessorFactory = leapPostProcessorFactory,
    logAdapter = logAdapter,
    analyticsAdapter = analyticsAdapter,
    crashReportingAdapter = crashReportingAdapter,
    featureContext = featureContext,
    sessionDetailFetcher = sessionDetailFetcher
  )
}
