/*
 * Builds the NavDirections for leaving the Works with Ring screen. Learn more carries an
 * accountLinked flag defaulting to false, signing in again carries no arguments, and the device
 * summary carries a RingDevice under the "ringDevice" key.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dradalor.mmw.R
import com.dradalor.mmw.ring.data.datamodel.RingDevice
import java.io.Serializable

class WorksWithRingFragmentDirections
private constructor() {
  private data class ActionLearnMore(
    val accountLinked: Boolean = false
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_learn_more

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("accountLinked", this.accountLinked)
      return result
    }
  }

  // As a data class, two of these directions holding equal RingDevice values compare equal.
  private data class ActionShowDeviceSummary(
    val ringDevice: RingDevice
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_show_device_summary

    /**
     * The Bundle is built on each read of arguments. The UnsupportedOperationException for a
     * RingDevice that is neither Parcelable nor Serializable therefore appears when the arguments
     * are read, not when actionShowDeviceSummary is called.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(RingDevice::class.java)) {
        result.putParcelable("ringDevice", this.ringDevice as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(RingDevice::class.java)) {
        result.putSerializable("ringDevice", this.ringDevice as Serializable)
      } else {
        throw UnsupportedOperationException(RingDevice::class.java.getName() +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    public fun actionLearnMore(accountLinked: Boolean = false): NavDirections =
        ActionLearnMore(accountLinked)

    public fun actionRingSignInAgain(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ring_sign_in_again)

    public fun actionShowDeviceSummary(ringDevice: RingDevice): NavDirections =
            ActionShowDeviceSummary(ringDevice)
  }
}
