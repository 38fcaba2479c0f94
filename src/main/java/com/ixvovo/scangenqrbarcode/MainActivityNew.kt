/*
 * Main screen with a bottom menu that switches between history, bookmark and generate tabs and
 * launches the scanner and settings. The three tab fragments stay added in one container, and
 * changeMenu only hides and shows them. onCreate needs its order: the view must exist before any
 * lookup, the fragments must be added or restored before changeMenu hides and shows them, and the
 * banner comes next. The scanner is then opened right away on every creation. A scan that returns
 * a Barcode is forwarded to ViewScanNew, and back presses go to the view model of whichever tab is
 * visible.
 */
package com.ixvovo.scangenqrbarcode

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.vision.barcode.Barcode
import com.ixvovo.scangenqrbarcode.LayoutFragment.BookMark
import com.ixvovo.scangenqrbarcode.LayoutFragment.Gen
import com.ixvovo.scangenqrbarcode.LayoutFragment.History
import com.ixvovo.scangenqrbarcode.utils.EventViewModelBookMark
import com.ixvovo.scangenqrbarcode.utils.EventViewModelHistory
import com.ixvovo.scangenqrbarcode.utils.EventViewModelMainActivity

class MainActivityNew : BaseActivity() {
    /**
     * Each view model comes from ViewModelProvider(this), so it is scoped to this activity and
     * survives recreation.
     */
    private lateinit var eventViewModelBookMark: EventViewModelBookMark
    private lateinit var eventViewModelHistory: EventViewModelHistory
    private lateinit var eventViewModelMainActivity: EventViewModelMainActivity
    /**
     * These same instances are added, hidden, shown and compared in changeMenu; after a recreation
     * initFragment takes the restored ones. Replacing one after initFragment would break switching
     * to that tab.
     */
    var historyFragment = History()
    var bookmarkFragment = BookMark()
    var genFragment = Gen()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_new)
        initObserve()
        database()
        setWidget()
        setEvent()
        initFragment(savedInstanceState)
        changeMenu(historyFragment)
        initAds()
        intentScan()
    }

    private fun initObserve() {
        eventViewModelMainActivity = ViewModelProvider(this).get(EventViewModelMainActivity::class.java)
        // The observer does nothing, but the registration is tied to this activity's lifecycle and
        // is removed when it is destroyed.
        eventViewModelMainActivity.onBackEvent.observe(this, Observer {

        })


        eventViewModelBookMark = ViewModelProvider(this).get(EventViewModelBookMark::class.java)

        eventViewModelHistory = ViewModelProvider(this).get(EventViewModelHistory::class.java)

    }

    private fun initAds() {
        // The layout must hold both this wrapper and ad_view_container, since BaseActivity looks
        // up the frame by id and toggles this wrapper.
        val layoutAdsBannerLL = findViewById<LinearLayout>(R.id.layoutAdsBannerLL)
        initAdsBanner(layoutAdsBannerLL)
    }

    private fun database() {
    }

    private fun setWidget() {

    }

    private fun setEvent() {
        findViewById<RelativeLayout>(R.id.menuHistoryRL).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                changeMenu(historyFragment)
            }
        })
        findViewById<RelativeLayout>(R.id.menuBookmarkRL).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                changeMenu(bookmarkFragment)
            }
        })
        // Scanning opens another activity and leaves the current tab as it is.
        findViewById<RelativeLayout>(R.id.menuScanRL).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                intentScan()
            }
        })
        findViewById<RelativeLayout>(R.id.menuCreateRL).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                changeMenu(genFragment)
            }
        })
        findViewById<RelativeLayout>(R.id.menuSettingsRL).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Settings opens as a separate activity, so the tab state here is kept.
                var intent = Intent(applicationContext,Setting::class.java)

                startActivity(intent)
            }
        })
    }

    private fun intentScan() {
        var intent = Intent(applicationContext, BarcodeCaptureActivity::class.java)
        // The three booleans are passed to the scanner under these exact keys.
        intent.putExtra("AutoFocus",true)
        intent.putExtra("UseFlash",false)
        intent.putExtra("AutoCapture", true)
        startActivityForResult(intent, RC_BARCODE_CAPTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A code from the scanner opens the result screen; a cancelled scan leaves this one as it is.
        if (requestCode == RC_BARCODE_CAPTURE && resultCode == RESULT_OK && data != null) {
            // The parcelable is passed on unchanged under the same "Barcode" key.
            startActivity(Intent(applicationContext, ViewScanNew::class.java).putExtra("Barcode", data.getParcelableExtra<Barcode>("Barcode")))
        }
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        // After a recreation, such as a rotation, the fragment manager has restored the three tabs
        // under their tags, and those are used instead of adding new ones over them.
        if (savedInstanceState != null) {
            // If no fragment with the tag was restored, the cast of null throws, so the tags here
            // must match the ones used when adding.
            historyFragment = supportFragmentManager.findFragmentByTag("historyFragment") as History
            bookmarkFragment = supportFragmentManager.findFragmentByTag("bookmarkFragment") as BookMark
            genFragment = supportFragmentManager.findFragmentByTag("genFragment") as Gen
            return
        }

        // Each commit is scheduled rather than run at once, and the hide and show transactions
        // from changeMenu queue behind these in commit order.
        supportFragmentManager.beginTransaction().add(R.id.Content_frame,historyFragment,"historyFragment").commit()
        supportFragmentManager.beginTransaction().add(R.id.Content_frame,bookmarkFragment,"bookmarkFragment").commit()
        supportFragmentManager.beginTransaction().add(R.id.Content_frame,genFragment,"genFragment").commit()

    }

    /**
     * Hides every tab and then shows the chosen one. A fragment other than the three tabs leaves
     * all tabs hidden and the icons unchanged.
     */
    private fun changeMenu(fragment: Fragment) {
        // Every hide is committed before the show, and transactions run in commit order, so only
        // the chosen tab ends up visible.
        supportFragmentManager.beginTransaction().hide(historyFragment).commit()
        supportFragmentManager.beginTransaction().hide(bookmarkFragment).commit()
        supportFragmentManager.beginTransaction().hide(genFragment).commit()
        // Fragment equality is identity, so only the exact instances held in these fields match.
        if (fragment == historyFragment){
            // The chosen tab's icon gets the accent drawable and the rest get black ones; the
            // settings icon is always black.
            findViewById<ImageView>(R.id.menuHistoryIV).setBackgroundResource(R.drawable.ic_history_accent)
            findViewById<ImageView>(R.id.menuBookmarkIV).setBackgroundResource(R.drawable.ic_star_black)
            findViewById<ImageView>(R.id.menuCreateIV).setBackgroundResource(R.drawable.ic_create_black)
            findViewById<ImageView>(R.id.menuSettingsIV).setBackgroundResource(R.drawable.ic_settings_black)
            supportFragmentManager.beginTransaction().show(historyFragment).commit()

            findViewById<TextView>(R.id.titleTV).setText(getString(R.string.tab_text_1))


        }else if (fragment == bookmarkFragment){
            findViewById<ImageView>(R.id.menuHistoryIV).setBackgroundResource(R.drawable.ic_history_black)
            findViewById<ImageView>(R.id.menuBookmarkIV).setBackgroundResource(R.drawable.ic_star_accent)
            findViewById<ImageView>(R.id.menuCreateIV).setBackgroundResource(R.drawable.ic_create_black)
            findViewById<ImageView>(R.id.menuSettingsIV).setBackgroundResource(R.drawable.ic_settings_black)
            supportFragmentManager.beginTransaction().show(bookmarkFragment).commit()

            findViewById<TextView>(R.id.titleTV).setText(getString(R.string.tab_text_2))


        }else if (fragment == genFragment){
            findViewById<ImageView>(R.id.menuHistoryIV).setBackgroundResource(R.drawable.ic_history_black)
            findViewById<ImageView>(R.id.menuBookmarkIV).setBackgroundResource(R.drawable.ic_star_black)
            findViewById<ImageView>(R.id.menuCreateIV).setBackgroundResource(R.drawable.ic_create_accent)
            findViewById<ImageView>(R.id.menuSettingsIV).setBackgroundResource(R.drawable.ic_settings_black)
            supportFragmentManager.beginTransaction().show(genFragment).commit()

            findViewById<TextView>(R.id.titleTV).setText(getString(R.string.Generate))

        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // isVisible is false for the hidden tabs. On the generate tab a back press does nothing,
        // and since super is never called, back never closes this activity here.
        if (historyFragment.isVisible){
            eventViewModelHistory.onBack()
        }

        if (bookmarkFragment.isVisible){
            eventViewModelBookMark.onBack()
        }
    }
}
