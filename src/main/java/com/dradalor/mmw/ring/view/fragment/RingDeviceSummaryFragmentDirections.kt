/*
 * Builds the navigation requests that leave the device summary screen for either the area
 * selection screen or the trigger programming screen. Callers use the two companion factory
 * functions. Each one returns a private data class that holds the values. That class packs them
 * into a new Bundle each time its arguments property is read. Because the classes are data
 * classes, two directions built from equal inputs compare as equal.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.TriggerProgramming
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry point, so callers only
 * ever see the NavDirections interface.
 */
class RingDeviceSummaryFragmentDirections private constructor() {
  companion object {
    fun actionShowAreaSelection(
      triggerProgramming: TriggerProgramming,
      title: String?,
      subtitle: String?
    ): NavDirections = ActionShowAreaSelection(triggerProgramming, title, subtitle)

    fun actionShowTriggerProgramming(
      title: String?,
      subtitle: String?,
      areaHref: String?,
      triggerProgramming: TriggerProgramming
    ): NavDirections = ActionShowTriggerProgramming(title, subtitle, areaHref, triggerProgramming)
  }

  /**
   * The value is kept as the TriggerProgramming object and is only turned into a Bundle entry when
   * arguments is read, so a type that fails the check below throws at that point rather than here.
   */
  private data class ActionShowAreaSelection(
    val triggerProgramming: TriggerProgramming,
    val title: String?,
    val subtitle: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_show_area_selection

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type check runs at runtime on the class, not the instance, and Parcelable wins over
        // Serializable: a class implementing both goes in as a Parcelable, and one implementing
        // neither makes every read of arguments throw UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
          result.putParcelable("triggerProgramming", this.triggerProgramming as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
          result.putSerializable("triggerProgramming", this.triggerProgramming as Serializable)
        } else {
          throw UnsupportedOperationException(TriggerProgramming::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null title or subtitle is still stored under its key as a null String, so the
        // destination finds the key present with no value.
        result.putString("title", this.title)
        result.putString("subtitle", this.subtitle)
        return result
      }
  }

  /**
   * The keys match ActionShowAreaSelection plus areaHref, so a destination reading
   * triggerProgramming, title and subtitle works with either action.
   */
  private data class ActionShowTriggerProgramming(
    val title: String?,
    val subtitle: String?,
    val areaHref: String?,
    val triggerProgramming: TriggerProgramming
  ) : NavDirections {
    override val actionId: Int = R.id.action_show_trigger_programming

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("subtitle", this.subtitle)
        // areaHref has no default, so a null is stored under the key, just as for title and
        // subtitle.
        result.putString("areaHref", this.areaHref)
        if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
          result.putParcelable("triggerProgramming", this.triggerProgramming as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
          result.putSerializable("triggerProgramming", this.triggerProgramming as Serializable)
        } else {
          throw UnsupportedOperationException(TriggerProgramming::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
