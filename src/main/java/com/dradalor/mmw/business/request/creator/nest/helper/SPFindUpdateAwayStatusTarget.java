/*
 * Searches a statement tree for an update action that sets an away status, and returns the updated
 * resource's href with "/status" removed. A conditional's then-statements are searched depth-first
 * before the statement's own do-statement is examined. The first non-empty result wins, and null
 * means no match anywhere.
 */
package com.dradalor.mmw.business.request.creator.nest.helper;

import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.leapactions.ConditionalStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.DoStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.DoTypeEnum;
import com.dradalor.leaplib.leapmodel.leapactions.StatementModel;
import com.dradalor.sharedutils.CommonUtils;

public class SPFindUpdateAwayStatusTarget implements StatementProcessor<String> {

	@Override
	public String process(StatementModel s) {
		final ConditionalStatementModel conditionalStatement = s.getConditionalStatement();
		if (conditionalStatement != null) {
			// Recursion reuses process on each nested statement, so conditionals nested at any
			// depth are searched. getThenStatement() is iterated directly, so it must be non-null
			// whenever a conditional is present.
			for (StatementModel thenStatement : conditionalStatement.getThenStatement()) {
				final String target = process(thenStatement);
				if (!CommonUtils.isNullOrEmpty(target)) {
					return target;
				}
			}
		}

		final DoStatementModel doStatement = s.getDoStatement();
		if (doStatement == null) {
			return null;
		}

		if (doStatement.getTypeStatement() != DoTypeEnum.Update) {
			return null;
		}

		if (doStatement.getAwayStatus() == null) {
			return null;
		}

		final LeapHrefModel resource = doStatement.getResource();
		if (resource == null) {
			return null;
		}

		if (CommonUtils.isNullOrEmpty(resource.getHref())) {
			return null;
		}

		// Every occurrence of "/status" is removed, so for example "/zone/5/status" becomes
		// "/zone/5".
		return resource.getHref()
				.replace("/status", "");
	}

}
