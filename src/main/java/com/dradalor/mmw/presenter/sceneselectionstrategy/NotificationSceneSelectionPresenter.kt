/*
 * Lets the user choose which scenes appear in the scene notification, with at most five checked.
 * At construction it loads all user-facing scenes, sorts them and marks those already among the
 * notification favorites, then gives the rows to an adapter whose check callbacks go to
 * checkedStateChanged. Each accepted change is saved at once: every row's position and checked
 * state is written back to its scene and the notification is rebuilt.
 */
package com.dradalor.mmw.presenter.sceneselectionstrategy

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.SceneSelectionRecyclerAdapter
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.datastore.dao.model.BaseScene
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.IScene
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.mmw.interfaces.viewpresentercontract.ISceneSelectionContract
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

import java.util.Collections

class NotificationSceneSelectionPresenter(private val appContext: Context) : ISceneSelectionContract.Presenter{
    private var originalList = getSceneSelectionViewModels()
    @VisibleForTesting
    var view: ISceneSelectionContract.View? = null
    @VisibleForTesting
    var adapter: SceneSelectionRecyclerAdapter

    init {
        adapter = SceneSelectionRecyclerAdapter(
            originalList,
            OnItemCheckedChangeListenerForList { t, r, isChecked ->
                checkedStateChanged(isChecked, t, r.bindingAdapterPosition)
            }, widgetSelection = false
        )
    }

    override fun start(view: ISceneSelectionContract.View) {
        this.view = view
        view?.setAdapter(adapter)
    }

    override fun resume(view: ISceneSelectionContract.View) {
        this.view = view
    }

    @VisibleForTesting
    fun checkedStateChanged(
        checkedState: Boolean,
        commonCheckableViewModel: CommonCheckableViewModel<IScene>,
        rowPosition: Int
    ) {
        // Only checking is limited: with five already selected, checking a sixth is refused, the
        // row is redrawn to undo the tick and an alert is shown, while unchecking always passes.
        if (checkedState && adapter.getSelection().size >= MAX_SELECTABLE_SCENE) {
            adapter.notifyItemChanged(rowPosition)
            view?.showAlertDialog(R.string.notification_max_limit_reached)
            return
        }
        // The model is updated before save so that save persists the new state.
        commonCheckableViewModel.isChecked = checkedState
        save()
        // Update the list view now.
        adapter.notifyItemChanged(rowPosition)
    }

    @VisibleForTesting
    fun getSceneSelectionViewModels(): List<CommonCheckableViewModel<IScene>> {
        val list = BaseScene.loadAllUserFacingScenes()
        Collections.sort(list, BaseScene.sNotificationComparator)
        val favorites = BaseScene.loadNotificationFavorites()
        return list.map {
            CommonCheckableViewModel<IScene>().apply {
                isChecked = favorites.contains(it)
                data = it
            }
        }.toMutableList()
    }

    override fun save() {
        LoggingManager.i(LOGGER_TAG, "Update notification")
        val list = adapter.getData()
        list?.run {
            // Adapter position becomes the sort order, so the third row gets 2, and every row is
            // written whether checked or not.
            for ((index, item) in this.withIndex()) {
                val scene = item.data as IScene
                scene.notificationSortOrder = index.toLong()
                scene.showInNotification = item.isChecked
                scene.insert()
            }
        }
        // The notification is rebuilt once, after all scenes are written.
        AppNotificationManager.showSceneNotification(appContext)
    }

    override fun stop() {
        this.view = null
    }

    companion object {
         private const val MAX_SELECTABLE_SCENE = 5
    }
}
