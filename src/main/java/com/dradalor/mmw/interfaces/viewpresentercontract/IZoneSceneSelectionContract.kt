/*
 * Defines a zone scene picker. The view shows checkable ZoneSceneDO rows, progress and errors. The
 * presenter records the chosen scene, and getSelectedZoneScene returns a nullable ZoneSceneDO.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import androidx.annotation.StringRes
import com.dradalor.mmw.presenter.CoroutineContract
import com.dradalor.model.ZoneSceneDO
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import kotlinx.coroutines.CoroutineDispatcher

interface IZoneSceneSelectionContract {

    abstract class Presenter (mainDispatcher: CoroutineDispatcher) : CoroutineContract.Presenter<View>(mainDispatcher) {
        abstract fun onZoneSceneSelected(zoneSceneDO: ZoneSceneDO)
        abstract fun getSelectedZoneScene(): ZoneSceneDO?
    }

    interface View : CoroutineContract.View {
        fun setData(zoneSceneList: List<CommonCheckableViewModel<ZoneSceneDO>>)
        fun showProgressBar(@StringRes messageResId: Int)
        fun hideProgressBar()
        fun showError(@StringRes errorMessageResId: Int)

    }
}
