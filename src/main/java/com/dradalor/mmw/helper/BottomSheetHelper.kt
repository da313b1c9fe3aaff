/*
 * Turns the option enums below into lists of BottomSheetOptionItemViewModel and shows such a list
 * in a bottom-sheet dialog. A caller first builds a list with getMoreOptions or
 * getSystemAccessOptions, then passes it to showBottomSheetOptionsDialogView along with a click
 * handler. Each item carries its enum constant, so the handler can tell which option was picked.
 */
package com.dradalor.mmw.helper

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.BottomSheetOptionAdapter
import com.dradalor.mmw.prodashboard.BottomSheetOptionItemViewModel
import com.dradalor.mmw.view.bottomsheet.BottomSheetDialogViewFragment
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter

object BottomSheetHelper {
    /**
     * Strings are looked up through the given context at call time, so they follow its current
     * locale; the list keeps the enum's declaration order, SyncFromComputer first.
     */
    fun getMoreOptions(context: Context) =
        MoreOptions.values().map {
            BottomSheetOptionItemViewModel(
                context.getString(it.titleResId),
                context.getString(it.descriptionResId),
                it
            )

        }.toList()

    fun getSystemAccessOptions(context: Context) =
        AccessSystemOptions.values().map {
            BottomSheetOptionItemViewModel(
                context.getString(it.titleResId),
                context.getString(it.descriptionResId),
                it
            )
        }.toList()

    /**
     * The adapter gets the host activity through requireActivity, which throws if the fragment is
     * not attached; the dialog is shown in the fragment's child fragment manager under the
     * optional tag.
     */
    fun <T> showBottomSheetOptionsDialogView(
        fragment: Fragment,
        data: List<BottomSheetOptionItemViewModel<T>>,
        clickHandler: (BottomSheetOptionItemViewModel<T>) -> Unit,
        tag: String? = null
    ) {
        val listAdapter = BottomSheetOptionAdapter<T>(fragment.requireActivity())
        listAdapter.setData(data)
        val customBottomSheet = BottomSheetDialogViewFragment.newInstance(listAdapter, clickHandler)
        customBottomSheet.show(fragment.childFragmentManager, tag)
    }

    enum class MoreOptions(
        @StringRes val titleResId: Int,
        @StringRes val descriptionResId: Int
    ) {
        SyncFromComputer(
            R.string.prodashboard_sync_from_pc_title,
            R.string.prodashboard_sync_from_pc_subtitle
        ),
        ResetDevices(
            R.string.prodashboard_reset_ccx_devices,
            R.string.prodashboard_reset_ccx_devices_description
        )
    }

    enum class AccessSystemOptions(
        @StringRes val titleResId: Int,
        @StringRes val descriptionResId: Int
    ) {
        AccessLocally(
            R.string.prodashboard_access_existing_system_local_title,
            R.string.prodashboard_access_existing_system_local_description,
        ),
        AccessUsingOTP(
            R.string.prodashboard_access_existing_system_remote_title,
            R.string.prodashboard_access_existing_system_remote_description,
        )
    }
}
