/*
 * Adapts the generic gesture listener to scene list items. When a view reports an action, the
 * SceneListItemModel stored in the view's tag is passed, together with the action, to the wrapped
 * ISceneActionListener.
 */
package com.dradalor.mmw.decorator

import android.view.View
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.SceneListItemModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.ISceneActionListener
import com.dradalor.uicomponents.gesture.ViewActionEnum
import com.dradalor.uicomponents.gesture.ViewActionListener

class SceneViewActionListener(val sceneActionListener: ISceneActionListener) : ViewActionListener {

    val actionListener: ISceneActionListener
        get() = sceneActionListener

    override fun onActionPerformed(view: View, actionEnum: ViewActionEnum) {
        val tagObj = view.tag
        // If a view's tag is anything else, including null, the action is only logged and the
        // wrapped listener is not called.
        if (tagObj is SceneListItemModel) {
            sceneActionListener.onActionPerformed(tagObj, actionEnum)
        } else {
            LutLog.e(this.LOGGER_TAG, "Unexpected tag value is received.")
        }
    }

}
