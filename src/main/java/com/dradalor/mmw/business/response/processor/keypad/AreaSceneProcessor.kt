/*
 * Parses area scene responses, stores each scene and makes sure its preset exists. Both definition
 * methods locate the "AreaScene" or "AreaScenes" member and fail with IllegalArgumentException if
 * it or the body is absent. They send each node through parseSingleAreaSceneDefinition, which
 * parses an AreaSceneModel, converts and inserts it. It then creates a Preset row for the scene's
 * preset href when none can be loaded. An IOException from parsing is rethrown as
 * RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.AreaSceneModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.AreaScene
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

class AreaSceneProcessor : IResponseProcessor {
    override fun parseDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): AreaScene {
        requireNotNull(jsonNode) { "No valid body found to the response" }
        val nodeName = "AreaScene"
        val areaSceneNode = jsonNode[nodeName]
        requireNotNull(areaSceneNode) { CommonUtils.concat(nodeName, " node not found in the response.") as String }
        return parseSingleAreaSceneDefinition(areaSceneNode)
    }

    private fun parseSingleAreaSceneDefinition(areaSceneNode: JsonNode): AreaScene {
        return try {
            val areaSceneModel = ParserFactory.getJsonParser().parse(
                areaSceneNode, AreaSceneModel::class.java
            ) as AreaSceneModel
            val areaSceneDao: AreaScene = LeapToDao.from(areaSceneModel)
            areaSceneDao.insert()
            // Loading the preset by href first avoids inserting a second Preset for an href
            // already stored. A scene that points at a known preset adds nothing, and only a new
            // href gets a fresh Preset that is inserted and refreshed.
            if (Preset.load(areaSceneDao.presetHref) == null) {
                val preset = Preset(areaSceneDao.presetHref)
                preset.insert()
                preset.refresh()
            }
            areaSceneDao
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    override fun parseMultipleDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): List<AreaScene?> {
        requireNotNull(jsonNode) { "No valid body found to the response" }
        val nodeName = "AreaScenes"
        // A missing member throws before the list is built. An absent "AreaScenes" key therefore
        // fails, while an empty array returns an empty list.
        val areaSceneNodes = jsonNode[nodeName]
            ?: throw IllegalArgumentException(
                CommonUtils.concat(
                    nodeName,
                    " node not found in the response."
                )
            )
        val models: MutableList<AreaScene?> = ArrayList()
        for (node in areaSceneNodes) {
            models.add(parseSingleAreaSceneDefinition(node))
        }
        return models
    }

    override fun parseStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        throw RequestResponseProcessingException("This method is not implemented")
    }

    override fun parseMultipleStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        throw RequestResponseProcessingException("This method is not implemented")
    }
}
