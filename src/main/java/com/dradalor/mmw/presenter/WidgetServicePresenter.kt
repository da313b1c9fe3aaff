package com.dradalor.mmw.presenter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.ThemeEnum
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.uicomponents.utils.ViewUtils

/**
 * Widget Service Presenter provides helper methods for building widget icons
 */
class WidgetServicePresenter constructor(private val appContext: Context) {

    /**
     * Create a layer drawable.
     * 1. Workspace icon placed in the middle of the layer drawable.
     * 2. Filled or outlined circle is placed on the workspace icon in the background.
     */
    private fun configureImageViewWithIconInCircle(favorite: IFavoritable, active: Boolean): Drawable {
        val widgetIcon = IconHelper.getDrawable(appContext, favorite.widgetIcon)
        ViewUtils.setDrawableActive(appContext, widgetIcon, active)

        val backgroundShape = ViewUtils.getCircleBackground(appContext, active)

        // Both helpers return color resource ids, which are resolved here. Active icons take the
        // accent color, and inactive icons take a theme-dependent grey.
        val iconColor =
            ContextCompat.getColor(appContext, if (active) getActiveIconColor() else getInactiveIconColor())
        ViewUtils.multiplyWithColor(backgroundShape, iconColor)

        // LayerDrawable draws layers in array order, so the circle sits underneath and the icon on
        // top. Swapping them would hide the icon behind the circle.
        return LayerDrawable(
            arrayOf(backgroundShape, widgetIcon)
        )
    }

    /**
     * Get widget icon active color
     */
    private fun getActiveIconColor(): Int {
        return ThemeResourceProvider.getAccentColor().color
    }

    /**
     * Get widget icon inactive color
     */
    private fun getInactiveIconColor(): Int {
        // Only BlackTheme gets the dark-background color. Every other theme falls back to the
        // light-background one.
        return if (ThemeResourceProvider.getTheme(appContext.resources) == ThemeEnum.BlackTheme) {
            R.color.inactive_icon_on_dark_background_color
        } else {
            R.color.inactive_icon_on_light_background_color
        }
    }

    /**
     * Get Bitmap from circular icon view
     */
    fun getStaticIconBitmap(favorite: IFavoritable): Bitmap {
        // The favorite's own active flag picks the filled, accent-tinted look or the inactive
        // look.
        val circularIconView = configureImageViewWithIconInCircle(favorite, favorite.isActive)
        return ViewUtils.convertDrawableToBitmap(circularIconView)
    }
}
