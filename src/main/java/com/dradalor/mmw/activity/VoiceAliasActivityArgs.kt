/*
 * Carries one required IntegrationDataModel and moves it into and out of a Bundle or
 * SavedStateHandle under the key "integrationDataModel", the same key VoiceAliasActivity reads
 * from its extras. Writing prefers Parcelable, falls back to Serializable and otherwise throws
 * UnsupportedOperationException. Reading throws IllegalArgumentException when the key is absent or
 * holds null, so every instance built here holds a non-null model.
 */
package com.dradalor.mmw.activity

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dradalor.mmw.integrations.IntegrationDataModel
import java.io.Serializable

data class VoiceAliasActivityArgs(
    val integrationDataModel: IntegrationDataModel
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not the runtime object, so every call takes the same
        // branch; if the class is both Parcelable and Serializable, Parcelable wins.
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
            // Uses the same key and the same Parcelable-first choice as toBundle, so
            // fromSavedStateHandle can read it back.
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
        fun fromBundle(bundle: Bundle): VoiceAliasActivityArgs {
            // The Bundle needs this class loader to unmarshal app classes such as
            // IntegrationDataModel when it was parcelled.
            bundle.classLoader = VoiceAliasActivityArgs::class.java.classLoader
            val __integrationDataModel : IntegrationDataModel?
            if (bundle.containsKey("integrationDataModel")) {
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    // bundle.get returns the stored object whichever way it was written, and the
                    // nullable cast lets a null value reach the check below.
                    __integrationDataModel = bundle.get("integrationDataModel") as IntegrationDataModel?
                } else {
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but null is rejected, as the field is non-null.
                if (__integrationDataModel == null) {
                    throw IllegalArgumentException("Argument \"integrationDataModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value, so a missing key always fails.
                throw IllegalArgumentException("Required argument \"integrationDataModel\" is missing and does not have an android:defaultValue")
            }
            return VoiceAliasActivityArgs(__integrationDataModel)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VoiceAliasActivityArgs {
            val __integrationDataModel : IntegrationDataModel?
            if (savedStateHandle.contains("integrationDataModel")) {
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    // Reads the value without a class loader step, since the handle holds the
                    // object in its map.
                    __integrationDataModel = savedStateHandle.get<IntegrationDataModel?>("integrationDataModel")
                } else {
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__integrationDataModel == null) {
                    throw IllegalArgumentException("Argument \"integrationDataModel\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"integrationDataModel\" is missing and does not have an android:defaultValue")
            }
            // Same validation as fromBundle, so both sources fail the same way on missing or null
            // input.
            return VoiceAliasActivityArgs(__integrationDataModel)
        }
    }
}
