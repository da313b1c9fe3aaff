/*
 * Sends an update of one zone's category type, addressed by its href, and returns the first zone
 * in the blocking response. The zone has to be supplied through setParams before call runs.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;
import java.util.Objects;

public class ZoneUpdateCategoryTypeCallable implements TimedCallable<Zone> {

    private final Context mContext;
    /**
     * Stays null until setParams receives a list whose first element is a Zone.
     */
    private Zone mZone = null;

    public ZoneUpdateCategoryTypeCallable(Context context) {
        mContext = context;
    }

    @Override
    public Zone call() throws Exception {
        if (mZone == null) {
            throw new IllegalArgumentException("Invalid parameter provided");
        }
        Zone result;

        // requireNonNull throws a NullPointerException for a zone without an href, unlike the
        // IllegalArgumentException thrown for a missing zone.
        LeapRequestResponseModel leapModel = ZoneRequestCreator.getUpdateZoneCategoryTypeRequest(Objects.requireNonNull(mZone.getHref()), mZone.getZoneCategoryType());

        List<Zone> responseList = (List<Zone>) CommunicationManager.getInstance().sendCommandBlocking(mContext, leapModel);
        // An empty or null response is treated as a failure rather than returned as null.
        if (CommonUtils.isNullOrEmpty(responseList)) {
            throw new Exception("Got null domain object from communication manager.");
        } else {
            result = responseList.get(0);
        }

        return result;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // The zone is replaced only when the list is non-empty and its first element is a Zone;
        // otherwise the previous value is kept.
        if (!CommonUtils.isNullOrEmpty(params) && params.get(0) instanceof Zone) {
            mZone = (Zone) params.get(0);
        }
    }
}
