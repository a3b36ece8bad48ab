/*
 * Robolectric tests of the dashboard, the category list and the caption list. Each screen is built
 * from the Intent that the previous tap recorded as started, so a test follows its own taps from
 * screen to screen. Category taps are checked through the shared AppUtils state and banners
 * through AdManager.bannerId. That field lives in the companion and outlives a test, which is why
 * clearBannerId empties it after each one.
 */
package com.daldeto.captionsforphotos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daldeto.captionsforphotos.activity.DashBoardActvity
import com.daldeto.captionsforphotos.activity.MainActivity
import com.daldeto.captionsforphotos.activtity.CaptionListActivity
import com.daldeto.captionsforphotos.ads.AdManager
import com.daldeto.captionsforphotos.recharge.activity.NotificationAct
import com.daldeto.captionsforphotos.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaptionScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clearBannerId() {
        AdManager.bannerId = ""
    }

    /**
     * nextStartedActivity removes the Intent it returns. Two calls in a row therefore see two
     * different starts, and null means nothing started since the previous call.
     */
    private fun startedScreen(): String? = shadowOf(app).nextStartedActivity?.component?.className

    private fun <T : Activity> open(screen: Class<T>): T {
        // The next started Intent becomes the new screen's Intent, so open must follow the tap
        // that started the screen. When nothing was recorded, the screen gets a null Intent.
        val activity = Robolectric.buildActivity(screen, shadowOf(app).nextStartedActivity).setup().get()
        // This runs posted main-thread work such as list layout, so rows and banners exist before
        // the caller reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun tapCategory(main: MainActivity, position: Int) {
        // A row that is not laid out gives null here, and !! turns that into a test failure.
        // Positions up to 2 must therefore be visible on the test screen.
        main.findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Expected captions come from the string-array resources, so the checks follow edits to those
     * arrays.
     */
    private fun captions(id: Int) = app.resources.getStringArray(id).toList()

    @Test
    fun dashboardOpensCategoriesAndNotifications() {
        val dashboard = open(DashBoardActvity::class.java)
        dashboard.findViewById<View>(R.id.btn_captions).performClick()
        assertEquals(MainActivity::class.java.name, startedScreen())
        dashboard.findViewById<View>(R.id.btn_notifications).performClick()
        assertEquals(NotificationAct::class.java.name, startedScreen())
    }

    @Test
    fun categoryTapSelectsOnlyThatCategoryAndBackOpensDashboard() {
        val main = open(MainActivity::class.java)
        tapCategory(main, 0)
        assertEquals(CaptionListActivity::class.java.name, startedScreen())
        // A second tap must replace the first category's title and captions, not add to them.
        // Position 1 is expected to be "Cool Captions" with R.array.Cool_Captions.
        tapCategory(main, 1)
        assertEquals("Cool Captions", AppUtils.selectedTitle)
        assertEquals(captions(R.array.Cool_Captions), AppUtils.captionList)
        assertEquals(CaptionListActivity::class.java.name, startedScreen())
        main.findViewById<View>(R.id.img_back).performClick()
        assertEquals(DashBoardActvity::class.java.name, startedScreen())
    }

    @Test
    fun captionListShowsTappedCategoryAndBackGoesThroughAdsToCategories() {
        // Position 2 is expected to be Funny Captions. The tap fills AppUtils, which the
        // CaptionListActivity opened next reads.
        tapCategory(open(MainActivity::class.java), 2)
        val list = open(CaptionListActivity::class.java)
        assertEquals("Funny Captions", list.findViewById<TextView>(R.id.txt_title).text.toString())
        val rows = list.findViewById<RecyclerView>(R.id.recyclerview)
        // Every child row is read, so all Funny_Captions rows must be laid out at once on the test
        // screen.
        assertEquals(captions(R.array.Funny_Captions), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        list.findViewById<View>(R.id.img_back).performClick()
        assertEquals(MainActivity::class.java.name, startedScreen())
        // The system Back path must reach MainActivity just as img_back does.
        list.onBackPressed()
        assertEquals(MainActivity::class.java.name, startedScreen())
    }

    @Test
    fun backReturnsToScreenBelowInsteadOfStackingNewOne() {
        // Together these flags reuse the screen below and clear the ones above it. Masking with
        // clearTop checks only these two bits, so other flags may also be set.
        val clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        open(MainActivity::class.java).onBackPressed()
        assertEquals(clearTop, shadowOf(app).nextStartedActivity.flags and clearTop)
        open(CaptionListActivity::class.java).onBackPressed()
        assertEquals(clearTop, shadowOf(app).nextStartedActivity.flags and clearTop)
    }

    /**
     * Reads each child of rl_ads as a TextView. showAd adds one "Ad banner <id>" TextView per
     * call, so a one-item list means exactly one banner was shown.
     */
    private fun banners(activity: Activity) = activity.findViewById<LinearLayout>(R.id.rl_ads).let { ads ->
        (0 until ads.childCount).map { (ads.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun bothCaptionScreensShowBannerNamingFetchedId() {
        // The id is set before the screens are built because showAd reads it when the screen calls
        // it.
        AdManager.bannerId = "banner-42"
        assertEquals(listOf("Ad banner banner-42"), banners(open(MainActivity::class.java)))
        assertEquals(listOf("Ad banner banner-42"), banners(open(CaptionListActivity::class.java)))
    }

    @Test
    fun noBannerWithoutBannerIdOrOffline() {
        // With the empty bannerId left by clearBannerId, showAd returns before adding anything.
        assertEquals(emptyList<String>(), banners(open(MainActivity::class.java)))
        AdManager.bannerId = "banner-42"
        // A null active network makes canShowAds false, so no banner appears even with an id set.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertEquals(emptyList<String>(), banners(open(CaptionListActivity::class.java)))
    }
}
