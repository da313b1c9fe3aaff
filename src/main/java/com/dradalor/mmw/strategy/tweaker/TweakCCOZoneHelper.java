/*
 * Lets the tweak-zone dialog edit a CCO preset assignment by showing its open or closed state as a
 * switched level of 100 or 0 in a SwitchPresenter. The constructor builds one SwitchedLevelInfo
 * from the assignment and gives it to the presenter. getUpdatedAssignment later reads that same
 * object back into the assignment. With live edit on, requests go to the real zone and start sends
 * the initial level. With live edit off, a no-op handler receives them.
 */
package com.dradalor.mmw.strategy.tweaker;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.SwitchedLevelInfo;
import com.dradalor.mmw.business.request.handler.IZoneRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.NoOpZoneRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.ZoneRequestResponseHandler;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.popoverpresenter.PopoverConfigStrategyFactory;
import com.dradalor.mmw.presenter.popover.SwitchPresenter;
import com.dradalor.mmw.view.TweakZoneView;
import com.dradalor.model.CCOAssignment;

public class TweakCCOZoneHelper implements ITweakZoneHelper {

    @NonNull
    private final CCOAssignment mCCOAssignment;
    private final boolean mLiveEditEnabled;
    @NonNull
    private final SwitchedLevelInfo mLevelInfo;
    @NonNull
    private final IZoneRequestResponseHandler mZoneRequestResponseHandler;
    @NonNull
    private SwitchPresenter mZonePresenter;

    TweakCCOZoneHelper(@NonNull ZoneProgrammingModel zoneProgrammingModel, boolean liveEditEnabled) {
        // Assumes the preset data is a CCOAssignment; any other type throws ClassCastException
        // here.
        mCCOAssignment = (CCOAssignment) zoneProgrammingModel.getPresetAssignment().getData();
        mLiveEditEnabled = liveEditEnabled;
        mLevelInfo = new SwitchedLevelInfo();
        // Open maps to 100 and closed to 0. getUpdatedAssignment treats any nonzero level as open,
        // so a level of 50 would be saved as open.
        mLevelInfo.setLevel(mCCOAssignment.isCCOStateOpen() ? 100 : 0);
        mLevelInfo.setDelay(mCCOAssignment.getDelay());
        // The area name is cleared on a clone, not on the model's own view model.
        GalleryItemViewModel galleryItemViewModel = zoneProgrammingModel.getZoneViewModel().clone();
        galleryItemViewModel.setAreaName(null);
        // Only live edit drives the actual zone; the no-op handler lets the user change the switch
        // without touching the device.
        if (mLiveEditEnabled) {
            mZoneRequestResponseHandler = new ZoneRequestResponseHandler((Zone) zoneProgrammingModel.getZoneViewModel().getItem());
        } else {
            mZoneRequestResponseHandler = new NoOpZoneRequestResponseHandler();
        }
        mZonePresenter = new SwitchPresenter(galleryItemViewModel, mLevelInfo, mZoneRequestResponseHandler, PopoverConfigStrategyFactory.createZonePopoverStrategy(Project.load(), (Zone) galleryItemViewModel.getItem(), false), true);
    }

    @VisibleForTesting
    @NonNull
    SwitchPresenter getPresenter() {
        return mZonePresenter;
    }

    @VisibleForTesting
    @NonNull
    IZoneRequestResponseHandler getResponseHandler() {
        return mZoneRequestResponseHandler;
    }

    @Override
    @NonNull
    public View getView(@NonNull Context context) {
        TweakZoneView tweakZoneView = new TweakZoneView(context);
        tweakZoneView.addContentView(mZonePresenter.getView(context).getView());
        tweakZoneView.showLiveEdit(mLiveEditEnabled);
        // The presenter is shown while the view is built; tearDown is its matching hide call.
        mZonePresenter.show();
        return tweakZoneView;
    }

    /**
     * Test hook; it replaces the presenter but not the level info it was built with.
     */
    @VisibleForTesting
    void setZonePresenter(@NonNull SwitchPresenter mZonePresenter) {
        this.mZonePresenter = mZonePresenter;
    }

    @Override
    public void start(@NonNull Context context) {
        // Once the dialog is up, the stored level is pushed to the zone so the device starts at
        // the preset's state.
        if (mLiveEditEnabled) {
            mZoneRequestResponseHandler.setZoneLevel(mLevelInfo.getLevel());
        }
    }

    @Override
    public void tearDown() {
        mZonePresenter.hide();
    }

    @Override
    @NonNull
    public CCOAssignment getUpdatedAssignment() {
        // Reads back the shared level info and changes the original assignment object in place
        // rather than building a new one.
        mCCOAssignment.setCCOStateOpen(mLevelInfo.getLevel() != 0);
        mCCOAssignment.setDelay(mLevelInfo.getDelay());
        return mCCOAssignment;
    }
}
