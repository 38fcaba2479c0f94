/*
 * Shows the saved scan history as a filterable, selectable list and exports selected rows as a CSV
 * file. The history helper is opened in onActivityCreated, and every later reLoad queries it with
 * an OR filter built from the checked type chips. The rows go into the shared companion list,
 * which the adapter also holds. Row taps, the bottom-sheet menu (select all, delete, export) and
 * the back event all work on the rows' isSelect flags, and setSize turns those flags into the
 * selection bar. A successful export then offers a second menu that opens or shares the file
 * through a FileProvider URI.
 */
package com.ixvovo.scangenqrbarcode.LayoutFragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.chip.Chip
import com.opencsv.CSVWriter
import com.ixvovo.scangenqrbarcode.Database.FunctionPrimary.FunctionHistory
import com.ixvovo.scangenqrbarcode.Database.ModelPrimary.ModelHistory
import com.ixvovo.scangenqrbarcode.Lib.BottomSheetMenu
import com.ixvovo.scangenqrbarcode.Lib.Check
import com.ixvovo.scangenqrbarcode.R
import com.ixvovo.scangenqrbarcode.adapter.HistoryAdapter
import com.ixvovo.scangenqrbarcode.utils.EventViewModelHistory
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date

@Suppress("DEPRECATION")
class History : Fragment() {

    /**
     * Shared across all instances. The adapter is built on the same modelHistoryArrayList object,
     * so a row removed or re-flagged here shows in the list once the RecyclerView adapter is
     * notified.
     */
    companion object {
        var adapter: RecyclerView.Adapter<*>? = null
        var NullBGLL: LinearLayout? = null

        /**
         * Set and opened by database() in onActivityCreated. It is dereferenced with !! in reLoad,
         * in delete and in the bookmark callback, so none of those may run before database().
         */
        var functionHistory: FunctionHistory? = null
        /**
         * Rows currently on screen. Each reLoad clears and refills it from the database, so any
         * selection flags set before a reload are lost.
         */
        var modelHistoryArrayList: ArrayList<ModelHistoryShow> = ArrayList()
    }

    private lateinit var eventViewModelHistory: EventViewModelHistory
    /**
     * SQL-style condition rebuilt from the chips on every reLoad and passed unchanged to
     * getModelListByValueFormat.
     */
    var filter: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    @SuppressLint("DefaultLocale")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObserve()
        database()
        setWidget()
        setEvent()
    }


    private fun initObserve() {
        // Scoped to the activity, so the same EventViewModelHistory instance the activity posts
        // onBackEvent to is observed here.
        eventViewModelHistory = ViewModelProvider(requireActivity()).get(
            EventViewModelHistory::class.java
        )
        // Back press handling: if the selection bar is showing, back hides it and reloads, which
        // clears every selection. Otherwise back finishes the whole activity.
        eventViewModelHistory.onBackEvent.observe(requireActivity(), Observer {
            Log.i("History", (requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility == View.VISIBLE).toString()   )
            if (requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility == View.VISIBLE) {
                Log.i("History", "onBack visibility" )
                requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility = View.GONE
                reLoad()
            } else {
                requireActivity().finish()
            }
        })
    }

    private fun database() {
        functionHistory = FunctionHistory(context)
        functionHistory!!.open()
    }


    private fun setEvent() {
        requireView().findViewById<LinearLayout>(R.id.menuRL).setOnClickListener { menu() }
        // Cancel for selection mode. Hiding the bar alone would leave rows flagged, so reLoad
        // rebuilds them with isSelect false.
        requireView().findViewById<RelativeLayout>(R.id.backMenuRL).setOnClickListener {
            requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility = View.GONE
            reLoad()
        }

        // The all chip copies its new checked state onto every type chip. Checking it selects all
        // twelve types, and unchecking it clears all of them, which leaves the filter empty.
        requireView().findViewById<Chip>(R.id.allCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.textCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.calendarCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.contactInfoCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.emailCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.geoCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.phoneCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.smsCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.urlCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.wifiCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.driverLicenseCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.productCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.iSBNCh).isChecked =
                requireView().findViewById<Chip>(R.id.allCh).isChecked
            reLoad()
        }

        // Any single type chip unchecks the all chip. If the user ends up with every type chip
        // checked, reLoad checks the all chip again.
        requireView().findViewById<Chip>(R.id.textCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.calendarCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.contactInfoCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.emailCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.geoCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.phoneCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.smsCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.urlCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.wifiCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.driverLicenseCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.productCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }

        requireView().findViewById<Chip>(R.id.iSBNCh).setOnClickListener {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
    }

    private fun menu() {
        // The when inside onMyClick treats menuId 0, 1 and 2 as select all, delete and export, in
        // the same order as these adds.
        val menuArrayListFilter = ArrayList<BottomSheetMenu.ModelMenuBottomSheet>()

        menuArrayListFilter.add(
            BottomSheetMenu.ModelMenuBottomSheet(
                requireActivity().getString(R.string.action_select_all), "",
                R.drawable.ic_baseline_select_all_black
            )
        )

        menuArrayListFilter.add(
            BottomSheetMenu.ModelMenuBottomSheet(
                requireActivity().getString(R.string.action_delete), "",
                R.drawable.ic_delete
            )
        )

        menuArrayListFilter.add(
            BottomSheetMenu.ModelMenuBottomSheet(
                requireActivity().getString(R.string.ExportCSV),
                "",
                R.drawable.ic_csv_file
            )
        )


        BottomSheetMenu(requireActivity(), menuArrayListFilter, object :
            BottomSheetMenu.SelectListener {
            override fun onMyClick(mMenu: BottomSheetMenu.ModelMenuBottomSheet, menuId: Int) {
                when (menuId) {
                    0 -> {
                        // Flags every loaded row, redraws the list and lets setSize show the bar
                        // with the full count.
                        for (show: ModelHistoryShow in modelHistoryArrayList) {
                            show.isSelect = true
                        }
                        requireView().findViewById<RecyclerView>(R.id.ListHistoryRCV).adapter?.notifyDataSetChanged()
                        setSize()
                    }
                    1 -> {
                        // The selected rows are captured before the dialog opens. The count in the
                        // message and the rows deleted on confirm are the same set.
                        val list: List<ModelHistoryShow> = modelHistoryArrayList.filter { it.isSelect }

                        val dialog = AlertDialog.Builder(requireActivity())
                        dialog.setMessage(
                            getString(R.string.Delete) + " " + list.size + " " + getString(
                                R.string.items
                            )
                        )
                        dialog.setPositiveButton(
                            getString(R.string.action_delete)
                        ) { _, _ ->
                            for (show: ModelHistoryShow in list) {
                                // Each row is removed from the shared list and deleted from the
                                // database by id. After the loop the notify redraws without those
                                // rows, and setSize hides the bar because no flagged rows remain.
                                modelHistoryArrayList.remove(show)
                                functionHistory!!.deleteById(show.id)
                            }
                            Toast.makeText(context, getString(R.string.Data_detected), Toast.LENGTH_LONG).show()
                            requireView().findViewById<RecyclerView>(R.id.ListHistoryRCV).adapter?.notifyDataSetChanged()
                            setSize()
                        }
                        dialog.setNegativeButton(getString(R.string.Cancel), null)
                        dialog.show()
                    }
                    // Writes only the flagged rows. With none selected the file holds just the
                    // header line.
                    2 -> exportCSV()
                }
            }
        })
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun reLoad() {

        // Keeps the all chip in step with the type chips: once every one of the twelve is checked,
        // it is checked too. Unchecking it is left to the single-chip click handlers.
        if (requireView().findViewById<Chip>(R.id.textCh).isChecked && requireView().findViewById<Chip>(
                R.id.calendarCh
            ).isChecked && requireView().findViewById<Chip>(R.id.contactInfoCh).isChecked &&
            requireView().findViewById<Chip>(R.id.emailCh).isChecked && requireView().findViewById<Chip>(
                R.id.geoCh
            ).isChecked && requireView().findViewById<Chip>(R.id.phoneCh).isChecked &&
            requireView().findViewById<Chip>(R.id.smsCh).isChecked && requireView().findViewById<Chip>(
                R.id.urlCh
            ).isChecked &&
            requireView().findViewById<Chip>(R.id.wifiCh).isChecked && requireView().findViewById<Chip>(
                R.id.driverLicenseCh
            ).isChecked &&
            requireView().findViewById<Chip>(R.id.productCh).isChecked && requireView().findViewById<Chip>(
                R.id.iSBNCh
            ).isChecked
        ) {
            requireView().findViewById<Chip>(R.id.allCh).isChecked = true
        }


        filter = ""
        // Barcode value types selected by the chips
        val format: ArrayList<Int> = ArrayList()
        if (requireView().findViewById<Chip>(R.id.textCh).isChecked) {
            format.add(Barcode.TEXT)
        }
        if (requireView().findViewById<Chip>(R.id.calendarCh).isChecked) {
            format.add(Barcode.CALENDAR_EVENT)
        }

        if (requireView().findViewById<Chip>(R.id.contactInfoCh).isChecked) {
            format.add(Barcode.CONTACT_INFO)
        }
        if (requireView().findViewById<Chip>(R.id.emailCh).isChecked) {
            format.add(Barcode.EMAIL)
        }
        if (requireView().findViewById<Chip>(R.id.geoCh).isChecked) {
            format.add(Barcode.GEO)
        }
        if (requireView().findViewById<Chip>(R.id.phoneCh).isChecked) {
            format.add(Barcode.PHONE)
        }
        if (requireView().findViewById<Chip>(R.id.smsCh).isChecked) {
            format.add(Barcode.SMS)
        }
        if (requireView().findViewById<Chip>(R.id.urlCh).isChecked) {
            format.add(Barcode.URL)
        }
        if (requireView().findViewById<Chip>(R.id.wifiCh).isChecked) {
            format.add(Barcode.WIFI)
        }
        if (requireView().findViewById<Chip>(R.id.driverLicenseCh).isChecked) {
            format.add(Barcode.DRIVER_LICENSE)
        }
        if (requireView().findViewById<Chip>(R.id.productCh).isChecked) {
            format.add(Barcode.PRODUCT)
        }
        if (requireView().findViewById<Chip>(R.id.iSBNCh).isChecked) {
            format.add(Barcode.ISBN)
        }

        // Each checked type adds one clause, OR-joined. Checking only text and email gives format
        // [TEXT, EMAIL] and the filter "valueFormat LIKE '7' or valueFormat LIKE '2'". With no chip
        // checked the loop never runs and the filter stays empty.
        for (i in format) {
            filter = if (filter.isEmpty()) {
                "valueFormat LIKE '$i'"
            } else {
                "$filter or valueFormat LIKE '$i'"
            }
        }



        // With no chip checked the empty filter string is still passed as is. The rows returned
        // then depend on how getModelListByValueFormat treats an empty condition.
        val list = functionHistory!!.getModelListByValueFormat(filter)

        // The new ModelHistoryShow objects take the default isSelect false, so a reload always
        // starts with nothing selected.
        modelHistoryArrayList.clear()
        for (history: ModelHistory in list) {
            modelHistoryArrayList.add(
                ModelHistoryShow(
                    history.id,
                    history.createDate,
                    history.createBy,
                    history.createDateFormat,
                    history.format,
                    history.valueFormat,
                    history.displayValue,
                    history.rawValue,
                    history.description,
                    history.bookmark,
                    history.dataJson
                )
            )
        }
        // createDate is a String, so this orders rows by text comparison, largest first. The size
        // check only skips sorting lists of zero or one row.
        if (modelHistoryArrayList.size > 1) {
            modelHistoryArrayList.sortByDescending { it.createDate }
        }

        // A fresh adapter is built on every reload around the shared list. Select and edit taps
        // only refresh the selection bar, and a bookmark change is written straight to the
        // database.
        adapter = HistoryAdapter(requireContext(), requireActivity(), modelHistoryArrayList, object :
            HistoryAdapter.SelectListener {
            override fun onMyClick(m: ModelHistoryShow, position: Int) {
                setSize()
            }

            override fun onMyClickEdit(m: ModelHistoryShow, position: Int) {
                setSize()
            }

            override fun onMyClickBookmark(m: ModelHistoryShow, position: Int, bookMark: String) {
                functionHistory!!.updateBookMark(m.id, bookMark)
            }

            override fun onMyClickRemove(m: ModelHistoryShow, position: Int) {
            }
        })
        // The adapter and a new LinearLayoutManager are set again on each reload, replacing the
        // previous ones.
        requireView().findViewById<RecyclerView>(R.id.ListHistoryRCV).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.ListHistoryRCV).layoutManager =
            LinearLayoutManager(context)


        // An empty result shows the placeholder layout and starts the bundled Lottie animation.
        // Otherwise the placeholder is hidden.
        if (modelHistoryArrayList.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.NullBGLL).visibility = View.VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.animation_view)
                .setAnimation("anim_scan_qr_code.json")
            requireView().findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        } else {
            requireView().findViewById<LinearLayout>(R.id.NullBGLL).visibility = View.GONE
        }

        // Every row was just rebuilt unselected, so this resets the label to zero and hides the
        // selection bar.
        setSize()
    }

    @SuppressLint("SetTextI18n")
    fun setSize() {
        val list: List<ModelHistoryShow> = modelHistoryArrayList.filter { it.isSelect }
        requireView().findViewById<TextView>(R.id.selectItemsTV).text =
            getString(R.string.select) + " " + list.size + " " + getString(R.string.items)

        if (list.isNotEmpty()) {
            requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility = View.GONE
        }
    }

    fun exportCSV() {
        val list: List<ModelHistoryShow> = modelHistoryArrayList.filter { it.isSelect }
        // The data directory's absolute path is passed as the type argument of
        // getExternalFilesDir. The !! on the result sits outside the try.
        val externalFilesDir =
            Environment.getDataDirectory().absolutePath.let { context?.getExternalFilesDir(it) }

        val file = File(externalFilesDir!!.absolutePath)
        // Fixed file name, and FileWriter without append truncates, so each export replaces the
        // previous barcode.csv.
        val csvFile = File(file, "barcode.csv")
        var writer: FileWriter? = null
        try {
            writer = FileWriter(csvFile.path)
            val csvWriter = CSVWriter(writer)

            val entries: MutableList<Array<String>> = ArrayList()
            // Header row with seven columns, in the same order as the item array built for each
            // row.
            entries.add(arrayOf("Date", "Time", "Format", "DisplayValue", "Text", "Description", "Bookmark"))
            val check = Check()

            list.forEach {
                // Both parts come from the same Date in the default time zone. For example, a scan
                // at 9:05:07 PM gives the time column "21:05:07".
                val dateFormat = SimpleDateFormat("yyyy/MM/dd")
                val timeFormat = SimpleDateFormat("HH:mm:ss")
                val date: String = dateFormat.format(it.createDateFormat)
                val time: String = timeFormat.format(it.createDateFormat)
                // format and valueFormat are stored as strings and parsed to Int here. A
                // non-numeric value, or a null in any of the !! fields, throws inside the try and
                // ends the export with the error toast.
                val format: String = check.getFormatsName(it.format!!.toInt(), it.valueFormat!!.toInt())
                val item = arrayOf(
                    date,
                    time,
                    format,
                    it.displayValue!!,
                    it.rawValue!!,
                    it.description!!,
                    it.bookmark!!)
                entries.add(item)
            }

            // Closing the CSVWriter also closes the underlying FileWriter, so the rows are on disk
            // before the open/share menu appears.
            csvWriter.writeAll(entries)
            csvWriter.close()
        } catch (e: Exception) {
            // A failed export closes the file and offers no open/share menu for it.
            writer?.close()
            Toast.makeText(requireActivity(), getString(R.string.An_error_occurred), Toast.LENGTH_SHORT).show()
            return
        }

        // Reached only when writing succeeded, because the catch returns early.
        menuExportCSV(file, "barcode.csv")
    }

    private fun menuExportCSV(path: File, name: String) {
        // The when below maps menuId 0 to open and 1 to share, matching the order of these two
        // adds.
        val menuArrayList = ArrayList<BottomSheetMenu.ModelMenuBottomSheet>()

        menuArrayList.add(
            BottomSheetMenu.ModelMenuBottomSheet(
                requireActivity().getString(R.string.open), "",
                R.drawable.ic_baseline_insert_drive_file_black
            )
        )

        menuArrayList.add(
            BottomSheetMenu.ModelMenuBottomSheet(
                requireActivity().getString(R.string.share),
                "",
                R.drawable.ic_share
            )
        )

        BottomSheetMenu(requireActivity(), menuArrayList,
            object :
                BottomSheetMenu.SelectListener {
                override fun onMyClick(mMenu: BottomSheetMenu.ModelMenuBottomSheet, menuId: Int) {
                    when (menuId) {
                        0 -> {
                            openFile(path, name)
                        }
                        1 -> {
                            shared(path, name)
                        }
                    }
                }
            })
    }

    private fun openFile(path: File, name: String) {
        val file = File(path, name)
        // The authority is the package name plus ".provider", and FileProvider needs a provider
        // with that authority declared for this file's directory.
        val uri = FileProvider.getUriForFile(
            requireActivity(), requireActivity().packageName.toString() + ".provider", file)
        // The MIME type comes from the provider, which resolves it from the file extension. The
        // read-URI grant lets the viewing app open the content URI.
        val mime: String = requireActivity().contentResolver.getType(uri)!!
        val open = Intent()
        open.action = Intent.ACTION_VIEW
        open.setDataAndType(uri, mime)
        open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(open)
    }

    private fun shared(path: File, name: String) {
        try {
            // Any failure here, such as getUriForFile rejecting a path outside the provider's
            // configured paths, or no app to receive the chooser, ends in the error toast.
            val uri = FileProvider.getUriForFile(requireActivity(), requireActivity().packageName + ".provider", File(path, name))
            val sharedIntent = Intent(Intent.ACTION_SEND)
            sharedIntent.putExtra(Intent.EXTRA_STREAM, uri)
            sharedIntent.type = "text/csv"
            startActivity(Intent.createChooser(sharedIntent, getString(R.string.ExportCSV)))
        } catch (e: Exception) {
            Toast.makeText(requireActivity(), getString(R.string.An_error_occurred), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads whenever the fragment resumes, so changes made elsewhere to the history appear
        // and any selection is cleared.
        reLoad()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Fragments switched with hide/show transactions do not resume again, so this reloads when
        // the fragment becomes visible.
        if (!hidden) {
            reLoad()
        }
    }

    /**
     * Carries the same fields as ModelHistory, plus isSelect, a screen-only flag that is never
     * written back to the database.
     */
    data class ModelHistoryShow(
        var id: Long,
        var createDate: String? = null,
        var createBy: String? = null,
        var createDateFormat: Date? = null,
        var format: String? = null,
        var valueFormat: String? = null,
        var displayValue: String? = null,
        var rawValue: String? = null,
        var description: String? = null,
        var bookmark: String? = null,
        var dataJson: String? = null,
        var isSelect: Boolean = false
    )

    private fun setWidget() {
    }

}
