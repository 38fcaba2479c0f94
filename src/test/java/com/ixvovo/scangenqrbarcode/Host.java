package com.ixvovo.scangenqrbarcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plays Android's part for the app under Robolectric: starts the activities the app asks to start,
 * answers its permission requests, runs its main looper while its timers tick, and saves each
 * screen it reaches as a PNG under target/.
 */
public class Host {
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    public final List<String> screens = new ArrayList<>();
    private final boolean grant;
    private final Set<Object> answered = new HashSet<>();
    private final Set<Activity> shot = new HashSet<>();
    /** Intents for other apps (browser, dialer, share sheet ...), kept for the tests to read. */
    public final List<Intent> others = new ArrayList<>();

    public Host(boolean grant) {
        this.grant = grant;
        // Robolectric's MediaPlayer plays nothing unless told how long a sound is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    /** Starts the activity that the intent names, as the launcher or another app would. */
    public Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The manifest's launcher activity, as the home screen starts it. Robolectric keeps static
     * fields between tests, so Dexter's singleton is dropped, as a new process would have it.
     */
    public Activity launchApp() throws Exception {
        java.lang.reflect.Field dexter = Class.forName("com.karumi.dexter.Dexter").getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    /** The newest activity that is still open. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /**
     * Runs the app until it waits for its user: each permission request is answered, each activity
     * it starts is started (and a finished one is closed), until nothing happens for quietMillis.
     */
    public Activity settle(long quietMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean acted = false;
            for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
                Activity a = c.get();
                if (a.isDestroyed()) continue;
                ShadowActivity sa = shadowOf(a);
                ShadowActivity.PermissionsRequest request = sa.getLastRequestedPermission();
                if (request != null && answered.add(request)) {
                    int[] results = new int[request.requestedPermissions.length];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    }
                    if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
                    a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    acted = true;
                }
                if (a.isFinishing()) {
                    c.pause().stop().destroy();
                    acted = true;
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shoot();
                System.out.println("host: start " + next);
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) launch(next);
                else others.add(next);
                acted = true;
            }
            if (acted) quietSince = System.currentTimeMillis();
            else Thread.sleep(50);
        }
        shoot();
        return top();
    }

    /** Saves the newest started activity, once, if it is still on screen. */
    private void shoot() throws Exception {
        if (started.isEmpty()) return;
        Activity a = started.get(started.size() - 1).get();
        if (!a.isDestroyed() && !shot.contains(a)) {
            shot.add(a);
            screenshot(a);
        }
    }

    /** Draws the activity's window into target/screen-NN-Name.png. */
    public File screenshot(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        if (root.getWidth() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", String.format("screen-%02d-%s.png", screens.size() + 1, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screens.add(file.getName());
        System.out.println("screen: " + file.getPath());
        return file;
    }
}
