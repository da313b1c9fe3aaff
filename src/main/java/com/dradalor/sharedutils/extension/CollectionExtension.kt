/*
 * Collection helpers: concurrent mapping inside a coroutine scope, a checked cast of element type,
 * a diff of two collections matched by hash code, and a breadth-first filter over nested items
 * reached through accessor lambdas. None of them shares state.
 */
package com.dradalor.sharedutils.extension

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Each item runs in its own async child, so results keep input order, and the first failure
 * cancels the others and is rethrown.
 */
suspend fun <A, B>Iterable<A>.mapAsync(func: suspend (A) -> B): List<B> = coroutineScope {
    this@mapAsync
        .map { item ->
            async { func(item) } }
        .awaitAll() }

suspend fun <K, V, R> Map<out K, V>.mapAsync(transform: suspend (Map.Entry<K, V>) -> R): List<R> = coroutineScope {
    this@mapAsync
        .map { item ->
            async { transform(item) } }
        .awaitAll() }

inline fun <reified T> Collection<*>.coerceToType(): List<T> {
    // Fails with IllegalArgumentException if any element is not T, so the filter that follows
    // keeps every element.
    require(all { it is T })
    return filterIsInstance<T>()
}

inline fun  <K> Collection<K>.findDiff(newCollection: Collection<K>): Triple<List<K>, List<K>, List<K>> {
    val added = mutableListOf<K>()
    val modified = mutableListOf<K>()
    // Items are matched by hash code, so old items with equal hashes collide and only the last is
    // kept. Example: old [a, b], new [b2, c], where b2 has b's hash but is not equal to b, gives
    // added [c], modified [b2], removed [a].
    val existing = this.associateBy { it?.hashCode() }.toMutableMap()
    for (model in newCollection)
        when (val existingData = existing.remove(model?.hashCode())) {
            null -> added.add(model)
            else -> if (existingData != model) modified.add(model)
        }
    return Triple(added, modified, existing.values.toList())
}

inline fun <reified T> Collection<T>.nestedFilter(
    predicate: (model: T) -> Boolean,
    getAdjacentTs: (model: T) -> List<T>,
    setAdjacentTs: (model: T, filteredAdjacents: List<T>) -> Unit
): List<T>{
    val result = this.filter(predicate).toMutableList()
    val deque = result.toMutableList()
    while (deque.isNotEmpty()) {
        // Taking from the front gives breadth-first order. Each node's adjacents are replaced by
        // the filtered list and then visited in turn.
        val model = deque.removeAt(0)
            ?: continue
        val adjacentModels = getAdjacentTs(model).filter(predicate)
        setAdjacentTs(model, adjacentModels)
        deque.addAll(adjacentModels)
    }
    return result
}
