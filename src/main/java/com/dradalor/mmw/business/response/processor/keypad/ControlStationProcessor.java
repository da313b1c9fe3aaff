/*
 * Builds ControlStation records from one JSON object or from an array, and stores only stations
 * that have devices, as judged by CommonUtils.isNullOrEmpty. Each object goes through
 * parseSingleControlStation, which parses it and converts it with LeapToDao together with the
 * loaded Project. The single path inserts and refreshes one kept station directly. The multiple
 * path first collects the kept stations, then writes them all inside one session transaction.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapControlStationModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ControlStationProcessor implements IResponseProcessor {

    private static final String CONTROL_STATION = "ControlStation";
    private static final String CONTROL_STATIONS = "ControlStations";

    @Override
    public ControlStation parseDefinitionAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        final JsonNode controlStationNode = node.get(CONTROL_STATION);
        final ControlStation controlStation = parseSingleControlStation(controlStationNode);
        // A station without devices is dropped here: nothing is written, and the caller gets null
        // instead of a record.
        if (isValidControlStation(controlStation)) {
        	syncControlStation(controlStation);
        	return controlStation;
        }
        return null;
    }
    
    private Boolean isValidControlStation(ControlStation controlStation) {
    	return !CommonUtils.isNullOrEmpty(controlStation.getDevices());
    }

    private ControlStation parseSingleControlStation(final JsonNode controlStationNode) throws RequestResponseProcessingException {
        try {
            final LeapControlStationModel leapControlStation = ParserFactory.getJsonParser().parse(controlStationNode, LeapControlStationModel.class);
            // Project.load() runs once per station, so on the multiple path it repeats for every
            // array element. Each converted station is built against the project loaded here.
            final Project project = Project.load();
            return LeapToDao.from(leapControlStation, project);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
    }
    
    private void syncControlStation(ControlStation controlStation) {
    	controlStation.insert();
    	controlStation.refresh();
    }
    
    private void syncControlStations(final List<ControlStation> controlStations) {
    	// runInTx wraps every insert and refresh in the list in a single transaction on the shared
    	// session, so the kept stations are written as one unit.
    	DaoHelperHolder.getInstance().getSession().runInTx(() -> {
            for (ControlStation controlStation : controlStations) {
            	syncControlStation(controlStation);
            }
        });
    }

	@Override
	public List<ControlStation> parseMultipleDefinitionAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag)
			throws RequestResponseProcessingException {
		JsonNode controlStationNodes = node.get(CONTROL_STATIONS);
        // A missing key and an empty array both return null rather than an empty list. This
        // happens before any project load or database write.
        if (controlStationNodes == null || controlStationNodes.size() == 0) {
            return null;
        }

        final List<ControlStation> list = new ArrayList<>(controlStationNodes.size());
        for (JsonNode controlStationNode : controlStationNodes) {
            final ControlStation controlStation = parseSingleControlStation(controlStationNode);
            // Applies the same rule as isValidControlStation, written inline. Filtered stations
            // are still parsed and converted but are never stored. For example, three nodes where
            // the second has no devices yield a list of two.
            if (!CommonUtils.isNullOrEmpty(controlStation.getDevices())) {
                list.add(controlStation);
            }
        }
       
        syncControlStations(list);        
        return list;
	}

	@Override
	public void parseMultipleStatusAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag)
			throws RequestResponseProcessingException {
		throw new RequestResponseProcessingException("ControlStationProcessor does not implement parseMultipleStatusAndUpdate");
	}

	@Override
	public void parseStatusAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag)
			throws RequestResponseProcessingException {
		throw new RequestResponseProcessingException("ControlStationProcessor does not implement parseStatusAndUpdate");
	}
}
