/*
 * Singleton click listener whose onClick ignores every click it receives.
 */
package com.daldeto.captionsforphotos.recharge.activity

import android.view.View

internal object ElevationActNoOpClick15 : View.OnClickListener {
    override fun onClick(v: View) {}
}
