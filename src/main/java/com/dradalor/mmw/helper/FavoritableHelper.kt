package com.dradalor.mmw.helper

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.decorator.FavoriteZone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.IFavoritable

/**
 * Helper class that provides utility methods for working with [IFavoritable] objects.
 */
object FavoritableHelper {
    /**
     * Returns the name of the given IFavoritable object.
     * If the object is a SystemAway instance, returns the secure away title string resource instead of the object's name.
     * If the object is null, logs an error and returns a fallback string resource.
     *
     * @param context  The context used to retrieve string resources.
     * @param favorite The favorite object whose name is to be obtained.
     * @return The name of the given IFavoritable object.
     */
    @JvmStatic
    fun getFavoritableName(context: Context, favorite: IFavoritable?): String {
        if (favorite == null) {
            LutLog.e(LOGGER_TAG, "Favoritable is null, Could not retrieve its name")
            // A null favorite gets a fallback string rather than an exception.
            return context.getString(R.string.alert_message_sonos_setup_favorite)
        }
        // A SystemAway always shows the localized title and ignores its own name.
        return when (favorite) {
            is SystemAway -> context.getString(R.string.secure_away_title)
            else -> "${favorite.name}"
        }
    }

    /**
     * Retrieves the name of the given [IFavoritable] object with the area name if possible.
     *
     * If the given object is a [SystemAway], the method returns the string value of the resource "R.string.secure_away_title".
     * If the given object is null, logs an error and returns a fallback string resource.
     *
     * @param context The context used to retrieve string resources.
     * @param favorite The [IFavoritable] object to get the name from.
     * @return The name of the given [IFavoritable] object.
     */
    @JvmStatic
    fun getFavoritableNameWithAreaName(context: Context, favorite: IFavoritable?): String {
        if (favorite == null) {
            LutLog.e(LOGGER_TAG, "Favoritable is null, Could not retrieve its name")
            // A null favorite gets the same fallback as getFavoritableName.
            return context.getString(R.string.alert_message_sonos_setup_favorite)
        }
        // SystemAway is checked first, so it never gets an area suffix.
        return when (favorite) {
            is SystemAway -> context.getString(R.string.secure_away_title)
            is FavoriteZone -> "${favorite.name} (${favorite.zone.areaName})"
            else -> "${favorite.name}"
        }
    }
}
