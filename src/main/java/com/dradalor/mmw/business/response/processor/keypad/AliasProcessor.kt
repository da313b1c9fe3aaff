/*
 * Turns alias responses into stored Alias records. Both definition methods pull the alias JSON
 * from the body, "Alias" for one and "Aliases" for several. They pass each node through
 * parseSingleAlias, which parses it into an AliasModel, converts it with LeapToDao, then inserts
 * and refreshes the record before returning it. Errors inside that routine are rethrown as
 * RequestResponseProcessingException with the original cause kept.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.voicealias.AliasModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.Alias
import com.dradalor.sharedutils.parser.ParserFactory

class AliasProcessor : IResponseProcessor {
    override fun parseDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): Alias {
        requireNotNull(jsonNode) { "No valid body found to the response" }
        val aliasNode = jsonNode["Alias"]
        return parseSingleAlias(aliasNode)
    }

    /**
     * Catches every Exception, so parser, converter and database failures all surface as the same
     * wrapped exception type.
     */
    private fun parseSingleAlias(aliasNode: JsonNode): Alias {
        return try {
            val aliasModel = ParserFactory.getJsonParser().parse(
                aliasNode,
                AliasModel::class.java
            ) as AliasModel
            val aliasDao: Alias = LeapToDao.from(aliasModel)
            aliasDao.insert()
            aliasDao.refresh()
            aliasDao
        } catch (e: Exception) {
            throw RequestResponseProcessingException(
                "Unable to parse the alias node",
                e
            )
        }
    }

    /**
     * Nodes are inserted one at a time as they are parsed, so if the third of five fails, the
     * first two stay stored. An empty array returns an empty list.
     */
    override fun parseMultipleDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): List<Alias?> {
        requireNotNull(jsonNode) { "No valid body found to the response" }
        val models: MutableList<Alias?> = ArrayList()

        val aliasteNodes: JsonNode = jsonNode["Aliases"]
        for (node in aliasteNodes) {
            models.add(parseSingleAlias(node))
        }
        return models
    }

    override fun parseStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        TODO("not implemented")
    }

    override fun parseMultipleStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        TODO("not implemented")
    }
}
