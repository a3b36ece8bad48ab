package com.daldeto.captionsforphotos

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daldeto.captionsforphotos.activity.Splash_Screen
import com.daldeto.captionsforphotos.ads.AdManager
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.AdSettingsServer
import stubs.StoreServer
import kotlin.system.exitProcess

/**
 * The README's start command (not a test). Runs the stand-in servers from stubs/ on this machine,
 * points the app at them, launches Splash_Screen under Robolectric as Android's launcher would,
 * lets it run to the screen it reaches and prints that screen's class and visible texts.
 * -Dstore.version publishes that version on the store stand-in (by default the installed one).
 * -Dtaps="A,B" then taps the view that shows A, then B, and prints each screen reached; "Back" on
 * a screen with no such view presses Android's Back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class StartApp {
    /**
     * Screens launched so far, in start order. The last one is on top.
     */
    private val screens = ArrayList<Activity>()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Port 0 lets the system pick a free port. The app is pointed at ads.url below, so the
        // port never needs to be known.
        AdSettingsServer(0).use { ads ->
            StoreServer().use { store ->
                val installed = app.packageManager.getPackageInfo(app.packageName, 0).versionName!!
                // An absent or empty store.version publishes the installed versionName, so by
                // default the store has no newer version.
                store.publish(app.packageName, System.getProperty("store.version").orEmpty().ifEmpty { installed })
                AdManager.baseUrl = ads.url
                Splash_Screen.storePageUrl = store.url + "details?id="
                val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                screens += Robolectric.buildActivity(Splash_Screen::class.java, launch).setup().get()
                settle()
                // The taps are split on commas and trimmed, and blanks are dropped: " A , ,B"
                // gives the taps A and B.
                for (tap in System.getProperty("taps").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }) {
                    println("> tap $tap")
                    val view = roots().firstNotNullOfOrNull { find(it, tap) }
                    when {
                        // Taps the nearest ancestor with a click listener, since a row's text
                        // often has none of its own.
                        view != null -> clickable(view).performClick()
                        // Back presses Android's Back only when no visible view shows the text
                        // "Back".
                        tap == "Back" && screens.isNotEmpty() -> screens.last().onBackPressed()
                        else -> println("No view shows \"$tap\"")
                    }
                    settle()
                }
            }
        }
    }

    /** Runs the app until it waits for the user, then prints the screen on top. */
    private fun settle() {
        // The splash is waited on for at most 30 seconds.
        val deadline = System.currentTimeMillis() + 30_000
        while (screens.isNotEmpty()) {
            shadowOf(Looper.getMainLooper()).idle()
            val top = screens.last()
            // Robolectric only records started activities. Each one is built and pushed here, so
            // the app moves on as it would on a device.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val component = intent?.component
            when {
                component != null -> screens += Robolectric.buildActivity(
                    Class.forName(component.className).asSubclass(Activity::class.java), intent).setup().get()
                // An intent with no component, such as a market link, cannot be built here, so it
                // is only printed.
                intent != null -> println("Asks Android to open ${intent.dataString}")
                // Only the splash is waited on: every 50 ms while it runs with no dialog and the
                // deadline has not passed. Any other screen counts as waiting for the user.
                top is Splash_Screen && !top.isFinishing && ShadowDialog.getLatestDialog() == null &&
                    System.currentTimeMillis() < deadline -> Thread.sleep(50)
                else -> break
            }
        }
        // Finished screens leave the stack, so the last one left is the one still showing.
        screens.removeAll { it.isFinishing }
        if (screens.isEmpty()) {
            println("The app has closed")
            return
        }
        println("Screen: ${screens.last().javaClass.simpleName}")
        roots().flatMap { texts(it) }.forEach { println("  $it") }
    }

    /** The top screen's views, under the dialog that it shows, if any. */
    private fun roots(): List<View> {
        // A dismissed dialog stays the latest one. isShowing keeps it from hiding the screen, and
        // a dialog comes first so its views are searched first.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return listOfNotNull(dialog?.window?.decorView, screens.lastOrNull()?.window?.decorView)
    }

    /**
     * Hidden views are skipped with their children. A view without text prints its
     * contentDescription in brackets.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        view.contentDescription != null -> listOf("[${view.contentDescription}]")
        else -> emptyList()
    }

    /**
     * Depth first, so when two views show the same text, the earlier child wins.
     */
    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        (view as? TextView)?.text?.toString() == text || view.contentDescription == text -> view
        else -> null
    }

    /** The view itself, or the nearest parent that handles a tap, such as a list row. */
    private fun clickable(view: View): View =
        if (view.hasOnClickListeners() || view.parent !is View) view else clickable(view.parent as View)

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Runs start under Robolectric's runner, and the exit code is 1 on any failure.
            val result = JUnitCore().run(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
