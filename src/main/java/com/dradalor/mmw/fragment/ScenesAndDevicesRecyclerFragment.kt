/*
 * Shows the favorites list and lets the user drag items into a new order. onCreateView sets up the
 * recycler view, creates ReorderFavoriteRecyclerAdapter and calls setReorderable to attach an
 * ItemTouchHelper. It then loads the list from FavoriteWidgetRepo. When a move is saved, each
 * item's position becomes its sort order and the widget is refreshed. recyclerView must be
 * assigned before setReorderable runs, because the helper attaches to it.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.ReorderFavoriteRecyclerAdapter
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.repositories.FavoriteWidgetRepo
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.helper.DradalorItemTouchHelperCallback

class ScenesAndDevicesRecyclerFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private var mReorderAdapter: ReorderFavoriteRecyclerAdapter? = null
    private var mExpandableGroupItemTouchHelper: ItemTouchHelper? = null

    /**
     * Requires the lateinit recyclerView to be assigned already; calling this earlier throws.
     */
    private fun setReorderable(reorderFavoriteAdapter: ReorderFavoriteRecyclerAdapter) {
        val mExpandableGroupItemTouchHelperCallback =
            object : DradalorItemTouchHelperCallback<FavoriteEntityViewModel>(reorderFavoriteAdapter) {
                override fun saveChangeAsync(adapter: BaseRecyclerViewAdapter<*, FavoriteEntityViewModel>) {
                    // A null adapter list becomes an empty one, so nothing is reordered but the
                    // widget update still runs.
                    val dataArr: List<FavoriteEntityViewModel> =
                        adapter.data ?: mutableListOf()
                    try {
                        // The sort order is the new list index. For example, after dragging the
                        // third of three items to the top, the items get orders 0, 1 and 2 in
                        // their new order.
                        for ((i, dataInfo) in dataArr.withIndex()) {
                            dataInfo.setFavoriteSortOrder(i.toLong())
                        }
                        //Update widget whenever favourite are re-arranged.
                        AppNotificationManager.updateWidget(context, false)
                    } catch (e: java.lang.IllegalStateException) {
                        // Only IllegalStateException is caught. Items updated before the failure
                        // keep their new order, and later ones keep their old order.
                        LutLog.e(LOGGER_TAG, "Code to save favorites sort order failed.", e)
                    }
                }
            }
        mExpandableGroupItemTouchHelper =
            ItemTouchHelper(mExpandableGroupItemTouchHelperCallback)
        mExpandableGroupItemTouchHelper?.attachToRecyclerView(recyclerView)
        // The adapter gets the same helper that is attached to the recycler view.
        reorderFavoriteAdapter.setItemTouchHelper(mExpandableGroupItemTouchHelper)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.common_recycler_layout, container, false)

        val viewManager = LinearLayoutManager(context)
        val dividerItemDecoration =
            CustomDividerItemDecoration(context, viewManager.orientation)

        // No divider is drawn after the last row.
        dividerItemDecoration.setFooterDividerEnabled(false)

        val commonRecyclerView: RecyclerView = view.findViewById(R.id.common_recycler_view)
        commonRecyclerView.layoutManager = viewManager
        // Nested scrolling is turned off so an enclosing scroll view handles the scrolling.
        commonRecyclerView.isNestedScrollingEnabled = false
        commonRecyclerView.addItemDecoration(dividerItemDecoration)

        (commonRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // Stored in the field here so that setReorderable can attach the touch helper to it.
        recyclerView = commonRecyclerView

        mReorderAdapter = ReorderFavoriteRecyclerAdapter(requireContext(), null)
        setReorderable(mReorderAdapter!!)
        // The data is assigned after the touch helper is attached and before the adapter is set on
        // the recycler view.
        mReorderAdapter!!.data = FavoriteWidgetRepo(requireContext())
            .getFavoriteEntityViewModelList()
        recyclerView.adapter = mReorderAdapter
        return view
    }
}
