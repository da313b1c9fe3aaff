/*
 * Parses link JSON into Link rows, and link status JSON into stored status objects. The single and
 * list definition paths both go through processSingleLink, which converts the parsed
 * LeapLinkModel. For RF links, it also carries over the RF properties id already stored for the
 * same href. The list path parses every link first and only then inserts them all in one
 * transaction; the multiple-status method always throws.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapLinkModel;
import com.dradalor.leaplib.leapmodel.LeapLinkStatusModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.LinkTypeEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.Link;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinkProcessor implements IResponseProcessor {

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        JsonNode linkNode = definitionNode.get("Link");
        Link link = processSingleLink(linkNode);
        // Unlike the list path, this insert and refresh run without an explicit transaction.
        link.insert();
        link.refresh();
        return link;
    }

    private Link processSingleLink(JsonNode linkJsonNode) throws RequestResponseProcessingException {
        try {
            LeapLinkModel linkModel = ParserFactory.getJsonParser().parse(linkJsonNode, LeapLinkModel.class);
            Link link = LeapToDao.from(linkModel);
            // The converted type goes through safeValueOf and is compared with RF; other link
            // types skip the stored-row lookup entirely.
            if (LinkTypeEnum.RF == LinkTypeEnum.safeValueOf(link.getLinkType())) {
                // Loaded by the incoming href before anything is inserted, so this is the row from
                // an earlier response, if there is one.
                Link oldLink = Link.load(linkModel.getHref());
                if (oldLink != null) {
                    // A stored id replaces whatever the conversion set, and a null stored id
                    // leaves the converted value alone. For example, with a stored id of 7 the new
                    // link gets 7.
                    if (oldLink.getRfLinkPropertiesId() != null) {
                        link.setRfLinkPropertiesId(oldLink.getRfLinkPropertiesId());
                    }
                }
            }
            return link;
        } catch (IOException ex) {
            throw new RequestResponseProcessingException(ex);
        }
    }

    @Override
    public List<? extends BaseDO> parseMultipleDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        JsonNode linkNodesNode = definitionNode.get("Links");
        if (linkNodesNode != null) {
            List<Link> links = new ArrayList<>();
            // Parsing runs outside the transaction, so a parse error on any element throws before
            // a single link is inserted.
            for (JsonNode linkNode : linkNodesNode) {
                Link link = processSingleLink(linkNode);
                links.add(link);
            }
            // All parsed links are inserted and refreshed in one transaction, in the order the
            // JSON listed them.
            DaoHelperHolder.getInstance().getSession().runInTx(() -> {
                for (Link link : links) {
                    link.insert();
                    link.refresh();
                }
            });
            return links;
        }

        return Collections.emptyList();
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        try {
            JsonNode linkStatusNode = statusNode.get("LinkStatus");
            LeapLinkStatusModel leapLinkStatusModel = ParserFactory.getJsonParser().parse(linkStatusNode, LeapLinkStatusModel.class);
            // The converted status is inserted without a refresh, and nothing is returned to the
            // caller.
            LeapToDao.from(leapLinkStatusModel).insert();
        } catch (IOException ex) {
            throw new RequestResponseProcessingException(ex);
        }
    }
}
