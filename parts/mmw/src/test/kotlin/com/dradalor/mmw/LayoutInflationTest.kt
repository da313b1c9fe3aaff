/*
 * Checks that each layout file in the module's layout folder that also has an R.layout field
 * inflates without error in a Robolectric AppCompatActivity themed with AppTheme. The parameter
 * source yields one layout name per run. The test first reads the layout's start tags. It then
 * picks either the activity's inflater or a cloned one whose factory turns fragment tags into
 * empty FrameLayouts, and inflates into a FrameLayout parent.
 */
package com.dradalor.mmw

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import com.dradalor.roomdb.MemoryKeyStore
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.annotation.experimental.LazyApplication
import org.xmlpull.v1.XmlPullParser

/**
 * Every layout of src/main/res/layout inflates in an activity with the app's theme; a layout whose root is
 * <merge> inflates into a parent.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LayoutInflationTest(private val name: String) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun layouts(): List<Array<Any>> {
            // The path is relative to the test's working directory; list() gives null if the
            // folder is missing, and the !! then fails the whole run.
            val files = File("../../src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.toSet()
            // Only names found both among R.layout's fields and the files are tested, so layouts
            // merged in from libraries are skipped; e.g. "home.xml" becomes "home".
            return R.layout::class.java.fields.map { it.name }.filter { it in files }
                .sorted().map { arrayOf<Any>(it) }
        }
    }

    @Test
    fun inflates() {
        MemoryKeyStore.install()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // Set before setup(), so the activity's onCreate and its views already see AppTheme's
        // attributes.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val id = R.layout::class.java.getField(name).getInt(null)
        // Walks the parser to the end once, keeping each start tag's name in document order; the
        // first one is the root.
        val tags = activity.resources.getLayout(id).use { parser ->
            generateSequence { parser.next().takeIf { it != XmlPullParser.END_DOCUMENT } }
                .filter { it == XmlPullParser.START_TAG }.map { parser.name }.toList()
        }
        // A fragment named in a layout needs the screen that hosts it; here it stands as an empty container, and its
        // own layout is inflated on its own.
        val inflater = if (tags.none { it == "fragment" || it == FragmentContainerView::class.java.name }) {
            LayoutInflater.from(activity)
        } else {
            // A clone is needed because an inflater's factory can be set only once, and AppCompat
            // has already set one on the activity's inflater.
            LayoutInflater.from(activity.application).cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme)).apply {
                factory2 = object : LayoutInflater.Factory2 {
                    // Returning null lets the inflater build every other tag as usual.
                    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet) =
                        if (name == "fragment" || name == FragmentContainerView::class.java.name) FrameLayout(context, attrs) else null

                    override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = onCreateView(null, name, context, attrs)
                }
            }
        }
        // attachToRoot is true only for a merge root, which can only be inflated into a parent;
        // for other roots the parent just supplies layout params.
        assertNotNull(inflater.inflate(id, FrameLayout(activity), tags.first() == "merge"))
    }
}
