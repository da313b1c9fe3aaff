/*
 * Sends an update for one assignment of a preset, choosing the request builder by the assignment's
 * runtime class, and returns the first object of the reply. A PresetAssignment goes through
 * PresetAssignmentRequestCreator after being relinked to the preset. Fan speed, shade level with
 * tilt and tilt assignments are copied field by field into Leap model objects, while dimmed,
 * switched and shade level assignments are converted with DaoToLeap.from. Each branch sends
 * through the CommunicationManager singleton, and all share the single empty-reply check at the
 * end.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapFanSpeedAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;
import com.dradalor.leaplib.requestcreator.DimmedLevelAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.FanSpeedPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.ShadeLevelAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.ShadeLevelWithTiltPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.SwitchedLevelAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.TiltPresetAssignmentRequestCreator;
import com.dradalor.mmw.business.request.creator.keypad.PresetAssignmentRequestCreator;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.SwitchedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.mmw.interfaces.IAssignment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class PresetAssignmentUpdateCallable implements TimedCallable<IAssignment> {

    private final Context mContext;
    /**
     * Used only by the PresetAssignment branch, but required for every assignment type by the
     * check in call.
     */
    private final Preset mPreset;
    private final IAssignment mPresetAssignment;

    public PresetAssignmentUpdateCallable(Context context, Preset preset, IAssignment assignment) {
        mContext = context;
        mPreset = preset;
        mPresetAssignment = assignment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IAssignment call() throws Exception {
        // The preset is checked even for assignment types that never read it, so a null preset
        // fails every update.
        if (mPreset == null || mPreset.getHref() == null) {
            throw new IllegalArgumentException("PresetAssignmentUpdateCallable was given a null or improper preset.");
        }

        if (mPresetAssignment == null || mPresetAssignment.getHref() == null) {
            throw new IllegalArgumentException("PresetAssignmentUpdateCallable was given a null or improper preset assignment.");
        }

        // Each branch either assigns this list or throws, so it is always set before the empty
        // check below.
        List<IAssignment> resultList;
        // The instanceof checks run in the order written and the first match wins; any type not
        // listed falls through to the final exception without sending anything.
        if (mPresetAssignment instanceof PresetAssignment) {
            PresetAssignment pa = (PresetAssignment) mPresetAssignment;
            // This changes the caller's assignment object: its preset is replaced by a new Preset
            // built from this callable's preset href before the update request is built.
            pa.setPreset(new Preset(mPreset.getHref()));

            PresetAssignmentRequestCreator creator = new PresetAssignmentRequestCreator();
            LeapRequestResponseModel updateCommand = creator.getUpdateRequest(pa);
            resultList = (List<IAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, updateCommand);
        } else if (mPresetAssignment instanceof FanSpeedAssignment) {
            FanSpeedAssignment fanAssignment = (FanSpeedAssignment) mPresetAssignment;
            // Only href and speed are copied into the model, so other fields of the fan assignment
            // are not part of the request.
            LeapFanSpeedAssignmentModel model = new LeapFanSpeedAssignmentModel();
            model.setHref(fanAssignment.getHref());
            model.setSpeed(fanAssignment.getSpeed());
            LeapRequestResponseModel updateCommand = FanSpeedPresetAssignmentRequestCreator.getUpdateRequest(model);
            resultList = (List<IAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, updateCommand);
        } else if (mPresetAssignment instanceof ShadeLevelWithTiltAssignment) {
            ShadeLevelWithTiltAssignment shadeLevelWithTiltAssignment = (ShadeLevelWithTiltAssignment) mPresetAssignment;
            // Href, level and tilt are the only values carried into this model.
            LeapShadeLevelWithTiltAssignmentModel shadeLevelWithTiltAssignmentModel = new LeapShadeLevelWithTiltAssignmentModel();
            shadeLevelWithTiltAssignmentModel.setHref(shadeLevelWithTiltAssignment.getHref());
            shadeLevelWithTiltAssignmentModel.setLevel(shadeLevelWithTiltAssignment.getLevel());
            shadeLevelWithTiltAssignmentModel.setTilt(shadeLevelWithTiltAssignment.getTilt());
            LeapRequestResponseModel updateCommand;
            // The zone's control type string is compared with the enum constant names.
            // ShadeWithTilt and ShadeWithTiltWhenClosed each get their own request builder, and
            // any other type, including a null control type, throws before sending.
            if (ZoneControlTypeEnum.ShadeWithTilt.name().equals(shadeLevelWithTiltAssignment.getZone().getControlType())) {
                updateCommand = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltUpdateRequest(shadeLevelWithTiltAssignmentModel);
            } else if (ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name().equals(shadeLevelWithTiltAssignment.getZone().getControlType())) {
                updateCommand = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltWhenClosedUpdateRequest(shadeLevelWithTiltAssignmentModel);
            } else {
                throw new Exception("Unsupported ShadeLevelWithTiltAssignment zone control type");
            }
            resultList = (List<IAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, updateCommand);
        } else if (mPresetAssignment instanceof DimmedLevelAssignment) {
            LeapRequestResponseModel updateCommand = DimmedLevelAssignmentRequestCreator.getUpdateRequest(DaoToLeap.from((DimmedLevelAssignment) mPresetAssignment));
            // This branch and the next two use the three-argument send with null as the last
            // argument, while the other branches use the two-argument form.
            resultList = (List<IAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, updateCommand, null);
        } else if (mPresetAssignment instanceof SwitchedLevelAssignment) {
            LeapRequestResponseModel updateCommand = SwitchedLevelAssignmentRequestCreator.getUpdateRequest(DaoToLeap.from((SwitchedLevelAssignment) mPresetAssignment));
            resultList = (List<IAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, updateCommand, null);
        } else if (mPresetAssignment instanceof ShadeLevelAssignment) {
            LeapRequestResponseModel updateCommand = ShadeLevelAssignmentRequestCreator.getUpdateRequest(DaoToLeap.from((ShadeLevelAssignment) mPresetAssignment));
            resultList = (List<IAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, updateCommand, null);
        } else if (mPresetAssignment instanceof TiltAssignment) {
            TiltAssignment tilt = (TiltAssignment) mPresetAssignment;
            // Only href and tilt are copied into the tilt model.
            LeapTiltAssignmentModel tiltAssignmentModel = new LeapTiltAssignmentModel();
            tiltAssignmentModel.setHref(tilt.getHref());
            tiltAssignmentModel.setTilt(tilt.getTilt());
            LeapRequestResponseModel updateCommand = TiltPresetAssignmentRequestCreator.getTiltUpdateRequest(tiltAssignmentModel);
            resultList = (List<IAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, updateCommand);
        } else {
            throw new Exception("Incompatible preset assignment");
        }

        // This check is shared by every branch: a null or empty reply raises a plain Exception,
        // otherwise only element 0 is returned.
        if (CommonUtils.isNullOrEmpty(resultList)) {
            throw new Exception("Got null domain object from communication manager.");
        }

        return resultList.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    /**
     * Parameters are ignored; preset and assignment come only from the constructor.
     */
    @Override
    public void setParams(List params) {
        // not capturing return
    }

}
