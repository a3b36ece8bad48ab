/*
 * Robolectric tests of the two history screens and of the notifications screen that opens them.
 * Each test builds its screen directly and reads started Intents from that activity's shadow,
 * which removes each Intent as it is read. shown pairs the tv_name title with flContent's first
 * child, cast to TextView, so each fragment's layout root must be that text view.
 */
package com.daldeto.captionsforphotos

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.daldeto.captionsforphotos.frag.FragmentHistory
import com.daldeto.captionsforphotos.frag.GroupFragment
import com.daldeto.captionsforphotos.recharge.activity.GroupActivity
import com.daldeto.captionsforphotos.recharge.activity.HistoryActivity
import com.daldeto.captionsforphotos.recharge.activity.NotificationAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryScreensTest {
    /**
     * Returns the next Intent this activity started and removes it, or null if there was none.
     */
    private fun startedScreen(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /** The screen's title and the text of what it shows in flContent. */
    private fun shown(screen: AppCompatActivity): List<String> = listOf(
        screen.findViewById<TextView>(R.id.tv_name).text.toString(),
        (screen.findViewById<FrameLayout>(R.id.flContent).getChildAt(0) as TextView).text.toString()
    )

    @Test
    fun historyShowsItsFragmentAndBackIconReturnsToNotifications() {
        val screen = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        assertEquals(listOf("History", "No history yet"), shown(screen))
        // The fragment is looked up by its container id, so it must have been added into
        // flContent.
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.flContent) is FragmentHistory)
        // The back icon must both start NotificationAct and finish this screen, so the history
        // screen does not stay in the stack.
        screen.findViewById<View>(R.id.img_back).performClick()
        assertEquals(NotificationAct::class.java.name, startedScreen(screen))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun groupHistoryShowsItsFragmentAndBackReturnsToNotifications() {
        val screen = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        assertEquals(listOf("Group History", "No group history yet"), shown(screen))
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.flContent) is GroupFragment)
        // The system Back path must do the same as the back icon.
        screen.onBackPressed()
        assertEquals(NotificationAct::class.java.name, startedScreen(screen))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun recreatedHistoryScreensKeepOneFragment() {
        for (screen in listOf(HistoryActivity::class.java, GroupActivity::class.java)) {
            // recreate destroys the activity and rebuilds it from saved state, and the
            // FragmentManager restores the fragment it held. Adding another fragment on recreation
            // would show up here as two fragments and two children in flContent.
            val recreated = Robolectric.buildActivity(screen).setup().recreate().get()
            assertEquals(1, recreated.supportFragmentManager.fragments.size)
            assertEquals(1, recreated.findViewById<FrameLayout>(R.id.flContent).childCount)
        }
    }

    @Test
    fun notificationsOpensBothHistoryScreens() {
        // Each button must start its own screen; the shadow hands back the Intents in the order
        // they were started.
        val screen = Robolectric.buildActivity(NotificationAct::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_history).performClick()
        assertEquals(HistoryActivity::class.java.name, startedScreen(screen))
        screen.findViewById<View>(R.id.btn_group_history).performClick()
        assertEquals(GroupActivity::class.java.name, startedScreen(screen))
    }
}
