/*
 * Models one action step: "Type" selects the kind of action as a DoTypeEnum, and the other fields
 * carry a command, a resource href or an away status. Nothing here ties a type to the fields it
 * fills, so any mix of them may be null.
 */
package com.dradalor.leaplib.leapmodel.leapactions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

public class DoStatementModel {

    @JsonProperty(value = "AwayStatus")
    private AwayStatusModel awayStatus;

    @JsonProperty(value = "Command")
    private LeapCommandModel command;

    /**
     * Path of the resource the step acts on, wrapped in a LeapHrefModel.
     */
    @JsonProperty(value = "Resource")
    private LeapHrefModel resource;

    @JsonProperty(value = "Type")
    private DoTypeEnum typeStatement;

    public AwayStatusModel getAwayStatus() {
        return awayStatus;
    }

    public LeapCommandModel getCommand() {
        return command;
    }

    public LeapHrefModel getResource() {
        return resource;
    }

    public DoTypeEnum getTypeStatement() {
        return typeStatement;
    }

    public void setAwayStatus(AwayStatusModel awayStatus) {
        this.awayStatus = awayStatus;
    }

    public void setCommand(LeapCommandModel command) {
        this.command = command;
    }

    public void setResource(LeapHrefModel resource) {
        this.resource = resource;
    }

    public void setTypeStatement(DoTypeEnum typeStatement) {
        this.typeStatement = typeStatement;
    }
}
