/*
 * Holds the single boolean accountLinked argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "accountLinked". A missing key yields false on both paths,
 * matching the constructor default, while fromSavedStateHandle rejects a key that is present with
 * a null value.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OnBoardingFragmentArgs(
  val accountLinked: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("accountLinked", this.accountLinked)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("accountLinked", this.accountLinked)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OnBoardingFragmentArgs {
      // Sets the class loader before any value is read from the bundle.
      bundle.classLoader = OnBoardingFragmentArgs::class.java.classLoader
      val __accountLinked : Boolean
      if (bundle.containsKey("accountLinked")) {
        __accountLinked = bundle.getBoolean("accountLinked")
      } else {
        __accountLinked = false
      }
      return OnBoardingFragmentArgs(__accountLinked)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OnBoardingFragmentArgs {
      val __accountLinked : Boolean?
      if (savedStateHandle.contains("accountLinked")) {
        __accountLinked = savedStateHandle["accountLinked"]
        // A null value under the key cannot become a Boolean, so this throws
        // IllegalArgumentException instead of falling back to false.
        if (__accountLinked == null) {
          throw IllegalArgumentException("Argument \"accountLinked\" of type boolean does not support null values")
        }
      } else {
        __accountLinked = false
      }
      return OnBoardingFragmentArgs(__accountLinked)
    }
  }
}
