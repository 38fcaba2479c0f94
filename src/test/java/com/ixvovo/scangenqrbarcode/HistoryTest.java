/*
 * Checks the History and Bookmark tabs of MainActivityNew on known rows. rows seeds the database
 * with one scan saved by ViewScanNew and three rows written straight through FunctionHistory, then
 * launches main. historyTab covers list order, row display, opening, bookmarking, multi-select,
 * CSV export and delete; chipsFilterByKind covers the filter chips; bookmarkTab covers the
 * bookmark list. The small helpers read the RecyclerView's attached children after idling the
 * looper, and menu clicks rows of the latest bottom-sheet dialog by title.
 */
package com.ixvovo.scangenqrbarcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.ixvovo.scangenqrbarcode.Database.FunctionPrimary.FunctionHistory;
import com.ixvovo.scangenqrbarcode.Database.ModelPrimary.ModelHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The History and Bookmark tabs of MainActivityNew, on rows saved as the result screen saves them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class HistoryTest {
    Host host = new Host(true);
    Application app = RuntimeEnvironment.getApplication();
    FunctionHistory db = new FunctionHistory(app);
    /**
     * Row ids of the scanned text, the URL, the phone and the product rows.
     */
    long t, u, p, o;
    /**
     * Dates as year/month/day; thisYear is a different day of the current year.
     */
    String today, thisYear;
    MainActivityNew main;

    /** A fresh scan saved by ViewScanNew, a row of today, one of this year and one of last year saved as it saves them. */
    @Before
    public void rows() throws Exception {
        // The static cache of FileProvider path configurations is emptied through reflection, so a
        // configuration cached by an earlier test in the same process is not reused.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Barcode b = new Barcode();
        b.format = Barcode.QR_CODE; b.valueFormat = Barcode.TEXT; b.rawValue = b.displayValue = "hello";
        // Launching ViewScanNew with a Barcode extra saves it as a row; getId returns that row's
        // id.
        t = ((ViewScanNew) host.launch(new Intent(app, ViewScanNew.class).putExtra("Barcode", b))).getId();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        today = f.format(c.getTime());
        // Steps one day back, or one day forward on the first day of the year, so the second date
        // stays in the current year but is never today.
        c.add(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) > 1 ? -1 : 1);
        thisYear = f.format(c.getTime());
        db.open();
        u = save(today + " 00:00:00", Barcode.QR_CODE, Barcode.URL, "https://example.com");
        p = save(thisYear + " 09:30:00", Barcode.QR_CODE, Barcode.PHONE, "tel:+123");
        // The product row is dated in the year before c's, so it falls in neither today nor the
        // current year.
        o = save((c.get(Calendar.YEAR) - 1) + "/03/04 10:00:00", Barcode.EAN_13, Barcode.PRODUCT, "8850123456789");
        db.updateDescription(u, "my site");
        db.updateBookMark(o, "1");
        // Cleared so the next assertion sees the first activity main starts on launch, which must
        // be the camera scan screen.
        shadowOf(app).clearNextStartedActivities();
        main = (MainActivityNew) host.launch(new Intent(app, MainActivityNew.class));
        assertEquals(BarcodeCaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    long save(String date, int format, int valueFormat, String value) {
        ModelHistory m = new ModelHistory();
        // format and valueFormat are stored as decimal strings of the Barcode constants, the same
        // way the scan screen stores them.
        m.setCreateDate(date); m.setCreateBy("Scan"); m.setFormat("" + format); m.setValueFormat("" + valueFormat);
        m.setDisplayValue(value); m.setRawValue(value); m.setBookmark("0"); m.setDescription("");
        m.setDataJson("{\n    Text:'" + value + "'\n}");
        return db.insert(m);
    }

    @Test
    public void historyTab() throws Exception {
        View tab = main.getHistoryFragment().requireView();
        RecyclerView list = tab.findViewById(R.id.ListHistoryRCV);
        host.screenshot(main);
        // If thisYear is after today, the phone row is the newest and comes first; otherwise rows
        // run from newest to oldest: the scan just made, today's midnight URL, the phone, then
        // last year's product.
        boolean jan1 = thisYear.compareTo(today) > 0;
        assertEquals(jan1 ? Arrays.asList("tel:+123", "hello", "https://example.com", "8850123456789")
                : Arrays.asList("hello", "https://example.com", "tel:+123", "8850123456789"), texts(list, R.id.displayValueTV));
        View url = row(list, "https://example.com"), phone = row(list, "tel:+123"), product = row(list, "8850123456789");
        assertEquals("URL[QR Code]", text(url, R.id.TypeTV));
        assertEquals("Product[EAN-13]", text(product, R.id.TypeTV));
        assertEquals(R.drawable.ic_web_site, shadowOf(url.findViewById(R.id.TypeIV).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_circle_blue, shadowOf(product.findViewById(R.id.BG_TypeRL).getBackground()).getCreatedFromResId());
        // Today's rows show Today and hours:minutes, other days of this year show weekday, day and
        // month, and older rows show the full date.
        assertEquals("Today 00:00", text(url, R.id.DateTimeTV).trim());
        assertEquals(new SimpleDateFormat("EEE d MMM").format(new SimpleDateFormat("yyyy/MM/dd").parse(thisYear)), text(phone, R.id.DateTimeTV));
        assertTrue(text(product, R.id.DateTimeTV).matches("\\d{4}/03/04"));
        assertEquals("my site", text(url, R.id.DescriptionTV));
        // An empty description hides its view, and a bookmark value of "1" shows the star.
        assertEquals(View.GONE, phone.findViewById(R.id.DescriptionTV).getVisibility());
        assertEquals(R.drawable.ic_star, shadowOf(product.findViewById(R.id.BookMarkIV).getBackground()).getCreatedFromResId());

        row(list, "hello").findViewById(R.id.itemLL).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewScanNew.class.getName(), open.getComponent().getClassName());
        assertEquals(t, open.getLongExtra("Id", 0));
        assertEquals("hello", open.getStringExtra("rawValue"));
        // The scan was saved with Barcode.TEXT, so "7" is that constant as a decimal string.
        assertEquals("7", open.getStringExtra("valueFormat"));
        row(list, "hello").findViewById(R.id.ClickBookMarkLL).performClick();
        // The bookmark tap writes to the database at once; with an empty filter the bookmarked
        // rows are the scan and the product.
        assertEquals("[hello, 8850123456789]", texts(db.getModelListByValueFormatByBookmark("")).toString());

        // A long click starts selection mode, after which a plain click adds a row instead of
        // opening it.
        url.findViewById(R.id.itemLL).performLongClick();
        idle();
        row(list, "tel:+123").findViewById(R.id.itemLL).performClick();
        idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.viewSelectListCV).getVisibility());
        assertEquals("Selected 2 items", text(tab, R.id.selectItemsTV));
        host.screenshot(main);
        tab.findViewById(R.id.menuRL).performClick();
        menu("Export CSV");
        File csv = new File(main.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()), "barcode.csv");
        // Exports only the two selected rows: a header line plus one line each.
        List<String> lines = Arrays.asList(new String(Files.readAllBytes(csv.toPath())).split("\n"));
        assertEquals(3, lines.size());
        assertEquals("\"Date\",\"Time\",\"Format\",\"DisplayValue\",\"Text\",\"Description\",\"Bookmark\"", lines.get(0));
        // Each value is quoted; createDate is split into Date and Time, and Format holds the full
        // type label.
        assertTrue(lines.contains("\"" + today + "\",\"00:00:00\",\"URLs/bookmarks[QR Code]\",\"https://example.com\",\"https://example.com\",\"my site\",\"0\""));
        assertTrue(lines.contains("\"" + thisYear + "\",\"09:30:00\",\"phone numbers[QR Code]\",\"tel:+123\",\"tel:+123\",\"\",\"0\""));
        // After an export the sheet offers Open, which views the file through a content URI.
        menu("Open");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("text/comma-separated-values", view.getType());
        shareOf(tab);
        // A directory left where the CSV goes makes the export fail, so the error toast is shown
        // and no Open sheet follows.
        assertTrue(csv.delete() && csv.mkdir());
        tab.findViewById(R.id.menuRL).performClick();
        menu("Export CSV");
        assertEquals(app.getString(R.string.An_error_occurred), ShadowToast.getTextOfLatestToast());
        assertNotEquals("Open", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.titleTV));
        assertTrue(csv.delete());

        // Back with a selection only leaves selection mode; the activity must keep running.
        main.onBackPressed();
        idle();
        assertEquals(View.GONE, tab.findViewById(R.id.viewSelectListCV).getVisibility());
        assertFalse(main.isFinishing());
        list.getChildAt(0).findViewById(R.id.itemLL).performLongClick();
        tab.findViewById(R.id.menuRL).performClick();
        menu("Select all");
        assertEquals("Selected 4 items", text(tab, R.id.selectItemsTV));
        tab.findViewById(R.id.menuRL).performClick();
        menu("Delete");
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Deleting asks first, with the selected count in the message; confirming empties both the
        // list and the table.
        assertEquals("Delete 4 items", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, db.getModelList().size());
        // With nothing selected, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void chipsFilterByKind() {
        View tab = main.getHistoryFragment().requireView();
        RecyclerView list = tab.findViewById(R.id.ListHistoryRCV);
        // Unchecking the text chip hides only the scanned text row; lists are sorted before
        // comparing so the check does not depend on list order.
        tab.findViewById(R.id.textCh).performClick();
        idle();
        assertEquals(Arrays.asList("8850123456789", "https://example.com", "tel:+123"), sorted(texts(list, R.id.displayValueTV)));
        // Tapping the all chip while it is off checks every chip; tapping it again unchecks them
        // all, yet the list still shows every row.
        tab.findViewById(R.id.allCh).performClick();
        idle();
        assertTrue(((Checkable) tab.findViewById(R.id.textCh)).isChecked());
        assertEquals(4, list.getAdapter().getItemCount());
        tab.findViewById(R.id.allCh).performClick();
        idle();
        assertFalse(((Checkable) tab.findViewById(R.id.urlCh)).isChecked());
        assertEquals(4, list.getAdapter().getItemCount());
        // From no chips, turning on text then url shows just those kinds and leaves the all chip
        // off.
        tab.findViewById(R.id.textCh).performClick();
        idle();
        assertEquals(Arrays.asList("hello"), texts(list, R.id.displayValueTV));
        tab.findViewById(R.id.urlCh).performClick();
        idle();
        assertEquals(Arrays.asList("hello", "https://example.com"), sorted(texts(list, R.id.displayValueTV)));
        assertFalse(((Checkable) tab.findViewById(R.id.allCh)).isChecked());
        tab.findViewById(R.id.allCh).performClick();
        idle();
        assertTrue(((Checkable) tab.findViewById(R.id.iSBNCh)).isChecked());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void bookmarkTab() throws Exception {
        // Bookmarking the scan row too makes the tab start with two rows, the newer first.
        db.updateBookMark(t, "1");
        main.findViewById(R.id.menuBookmarkRL).performClick();
        idle();
        assertEquals("Bookmark", ((TextView) main.findViewById(R.id.titleTV)).getText().toString());
        View tab = main.getBookmarkFragment().requireView();
        RecyclerView list = tab.findViewById(R.id.ListHistoryRCV);
        host.screenshot(main);
        assertEquals(Arrays.asList("hello", "8850123456789"), texts(list, R.id.displayValueTV));
        // Turning all off and then the product chip on leaves only the product row.
        tab.findViewById(R.id.allCh).performClick();
        tab.findViewById(R.id.productCh).performClick();
        idle();
        assertEquals(Arrays.asList("8850123456789"), texts(list, R.id.displayValueTV));
        row(list, "8850123456789").findViewById(R.id.itemLL).performClick();
        assertEquals(o, shadowOf(app).getNextStartedActivity().getLongExtra("Id", 0));
        // Removing the bookmark takes the row off this tab at once and off the bookmarked rows in
        // the database.
        row(list, "8850123456789").findViewById(R.id.ClickBookMarkLL).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("[hello]", texts(db.getModelListByValueFormatByBookmark("")).toString());
        tab.findViewById(R.id.allCh).performClick();
        idle();
        list.getChildAt(0).findViewById(R.id.itemLL).performLongClick();
        idle();
        assertEquals("Selected 1 items", text(tab, R.id.selectItemsTV));
        // Sharing works with a single selected row as well.
        shareOf(tab);
        main.onBackPressed();
        idle();
        assertEquals(View.GONE, tab.findViewById(R.id.viewSelectListCV).getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Menu, Export CSV, Share: the chooser sends the file through the FileProvider. */
    void shareOf(View tab) {
        tab.findViewById(R.id.menuRL).performClick();
        menu("Export CSV");
        menu("Share");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/csv", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The first 46 characters are exactly the content scheme and the provider authority; a
        // shorter URI would throw.
        assertEquals("content://com.ixvovo.scangenqrbarcode.provider", stream.toString().substring(0, 46));
        assertTrue(stream.toString().endsWith("/barcode.csv"));
    }

    /**
     * Idles first so the sheet opened by the previous click exists; the grandparent of the first
     * title view holds the rows, and every row whose title equals the text is clicked; if none
     * matches, nothing happens.
     */
    void menu(String title) {
        idle();
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.titleTV).getParent().getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(text(rows.getChildAt(i), R.id.titleTV))) rows.getChildAt(i).performClick();
        }
        idle();
    }

    static void idle() {
        // Unlike the GenTest idle, this one moves the clock forward 100 ms, so tasks posted with a
        // delay up to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Only rows currently attached to the RecyclerView are searched; a missing value throws an
     * AssertionError naming it.
     */
    static View row(RecyclerView list, String value) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (value.equals(text(list.getChildAt(i), R.id.displayValueTV))) return list.getChildAt(i);
        }
        throw new AssertionError(value);
    }

    /**
     * Values come in the order of the attached children, which is the on-screen order.
     */
    static List<String> texts(RecyclerView list, int id) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), id));
        return out;
    }

    static List<String> texts(List<ModelHistory> rows) {
        List<String> out = new ArrayList<>();
        for (ModelHistory m : rows) out.add(m.getDisplayValue());
        return out;
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    static List<String> sorted(List<String> l) {
        java.util.Collections.sort(l);
        return l;
    }
}
