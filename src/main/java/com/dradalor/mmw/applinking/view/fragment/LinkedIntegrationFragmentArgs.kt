/*
 * Holds the single required navigation argument, an IntegrationDataModel, and converts it to and
 * from a Bundle or a SavedStateHandle under the key "integrationDataModel". In each direction it
 * checks at run time whether the model class is Parcelable or Serializable and throws
 * UnsupportedOperationException if it is neither. Reading throws IllegalArgumentException when the
 * key is missing or holds null, so every instance built from a bundle or handle has a non-null
 * model. fromBundle is the reader that navArgs uses for fragment arguments; the SavedStateHandle
 * pair mirrors the Bundle pair.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.dradalor.mmw.integrations.IntegrationDataModel

import java.io.Serializable

data class LinkedIntegrationFragmentArgs(
  val integrationDataModel: IntegrationDataModel
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a model class implementing both interfaces is stored with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
      result.putParcelable("integrationDataModel", this.integrationDataModel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
      result.putSerializable("integrationDataModel", this.integrationDataModel as Serializable)
    } else {
      // The check is on the class, not on the instance, so either every call reaches this throw or
      // none does.
      throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
      // Same precedence as toBundle: a Parcelable model is stored as Parcelable even if it is also
      // Serializable.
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
    fun fromBundle(bundle: Bundle): LinkedIntegrationFragmentArgs {
      // Sets the app's class loader on the bundle so the model class can be found when its stored
      // value is read back.
      bundle.setClassLoader(LinkedIntegrationFragmentArgs::class.java.classLoader)
      val __integrationDataModel : IntegrationDataModel?
      if (bundle.containsKey("integrationDataModel")) {
        if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java) ||
            Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
          // bundle.get returns the value in whichever form it was stored, so this one cast serves
          // both the Parcelable and the Serializable path.
          __integrationDataModel = bundle.get("integrationDataModel") as IntegrationDataModel?
        } else {
          throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null passes containsKey and is rejected here.
        if (__integrationDataModel == null) {
          throw IllegalArgumentException("Argument \"integrationDataModel\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"integrationDataModel\" is missing and does not have an android:defaultValue")
      }
      return LinkedIntegrationFragmentArgs(__integrationDataModel)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LinkedIntegrationFragmentArgs {
      val __integrationDataModel : IntegrationDataModel?
      if (savedStateHandle.contains("integrationDataModel")) {
        if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java) ||
            Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
          // get returns null both for a missing key and for a stored null, which is why contains
          // is checked first: it separates the missing-argument error from the null-value error.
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
      return LinkedIntegrationFragmentArgs(__integrationDataModel)
    }
  }
}
