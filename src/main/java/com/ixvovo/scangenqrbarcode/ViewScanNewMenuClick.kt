/*
 * Opens a two-item bottom sheet for a ViewScanNew screen when its view is clicked: insert
 * description first, then delete. The order matters because ViewScanNewMenuSelect acts on the
 * tapped position, 0 or 1, not on the item itself.
 */
package com.ixvovo.scangenqrbarcode

import android.view.View

import com.ixvovo.scangenqrbarcode.Lib.BottomSheetMenu
import com.ixvovo.scangenqrbarcode.Lib.BottomSheetMenu.ModelMenuBottomSheet

class ViewScanNewMenuClick(val ScanNew: ViewScanNew) : View.OnClickListener {


    override fun onClick(v: View?) {

        val arrayBSM = ArrayList<ModelMenuBottomSheet>()
        arrayBSM
            .add(
                ModelMenuBottomSheet(
                    ScanNew.getString(R.string.action_insert_description),
                    "",
                    R.drawable.ic_baseline_description_black
                )
            )

        arrayBSM
            .add(
                ModelMenuBottomSheet(
                    ScanNew.getString(R.string.action_delete),
                    "",
                    R.drawable.ic_delete
                )
            )

        // A fresh item list and selection listener are built on every click; the listener is given
        // this object so it can reach the screen.
        BottomSheetMenu(ScanNew, arrayBSM, ViewScanNewMenuSelect(this))


    }
}
