/*
 * Turns occupied and unoccupied button clicks into test-action requests for one occupancy group,
 * which is identified by the href given at construction; the clicked view is not used.
 */
package com.dradalor.mmw.helper;

import android.content.Context;
import android.view.View;

import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.interfaces.OnOccupancyButtonClickListener;

public class OccupancyGroupCommandSendingHelper implements OnOccupancyButtonClickListener {

    private Context mContext;
    private String mOccupancyGroupHref;
    private RequestHandler mRequestHandler;

    public OccupancyGroupCommandSendingHelper(Context context, String occupancyGroupHref) {
        mContext = context;
        mOccupancyGroupHref = occupancyGroupHref;
        // Each helper builds its own RequestHandler once here and reuses it for every click.
        mRequestHandler = new RequestHandler();
    }

    @Override
    public void onOccupiedButtonClick(View v) {
        mRequestHandler.testOccupiedAction(mContext, mOccupancyGroupHref);
    }

    @Override
    public void onUnoccupiedButtonClick(View v) {
        mRequestHandler.testUnoccupiedAction(mContext, mOccupancyGroupHref);

    }
}
