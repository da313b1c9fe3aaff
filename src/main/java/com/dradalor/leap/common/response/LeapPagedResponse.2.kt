package com.dradalor.leap.common.response

import com.dradalor.leap.common.response.body.ResponseBody

/**
 * Navigate the entire LeapPagedResponse, retrieving all successive pages
 *
 * @return all results
 */
suspend fun <T : ResponseBody<List<Model>>, Model> Result<LeapPagedResponse<T, Model>>.flatten(): Result<List<Model>> =
    mapCatching { it.flatten().getOrThrow() }
