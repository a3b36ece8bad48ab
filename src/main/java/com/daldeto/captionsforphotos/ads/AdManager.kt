package com.daldeto.captionsforphotos.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.ViewGroup
import android.widget.TextView
import com.daldeto.captionsforphotos.listener.ItemClickListener

/**
 * The app's ad helper. Splash_Screen fills the ad IDs from the ad-settings server at baseUrl.
 * Stand-ins: the ad network's banner and interstitial are not part of this build, so showAd adds
 * a plain TextView naming bannerId in place of the banner, and handleAction passes its action
 * straight to the listener where the interstitial would have been shown first.
 */
class AdManager(private val activity: Activity, private val listener: ItemClickListener? = null) {

    /**
     * These are shared by every screen, and Splash_Screen writes them. While bannerId is empty,
     * showAd adds nothing.
     */
    companion object {
        /** The ad-settings server; by default the stand-in (stubs/) on this machine. */
        var baseUrl = "http://localhost:8089/"
        var fbBannerId = ""
        var fbInterstitialId = ""
        var bannerId = ""
        var interstitialId = ""
        var nativeId = ""
        var subscribeId = ""
    }

    /** True while the device has a connected network, which the ad request and banners need. */
    fun canShowAds(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null with no network, and comparing it to true turns that into
        // false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun showAd(container: ViewGroup?) {
        // Any one of these skips the banner without an error: no container, no bannerId, or
        // offline.
        if (container == null || bannerId.isEmpty() || !canShowAds(activity)) return
        val banner = TextView(activity)
        banner.text = "Ad banner $bannerId"
        container.addView(banner)
    }

    /**
     * showAd never removes a banner it added earlier, so a second call on the same container adds
     * a second one.
     */
    fun loadAd(container: ViewGroup?) = showAd(container)

    fun handleAction(pos: Int, action: String, data: String) {
        // Without a listener, the action is dropped.
        listener?.onItemClick(pos, action, data)
    }
}
