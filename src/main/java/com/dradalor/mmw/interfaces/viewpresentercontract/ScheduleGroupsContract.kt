/*
 * Defines the presenter and view pair for a screen that lists TimeClock schedule groups, lets the
 * user select one, and then go on, finish or discard edits. The abstract presenter passes its main
 * dispatcher to the CoroutineContract base and is bound to the nested View type, so
 * implementations can only drive the view through these calls.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.presenter.CoroutineContract
import kotlinx.coroutines.CoroutineDispatcher

interface ScheduleGroupsContract {

    abstract class Presenter(mainDispatcher: CoroutineDispatcher) :
        CoroutineContract.Presenter<View>(mainDispatcher) {
        abstract val scheduleGroups: List<TimeClock>
        abstract fun inEdit(): Boolean
        abstract fun onItemSelected(position : Int)
        abstract fun onBackPressed()
        abstract fun onNextPressed()
        abstract fun onDonePressed()
        abstract fun discardChanges()
    }

    interface View: CoroutineContract.View {
        fun setNextButtonEnabled(enabled: Boolean)
        fun setSelectedScheduleGroupPosition(position: Int)
        fun showProgressDialog(msg: String)
        fun hideProgressDialog()
        fun showExceptionDialog()
        fun showAlertDialog(msg: String)
        fun moveToScreen()
        fun close()
        fun showDiscardChangesDialog()
        fun setResultAndFinish()
    }
}
