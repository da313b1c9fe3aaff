/*
 * Builds a LEAP delete request for an existing preset assignment. createRequest passes this object
 * to the assignment's accept, which lands in one of the visit methods below. Each visit records
 * either the built request or a ProgrammingException in the two fields, and createRequest then
 * throws the exception or returns the request. The lighting, shade and scene assignment types
 * share visitAssignment, which needs only the href for the generic base delete request. The six
 * Sonos types each call their own delete creator and wrap any failure it raises.
 */
package com.dradalor.programming.protocol.leap;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.FavoriteCycleAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.NextTrackAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.PauseAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.PlayPauseToggleAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.RaiseLowerAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.SonosPlayAssignmentRequestCreator;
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
import com.dradalor.programming.ProgrammingException;

/**
 * One instance is both the visitor that accept calls back into and the holder of the result, so
 * the fields carry state between accept and the return of createRequest; they are not cleared, so
 * an instance keeps whatever its last visit wrote.
 */
public class PresetAssignmentDeleteRequestCreator implements IPresetAssignmentVisitor, ILeapRequestCreator {
    /**
     * Written only when a request was built; a missing href or a failing creator leaves it with
     * its earlier value.
     */
    private LeapRequestResponseModel request;
    /**
     * Stored rather than thrown because the visit methods return void and declare no checked
     * exception; createRequest rethrows it once accept returns.
     */
    private ProgrammingException exception;

    /**
     * Shared path for the non-Sonos types. A null href sets ERROR_NO_ASSIGNMENT_HREF and returns
     * early without touching request. There is no try block here, unlike the Sonos paths, so a
     * runtime exception from getBaseDeleteRequest leaves createRequest unwrapped.
     */
    private void visitAssignment(@NonNull IPresetAssignment assignment) {
        String href = assignment.getHref();
        if (href == null) {
            exception = new ProgrammingException(CreatorErrors.ERROR_NO_ASSIGNMENT_HREF.toString());
            return;
        }

        request = BaseRequestCreator.getBaseDeleteRequest(href);
    }

    /**
     * accept must run first so a visit can fill the fields, and the exception is checked before
     * the return so a failure is not handed back as a request. Example: a DimmedAssignment whose
     * href is null sets only exception, so this call throws ERROR_NO_ASSIGNMENT_HREF.
     */
    public LeapRequestResponseModel createRequest(IPresetAssignment assignment) throws ProgrammingException {
        assignment.accept(this);

        if (exception != null)
            throw exception;

        return request;
    }

    @Override
    public void visitAreaSceneAssignment(@NonNull AreaSceneAssignment assignment) {
        // Scene, contact-closure and dimmed types need no type-specific delete content, so they
        // take the generic path.
        visitAssignment(assignment);
    }

    @Override
    public void visitCCOAssignment(@NonNull CCOAssignment assignment) {
        visitAssignment(assignment);
    }

    @Override
    public void visitDimmedAssignment(@NonNull DimmedAssignment assignment) {
        visitAssignment(assignment);
    }

    @Override
    public void visitFavoriteCycleAssignment(@NonNull FavoriteCycleAssignment assignment) {
        String href = assignment.getHref();
        if (href == null) {
            exception = new ProgrammingException(CreatorErrors.ERROR_NO_ASSIGNMENT_HREF.toString());
            return;
        }

        // Sonos types repeat the null-href check but build the request through their own creator;
        // any exception from it, checked or not, becomes ERROR_FAILED_TO_CREATE_REQUEST with the
        // cause kept, and request keeps its earlier value.
        try {
            request = FavoriteCycleAssignmentRequestCreator.getDeleteRequest(href);
        } catch (Exception e) {
            exception = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
        }
    }

    @Override
    public void visitNextTrackAssignment(@NonNull NextTrackAssignment assignment) {
        String href = assignment.getHref();
        if (href == null) {
            exception = new ProgrammingException(CreatorErrors.ERROR_NO_ASSIGNMENT_HREF.toString());
            return;
        }

        // Same href check and wrapping as the favorite cycle case, using the next-track delete
        // creator.
        try {
            request = NextTrackAssignmentRequestCreator.getDeleteRequest(href);
        } catch (Exception e) {
            exception = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
        }
    }

    @Override
    public void visitPauseAssignment(@NonNull PauseAssignment assignment) {
        String href = assignment.getHref();
        if (href == null) {
            exception = new ProgrammingException(CreatorErrors.ERROR_NO_ASSIGNMENT_HREF.toString());
            return;
        }

        // Same pattern, using the pause delete creator.
        try {
            request = PauseAssignmentRequestCreator.getDeleteRequest(href);
        } catch (Exception e) {
            exception = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
        }
    }

    @Override
    public void visitPlayAssignment(@NonNull SonosPlayAssignment assignment) {
        String href = assignment.getHref();
        if (href == null) {
            exception = new ProgrammingException(CreatorErrors.ERROR_NO_ASSIGNMENT_HREF.toString());
            return;
        }

        // Same pattern, using the play delete creator for the SonosPlayAssignment type.
        try {
            request = SonosPlayAssignmentRequestCreator.getDeleteRequest(href);
        } catch (Exception e) {
            exception = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
        }
    }

    @Override
    public void visitPlayPauseToggleAssignment(@NonNull PlayPauseToggleAssignment assignment) {
        String href = assignment.getHref();
        if (href == null) {
            exception = new ProgrammingException(CreatorErrors.ERROR_NO_ASSIGNMENT_HREF.toString());
            return;
        }

        // Same pattern, using the play/pause toggle delete creator.
        try {
            request = PlayPauseToggleAssignmentRequestCreator.getDeleteRequest(href);
        } catch (Exception e) {
            exception = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
        }
    }

    @Override
    public void visitRaiseLowerAssignment(@NonNull RaiseLowerAssignment assignment) {
        String href = assignment.getHref();
        if (href == null) {
            exception = new ProgrammingException(CreatorErrors.ERROR_NO_ASSIGNMENT_HREF.toString());
            return;
        }

        // Same pattern, using the raise/lower delete creator.
        try {
            request = RaiseLowerAssignmentRequestCreator.getDeleteRequest(href);
        } catch (Exception e) {
            exception = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
        }
    }

    @Override
    public void visitShadeAssignment(@NonNull ShadeAssignment assignment) {
        // Shade and tuning types below also use the generic path, so only the assignment's href is
        // read from them.
        visitAssignment(assignment);
    }

    @Override
    public void visitShadeWithTiltAssignment(@NonNull ShadeWithTiltAssignment assignment) {
        visitAssignment(assignment);
    }

    @Override
    public void visitShadeWithTiltWhenClosedAssignment(@NonNull ShadeWithTiltWhenClosedAssignment assignment) {
        visitAssignment(assignment);
    }

    @Override
    public void visitSpectrumTuningAssignment(@NonNull SpectrumTuningAssignment assignment) {
        visitAssignment(assignment);
    }

    @Override
    public void visitSwitchedAssignment(@NonNull SwitchedAssignment assignment) {
        visitAssignment(assignment);
    }

    @Override
    public void visitTiltOnlyAssignment(@NonNull TiltOnlyAssignment assignment) {
        visitAssignment(assignment);
    }

    @Override
    public void visitWarmDimmingAssignment(@NonNull WarmDimmingAssignment assignment) {
        visitAssignment(assignment);
    }

    @Override
    public void visitWhiteTuningAssignment(@NonNull WhiteTuningAssignment assignment) {
        visitAssignment(assignment);
    }
}
