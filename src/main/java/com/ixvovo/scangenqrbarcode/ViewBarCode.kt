/*
 * Shows a barcode screen. It reads the content and two integer format codes from the launching
 * intent, renders the content with ZXing, and offers save, share and copy actions. The format code
 * drives both the header label from getFormatsName and the ZXing format from SetBarCodeType, with
 * the Play services Barcode constants as the shared codes. onCreate wires the click handlers
 * before GenEncodeBarCode fills ImageBarCode. This order works because the save and share handlers
 * read that bitmap only when tapped.
 */
package com.ixvovo.scangenqrbarcode

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView

import com.google.android.gms.vision.barcode.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class ViewBarCode : BaseActivity() {

    /**
     * Content to encode, taken from the "Text" extra and also what the copy action puts on the
     * clipboard.
     */
    var text: String = ""
    /**
     * Barcode format constant parsed from the "format" extra; SetBarCodeType, setSize and
     * getFormatsName all branch on it.
     */
    var format: Int = 0
    /**
     * Content-type constant parsed from the "valueFormat" extra; getFormatsName reads it only when
     * the format is QR_CODE.
     */
    var valueFormat: Int = 0
    var bitMatrix: BitMatrix? = null
    var multiFormatWriter: MultiFormatWriter? = null
    /**
     * Requested width and height passed to MultiFormatWriter.encode; the bitmap takes the size of
     * the matrix that comes back.
     */
    var w: Int = 500
    var h: Int = 500
    /**
     * Last rendered barcode; it stays null until GenEncodeBarCode succeeds, and the save and share
     * handlers read it at click time.
     */
    var ImageBarCode: Bitmap? = null
    var bc: Barcode? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_barcode)

        // All three extras are required: a missing one fails the !! and a non-numeric format
        // string fails toInt, either way throwing before any view is filled.
        text = intent.getStringExtra("Text")!!
        format = intent.getStringExtra("format")!!.toInt()
        valueFormat = intent.getStringExtra("valueFormat")!!.toInt()

        database()
        setWidget()
        setEvent()
        GenEncodeBarCode()
    }

    private fun database() {
    }

    private fun setWidget() {
    }


    private fun setEvent() {

        //header text
        findViewById<TextView>(R.id.BarCodeTypeTV)!!.text = getFormatsName(format, valueFormat)
        findViewById<TextView>(R.id.textTV)!!.text = text

        findViewById<CardView>(R.id.backCV).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.DownloadFileLL)!!.setOnClickListener {
            // The target is a ScanGenQRBarCode folder at the external storage root; mkdirs creates
            // it and any missing parents on the first save.
            val root = Environment.getExternalStorageDirectory().toString() + "/ScanGenQRBarCode"
            val myDir = File(root)
            if (!myDir.exists())
                myDir.mkdirs()

            try {
                fun generateImageName(): String {
                    val fmt: DateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
                    return fmt.format(Calendar.getInstance().time).toString()
                }

                val imageDate = generateImageName()

                // Names follow IMG_<timestamp>_<index>.png, starting at index 0.
                var fname = "IMG_" + imageDate + "_" + 0.toString() + ".png"
                var file = File(myDir, fname)

                // The timestamp only has one-second resolution, so the index is raised until a
                // free name is found. For example, if the _0 and _1 names for the current second
                // exist, the loop settles on _2 and nothing is overwritten.
                var index = 0
                while (file.exists()) {
                    index++
                    fname = "IMG_" + imageDate + "_" + index.toString() + ".png"
                    file = File(myDir, fname)
                }

                //update image content view
                updateImage(savebitmap(ImageBarCode, file))

                // Reached only when both the save and the scan broadcast returned; a null
                // ImageBarCode or an I/O failure jumps to the catch and shows the error toast
                // instead.
                Toast.makeText(
                    applicationContext,
                    getString(R.string.SaveImage),
                    Toast.LENGTH_SHORT
                ).show()

            } catch (e: Exception) {
                Toast.makeText(applicationContext, getString(R.string.An_error_occurred), Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<LinearLayout>(R.id.SharedLL)!!.setOnClickListener {
            // Writes the bitmap into the MediaStore image collection under the title "title" and
            // shares the returned content URI, so the receiving app reads the image through that
            // URI.
            val image: Uri = Uri.parse(
                MediaStore.Images.Media.insertImage(
                    contentResolver,
                    ImageBarCode,
                    "title",
                    null
                )
            )

            // A send intent typed image/png with the image in EXTRA_STREAM; the chooser makes the
            // user pick the receiving app.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, image)
            startActivity(
                Intent.createChooser(
                    intent,
                    getString(R.string.ShareImagePNG)
                )
            )
        }


        findViewById<LinearLayout>(R.id.CoppyContentLL)!!.setOnClickListener {
            // Copies the raw encoded content, not the label shown in the header.
            setClipboard(this.application, text)
        }

    }


    //Generate Barcode
    private fun GenEncodeBarCode() {
        // A new writer on each call; MultiFormatWriter hands the work to the writer for the format
        // that SetBarCodeType returns.
        multiFormatWriter = MultiFormatWriter()
        try {
            // Any failure here, such as content the chosen format cannot encode, skips the rest of
            // the block. ImageBarCode then stays null, and MessageAlert closes the screen once OK
            // is tapped.
            bitMatrix = multiFormatWriter!!.encode(text, SetBarCodeType(), w, h)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            ImageBarCode = bitmap
            findViewById<ImageView>(R.id.BarCodeIV)!!.setImageBitmap(bitmap)
            // Runs only after a successful encode, so the view is resized only when it actually
            // shows a barcode.
            setSize()
        } catch (e: Exception) {
            MessageAlert(getString(R.string.An_error_occurred))
        }
    }


    /**
     * Compresses to PNG in memory first, then creates the file and writes the bytes. createNewFile
     * returns false without error when the file already exists, and the stream then overwrites it.
     * A null bitmap throws at the !!, which the download handler catches. The use block closes the
     * stream even if the write fails.
     */
    @Throws(IOException::class)
    private fun savebitmap(bmp: Bitmap?, file: File): File {
        val bytes = ByteArrayOutputStream()
        bmp!!.compress(Bitmap.CompressFormat.PNG, 60, bytes)
        file.createNewFile()
        FileOutputStream(file).use { fo -> fo.write(bytes.toByteArray()) }
        return file
    }

    /**
     * Asks the media scanner to index the saved file so gallery apps can list it.
     */
    fun updateImage(file: File) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        sendBroadcast(intent)
    }

    /**
     * QR, Aztec, PDF417 and Data Matrix keep the layout's size. Every other format gets a 500 by
     * 200 pixel view, so a linear barcode is shown wide and short rather than square.
     */
    private fun setSize() {
        if (
            format == Barcode.QR_CODE ||
            format == Barcode.AZTEC ||
            format == Barcode.PDF417 ||
            format == Barcode.DATA_MATRIX

        ) {


        } else {
            findViewById<ImageView>(R.id.BarCodeIV)!!.layoutParams.height = 200
            findViewById<ImageView>(R.id.BarCodeIV)!!.layoutParams.width = 500
        }
    }

    /**
     * Maps the Play services constant to a ZXing BarcodeFormat; any unlisted or unknown code falls
     * back to the initial QR_CODE. The local format shadows the field, which is why the when reads
     * this.format.
     */
    private fun SetBarCodeType(): BarcodeFormat {
        var format: BarcodeFormat = BarcodeFormat.QR_CODE
        when (this.format) {

            Barcode.CODE_128 -> {
                format = BarcodeFormat.CODE_128
            }
            Barcode.CODE_39 -> {
                format = BarcodeFormat.CODE_39
            }
            Barcode.CODE_93 -> {
                format = BarcodeFormat.CODE_93
            }
            Barcode.CODABAR -> {
                format = BarcodeFormat.CODABAR
            }
            Barcode.DATA_MATRIX -> {
                format = BarcodeFormat.DATA_MATRIX
            }

            Barcode.EAN_13 -> {
                format = BarcodeFormat.EAN_13
            }
            Barcode.EAN_8 -> {
                format = BarcodeFormat.EAN_8
            }
            Barcode.ITF -> {
                format = BarcodeFormat.ITF
            }
            Barcode.QR_CODE -> {
                format = BarcodeFormat.QR_CODE
            }

            Barcode.UPC_A -> {
                format = BarcodeFormat.UPC_A
            }
            Barcode.UPC_E -> {
                format = BarcodeFormat.UPC_E
            }
            Barcode.PDF417 -> {
                format = BarcodeFormat.PDF_417
            }
            Barcode.AZTEC -> {
                format = BarcodeFormat.AZTEC
            }
        }
        return format
    }

    /**
     * Builds the header label as a content type followed by the format name in brackets. The
     * content type is filled only for QR codes. For example, QR_CODE with URL gives
     * "URLs/bookmarks[QR Code]", CODE_128 gives "[Code 128]" and an unmatched format gives "[all
     * supported formats]".
     */
    fun getFormatsName(format: Int, valueFormat: Int): String {

        var formatName: String = ""
        var contentType: String = ""
        when (format) {

            Barcode.CODE_128 -> {
                formatName = "Code 128"
            }
            Barcode.CODE_39 -> {
                formatName = "Code 39"
            }
            Barcode.CODE_93 -> {
                formatName = "Code 93"
            }
            Barcode.CODABAR -> {
                formatName = "Codabar"
            }
            Barcode.DATA_MATRIX -> {
                formatName = "Data Matrix"
            }

            Barcode.EAN_13 -> {
                formatName = "EAN-13"
            }
            Barcode.EAN_8 -> {
                formatName = "EAN-8"
            }
            Barcode.ITF -> {
                formatName = "ITF (Interleaved Two-of-Five)"
            }
            Barcode.QR_CODE -> {
                formatName = "QR Code"
                // An unmatched valueFormat leaves contentType empty, so the label is just "[QR
                // Code]".
                when (valueFormat) {
                    Barcode.CONTACT_INFO -> {
                        contentType = "contact information"
                    }

                    Barcode.EMAIL -> {
                        contentType = "email message details"
                    }

                    Barcode.ISBN -> {
                        contentType = "ISBNs"
                    }

                    Barcode.PHONE -> {
                        contentType = "phone numbers"
                    }


                    Barcode.PRODUCT -> {
                        contentType =
                            "product codes"
                    }


                    Barcode.SMS -> {
                        contentType =
                            "SMS details"
                    }

                    Barcode.TEXT -> {
                        contentType =
                            "plain text"
                    }

                    Barcode.URL -> {
                        contentType =
                            "URLs/bookmarks"
                    }

                    Barcode.WIFI -> {
                        contentType =
                            "WiFi access point details"
                    }

                    Barcode.GEO -> {
                        contentType =
                            "geographic coordinates"
                    }

                    Barcode.CALENDAR_EVENT -> {
                        contentType =
                            "calendar events"
                    }

                    Barcode.DRIVER_LICENSE -> {
                        contentType =
                            "driver's license data"
                    }

                }
            }


            Barcode.UPC_A -> {
                formatName = "UPC-A"
            }
            Barcode.UPC_E -> {
                formatName = "UPC-E"
            }
            Barcode.PDF417 -> {
                formatName = "PDF-417"
            }
            Barcode.AZTEC -> {
                formatName = "AZTEC"
            }

            else -> {
                formatName = "all supported formats"
            }
        }


        return "$contentType[$formatName]"
    }

    /**
     * Renders Value as a 500 by 500 Data Matrix, using the primary colour for set cells and white
     * for the rest, one pixel per matrix cell. It returns null when the writer rejects the input
     * with IllegalArgumentException.
     */
    @Throws(WriterException::class)
    private fun TextToImageEncode(Value: String): Bitmap? {
        val bitMatrix: BitMatrix
        try {
            bitMatrix =  MultiFormatWriter().encode(Value, BarcodeFormat.DATA_MATRIX, 500, 500, null
            )

        } catch (Illegalargumentexception: IllegalArgumentException) {
            return null
        }

        val bitMatrixWidth = bitMatrix.width
        val bitMatrixHeight = bitMatrix.height
        val pixels = IntArray(bitMatrixWidth * bitMatrixHeight)

        for (y in 0 until bitMatrixHeight) {
            // The pixel array is row-major, so cell (x, y) is stored at y * width + x.
            val offset = y * bitMatrixWidth
            for (x in 0 until bitMatrixWidth) {
                pixels[offset + x] = if (bitMatrix.get(x, y))
                    resources.getColor(R.color.colorPrimary)
                else
                    resources.getColor(R.color.colorWhite)
            }
        }
        val bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444)
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight)
        return bitmap
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun setClipboard(context: Context, text: String) {
        // Below Honeycomb only the older text clipboard exists; newer releases get a labelled
        // plain-text ClipData. The confirmation toast shows on both paths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            clipboard.text = text
        } else {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            val clip =
                ClipData.newPlainText("Copied Text", text)
            clipboard.setPrimaryClip(clip)
        }
        Toast.makeText(context, getString(R.string.AutoCopy), Toast.LENGTH_SHORT).show()
    }

    /**
     * setCancelable(false) blocks dismissal by back press or outside taps, so the OK button, which
     * finishes the activity, is the only way out of the dialog.
     */
    private fun MessageAlert(txt: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.Alert))
        builder.setMessage(txt)
        builder.setPositiveButton(
            getString(R.string.Ok)
        ) { dialog, which ->
            finish()
        }
// Set other dialog properties
        builder.setCancelable(false)
        builder.show()


    }


}
