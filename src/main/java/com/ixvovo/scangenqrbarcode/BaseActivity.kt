/*
 * Adds a bottom adaptive banner to any localized activity that extends it, and carries the scan
 * request code and the language field its subclasses share. initAdsBanner builds the request and
 * puts a new AdView into the ad_view_container frame. It then waits for a layout pass so the frame
 * has a real width. loadBanner sizes and loads the banner from that width through getAdSize, and
 * its callbacks show or hide the wrapping LinearLayout the caller passes in. The
 * initialLayoutComplete flag is shared between these steps so that only the first layout pass
 * loads the ad.
 */
package com.ixvovo.scangenqrbarcode

import android.content.SharedPreferences
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

open class BaseActivity : LocalizationActivity() {
    lateinit var spSetting: SharedPreferences
    lateinit var editorSetting: SharedPreferences.Editor

    /**
     * Set on the first global layout so loadBanner runs once per instance, even though the layout
     * listener is never removed.
     */
    var initialLayoutComplete = false


    //------------------------- start code -------------------
    val RC_BARCODE_CAPTURE = 9001
    @JvmField var languageApp:String ="th"
    fun setLanguageApp(language: String) { languageApp = language }
    fun getLanguageApp(): String = languageApp



    //------------------------- start Ads code -------------------
    open fun initAdsBanner(layoutAdsLL: LinearLayout) {
         val adRequest = AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")//เครื่องจริงAndroidstudio
            .build()
        // สร้าง AdView แบนเนอร์
        val adBottomView = AdView(this)
        findViewById<FrameLayout>(R.id.ad_view_container).addView(adBottomView)
        // This listener fires on every layout pass of the frame; only the flag check below keeps
        // the banner from being reloaded each time.
        findViewById<FrameLayout>(R.id.ad_view_container).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    // Call the function that renders and loads the adaptive anchored banner with the updated width.
                    loadBanner(layoutAdsLL,adBottomView,adRequest)

                }
            }
        })

    }

    private fun loadBanner(layoutAdsLL: LinearLayout,adBottomView:AdView,adRequest:AdRequest) {
        // ซ่อนแบนเนอร์ก่อนที่โฆษณาจะโหลดเสร็จ

        layoutAdsLL.setVisibility(View.GONE)
        adBottomView.adUnitId = getString(R.string.My_Banner_normal)
        // Size and unit id must both be set before loadAd; by now the frame has been laid out, so
        // its width is usually known.
        adBottomView.adSize = getAdSize(adBottomView)
        //โหลด AdView ด้วย AdRequest
        adBottomView.loadAd(adRequest)
        adBottomView.adListener = object : AdListener(){
            override fun onAdClosed() {
                super.onAdClosed()
                layoutAdsLL.setVisibility(View.GONE)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()

                layoutAdsLL.setVisibility(View.VISIBLE)

            }

            override fun onAdImpression() {
                super.onAdImpression()
                layoutAdsLL.setVisibility(View.VISIBLE)

            }

            override fun onAdOpened() {
                super.onAdOpened()
                layoutAdsLL.setVisibility(View.VISIBLE)
            }

            // A click hides the wrapper and empties the AdView, so the banner stays gone after the
            // user leaves for the ad.
            override fun onAdClicked() {
                super.onAdClicked()
                layoutAdsLL.setVisibility(View.GONE)
                adBottomView.removeAllViews()
            }
        }


        // Tapping the wrapper dismisses the banner the same way an ad click does.
        layoutAdsLL.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                layoutAdsLL.setVisibility(View.GONE)
                adBottomView.removeAllViews()
            }
        })

    }

    private fun getAdSize(adBottomView: AdView): AdSize {
        // สรุป AdSize แบนเนอร์ปรับตำแหน่งขึ้นอยู่กับความกว้างของมุมมองโฆษณา
        // เพื่อหลีกเลี่ยงการเปลี่ยนขนาดโฆษณา
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = findViewById<FrameLayout>(R.id.ad_view_container).width.toFloat()//กล่องโฆษณา
        // A width of 0 means the frame is not measured yet.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()//ยืดโฆษณาให้เต็มจอ
        }

        // Pixels become dp, e.g. 1080 px at density 2.75 gives 392 dp, which sets the adaptive
        // banner's width.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }
    //------------------------- end Ads code -------------------



}
