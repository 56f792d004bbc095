/*
 * Runs the app under Robolectric the way a launcher would and leaves a picture of the screen it
 * settles on. start finds the package's first LAUNCHER activity and shows it. For up to 80 ticks
 * it then advances the main looper and builds whatever activity the current screen started next.
 * The last screen built is printed to standard output by class, title and visible texts. It is
 * also drawn, with any showing dialog laid over it, into target/screen.png, using the helpers
 * texts and draw.
 */
package com.prisafen.baidumap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp): starts the stand-in platform, then the app
 * from its manifest as a phone does (the Application, then the LAUNCHER activity, then each screen it
 * starts), lets the main looper run, prints the screen shown and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {
    /**
     * 360 by 640 pixels, matching the 360dp by 640dp mdpi qualifier, where one dp is one pixel.
     */
    private static final int WIDTH = 360;
    private static final int HEIGHT = 640;

    @Test
    public void start() throws Exception {
        StandIn.reset();
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("stand-in platform on 127.0.0.1:18089; application " + application.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // get(0) throws if the package declares no LAUNCHER activity; if several match, the first
        // one resolved is used.
        List<ResolveInfo> launchers = application.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(application, launchers.get(0).activityInfo.name);
        Activity shown = null;
        // intent never becomes null once set, so the loop stops only after 80 ticks or when a
        // started class is missing.
        for (int tick = 0; tick < 80 && intent != null; tick++) {
            if (intent.getComponent() != null) {
                // Only intents that name a component start a screen. The empty Intent set below
                // when nothing was started has none, so that tick just runs the looper again on
                // the current screen.
                Class<? extends Activity> screen = built(intent.getComponent().getClassName());
                if (screen == null) {
                    break;
                }
                System.out.println("start " + screen.getName());
                // visible() attaches the window, so the views are laid out and can be drawn
                // afterwards.
                shown = Robolectric.buildActivity(screen, intent).setup().visible().get();
            }
            // Advances the looper's clock by 100 ms, running timed posts that fall due, so 80
            // ticks cover 8 s of looper time. The real 50 ms sleep gives background threads time
            // to post their answers for the next tick.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // Read from the screen built last. A missing class breaks the loop before this line,
            // so shown is set here.
            Intent next = shadowOf(shown).getNextStartedActivity();
            intent = next != null ? next : new Intent();
        }
        // Happens only when the first launcher class could not be loaded.
        if (shown == null) {
            return;
        }
        System.out.println("shown: " + shown.getClass().getName() + " \"" + shown.getTitle() + "\"");
        System.out.println("texts: " + texts(shown.getWindow().getDecorView(), new ArrayList<>()));
        Bitmap screen = draw(shown.getWindow().getDecorView(), WIDTH, HEIGHT);
        // A dialog has its own window, outside the activity's decor view, so it is drawn
        // separately at 320 px wide and its own height. It is pasted 20 px from the left and
        // centred vertically: a 200 px box lands at (640 - 200) / 2 = 220.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            System.out.println("dialog texts: " + texts(view, new ArrayList<>()));
            Bitmap box = draw(view, WIDTH - 40, 0);
            new Canvas(screen).drawBitmap(box, 20, (HEIGHT - box.getHeight()) / 2f, null);
        }
        // A relative path, resolved against the working directory. The target directory must
        // already exist, or FileOutputStream fails.
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    /**
     * Returns null when the class is not on the test classpath, so start stops there. A class that
     * is not an Activity makes asSubclass throw ClassCastException.
     */
    private static Class<? extends Activity> built(String name) {
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("not built yet: " + name);
            return null;
        }
    }

    /** The texts of the shown TextViews (buttons and fields included), in layout order. */
    private static List<String> texts(View view, List<String> found) {
        // isShown also requires every ancestor to be visible, and empty texts are skipped.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        // Visits children depth-first in index order, which gives the layout order the list
        // reports.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Lays the view out at the width (and the height, or its own when 0) and draws it. */
    private static Bitmap draw(View view, int width, int height) {
        // A height of 0 lets the view take its own height, up to the 640 px screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), height == 0
                ? View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // At least 1 px high, because Bitmap.createBitmap rejects a zero height.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
