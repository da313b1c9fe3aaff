/*
 * Connects a device-selection screen's presenter and view. The presenter is started with the view,
 * feeds it a map from sections to checkable rows, reacts to checkbox changes by row position, and
 * saves or cancels. The view shows the sections through a sectioned RecyclerView adapter and hands
 * the selected rows back. It also navigates or shows alerts keyed by DeviceSelectionNavigateEnum.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import androidx.annotation.StringRes
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CommonViewHolder

interface IDeviceSelectionContract {

    interface Presenter {
        /**
         * start hands over the view and stop ends the presenter's use of it, so the other calls
         * belong between the two.
         */
        fun start(view: IDeviceSelectionContract.View)
        fun stop()
        fun cancelWithoutSave()
        fun saveChanges()
        fun isEdited(): Boolean
        fun getSaveOption(): Int
        fun getAffectedResourceParentHref(): String
        /**
         * The row position lets the presenter ask the view to redraw just that row through
         * notifyDataChanged instead of the whole list.
         */
        fun checkedStateChanged(
            checkedState: Boolean,
            commonCheckableViewModel: CommonCheckableViewModel<ConfigureDependentViewModel>,
            rowPosition: Int
        )

        fun refreshData(deviceHref: String)
    }

    interface View {
        /**
         * Keys are section headers and values are the checkable rows listed under each section.
         */
        fun setData(map: Map<SectionViewModel<*>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>)

        fun hideProgressDialog()
        fun notifyDataChanged(rowPosition: Int)
        fun getSelectedData(): List<CommonCheckableViewModel<ConfigureDependentViewModel>>
        /**
         * Takes the adapter the view strategy builds (IDeviceSelectionViewStrategy.getAdapter).
         */
        fun setAdapterToRecyclerView(adapter: SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<*>, CommonCheckableViewModel<ConfigureDependentViewModel>>)
        fun showProgressDialog(@StringRes messageResId: Int)
        fun moveToScreen(deviceSelectionNavigate: DeviceSelectionNavigateEnum)
        fun showBackIcon(show: Boolean)
        fun setActionBarTitle(actionBarTitle: String)
        fun setDescription(description: String)
        /**
         * These three setters accept null for the info description, info text and error message.
         */
        fun setInfoDescription(infoDescription: String?)
        fun setInfoText(infoText: String?)
        fun setErrorMessage(errorMessage: String?)
        fun getItemCheckedChangeListener(): OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder>
        /**
         * Pairs the message resource with the navigation target the alert concerns.
         */
        fun showAlertDialog(
            @StringRes resId: Int,
            deviceSelectionErrorFlow: DeviceSelectionNavigateEnum
        )
    }
}
