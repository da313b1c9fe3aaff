/*
 * Builds the navigation action from the article screen to the support details screen, with a
 * SupportCategoryViewModel under the key "supportCategory". Callers get a NavDirections from the
 * companion factory and pass it to a NavController, which reads actionId and arguments from it;
 * the private constructor leaves the factory as the only entry point.
 */
package com.dradalor.mmw.supportfile.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dradalor.mmw.R
import com.dradalor.mmw.supportfile.data.datamodel.SupportCategoryViewModel
import java.io.Serializable

class SupportFileArticleFragmentDirections private constructor() {
    /**
     * Private, so callers see only the NavDirections interface.
     */
    private data class ActionSupportFileArticleFragmentToSupportDetailsFragment(
            val supportCategory: SupportCategoryViewModel
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_supportFileArticleFragment_to_supportDetailsFragment

        /**
         * The bundle is rebuilt on every read, with Parcelable preferred over Serializable; a
         * class that implements neither throws when arguments is read, not when the action is
         * created.
         */
        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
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

    companion object {
        fun actionSupportFileArticleFragmentToSupportDetailsFragment(
            supportCategory: SupportCategoryViewModel
        ): NavDirections {
            return ActionSupportFileArticleFragmentToSupportDetailsFragment(supportCategory)
        }
    }
}
