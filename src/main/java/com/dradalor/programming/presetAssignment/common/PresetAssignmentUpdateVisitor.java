/*
 * Decides whether a preset assignment can be changed with an update request, using double
 * dispatch. updateRequestSupported passes this visitor to the assignment's accept, which calls
 * back the visit method for the assignment's concrete type. That method stores the answer in a
 * field, and the caller then reads the field. The lighting, shade, area scene and CCO kinds report
 * true, and the media kinds from the sonos package report false. The answer passes through
 * instance state, so concurrent calls on one instance can overwrite each other's result.
 */
package com.dradalor.programming.presetAssignment.common;

import androidx.annotation.NonNull;

import com.dradalor.model.AreaSceneAssignment;
import com.dradalor.model.CCOAssignment;
import com.dradalor.model.DimmedAssignment;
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

public class PresetAssignmentUpdateVisitor implements IPresetAssignmentVisitor {

    /**
     * Holds the answer from the most recent visit. It is false before any visit, and it is
     * overwritten on every call rather than reset first.
     */
    private boolean mUpdateRequestSupported;

    /**
     * Returns whatever the visit triggered by accept wrote. If accept calls no visit method, the
     * value left from the previous call is returned instead.
     */
    public boolean updateRequestSupported(@NonNull IPresetAssignment presetAssignment) {
        presetAssignment.accept(this);
        return mUpdateRequestSupported;
    }

    @Override
    public void visitAreaSceneAssignment(@NonNull AreaSceneAssignment assignment) {
        mUpdateRequestSupported = true;
    }

    @Override
    public void visitCCOAssignment(@NonNull CCOAssignment assignment) {
        mUpdateRequestSupported = true;
    }

    @Override
    public void visitDimmedAssignment(@NonNull DimmedAssignment assignment) {
        mUpdateRequestSupported = true;
    }

    /**
     * All six media kinds (favorite cycle, next track, pause, play, play/pause toggle and
     * raise/lower) report false, so callers must handle them some other way than by an update
     * request.
     */
    @Override
    public void visitFavoriteCycleAssignment(@NonNull FavoriteCycleAssignment assignment) {
        mUpdateRequestSupported = false;
    }

    @Override
    public void visitNextTrackAssignment(@NonNull NextTrackAssignment assignment) {
        mUpdateRequestSupported = false;
    }

    @Override
    public void visitPauseAssignment(@NonNull PauseAssignment assignment) {
        mUpdateRequestSupported = false;
    }

    @Override
    public void visitPlayAssignment(@NonNull SonosPlayAssignment assignment) {
        mUpdateRequestSupported = false;
    }

    @Override
    public void visitPlayPauseToggleAssignment(@NonNull PlayPauseToggleAssignment assignment) {
        mUpdateRequestSupported = false;
    }

    @Override
    public void visitRaiseLowerAssignment(@NonNull RaiseLowerAssignment assignment) {
        mUpdateRequestSupported = false;
    }

    @Override
    public void visitShadeAssignment(@NonNull ShadeAssignment assignment) {
        mUpdateRequestSupported = true;
    }

    @Override
    public void visitShadeWithTiltAssignment(@NonNull ShadeWithTiltAssignment assignment) {
        mUpdateRequestSupported = true;
    }

    @Override
    public void visitShadeWithTiltWhenClosedAssignment(@NonNull ShadeWithTiltWhenClosedAssignment assignment) {
        mUpdateRequestSupported = true;
    }

    @Override
    public void visitSpectrumTuningAssignment(@NonNull SpectrumTuningAssignment assignment) {
        mUpdateRequestSupported = true;
    }

    @Override
    public void visitSwitchedAssignment(@NonNull SwitchedAssignment assignment) {
        mUpdateRequestSupported = true;
    }

    @Override
    public void visitTiltOnlyAssignment(@NonNull TiltOnlyAssignment assignment) {
        mUpdateRequestSupported = true;
    }

    @Override
    public void visitWarmDimmingAssignment(@NonNull WarmDimmingAssignment assignment) {
        mUpdateRequestSupported = true;
    }

    @Override
    public void visitWhiteTuningAssignment(@NonNull WhiteTuningAssignment assignment) {
        mUpdateRequestSupported = true;
    }
}
