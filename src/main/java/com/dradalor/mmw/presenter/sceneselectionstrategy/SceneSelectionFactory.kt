/*
 * Picks the scene-selection presenter for a given mode, returning a new notification or widget
 * presenter on each call.
 */
package com.dradalor.mmw.presenter.sceneselectionstrategy

import android.content.Context

import com.dradalor.mmw.interfaces.viewpresentercontract.ISceneSelectionContract

import kotlin.jvm.JvmStatic

class SceneSelectionFactory private constructor() {


    enum class SceneSelectionEnum () {
        NOTIFICATION_SCENE_SELECTION,
        WIDGET_SCENE_SELECTION;

        companion object {
            /**
             * Returns null instead of throwing when the name matches no constant exactly, for
             * example a lower-case name.
             */
            fun safeValueOf(name: String): SceneSelectionEnum? {
                return try {
                    SceneSelectionEnum.valueOf(name)
                } catch (e: Exception) {
                    null
                }
            }
        }

    }

    companion object {
        @JvmStatic
        fun getSceneSelectionPresenter(appContext: Context, sceneSelectionEnum: SceneSelectionEnum): ISceneSelectionContract.Presenter = when (sceneSelectionEnum) {
            SceneSelectionEnum.NOTIFICATION_SCENE_SELECTION -> NotificationSceneSelectionPresenter(appContext)
            SceneSelectionEnum.WIDGET_SCENE_SELECTION -> WidgetSceneSelectionPresenter(appContext)
        }
    }
}
