/*
 * Adapts a spectrum-tuning preset assignment for editing in a spectrum popover, and writes the
 * edited values back into it. The constructor derives a SpectrumLevelInfo from the assignment and
 * passes that same instance to the popover presenter. getUpdatedAssignment later reads that
 * instance and copies its fields into the assignment. With live edit on, requests go to a handler
 * bound to the zone, and start sends the saved values to it; with live edit off, a no-op handler
 * receives them. getView shows the presenter and tearDown hides it.
 */
package com.dradalor.mmw.strategy.tweaker;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.business.request.handler.ISpectrumRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.NoOpSpectrumRequestResponseHandler;
import com.dradalor.mmw.business.request.handler.SpectrumRequestResponseHandler;
import com.dradalor.mmw.common.enums.SpectrumTweakingTypeEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.utils.SpectrumUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.generated.AvailableControlType;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.presenter.popover.SpectrumPopoverPresenter;
import com.dradalor.model.SpectrumTuningAssignment;

import java.lang.ref.WeakReference;

import org.greenrobot.greendao.DaoException;

public class TweakSpectrumHelper implements ITweakZoneHelper {
    private static final String LOGGER_TAG = Utils.class.getSimpleName();

    /**
     * getUpdatedAssignment mutates and returns this same object rather than building a new one.
     */
    @NonNull
    private final SpectrumTuningAssignment mSpectrumTuningAssignment;

    /**
     * Working values read by getUpdatedAssignment; replacing them through
     * setSpectrumPropertiesModel does not hand the new instance to the presenter.
     */
    @NonNull
    private SpectrumLevelInfo mSpectrumLevelInfo;

    /**
     * Held weakly so the helper does not keep the context alive; once it is cleared,
     * getUpdatedAssignment leaves the stored CCT as it was.
     */
    @NonNull
    private final WeakReference<Context> mContextWeakReference;

    /**
     * Zone item of the cloned view model, used for the control type, the available control types
     * and the CCT bounds check.
     */
    @NonNull
    private Zone mZone;

    private final boolean mLiveEditEnabled;
    @NonNull
    private final ISpectrumRequestResponseHandler mSpectrumRequestResponseHandler;
    @NonNull
    private SpectrumPopoverPresenter mZonePresenter;

    TweakSpectrumHelper(
            @NonNull Context context,
            @NonNull ZoneProgrammingModel model,
            boolean liveEditEnabled) {
        // Chooses the handler: with live edit, a SpectrumRequestResponseHandler for the model's
        // zone item; otherwise a no-op handler that sends nothing.
        this(context,
                model,
                liveEditEnabled,
                liveEditEnabled ? new SpectrumRequestResponseHandler(
                        (Zone) model.getZoneViewModel().getItem()) :
                        new NoOpSpectrumRequestResponseHandler());
    }

    @VisibleForTesting
    TweakSpectrumHelper(
            @NonNull Context context,
            @NonNull ZoneProgrammingModel model,
            boolean liveEditEnabled,
            @NonNull ISpectrumRequestResponseHandler spectrumRequestResponseHandler) {
        mSpectrumTuningAssignment = (SpectrumTuningAssignment) model.getPresetAssignment().getData();
        mSpectrumLevelInfo = SpectrumUtils.getSafeSpectrumProperties(mSpectrumTuningAssignment);
        mContextWeakReference = new WeakReference<>(context);
        mLiveEditEnabled = liveEditEnabled;

        // The popover works on a clone of the zone view model, and the area name is set to null
        // only on that clone.
        final GalleryItemViewModel zoneViewModel = model.getZoneViewModel().clone();
        zoneViewModel.setAreaName(null);

        mZone = (Zone) zoneViewModel.getItem();

        mSpectrumRequestResponseHandler = spectrumRequestResponseHandler;

        // The presenter gets the same mSpectrumLevelInfo instance that getUpdatedAssignment reads,
        // and the same handler that start uses.
        mZonePresenter = new SpectrumPopoverPresenter(
                zoneViewModel,
                mSpectrumLevelInfo,
                getSpectrumTweakingTypeEnumFromControlType(mZone.getControlType()),
                getResponseHandler(),
                true,
                liveEditEnabled);
    }

    /**
     * Maps the zone's control type to the tweaking type used by the popover.
     */
    @VisibleForTesting
    private SpectrumTweakingTypeEnum getSpectrumTweakingTypeEnumFromControlType(String controlType) {
        // Only an exact match with the ColorTune name gives ColorTune; any other string gives
        // SpectrumTune. A null control type throws NullPointerException because equals is called
        // on it.
        if (controlType
                .equals(ZoneControlTypeEnum.ColorTune.name())) {
            return SpectrumTweakingTypeEnum.ColorTune;
        } else {
            return SpectrumTweakingTypeEnum.SpectrumTune;
        }
    }

    @VisibleForTesting
    ISpectrumRequestResponseHandler getResponseHandler() {
        return mSpectrumRequestResponseHandler;
    }

    @NonNull
    @Override
    public SpectrumTuningAssignment getUpdatedAssignment() {
        // The level is always copied. At level 0, vibrancy, auto vibrancy, CCT, hue, saturation
        // and dimming curve are all cleared, while fade and delay below are still copied.
        mSpectrumTuningAssignment.setLevel(mSpectrumLevelInfo.getLevel());
        if (mSpectrumLevelInfo.getLevel() == 0) {
            mSpectrumTuningAssignment.setVibrancy(null);
            mSpectrumTuningAssignment.setAutoVibrancyState(null);
            mSpectrumTuningAssignment.setCct(null);
            mSpectrumTuningAssignment.setHue(null);
            mSpectrumTuningAssignment.setSaturation(null);
            mSpectrumTuningAssignment.setDimmingCurveHref(null);
        } else {
            // With this feature enabled, vibrancy is kept only if the zone lists a vibrancy
            // control type. If reading the control types throws DaoException, containsVibrancy
            // stays false and the finally block clears both vibrancy fields.
            if (FeatureEngine.INSTANCE.colorTuningDimmedLevelSupport().isEnabled()) {
                boolean containsVibrancy = false;
                try {
                    containsVibrancy = AvailableControlType.containsVibrancy(
                            mZone.getAvailableControlTypes
                                    ());
                } catch (DaoException e) {
                    LutLog.i(LOGGER_TAG, "Zone has no AvailableControlTypes");
                } finally {
                    if (!containsVibrancy) {
                        mSpectrumTuningAssignment.setAutoVibrancyState(null);
                        mSpectrumTuningAssignment.setVibrancy(null);
                    }
                }
                if (containsVibrancy) {
                    // The auto-vibrancy state is stored as its enum name, or null when it is
                    // unset.
                    mSpectrumTuningAssignment.setAutoVibrancyState(
                            mSpectrumLevelInfo.getAutoVibrancyState() != null ? mSpectrumLevelInfo.getAutoVibrancyState().name() : null);
                    mSpectrumTuningAssignment.setVibrancy(mSpectrumLevelInfo.getVibrancy());
                }
            } else {
                // With the feature disabled, vibrancy is copied whatever control types the zone
                // has.
                mSpectrumTuningAssignment.setAutoVibrancyState(
                        mSpectrumLevelInfo.getAutoVibrancyState() != null ? mSpectrumLevelInfo.getAutoVibrancyState().name() : null);
                mSpectrumTuningAssignment.setVibrancy(mSpectrumLevelInfo.getVibrancy());
            }
            // The CCT is written only while the context is alive. It is kept if it is non-null and
            // within the zone's bounds, and set to null otherwise.
            if (mContextWeakReference.get() != null) {
                mSpectrumTuningAssignment.setCct((
                        mSpectrumLevelInfo.getCct() != null
                                && SpectrumUtils.isCCTInBounds(mContextWeakReference.get(), mSpectrumLevelInfo.getCct(), mZone))
                        ? mSpectrumLevelInfo.getCct() : null);
            }

            // Index 0 holds the hue and index 1 the saturation. When the pair is null, the
            // previous hue and saturation stay unchanged.
            if (mSpectrumLevelInfo.getHueSaturation() != null) {
                mSpectrumTuningAssignment.setHue(mSpectrumLevelInfo.getHueSaturation()[0]);
                mSpectrumTuningAssignment.setSaturation(mSpectrumLevelInfo.getHueSaturation()[1]);
            }
            mSpectrumTuningAssignment.setDimmingCurveHref(mSpectrumLevelInfo.getDimmingCurveHref());
        }
        // Fade and delay are copied at every level, including 0.
        mSpectrumTuningAssignment.setFade(mSpectrumLevelInfo.getFade());
        mSpectrumTuningAssignment.setDelay(mSpectrumLevelInfo.getDelay());
        return mSpectrumTuningAssignment;
    }

    @NonNull
    @Override
    public View getView(@NonNull Context context) {
        // The presenter's own view is returned without a wrapper, and show is called after the
        // view has been built.
        final View presenterView = mZonePresenter.getView(context).getView();
        mZonePresenter.show();
        return presenterView;
    }

    @VisibleForTesting
    SpectrumPopoverPresenter getZonePresenter() {
        return mZonePresenter;
    }

    /**
     * Swaps the working values read by getUpdatedAssignment and start; the presenter is not
     * updated.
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
        // Sends a fresh object holding only the level, CCT, hue/saturation and dimming curve. The
        // include-curve flag is true exactly when a curve href exists. Vibrancy, fade and delay
        // are not sent, and nothing is sent without live edit.
        if (mLiveEditEnabled) {
            // Update live edit lamp to saved level
            final SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();
            spectrumLevelInfo.setLevel(mSpectrumLevelInfo.getLevel());
            spectrumLevelInfo.setCct(mSpectrumLevelInfo.getCct());
            spectrumLevelInfo.setHueSaturation(mSpectrumLevelInfo.getHueSaturation());
            spectrumLevelInfo.setDimmingCurveHref(mSpectrumLevelInfo.getDimmingCurveHref());
            spectrumLevelInfo.setIncludeDimmingCurve(mSpectrumLevelInfo.getDimmingCurveHref() != null);
            getResponseHandler().goToSpectrumTuning(spectrumLevelInfo);
        }
    }


    @Override
    public void tearDown() {
        // Hides the popover; the handler and the working values are left as they are.
        mZonePresenter.hide();
    }
}
