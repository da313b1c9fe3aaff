/*
 * Builds the scenes screen state: the scene list mirrored from SceneListRepo, and a single-item
 * add-scene list whose title comes from the project's favorites strategy and whose enabled state
 * follows scene sync. Gestures pass from ViewActionDetector through SceneViewActionListener and
 * SceneAnalyticsLogger to mSceneActionListener, which sends a button action request and may
 * refresh the widget. Instances come from the nested factory, which supplies a default repo.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.decorator.SceneAnalyticsLogger
import com.dradalor.mmw.decorator.SceneViewActionListener
import com.dradalor.mmw.interfaces.ISceneActionListener
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.repositories.SceneListRepo
import com.dradalor.mmw.strategy.favorites.FavoritesStrategyFactory
import com.dradalor.uicomponents.gesture.ViewActionDetector
import com.dradalor.uicomponents.gesture.ViewActionEnum

class ScenesScreenViewModel(
    application: Application,
    private val sceneListRepo: SceneListRepo,
    private val sceneRequestHandler: RequestHandler = RequestHandler(),
) : AndroidViewModel(application) {
    /**
     * Holds one AddSceneItemModel, rebuilt on each scene list emission.
     */
    private val _addSceneList = MutableLiveData<List<AddSceneItemModel>>()
    /**
     * A mediator, so each repo emission can first rebuild the add-scene list before it is passed
     * on to the UI.
     */
    private val sceneListItemModels = MediatorLiveData<List<SceneListItemModel>>()

    /**
     * Always builds a ScenesScreenViewModel whatever modelClass asks for, hence the unchecked
     * cast.
     */
    class ScenesScreenViewModelFactory(
        private val application: Application,
        private val sceneListRepo: SceneListRepo = SceneListRepo()
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ScenesScreenViewModel(application, sceneListRepo) as T
        }
    }

    init {
        // MediatorLiveData listens to its source only while it has active observers, so these
        // rebuilds happen only while sceneList is observed.
        sceneListItemModels.addSource(sceneListRepo.sceneList) {
            // Rebuild the AddScene list whenever the scene list changes.
            createAddSceneList(it.isEmpty())

            sceneListItemModels.value = it
        }
    }

    private val mSceneActionListener = object : ISceneActionListener {
        override fun onActionPerformed(
            sceneListItemModel: SceneListItemModel,
            actionEnum: ViewActionEnum
        ) {
            // Items without data or href are ignored; the widget is refreshed only for scenes
            // marked showInWidget.
            sceneListItemModel.data?.href?.let { href ->
                sceneRequestHandler.requestButtonAction(href, actionEnum)
                if (sceneListItemModel.data?.showInWidget == true) {
                    AppNotificationManager.updateWidget(
                        getApplication<Application>().applicationContext,
                        false
                    )
                }
            }
        }
    }

    /**
     * Each call makes a new logger and builder around the shared listener and registers single
     * tap, double tap, hold and hold-released.
     */
    fun getActionBuilder(): ViewActionDetector.ViewActionBuilder {
        val analyticsLogger = SceneAnalyticsLogger(
            getApplication<Application>().applicationContext,
            mSceneActionListener
        )
        val builder = ViewActionDetector.ViewActionBuilder(SceneViewActionListener(analyticsLogger))
        builder.addSingleTap().addDoubleTap().addHold().addHoldReleased()
        return builder
    }

    private fun createAddSceneList(isSceneListEmpty: Boolean) {
        // With no project loaded nothing is posted, so the earlier add-scene list stays.
        Project.load()?.let { project ->
            val strategy = FavoritesStrategyFactory.getStrategy(project)
            val title = getApplication<Application>().applicationContext.getString(strategy.getResAddSceneTitle())
            val enabledState = getAddSceneButtonState()
            val addSceneItemModel =
                AddSceneItemModel(title, enabledState, isSceneListEmpty)
            val addSceneItemModelList = arrayListOf(addSceneItemModel)
            _addSceneList.postValue(addSceneItemModelList)
        }
    }

    /**
     * Returns Enabled once the scene sync has completed or failed, Disabled otherwise.
     */
    @VisibleForTesting
    internal fun getAddSceneButtonState(): EnableStateEnum {
        return if (DefaultSyncActivityHelper.getInstance()
                .hasSyncCompletedOrFailed(SyncStateEnum.SceneSync)
        ) EnableStateEnum.Enabled else EnableStateEnum.Disabled
    }

    /**
     * Changes the existing item in place without setting a new list, so LiveData observers get no
     * callback; before the first list exists this does nothing.
     */
    fun updateAddSceneButtonState() {
        _addSceneList.value?.get(0)?.let {
            it.enabledState = getAddSceneButtonState()
        }
    }

    /**
     * The refreshed list arrives through the repo's sceneList, which feeds the mediator source
     * above.
     */
    fun updateSceneList() {
        sceneListRepo.updateSceneList(getApplication<Application>().applicationContext)
    }

    val sceneActionListener: ISceneActionListener get() = mSceneActionListener
    val sceneList: LiveData<List<SceneListItemModel>> get() = sceneListItemModels
    val addSceneList: LiveData<List<AddSceneItemModel>> get() = _addSceneList
}
