/*
 * Shows every user-facing scene as a checkable row and saves each change right away as widget
 * favorite data. The presenter builds its row list when it is constructed: it sorts the scenes
 * with the widget comparator and checks the rows whose scene is in the list from
 * Favorite.loadWidgetFavoriteVirtualButtons. The same list backs the adapter, which start hands to
 * the view. Each toggle updates the row, redraws it and then writes every row again, before one
 * widget update is sent.
 */
package com.dradalor.mmw.presenter.sceneselectionstrategy

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.SceneSelectionRecyclerAdapter
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.datastore.dao.generated.Favorite
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.datastore.dao.model.BaseScene
import com.dradalor.mmw.decorator.FavoriteVirtualButton
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.interfaces.IScene
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.mmw.interfaces.viewpresentercontract.ISceneSelectionContract
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.repositories.FavoriteWidgetRepo
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

import java.util.Collections

class WidgetSceneSelectionPresenter(private val appContext: Context) : ISceneSelectionContract.Presenter {

    /**
     * Built during construction, so the scene and favorite loads run as soon as the presenter is
     * created, before start or resume.
     */
    private var originalList: MutableList<CommonCheckableViewModel<IScene>> = getSceneSelectionViewModels()
    @VisibleForTesting
    val adapter = SceneSelectionRecyclerAdapter(originalList, OnItemCheckedChangeListenerForList { item, holder, checkedState ->
        checkedStateChanged(checkedState, item, holder.bindingAdapterPosition)
    }, true)
    private var view: ISceneSelectionContract.View? = null

    override fun resume(v: ISceneSelectionContract.View) {
        view = v
    }

    private fun checkedStateChanged(
        checkedState: Boolean,
        commonCheckableViewModel: CommonCheckableViewModel<IScene>,
        rowPosition: Int,
    ) {
        commonCheckableViewModel.isChecked = checkedState
        // The row is redrawn before the save, so the check mark shows the new state even while the
        // rows are being written.
        adapter.notifyItemChanged(rowPosition)
        save()
    }

    override fun save() {
        LoggingManager.i(LOGGER_TAG, "Saving Widget Updates")
        // Read once before the loop, so every row newly shown in one save gets the same order;
        // with 5 stored favoritables, two rows checked at once both get 5.
        val totalNbOfFavorites = FavoriteWidgetRepo(appContext).getFavoritableList().size.toLong()
        adapter.data?.forEach { v ->
            var fv: IFavoritable? = v.data

            // Virtual buttons are wrapped so they can be stored as favorites
            if (fv is VirtualButton) {
                // The wrapper, not the raw button, has its flag and order set and is inserted.
                fv = FavoriteVirtualButton(fv)
            }

            fv!!.showInWidget = v.isChecked
            updateWidgetSortOrder(fv, totalNbOfFavorites)
            // Insert comes after the sort order is set, so the stored row carries both the flag
            // and the order.
            fv.insert()
        }
        LutLog.i(LOGGER_TAG, "Sending broadcast to update widget")
        // Sent once, after all rows are written, so the widget reloads a complete set.
        AppNotificationManager.updateWidget(appContext,false)
    }

    /**
     * A shown favorite keeps its order unless the order is null or Long.MAX_VALUE, in which case
     * it gets the total. An order of 3 stays 3, and an order of Long.MAX_VALUE with a total of 7
     * becomes 7. A hidden favorite always has its order cleared to null.
     */
    private fun updateWidgetSortOrder(favorite: IFavoritable, totalNbOfFavorites: Long) {
        favorite.widgetSortOrder = if (favorite.showInWidget) {
            if (favorite.widgetSortOrder == null || favorite.widgetSortOrder == Long.MAX_VALUE) {
                totalNbOfFavorites
            } else {
                favorite.widgetSortOrder
            }
        } else {
            null
        }
    }

    @VisibleForTesting
    fun getSceneSelectionViewModels(): MutableList<CommonCheckableViewModel<IScene>> {
        val scenes: List<IScene> = BaseScene.loadAllUserFacingScenes().apply {
            Collections.sort(this, BaseScene.sWidgetComparator)
        }
        val showInWidgetScenes: List<IScene> = Favorite.loadWidgetFavoriteVirtualButtons()
        return scenes.map { scene ->
            CommonCheckableViewModel<IScene>().apply {
                // The check relies on equals between the loaded scene and the favorite entries.
                isChecked = showInWidgetScenes.contains(scene)
                data = scene
            }
        }.toMutableList()
    }

    override fun start(v: ISceneSelectionContract.View) {
        view = v
        v.setAdapter(adapter)
    }

    /**
     * The view reference is dropped here and set again by start or resume.
     */
    override fun stop() {
        view = null
    }
}
