/*
 * Holds one process-wide IAppGuide behind class-level synchronized methods. It starts as a no-op
 * guide so getInstance never returns null. initialize swaps in a real AppGuide. If the device
 * reports the recommendation service feature, it also registers a tip tracker, a logging-wrapped
 * displayer and a wakeup scheduler.
 */
package com.dradalor.mmw.notification;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.featurerecommendation.AppGuide;
import com.dradalor.featurerecommendation.NoOpAppGuide;
import com.dradalor.featurerecommendation.displayers.AmazonLiveCardTipDisplayer;
import com.dradalor.featurerecommendation.displayers.LoggingTipDisplayerDecorator;
import com.dradalor.featurerecommendation.interfaces.IAppGuide;
import com.dradalor.mmw.R;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;

/**
 * App implementation for the app guide. Handles app specific code.
 */
public class AppGuideManager
{

    /**
     * Earliest timestamp from which first runs are tracked.
     */
    private static final long LC_FEATURE_RELEASE_DATE = 1550242800000L;

    private static IAppGuide instance = new NoOpAppGuide();

    /**
     * Get the app guide instance.
     *
     * @return App guide.
     */
    @NonNull
    public static synchronized IAppGuide getInstance()
    {
        return instance;
    }

    /**
     * Initialize the app guide framework.
     *
     * @param context Android Context
     */
    public static synchronized void initialize(Context context)
    {
        // Replaces the guide only while it is null or the no-op one, so later calls keep the same
        // AppGuide.
        if (instance == null || instance instanceof NoOpAppGuide)
        {
            instance = new AppGuide();
        }

        if (context.getPackageManager().hasSystemFeature("com.amazon.feature.recommendation_service"))
        {
            // Takes the later of the two times. Example: if the first connection time is below
            // LC_FEATURE_RELEASE_DATE, the release date is used; if it is above, the first
            // connection time is used.
            long casetaMinDate = Math.max(LC_FEATURE_RELEASE_DATE, ApplicationCache.getInstance().getTimeFirstConnectedToAnySystem(context));

            CasetaTipTracker runTracker = new CasetaTipTracker(context.getApplicationContext(), casetaMinDate);
            AmazonLiveCardTipDisplayer displayer = new AmazonLiveCardTipDisplayer(context, R.mipmap.ic_launcher);
            // The displayer is wrapped in the logging decorator, and the wrapped one is what gets
            // registered.
            LoggingTipDisplayerDecorator loggingTipDisplayer = new LoggingTipDisplayerDecorator(displayer);
            RecommendationJobServiceWakeupScheduler wakeupScheduler = new RecommendationJobServiceWakeupScheduler(context);
            instance.addTipTracker(runTracker, loggingTipDisplayer, wakeupScheduler);
        }
    }

    private AppGuideManager()
    {
    }
}
