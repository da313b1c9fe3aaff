/*
 * Holds Nest integration settings: person detection, structure id and name, token, an error list
 * and three actions (emergency, leave and arrive). Each action is read and written only as the
 * href it follows. That href is wrapped in a NestAction when set and unwrapped when read.
 */
package com.dradalor.mmw.datastore.dao.model;

import com.dradalor.mmw.business.model.keypad.SystemError;

import java.util.List;

public class NestProperties
{
    private PersonDetection   personDetection;
    private String            structureId;
    private String            structureName;
    private String            token;
    /**
     * Starts as empty actions, and the setters always assign a new one, so the action getters
     * never dereference null. An empty action reports a null href.
     */
    private NestAction        emergencyAction = new NestAction();
    private NestAction        leaveAction     = new NestAction();
    private NestAction        arriveAction    = new NestAction();
    /**
     * Null until setErrors is called, so getErrors may return null.
     */
    private List<SystemError> errors          = null;

    public String getArriveAction()
    {
        return arriveAction.getFollowsHref();
    }

    public String getEmergencyAction()
    {
        return emergencyAction.getFollowsHref();
    }

    public List<SystemError> getErrors()
    {
        return errors;
    }

    public String getLeaveAction()
    {
        return leaveAction.getFollowsHref();
    }

    public PersonDetection getPersonDetection()
    {
        return personDetection;
    }

    public String getStructureId()
    {
        return structureId;
    }

    public String getStructureName()
    {
        return structureName;
    }

    public String getToken()
    {
        return token;
    }

    public void setArriveAction(String arriveActionHref)
    {
        // Replaces the whole action rather than editing it. Only the follows href of the new
        // action is set; its own href stays null.
        arriveAction = new NestAction();
        arriveAction.setFollows(arriveActionHref);
    }

    public void setEmergencyAction(String emergencyActionHref)
    {
        emergencyAction = new NestAction();
        emergencyAction.setFollows(emergencyActionHref);
    }

    public void setErrors(List<SystemError> errors)
    {
        this.errors = errors;
    }

    public void setLeaveAction(String leaveActionHref)
    {
        leaveAction = new NestAction();
        leaveAction.setFollows(leaveActionHref);
    }

    public void setPersonDetection(final PersonDetection personDetection)
    {
        this.personDetection = personDetection;
    }

    public void setStructureId(String structureId)
    {
        this.structureId = structureId;
    }

    public void setStructureName(String structureName)
    {
        this.structureName = structureName;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
