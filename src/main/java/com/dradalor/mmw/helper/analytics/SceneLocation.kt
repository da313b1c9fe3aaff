/*
 * Three constants naming scene locations, with no fields or behavior.
 */
package com.dradalor.mmw.helper.analytics

enum class SceneLocation {
    SCENE_LIST,
    WIDGET,
    NOTIFICATION
}
