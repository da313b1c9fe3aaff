/*
 * Wraps another SqlDriver and hands each execute and query to the logger before delegating, with
 * bound parameter values spliced into the SQL text. Transactions and close pass straight to the
 * wrapped driver.
 */
package com.dradalor.unifiedbackend.persistence

import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement
import com.squareup.sqldelight.logs.StatementParameterInterceptor

class LoggingSqlDriver(private val driver: SqlDriver, private val logger: (String) -> Unit) : SqlDriver {
    /**
     * Runs the binders against a StatementParameterInterceptor instead of a real statement to
     * collect the bound values as strings; null binders give an empty list.
     */
    private fun getParams(binders: (SqlPreparedStatement.() -> Unit)?): List<String> = if (binders != null) {
        StatementParameterInterceptor().let {
            it.binders()
            it.getAndClearParameters().map { param -> param.toString() }
        }
    } else emptyList()

    /**
     * The result is flattened to a single line with runs of whitespace collapsed to one space, so
     * multi-line SQL logs as one entry.
     */
    private fun mergeSqlAndBinders(sql: String, binders: (SqlPreparedStatement.() -> Unit)?) = sql
        .let { preMerged ->
            var merged = preMerged
            var from = 0
            // Each value replaces the first '?' at or after the end of the previous substitution,
            // so a '?' inside a value is skipped: "a=? AND b=?" with values "x?" and "2" becomes
            // "a=x? AND b=2". Values beyond the last '?' are dropped.
            getParams(binders).forEach {
                val index = merged.indexOf('?', from)
                if (index >= 0) {
                    merged = merged.replaceRange(index, index + 1, it)
                    from = index + it.length
                }
            }
            merged
        }
        .replace("\n", " ")
        .replace("\\s+".toRegex(), " ")

    override fun close() = driver.close()

    override fun currentTransaction() = driver.currentTransaction()

    override fun execute(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?
    ) {
        logger("EXECUTE: ${mergeSqlAndBinders(sql, binders)}")
        driver.execute(identifier, sql, parameters, binders)
    }

    override fun executeQuery(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?
    ): SqlCursor {
        logger("QUERY: ${mergeSqlAndBinders(sql, binders)}")
        return driver.executeQuery(identifier, sql, parameters, binders)
    }

    override fun newTransaction() = driver.newTransaction()
}
