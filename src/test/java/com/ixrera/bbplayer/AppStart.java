package com.ixrera.bbplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android would, from the manifest: MainApplication, then
 * SplashActivity, following the intent it starts to MainActivity. The files of the folder named by
 * -Dstart.folder are first placed on the emulated external storage, which is mounted. A first run
 * shows the intro splash: its texts are printed, and the start waits as a user does until the
 * splash's own finish action shows the home screen. Prints the texts that the screen shows and
 * writes the screen to target/start.png.
 *
 * mvn -B -q test -Dtest=AppStart -Dstart.folder=path/to/videos
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The last MainActivity started, for tests that take it through pause and resume. */
    public static ActivityController<MainActivity> main;

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("start.folder");
        if (folder != null && !folder.isEmpty()) {
            copy(new File(folder), Environment.getExternalStorageDirectory());
        }
        MainActivity activity = open();
        if (activity.showingSplash) {
            print("Intro splash", activity);
        }
        passSplash(activity);
        print("Screen of MainActivity", activity);
        File png = new File(System.getProperty("start.png", "target/start.png"));
        save(activity.getWindow().getDecorView(), png);
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /**
     * Launches SplashActivity and the activity it starts with the storage mounted, lets an intro
     * splash run to its end, and lets the main looper run a while.
     */
    public static MainActivity launch() throws InterruptedException {
        MainActivity activity = open();
        passSplash(activity);
        return activity;
    }

    /**
     * As launch, but stops while the intro splash shows: frames then wait for the clock, which
     * passSplash moves on.
     */
    public static MainActivity open() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        int block = ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / block),
                (int) (storage.getFreeSpace() / block), (int) (storage.getUsableSpace() / block));
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next);
        splash.pause();
        main.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.get();
    }

    /** Waits as a user does until the splash's own finish action has shown the home page. */
    public static void passSplash(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && activity.showingSplash; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idle();
        // On a device the resumed activity on top has the window focus (the player needs it).
        ((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl()))
                .callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /**
     * Runs the main looper until background work (the storage scan) has come back. The clock moves
     * too, so that frames pass and a pending layout does not hold back the work posted after it.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static void print(String title, Activity activity) {
        System.out.println(title + ":");
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    public static void save(View root, File png) throws IOException {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(to, child.getName()));
                }
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }
}
