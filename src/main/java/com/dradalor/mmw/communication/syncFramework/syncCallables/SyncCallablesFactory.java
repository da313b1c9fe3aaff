/*
 * Maps each SyncTaskEnum sync step to a new TimedCallable that performs it. Callers choose a task
 * and receive an unconfigured instance built with their Context. They must call setParams
 * themselves for callables that need an href before running them. The callables come partly from
 * this package, which also holds package-private definition callables, and partly from the
 * business callables package.
 */
package com.dradalor.mmw.communication.syncFramework.syncCallables;

import android.content.Context;

import com.dradalor.mmw.business.callables.AreaReadCallable;
import com.dradalor.mmw.business.callables.ButtonGroupReadCallable;
import com.dradalor.mmw.business.callables.DeviceReadCallable;
import com.dradalor.mmw.business.callables.FacadeReadCallable;
import com.dradalor.mmw.business.callables.FanSpeedAssignmentReadCallable;
import com.dradalor.mmw.business.callables.NLOReadCallable;
import com.dradalor.mmw.business.callables.NetworkInterfaceReadCallable;
import com.dradalor.mmw.business.callables.OccupancyGroupReadCallable;
import com.dradalor.mmw.business.callables.PresetAssignmentReadCallable;
import com.dradalor.mmw.business.callables.ProjectDefinitionTimedCallable;
import com.dradalor.mmw.business.callables.ServerReadCallable;
import com.dradalor.mmw.business.callables.ServiceReadCallable;
import com.dradalor.mmw.business.callables.ShadeWithTiltAssignmentReadCallable;
import com.dradalor.mmw.business.callables.SystemActionReadCallable;
import com.dradalor.mmw.business.callables.TiltAssignmentReadCallable;
import com.dradalor.mmw.business.callables.TimeclockReadCallable;
import com.dradalor.mmw.business.callables.VirtualButtonReadCallable;
import com.dradalor.mmw.business.callables.ZoneReadCallable;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.communication.syncFramework.common.SyncTaskEnum;
import com.dradalor.taskframework.interfaces.TimedCallable;

public class SyncCallablesFactory {

    /**
     * Returns a fresh callable on every call, so no state is shared between the tasks it hands
     * out.
     */
    public TimedCallable getTask(Context context, SyncTaskEnum task)
    {
        // Starts as null and is returned unchanged for any task value that has no case below, so
        // callers must be ready for a null result.
        TimedCallable callable = null;
        // A null task throws NullPointerException here, because a switch over an enum dereferences
        // its value.
        switch (task){
            case SyncServer:           {callable = new ServerReadCallable(context);break;}
            // ProjectDefinitionTimedCallable comes from the business callables package, while the
            // other definition callables here are package-private classes in this package.
            case SyncProject:          {callable = new ProjectDefinitionTimedCallable(context);break;}
            case SyncSystem:           {callable = new SystemDefinitionTimedCallable(context);break;}
            // ResourceGroupDefinitionTimedCallable, ProgrammingModelDefinitionTimedCallable and
            // SystemAwayStatusTimedCallable all throw from call() unless setParams has first been
            // given an href String.
            case ResourceGroups:       {callable = new ResourceGroupDefinitionTimedCallable(context);break;}
            case SyncDevices:          {callable = new DeviceReadCallable(context);break;}
            case SyncZones:                        {callable = new ZoneReadCallable(context);break;}
            case SyncVirtualButtons:               {callable = new VirtualButtonReadCallable(context);break;}
            case SyncSystemActions:                {callable = new SystemActionReadCallable(context);break;}
            case SyncSystemAway:                   {callable = new SystemAwayDefinitionTimedCallable(context);break;}
            case SyncSystemAwayStatus:             {callable = new SystemAwayStatusTimedCallable(context);break;}
            case SyncNetworkInterface:             {callable = new NetworkInterfaceReadCallable(context);break;}
            // TimeclockReadCallable is the only callable here whose constructor takes an extra
            // boolean, and this factory always passes true.
            case SyncTimeClock:                    {callable = new TimeclockReadCallable(context, true);break;}
            case SyncServices:                     {callable = new ServiceReadCallable(context);break;}
            case SyncProgrammingModel:             {callable = new ProgrammingModelDefinitionTimedCallable(context);break;}
            case SyncPresetAssignments:            {callable = new PresetAssignmentReadCallable(context);break;}
            case SyncFanAssignments:               {callable = new FanSpeedAssignmentReadCallable(context);break;}
            // This case and the next both build ShadeWithTiltAssignmentReadCallable and differ
            // only in the ZoneControlTypeEnum value passed in, so adding another tilt variant
            // means adding a case with a new enum value.
            case SyncShadeWithTiltAssignments:     {callable = new ShadeWithTiltAssignmentReadCallable(context, ZoneControlTypeEnum.ShadeWithTilt);break;}
            case SyncShadeWithTiltWhenClosedAssignments:{callable = new ShadeWithTiltAssignmentReadCallable(context, ZoneControlTypeEnum.ShadeWithTiltWhenClosed);break;}
            case SyncTiltAssignments:              {callable = new TiltAssignmentReadCallable(context);break;}
            case SyncButtonGroups:                 {callable = new ButtonGroupReadCallable(context);break;}
            case SyncButtons:                      {callable = new ButtonDefinitionTimedCallable(context);break;}
            case SyncAreas:                        {callable = new AreaReadCallable(context);break;}
            case SyncOccupancyGroups:              {callable = new OccupancyGroupReadCallable(context);break;}
            case SyncFacades:                      {callable = new FacadeReadCallable(context);break;}
            case SyncNlOs:                         {callable = new NLOReadCallable(context);break;}

        }
        // Returned as the raw TimedCallable type, so callers have to cast the result of call()
        // themselves.
        return callable;
    }
}
