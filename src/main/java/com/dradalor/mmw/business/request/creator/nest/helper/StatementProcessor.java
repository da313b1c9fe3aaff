/*
 * Common contract for processors that inspect one statement and produce a typed result; the
 * implementations here use null to mean no match.
 */
package com.dradalor.mmw.business.request.creator.nest.helper;

import com.dradalor.leaplib.leapmodel.leapactions.StatementModel;

public interface StatementProcessor<Result> {
	Result process(StatementModel statement);
}
