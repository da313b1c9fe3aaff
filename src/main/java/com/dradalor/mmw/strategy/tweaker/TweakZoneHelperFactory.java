/*
 * Chooses which tweak helper edits a zone in a programming model, based on the control type read
 * from the Zone behind its view model. Most control types map to one helper each. SpectrumTune and
 * ColorTune share one helper. WhiteTune splits further on whether the preset's data is a
 * WarmDimmingAssignment. Control types without a case leave the result null, which is why the
 * method is marked nullable.
 */
package com.dradalor.mmw.strategy.tweaker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.model.WarmDimmingAssignment;

public final class TweakZoneHelperFactory {

    /**
     * The constructor is private, so the class cannot be instantiated from outside and offers only
     * its static method.
     */
    private TweakZoneHelperFactory() { }

    /**
     * Create a zone helper allowing the current zone to be tweaked.
     */
    @Nullable
    public static ITweakZoneHelper getTweakHelper(@NonNull final Context context,
            @NonNull final ZoneProgrammingModel model,
            final boolean liveEditEnabled) {
        ITweakZoneHelper helper = null;
        // Computed for every zone but read only in the WhiteTune case.
        final boolean isWarmDimAssignment = model.getPresetAssignment().getData() instanceof WarmDimmingAssignment;
        final ZoneControlTypeEnum zcte = ZoneControlTypeEnum.safeValueOf(((Zone) model.getZoneViewModel().getItem()).getControlType());

        switch (zcte) {
            case Switched:
                helper = new TweakSwitchedHelper(model, liveEditEnabled);
                break;

            case Dimmed:
                helper = new TweakDimmedHelper(model, liveEditEnabled);
                break;

            case SpectrumTune:
            case ColorTune:
                helper = new TweakSpectrumHelper(context, model, liveEditEnabled);
                break;

            case Shade:
                helper = new TweakShadeHelper(context, model, liveEditEnabled);
                break;

            case Tilt:
                helper = new TweakShadeTiltOnlyHelper(context, model, liveEditEnabled);
                break;

            case ShadeWithTilt:
                helper = new TweakShadeWithTiltHelper(context, model, liveEditEnabled);
                break;

            case ShadeWithTiltWhenClosed:
                helper = new TweakShadeWithTiltWhenClosedHelper(context, model, liveEditEnabled);
                break;

            case CCO:
                helper = new TweakCCOZoneHelper(model, liveEditEnabled);
                break;

            case WhiteTune:
                // Example: a WhiteTune zone whose preset data is a WarmDimmingAssignment gets
                // TweakWhiteTuneWithWarmDimHelper, whose constructor relies on that cast; any
                // other data gets TweakWhiteTuneHelper.
                if (isWarmDimAssignment) {
                    // Attempting to modify white tune zone that is assigned to warm dimming preset
                    helper = new TweakWhiteTuneWithWarmDimHelper(context, model, liveEditEnabled);
                } else {
                    helper = new TweakWhiteTuneHelper(context, model, liveEditEnabled);
                }
                break;
        }

        // Null when the control type matched none of the cases above.
        return helper;
    }
}
