/*
 * Binder that exposes the IAdhocConnectionService instance to whoever binds to it.
 */
package com.dradalor.mmw.service

import android.os.IBinder

interface IAdhocConnectionBinder : IBinder {
    val service: IAdhocConnectionService
}
