/*
 * Fetches every curve from the "/curve" resource as a list of strings. The nested open Factory
 * builds the repo from a Context, and both classes are open, so either can be overridden.
 */
package com.dradalor.mmw.repositories

import android.content.Context
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.sharedutils.helper.Either

open class CurveRepo(private val leapResourceDataSource: LeapResourceDataSource) {
    suspend fun getAllCurves(): Either<LeapCommunicationError, List<String>> =
        leapResourceDataSource.readMultiple("/curve", String::class.java)

    open class Factory {
        open fun create(context: Context): CurveRepo = CurveRepo(LeapResourceDataSource(context))
    }
}
