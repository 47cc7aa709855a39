package com.priladex.tarot;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the paused main looper and reads what a screen shows.
 */
public final class TestUtils {

    private TestUtils() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Glide decodes off the main thread: loops until the image is set.
     */
    public static void awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            idleFor(20);
            Thread.sleep(10);
        }
        idle();
    }

    /**
     * The texts of the visible text views below root, one a line.
     */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView view : find(root, TextView.class)) {
            if (view.isShown()) {
                out.append(view.getText()).append('\n');
            }
        }
        return out.toString();
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The visible view below root that shows exactly this text.
     */
    public static TextView withText(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("No view shows " + text);
    }
}
