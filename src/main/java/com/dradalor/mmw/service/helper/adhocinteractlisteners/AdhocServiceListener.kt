/*
 * Base for listeners that bind to the adhoc connection service, picking the V2 or the original
 * service by a feature flag. Once the binder arrives, it stores the service and hands itself over
 * as the connection client, so subclasses get the OnAdhocServiceInteractListener callbacks.
 * Subclasses call unbind when their work ends, which detaches the listener, unbinds and then stops
 * the starting service.
 */
package com.dradalor.mmw.service.helper.adhocinteractlisteners

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.interfaces.OnAdhocServiceInteractListener
import com.dradalor.mmw.service.AdhocConnectionService
import com.dradalor.mmw.service.AdhocConnectionServiceV2
import com.dradalor.mmw.service.IAdhocConnectionBinder
import com.dradalor.mmw.service.IAdhocConnectionService

abstract class AdhocServiceListener(private var context: Context, private var startingService: IAdhocServiceListener) : OnAdhocServiceInteractListener {

    companion object {
        private val TAG = AdhocServiceListener::class.java.simpleName
    }

    /**
     * Null until onServiceConnected runs; onServiceDisconnected does not clear it.
     */
    var adhocConnectionService: IAdhocConnectionService? = null

    val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            LutLog.i(TAG, "onServiceConnected")
            // The binder must implement IAdhocConnectionBinder, otherwise this cast throws
            // ClassCastException.
            adhocConnectionService = (service as IAdhocConnectionBinder).service
            adhocConnectionService?.connectToClient(this@AdhocServiceListener)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            LutLog.i(TAG, "onServiceDisconnected")
        }
    }

    open fun bind() {
        val intent = if (FeatureEngine.newAdhocService().isEnabled) {
            Intent(context, AdhocConnectionServiceV2::class.java)
        } else {
            Intent(context, AdhocConnectionService::class.java)
        }
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected is called back later,
        // not inside this call.
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    open fun unbind() {
        adhocConnectionService?.removeOnAdhocConnectionListener(this)
        try {
            // unbindService throws IllegalArgumentException if this connection is not bound, e.g.
            // on a second unbind; catching it lets stopService still run.
            context.unbindService(mServiceConnection)
        } catch (e: IllegalArgumentException) {
            LutLog.e(TAG, "Exception unbinding service - could be because it is called for a second time - $e")
        }
        startingService.stopService()
    }
}
