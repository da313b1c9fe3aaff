package com.dradalor.mmw

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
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
            val files = File("../../src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.toSet()
            return R.layout::class.java.fields.map { it.name }.filter { it in files }.sorted().map { arrayOf<Any>(it) }
        }
    }

    @Test
    fun inflates() {
        MemoryKeyStore.install()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val id = R.layout::class.java.getField(name).getInt(null)
        val merge = activity.resources.getLayout(id).use { parser ->
            while (parser.next() != XmlPullParser.START_TAG) continue
            parser.name == "merge"
        }
        assertNotNull(LayoutInflater.from(activity).inflate(id, FrameLayout(activity), merge))
    }
}
