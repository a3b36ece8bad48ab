/*
 * Shows the notifications layout and wires two buttons to explicit Intents: btn_history starts
 * HistoryActivity and btn_group_history starts GroupActivity.
 */
package com.daldeto.captionsforphotos.recharge.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.daldeto.captionsforphotos.R

/**
 * Opens the history screens, which return here.
 */
class NotificationAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        findViewById<View>(R.id.btn_history).setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        findViewById<View>(R.id.btn_group_history).setOnClickListener {
            startActivity(Intent(this, GroupActivity::class.java))
        }
    }
}
