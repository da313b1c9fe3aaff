/*
 * Carries one required navigation argument, an IUseCaseViewModelProvider, as NavArgs. toBundle and
 * toSavedStateHandle write it under "useCaseViewModelProvider", and fromBundle and
 * fromSavedStateHandle read that same key, so the string must match in all four. Storage is chosen
 * by checking whether the interface type itself extends Parcelable or Serializable, not by
 * checking the runtime object. If the interface extends neither, writing throws
 * UnsupportedOperationException, and reading throws it once the key is found. Reading throws
 * IllegalArgumentException when the key is absent or holds null.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseViewModelProvider
import java.io.Serializable

/**
 * The single property has no default, so both factory methods reject a missing or null value.
 */
data class PropertyTraitFragmentArgs(
    val useCaseViewModelProvider: IUseCaseViewModelProvider
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared interface, so it gives the same answer for every instance.
        // When the interface extends Parcelable, the cast below cannot fail.
        if (Parcelable::class.java.isAssignableFrom(IUseCaseViewModelProvider::class.java)) {
            result.putParcelable("useCaseViewModelProvider", this.useCaseViewModelProvider as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IUseCaseViewModelProvider::class.java)) {
            // Reached only when the interface extends Serializable but not Parcelable. When both
            // apply, Parcelable is chosen.
            result.putSerializable("useCaseViewModelProvider", this.useCaseViewModelProvider as Serializable)
        } else {
            throw UnsupportedOperationException(IUseCaseViewModelProvider::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Mirrors toBundle with the same key and branch order, so both forms hold the same kind of
     * value.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(IUseCaseViewModelProvider::class.java)) {
            result.set("useCaseViewModelProvider", this.useCaseViewModelProvider as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IUseCaseViewModelProvider::class.java)) {
            result.set("useCaseViewModelProvider", this.useCaseViewModelProvider as Serializable)
        } else {
            throw UnsupportedOperationException(IUseCaseViewModelProvider::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        /**
         * JvmStatic lets Java callers use PropertyTraitFragmentArgs.fromBundle without the
         * Companion qualifier.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PropertyTraitFragmentArgs {
            // Set before reading so that Parcelable classes in the bundle are unmarshalled with
            // this app's class loader.
            bundle.classLoader = PropertyTraitFragmentArgs::class.java.classLoader
            val provider: IUseCaseViewModelProvider?
            if (bundle.containsKey("useCaseViewModelProvider")) {
                if (Parcelable::class.java.isAssignableFrom(IUseCaseViewModelProvider::class.java) || Serializable::class.java.isAssignableFrom(IUseCaseViewModelProvider::class.java)) {
                    // The cast throws ClassCastException if the key holds some other type.
                    provider = bundle.get("useCaseViewModelProvider") as IUseCaseViewModelProvider?
                    if (provider == null) {
                        // A key that is present but null is rejected here. A missing key is
                        // reported separately below.
                        throw IllegalArgumentException("Argument \"useCaseViewModelProvider\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(IUseCaseViewModelProvider::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"useCaseViewModelProvider\" is missing and does not have an android:defaultValue")
            }
            // Every path that leaves provider unassigned or null throws, so provider is non-null
            // at this point.
            return PropertyTraitFragmentArgs(provider)
        }

        /**
         * Counterpart of fromBundle for a SavedStateHandle. Unlike fromBundle, it sets no class
         * loader before reading.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PropertyTraitFragmentArgs {
            val provider: IUseCaseViewModelProvider?
            if (savedStateHandle.contains("useCaseViewModelProvider")) {
                if (Parcelable::class.java.isAssignableFrom(IUseCaseViewModelProvider::class.java) || Serializable::class.java.isAssignableFrom(IUseCaseViewModelProvider::class.java)) {
                    // contains() reports the key even when it was stored with a null value, so the
                    // null check below is still needed.
                    provider = savedStateHandle.get<IUseCaseViewModelProvider>("useCaseViewModelProvider")
                    if (provider == null) {
                        throw IllegalArgumentException("Argument \"useCaseViewModelProvider\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(IUseCaseViewModelProvider::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"useCaseViewModelProvider\" is missing and does not have an android:defaultValue")
            }
            // Reached only after the key was found and its value proved non-null.
            return PropertyTraitFragmentArgs(provider)
        }
    }
}
