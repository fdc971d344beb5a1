package com.ixrera.bbplayer.update;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.SplashActivity;

import example.downloads.DownloadsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Steps of the update tests: the replacement update server on 127.0.0.1 with the version file and
 * the APK it names, the app's start, and the way a user goes to the settings and the latest-version
 * page.
 */
public class UpdateSteps {
    public static final byte[] APK = new byte[300000];

    static {
        new Random(7).nextBytes(APK);
    }

    public final File folder;
    public DownloadsServer server;
    private final int port;

    /** Serves a new folder on a free port and points the update check at it. */
    public UpdateSteps() throws IOException {
        folder = Files.createTempDirectory("downloads").toFile();
        server = new DownloadsServer(folder, 0);
        port = server.getPort();
        System.setProperty("update.url", "http://127.0.0.1:" + port + "/version.bin");
    }

    /** Starts the server again on the same port after stopServer. */
    public void startServer() throws IOException {
        server = new DownloadsServer(folder, port);
    }

    public void stopServer() {
        server.stop();
    }

    /** Writes the version file, naming the APK at /bbplayer.apk with APK's size and the given MD5. */
    public void publish(int versionCode, String versionName, String md5) throws IOException {
        String json = "{\"version_code\":" + versionCode + ",\"version_name\":\"" + versionName
                + "\",\"apk_url\":\"http://127.0.0.1:" + port + "/bbplayer.apk\",\"apk_md5\":\"" + md5
                + "\",\"apk_size\":" + APK.length + ",\"version_message\":\"Plays faster\",\"publish_num\":1}";
        Files.write(new File(folder, "version.bin").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public void serveApk(byte[] apk) throws IOException {
        Files.write(new File(folder, "bbplayer.apk").toPath(), apk);
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    /** Launches SplashActivity and the MainActivity that it starts. */
    public static ActivityController<MainActivity> launch() {
        Robolectric.buildActivity(SplashActivity.class).setup().pause();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Taps the settings icon of the home page's top bar and returns the settings menu. */
    public static View openSettings(MainActivity activity) {
        activity.getHomePage().findViewById(R.id.sliding_setting_page_id_text_right).performClick();
        return activity.findViewById(R.id.sliding_setting_page_id_item_list_group);
    }

    /** Taps the settings menu's latest-version item and returns the page that it shows. */
    public static View openLatestPage(MainActivity activity) {
        openSettings(activity).findViewById(R.id.sliding_setting_page_item_id_latest).performClick();
        return (View) activity.findViewById(R.id.setting_page_content_latest_id_top_group).getParent();
    }

    /** Runs the main looper's tasks one at a time until the condition holds (20 s at most). */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    /** The texts that the view and its children show. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
