/*
 * Builds the task chains that read a programmable's presets and their assignments. The system path
 * has three stages, each built from the previous stage's results. First it reads the programming
 * model, then every preset in that model's preset action map, then it runs
 * getTaskForPresetAssignment, whose assignment reads and audio refreshes end by returning the
 * preset list itself. The DAO path does no reads and returns the presets already held in the
 * model. Both paths fail the task when the programmable has no programming model.
 */
package com.dradalor.mmw.business.asynctask.programmingfetcher;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.business.asynctask.AudioRefreshTaskHelpers;
import com.dradalor.mmw.business.callables.FanSpeedAssignmentReadCallable;
import com.dradalor.mmw.business.callables.PresetAssignmentReadCallable;
import com.dradalor.mmw.business.callables.PresetReadCallable;
import com.dradalor.mmw.business.callables.ProgrammingModelReadCallable;
import com.dradalor.mmw.business.callables.ShadeWithTiltAssignmentReadCallable;
import com.dradalor.mmw.business.callables.TiltAssignmentReadCallable;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.ContinuationInjection;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class DefaultProgrammingFetcherTaskHelper {

    /**
     * Overload that always passes includeAudio as true, so the per-preset assignment reads are
     * included.
     */
    public TaskComposer createTaskToFetchProgrammingFromSystem(Context context, IProgrammable programmable) {
        return createTaskToFetchProgrammingFromSystem(context, programmable, true);
    }

    public TaskComposer createTaskToFetchProgrammingFromSystem(Context context, IProgrammable programmable, boolean includeAudio) {
        ProgrammingModel programmingModel = programmable.getProgrammingModel();
        // A missing model becomes a task that fails with an exception naming the programmable, so
        // callers get a composer rather than null.
        if(programmingModel == null) {
            return new TaskComposer(TimedCallables.<List<Preset>>forError(new Exception("Could not fetch programming for " + programmable.toString() + " due to null programming model.")));
        }
        return new TaskComposer()
                // Initiates with programming model fetching
                .followWith(false, new ProgrammingModelReadCallable(context, programmingModel))
                // Then, preset fetching is dependent upon the successful retrieval of programming model
                .followWith(false, new ContinuationInjection() {
                    @Override
                    public List<TimedCallable<Preset>> inject(List objectList) {
                        // objectList holds the previous stage's results, and its first entry is
                        // taken as the model just read. The preset set therefore comes from that
                        // fresh model, not from the one captured above.
                        return getPresetReadCallable(context, (ProgrammingModel) objectList.get(0));
                    }
                })
                // Finally, preset assignment is dependent upon the successful retrieval of presets
                .followWith(false, new ContinuationInjection() {
                    @Override
                    public List inject(List objectList) {
                        // The preset reads' results are passed on as the preset list, and the
                        // nested composer is wrapped as this stage's single task.
                        return Collections.singletonList(getTaskForPresetAssignment(context, objectList, includeAudio));
                    }
                });
    }

    /**
     * The model is read inside the callable, so it is checked when the task runs, not when it is
     * built. Example: a map holding 2 presets yields a 2-element list, while an empty map fails
     * with IllegalArgumentException.
     */
    TaskComposer createTaskToFetchProgrammingFromDAO(IProgrammable programmable) {
        TimedCallable<List<Preset>> timedCallable = TimedCallables.call(new Callable<List<Preset>>() {
            @Override
            public List<Preset> call() throws Exception {
                ProgrammingModel programmingModel = programmable.getProgrammingModel();
                if(programmingModel == null) {
                    throw new Exception("Could not fetch programming for " + programmable.toString() + " due to null programming model.");
                }
                // Copies the map's values into a new list, in the map's iteration order.
                List<Preset> presetList = new ArrayList<>(programmingModel.getPresetActionMap().values());
                if(presetList.size() == 0) {
                    throw new IllegalArgumentException("Could not create task to fetch programming, preset null");
                }
                return presetList;
            }
        });
        return new TaskComposer(timedCallable);
    }

    @VisibleForTesting
    List<TaskComposer> getAudioAssignmentTasks(Context context, List<Preset> objectList) {
        List<TaskComposer> taksList = new ArrayList<>();
        for(Preset preset: objectList) {
            preset.resetPresetAssignments();
            taksList.add(AudioRefreshTaskHelpers.createTaskToRefreshAudioAssignments(context, preset));
        }
        return taksList;
    }

    @VisibleForTesting
    List<TimedCallable<Preset>> getPresetReadCallable(Context context, ProgrammingModel programmingModel) {
        List<TimedCallable<Preset>> callableList = new ArrayList<>();
        for (Preset preset: programmingModel.getPresetActionMap().values()) {
            callableList.add(new PresetReadCallable(context, preset));
        }
        return callableList;
    }

    @VisibleForTesting
    List<TimedCallable> getProgramminModelReadCallable(boolean includeAudio, Context context, List<Preset> objectList) {
        List<TimedCallable> callableList =new ArrayList<>();
        if(includeAudio) {
            for(Preset preset: objectList) {
                callableList.add(new PresetAssignmentReadCallable(context, preset));
                TimedCallable<List<FanSpeedAssignment>> fanCallable = new FanSpeedAssignmentReadCallable(context);
                fanCallable.setParams(Collections.singletonList(preset));
                callableList.add(fanCallable);
                TimedCallable<List<ShadeLevelWithTiltAssignment>> tiltCallable = new ShadeWithTiltAssignmentReadCallable(context, ZoneControlTypeEnum.ShadeWithTilt);
                tiltCallable.setParams(Collections.singletonList(preset));
                callableList.add(tiltCallable);
                TimedCallable<List<ShadeLevelWithTiltAssignment>> shadeCallable = new ShadeWithTiltAssignmentReadCallable(context, ZoneControlTypeEnum.ShadeWithTiltWhenClosed);
                shadeCallable.setParams(Collections.singletonList(preset));
                callableList.add(shadeCallable);
                TimedCallable<List<TiltAssignment>> tiltAssignmentCallable = new TiltAssignmentReadCallable(context);
                tiltAssignmentCallable.setParams(Collections.singletonList(preset));
                callableList.add(tiltAssignmentCallable);
            }
        }
        return callableList;
    }

    /**
     * Chains three stages over the same objectList: the assignment reads, then one audio-refresh
     * composer per preset, then a step whose only result is objectList. The audio refreshes run
     * even when includeAudio is false, because that flag only gates the first stage.
     */
    public TaskComposer getTaskForPresetAssignment(Context context, List<Preset> objectList, boolean includeAudio) {
        return new TaskComposer()
                .followWith(false, new ContinuationInjection() {
                    @Override
                    public List<TimedCallable> inject(List results) {
                        return getProgramminModelReadCallable(includeAudio, context, objectList);
                    }
                })
                .followWith(false, new ContinuationInjection() {
                    @Override
                    public List<TaskComposer> inject(List results) {
                        return getAudioAssignmentTasks(context, objectList);
                    }
                })
                .followWith(false, new ContinuationInjection() {
                    //return preset list
                    @Override
                    public List<TimedCallable> inject(List results) {
                        // Ignores the incoming results so that the chain's outcome is the preset
                        // list itself.
                        return Collections.<TimedCallable>singletonList(TimedCallables.forResult(objectList));
                    }
                });
    }
}
