/*
 * The start: launches the app the way the launcher does, under Robolectric (the app's host here),
 * with the stand-in backend running and ApiConfig pointed at it. Prints what the screen shows and
 * writes a PNG of it to target/start/. -Dstart.click=id1,id2 clicks views by id name in order,
 * showing the screen after each. Not part of the test run (surefire excludes it); the README's
 * start command runs it.
 */
package com.velnebex.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnebex.app.HomeActivity;
import com.velnebex.app.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + TestBackend.start().baseUrl());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        show(activity, "home");
        String clicks = System.getProperty("start.click", "");
        int step = 0;
        for (String name : clicks.split(",")) {
            if (name.isEmpty()) continue;
            int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
            View view = activity.getWindow().getDecorView().findViewById(id);
            System.out.println("click " + name + (view == null ? ": not on screen" : ""));
            if (view != null) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                show(activity, "step" + (++step) + "-" + name);
            }
        }
    }

    private static void show(HomeActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root, "");
        // The screen is always laid out and drawn at 1080 by 2160 pixels, whatever size the
        // launcher's device has.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2160);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen written to " + out.getPath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
