/*
 * Turns one LEAP response into local data changes and, where there are any, a list of parsed
 * results. process runs processResponse and then hands the result to any post processor registered
 * for the response's origin client tag. processResponse branches on the header status code. Ok,
 * Created and Accepted responses go to a per-resource processor chosen by the message body type.
 * NoContent responses remove or clear local rows by URL and communique type, and post EventBus
 * notifications. Some NotFound URLs delete a local row, and an ExceptionDetail body on any other
 * path is parsed and thrown. The only state shared across calls is the static map of post
 * processors, which registerPostProcessor fills and tryPostProcessing drains.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapenum.LeapMessageBodyTypeEnum;
import com.dradalor.leaplib.leapenum.LeapResponseProcessorEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapOperationStatusResponseModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.automaticprogramming.AutomaticProgrammingUpdateInfoModel;
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.ProgressResourceResponseProcessor;
import com.dradalor.mmw.business.manager.AutomaticProgrammingManager;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.business.postprocessor.KmmLeapResponsePostProcessor;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.business.response.processor.audio.AudioFavoriteProcessor;
import com.dradalor.mmw.business.response.processor.audio.AudioRaiseLowerAssignmentProcessor;
import com.dradalor.mmw.business.response.processor.audio.FavoriteCycleAssignmentProcessor;
import com.dradalor.mmw.business.response.processor.audio.NextTrackAssignmentProcessor;
import com.dradalor.mmw.business.response.processor.audio.PauseAssignmentProcessor;
import com.dradalor.mmw.business.response.processor.audio.PlayAssignmentProcessor;
import com.dradalor.mmw.business.response.processor.audio.PlayPauseToggleAssignmentProcessor;
import com.dradalor.mmw.business.response.processor.audio.SonosHouseholdProcessor;
import com.dradalor.mmw.business.response.processor.audio.SonosSpeakerProcessor;
import com.dradalor.mmw.business.response.processor.automaticprogramming.AutomaticProgrammingProcessor;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AdhocNotificationEnum;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.dao.generated.AffectedResource;
import com.dradalor.mmw.datastore.dao.generated.AffectedZone;
import com.dradalor.mmw.datastore.dao.generated.Alias;
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment;
import com.dradalor.mmw.datastore.dao.generated.AutomaticProgrammingService;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.CCOLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup;
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.ReceptacleLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.SwitchedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.WarmDimAssignment;
import com.dradalor.mmw.datastore.dao.generated.WhiteTuningLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseService;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.programminghelper.OperationStatusHelper;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members, so every call goes through the class. The post processor map is the
 * only state that survives between calls.
 */
public class ResponseProcessor {
    /**
     * Matched with matches(), so the whole URL must fit the pattern: "/household/h1/favorite"
     * matches, while "/household/h1/favorite/2" does not. It is used only when an empty
     * ReadResponse arrives, to tell the audio favourite processor that there are no favourites.
     */
    private static final Pattern sAudioFavoriteUrlPattern = Pattern
            .compile(".*/household/.*/favorite");
    /**
     * Tag that LoggingManager uses for entries written from this class.
     */
    private static final String LOGGER_TAG = ResponseProcessor.class.getSimpleName();
    /**
     * Also matched against the whole URL: "/resourcegroup/4/zone/12" matches, but
     * "/resourcegroup/4/zone/12/status" and "/resourcegroup/4/zone/a" do not, because the last
     * part must be digits only. A matching URL in a DeleteResponse removes the AffectedResource
     * row stored under that URL.
     */
    private static final Pattern sAssociatedResourcePattern = Pattern.compile("/resourcegroup/.*/zone/\\d+");
    /**
     * Keyed by the origin client tag string. registerPostProcessor adds an entry and
     * tryPostProcessing removes it after the first response that carries that origin tag, so each
     * registration serves one response.
     */
    @Deprecated
    private static final Map<String, KmmLeapResponsePostProcessor> registeredPostProcessors = new HashMap<>();

    /**
     * Public entry point for one response. It returns whatever processResponse produced, which may
     * be null, after post processing has seen the same list. Callers get LeapExceptionModel for
     * server exception details, and RequestResponseProcessingException for every other failure.
     */
    public static List<?> process(Context context, LeapRequestResponseModel leapResponse)
            throws RequestResponseProcessingException, LeapExceptionModel {
        try {
            // Kept as a raw List so that it can be passed unchanged to tryPostProcessing, whose
            // parameter is also raw.
            List result = processResponse(context, leapResponse);
            // Runs only when processing finished without throwing. If processResponse throws, the
            // registered post processor receives no data and stays in the map.
            tryPostProcessing(leapResponse, result);
            return result;
        } catch (LeapExceptionModel | RequestResponseProcessingException e) {
            throw e;
        } catch (Exception e) {
            throw new RequestResponseProcessingException(e);
        }
    }

    /**
     * A One... body type returns an immutable single-element list and a Multiple... body type
     * returns the processor's own list. Status-only body types, empty bodies, unhandled types and
     * most NoContent and NotFound paths return null. The exception detail check at the end is
     * reached only by paths that neither return nor throw earlier.
     */
    private static List<?> processResponse(Context context, LeapRequestResponseModel leapResponse)
            throws RequestResponseProcessingException, LeapExceptionModel {
        LoggingManager.i(LOGGER_TAG, "Reached Response Processor");
        // With a null response the header stays null, every branch is skipped, and the method
        // returns null.
        LeapHeaderModel header = null;
        if (leapResponse != null) {
            header = leapResponse.getHeader();
        }

        if (header != null) {

            // An empty client tag is turned into null, so later checks only have to handle null.
            String tag = CommonUtils.isNullOrEmpty(header.getClientTag()) ? null : header.getClientTag();
            ClientTagEnum clientTagEnum = null;

            // ClientTagEnum.valueOf matches constant names exactly, including case. A tag such as
            // "ZONE_TOGGLE" resolves to a constant, while "zone_toggle" or a tag unknown to the
            // enum throws IllegalArgumentException.
            if (!CommonUtils.isNullOrEmpty(tag)) {
                try {
                    clientTagEnum = ClientTagEnum.valueOf(tag);
                } catch (IllegalArgumentException e) {
                    // An unknown tag is not an error: processing goes on with a null tag, so
                    // processors and the tag checks below must accept null.
                    clientTagEnum = null;
                }
            }
            // Many branches below call equals, contains or startsWith on this value, so they
            // expect the header to carry a URL.
            String url = header.getUrl();

            // The three success codes are handled the same way; only the body type decides what
            // happens.
            if (StatusCode.Ok.getStatus().equals(header.getStatusCode()) || StatusCode.Created.getStatus()
                    .equals(header.getStatusCode()) || StatusCode.Accepted.getStatus().equals(header.getStatusCode())) {
                // Without a body type there is nothing to dispatch. The method returns null at
                // once and does not reach the exception detail check.
                if (header.getMessageBodyType() == null) {
                    return null;
                }
                // Each case either returns the processor result or breaks. A break falls to the
                // return null after the switch, so successful status updates return nothing to the
                // caller.
                switch (header.getMessageBodyType()) {
                    case OneProjectDefinition:
                        return Collections.singletonList(
                                new ProjectProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneSystemDefinition:
                        return Collections.singletonList(
                                new SystemProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    // Status bodies only update stored data, so nothing is returned.
                    case OneSystemStatus:
                        new SystemProcessor().parseStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case OneZoneDefinition:
                        // The definition goes through ZoneProcessorDecorator, which wraps a
                        // ZoneProcessor built with true.
                        return Collections.singletonList(
                                new ZoneProcessorDecorator(context, new ZoneProcessor(context, true)).parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneZoneStatus:
                        // The flag is false only for a CreateResponse: a ReadResponse builds
                        // ZoneProcessor(context, true) and a CreateResponse builds
                        // ZoneProcessor(context, false). Because switch cases share one scope, the
                        // variable declared here is reused by the later zone cases.
                        ZoneProcessor zoneProcessor = new ZoneProcessor(context, !(leapResponse.getCommuniqueType() == CommuniqueTypeEnum.CreateResponse));
                        new ZoneProcessorDecorator(context, zoneProcessor).parseStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        // Both conditions must hold: a CreateResponse whose tag resolved to
                        // ZONE_TOGGLE. The event is posted with post, not postSticky, after the
                        // decorator has handled the status, so only subscribers registered at that
                        // moment receive it.
                        if (leapResponse.getCommuniqueType() == CommuniqueTypeEnum.CreateResponse
                                && clientTagEnum == ClientTagEnum.ZONE_TOGGLE) {
                            EventBus.getDefault().post(AdhocNotificationEnum.ZONE_TOGGLED);
                        }
                        break;

                    case MultipleZoneDefinition:
                        // This is an assignment to the variable declared in the OneZoneStatus
                        // case, not a new declaration; declaring it again in the same switch would
                        // not compile.
                        zoneProcessor = new ZoneProcessor(context, true);
                        return new ZoneProcessorDecorator(context, zoneProcessor).parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case MultipleZoneStatus:
                        zoneProcessor = new ZoneProcessor(context, !(leapResponse.getCommuniqueType() == CommuniqueTypeEnum.CreateResponse));
                        new ZoneProcessorDecorator(context, zoneProcessor).parseMultipleStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case MultipleZoneExpandedStatus:
                        // Expanded statuses skip the decorator and call ZoneProcessor directly,
                        // using the same CreateResponse flag rule as the zone status cases.
                        return new ZoneProcessor(context, leapResponse.getCommuniqueType() != CommuniqueTypeEnum.CreateResponse).parseMultipleStatusExpandedAndUpdate(
                                leapResponse.getBody());

                    case OneZoneExpandedStatus:
                        return Collections.singletonList(new ZoneProcessor(context, leapResponse.getCommuniqueType() != CommuniqueTypeEnum.CreateResponse).
                                parseSingleStatusExpandedAndUpdate(leapResponse.getBody()));

                    case MultipleButtonDefinition:
                        // Only a read of the whole "/button" collection clears the Button table
                        // before parsing, so the returned list replaces every stored button. A URL
                        // such as "/button/5" leaves the other rows in place.
                        if (url.equals("/button")) {
                            Button.deleteAll();
                        }
                        return new ButtonProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneButtonDefinition:
                        return Collections.singletonList(
                                new ButtonProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleDeviceDefinition:
                        return new DeviceProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneDeviceDefinition:
                        return Collections
                                .singletonList(new DeviceProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneDeviceStatus:
                        new DeviceProcessor().parseStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case MultipleDeviceStatus:
                        new DeviceProcessor().parseMultipleStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case MultipleButtonGroupDefinition:
                    // Plain and expanded button group lists share one processor.
                    case MultipleButtonGroupExpandedDefinition:
                        return new ButtonGroupProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneButtonGroupDefinition:
                        return Collections.singletonList(new ButtonGroupProcessor()
                                .parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));
                    case OnePresetDefinition:
                        return Collections
                                .singletonList(new PresetProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));
                    case MultiplePresetDefinition:
                        // header.getUrl() is the same value as url, which was read from this
                        // header.
                        return new PresetProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, header.getUrl());
                    case OnePresetAssignmentDefinition:
                        // The preset assignment processor is the only definition processor here
                        // that also receives the communique type.
                        return Collections.singletonList(new PresetAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(),
                                clientTagEnum, url, leapResponse.getCommuniqueType()));
                    case MultiplePresetAssignmentDefinition:
                        return new PresetAssignmentProcessor()
                                .parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case MultipleTimeclockDefinition:
                        return new TimeclockProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneTimeclockEventDefinition:
                        return Collections.singletonList(new EventProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleTimeclockEventStatus:
                        new EventProcessor().parseMultipleStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case MultipleTimeclockEventDefinition:
                        return new EventProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneTimeclockEventStatus:
                        new EventProcessor().parseStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case OneProgrammingModelDefinition:
                        return Collections.singletonList(new ProgrammingModelProcessor().parseDefinitionAndUpdate(leapResponse.getBody(),
                                clientTagEnum, header.getUrl()));

                    case OneTimeclockStatus:
                        new TimeclockProcessor().parseStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case MultipleTimeclockStatus:
                        new TimeclockProcessor().parseMultipleStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case OneLIPIdListDefinition:
                        // The LIP id list is parsed with parseLIPList rather than
                        // parseDefinitionAndUpdate, and its result is wrapped in a single-element
                        // list.
                        return Collections.singletonList(new ServerProcessor().parseLIPList(leapResponse.getBody()));

                    case OneFilePackageDefinition:
                        return Collections.singletonList(
                                new LogFilePackageProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneVirtualButtonDefinition:
                        return Collections.singletonList(
                                new VirtualButtonProcessor(context).parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleVirtualButtonDefinition:
                        return new VirtualButtonProcessor(context).parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneVirtualButtonStatus:
                        new VirtualButtonProcessor(context).parseStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case OneServerDefinition:
                        return Collections.singletonList(
                                new ServerProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleServerDefinition:
                        return new ServerProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneAffectedZoneDefinition:
                        return Collections.singletonList(
                                new AffectedZoneProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case DeviceDeleteExceptionDetail:
                        // Even under a success status this body type ends processing:
                        // parseExceptionAndNotify builds the exception and it is thrown here.
                        // process passes it to the caller without wrapping.
                        throw new LeapExceptionProcessor().parseExceptionAndNotify(leapResponse.getBody(), header);

                    case OnePairedDeviceExtractionSessionStatus:
                    // Both extraction status body types go to the same session status update and
                    // return nothing.
                    case OnePairedDeviceExtractionStatus:
                        new SessionProcessor().parseStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case OneAreaDefinition:
                    // Full and summary area definitions share one processor and one result shape;
                    // the same holds for the plural pair below.
                    case OneAreaSummaryDefinition:
                        return Collections.singletonList(new AreaProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleAreaDefinition:
                    case MultipleAreaSummaryDefinition:
                        return new AreaProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneAwayDefinition:
                        return Collections.singletonList(new SystemAwayProcessor(context).parseDefinitionAndUpdate(leapResponse.getBody(),
                                clientTagEnum, url));

                    case MultipleAwayDefinition:
                        return new SystemAwayProcessor(context).parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneAwayStatus:
                        // Away statuses receive the communique type instead of the client tag and
                        // URL.
                        new SystemAwayProcessor(context).parseStatusAndUpdate(leapResponse.getBody(), leapResponse.getCommuniqueType());
                        break;

                    case MultipleAwayStatus:
                        new SystemAwayProcessor(context).parseMultipleStatusAndUpdate(leapResponse.getBody(), leapResponse.getCommuniqueType());
                        break;

                    case OneNetworkInterfaceDefinition:
                        return Collections.singletonList(
                                new NetworkInterfaceProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneServiceDefinition:
                        // Declared through the IResponseProcessor interface. The variable is
                        // reused by the MultipleServiceDefinition case because switch cases share
                        // one scope.
                        IResponseProcessor serviceProcessor = new ServiceProcessor();
                        // ServiceProcessor.deleteRingService runs only when a ReadResponse targets
                        // exactly "/service". Reads of a single service URL, and other communique
                        // types, parse without calling it.
                        if (leapResponse.getCommuniqueType() == CommuniqueTypeEnum.ReadResponse && url.equals("/service")) {
                            ServiceProcessor.deleteRingService();
                        }
                        return Collections.singletonList(serviceProcessor.parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleServiceDefinition:
                        serviceProcessor = new ServiceProcessor();
                        // Same rule as the single-service case: only a ReadResponse for exactly
                        // "/service" calls deleteRingService before parsing.
                        if (leapResponse.getCommuniqueType() == CommuniqueTypeEnum.ReadResponse
                                && url.equals("/service")) {
                            ServiceProcessor.deleteRingService();
                        }
                        return serviceProcessor.parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneAffectedResourceDefinition:
                        return Collections.singletonList(new AffectedResourceProcessor().parseDefinitionAndUpdate(leapResponse.getBody(),
                                clientTagEnum, url));

                    case OneAssociatedResourceDefinition:
                        return Collections.singletonList(new AssociatedResourceProcessor().parseDefinitionAndUpdate(leapResponse.getBody(),
                                clientTagEnum, url));

                    case OneUnassociatedDeviceDiscoverySessionDefinition:
                        return Collections
                                .singletonList(new SessionProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleSonosFavoriteDefinition:
                        return new AudioFavoriteProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);


                    case MultipleSonosSpeakerDefinition:
                        return new SonosSpeakerProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case MultipleSonosHouseholdDefinition:
                        return new SonosHouseholdProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneSonosPlayAssignmentDefinition:
                        return Collections.singletonList(new PlayAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(),
                                clientTagEnum, url));

                    case MultipleSonosPlayAssignmentDefinition:
                        return new PlayAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OnePauseAssignmentDefinition:
                        return Collections.singletonList(new PauseAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultiplePauseAssignmentDefinition:
                        return new PauseAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OnePlayPauseToggleAssignmentDefinition:
                        return Collections.singletonList(new PlayPauseToggleAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultiplePlayPauseToggleAssignmentDefinition:
                        return new PlayPauseToggleAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneFavoriteCycleAssignmentDefinition:
                        return Collections.singletonList(new FavoriteCycleAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleFavoriteCycleAssignmentDefinition:
                        return new FavoriteCycleAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneRaiseLowerAssignmentDefinition:
                        return Collections.singletonList(new AudioRaiseLowerAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleRaiseLowerAssignmentDefinition:
                        return new AudioRaiseLowerAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneNextTrackAssignmentDefinition:
                        return Collections.singletonList(new NextTrackAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleNextTrackAssignmentDefinition:
                        return new NextTrackAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneActionDefinition:
                        return Collections.singletonList(new SystemActionProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum,
                                url));

                    case MultipleActionDefinition:
                        return new SystemActionProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneContactDefinition:
                        return Collections.singletonList(new ContactProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneDetectionGroupDefinition:
                        return Collections.singletonList(new DetectionGroupProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneAssociatedResourceGroupDefinition:
                        return Collections.singletonList(new ResourceGroupProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleAutoProgrammingEventStatus:
                        return new AutomaticProgrammingProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneTuningSettingsDefinition:
                        TuningSettingProcessor tuningSettingProcessor = new TuningSettingProcessor();
                        // Tuning settings are parsed through ProgressResourceResponseProcessor,
                        // which receives the whole header instead of only the URL.
                        return Collections.singletonList(new ProgressResourceResponseProcessor<>(tuningSettingProcessor)
                                .parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, header));

                    case MultipleOperationStatus:
                        // The parsed operation statuses are handed to OperationStatusHelper
                        // instead of being returned, so the caller gets null.
                        OperationStatusHelper.onProcessedMultipleOperationStatuses(new OperationStatusProcessor()
                                .parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));
                        break;
                    case OneOperationStatus:
                        // The result is cast to LeapOperationStatusResponseModel. Any other result
                        // type throws ClassCastException, which process wraps in
                        // RequestResponseProcessingException.
                        LeapOperationStatusResponseModel leapOperationStatusResponseModel = (LeapOperationStatusResponseModel) new OperationStatusProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        OperationStatusHelper.onProcessSingleOperationStatus(leapOperationStatusResponseModel);
                        break;

                    case OnePhaseSettingsDefinition:
                        return Collections.singletonList(new PhaseSettingProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleCurveDefinition:
                        return new CurveProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case MultipleZoneSceneDefinition:
                        return new ZoneSceneProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case MultipleFanSpeedAssignmentDefinition:
                        return new FanSpeedAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneFanSpeedAssignmentDefinition:
                        return Collections.singletonList(new FanSpeedAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleShadeLevelWithTiltAssignmentDefinition:
                        // One processor class serves four body types. The
                        // LeapResponseProcessorEnum value passed in selects the variant: plural
                        // values for lists, singular values for one item, and separate values for
                        // the WhenClosed forms.
                        return new ShadeLevelWithTiltAssignmentProcessor(LeapResponseProcessorEnum.ShadeLevelWithTiltAssignments)
                                .parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneShadeLevelWithTiltAssignmentDefinition:
                        return Collections.singletonList(new ShadeLevelWithTiltAssignmentProcessor(LeapResponseProcessorEnum.ShadeLevelWithTiltAssignment)
                                .parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition:
                        return new ShadeLevelWithTiltAssignmentProcessor(LeapResponseProcessorEnum.ShadeLevelWithTiltWhenClosedAssignments)
                                .parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneShadeLevelWithTiltWhenClosedAssignmentDefinition:
                        return Collections.singletonList(new ShadeLevelWithTiltAssignmentProcessor(LeapResponseProcessorEnum.ShadeLevelWithTiltWhenClosedAssignment)
                                .parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleTiltAssignmentDefinition:
                        // Tilt assignments follow the same pattern, with a plural enum value for
                        // lists and a singular value for one item.
                        return new TiltAssignmentProcessor(LeapResponseProcessorEnum.TiltAssignments).parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneTiltAssignmentDefinition:
                        return Collections.singletonList(new TiltAssignmentProcessor(LeapResponseProcessorEnum.TiltAssignment)
                                .parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleDimmedLevelAssignmentDefinition:
                        return new DimmedLevelAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneDimmedLevelAssignmentDefinition:
                        return Collections.singletonList(new DimmedLevelAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleSwitchedLevelAssignmentDefinition:
                        return new SwitchedLevelAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneSwitchedLevelAssignmentDefinition:
                        return Collections.singletonList(new SwitchedLevelAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneClientSettingDefinition:
                        return Collections.singletonList(new ClientSettingProcessor()
                                .parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum,url));

                    case OneShadeLevelAssignmentDefinition:
                        return Collections.singletonList(new ShadeLevelAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleShadeLevelAssignmentDefinition:
                        return new ShadeLevelAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case MultipleControlStationDefinition:
                        return new ControlStationProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneControlStationDefinition:
                        return Collections.singletonList(new ControlStationProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneCCOLevelAssignmentDefinition:
                        return Collections.singletonList(new CCOLevelAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleCCOLevelAssignmentDefinition:
                        return new CCOLevelAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneDeviceRulesDefinition:
                        return Collections.singletonList(
                                new DeviceRulesProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum,url));

                    case MultipleAssociatedResourceDefinition:
                        return new AssociatedResourceProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case MultipleFacadeDefinition:
                        return new FacadeProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, header.getUrl());

                    case OneAliasDefinition:
                        return Collections.singletonList(new AliasProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleAliasDefinition:
                        return new AliasProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneReceptacleLevelAssignmentDefinition:
                        return Collections.singletonList(new ReceptacleLevelAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleReceptacleLevelAssignmentDefinition:
                        return new ReceptacleLevelAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OnePairingListDefinition:
                        return Collections.singletonList(new PairingListProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleAssignableResourceDefinition:
                        return new AssignedResourceProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneNaturalLightOptimizationDefinition:
                        return Collections.singletonList(new NLOProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, header.getUrl()));

                    case MultipleNaturalLightOptimizationDefinition:
                        return new NLOProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, header.getUrl());

                    case OneNaturalLightOptimizationStatus:
                        new NLOProcessor().parseStatusAndUpdate(leapResponse.getBody(), clientTagEnum, header.getUrl());

                        break;

                    case MultipleNaturalLightOptimizationStatus:
                        new NLOProcessor().parseMultipleStatusAndUpdate(leapResponse.getBody(), clientTagEnum, header.getUrl());
                        break;

                    case MultipleLinkDefinition:
                        return new LinkProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneLinkDefinition:
                        return Collections.singletonList(new LinkProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneLinkStatus:
                        new LinkProcessor().parseStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case OneLinkNodeDefinition:
                        return Collections.singletonList(new LinkNodeProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleLinkNodeDefinition:
                        return new LinkNodeProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case MultipleLinkNodeExpandedDefinition:
                        return new LinkNodeExpandedProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case MultipleLEDStatus:
                        // LED statuses use the shared LedProcessor.INSTANCE rather than a new
                        // processor for each response.
                        LedProcessor.INSTANCE.parseMultipleStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case OneLEDStatus:
                        LedProcessor.INSTANCE.parseStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case OneSharedSceneDefinition:
                        return Collections.singletonList(new SharedSceneProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleWhiteTuningLevelAssignmentDefinition:
                        return new WhiteTuningLevelAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneWhiteTuningLevelAssignmentDefinition:
                        return Collections.singletonList(new WhiteTuningLevelAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(),
                                clientTagEnum, url));

                    case MultipleColorTuningLevelAssignmentDefinition:
                        return new ColorTuningLevelAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneColorTuningLevelAssignmentDefinition:
                        return Collections.singletonList(new ColorTuningLevelAssignmentProcessor()
                                .parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleSpectrumTuningLevelAssignmentDefinition:
                        return new SpectrumTuningLevelAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneSpectrumTuningLevelAssignmentDefinition:
                        return Collections.singletonList(new SpectrumTuningLevelAssignmentProcessor()
                                .parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleAreaSceneDefinition:
                        return new AreaSceneProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneAreaSceneDefinition:
                        return Collections.singletonList(new AreaSceneProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleAreaSceneAssignmentDefinition:
                        return new AreaSceneAssignmentProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneAreaSceneAssignmentDefinition:
                        return Collections.singletonList(new AreaSceneAssignmentProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneSystemLoadSheddingStatus:
                        return Collections.singletonList(new SystemLoadSheddingStatusProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case MultipleOccupancyGroupStatus:
                        new OccupancyGroupProcessor().parseMultipleStatusAndUpdate(leapResponse.getBody(), clientTagEnum, url);
                        break;

                    case MultipleOccupancyGroupDefinition:
                        return new OccupancyGroupProcessor().parseMultipleDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url);

                    case OneOccupancyGroupDefinition:
                        return Collections.singletonList(new OccupancyGroupProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OnePingResponse:
                        return Collections.singletonList(new PingProcessor().parseDefinitionAndUpdate(leapResponse.getBody(), clientTagEnum, url));

                    case OneWarmDimAssignmentDefinition:
                        // Warm dim assignments also use a shared instance,
                        // WarmDimAssignmentProcessor.INSTANCE, for both the single and the
                        // multiple case.
                        return Collections.singletonList(WarmDimAssignmentProcessor.INSTANCE.parseDefinitionAndUpdate(leapResponse.getBody(),
                                clientTagEnum, url));

                    case MultipleWarmDimAssignmentDefinition:
                        return WarmDimAssignmentProcessor.INSTANCE.parseMultipleDefinitionAndUpdate(leapResponse.getBody(),
                                clientTagEnum, url);

                    // A body type with no case here is accepted silently and returns null.
                    default:
                }
                // Successful responses never go through the exception detail check
                return null;
            } else if (StatusCode.NoContent.getStatus().equals(header.getStatusCode())) {
                // Switching on an enum throws NullPointerException when the value is null, so a
                // NoContent response must carry a communique type. process then wraps that
                // exception.
                switch (leapResponse.getCommuniqueType()) {
                    // The checks run in order and the first match wins. A URL that matches no
                    // branch breaks out of the switch and still gets the exception detail check;
                    // every matched URL returns null.
                    case DeleteResponse:
                        if (url.contains("/presetassignment/")) {
                            PresetAssignment.load(url).delete();
                            // postSticky keeps the latest event of this type in EventBus, so
                            // screens that subscribe later still receive it. The audio and level
                            // assignment branches below reuse this same notification.
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url.contains("/device/")) {
                            // A deleted device only triggers a notification; no local row is
                            // removed in this branch.
                            EventBus.getDefault().postSticky(UINotificationEnum.DEVICE_DELETED);
                        } else if (url.contains("/timeclockevent/")) {
                            Event.load(url).delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.EVENT_DELETED);
                        } else if (url.contains("/affectedzone/")) {
                            // The delete runs on an object built from the URL, not on a row loaded
                            // from the store.
                            AffectedZone affectedZone = new AffectedZone(url);
                            affectedZone.delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.AFFECTED_ZONE_DELETED);
                        } else if (url.contains("/affectedresource/")) {
                            AffectedResource affectedResource = new AffectedResource(url);
                            affectedResource.delete();
                        } else if (sAssociatedResourcePattern.matcher(url).matches()) {
                            AffectedResource associatedResource = new AffectedResource(url);
                            associatedResource.delete();
                        } else if (url
                                .startsWith("/sonosplayassignment")) {
                            // The six audio assignment prefixes here all delete an AudioAssignment
                            // row and post PRESET_ASSIGNMENT_DELETED.
                            AudioAssignment.load(url).delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url
                                .startsWith("/pauseassignment")) {
                            AudioAssignment.load(url).delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url
                                .startsWith("/playpausetoggleassignment")) {
                            AudioAssignment.load(url).delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url
                                .startsWith("/nexttrackassignment")) {
                            AudioAssignment.load(url).delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url
                                .startsWith("/favoritecycleassignment")) {
                            AudioAssignment.load(url).delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url
                                .startsWith("/raiselowerassignment")) {
                            AudioAssignment.load(url).delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url.contains("/detectiongroup/")) {
                            DetectionGroup detectionGroup = new DetectionGroup(url);
                            detectionGroup.delete();
                            // Detection group deletions post a TaskNotificationEnum value, not a
                            // UI notification.
                            EventBus.getDefault().postSticky(TaskNotificationEnum.DETECTION_GROUP_DELETED);
                        } else if (url
                                .contains("/fanspeedassignment")) {
                            // Remove the assignment present in Fan Speed Assignment Table
                            FanSpeedAssignment assignment = FanSpeedAssignment.load(url);
                            // The fan speed, shade, tilt, dimmed, switched, CCO and receptacle
                            // branches each load the row by URL, delete it and post
                            // PRESET_ASSIGNMENT_DELETED. The spectrum, white tuning, warm dim and
                            // area scene branches delete without posting anything.
                            assignment.delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url.contains("/shadelevelwithtiltassignment") || url.contains("/shadelevelwithtiltwhenclosedassignment")) {
                            // Remove the assignment present in Shade Level With Tilt Assignment Table
                            ShadeLevelWithTiltAssignment assignment = ShadeLevelWithTiltAssignment.load(url);
                            assignment.delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url.contains("/tiltassignment")) {
                            // Remove the assignment present in Tilt Assignment Table
                            TiltAssignment assignment = TiltAssignment.load(url);
                            assignment.delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url.startsWith("/dimmedlevelassignment")) {
                            // Remove the assignment present in Dimmed Level Assignment Table
                            DimmedLevelAssignment assignment = DimmedLevelAssignment.load(url);
                            assignment.delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url.startsWith("/switchedlevelassignment")) {
                            // Remove the assignment present in Switched Level Assignment Table
                            SwitchedLevelAssignment assignment = SwitchedLevelAssignment.load(url);
                            assignment.delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url.startsWith("/ccolevelassignment")) {
                            // Remove the assignment present in CCO Level Assignment Table
                            CCOLevelAssignment assignment = CCOLevelAssignment.load(url);
                            assignment.delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url.startsWith("/shadelevelassignment")) {
                            // Remove the assignment present in Shade Level Assignment Table
                            ShadeLevelAssignment assignment = ShadeLevelAssignment.load(url);
                            assignment.delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url.contains("/spectrumtuninglevelassignment")) {
                            // Remove the assignment present in Spectrum Tuning Level Assignment Table
                            SpectrumTuningLevelAssignment assignment = SpectrumTuningLevelAssignment.load(url);
                            assignment.delete();
                        } else if (url.contains("/whitetuninglevelassignment")) {
                            // Remove the assignment present in White Tuning Level Assignment Table
                            WhiteTuningLevelAssignment assignment = WhiteTuningLevelAssignment .load(url);
                            assignment.delete();
                        } else if (url.contains("/warmdimassignment")) {
                            // Remove the assignment present in Warm Dim Assignment Table
                            WarmDimAssignment assignment = WarmDimAssignment.load(url);
                            assignment.delete();

                        } else if (url.contains("/areasceneassignment")) {
                            // Remove the assignment present in Area Scene Assignment Table
                            AreaSceneAssignment assignment = AreaSceneAssignment.load(url);
                            assignment.delete();
                        } else if (url.startsWith("/receptaclelevelassignment")) {
                            // Remove the assignment present in Receptacle Level Assignment Table
                            ReceptacleLevelAssignment assignment = ReceptacleLevelAssignment.load(url);
                            assignment.delete();
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_DELETED);
                        } else if (url.contains("/assignment")) {
                            // Skip other assignment types
                        } else if (url.startsWith("/session")) {
                            // do nothing
                        } else if (url.startsWith("/alias")) {
                            // A missing alias row is not an error; the response is consumed either
                            // way.
                            Alias alias = Alias.load(url);
                            if (alias != null) {
                                alias.delete();
                            }
                        } else if (url.startsWith("/service")) {
                            // Services are removed through BaseService.deleteService using the URL
                            // alone.
                            BaseService.deleteService(url);
                        } else if (url.startsWith("/detectiongroup")) {
                            // Only URLs that contain no "/detectiongroup/" get here, for example
                            // exactly "/detectiongroup", because the earlier contains check takes
                            // every URL with a trailing segment. The row is loaded through the DAO
                            // session and deleted only if it exists.
                            DetectionGroup detectionGroup = DaoHelperHolder.getInstance().getSession().getDetectionGroupDao().load(url);
                            if (detectionGroup != null) {
                                detectionGroup.delete();
                            }
                        } else {
                            // Leaves the communique switch without returning, so the
                            // ExceptionDetail check below decides between throwing and returning
                            // null.
                            break;
                        }
                        // Every matched delete URL ends here, so matched deletes never reach the
                        // exception detail check.
                        return null;
                    case ReadResponse:
                        // An empty read means the server holds nothing at that URL, so most
                        // branches clear or empty the matching local data. The order matters: any
                        // URL containing "/presetassignment" is taken here first.
                        if (url.contains("/presetassignment")) {
                            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENTS_NOT_FOUND);
                        } else if (url.equals("/buttongroup")) {
                            // Clears all button groups; unlike buttons, no processor is called
                            // afterwards.
                            ButtonGroup.deleteAll();
                        } else if (url.equals("/button")) {
                            // All buttons are deleted, and the processor is then run with a null
                            // body for the "/button" URL.
                            Button.deleteAll();
                            new ButtonProcessor().parseMultipleDefinitionAndUpdate(null, clientTagEnum, url);
                        } else if (url.equals("/service")) {
                            // Storing null under "nest_errors" in ApplicationCache replaces any
                            // earlier value for that key.
                            ApplicationCache.getInstance().put("nest_errors", null);
                        } else if (url.contains("/system/action")) {
                            SystemAction.deleteAll();
                            // All system actions are deleted, then SYSTEM_ACTION_UPDATED is posted
                            // as a sticky event.
                            EventBus.getDefault().postSticky(UINotificationEnum.SYSTEM_ACTION_UPDATED);
                        } else if (url.endsWith("/household")) {
                            // A new empty ArrayList is posted as a sticky event, so subscribers
                            // for that event type receive an empty household list. Because sticky
                            // events are kept by type, it replaces the previous sticky ArrayList
                            // event.
                            EventBus.getDefault().postSticky(new ArrayList<>());
                        } else if (url.equals("/zone")) {
                            // An empty "/zone" read only notifies current subscribers; no zone
                            // rows are removed.
                            EventBus.getDefault().post(AdhocNotificationEnum.ZONES_DEFINITION_UPDATED);
                        } else if (url.equals("/zone/status")) {
                            // An empty "/zone/status" read deletes every Zone row before the
                            // non-sticky ZONE_STATUSES_UPDATED notification is posted.
                            Zone.deleteAll();
                            EventBus.getDefault().post(AdhocNotificationEnum.ZONE_STATUSES_UPDATED);
                        } else if (url.endsWith("/timeclockevent")) {
                            // Any URL ending in "/timeclockevent" clears every Event row, not only
                            // the events under that URL's parent.
                            Event.deleteAll();
                        } else if (sAudioFavoriteUrlPattern.matcher(url).matches()) {
                            // A null body tells the favourite processor that there are no
                            // favourites for the URL that matched the pattern.
                            new AudioFavoriteProcessor().parseMultipleDefinitionAndUpdate(null, clientTagEnum, url);
                        } else if (url.endsWith("/speaker")) {
                            // Speakers are handled the same way, with a null body for any URL
                            // ending in "/speaker".
                            new SonosSpeakerProcessor().parseMultipleDefinitionAndUpdate(null, clientTagEnum, url);
                        } else if (url.endsWith("/fanspeedassignment")) {
                            // TODO: Handle FanSpeedAssignment Case
                        } else if (url.contains("ConfigurationTransferStatus")) {
                            // A match anywhere in the URL, not only at its end, resets the device
                            // states kept by DeviceStatusManager.
                            DeviceStatusManager.getInstance().resetDevices();
                        }
                        // ReadResponse always returns null here, even for URLs no branch matched,
                        // so it never reaches the exception detail check.
                        return null;
                    case CreateResponse:
                        // The client tag is checked before the URL, so an execute tag wins even
                        // for a "/commandprocessor" URL.
                        if (clientTagEnum == ClientTagEnum.SYSTEM_ACTION_EXECUTE) {
                            EventBus.getDefault().post(AdhocNotificationEnum.SYSTEM_ACTION_EXECUTED);
                        } else if (clientTagEnum == ClientTagEnum.BUTTON_EXECUTE) {
                            EventBus.getDefault().post(AdhocNotificationEnum.BUTTON_EXECUTED);
                        } else if (url.contains("/commandprocessor")) {
                            // A command processor response returns the header's progress resources
                            // as the result, or null when there are none.
                            return !CommonUtils.isNullOrEmpty(header.getProgressResources())
                                    ? header.getProgressResources() : null;
                        } else {
                            // Other create responses leave the switch and get the exception detail
                            // check.
                            break;
                        }
                        return null;
                    // Subscribe and unsubscribe confirmations carry nothing to store.
                    case SubscribeResponse:
                    case UnsubscribeResponse:
                        return null;
                    case UpdateResponse:
                        // This is a cheap suffix test against the concatenation of "/event" and
                        // "/status"; the exact comparison below needs the stored service.
                        if (url.endsWith(Utils.concat("/event", "/status"))) {
                            AutomaticProgrammingService programmingService = AutomaticProgrammingService.load();
                            // Only the event status URL of the stored automatic programming
                            // service matches. A missing service, or a status URL under another
                            // href, changes nothing.
                            if (programmingService != null
                                    && url.equals(Utils.concat(programmingService.getHref(), "/event",
                                    "/status"))) {
                                // A fresh, empty AutomaticProgrammingUpdateInfoModel replaces the
                                // manager's current update info.
                                AutomaticProgrammingManager.getInstance().setAutomaticProgrammingUpdateInfoModel(new AutomaticProgrammingUpdateInfoModel());
                            }
                        }
                        return null;
                    // Any other communique type leaves the switch and gets the exception detail
                    // check.
                    default:
                }
            } else if (StatusCode.NotFound.getStatus().equals(header.getStatusCode())) {
                // A 404 for a programming model or a contact info URL removes the stored row, so
                // the local copy no longer lists a resource the server has dropped.
                if (url.startsWith("/programmingmodel/")) {
                    ProgrammingModel model = ProgrammingModel.load(url);
                    model.delete();
                    return null;
                } else if (url.startsWith("/contactinfo/")) {
                    ContractorInfo contactInfo = ContractorInfo.load(url);
                    contactInfo.delete();
                    return null;
                } else if (url.startsWith("/preset") && url.endsWith("assignment")) {
                    return null;
                }
            } else if (StatusCode.Processing.getStatus().equals(header.getStatusCode())) {
                return null;
            }

            // Reached by error statuses and by the NoContent and NotFound paths above that did not
            // return. Only an ExceptionDetail body is turned into a thrown LeapExceptionModel; any
            // other body ends in null.
            if (LeapMessageBodyTypeEnum.ExceptionDetail == header.getMessageBodyType()) {
                throw new LeapExceptionProcessor().parseExceptionAndNotify(leapResponse.getBody(), header);
            }
        }
        // Also the result when the response or its header is null.
        return null;
    }

    /**
     * Registers post processor. If original ClientTag already registered,
     * then it will be replaced with new one.
     */
    @Deprecated
    public static void registerPostProcessor(@NonNull String aOriginClientTag, KmmLeapResponsePostProcessor aPostProcessor) {
        // The key must equal the original response client tag of the response meant for this
        // processor. Registering twice under one tag replaces the earlier processor, which will
        // then receive no data.
        registeredPostProcessors.put(aOriginClientTag, aPostProcessor);
    }

    /**
     * Add processed data to registered post processor and remove it. If there is no pagination in progress then
     * process registered data.
     */
    @Deprecated
    private static void tryPostProcessing(LeapRequestResponseModel aLeapResponse, List aProcessedResourcs) {
        // process calls this after every successful run. A response without a header, without an
        // origin client tag, or without a matching registration passes through untouched.
        LeapHeaderModel leapHeader = aLeapResponse.getHeader();
        if (leapHeader == null) {
            return;
        }

        // The lookup uses the original response client tag, not the client tag that
        // processResponse turned into an enum.
        final String originResponseClientTag = leapHeader.getOriginalResponseClientTag();
        if (originResponseClientTag == null) {
            return;
        }

        final KmmLeapResponsePostProcessor postProcessor = registeredPostProcessors.get(originResponseClientTag);
        if (postProcessor == null) {
            return;
        }

        // The list may be null, because processResponse returns null for status updates and for
        // most empty responses; the processor receives it as it is.
        postProcessor.addData(aProcessedResourcs);

        // A continuation token in the paging data means more pages follow. For example, a page
        // carrying a token only adds data, while a page without paging data or without a token
        // also triggers postProcessing.
        final boolean isPaginationInProgress = leapHeader.getPaging() != null && leapHeader.getPaging().getContinuationToken() != null;
        if (!isPaginationInProgress) {
            postProcessor.postProcessing();
        }
        // The entry is removed even while pagination continues, so later pages reach the processor
        // only if it is registered again under the same tag.
        registeredPostProcessors.remove(originResponseClientTag);
    }

}
