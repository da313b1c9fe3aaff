/*
 * Works out which buttons a device can be programmed with. Virtual buttons stored under the
 * device's area, or its project when it has no area, whose type equals the device's engraving kit
 * are preferred. The device's own button groups that support button-by-button programming are the
 * fallback. makeTaskToFetchEligibleProgrammables first reads virtual buttons for the area or
 * project. It then appends a continuation whose single result is a timed call computing the list.
 * If that read failed, the continuation uses the device's own buttons only.
 */
package com.dradalor.mmw.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.business.callables.VirtualButtonReadCallable;
import com.dradalor.mmw.business.callables.VirtualButtonsOfAreaReadCallable;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.ContinuationInjection;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class EditDeviceHelper {

    /**
     * Returns an untyped List so it can be returned from the raw-typed Callable in the
     * continuation.
     */
    static List getButtonsOfDevice(Device device) {
        return getButtonsOfDeviceAsProgrammables(device);
    }

    private static List<IProgrammable> getButtonsOfDeviceAsProgrammables(@NonNull Device device) {
        device.resetButtonGroups();
        List<ButtonGroup> buttonGroups = device.getButtonGroups();
        // A device with no button groups yields an empty list rather than null.
        if (null == buttonGroups) {
            return Collections.emptyList();
        }

        List<IProgrammable> buttons = new ArrayList<>();
        for (ButtonGroup buttonGroup : buttonGroups) {
            // Null groups and groups without button-by-button support contribute nothing. For
            // example, a device with two groups of which one is supported returns only that
            // group's supported buttons.
            if (null == buttonGroup || !buttonGroup.hasButtonByButtonProgrammingSupport()) {
                continue;
            }
            buttons.addAll(buttonGroup.getSupportedButtons());
        }
        return buttons;
    }

    @VisibleForTesting
    public static List<IProgrammable> getProgrammablesForButtonByButtonProgrammableDevice(@NonNull Device device) {
        // Any non-empty virtual button list wins outright; device buttons are read only when none
        // match.
        List<IProgrammable> buttons = getVirtualButtonsBackingDeviceAsProgrammables(device);
        if (!CommonUtils.isNullOrEmpty(buttons)) {
            return buttons;
        }
        return getButtonsOfDeviceAsProgrammables(device);
    }

    // Returns the virtual buttons of the device's area (or of the project when there is no area)
    // whose type matches the device's engraving kit.
    private static List<IProgrammable> getVirtualButtonsBackingDeviceAsProgrammables(@NonNull Device device) {
        String engravingKit = device.getEngravingKit();
        if (CommonUtils.isNullOrEmpty(new String[]{engravingKit})) {
            return Collections.emptyList();
        }

        String parentHref;
        // The area href takes precedence over the project href; with neither there is nothing to
        // match against.
        if (!CommonUtils.isNullOrEmpty(device.getAreaHref())) {
            parentHref = device.getAreaHref();
        } else if (!CommonUtils.isNullOrEmpty(device.getProjectHref())) {
            // Since there's no area hence virtual buttons are set at the project level.
            parentHref = device.getProjectHref();
        } else {
            return Collections.emptyList();
        }

        // Both the parent href and the engraving kit must match for a virtual button to be
        // returned.
        List<VirtualButton> virtualButtons = VirtualButton.loadAllVirtualButtonsWithParentAndType(
                parentHref,
                engravingKit
        );
        if (CommonUtils.isNullOrEmpty(virtualButtons)) {
            return Collections.emptyList();
        }

        // Cast to a list implementing <IProgrammable>.
        List<IProgrammable> programmables = new ArrayList<>(virtualButtons.size());
        programmables.addAll(virtualButtons);
        return programmables;
    }

    public static TaskComposer makeTaskToFetchEligibleProgrammables(Context context, Device device) {
        TaskComposer taskComposer = new TaskComposer();

        // The read is scoped to the device's area when it has one, otherwise to virtual buttons at
        // project level.
        if (device.getArea() != null) {
            // For a device under an area
            VirtualButtonsOfAreaReadCallable callable = new VirtualButtonsOfAreaReadCallable(context);
            callable.setParams(Collections.singletonList(device.getArea()));
            taskComposer.followWith(true, callable);
        } else {
            // For a device in project level
            VirtualButtonReadCallable callable = new VirtualButtonReadCallable(context);
            taskComposer.followWith(true, callable);
        }

        taskComposer.followWith(false, new ContinuationInjection() {
            @Override
            public List inject(List callableResults) {
                // Only an exception in the first read result switches to device buttons. An empty
                // or null result list still takes the virtual-button-first path, which reads from
                // local storage rather than from the result list.
                TimedCallable<List<IProgrammable>> buttons =
                        !CommonUtils.isNullOrEmpty(callableResults) &&
                        callableResults.get(0) instanceof Exception ?
                        TimedCallables.call(new Callable<List<IProgrammable>>() {
                        @Override
                        public List<IProgrammable> call() throws Exception {
                            return getButtonsOfDevice(device);
                        }
                        }) :
                        TimedCallables.call(new Callable<List<IProgrammable>>() {
                        @Override
                        public List<IProgrammable> call() throws Exception {
                        return getProgrammablesForButtonByButtonProgrammableDevice(device);
                        }
                        });
                // The continuation's output is one TimedCallable wrapped in a singleton list.
                return Collections.singletonList(buttons);
            }
        });

        return taskComposer;
    }
}
