/*
 * Parses area definitions from responses and writes them to the Area table, filling in defaults
 * that the response may leave unset. Single definitions accept an 'Area' or 'AreaSummary' node;
 * multiple definitions accept 'Areas' or 'AreaSummaries'. Each node goes through
 * parseSingleAreaDefinition and LeapToDao. updateAreas then, inside one transaction, records root
 * areas on the Project and sets isLeaf, isExpanded and needsSync only where neither the response
 * nor a stored area supplies a value. The status entry points always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapAreaModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AreaProcessor implements IResponseProcessor {

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        JsonNode areaJsonNode;
        // 'Area' is checked first, so when both keys are present the 'AreaSummary' node is
        // ignored.
        if (json.has("Area")) {
            areaJsonNode = json.get("Area");
        } else if (json.has("AreaSummary")) {
            areaJsonNode = json.get("AreaSummary");
        } else {
            throw new RequestResponseProcessingException(
                    "Area response doesn't has either of tags 'Area' or 'AreaSummary'");
        }
        Area area = LeapToDao.from(parseSingleAreaDefinition(areaJsonNode));
        // Defaults are filled in only for an area that is not stored yet. An area already in the
        // table is inserted as converted, without the root, leaf, expand and sync handling.
        if (Area.load(area.getHref()) == null) {
            updateAreas(Collections.singletonList(area));
        }
        area.insert();
        area.refresh();
        return area;
    }

    /**
     * Wraps the parser's IOException in RequestResponseProcessingException, so both public paths
     * report a single exception type.
     */
    private LeapAreaModel parseSingleAreaDefinition(JsonNode areaJsonNode) throws RequestResponseProcessingException {
        try {
            return ParserFactory.getJsonParser().parse(areaJsonNode, LeapAreaModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
    }

    private void updateAreas(List<Area> areas) {
        // All areas in the list are written in one transaction through the session's runInTx.
        DaoHelperHolder.getInstance().getSession().runInTx(() -> {
            boolean isRootArea;
            for (Area area : areas) {
                Area existingArea = Area.load(area.getHref());
                Project project = Project.load();

                // An area is root when its parent href is null or empty, or equals the project's
                // href; short-circuiting keeps equals from running on a null parent. Example:
                // parent '/project' with project href '/project' gives a root area, while a
                // non-empty parent with no project loaded gives a non-root area.
                isRootArea = CommonUtils.isNullOrEmpty(area.getParentAreaHref()) || (project != null && area.getParentAreaHref().equals(project.getHref()));
                if (isRootArea && project != null) {
                    // The project records this area as its root, and the area points back at the
                    // project.
                    project.setRootAreaHref(area.getHref());
                    project.update();
                    area.setProjectHref(project.getHref());
                }

                // isLeaf is defaulted only when both the response and any stored area leave it
                // null. A root area then gets false and any other area gets true.
                if (area.getIsLeaf() == null && (existingArea == null || existingArea.getIsLeaf() == null)) {
                    area.setIsLeaf(!isRootArea);
                }

                // Stored isExpanded and needsSync values take precedence; the defaults apply only
                // to a new area or to a stored field that is null.
                Area existingArea2 = Area.load(area.getHref());
                if (existingArea2 == null || existingArea2.getIsExpanded() == null) {
                    // Areas start expanded unless ProductHelper.isHydra reports true for the
                    // project, and needsSync below takes the opposite default. Example: for a
                    // Hydra project a new area gets isExpanded false and needsSync true.
                    area.setIsExpanded(!ProductHelper.isHydra(Project.load()));
                }

                if (existingArea2 == null || existingArea2.getNeedsSync() == null) {
                    area.setNeedsSync(ProductHelper.isHydra(Project.load()));
                }
                area.insert();
                area.refresh();
            }
        });
    }

    @Override
    public List<Area> parseMultipleDefinitionAndUpdate(JsonNode multipleDefinitionJsonObject, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        JsonNode areasJsonNode;
        if (multipleDefinitionJsonObject.has("Areas")) {
            areasJsonNode = multipleDefinitionJsonObject.get("Areas");
        } else if (multipleDefinitionJsonObject.has("AreaSummaries")) {
            areasJsonNode = multipleDefinitionJsonObject.get("AreaSummaries");
        } else {
            throw new RequestResponseProcessingException("Area response doesn't has either of tags 'Area' or 'AreaSummaries'");
        }
        // Every element is parsed before anything is written, so a parse failure throws before
        // updateAreas and leaves the store untouched.
        List<Area> areas = new ArrayList<>(areasJsonNode.size());
        for (JsonNode areaNode : areasJsonNode) {
            areas.add(LeapToDao.from(parseSingleAreaDefinition(areaNode)));
        }
        updateAreas(areas);
        // The returned entities are the same objects passed through updateAreas, so they carry the
        // defaults set there.
        return areas;
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode multipleStatusJsonObject, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
