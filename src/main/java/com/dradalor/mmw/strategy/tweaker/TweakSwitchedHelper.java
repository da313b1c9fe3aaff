/*
 * Adapts a switched (on/off) preset assignment for editing in a switch popover. The constructor
 * converts the stored switched state into a SwitchedLevelInfo with level 100 or 0 plus the delay,
 * and passes that instance to the presenter. getUpdatedAssignment reads it back and treats any
 * non-zero level as on. With live edit, a ZoneRequestResponseHandler bound to the zone is used and
 * start sends the saved level; otherwise a no-op handler is used. getView wraps the popover view
 * in a TweakZoneView and shows the presenter, and tearDown hides it.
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
import com.dradalor.model.SwitchedAssignment;

public class TweakSwitchedHelper implements ITweakZoneHelper {
    @NonNull
    private final SwitchedAssignment mSwitchedAssignment;
    @NonNull
    private final SwitchedLevelInfo mSwitchedLevelInfo;
    @NonNull
    private IZoneRequestResponseHandler mZoneRequestResponseHandler;
    @NonNull
    private SwitchPresenter mZonePresenter;

    private final boolean mLiveEditEnabled;

    TweakSwitchedHelper(@NonNull ZoneProgrammingModel model, boolean liveEditEnabled) {
        mSwitchedAssignment = (SwitchedAssignment) model.getPresetAssignment().getData();
        mLiveEditEnabled = liveEditEnabled;
        mSwitchedLevelInfo = new SwitchedLevelInfo();
        // Example: a switched state of true gives level 100, and false gives level 0.
        mSwitchedLevelInfo.setLevel(mSwitchedAssignment.getSwitchedState() ? 100 : 0);
        mSwitchedLevelInfo.setDelay(mSwitchedAssignment.getDelay());

        // The presenter receives a clone of the zone view model with its area name set to null.
        final GalleryItemViewModel zoneViewModel = model.getZoneViewModel().clone();
        zoneViewModel.setAreaName(null);

        if (liveEditEnabled) {
            mZoneRequestResponseHandler = new ZoneRequestResponseHandler((Zone)model.getZoneViewModel().getItem());
        } else {
            mZoneRequestResponseHandler = new NoOpZoneRequestResponseHandler();
        }
        // The loaded project and the cloned zone item select the popover configuration strategy
        // for the presenter.
        final Project project = Project.load();
        mZonePresenter = new SwitchPresenter(zoneViewModel,
                mSwitchedLevelInfo,
                mZoneRequestResponseHandler,
                PopoverConfigStrategyFactory.createZonePopoverStrategy(project, (Zone) zoneViewModel.getItem(), false),
                true);
    }

    @NonNull
    @VisibleForTesting
    SwitchPresenter getPresenter() {
        return mZonePresenter;
    }

    @NonNull
    @VisibleForTesting
    public IZoneRequestResponseHandler getResponseHandler() {
        return mZoneRequestResponseHandler;
    }

    @NonNull
    @Override
    public SwitchedAssignment getUpdatedAssignment() {
        // Only a level of exactly 0 means off; for example, a level of 50 stores a switched state
        // of true.
        mSwitchedAssignment.setSwitchedState(mSwitchedLevelInfo.getLevel() != 0);
        mSwitchedAssignment.setDelay(mSwitchedLevelInfo.getDelay());
        return mSwitchedAssignment;
    }

    @NonNull
    @Override
    public View getView(@NonNull Context context) {
        // Wraps the presenter's view in a TweakZoneView whose live-edit indicator follows the
        // live-edit flag.
        final TweakZoneView view = new TweakZoneView(context);
        view.addContentView(mZonePresenter.getView(context).getView());
        view.showLiveEdit(mLiveEditEnabled);

        mZonePresenter.show();
        return view;
    }

    @VisibleForTesting
    void setZonePresenter(@NonNull SwitchPresenter switchPresenter) {
        mZonePresenter = switchPresenter;
    }

    @Override
    public void start(@NonNull Context context) {
        if (mLiveEditEnabled) {
            // Sends the current level held in mSwitchedLevelInfo, which is 100 or 0 right after
            // construction.
            mZoneRequestResponseHandler.setZoneLevel(mSwitchedLevelInfo.getLevel());
        }
    }

    @Override
    public void tearDown() {
        // Hides the popover and leaves the handler untouched.
        mZonePresenter.hide();
    }
}
