/*
 * Wraps the Sentry Android SDK behind one object with no state of its own. enableCrashReporting
 * initialises the SDK, and the user, breadcrumb, crash-check and exception calls then act on the
 * global Sentry state it sets up until disableCrashReporting closes it.
 */
package com.dradalor.crashreportinglib

import android.content.Context

import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.User

object CrashReportingManager {

    fun enableCrashReporting(context: Context, environment: String) {
        SentryAndroid.init(
            context
        ) { options ->
            options.environment = environment
            // Rates of 1.0 keep every error event and every performance transaction rather than
            // sampling a fraction.
            options.sampleRate = 1.0
            options.tracesSampleRate = 1.0
            // Once 2000 breadcrumbs are held the oldest are dropped, so a report carries at most
            // this many recent entries.
            options.maxBreadcrumbs = 2000
            // Stack frames under these package prefixes are marked in-app, separating app code
            // from library frames in reports.
            options.addInAppInclude("com.dradalor.analyticslib")
            options.addInAppInclude("com.dradalor.bluetoothclaiming")
            options.addInAppInclude("com.dradalor.bridgesetup")
            options.addInAppInclude("com.dradalor.cloudthings")
            options.addInAppInclude("com.dradalor.crashreportinglib")
            options.addInAppInclude("com.dradalor.model")
            options.addInAppInclude("com.dradalor.draggablelist")
            options.addInAppInclude("com.dradalor.featurerecommendation")
            options.addInAppInclude("com.dradalor.logginglib")
            options.addInAppInclude("com.dradalor.leaplib")
            options.addInAppInclude("com.dradalor.thermostat")
            options.addInAppInclude("com.dradalor.networkclient")
            options.addInAppInclude("com.dradalor.programming")
            options.addInAppInclude("com.dradalor.roomdb")
            options.addInAppInclude("com.dradalor.uicomponents")
            options.addInAppInclude("com.dradalor.taskframework")
            options.addInAppInclude("com.dradalor.sharedutils")
            options.addInAppInclude("com.dradalor.unifiedbackend")
        }
    }

    fun disableCrashReporting() {
        Sentry.close()
    }

    fun setUser(userId: String) {
        val user = User()
        user.id = userId
        Sentry.setUser(user)
    }

    fun leaveBreadcrumb(breadcrumb: CrashReportingBreadcrumb) {
        Sentry.addBreadcrumb(breadcrumb.getSentryBreadcrumb())
    }

    /**
     * isCrashedLastRun can return null when the answer is unknown; comparing with true turns that
     * into false.
     */
    fun didCrashOnLastLoad(): Boolean {
        return Sentry.isCrashedLastRun() == true
    }

    /**
     * A null throwable is ignored rather than captured.
     */
    fun logHandledException(throwable: Throwable?) {
        throwable?.let {
            Sentry.captureException(it)
        }
    }
}
