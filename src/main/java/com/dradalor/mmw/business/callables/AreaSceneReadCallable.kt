/*
 * Reads the area scenes of one area href with a blocking request. An AreaSceneCacheCleaner built
 * from the same href is passed along with the request. A null result becomes an empty list.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.AreaSceneRequestCreator
import com.dradalor.mmw.business.cachecleaner.AreaSceneCacheCleaner
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.AreaScene
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.IOException
import java.util.concurrent.ExecutionException

class AreaSceneReadCallable(
        private val context: Context,
        private val associatedAreaHref: String
) : TimedCallable<List<AreaScene>> {

    override fun getTimeout() = 10000

    @Throws(IOException::class, InterruptedException::class, ExecutionException::class, RequestResponseProcessingException::class, LeapExceptionModel::class)
    override fun call(): List<AreaScene> {
        val areaSummaryReadRequest = AreaSceneRequestCreator.getReadRequest(associatedAreaHref)
        val commandResultMapper = AreaSceneCacheCleaner(associatedAreaHref)
        val result = CommunicationManager.getInstance().sendCommandBlocking(context, areaSummaryReadRequest, commandResultMapper)
        return if (result != null) {
            // Every element must be an AreaScene, otherwise require throws
            // IllegalArgumentException. An empty list passes and is returned as empty. Because of
            // this check, the filter that follows drops nothing and only narrows the element type.
            require(result.isEmpty() || result.all { it is AreaScene })
            result.filterIsInstance<AreaScene>()
        } else listOf()
    }

    /**
     * Parameters passed here are ignored; the area href comes only from the constructor.
     */
    override fun setParams(params: MutableList<Any>?) {
    }
}
