/*
 * Builds an AssignmentSummaryViewModel that describes a preset assignment for display.
 * createSummary makes a fresh summary, lets the assignment call back the matching visit method,
 * and returns whatever that method filled in. The visit methods write into the shared summary
 * field, so they only make sense inside a createSummary call, and one instance should not build
 * two summaries at once. Area scene and the media-playback assignments (favorite cycle, next
 * track, pause, play, play/pause toggle, raise/lower) throw UnsupportedOperationException.
 */
package com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.converter.SpectrumValueConverter;
import com.dradalor.model.AreaSceneAssignment;
import com.dradalor.model.CCOAssignment;
import com.dradalor.model.DimmedAssignment;
import com.dradalor.model.DradalorDomainObjectBase;
import com.dradalor.model.ShadeAssignment;
import com.dradalor.model.ShadeWithTiltAssignment;
import com.dradalor.model.ShadeWithTiltWhenClosedAssignment;
import com.dradalor.model.SpectrumTuningAssignment;
import com.dradalor.model.SwitchedAssignment;
import com.dradalor.model.TiltOnlyAssignment;
import com.dradalor.model.WarmDimmingAssignment;
import com.dradalor.model.WhiteTuningAssignment;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;
import com.dradalor.model.sonos.FavoriteCycleAssignment;
import com.dradalor.model.sonos.NextTrackAssignment;
import com.dradalor.model.sonos.PauseAssignment;
import com.dradalor.model.sonos.PlayPauseToggleAssignment;
import com.dradalor.model.sonos.RaiseLowerAssignment;
import com.dradalor.model.sonos.SonosPlayAssignment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.KelvinToHSVHelper;

/** * Not all IPresetAssignment implementations are supported here; the others throw. */
public class ZoneProgrammingSummaryVisitor implements IPresetAssignmentVisitor {

    /**
     * The summary under construction. The visit methods assume createSummary has already set it.
     */
    private AssignmentSummaryViewModel mAssignmentSummaryViewModel;
    @NonNull
    private Context mContext;

    public ZoneProgrammingSummaryVisitor(@NonNull Context context) {
        mContext = context;
    }

    @NonNull
    public AssignmentSummaryViewModel createSummary(@NonNull IPresetAssignment presetAssignment) {
        // A new instance for each call keeps an icon, color or subtitle from an earlier assignment
        // from carrying over, because several visit methods set only some of the fields.
        mAssignmentSummaryViewModel = new AssignmentSummaryViewModel();
        // accept dispatches to one visit method. An UnsupportedOperationException from an
        // unsupported type passes out of createSummary.
        presetAssignment.accept(this);
        return mAssignmentSummaryViewModel;
    }

    @Override
    public void visitAreaSceneAssignment(@NonNull AreaSceneAssignment areaSceneAssignment) {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public void visitCCOAssignment(@NonNull CCOAssignment ccoAssignment) {
        // The boolean open flag is mapped to the Open or Closed enum value, and Utils turns that
        // value into the subtitle text.
        final CCOZoneLevelEnum state = ccoAssignment.isCCOStateOpen() ? CCOZoneLevelEnum.Open : CCOZoneLevelEnum.Closed;
        String subtitle = Utils.getCCOStateString(mContext, state);
        mAssignmentSummaryViewModel.setSubtitleString(subtitle);
    }

    @Override
    public void visitDimmedAssignment(@NonNull DimmedAssignment dimmedAssignment) {
        // A null level gives a null subtitle instead of text.
        final String subtitle = dimmedAssignment.getLevel() != null
                ? Utils.getDimmedDeviceStateFromLevel(mContext, dimmedAssignment.getLevel())
                : null;
        mAssignmentSummaryViewModel.setSubtitleString(subtitle);
    }

    @Override
    public void visitFavoriteCycleAssignment(@NonNull FavoriteCycleAssignment favoriteCycleAssignment) {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public void visitNextTrackAssignment(@NonNull NextTrackAssignment nextTrackAssignment) {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public void visitPauseAssignment(@NonNull PauseAssignment pauseAssignment) {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public void visitPlayAssignment(@NonNull SonosPlayAssignment sonosPlayAssignment) {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public void visitPlayPauseToggleAssignment(@NonNull PlayPauseToggleAssignment playPauseToggleAssignment) {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public void visitRaiseLowerAssignment(@NonNull RaiseLowerAssignment raiseLowerAssignment) {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public void visitShadeAssignment(@NonNull ShadeAssignment shadeAssignment) {
        // A zone scene takes precedence. Its name becomes the subtitle, and the level is used only
        // when there is no scene.
        DradalorDomainObjectBase zoneScene = shadeAssignment.getZoneScene();
        if (zoneScene != null) {
            mAssignmentSummaryViewModel.setSubtitleString(zoneScene.getName());
        } else {
            final String subtitle = shadeAssignment.getLevel() != null
                    ? Utils.getShadeDeviceStateFromLevel(mContext, shadeAssignment.getLevel())
                    : null;
            mAssignmentSummaryViewModel.setSubtitleString(subtitle);
        }
    }

    @Override
    public void visitShadeWithTiltAssignment(@NonNull ShadeWithTiltAssignment shadeWithTiltAssignment) {
        DradalorDomainObjectBase zoneScene = shadeWithTiltAssignment.getZoneScene();

        if(zoneScene != null) {
            mAssignmentSummaryViewModel.setSubtitleString(zoneScene.getName());
        } else {
            // Lift and tilt must both be present. If either is null, the subtitle stays null from
            // the fresh summary. Otherwise the two texts are joined as lift, then " | ", then
            // tilt.
            if (shadeWithTiltAssignment.getLevel() != null && shadeWithTiltAssignment.getTilt() != null) {
                final String liftString = Utils.getShadeDeviceStateFromLevel(mContext, shadeWithTiltAssignment.getLevel());
                final String tiltString = Utils.getShadeDeviceStateFromLevel(mContext, shadeWithTiltAssignment.getTilt());
                mAssignmentSummaryViewModel.setSubtitleString(CommonUtils.concat(liftString, " ", "|", " ", tiltString));
            }
        }
    }

    @Override
    public void visitShadeWithTiltWhenClosedAssignment(@NonNull ShadeWithTiltWhenClosedAssignment shadeWithTiltWhenClosedAssignment) {
        DradalorDomainObjectBase zoneScene = shadeWithTiltWhenClosedAssignment.getZoneScene();

        if (zoneScene != null) {
            mAssignmentSummaryViewModel.setSubtitleString(zoneScene.getName());
        } else {
            // Uses the same rule as the shade-with-tilt case: a scene name wins, and otherwise
            // both lift and tilt are needed to build the "lift | tilt" subtitle.
            if (shadeWithTiltWhenClosedAssignment.getLevel() != null && shadeWithTiltWhenClosedAssignment.getTilt() != null) {
                final String liftString = Utils.getShadeDeviceStateFromLevel(mContext, shadeWithTiltWhenClosedAssignment.getLevel());
                final String tiltString = Utils.getShadeDeviceStateFromLevel(mContext, shadeWithTiltWhenClosedAssignment.getTilt());
                mAssignmentSummaryViewModel.setSubtitleString(CommonUtils.concat(liftString, " ", "|", " ", tiltString));
            }
        }
    }

    /**
     * A dimming curve href wins. The warm-dim icon is shown and hue and saturation are ignored.
     * Without it, a color is built only when both hue and saturation exist. In every case the
     * subtitle comes from the level, or is null when there is no level.
     */
    @Override
    public void visitSpectrumTuningAssignment(@NonNull SpectrumTuningAssignment spectrumTuningAssignment) {
        if (spectrumTuningAssignment.getDimmingCurveHref() != null) {
            mAssignmentSummaryViewModel.setDrawableRes(R.drawable.ic_warm_dim);
        } else if (spectrumTuningAssignment.getHue() != null && spectrumTuningAssignment.getSaturation() != null) {
            // Color.HSVToColor takes hue, saturation and value. The stored saturation is first
            // converted to the UI scale, and value is fixed at 1, so brightness never darkens the
            // color. The level appears in the subtitle instead.
            int color = Color.HSVToColor(new float[]{spectrumTuningAssignment.getHue().floatValue(), SpectrumValueConverter.toUISaturationValue(spectrumTuningAssignment.getSaturation().floatValue()), 1.0f});
            mAssignmentSummaryViewModel.setColor(color);
        }

        final String subtitle = spectrumTuningAssignment.getLevel() != null
                ? Utils.getDimmedDeviceStateFromLevel(mContext, spectrumTuningAssignment.getLevel())
                : null;
        mAssignmentSummaryViewModel.setSubtitleString(subtitle);
    }

    @Override
    public void visitSwitchedAssignment(@NonNull SwitchedAssignment switchedAssignment) {
        // The switched state goes straight to Utils, which maps it to the subtitle text. No icon
        // or color is set.
        final String subtitle = Utils.getSwitchedReceptacleDeviceStateFromState(mContext, switchedAssignment.getSwitchedState());
        mAssignmentSummaryViewModel.setSubtitleString(subtitle);
    }

    @Override
    public void visitTiltOnlyAssignment(@NonNull TiltOnlyAssignment tiltOnlyAssignment) {
        // Follows the shade rule but reads only the tilt: a zone scene name wins, and otherwise
        // the tilt text or null is used.
        DradalorDomainObjectBase zoneScene = tiltOnlyAssignment.getZoneScene();

        if (zoneScene != null) {
            mAssignmentSummaryViewModel.setSubtitleString(zoneScene.getName());
        } else {
            final String subtitle = tiltOnlyAssignment.getTilt() != null
                    ? Utils.getShadeDeviceStateFromLevel(mContext, tiltOnlyAssignment.getTilt())
                    : null;
            mAssignmentSummaryViewModel.setSubtitleString(subtitle);
        }
    }

    /**
     * The icon is set only when a curve href exists and the subtitle only when a level exists. A
     * missing value leaves that field null.
     */
    @Override
    public void visitWarmDimmingAssignment(@NonNull WarmDimmingAssignment warmDimmingAssignment) {
        // display lightbulb with warm dim icon
        if (warmDimmingAssignment.getCurveDimmingHref() != null) {
            mAssignmentSummaryViewModel.setDrawableRes(R.drawable.ic_warm_dim);
        }

        if (warmDimmingAssignment.getLevel() != null) {
            final String subtitle = Utils.getDimmedDeviceStateFromLevel(mContext, warmDimmingAssignment.getLevel());
            mAssignmentSummaryViewModel.setSubtitleString(subtitle);
        }
    }

    @Override
    public void visitWhiteTuningAssignment(@NonNull WhiteTuningAssignment whiteTuningAssignment) {
        // The subtitle is set only when a level exists. The color below is set in every case.
        if (whiteTuningAssignment.getLevel() != null) {
            final String subtitle = Utils.getDimmedDeviceStateFromLevel(mContext, whiteTuningAssignment.getLevel());
            mAssignmentSummaryViewModel.setSubtitleString(subtitle);
        }

        // display the kelvin temperatures in colors
        float[] hsv = whiteTuningAssignment.getKelvin() == null
                ? new float[]{0f, 0f} // white
                : KelvinToHSVHelper.getHSV(whiteTuningAssignment.getKelvin());
        // A missing kelvin value becomes hue 0 and saturation 0, which gives white at value 1. The
        // saturation is converted to the Leap scale and back to the UI scale, so it goes through
        // the same conversion that the spectrum tuning case applies to stored saturation.
        int color = Color.HSVToColor(new float[]{hsv[0], SpectrumValueConverter.toUISaturationValue(SpectrumValueConverter.toLeapSaturationValue(hsv[1])), 1.0f});
        mAssignmentSummaryViewModel.setColor(color);
    }
}
