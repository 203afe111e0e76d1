/*
 * Runs the app from its splash screen under Robolectric against StandinServer and renders the
 * first real screen. The splash is opened, and the main looper's clock is advanced past its timer.
 * The activity the splash started is then built from that same Intent. That activity's window is
 * printed as an outline of texts by printTexts and drawn at a fixed size.
 */
package com.fenvinia.polymall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinia.polymall.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: `mvn -q test -Dtest=Launch`. Starts the app's splash against the stand-in server, lets
 * its delay pass, starts the screen it asks for, prints that screen's class and texts and draws
 * it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends ServerTest {

    @Test
    public void launch() throws Exception {
        System.out.println("Stand-in server at " + SERVER.baseUrl());
        Activity splash = open(SplashActivity.class);
        // idleFor moves the paused main looper's clock forward, so delayed posts such as the
        // splash timer run without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is resolved from the Intent's component, so whichever screen the splash chose
        // can be built with the same extras.
        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(nextClass, next).setup().visible().get();
        // Runs pending main-thread messages once, so replies that have already arrived are shown
        // before printing.
        waitFor(() -> true);
        System.out.println(activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view is measured and laid out by hand at the bitmap's size, so draw fills
        // exactly the 720 by 1280 canvas.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to target/screen.png");
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A TextView with empty text prints its hint in parentheses instead; one with neither
            // prints nothing.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
