/*
 * Carries the single ringDevice navigation argument for the ring device summary screen and
 * converts it to and from a Bundle or a SavedStateHandle under the key ringDevice. The writers
 * store the device as Parcelable when RingDevice implements Parcelable, otherwise as Serializable,
 * and they throw UnsupportedOperationException if it is neither. The readers require the key to be
 * present with a non-null value and throw IllegalArgumentException otherwise, so the output of
 * toBundle can be read back by fromBundle.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dradalor.mmw.ring.data.datamodel.RingDevice
import java.io.Serializable

@StabilityInferred(parameters = 0)
data class RingDeviceSummaryFragmentArgs(
  val ringDevice: RingDevice
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable wins over Serializable when RingDevice implements both. The readers cast the
    // stored value back in either case.
    if (Parcelable::class.java.isAssignableFrom(RingDevice::class.java)) {
      result.putParcelable("ringDevice", this.ringDevice as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RingDevice::class.java)) {
      result.putSerializable("ringDevice", this.ringDevice as Serializable)
    } else {
      throw UnsupportedOperationException(RingDevice::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RingDevice::class.java)) {
      // This makes the same Parcelable-first choice as toBundle, so both stores hold the device in
      // the same form.
      result.set("ringDevice", this.ringDevice as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RingDevice::class.java)) {
      result.set("ringDevice", this.ringDevice as Serializable)
    } else {
      throw UnsupportedOperationException(RingDevice::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RingDeviceSummaryFragmentArgs {
      // The class loader must be set before the read below so the Bundle can rebuild the app's
      // RingDevice class when unparceling.
      bundle.classLoader = RingDeviceSummaryFragmentArgs::class.java.classLoader
      val __ringDevice : RingDevice?
      if (bundle.containsKey("ringDevice")) {
        if (Parcelable::class.java.isAssignableFrom(RingDevice::class.java) ||
            Serializable::class.java.isAssignableFrom(RingDevice::class.java)) {
          // A value of any other type stored under ringDevice fails this cast with
          // ClassCastException rather than IllegalArgumentException.
          __ringDevice = bundle.get("ringDevice") as RingDevice?
        } else {
          throw UnsupportedOperationException(RingDevice::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Presence alone is not enough: a key that maps to null, e.g. after
        // putParcelable("ringDevice", null), is rejected because the property is non-null.
        if (__ringDevice == null) {
          throw IllegalArgumentException("Argument \"ringDevice\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ringDevice\" is missing and does not have an android:defaultValue")
      }
      return RingDeviceSummaryFragmentArgs(__ringDevice)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RingDeviceSummaryFragmentArgs {
      val __ringDevice : RingDevice?
      if (savedStateHandle.contains("ringDevice")) {
        if (Parcelable::class.java.isAssignableFrom(RingDevice::class.java) ||
            Serializable::class.java.isAssignableFrom(RingDevice::class.java)) {
          // The value is fetched as Any? and cast, mirroring fromBundle, but no class loader step
          // is taken on this path.
          __ringDevice = savedStateHandle.get<Any?>("ringDevice") as RingDevice?
        } else {
          throw UnsupportedOperationException(RingDevice::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__ringDevice == null) {
          throw IllegalArgumentException("Argument \"ringDevice\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ringDevice\" is missing and does not have an android:defaultValue")
      }
      return RingDeviceSummaryFragmentArgs(__ringDevice)
    }
  }
}
