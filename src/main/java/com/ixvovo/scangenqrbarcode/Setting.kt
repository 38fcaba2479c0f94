/*
 * Settings screen that loads four boolean options from the private "setting" preferences, shows
 * them on switches, and keeps in-memory flags in step with the switches as the user toggles them.
 * A language card opens a picker dialog; a choice is applied, the label and flag image are
 * refreshed, and everything is saved. saveData writes the four flags plus languageApp back to the
 * same preferences, and runs both after a language pick and in onDestroy. Toggling a switch alone
 * changes only the fields, so nothing reaches storage until one of those two moments.
 */
package com.ixvovo.scangenqrbarcode

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget

import com.ixvovo.scangenqrbarcode.Lib.DialogChangeLanguage

import java.util.Locale

class Setting : BaseActivity() {
    /**
     * In-memory copies of the stored options. They are read once in onCreate and written to
     * storage only by saveData.
     */
    var sound = false
    var vibrate = false
    var autoWeb = false
    var autoCopy = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // spSetting must be assigned before the reads below and before saveData runs. When a key
        // is missing, sound, vibrate and autoCopy default to true and autoWeb defaults to false.
        spSetting = getSharedPreferences("setting", Context.MODE_PRIVATE)
        sound = spSetting.getBoolean("Sound", true)
        vibrate = spSetting.getBoolean("Vibrate", true)
        autoWeb = spSetting.getBoolean("AutoWeb", false)
        autoCopy = spSetting.getBoolean("AutoCopy", true)

        // setWidget runs before setEvent, so setting the checked states does not fire any listener
        // and cannot overwrite the loaded values.
        database()
        setWidget()
        setEvent()
    }

    private fun database() {}
    /**
     * Copies the loaded flags onto the four switches, then fills the language label and flag from
     * the current default locale.
     */
    private fun setWidget() {
        val soundSW = findViewById<Switch>(R.id.SoundSW)
        soundSW.isChecked = sound
        val vibrateSW = findViewById<Switch>(R.id.VibrateSW)
        vibrateSW.isChecked = vibrate
        val autoWebSW = findViewById<Switch>(R.id.AutoWebSW)
        autoWebSW.isChecked = autoWeb
        val autoCopySW = findViewById<Switch>(R.id.AutoCopySW)
        autoCopySW.isChecked = autoCopy

        setTextLanguage()
    }

    /**
     * Wires the back card, the four switches, the language picker and the version row; the version
     * text is filled here as well.
     */
    private fun setEvent() {
        val versionTV = findViewById<TextView>(R.id.VersionTV)
        versionTV.text = resources.getText(R.string.app_version)

        findViewById<CardView>(R.id.backCV).setOnClickListener { finish() }

        val soundSW = findViewById<Switch>(R.id.SoundSW)
        // Each listener only updates its field; the value is stored later by saveData.
        soundSW.setOnCheckedChangeListener { _, b -> sound = b }
        val vibrateSW = findViewById<Switch>(R.id.VibrateSW)
        vibrateSW.setOnCheckedChangeListener { _, b -> vibrate = b }
        val autoWebSW = findViewById<Switch>(R.id.AutoWebSW)
        autoWebSW.setOnCheckedChangeListener { _, b -> autoWeb = b }
        val autoCopySW = findViewById<Switch>(R.id.AutoCopySW)
        autoCopySW.setOnCheckedChangeListener { _, b -> autoCopy = b }

        val languageCV = findViewById<CardView>(R.id.languageCV)
        languageCV.setOnClickListener {
            // The dialog is opened with the current locale's language code, and onSelect receives
            // the code the user picked.
            DialogChangeLanguage(this, currentLanguage.language, object : DialogChangeLanguage.ButtonClickListener {
                override fun onSelect(language: String) {
                    // The order matters here. setTextLanguage reads Locale.getDefault(), so it
                    // reflects the new choice only after setLanguage has applied it. saveData then
                    // stores the new languageApp together with the current switch values.
                    languageApp = language
                    setLanguage(languageApp)
                    setTextLanguage()
                    saveData()
                }

            })
        }

        val goVersionLL = findViewById<LinearLayout>(R.id.GoVersionLL)
        goVersionLL.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))) }
    }

    /**
     * Picks the label text and flag from the default locale's language code. Java's Locale reports
     * Indonesian as "in", and Filipino uses the three-letter "fil". A code not listed, e.g. "de",
     * leaves the label and image unchanged.
     */
    fun setTextLanguage(){
        when(Locale.getDefault().getLanguage()){
            "ar" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Arabic)
                setImage(R.drawable.bg_flag_of_united_arab_emirates)
            }
            "en" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.English)
                setImage(R.drawable.bg_flag_of_usd)
            }
            "es" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Spanish)
                setImage(R.drawable.bg_flag_of_spanish)
            }
            "fr" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.French)
                setImage(R.drawable.bg_flag_of_france)
            }
            "hi" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Hindi)
                setImage(R.drawable.bg_flag_of_india)
            }
            "in" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Indonesia)
                setImage(R.drawable.bg_flag_of_indonesia)
            }
            "ja" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Japan)
                setImage(R.drawable.bg_flag_of_japan)
            }
            "ko" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Korea)
                setImage(R.drawable.bg_flag_of_south_korea)
            }
            "lo" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Lao)
                setImage(R.drawable.bg_flag_of_laos)
            }
            "my" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Myanmar)
                setImage(R.drawable.bg_flag_of_myanmar)
            }
            "pt" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Portuguese)
                setImage(R.drawable.bg_flag_of_portuguese)
            }
            "ru" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Russian)
                setImage(R.drawable.bg_flag_of_russian)
            }
            "th" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Thai)
                setImage(R.drawable.bg_flag_of_thailand)
            }
            "vi" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Vietnam)
                setImage(R.drawable.bg_flag_of_vietnam)
            }
            "zh" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Chinese)
                setImage(R.drawable.bg_flag_of_china)
            }
            "fil" -> {
                findViewById<TextView>(R.id.languageTV).text = getString(R.string.Pilipino)
                setImage(R.drawable.bg_flag_of_philippines)
            }
        }
    }

    /**
     * Loads a drawable resource ID as a centre-cropped bitmap with disk and memory caching turned
     * off, so each call decodes it again.
     */
    private fun setImage(image: Int) {
        Glide.with(this).asBitmap().load(image).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .into(object : BitmapImageViewTarget(findViewById<ImageView>(R.id.imageLanguageIV)) {
                // Overriding setResource wraps the bitmap in a circular RoundedBitmapDrawable
                // instead of showing the plain square bitmap.
                override fun setResource(resource: Bitmap?) {
                    val circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(resources, resource)
                    circularBitmapDrawable.setCircular(true)
                    findViewById<ImageView>(R.id.imageLanguageIV)
                        .setImageDrawable(circularBitmapDrawable)
                }
            })
    }

    override fun onDestroy() {
        // Saving before super.onDestroy stores the switch states when the screen closes, including
        // through the back card's finish().
        saveData()
        super.onDestroy()
    }

    /**
     * Writes all four flags and languageApp in one edit. commit() writes synchronously on the
     * calling thread, here the main thread, and its boolean result is ignored.
     */
    fun saveData(){
        editorSetting = spSetting.edit()
        editorSetting.putBoolean("Sound", sound)
        editorSetting.putBoolean("Vibrate", vibrate)
        editorSetting.putBoolean("AutoWeb", autoWeb)
        editorSetting.putBoolean("AutoCopy", autoCopy)
        editorSetting.putString("languageApp",languageApp)
        editorSetting.commit()
    }
}
