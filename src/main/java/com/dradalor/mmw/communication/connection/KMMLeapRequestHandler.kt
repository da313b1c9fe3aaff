/*
 * Bridges LEAP traffic in both directions: outgoing request strings go to the CommunicationManager
 * singleton, and each received response goes to the shared IO manager's native LEAP communication
 * manager.
 */
package com.dradalor.mmw.communication.connection

import android.content.Context
import com.dradalor.leap.common.LeapAdapter
import com.dradalor.mmw.business.response.processor.IResponseConsumer
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.unifiedbackend.io.SharedIOManager

object KMMLeapRequestHandler:LeapAdapter,IResponseConsumer{

    override fun consumeResponse(context: Context, response: String) {
        SharedIOManager.getInstance().nativeLeapCommunicationManager.onResponseReceived(response)
    }

    override fun sendRequest(request: String) {
        CommunicationManager.getInstance().sendRequest(request)
    }
}
