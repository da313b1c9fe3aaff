/*
 * Reads one pairing from its href and regroups the pairing details in the reply by organization
 * name. Each group becomes a LocalIntegrationAdapter, returned as an IIntegration. call sends a
 * read request through the CommunicationManager singleton together with a PairingCacheCleaner. It
 * checks that the first result is a Pairing, then hands that pairing's detail list to
 * groupWithOrganizationName and wraps each map entry. The grouping helper is static and
 * package-visible, so it can be exercised without sending a request.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.mmw.business.cachecleaner.PairingCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Pairing;
import com.dradalor.mmw.datastore.dao.generated.PairingDetail;
import com.dradalor.mmw.helper.LocalIntegrationAdapter;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PairingReadCallable implements TimedCallable<List<IIntegration>> {

    private final Context mContext;
    private final Pairing mPairing;

    public PairingReadCallable(Context context, Pairing pairing) {
        mContext = context;
        mPairing = pairing;
    }

    /**
     * This transforms each organization name and its pairing details into a LocalIntegrationAdapter.
     *
     * @return list of IIntegration
     * @throws Exception if getting details of paired device encounter an exception
     */
    @Override
    public List<IIntegration> call() throws Exception {
        // A null pairing fails before any request is built, because its href is needed for the
        // read.
        if (mPairing == null) {
            throw new IllegalArgumentException("Pairing provided is null");
        }

        LeapRequestResponseModel command = BaseRequestCreator.getBaseReadRequest(mPairing.getHref());
        List results = CommunicationManager.getInstance().
                sendCommandBlocking(mContext, command, new PairingCacheCleaner());

        // Throws InvalidObjectException when the result list is null or empty and also when its
        // first element is not a Pairing; only element 0 is examined.
        if (!CommonUtils.isNullOrEmpty(results) && results.get(0) instanceof Pairing) {
            Map<String, List<PairingDetail>> map =
                    groupWithOrganizationName(((Pairing) results.get(0)).getPairingDetails());
            Set<String> keys = map.keySet();
            // One adapter is made per distinct organization name; because the map is a HashMap,
            // the order of the returned list follows no defined key order.
            List<IIntegration> pairingDevices = new ArrayList<>(keys.size());
            for (String key : keys) {
                pairingDevices.add(new LocalIntegrationAdapter(key, map.get(key)));
            }
            return pairingDevices;

        } else {
            throw new InvalidObjectException("Invalid result found");
        }
    }

    /**
     * Groups details by getOrganizationName and keeps each group in input order, so details named
     * A, B, A give {A=[first, third], B=[second]}. A null name is a valid HashMap key, so such
     * details form their own group, and an empty input list gives an empty map.
     */
    @VisibleForTesting
    static Map<String, List<PairingDetail>> groupWithOrganizationName(List<PairingDetail> pairingDetailsList) {
        Map<String, List<PairingDetail>> map = new HashMap<>();
        for (PairingDetail pairingDetail : pairingDetailsList) {
            String key = pairingDetail.getOrganizationName();
            List<PairingDetail> pairingDetails = map.get(key);
            if (pairingDetails == null) {
                pairingDetails = new ArrayList<>();
                map.put(key, pairingDetails);
            }
            pairingDetails.add(pairingDetail);
        }
        return map;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
    }
}
