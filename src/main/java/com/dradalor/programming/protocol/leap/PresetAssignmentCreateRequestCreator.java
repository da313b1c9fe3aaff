/*
 * Builds the LEAP create request for a single preset assignment, with the request shape chosen by
 * the assignment's concrete type through the visitor callbacks. createRequest resets the shared
 * result fields, lets the assignment call back into a visit method, then throws the stored
 * ProgrammingException or returns the stored request. The lighting and shade visitors require a
 * preset href and a zone href, convert the assignment with DoToLeap, and hand the preset href and
 * model to a per-type request creator. The Sonos visitors require a speaker or favorite plus
 * SonosPresetInfo and build their models directly. Missing data and creator failures both end up
 * as ProgrammingExceptions carrying a CreatorErrors message.
 */
package com.dradalor.programming.protocol.leap;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapCCOLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapColorTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapDimmedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSpectrumTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSwitchedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapWarmDimAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapWhiteTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosAssignmentModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosPlayAssignmentModel;
import com.dradalor.leaplib.leapmodel.sonos.SpeakerVolumeModel;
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
import com.dradalor.leaplib.requestcreator.sonos.FavoriteCycleAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.NextTrackAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.PauseAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.PlayPauseToggleAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.RaiseLowerAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.SonosPlayAssignmentRequestCreator;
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
import com.dradalor.model.sonos.SonosPlayAssignmentInfo;
import com.dradalor.model.sonos.SonosPresetInfo;
import com.dradalor.programming.ProgrammingException;
import com.dradalor.programming.presetAssignment.common.DoToLeap;
import com.dradalor.programming.protocol.common.CollectionTransformer;

import java.io.IOException;

/**
 * Turns one preset assignment into a LEAP create request by visiting it. Each visit method stores
 * either the built request in mRequest or the failure in mException, then returns. createRequest
 * hands back whichever was stored. Both fields are cleared at the start of each createRequest call,
 * so an instance keeps only the outcome of the assignment it last visited.
 */
public class PresetAssignmentCreateRequestCreator implements IPresetAssignmentVisitor, ILeapRequestCreator
{
    /**
     * Non-null means the last visit failed. createRequest checks this before mRequest, so a stored
     * failure is thrown even if a request were also present.
     */
    private ProgrammingException mException;

    /**
     * The request built by the last successful visit. It stays null when the visit failed, and
     * also when no visit method ran at all.
     */
    private LeapRequestResponseModel mRequest;

    /**
     * Because the result passes through instance fields rather than return values, one instance
     * can serve only one createRequest call at a time.
     */
    @Override
    public LeapRequestResponseModel createRequest(IPresetAssignment presetAssignment) throws ProgrammingException
    {
        // Both fields are reset before visiting so that one call's outcome cannot leak into the
        // next. For example, if the first call failed and the second succeeded without this reset,
        // the old mException would still be non-null and the second call would throw.
        mException = null;
        mRequest = null;
        // Relies on accept calling back into a visit method on this instance. A null
        // presetAssignment throws NullPointerException here, before either field is touched again.
        presetAssignment.accept(this);

        // The stored exception is rethrown as is, not wrapped again, so callers see the
        // CreatorErrors message and, for creator failures, the original cause.
        if (mException != null)
            throw mException;

        // Null when accept invoked no visit method, because both fields were cleared above.
        return mRequest;
    }

    /**
     * Area scenes are created under the assignment's parent href, and no zone resource is attached
     * in this method. A missing parent href is still reported as ERROR_NO_PRESET_INFO_HREF.
     */
    @Override
    public void visitAreaSceneAssignment(@NonNull AreaSceneAssignment assignment)
    {
        String href = assignment.getParentHref();
        if (href == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }
        // DoToLeap.from runs inside the try here, so an IOException from either the conversion or
        // the creator is wrapped. Unchecked exceptions are not caught and leave createRequest
        // unwrapped.
        try
        {
            mRequest =
                AreaSceneAssignmentRequestCreator.getCreateRequest(href, DoToLeap.from(assignment));

        }
        catch (IOException e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(), e);
        }
    }

    /**
     * Checks run in a fixed order and the first missing value decides the error. With both hrefs
     * null, the result is ERROR_NO_PRESET_INFO_HREF, never ERROR_NO_ZONE_HREF.
     */
    @Override
    public void visitCCOAssignment(@NonNull CCOAssignment assignment)
    {
        String presetHref = assignment.getPresetHref();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        String zoneHref = assignment.getZoneHref();
        if (zoneHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_ZONE_HREF
                    .toString());
            return;
        }

        // The conversion runs outside the try, so anything it throws propagates through accept and
        // createRequest instead of being stored in mException.
        LeapCCOLevelAssignmentModel model = DoToLeap.from(assignment);

        // The zone href is wrapped in a new LeapHrefModel and set as the model's assignable
        // resource, so the request targets the zone returned by getZoneHref.
        LeapHrefModel hrefModel = new LeapHrefModel();
        hrefModel.setHref(zoneHref);
        model.setAssignableResource(hrefModel);

        try
        {
            // The preset href travels as a separate argument from the model, which now carries the
            // zone.
            mRequest =
                CCOLevelAssignmentRequestCreator.getCreateRequest(presetHref, model);

        }
        catch (IOException e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(),
                    e);
        }
    }

    /**
     * Same check, convert, attach-zone and create sequence as visitCCOAssignment, differing only
     * in the model type and the request creator.
     */
    @Override
    public void visitDimmedAssignment(@NonNull DimmedAssignment assignment)
    {
        String presetHref = assignment.getPresetHref();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        String zoneHref = assignment.getZoneHref();
        if (zoneHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_ZONE_HREF
                    .toString());
            return;
        }

        // As with CCO, the conversion sits before the try, so only IOException from the creator
        // call is turned into ERROR_FAILED_TO_CREATE_REQUEST.
        LeapDimmedLevelAssignmentModel model = DoToLeap.from(assignment);

        LeapHrefModel hrefModel = new LeapHrefModel();
        hrefModel.setHref(zoneHref);
        model.setAssignableResource(hrefModel);

        try
        {
            mRequest =
                DimmedLevelAssignmentRequestCreator.getCreateRequest(presetHref, model);

        }
        catch (IOException e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(),
                    e);
        }
    }

    /**
     * Sonos assignments need no zone: the speaker's href becomes the assignable resource. Checks
     * go speaker, then preset info, then preset ID, so an assignment missing both the speaker and
     * the preset info reports ERROR_NO_SPEAKER.
     */
    @Override
    public void visitFavoriteCycleAssignment(@NonNull FavoriteCycleAssignment assignment)
    {
        DradalorDomainObjectBase speaker = assignment.getSpeaker();
        if (speaker == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_SPEAKER.toString());
            return;
        }

        SonosPresetInfo presetInfo = assignment.getSonosPresetInfo();
        if (presetInfo == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO.toString());
            return;
        }

        // The preset ID from SonosPresetInfo is used directly as the preset href for the request.
        String presetHref = presetInfo.getPresetID();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        SonosAssignmentModel model = new SonosAssignmentModel();
        // Unlike the lighting visitors, the assignable resource is set straight from the speaker's
        // href string rather than through a LeapHrefModel.
        model.setAssignableResource(speaker.getHref());

        try
        {
            mRequest =
                FavoriteCycleAssignmentRequestCreator.getCreateRequest(presetHref, model);

        }
        catch (Exception e)
        {
            // Catching Exception rather than only IOException means any failure from the request
            // creator, checked or unchecked, is stored as ERROR_FAILED_TO_CREATE_REQUEST instead
            // of escaping createRequest.
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(), e);
        }
    }

    /**
     * Same speaker, preset info and preset ID checks, and the same SonosAssignmentModel, as
     * visitFavoriteCycleAssignment; only the request creator differs.
     */
    @Override
    public void visitNextTrackAssignment(@NonNull NextTrackAssignment assignment)
    {
        DradalorDomainObjectBase speaker = assignment.getSpeaker();
        if (speaker == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_SPEAKER.toString());
            return;
        }

        SonosPresetInfo presetInfo = assignment.getSonosPresetInfo();
        if (presetInfo == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO.toString());
            return;
        }

        String presetHref = presetInfo.getPresetID();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        SonosAssignmentModel model = new SonosAssignmentModel();
        // The model carries only the speaker href; the preset href is passed separately to the
        // creator below.
        model.setAssignableResource(speaker.getHref());

        try
        {
            mRequest =
                NextTrackAssignmentRequestCreator.getCreateRequest(presetHref, model);

        }
        catch (Exception e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(), e);
        }
    }

    /**
     * Shares the checks and model of the other single-speaker Sonos visitors and differs only in
     * calling PauseAssignmentRequestCreator.
     */
    @Override
    public void visitPauseAssignment(@NonNull PauseAssignment assignment)
    {
        DradalorDomainObjectBase speaker = assignment.getSpeaker();
        if (speaker == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_SPEAKER.toString());
            return;
        }

        SonosPresetInfo presetInfo = assignment.getSonosPresetInfo();
        if (presetInfo == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO.toString());
            return;
        }

        String presetHref = presetInfo.getPresetID();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        SonosAssignmentModel model = new SonosAssignmentModel();
        model.setAssignableResource(speaker.getHref());

        try
        {
            mRequest =
                PauseAssignmentRequestCreator.getCreateRequest(presetHref, model);

        }
        catch (Exception e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(), e);
        }
    }

    /**
     * Instead of a single assignable speaker, this builds a model naming a favorite and a list of
     * speakers with volumes. Checks run in order: non-empty child infos, favorite, favorite href,
     * preset info, preset ID. For example, an assignment with no child infos and no favorite
     * reports ERROR_NO_PLAY_ASSIGNMENT_INFO.
     */
    @Override
    public void visitPlayAssignment(@NonNull SonosPlayAssignment assignment)
    {
        // Null and an empty list are both rejected before anything else, so transform below never
        // receives a null or empty list of child infos.
        if (assignment.getChildPlayAssignemntInfos() == null
            || assignment.getChildPlayAssignemntInfos().size() == 0)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PLAY_ASSIGNMENT_INFO
                    .toString());
            return;
        }

        DradalorDomainObjectBase favorite = assignment.getFavorite();
        if (favorite == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_FAVORITE.toString());
            return;
        }

        // The favorite object and its href are checked separately, so a present favorite with a
        // null href reports ERROR_NO_FAVORITE_HREF rather than ERROR_NO_FAVORITE.
        String favoriteHref = favorite.getHref();
        if (favoriteHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_FAVORITE_HREF
                    .toString());
            return;
        }

        SonosPresetInfo sonosPresetInfo = assignment.getSonosPresetInfo();
        if (sonosPresetInfo == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO.toString());
            return;
        }

        // The preset ID is checked last, after the favorite, even though it is the first argument
        // to the request creator.
        String sonosPresetHref = sonosPresetInfo.getPresetID();
        if (sonosPresetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        SonosPlayAssignmentModel model = new SonosPlayAssignmentModel();
        model.setFavorite(favoriteHref);
        // The anonymous subclass supplies the mapping for one item. The collection-level transform
        // call on the child infos uses that mapping to build the speakers list set on the model.
        model.setSpeakers(new CollectionTransformer<SonosPlayAssignmentInfo, SpeakerVolumeModel>()
        {
            @Override
            public SpeakerVolumeModel transform(SonosPlayAssignmentInfo info)
            {
                // Each entry pairs the info's speaker href with that info's volume. A child info
                // whose getSpeaker returns null throws NullPointerException here, before the try,
                // so it escapes createRequest unwrapped.
                SpeakerVolumeModel model = new SpeakerVolumeModel();
                model.setSpeaker(info.getSpeaker().getHref());
                model.setVolume(info.getVolume());
                return model;
            }

        }.transform(assignment.getChildPlayAssignemntInfos()));

        try
        {
            mRequest =
                SonosPlayAssignmentRequestCreator.getCreateRequest(sonosPresetHref, model);

        }
        catch (Exception e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(), e);
        }
    }

    /**
     * Same speaker and preset checks and the same SonosAssignmentModel as the other single-speaker
     * Sonos visitors; only PlayPauseToggleAssignmentRequestCreator differs.
     */
    @Override
    public void visitPlayPauseToggleAssignment(@NonNull PlayPauseToggleAssignment assignment)
    {
        DradalorDomainObjectBase speaker = assignment.getSpeaker();
        if (speaker == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_SPEAKER.toString());
            return;
        }

        SonosPresetInfo presetInfo = assignment.getSonosPresetInfo();
        if (presetInfo == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO.toString());
            return;
        }

        String presetHref = presetInfo.getPresetID();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        SonosAssignmentModel model = new SonosAssignmentModel();
        model.setAssignableResource(speaker.getHref());

        try
        {
            mRequest =
                PlayPauseToggleAssignmentRequestCreator.getCreateRequest(presetHref, model);

        }
        catch (Exception e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(), e);
        }
    }

    /**
     * Same speaker and preset checks and the same SonosAssignmentModel as the other single-speaker
     * Sonos visitors; only RaiseLowerAssignmentRequestCreator differs.
     */
    @Override
    public void visitRaiseLowerAssignment(@NonNull RaiseLowerAssignment assignment)
    {
        DradalorDomainObjectBase speaker = assignment.getSpeaker();
        if (speaker == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_SPEAKER.toString());
            return;
        }

        SonosPresetInfo presetInfo = assignment.getSonosPresetInfo();
        if (presetInfo == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO.toString());
            return;
        }

        String presetHref = presetInfo.getPresetID();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        SonosAssignmentModel model = new SonosAssignmentModel();
        model.setAssignableResource(speaker.getHref());

        // As with the other Sonos visitors, Exception is caught, so unchecked creator failures are
        // also stored rather than thrown directly.
        try
        {
            mRequest =
                RaiseLowerAssignmentRequestCreator.getCreateRequest(presetHref, model);

        }
        catch (Exception e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(), e);
        }
    }

    /**
     * Shade level assignments follow the CCO pattern: preset href first, zone href second,
     * conversion outside the try, zone attached as a LeapHrefModel.
     */
    @Override
    public void visitShadeAssignment(@NonNull ShadeAssignment assignment)
    {
        String presetHref = assignment.getPresetHref();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        String zoneHref = assignment.getZoneHref();
        if (zoneHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_ZONE_HREF
                    .toString());
            return;
        }

        LeapShadeLevelAssignmentModel model = DoToLeap.from(assignment);

        LeapHrefModel hrefModel = new LeapHrefModel();
        hrefModel.setHref(zoneHref);
        model.setAssignableResource(hrefModel);

        try
        {
            mRequest =
                ShadeLevelAssignmentRequestCreator.getCreateRequest(presetHref, model);

        }
        catch (IOException e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(),
                    e);
        }
    }

    /**
     * Builds a LeapShadeLevelWithTiltAssignmentModel and calls the creator's shade-level-with-tilt
     * method. visitShadeWithTiltWhenClosedAssignment builds the same model type but calls the
     * when-closed method, so the creator method, not the model type, distinguishes the two
     * requests.
     */
    @Override
    public void visitShadeWithTiltAssignment(@NonNull ShadeWithTiltAssignment assignment)
    {

        String presetHref = assignment.getPresetHref();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        String zoneHref = assignment.getZoneHref();
        if (zoneHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_ZONE_HREF
                    .toString());
            return;
        }

        LeapShadeLevelWithTiltAssignmentModel model = DoToLeap.from(assignment);

        LeapHrefModel hrefModel = new LeapHrefModel();
        hrefModel.setHref(zoneHref);
        model.setAssignableResource(hrefModel);

        try
        {
            // Only IOException is caught, matching the other shade visitors.
            mRequest =
                ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltCreateRequest(presetHref,
                    model);

        }
        catch (IOException e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(),
                    e);
        }
    }

    /**
     * Identical checks and model construction to visitShadeWithTiltAssignment; the only difference
     * is the call to getShadeLevelWithTiltWhenClosedCreateRequest.
     */
    @Override
    public void visitShadeWithTiltWhenClosedAssignment(
        @NonNull ShadeWithTiltWhenClosedAssignment assignment)
    {

        String presetHref = assignment.getPresetHref();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        String zoneHref = assignment.getZoneHref();
        if (zoneHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_ZONE_HREF
                    .toString());
            return;
        }

        LeapShadeLevelWithTiltAssignmentModel model = DoToLeap.from(assignment);

        LeapHrefModel hrefModel = new LeapHrefModel();
        hrefModel.setHref(zoneHref);
        model.setAssignableResource(hrefModel);

        try
        {
            mRequest =
                ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltWhenClosedCreateRequest(presetHref,
                    model);

        }
        catch (IOException e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(),
                    e);
        }
    }

    /**
     * getIsColorTuningAssignment decides the conversion. When true, DoToLeap.colorTuneFrom
     * produces a color tuning model; when false, DoToLeap.from produces a spectrum tuning model.
     * Both branches attach the zone the same way and send the preset href through
     * SpectrumTuningLevelAssignmentRequestCreator.getCreateRequest.
     */
    @Override
    public void visitSpectrumTuningAssignment(@NonNull SpectrumTuningAssignment assignment)
    {
        String presetHref = assignment.getPresetHref();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        // Both hrefs are validated before the flag is read, so the error order is the same for
        // either branch.
        String zoneHref = assignment.getZoneHref();
        if (zoneHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_ZONE_HREF
                    .toString());
            return;
        }

        if (assignment.getIsColorTuningAssignment())
        {
            // SpectrumTuningAssignment value may actually be color tuning.
            // handle separately
            LeapColorTuningLevelAssignmentModel model =
                DoToLeap.colorTuneFrom(assignment);

            LeapHrefModel hrefModel = new LeapHrefModel();
            hrefModel.setHref(zoneHref);
            model.setAssignableResource(hrefModel);

            try
            {
                mRequest =
                    SpectrumTuningLevelAssignmentRequestCreator.getCreateRequest(presetHref,
                        model);
            }
            catch (IOException e)
            {
                mException =
                    new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                        .toString(), e);
            }

        }
        else
        {
            // The false branch, which uses the spectrum tuning model.
            LeapSpectrumTuningLevelAssignmentModel model =
                DoToLeap.from(assignment);

            LeapHrefModel hrefModel = new LeapHrefModel();
            hrefModel.setHref(zoneHref);
            model.setAssignableResource(hrefModel);

            try
            {
                mRequest =
                    SpectrumTuningLevelAssignmentRequestCreator.getCreateRequest(presetHref,
                        model);
            }
            catch (IOException e)
            {
                mException =
                    new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                        .toString(), e);
            }
        }

    }

    /**
     * Switched assignments follow the same sequence as CCO and dimmed ones, with
     * LeapSwitchedLevelAssignmentModel and SwitchedLevelAssignmentRequestCreator.
     */
    @Override
    public void visitSwitchedAssignment(@NonNull SwitchedAssignment assignment)
    {
        String presetHref = assignment.getPresetHref();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        String zoneHref = assignment.getZoneHref();
        if (zoneHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_ZONE_HREF
                    .toString());
            return;
        }

        LeapSwitchedLevelAssignmentModel model = DoToLeap.from(assignment);

        LeapHrefModel hrefModel = new LeapHrefModel();
        hrefModel.setHref(zoneHref);
        model.setAssignableResource(hrefModel);

        try
        {
            mRequest =
                SwitchedLevelAssignmentRequestCreator.getCreateRequest(presetHref, model);

        }
        catch (IOException e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(),
                    e);
        }
    }

    /**
     * Uses a LeapTiltAssignmentModel and TiltPresetAssignmentRequestCreator.getTiltCreateRequest;
     * otherwise the same checks, zone attachment and IOException handling as the shade visitors.
     */
    @Override
    public void visitTiltOnlyAssignment(@NonNull TiltOnlyAssignment assignment)
    {
        String presetHref = assignment.getPresetHref();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        String zoneHref = assignment.getZoneHref();
        if (zoneHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_ZONE_HREF
                    .toString());
            return;
        }

        LeapTiltAssignmentModel model = DoToLeap.from(assignment);

        LeapHrefModel hrefModel = new LeapHrefModel();
        hrefModel.setHref(zoneHref);
        model.setAssignableResource(hrefModel);

        try
        {
            mRequest =
                TiltPresetAssignmentRequestCreator.getTiltCreateRequest(presetHref, model);

        }
        catch (IOException e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(),
                    e);
        }

    }

    /**
     * Both hrefs are checked in the usual order. The request comes from a new
     * WarmDimAssignmentRequestCreator instance rather than a static call.
     */
    @Override
    public void visitWarmDimmingAssignment(@NonNull WarmDimmingAssignment assignment)
    {
        String presetHref = assignment.getPresetHref();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        String zoneHref = assignment.getZoneHref();
        if (zoneHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_ZONE_HREF
                    .toString());
            return;
        }

        // The conversion runs before the try, so only failures from the creator call are wrapped;
        // those include unchecked ones, because Exception is caught.
        LeapWarmDimAssignmentModel model = DoToLeap.from(assignment);

        try
        {
            mRequest =
                new WarmDimAssignmentRequestCreator().getCreateRequest(presetHref, model);
        }
        catch (Exception e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(), e);
        }

    }

    /**
     * Same structure as visitWarmDimmingAssignment: a preset href check, then a zone href check,
     * then conversion with DoToLeap.from, then a call on a new
     * WhiteTuningLevelAssignmentRequestCreator instance.
     */
    @Override
    public void visitWhiteTuningAssignment(@NonNull WhiteTuningAssignment assignment)
    {

        String presetHref = assignment.getPresetHref();
        if (presetHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_PRESET_INFO_HREF
                    .toString());
            return;
        }

        String zoneHref = assignment.getZoneHref();
        if (zoneHref == null)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_NO_ZONE_HREF
                    .toString());
            return;
        }

        LeapWhiteTuningLevelAssignmentModel model = DoToLeap.from(assignment);

        try
        {
            // Because Exception is caught here, any creator failure is reported as
            // ERROR_FAILED_TO_CREATE_REQUEST with the original exception as the cause.
            mRequest =
                new WhiteTuningLevelAssignmentRequestCreator().getCreateRequest(presetHref, model);
        }
        catch (Exception e)
        {
            mException =
                new ProgrammingException(CreatorErrors.ERROR_FAILED_TO_CREATE_REQUEST
                    .toString(), e);
        }

    }

}
