/*
 * Publishes the favourite-scene list as LiveData and keeps each scene's LED state in step with an
 * LED view model. updateSceneList reads the current scenes from the favourites strategy. For each
 * FavoriteButton scene it reuses its LedViewModel or creates and subscribes a new one, and it
 * disposes entries for scenes that are gone. LED updates replace the affected item with a copy
 * inside a fresh list, so observers always get a new list instance. mUpdatedList mirrors the last
 * published list, and ledUpdateReceived looks scenes up in it.
 */
package com.dradalor.mmw.repositories

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dradalor.mmw.adapter.viewmodel.SceneListItemModel
import com.dradalor.mmw.adapter.viewmodel.keypad.LedViewModel
import com.dradalor.mmw.common.enums.LedStateEnum
import com.dradalor.mmw.common.helper.keypad.LedHelper
import com.dradalor.mmw.datastore.dao.generated.Led
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.strategy.favorites.FavoritesStrategyFactory
import com.dradalor.mmw.strategy.favorites.IFavoritesStrategy
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

/**
 * The default strategy needs a loaded Project, and the !! throws if none exists.
 */
class SceneListRepo(
    private val favoriteStrategy: IFavoritesStrategy = FavoritesStrategyFactory.getStrategy(
        Project.load()!!,
    ),
) {
    private val _sceneList = MutableLiveData<List<SceneListItemModel>>()
    val sceneList: LiveData<List<SceneListItemModel>> get() = _sceneList

    var mUpdatedList: MutableList<SceneListItemModel> = ArrayList()

    @VisibleForTesting
    val mLedViewModelMap: MutableMap<SceneListItemModel, LedViewModel?> = mutableMapOf()

    fun setSceneLedStateSubscription(
        sceneListItemModel: SceneListItemModel,
        ledViewModel: LedViewModel?,
    ) {
        ledViewModel?.addSubscriber(
            WeakReference(
                Consumer<Led> { led ->
                    ledUpdateReceived(
                        led,
                        sceneListItemModel,
                        ledViewModel,
                    )
                },
            ),
        )
    }

    fun ledUpdateReceived(
        led: Led,
        sceneListItemModel: SceneListItemModel,
        ledViewModel: LedViewModel?,
    ) {
        // A null LED state counts as Unknown, and nothing is published unless the state differs
        // from the view model's current one.
        val ledStateEnum = led.state ?: LedStateEnum.Unknown
        if (ledStateEnum != ledViewModel?.ledStateEnum) {
            ledViewModel?.ledStateEnum = ledStateEnum
            // The scene is located by equality in the last published list, and that list must
            // contain it.
            val index = mUpdatedList.indexOf(sceneListItemModel)
            val updatedModel = mUpdatedList[index].copy(ledStateEnum = ledStateEnum)
            val updatedList = ArrayList<SceneListItemModel>()
            // A new list is built rather than edited in place, so LiveData observers see a changed
            // reference; setting value this way must happen on the main thread.
            updatedList.addAll(mUpdatedList.toList())
            updatedList[index] = updatedModel
            _sceneList.value = updatedList
            mUpdatedList = updatedList
        }
    }

    fun updateSceneList(
        context: Context,
    ) {
        val sceneModelList = favoriteStrategy.getSceneList(context)
        var sceneCount = 0
        sceneModelList.forEach {
            val dataObj = it.data
            if (dataObj is FavoriteButton) {
                // For a known scene, the stored view model's state is copied onto the freshly
                // fetched model, or Unknown if that view model is null.
                if (mLedViewModelMap.containsKey(key = it)) {
                    val ledViewModelStateEnum = (mLedViewModelMap[it])?.ledStateEnum
                        ?: LedStateEnum.Unknown
                    it.ledStateEnum = ledViewModelStateEnum
                } else {
                    val ledViewModel = LedHelper.getLedViewModel(dataObj.button)
                    setSceneLedStateSubscription(
                        sceneListItemModel = it,
                        ledViewModel = ledViewModel,
                    )
                    val ledViewModelStateEnum = ledViewModel?.ledStateEnum
                        ?: LedStateEnum.Unknown
                    it.ledStateEnum = ledViewModelStateEnum
                    mLedViewModelMap[it] = ledViewModel
                }
                // Only FavoriteButton scenes are counted, which matches what the map can hold.
                sceneCount++
            }
        }
        // Cleanup runs only when the map has more keys than this pass counted; for example, 5 keys
        // and 4 current scenes leave one stale key, which is disposed and removed.
        if (mLedViewModelMap.keys.size > sceneCount) {
            // subtract builds a separate set, so removing map entries inside the loop does not
            // change the collection being iterated.
            for (scene in mLedViewModelMap.keys subtract sceneModelList) {
                if (scene.data is FavoriteButton) {
                    mLedViewModelMap[scene]?.dispose()
                }
                mLedViewModelMap.remove(key = scene)
            }
        }
        // Resets the mirror list that later LED updates index into.
        mUpdatedList = sceneModelList.toMutableList()
        _sceneList.value = sceneModelList
    }
}
