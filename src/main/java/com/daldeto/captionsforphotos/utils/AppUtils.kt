package com.daldeto.captionsforphotos.utils

import android.content.Context

/**
 * What the caption screens share: MainActivity fills captionList and selectedTitle for the tapped
 * category, and CaptionListActivity shows them.
 */
object AppUtils {
    var appContext: Context? = null
        private set
    val captionList = ArrayList<String>()
    var selectedTitle = ""

    fun init(context: Context) {
        // Only the application context is stored, so this object keeps no screen alive.
        appContext = context.applicationContext
    }
}
