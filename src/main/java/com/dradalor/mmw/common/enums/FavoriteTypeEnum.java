/*
 * Kinds of favorite: a device, an app scene, or a widget scene or zone.
 */
package com.dradalor.mmw.common.enums;

public enum FavoriteTypeEnum {
    DEVICE,
    APP_SCENE,
    WIDGET_SCENE,
    WIDGET_ZONE;

    FavoriteTypeEnum() {
    }
}
