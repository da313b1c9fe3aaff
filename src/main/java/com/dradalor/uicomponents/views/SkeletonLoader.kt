/*
 * Runs a looping animator on this view as a loading placeholder. The listener restarts the
 * animator each time it ends, unless a cancel caused the end. Detaching or changing visibility
 * cancels it. Becoming visible restarts it.
 */
package com.dradalor.uicomponents.views

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dradalor.uicomponents.R

class SkeletonLoader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Created in the property initializer, which runs before init, so init can use it.
     */
    private val mLoadAnimator: AnimatorSet = AnimatorInflater.loadAnimator(getContext(), R.animator.loading_animator) as AnimatorSet

    init {
        initView(context)
        mLoadAnimator.addListener(object : AnimatorListenerAdapter() {
            // Cancelling also calls onAnimationEnd, so this flag stops the restart after a cancel.
            private var mCanceled = false

            override fun onAnimationStart(animation: Animator) {
                mCanceled = false
            }

            override fun onAnimationCancel(animation: Animator) {
                mCanceled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!mCanceled) {
                    animation.start()
                }
            }
        })
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.skeleton_loader, null)

        mLoadAnimator.setTarget(this)
        mLoadAnimator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips the start if the animator is already running or the view is hidden.
        if (visibility == VISIBLE && !mLoadAnimator.isStarted) {
            mLoadAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        mLoadAnimator.cancel()
        super.onDetachedFromWindow()
    }

    override fun setVisibility(visibility: Int) {
        mLoadAnimator.cancel()
        if (visibility == VISIBLE) {
            // The play time is the wall clock modulo 1500 ms; for example, a clock of 10,000,700
            // gives 700.
            mLoadAnimator.setCurrentPlayTime(System.currentTimeMillis() % 1500)
            mLoadAnimator.start()
        }
        super.setVisibility(visibility)
    }
}
