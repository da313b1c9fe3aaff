/*
 * Decides whether two preset assignments carry the same programming, through the public method
 * isProgrammingEqual. It looks for a branch where both arguments are instances of the same
 * assignment type, casts them, and compares only the fields that type programs; if no branch fits
 * both arguments, the answer is false. Sonos speaker and favorite references are compared by href
 * through small private helpers that treat a null on either side as a mismatch, while most other
 * fields go through the null-tolerant Objects.equals. The class declares no fields, so one
 * instance can be reused for any number of comparisons.
 */
package com.dradalor.programming.presetAssignment.common;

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
import com.dradalor.model.sonos.FavoriteCycleAssignment;
import com.dradalor.model.sonos.NextTrackAssignment;
import com.dradalor.model.sonos.PauseAssignment;
import com.dradalor.model.sonos.PlayPauseToggleAssignment;
import com.dradalor.model.sonos.RaiseLowerAssignment;
import com.dradalor.model.sonos.SonosFavorite;
import com.dradalor.model.sonos.SonosPlayAssignment;
import com.dradalor.model.sonos.SonosPlayAssignmentInfo;
import com.dradalor.model.sonos.SonosSpeaker;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Implements the comparator contract with one fixed rule set per assignment type, as described
 * below.
 */
public class PresetAssignmentDefaultComparator implements IPresetAssignmentComparator
{
    /**
     * A private helper function so we don't have to verify nulls everywhere
     * @param theFavorite The first favorite instance to compare.
     * @param theOtherFavorite The second favorite instance to compare.
     * @return True if both instances are equal, false otherwise.
     */
    private boolean favoritesEqual(SonosFavorite theFavorite, SonosFavorite theOtherFavorite)
    {
        // Starts as false, so a null on either side, including both favorites being null, counts
        // as not equal.
        boolean areFavoritesEqual = false;

        if (theFavorite != null && theOtherFavorite != null)
        {
            // Favorites match by href alone, so two favorite objects that differ in other fields
            // but share an href are equal; equals is called on the first favorite's href, so that
            // href must be non-null.
            areFavoritesEqual = theFavorite.getHref().equals(theOtherFavorite.getHref());
        }

        return areFavoritesEqual;
    }

    /**
     * A private helper function to verify equality between two instances of SonosPlayAssignmentInfo.
     *
     * This will be called from within the loops of the isProgrammingEqual function. This checks
     * the speaker and volume of both instances.
     *
     * @param theLeftSonosPlayAssignmentInfo An instance from the collection of infos of the first assignment.
     * @param theRightSonosPlayAssignmentInfo An instance from the collection of infos of the second assignment.
     * @return True if the instances are equal, false otherwise.
     */
    private boolean sonosPlayAssignmentInfosEqual(SonosPlayAssignmentInfo theLeftSonosPlayAssignmentInfo,
                                                  SonosPlayAssignmentInfo theRightSonosPlayAssignmentInfo)
    {
        // Short-circuits on the speaker, so the volume is only read when the speakers already
        // match; for example, the same speaker at volume 30 and volume 40 gives false.
        return speakersEqual(theLeftSonosPlayAssignmentInfo.getSpeaker(), theRightSonosPlayAssignmentInfo.getSpeaker()) &&
               (theLeftSonosPlayAssignmentInfo.getVolume() == theRightSonosPlayAssignmentInfo.getVolume());
    }

    /**
     * A private helper function to ensure equality between speakers
     * @param theSpeaker A speaker instance to compare.
     * @param theOtherSpeaker The other speaker instance to compare
     * @return True if instances are equal, false otherwise.
     */
    private boolean speakersEqual(SonosSpeaker theSpeaker, SonosSpeaker theOtherSpeaker)
    {
        // Same rule as for favorites: a missing speaker on either side, or on both, makes the
        // result false.
        boolean areSpeakersEqual = false;

        if (theSpeaker != null && theOtherSpeaker != null)
        {
            // Speakers match by href only; the first speaker's href must be non-null because
            // equals is called on it.
            areSpeakersEqual = theSpeaker.getHref().equals(theOtherSpeaker.getHref());
        }

        return areSpeakersEqual;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isProgrammingEqual(IPresetAssignment thePresetAssignment, IPresetAssignment theOtherPresetAssignment)
    {
        // Every branch below overwrites this value, so the initial true is never returned as it
        // stands.
        boolean arePresetAssignmentsEqual = true;

        // are instances of sonos play assignment?
        if (thePresetAssignment instanceof SonosPlayAssignment &&
                theOtherPresetAssignment instanceof SonosPlayAssignment)
        {
            // cast to sonos play assignment
            SonosPlayAssignment aLeftSonosPlayAssignment = (SonosPlayAssignment) thePresetAssignment;
            // The instanceof test above guarantees both casts succeed; a null argument fails
            // instanceof and falls through to the final else.
            SonosPlayAssignment aRightSonosPlayAssignment = (SonosPlayAssignment) theOtherPresetAssignment;

            // do the two sonos play assignments have the same favorite?
            arePresetAssignmentsEqual = favoritesEqual(
                    aLeftSonosPlayAssignment.getFavorite(), aRightSonosPlayAssignment.getFavorite());

            // Returns early so the speaker/volume lists are never examined when the favorites
            // already differ or are missing.
            if (!arePresetAssignmentsEqual)
            {
                return false;
            }

            // do the two sonos play assignments have a collection of speaker/volume mappings of equal size?
            arePresetAssignmentsEqual =
                    (aLeftSonosPlayAssignment.getChildPlayAssignemntInfos().size() ==
                            aRightSonosPlayAssignment.getChildPlayAssignemntInfos().size());

            // Equal sizes are required before matching, because the matching below only proves
            // that every left entry found a partner.
            if (!arePresetAssignmentsEqual)
            {
                // For example, two entries on the left and three on the right stop here with
                // false.
                return false;
            }

            // the collections are of the same size, so verify that all mappings from the left assignment match
            // with the right assignment, and vice versa

            // first check left against right and remove from their associative collections when similar
            List<SonosPlayAssignmentInfo> aLeftSonosPlayAssignmentInfos =
                    new LinkedList<>(aLeftSonosPlayAssignment.getChildPlayAssignemntInfos());
            // Both lists are copies, so the removals below never change the assignments' own
            // collections.
            List<SonosPlayAssignmentInfo> aRightSonosPlayAssignmentInfos =
                    new LinkedList<>(aRightSonosPlayAssignment.getChildPlayAssignemntInfos());

            // Pairs entries one to one regardless of order: left [(A,10),(B,20)] against right
            // [(B,20),(A,10)] removes (A,10) on the first pass and (B,20) on the second, leaving
            // both lists empty. Duplicates are counted: left [(A,10),(A,10)] against right
            // [(A,10),(B,5)] leaves one entry on each side, so the result is false.
            for (Iterator<SonosPlayAssignmentInfo> anIteratorLeft = aLeftSonosPlayAssignmentInfos.iterator();
                 anIteratorLeft.hasNext();)
            {
                // Each left entry is read once, in list order.
                SonosPlayAssignmentInfo aLeftSonosPlayAssignmentInfo = anIteratorLeft.next();

                // The right list is rescanned from its start for each left entry, because earlier
                // matches have already been removed from it.
                for (Iterator<SonosPlayAssignmentInfo> anIteratorRight = aRightSonosPlayAssignmentInfos.iterator();
                     anIteratorRight.hasNext();)
                {
                    // Entries already paired with an earlier left entry are no longer in this
                    // list, so one right entry can never match two left entries.
                    SonosPlayAssignmentInfo aRightSonosPlayAssignmentInfo = anIteratorRight.next();

                    // check if speaker and volume are equal and remove them if so
                    if (sonosPlayAssignmentInfosEqual(aLeftSonosPlayAssignmentInfo, aRightSonosPlayAssignmentInfo))
                    {
                        // Both removals go through the iterators, which is how the lists may be
                        // changed while they are being traversed.
                        anIteratorLeft.remove();
                        // The following break is required: continuing would let this left entry
                        // match a second right entry and call remove on the left iterator twice,
                        // which throws IllegalStateException.
                        anIteratorRight.remove();
                        //break because we already found a similar SonosPlayAssignmentInfo
                        break;
                    }
                }
            }

            // if either still has anything left then they are not equal
            arePresetAssignmentsEqual =
                    ((aLeftSonosPlayAssignmentInfos.size() <= 0) && (aRightSonosPlayAssignmentInfos.size() <= 0));
        }
        else if (thePresetAssignment instanceof PauseAssignment &&
                theOtherPresetAssignment instanceof PauseAssignment)
        {
            // cast to pause assignment
            PauseAssignment aLeftPauseAssignment = (PauseAssignment) thePresetAssignment;
            // From here to the Sonos raise/lower branch, each branch compares only the speaker, so
            // two assignments of the same type aimed at the same speaker href are equal whatever
            // else they hold.
            PauseAssignment aRightPauseAssignment = (PauseAssignment) theOtherPresetAssignment;

            // A missing speaker on either side makes the pause assignments unequal.
            arePresetAssignmentsEqual =
                    speakersEqual(aLeftPauseAssignment.getSpeaker(), aRightPauseAssignment.getSpeaker());
        }
        else if (thePresetAssignment instanceof FavoriteCycleAssignment &&
                theOtherPresetAssignment instanceof FavoriteCycleAssignment)
        {
            // cast to favorite cycle assignment
            FavoriteCycleAssignment aLeftFavoriteCycleAssignment = (FavoriteCycleAssignment) thePresetAssignment;
            // Branches are tried in order, so if one of these types were a subtype of a type
            // tested earlier, the earlier branch would handle it.
            FavoriteCycleAssignment aRightFavoriteCycleAssignment = (FavoriteCycleAssignment) theOtherPresetAssignment;

            // Only the speaker decides equality for favorite cycling; no favorite is compared
            // here.
            arePresetAssignmentsEqual =
                    speakersEqual(aLeftFavoriteCycleAssignment.getSpeaker(), aRightFavoriteCycleAssignment.getSpeaker());
        }
        else if (thePresetAssignment instanceof NextTrackAssignment &&
                theOtherPresetAssignment instanceof NextTrackAssignment)
        {
            // cast to next track assignment
            NextTrackAssignment aLeftNextTrackAssignment = (NextTrackAssignment) thePresetAssignment;
            NextTrackAssignment aRightNextTrackAssignment = (NextTrackAssignment) theOtherPresetAssignment;

            // Next-track assignments match when both target the same speaker href.
            arePresetAssignmentsEqual =
                    speakersEqual(aLeftNextTrackAssignment.getSpeaker(), aRightNextTrackAssignment.getSpeaker());
        }
        else if (thePresetAssignment instanceof PlayPauseToggleAssignment &&
                theOtherPresetAssignment instanceof PlayPauseToggleAssignment)
        {
            // cast to play pause toggle assignment
            PlayPauseToggleAssignment aLeftPlayPauseToggleAssignment = (PlayPauseToggleAssignment)thePresetAssignment;
            PlayPauseToggleAssignment aRightPlayPauseToggleAssignment = (PlayPauseToggleAssignment)theOtherPresetAssignment;

            // Play/pause toggles match on the speaker href alone.
            arePresetAssignmentsEqual =
                    speakersEqual(aLeftPlayPauseToggleAssignment.getSpeaker(), aRightPlayPauseToggleAssignment.getSpeaker());
        }
        else if (thePresetAssignment instanceof RaiseLowerAssignment &&
                theOtherPresetAssignment instanceof RaiseLowerAssignment)
        {
            // cast to raise lower assignment
            RaiseLowerAssignment aLeftRaiseLowerAssignment = (RaiseLowerAssignment)thePresetAssignment;
            RaiseLowerAssignment aRightRaiseLowerAssignment = (RaiseLowerAssignment)theOtherPresetAssignment;

            // Raise/lower assignments match on the speaker href alone.
            arePresetAssignmentsEqual =
                    speakersEqual(aLeftRaiseLowerAssignment.getSpeaker(), aRightRaiseLowerAssignment.getSpeaker());
        }
        else if (thePresetAssignment instanceof DimmedAssignment &&
                theOtherPresetAssignment instanceof DimmedAssignment)
        {
            // From here on, fields are compared with Objects.equals, which treats two nulls as
            // equal, unlike the speaker and favorite helpers above.
            DimmedAssignment aLeftDimmedAssignment = (DimmedAssignment)thePresetAssignment;
            DimmedAssignment aRightDimmedAssignment = (DimmedAssignment)theOtherPresetAssignment;

            // The double negation reads as level, fade and delay all equal; it stops at the first
            // field that differs.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftDimmedAssignment.getLevel(), aRightDimmedAssignment.getLevel()) ||
                    !Objects.equals(aLeftDimmedAssignment.getFade(), aRightDimmedAssignment.getFade()) ||
                    !Objects.equals(aLeftDimmedAssignment.getDelay(), aRightDimmedAssignment.getDelay()));
        }
        else if (thePresetAssignment instanceof SwitchedAssignment &&
                theOtherPresetAssignment instanceof SwitchedAssignment)
        {
            SwitchedAssignment aLeftSwitchedAssignment = (SwitchedAssignment)thePresetAssignment;
            SwitchedAssignment aRightSwitchedAssignment = (SwitchedAssignment)theOtherPresetAssignment;

            // A switched assignment matches when its switched state and delay both match.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftSwitchedAssignment.getSwitchedState(), aRightSwitchedAssignment.getSwitchedState()) ||
                    !Objects.equals(aLeftSwitchedAssignment.getDelay(), aRightSwitchedAssignment.getDelay()));
        }
        else if (thePresetAssignment instanceof CCOAssignment &&
                theOtherPresetAssignment instanceof CCOAssignment)
        {
            CCOAssignment aLeftCCOAssignment = (CCOAssignment)thePresetAssignment;
            CCOAssignment aRightCCOAssignment = (CCOAssignment)theOtherPresetAssignment;

            // A CCO assignment matches on its open/closed state and delay; isCCOStateOpen is
            // passed through Objects.equals like the other fields.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftCCOAssignment.isCCOStateOpen(), aRightCCOAssignment.isCCOStateOpen()) ||
                                                 !Objects.equals(aLeftCCOAssignment.getDelay(), aRightCCOAssignment.getDelay()));
        }
        else if (thePresetAssignment instanceof ShadeAssignment &&
                theOtherPresetAssignment instanceof ShadeAssignment)
        {
            ShadeAssignment aLeftAssignment = (ShadeAssignment) thePresetAssignment;
            // The three shade-like branches below and the tilt-only branch resolve their zone
            // scenes to hrefs before comparing.
            ShadeAssignment aRightAssignment = (ShadeAssignment) theOtherPresetAssignment;

            // Get the programmed zone scene HREFs
            String aZoneSceneHref1 =
                aLeftAssignment.getZoneScene() != null ? aLeftAssignment.getZoneScene().getHref() : null;
            // A missing zone scene becomes a null href, so two assignments without a zone scene
            // compare equal on this field, and so does a missing scene against one whose href is
            // null.
            String aZoneSceneHref2 =
                aRightAssignment.getZoneScene() != null ? aRightAssignment.getZoneScene().getHref() : null;

            // Shade assignments must agree on level, delay and zone scene href.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftAssignment.getLevel(), aRightAssignment.getLevel()) ||
                                                 !Objects.equals(aLeftAssignment.getDelay(), aRightAssignment.getDelay()) ||
                                                 !Objects.equals(aZoneSceneHref1, aZoneSceneHref2));
        }
        else if (thePresetAssignment instanceof ShadeWithTiltAssignment &&
                theOtherPresetAssignment instanceof ShadeWithTiltAssignment)
        {
            ShadeWithTiltAssignment aLeftAssignment = (ShadeWithTiltAssignment) thePresetAssignment;
            ShadeWithTiltAssignment aRightAssignment = (ShadeWithTiltAssignment) theOtherPresetAssignment;

            // Get the programmed zone scene HREFs
            String aZoneSceneHref1 =
                aLeftAssignment.getZoneScene() != null ? aLeftAssignment.getZoneScene().getHref() : null;
            String aZoneSceneHref2 =
                aRightAssignment.getZoneScene() != null ? aRightAssignment.getZoneScene().getHref() : null;

            // Adds tilt to the shade comparison: level, tilt, delay and zone scene href must all
            // match.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftAssignment.getLevel(), aRightAssignment.getLevel()) ||
                                                 !Objects.equals(aLeftAssignment.getTilt(), aRightAssignment.getTilt()) ||
                                                 !Objects.equals(aLeftAssignment.getDelay(), aRightAssignment.getDelay()) ||
                                                 !Objects.equals(aZoneSceneHref1, aZoneSceneHref2));
        }
        else if (thePresetAssignment instanceof ShadeWithTiltWhenClosedAssignment &&
                theOtherPresetAssignment instanceof ShadeWithTiltWhenClosedAssignment)
        {
            ShadeWithTiltWhenClosedAssignment aLeftAssignment = (ShadeWithTiltWhenClosedAssignment) thePresetAssignment;
            ShadeWithTiltWhenClosedAssignment aRightAssignment = (ShadeWithTiltWhenClosedAssignment) theOtherPresetAssignment;

            // Get the programmed zone scene HREFs
            String aZoneSceneHref1 =
                aLeftAssignment.getZoneScene() != null ? aLeftAssignment.getZoneScene().getHref() : null;
            String aZoneSceneHref2 =
                aRightAssignment.getZoneScene() != null ? aRightAssignment.getZoneScene().getHref() : null;

            // Compares the same four fields as the shade-with-tilt branch: level, tilt, delay and
            // zone scene href.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftAssignment.getLevel(), aRightAssignment.getLevel()) ||
                                                 !Objects.equals(aLeftAssignment.getTilt(), aRightAssignment.getTilt()) ||
                                                 !Objects.equals(aLeftAssignment.getDelay(), aRightAssignment.getDelay()) ||
                                                 !Objects.equals(aZoneSceneHref1, aZoneSceneHref2));
        }
        else if(thePresetAssignment instanceof TiltOnlyAssignment &&
            theOtherPresetAssignment instanceof TiltOnlyAssignment)
        {
            TiltOnlyAssignment aLeftAssignment = (TiltOnlyAssignment) thePresetAssignment;
            TiltOnlyAssignment aRightAssignment = (TiltOnlyAssignment) theOtherPresetAssignment;


            // Get the programmed zone scene HREFs
            String aZoneSceneHref1 =
                aLeftAssignment.getZoneScene() != null ? aLeftAssignment.getZoneScene().getHref() : null;
            String aZoneSceneHref2 =
                aRightAssignment.getZoneScene() != null ? aRightAssignment.getZoneScene().getHref() : null;

            // Tilt-only assignments compare tilt, delay and zone scene href; no level is compared
            // here.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftAssignment.getTilt(), aRightAssignment.getTilt()) ||
                !Objects.equals(aLeftAssignment.getDelay(), aRightAssignment.getDelay()) ||
                !Objects.equals(aZoneSceneHref1, aZoneSceneHref2));

        }
        else if(thePresetAssignment instanceof SpectrumTuningAssignment &&
            theOtherPresetAssignment instanceof SpectrumTuningAssignment)
        {
            SpectrumTuningAssignment aLeftAssignment = (SpectrumTuningAssignment) thePresetAssignment;
            SpectrumTuningAssignment aRightAssignment = (SpectrumTuningAssignment) theOtherPresetAssignment;

            // Nine fields must all match, from level, fade and delay through colour (CCT, hue,
            // saturation), the dimming curve href and both vibrancy settings; the first mismatch
            // ends the check.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftAssignment.getLevel(), aRightAssignment.getLevel()) ||
                !Objects.equals(aLeftAssignment.getFade(), aRightAssignment.getFade()) ||
                !Objects.equals(aLeftAssignment.getDelay(), aRightAssignment.getDelay()) ||
                !Objects.equals(aLeftAssignment.getCct(), aRightAssignment.getCct()) ||
                !Objects.equals(aLeftAssignment.getHue(), aRightAssignment.getHue()) ||
                !Objects.equals(aLeftAssignment.getSaturation(), aRightAssignment.getSaturation()) ||
                !Objects.equals(aLeftAssignment.getDimmingCurveHref(), aRightAssignment.getDimmingCurveHref()) ||
                !Objects.equals(aLeftAssignment.getAutoVibrancyState(), aRightAssignment.getAutoVibrancyState()) ||
                !Objects.equals(aLeftAssignment.getVibrancy(), aRightAssignment.getVibrancy()));

        }
        else if (thePresetAssignment instanceof WhiteTuningAssignment &&
                theOtherPresetAssignment instanceof WhiteTuningAssignment)
        {
            WhiteTuningAssignment aLeftWhiteTuningAssignment = (WhiteTuningAssignment)thePresetAssignment;
            WhiteTuningAssignment aRightWhiteTuningAssignment = (WhiteTuningAssignment)theOtherPresetAssignment;

            // White tuning adds the Kelvin value to the level, fade and delay comparison.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftWhiteTuningAssignment.getLevel(), aRightWhiteTuningAssignment.getLevel()) ||
                    !Objects.equals(aLeftWhiteTuningAssignment.getFade(), aRightWhiteTuningAssignment.getFade()) ||
                    !Objects.equals(aLeftWhiteTuningAssignment.getDelay(), aRightWhiteTuningAssignment.getDelay()) ||
                    !Objects.equals(aLeftWhiteTuningAssignment.getKelvin(), aRightWhiteTuningAssignment.getKelvin()));

        }
        else if (thePresetAssignment instanceof WarmDimmingAssignment &&
            theOtherPresetAssignment instanceof WarmDimmingAssignment)
        {
            WarmDimmingAssignment aLeftWarmDimmingAssignment = (WarmDimmingAssignment) thePresetAssignment;
            WarmDimmingAssignment aRightWarmDimmingAssignment = (WarmDimmingAssignment) theOtherPresetAssignment;

            // Warm dimming adds the curve dimming href to the level, fade and delay comparison.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftWarmDimmingAssignment.getLevel(), aRightWarmDimmingAssignment.getLevel()) ||
                !Objects.equals(aLeftWarmDimmingAssignment.getFade(), aRightWarmDimmingAssignment.getFade()) ||
                !Objects.equals(aLeftWarmDimmingAssignment.getDelay(), aRightWarmDimmingAssignment.getDelay()) ||
                !Objects.equals(aLeftWarmDimmingAssignment.getCurveDimmingHref(), aRightWarmDimmingAssignment.getCurveDimmingHref()));
        }
        else if (thePresetAssignment instanceof AreaSceneAssignment &&
                theOtherPresetAssignment instanceof AreaSceneAssignment)
        {
            AreaSceneAssignment aLeftAreaSceneAssignment = (AreaSceneAssignment)thePresetAssignment;
            AreaSceneAssignment aRightAreaSceneAssignment = (AreaSceneAssignment)theOtherPresetAssignment;

            // Area scene assignments match when they reference the same assignable resource href
            // and the same area scene href.
            arePresetAssignmentsEqual = !(!Objects.equals(aLeftAreaSceneAssignment.getAssignableResourceHref(), aRightAreaSceneAssignment.getAssignableResourceHref()) ||
                                                 !Objects.equals(aLeftAreaSceneAssignment.getAreaSceneHref(), aRightAreaSceneAssignment.getAreaSceneHref()));
        }
        else
        {
            // instances aren't equivalent types
            arePresetAssignmentsEqual = false;
        }

        // Reached by every branch except the Sonos play early returns; mixed types and null
        // arguments end here as false.
        return arePresetAssignmentsEqual;
    }
}
