/*
 * Picks the next support screen after a category is chosen: categories with an article resource
 * open the article screen, and the rest go straight to the details form.
 */
package com.dradalor.mmw.supportfile.usecase.router

import androidx.navigation.NavController
import com.dradalor.mmw.extension.safeNavigate
import com.dradalor.mmw.supportfile.data.datamodel.SupportCategoryViewModel
import com.dradalor.mmw.supportfile.view.fragment.SupportIssueCategoryFragmentDirections

class SupportCategoryRouter() {

    fun goToNextScreenOnCategorySelection(navController: NavController, category: SupportCategoryViewModel) {
        if (category.supportUrlResource != null) {
            // The category is wrapped in a SupportArticleRouter, which the article screen later
            // uses to continue on to details.
            navController.safeNavigate( SupportIssueCategoryFragmentDirections.actionSupportFileArticleFragment(SupportArticleRouter(category)))
        } else {
            navController.safeNavigate(SupportIssueCategoryFragmentDirections.actionSupportFileIssueCategorySelectionFragmentToSupportDetailsFragment(category))
        }
    }
}
