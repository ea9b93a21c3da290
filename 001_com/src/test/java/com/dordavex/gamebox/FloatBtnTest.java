/*
 * Drives FloatBtnManager's floating button under Robolectric with synthetic touches, and checks
 * its size, image, position, click count and posted messages. manager() wires a handler that
 * records each message the manager sends and a listener that counts clicks; windows() finds the
 * button among the window manager's views. Every touch idles the main looper, so the work it
 * posted runs before the asserts.
 */
package com.dordavex.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dordavex.gamebox.floatwindow.FloatBtnManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The floating button, as its comments describe it. */
@RunWith(RobolectricTestRunner.class)
public class FloatBtnTest {
    private static final int ALL = 0xFFFB8C00, LEFT = 0xFF43A047, RIGHT = 0xFF8E24AA; // the placeholder colours

    /**
     * Messages the manager sent to its handler, in arrival order.
     */
    private final List<Message> posted = new ArrayList<>();
    private int clicks;

    private FloatBtnManager manager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatBtnManager manager = FloatBtnManager.getManager(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is stored
                // instead.
                posted.add(Message.obtain(msg));
            }
        });
        manager.setListener(() -> clicks++);
        return manager;
    }

    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> buttons = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof ImageView) { // the activity's own window is there too
                buttons.add(view);
            }
        }
        return buttons;
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Runs whatever the touch posted that is due now, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float x) {
        touch(view, MotionEvent.ACTION_DOWN, x, 100);
        touch(view, MotionEvent.ACTION_UP, x, 100);
    }

    private static int colour(ImageView view) {
        // The top-left pixel tells which of the three images is shown.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void collapsesExpandsDragsSnapsClicksAndRemovesItselfOnce() {
        FloatBtnManager manager = manager();
        manager.createFloatBtn(120, 80, "", "", "x", true, 0, 300);
        // Idles so the window add and the first message have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows().size());
        ImageView button = (ImageView) windows().get(0);
        assertEquals(60, params(button).width);
        assertEquals(300, params(button).y);
        assertEquals(LEFT, colour(button));
        assertEquals(405, posted.get(0).what);
        assertEquals(0, posted.get(0).obj);

        int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // A touch expands the collapsed button to its full 120 width and the full image.
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        assertEquals(120, params(button).width);
        assertEquals(ALL, colour(button));
        // The move goes screenWidth - 20 right and 40 down from the touch-down point, taking x
        // from 0 to screenWidth - 20 and y from 300 to 340.
        touch(button, MotionEvent.ACTION_MOVE, screenWidth - 10, 140);
        assertEquals(screenWidth - 20, params(button).x);
        assertEquals(340, params(button).y);
        // Releasing on the right side snaps x to screenWidth.
        touch(button, MotionEvent.ACTION_UP, screenWidth - 10, 140);
        assertEquals(screenWidth, params(button).x);
        assertEquals(0, clicks); // a drag is no click

        // After five idle seconds the button collapses back to 60 and shows the right-side image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(60, params(button).width);
        assertEquals(RIGHT, colour(button));

        tap(button, 10); // the first tap only expands the collapsed button
        assertEquals(-50, params(button).x);
        assertEquals(0, clicks);
        // The second tap, on an expanded button, counts as a click.
        tap(button, 10);
        assertEquals(1, clicks);
        assertTrue(windows().isEmpty()); // one-shot: removed after its click
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(120, params(button).width); // and no collapse is left pending
    }

    /**
     * With index 2, the button is built and its message posted, but no window appears until
     * addFloatBtn.
     */
    @Test
    public void indexTwoBuildsTheButtonWithoutShowingItUntilAdded() {
        FloatBtnManager manager = manager();
        manager.createFloatBtn(120, 80, "", null, "", false, 2, 0); // no left image: the drawable
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());
        assertEquals(2, posted.get(0).obj);
        manager.addFloatBtn();
        assertEquals(1, windows().size());
    }
}
