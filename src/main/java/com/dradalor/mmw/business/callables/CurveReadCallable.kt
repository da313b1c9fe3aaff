/*
 * Fetches all curves from CurveRepo as a list of strings, using getBlocking to turn the repository
 * call into a synchronous result for call.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.mmw.common.utils.getBlocking
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.repositories.CurveRepo
import com.dradalor.taskframework.interfaces.TimedCallable

import java.util.concurrent.TimeoutException

/**
 * Reads all curves from the [CurveRepo].
 */
class CurveReadCallable(private val curveRepo: CurveRepo) :
    TimedCallable<List<String>> {
    /**
     * setParams ignores its input; the repository comes only from the constructor.
     */
    override fun setParams(params: MutableList<Any?>?) {}

    override fun getTimeout(): Int = 10000

    @Throws(LeapExceptionModel::class, TimeoutException::class)
    override fun call(): List<String> {
        return getBlocking { curveRepo.getAllCurves() }
    }
}
