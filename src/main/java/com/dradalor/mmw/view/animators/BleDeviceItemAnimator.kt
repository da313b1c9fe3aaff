package com.dradalor.mmw.view.animators

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract

/**
 * Item animator of a list of BLE device views. A device view records its look (colour, badge,
 * glow, alpha) as a BleViewAnimationKeyframe before and after a change, and the change plays the
 * view's own transition between the two keyframes instead of a cross-fade. Other rows animate as
 * DefaultItemAnimator does.
 */
class BleDeviceItemAnimator : DefaultItemAnimator() {

    override fun obtainHolderInfo(): RecyclerView.ItemAnimator.ItemHolderInfo = BleViewAnimationKeyframe()

    override fun recordPreLayoutInformation(
        state: RecyclerView.State,
        viewHolder: RecyclerView.ViewHolder,
        changeFlags: Int,
        payloads: MutableList<Any>
    ): RecyclerView.ItemAnimator.ItemHolderInfo =
        super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads).also { recordKeyframe(viewHolder, it) }

    override fun recordPostLayoutInformation(
        state: RecyclerView.State,
        viewHolder: RecyclerView.ViewHolder
    ): RecyclerView.ItemAnimator.ItemHolderInfo =
        super.recordPostLayoutInformation(state, viewHolder).also { recordKeyframe(viewHolder, it) }

    private fun recordKeyframe(viewHolder: RecyclerView.ViewHolder, info: RecyclerView.ItemAnimator.ItemHolderInfo) {
        val deviceView = viewHolder.itemView as? BleViewContract.View ?: return
        (info as? BleViewAnimationKeyframe)?.let { deviceView.setDeviceInfoIntoHolder(it) }
    }

    /**
     * A device view is updated in place, so its transition can run on the same holder.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean =
        viewHolder.itemView is BleViewContract.View || super.canReuseUpdatedViewHolder(viewHolder)

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preInfo: RecyclerView.ItemAnimator.ItemHolderInfo,
        postInfo: RecyclerView.ItemAnimator.ItemHolderInfo
    ): Boolean {
        val deviceView = newHolder.itemView as? BleViewContract.View
        if (oldHolder === newHolder && deviceView != null &&
            preInfo is BleViewAnimationKeyframe && postInfo is BleViewAnimationKeyframe
        ) {
            val animator = deviceView.getAnimationForInfoChange(preInfo, postInfo)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dispatchAnimationFinished(newHolder)
                }
            })
            animator.start()
            return false
        }
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
    }
}
