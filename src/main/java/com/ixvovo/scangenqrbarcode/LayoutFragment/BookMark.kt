/*
 * Shows bookmarked scan-history records in a list filtered by barcode value type, and lets the
 * user select rows, delete them, or export them to a CSV file that can be opened or shared. Chip
 * states drive reLoad, which builds a query filter from the checked types, asks FunctionHistory
 * for matching bookmarked rows, copies them into the shared modelHistoryArrayList with selection
 * cleared, and binds a new BookmarkAdapter. Selection lives in each row's isSelect flag, and
 * setSize turns the selected count into the selection bar's text and visibility. The database
 * helper is opened in onActivityCreated, which runs before onResume, onHiddenChanged and the chip
 * and back handlers call reLoad.
 */
package com.ixvovo.scangenqrbarcode.LayoutFragment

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
import com.ixvovo.scangenqrbarcode.LayoutFragment.History.ModelHistoryShow
import com.ixvovo.scangenqrbarcode.Lib.BottomSheetMenu
import com.ixvovo.scangenqrbarcode.Lib.Check
import com.ixvovo.scangenqrbarcode.R
import com.ixvovo.scangenqrbarcode.adapter.BookmarkAdapter
import com.ixvovo.scangenqrbarcode.utils.EventViewModelBookMark

import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat

/**
 * List state sits in companion fields, so every instance of this fragment shares one list, one
 * adapter reference and one database helper.
 */
class BookMark : Fragment() {
    private lateinit var eventViewModelBookMark: EventViewModelBookMark
    /**
     * Rebuilt from an empty string on each reLoad and passed as the filter argument to
     * getModelListByValueFormatByBookmark.
     */
    var filter = ""

    companion object{
        var NullBGLL: LinearLayout?= null
        @JvmField
        var adapter: RecyclerView.Adapter<*>?=null
        @JvmField
        var functionHistory: FunctionHistory?=null
        @JvmField
        var modelHistoryArrayList: ArrayList<History.ModelHistoryShow> = ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_book_mark, container, false)
    }

    /**
     * The helper must be opened in database() before setEvent wires handlers that call reLoad,
     * since reLoad dereferences functionHistory with !!.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObserve()
        database()
        setWidget()
        setEvent()
    }

    private fun initObserve(){
        eventViewModelBookMark = ViewModelProvider(requireActivity()).get(EventViewModelBookMark::class.java)
        // The activity is the lifecycle owner, so the observer stays active as long as the
        // activity does, not just while this fragment's view exists.
        eventViewModelBookMark.onBackEvent.observe(requireActivity(), Observer {
            // With rows selected, back only hides the selection bar, and reLoad then rebuilds the
            // rows with isSelect false, clearing the selection; with nothing selected, back closes
            // the activity.
            if(requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility == View.VISIBLE){
                Log.i("BookMark", "onBack visibility")
                requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility = View.GONE
                reLoad()
            }else{
                requireActivity().finish()
            }

        })
    }

    private fun database(){
        // Runs on each onActivityCreated, replacing the shared helper with a newly opened one.
        functionHistory = FunctionHistory(context)
        functionHistory!!.open()
    }
    private fun setEvent() {
        requireView().findViewById<LinearLayout>(R.id.menuRL).setOnClickListener{
            menu()
        }
        requireView().findViewById<RelativeLayout>(R.id.backMenuRL).setOnClickListener{
            requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility = View.GONE
            reLoad()
        }
        // Copies the new state of the "all" chip to all twelve type chips, so unchecking it leaves
        // no type checked and reLoad builds an empty filter.
        requireView().findViewById<Chip>(R.id.allCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.textCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.calendarCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.contactInfoCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.emailCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.geoCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.phoneCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.smsCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.urlCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.wifiCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.driverLicenseCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.productCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            requireView().findViewById<Chip>(R.id.iSBNCh).isChecked = requireView().findViewById<Chip>(R.id.allCh).isChecked
            reLoad()
        }
        // Any single chip unchecks "all"; reLoad re-checks it if all twelve type chips are still
        // checked afterwards.
        requireView().findViewById<Chip>(R.id.textCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.calendarCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.contactInfoCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.emailCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.geoCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.phoneCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.smsCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.urlCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.wifiCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.driverLicenseCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.productCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
        requireView().findViewById<Chip>(R.id.iSBNCh).setOnClickListener{
            requireView().findViewById<Chip>(R.id.allCh).isChecked = false
            reLoad()
        }
    }
    private fun menu() {
        val arrMenu = ArrayList<BottomSheetMenu.ModelMenuBottomSheet>()
        // Menu entries are added in this order because the listener below switches on the tapped
        // position.
        arrMenu.add(BottomSheetMenu.ModelMenuBottomSheet(activity!!.getString(R.string.action_select_all),"",R.drawable.ic_baseline_select_all_black))
        arrMenu.add(BottomSheetMenu.ModelMenuBottomSheet(activity!!.getString(R.string.action_delete),"",R.drawable.ic_delete))
        arrMenu.add(BottomSheetMenu.ModelMenuBottomSheet(activity!!.getString(R.string.ExportCSV),"",R.drawable.ic_csv_file))


        val menuListener = object : BottomSheetMenu.SelectListener {
            override fun onMyClick(mMenu: BottomSheetMenu.ModelMenuBottomSheet, position: Int) {
                // position is the index in arrMenu: 0 is select all, 1 is delete, 2 is export.
                when (position) {
                    0 -> {
                        // Marks every loaded row, not only visible ones; notifyDataSetChanged
                        // redraws the rows, and setSize shows the bar with the full count.
                        for(i in modelHistoryArrayList){
                            i.isSelect = true
                        }
                        requireView().findViewById<RecyclerView>(R.id.ListHistoryRCV).adapter?.notifyDataSetChanged()
                        setSize()
                    }
                    1 -> {
                        // The selection is captured when Delete is tapped, so the dialog count and
                        // the rows removed on confirm are the same set.
                        var listSelect = modelHistoryArrayList.filter { it.isSelect }
                        val alertDialog = AlertDialog.Builder(activity)
                        alertDialog.setMessage( getString(R.string.Delete) + " " + listSelect.size.toString() + " " + getString(R.string.items))
                        alertDialog.setPositiveButton(getString(R.string.action_delete)
                        ) { dialogInterface, i ->
                            for (o in listSelect){
                                modelHistoryArrayList.remove(o)
                                // Each row is removed both from the in-memory list and from the
                                // database by id; the list is redrawn once after the loop.
                                functionHistory!!.deleteById(o.id)
                            }
                            Toast.makeText(context, getString(R.string.Data_detected),Toast.LENGTH_LONG).show()
                            requireView().findViewById<RecyclerView>(R.id.ListHistoryRCV).adapter?.notifyDataSetChanged()
                            setSize()
                        }
                        alertDialog.setNegativeButton(getString(R.string.Cancel),null)
                        alertDialog.show()
                    }
                    2 -> {
                        exportCSV()
                    }
                    else -> {

                    }
                }

            }
        }
        BottomSheetMenu(activity!!,arrMenu,menuListener)
    }
    private fun reLoad(){
        // Only sets "all" to checked; it is never unchecked here, because the single-chip handlers
        // already do that before calling reLoad.
        if(requireView().findViewById<Chip>(R.id.textCh).isChecked
            &&requireView().findViewById<Chip>(R.id.calendarCh).isChecked
            &&requireView().findViewById<Chip>(R.id.contactInfoCh).isChecked
            &&requireView().findViewById<Chip>(R.id.emailCh).isChecked
            &&requireView().findViewById<Chip>(R.id.geoCh).isChecked
            &&requireView().findViewById<Chip>(R.id.phoneCh).isChecked
            &&requireView().findViewById<Chip>(R.id.smsCh).isChecked
            &&requireView().findViewById<Chip>(R.id.urlCh).isChecked
            &&requireView().findViewById<Chip>(R.id.wifiCh).isChecked
            &&requireView().findViewById<Chip>(R.id.driverLicenseCh).isChecked
            &&requireView().findViewById<Chip>(R.id.productCh).isChecked
            &&requireView().findViewById<Chip>(R.id.iSBNCh).isChecked
        ){
            requireView().findViewById<Chip>(R.id.allCh).isChecked = true
        }
        // Each checked chip adds one Barcode value-type constant, in the fixed order of the checks
        // below.
        filter = ""
        // value types of the checked chips
        var listSearch: MutableList<Int> = ArrayList()
        if(requireView().findViewById<Chip>(R.id.textCh).isChecked){
            listSearch.add(Barcode.TEXT)
        }
        if(requireView().findViewById<Chip>(R.id.calendarCh).isChecked){
            listSearch.add(Barcode.CALENDAR_EVENT)
        }
        if(requireView().findViewById<Chip>(R.id.contactInfoCh).isChecked){
            listSearch.add(Barcode.CONTACT_INFO)
        }
        if(requireView().findViewById<Chip>(R.id.emailCh).isChecked){
            listSearch.add(Barcode.EMAIL)
        }
        if(requireView().findViewById<Chip>(R.id.geoCh).isChecked){
            listSearch.add(Barcode.GEO)
        }
        if(requireView().findViewById<Chip>(R.id.phoneCh).isChecked){
            listSearch.add(Barcode.PHONE)
        }
        if(requireView().findViewById<Chip>(R.id.smsCh).isChecked){
            listSearch.add(Barcode.SMS)
        }
        if(requireView().findViewById<Chip>(R.id.urlCh).isChecked){
            listSearch.add(Barcode.URL)
        }
        if(requireView().findViewById<Chip>(R.id.wifiCh).isChecked){
            listSearch.add(Barcode.WIFI)
        }
        if(requireView().findViewById<Chip>(R.id.driverLicenseCh).isChecked){
            listSearch.add(Barcode.DRIVER_LICENSE)
        }
        if(requireView().findViewById<Chip>(R.id.productCh).isChecked){
            listSearch.add(Barcode.PRODUCT)
        }
        if(requireView().findViewById<Chip>(R.id.iSBNCh).isChecked){
            listSearch.add(Barcode.ISBN)
        }
        listSearch.forEach {
            // The first term starts the clause and later terms are joined with "or". With text and
            // URL checked, filter becomes "valueFormat LIKE '<TEXT>' or valueFormat LIKE '<URL>'",
            // using the decimal values of those constants.
            filter = if(filter.isEmpty()){
                "valueFormat LIKE '" + it.toString() +"'"
            }else{
                filter + " or valueFormat LIKE '" + it.toString() +"'"
            }
        }
        // The returned rows are copied into ModelHistoryShow objects, and the shared list is
        // cleared first so repeated reloads do not add duplicates.
        val modelHistories: MutableList<ModelHistory> = functionHistory!!.getModelListByValueFormatByBookmark(filter)
        modelHistoryArrayList.clear()
        for (i in modelHistories){
            // Every copied row starts unselected, so reloading always empties the selection.
            val mH = ModelHistoryShow(id = i.id,
                createDate = i.createDate,
                createBy = i.createBy,
                createDateFormat = i.createDateFormat,
                format = i.format,
                valueFormat = i.valueFormat,
                displayValue = i.displayValue,
                rawValue = i.rawValue,
                description = i.description,
                bookmark = i.bookmark,
                dataJson = i.dataJson,
                isSelect = false
            )
            modelHistoryArrayList.add(mH)
        }
        // order date
        if(modelHistoryArrayList.size > 1){
            // Newest rows come first when createDate grows over time; the guard skips sorting for
            // zero or one row.
            modelHistoryArrayList.sortByDescending { it.createDate }
        }
        // Reload
        adapter = BookmarkAdapter(context!!, activity!!, modelHistoryArrayList, object : BookmarkAdapter.SelectListener{
            // Tapping or editing a row in the adapter changes its selection, so the bar count is
            // refreshed.
            override fun onMyClick(m: ModelHistoryShow, position: Int) {
                setSize()
            }

            override fun onMyClickEdit(m: ModelHistoryShow, position: Int) {
                setSize()
            }

            override fun onMyClickRemove(m: ModelHistoryShow, position: Int) {

            }

            // The bookmark change is written to the database at once, but the list is not
            // reloaded, so an unbookmarked row stays visible until the next reLoad.
            override fun onMyClickBookmark(m: ModelHistoryShow, position: Int, bookMark: String) {
                functionHistory!!.updateBookMark(m.id,bookMark)
            }


        })
        // A new adapter and layout manager are set on every reload, so scroll position resets.
        requireView().findViewById<RecyclerView>(R.id.ListHistoryRCV).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.ListHistoryRCV).layoutManager = LinearLayoutManager(context)
        // An empty result shows the empty-state panel and starts the bookmark animation from
        // assets; otherwise the panel is hidden.
        if(modelHistoryArrayList.size == 0){
            requireView().findViewById<LinearLayout>(R.id.NullBGLL).visibility = View.VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.animation_view).setAnimation("anim_bookmark.json")
            requireView().findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        }else{
            requireView().findViewById<LinearLayout>(R.id.NullBGLL).visibility = View.GONE
        }
        //Set select Item
        setSize()
    }
    private fun setWidget(){

    }
    /**
     * Counts rows with isSelect set; the selection bar is visible exactly when that count is above
     * zero, which the back handler relies on to decide between clearing the selection and
     * finishing the activity.
     */
    fun setSize(){
        var size = modelHistoryArrayList.filter { it.isSelect }.size
        requireView().findViewById<TextView>(R.id.selectItemsTV).text = getString(R.string.select) + " " + size.toString() + " " + getString(R.string.items)
        // Select Items
        if(size > 0){
            requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility= View.VISIBLE
        }else{
            requireView().findViewById<CardView>(R.id.viewSelectListCV).visibility= View.GONE
        }
    }

    fun exportCSV(){
        //get Select items
        var listSelect = modelHistoryArrayList.filter { it.isSelect }
        // The data-directory path is passed as the type argument, so the CSV goes into a
        // subdirectory named by that path under the app's external files directory.
        val baseDir = Environment.getDataDirectory().absolutePath
        val exportDirPath: String? = context?.getExternalFilesDir(baseDir)?.absolutePath
        val file = File(exportDirPath)
        // The name is fixed, so each export replaces the previous file; FileWriter opened without
        // append truncates it.
        val csvFile = File(file, "barcode" + ".csv")
        var csvWrite: CSVWriter? = null
        try {
            val csv = csvFile.path
            // Rows are buffered in arrStr and written in a single writeAll call after the header;
            // with no rows selected, the file holds only the header.
            csvWrite = CSVWriter(FileWriter(csv))
            val arrStr: MutableList<Array<String>> = ArrayList()
            // add Header
            arrStr.add(arrayOf("Date","Time","Format","DisplayValue","Text","Description","Bookmark"))
            //add Row
            val dateFormat = SimpleDateFormat("yyyy/MM/dd")
            val timeFormat = SimpleDateFormat("HH:mm:ss")
            var check = Check()
            // Each selected row yields seven cells matching the header, with the date and time
            // both taken from createDateFormat.
            for (i in listSelect){
                arrStr.add(
                    arrayOf(
                        dateFormat.format(i.createDateFormat)!!,
                        timeFormat.format(i.createDateFormat)!!,
                        check.getFormatsName(i.format!!.toInt(), i.valueFormat!!.toInt())!!,
                        i.displayValue!!,
                        i.rawValue!!,
                        i.description!!,
                        i.bookmark!!
                    )
                )
            }
            csvWrite.writeAll(arrStr)
            csvWrite.close()
        } catch (e: Exception) {
            // If any step inside the try throws, including a null field hitting "!!", the file is
            // closed and no open/share menu is shown.
            csvWrite?.close()
            Toast.makeText(activity!!, getString(R.string.An_error_occurred), Toast.LENGTH_SHORT).show()
            return
        }
        //menu
        val fileName: String = "barcode.csv"
        // The directory and the same fixed name are passed on, so open and share rebuild the path
        // of the file just written.
        menuExportCSV(file,fileName)

    }
    /**
     * Position 0 opens the file and position 1 shares it, matching the order in which the entries
     * are added.
     */
    private fun menuExportCSV(file: File?, fileName: String) {
        val arrMenu = ArrayList<BottomSheetMenu.ModelMenuBottomSheet>()
        arrMenu.add(BottomSheetMenu.ModelMenuBottomSheet(activity!!.getString(R.string.open),"",R.drawable.ic_baseline_insert_drive_file_black))
        arrMenu.add(BottomSheetMenu.ModelMenuBottomSheet(activity!!.getString(R.string.share),"",R.drawable.ic_share))
        BottomSheetMenu(
            activity!!,
            arrMenu,
            object :
                BottomSheetMenu.SelectListener {
                override fun onMyClick(mMenu: BottomSheetMenu.ModelMenuBottomSheet, position: Int) {
                    when (position) {
                        0 -> {
                            openFile(file,fileName)
                        }
                        1 -> {
                            shared(file,fileName)
                        }
                        else -> {
                        }
                    }
                }
            }
        )
    }
    private fun openFile(file: File?, fileName: String){
        val csvFile = File(file, fileName);
        // getUriForFile needs a FileProvider with this authority that covers the export directory;
        // otherwise it throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            activity!!,
            activity!!.packageName + ".provider",
            csvFile
        )


        val cR = activity!!.contentResolver
        // The MIME type comes from the content resolver for the provider URI and is passed to the
        // viewer with the data.
        val mimeType = cR.getType(uri)!!

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(uri, mimeType)
        // The receiving app gets temporary read access to the content URI, since the file lies in
        // this app's private external directory.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)

    }
    private fun shared(file: File?, fileName: String){
        try {
            val uri: Uri = FileProvider.getUriForFile(activity!!, activity!!.packageName + ".provider", File(file, fileName))
            // The CSV is sent as a stream attachment with a fixed text/csv type, and a chooser
            // lets the user pick the target app.
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "text/csv"
            startActivity(Intent.createChooser(intent, getString(R.string.ExportCSV)))
        } catch (e: Exception) {
            Toast.makeText(activity!!, getString(R.string.An_error_occurred), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Reloads each time the fragment resumes, so rows changed elsewhere appear and any selection
     * is cleared.
     */
    override fun onResume() {
        super.onResume()
        reLoad()
    }
    /**
     * Fragments swapped with hide and show do not resume, so the list is also rebuilt when this
     * one becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            reLoad()
        }
    }


}
