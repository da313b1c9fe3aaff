/*
 * RecyclerView holder typed to a GalleryItemView, exposing it as holderView and carrying a
 * nullable gallery view model.
 */
package com.dradalor.mmw.adapter.viewHolders

import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.view.GalleryItemView

class GalleryViewHolder(view: GalleryItemView) : RecyclerView.ViewHolder(view) {

    val holderView = view

    /**
     * Stays null until some caller assigns it, so readers must handle null.
     */
    var galleryItemViewModel : GalleryItemViewModel? = null

}
