/*
 * Reports "Android" plus the SDK level, read at construction.
 */
package com.dradalor.unifiedbackend

import android.os.Build

class Platform constructor() {
	val platform: String = "Android ${Build.VERSION.SDK_INT}"
}
