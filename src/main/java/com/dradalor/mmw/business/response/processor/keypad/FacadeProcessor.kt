/*
 * Stores facade definitions from a response. Only the multiple definition path works. It parses
 * every element of "Facades" into a Facade through LeapFacadeModel and LeapToDao, then inserts and
 * refreshes them all inside runInTx on the DAO session taken from DaoHelperHolder. The single
 * definition and both status entry points throw RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.LeapFacadeModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.Facade
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.datastore.dao.model.BaseDO
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

class FacadeProcessor : IResponseProcessor {
    override fun parseDefinitionAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum, url: String): BaseDO {
        throw RequestResponseProcessingException("FacadeProcessor does not implement parseDefinitionAndUpdate")
    }

    /**
     * An IOException from the parser is rethrown wrapped, so callers only need to handle
     * RequestResponseProcessingException.
     */
    private fun parseSingleFacadeDefinition(facadeNode: JsonNode): Facade {
        val facadeModel: LeapFacadeModel
        try {
            facadeModel = ParserFactory.getJsonParser().parse(facadeNode, LeapFacadeModel::class.java) as LeapFacadeModel
            return LeapToDao.from(facadeModel)
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    override fun parseMultipleDefinitionAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String): List<Facade> {
        // Parsing is finished for all elements before the transaction starts. A bad element
        // therefore throws before anything is inserted.
        val facadesNode = jsonNode["Facades"]
        val changedFacades = ArrayList<Facade>(facadesNode.size())
        facadesNode.forEach { changedFacades.add(parseSingleFacadeDefinition(it)) }
        // The !! below throws NullPointerException if DaoHelperHolder has no session at this
        // point.
        val daoSession = DaoHelperHolder.getInstance().session
        // Insert all facades in a single transaction
        daoSession!!.runInTx {
            changedFacades.forEach {
                it.insert()
                it.refresh()
            }
        }
        return changedFacades
    }

    /**
     * Like the single definition path, both status paths throw for every input.
     */
    override fun parseMultipleStatusAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum, url: String) {
        throw RequestResponseProcessingException("FacadeProcessor does not implement parseMultipleStatusAndUpdate")
    }

    override fun parseStatusAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum, url: String) {
        throw RequestResponseProcessingException("FacadeProcessor does not implement parseStatusAndUpdate")
    }
}
