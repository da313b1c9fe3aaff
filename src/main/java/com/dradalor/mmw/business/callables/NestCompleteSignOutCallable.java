/*
 * Signs out of Nest in two stages. First it logs out the Nest thermostat service, deletes its
 * stored credential and clears web cookies. Then it blanks the Nest service's structure id, token
 * and leave, arrive and emergency actions and sends that update to the server. Last it resets the
 * detection groups and sends a delete for the first remaining group that has an href. Each stage
 * is skipped when its service is absent, and every server call blocks the calling thread.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;
import android.webkit.CookieManager;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.DetectionGroupRequestCreator;
import com.dradalor.mmw.business.request.creator.nest.ServiceRequestCreator;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.model.NestProperties;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostatService;

import java.util.List;

public class NestCompleteSignOutCallable implements TimedCallable<Void> {

    private static String LOGGER_TAG = NestCompleteSignOutCallable.class.getSimpleName();

    private Context mContext;

    @Override
    public Void call() throws Exception {
        //logout from nest service
        NetThermostatService netThermostatService = NetThermostatManager.getInstance().getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);
        if (netThermostatService != null) {
            LoggingManager.i(LOGGER_TAG, "Logging out of Nest API...");
            netThermostatService.logout();
            // The credential is looked up by the service's own type, so only the Nest entry is
            // removed.
            CloudThermostatCredentialEntity entity = CloudThermostatCredentialEntity.loadByServiceType(netThermostatService.getServiceType());
            if (null != entity) {
                entity.delete();
            }
            // clear any cookies left by the web sign-in
            CookieManager.getInstance().removeAllCookie();
        }

        //------ BEGIN clearing nest-specific properties in the Nest service entity

        final NestService nestService = NestService.load();
        if (nestService != null) {
            // clear properties
            LoggingManager.i(LOGGER_TAG, "Clearing NestProperties...");

            // A new NestProperties is handed to setNestProperties, so fields not set here take
            // whatever a fresh object holds rather than their old values.
            NestProperties nestProperties = new NestProperties();
            {
                nestProperties.setStructureId("");
                nestProperties.setToken("");
            }
            // Each action is blanked both on the service and in the properties object.
            nestService.setLeaveActionFollows("");
            nestProperties.setLeaveAction("");
            nestService.setArriveActionFollows("");
            nestProperties.setArriveAction("");
            nestService.setEmergencyActionFollows("");
            nestProperties.setEmergencyAction("");
            nestService.setNestProperties(nestProperties);

            // update the servers
            LeapRequestResponseModel model = new ServiceRequestCreator().getUpdateRequest(nestService, null);
            // The reply is discarded, and the method goes on to the detection groups whatever the
            // server returns.
            CommunicationManager.getInstance().sendCommandBlocking(mContext, model);

            // clear the array of detection groups
            nestService.resetDetectionGroups();
            // delete the first detection group in the list
            List<DetectionGroup> detectionGroups = nestService.getDetectionGroups();
            // Only the first group is considered, and only when it has a non-empty href.
            if (!CommonUtils.isNullOrEmpty(detectionGroups)) {
                DetectionGroup detectionGroup = detectionGroups.get(0);

                String href = detectionGroup.getHref();
                if (!CommonUtils.isNullOrEmpty(href)) {
                    // clear the detection group
                    LoggingManager.i(LOGGER_TAG, "Clearing DetectionGroup...");

                    // The delete request is addressed by that group's href.
                    LeapRequestResponseModel deleteModel = DetectionGroupRequestCreator.getDeleteRequest(href);
                    CommunicationManager.getInstance().sendCommandBlocking(mContext, deleteModel);
                }
            }
        }
        //------ END clearing nest-specific properties in the Nest service entity

        return null;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        //not applicable
    }

    public NestCompleteSignOutCallable(Context context) {
        mContext = context;
    }
}
