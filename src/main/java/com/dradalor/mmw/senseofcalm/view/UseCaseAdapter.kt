/*
 * Feeds a ViewPager with one fragment per use-case provider and gives the matching TabLayout tabs
 * Compose icons. updateUseCaseViewModelProviders swaps the provider list, and getCount, getItem
 * and getItemTabType all read that list by position. getItem builds each page through
 * UseCaseFragmentVisitor. setItemTags tags each tab with a BetterHomeTabType and then calls
 * setUpIconView, which draws the icon from that tag, so tags must be set before any icon is drawn.
 */
package com.dradalor.mmw.senseofcalm.view

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.tabs.TabLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.usecase.IUseCase
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.usecase.NavControlProgrammingUseCase
import com.dradalor.mmw.senseofcalm.usecase.SchedulesUseCase
import com.dradalor.mmw.senseofcalm.usecase.SettingUseCase
import com.dradalor.mmw.senseofcalm.view.composables.IconView

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, and the other created
 * pages stop at STARTED.
 */
class UseCaseAdapter(
    fragmentManager: FragmentManager,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val context: Context
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The list starts empty, so the pager shows no pages until the first update.
     */
    private var useCaseViewModelProviders = emptyList<IUseCaseViewModelProvider>()

    override fun getCount() = useCaseViewModelProviders.size

    /**
     * A new visitor is made for each call. FragmentPagerAdapter calls this only for positions that
     * have no fragment yet, and it keys fragments by position.
     */
    override fun getItem(position: Int): Fragment {
        val visitor = UseCaseFragmentVisitor()
        useCaseViewModelProviders[position].accept(visitor)
        return visitor.fragment
    }

    internal fun getItemTabType(position: Int): BetterHomeTabType {
        val useCase =
            useCaseViewModelProviders[position].get(viewModelStoreOwner).useCase
        return when (useCase) {
            is NavControlProgrammingUseCase -> BetterHomeTabType.AREAS
            is SchedulesUseCase -> BetterHomeTabType.SCHEDULES
            is SettingUseCase -> BetterHomeTabType.SETTINGS
        }
    }

    internal fun getTabIconFromTabType(tabTag: BetterHomeTabType, isSelected: Boolean): Int {
        return when (tabTag) {
            BetterHomeTabType.AREAS ->
                if (isSelected)
                    R.drawable.soc_better_home_tabs_areas_selected
                else
                    R.drawable.soc_better_home_tabs_areas_unselected_icon
            BetterHomeTabType.SCHEDULES -> {
                if (isSelected)
                    R.drawable.soc_better_home_tabs_schedules_selected_icon
                else
                    R.drawable.soc_better_home_tabs_schedules_unselected_icon
            }
            BetterHomeTabType.SETTINGS -> {
                if (isSelected)
                    R.drawable.soc_better_home_tabs_settings_selected_icon
                else
                    R.drawable.soc_better_home_tabs_settings_unselected_icon
            }
        }
    }

    internal fun setItemTags(tabLayout: TabLayout) {
        val itemsCount = count
        for (i in 0 until itemsCount) {
            // The !! throws if the TabLayout has fewer tabs than count, so it must already hold
            // one tab per page.
            val tab: TabLayout.Tab = tabLayout.getTabAt(i)!!
            val tabTag = getItemTabType(i)
            tab.tag = tabTag

            setUpIconView(tab)
        }
    }

    /**
     * tab.isSelected is read only once, so call this again after the selection changes to switch
     * between the selected and unselected icon. The cast fails on a tab that setItemTags has not
     * tagged.
     */
    internal fun setUpIconView(tab: TabLayout.Tab) {
        tab.customView = null
        val tabTag = tab.tag as BetterHomeTabType
        val tabIcon = getTabIconFromTabType(tabTag,tab.isSelected)
        val composeView =  ComposeView(context)
        composeView.setContent {
            IconView(iconID = tabIcon, isSelected = tab.isSelected)
        }
        tab.customView = composeView
    }

    fun updateUseCaseViewModelProviders(providers: List<IUseCaseViewModelProvider>) {
        useCaseViewModelProviders = providers

        notifyDataSetChanged()
    }
}
