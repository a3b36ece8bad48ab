/*
 * Lists captions under a header whose back icon and the system back key both go through
 * AdManager.handleAction with the "back" action. The listener given to AdManager then returns to
 * MainActivity. An AdManager banner is loaded into rl_ads before the views are set up. The
 * companion field activeInstance lets other code reach the running screen until onDestroy clears
 * it.
 */
package com.daldeto.captionsforphotos.activtity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldeto.captionsforphotos.R
import com.daldeto.captionsforphotos.activity.MainActivity
import com.daldeto.captionsforphotos.adapter.CaptionAdapter2
import com.daldeto.captionsforphotos.ads.AdManager
import com.daldeto.captionsforphotos.listener.ItemClickListener
import com.daldeto.captionsforphotos.utils.AppUtils

/**
 * Shows AppUtils.captionList in a single-column list titled with AppUtils.selectedTitle.
 */
class CaptionListActivity : AppCompatActivity() {
    /**
     * Created in onCreate before setupViews wires the back icon, since that icon's handler
     * dereferences it.
     */
    private var adManager: AdManager? = null


    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var adLayout: LinearLayout? = null
    var recyclerView: RecyclerView? = null
    /**
     * AdManager calls back here. Only the "back" action is handled, by returning to the
     * MainActivity below this one, which closes this screen.
     */
    private val actionListener: ItemClickListener = object : ItemClickListener {
        override fun onItemClick(pos: Int, action: String, data: String) {
            if (action.equals("back", true)) {
                val intent = Intent(this@CaptionListActivity, MainActivity::class.java)
                // CLEAR_TOP removes this screen and anything else above an existing MainActivity.
                // SINGLE_TOP reuses that instance instead of creating a new one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed() {
        // Does not call super, so this screen does not close itself. Closing depends on AdManager
        // passing "back" on to actionListener.
        adManager!!.handleAction(0, "back", "0")
    }

    companion object {
        /**
         * Exposed as a static field to Java callers. It is assigned in setupViews and holds this
         * activity until it is destroyed.
         */
        @JvmField
        var activeInstance: Activity? = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_main_1)

        // The listener has to be supplied here because onBackPressed relies on AdManager calling
        // it.
        adManager = AdManager(this, actionListener)
        adLayout = findViewById(R.id.rl_ads)
        adManager!!.loadAd(adLayout)

        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only when it still points at this instance, so a newer instance that set itself
        // in setupViews is not wiped when an older one is destroyed.
        if (activeInstance === this) activeInstance = null
    }


    private fun setupViews() {
        titleView = findViewById(R.id.txt_title)
        // The font is loaded from the app's assets each time the screen is created, and
        // createFromAsset throws if the file is absent.
        val customFont = Typeface.createFromAsset(assets, "Broadway Regular.ttf")
        titleView!!.setTypeface(customFont, Typeface.BOLD)
        // Assigned during view setup, after the content view and ad banner exist.
        activeInstance = this@CaptionListActivity
        titleView!!.text = AppUtils.selectedTitle
        recyclerView = findViewById(R.id.recyclerview)
        backButton = findViewById(R.id.img_back)
        backButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        // The adapter receives AppUtils.captionList as it stands when this screen is created.
        val adapter = CaptionAdapter2(applicationContext, AppUtils.captionList)
        initRecyclerLayout(adapter)
    }


    private fun initRecyclerLayout(adapter: CaptionAdapter2) {
        // A single-span vertical grid lays items out one per row, like a plain list.
        val gridLayoutManager = GridLayoutManager(this, 1, RecyclerView.VERTICAL, false)
        recyclerView!!.layoutManager = gridLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        // Turns off nested scrolling, so the list does not hand scroll gestures to an enclosing
        // scrolling parent.
        recyclerView!!.isNestedScrollingEnabled = false
        recyclerView!!.adapter = adapter


    }

}
