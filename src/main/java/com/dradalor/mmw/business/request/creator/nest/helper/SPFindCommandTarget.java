package com.dradalor.mmw.business.request.creator.nest.helper;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.leapactions.ConditionalStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.DoStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.DoTypeEnum;
import com.dradalor.leaplib.leapmodel.leapactions.StatementModel;
import com.dradalor.sharedutils.CommonUtils;

/**
 * Locates the href targeted by a Do command of one chosen command type within a statement. A
 * conditional's then-list is searched first, recursively. If nothing is found there, the
 * statement's own Do part is checked. The href is returned with "/commandprocessor" removed, or
 * null when there is none. ActionStatementHelper uses it with PressAndRelease and
 * IntruderDetected.
 */
public class SPFindCommandTarget implements StatementProcessor<String> {
    /**
     * Set once in the constructor; only Do commands of exactly this type match.
     */
    private CommandTypeEnum mCommandTypeWeAreLookingFor;

    public SPFindCommandTarget(final CommandTypeEnum commandTypeWeAreLookingFor) {
        mCommandTypeWeAreLookingFor = commandTypeWeAreLookingFor;
    }

    @Override
    public String process(final StatementModel statement) {
        final ConditionalStatementModel conditional = statement.getConditionalStatement();
        if (conditional != null) {
            // A conditional must have a non-null then-list, because iterating over null throws.
            // The first nested match is returned, at any depth of nesting.
            for (final StatementModel i : conditional.getThenStatement()) {
                final String[] result = new String[1];
                result[0] = process(i);
                if (!CommonUtils.isNullOrEmpty(result)) {
                    return result[0];
                }
            }
        }
        // This is reached when there is no conditional or no nested match, so a statement carrying
        // both parts can still match through its Do part.
        final DoStatementModel doStatement = statement.getDoStatement();
        if (doStatement == null) {
            return null;
        }
        if (doStatement.getTypeStatement() != DoTypeEnum.Command) {
            return null;
        }
        final LeapCommandModel command = doStatement.getCommand();
        if (command == null) {
            return null;
        }
        if (command.getCommandType() != mCommandTypeWeAreLookingFor) {
            return null;
        }
        final LeapHrefModel resourceModel = doStatement.getResource();
        if (resourceModel == null) {
            return null;
        }
        if (CommonUtils.isNullOrEmpty(resourceModel.getHref())) {
            return null;
        }
        // For example, "/scene/3/commandprocessor" becomes "/scene/3". replace removes every
        // occurrence of the suffix, not only a trailing one.
        return resourceModel.getHref().replace(ActionStatementHelper.COMMAND_PROCESSOR, "");
    }
}
