/*
 * Builds and reads back the statement models that make up system actions. Its static builders
 * assemble four shapes: a Do command on a resource's command processor, a night-only conditional
 * around such a command, an away-status conditional around an IntruderDetected command, and a Do
 * update of away status. The request creators call these builders. An instance built from an
 * existing statement list runs each statement through the SP processors and flattens what they
 * find into fields, which are then read through the getters. The builders append
 * "/commandprocessor" and "/status" to hrefs, and SPFindCommandTarget strips the first of these
 * again.
 */
package com.dradalor.mmw.business.request.creator.nest.helper;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.leapactions.AwayStatusModel;
import com.dradalor.leaplib.leapmodel.leapactions.BinaryStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.ConditionalStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.DoStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.DoTypeEnum;
import com.dradalor.leaplib.leapmodel.leapactions.IfStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.OperandStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.StatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.ValueStatementModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionStatementHelper {
    /**
     * Suffixes appended to base hrefs by the builders; COMMAND_PROCESSOR is also removed by
     * SPFindCommandTarget when reading hrefs back.
     */
    public static final String STATUS = "/status";
    public static final String COMMAND_PROCESSOR = "/commandprocessor";
    public static final String DAYNIGHTSTATE_NIGHT = "/daynightstate/night";
    private static final String LOGGING_TAG = ActionStatementHelper.class.getName();
    /**
     * The fields are set only in the constructor. A later statement that yields an href overwrites
     * an earlier one, while the two flags only ever change from false to true.
     */
    private boolean mSunsetOnly = false;
    private boolean mAwayOnly = false;
    private String mSceneHref = null;
    private String mSystemAwayHref = null;
    private String mIntruderDetectedHref = null;

    /**
     * A null list leaves every field at its default. Otherwise every statement is examined by all
     * five processors in turn.
     */
    public ActionStatementHelper(final List<StatementModel> statementModels) {
        if (statementModels != null) {
            for (final StatementModel statementModel : statementModels) {
                final ConditionalStatementModel ifThen = statementModel.getConditionalStatement();
                final DoStatementModel action = statementModel.getDoStatement();
                // A statement that has both a conditional and a Do part is logged and skipped, so
                // it contributes nothing to any field.
                if (ifThen != null && action != null) {
                    LoggingManager.i(LOGGING_TAG, "Ignore statement due to both conditional and do existing.");
                } else {
                    final String[] scenePerformingActionOut = new String[1];
                    // The scene is the target of a PressAndRelease command, found either directly
                    // or inside a conditional's then-list, with "/commandprocessor" removed.
                    scenePerformingActionOut[0] = new SPFindCommandTarget(CommandTypeEnum.PressAndRelease).process(statementModel);
                    if (!CommonUtils.isNullOrEmpty(scenePerformingActionOut)) {
                        mSceneHref = scenePerformingActionOut[0];
                    }
                    final Boolean processNightOnlyOut = new SPFindNightOnlyConditional().process(statementModel);
                    // Only a true result sets the night-only flag; null or false leave it as it
                    // was.
                    if (processNightOnlyOut != null && processNightOnlyOut) {
                        mSunsetOnly = processNightOnlyOut;
                    }
                    final String[] processSystemAwayOut = new String[1];
                    processSystemAwayOut[0] = new SPFindUpdateAwayStatusTarget().process(statementModel);
                    if (!CommonUtils.isNullOrEmpty(processSystemAwayOut)) {
                        mSystemAwayHref = processSystemAwayOut[0];
                    }
                    final String[] processIntruderDetectedOut = new String[1];
                    // The same command search, but for IntruderDetected, yields the resource group
                    // href.
                    processIntruderDetectedOut[0] = new SPFindCommandTarget(CommandTypeEnum.IntruderDetected).process(statementModel);
                    if (!CommonUtils.isNullOrEmpty(processIntruderDetectedOut)) {
                        mIntruderDetectedHref = processIntruderDetectedOut[0];
                    }
                    // SPFindAwayOnlyConditional returns true only for a HasValue conditional with
                    // an Enabled or Disabled value, which is the shape
                    // getIfThenStatementForAwayIntruderDetectionResource builds.
                    final Boolean processAwayOnlyOut = new SPFindAwayOnlyConditional().process(statementModel);
                    if (processAwayOnlyOut != null && processAwayOnlyOut) {
                        mAwayOnly = processAwayOnlyOut;
                    }
                }
            }
        }
    }

    /**
     * Targets the resource's command processor. For example, (PressAndRelease, "/scene/3") gives a
     * Command statement on "/scene/3/commandprocessor", and SPFindCommandTarget maps that back to
     * "/scene/3".
     */
    public static StatementModel getDoActionStatementForCommandOnResource(final CommandTypeEnum commandType, final String resource) {
        final DoStatementModel doStatementModel = new DoStatementModel();
        doStatementModel.setTypeStatement(DoTypeEnum.Command);
        final LeapHrefModel resourceModel = new LeapHrefModel();
        resourceModel.setHref(resource + "/commandprocessor");
        final LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(commandType);
        doStatementModel.setResource(resourceModel);
        doStatementModel.setCommand(command);
        final StatementModel top = new StatementModel();
        top.setDoStatement(doStatementModel);
        return top;
    }

    /**
     * Builds "if /system/status/daynightstate = /daynightstate/night then command resource", with
     * both operands given as resource hrefs.
     */
    public static StatementModel getIfThenStatementForAfterSunset(final CommandTypeEnum commandType, final String resource) {
        final LeapHrefModel lefthref = new LeapHrefModel();
        lefthref.setHref("/system/status/daynightstate");
        final OperandStatementModel leftOperand = new OperandStatementModel();
        leftOperand.setResourceStatement(lefthref);
        final LeapHrefModel righthref = new LeapHrefModel();
        righthref.setHref("/daynightstate/night");
        final OperandStatementModel rightOperand = new OperandStatementModel();
        rightOperand.setResourceStatement(righthref);
        final BinaryStatementModel binaryStatement = new BinaryStatementModel();
        binaryStatement.setOperator("=");
        binaryStatement.setLeftOperand(leftOperand);
        binaryStatement.setRightOperand(rightOperand);
        final IfStatementModel ifStatement = new IfStatementModel();
        ifStatement.setBinaryStatement(binaryStatement);
        final StatementModel innerStatement = new StatementModel();
        // Only the Do part is taken from the plain command builder and rewrapped, so the then-list
        // holds a statement with no conditional of its own.
        innerStatement.setDoStatement(ActionStatementHelper.getDoActionStatementForCommandOnResource(commandType, resource).getDoStatement());
        final List<StatementModel> statementList = new ArrayList<>();
        statementList.add(innerStatement);
        final ConditionalStatementModel conditionalStatementModel = new ConditionalStatementModel();
        conditionalStatementModel.setIfStatement(ifStatement);
        conditionalStatementModel.setThenStatement(statementList);
        final StatementModel top = new StatementModel();
        top.setConditionalStatement(conditionalStatementModel);
        return top;
    }

    /**
     * Builds "if href/status HasValue state then IntruderDetected on resource". The commandType is
     * fixed to IntruderDetected whatever the caller wants, and the state is carried as a value
     * operand rather than an href.
     */
    public static StatementModel getIfThenStatementForAwayIntruderDetectionResource(final String href, final EnableStateEnum state, final String resource) {
        final LeapHrefModel lefthref = new LeapHrefModel();
        lefthref.setHref(href + ActionStatementHelper.STATUS);
        final OperandStatementModel leftOperand = new OperandStatementModel();
        leftOperand.setResourceStatement(lefthref);
        final ValueStatementModel valueStatement = new ValueStatementModel();
        valueStatement.setEnabledState(state);
        final OperandStatementModel rightOperand = new OperandStatementModel();
        rightOperand.setValueStatement(valueStatement);
        final BinaryStatementModel binaryStatement = new BinaryStatementModel();
        binaryStatement.setOperator("HasValue");
        binaryStatement.setLeftOperand(leftOperand);
        binaryStatement.setRightOperand(rightOperand);
        final IfStatementModel ifStatement = new IfStatementModel();
        ifStatement.setBinaryStatement(binaryStatement);
        final StatementModel innerStatement = new StatementModel();
        innerStatement.setDoStatement(ActionStatementHelper.getDoActionStatementForCommandOnResource(CommandTypeEnum.IntruderDetected, resource).getDoStatement());
        final List<StatementModel> statementList = new ArrayList<>();
        statementList.add(innerStatement);
        final ConditionalStatementModel conditionalStatementModel = new ConditionalStatementModel();
        conditionalStatementModel.setIfStatement(ifStatement);
        conditionalStatementModel.setThenStatement(statementList);
        final StatementModel top = new StatementModel();
        top.setConditionalStatement(conditionalStatementModel);
        return top;
    }

    /**
     * Builds an Update statement on the away resource's status. For example, ("/system/away",
     * Disabled) updates "/system/away/status" with an away status of Disabled.
     */
    public static StatementModel getSystemAwayUpdateStatement(final String awayHref, final EnableStateEnum state) {
        final AwayStatusModel awayStatus = new AwayStatusModel();
        awayStatus.setEnableState(state);
        final LeapHrefModel resourceModel = new LeapHrefModel();
        resourceModel.setHref(awayHref + ActionStatementHelper.STATUS);
        final DoStatementModel doStatementModel = new DoStatementModel();
        doStatementModel.setTypeStatement(DoTypeEnum.Update);
        doStatementModel.setResource(resourceModel);
        doStatementModel.setAwayStatus(awayStatus);
        final StatementModel top = new StatementModel();
        top.setDoStatement(doStatementModel);
        return top;
    }

    /**
     * Returns null unless some statement held an IntruderDetected command.
     */
    public String getIntruderDetectedHref() {
        return mIntruderDetectedHref;
    }

    public String getSceneHref() {
        return mSceneHref;
    }

    public String getSystemAwayHref() {
        return mSystemAwayHref;
    }

    /**
     * Returns false unless an away-status conditional was found.
     */
    public boolean isAwayOnly() {
        return mAwayOnly;
    }

    public boolean isSunsetOnly() {
        return mSunsetOnly;
    }
}
