/*
 * Keeps a stack capped at maxElements: push adds at the front, and when the deque is already full
 * it first drops the element at the back, the oldest, so only the newest entries remain. peek and
 * pop read the front and return null when empty.
 */
package com.dradalor.sharedutils;

import androidx.annotation.Nullable;

import java.util.Deque;
import java.util.LinkedList;

public class WindowedStack<E>{
    private Deque<E> mDeque;
    private int mMaxElements;

    /**
     * maxElements must be at least 1: with 0, push calls removeLast on an empty deque, which
     * throws NoSuchElementException.
     */
    public WindowedStack(int maxElements) {
        mMaxElements = maxElements;
        mDeque = new LinkedList<>();
    }

    public void clear() {
        mDeque.clear();
    }

    public int getMaxElements() {
        return mMaxElements;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean isFull() {
        return mDeque.size() == mMaxElements;
    }

    @Nullable
    public E peek() {
        return mDeque.peek();
    }

    @Nullable
    public E pop() {
        return mDeque.pollFirst();
    }

    public void push(E e) {
        // Drop the oldest element once the window is full
        if (mDeque.size() == mMaxElements) {
            mDeque.removeLast();
        }
        mDeque.push(e);
    }

    public void removeAllOccurances(E e) {
        // Each remove call takes out only the first element equal to e, so the loop repeats until
        // none is left.
        while (mDeque.remove(e)) {}
    }

    public int size() {
        return mDeque.size();
    }
}
