package com.dradalor.unifiedbackend.persistence

import com.dradalor.unifiedbackend.utility.crashreporting.panic
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

class TransacterWrapper<T : Transacter>(
    /** Callback function (generally to be provided at the CALL site) which handles tests, initialization, and rebuilding the underlying database if necessary.
     *
     * This function will be called whenever there is an exception, to ask whether it should be refreshed, or if the error should be propagated.
     *
     * The UUID passed in is the one returned by the previous call, and is meant to be used for keeping track of which underlying sqldriver we are actually using.
     * Returning null indicates that the transacter was not refreshed, and the error is reported instead.
     *
     * WARNING: Do NOT capture a reference to the Transacter inside your callback to this class. The ITransacterWrapper will not be able to update it and
     * issue the appropriate queries, as it will just get the old transacter, rather than the new one!
     * */
    private val checkAndReinitTxr: suspend (Int?) -> Pair<T, Int>?,
) : ITransacterWrapper<T> {
    /**
     * cachedTxr and driverUUID change together, and only when the callback returns a pair.
     */
    private var cachedTxr: T? = null
    private var driverUUID: Int? = null

    // Caching the transacter allows us to abstract away querying for it.
    // The transacter is only refreshed when none is cached yet, or when a transaction throws.
    private suspend fun getTxr(): T {
        return cachedTxr ?: run {
            // cachedTxr stays null if refreshTxr() could not provide a transacter, in which case this throws.
            refreshTxr()
            cachedTxr!!
        }
    }

    private suspend fun refreshTxr(): Boolean {
        // The first call passes null, since no driver id has been recorded yet.
        val res = checkAndReinitTxr(driverUUID)
        res?.let {
            cachedTxr = it.first
            driverUUID = it.second
            return true
        }
        return false
    }

    // Runs the transaction; on failure the transacter is refreshed and the transaction retried once.
    private suspend fun <R> safeTransactionHelper(allowRecursion: Boolean = true, txn: suspend () -> R): Result<R> {
        val result = runCatching {
            txn()
        }
        // On success the callback is never consulted.
        val ex = result.exceptionOrNull() ?: return result
        if (refreshTxr()) {
            // allowRecursion is false on the retry, so a second refresh means the query is abandoned
            if (allowRecursion) return safeTransactionHelper<R>(false, txn)
            // Reached only when the retry also failed and the callback refreshed again.
            ex.panic("Somehow, we've had to refresh the Transacter multiple times on a single query. Abandoning query to avoid infinite recursion.")
            return result
        }
        // In this case, we failed to get a new transacter.
        ex.panic(
            "Somehow, a KPL Transaction on ${cachedTxr?.let { it::class.simpleName }} has failed."
        )
        // The caller gets the original failure, not a new one.
        return result
    }

    override suspend fun exec(toExec: T.() -> Unit): Throwable? {
        return safeTransactionHelper {
            // getTxr() is called inside the transaction lambda, so a retry after a refresh runs
            // against the new transacter, and toExec may run twice.
            toExec(getTxr())
        }.exceptionOrNull()
    }

    override suspend fun <R : Any> query(toQuery: T.() -> Query<R>): Result<List<R>> {
        return safeTransactionHelper {
            // executeAsList() runs inside the helper, so a failure while reading rows also
            // triggers a refresh and a retry.
            toQuery(getTxr()).executeAsList()
        }
    }
}
