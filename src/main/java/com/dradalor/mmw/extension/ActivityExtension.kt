/*
 * Returns the package's launch intent, or Utils.getPlayStoreIntent when the package manager has
 * none.
 */
package com.dradalor.mmw.extension

import android.app.Activity
import android.content.Intent

import com.dradalor.mmw.common.utils.Utils

fun Activity.getIntentForExternalApp(packageName: String): Intent =
    packageManager.getLaunchIntentForPackage(packageName)
        ?: Utils.getPlayStoreIntent(applicationContext, packageName)
