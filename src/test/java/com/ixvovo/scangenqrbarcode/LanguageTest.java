/*
 * Runs the app's first launch through Host with permissions granted. It checks that the language
 * list highlights the default locale's row in the accent colour, picks Thai, presses Next and
 * expects the choice under "languageApp" in the "setting" preferences. It then launches again with
 * a fresh Host and expects the main screen to be reached while every language screen is finishing.
 * The JVM default locale is changed along the way, so the field below and the @After method put it
 * back for later tests.
 */
package com.ixvovo.scangenqrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.scangenqrbarcode.settings.ConfigLanguage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The first-run language screen, its highlight, a pick, Next, and the skip once saved. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    /**
     * Captured when the test instance is built, before the test sets English and before the Thai
     * pick changes the default again.
     */
    private final Locale initial = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(initial);
    }

    /**
     * Searches only the RecyclerView's laid-out children, so a row scrolled out of view has no
     * child and fails with "not listed".
     */
    private CardView row(Activity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.languageRCV);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.nameTV)).getText().toString().equals(name)) {
                return list.getChildAt(i).findViewById(R.id.itemCV);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void pickThaiThenNextThenTheScreenIsSkipped() throws Exception {
        // Starting in English makes the English row the one expected to carry the accent before
        // any pick.
        Locale.setDefault(Locale.ENGLISH);
        Host host = new Host(true);
        host.launchApp();
        Activity screen = host.settle(1500);
        int accent = screen.getColor(R.color.colorAccent);
        assertEquals(accent, row(screen, "English").getCardBackgroundColor().getDefaultColor());
        assertTrue(accent != row(screen, "ไทย").getCardBackgroundColor().getDefaultColor());

        row(screen, "ไทย").performClick();
        screen = host.settle(500);
        assertEquals("th", Locale.getDefault().getLanguage());
        assertEquals("th", ((ConfigLanguage) screen).getCurrentLanguage().getLanguage());
        assertEquals(accent, row(screen, "ไทย").getCardBackgroundColor().getDefaultColor());

        screen.findViewById(R.id.nextLL).performClick();
        // Read right after the click and before settle, so the language has to be saved
        // synchronously inside the Next handler.
        assertEquals("th", screen.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("languageApp", ""));
        host.settle(500);
        // The next-to-last started controller is checked because the main screen itself starts
        // another activity as soon as it opens.
        assertTrue(host.started.get(host.started.size() - 2).get() instanceof MainActivityNew);

        // Preferences survive within the test while launchApp clears Dexter's singleton, so this
        // second launch acts like a new process that already has a saved language.
        Host again = new Host(true);
        again.launchApp();
        again.settle(1500);
        assertTrue(again.started.stream().anyMatch(c -> c.get() instanceof MainActivityNew));
        assertTrue(again.started.stream().filter(c -> c.get() instanceof ConfigLanguage).allMatch(c -> c.get().isFinishing()));
    }
}
