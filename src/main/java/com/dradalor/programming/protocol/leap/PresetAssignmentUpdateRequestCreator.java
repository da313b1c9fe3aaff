/*
 * Builds a LEAP update request that rewrites an existing preset assignment with its current
 * values. createRequest passes this object to the assignment's accept, and the matching visit
 * method converts the assignment into its LEAP model with DoToLeap. It then hands that model to
 * the request creator for that type and stores either the request in mRequest or a wrapped failure
 * in mException. createRequest finally throws the stored exception or returns the request. The six
 * Sonos assignment types are not handled and throw UnsupportedOperationException straight out of
 * createRequest.
 */
package com.dradalor.programming.protocol.leap;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.AreaSceneAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapCCOLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapColorTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapDimmedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSpectrumTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSwitchedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapWarmDimAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapWhiteTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;
import com.dradalor.leaplib.requestcreator.AreaSceneAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.CCOLevelAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.DimmedLevelAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.ShadeLevelAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.ShadeLevelWithTiltPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.SpectrumTuningLevelAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.SwitchedLevelAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.TiltPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.WarmDimAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.WhiteTuningLevelAssignmentRequestCreator;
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
import com.dradalor.programming.presetAssignment.common.DoToLeap;

import java.io.IOException;

public class PresetAssignmentUpdateRequestCreator implements IPresetAssignmentVisitor, ILeapRequestCreator {

	/**
	 * Last request built by a visit; not cleared between calls, so a failing visit leaves any
	 * earlier value in place.
	 */
	private LeapRequestResponseModel mRequest;
	/**
	 * Holds a creator failure as ERROR_FAILED_TO_CREATE_REQUEST with the cause attached, since the
	 * visit methods cannot throw checked exceptions themselves.
	 */
	private ProgrammingException mException;

	/**
	 * No setup is needed: both fields start null and only the visit methods fill them.
	 */
	public PresetAssignmentUpdateRequestCreator() {
	}

	/**
	 * accept must run before the check so the visit has set a field, and a stored exception takes
	 * precedence over any request. No null-href check is made here before the creators are called.
	 */
	public LeapRequestResponseModel createRequest(IPresetAssignment assignment) throws ProgrammingException {
		assignment.accept(this);

		if (mException != null)
			throw mException;

		return mRequest;
	}

	@Override
	public void visitAreaSceneAssignment(@NonNull AreaSceneAssignment assignment) {
		// The href is passed next to the model for scene assignments, while most other types below
		// pass the model alone.
		AreaSceneAssignmentModel model = DoToLeap.from(assignment);
		try {
			mRequest = AreaSceneAssignmentRequestCreator.getUpdateRequest(assignment.getHref(), model);
		} catch (IOException e) {
			mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
		}
	}

	@Override
	public void visitCCOAssignment(@NonNull CCOAssignment assignment) {
		// Conversion runs outside the try, so a runtime failure in DoToLeap.from propagates
		// unwrapped; only an IOException from the creator becomes a ProgrammingException.
		LeapCCOLevelAssignmentModel model = DoToLeap.from(assignment);
		try {
			mRequest = CCOLevelAssignmentRequestCreator.getUpdateRequest(model);
		} catch (IOException e) {
			mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
		}
	}

	@Override
	public void visitDimmedAssignment(@NonNull DimmedAssignment assignment) {
		// Same convert-then-create pattern as the contact-closure case, with the dimmed-level
		// model and creator.
		LeapDimmedLevelAssignmentModel model = DoToLeap.from(assignment);
		try {
			mRequest = DimmedLevelAssignmentRequestCreator.getUpdateRequest(model);
		} catch (IOException e) {
			mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
		}
	}

	@Override
	public void visitFavoriteCycleAssignment(@NonNull FavoriteCycleAssignment favoriteCycleAssignment) {
		// This unchecked exception is not caught by createRequest, so callers get it instead of a
		// ProgrammingException; the same holds for every Sonos visit below.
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
	public void visitPlayAssignment(@NonNull SonosPlayAssignment playAssignment) {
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
	public void visitShadeAssignment(@NonNull ShadeAssignment assignment) {
		// Shade, switched and tilt types follow the dimmed pattern: convert first, then pass only
		// the model to the matching creator and wrap an IOException.
		LeapShadeLevelAssignmentModel model = DoToLeap.from(assignment);
		try {
			mRequest = ShadeLevelAssignmentRequestCreator.getUpdateRequest(model);
		} catch (IOException e) {
			mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
		}
	}

	@Override
	public void visitShadeWithTiltAssignment(@NonNull ShadeWithTiltAssignment assignment) {
		// Both tilt variants produce the same LEAP model type, so the creator method called, not
		// the model, decides which of the two update requests is built.
		LeapShadeLevelWithTiltAssignmentModel model = DoToLeap.from(assignment);
		try {
			mRequest = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltUpdateRequest(model);
		} catch (IOException e) {
			mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
		}
	}

	@Override
	public void visitShadeWithTiltWhenClosedAssignment(@NonNull ShadeWithTiltWhenClosedAssignment assignment) {
		LeapShadeLevelWithTiltAssignmentModel model = DoToLeap.from(assignment);
		try {
			// Uses the when-closed creator method on the shared tilt model; otherwise identical to
			// the case above.
			mRequest = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltWhenClosedUpdateRequest(model);
		} catch (IOException e) {
			mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
		}
	}

	@Override
	public void visitSpectrumTuningAssignment(@NonNull SpectrumTuningAssignment assignment) {
		// The flag picks both the conversion and the getUpdateRequest overload: true gives a
		// color-tuning model through colorTuneFrom, false a spectrum-tuning model through from.
		// Both branches wrap an IOException the same way.
		if(assignment.getIsColorTuningAssignment()) {
			LeapColorTuningLevelAssignmentModel model = DoToLeap.colorTuneFrom(assignment);
			try {
				mRequest = SpectrumTuningLevelAssignmentRequestCreator.getUpdateRequest(model);
			} catch (IOException e) {
				mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
			}
		} else {
			LeapSpectrumTuningLevelAssignmentModel model = DoToLeap.from(assignment);
			try {
				mRequest = SpectrumTuningLevelAssignmentRequestCreator.getUpdateRequest(model);
			} catch (IOException e) {
				mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
			}
		}
	}

	@Override
	public void visitSwitchedAssignment(@NonNull SwitchedAssignment assignment) {
		LeapSwitchedLevelAssignmentModel model = DoToLeap.from(assignment);
		try {
			mRequest = SwitchedLevelAssignmentRequestCreator.getUpdateRequest(model);
		} catch (IOException e) {
			mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
		}
	}

	@Override
	public void visitTiltOnlyAssignment(@NonNull TiltOnlyAssignment assignment) {
		// Tilt-only uses the zone tilt model and the tilt-specific creator method rather than a
		// shade-level one.
		LeapTiltAssignmentModel model = DoToLeap.from(assignment);
		try {
			mRequest = TiltPresetAssignmentRequestCreator.getTiltUpdateRequest(model);
		} catch (IOException e) {
			mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
		}
	}

	@Override
	public void visitWarmDimmingAssignment(@NonNull WarmDimmingAssignment assignment) {
		LeapWarmDimAssignmentModel model = DoToLeap.from(assignment);
		try {
			// This creator is an instance and the catch takes any Exception, so runtime failures
			// from getUpdateRequest are wrapped too, not only IOException.
			mRequest = new WarmDimAssignmentRequestCreator().getUpdateRequest(assignment.getHref(), model);
		} catch (Exception e) {
			mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
		}
	}

	@Override
	public void visitWhiteTuningAssignment(@NonNull WhiteTuningAssignment assignment) {
		LeapWhiteTuningLevelAssignmentModel model = DoToLeap.from(assignment);
		try {
			// Same instance-based creator, explicit href and broad catch as warm dimming, with the
			// white-tuning model.
			mRequest = new WhiteTuningLevelAssignmentRequestCreator().getUpdateRequest(assignment.getHref(), model);
		} catch (Exception e) {
			mException = new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST.toString(), e);
		}
	}
}
