/*
 * Shows a vertical list of caption categories and, when one is tapped, loads that category's
 * captions from string-array resources into shared state and opens the caption list screen.
 * onCreate sets the window to fullscreen, inflates the layout, hands the ad container to AdManager
 * and then calls initViews. initViews builds one CaptionItem per category from three index-aligned
 * arrays and binds them to the RecyclerView. The click listener maps the tapped position to a
 * resource array, replaces AppUtils.captionList with its strings and records the category title in
 * AppUtils.selectedTitle. Only then does it start CaptionListActivity, while Back is redirected to
 * the dashboard activity.
 */
package com.daldeto.captionsforphotos.activity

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldeto.captionsforphotos.R
import com.daldeto.captionsforphotos.helper.ItemClickHelper
import com.daldeto.captionsforphotos.activtity.CaptionListActivity
import com.daldeto.captionsforphotos.adapter.CaptionAdapter
import com.daldeto.captionsforphotos.model.CaptionItem
import com.daldeto.captionsforphotos.ads.AdManager
import com.daldeto.captionsforphotos.utils.AppUtils

class MainActivity : AppCompatActivity() {
    private lateinit var backButton: ImageView
    private lateinit var adManager: AdManager
    private var adContainer: LinearLayout? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the string array of the most recently tapped category; it is lateinit and assigned
     * only inside the click branches, so reading it before any known row is tapped throws
     * UninitializedPropertyAccessException.
     */
    lateinit var values: Array<String>
    private lateinit var titleView: TextView

    /**
     * Category names in display order; each index must match the same index in captionImages,
     * captionCounts and the position branches of the click listener, because all four are joined
     * by position alone.
     */
    val captionTitles = arrayOf(
        "Happiness", "Cool Captions", "Funny Captions", "Inspiring Captions",
        "Life", "Love", "Party Captions", "Selfie Captions", "Sweet Captions",
        "Sucess Captions", "Savage Captions", "Flirty", "Friendship",
        "Birthday Captions", "Self Love Captions", "Sarcastic Captions",
        "Smile Captions"
    )

    private val captionImages = intArrayOf(
        R.drawable.happy, R.drawable.cool, R.drawable.funny, R.drawable.inspire,
        R.drawable.life, R.drawable.love, R.drawable.party, R.drawable.selfie,
        R.drawable.sweet, R.drawable.victory, R.drawable.savage, R.drawable.flirt,
        R.drawable.friendship, R.drawable.birthday, R.drawable.self_love,
        R.drawable.sarcastic_img, R.drawable.smile
    )

    /**
     * Labels shown for each category; they are fixed text and are not computed from the size of
     * the resource arrays loaded on click.
     */
    private val captionCounts = arrayOf(
        "83 Captions", "33 Captions", "76 Captions", "125 Captions",
        "55 Captions", "112 Captions", "40 Captions", "57 Captions",
        "25 Captions", "20 Captions", "25 Captions", "26 Captions",
        "54 Captions", "35 Captions", "55 Captions", "70 Captions",
        "55 Captions"
    )

    /**
     * Filled by initViews and never cleared, so calling initViews again on the same instance would
     * append a second copy of every category.
     */
    private val captionItems = ArrayList<CaptionItem>()

    private fun initViews() {
        titleView = findViewById(R.id.txt_title)
        // createFromAsset throws a RuntimeException if this font file is missing from the assets
        // folder, which would fail onCreate.
        val typeface = Typeface.createFromAsset(assets, "Broadway Regular.ttf")
        titleView.setTypeface(typeface, Typeface.BOLD)
        // AppUtils is initialised here, before the click listener is attached, so it is ready
        // before any row can be tapped.
        AppUtils.init(applicationContext)
        backButton = findViewById(R.id.img_back)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        recyclerView = findViewById(R.id.recyclerview)

        // Populate captionItems with all the categories
        for (i in captionTitles.indices) {
            // The loop runs over captionTitles.indices, so captionImages and captionCounts need at
            // least as many entries; a shorter one throws ArrayIndexOutOfBoundsException, and
            // extra trailing entries are ignored. For i = 5 the item gets "Love", R.drawable.love
            // and "112 Captions".
            val captionItem = CaptionItem()
            captionItem.setTitle(captionTitles[i])
            captionItem.setImage(captionImages[i])
            captionItem.setCount(captionCounts[i])
            captionItems.add(captionItem)
        }

        val captionAdapter = CaptionAdapter(applicationContext, captionItems)
        val layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setItemAnimator(DefaultItemAnimator())
        // Turns off nested scrolling so this list does not pass its scroll events on to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setAdapter(captionAdapter)

        // The listener receives the tapped adapter position, and that number alone decides which
        // resource array is loaded and which title is stored.
        ItemClickHelper.addTo(recyclerView).setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, position: Int, v: View) {
                // Get the selected title based on position
                val selectedTitle = when (position) {
                    0 -> {
                        // Each branch clears before addAll so the shared list holds only the
                        // tapped category; without clear, captions from earlier taps would pile
                        // up. Tapping row 5, for example, fills captionList from R.array.Love and
                        // yields the title "Love".
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.happiness)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    1 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Cool_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    2 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Funny_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    3 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Inspiring_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    4 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Life)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    5 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Love)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    6 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Party_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    7 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Selfie_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    8 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Sweet_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    9 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Sucess_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    10 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Savage_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    11 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Flirty)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    12 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Friendship)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    13 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Birthday_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    14 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Selflove_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    15 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Sarcastic_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    16 -> {
                        AppUtils.captionList.clear()
                        values = resources.getStringArray(R.array.Smile_Captions)
                        AppUtils.captionList.addAll(values)
                        captionTitles[position]
                    }
                    else -> {
                        // Unknown position: open the list without changing the selection
                        startCaptionListActivity()
                        // A category added to captionTitles without a matching branch lands here,
                        // so tapping it opens whatever captions and title were loaded by an
                        // earlier tap.
                        return
                    }
                }

                // The title is stored after the captions are loaded and before the activity is
                // started, so both pieces of shared state are written when CaptionListActivity is
                // launched.
                AppUtils.selectedTitle = selectedTitle
                startCaptionListActivity()
            }
        })
    }

    private fun startCaptionListActivity() {
        // The intent is built from the application context but started through this activity, so
        // the new screen joins the current task without extra flags.
        val intent = Intent(applicationContext, CaptionListActivity::class.java)
        startActivity(intent)
    }

    /**
     * The base implementation is not called; Back returns to the dashboard below this activity,
     * which closes this one.
     */
    override fun onBackPressed() {
        val intent = Intent(applicationContext, DashBoardActvity::class.java)
        // CLEAR_TOP finishes every activity above an existing dashboard instance in the task, and
        // SINGLE_TOP lets that instance receive onNewIntent instead of being recreated; if no
        // dashboard is in the task, a new one is started.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fullscreen is set before setContentView so the layout is inflated into a window without
        // the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_main)
        adManager = AdManager(this@MainActivity)
        // adContainer stays nullable because findViewById returns null when the layout lacks
        // rl_ads, and the value is passed to showAd unchanged.
        adContainer = findViewById(R.id.rl_ads)
        adManager.showAd(adContainer)
        // initViews must run after setContentView, since every findViewById call inside it needs
        // the inflated layout.
        initViews()
    }
}
