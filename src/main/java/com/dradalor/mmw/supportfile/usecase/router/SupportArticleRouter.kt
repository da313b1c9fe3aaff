/*
 * Routes from the support article screen to the support details screen when the article did not
 * resolve the issue, passing the selected category view model along.
 */
package com.dradalor.mmw.supportfile.usecase.router

import androidx.navigation.NavController
import com.dradalor.mmw.supportfile.data.datamodel.SupportCategoryViewModel
import com.dradalor.mmw.supportfile.view.fragment.SupportFileArticleFragmentDirections
import java.io.Serializable

class SupportArticleRouter(val viewModel: SupportCategoryViewModel) : Serializable {

    fun gotToNextScreenOnIssueNotResolved(navController: NavController) {
        val directions = SupportFileArticleFragmentDirections.actionSupportFileArticleFragmentToSupportDetailsFragment(viewModel)
        navController.navigate(directions)
    }
}
