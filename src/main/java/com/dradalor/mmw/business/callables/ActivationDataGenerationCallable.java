/*
 * Builds six JSON strings that describe the whole stored system, in a fixed order: a ping carrying
 * a version, the first project, then all areas, zones, devices and link nodes. Each section loads
 * rows from the DAO session and converts them to LEAP models with DaoToLeap. It then wraps them in
 * a read response from the matching response creator and serialises that with one JSON parser.
 * Nothing is written back; the session is only read.
 */
package com.dradalor.mmw.business.callables;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapAreaModel;
import com.dradalor.leaplib.leapmodel.LeapDeviceClassModel;
import com.dradalor.leaplib.leapmodel.LeapDeviceModel;
import com.dradalor.leaplib.leapmodel.LeapLinkNodeModel;
import com.dradalor.leaplib.leapmodel.LeapPingResponseModel;
import com.dradalor.leaplib.leapmodel.LeapProjectModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.zone.LeapZoneModel;
import com.dradalor.leaplib.responsecreator.AreaResponseCreator;
import com.dradalor.leaplib.responsecreator.DeviceResponseCreator;
import com.dradalor.leaplib.responsecreator.LinkNodeResponseCreator;
import com.dradalor.leaplib.responsecreator.PingResponseCreator;
import com.dradalor.leaplib.responsecreator.ProjectResponseCreator;
import com.dradalor.leaplib.responsecreator.ZoneResponseCreator;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.LinkNode;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.IParser;
import com.dradalor.sharedutils.parser.ParserFactory;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.ArrayList;
import java.util.List;

public class ActivationDataGenerationCallable implements TimedCallable<List<String>> {
    /**
     * The only source of data for call; every section loads its rows from this session.
     */
    @NonNull
    private DaoSession mDaoSession;

    public ActivationDataGenerationCallable(@NonNull DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    @Override
    public List<String> call() throws Exception {
        // Entries are added in section order, one string per section, so callers can pick a
        // section by its position.
        List<String> output = new ArrayList<>();

        //Generating Ping Info
        LeapPingResponseModel pingResponseModel = new LeapPingResponseModel();
        // The version comes from CommonUtils with the fixed pair 1 and 109, and the ping is always
        // the first output entry.
        pingResponseModel.setVersion(CommonUtils.getVersion(1, 109));
        LeapRequestResponseModel pingModel = new PingResponseCreator().createOneDefinitionReadResponse(pingResponseModel);

        // One parser instance serialises every section.
        IParser parser = ParserFactory.getJsonParser();
        String pingJson = parser.parseToString(pingModel);
        output.add(pingJson);

        //Generating Project info
        List<Project> projects = mDaoSession.getProjectDao().loadAll();
        // Only the first stored project is used; with no project rows, get(0) throws and call
        // returns no output at all.
        LeapProjectModel leapProjectModel = DaoToLeap.from(projects.get(0));
        LeapRequestResponseModel projectModel = new ProjectResponseCreator().createOneDefinitionReadResponse(leapProjectModel);
        String projectJson = parser.parseToString(projectModel);
        output.add(projectJson);

        // Generating Areas info
        List<LeapAreaModel> leapAreaModels = new ArrayList<>();
        List<Area> areas = mDaoSession.getAreaDao().loadAll();
        // An empty table adds nothing here, so the creator is still called, with an empty list,
        // rather than skipped; the zone, device and link node loops behave the same way.
        for (Area area : areas) {
            leapAreaModels.add(DaoToLeap.from(area));
        }
        // Areas, unlike the other lists, go out as a summary response rather than a definition
        // response.
        LeapRequestResponseModel areaModel = new AreaResponseCreator().createMultipleSummaryDefinitionReadResponse(leapAreaModels);
        String areasJson = parser.parseToString(areaModel);

        output.add(areasJson);

        // Generating Zones info
        List<LeapZoneModel> leapZoneModels = new ArrayList<>();
        List<Zone> zoneModels = mDaoSession.getZoneDao().loadAll();

        for (Zone zone : zoneModels) {
            leapZoneModels.add(DaoToLeap.from(zone));
        }
        LeapRequestResponseModel zoneModel = new ZoneResponseCreator().createMultipleDefinitionReadResponse(leapZoneModels);
        String zonesJson = parser.parseToString(zoneModel);
        output.add(zonesJson);

        // Generating Devices Info
        List<LeapDeviceModel> leapDeviceModels = new ArrayList<>();
        List<Device> deviceModels = mDaoSession.getDeviceDao().loadAll();
        for (Device device : deviceModels) {
            LeapDeviceModel leapModel = DaoToLeap.from(device);
            // The device class is carried over only when the stored row has one; otherwise the
            // model stays as DaoToLeap built it.
            if (device.getDeviceClass() != null) {
                LeapDeviceClassModel leapDeviceClassModel = new LeapDeviceClassModel(null, device.getDeviceClass());
                leapModel.setDeviceClass(leapDeviceClassModel);
            }
            leapDeviceModels.add(leapModel);
        }
        LeapRequestResponseModel deviceModel = new DeviceResponseCreator().createMultipleDefinitionReadResponse(leapDeviceModels);
        String deviceJson = parser.parseToString(deviceModel);
        output.add(deviceJson);

        // Generating LinkNodes Info
        List<LeapLinkNodeModel> leapLinkNodeModels = new ArrayList<>();
        List<LinkNode> linkNodeModels = mDaoSession.getLinkNodeDao().loadAll();
        for (LinkNode node : linkNodeModels) {
            leapLinkNodeModels.add(DaoToLeap.from(node));
        }
        LeapRequestResponseModel linkNodeModel = new LinkNodeResponseCreator().createMultipleDefinitionReadResponse(leapLinkNodeModels);
        String linkNodeJson = parser.parseToString(linkNodeModel);
        output.add(linkNodeJson);
        return output;
    }

    @Override
    public int getTimeout() {
        // Ten seconds; the work is database reads and serialisation only, with no request sent.
        return 10000;
    }


    @Override
    public void setParams(List params) {

    }
}
