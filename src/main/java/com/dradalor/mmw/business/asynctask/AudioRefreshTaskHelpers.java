/*
 * Builds TaskComposer chains that resynchronise Sonos state: choosing a household, re-reading
 * virtual buttons, and for each matching button re-reading its programming model and then the six
 * kinds of audio assignment on its single-action preset. Each assignment read is a blocking LEAP
 * bulk read wrapped in AudioAssignmentRefreshCallable. createTaskToRefreshAudioAssignments deletes
 * the stored assignments before chaining those reads. The two reset builders share a
 * virtual-button read followed by the per-button readers run in parallel, and only the first of
 * them adds a household update in front.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosHouseholdModel;
import com.dradalor.leaplib.requestcreator.sonos.FavoriteCycleAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.NextTrackAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.PauseAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.PlayPauseToggleAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.RaiseLowerAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.SonosPlayAssignmentRequestCreator;
import com.dradalor.mmw.business.callables.AudioFavoriteReadCallable;
import com.dradalor.mmw.business.callables.SonosHouseholdReadCallable;
import com.dradalor.mmw.business.callables.SonosHouseholdUpdateCallable;
import com.dradalor.mmw.business.callables.SpeakerReadCallable;
import com.dradalor.mmw.business.callables.VirtualButtonReadCallable;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.syncFramework.common.SyncTaskEnum;
import com.dradalor.mmw.communication.syncFramework.syncCallables.SyncCallablesFactory;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioRefreshTaskHelpers {
    /**
     * Wraps one prepared request: call sends it blocking with the stored context, setParams
     * discards its input, and null is returned, so no result is passed on to the next step.
     */
    private static class AudioAssignmentRefreshCallable implements TimedCallable<Void> {

        private final Context mContext;
        private final LeapRequestResponseModel mRequest;

        @Override
        public void setParams(List list) {}

        @Override
        public Void call() throws Exception {
            CommunicationManager.getInstance().sendCommandBlocking(mContext, mRequest);
            return null;
        }

        @Override
        public int getTimeout() {
            // The same fixed timeout of 30000 applies to every assignment kind.
            return 30000;
        }

        AudioAssignmentRefreshCallable(Context context, LeapRequestResponseModel request){
            mContext = context;
            mRequest = request;
        }
    }

    /**
     * These six factories differ only in the request creator used; each one bulk-reads one
     * assignment kind by the preset's href.
     */
    private static TimedCallable<Void> createFetchFavoriteCycleAssignmentCallable(Context context, Preset preset) {
        LeapRequestResponseModel request = FavoriteCycleAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
        return new AudioAssignmentRefreshCallable(context, request);
    }

    private static TimedCallable<Void> createFetchNextAssignmentCallable(Context context, Preset preset) {
        LeapRequestResponseModel request = NextTrackAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
        return new AudioAssignmentRefreshCallable(context, request);
    }

    private static TimedCallable<Void> createFetchPlayPauseToggleAssignmentCallable(Context context, Preset preset) {
        LeapRequestResponseModel request = PlayPauseToggleAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
        return new AudioAssignmentRefreshCallable(context, request);
    }

    private static TimedCallable<Void> createFetchRaiseLowerAssignmentCallable(Context context, Preset preset) {
        LeapRequestResponseModel request = RaiseLowerAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
        return new AudioAssignmentRefreshCallable(context, request);
    }

    private static TimedCallable<Void> createFetchSonosPauseAssignmentTask(Context context, Preset preset) {
        LeapRequestResponseModel request = PauseAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
        return new AudioAssignmentRefreshCallable(context, request);
    }

    private static TimedCallable<Void> createFetchSonosPlayAssignmentTask(Context context, Preset preset) {
        LeapRequestResponseModel request = SonosPlayAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
        return new AudioAssignmentRefreshCallable(context, request);
    }

    /**
     * Builds one composer per button returned by loadAll3BRLButtonsWithButtonNumberZero; if no
     * buttons match, the list is empty.
     */
    public static List<TaskComposer> createSonosButtonReaders(Context context) {
        List<Button> sonosButtons = Button.loadAll3BRLButtonsWithButtonNumberZero();
        List<TaskComposer> audioButtonReadTasks = new ArrayList<>();
        for (Button sonosButton : sonosButtons) {
            TaskComposer singleAudioSyncTask = new TaskComposer();
            // The sync callable receives the button's programming-model href as its only
            // parameter; the next step casts element 0 of its results to ProgrammingModel to reach
            // the single-action preset.
            TimedCallable singleButtonReadTask = new SyncCallablesFactory().getTask(context, SyncTaskEnum.SyncProgrammingModel);
            singleButtonReadTask.setParams(Collections.singletonList(sonosButton.getProgrammingModelHref()));
            // The second step is a function of the previous step's results that returns the
            // audio-assignment refresh composer for that preset.
            singleAudioSyncTask.followWith(false, singleButtonReadTask)
                    .followWith(false, programmingModels -> Collections.singletonList(
                            createTaskToRefreshAudioAssignments(context, ((ProgrammingModel) programmingModels.get(0)).getSingleActionPreset())
                    ));
            audioButtonReadTasks.add(singleAudioSyncTask);
        }
        return audioButtonReadTasks;
    }

    public static TaskComposer createSonosResetAndRelatedEntityResyncTask(Context context) {
        TaskComposer sonosResetAndRelateEntityResyncTask = new TaskComposer();

        // Order: update the household through the loaded service, then read the virtual buttons,
        // then run every button reader in parallel.
        sonosResetAndRelateEntityResyncTask.followWith(false, new SonosHouseholdUpdateCallable(context, SonosService.load(), ""))
                .followWith(false, new VirtualButtonReadCallable(context))
                .followInParallel(false, null, null, AudioRefreshTaskHelpers.createSonosButtonReaders(context));
        return sonosResetAndRelateEntityResyncTask;

    }

    /**
     * Same chain as createSonosResetAndRelatedEntityResyncTask but without the household update
     * step.
     */
    public static TaskComposer createSonosV2ResetAndRelateEntityResyncTask(Context context) {
        TaskComposer sonosV2ResetAndRelateEntityResyncTask = new TaskComposer();

        sonosV2ResetAndRelateEntityResyncTask.followWith(false, new VirtualButtonReadCallable(context))
                .followInParallel(false, null, null, AudioRefreshTaskHelpers.createSonosButtonReaders(context));
        return sonosV2ResetAndRelateEntityResyncTask;

    }

    public static TaskComposer createTaskToRefreshAudioAssignments(Context context, Preset mPreset) {
        TaskComposer refreshAudioTask = new TaskComposer().followWith(true, list -> {
            // Clear the existing audio assignments before reading them again.
            mPreset.resetAudioAssignments();
            // resetAudioAssignments runs first so that the loop deletes a freshly resolved list.
            for (AudioAssignment assignment : mPreset.getAudioAssignments()) {
                assignment.delete();
            }
            return null;
        }).followWith(true, createFetchPlayPauseToggleAssignmentCallable(context, mPreset))
                .followWith(true, createFetchFavoriteCycleAssignmentCallable(context, mPreset))
                .followWith(true, createFetchNextAssignmentCallable(context, mPreset))
                .followWith(true, createFetchRaiseLowerAssignmentCallable(context, mPreset))
                .followWith(true, createFetchSonosPlayAssignmentTask(context, mPreset))
                .followWith(true, createFetchSonosPauseAssignmentTask(context, mPreset));
        return refreshAudioTask;
    }

    /**
     * Speaker and favorite reads are added together with followInParallel against the same loaded
     * SonosService.
     */
    public static TaskComposer getSonosRefreshTask(Context context) {
        SonosService localSonosService = SonosService.load();
        return new TaskComposer()
                .followInParallel(false, new SpeakerReadCallable(context, localSonosService), new AudioFavoriteReadCallable(context, localSonosService));
    }

    /**
     * The setup task reads all sonos households, chooses the household with the most
     * speakers and makes it the currently selected SonosHousehold.
     * <p>
     * It then performs Sonos speaker and favorite discovery.
     *
     * @param context passed to the created callables
     * @return task to perform all sonos discovery
     */
    public static TaskComposer getSonosSetupTask(Context context) {
        // The service is loaded once and shared by the household read, the update and the later
        // refresh.
        SonosService localSonosService = SonosService.load();
        return new TaskComposer(new SonosHouseholdReadCallable(context, localSonosService))
                .followWith(false, households -> {
                    // Proceeds only when the first result is a SonosHouseholdModel; on an empty
                    // result or any other type, the chain gets a callable that fails with "No
                    // sonos households".
                    if (!CommonUtils.isNullOrEmpty(households) && households.get(0) instanceof SonosHouseholdModel) {
                        SonosHouseholdModel maxSpeakers = (SonosHouseholdModel) households.get(0);
                        // A null speaker list on the starting candidate is replaced with an empty
                        // one, so size() can be compared in the loop.
                        if (maxSpeakers.getSpeakers() == null) {
                            maxSpeakers.setSpeakers(Collections.emptyList());
                        }
                        // Keeps the first household with strictly more speakers, so ties go to the
                        // earlier one and households with null speaker lists never win; speaker
                        // counts 2, 3, 3 select the second household.
                        for (SonosHouseholdModel model : (List<SonosHouseholdModel>) households) {
                            if (model.getSpeakers() != null &&
                                    model.getSpeakers().size() > maxSpeakers.getSpeakers().size()) {
                                maxSpeakers = model;
                            }
                        }
                        String newHouseHoldHref = maxSpeakers.getHref();
                        return Collections.singletonList(new SonosHouseholdUpdateCallable(context, localSonosService, newHouseHoldHref));
                    } else {
                        return Collections.singletonList(TimedCallables.forError(new Exception("No sonos households")));
                    }
                })
                .followWith(false, AudioRefreshTaskHelpers.getSonosRefreshTask(context));
    }
}
