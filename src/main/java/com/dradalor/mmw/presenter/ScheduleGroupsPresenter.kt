/*
 * Lets the user pick a time clock (schedule group) for the event kept in ApplicationCache under
 * "created_scene". The event and all time clocks load at construction, and the starting selection
 * is the index of the event's current time clock. Back and Done compare the selection with the
 * event's time clock: a difference means there are changes to discard or save. Next writes the
 * choice back to the cache. Saving goes through EditScheduleRepo in a coroutine.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.viewpresentercontract.ScheduleGroupsContract
import com.dradalor.mmw.repositories.EditScheduleRepo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScheduleGroupsPresenter(
    private val context: Context,
    private val inEdit: Boolean,
    private val editScheduleRepo: EditScheduleRepo = EditScheduleRepo(context.applicationContext)
) :
    ScheduleGroupsContract.Presenter(Dispatchers.Main) {

    /**
     * The cast throws if the cache holds no Event under this key, so an earlier step must have
     * stored one.
     */
    @VisibleForTesting
    var event: Event =
        ApplicationCache.getInstance()["created_scene"] as Event
    private val timeclocks: List<TimeClock> = TimeClock.loadAll()

    /**
     * indexOf gives -1 when the event's time clock is not in the list; start, Back and Done treat
     * -1 as no selection.
     */
    @VisibleForTesting
    var selectedScheduleGroupPosition: Int = this.timeclocks.indexOf(event.timeClock)

    // ScheduleGroupsContract.Presenter implementation
    override fun onItemSelected(position: Int) {
        this.selectedScheduleGroupPosition = position
        view?.setNextButtonEnabled(position != -1)
    }

    override fun onNextPressed() {
        // Re-reads the event from the cache so that anything other screens stored there is kept
        // before the time clock is set and the event is written back.
        this.event = ApplicationCache.getInstance()["created_scene"] as Event
        this.event.timeClock = this.timeclocks[this.selectedScheduleGroupPosition]
        ApplicationCache.getInstance().put("created_scene", this.event)
        view?.moveToScreen()
    }

    override fun onBackPressed() {
        // The >= 0 test runs first, so -1 never indexes the list; a differing time clock means
        // unsaved changes.
        if (this.selectedScheduleGroupPosition >= 0 &&
            this.event.timeClock != this.timeclocks[this.selectedScheduleGroupPosition]
        ) {
            view?.showDiscardChangesDialog()
        } else {
            view?.close()
        }
    }

    override fun onDonePressed() {
        if (this.selectedScheduleGroupPosition >= 0 &&
            this.event.timeClock != this.timeclocks[this.selectedScheduleGroupPosition]
        ) {
            this.save()
        } else {
            view?.close()
        }
    }

    override val scheduleGroups: List<TimeClock> get() {
        return this.timeclocks
    }

    override fun inEdit(): Boolean {
        return this.inEdit
    }

    override fun discardChanges() {
        // Removes the whole cached event, not only the time clock choice, before closing.
        ApplicationCache.getInstance().remove("created_scene")
        view?.close()
    }

    override fun start(view: ScheduleGroupsContract.View) {
        super.start(view)
        val position = this.selectedScheduleGroupPosition
        if (position >= 0) {
            view.setSelectedScheduleGroupPosition(position)
            view.setNextButtonEnabled(true)
        } else {
            view.setNextButtonEnabled(false)
        }
    }

    fun save() {
        this.event.timeClock = this.timeclocks[this.selectedScheduleGroupPosition]

        this.view?.showProgressDialog(context.getString(R.string.progress_saving_changes))

        presenterScope.launch {
            try {
                editScheduleRepo.updateEvent(event)
                view?.hideProgressDialog()
                view?.setResultAndFinish()
            } catch (tex: CancellationException) {
                LutLog.e(
                    LOGGER_TAG,
                    "Failed to update event parent. Operation timed out.",
                    tex
                )
                this@ScheduleGroupsPresenter.view?.hideProgressDialog()
                this@ScheduleGroupsPresenter.view?.showExceptionDialog()
            } catch (ex: Exception) {
                LutLog.e(LOGGER_TAG, "Failed to update event parent", ex)
                this@ScheduleGroupsPresenter.view?.hideProgressDialog()
                this@ScheduleGroupsPresenter.view?.showExceptionDialog()
            }
        }
    }
}
