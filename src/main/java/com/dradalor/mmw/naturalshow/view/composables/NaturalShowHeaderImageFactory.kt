/*
 * Supplies a new ImageView showing the natural_show_graph drawable each time it is invoked with a
 * Context.
 */
package com.dradalor.mmw.naturalshow.view.composables

import android.content.Context
import android.widget.ImageView
import com.dradalor.mmw.R

internal object NaturalShowHeaderImageFactory:(Context)->ImageView {
    override fun invoke(context: Context): ImageView {
        return ImageView(context).also { it.setImageResource(R.drawable.natural_show_graph) }
    }
}
