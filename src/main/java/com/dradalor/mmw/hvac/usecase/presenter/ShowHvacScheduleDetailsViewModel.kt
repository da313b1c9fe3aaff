/*
 * Filters three shared HvacPresenter flows into screen-specific streams for schedule details,
 * alert dialogs and view dismissal; mapNotNull with safe casts drops every event of another type.
 */
package com.dradalor.mmw.hvac.usecase.presenter

import androidx.lifecycle.ViewModel
import com.dradalor.mmw.hvac.HvacPresenter
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class ShowHvacScheduleDetailsViewModel : ViewModel() {
  val showScheduleDetails: Flow<HvacPresenter.DataCallback.ScheduleDetail> =
      HvacPresenter.hvacDataCallback.mapNotNull { it as? HvacPresenter.DataCallback.ScheduleDetail }

  /**
   * Unwraps the BasicAlert carried by Alert events.
   */
  val showAlertDialog: Flow<BasicAlert> =
      HvacPresenter.hvacDialogCallback.mapNotNull {
        (it as? HvacPresenter.DialogCallback.Alert)?.alert
      }

  /**
   * Emits the DismissView value itself, typed as Any, so collectors react only to its arrival.
   */
  val dismissView: Flow<Any> =
      HvacPresenter.hvacNavigationCallback.mapNotNull {
        it as? HvacPresenter.NavigationCallback.DismissView
      }
}
