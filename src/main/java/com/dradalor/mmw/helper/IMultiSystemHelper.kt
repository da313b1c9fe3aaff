package com.dradalor.mmw.helper

import android.content.Context

import com.dradalor.model.interfaces.IConnectable
import com.dradalor.sharedutils.helper.Either

/**
 * Finds the known systems and reads their details. Results always come back through the listener
 * callbacks, not as return values. The one exception is getCachedSystems, which returns directly.
 */
interface IMultiSystemHelper {
    /**
     * Reads the details of [system] and reports them to [listener].
     */
    fun getSystemDetails(context: Context, system: IConnectable, listener: SystemDetailsListener)

    /**
     * @return Cached systems
     */
    fun getCachedSystems(): List<IConnectable>

    /**
     * Refreshes the known systems and reports the outcome to [listener].
     */
    fun refreshSystems(appContext: Context, listener: MultiSystemUpdateListener?)

    /**
     * Receives the details read for a system
     */
    interface SystemDetailsListener {
        /**
         * @param result either an integer error code or the system that was read
         */
        fun onResult(result: Either<Int, IConnectable>)
    }

    /**
     * Receives the outcome of a systems refresh
     */
    interface MultiSystemUpdateListener {
        /**
         * @param metadataEntities the systems that were found
         */
        fun onMultiSystemFound(metadataEntities: List<IConnectable>)

        /**
         * @param systemMetadataEntity the single system that was found
         */
        fun onSingleSystemFound(systemMetadataEntity: IConnectable)

        /**
         * No systems were found
         */
        fun onNoSystemFound()

        /**
         * Reading the systems failed
         */
        fun onSystemReadFailed(ex: Exception)
    }
}
