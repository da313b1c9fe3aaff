package com.dradalor.mmw.strategy.sceneimage

import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.datastore.dao.model.BaseDO
import com.dradalor.mmw.extension.LOGGER_TAG

/**
 * Factory to get strategy for scene tile image.
 */
class SceneImageStrategyFactory {

    /**
     * Loads the virtual button or, failing that, the button for the given href.
     */
    @VisibleForTesting
    fun getEntity(sceneHref: String): BaseDO? {
        // The virtual button lookup runs first, so an href that matches both types resolves to the
        // VirtualButton.
        return (VirtualButton.load(sceneHref) ?: Button.load(sceneHref))
    }

    /**
     * Returns strategy class for scene tile image based on strategy class type.
     */
    fun getStrategy(sceneHref: String): ISceneImageStrategy {
        val entity = getEntity(sceneHref)
        // A null entity, meaning nothing was found for the href, also lands in else. It is logged
        // and gets the throwing no-op strategy.
        return when (entity) {
            is Button -> ButtonSceneImageStrategy(entity)
            is VirtualButton -> VirtualButtonSceneImageStrategy(entity)
            else -> {
                LutLog.e(LOGGER_TAG, "Entity type is not supported by the SceneImageViewModelFactory")
                NoOpSceneImageStrategy()
            }
        }
    }
}
