/*
 * Builds MainActivityNew straight from Robolectric without Host, so every start it requests only
 * sits in the shadow application's queue and is read with getNextStartedActivity. The test checks
 * that creation requests BarcodeCaptureActivity with the AutoCapture extra set and that each
 * bottom-bar button shows just its own fragment, title and accent icon. It also checks that back
 * on the Create tab keeps the activity open, that Scan and Settings each start their activity, and
 * that the ad strip stays gone. A final recreate must leave exactly three fragments that still
 * switch correctly.
 */
package com.ixvovo.scangenqrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen's bottom bar, the scanner it opens at once, back on Create, and the hidden ad strip. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper after the click lets the fragment transactions run before visibility
     * is read. Among the history, bookmark and generate fragments only shown may be visible.
     * Example: the bookmark call expects the bookmark fragment visible, the other two hidden, the
     * tab_text_2 title and ic_star_accent as menuBookmarkIV's background.
     */
    private void tab(MainActivityNew main, int button, Fragment shown, int title, int accentIcon, int accentView) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : new Fragment[]{main.getHistoryFragment(), main.getBookmarkFragment(), main.getGenFragment()}) {
            assertEquals(f == shown, f.isVisible());
        }
        assertEquals(app.getString(title), ((TextView) main.findViewById(R.id.titleTV)).getText().toString());
        ImageView icon = main.findViewById(accentView);
        assertEquals(accentIcon, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    /**
     * Takes the next intent from the shadow application's queue and gives null when none is
     * queued, so a missing start fails the equality check instead of throwing.
     */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bottomBarSwitchesTabsAndOpensScannerAndSettings() {
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew main = controller.get();
        // Taking the automatic scanner request off the queue here keeps it from being returned by
        // the later nextStarted calls for Scan and Settings.
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("AutoCapture", false));
        assertEquals(View.GONE, main.findViewById(R.id.layoutAdsBannerLL).getVisibility());

        tab(main, R.id.menuBookmarkRL, main.getBookmarkFragment(), R.string.tab_text_2, R.drawable.ic_star_accent, R.id.menuBookmarkIV);
        tab(main, R.id.menuCreateRL, main.getGenFragment(), R.string.Generate, R.drawable.ic_create_accent, R.id.menuCreateIV);
        // Back is pressed while Create is showing, and the following tab call shows the screen
        // still switches tabs afterwards.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        tab(main, R.id.menuHistoryRL, main.getHistoryFragment(), R.string.tab_text_1, R.drawable.ic_history_accent, R.id.menuHistoryIV);

        main.findViewById(R.id.menuScanRL).performClick();
        assertEquals(BarcodeCaptureActivity.class.getName(), nextStarted());
        main.findViewById(R.id.menuSettingsRL).performClick();
        assertEquals(Setting.class.getName(), nextStarted());
        assertEquals(View.GONE, main.findViewById(R.id.layoutAdsBannerLL).getVisibility());

        // recreate tears the activity down and builds a new one, whose restored fragment
        // references must still drive the tabs.
        main = controller.recreate().get();
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        tab(main, R.id.menuBookmarkRL, main.getBookmarkFragment(), R.string.tab_text_2, R.drawable.ic_star_accent, R.id.menuBookmarkIV);
    }
}
