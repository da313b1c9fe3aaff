/*
 * Tests whether a single statement is a conditional with a non-empty then-list whose if part is a
 * binary HasValue test. The left operand of the test must be a non-empty resource href and the
 * right operand an Enabled or Disabled value, which is the shape built by
 * getIfThenStatementForAwayIntruderDetectionResource. A match returns true, and every other case
 * returns null, never false. ActionStatementHelper's constructor uses this result to set its
 * away-only flag.
 */
package com.dradalor.mmw.business.request.creator.nest.helper;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.leapactions.BinaryStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.ConditionalStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.IfStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.OperandStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.StatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.ValueStatementModel;
import com.dradalor.sharedutils.CommonUtils;

public class SPFindAwayOnlyConditional implements com.dradalor.mmw.business.request.creator.nest.helper.StatementProcessor<Boolean> {
    @Override
    public Boolean process(final StatementModel statement) {
        final ConditionalStatementModel conditional = statement.getConditionalStatement();
        if (conditional == null) {
            return null;
        }
        final IfStatementModel ifStatement = conditional.getIfStatement();
        // An empty or missing then-list is rejected, so a condition with nothing to do does not
        // count.
        if (ifStatement == null || CommonUtils.isNullOrEmpty(conditional.getThenStatement())) {
            return null;
        }
        final BinaryStatementModel binaryStatement = ifStatement.getBinaryStatement();
        if (binaryStatement == null) {
            return null;
        }
        // The operator must be non-null, since equals is called on it directly; any operator other
        // than "HasValue" is rejected.
        if (!binaryStatement.getOperator().equals("HasValue")) {
            return null;
        }
        final OperandStatementModel leftOperand = binaryStatement.getLeftOperand();
        if (leftOperand == null) {
            return null;
        }
        final LeapHrefModel leftHrefStatement = leftOperand.getResource();
        if (leftHrefStatement == null) {
            return null;
        }
        final String leftHref = leftHrefStatement.getHref();
        // The left href only has to be non-empty; it is not compared with any particular path.
        if (CommonUtils.isNullOrEmpty(leftHref)) {
            return null;
        }
        final OperandStatementModel rightOperand = binaryStatement.getRightOperand();
        if (rightOperand == null) {
            return null;
        }
        final ValueStatementModel rightValueStatement = rightOperand.getValueStatement();
        if (rightValueStatement == null) {
            return null;
        }
        final EnableStateEnum state = rightValueStatement.getEnabledState();
        // A null state is rejected along with any state other than the two listed.
        if (state != EnableStateEnum.Enabled && state != EnableStateEnum.Disabled) {
            return null;
        }
        return true;
    }
}
