/*
 * Defines the row models of an expandable schedule list: an add-schedule row, an NLO header, group
 * rows and schedule rows. Group rows wrapping a TimeClock, and schedule rows wrapping an Event or,
 * under the conditions in their constructor, an NLO, subscribe to status streams as soon as they
 * are built. Each status update is turned into an enabled flag and set on LiveData on the main
 * thread. Whoever creates these rows must call dispose on them when done, or the subscriptions
 * keep running.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.ScheduleType
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.subscription.SubscriptionManager
import com.dradalor.mmw.common.enums.WeekDaysEnum
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

sealed class SchedulesExpandableViewModel : BaseExpandableRecyclerAdapter.GroupViewModel<SchedulesExpandableViewModel>() {
    /**
     * Read once per instance when the row is built, so a row keeps the feature value it saw at
     * creation; as a base-class property it is set before any subclass init block reads it.
     */
    val isNLOByAreaEnabled = FeatureEngine.hydraNLOByArea().isEnabled

    data class AddScheduleViewModel(
        var title: String
    ) : SchedulesExpandableViewModel()

    data class NLOHeaderViewModel(
        var title: String
    ) : SchedulesExpandableViewModel()

    class ScheduleGroupRowViewModel(
        var data: Any,
        var title: String,
        var enabled: Boolean = true
    ) : SchedulesExpandableViewModel() {
        val enableState = MutableLiveData<ConsumableEvent<Boolean>>()
        val error = MutableLiveData<ConsumableEvent<Exception>>()

        private var disposable: Disposable? = null

        init {
            if (data is TimeClock) {
                // The flag is true only for EnableStateEnum.Enabled; every other state maps to
                // false.
                disposable = SubscriptionManager.subscribeTimeClockStatus(data as TimeClock)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { enableState.value = ConsumableEvent(it.enableStateEnum.equals(EnableStateEnum.Enabled)) }
            }
        }

        fun dispose() {
            // Does nothing when no subscription was made or it is already disposed, so repeated
            // calls are harmless.
            disposable?.takeIf { !it.isDisposed }?.dispose()
        }
    }

    class ScheduleRowViewModel(
        var data: Any,
        var title: String,
        var scheduleType: ScheduleType,
        var datesString: String,
        var weekdays: List<WeekDaysEnum>,
        var subtitle: String,
        var enabled: Boolean,
        var groupEnabled: Boolean = true,
        var enableSwitchVisibility: Boolean,
        var editable: Boolean,
        var icon: Drawable?,
        var showTestEvent: Boolean = true
    ) : SchedulesExpandableViewModel() {
        val toggleState = MutableLiveData<ConsumableEvent<Boolean>>()
        val error = MutableLiveData<ConsumableEvent<Exception>>()
        val enableState = MutableLiveData<ConsumableEvent<Boolean>>()

        private var eventDisposable: Disposable? = null

        init {
            // postValue lets construction run off the main thread; observers receive the
            // constructor's enabled flag later, on the main thread.
            toggleState.postValue(ConsumableEvent(enabled))

            if (data is Event) {
                eventDisposable = SubscriptionManager.subscribeEventStatus(data as Event)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { toggleState.value = ConsumableEvent(it.enableStateEnum == EnableStateEnum.Enabled) }
            }

            // NLO status is followed only when area-based NLO is off, a Project loads and isHydra
            // holds for it; otherwise an NLO row keeps just its initial enabled flag.
            if (!isNLOByAreaEnabled) {
                val project: Project? = Project.load()
                project?.takeIf { data is NLO && ProductHelper.isHydra(it) }?.let {
                    // subscribeNLOStatus may return null, in which case no subscription is stored
                    // and dispose has nothing to end.
                    eventDisposable = SubscriptionManager.subscribeNLOStatus(data as NLO)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe { nlo -> toggleState.value = ConsumableEvent(nlo.enabledState == EnableStateEnum.Enabled) }
                }
            }
        }

        fun dispose() {
            eventDisposable?.takeIf { !it.isDisposed }?.dispose()
        }
    }
}
