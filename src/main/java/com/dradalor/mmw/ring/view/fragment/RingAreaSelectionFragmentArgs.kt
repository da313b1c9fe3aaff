/*
 * Carries the three navigation arguments for the ring area selection screen and converts them to
 * and from a Bundle or a SavedStateHandle under the keys triggerProgramming, title and subtitle.
 * toBundle mirrors fromBundle, and toSavedStateHandle mirrors fromSavedStateHandle, so a key
 * renamed in a writer must also be renamed in its reader. When reading, all three keys must be
 * present, though title and subtitle may hold null.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dradalor.mmw.dataModels.TriggerProgramming
import java.io.Serializable

@StabilityInferred(parameters = 0)
data class RingAreaSelectionFragmentArgs(
  val triggerProgramming: TriggerProgramming,
  val title: String?,
  val subtitle: String?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, so a class that implements both is written with
    // putParcelable. The readers accept either form because they cast whatever value is stored.
    if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
      result.putParcelable("triggerProgramming", this.triggerProgramming as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
      result.putSerializable("triggerProgramming", this.triggerProgramming as Serializable)
    } else {
      // Reached only when TriggerProgramming implements neither interface, so the Bundle is never
      // returned in that case.
      throw UnsupportedOperationException(TriggerProgramming::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // putString stores a null title under its key, so fromBundle later finds the key and yields a
    // null title instead of throwing for a missing argument.
    result.putString("title", this.title)
    result.putString("subtitle", this.subtitle)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
      // This makes the same Parcelable-first choice as toBundle, so both stores hold the trigger
      // programming in the same form.
      result.set("triggerProgramming", this.triggerProgramming as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
      result.set("triggerProgramming", this.triggerProgramming as Serializable)
    } else {
      throw UnsupportedOperationException(TriggerProgramming::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("title", this.title)
    result.set("subtitle", this.subtitle)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RingAreaSelectionFragmentArgs {
      // The class loader is set before any read so the Bundle can unparcel app classes such as
      // TriggerProgramming.
      bundle.classLoader = RingAreaSelectionFragmentArgs::class.java.classLoader
      val __triggerProgramming : TriggerProgramming?
      if (bundle.containsKey("triggerProgramming")) {
        if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java) ||
            Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
          // The stored value is cast back whether it was written as Parcelable or Serializable. A
          // value of any other type under this key fails here with ClassCastException.
          __triggerProgramming = bundle.get("triggerProgramming") as TriggerProgramming?
        } else {
          throw UnsupportedOperationException(TriggerProgramming::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but maps to null, e.g. after putParcelable("triggerProgramming",
        // null), is rejected because the property is non-null.
        if (__triggerProgramming == null) {
          throw IllegalArgumentException("Argument \"triggerProgramming\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"triggerProgramming\" is missing and does not have an android:defaultValue")
      }
      // Title is nullable yet required: a Bundle without the key throws, while one holding null
      // yields null. Subtitle below follows the same rule.
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __subtitle : String?
      if (bundle.containsKey("subtitle")) {
        __subtitle = bundle.getString("subtitle")
      } else {
        throw IllegalArgumentException("Required argument \"subtitle\" is missing and does not have an android:defaultValue")
      }
      return RingAreaSelectionFragmentArgs(__triggerProgramming, __title, __subtitle)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RingAreaSelectionFragmentArgs {
      // This applies the same presence and null rules as fromBundle, but it takes no class loader
      // step.
      val __triggerProgramming : TriggerProgramming?
      if (savedStateHandle.contains("triggerProgramming")) {
        if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java) ||
            Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
          // get<Any?> fetches the raw value, and the cast then narrows it, so a stored value of
          // any other type fails with ClassCastException.
          __triggerProgramming = savedStateHandle.get<Any?>("triggerProgramming") as TriggerProgramming?
        } else {
          throw UnsupportedOperationException(TriggerProgramming::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__triggerProgramming == null) {
          throw IllegalArgumentException("Argument \"triggerProgramming\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"triggerProgramming\" is missing and does not have an android:defaultValue")
      }
      val __title : String?
      if (savedStateHandle.contains("title")) {
        __title = savedStateHandle.get<String?>("title")
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __subtitle : String?
      if (savedStateHandle.contains("subtitle")) {
        __subtitle = savedStateHandle.get<String?>("subtitle")
      } else {
        throw IllegalArgumentException("Required argument \"subtitle\" is missing and does not have an android:defaultValue")
      }
      return RingAreaSelectionFragmentArgs(__triggerProgramming, __title, __subtitle)
    }
  }
}
