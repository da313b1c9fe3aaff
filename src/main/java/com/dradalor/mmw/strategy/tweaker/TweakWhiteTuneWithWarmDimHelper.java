/*
 * Builds the spectrum popover for a white-tune zone whose preset currently holds a warm-dimming
 * assignment, and turns the edited values back into a preset assignment. The constructor reads the
 * warm-dim assignment, derives a SpectrumLevelInfo from it, and hands that same object to a
 * SpectrumPopoverPresenter. The presenter also gets a request handler that talks to the zone only
 * when live edit is on. getView shows the popover, start sends the initial warm-dim command in
 * live-edit mode, and tearDown hides the popover. getUpdatedAssignment reads the shared
 * SpectrumLevelInfo to decide which kind of assignment to return.
 */
package com.dradalor.mmw.strategy.tweaker;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.business.request.handler.ISpectrumRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.NoOpSpectrumRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.WhiteTuneRequestResponseHandler;
import com.dradalor.mmw.common.enums.SpectrumTweakingTypeEnum;
import com.dradalor.mmw.common.utils.SpectrumUtils;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.presenter.popover.SpectrumPopoverPresenter;
import com.dradalor.model.WarmDimmingAssignment;
import com.dradalor.model.WhiteTuningAssignment;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.lang.ref.WeakReference;

/**
 * Applies any spectrum tweaking changes to the selected warm dim zone.
 * <p>
 * If no dimming curve is chosen, this will return a WhiteTuningAssignment.
 * Otherwise, this will return the updated WarmDimmingAssignment.
 */
public class TweakWhiteTuneWithWarmDimHelper implements ITweakZoneHelper {

    /**
     * Mutated in place and returned by getUpdatedAssignment when a dimming curve is set; otherwise
     * only its zone and preset hrefs are read.
     */
    private final WarmDimmingAssignment mWarmDimmingAssignment;
    @NonNull private SpectrumPopoverPresenter mZonePresenter;
    @NonNull private ISpectrumRequestResponseHandler mRequestResponseHandler;
    /**
     * Held weakly; if the context has been collected, getUpdatedAssignment skips the step that
     * sets a kelvin value.
     */
    @NonNull private WeakReference<Context> mContextWeakReference;
    @NonNull private SpectrumLevelInfo mSpectrumLevelInfo;
    private final boolean mLiveEditEnabled;
    private final Zone mZone;

    TweakWhiteTuneWithWarmDimHelper(@NonNull final Context context,
            @NonNull final ZoneProgrammingModel model,
            final boolean liveEditEnabled) {
        // The cast assumes the preset data is a WarmDimmingAssignment; TweakZoneHelperFactory only
        // builds this helper after that instanceof check passes.
        mWarmDimmingAssignment = (WarmDimmingAssignment) model.getPresetAssignment().getData();
        mSpectrumLevelInfo = SpectrumUtils.getSafeSpectrumProperties(mWarmDimmingAssignment);
        mZone = (Zone) model.getZoneViewModel().getItem();
        mContextWeakReference = new WeakReference<>(context);
        mLiveEditEnabled = liveEditEnabled;

        // Work on a copy so clearing the area name doesn't affect the original view model.
        final GalleryItemViewModel zoneModel = model.getZoneViewModel().clone();
        zoneModel.setAreaName(null);

        // With live edit on, requests go to the zone through the native zone repository; otherwise
        // NoOpSpectrumRequestResponseHandler takes its place.
        if (mLiveEditEnabled) {
            mRequestResponseHandler = new WhiteTuneRequestResponseHandler((Zone) model.getZoneViewModel().getItem(),
                    SharedIOManager.Companion.getInstance().getSystem().nativeZoneRepo());
        } else {
            mRequestResponseHandler = new NoOpSpectrumRequestResponseHandler();
        }

        // mSpectrumLevelInfo is passed as the same instance, so getUpdatedAssignment reads the
        // object the presenter was built with, unless setSpectrumPropertiesModel later replaces
        // this field.
        mZonePresenter = new SpectrumPopoverPresenter(zoneModel, mSpectrumLevelInfo, SpectrumTweakingTypeEnum.WhiteTuneWithWarmDim,
                mRequestResponseHandler, true, mLiveEditEnabled);
    }


    @NonNull
    @VisibleForTesting
    SpectrumPopoverPresenter getPresenter() {
        return mZonePresenter;
    }

    @VisibleForTesting
    ISpectrumRequestResponseHandler getResponseHandler() {
        return mRequestResponseHandler;
    }

    @NonNull
    @Override
    public IPresetAssignment getUpdatedAssignment() {
        // A non-null curve href keeps the warm-dim assignment; a null one converts the zone to a
        // plain white-tune assignment.
        if (mSpectrumLevelInfo.getDimmingCurveHref() != null) { // If user has chosen a curve to dim on
            mWarmDimmingAssignment.setLevel(mSpectrumLevelInfo.getLevel());
            mWarmDimmingAssignment.setFade(mSpectrumLevelInfo.getFade());
            mWarmDimmingAssignment.setDelay(mSpectrumLevelInfo.getDelay());
            mWarmDimmingAssignment.setCurveDimmingHref(mSpectrumLevelInfo.getDimmingCurveHref());
            return mWarmDimmingAssignment;
        } else {
            // A fresh assignment is built, carrying over only the zone and preset hrefs from the
            // warm-dim assignment.
            WhiteTuningAssignment whiteTuningAssignment = new WhiteTuningAssignment(null);
            whiteTuningAssignment.setZoneHref(mWarmDimmingAssignment.getZoneHref());
            whiteTuningAssignment.setPresetHref(mWarmDimmingAssignment.getPresetHref());
            whiteTuningAssignment.setLevel(mSpectrumLevelInfo.getLevel());

            Integer tunedCCT;
            // Example: level 0 gives a null kelvin whatever CCT was chosen; level 50 with no CCT
            // gives 3000; level 50 with a CCT outside the zone's bounds gives null.
            if (mSpectrumLevelInfo.getLevel() == 0) {
                whiteTuningAssignment.setKelvin(null);
            } else if (mContextWeakReference.get() != null) {
                tunedCCT = mSpectrumLevelInfo.getCct();
                if (tunedCCT == null) {
                    // User didn't set a CCT, fall back to 3000K.
                    whiteTuningAssignment.setKelvin(3000);
                } else {
                    boolean isCCTAllowedOnZone = SpectrumUtils.isCCTInBounds(mContextWeakReference.get(), tunedCCT, mZone);
                    whiteTuningAssignment.setKelvin(isCCTAllowedOnZone ? tunedCCT : null);
                }
            }

            whiteTuningAssignment.setFade(mSpectrumLevelInfo.getFade());
            whiteTuningAssignment.setDelay(mSpectrumLevelInfo.getDelay());
            return whiteTuningAssignment;
        }
    }

    @NonNull
    @Override
    public View getView(@NonNull final Context context) {

        final View v = mZonePresenter.getView(context).getView();
        mZonePresenter.show();
        return v;
    }

    @VisibleForTesting
    void setResponseHandler(@NonNull ISpectrumRequestResponseHandler responseHandler) {
        // Only this helper's reference changes; the presenter keeps the handler it was constructed
        // with, while start() uses the new one.
        this.mRequestResponseHandler = responseHandler;
    }

    @VisibleForTesting
    public void setSpectrumPropertiesModel(SpectrumLevelInfo spectrumLevelInfo) {
        // Replaces what getUpdatedAssignment and start() read; the presenter still holds the
        // instance passed at construction.
        this.mSpectrumLevelInfo = spectrumLevelInfo;
    }

    @VisibleForTesting
    void setZonePresenter(@NonNull SpectrumPopoverPresenter zonePresenter) {
        mZonePresenter = zonePresenter;
    }

    @Override public void start(@NonNull final Context context) {
        // Outside live edit no request is sent when the popover starts.
        if (mLiveEditEnabled) {
            // Passes the curve href, level and include-curve flag taken from the shared
            // SpectrumLevelInfo.
            mRequestResponseHandler.goToWarmDim(mSpectrumLevelInfo.getDimmingCurveHref(), mSpectrumLevelInfo.getLevel(), mSpectrumLevelInfo.getIncludeDimmingCurve());
        }
    }

    @Override
    public void tearDown() {
        mZonePresenter.hide();
    }
}
