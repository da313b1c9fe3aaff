/*
 * Backs a ViewPager tour with one page per FeatureInfoViewModel. Each page's view is its own key,
 * so isViewFromObject compares by identity and destroyItem casts the key back to a View to remove
 * it. A tap on a page's link is passed on to onItemLinkClickListener with that page's position.
 */
package com.dradalor.uicomponents.adaptors

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.dradalor.uicomponents.R
import com.dradalor.uicomponents.viewmodels.FeatureInfoViewModel

class FeatureTourAdapter(private val tourDetails: List<FeatureInfoViewModel>) : PagerAdapter() {

    /**
     * Read when the link is tapped, not when the page is built, so a listener set later still
     * receives taps; while null, taps do nothing.
     */
    var onItemLinkClickListener: AdapterView.OnItemClickListener? = null

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val model: FeatureInfoViewModel = tourDetails[position]

        val layout: View = LayoutInflater.from(container.context).inflate(R.layout.item_feature_tour, container, false)

        layout.findViewById<ImageView>(R.id.iv_feature).setImageResource(model.imageResource)
        layout.findViewById<TextView>(R.id.tv_title).text = model.title
        layout.findViewById<TextView>(R.id.tv_description).text = model.detail

        layout.findViewById<TextView>(R.id.tv_link).apply {
            text = model.link.first

            setOnClickListener {
                // Only the clicked view and page position carry meaning here; the parent is null
                // and the id is 0.
                onItemLinkClickListener?.onItemClick(null, it, position, 0L)
            }
        }

        container.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return tourDetails.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
