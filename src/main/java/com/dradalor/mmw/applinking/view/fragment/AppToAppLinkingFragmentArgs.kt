/*
 * Holds the single required navigation argument of the linking fragment and converts it to and
 * from a Bundle or a SavedStateHandle under the key integrationDataModel. Each direction checks at
 * runtime whether IntegrationDataModel is Parcelable or Serializable, and throws
 * UnsupportedOperationException if it is neither. Reading also throws IllegalArgumentException
 * when the key is absent or holds null. The fragment obtains its instance through navArgs(), which
 * builds it from the fragment's arguments bundle.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.dradalor.mmw.integrations.IntegrationDataModel

import java.io.Serializable

data class AppToAppLinkingFragmentArgs(
    val integrationDataModel: IntegrationDataModel
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
            result.putParcelable("integrationDataModel", this.integrationDataModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
            result.putSerializable("integrationDataModel", this.integrationDataModel as Serializable)
        } else {
            throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
            // Follows the same preference order as toBundle, and the handle stores whichever form
            // is chosen under the same key.
            result.set("integrationDataModel", this.integrationDataModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
            result.set("integrationDataModel", this.integrationDataModel as Serializable)
        } else {
            throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppToAppLinkingFragmentArgs {
            // Setting the class loader to this class's loader lets the Bundle unparcel the app's
            // own model class.
            bundle.classLoader = AppToAppLinkingFragmentArgs::class.java.classLoader
            val __integrationDataModel : IntegrationDataModel?
            if (bundle.containsKey("integrationDataModel")) {
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    // get returns whichever form was stored, so the cast back needs no branch on
                    // Parcelable versus Serializable.
                    __integrationDataModel = bundle.get("integrationDataModel") as IntegrationDataModel?
                    if (__integrationDataModel == null) {
                        // A key that is present with a null value is rejected like a missing one,
                        // because the property is non-null.
                        throw IllegalArgumentException("Argument \"integrationDataModel\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // There is no default value, so every navigation to this fragment must pass the
                // argument.
                throw IllegalArgumentException("Required argument \"integrationDataModel\" is missing and does not have an android:defaultValue")
            }
            return AppToAppLinkingFragmentArgs(__integrationDataModel)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AppToAppLinkingFragmentArgs {
            val __integrationDataModel : IntegrationDataModel?
            if (savedStateHandle.contains("integrationDataModel")) {
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    __integrationDataModel =
                            savedStateHandle.get<IntegrationDataModel?>("integrationDataModel")
                    // Applies the same non-null rule as fromBundle, with only the message
                    // punctuation differing.
                    if (__integrationDataModel == null) {
                        throw IllegalArgumentException("Argument \"integrationDataModel\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"integrationDataModel\" is missing and does not have an android:defaultValue")
            }
            return AppToAppLinkingFragmentArgs(__integrationDataModel)
        }
    }
}
