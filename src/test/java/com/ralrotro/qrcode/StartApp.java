/*
 * Builds the launch activity from the package manager's launch intent, idles the main looper, and
 * then walks every window root that WindowManagerGlobal holds. The roots are sorted by window type
 * and drawn one over another at their on-screen offsets into a bitmap the size of the lowest
 * window. The visible texts of each window are printed along the way.
 */
package com.ralrotro.qrcode;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Starts the app in its host here, Robolectric (README): launches the launcher activity as the
 * platform does, runs the main looper, prints the texts on screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, the same way the platform
        // finds it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Idling shows dialogs and other work posted during setup, so they appear among the window
        // roots.
        shadowOf(Looper.getMainLooper()).idle();

        // the windows from the bottom (the activity's) to the top (a dialog over it)
        List<View> roots = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            roots.add(WindowManagerGlobal.getInstance().getRootView(name));
        }
        // Sorting is ascending by LayoutParams.type: an activity window is TYPE_BASE_APPLICATION
        // (1) and a dialog is TYPE_APPLICATION (2), so the activity draws first. Equal types keep
        // their name order because List.sort is stable.
        roots.sort(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        // The canvas takes the size of the lowest window, so any part of a higher window beyond it
        // is clipped.
        Bitmap screen = Bitmap.createBitmap(roots.get(0).getWidth(), roots.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // Any area no window covers stays black.
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            printTexts(root);
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            // save, translate and restore confine each root's offset to its own drawing, so the
            // next root starts from the origin again.
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        // The relative path resolves against the working directory. The target directory must
        // already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Only shown TextViews with non-empty text are printed, parents before children. The walk
        // still descends into hidden groups, but their children fail isShown.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
