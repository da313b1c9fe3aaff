/*
 * Carries the one required argument of the instruction screen, an IntegrationDataModel, under the
 * key "integrationDataModel", to and from a Bundle or a SavedStateHandle. Both writers store the
 * model as Parcelable when its declared type implements Parcelable, otherwise as Serializable, and
 * throw UnsupportedOperationException if it is neither. The readers in the companion object throw
 * IllegalArgumentException when the key is missing or its value is null, so a built instance
 * always holds a model. As a NavArgs type, it is what navArgs in the fragment produces.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dradalor.mmw.integrations.IntegrationDataModel
import java.io.Serializable

data class IntegrationInstructionFragmentArgs(
  val integrationDataModel: IntegrationDataModel
) : NavArgs {
  /**
   * Parcelable is checked first, so a type implementing both interfaces goes through
   * putParcelable. The check looks at the declared class, not at the runtime value.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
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

  /**
   * Follows the same type order and key as toBundle, but writes into a new SavedStateHandle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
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
    fun fromBundle(bundle: Bundle): IntegrationInstructionFragmentArgs {
      // Sets the bundle's class loader so that the app's own model class can be rebuilt when the
      // value is read.
      bundle.setClassLoader(IntegrationInstructionFragmentArgs::class.java.classLoader)
      val __integrationDataModel : IntegrationDataModel?
      if (bundle.containsKey("integrationDataModel")) {
        if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java) ||
            Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
          // The cast succeeds for a null value, which the null check below then rejects.
          __integrationDataModel = bundle.get("integrationDataModel") as IntegrationDataModel?
        } else {
          throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected here, with a message separate from the
        // one for a missing key below.
        if (__integrationDataModel == null) {
          throw IllegalArgumentException("Argument \"integrationDataModel\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"integrationDataModel\" is missing and does not have an android:defaultValue")
      }
      return IntegrationInstructionFragmentArgs(__integrationDataModel)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        IntegrationInstructionFragmentArgs {
      val __integrationDataModel : IntegrationDataModel?
      if (savedStateHandle.contains("integrationDataModel")) {
        if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java) ||
            Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
          __integrationDataModel =
              savedStateHandle.get<IntegrationDataModel?>("integrationDataModel")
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
      return IntegrationInstructionFragmentArgs(__integrationDataModel)
    }
  }
}
