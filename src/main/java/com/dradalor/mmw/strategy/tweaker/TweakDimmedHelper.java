/*
 * Lets the tweak-zone dialog edit a dimmed preset assignment through a
 * DimmedShadeAndDrapePresenter. The constructor copies level, delay and fade into one
 * DimmedLevelInfo and hands it to the presenter. getUpdatedAssignment copies those three values
 * back into the same assignment. Live edit selects a handler that sends requests to the real zone,
 * and then start applies the initial level. Without live edit, a no-op handler receives the
 * requests. Call getView before tearDown, since only getView shows the presenter.
 */
package com.dradalor.mmw.strategy.tweaker;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.DimmedLevelInfo;
import com.dradalor.mmw.business.request.handler.IZoneRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.NoOpZoneRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.ZoneRequestResponseHandler;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.popoverpresenter.PopoverConfigStrategyFactory;
import com.dradalor.mmw.presenter.popover.DimmedShadeAndDrapePresenter;
import com.dradalor.mmw.view.TweakZoneView;
import com.dradalor.model.DimmedAssignment;

public class TweakDimmedHelper implements ITweakZoneHelper {

    @NonNull
    private final DimmedAssignment mDimmedAssignment;
    private final boolean mLiveEditEnabled;
    @NonNull
    private final DimmedLevelInfo mDimmedLevelInfo;
    @NonNull
    private IZoneRequestResponseHandler mZoneRequestResponseHandler;
    @NonNull
    private DimmedShadeAndDrapePresenter mZonePresenter;

    TweakDimmedHelper(@NonNull ZoneProgrammingModel zoneProgrammingModel, boolean liveEditEnabled) {
        // Assumes the preset data is a DimmedAssignment; any other type throws ClassCastException.
        mDimmedAssignment = (DimmedAssignment) zoneProgrammingModel.getPresetAssignment().getData();
        mLiveEditEnabled = liveEditEnabled;
        mDimmedLevelInfo = new DimmedLevelInfo();
        // Level, delay and fade are all copied so the presenter starts from the saved preset. For
        // example, an assignment at level 75 opens the dialog at 75.
        mDimmedLevelInfo.setLevel(mDimmedAssignment.getLevel());
        mDimmedLevelInfo.setDelay(mDimmedAssignment.getDelay());
        mDimmedLevelInfo.setFade(mDimmedAssignment.getFade());
        // The area name is cleared on a clone, not on the model's own view model.
        GalleryItemViewModel galleryItemViewModel = zoneProgrammingModel.getZoneViewModel().clone();
        galleryItemViewModel.setAreaName(null);

        // Live edit alone targets the zone taken from the original view model. The no-op handler
        // keeps edits local to the dialog.
        if (mLiveEditEnabled) {
            mZoneRequestResponseHandler = new ZoneRequestResponseHandler((Zone) zoneProgrammingModel.getZoneViewModel().getItem());
        } else {
            mZoneRequestResponseHandler = new NoOpZoneRequestResponseHandler();
        }

        mZonePresenter = new DimmedShadeAndDrapePresenter(galleryItemViewModel, mDimmedLevelInfo, mZoneRequestResponseHandler, PopoverConfigStrategyFactory.createZonePopoverStrategy(Project.load(), (Zone) galleryItemViewModel.getItem(), false), true, true, !mLiveEditEnabled);
    }

    @VisibleForTesting
    @NonNull
    DimmedShadeAndDrapePresenter getPresenter() {
        return mZonePresenter;
    }

    @VisibleForTesting
    @NonNull
    public IZoneRequestResponseHandler getResponseHandler() {
        return mZoneRequestResponseHandler;
    }

    @Override
    @NonNull
    public View getView(@NonNull Context context) {
        TweakZoneView tweakZoneView = new TweakZoneView(context);
        tweakZoneView.addContentView(mZonePresenter.getView(context).getView());
        tweakZoneView.showLiveEdit(mLiveEditEnabled);
        // show is called as the view is built, and tearDown later hides the presenter.
        mZonePresenter.show();
        return tweakZoneView;
    }

    /**
     * Test hook that swaps the presenter; the level info and handler stay as the constructor set
     * them.
     */
    @VisibleForTesting
    void setZonePresenter(@NonNull DimmedShadeAndDrapePresenter mZonePresenter) {
        this.mZonePresenter = mZonePresenter;
    }

    @Override
    public void start(@NonNull Context context) {
        // Applies the preset's level to the zone as the dialog starts so the device matches the
        // starting value. Only the level is sent, without delay or fade.
        if (mLiveEditEnabled) {
            mZoneRequestResponseHandler.setZoneLevel(mDimmedLevelInfo.getLevel());
        }
    }

    @Override
    public void tearDown() {
        mZonePresenter.hide();
    }

    @Override
    @NonNull
    public DimmedAssignment getUpdatedAssignment() {
        // Every field is written back, even unchanged ones. The instance returned is the one taken
        // from the model, changed in place.
        mDimmedAssignment.setLevel(mDimmedLevelInfo.getLevel());
        mDimmedAssignment.setDelay(mDimmedLevelInfo.getDelay());
        mDimmedAssignment.setFade(mDimmedLevelInfo.getFade());
        return mDimmedAssignment;
    }
}
