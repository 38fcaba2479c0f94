/*
 * Shows a full-screen list of languages, stores the chosen one under "languageApp" in the
 * "setting" preferences, then opens MainActivityNew. onCreate runs checkLanguage first: it opens
 * the preferences and the editor that saveLanguage later uses, and it jumps straight to the main
 * screen when a language is already stored. setViewLanguage builds the list and marks the current
 * locale as active. A tap in the adapter moves the active flag and applies the language, and the
 * Next button commits it and forwards any incoming extras.
 */
package com.ixvovo.scangenqrbarcode.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvovo.scangenqrbarcode.BaseActivity
import com.ixvovo.scangenqrbarcode.MainActivityNew
import com.ixvovo.scangenqrbarcode.R
import com.ixvovo.scangenqrbarcode.adapter.SelectLanguageAdapter

class ConfigLanguage : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_config_language)


        // This call must stay before setEvent because it assigns editorSetting, which saveLanguage
        // needs. finish() inside it does not end onCreate, so the later setup calls still run.
        checkLanguage()
        database()
        setWidget()
        setEvent()
    }

    private fun checkLanguage() {
        spSetting = getSharedPreferences("setting", Context.MODE_PRIVATE)
        editorSetting = spSetting.edit()

        // The empty default means nothing is stored yet, so the screen stays open for a first
        // choice.
        val checkLanguage = spSetting.getString("languageApp", "")

        // A language was already chosen: skip this screen
        if (!checkLanguage.isNullOrEmpty())
        {
            startActivity(Intent(applicationContext, MainActivityNew::class.java))
            finish()
        }

    }

    private fun database() {

    }

    private fun setWidget() {

    }

    private fun setEvent() {
        setViewLanguage()

        findViewById<LinearLayout>(R.id.nextLL).setOnClickListener {
            val checkType = intent
            saveLanguage()
            val toMain = Intent(applicationContext, MainActivityNew::class.java)
            // Extras are copied only when the launching intent has some. A key that is absent
            // gives null from getStringExtra, and that null is put as the extra.
            if (checkType.extras != null)
            {
                toMain.putExtra("markType", checkType.getStringExtra("markType"))
                toMain.putExtra("data", checkType.getStringExtra("data"))
            }

            startActivity(toMain)
            finish()
        }
    }

    private fun setViewLanguage() {
        val modelLanguageList = ArrayList<ModelLanguage>()
        modelLanguageList.add(ModelLanguage("th", getString(R.string.Thai), R.drawable.bg_flag_of_thailand, false))
        modelLanguageList.add(ModelLanguage("en", getString(R.string.English), R.drawable.bg_flag_of_usd, false))
        modelLanguageList.add(ModelLanguage("lo", getString(R.string.Lao), R.drawable.bg_flag_of_laos, false))
        modelLanguageList.add(ModelLanguage("ko", getString(R.string.Korea), R.drawable.bg_flag_of_south_korea, false))
        modelLanguageList.add(ModelLanguage("hi", getString(R.string.Hindi), R.drawable.bg_flag_of_india, false))
        modelLanguageList.add(ModelLanguage("my", getString(R.string.Myanmar), R.drawable.bg_flag_of_myanmar, false))
        modelLanguageList.add(ModelLanguage("ru", getString(R.string.Russian), R.drawable.bg_flag_of_russian, false))
        modelLanguageList.add(ModelLanguage("vi", getString(R.string.Vietnam), R.drawable.bg_flag_of_vietnam, false))
        modelLanguageList.add(ModelLanguage("fil", getString(R.string.Pilipino), R.drawable.bg_flag_of_philippines, false))
        modelLanguageList.add(ModelLanguage("in", getString(R.string.Indonesia), R.drawable.bg_flag_of_indonesia, false))
        modelLanguageList.add(ModelLanguage("ja", getString(R.string.Japan), R.drawable.bg_flag_of_japan, false))
        modelLanguageList.add(ModelLanguage("es", getString(R.string.Spanish), R.drawable.bg_flag_of_spanish, false))
        modelLanguageList.add(ModelLanguage("fr", getString(R.string.French), R.drawable.bg_flag_of_france, false))
        modelLanguageList.add(ModelLanguage("pt", getString(R.string.Portuguese), R.drawable.bg_flag_of_portuguese, false))
        modelLanguageList.add(ModelLanguage("zh", getString(R.string.Chinese), R.drawable.bg_flag_of_china, false))
        modelLanguageList.add(ModelLanguage("ar", getString(R.string.Arabic), R.drawable.bg_flag_of_united_arab_emirates, false))

        // Example: if currentLanguage.language is "en", only the English entry starts active. A
        // locale that matches no code leaves every entry inactive.
        for (data in modelLanguageList)
        {
            if (currentLanguage.language == data.code)
            {
                data.active = true
            }
        }

        setAdapter(modelLanguageList)
    }

    private fun setAdapter(modelLanguageList: ArrayList<ModelLanguage>) {
        // On a tap, every entry whose code equals the tapped one becomes active and all others
        // become inactive; tapping position 2 leaves only "lo" active. languageApp changes here
        // but is saved only when Next is pressed.
        findViewById<RecyclerView>(R.id.languageRCV).adapter = SelectLanguageAdapter(this, this, modelLanguageList, object : SelectLanguageAdapter.ItemClickListener {
            override fun onMyClick(position: Int) {
                for (data in modelLanguageList)
                {
                    data.active = data.code == modelLanguageList[position].code
                }

                languageApp = modelLanguageList[position].code
                setLanguage(languageApp)
            }

        })

        // One column in a vertical grid gives a plain single-column list.
        findViewById<RecyclerView>(R.id.languageRCV).layoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false )
    }

    private fun saveLanguage() {
        editorSetting.putString("languageApp", languageApp)
        // commit writes synchronously before the main screen starts, so the next launch's
        // checkLanguage sees the value.
        editorSetting.commit()
    }

    /**
     * active is the only field this class changes after construction.
     */
    data class ModelLanguage(var code: String = "", var name: String = "", var image: Int, var active: Boolean = false)

    override fun onAfterLocaleChanged() {
        super.onAfterLocaleChanged()
    }
}
