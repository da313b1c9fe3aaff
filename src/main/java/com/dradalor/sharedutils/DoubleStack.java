package com.dradalor.sharedutils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This class is kind of like a {@link java.util.Stack} however
 * this is more suited for keeping track of events one can transverse
 * forwards or backwards through similar to browser history.
 *
 * {@code next()} moves forward if {@code hasNext()} and
 * {@code previous()} moves back if {@code hasPrevious()}
 *
 * @param <E> type of the events
 */
public class DoubleStack<E> {
    private WindowedStack<E> mForwardStack;
    private WindowedStack<E> mBackStack;
    private E mCurrent;

    public DoubleStack() {
        this(Integer.MAX_VALUE);
    }

    /**
     * Each direction keeps its own limit of maxHistory events.
     */
    public DoubleStack(int maxHistory) {
        mForwardStack = new WindowedStack<>(maxHistory);
        mBackStack = new WindowedStack<>(maxHistory);
    }

    /**
     * clear out all the forward and backward events.
     */
    public void clear() {
        mBackStack.clear();
        mForwardStack.clear();
        mCurrent = null;
    }

    @Nullable
    public E getCurrent() {
        return mCurrent;
    }

    /**
     * @return true if next event can be executed. "next" is forward.
     */
    public boolean hasNext() {
        return !mForwardStack.isEmpty();
    }

    /**
     * @return true if previous event can be executed. "previous" is back.
     */
    public boolean hasPrevious() {
        return !mBackStack.isEmpty();
    }

    public boolean isEmpty() {
        return mBackStack.isEmpty() && mForwardStack.isEmpty() && mCurrent == null;
    }

    /**
     * Without discard, the current event moves to the back stack. With discard, every copy of it
     * is removed from both stacks. When the forward stack yields null, the back stack is popped
     * instead, so next() can step backwards.
     */
    public void next(boolean discard) {
        if (mCurrent != null && !discard) {
            mBackStack.push(mCurrent);
        } else if (discard) {
            mForwardStack.removeAllOccurances(mCurrent);
            mBackStack.removeAllOccurances(mCurrent);
        }
        mCurrent = mForwardStack.pop();
        if (mCurrent == null) {
            mCurrent = mBackStack.pop();
        }
    }

    @Nullable
    public E peekNext() {
        return mForwardStack.peek();
    }

    @Nullable
    public E peekPrevious() {
        return mBackStack.peek();
    }

    /**
     * Mirrors next(), but nothing happens to a null current. When the back stack yields null, the
     * forward stack is popped instead.
     */
    public void previous(boolean discard) {
        if (mCurrent != null) {
            if (discard) {
                mForwardStack.removeAllOccurances(mCurrent);
                mBackStack.removeAllOccurances(mCurrent);
            } else {
                mForwardStack.push(mCurrent);
            }
        }

        mCurrent = mBackStack.pop();
        if (mCurrent == null) {
            mCurrent = mForwardStack.pop();
        }
    }

    /**
     * Adds an event onto the forward stack.
     *
     * @param current event to add
     */
    public void push(@NonNull E current) {
        // The current event is unchanged and becomes the pushed one only on the next call to
        // next().
        mForwardStack.push(current);
    }
}
