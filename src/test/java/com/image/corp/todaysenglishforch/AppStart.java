/*
 * Runs the app's launch path in Robolectric. It builds SplashActivity, moves the main looper clock
 * forward, takes the intent the splash started and builds that activity with it. It then prints
 * the title, menu items, list rows and any dialog still showing, and last tries to draw the screen
 * to a PNG. Every check only prints, and nothing is asserted, so the test passes unless something
 * throws.
 */
package com.image.corp.todaysenglishforch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.activity.BaseActivity;
import com.image.corp.todaysenglishforch.activity.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start (README): runs SplashActivity with the stand-ins in place, lets the splash pass,
 * follows the started activity into the top menu, lets its server check finish and prints what the
 * screen shows. Run on demand: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Runs before any activity is built, so the screens start with StandIns already in place.
        StandIns.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Splash shown; waiting 3 s");
        // Moves the paused main looper 3 s forward so delayed posts from the splash run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // If the splash has started nothing by then, next is null and the lines below fail.
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        Screens.await(Screens::progressHidden);

        System.out.println("Screen: " + cls.getSimpleName() + ", title \"" + screen.getTitle() + "\"");
        // The menu the screen filled (BaseActivity keeps it; it doesn't pass it on to the shadow).
        Menu menu = screen instanceof BaseActivity ? (Menu) Screens.field(screen, BaseActivity.class, "menu") : null;
        for (int i = 0; null != menu && i < menu.size(); i++) {
            String icon = "";
            if (null != menu.getItem(i).getIcon()) {
                int resId = shadowOf(menu.getItem(i).getIcon()).getCreatedFromResId();
                // Only the e02 drawable marks new information. Any other icon prints with no note.
                icon = resId == R.drawable.e02 ? " (new information)" : "";
            }
            System.out.println("Menu item: " + menu.getItem(i).getTitle() + icon);
        }
        ListView list = screen.findViewById(R.id.lv_menu);
        // Labels follow row position. Rows past the fourth print with an empty label.
        String[] rows = {"Word list", "Column page", "Memorization book", "Review test"};
        for (int i = 0; null != list && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView badge = row.findViewById(R.id.tv_badge);
            // Reports the drawable's resource entry name, which tells which title image each row
            // shows.
            int title = shadowOf(((ImageView) row.findViewById(R.id.iv_title)).getDrawable()).getCreatedFromResId();
            System.out.println("Row " + (i + 1) + ": " + (i < rows.length ? rows[i] : "")
                    + " [" + screen.getResources().getResourceEntryName(title) + "]"
                    + (View.VISIBLE == badge.getVisibility() ? ", badge " + badge.getText() : ""));
        }
        // Only the most recent alert dialog is checked, and only while it is still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (null != dialog && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage());
        }

        try {
            View root = screen.getWindow().getDecorView().getRootView();
            // A view that was never laid out has zero width or height, and createBitmap then
            // throws, which the catch below reports.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/top-menu.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/top-menu.png");
        } catch (Throwable e) {
            System.out.println("No PNG: Robolectric can't draw the screen here (" + e + ")");
        }
    }
}
