/*
 * Mirrors an observed attribute onto an activity's progress dialog: bindTo routes each update to
 * configureWith, which shows the dialog with the concept's localized text while the mode includes
 * R, and hides it otherwise.
 */
package com.dradalor.mmw.view.kmm

import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import java.lang.ref.WeakReference

class LoadingDialogView(private val activity: WeakReference<BaseActivity>) {
    private fun configureWith(inputBlockingAttributeData: BasicData<Unit, *>) {
        // The activity is held weakly, so once it has been collected, updates are dropped
        // silently.
        activity.get()?.run {
            // Dialog calls are posted to the UI thread, whatever thread delivered the update.
            runOnUiThread {
                if (inputBlockingAttributeData.mode.contains(AccessMode.R)) {
                    showProgressDialog(inputBlockingAttributeData.concept.getLocalizedString())
                } else {
                    hideProgressDialog()
                }
            }
        }
    }

    fun bindTo(basicAttribute: BasicAttribute<Unit, *>) {
        basicAttribute.observe(this::configureWith)
    }
}
