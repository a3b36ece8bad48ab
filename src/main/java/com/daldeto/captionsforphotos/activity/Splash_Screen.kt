/*
 * Decides where the app goes after launch. When AdManager allows ads, it first posts the package
 * name to a config endpoint and copies the returned ad unit IDs into AdManager's shared fields,
 * and only then checks the store version. Otherwise it checks the version directly.
 * VersionCheckTask reads the store page on a background thread and compares that value, on the
 * main thread, with the installed versionName read in onCreate. A higher store version shows a
 * non-cancelable update dialog, and every other outcome opens DashBoardActvity and finishes this
 * screen.
 */
package com.daldeto.captionsforphotos.activity

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.daldeto.captionsforphotos.R
import com.daldeto.captionsforphotos.ads.AdManager
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import java.io.IOException
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.select.Elements

class Splash_Screen : AppCompatActivity() {
    /**
     * Set in onCreate before any version check starts. It stays null if the package lookup fails,
     * and then the comparison falls through to the dashboard.
     */
    private var versionName: String? = null
    /**
     * Created in onCreate. The JSON error path in fetchAdConfig dereferences it, so it must be
     * assigned before fetchAdConfig runs.
     */
    var adManager: AdManager? = null

    /**
     * Buttons of the update dialog, looked up from the inflated layout only when that dialog is
     * built.
     */
    private var yesButton: Button? = null
    private var noButton: Button? = null

    companion object {
        /** The store page that VersionCheckTask reads, followed by the package name. */
        var storePageUrl =
            "https://play.google.com/store/apps/details?id="
    }

    /**
     * Volley delivers both listeners on the main thread. Each listener path either starts
     * VersionCheckTask or opens the dashboard, so the splash does not wait on anything further.
     */
    private fun fetchAdConfig() {
        // The endpoint is AdManager.baseUrl followed by a fixed path segment.
        val url: String = AdManager.baseUrl + "likuemrrbfvxbsakhs"
        val adConfigRequest = object : StringRequest(Request.Method.POST,
            url,
            object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    Log.e("getadsIDcallingAPI", "response  ::  $response")
                    try {
                        // getString throws JSONException for any missing key, so fields assigned
                        // before that key keep the values just written.
                        val jsonObject = JSONObject(response)
                        AdManager.fbBannerId = jsonObject.getString("fbBanner")
                        AdManager.fbInterstitialId = jsonObject.getString("fbInterstial")
                        AdManager.bannerId = jsonObject.getString("banner")
                        AdManager.interstitialId = jsonObject.getString("interstial")
                        AdManager.nativeId = jsonObject.getString("native")
                        AdManager.subscribeId = jsonObject.getString("subscribe")
                        // The version check starts only after all six IDs are stored.
                        VersionCheckTask().execute()
                    } catch (e: JSONException) {
                        // A malformed response skips the version check and goes straight to the
                        // dashboard.
                        e.printStackTrace()
                        if (!adManager!!.canShowAds(applicationContext)) {
                            startActivity(
                                Intent(
                                    this@Splash_Screen,
                                    DashBoardActvity::class.java
                                )
                            )
                        } else {
                            startActivity(
                                Intent(
                                    this@Splash_Screen,
                                    DashBoardActvity::class.java
                                )
                            )
                        }
                        finish()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    // A network or server error is not fatal: no ad IDs are written and the
                    // version check still runs.
                    VersionCheckTask().execute()
                }
            }) {
            // Sent as the form field "pkg_name", e.g. "com.daldeto.captionsforphotos".
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["pkg_name"] = packageName
                return params
            }
        }
        // A new queue is built on each call, and fetchAdConfig is called at most once per
        // onCreate.
        val requestQueue = Volley.newRequestQueue(this)
        requestQueue.add(adConfigRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView so the splash layout is drawn without the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        try {
            // Flag 0 requests no extra package details, because only versionName is used.
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = pInfo.versionName
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        }
        adManager = AdManager(this)
        if (adManager != null) {
            // The ad request, which triggers the version check, starts here only when canShowAds
            // is true; otherwise the version check runs alone.
            if (adManager!!.canShowAds(applicationContext)) {
                fetchAdConfig()
            } else {
                VersionCheckTask().execute()
            }
        }
    }

    /**
     * doInBackground runs off the main thread, and onPostExecute runs on the main thread. That is
     * why all dialog and navigation code sits in onPostExecute.
     */
    private inner class VersionCheckTask : AsyncTask<Void?, String?, String>() {
        // Reads the version shown on the app's Play Store page; null when none is found
        override fun doInBackground(vararg voids: Void?): String? {
            var newVersion: String? = null
            try {
                // The package name is appended to storePageUrl with hl=en so the page comes back
                // in English, which the "Current Version" text match below depends on.
                val doc: org.jsoup.nodes.Document? = Jsoup.connect(
                    storePageUrl
                            + packageName + "&hl=en"
                )
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                if (doc != null) {
                    // Matches elements whose own text contains the label. The version value is
                    // then taken from their sibling elements.
                    val versionElements: Elements = doc.getElementsContainingOwnText("Current Version")
                    for (element in versionElements) {
                        if (element.siblingElements() != null) {
                            for (ver in element.siblingElements()) {
                                // Each sibling overwrites newVersion, so the text of the last
                                // sibling of the last match wins. For example, siblings reading
                                // "Size" then "1.4" give "1.4".
                                newVersion = ver.text()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // A timeout after 30000 ms, or any connection failure, lands here and leaves the
                // result null.
                e.printStackTrace()
            }
            return newVersion
        }

        override fun onPostExecute(onlineVersion: String?) {
            super.onPostExecute(onlineVersion)
            // An empty string is treated the same as null: the app goes to the dashboard.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // Both strings are parsed as floats. For example, "1.2" against "1.3" shows the
                // update dialog, and an equal or lower store value opens the dashboard, as does a
                // string that is not a plain number, such as "1.2.3".
                val installed = versionName?.toFloatOrNull()
                val online = onlineVersion.toFloatOrNull()
                if (installed != null && online != null && installed < online) {
                    val alertLayout: View = layoutInflater.inflate(R.layout.dialogtitel, null)
                    noButton = alertLayout.findViewById(R.id.btnno)
                    yesButton = alertLayout.findViewById(R.id.btnyes)
                    val builder = AlertDialog.Builder(this@Splash_Screen)
                    builder.setView(alertLayout)
                    // Not cancelable, so back or an outside tap cannot dismiss it, and the user
                    // has to choose a button.
                    builder.setCancelable(false)
                    val updateDialog = builder.create()
                    updateDialog.show()
                    // "No" closes the dialog, the activity stack and then the process.
                    noButton!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            updateDialog.dismiss()
                            finish()
                            finishAffinity()
                            System.exit(0)
                        }
                    })
                    // "Yes" opens this package's store listing. The splash itself is not finished,
                    // so it stays below the store screen.
                    yesButton!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            updateDialog.dismiss()
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$packageName")
                                )
                            )
                        }
                    })
                } else {
                    val intent = Intent(this@Splash_Screen, DashBoardActvity::class.java)
                    startActivity(intent)
                    finish()
                    // Called right after startActivity and finish so the fade applies to this
                    // transition.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            } else {
                val intent = Intent(this@Splash_Screen, DashBoardActvity::class.java)
                startActivity(intent)
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            // Logged after either branch with both raw strings, including null values.
            Log.d("update", "Current version $versionName" + "playstore version $onlineVersion")
        }
    }
}
