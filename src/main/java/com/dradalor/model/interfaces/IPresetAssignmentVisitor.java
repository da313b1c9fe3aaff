/*
 * Declares one callback for each preset assignment type. Code can then act on the concrete type
 * through accept instead of instanceof checks. An assignment's accept passes itself to its
 * matching method, as CCOAssignment does with visitCCOAssignment. Every implementor must therefore
 * handle every type listed, and a new assignment type needs a method here and in each
 * implementation.
 */
package com.dradalor.model.interfaces;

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
import com.dradalor.model.sonos.FavoriteCycleAssignment;
import com.dradalor.model.sonos.NextTrackAssignment;
import com.dradalor.model.sonos.PauseAssignment;
import com.dradalor.model.sonos.PlayPauseToggleAssignment;
import com.dradalor.model.sonos.RaiseLowerAssignment;
import com.dradalor.model.sonos.SonosPlayAssignment;

public interface IPresetAssignmentVisitor {

    /**
     * Parameters are marked non-null, because the accept methods shown pass this.
     */
    void visitAreaSceneAssignment(@NonNull AreaSceneAssignment areaSceneAssignment);

    void visitCCOAssignment(@NonNull CCOAssignment assignment);

    void visitDimmedAssignment(@NonNull DimmedAssignment dimmedAssignment);

    void visitFavoriteCycleAssignment(@NonNull FavoriteCycleAssignment favoriteCycleAssignment);

    void visitNextTrackAssignment(@NonNull NextTrackAssignment nextTrackAssignment);

    void visitPauseAssignment(@NonNull PauseAssignment pauseAssignment);

    /**
     * Receives a SonosPlayAssignment; the method name drops the Sonos prefix that the type
     * carries.
     */
    void visitPlayAssignment(@NonNull SonosPlayAssignment sonosPlayAssignment);

    void visitPlayPauseToggleAssignment(@NonNull PlayPauseToggleAssignment playPauseToggleAssignment);

    void visitRaiseLowerAssignment(@NonNull RaiseLowerAssignment raiseLowerAssignment);

    /**
     * Called from ShadeAssignment.accept. Its zone scene may be null.
     */
    void visitShadeAssignment(@NonNull ShadeAssignment shadeAssignment);

    /**
     * Called from ShadeWithTiltAssignment.accept. Level and tilt are boxed and may be null.
     */
    void visitShadeWithTiltAssignment(@NonNull ShadeWithTiltAssignment shadeWithTiltAssignment);

    void visitShadeWithTiltWhenClosedAssignment(@NonNull ShadeWithTiltWhenClosedAssignment shadeWithTiltWhenClosedAssignment);

    /**
     * getIsColorTuningAssignment is true only when the mode string was exactly ColorTune.
     */
    void visitSpectrumTuningAssignment(@NonNull SpectrumTuningAssignment spectrumTuningAssignment);

    void visitSwitchedAssignment(@NonNull SwitchedAssignment switchedAssignment);

    void visitTiltOnlyAssignment(@NonNull TiltOnlyAssignment tiltOnlyAssignment);

    void visitWarmDimmingAssignment(@NonNull WarmDimmingAssignment warmDimmingAssignment);

    void visitWhiteTuningAssignment(@NonNull WhiteTuningAssignment whiteTuningAssignment);
}
