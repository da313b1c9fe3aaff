package com.dradalor.mmw.common.utils

import android.app.PendingIntent
import android.os.Build

/**
 * Appends [PendingIntent.FLAG_IMMUTABLE] flag to [PendingIntent] creation.
 */
fun appendImmutablity(flag: Int): Int {
    // Other bits in flag are kept, and no API level check is made here.
    return flag or PendingIntent.FLAG_IMMUTABLE
}

/**
 * Appends [PendingIntent.FLAG_MUTABLE] flag to [PendingIntent] creation
 * only on API 31+
 */
fun appendMutability(flag: Int): Int {
    // FLAG_MUTABLE exists from API 31. Below that, the flag is returned unchanged.
    return if (Build.VERSION.SDK_INT >= 31) {
        flag or PendingIntent.FLAG_MUTABLE
    } else {
        flag
    }
}
