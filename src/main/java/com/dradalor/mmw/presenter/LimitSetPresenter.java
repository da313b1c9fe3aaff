/*
 * Drives a shade limit-setting screen. Entering limit-set mode starts a repeating timer that sends
 * the enter-mode request at once and again every 55 seconds; exiting cancels the timer and sends
 * one leave-mode request. Lower and raise clicks, holds and releases go to the ILimitSetStrategy,
 * and clicks and holds mark the limit as edited. mInLimitSetMode records whether the last enter or
 * refresh succeeded, and retryClicked uses it to pick which request to repeat. Save and cancel
 * both end by exiting, and the view goes back only once the exit succeeds.
 */
package com.dradalor.mmw.presenter;

import androidx.annotation.VisibleForTesting;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.ShadeLimitModeUpdateCallable;
import com.dradalor.mmw.business.manager.ReleasableTimerManager;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ShadeLimitEnum;
import com.dradalor.mmw.common.strategy.ILimitSetStrategy;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.viewpresentercontract.LimitSetContract;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

public class LimitSetPresenter implements LimitSetContract.Presenter {
    /**
     * (1000 × 60) − (1000 × 5) = 55000 ms, so the mode is re-sent every 55 seconds.
     */
    private static final long SHADE_LIMIT_SET_MODE_REFRESH_INTERVAL = (1000 * 60) - (1000 * 5);

    private static final String TAG = LimitSetPresenter.class.getSimpleName();
    private final LimitSetContract.View mView;
    private final ShadeLimitEnum mLimitSetType;
    private final Zone mZone;
    private Timer mEnterLimitSetModeTimer;
    private final RequestHandler mRequestHandler;
    private final ILimitSetStrategy mStrategy;

    /**
     * Set true after each successful enter or refresh; set false after a failed refresh or a
     * successful exit.
     */
    private boolean mInLimitSetMode = false;
    /**
     * Set by any lower or raise click or hold, never by a release, and never reset in this class.
     */
    private boolean mIsEdited = false;

    @VisibleForTesting
    void enterLimitSetMode(Executor executor) {
        mView.showEnteringProgress();
        // Cancels any running timer first, so entering again does not leave two timers sending
        // refreshes.
        stopEnterShadeLimitModeTimer();
        mEnterLimitSetModeTimer = ReleasableTimerManager.getInstance().getRegisteredTimer();
        // A zero delay sends the first enter request at once; later runs follow at the fixed 55
        // second rate.
        mEnterLimitSetModeTimer.scheduleAtFixedRate(getEnterShadeLimitSetModeTask(executor), 0, SHADE_LIMIT_SET_MODE_REFRESH_INTERVAL);
    }

    @Override
    public void exitLimitSetMode() {
        exitLimitSetMode(TaskComposer.UI_THREAD_EXECUTOR);
    }

    void exitLimitSetMode(Executor executor) {
        // Stops the timer before leaving so no further refresh is scheduled to re-enter the mode
        // after the exit request.
        stopEnterShadeLimitModeTimer();
        // false asks the device to leave limit-set mode; the timer task passes true to enter it.
        ShadeLimitModeUpdateCallable updateCallable = new ShadeLimitModeUpdateCallable(mView.getContext(), false, mZone);
        TaskComposer taskComposer = new TaskComposer(updateCallable);
        taskComposer.execute(new OnCompleteListener() {
            @Override
            public void onComplete(List list, boolean hasError) {
                mView.hideProgressDialog();
                // On failure mInLimitSetMode keeps its value, so after a failed exit in mode,
                // retry sends the exit again.
                if (hasError) {
                    mView.showErrorForTimeout();
                } else {
                    mView.goBack();
                    mInLimitSetMode = false;
                }
            }
        }, executor);
    }

    @Override
    public void enterLimitSetMode() {
        enterLimitSetMode(TaskComposer.UI_THREAD_EXECUTOR);
    }

    public LimitSetPresenter(LimitSetContract.View view, ShadeLimitEnum limitSetType, Zone zone, ILimitSetStrategy strategy) {
        mView = view;
        mLimitSetType = limitSetType;
        mZone = zone;
        mRequestHandler = new RequestHandler();
        this.mStrategy = strategy;
    }

    private TimerTask getEnterShadeLimitSetModeTask(Executor executor) {
        return new TimerTask() {
            @Override
            public void run() {
                // Every tick builds a new callable asking to enter the mode, which keeps the
                // device in it.
                new TaskComposer(new ShadeLimitModeUpdateCallable(mView.getContext(), true, mZone))
                        .execute(new OnCompleteListener() {
                                     @Override
                                     public void onComplete(List models, boolean hasError) {
                                         // Runs after every refresh, not only the first, so the
                                         // progress dialog is hidden each time.
                                         mView.hideProgressDialog();
                                         if (hasError) {
                                             // A failed refresh ends the repeating requests and
                                             // clears the flag, so a retry starts entering again.
                                             stopEnterShadeLimitModeTimer();
                                             mInLimitSetMode = false;
                                             mView.showErrorForTimeout();
                                         } else {
                                             mInLimitSetMode = true;
                                         }
                                     }
                                 }
                                , executor);
            }
        };
    }

    private void stopEnterShadeLimitModeTimer() {
        if (mEnterLimitSetModeTimer != null) {
            mEnterLimitSetModeTimer.cancel();
            mEnterLimitSetModeTimer.purge();
            mEnterLimitSetModeTimer = null;
        }
    }

    /* Implementation of LimitSetContract.Presenter methods */

    @Override
    public void cancel() {
        // Shows the finishing progress, while saveLimit shows the saving progress before the same
        // exit.
        mView.showFinishingProgress();
        exitLimitSetMode();
    }

    @Override
    public boolean isEdited() {
        return mIsEdited;
    }

    @Override
    public void lowerClick() {
        LoggingManager.d(TAG, "Lower Limit Clicked");
        mIsEdited = true;
        mStrategy.sendDecrementLimit();
    }

    @Override
    public void lowerHold() {
        LoggingManager.d(TAG, "Lower Limit Held");
        mIsEdited = true;
        mStrategy.sendStartDecrementingLimit();
    }

    @Override
    public void lowerRelease() {
        LoggingManager.d(TAG, "Lower Limit Released");
        mStrategy.sendStopDecrementingLimit();
    }

    @Override
    public void raiseClick() {
        LoggingManager.d(TAG, "Raise Limit Clicked");
        mIsEdited = true;
        mStrategy.sendIncrementLimit();
    }

    @Override
    public void raiseHold() {
        LoggingManager.d(TAG, "Raise Limit Held");
        mIsEdited = true;
        mStrategy.sendStartIncrementingLimit();
    }

    @Override
    public void raiseRelease() {
        LoggingManager.d(TAG, "Raise Limit Released");
        mStrategy.sendStopIncrementingLimit();
    }

    /**
     * mInLimitSetMode shows which step failed. True means the exit failed, so it is retried. False
     * means entering, or a later refresh, failed, so it is entered again.
     */
    @Override
    public void retryClicked() {
        if (mInLimitSetMode) {
            mView.showSavingProgress();
            exitLimitSetMode();
        } else {
            enterLimitSetMode();
        }
    }

    @Override
    public void saveLimit() {
        // The save command goes out before the exit, while the device is still in limit-set mode.
        mStrategy.sendSaveLimit();
        mView.showSavingProgress();
        exitLimitSetMode();
    }

    @Override
    public void setupView() {
        mView.setLimitIcon(mLimitSetType.getDrawableResource());
        mView.setScreenTitle(mLimitSetType.getTitleResource());
        mView.setInstructions(mLimitSetType.getInstructionResource());

        // Only upper and lower limits send an analytics event; every other type falls to default
        // and sends none.
        switch (mLimitSetType) {
            case UPPER_LIMIT:
                AnalyticEvent event = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_limit_screen_launched));
                event.addAttribute(AnalyticsConstants.getString(R.string.analytics_limit_level),
                        AnalyticsConstants.getString(R.string.analytics_upper_limit));
                DradalorAnalytics.tagAnalyticEvent(event);
                break;

            case LOWER_LIMIT:
                AnalyticEvent eventLowerLimit = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_limit_screen_launched));
                eventLowerLimit.addAttribute(AnalyticsConstants.getString(R.string.analytics_limit_level),
                        AnalyticsConstants.getString(R.string.analytics_value_lower));
                DradalorAnalytics.tagAnalyticEvent(eventLowerLimit);
                break;

            default:
        }
    }

    @Override
    public void testLimit() {
        mStrategy.sendTestLimit();
    }
}
