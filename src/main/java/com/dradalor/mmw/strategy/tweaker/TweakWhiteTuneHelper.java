/*
 * Adapts a white-tuning preset assignment for editing in a spectrum popover, and may replace it
 * with a warm-dimming assignment. The tweaking type is WhiteTuneWithWarmDim only when a feature
 * flag is enabled and the zone lists a warm-dim control type. The SpectrumLevelInfo passed to the
 * presenter is read back by getUpdatedAssignment. If a dimming curve href is set, that method
 * builds a new WarmDimmingAssignment; otherwise it mutates and returns the original assignment.
 * With live edit, a WhiteTuneRequestResponseHandler using the zone and the shared native zone
 * repository receives requests, and start sends the saved level and CCT.
 */
package com.dradalor.mmw.strategy.tweaker;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.business.request.handler.ISpectrumRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.NoOpSpectrumRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.WhiteTuneRequestResponseHandler;
import com.dradalor.mmw.common.enums.SpectrumTweakingTypeEnum;
import com.dradalor.mmw.common.utils.SpectrumUtils;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.generated.AvailableControlType;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.presenter.popover.SpectrumPopoverPresenter;
import com.dradalor.model.WarmDimmingAssignment;
import com.dradalor.model.WhiteTuningAssignment;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.lang.ref.WeakReference;

public class TweakWhiteTuneHelper implements ITweakZoneHelper {
    /**
     * This object is returned only when no dimming curve is set; otherwise it is left unchanged.
     */
    private WhiteTuningAssignment mWhiteTuningAssignment;

    @NonNull
    private SpectrumLevelInfo mSpectrumLevelInfo;

    @NonNull
    private WeakReference<Context> mContextWeakReference;

    private final boolean mLiveEditEnabled;
    @NonNull
    private final ISpectrumRequestResponseHandler mRequestResponseHandler;
    @NonNull
    private SpectrumPopoverPresenter mZonePresenter;
    /**
     * Taken from the model's own view model item rather than the clone given to the presenter. It
     * is used for warm-dim detection and the CCT bounds check.
     */
    private final Zone mZone;

    TweakWhiteTuneHelper(@NonNull Context context, @NonNull ZoneProgrammingModel model,
                         boolean liveEditEnabled) {
        mWhiteTuningAssignment = (WhiteTuningAssignment) model.getPresetAssignment().getData();
        mSpectrumLevelInfo = SpectrumUtils.getSafeSpectrumProperties(mWhiteTuningAssignment);
        mZone = (Zone) model.getZoneViewModel().getItem();
        // Held weakly; when the context is cleared, getUpdatedAssignment leaves the kelvin value
        // unchanged.
        mContextWeakReference = new WeakReference<>(context);
        mLiveEditEnabled = liveEditEnabled;

        final GalleryItemViewModel zoneViewModel = model.getZoneViewModel().clone();
        zoneViewModel.setAreaName(null);

        // The handler is chosen once here and passed to the presenter; start uses the same one.
        if (liveEditEnabled) {
            mRequestResponseHandler = new WhiteTuneRequestResponseHandler((Zone)model.getZoneViewModel().getItem(),
                    SharedIOManager.Companion.getInstance().getSystem().nativeZoneRepo());
        } else {
            mRequestResponseHandler = new NoOpSpectrumRequestResponseHandler();
        }

        // Both conditions are required, and because && short-circuits, the zone's control types
        // are read only when the feature flag is enabled.
        boolean isWarmDimSupported = FeatureEngine.INSTANCE.hydraWhiteTuneZoneWarmDim().isEnabled()
                && AvailableControlType.containsWarmDim(mZone.getAvailableControlTypes());

        mZonePresenter = new SpectrumPopoverPresenter(
                zoneViewModel,
                mSpectrumLevelInfo,
                isWarmDimSupported ? SpectrumTweakingTypeEnum.WhiteTuneWithWarmDim : SpectrumTweakingTypeEnum.WhiteTune,
                mRequestResponseHandler,
                true,
                liveEditEnabled);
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
        IPresetAssignment presetAssignment;
        // A non-null curve href produces a new WarmDimmingAssignment that copies the zone and
        // preset hrefs, level, fade, delay and curve. The CCT is not carried over, and the
        // white-tuning assignment is not modified.
        if (mSpectrumLevelInfo.getDimmingCurveHref() != null) {
            WarmDimmingAssignment warmDimmingAssignment = new WarmDimmingAssignment(null);
            warmDimmingAssignment.setZoneHref(mWhiteTuningAssignment.getZoneHref());
            warmDimmingAssignment.setPresetHref(mWhiteTuningAssignment.getPresetHref());
            warmDimmingAssignment.setLevel(mSpectrumLevelInfo.getLevel());
            warmDimmingAssignment.setFade(mSpectrumLevelInfo.getFade());
            warmDimmingAssignment.setDelay(mSpectrumLevelInfo.getDelay());
            warmDimmingAssignment.setCurveDimmingHref(mSpectrumLevelInfo.getDimmingCurveHref());
            presetAssignment = warmDimmingAssignment;
        } else {
            mWhiteTuningAssignment.setLevel(mSpectrumLevelInfo.getLevel());
            // Level 0 clears the kelvin value. Otherwise kelvin is written only while the context
            // is alive: a non-null in-bounds CCT is kept, and a null or out-of-bounds CCT is
            // stored as null.
            if (mSpectrumLevelInfo.getLevel() == 0) {
                mWhiteTuningAssignment.setKelvin(null);
            } else if (mContextWeakReference.get() != null) {
                mWhiteTuningAssignment.setKelvin(
                        (mSpectrumLevelInfo.getCct() != null
                                && SpectrumUtils.isCCTInBounds(
                                mContextWeakReference.get(),
                                mSpectrumLevelInfo.getCct(),
                                mZone)) ? mSpectrumLevelInfo.getCct() : null);
            }
            // Fade and delay are copied at every level, including 0.
            mWhiteTuningAssignment.setFade(mSpectrumLevelInfo.getFade());
            mWhiteTuningAssignment.setDelay(mSpectrumLevelInfo.getDelay());
            presetAssignment = mWhiteTuningAssignment;
        }
        return presetAssignment;
    }

    @NonNull
    @Override
    public View getView(@NonNull Context context) {
        // The presenter's view is returned directly, and show is called after it is built.
        final View presenterView = mZonePresenter.getView(context).getView();
        mZonePresenter.show();
        return presenterView;
    }

    /**
     * Replaces the values read by getUpdatedAssignment and start; the presenter keeps the instance
     * it was given in the constructor.
     */
    @VisibleForTesting
    public void setSpectrumPropertiesModel(SpectrumLevelInfo spectrumLevelInfo) {
        mSpectrumLevelInfo = spectrumLevelInfo;
    }

    @VisibleForTesting
    void setZonePresenter(@NonNull SpectrumPopoverPresenter spectrumPopoverPresenter) {
        mZonePresenter = spectrumPopoverPresenter;
    }

    @Override
    public void start(@NonNull Context context) {
        // Only the level and CCT are sent; the dimming curve, fade and delay are not included.
        // Nothing is sent when live edit is off.
        if (mLiveEditEnabled) {
            // Update live edit lamp to saved level
            final SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();
            spectrumLevelInfo.setLevel(mSpectrumLevelInfo.getLevel());
            spectrumLevelInfo.setCct(mSpectrumLevelInfo.getCct());
            mRequestResponseHandler.goToSpectrumTuning(spectrumLevelInfo);
        }
    }

    @Override
    public void tearDown() {
        // Hides the popover; the handler and the working values are kept.
        mZonePresenter.hide();
    }
}
