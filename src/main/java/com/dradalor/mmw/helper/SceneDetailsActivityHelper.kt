/*
 * Returns the name of a scene given as an Event or a VirtualButton; any other object, or null,
 * yields null.
 */
package com.dradalor.mmw.helper

import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.VirtualButton

class SceneDetailsActivityHelper {
    companion object {
        fun getSceneName(scene: Any?): String? {
            if (scene is Event) {
                return scene.name
            } else if (scene is VirtualButton) {
                return scene.name
            }
            return null
        }
    }
}
