/*
 * Checks whether a statement is a conditional of the form "if <resource> = /daynightstate/night
 * then ...". It walks from the conditional through its if clause and binary comparison to both
 * operands. It returns null at the first missing or mismatched piece and true only when every
 * check passes. The result is therefore either true or null, never false, so callers test for
 * non-null rather than for false.
 */
package com.dradalor.mmw.business.request.creator.nest.helper;

import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.leapactions.BinaryStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.ConditionalStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.IfStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.OperandStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.StatementModel;
import com.dradalor.sharedutils.CommonUtils;

public class SPFindNightOnlyConditional implements StatementProcessor<Boolean> {

	@Override
	public Boolean process(StatementModel statement) {
		final ConditionalStatementModel conditionalStatement = statement.getConditionalStatement();
		if (conditionalStatement == null) {
			return null;
		}

		final IfStatementModel ifStatement = conditionalStatement.getIfStatement();
		if (ifStatement == null) {
			return null;
		}

		// A conditional with no then-statements is rejected even if its condition matches, so a
		// match always has something to run.
		if (CommonUtils.isNullOrEmpty(conditionalStatement.getThenStatement())) {
			return null;
		}

		final BinaryStatementModel binaryStatement = ifStatement.getBinaryStatement();
		if (binaryStatement == null) {
			return null;
		}

		// Only the exact operator string "=" qualifies; any other comparison makes the statement a
		// non-match.
		if (!binaryStatement.getOperator().equals("=")) {
			return null;
		}

		final OperandStatementModel leftOperand = binaryStatement.getLeftOperand();
		if (leftOperand == null) {
			return null;
		}

		final LeapHrefModel leftResource = leftOperand.getResource();
		if (leftResource == null) {
			return null;
		}

		// The left side must reference a resource with a non-empty href, but that href is not
		// compared to anything.
		if (CommonUtils.isNullOrEmpty(leftResource.getHref())) {
			return null;
		}

		final OperandStatementModel rightOperand = binaryStatement.getRightOperand();
		if (rightOperand == null) {
			return null;
		}

		final LeapHrefModel rightResource = rightOperand.getResource();
		if (rightResource == null) {
			return null;
		}

		// The constant is on the left of equals, so a null right href simply fails the match
		// instead of throwing.
		if (!"/daynightstate/night".equals(rightResource.getHref())) {
			return null;
		}

		return true;
	}

}
