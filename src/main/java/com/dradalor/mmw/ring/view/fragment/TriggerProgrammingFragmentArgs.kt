/*
 * Holds the four arguments of the trigger programming screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "title", "subtitle", "areaHref" and
 * "triggerProgramming". Every key is required: the three strings may hold null but must be
 * present, and triggerProgramming must be present and non-null. Both writers store
 * TriggerProgramming as Parcelable when its class implements that interface, and as Serializable
 * otherwise. toBundle pairs with fromBundle, and toSavedStateHandle pairs with
 * fromSavedStateHandle.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dradalor.mmw.dataModels.TriggerProgramming
import java.io.Serializable

data class TriggerProgrammingFragmentArgs(
    val title: String?,
    val subtitle: String?,
    val areaHref: String?,
    val triggerProgramming: TriggerProgramming
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("subtitle", this.subtitle)
        result.putString("areaHref", this.areaHref)
        // The check runs on the class, not the instance. A type implementing both interfaces takes
        // the Parcelable branch, and Java enums reach the Serializable branch because every enum
        // is Serializable.
        if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
            result.putParcelable("triggerProgramming", this.triggerProgramming as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
            result.putSerializable("triggerProgramming", this.triggerProgramming as Serializable)
        } else {
            // Reached only when TriggerProgramming implements neither interface, in which case
            // every call fails the same way.
            throw UnsupportedOperationException(
                    TriggerProgramming::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    /**
     * Mirrors toBundle but writes into a SavedStateHandle, and the same class check decides
     * whether the object is stored as Parcelable or Serializable.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("title", this.title)
        result.set("subtitle", this.subtitle)
        result.set("areaHref", this.areaHref)
        if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
            result.set("triggerProgramming", this.triggerProgramming as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
            result.set("triggerProgramming", this.triggerProgramming as Serializable)
        } else {
            throw UnsupportedOperationException(
                    TriggerProgramming::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TriggerProgrammingFragmentArgs {
            // The class loader lets the Bundle unmarshal the app's own Parcelable classes, such as
            // TriggerProgramming, when the value is read below.
            bundle.setClassLoader(TriggerProgrammingFragmentArgs::class.java.classLoader)
            // containsKey is tested rather than the value. A Bundle mapping "title" to null
            // therefore yields a null title, while a Bundle lacking the key throws. Checks run in
            // declaration order, so a Bundle missing both title and areaHref reports title.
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
            val __areaHref : String?
            if (bundle.containsKey("areaHref")) {
                __areaHref = bundle.getString("areaHref")
            } else {
                throw IllegalArgumentException("Required argument \"areaHref\" is missing and does not have an android:defaultValue")
            }
            val __triggerProgramming : TriggerProgramming?
            if (bundle.containsKey("triggerProgramming")) {
                if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java) ||
                        Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
                    // bundle.get returns the stored object untyped, so a value of another type
                    // under this key fails the cast with ClassCastException.
                    __triggerProgramming = bundle.get("triggerProgramming") as TriggerProgramming?
                } else {
                    throw UnsupportedOperationException(TriggerProgramming::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key may be present yet mapped to null, and this rejects that case because
                // the property is non-null.
                if (__triggerProgramming == null) {
                    throw IllegalArgumentException("Argument \"triggerProgramming\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"triggerProgramming\" is missing and does not have an android:defaultValue")
            }
            return TriggerProgrammingFragmentArgs(__title, __subtitle, __areaHref, __triggerProgramming)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TriggerProgrammingFragmentArgs {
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
            val __areaHref : String?
            if (savedStateHandle.contains("areaHref")) {
                __areaHref = savedStateHandle.get<String?>("areaHref")
            } else {
                throw IllegalArgumentException("Required argument \"areaHref\" is missing and does not have an android:defaultValue")
            }
            val __triggerProgramming : TriggerProgramming?
            if (savedStateHandle.contains("triggerProgramming")) {
                if (Parcelable::class.java.isAssignableFrom(TriggerProgramming::class.java) ||
                        Serializable::class.java.isAssignableFrom(TriggerProgramming::class.java)) {
                    __triggerProgramming =
                            savedStateHandle.get<TriggerProgramming?>("triggerProgramming")
                } else {
                    throw UnsupportedOperationException(TriggerProgramming::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__triggerProgramming == null) {
                    throw IllegalArgumentException("Argument \"triggerProgramming\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"triggerProgramming\" is missing and does not have an android:defaultValue")
            }
            // The null check above lets triggerProgramming be passed as a non-null
            // TriggerProgramming here.
            return TriggerProgrammingFragmentArgs(__title, __subtitle, __areaHref, __triggerProgramming)
        }
    }
}
