/*
 * Turns a list of link models into a read-response message. The list is serialized to JSON under a
 * "Links" key, and the message gets a header marking a multiple-link-definition body with status
 * Ok and URL "/link".
 */
package com.dradalor.leaplib.responsecreator

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum
import com.dradalor.leaplib.leapenum.LeapMessageBodyTypeEnum
import com.dradalor.leaplib.leapmodel.LeapHeaderModel
import com.dradalor.leaplib.leapmodel.LeapLinkModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.networkclient.clients.constants.StatusCode

class LinkResponseCreator : IResponseCreator<LeapLinkModel> {
    override fun createOneDefinitionReadResponse(responseInput: LeapLinkModel): LeapRequestResponseModel {
        throw UnsupportedOperationException("Not implemented")
    }

    override fun createMultipleDefinitionReadResponse(responseInput: MutableList<LeapLinkModel?>): LeapRequestResponseModel {
        val mapper = ObjectMapper()
        // NON_NULL makes Jackson leave out null-valued properties of each serialized link rather
        // than writing them as null, so the body carries only the fields that are set.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
        val rootNode = mapper.createObjectNode()
        // valueToTree turns the list into an array node, so two links give a body shaped like
        // {"Links":[{...},{...}]}, with the links in list order.
        val linkNode = mapper.valueToTree<JsonNode>(responseInput)
        rootNode.set<JsonNode>("Links", linkNode)
        val header = LeapHeaderModel()
        header.setMessageBodyType(LeapMessageBodyTypeEnum.MultipleLinkDefinition)
        header.setStatusCode(StatusCode.Ok.status)
        header.setUrl("/link")
        // Body and header are set on the same response object, and it is tagged as a ReadResponse
        // so the receiver treats it as the answer to a read.
        val response = LeapRequestResponseModel()
        response.setBody(rootNode)
        response.setHeader(header)
        response.setCommuniqueType(CommuniqueTypeEnum.ReadResponse)
        return response
    }

    override fun createMultipleSummaryDefinitionReadResponse(responseInput: MutableList<LeapLinkModel?>): LeapRequestResponseModel {
        throw UnsupportedOperationException("Not implemented")
    }
}
