/*
 * Reads the button groups of every device on a control station at the same time, on the IO
 * dispatcher, and then marks the station as synced and stores it.
 */
package com.dradalor.mmw.repositories

import android.content.Context
import com.dradalor.mmw.business.callables.ButtonGroupExpandedReadCallable
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.taskframework.callSuspending
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ButtonsRepo(private val appContext: Context, private val dispatcher: DispatcherProvider = DefaultDispatcherProvider) {
    suspend fun getButtonGroups(controlStation: ControlStation) {
        // coroutineScope returns only after every launched read finishes; if one throws, the
        // others are cancelled and the exception propagates, so needsSync is left unchanged.
        coroutineScope {
            controlStation.devices.map { device ->
                launch {
                    ButtonGroupExpandedReadCallable(appContext, device).callSuspending(dispatcher.IO)
                        ?: listOf<Any>()
                }
            }
        }
        // Update controlStation
        controlStation.needsSync = false
        controlStation.insert()
    }
}
