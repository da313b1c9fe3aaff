/*
 * Maps a favorite type or a lazy-area strategy kind to a new helper, one instance per call. The
 * two switches pair up the same four helpers, so DEVICE and DeviceFavorite both yield
 * FavoriteDeviceHelper, whose getLazyAreaStrategyEnum returns DeviceFavorite.
 */
package com.dradalor.mmw.helper.favorite;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.enums.FavoriteTypeEnum;
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum;

public final class FavoriteHelperFactory {

    public static BaseFavoriteHelper  getHelper(@NonNull FavoriteTypeEnum favoriteTypeEnum) {
        switch (favoriteTypeEnum) {
            case DEVICE: return new FavoriteDeviceHelper();
            case APP_SCENE: return new FavoriteHomeScreenSceneHelper();
            case WIDGET_SCENE: return new FavoriteWidgetSceneHelper();
            case WIDGET_ZONE: return new FavoriteWidgetZoneHelper();
            // Any constant not listed above throws IllegalArgumentException instead of returning
            // null.
            default:
                throw new IllegalArgumentException("Favorite type is unsupported");
        }
    }

    public static BaseFavoriteHelper getHelper(@NonNull LazyAreaStrategyEnum lazyAreaStrategyEnum){
        switch (lazyAreaStrategyEnum){
            case DeviceFavorite: return new FavoriteDeviceHelper();
            case SceneFavorite: return new FavoriteHomeScreenSceneHelper();
            case WidgetSceneFavorite: return new FavoriteWidgetSceneHelper();
            case WidgetZoneFavorite: return new FavoriteWidgetZoneHelper();
            default:
                throw new IllegalArgumentException("Lazy Area Strategy type is unsupported");
        }
    }


    /**
     * Private so the class cannot be instantiated; callers use the static getHelper methods.
     */
    private FavoriteHelperFactory() {
    }
}
