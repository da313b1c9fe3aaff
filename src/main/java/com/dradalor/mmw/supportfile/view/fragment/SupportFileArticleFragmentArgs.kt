/*
 * Carries the one required SupportArticleRouter argument for the article screen and converts it to
 * and from a Bundle or a SavedStateHandle under the key "router". The writing methods check at
 * runtime whether the router's class implements Parcelable or Serializable and store it that way,
 * throwing UnsupportedOperationException if it implements neither. The reading factories need the
 * key to be present with a non-null value and throw IllegalArgumentException otherwise, so whoever
 * navigates here must put the router in first.
 */
package com.dradalor.mmw.supportfile.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dradalor.mmw.supportfile.usecase.router.SupportArticleRouter
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class SupportFileArticleFragmentArgs(
        val router:SupportArticleRouter
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a router class that implements both is
        // always stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SupportArticleRouter::class.java)) {
            // This cast succeeds because the branch runs only when the router's class implements
            // Parcelable.
            result.putParcelable("router", this.router as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SupportArticleRouter::class.java)) {
            result.putSerializable("router", this.router as Serializable)
        } else {
            throw UnsupportedOperationException(SupportArticleRouter::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(SupportArticleRouter::class.java)) {
            result.set("router", this.router as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SupportArticleRouter::class.java)) {
            result.set("router", this.router as Serializable)
        } else {
            throw UnsupportedOperationException(SupportArticleRouter::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SupportFileArticleFragmentArgs {
            // Points the bundle at this class's loader, so that reading a parcelled value can find
            // the router's app-defined class.
            bundle.classLoader = SupportFileArticleFragmentArgs::class.java.classLoader
            val __router : SupportArticleRouter?
            if (bundle.containsKey("router")) {
                if (Parcelable::class.java.isAssignableFrom(SupportArticleRouter::class.java) || Serializable::class.java.isAssignableFrom(SupportArticleRouter::class.java)) {
                    // Casting to the nullable type lets a stored null reach the explicit check
                    // below instead of failing here.
                    __router = bundle.get("router") as SupportArticleRouter?
                } else {
                    throw UnsupportedOperationException(SupportArticleRouter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is reported separately from a key that is
                // missing.
                if (__router == null) {
                    throw IllegalArgumentException("Argument \"router\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"router\" is missing and does not have an android:defaultValue")
            }
            return SupportFileArticleFragmentArgs(__router)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SupportFileArticleFragmentArgs {
            // Unlike the Bundle path, no class loader is set before reading from the handle.
            val __router : SupportArticleRouter?
            if (savedStateHandle.contains("router")) {
                if (Parcelable::class.java.isAssignableFrom(SupportArticleRouter::class.java) || Serializable::class.java.isAssignableFrom(SupportArticleRouter::class.java)) {
                    __router = savedStateHandle.get<SupportArticleRouter?>("router")
                } else {
                    throw UnsupportedOperationException(SupportArticleRouter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__router == null) {
                    throw IllegalArgumentException("Argument \"router\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"router\" is missing and does not have an android:defaultValue")
            }
            return SupportFileArticleFragmentArgs(__router)
        }
    }
}
