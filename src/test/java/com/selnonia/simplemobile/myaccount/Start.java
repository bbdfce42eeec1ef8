package com.selnonia.simplemobile.myaccount;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: boots the app under Robolectric as Android would (the Application from the
 * manifest, then the launcher activity, or the activity or deep-link URI given as -Dstart=...), starts each
 * activity the app itself starts in turn, advancing the main looper's clock for posted work, answers the
 * screens as a user would (-Dclicks=word,word: the visible buttons to tap in order), prints each screen with its
 * visible texts and saves a PNG of the last one as target/start-screen.png. The server replacements of stubs/
 * are started first, on loopback. Run: mvn -q test-compile exec:exec -Dstart=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    static final String LAUNCHER = "com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        System.out.println("== server replacements at " + backend.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        DeviceHost.prepare(app);
        String start = System.getProperty("start", "");
        Intent first = new Intent(Intent.ACTION_MAIN);
        if (start.isEmpty()) {
            first.setClassName(app, LAUNCHER);
        } else if (start.contains("://")) {
            first = new Intent(Intent.ACTION_VIEW, Uri.parse(start)).setPackage(app.getPackageName());
            first.setClassName(app, app.getPackageManager().resolveActivity(first, 0).activityInfo.name);
        } else {
            first.setClassName(app, start);
        }
        LinkedList<String> clicks = new LinkedList<>(Arrays.asList(System.getProperty("clicks", "Agree").split(",")));
        Activity last = run(first, clicks, 40);
        if (last != null) {
            screenshot(last, new File("target/start-screen.png"));
        }
    }

    /** Runs from the given intent, following started activities; returns the last activity on screen. */
    static Activity run(Intent intent, LinkedList<String> clicks, int steps) throws Exception {
        Activity current = launch(intent);
        for (int i = 0; i < steps && current != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = nextStarted(current);
            if (next != null && next.getComponent() != null) {
                print(current);
                current = launch(next);
                continue;
            }
            if (!clicks.isEmpty() && click(current, clicks.peek())) {
                System.out.println("  [tap] " + clicks.poll());
                continue;
            }
            if (i == steps - 1) {
                break;
            }
            Thread.sleep(150); // background work (network, Rx io threads) runs in real time
        }
        if (current != null) {
            print(current);
        }
        return current;
    }

    static Activity launch(Intent intent) {
        ComponentName c = intent.getComponent();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            System.out.println("== start " + c.getShortClassName() + (intent.getData() != null ? " " + intent.getData() : ""));
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the first visible, clickable view whose text is the given word, in a dialog first, else on screen. */
    static boolean click(Activity activity, String word) {
        for (View root : roots(activity)) {
            View v = find(root, word);
            if (v != null) {
                v.performClick();
                return true;
            }
        }
        return false;
    }

    static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    roots.add(0, ((DialogFragment) f).getDialog().getWindow().getDecorView());
                }
            }
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    static View find(View v, String word) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && v.isClickable() && word.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void print(Activity activity) {
        System.out.println("-- screen " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        for (View root : roots(activity)) {
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            System.out.println("   " + String.join(" | ", texts));
        }
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file.getPath());
    }
}
