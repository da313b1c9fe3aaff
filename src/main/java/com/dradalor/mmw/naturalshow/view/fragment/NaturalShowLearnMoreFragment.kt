/*
 * Shows learn-more content in Compose and opens web pages on request, both driven by a view model
 * shared across the natural-show navigation graph. The screen body and the action-bar title both
 * come from the content held in goToLearnMore, so they redraw whenever that LiveData emits. URLs
 * from routeToWebsite are handled through observeEvent, tied to the view lifecycle and not the
 * fragment's.
 */
package com.dradalor.mmw.naturalshow.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.navGraphViewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.naturalshow.view.NaturalShowUseCaseViewModel
import com.dradalor.mmw.naturalshow.view.composables.NaturalShowLearnMoreView
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.unifiedbackend.io.SharedIOManager

class NaturalShowLearnMoreFragment : BaseFragment() {

    /**
     * Scoped to the navigation graph, so every fragment in that graph that asks the same way gets
     * this one instance and the state already set on it.
     */
    private val naturalShowUseCaseViewModel: NaturalShowUseCaseViewModel by navGraphViewModels(
        R.id.natural_show_nav_graph
    ) {
        NaturalShowUseCaseViewModel.NaturalShowUseCaseViewModelFactory(SharedIOManager.getInstance().cachedSystem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                val goToLearnMore = naturalShowUseCaseViewModel.goToLearnMore.observeAsState()

                // Set inside the composition, so the title is set again on each recomposition, and
                // it is null until goToLearnMore has emitted.
                baseActivity.myActionBar?.title =
                    goToLearnMore.value?.peekContent()?.title?.data?.value as String?

                DradalorTheme {
                    // Nothing is drawn inside the theme until goToLearnMore holds a value.
                    goToLearnMore.value?.peekContent()?.let {
                        NaturalShowLearnMoreView(it)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        naturalShowUseCaseViewModel.routeToWebsite.observeEvent(viewLifecycleOwner) {
            // Each URL string is parsed and handed to whichever app handles ACTION_VIEW for it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }
}
