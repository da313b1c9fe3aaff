/*
 * Coordinates tip trackers, each registered through addTipTracker together with an optional
 * displayer and wakeup scheduler kept in two parallel maps. handleTips walks every tracker's tips,
 * showing the ones that report they are needed and asking schedulers for a wakeup, either on the
 * caller's thread or inside a background IO scope. Trackers are found by uid for removal and
 * displayer replacement, and by tip uID when a user receives a tip.
 */
package com.dradalor.featurerecommendation

import android.util.Log

import com.dradalor.featurerecommendation.interfaces.IAppGuide
import com.dradalor.featurerecommendation.interfaces.IGuideWakeupScheduler
import com.dradalor.featurerecommendation.interfaces.ITipDisplayer
import com.dradalor.featurerecommendation.interfaces.ITipTracker
import com.dradalor.logginglib.LutLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AppGuide : IAppGuide {
    private var tipTrackers: MutableSet<ITipTracker> = mutableSetOf()
    private var trackerToDisplayer: MutableMap<ITipTracker, ITipDisplayer?> = mutableMapOf()
    private var trackerToScheduler: MutableMap<ITipTracker, IGuideWakeupScheduler?> = mutableMapOf()
    private val LOGGER_TAG = AppGuide::class.simpleName
    /**
     * SupervisorJob keeps the scope usable after a launched job fails; the job also catches its
     * own exceptions.
     */
    private val appGuideBackgroundScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun addTipTracker(
        tracker: ITipTracker,
        displayer: ITipDisplayer?,
        scheduler: IGuideWakeupScheduler?,
    ) {
        // Re-adding an equal tracker overwrites its displayer and scheduler entries.
        tipTrackers.add(tracker)
        trackerToDisplayer[tracker] = displayer
        trackerToScheduler[tracker] = scheduler
    }

    override fun handleTips() {
        // Each scheduler is asked for a wakeup at most once per pass
        val schedulers = mutableSetOf<IGuideWakeupScheduler>()
        for (tracker in tipTrackers) {
            for (tip in tracker.tips) {
                trackerToDisplayer[tracker]?.let {
                    LutLog.d(LOGGER_TAG, "${tip.uID} displays on $it")
                    if (tip.isNeeded()) {
                        LutLog.i(LOGGER_TAG, "${tip.uID} will be displayed")
                        it.displayTip(tip)
                    }
                }
                // Example: trackers A and B share scheduler S; the first tip in A that should be
                // scheduled sets the wakeup to its bestTime, and every later tip, B's included, is
                // skipped for S during this pass.
                trackerToScheduler[tracker]?.let { scheduler ->
                    if (!schedulers.contains(scheduler) && tip.shouldBeScheduled()) {
                        scheduler.scheduleWakeup(System.currentTimeMillis(), tip.bestTime)
                        schedulers.add(scheduler)
                    }
                }
            }
        }
    }

    override fun handleTipsOnBackground() {
        appGuideBackgroundScope.launch {
            try {
                handleTips()
            } catch (e: Exception) {
                Log.e(LOGGER_TAG, "Error handling tips in background: ${e.message}", e)
            }
        }
    }

    override fun removeTipTracker(uuid: String?) {
        // Matches are gathered first because removing from tipTrackers while iterating it would
        // throw ConcurrentModificationException.
        val trackers = mutableListOf<ITipTracker>()
        for (tracker in tipTrackers) {
            if (tracker.uid == uuid) {
                trackers.add(tracker)
            }
        }
        for (tracker in trackers) {
            tracker.deleteTips()
            tipTrackers.remove(tracker)
            trackerToDisplayer.remove(tracker)
            trackerToScheduler.remove(tracker)
        }
    }

    override fun setTipDisplayer(trackerUid: String, displayer: ITipDisplayer?) {
        // An unknown uid is ignored; a null displayer stops display for that tracker while
        // scheduling still runs.
        val tracker = tipTrackers.firstOrNull { it.uid == trackerUid }
        if (tracker != null) {
            trackerToDisplayer[tracker] = displayer
        }
    }

    override fun tipReceivedByUser(uid: String?) {
        // Any tracker holding a tip with this uID gets its received count incremented and the tip
        // hidden on its displayer, if one is set.
        val trackers = mutableListOf<ITipTracker>()
        for (tracker in tipTrackers) {
            if (tracker.tips.map { it.uID }.contains(uid)) {
                trackers.add(tracker)
            }
        }
        for (tracker in trackers) {
            tracker.incrementTipReceivedByUserCount(uid)
            trackerToDisplayer[tracker]?.hideTip(uid)
        }
    }
}
