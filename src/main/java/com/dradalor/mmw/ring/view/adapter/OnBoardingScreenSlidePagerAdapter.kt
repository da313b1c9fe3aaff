/*
 * Pages through onboarding screens, inflating one view per item from its background image and
 * three string resources and removing that view when the pager destroys the page. The adapter owns
 * its list. setOnboardingScreenData replaces the contents in place and then notifies the pager.
 */
package com.dradalor.mmw.ring.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.dradalor.mmw.R
import com.dradalor.mmw.ring.data.datamodel.OnBoardingScreenData

class OnBoardingScreenSlidePagerAdapter(private val onboardingScreenData: MutableList<OnBoardingScreenData> = mutableListOf()) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key object is the page view returned by instantiateItem, so the cast holds.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return onboardingScreenData.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // position must lie in 0 until getCount. An empty list gives a count of 0, so no page is
        // instantiated.
        val data = onboardingScreenData[position]

        // attachToRoot is false because the view is added to the container explicitly below.
        val view = LayoutInflater.from(container.context).inflate(R.layout.onboarding_step_layout, container, false)

        val imageView = view.findViewById<ImageView>(R.id.img_view_background)
        val headerTextView = view.findViewById<TextView>(R.id.tv_header)
        val subHeaderTextView = view.findViewById<TextView>(R.id.tv_sub_header)
        val descriptionTextView = view.findViewById<TextView>(R.id.tv_description)

        imageView.setImageResource(data.backgroundImage)

        headerTextView.text = container.context.getString(data.header)
        subHeaderTextView.text = container.context.getString(data.subHeader)
        descriptionTextView.text = container.context.getString(data.description)

        container.addView(view)

        return view
    }

    /**
     * Page identity is plain equality between the view and its key, which works because
     * instantiateItem returns the view itself.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    fun setOnboardingScreenData(onboardingScreenData: List<OnBoardingScreenData>) {
        // Clearing and refilling the same list keeps the adapter's backing data in one place.
        // notifyDataSetChanged must follow so the pager rereads the count.
        this.onboardingScreenData.clear()
        this.onboardingScreenData.addAll(onboardingScreenData)
        notifyDataSetChanged()
    }
}
