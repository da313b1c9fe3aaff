/*
 * Builds the navigation action from the better-home fragment to the property-trait fragment and
 * packs the provider into its argument Bundle. The constructor is private, so the companion
 * factory is the only way to get this action.
 */
package com.dradalor.mmw.senseofcalm.view

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProvider

import java.io.Serializable

class BetterHomeFragmentDirections private constructor() {
    private data class ActionBetterHomeFragmentToPropertyTraitFragment(
        val useCaseViewModelProvider: IUseCaseViewModelProvider
    ) : NavDirections {
        override val actionId: Int = R.id.action_betterHomeFragment_to_propertyTraitFragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check runs on the declared interface rather than on the runtime object, so
                // the branch is the same for every call: Parcelable first, then Serializable, and
                // otherwise every read of arguments throws.
                if (Parcelable::class.java.isAssignableFrom(IUseCaseViewModelProvider::class.java)) {
                    result.putParcelable("useCaseViewModelProvider", this.useCaseViewModelProvider as
                            Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(IUseCaseViewModelProvider::class.java)) {
                    result.putSerializable("useCaseViewModelProvider", this.useCaseViewModelProvider as
                            Serializable)
                } else {
                    throw UnsupportedOperationException(IUseCaseViewModelProvider::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionBetterHomeFragmentToPropertyTraitFragment(useCaseViewModelProvider: IUseCaseViewModelProvider):
                NavDirections =
            ActionBetterHomeFragmentToPropertyTraitFragment(useCaseViewModelProvider)
    }
}
