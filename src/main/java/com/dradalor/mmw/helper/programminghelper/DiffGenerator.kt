/*
 * Computes which items must be created and which deleted to turn an existing list into a wanted
 * list, matching items with a caller-supplied ItemEquals rather than equals. Both inputs are
 * copied into linked lists, and every matching pair is removed from them. The leftovers become
 * itemsDeleted and itemsCreated.
 */
package com.dradalor.mmw.helper.programminghelper

import androidx.compose.runtime.internal.StabilityInferred
import java.util.ArrayList
import java.util.LinkedList

@StabilityInferred(parameters = 1)
class DiffGenerator {

    interface ItemEquals<T> {
        fun equals(existingItem: T, wantedItem: T): Boolean
    }

    @StabilityInferred(parameters = 0)
    class ItemsDiff<T> (
        val itemsCreated: List<T>,
        val itemsDeleted: List<T>
    )

    fun <T> getDiff(
        existingItemList: List<T>?,
        wantedItemList: List<T>?,
        itemEquals: ItemEquals<T>
    ): ItemsDiff<T> {
        /**
         * Null inputs are treated as empty lists. Copying keeps the iterator removals below from
         * touching the callers' lists.
         */
        val existingItems = existingItemList?.let { LinkedList(it) } ?: LinkedList(emptyList())
        val wantedItems = wantedItemList?.let { LinkedList(it) } ?: LinkedList(emptyList())

        val itemsDeleted: MutableList<T> = ArrayList()
        val itemsCreated: MutableList<T> = ArrayList()

        // Remove each matching pair; what remains was deleted or created
        val existingIterator = existingItems.iterator()
        /**
         * Each existing item removes at most one wanted item, so duplicates pair one to one:
         * existing [a, a] against wanted [a] gives itemsDeleted [a] and itemsCreated []. Cost
         * grows with the product of the two sizes.
         */
        while(existingIterator.hasNext()) {
            val existingItem = existingIterator.next()
            val wantedIterator = wantedItems.iterator()

            while (wantedIterator.hasNext()) {
                val wantedItem = wantedIterator.next()
                if (itemEquals.equals(existingItem, wantedItem)) {
                    existingIterator.remove()
                    wantedIterator.remove()
                    break
                }
            }
        }

        itemsDeleted.addAll(existingItems)
        itemsCreated.addAll(wantedItems)

        return ItemsDiff(itemsCreated, itemsDeleted)
    }
}
