package com.dradalor.programming.presetAssignment.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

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
import com.dradalor.model.sonos.SonosPresetInfo;
import com.dradalor.model.sonos.SonosSpeaker;
import com.dradalor.programming.ProgrammingException;
import com.dradalor.programming.protocol.leap.CreatorErrors;

import java.util.Objects;

/**
 * Builds a hash from what an assignment is attached to (preset and zone hrefs, or Sonos preset ID
 * and speaker), never from programmed values like level. Two assignments that differ only in level
 * therefore hash alike.
 */
public class PresetAssignmentHasherVisitor implements IPresetAssignmentVisitor
{
    /**
     * Holds the result of the last successful visit. A visit that fails validation leaves the
     * earlier value in place.
     */
    private int mHashCode;
    /**
     * Set by the validators when a required field is missing; createHash throws it whenever it is
     * present.
     */
    private ProgrammingException mException;

    /**
     * Attempts to create a hash code using the supplied assignment. If the assignment instance's
     * information is not complete and the hash code operation is unable to perform a reliable
     * hash then a ProgrammingException will be thrown.
     *
     * @param thePresetAssignment The assignment to create the hash from.
     * @return The calculated hash code.
     * @throws ProgrammingException When the assignment instance's incorrect information is raised from the hash operation.
     */
    public int createHash(@NonNull IPresetAssignment thePresetAssignment) throws ProgrammingException
    {
        // visit the assignment to be hashed
        mException = null;
        thePresetAssignment.accept(this);

        // if a validation exception is present then throw it
        if (mException != null)
        {
            // The visit itself cannot throw, so a failure recorded during accept is raised here
            // instead of returning a partial hash.
            throw mException;
        }

        return mHashCode;
    }

    @VisibleForTesting
    ProgrammingException getProgrammingException()
    {
        return mException;
    }

    /**
     * Validates that the preset info object provided has required fields. Will create ProgrammingException
     * if missing fields in the provided instance.
     *
     * @param theSonosPresetInfo The instance to validate.
     * @return True if the instance has required fields, false if not.
     */
    @VisibleForTesting
    boolean validateSonosPresetInfo(@Nullable SonosPresetInfo theSonosPresetInfo)
    {
        // Null info is checked before the preset ID, so only the first missing piece is reported.
        boolean anIsInfoValid = false;

        if (theSonosPresetInfo == null)
        {
            // set the exception to state that no preset info was provided
            mException = new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO.toString());
        }
        else if (theSonosPresetInfo.getPresetID() == null)
        {
            // set the exception to state that the preset info has no preset id
            mException = new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF.toString());
        }
        else
        {
            anIsInfoValid = true;
        }

        return anIsInfoValid;
    }

    /**
     * Validates that the speaker object provided has required fields. Will create ProgrammingException
     * if missing fields in the provided instance.
     *
     * @param theSonosSpeaker The instance to validate.
     * @return True if the instance has required fields, false if not.
     */
    @VisibleForTesting
    boolean validateSpeakerInfo(@Nullable SonosSpeaker theSonosSpeaker)
    {
        // Null speaker is checked before its href; the first missing piece sets the exception.
        boolean anIsInfoValid = false;

        if (theSonosSpeaker == null)
        {
            // set the exception to state that no speaker info was provided
            mException = new ProgrammingException(CreatorErrors.ERROR_NO_SPEAKER.toString());
        }
        else if (theSonosSpeaker.getHref() == null)
        {
            // set the exception to state that the speaker info has no href
            mException = new ProgrammingException(CreatorErrors.ERROR_NO_SPEAKER_HREF.toString());
        }
        else
        {
            anIsInfoValid = true;
        }

        return anIsInfoValid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitAreaSceneAssignment(@NonNull AreaSceneAssignment theAreaSceneAssignment)
    {
        // Keyed by parent and assignable resource. The chosen area scene does not change the hash.
        mHashCode = Objects.hash(theAreaSceneAssignment.getParentHref(),
                                 theAreaSceneAssignment.getAssignableResourceHref());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitCCOAssignment(@NonNull CCOAssignment theCCOAssignment)
    {
        mHashCode = Objects.hash(theCCOAssignment.getPresetHref(),
                                 theCCOAssignment.getZoneHref());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitDimmedAssignment(@NonNull DimmedAssignment theDimmedAssignment)
    {
        // Lighting and shade types hash only preset and zone href, with no class name. A dimmed
        // and a switched assignment on the same preset and zone therefore get the same hash.
        mHashCode = Objects.hash(theDimmedAssignment.getPresetHref(),
                                 theDimmedAssignment.getZoneHref());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitFavoriteCycleAssignment(@NonNull FavoriteCycleAssignment theFavoriteCycleAssignment)
    {
        // validate the state of the provided object
        if (validateSonosPresetInfo(theFavoriteCycleAssignment.getSonosPresetInfo()) &&
            validateSpeakerInfo(theFavoriteCycleAssignment.getSpeaker()))
        {
            // && short-circuits, so when the preset info fails the speaker is not validated, and
            // the exception reports the preset problem. The class name keeps, for example, a pause
            // and a next-track assignment on the same preset and speaker from hashing alike.
            mHashCode = Objects.hash(theFavoriteCycleAssignment.getSonosPresetInfo().getPresetID(),
                                     theFavoriteCycleAssignment.getSpeaker().getHref(),
                                     FavoriteCycleAssignment.class.getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitNextTrackAssignment(@NonNull NextTrackAssignment theNextTrackAssignment)
    {
        // validate the state of the provided object
        if (validateSonosPresetInfo(theNextTrackAssignment.getSonosPresetInfo()) &&
            validateSpeakerInfo(theNextTrackAssignment.getSpeaker()))
        {
            mHashCode = Objects.hash(theNextTrackAssignment.getSonosPresetInfo().getPresetID(),
                                     theNextTrackAssignment.getSpeaker().getHref(),
                                     NextTrackAssignment.class.getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitPauseAssignment(@NonNull PauseAssignment thePauseAssignment)
    {
        // validate the state of the provided object
        if (validateSonosPresetInfo(thePauseAssignment.getSonosPresetInfo()) &&
            validateSpeakerInfo(thePauseAssignment.getSpeaker()))
        {
            mHashCode = Objects.hash(thePauseAssignment.getSonosPresetInfo().getPresetID(),
                                     thePauseAssignment.getSpeaker().getHref(),
                                     PauseAssignment.class.getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitPlayAssignment(@NonNull SonosPlayAssignment theSonosPlayAssignment)
    {
        // validate the state of the provided object
        if (validateSonosPresetInfo(theSonosPlayAssignment.getSonosPresetInfo()))
        {
            // Play assignments are keyed by preset ID and class name only; no speaker is validated
            // or hashed.
            mHashCode = Objects.hash(theSonosPlayAssignment.getSonosPresetInfo().getPresetID(),
                                     SonosPlayAssignment.class.getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitPlayPauseToggleAssignment(@NonNull PlayPauseToggleAssignment thePlayPauseToggleAssignment)
    {
        // validate the state of the provided object
        if (validateSonosPresetInfo(thePlayPauseToggleAssignment.getSonosPresetInfo()) &&
            validateSpeakerInfo(thePlayPauseToggleAssignment.getSpeaker()))
        {
            mHashCode = Objects.hash(thePlayPauseToggleAssignment.getSonosPresetInfo().getPresetID(),
                                     thePlayPauseToggleAssignment.getSpeaker().getHref(),
                                     PlayPauseToggleAssignment.class.getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitRaiseLowerAssignment(@NonNull RaiseLowerAssignment theRaiseLowerAssignment)
    {
        // validate the state of the provided object
        if (validateSonosPresetInfo(theRaiseLowerAssignment.getSonosPresetInfo()) &&
            validateSpeakerInfo(theRaiseLowerAssignment.getSpeaker()))
        {
            mHashCode = Objects.hash(theRaiseLowerAssignment.getSonosPresetInfo().getPresetID(),
                                     theRaiseLowerAssignment.getSpeaker().getHref(),
                                     RaiseLowerAssignment.class.getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitShadeAssignment(@NonNull ShadeAssignment theShadeAssignment)
    {
        mHashCode = Objects.hash(theShadeAssignment.getPresetHref(),
                                 theShadeAssignment.getZoneHref());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitShadeWithTiltAssignment(@NonNull ShadeWithTiltAssignment theShadeWithTiltAssignment)
    {
        mHashCode = Objects.hash(theShadeWithTiltAssignment.getPresetHref(),
                                 theShadeWithTiltAssignment.getZoneHref());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitShadeWithTiltWhenClosedAssignment(@NonNull ShadeWithTiltWhenClosedAssignment theShadeWithTiltWhenClosedAssignment)
    {
        mHashCode = Objects.hash(theShadeWithTiltWhenClosedAssignment.getPresetHref(),
                                 theShadeWithTiltWhenClosedAssignment.getZoneHref());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitSpectrumTuningAssignment(@NonNull SpectrumTuningAssignment theWhiteTuningAssignment)
    {
        mHashCode = Objects.hash(theWhiteTuningAssignment.getPresetHref(),
                                 theWhiteTuningAssignment.getZoneHref());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitSwitchedAssignment(@NonNull SwitchedAssignment theSwitchedAssignment)
    {
        mHashCode = Objects.hash(theSwitchedAssignment.getPresetHref(),
                                 theSwitchedAssignment.getZoneHref());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitTiltOnlyAssignment(@NonNull TiltOnlyAssignment theTiltOnlyAssignment)
    {
        mHashCode = Objects.hash(theTiltOnlyAssignment.getPresetHref(),
                                 theTiltOnlyAssignment.getZoneHref());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitWarmDimmingAssignment(@NonNull WarmDimmingAssignment theWarmDimmingAssignment)
    {
        mHashCode = Objects.hash(theWarmDimmingAssignment.getPresetHref(),
                                 theWarmDimmingAssignment.getZoneHref());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitWhiteTuningAssignment(@NonNull WhiteTuningAssignment theWhiteTuningAssignment)
    {
        mHashCode = Objects.hash(theWhiteTuningAssignment.getPresetHref(),
                                 theWhiteTuningAssignment.getZoneHref());
    }
}
