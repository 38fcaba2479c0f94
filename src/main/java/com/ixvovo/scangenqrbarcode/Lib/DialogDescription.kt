/*
 * Shows a full-width dialog with no title, holding a text field filled with the given description
 * and Save and Cancel buttons. Save passes the field's current text to onSave and Cancel calls
 * onCancel. Each button calls its listener method first and then dismisses, so the listener runs
 * while the dialog is still showing.
 */
package com.ixvovo.scangenqrbarcode.Lib

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import com.ixvovo.scangenqrbarcode.BaseActivity
import com.ixvovo.scangenqrbarcode.R

class DialogDescription(val activity: Activity, val description : String, val onSelect: ButtonClickListener) : BaseActivity() {


    private val dialog: Dialog = Dialog(activity)

    init{
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_description)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val descriptionEdt = dialog.findViewById<EditText>(R.id.DescriptionEdt)
        val saveBtn = dialog.findViewById<Button>(R.id.saveBtn)
        val cancelBtn = dialog.findViewById<Button>(R.id.cancelBtn)
        // Editing the field never changes the description property; only the text handed to onSave
        // reflects the edit.
        descriptionEdt.setText(description)
        saveBtn.setOnClickListener{
            onSelect.onSave(descriptionEdt.text.toString())
            dialog.dismiss()
        }
        cancelBtn.setOnClickListener{
            onSelect.onCancel()
            dialog.dismiss()
        }
        dialog.show()
    }
    /**
     * Each button press fires exactly one of these. Closing the dialog with Back or an outside
     * touch calls neither, since no cancel or dismiss listener is set.
     */
    interface ButtonClickListener {
        fun onSave(description: String)
        fun onCancel()
    }

}
