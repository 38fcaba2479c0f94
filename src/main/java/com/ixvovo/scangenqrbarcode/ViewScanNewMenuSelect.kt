/*
 * Handles a tap in the ViewScanNew bottom sheet by its position: 0 opens the description dialog, 1
 * asks for confirmation before deleting, and any other position does nothing. It reaches the
 * screen through the click listener's ScanNew property.
 */
package com.ixvovo.scangenqrbarcode

import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.ixvovo.scangenqrbarcode.Lib.BottomSheetMenu.ModelMenuBottomSheet
import com.ixvovo.scangenqrbarcode.Lib.BottomSheetMenu.SelectListener

class ViewScanNewMenuSelect(val clickListener: ViewScanNewMenuClick) : SelectListener {
    override fun onMyClick(m: ModelMenuBottomSheet, position: Int) {
        if (position == 0) {
            clickListener.ScanNew.showDialogDescription()

        } else if (position == 1) {


            val builder = AlertDialog.Builder(clickListener.ScanNew)
            builder.setMessage(clickListener.ScanNew.getString(R.string.action_delete))

            // Confirming deletes the history record for ScanNew.Id, then closes the screen because
            // its record is gone. functionHistory must be set or this throws.
            builder.setPositiveButton(
                clickListener.ScanNew.getString(R.string.Ok)
            ) { dialog, which ->

                clickListener.ScanNew.functionHistory!!.deleteById(clickListener.ScanNew.Id)

                Toast.makeText(
                    clickListener.ScanNew.applicationContext,
                    clickListener.ScanNew.getString(R.string.Delete_complete),
                    Toast.LENGTH_SHORT
                ).show()

                clickListener.ScanNew.finish()

            }

            // A null listener makes Cancel simply dismiss the dialog, leaving both the record and
            // the screen as they were.
            builder.setNegativeButton(
                clickListener.ScanNew.getString(R.string.Cancel),
                null
            )
            builder.show()

        }
    }
}
