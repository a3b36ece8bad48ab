/*
 * Shows the dashboard layout and wires its two buttons to explicit Intents with no extras or
 * flags. btn_captions starts MainActivity and btn_notifications starts NotificationAct.
 */
package com.daldeto.captionsforphotos.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.daldeto.captionsforphotos.R
import com.daldeto.captionsforphotos.recharge.activity.NotificationAct

/**
 * The app's hub after the splash: opens the caption categories and the notifications screen.
 */
class DashBoardActvity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        // findViewById is asked only for View, so the layout may use any view type for these ids.
        // A missing id makes this call throw while the screen is created.
        findViewById<View>(R.id.btn_captions).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }
        findViewById<View>(R.id.btn_notifications).setOnClickListener {
            startActivity(Intent(this, NotificationAct::class.java))
        }
    }
}
