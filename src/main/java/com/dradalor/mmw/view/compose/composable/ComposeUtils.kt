/*
 * Small helpers for mixing Compose with Android views and resources. The composable helpers read
 * the configuration, context and density from composition locals, so they only run inside a
 * composition. replaceView and wrapContentViewWithFrameLayout work on plain views instead. The
 * first swaps a fragment's layout for a ComposeView, and the second wraps a view in a FrameLayout
 * that carries the context's lifecycle, saved-state and ViewModel owners.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * Function to convert Strings to a Compose AnnotatedString type
 */
fun String.annotated() = AnnotatedString(this)

/**
 * The cut-off is wider in landscape: an 800dp-wide landscape screen gives false because it is not
 * over 840, while a 700dp-wide portrait screen gives true because it is over 600.
 */
@Composable
fun isTablet(): Boolean {
    val configuration = LocalConfiguration.current
    return if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        configuration.screenWidthDp > 840
    } else {
        configuration.screenWidthDp > 600
    }
}

/**
 * Extension function for Fragment class that allows the addition of a
 * ComposeView programmatically instead of defining it in the xml.
 * All views of the fragment view's parent are removed and replaced
 * by the ComposeView.
 *
 * @param NewContent The content of the Compose view that needs to be
 * included in the Fragment
 */
fun Fragment.replaceView(NewContent: @Composable () -> Unit) {
    val parent = view?.parent
    // Nothing happens when the fragment has no view yet or its view is not inside a ViewGroup;
    // otherwise the fragment's own view is removed along with every sibling.
    if (parent is ViewGroup) {
        parent.removeAllViews()
        val inflater = requireContext()
        val composeView = ComposeView(inflater).apply {
            setContent {
                NewContent()
            }
        }
        parent.addView(composeView)
    }
}

/**
 * The true flag makes resolution follow theme references, and value.data is then read as a packed
 * ARGB int.
 */
@Composable
fun resolveAttributeColor(@AttrRes attr: Int): androidx.compose.ui.graphics.Color {
    val value = TypedValue()
    val theme = LocalContext.current.theme
    theme.resolveAttribute(attr, value, true)
    return androidx.compose.ui.graphics.Color(value.data)
}

@Composable
fun resolveColor(@ColorRes color: Int) =
    androidx.compose.ui.graphics.Color(LocalContext.current.resources.getColor(color))

/**
 * getDimension returns pixels, and dividing by density turns them back into dp-sized units that
 * are used as sp, so 24px at density 2.0 becomes 12.sp.
 */
@Composable
@ReadOnlyComposable
fun textSizeResource(@DimenRes dimen: Int): TextUnit {
    val resources = LocalContext.current.resources
    val density = LocalDensity.current
    return (resources.getDimension(dimen) / density.density).sp
}


fun wrapContentViewWithFrameLayout(popoverContentView: View, context: Context): FrameLayout {
    val containerView = FrameLayout(context)
    containerView.id = android.R.id.content
    // Publishing the view-tree owners lets Compose content inside the container find a lifecycle,
    // saved state and ViewModels; each is null when the context does not implement that owner.
    containerView.setViewTreeLifecycleOwner(context as? LifecycleOwner)
    containerView.setViewTreeLifecycleOwner(context as? ComponentActivity ?: context as? LifecycleOwner)
    containerView.setViewTreeSavedStateRegistryOwner(context as? SavedStateRegistryOwner)
    containerView.setViewTreeViewModelStoreOwner(context as? ViewModelStoreOwner)
    containerView.layoutParams =
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    containerView.addView(popoverContentView)
    return containerView
}
