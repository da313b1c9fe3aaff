/*
 * Builds the navigation directions for two actions out of the support issue category screen. Each
 * companion factory wraps its one argument in a private data class and returns it as
 * NavDirections. The navigation controller then reads the fixed action id and the argument Bundle
 * from that object. The Bundle is rebuilt on every read of arguments, with the value stored under
 * a fixed key.
 */
package com.dradalor.mmw.supportfile.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dradalor.mmw.R
import com.dradalor.mmw.supportfile.data.datamodel.SupportCategoryViewModel
import com.dradalor.mmw.supportfile.usecase.router.SupportArticleRouter
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to obtain directions.
 */
class SupportIssueCategoryFragmentDirections private constructor() {
  private data class ActionSupportFileIssueCategorySelectionFragmentToSupportDetailsFragment(
    val supportCategory: SupportCategoryViewModel
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_supportFileIssueCategorySelectionFragment_to_supportDetailsFragment

    override val arguments: Bundle
      /**
       * The suppressed cast is guarded at run time by the isAssignableFrom checks below.
       */
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The checks test the declared class, not the instance, so every call takes the same
        // branch. If that class implements neither Parcelable nor Serializable, reading arguments
        // throws instead of returning a Bundle.
        if (Parcelable::class.java.isAssignableFrom(SupportCategoryViewModel::class.java)) {
          result.putParcelable("supportCategory", this.supportCategory as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SupportCategoryViewModel::class.java)) {
          result.putSerializable("supportCategory", this.supportCategory as Serializable)
        } else {
          throw UnsupportedOperationException(SupportCategoryViewModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Uses the same packing scheme as the category action, with the router stored under the key
   * "router".
   */
  private data class ActionSupportFileArticleFragment(
    val router: SupportArticleRouter
  ) : NavDirections {
    override val actionId: Int = R.id.actionSupportFileArticleFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SupportArticleRouter::class.java)) {
          result.putParcelable("router", this.router as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SupportArticleRouter::class.java)) {
          result.putSerializable("router", this.router as Serializable)
        } else {
          throw UnsupportedOperationException(SupportArticleRouter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Returns the private type as plain NavDirections, so callers cannot see or copy its fields.
     */
    fun actionSupportFileIssueCategorySelectionFragmentToSupportDetailsFragment(
        supportCategory: SupportCategoryViewModel): NavDirections =
        ActionSupportFileIssueCategorySelectionFragmentToSupportDetailsFragment(supportCategory)

    fun actionSupportFileArticleFragment(router: SupportArticleRouter): NavDirections =
        ActionSupportFileArticleFragment(router)
  }
}
