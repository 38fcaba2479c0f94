package com.ixvovo.scangenqrbarcode.Lib

import android.app.Activity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvovo.scangenqrbarcode.R

/**
 * Shows a bottom sheet as soon as it is constructed, one row (icon and title) per item in list
 * order. A tap reports the item and its position in menuList, then dismisses the sheet.
 */
class BottomSheetMenu(val activity: Activity, val menuList: ArrayList<ModelMenuBottomSheet>, val onSelect: SelectListener) {

    private val dialog: BottomSheetDialog = BottomSheetDialog(activity)

    init {
        val menuLL = LinearLayout(activity)
        menuLL.orientation = LinearLayout.VERTICAL
        for ((position, item) in menuList.withIndex()) {
            val row = LayoutInflater.from(activity).inflate(R.layout.custom_bottom_sheet_menu, menuLL, false)
            row.findViewById<ImageView>(R.id.iconIV).setImageResource(item.icon)
            row.findViewById<TextView>(R.id.titleTV).text = item.title
            row.setOnClickListener {
                onSelect.onMyClick(item, position)
                dialog.dismiss()
            }
            menuLL.addView(row)
        }
        dialog.setContentView(menuLL)
        dialog.show()
    }

    data class ModelMenuBottomSheet(var title: String = "", var detail: String = "", var icon: Int)

    interface SelectListener {
        fun onMyClick(item: ModelMenuBottomSheet, position: Int)
    }
}
