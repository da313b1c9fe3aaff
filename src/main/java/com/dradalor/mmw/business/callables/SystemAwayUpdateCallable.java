/*
 * Pushes the start and end times of a system away entity to the system and returns whatever the
 * update produces. The entity comes from the constructor, and setParams can replace it later when
 * the first list element is a SystemAway. call() converts the entity with
 * convertToSystemAwayLeapPojo and wraps the model in an update request addressed by the entity's
 * href. It then sends that request blocking, with no cache cleaner. The first object the
 * communication manager returns is cast and returned, so callers get that object rather than the
 * one they passed in.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapSmartAwayStartEndTimeModel;
import com.dradalor.leaplib.leapmodel.LeapSystemAwayModel;
import com.dradalor.leaplib.leapmodel.LeapTimeOfDayModel;
import com.dradalor.leaplib.requestcreator.SystemAwayRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class SystemAwayUpdateCallable implements TimedCallable<SystemAway> {
    private final Context mContext;
    private SystemAway mSystemAway;

    @Override
    public SystemAway call() throws Exception {
        // setParams never assigns null, because a null element fails the instanceof check, so this
        // fires only when the constructor was given null.
        if (mSystemAway == null) {
            throw new IllegalArgumentException("SystemAwayUpdateCallable was given a null SystemAway.");
        }
        LeapSystemAwayModel systemAwayModel = convertToSystemAwayLeapPojo(mSystemAway);
        LeapRequestResponseModel requestResponseModel = SystemAwayRequestCreator
                .getUpdateRequest(mSystemAway.getHref(), systemAwayModel);
        List systemAways = CommunicationManager.getInstance().sendCommandBlocking(mContext, requestResponseModel, null);
        // A null or empty result is treated as a failure instead of being passed on as null.
        if (CommonUtils.isNullOrEmpty(systemAways)) {
            throw new Exception("Got null domain object from communication manager.");
        }

        return (SystemAway) systemAways.get(0);
    }

    public SystemAwayUpdateCallable(Context ctx, SystemAway systemAway) {
        mContext = ctx;
        mSystemAway = systemAway;
    }

    @VisibleForTesting
    static LeapSystemAwayModel convertToSystemAwayLeapPojo(SystemAway systemAway) {
        LeapSystemAwayModel systemAwayModel = new LeapSystemAwayModel();
        systemAwayModel.setHref(systemAway.getHref());
        LeapSmartAwayStartEndTimeModel startTime = new LeapSmartAwayStartEndTimeModel();
        startTime.setSmartAwayEventType("FixedTime");
        startTime.setTimeOfDay(new LeapTimeOfDayModel(systemAway.getStartTimeHours(), systemAway.getStartTimeMinutes()));
        systemAwayModel.setStartTime(startTime);
        LeapSmartAwayStartEndTimeModel endTime = new LeapSmartAwayStartEndTimeModel();
        endTime.setSmartAwayEventType("FixedTime");
        endTime.setTimeOfDay(new LeapTimeOfDayModel(systemAway.getEndTimeHours(), systemAway.getEndTimeMinutes()));
        systemAwayModel.setEndTime(endTime);

        return systemAwayModel;
    }

    @Override
    public int getTimeout() {
        // Returns 10 * 1000 = 10000, a third of the 30 * 1000 used by the status read callable.
        return 10 * 1000;
    }

    @Override
    public void setParams(List list) {
        // A null, empty or wrongly typed list leaves the current entity in place.
        if (CommonUtils.isNullOrEmpty(list)) {
            return;
        }
        if (!(list.get(0) instanceof SystemAway)) {
            return;
        }

        mSystemAway = (SystemAway) list.get(0);
    }
}
