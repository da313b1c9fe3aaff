/*
 * Holds the one required navigation argument, supportCategory, and moves it into and out of a
 * Bundle or a SavedStateHandle under the key "supportCategory". Writing checks whether
 * SupportCategoryViewModel is Parcelable, then Serializable, and throws if it is neither. Reading
 * checks that the key is present, that the type is supported and that the value is non-null, and
 * throws IllegalArgumentException otherwise. Each to method pairs with the from method of the same
 * container, because both use the same key.
 */
package com.dradalor.mmw.supportfile.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dradalor.mmw.supportfile.data.datamodel.SupportCategoryViewModel
import java.io.Serializable

/**
 * The one property is non-null, so a built instance always carries a category.
 */
data class SupportDetailsFragmentArgs(
        val supportCategory: SupportCategoryViewModel
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not on the runtime object, so every call takes the
        // same branch. If the class implements both interfaces, Parcelable wins.
        if (Parcelable::class.java.isAssignableFrom(SupportCategoryViewModel::class.java)) {
            result.putParcelable("supportCategory", this.supportCategory as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SupportCategoryViewModel::class.java)) {
            result.putSerializable("supportCategory", this.supportCategory as Serializable)
        } else {
            // This is reached only when the class implements neither interface, and no Bundle is
            // returned.
            throw UnsupportedOperationException(SupportCategoryViewModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(SupportCategoryViewModel::class.java)) {
            // This is stored under the same key and with the same Parcelable-first rule as
            // toBundle, so fromSavedStateHandle can read it back.
            result.set("supportCategory", this.supportCategory as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SupportCategoryViewModel::class.java)) {
            result.set("supportCategory", this.supportCategory as Serializable)
        } else {
            throw UnsupportedOperationException(SupportCategoryViewModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SupportDetailsFragmentArgs {
            // The Bundle uses this class loader when it unparcels the stored object, so the app's
            // own SupportCategoryViewModel class can be found.
            bundle.classLoader = SupportDetailsFragmentArgs::class.java.classLoader
            val __supportCategory : SupportCategoryViewModel?
            if (bundle.containsKey("supportCategory")) {
                if (Parcelable::class.java.isAssignableFrom(SupportCategoryViewModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(SupportCategoryViewModel::class.java)) {
                    // The cast is to a nullable type, so a stored null gets through this line and
                    // is rejected by the check just below.
                    __supportCategory = bundle.get("supportCategory") as SupportCategoryViewModel?
                } else {
                    throw UnsupportedOperationException(SupportCategoryViewModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This tells a key that is present but null apart from a key that is missing,
                // which the outer else handles.
                if (__supportCategory == null) {
                    throw IllegalArgumentException("Argument \"supportCategory\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                // There is no fallback value, so a Bundle without the key always fails here.
                throw IllegalArgumentException("Required argument \"supportCategory\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return SupportDetailsFragmentArgs(__supportCategory)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SupportDetailsFragmentArgs {
            val __supportCategory : SupportCategoryViewModel?
            if (savedStateHandle.contains("supportCategory")) {
                if (Parcelable::class.java.isAssignableFrom(SupportCategoryViewModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(SupportCategoryViewModel::class.java)) {
                    // The type argument is inferred from the declared type of __supportCategory.
                    __supportCategory = savedStateHandle["supportCategory"]
                } else {
                    throw UnsupportedOperationException(SupportCategoryViewModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The null rule matches fromBundle, so both sources reject the same cases.
                if (__supportCategory == null) {
                    throw IllegalArgumentException("Argument \"supportCategory\" is marked as non-null " +
                            "but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"supportCategory\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return SupportDetailsFragmentArgs(__supportCategory)
        }
    }
}
