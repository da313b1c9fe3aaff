package com.dradalor.mmw.helper

import com.dradalor.mmw.communication.model.SceneDeviceHolder
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.interfaces.IAssignment
import com.dradalor.sharedutils.CommonUtils

object NestSceneActivityHelper
{
    @JvmStatic
    /**
     * Checks if there are any programming changes for the given system action.
     * @param systemAction The system action to compare
     * @param toUpdate The assignment updated list
     * @param devicesToAdd The new device assignments list
     * @param assignmentsToDelete The list of assignments to delete for a device
     * @param activateOnlyAfterSunset The activateOnlyAfterSunset value to compare against the system action
     * @return True if there is a change for the scene to save
     */
    fun hasProgrammingChangedForSystemAction(
        systemAction: SystemAction?,
        toUpdate: List<IAssignment>?,
        devicesToAdd: List<SceneDeviceHolder>?,
        assignmentsToDelete: List<IAssignment>?,
        activateOnlyAfterSunset: Boolean? = null
    ): Boolean
    {
        // Any non-empty list means a change, so the sunset flag is only compared when all three
        // lists are null or empty.
        if (!CommonUtils.isNullOrEmpty(toUpdate))
        {
            // We do have assignments to update.
            return true
        }

        if (!CommonUtils.isNullOrEmpty(devicesToAdd))
        {
            // We do have new assignments to add.
            return true
        }

        if (!CommonUtils.isNullOrEmpty(assignmentsToDelete))
        {
            // We do have assignments to delete.
            return true
        }

        // A null activateOnlyAfterSunset (the default) against a null system action, or a system
        // action whose activateIfSunset is null, counts as unchanged. It counts as changed against
        // any non-null stored value.
        return activateOnlyAfterSunset != systemAction?.activateIfSunset
    }
}
