/*
 * Wraps an ArrayList as a MutableList that is also a java.util.Observable, so each mutation made
 * through the list, its iterators or a sub-list view is followed by setChanged and notifyObservers
 * on this object. Reads are forwarded unchanged. The notification argument follows one scheme:
 * null after additions, replacements and retainAll, and a list of elements after removals and
 * clear. Observers run synchronously on the calling thread before the mutating call returns.
 */
package com.dradalor.sharedutils

import java.util.Observable

class ObservableMutableList<T> : Observable(), MutableList<T> {
    /**
     * Backing storage for every read and write; iterators and sub-lists handed out are views over
     * it.
     */
    private val arrayList: MutableList<T> = ArrayList()

    override fun add(element: T): Boolean {
        val returnSuper = arrayList.add(element)
        // setChanged must come first, because Observable.notifyObservers does nothing unless the
        // changed flag is set, and it clears the flag again.
        setChanged()
        notifyObservers()
        return returnSuper
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        val returnSuper = arrayList.addAll(index, elements)
        setChanged()
        notifyObservers()
        return returnSuper
    }

    override fun listIterator(): MutableListIterator<T> {
        return observed(arrayList.listIterator())
    }

    override fun listIterator(index: Int): MutableListIterator<T> {
        return observed(arrayList.listIterator(index))
    }

    /**
     * Observers get a one-element list holding the argument and are notified whether or not the
     * element was present, which only the returned Boolean tells apart.
     */
    override fun remove(element: T): Boolean {
        val returnSuper = arrayList.remove(element)
        setChanged()
        notifyObservers(listOf(element))
        return returnSuper
    }

    override fun add(index: Int, element: T) {
        arrayList.add(index, element)
        Unit
        setChanged()
        notifyObservers()
    }

    override fun addAll(elements: Collection<T>): Boolean {
        val returnSuper = arrayList.addAll(elements)
        setChanged()
        notifyObservers()
        return returnSuper
    }

    override fun clear() {
        // Copies the contents before clearing so observers receive what was removed: [a, b] yields
        // a notification with [a, b].
        val tempArrayList = ArrayList<T>()
        tempArrayList.addAll(arrayList)
        arrayList.clear()
        setChanged()
        notifyObservers(tempArrayList)
    }

    override fun contains(element: T): Boolean {
        return arrayList.contains(element)
    }

    override fun containsAll(elements: Collection<T>): Boolean {
        return arrayList.containsAll(elements)
    }

    override fun get(index: Int): T {
        return arrayList.get(index)
    }

    override val size: Int
        get() = arrayList.size

    override fun indexOf(element: T): Int {
        return arrayList.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return arrayList.isEmpty()
    }

    override fun iterator(): MutableIterator<T> {
        return observed(arrayList.listIterator())
    }

    override fun lastIndexOf(element: T): Int {
        return arrayList.lastIndexOf(element)
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        val returnSubper = arrayList.removeAll(elements)
        setChanged()
        // Observers receive the argument collection itself, not the elements actually removed: on
        // [a], removeAll([a, z]) notifies with [a, z].
        notifyObservers(elements)
        return returnSubper
    }

    override fun removeAt(index: Int): T {
        val returnObject = arrayList.removeAt(index)
        setChanged()
        notifyObservers(listOf(returnObject))
        return returnObject
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        // Dropped elements are not reported; the notification argument is null.
        val returnSuper = arrayList.retainAll(elements)
        setChanged()
        notifyObservers()
        return returnSuper
    }

    override fun set(index: Int, element: T): T {
        // Returns the replaced element, while observers get null rather than the old value.
        val returnObject = arrayList.set(index, element)
        setChanged()
        notifyObservers()
        return returnObject
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> {
        // Writes through the returned list reach this list and notify its observers; structurally
        // changing this list directly invalidates the ArrayList sub-list view.
        val view = arrayList.subList(fromIndex, toIndex)
        return object : AbstractMutableList<T>() {
            override val size: Int
                get() = view.size

            override fun get(index: Int): T = view[index]

            override fun add(index: Int, element: T) {
                view.add(index, element)
                setChanged()
                notifyObservers()
            }

            override fun removeAt(index: Int): T {
                val returnObject = view.removeAt(index)
                setChanged()
                notifyObservers(listOf(returnObject))
                return returnObject
            }

            override fun set(index: Int, element: T): T {
                val returnObject = view.set(index, element)
                setChanged()
                notifyObservers()
                return returnObject
            }
        }
    }

    /**
     * Wraps a list iterator so its mutating calls notify this list's observers, while hasNext,
     * nextIndex and similar calls are delegated unchanged. last holds the element most recently
     * returned by next or previous, which is the one remove deletes, so remove can report it.
     */
    private fun observed(iterator: MutableListIterator<T>): MutableListIterator<T> {
        return object : MutableListIterator<T> by iterator {
            private var last: T? = null

            override fun next(): T = iterator.next().also { last = it }

            override fun previous(): T = iterator.previous().also { last = it }

            @Suppress("UNCHECKED_CAST")
            override fun remove() {
                iterator.remove()
                setChanged()
                notifyObservers(listOf(last as T))
            }

            override fun set(element: T) {
                iterator.set(element)
                setChanged()
                notifyObservers()
            }

            override fun add(element: T) {
                iterator.add(element)
                setChanged()
                notifyObservers()
            }
        }
    }
}
