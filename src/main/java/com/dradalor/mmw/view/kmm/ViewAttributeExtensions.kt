/*
 * Shows a view only while an observed attribute's access mode includes read access, and hides it
 * with GONE otherwise.
 */
package com.dradalor.mmw.view.kmm

import android.view.View
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

fun <T, M, U : LiveAttributeData<T, M>> View.bindVisibilityTo(attribute: LiveAttribute<T, M, U>) {
    attribute.observe {
        // The visibility change is queued onto the view's UI thread with post.
        post {
            visibility = if (it.mode.contains(AccessMode.R)) View.VISIBLE else View.GONE
        }
    }
}
