/*
 * Parses the project definition from a response and reconciles the stored project, its contacts,
 * its root area and its master device list before inserting the new project record. A stored
 * project that is not equal to the new one is deleted. A changed modification timestamp marks
 * areas, control stations and schedules for resync and clears all area scenes. Contacts are
 * compared with those already stored, and only the ones absent from the response are deleted.
 * After insert, a sticky PROJECT_UPDATED event is posted and the refreshed project is returned;
 * the list and status methods throw on every call.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapProjectModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.AreaScene;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ProjectProcessor implements IResponseProcessor {
    private static final String LOGGER_TAG = ProjectProcessor.class.getSimpleName();
    /**
     * JSON key of the contact href array inside the Project object.
     */
    private static final String CONTACT_LIST = "Contacts";

    @Override
    public Project parseDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                            String baseUrl) throws RequestResponseProcessingException {
        JsonNode projectJsonNode = responseJsonNode.get("Project");

        LeapProjectModel leapProjectModel;
        try {
            // Every parser IOException in this method, including those from the two parseArray
            // calls below, is wrapped in RequestResponseProcessingException by the outer catch.
            leapProjectModel = ParserFactory.getJsonParser().parse(projectJsonNode, LeapProjectModel.class);

            Project projectDO = LeapToDao.from(leapProjectModel);
            Project existingProjectDO = Project.load();
            // Equality uses Project.equals; a stored project equal to the new one is not deleted
            // here.
            if (existingProjectDO != null && !existingProjectDO.equals(projectDO)) {
                existingProjectDO.delete();
            }
            // This runs whenever a stored project exists and the timestamps differ, even if that
            // project was just deleted above. For example, if the stored and received timestamps
            // differ, all areas and control stations are flagged for sync, the new project is
            // flagged for schedule sync, and every area scene is deleted.
            if (existingProjectDO != null && !CommonUtils.safeEquals(existingProjectDO.getProjectModifiedTimestamp(),
                    projectDO.getProjectModifiedTimestamp())) {
                Area.markAllAreasAsNeedSync();
                projectDO.setNeedSyncForSchedules(Boolean.TRUE);
                AreaScene.deleteAll();

                ControlStation.markAllControlStationAsNeedSync();
            }

            // Starts out holding every stored contact. Entries matching a contact in the response
            // are removed from it, and whatever remains is deleted after this block.
            List<ContractorInfo> existingContactsList = ContractorInfo.loadAll();

            if (projectJsonNode.has(CONTACT_LIST)) {
                JsonNode contactListJsonNode = projectJsonNode.get(CONTACT_LIST);
                if (contactListJsonNode != null) {
                    String contactListJsonText = contactListJsonNode.toString();
                    List<LeapHrefModel> contactHrefModelList = ParserFactory.getJsonParser().parseArray(contactListJsonText,
                            LeapHrefModel.class);
                    List<ContractorInfo> contactInfoList = null;
                    if (!CommonUtils.isNullOrEmpty(contactHrefModelList)) {
                        contactInfoList = new ArrayList<>();
                        for (LeapHrefModel contactHref : contactHrefModelList) {
                            ContractorInfo contractorInfo = new ContractorInfo();
                            contractorInfo.setHref(contactHref.getHref());
                            contractorInfo.setProjectHref(projectDO.getHref());
                            contactInfoList.add(contractorInfo);

                            // List.remove uses ContractorInfo.equals, so a stored contact survives
                            // only if it equals a newly built one. Example: with stored contacts A
                            // and B and a response listing B and C, B is removed from the list, A
                            // is deleted below, and the project is given B and C.
                            if (!CommonUtils.isNullOrEmpty(existingContactsList)) {
                                existingContactsList.remove(contractorInfo);
                            }
                        }
                    }
                    // An empty contact array leaves contactInfoList null, so the project gets null
                    // contacts and every stored contact is deleted.
                    projectDO.setContacts(contactInfoList);
                }
            }

            // If the Contacts key is missing, nothing was removed from the list, so all stored
            // contacts are deleted.
            if (!CommonUtils.isNullOrEmpty(existingContactsList)) {
                for (ContractorInfo contactInfo : existingContactsList) {
                    contactInfo.delete();
                }
            }
            if (projectJsonNode.has("DeviceRules")) {
                JsonNode deviceRulesJsonNode = projectJsonNode.get("DeviceRules");
                // Only the href text of DeviceRules is kept on the project.
                String deviceRulesHref = deviceRulesJsonNode.get("href").asText();
                projectDO.setDeviceRulesHref(deviceRulesHref);
            }

            // Process Root Area
            List<Area> projectAreas = Area.loadAll(projectDO.getHref());
            if (!CommonUtils.isNullOrEmpty(projectAreas)) {
                // The first area loaded under the project href becomes the root and is pointed
                // back at the project. If more than one area is loaded, the choice is logged as an
                // error.
                Area rootArea = projectAreas.get(0);
                projectDO.setRootAreaHref(rootArea.getHref());
                rootArea.setProjectHref(projectDO.getHref());

                if (projectAreas.size() > 1) {
                    LutLog.e(LOGGER_TAG, "Multiple areas have project as parent. Picked " + rootArea.getHref() + " as the root");
                }
            }

            // Process master list devices
            if (projectJsonNode.has("MasterDeviceList")) {
                JsonNode masterDeviceJsonNode = projectJsonNode.get("MasterDeviceList");
                if (masterDeviceJsonNode != null && masterDeviceJsonNode.has("Devices")) {
                    JsonNode devicesJsonNode = masterDeviceJsonNode.get("Devices");
                    if (devicesJsonNode != null) {
                        String devicesJsonText = devicesJsonNode.toString();
                        List<LeapHrefModel> deviceHrefModelList = ParserFactory.getJsonParser().parseArray(devicesJsonText,
                                LeapHrefModel.class);
                        List<Device> masterDeviceList = new ArrayList<>();
                        for (LeapHrefModel deviceHref : deviceHrefModelList) {
                            // Each master device is built from its href alone and tagged with the
                            // project href.
                            Device device = new Device(deviceHref.getHref());
                            device.setMasterDeviceProjectHref(projectDO.getHref());

                            masterDeviceList.add(device);
                        }

                        projectDO.setMasterDevices(masterDeviceList);
                    }
                }
            }

            // Update the Project
            projectDO.insert();
            // Because the event is sticky, subscribers that register later also receive it.
            EventBus.getDefault().postSticky(UINotificationEnum.PROJECT_UPDATED);
            projectDO.refresh();
            return projectDO;
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
    }

    @Override
    public List<?> parseMultipleDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                                    String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                             String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                     String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
