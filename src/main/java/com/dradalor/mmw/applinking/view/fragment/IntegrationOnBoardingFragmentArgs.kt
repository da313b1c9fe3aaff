/*
 * Carries the arguments for the integration onboarding screen and converts them to and from a
 * Bundle or a SavedStateHandle under two keys, "integrationDataModel" and "integration_view_mode".
 * The write side (toBundle, toSavedStateHandle) and the read side (fromBundle,
 * fromSavedStateHandle) must use the same key strings. If a key is renamed on one side only, reads
 * either fail as missing or fall back to a default. The model is required and non-null, while the
 * view-mode flag is optional and defaults to false.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dradalor.mmw.integrations.IntegrationDataModel
import java.io.Serializable

/**
 * Omitting integrationViewMode here or leaving its key out of a Bundle gives the same result,
 * false.
 */
@StabilityInferred(parameters = 0)
data class IntegrationOnBoardingFragmentArgs(
    val integrationDataModel: IntegrationDataModel,
    val integrationViewMode: Boolean = false,
) : NavArgs {
    /**
     * Builds a new Bundle on every call. Parcelable is tested before Serializable, so a model
     * class implementing both is stored with putParcelable.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the declared class, not the instance, so every call takes the same
        // branch. A class implementing neither interface throws before any key is written.
        if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
            result.putParcelable("integrationDataModel", this.integrationDataModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
            result.putSerializable("integrationDataModel", this.integrationDataModel as Serializable)
        } else {
            throw UnsupportedOperationException(
                IntegrationDataModel::class.java.name
                        + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // The flag is always written, even when false, so readers find the key present.
        result.putBoolean("integration_view_mode", this.integrationViewMode)
        return result
    }

    /**
     * Uses the same keys and the same Parcelable-first order as toBundle, so either form can be
     * read back by the matching from method.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
            result["integrationDataModel"] = this.integrationDataModel as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
            result["integrationDataModel"] = this.integrationDataModel as Serializable
        } else {
            throw UnsupportedOperationException(
                IntegrationDataModel::class.java.name
                        + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        result["integration_view_mode"] = this.integrationViewMode
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IntegrationOnBoardingFragmentArgs {
            // The class loader is set before any read so the Bundle can unmarshal the model with
            // this app's classes.
            bundle.classLoader = IntegrationOnBoardingFragmentArgs::class.java.classLoader
            val integrationDataModel: IntegrationDataModel
            // A missing key and a key mapped to null both throw IllegalArgumentException, with
            // different messages.
            if (!bundle.containsKey("integrationDataModel")) {
                throw IllegalArgumentException("Required argument \"integrationDataModel\" is missing and does not have an android:defaultValue")
            } else {
                // Both branches read the value the same way. The type test only decides whether to
                // throw UnsupportedOperationException first.
                if (!Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    if (!Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                        throw UnsupportedOperationException(
                            IntegrationDataModel::class.java.name
                                    + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }

                    // The nullable cast lets the elvis turn a stored null into the error below. A
                    // value of some other type still fails the cast with ClassCastException.
                    integrationDataModel = bundle.get("integrationDataModel") as IntegrationDataModel?
                        ?: throw IllegalArgumentException(
                            "Argument \"integrationDataModel\" is marked as non-null but was passed a null value."
                        )
                } else {
                    integrationDataModel = bundle.get("integrationDataModel") as IntegrationDataModel?
                        ?: throw IllegalArgumentException(
                            "Argument \"integrationDataModel\" is marked as non-null but was passed a null value."
                        )
                }

                // getBoolean returns false for a key holding null or a non-Boolean value, so such
                // a flag reads as false rather than failing.
                val integrationViewMode: Boolean = if (bundle.containsKey("integration_view_mode")) {
                    bundle.getBoolean("integration_view_mode")
                } else {
                    false
                }
                return IntegrationOnBoardingFragmentArgs(integrationDataModel, integrationViewMode)
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IntegrationOnBoardingFragmentArgs {
            val integrationDataModel: IntegrationDataModel
            if (!savedStateHandle.contains("integrationDataModel")) {
                throw IllegalArgumentException("Required argument \"integrationDataModel\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    if (!Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                        throw UnsupportedOperationException(
                            IntegrationDataModel::class.java.name
                                    + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }

                    integrationDataModel = savedStateHandle.get<IntegrationDataModel>("integrationDataModel")
                        ?: throw IllegalArgumentException(
                            "Argument \"integrationDataModel\" is marked as non-null but was passed a null value"
                        )
                } else {
                    integrationDataModel = savedStateHandle.get<IntegrationDataModel>("integrationDataModel")
                        ?: throw IllegalArgumentException(
                            "Argument \"integrationDataModel\" is marked as non-null but was passed a null value"
                        )
                }

                // Unlike fromBundle, a key that is present but holds null throws here instead of
                // reading as false.
                val integrationViewMode: Boolean = if (savedStateHandle.contains("integration_view_mode")) {
                    savedStateHandle.get<Boolean>("integration_view_mode")
                        ?: throw IllegalArgumentException(
                            "Argument \"integration_view_mode\" of type boolean does not support null values"
                        )
                } else {
                    false
                }
                return IntegrationOnBoardingFragmentArgs(integrationDataModel, integrationViewMode)
            }
        }
    }
}
