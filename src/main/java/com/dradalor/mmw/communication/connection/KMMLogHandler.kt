/*
 * Sends log calls from the shared backend to LutLog under one common tag, mapping each of the five
 * handled KMMLogLevel values to the matching LutLog method; any other level is logged as a warning
 * carrying the message.
 */
package com.dradalor.mmw.communication.connection

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.logger.KMMLogLevel
import com.dradalor.unifiedbackend.logger.LogAdapter

object KMMLogHandler : LogAdapter {

    override fun log(logLevel: KMMLogLevel, message: String) {
        when(logLevel){
            KMMLogLevel.Info -> LutLog.i(LOGGER_TAG,message)
            KMMLogLevel.Warning -> LutLog.w(LOGGER_TAG,message)
            KMMLogLevel.Error -> LutLog.e(LOGGER_TAG,message)
            KMMLogLevel.Verbose -> LutLog.v(LOGGER_TAG,message)
            KMMLogLevel.Debug -> LutLog.d(LOGGER_TAG,message)
            else -> LutLog.w(LOGGER_TAG,"Unknown LogLevel with message: $message")
        }
    }
}
