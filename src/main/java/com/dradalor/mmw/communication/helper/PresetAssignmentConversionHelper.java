/*
 * Converts audio programming between stored records (buttons, programming models, presets, audio
 * assignments, speakers) and IPresetAssignment or scene-holder objects, in both directions.
 * Reading flows from a button group's buttons to each programming model's single-action preset,
 * then through getAudioProgrammingForAudioAssignments, which the preset and view-model methods
 * also share. Other methods build fresh Pico assignments for one speaker, turn a SceneSonosHolder
 * into pause and play assignments, rebuild such a holder from stored assignments, or check that a
 * Pico's buttons all target one speaker. All methods are static and keep no state. Records are
 * refreshed and their associations reset before related objects are read from them.
 */
package com.dradalor.mmw.communication.helper;

import android.content.Context;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel;
import com.dradalor.mmw.common.enums.AudioAssignmentType;
import com.dradalor.mmw.common.enums.ButtonNumberEnum;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.communication.model.SceneSpeakerHolder;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignmentToSpeakers;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.Speaker;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.sonos.FavoriteCycleAssignment;
import com.dradalor.model.sonos.NextTrackAssignment;
import com.dradalor.model.sonos.PauseAssignment;
import com.dradalor.model.sonos.PlayPauseToggleAssignment;
import com.dradalor.model.sonos.RaiseLowerAssignment;
import com.dradalor.model.sonos.SonosFavorite;
import com.dradalor.model.sonos.SonosPlayAssignment;
import com.dradalor.model.sonos.SonosPlayAssignmentInfo;
import com.dradalor.model.sonos.SonosPresetInfo;
import com.dradalor.model.sonos.SonosSpeaker;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PresetAssignmentConversionHelper
{
    private static final String LOGGER_TAG = "PresetAssignmentConversionHelper";

    /**
     * Buttons with no programming model or no single-action preset are skipped rather than failing
     * the whole group. The method gathers every assignment of each remaining button's preset into
     * one flat list, and there is no de-duplication, so two buttons sharing a preset href add its
     * assignments twice.
     */
    public static List<IPresetAssignment> fetchExistingAudioAssignmentsForButtonGroup(ButtonGroup buttonGroup)
    {
        List<Button> buttons = buttonGroup.getSupportedButtons();
        List<IPresetAssignment> audioAssignments = new ArrayList<>();
        for (Button button : buttons)
        {
            button.refresh();
            ProgrammingModel pm = button.getProgrammingModel();
            if (pm == null)
            {
                continue;
            }

            pm.refresh();
            // Resetting the associations after the refresh comes before reading the preset href,
            // so the href is read after the model has been refreshed.
            pm.resetProgrammingModelPresetAssociations();
            if (pm.getSingleActionPresetHref() == null)
            {
                continue;
            }

            audioAssignments.addAll(getAudioProgrammingForPresetFromDB(pm.getSingleActionPresetHref()));
        }
        return audioAssignments;
    }

    @Nullable
    public static List<IPresetAssignment> generateAssignmentsForPico(ButtonGroup buttonGroup, Speaker targetSpeaker)
    {
        List<Button> buttons = buttonGroup.getSupportedButtons();
        List<IPresetAssignment> audioAssignments = new ArrayList<>();
        // One SonosSpeaker instance is shared by every assignment created below, and it carries
        // only the target speaker's href.
        SonosSpeaker sonosSpeaker = new SonosSpeaker("", targetSpeaker.getHref(), "", "", null);

        if (CommonUtils.isNullOrEmpty(buttons))
        {
            LutLog.w(LOGGER_TAG, "No supported buttons found. Cannot generate assignments.");
            return null;
        }

        for (Button button : buttons)
        {
            button.refresh();
            ProgrammingModel pm = button.getProgrammingModel();
            if (pm == null)
            {
                LutLog.w(LOGGER_TAG, "Programming model for button is null");
                return null;
            }

            if (pm.getSingleActionPresetHref() == null)
            {
                LutLog.w(LOGGER_TAG, "Single action preset href is null");
                return null;
            }
            SonosPresetInfo presetHref = new SonosPresetInfo(pm.getSingleActionPresetHref(), null);

            // The button number picks the assignment type. For example, a group with ON, RAISE,
            // LOWER, OFF and FAV buttons yields five assignments, two of them
            // RaiseLowerAssignment. Numbers outside these cases add nothing.
            switch (ButtonNumberEnum.convertFromNumber(button.getButtonNumber().intValue()))
            {
                case ON:
                    audioAssignments.add(new PlayPauseToggleAssignment("", "", presetHref, sonosSpeaker));
                    break;
                case RAISE:
                case LOWER:
                    audioAssignments.add(new RaiseLowerAssignment("", "", presetHref, sonosSpeaker));
                    break;
                case OFF:
                    audioAssignments.add(new NextTrackAssignment("", "", presetHref, sonosSpeaker));
                    break;
                case FAV:
                    audioAssignments.add(new FavoriteCycleAssignment("", "", presetHref, sonosSpeaker));
                    break;
                default:
                    break;
            }
        }
        return audioAssignments;
    }

    /**
     * Turns the scene editor's holder into assignments for the preset at href. Speakers without
     * play each get their own PauseAssignment. Speakers with play are gathered into a single
     * SonosPlayAssignment placed after the pauses.
     */
    public static List<IPresetAssignment> getAssignmentsForSonosScene(String href, SceneSonosHolder sceneHolder)
    {
        List<IPresetAssignment> audioAssignments = new ArrayList<>();

        SonosPresetInfo presetHref = new SonosPresetInfo(href, null);
        SonosFavorite favorite = null;

        // If the speakers are not selected, don't add a PlayAssignment with no speakers
        List<SonosPlayAssignmentInfo> listPlayInfo = new ArrayList<>();
        if (CommonUtils.isNullOrEmpty(sceneHolder.getSpeakers()))
        {
            Log.e(LOGGER_TAG, "Sonos " + presetHref.getPresetID() + " row selected with no speaker selected");
            return audioAssignments;
        }

        for (SceneSpeakerHolder speakerholder : sceneHolder.getSpeakers())
        {
            // The href stays null when the holder row has no device, and the speaker is still used
            // in the assignment.
            SonosSpeaker sonosSpeaker = new SonosSpeaker("", null, "", "", null);
            if (speakerholder.getDevice() != null)
            {
                sonosSpeaker.setHref(speakerholder.getDevice().getHref());
            }

            //If the speaker has play programmed, add it to play assignments list
            if (speakerholder.hasPlay())
            {
                // A favorite is made for each playing speaker, so the last one wins. Every copy
                // takes the same href from the scene holder, and the favorite being non-null later
                // is what marks that at least one speaker plays.
                favorite = new SonosFavorite("", null, "", null);
                if (sceneHolder.getFavorite() != null)
                {
                    favorite.setHref(sceneHolder.getFavorite().getHref());
                }
                // Info entries get a null parent here, unlike the database path, which links each
                // entry back to its play assignment.
                listPlayInfo.add(new SonosPlayAssignmentInfo(sonosSpeaker, speakerholder.getLevel(), null));
            }
            else
            {
                audioAssignments.add(new PauseAssignment("", "", presetHref, sonosSpeaker));
            }
        }

        // With no playing speaker, only pause assignments come back, even when the scene has a
        // favorite.
        if (favorite != null)
        {
            // If it has a favorite assign play
            audioAssignments.add(
                new SonosPlayAssignment("", "", presetHref, favorite, listPlayInfo));
        }
        return audioAssignments;
    }

    /**
     * Maps stored AudioAssignment records to model objects, all tied to the preset at href. Play
     * records keep all their speaker links with volumes. Every other type needs a valid first
     * speaker and uses only that one. Records of any other type produce nothing. Example: a Play
     * with two speakers plus a Pause on speaker S gives two items, a play assignment with two
     * infos and a pause.
     */
    public static List<IPresetAssignment> getAudioProgrammingForAudioAssignments(String href,
                                                                                 List<AudioAssignment> assignments)
    {
        List<IPresetAssignment> audioProgramming = new ArrayList<>();

        SonosPresetInfo presetHref = new SonosPresetInfo(href, null);
        if (CommonUtils.isNullOrEmpty(assignments))
        {
            return audioProgramming;
        }

        for (AudioAssignment assignment : assignments)
        {
            if (assignment.getAssignmentType().equals(AudioAssignmentType.Play.name()))
            {
                List<SonosPlayAssignmentInfo> listPlayInfo = new ArrayList<>();
                // The play assignment is created before its speaker loop because each
                // SonosPlayAssignmentInfo takes it as its parent.
                SonosFavorite favorite = new SonosFavorite("", assignment.getAudioFavoriteHref(), "", null);
                SonosPlayAssignment playAssignment =
                    new SonosPlayAssignment("", assignment.getHref(), presetHref, favorite, listPlayInfo);
                for (AudioAssignmentToSpeakers speakerAssignment : assignment.getAudioAssignmentToSpeakers())
                {
                    SonosSpeaker sonosSpeaker = new SonosSpeaker("", speakerAssignment.getSpeakerHref(), "", "", null);
                    SonosPlayAssignmentInfo playAssignmentInfo =
                        new SonosPlayAssignmentInfo(sonosSpeaker, speakerAssignment.getVolume(), playAssignment);
                    listPlayInfo.add(playAssignmentInfo);
                }
                audioProgramming.add(playAssignment);
            }
            else if (!hasValidSpeaker(assignment) && (!assignment.getAssignmentType()
                .equals(AudioAssignmentType.Play.name())))
            {
                continue;
            }

            if (assignment.getAssignmentType().equals(AudioAssignmentType.Pause.name()))
            {
                Speaker speaker = assignment.getSpeakers().get(0);
                SonosSpeaker sonosSpeaker = new SonosSpeaker("", speaker.getHref(), "", "", null);
                audioProgramming.add(new PauseAssignment("", assignment.getHref(), presetHref, sonosSpeaker));
                continue;
            }

            if (assignment.getAssignmentType().equals(AudioAssignmentType.PlayPauseToggle.name()))
            {
                Speaker speaker = assignment.getSpeakers().get(0);
                SonosSpeaker sonosSpeaker = new SonosSpeaker("", speaker.getHref(), "", "", null);
                audioProgramming
                    .add(new PlayPauseToggleAssignment("", assignment.getHref(), presetHref, sonosSpeaker));
                continue;
            }

            if (assignment.getAssignmentType().equals(AudioAssignmentType.FavoriteCycle.name()))
            {
                Speaker speaker = assignment.getSpeakers().get(0);
                SonosSpeaker sonosSpeaker = new SonosSpeaker("", speaker.getHref(), "", "", null);
                audioProgramming
                    .add(new FavoriteCycleAssignment("", assignment.getHref(), presetHref, sonosSpeaker));
                continue;
            }

            if (assignment.getAssignmentType().equals(AudioAssignmentType.Next.name()))
            {
                Speaker speaker = assignment.getSpeakers().get(0);
                SonosSpeaker sonosSpeaker = new SonosSpeaker("", speaker.getHref(), "", "", null);
                audioProgramming.add(new NextTrackAssignment("", assignment.getHref(), presetHref, sonosSpeaker));
                continue;
            }

            if (assignment.getAssignmentType().equals(AudioAssignmentType.RaiseLower.name()))
            {
                Speaker speaker = assignment.getSpeakers().get(0);
                SonosSpeaker sonosSpeaker = new SonosSpeaker("", speaker.getHref(), "", "", null);
                audioProgramming.add(new RaiseLowerAssignment("", assignment.getHref(), presetHref, sonosSpeaker));
            }
        }

        return audioProgramming;
    }

    public static List<IPresetAssignment> getAudioProgrammingForPresetFromDB(String presetHref)
    {
        // Loads the preset by href and resets its audio assignments so the list passed on is read
        // after the reset.
        Preset preset = Preset.load(presetHref);
        preset.resetAudioAssignments();
        return getAudioProgrammingForAudioAssignments(presetHref, preset.getAudioAssignments());
    }


    @NonNull
    public static SceneSonosHolder getAudioProgrammingForScenePresetFromDB(@NonNull Context context, @NonNull @Size(min = 1) List<AudioAssignment> audioAssignments)
    {
        SceneSonosHolder sonosHolder = new SceneSonosHolder();
        List<SceneSpeakerHolder> listSpeakersHolder = new ArrayList<>();
        // The list is attached to the holder before it is filled. Rows are then added to this
        // local list, so the holder is expected to keep the same list object.
        sonosHolder.setSpeakers(listSpeakersHolder);
        sonosHolder.setDevice(Device.getFakeSonosDevice(context));

        for (AudioAssignment audioAssignment : audioAssignments)
        {
            if (audioAssignment.getAssignmentType().equals(AudioAssignmentType.Play.name()))
            {
                sonosHolder.setFavorite(audioAssignment.getAudioFavorite());

                List<AudioAssignmentToSpeakers> assignmentToSpeakers = audioAssignment.getAudioAssignmentToSpeakers();
                if (assignmentToSpeakers != null)
                {
                    for (AudioAssignmentToSpeakers assignmentToSpeaker : assignmentToSpeakers)
                    {
                        SceneSpeakerHolder sceneSpeakerHolder = new SceneSpeakerHolder();
                        // Each speaker is loaded by href so the holder row can wrap it in a fake
                        // speaker device.
                        Speaker speaker = Speaker.load(assignmentToSpeaker.getSpeakerHref());
                        Integer level = assignmentToSpeaker.getVolume();

                        sceneSpeakerHolder.setPlay(true);
                        sceneSpeakerHolder.setLevel(level);
                        sceneSpeakerHolder.setDevice(Device.getFakeSpeakerDevice(speaker));

                        listSpeakersHolder.add(sceneSpeakerHolder);
                    }
                }
            }
            else if (audioAssignment.getAssignmentType().equals(AudioAssignmentType.Pause.name()))
            {
                if (!hasValidSpeaker(audioAssignment))
                {
                    continue;
                }
                Speaker speaker = audioAssignment.getSpeakers().get(0);
                SceneSpeakerHolder sceneSpeakerHolder = new SceneSpeakerHolder();
                sceneSpeakerHolder.setPlay(false);
                sceneSpeakerHolder.setDevice(Device.getFakeSpeakerDevice(speaker));
                listSpeakersHolder.add(sceneSpeakerHolder);
            }
        }

        return sonosHolder;
    }

    /**
     * Builds one in-memory AudioAssignment per view model, all of type assignmentTypeName and each
     * linked to that model's speaker href. It then reuses the shared converter, so the result
     * follows the same per-type rules. An empty or null input returns an empty list without
     * converting.
     */
    public static List<IPresetAssignment> getPresetAssignmentsFromSpeakerViewModels(String href,
                                                                                    List<SpeakerViewModel> speakerViewModels,
                                                                                    String assignmentTypeName)
    {
        ArrayList<IPresetAssignment> assignments = new ArrayList<>();

        if (CommonUtils.isNullOrEmpty(speakerViewModels))
        {
            Log.e(LOGGER_TAG, "speakerViewModels is empty");
            return assignments;
        }

        List<AudioAssignment> audioAssignmentList = new ArrayList<>();
        for (SpeakerViewModel viewModel : speakerViewModels)
        {
            AudioAssignment audioAssignment = new AudioAssignment("");
            audioAssignment.setAssignmentType(assignmentTypeName);
            AudioAssignmentToSpeakers assignmentToSpeaker = new AudioAssignmentToSpeakers();
            assignmentToSpeaker.setSpeakerHref(viewModel.getHref());
            audioAssignment.setAudioAssignmentToSpeakers(Collections.singletonList(assignmentToSpeaker));
            audioAssignmentList.add(audioAssignment);
        }

        return getAudioProgrammingForAudioAssignments(href, audioAssignmentList);
    }

    /**
     * Returns the speaker only when every supported button is programmed as
     * generateAssignmentsForPico would do it. Each button needs a preset with exactly one
     * assignment of the expected type, aimed at exactly one speaker. All buttons must share the
     * same speaker href. Any mismatch returns null, and so does an empty button list, since no
     * speaker is ever recorded.
     */
    public static Speaker getTargetSpeakerOfProperlyProgrammedPico(ButtonGroup buttonGroup)
    {
        List<Button> buttons = buttonGroup.getSupportedButtons();
        // The expected type for each button is keyed by the ButtonNumberEnum ordinal and looked up
        // by the button's stored number. RAISE and LOWER both expect RaiseLower.
        LongSparseArray<AudioAssignmentType> buttonIdToAssignmentTypeMap = new LongSparseArray<>(5);
        buttonIdToAssignmentTypeMap.append(ButtonNumberEnum.ON.ordinal(), AudioAssignmentType.PlayPauseToggle);
        buttonIdToAssignmentTypeMap.append(ButtonNumberEnum.FAV.ordinal(), AudioAssignmentType.FavoriteCycle);
        buttonIdToAssignmentTypeMap.append(ButtonNumberEnum.OFF.ordinal(), AudioAssignmentType.Next);
        buttonIdToAssignmentTypeMap.append(ButtonNumberEnum.RAISE.ordinal(), AudioAssignmentType.RaiseLower);
        buttonIdToAssignmentTypeMap.append(ButtonNumberEnum.LOWER.ordinal(), AudioAssignmentType.RaiseLower);
        Speaker oldTargetSpeaker = null;

        for (Button button : buttons)
        {
            button.refresh();
            ProgrammingModel pm = button.getProgrammingModel();
            if (pm == null)
            {
                return null;
            }

            pm.refresh();
            pm.resetProgrammingModelPresetAssociations();
            Preset preset = pm.getSingleActionPreset();
            if (preset == null)
            {
                return null;
            }

            preset.refresh();
            preset.resetAudioAssignments();
            List<AudioAssignment> assignments = preset.getAudioAssignments();
            // A preset carrying more than one assignment is not counted as properly programmed,
            // even if one of them matches.
            if (assignments == null || assignments.size() != 1)
            {
                return null;
            }

            AudioAssignment assignment = assignments.get(0);
            assignment.refresh();
            if (!assignment.getAssignmentType().equals(buttonIdToAssignmentTypeMap.get(button.getButtonNumber().longValue()).name()))
            {
                return null;
            }

            List<Speaker> speakers = assignment.getSpeakers();
            if (speakers.size() != 1)
            {
                return null;
            }

            Speaker target = speakers.get(0);
            // The first button's speaker sets the reference. For example, if buttons one to four
            // target href A and the fifth targets B, the method returns null at the fifth.
            if (oldTargetSpeaker == null)
            {
                oldTargetSpeaker = target;
            }
            else if (!oldTargetSpeaker.getHref().equals(target.getHref()))
            {
                return null;
            }
        }

        return oldTargetSpeaker;
    }

    /**
     * Reports whether the first speaker of the assignment can be used, logging the reason when it
     * cannot. Only index zero is checked, matching the callers, which read only that entry.
     */
    public static boolean hasValidSpeaker(AudioAssignment assignment)
    {
        if (CommonUtils.isNullOrEmpty(assignment.getSpeakers()))
        {
            Log.e(LOGGER_TAG, "Audio Assignment " + assignment.getHref() + " does not have a speaker");
            return false;
        }

        if (assignment.getSpeakers().get(0) == null)
        {
            Log.e(LOGGER_TAG, "Speaker for " + assignment.getHref() + " is null");
            return false;
        }

        return true;
    }
}
