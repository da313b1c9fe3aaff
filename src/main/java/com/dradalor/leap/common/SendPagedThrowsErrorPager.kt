/*
 * Builds an already failed paged result carrying the given unrecoverable error, typed for the
 * caller's response and item types.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.response.body.ResponseBody

import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError

internal suspend inline fun <O : ResponseBody<List<M>>, M> sendPagedThrowsErrorPager(error: LeapUnrecoverableError) =
  Result.failure<LeapPagedResponse<O, M>>(error)
