/*
 * Drives AboutActivity under Robolectric and reads its Compose screen through semantics nodes.
 * findAll walks the view tree for Compose roots, nodes merges their semantics trees, and node with
 * until polls the main looper until a row with the wanted text appears. about() installs
 * MemoryKeyStore before building each activity, so tests call it rather than building the activity
 * themselves. Rows are clicked by invoking a node's OnClick or OnLongClick action, and the started
 * activity and the latest dialog are read back from Robolectric's shadows.
 */
package com.dradalor.mmw.apphelp

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.dradalor.mmw.activity.AboutActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.roomdb.MemoryKeyStore
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.unifiedbackend.io.UserRole
import io.rollout.android.Rox
import io.rollout.android.activities.FlagsListActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * Help and about: the rows the app info section offers, which follow the feature flag and the session, and the
 * local demo's password check.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppHelpTest {
    /**
     * Waits for the Version info row before returning, so callers see the filled-in list; if it
     * never appears, the !! in node throws.
     */
    private fun about(): Activity {
        MemoryKeyStore.install()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        node(about, "Version info") // once the app info is filled in
        return about
    }

    /** The Compose node of [activity] whose text starts with [text], waited for. */
    private fun node(activity: Activity, text: String): SemanticsNode = until { nodes(activity).firstOrNull { it.text().startsWith(text) } }!!

    /**
     * Only ViewRootForTest views carry a semantics owner; merged nodes let a row's text be read as
     * one string.
     */
    private fun nodes(activity: Activity) = findAll(activity.window.decorView) { it is ViewRootForTest }
        .flatMap { (it as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /**
     * Joins a node's text entries with spaces; a node without the Text property gives an empty
     * string instead of throwing.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: ""

    /**
     * Depth-first, each view before its children; a view that is not a ViewGroup contributes only
     * itself.
     */
    private fun findAll(view: View, match: (View) -> Boolean): List<View> =
        listOf(view).filter(match) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { findAll(group.getChildAt(it), match) } } ?: emptyList())

    /**
     * At most 100 rounds, each advancing the paused main looper by 50 ms and then sleeping 20 ms
     * of real time; that is 5 s of looper time and 2 s of sleep before it gives up with null.
     */
    private fun <T> until(found: () -> T?): T? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A non-local return: leaves until itself as soon as found gives a non-null value.
            found()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Types [password] into the demo dialog and presses its OK button; returns the dialog shown then. */
    private fun enter(dialog: Dialog, password: String): Dialog {
        // single() fails the test if the dialog has no EditText or more than one.
        findAll(dialog.window!!.decorView) { it is EditText }.single().let { (it as EditText).setText(password) }
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the click queued, so the dialog shown in response is already the latest
        // one.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun featureOverrideShowsWhereItsFlagIsOnAndOpensTheFlagsList() {
        // The first activity is only read; a second one is built after the override is set.
        assertFalse(nodes(about()).any { it.text() == "Feature Override" })

        Rox.getOverrides().setOverride("flagOverrideScreen", "true")
        val about = about()
        node(about, "Feature Override").config[SemanticsActions.OnClick].action!!.invoke()
        // Compares only the class name of the started intent's component.
        assertEquals(FlagsListActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }

    @Test
    fun theLocalDemoTakesNoPasswordAndIsOfferedOnlyWithoutASession() {
        val about = about()
        node(about, "Version info").config[SemanticsActions.OnLongClick].action!!.invoke()
        // Kept so each wrong entry can be shown to leave a new dialog rather than the first.
        val asked = ShadowDialog.getLatestDialog()
        // a wrong password and none both ask again, with the app's message
        for (password in listOf("demo", "")) {
            // Each round answers whatever dialog is latest, so the second round answers the one
            // the first round left.
            val again = enter(ShadowDialog.getLatestDialog(), password)
            assertFalse(again === asked)
            assertEquals("Error invalid password", findAll(again.window!!.decorView) { it is EditText }.map { (it as EditText).error?.toString() }.single())
        }
        // Neither entry started an activity or created a session.
        assertNull(shadowOf(about).nextStartedActivity)
        assertFalse(SessionManager.getInstance().hasAnySession())

        // With a session present, the long press must show nothing: the latest dialog is
        // remembered here and must still be the latest after the press.
        SessionManager.getInstance().addSession(SessionEntity.from(UserRole.CUSTOMER)).blockingGet()
        val shown = ShadowDialog.getLatestDialog()
        node(about(), "Version info").config[SemanticsActions.OnLongClick].action!!.invoke()
        // Lets any dialog the long press would post be shown before the comparison.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(shown, ShadowDialog.getLatestDialog())
    }
}
