/*
 * Builds task chains that tie a system action (Arrive, Leave or Emergency) to a virtual button
 * scene and can make the Nest service follow that action. The setup chain first finds or creates
 * the SystemAction with a scene href. It passes that action on, paired with the chosen button in a
 * small container. Then it adds up to two steps: renaming and optionally programming the button
 * when it is not yet programmed, and updating the Nest service. Programming fills the button's
 * single action preset with every dimmer and shade at level 100.
 */
package com.dradalor.mmw.helper.programminghelper;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.FanSpeedAssignmentCreateCallable;
import com.dradalor.mmw.business.callables.NestServiceUpdateCallable;
import com.dradalor.mmw.business.callables.PresetAssignmentCreateCallable;
import com.dradalor.mmw.business.callables.PresetReadCallable;
import com.dradalor.mmw.business.callables.ProgrammingModelReadCallable;
import com.dradalor.mmw.business.callables.ShadeLevelWithTiltAssignmentCreateCallable;
import com.dradalor.mmw.business.callables.SonosProgrammingUpdateCallable;
import com.dradalor.mmw.business.callables.SystemActionCreateCallable;
import com.dradalor.mmw.business.callables.SystemActionUpdateCallable;
import com.dradalor.mmw.business.callables.VirtualButtonUpdateCallable;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.model.NestProperties;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.ContinuationInjection;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class NestTaskHelpers {

    /**
     * shouldProgram only takes effect when the chosen button is not yet programmed.
     * shouldFollowAction adds the Nest service update, which uses the service loaded at the moment
     * the continuation runs.
     */
    public static TaskComposer composeSetUpNestAction(final Context context, final SystemActionName actionName, final boolean shouldFollowAction, final boolean shouldProgram) {
        TaskComposer setupNestActionComposer = new TaskComposer();

        setupNestActionComposer.followWith(
                false,
                makeTaskToSetUpActionWithRespectiveVirtualButton(context, actionName)
        ).followWith(
                false,
                new ContinuationInjection<TimedCallable>() {
                    @Override
                    public List<TimedCallable> inject(List injectables) {
                        // The previous step's single result is the container built at the end of
                        // makeTaskToSetUpActionWithRespectiveVirtualButton.
                        SystemActionVirtualButtonContainer attachedTo = (SystemActionVirtualButtonContainer) injectables.get(0);

                        List nextTasks = new ArrayList<>();
                        // An already programmed button is left alone, so its existing scene
                        // contents are not renamed or reprogrammed.
                        if (!SystemActionVirtualButtonContainer.getVirtualButton(attachedTo).getIsProgrammed()) {
                            nextTasks.add(makeTaskToSetupVirtualButton(context, SystemActionVirtualButtonContainer.getVirtualButton(attachedTo), actionName, shouldProgram));
                        }
                        if (shouldFollowAction) {
                            nextTasks.add(makeTaskToUpdateNestServiceToFollowAction(context, NestService.load(), actionName, SystemActionVirtualButtonContainer.getSystemAction(attachedTo)));
                        }

                        // This list may be empty, when the button is programmed and following is
                        // off; the chain then has no further steps.
                        return nextTasks;
                    }
                }
        );

        return setupNestActionComposer;
    }

    /**
     * Every dimmer and every shade is set to level 100, with dimmers listed before shades. The
     * later branches choose the assignment type from each device's own type and zone control type.
     */
    private static List<SceneDeviceHolder> getSceneDeviceHoldersForDimmersAndShades() {

        List<SceneDeviceHolder> deviceHolderList = new ArrayList<>();
        List<Device> allDimmers = Device.loadAllDimmers();
        for (Device device : allDimmers) {
            SceneDeviceHolder sceneDeviceHolder = new SceneDeviceHolder();
            sceneDeviceHolder.setLevel(100);
            sceneDeviceHolder.setDevice(device);
            deviceHolderList.add(sceneDeviceHolder);
        }

        List<Device> allShades = Device.loadAllShades();
        for (Device device : allShades) {
            SceneDeviceHolder sceneDeviceHolder = new SceneDeviceHolder();
            sceneDeviceHolder.setLevel(100);
            sceneDeviceHolder.setDevice(device);
            deviceHolderList.add(sceneDeviceHolder);
        }

        return deviceHolderList;
    }

    /**
     * Picks the button in three tries: the scene the existing action points to, then a button
     * named after the action, then whatever VirtualButton.loadNext returns. Returns null only when
     * all three fail. An unprogrammed result gets the default scene icon, is hidden from the home
     * screen and is renamed after the action. These changes are made on the object only; nothing
     * is inserted here.
     */
    @Nullable
    public static VirtualButton getVirtualButton(Context context, SystemActionName actionName) {
        VirtualButton virtualButton = null;
        SystemAction action = SystemAction.loadWithName(actionName);


        // First choice: the button the existing action already points to.
        if (action != null && CommonUtils.isNotNullOrEmpty(action.getSceneHref())) {
            virtualButton = VirtualButton.load(action.getSceneHref());
        }


        // Second choice: a button already named after the action. Action names other than these
        // three skip this lookup.
        if (virtualButton == null) {
            switch (actionName) {
                case Arrive:
                    virtualButton = VirtualButton.loadWithName(context.getString(R.string.arriving_scene_name));
                    break;
                case Leave:
                    virtualButton = VirtualButton.loadWithName(context.getString(R.string.leaving_scene_name));
                    break;
                case Emergency:
                    virtualButton = VirtualButton.loadWithName(context.getString(R.string.nest_protect_scene_name));
                    break;
            }
        }


        if (virtualButton == null) {
            // Last choice; if it also finds nothing, no button can be offered.
            virtualButton = VirtualButton.loadNext();


            if (virtualButton == null) {
                return null;
            }
        }

        if (!virtualButton.getIsProgrammed()) {

            virtualButton.setIcon(IconHelper.getDefaultSceneIcon().name());
            virtualButton.setShowOnHomeScreen(false);

            switch (actionName) {
                case Arrive:
                    virtualButton.setName((context.getString(R.string.arriving_scene_name)));
                    break;
                case Leave:
                    virtualButton.setName((context.getString(R.string.leaving_scene_name)));
                    break;
                case Emergency:
                    virtualButton.setName(context.getString(R.string.nest_protect_scene_name));
                    break;
            }
        }
        return virtualButton;
    }

    /**
     * Three chained steps: read the button's programming model, read that model's single action
     * preset, then create one assignment per device holder in that preset. Each step takes the
     * previous step's first result, so both reads must succeed before the assignments can be
     * built.
     */
    public static TaskComposer makeTaskToAddDevicesToVirtualButton(final Context context, final VirtualButton virtualButton,
                                                                   final List<SceneDeviceHolder> deviceHolderList) {
        TaskComposer composer = new TaskComposer();

        composer
                .followWith(false, new ContinuationInjection<TimedCallable<ProgrammingModel>>() {
                    @Override
                    public List<TimedCallable<ProgrammingModel>> inject(List injectables) {
                        TimedCallable<ProgrammingModel> programmingModelTimedCallable = (TimedCallable<ProgrammingModel>) new ProgrammingModelReadCallable(context, virtualButton.getProgrammingModel());
                        return Collections.singletonList(programmingModelTimedCallable);
                    }
                })
                .followWith(false, new ContinuationInjection<TimedCallable<Preset>>() {
                    @Override
                    public List<TimedCallable<Preset>> inject(List injectables) {
                        ProgrammingModel programmingModel = (ProgrammingModel) injectables.get(0);
                        TimedCallable<Preset> presetTimedCallable = (TimedCallable<Preset>) new PresetReadCallable(context, programmingModel.getSingleActionPreset());
                        return Collections.singletonList(presetTimedCallable);
                    }
                })
                .followWith(false, new ContinuationInjection() {
                    @Override
                    public List inject(List injectables) {
                        Preset preset = (Preset) injectables.get(0);

                        List<TimedCallable> taskList = new ArrayList<>();

                        for (SceneDeviceHolder sceneDeviceHolder : deviceHolderList) {
                            Device device = sceneDeviceHolder.getDevice();

                            // Sonos is checked by device type before the zone is touched. For
                            // Sonos the holder must be a SceneSonosHolder, because it is cast to
                            // one.
                            if (device.getDeviceType() == DeviceTypeEnum.Sonos) {
                                taskList.add(new SonosProgrammingUpdateCallable(context, preset,
                                        PresetAssignmentConversionHelper.getAssignmentsForSonosScene(preset.getHref(), (SceneSonosHolder) sceneDeviceHolder)));
                            } else if (device.getZone().getControlType().equals(ZoneControlTypeEnum.FanSpeed.name())) {
                                taskList.add(new FanSpeedAssignmentCreateCallable(context, preset, sceneDeviceHolder));
                            } else if (device.getZone().getControlType().equals(ZoneControlTypeEnum.ShadeWithTilt.name()) ||
                                    device.getZone().getControlType().equals(ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name())) {
                                // Both tilt control types share one callable, which gets the
                                // control type to tell them apart.
                                taskList.add(new ShadeLevelWithTiltAssignmentCreateCallable(context, preset, sceneDeviceHolder, device.getZone().getControlType()));
                            } else {
                                // Any other control type gets a plain preset assignment built from
                                // the holder.
                                taskList.add(new PresetAssignmentCreateCallable(context, preset, sceneDeviceHolder));
                            }
                        }

                        return taskList;
                    }
                });

        return composer;
    }


    /**
     * Sets the default icon, a unique name built from the action's scene name, and the
     * hidden-from-home-screen flag on the passed button. It then returns the callable that sends
     * the update, so the object is changed even if that callable never runs. For an action other
     * than the three handled ones, the name is set to null.
     */
    public static TimedCallable<VirtualButton> makeTaskToRenameVirtualButtonToMatchActionName(Context context, VirtualButton virtualButton, SystemActionName actionName) {
        String newSceneName = null;

        virtualButton.setIcon(IconHelper.getDefaultSceneIcon().name());

        switch (actionName) {
            case Arrive:
                newSceneName = Utils.getUniqueSceneName(context.getString(R.string.arriving_scene_name));
                break;
            case Leave:
                newSceneName = Utils.getUniqueSceneName(context.getString(R.string.leaving_scene_name));
                break;
            case Emergency:
                newSceneName = Utils.getUniqueSceneName(context.getString(R.string.nest_protect_scene_name));
                break;
        }

        virtualButton.setName((newSceneName));
        virtualButton.setShowOnHomeScreen(false);
        // The callable is given the application context rather than the caller's context.
        return new VirtualButtonUpdateCallable(context.getApplicationContext(), virtualButton);
    }

    /**
     * Carries the SystemAction and its chosen VirtualButton together as one result between chain
     * steps, read through the static getters.
     */
    private static class SystemActionVirtualButtonContainer {
        private SystemAction systemAction;
        private VirtualButton virtualButton;

        SystemActionVirtualButtonContainer(SystemAction systemAction, VirtualButton virtualButton) {
            this.systemAction = systemAction;
            this.virtualButton = virtualButton;
        }

        static SystemAction getSystemAction(SystemActionVirtualButtonContainer systemActionVirtualButtonContainer) {
            return systemActionVirtualButtonContainer.systemAction;
        }

        static VirtualButton getVirtualButton(SystemActionVirtualButtonContainer systemActionVirtualButtonContainer) {
            return systemActionVirtualButtonContainer.virtualButton;
        }

    }

    /**
     * The button is chosen when the composer is built, not when it runs. With no button, the chain
     * holds only an error step. Otherwise the action is created if missing, passed on unchanged if
     * it already has a scene href, or updated to point at the chosen button if its scene href is
     * empty. The final step then pairs that action with the chosen button.
     */
    private static TaskComposer makeTaskToSetUpActionWithRespectiveVirtualButton(final Context context, final SystemActionName actionName) {

        TaskComposer taskComposer = new TaskComposer();

        final VirtualButton virtualButton = getVirtualButton(context, actionName);
        if (virtualButton == null) {
            return taskComposer
                    .followWith(
                            false,
                            TimedCallables.forError(new Exception("Unable to find virtual button to use with system action."))
                    );
        }

        TimedCallable action;

        final SystemAction foundAction = SystemAction.loadWithName(actionName);

        if (foundAction == null) {
            SystemAction systemAction = new SystemAction();
            // A new action is stored under the enum constant's name, which loadWithName later
            // looks up.
            systemAction.setName(actionName.name());
            systemAction.setSceneHref(virtualButton.getHref());
            systemAction.setActivateIfSunset(false);
            action = new SystemActionCreateCallable(context, systemAction);
        } else {

            // An action that already has a scene href is passed on as it is, with no update sent.
            // getVirtualButton tries that scene's button first.
            if (CommonUtils.isNotNullOrEmpty(foundAction.getSceneHref())) {
                action = TimedCallables.call(new Callable<SystemAction>() {
                    @Override
                    public SystemAction call() throws Exception {
                        return foundAction;
                    }
                });
            } else {
                foundAction.setSceneHref(virtualButton.getHref());

                action = new SystemActionUpdateCallable(context, foundAction);
            }
        }

        taskComposer.followWith(
                false,
                action
        ).followWith(
                false,
                new ContinuationInjection() {
                    @Override
                    public List inject(List injectables) {
                        // The action comes from the previous step, so it is whatever the create,
                        // update or immediate callable produced.
                        SystemAction attachedTo = (SystemAction) injectables.get(0);
                        if (virtualButton == null) {
                            return Collections.singletonList(
                                    TimedCallables.forError(new Exception("Unable to find virtual button to use with system action."))
                            );
                        }

                        return Collections.singletonList(
                                TimedCallables.forResult(new SystemActionVirtualButtonContainer(attachedTo, virtualButton))
                        );
                    }
                });

        return taskComposer;
    }

    /**
     * The rename always runs first. When shouldProgram is set, the device programming chain
     * follows it on the same button.
     */
    public static TaskComposer makeTaskToSetupVirtualButton(Context context, VirtualButton virtualButton, SystemActionName actionName, boolean shouldProgram) {
        TaskComposer composer = new TaskComposer();

        composer.followWith(false, makeTaskToRenameVirtualButtonToMatchActionName(context, virtualButton, actionName));

        if (shouldProgram) {
            composer.followWith(
                    false,
                    makeTaskToAddDevicesToVirtualButton(context, virtualButton, getSceneDeviceHoldersForDimmersAndShades())
            );
        }

        return composer;
    }

    /**
     * Only the property matching the action gets the action's href; the others stay unset in the
     * new NestProperties. That object, with the service's structure id, replaces the service's
     * properties. Before the callable is returned, the locally stored service takes the passed
     * service's name and is saved. That save happens when the task is built, not when it runs.
     */
    public static TimedCallable<NestService> makeTaskToUpdateNestServiceToFollowAction(Context context, NestService nestService, SystemActionName actionName, SystemAction systemAction) {
        NestProperties nestProperties = new NestProperties();

        // A null action name skips the switch, so only the structure id is set on the new
        // properties.
        if (actionName != null) {
            switch (actionName) {
                case Arrive:
                    nestProperties.setArriveAction(systemAction.getHref());
                    nestService.setArriveActionFollows(nestProperties.getArriveAction());
                    break;
                case Leave:
                    nestProperties.setLeaveAction(systemAction.getHref());
                    nestService.setLeaveActionFollows(nestProperties.getLeaveAction());
                    break;
                case Emergency:
                    nestProperties.setEmergencyAction(systemAction.getHref());
                    nestService.setEmergencyActionFollows(nestProperties.getEmergencyAction());
                    break;
                default:
                    break;
            }
        }

        nestProperties.setStructureId(nestService.getStructureId());
        nestService.setNestProperties(nestProperties);

        NestService saved = NestService.load();
        saved.setName(nestService.getName());
        saved.insert();

        return new NestServiceUpdateCallable(context, nestService);
    }
}
