package com.dradalor.mmw.business.callables

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.IOException
import java.util.concurrent.ExecutionException

/**
 * Unaddress device using different parameters as its passed.
 *
 * @property context The context object used for sending
 * @property addressedDeviceHref The HREF to be un-addressed.
 * @property deviceOffline
 */
class UnaddressDeviceCallable(
    private val context: Context,
    private val addressedDeviceHref: String,
    private val deviceOffline: Boolean,
): TimedCallable<Any?>{

    /**
     * Un-address device
     *
     * @return CommunicationManager.sendCommandBlocking() return type
     */
    @Throws(
        RequestResponseProcessingException::class,
        LeapExceptionModel::class,
        IOException::class,
        InterruptedException::class,
        ExecutionException::class
    )
    /**
     * The result of sendCommandBlocking is passed through unchanged, and its failures surface as
     * the declared exceptions.
     */
    override fun call() = DeviceRequestCreator
            .getUnaddressDeviceCreateRequest(addressedDeviceHref, deviceOffline)
            .run {
                CommunicationManager.getInstance().sendCommandBlocking(context, this)
            }

    override fun setParams(params: MutableList<Any>?) {}

    /**
     * This is 113000 ms, about 113 seconds, far longer than the 10000 used by the status
     * callables.
     */
    override fun getTimeout() = UNADDRESS_DEVICE_TIMEOUT

    /**
     * Timeout for un-addressing a device.
     *
     */
    companion object {
        @VisibleForTesting
        const val UNADDRESS_DEVICE_TIMEOUT = 113000
    }
}
