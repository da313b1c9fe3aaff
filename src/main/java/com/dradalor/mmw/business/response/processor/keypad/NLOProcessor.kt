/*
 * Turns NaturalLightOptimization JSON from responses into stored NLO records and applies status
 * changes to them. The definition paths parse each node into a LeapNLOModel, convert it with
 * LeapToDao, insert it and return the stored objects. The status paths parse LeapNLOStatusModel
 * nodes, load the matching NLO by href, set its enabled state, update it and post events on the
 * default EventBus. The hydraNLOByArea feature flag decides whether the NLO itself is posted. The
 * NLO_UPDATE notification is posted for every status that matched a stored record. IOExceptions
 * are rethrown as RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapmodel.LeapNLOModel
import com.dradalor.leaplib.leapmodel.LeapNLOStatusModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.common.enums.UINotificationEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.model.BaseDO
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.parser.ParserFactory
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class NLOProcessor : IResponseProcessor {

    override fun parseDefinitionAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String
    ): BaseDO {
        return try {
            // A missing key makes the !! throw a NullPointerException, which the IOException
            // handler does not wrap.
            val nloNode = jsonNode.get("NaturalLightOptimization")!!

            parseAndInsertNLO(nloNode).also {
                LutLog.i(LOGGER_TAG, "Single NLO definition Read Completed")
            }
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    private fun parseAndInsertNLO(nloNode: JsonNode): NLO {
        return try {
            val nloModel =
                ParserFactory.getJsonParser().parse(nloNode, LeapNLOModel::class.java) as LeapNLOModel
            // The insert happens before the return, so the caller receives a record that is
            // already written to the store.
            LeapToDao.from(nloModel).also { it.insert() }
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    private fun parseAndUpdateNLO(nloStatusNode: JsonNode, isNLOByAreaEnabled: Boolean) {
        val nloStatusModel = ParserFactory.getJsonParser()
            .parse(nloStatusNode, LeapNLOStatusModel::class.java) as LeapNLOStatusModel
        // A status whose href matches no stored NLO is skipped with no write and no events.
        val nlo = NLO.load(nloStatusModel.naturalLightOptimization.href)
        // The record is updated before either event is posted.
        if (nlo != null) {
            nlo.enabledState = EnableStateEnum.safeValueOf(nloStatusModel.enabledState)
            nlo.update()
            // With area-based NLO enabled, the NLO object is not posted and only the generic
            // notification below goes out.
            if (!isNLOByAreaEnabled) {
                EventBus.getDefault().post(nlo)
            }
            EventBus.getDefault().post(UINotificationEnum.NLO_UPDATE)
        }
    }

    override fun parseMultipleDefinitionAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String
    ): List<NLO> {
        val nLOArrayNode = jsonNode.get("NaturalLightOptimizations")
        // The list is sized from the array up front. A missing key leaves nLOArrayNode null, so
        // size() throws a NullPointerException. Each element is inserted as it is read, so a
        // failure midway leaves the earlier ones stored.
        return ArrayList<NLO>(nLOArrayNode.size()).also { nloList ->
            for (nloNode in nLOArrayNode) {
                nloList.add(parseAndInsertNLO(nloNode))
            }

            LutLog.i(LOGGER_TAG, "Multiple NLOs definitions Read Completed")
        }
    }

    override fun parseMultipleStatusAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String
    ) {
        try {
            val nloStatusArrayNode = jsonNode.get("NaturalLightOptimizationStatuses")
            // The flag is read once per batch, so every status in the batch is handled with the
            // same setting.
            val isNLOByAreaEnabled = FeatureEngine.hydraNLOByArea().isEnabled
            // A response without the statuses array does nothing.
            if (nloStatusArrayNode != null) {
                for (nloStatusNode in nloStatusArrayNode) {
                    parseAndUpdateNLO(nloStatusNode, isNLOByAreaEnabled)
                }
            }
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    override fun parseStatusAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String
    ) {
        try {
            val nloStatusNode = jsonNode.get("NaturalLightOptimizationStatus")
            parseAndUpdateNLO(nloStatusNode, FeatureEngine.hydraNLOByArea().isEnabled)
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }
}
