/*
 * Runs the whole app start through Host on a 400 by 1200 dp screen. When Host is built from true,
 * start-up must end on ConfigLanguage, whose list holds 16 languages. When it is built from false,
 * no activity may be left once the run settles.
 */
package com.ixvovo.scangenqrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.scangenqrbarcode.settings.ConfigLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: the README's start command runs start(). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class StartTest {

    @Test
    public void start() throws Exception {
        Host host = new Host(true);
        host.launchApp();
        Activity last = host.settle(2000);
        // The activity's string is the assertion message, so a failure names the screen the start
        // ended on.
        assertTrue(String.valueOf(last), last instanceof ConfigLanguage);
        RecyclerView list = last.findViewById(R.id.languageRCV);
        assertEquals(16, list.getAdapter().getItemCount());
        // Prints the screens Host recorded, as a trace of the path the start took.
        System.out.println("screens: " + host.screens);
    }

    @Test
    public void refusedPermissionsCloseTheApp() throws Exception {
        Host host = new Host(false);
        host.launchApp();
        // settle returning null is read as no activity left open.
        assertNull(host.settle(1500));
    }
}
