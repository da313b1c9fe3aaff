/*
 * Reports a gesture action on a scene list item; both arguments are non-null.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.mmw.adapter.viewmodel.SceneListItemModel
import com.dradalor.uicomponents.gesture.ViewActionEnum

interface ISceneActionListener {
    fun onActionPerformed(sceneListItemModel: SceneListItemModel, actionEnum: ViewActionEnum)
}
