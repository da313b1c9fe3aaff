package com.dradalor.unifiedbackend.persistence

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Implementations wrap one Transacter type T. exec reports failure by returning a Throwable
 * instead of throwing, and query reports failure through the returned Result.
 */
interface ITransacterWrapper<T: Transacter> {
    /**
     * A wrapper around calls to the transaction database call, that sanitizes and keeps the persistence
     * layer and the rest of ubk separate.
     *
     * returns null if the action was successful, and an error if it was not. Our code should shutdown the connection
     * and not retry if this occurs.
     *
     * T: the Transacter type to wrap
     */
    suspend fun exec(toExec: (T.() -> Unit)): Throwable?

    /**
     * A wrapper around calls to the query database call, that sanitizes and keeps the persistence layer and the
     * rest of ubk separate.
     *
     * returns the Result from attempting to run toQuery
     *
     * T: the Transacter type to wrap
     * R: the final return type of toQuery
     */
    suspend fun <R : Any> query(toQuery: (T.() -> Query<R>)): Result<List<R>>
}
