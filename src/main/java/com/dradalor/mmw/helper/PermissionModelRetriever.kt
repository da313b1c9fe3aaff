/*
 * Chooses the permission for reading photos by Android API level and pairs it with a matching
 * localized message from AnalyticsConstants.getString. One method gives the rationale text, the
 * other the text for a denied request.
 */
package com.dradalor.mmw.helper

import android.Manifest
import android.os.Build

import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R

object PermissionModelRetriever {

    @JvmStatic
    fun getPermissionForPhotoAccess() : PhotoPermissionModel
    {
        // TIRAMISU is API 33; devices at that level or later ask for READ_MEDIA_IMAGES, and older
        // ones for READ_EXTERNAL_STORAGE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            PhotoPermissionModel(Manifest.permission.READ_MEDIA_IMAGES, AnalyticsConstants.getString(R.string.alert_message_rationale_photo_access_for_home_photo))
        }
        else
        {
            PhotoPermissionModel(Manifest.permission.READ_EXTERNAL_STORAGE, AnalyticsConstants.getString(R.string.alert_message_rationale_storage_access_for_home_photo))
        }
    }

    @JvmStatic
    fun getPermissionInstructionsForPhotoAccessDenied() : PhotoPermissionModel
    {
        // The API split matches the rationale method, so the same permission string comes back and
        // only the message differs.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            PhotoPermissionModel(Manifest.permission.READ_MEDIA_IMAGES, AnalyticsConstants.getString(R.string.alert_message_photo_access_denied_permission))
        }
        else
        {
            PhotoPermissionModel(Manifest.permission.READ_EXTERNAL_STORAGE, AnalyticsConstants.getString(R.string.alert_message_storage_access_denied_permission))
        }
    }
}
