/*
 * Parses service definitions from a response, stores each as the matching service entity and
 * publishes change events. Every node goes through parseAndInsertSingleService, which reads it
 * once as a base service model to learn its type. Depending on that type, it re-parses the same
 * node with a type-specific parser (Nest, Sonos, automatic programming, Alexa, Google Home) or
 * converts the base model directly (Ring), then inserts and refreshes it. For Nest services both
 * callers copy the properties' error list into ApplicationCache under "nest_errors". Only the
 * single-definition path posts EventBus notifications; deleteRingService is a separate static
 * helper that removes the stored Ring service.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapBaseServiceModel;
import com.dradalor.leaplib.leapmodel.LeapDetectionGroupModel;
import com.dradalor.leaplib.leapmodel.LeapFollowsModel;
import com.dradalor.leaplib.leapmodel.LeapNestServiceModel;
import com.dradalor.leaplib.leapmodel.automaticprogramming.AutomaticProgrammingServiceModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosServiceModel;
import com.dradalor.leaplib.leapmodel.voicealias.alexa.AlexaServiceModel;
import com.dradalor.leaplib.leapmodel.voicealias.googleHome.GoogleHomeServiceModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.AutomaticProgrammingService;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.RingService;
import com.dradalor.mmw.datastore.dao.generated.RingServiceDao;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.datastore.dao.generated.VoiceAssistantService;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.datastore.dao.model.BaseService;
import com.dradalor.mmw.datastore.dao.model.NestProperties;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ServiceProcessor implements IResponseProcessor {

    /**
     * Tag passed to LoggingManager for the debug lines written around the automatic programming
     * parse.
     */
    private static final String LOGGER_TAG = "ServiceProcessor";

    /**
     * Keys that wrap the payload: one service object for the single path, a collection for the
     * multiple path.
     */
    private static final String SERVICE = "Service";
    private static final String SERVICES = "Services";

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        // A null result means the type was missing or not handled by the switch; nothing is stored
        // then and no events are posted.
        BaseService service = parseAndInsertSingleService(jsonNode.get(SERVICE));

        if(service != null) {
            if ((service instanceof NestService)) {
                NestProperties nestProperties = ((NestService) service).getNestProperties();
                if (nestProperties != null) {
                    // Caches the Nest error list so it can be read without loading the entity;
                    // skipped when the service carries no properties.
                    ApplicationCache.getInstance().put("nest_errors", nestProperties.getErrors());
                }
            }
            // SERVICE_UPDATED goes out as a normal event, while SERVICE_DEFINITION_UPDATED is
            // posted sticky, so EventBus also delivers it to subscribers that register after this
            // call.
            EventBus.getDefault().post(TaskNotificationEnum.SERVICE_UPDATED);
            EventBus.getDefault().postSticky(UINotificationEnum.SERVICE_DEFINITION_UPDATED);
        }
        return service;
    }
    public static void deleteRingService() {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        // A missing session fails here with NullPointerException rather than later on the DAO
        // call.
        Objects.requireNonNull(daoSession);
        RingServiceDao ringServiceDao = daoSession.getRingServiceDao();
        // Reads the stored Ring service through its data source; when none is stored there is
        // nothing to delete.
        RingService ringService = new RingServiceDBDataSource(ringServiceDao).getRingService();
        if(ringService != null){
            ringService.delete();
        }
    }

    private VoiceAssistantService parseAlexaService(JsonNode json) throws RequestResponseProcessingException {
        AlexaServiceModel alexaServiceModel;
        try {
            alexaServiceModel= ParserFactory.getJsonParser().parse(json, AlexaServiceModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        VoiceAssistantService voiceAssistantService = LeapToDao.from(alexaServiceModel);
        return voiceAssistantService;
    }

    /**
     * Returns the inserted and refreshed entity, or null when the type is absent or unhandled. The
     * same JSON is parsed twice: generically here to read the type, then by the type-specific
     * parser into its own model.
     */
    private BaseService parseAndInsertSingleService(JsonNode json) throws RequestResponseProcessingException {
        LeapBaseServiceModel service;
        try {
            service = ParserFactory.getJsonParser().parse(json,LeapBaseServiceModel.class);

        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        // A node without a type is skipped rather than rejected; callers treat null as "not
        // stored".
        if(service.getType() == null) {
            return null;
        }

        // Every handled branch follows the same order: build the entity, insert it, then refresh
        // so the returned object reflects the stored row.
        switch (service.getType()) {
            case Nest:
                NestService nestService = parseNestService(json);
                nestService.insert();
                nestService.refresh();
                return nestService;
            case Sonos:
                SonosService sonosService = parseSonosService(json);
                sonosService.insert();
                sonosService.refresh();
                return sonosService;
            case AutoProgrammer:
                AutomaticProgrammingService autoProgramService = parseAutomaticProgrammingService(json);
                autoProgramService.insert();
                autoProgramService.refresh();
                return autoProgramService;
            case Alexa:
                VoiceAssistantService alexaService = parseAlexaService(json);
                alexaService.insert();
                alexaService.refresh();
                return alexaService;
            case GoogleHome:
                VoiceAssistantService googleHomeService = parseGoogleHomeService(json);
                googleHomeService.insert();
                googleHomeService.refresh();
                return googleHomeService;
            case Ring:
                // Ring has no dedicated parser here: the base model parsed above is converted
                // directly, so no second parse happens.
                RingService ringService = LeapToDao.from(service);
                ringService.insert();
                ringService.refresh();
                return ringService;
            // Any other type is ignored without error.
            default:
                return null;
        }
    }

    private AutomaticProgrammingService parseAutomaticProgrammingService(JsonNode json) throws RequestResponseProcessingException {

        // The two debug lines bracket the parse, so a log that shows only the first points to a
        // parse failure.
        LoggingManager.d(LOGGER_TAG,"About to parse auto programming service");
        AutomaticProgrammingServiceModel automaticProgrammingServiceModel;
        try {
            automaticProgrammingServiceModel= ParserFactory.getJsonParser().parse(json, AutomaticProgrammingServiceModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        LoggingManager.d(LOGGER_TAG,"Auto programming service parsed successfully");
        AutomaticProgrammingService service = LeapToDao.from(automaticProgrammingServiceModel);
        return service;
    }

    private VoiceAssistantService parseGoogleHomeService(JsonNode json) throws RequestResponseProcessingException {
        GoogleHomeServiceModel googleHomeServiceModel;
        try {
            googleHomeServiceModel = ParserFactory.getJsonParser().parse(json, GoogleHomeServiceModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
       VoiceAssistantService voiceAssistantService = LeapToDao.from(googleHomeServiceModel);
       return voiceAssistantService;
    }

    /**
     * The whole body sits inside one try. An IOException from any nested Follows or
     * detection-group parse therefore fails the entire Nest service, not just that field.
     */
    private NestService parseNestService(JsonNode json) throws RequestResponseProcessingException {
        LeapNestServiceModel nestService;
        try {
            nestService = ParserFactory.getJsonParser().parse(json,LeapNestServiceModel.class);
            NestService ret = LeapToDao.from(nestService);
            // NestProperties is optional; when it is absent, the converted service is returned as
            // is.
            JsonNode nestJson = json.get("NestProperties");
            if(nestJson != null) {
                // props is used without a null check, so whenever the JSON has NestProperties the
                // converted service must already carry a NestProperties object.
                NestProperties props = ret.getNestProperties();
                // Each action is stored only as the href of its Follows target. An action without
                // Follows leaves the field as the converter set it.
                if(nestJson.has("EmergencyAction")) {
                    JsonNode actionJson = nestJson.get("EmergencyAction");
                    if(actionJson.has("Follows")) {
                        LeapFollowsModel followsModel = ParserFactory.getJsonParser().parse(actionJson.get("Follows"), LeapFollowsModel.class);
                        props.setEmergencyAction(LeapToDao.from(followsModel).getHref());
                    }
                }
                if(nestJson.has("ArriveAction")) {
                    JsonNode actionJson = nestJson.get("ArriveAction");
                    if(actionJson.has("Follows")) {
                        LeapFollowsModel followsModel = ParserFactory.getJsonParser().parse(actionJson.get("Follows"), LeapFollowsModel.class);
                        props.setArriveAction(LeapToDao.from(followsModel).getHref());
                    }
                }
                if(nestJson.has("LeaveAction")) {
                    JsonNode actionJson = nestJson.get("LeaveAction");
                    if(actionJson.has("Follows")) {
                        LeapFollowsModel followsModel = ParserFactory.getJsonParser().parse(actionJson.get("Follows"), LeapFollowsModel.class);
                        props.setLeaveAction(LeapToDao.from(followsModel).getHref());
                    }
                }
                // Text fields are copied with asText; absent keys leave the existing values
                // unchanged.
                if(nestJson.has("StructureID")) {
                    props.setStructureId(nestJson.get("StructureID").asText());
                }
                if(nestJson.has("StructureName")) {
                    props.setStructureName(nestJson.get("StructureName").asText());
                }
                if(nestJson.has("PersonDetection")) {
                    JsonNode personDetectionJson = nestJson.get("PersonDetection");
                    if(personDetectionJson.has("DetectionGroups")) {
                        JsonNode detectionGroupsJson = personDetectionJson.get("DetectionGroups");
                        List<DetectionGroup> detectionGroups = new ArrayList<DetectionGroup>();
                        // Each group is tagged with the parent Nest service's href to link it
                        // back. The built list replaces the groups the converter set, even when
                        // the JSON array is empty.
                        for(JsonNode detectGroup : detectionGroupsJson) {
                            LeapDetectionGroupModel groupModel = ParserFactory.getJsonParser().parse(detectGroup, LeapDetectionGroupModel.class);
                            DetectionGroup gp = LeapToDao.from(groupModel);
                            gp.setParentHref(ret.getHref());
                            detectionGroups.add(gp);
                        }
                        ret.setDetectionGroups(detectionGroups);
                    }
                }
            }
            return ret;
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
    }

    private SonosService parseSonosService(JsonNode json) throws RequestResponseProcessingException {
        SonosServiceModel sonosServiceModel;
        SonosService service;
        try {
            sonosServiceModel = ParserFactory.getJsonParser().parse(json,SonosServiceModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        service = LeapToDao.from(sonosServiceModel);
        // When favoriteHousehold in SonosService is deleted, delete AudioFavorite, Speaker, AudioAssignment and AudioAssignmentToSpeaker tables.
        String[] favoriteHouseholdHrefs = {service.getFavoriteHousehold()};
        if (CommonUtils.isNullOrEmpty(favoriteHouseholdHrefs)) {
            DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            // Without an open session the tables are left as they are, and the service is still
            // returned.
            if (daoSession != null) {
                daoSession.getAudioFavoriteDao().deleteAll();
                daoSession.getSpeakerDao().deleteAll();
                daoSession.getAudioAssignmentDao().deleteAll();
                daoSession.getAudioAssignmentToSpeakersDao().deleteAll();
            }
        }
        return service;
    }

    @Override
    public List<BaseService> parseMultipleDefinitionAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        JsonNode services = jsonNode.get(SERVICES);
        // Requires a "Services" node; a missing one gives null and size() throws
        // NullPointerException.
        List<BaseService> services_all = new ArrayList<>(services.size());
        for (JsonNode service : services) {
            // Services are inserted as they are parsed, so an exception partway keeps the earlier
            // ones stored. Nodes that return null are left out, so the list can be shorter than
            // the input.
            BaseService service_t = parseAndInsertSingleService(service);
            if(service_t != null) {
                if ((service_t instanceof NestService)) {
                    NestProperties nestProperties = ((NestService) service_t).getNestProperties();
                    if (nestProperties != null)
                        ApplicationCache.getInstance().put("nest_errors", nestProperties.getErrors());
                }
                services_all.add(service_t);
            }
        }
        // This path posts no EventBus notifications, unlike parseDefinitionAndUpdate.
        return services_all;
    }

    @Override
    public void parseStatusAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
