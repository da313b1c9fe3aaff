/*
 * Shows favorites in a RecyclerView in one of two modes: a reorder mode where entries are dragged
 * into a new order, or a selection mode for one nested area where entries can be checked and given
 * icons. The helper that supplies the data comes from newInstance, or, if that field is null, is
 * rebuilt from the strategy stored in the arguments. The host activity is kept from onAttach to
 * onDetach and is used for the title and the adapters. Each check, icon change or saved drag order
 * updates the view models and then calls updateWidget.
 */
package com.dradalor.mmw.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activity.SelectFavoritesActivity
import com.dradalor.mmw.adapter.FavoriteIconExpandableRecyclerViewAdapter
import com.dradalor.mmw.adapter.ReorderFavoriteRecyclerAdapter
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.mmw.interfaces.OnItemIconChangeListener
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.helper.DradalorItemTouchHelperCallback
import com.dradalor.uicomponents.views.CommonViewHolder

/**
 * Needs newInstance for its helper and screen, and a SelectFavoritesActivity host; onCreateView
 * throws IllegalArgumentException if the helper or the host is missing.
 */
class FavoriteDetailsFragment : BaseFragment(), OnBackPressListener {
    private var mFavoriteHelper: BaseFavoriteHelper? = null
    /**
     * Set only by newInstance and not kept in the arguments; when it is null, neither branch in
     * onCreateView runs and an empty list is returned.
     */
    private var mFavoriteScreen: FavoriteScreen? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Stays null if the host is not a SelectFavoritesActivity, which makes onCreateView throw.
     */
    private var mCallingActivity: SelectFavoritesActivity? = null
    private var mSelectAdapter: FavoriteIconExpandableRecyclerViewAdapter? = null
    private var mReorderAdapter: ReorderFavoriteRecyclerAdapter? = null
    private var mExpandableGroupItemTouchHelper: ItemTouchHelper? = null


    /**
     * Reorder lists the helper's favorite entities; Selection carries the area whose favoritable
     * entities are loaded.
     */
    sealed class FavoriteScreen {
        class Reorder : FavoriteScreen()
        class Selection(val area: NestedAreaViewModel) : FavoriteScreen()
    }

    companion object {
        private const val STRATEGY = "strategy"

        @JvmStatic
        fun newInstance(
            args: Bundle?,
            favoriteHelper: BaseFavoriteHelper?,
            favoriteScreen: FavoriteScreen
        ): FavoriteDetailsFragment {
            val fragment = FavoriteDetailsFragment()
            // The caller's bundle is reused and gets the strategy key added; a new bundle is made
            // only when none is passed.
            var bundle = args
            if (bundle == null)
                bundle = Bundle()
            fragment.arguments = bundle
            // The helper's strategy goes in the arguments, so a fragment the system rebuilds gets a
            // new helper of the same kind. The screen is kept in a field only.
            bundle.putSerializable(STRATEGY, favoriteHelper?.lazyAreaStrategyEnum)
            fragment.mFavoriteHelper = favoriteHelper
            fragment.mFavoriteScreen = favoriteScreen
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SelectFavoritesActivity) {
            mCallingActivity = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Throws IllegalArgumentException when the view has no container, because the list is
        // built from the container's context.
        val context = requireNotNull(container?.context)
        mRecyclerView = RecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val layoutManager = LinearLayoutManager(context)
        mRecyclerView?.layoutManager = layoutManager
        CustomDividerItemDecoration(context, layoutManager.orientation).also {
            it.setFooterDividerEnabled(false)
            mRecyclerView?.addItemDecoration(it)
        }
        mRecyclerView?.isNestedScrollingEnabled = false
        // The helper passed in wins; only when it is null is one made from the stored strategy,
        // and if both are missing this throws.
        val favoriteHelper = requireNotNull(mFavoriteHelper
            ?: (arguments?.getSerializable(STRATEGY) as? LazyAreaStrategyEnum)?.let { FavoriteHelperFactory.getHelper(it) })
        val callingActivity = requireNotNull(mCallingActivity)
        val favoriteScreen = mFavoriteScreen

        if (favoriteScreen is FavoriteScreen.Reorder) {
            // disable change animations
            (mRecyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // The reorder title comes from the helper's string resource, while selection uses the
            // area's name.
            callingActivity.setActionBarTitle(callingActivity.getString(favoriteHelper.resReorderTitle))
            mReorderAdapter =
                ReorderFavoriteRecyclerAdapter(callingActivity, null).apply {
                    // The touch helper is attached before the adapter is set and filled, so
                    // dragging works from the first layout.
                    setReorderable(this)
                    mRecyclerView?.adapter = this
                    setData(favoriteHelper.getFavoriteEntityModels(context))
                }
        } else if (favoriteScreen is FavoriteScreen.Selection) {
            val area = favoriteScreen.area
            // The title is the name of the area being browsed.
            callingActivity.setActionBarTitle(area.name)
            mSelectAdapter =
                FavoriteIconExpandableRecyclerViewAdapter(
                    null,
                    getOnItemCheckedChangeListener(),
                    getOnItemIconChangeListener()
                ).apply {
                    mRecyclerView?.adapter = this
                    setData(
                        favoriteHelper.loadFavoritableEntityModels(
                            callingActivity.application, area.area
                        )
                    )
                }
        }
        return mRecyclerView
    }

    override fun onDetach() {
        super.onDetach()
        mCallingActivity = null
    }

    override fun onBackPressed(): Boolean {
        // Always reports the press as handled, even when the back stack has nothing to pop.
        activity?.supportFragmentManager?.popBackStack()
        return true
    }

    private fun getOnItemCheckedChangeListener():
            OnItemCheckedChangeListenerForList<BaseExpandableRecyclerAdapter.GroupViewModel<*>, CommonViewHolder> {
        // Checking an entry also expands it, and unchecking collapses it; the row is then rebound
        // at its current adapter position so the change shows.
        return OnItemCheckedChangeListenerForList { item, holder, isChecked ->
            (item as? FavoriteEntityViewModel)?.also {
                it.isChecked = isChecked
                it.isExpanded = isChecked
            }
            mSelectAdapter?.notifyItemChanged(holder.bindingAdapterPosition)
            updateWidget()
        }
    }

    private fun getOnItemIconChangeListener() =
        OnItemIconChangeListener<BaseExpandableRecyclerAdapter.GroupViewModel<*>> { item, position, icon ->
            (item as? FavoriteEntityViewModel)?.also {
                // Only the icon's name is stored on the view model.
                it.icon = icon.name
            }
            mSelectAdapter?.notifyItemChanged(position)
            updateWidget()
        }

    private fun setReorderable(adapter: ReorderFavoriteRecyclerAdapter) {
        val expandableGroupItemTouchHelper =
            ItemTouchHelper(object : DradalorItemTouchHelperCallback<FavoriteEntityViewModel>(
                adapter
            ) {
                override fun saveChangeAsync(
                    adapter: BaseRecyclerViewAdapter<*, FavoriteEntityViewModel>
                ) {
                    // A null list becomes an empty one, so no sort orders change but the widget is
                    // still refreshed.
                    val data = adapter.data ?: ArrayList()
                    try {
                        for (index in 0 until data.size) {
                            // The sort order is the entry's position after the drag; moving the
                            // third entry to the top gives it 0 and the old first and second
                            // entries 1 and 2.
                            data[index].setFavoriteSortOrder(index.toLong())
                        }
                        updateWidget()
                    } catch (e: IllegalStateException) {
                        LutLog.e(LOGGER_TAG, "Code to save favorites sort order failed.", e)
                    }
                }
            })
        expandableGroupItemTouchHelper.attachToRecyclerView(mRecyclerView)
        mExpandableGroupItemTouchHelper = expandableGroupItemTouchHelper
        // The adapter receives the same helper instance that is attached to the list.
        adapter.setItemTouchHelper(expandableGroupItemTouchHelper)
    }

    private fun updateWidget() {
        // Uses the application context held by BaseFragment, so the refresh does not depend on the
        // activity still being attached.
        AppNotificationManager.updateWidget(mAppContext, false)
    }
}
