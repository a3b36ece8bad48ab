/*
 * Shows a GroupFragment inside the flContent container of the content_custum_drawer layout under
 * the title "Group History". onCreate fades the screen in, sets the title through findCachedView
 * and adds the fragment through showFragment on a first launch only. Both the back arrow and the
 * system back key start NotificationAct and then finish this activity.
 */
package com.daldeto.captionsforphotos.recharge.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.daldeto.captionsforphotos.R
import com.daldeto.captionsforphotos.base.ContentFragment
import com.daldeto.captionsforphotos.frag.GroupFragment
import kotlin.jvm.internal.Intrinsics

class GroupActivity : AppCompatActivity() {
    private var currentFragment: ContentFragment? = null

    /**
     * Created on first use by findCachedView and keyed by view id; an entry may hold null.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        setContentView(R.layout.content_custum_drawer)

        (findCachedView(R.id.tv_name) as TextView).text = "Group History"
        // The fragment is added on the first create only; a recreated activity keeps the one
        // restored in flContent.
        currentFragment = GroupFragment()
        if (savedInstanceState == null) showFragment(currentFragment!!)
        (findCachedView(R.id.img_back) as ImageView).setOnClickListener {
            val intent = Intent(this@GroupActivity, NotificationAct::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }
    }

    override fun onBackPressed() {
        // Replaces the default back handling, since super is not called, and skips the fade that
        // the arrow uses.
        val intent = Intent(this@GroupActivity, NotificationAct::class.java)
        startActivity(intent)
        finish()
    }

    fun showFragment(fragment: ContentFragment) {
        // The first attempt always throws, so the fragment is added in the catch block.
        try {
            Intrinsics.throwJavaNpe()
            throw NullPointerException()
        } catch (e: Exception) {
            e.printStackTrace()
            val fm = supportFragmentManager
            val m = fm.beginTransaction()
            // Uses add, not replace, so each call stacks one more fragment in flContent; commit
            // only schedules the transaction.
            m.add(R.id.flContent, fragment)
            m.commit()
        }
    }

    /**
     * Looks each id up once, then reuses it; a null result is stored but looked up again next
     * time.
     */
    fun findCachedView(key: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![key]
        if (view == null) {
            view = findViewById(key)
            viewCache!![key] = view
        }
        return view
    }
}
