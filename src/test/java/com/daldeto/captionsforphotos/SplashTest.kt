/*
 * Robolectric tests of Splash_Screen against local HTTP servers from stubs. ads answers the
 * ad-settings POST, and store serves the details page with whatever version a test publishes for
 * this package. AdManager.baseUrl and Splash_Screen.storePageUrl are static, so the @Before sets
 * them before any splash is built, and @After stops both servers. runSplash alternates idling the
 * main looper with short real sleeps, so work that completes on other threads can post its result
 * before the test checks the outcome.
 */
package com.daldeto.captionsforphotos

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.daldeto.captionsforphotos.activity.DashBoardActvity
import com.daldeto.captionsforphotos.activity.Splash_Screen
import com.daldeto.captionsforphotos.ads.AdManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.AdSettingsServer
import stubs.StoreServer
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 picks a free port, so the tests do not depend on 8089 being free.
     */
    private val ads = AdSettingsServer(0)
    private val store = StoreServer()

    @Before
    fun pointAppAtStandIns() {
        AdManager.baseUrl = ads.url
        Splash_Screen.storePageUrl = store.url + "details?id="
    }

    @After
    fun stopStandIns() {
        ads.close()
        store.close()
    }

    /** Launches the splash and runs it until it opens a screen (returned) or shows a dialog (null). */
    private fun runSplash(): Intent? {
        val splash = Robolectric.buildActivity(Splash_Screen::class.java).setup().get()
        // This is 20 seconds of wall time, used up only when the splash neither opens a screen nor
        // shows a dialog.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let {
                // Opening the next screen must also finish the splash so that it leaves the back
                // stack.
                assertTrue(splash.isFinishing)
                return it
            }
            // A dialog means the splash stopped to ask the user. Tests then read that dialog with
            // getLatestDialog.
            if (ShadowDialog.getLatestDialog() != null) return null
            Thread.sleep(20)
        }
        // fail throws AssertionError, so the return below is never reached.
        fail("the splash neither opened a screen nor showed a dialog")
        return null
    }

    @Test
    fun fillsAdIdsFromReplyThenSameStoreVersionOpensDashboard() {
        // The test expects "1.0" to equal the installed version, so no update is offered.
        store.publish(app.packageName, "1.0")
        assertEquals(DashBoardActvity::class.java.name, runSplash()?.component?.className)
        val ids = listOf(AdManager.fbBannerId, AdManager.fbInterstitialId, AdManager.bannerId,
            AdManager.interstitialId, AdManager.nativeId, AdManager.subscribeId)
        // AdSettingsServer builds each id as key plus "-" plus package name, for example bannerId
        // "banner-com.daldeto.captionsforphotos". A distinct value per key shows that each key
        // went into its own field.
        assertEquals(listOf("fbBanner", "fbInterstial", "banner", "interstial", "native", "subscribe")
            .map { "$it-com.daldeto.captionsforphotos" }, ids)
    }

    @Test
    fun higherStoreVersionShowsUpdateDialogWhoseYesOpensMarket() {
        // A published "2.0" is above the "1.0" that the first test treats as installed, so the
        // splash shows the update dialog instead of opening a screen.
        store.publish(app.packageName, "2.0")
        assertNull(runSplash())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnyes).performClick()
        assertFalse(dialog.isShowing)
        val market = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        // Yes must close the dialog and open a market: Uri with the package name as id.
        assertEquals("market://details?id=com.daldeto.captionsforphotos", market.dataString)
    }

    @Test
    fun offlineSkipsAdRequestButStillRunsVersionCheck() {
        store.publish(app.packageName, "2.0")
        // With no active network, the ad request is skipped but the store check still runs, so
        // "2.0" still brings up the dialog.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertNull(runSplash())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun storeVersionThatIsNotPlainNumberOpensDashboard() {
        // Version text with more than one dot is expected to lead to the dashboard, not to the
        // dialog.
        store.publish(app.packageName, "2.0.1")
        assertEquals(DashBoardActvity::class.java.name, runSplash()?.component?.className)
    }

    @Test
    fun noStoreVersionOpensDashboard() {
        // With nothing published, the store answers 404 and the splash must still reach the
        // dashboard.
        assertEquals(DashBoardActvity::class.java.name, runSplash()?.component?.className)
    }

    @Test
    fun replyThatIsNotTheJsonOpensDashboardWithoutVersionCheck() {
        store.publish(app.packageName, "2.0")
        // This server answers every path with 200 and "not json". With "2.0" published, reaching
        // the dashboard without a dialog shows that an unparseable ad reply skips the version
        // check.
        object : StubServer("/", 0) {
            override fun answer(query: String, body: String) = 200 to "not json"
        }.use { notJson ->
            AdManager.baseUrl = notJson.url
            assertEquals(DashBoardActvity::class.java.name, runSplash()?.component?.className)
        }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun networkErrorStillRunsVersionCheck() {
        store.publish(app.packageName, "2.0")
        // use closes the server before its URL is used, so the ad request cannot connect. With
        // "2.0" published, the dialog shows that the version check still runs after that error.
        AdManager.baseUrl = StoreServer().use { it.url }
        assertNull(runSplash())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
