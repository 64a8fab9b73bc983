/*
 * Checks the picture-in-picture editor screen through real pixel rendering and synthetic touches.
 * open() writes a 40×40 effect PNG into the app's files directory: it is red with a transparent
 * 20×20 window. It then sets the static cropped photo to solid blue and launches PipEffectActivity
 * with the extras that select that effect. The first test draws the editor frame offscreen, checks
 * that the photo shows only through the window, then saves and follows the share intent to the
 * written file. The second test drives ImageViewTouch with pinches, a double tap and a drag built
 * by pinch() and touch(), and reads back its scale and matrix.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;


import com.melbera.photo.lab.animations.effect.editor.pipphoto.ImageViewTouch;
import com.melbera.photo.lab.animations.effect.editor.pipphoto.PipEffectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The PIP editor, opened as the picker opens it on a downloaded effect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipEffectTest {

    @Test
    public void showsThePhotoThroughTheEffectAndSaveWritesItAndShares() throws Exception {
        // open() must run first, because the activity reads the effect file and the static photo
        // while it is being created.
        PipEffectActivity pip = open();
        View frame = pip.findViewById(R.id.pip_layout);
        // GraphicsMode NATIVE makes draw() produce real pixels, so the frame can be sampled like a
        // screenshot.
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        assertEquals(frame.getWidth(), frame.getHeight());
        // A pixel near the corner falls on the effect's opaque border, which covers the photo.
        assertEquals(Color.RED, shown.getPixel(4, 4));
        // The centre lies inside the effect's transparent window, so the blue photo shows through.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Saving should start the share screen, with the file's path as the "path" extra.
        pip.findViewById(R.id.save).performClick();
        Intent share = shadowOf(pip).getNextStartedActivity();
        assertEquals(ShareYourPhoto.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        assertEquals(Resource_Class.AppFolder, saved.getParentFile());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        // The saved image keeps the on-screen frame's width rather than the effect's 40 pixels or
        // the photo's 60.
        assertEquals(shown.getWidth(), out.getWidth());
        // One tenth of the width falls inside the border, which covers the outer quarter of the
        // 40-pixel effect. assertClose lets small encoding losses in the saved file pass.
        assertClose(Color.RED, out.getPixel(out.getWidth() / 10, out.getHeight() / 10));
        assertClose(Color.BLUE, out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
    }

    @Test
    public void pinchScalesWithinLimitsDoubleTapZoomsAndDragPans() throws Exception {
        ImageViewTouch photo = open().findViewById(R.id.pip_photo);
        // c serves as both x and y, so the pinch runs along the horizontal line y = c, centred at
        // x = c.
        float c = photo.getWidth() / 2f;

        // The span grows from 300 through 360 to 540, and the view is expected to settle at scale
        // 1.5.
        pinch(photo, c, 300, 360, 540);
        assertEquals(1.5f, photo.getScale(), 0.001f);
        // Growing to 3600 asks for more zoom than allowed, so the scale is expected to clamp at
        // getMaxZoom().
        pinch(photo, c, 300, 360, 3600);
        assertEquals(photo.getMaxZoom(), photo.getScale(), 0.001f);
        // Shrinking from 3600 to 300 would go below 1, so the scale is expected to stop at the
        // minimum of 1.
        pinch(photo, c, 3600, 3000, 300);
        assertEquals(1f, photo.getScale(), 0.001f);

        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart, at the same point, form a double tap; each up comes 10
        // ms after its down.
        for (long at : new long[]{t, t + 100}) {
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, c, c, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, c, c, 0));
        }
        // Idling lets the double-tap handling and any zoom animation posted on the main looper
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Double tap is expected to step the scale to 1 + maxZoom/3; with a max zoom of 3 that
        // gives 2.
        assertEquals(1 + photo.getMaxZoom() / 3, photo.getScale(), 0.001f);

        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        // Starting 1000 ms later keeps this down from pairing with the earlier taps as another
        // double tap.
        t = SystemClock.uptimeMillis() + 1000;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The finger moves by (+40, +20).
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 90, 70, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 90, 70, 0));
        photo.getImageMatrix().getValues(after);
        // The translation must change by exactly the finger's movement, so panning follows the
        // finger one to one.
        assertEquals(40, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01f);
        assertEquals(20, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01f);
    }

    /** An effect, red with a transparent middle, unpacked as Getpip does, and a blue cropped photo. */
    private static PipEffectActivity open() throws Exception {
        // Files go under the application's files directory, which Robolectric keeps per test.
        Context context = RuntimeEnvironment.getApplication();
        // The folder name "RedWindow" must match the "path" extra passed below, or the activity
        // would find no effect.
        File dir = new File(context.getFilesDir(), "Photo Lab-Examplesoft/.Downloads/Effects/RedWindow");
        dir.mkdirs();
        Bitmap effect = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        effect.eraseColor(Color.RED);
        // Rows and columns 10 to 29 are cleared, leaving a 10-pixel red border on every side.
        for (int y = 10; y < 30; y++) for (int x = 10; x < 30; x++) effect.setPixel(x, y, Color.TRANSPARENT);
        // Quality 100 is ignored by lossless PNG. The file name is the one the activity looks for
        // at position 0 of this effect.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "frame_00.png"))) {
            effect.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The static field must be set before the activity is built. It is 60×30, so the frame's
        // square shape cannot come from the photo.
        Cropping_Activity.cropped_bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        Cropping_Activity.cropped_bitmap.eraseColor(Color.BLUE);
        // setup() runs create, start and resume, so the views are laid out before the tests
        // measure them.
        PipEffectActivity pip = Robolectric.buildActivity(PipEffectActivity.class, new Intent()
                .putExtra("path", "RedWindow").putExtra("stype", "Effects").putExtra("pos", 0)
                .putExtra("effectType", "pip")).setup().get();
        // Posted work such as bitmap loading and layout runs during this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return pip;
    }

    /** Two fingers on a horizontal line through (c, c), their distance going through spans. */
    private static void pinch(View view, float c, float... spans) {
        // One timestamp t is used as the downTime of every event in the gesture, as a single
        // gesture requires.
        long t = SystemClock.uptimeMillis();
        float s = spans[0];
        // The first finger goes down alone at the left end of the span.
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, c - s / 2, c));
        // The second finger's pointer index (1) is packed into the action's pointer-index bits.
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - s / 2, c, c + s / 2, c));
        for (float span : spans) {
            s = span;
            // Each span becomes a move 10 ms after the previous event. The first move repeats the
            // starting span, so the scale detector gets a baseline before any change.
            view.dispatchTouchEvent(touch(t, t += 10, MotionEvent.ACTION_MOVE, c - s / 2, c, c + s / 2, c));
        }
        // Pointer 1 lifts first at the final span, then the primary pointer's ACTION_UP ends the
        // gesture.
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - s / 2, c, c + s / 2, c));
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_UP, c - s / 2, c));
        // Idling lets any fling or settle animation finish before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A touch with one pointer per (x, y) pair, as the screen sends it. */
    static MotionEvent touch(long down, long at, int action, float... xy) {
        // Coordinates are read in pairs; an odd trailing value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, so a finger keeps the same id across every event of
            // a gesture.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the pointers come metaState 0, buttonState 0, x/y precision 1, deviceId 0,
        // edgeFlags 0, a touchscreen source and flags 0.
        return MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static void assertClose(int expected, int actual) {
        // Only red, green and blue are compared, each needing a difference under 12; alpha is
        // ignored, and the failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
