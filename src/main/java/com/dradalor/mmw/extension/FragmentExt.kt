/*
 * Runs an action on the UI thread of the host BaseActivity, and does nothing when the activity is
 * absent or of another type.
 */
package com.dradalor.mmw.extension

import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.fragment.BaseFragment

/**
 * Execute action on UI thread.
 */
fun BaseFragment.runOnUiThread(action: (BaseActivity) -> Unit) {
    (activity as? BaseActivity)?.run {
        runOnUiThread {
            action(this)
        }
    }
}
