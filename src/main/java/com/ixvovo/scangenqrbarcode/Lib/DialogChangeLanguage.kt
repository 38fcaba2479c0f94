/*
 * Shows a full-width dialog with no title that lists sixteen languages, each with a code, a
 * localized name and a flag drawable, and reports the user's pick to the caller. Construction does
 * all the work: the init block builds the dialog, setViewLanguage builds the list and marks the
 * entry whose code equals the constructor's language, and setAdapter hands that list to
 * SelectLanguageAdapter. The adapter holds the same list object, so active flags changed in the
 * click callback show up when the adapter redraws. A click stores the chosen code through
 * setLanguageApp, passes the result of getLanguageApp to onSelect, then dismisses the dialog.
 */
package com.ixvovo.scangenqrbarcode.Lib

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvovo.scangenqrbarcode.BaseActivity
import com.ixvovo.scangenqrbarcode.R
import com.ixvovo.scangenqrbarcode.adapter.SelectLanguageAdapter
import com.ixvovo.scangenqrbarcode.settings.ConfigLanguage

/**
 * The dialog is built and shown as a side effect of construction, so callers only create an
 * instance and wait for onSelect.
 */
class DialogChangeLanguage(val activity: Activity,val language : String, val onSelect: ButtonClickListener) : BaseActivity() {


    /**
     * Built on the passed activity's context, and every view below is looked up inside this dialog
     * rather than in the activity.
     */
    private val dialog: Dialog = Dialog(activity)
    lateinit var languageRCV : RecyclerView

    init{
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_change_language)
        // Width fills the screen and height wraps the list; the transparent background replaces
        // the default window background so only the layout's own drawing shows.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // Must be assigned before setViewLanguage runs, because setAdapter writes to this lateinit
        // field and reading it unassigned throws.
        languageRCV= dialog.findViewById<RecyclerView>(R.id.languageRCV)

        // The adapter is attached before show, so the list is already filled when the dialog first
        // appears.
        setViewLanguage()
        dialog.show()
    }
    /**
     * Receives whatever getLanguageApp returns after the clicked code has been passed to
     * setLanguageApp.
     */
    interface ButtonClickListener {
        fun onSelect(language : String)
    }
    private fun setViewLanguage() {
        // Every entry starts inactive; the loop after the list decides which one is highlighted.
        val modelLanguageList: ArrayList<ConfigLanguage.ModelLanguage> = ArrayList()
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "th",
                activity.getString(R.string.Thai),
                R.drawable.bg_flag_of_thailand,
                false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "en",
                activity.getString(R.string.English),
                R.drawable.bg_flag_of_usd, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "lo",
                activity.getString(R.string.Lao),
                R.drawable.bg_flag_of_laos,false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "ko",
                activity.getString(R.string.Korea),
                R.drawable.bg_flag_of_south_korea, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "hi",
                activity.getString(R.string.Hindi),
                R.drawable.bg_flag_of_india, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "my",
                activity.getString(R.string.Myanmar),
                R.drawable.bg_flag_of_myanmar, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "ru",
                activity.getString(R.string.Russian),
                R.drawable.bg_flag_of_russian, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "vi",
                activity.getString(R.string.Vietnam),
                R.drawable.bg_flag_of_vietnam, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "fil",
                activity.getString(R.string.Pilipino),
                R.drawable.bg_flag_of_philippines, false
            )
        )
        // "in" is the older Java locale code for Indonesian, so the match below compares against
        // "in", not "id".
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "in",
                activity.getString(R.string.Indonesia),
                R.drawable.bg_flag_of_indonesia, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "ja",
                activity.getString(R.string.Japan),
                R.drawable.bg_flag_of_japan, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "es",
                activity.getString(R.string.Spanish),
                R.drawable.bg_flag_of_spanish, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "fr",
                activity.getString(R.string.French),
                R.drawable.bg_flag_of_france, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "pt",
                activity.getString(R.string.Portuguese),
                R.drawable.bg_flag_of_portuguese, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "zh",
                activity.getString(R.string.Chinese),
                R.drawable.bg_flag_of_china, false
            )
        )
        modelLanguageList.add(
            ConfigLanguage.ModelLanguage(
                "ar",
                activity.getString(R.string.Arabic),
                R.drawable.bg_flag_of_united_arab_emirates, false
            )
        )

        // Exact, case-sensitive match on code: "en" highlights English, while "EN", an empty
        // string or an unlisted code leaves every entry unhighlighted.
        for(item in modelLanguageList){
            if(language == item.code ){
                item.active = true
            }
        }
        setAdapter(modelLanguageList)
    }

    private fun setAdapter(modelLanguageList: ArrayList<ConfigLanguage.ModelLanguage>) {
        // The anonymous listener closes over modelLanguageList and dialog, so it edits the same
        // objects the adapter reads when it redraws.
        languageRCV.adapter = SelectLanguageAdapter(activity, activity, modelLanguageList, object : SelectLanguageAdapter.ItemClickListener{
            override fun onMyClick(position: Int) {
                for (item in modelLanguageList){
                    // Leaves exactly one entry active because the codes are unique: clicking
                    // position 2 ("lo") sets Lao to true and the other fifteen to false.
                    item.active = item.code == modelLanguageList[position].code
                }
                // The code is stored before being read back, so onSelect sees the value set on
                // this line.
                setLanguageApp(modelLanguageList[position].code)
                onSelect.onSelect(getLanguageApp())
                // The adapter calls notifyDataSetChanged only after this callback returns, so that
                // redraw happens on a dialog that is already dismissed.
                dialog.dismiss()
            }
        })
        // A span count of 1 turns the grid into a single vertical column.
        languageRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
    }
}
