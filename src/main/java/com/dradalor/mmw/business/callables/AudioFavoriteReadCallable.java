/*
 * Reads the audio favorites for a Sonos service's favorite household with one blocking request.
 * The household value both gates the call and goes into the request. A null reply becomes an empty
 * list rather than null.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.sonos.FavoriteRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.AudioFavorite;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.Collections;
import java.util.List;

public class AudioFavoriteReadCallable implements TimedCallable<List<AudioFavorite>> {
    private final Context mContext;
    private final SonosService mSonosService;

    public AudioFavoriteReadCallable(final Context context, final SonosService sonosService) {
        mContext = context;
        mSonosService = sonosService;
    }

    @Override
    public List<AudioFavorite> call() throws Exception {

        // Null or empty household text fails before any request is built.
        if (mSonosService == null || CommonUtils.isNullOrEmpty(mSonosService.getFavoriteHousehold())) {
            throw new IllegalArgumentException("No sonos service or favorite household found");
        }

        LeapRequestResponseModel requestModel =
                FavoriteRequestCreator.getBulkReadRequest(mSonosService.getFavoriteHousehold());

        List favouriteList = CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel, null);
        if (favouriteList == null)
            return Collections.emptyList();

        // A non-null reply is returned as it is, without checking that its elements are
        // AudioFavorite objects.
        return favouriteList;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {

    }
}
