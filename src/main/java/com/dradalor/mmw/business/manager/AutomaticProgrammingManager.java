/*
 * Tracks whether an automatic-programming operation is in progress and whether the exit banner
 * should still show, and reports each change to its observers. Operation-status responses call
 * operationStatusHeard, which raises the in-progress flag and restarts a 15-second timer that
 * clears it again. The banner check reads a stored exit timestamp, then re-posts itself on the
 * main-thread handler until the remaining time runs out, and starts a background status read on
 * each tick. The shared state is guarded by the instance lock, and reset stops both the timer and
 * the banner loop.
 */
package com.dradalor.mmw.business.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.common.annotations.VisibleForTesting;
import com.dradalor.leaplib.leapenum.OperationStatusEnum;
import com.dradalor.leaplib.leapmodel.LeapDeviceTransferModel;
import com.dradalor.leaplib.leapmodel.LeapOperationStatusResponseModel;
import com.dradalor.leaplib.leapmodel.automaticprogramming.AutomaticProgrammingUpdateInfoModel;
import com.dradalor.mmw.business.callables.OperationStatusV2ReadCallable;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.helper.TaskComposerFactory;
import com.dradalor.mmw.helper.TimeHelper;
import com.dradalor.taskframework.TaskComposer;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AutomaticProgrammingManager extends Observable {
  private static final String LOGGER_TAG = AutomaticProgrammingManager.class.getSimpleName();

  /**
   * Max time the Procs Currently Exiting banner should be shown.
   */
  @VisibleForTesting
  static final long CCX_EXIT_BANNER_DEFAULT_TIME = TimeUnit.MINUTES.toMillis(15);

  /**
   * Threshold for the remaining banner time: only a result above zero means the banner is shown.
   * It is also used as the maximum banner time when the no-self-activation-timeout feature is
   * enabled, so the banner then shows only if the stored timestamp lies in the future.
   */
  static final long CCX_EXIT_BANNER_NO_TIME = 0;

  /**
   * Constant declaring the frequency of the check that determines if the currently exiting banner should be shown.
   */
  static final long CCX_INFO_BANNER_INTERVAL_TIME = TimeUnit.SECONDS.toMillis(60);

  /**
   * In milliseconds. An operation is treated as finished once no in-progress status has been heard
   * for this long.
   */
  private static final int OPERATION_STATUS_TIMEOUT = 15000;

  private AutomaticProgrammingUpdateInfoModel mAutomaticProgrammingUpdateInfoModel;
  /**
   * The timer that will clear the in-progress flag. It is null when no timeout is pending, and
   * each operationStatusHeard call replaces it.
   */
  private Timer mTimer;
  /**
   * Guarded by the instance lock. It is read by isOperationInProgress and written by the timer
   * thread.
   */
  private Boolean mIsOperationInProgress = false;
  private TaskComposerFactory taskComposerFactory;

  @VisibleForTesting
  final Handler ccxExitBannerHandler;

  private AutomaticProgrammingManager() {
    taskComposerFactory = new TaskComposerFactory();
    ccxExitBannerHandler = new Handler(Looper.getMainLooper());
  }

  @VisibleForTesting
  AutomaticProgrammingManager(Handler ccxExitBannerHandler, TaskComposerFactory taskComposerFactory) {
    this.taskComposerFactory = new TaskComposerFactory();
    this.ccxExitBannerHandler = ccxExitBannerHandler;
    this.taskComposerFactory = taskComposerFactory;
  }

  public static AutomaticProgrammingManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Starts an operation-status read on the background executor. Any response it produces is
   * handled outside this method.
   */
  private void readAllOperationStatus() {
    OperationStatusV2ReadCallable task = new OperationStatusV2ReadCallable();
    TaskComposer taskComposer = taskComposerFactory.buildTaskComposer(task);

    taskComposer.execute((ignored, taskSucceeded) -> {

    }, TaskComposer.BACKGROUND_EXECUTOR);
  }

  private void setChangedAndNotify() {
    setChanged();
    notifyObservers();
  }

  /**
   * Cancels the pending timeout and drops any tasks still queued. Clearing the field lets an
   * already-running stale task detect that it was replaced.
   */
  private void stopTimer() {
    if (mTimer != null) {
      mTimer.cancel();
      mTimer.purge();
      mTimer = null;
    }
  }

  /**
   * Removing every pending callback first keeps only one banner loop alive, however often this is
   * called. Each tick waits min(remaining, 60 s). For example, 150,000 ms remaining gives waits of
   * 60,000, then 60,000, then 30,000. The next call finds no time left, notifies observers once
   * and stops.
   */
  public synchronized void checkAndStartCCXExitBannerHandler() {
    ccxExitBannerHandler.removeCallbacksAndMessages(null);

    long delay = getCCXExitBannerRemainingTime();
    if (delay > CCX_EXIT_BANNER_NO_TIME) {
      ccxExitBannerHandler.postDelayed(() -> {
        setChangedAndNotify();
        checkAndStartCCXExitBannerHandler();

        readAllOperationStatus();
      }, Math.min(delay, CCX_INFO_BANNER_INTERVAL_TIME));
    } else {
      setChangedAndNotify();
    }
  }

  public AutomaticProgrammingUpdateInfoModel getAutomaticProgrammingUpdateInfoModel() {
    return mAutomaticProgrammingUpdateInfoModel;
  }

  /**
   * Returns the banner's maximum time minus the time since the stored exit. For example, an exit
   * 300,000 ms ago gives 900,000 − 300,000 = 600,000 ms. With no stored timestamp, elapsed is the
   * whole current epoch time, so the result is far below zero.
   */
  public long getCCXExitBannerRemainingTime() {
    UserPreferenceEntity userPreferenceEntity = UserPreferenceEntity.load();
    Long lastActivationExitTime = userPreferenceEntity.getLastCcxActivationExitTimestamp();

    // A missing timestamp is treated as the epoch, so the banner is not shown.
    lastActivationExitTime = lastActivationExitTime == null ? 0 : lastActivationExitTime;
    long currentTime = TimeHelper.getNowInMillis();

    long elapsedTime = currentTime - lastActivationExitTime;

    long bannerVisibleMaxTime = FeatureEngine.INSTANCE.ccxNoSelfActivationTimeout().isEnabled() ? CCX_EXIT_BANNER_NO_TIME : CCX_EXIT_BANNER_DEFAULT_TIME;

    return bannerVisibleMaxTime - elapsedTime;
  }

  public boolean isOperationInProgress() {
    synchronized (this) {
      return mIsOperationInProgress;
    }
  }

  public void operationStatusHeard() {
    synchronized (this) {
      // Observers are notified only when the flag changes from false to true. Repeated in-progress
      // reports only push the timeout back.
      if (!mIsOperationInProgress) {
        mIsOperationInProgress = true;
        setChanged();
        notifyObservers();
      }

      stopTimer();
      // A fresh Timer replaces the old one, because a cancelled java.util.Timer cannot schedule
      // again.
      final Timer timer = new Timer();
      mTimer = timer;
      TimerTask task = new TimerTask() {
        @Override
        public void run() {
          synchronized (AutomaticProgrammingManager.this) {
            // A task from a replaced timer may already be running when cancel is called. This
            // identity check makes such a task do nothing, so only the newest timer clears the
            // flag.
            if (mTimer != timer) {
              return;
            }
            // Runs on the Timer's own thread, so observers are notified on that thread, not the
            // main thread.
            mIsOperationInProgress = false;
            setChanged();
            notifyObservers();
          }
        }
      };
      mTimer.schedule(task, OPERATION_STATUS_TIMEOUT);
    }
  }

  /**
   * A null transfer list is ignored. Only the first InProgress transfer triggers
   * operationStatusHeard, so a response restarts the timeout at most once.
   */
  public synchronized void processOperationStatuses(LeapOperationStatusResponseModel operationStatusResponseModel) {
    if (operationStatusResponseModel.getDeviceTransferModels() == null) {
      return;
    }

    for (LeapDeviceTransferModel leapDeviceTransferModel : operationStatusResponseModel.getDeviceTransferModels()) {
      if (leapDeviceTransferModel.getStatus() == OperationStatusEnum.InProgress) {
        operationStatusHeard();
        break;
      }
    }
  }

  /**
   * Observers are notified only through stopOngoingCCXExitBanner, after the flag and model have
   * been cleared.
   */
  public synchronized void reset() {
    stopTimer();
    mAutomaticProgrammingUpdateInfoModel = null;
    mIsOperationInProgress = false;
    stopOngoingCCXExitBanner();
  }

  public void setAutomaticProgrammingUpdateInfoModel(AutomaticProgrammingUpdateInfoModel automaticProgrammingUpdateInfoModel) {
    LoggingManager.d(LOGGER_TAG, "Auto programming update response received");
    mAutomaticProgrammingUpdateInfoModel = automaticProgrammingUpdateInfoModel;
    // A null argument is replaced by an empty model, so the getter returns non-null after any set
    // until the next reset.
    if (mAutomaticProgrammingUpdateInfoModel == null) {
      mAutomaticProgrammingUpdateInfoModel = new AutomaticProgrammingUpdateInfoModel();
    }

    setChanged();
    notifyObservers();
  }

  /**
   * Writes the timestamp to the user preference store. A banner loop that is already running picks
   * it up on its next tick; otherwise checkAndStartCCXExitBannerHandler must be called to start
   * one.
   */
  public void setCCXActivationExitTimestamp(long time) {
    UserPreferenceEntity userPreferenceEntity = UserPreferenceEntity.load();
    userPreferenceEntity.setLastCcxActivationExitTimestamp(time);
    userPreferenceEntity.insert();
  }

  public boolean shouldShowProcCCXExitBanner() {
    return getCCXExitBannerRemainingTime() > CCX_EXIT_BANNER_NO_TIME;
  }

  @VisibleForTesting
  void stopOngoingCCXExitBanner() {
    ccxExitBannerHandler.removeCallbacksAndMessages(null);
    setChangedAndNotify();
  }

  private static class SingletonHolder {
    /**
     * Created on the first getInstance call. The JVM's class-initialisation rules make this
     * creation happen once across threads.
     */
    private static final AutomaticProgrammingManager INSTANCE = new AutomaticProgrammingManager();
  }
}
