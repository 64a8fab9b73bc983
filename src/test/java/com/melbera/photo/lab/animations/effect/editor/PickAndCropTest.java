/*
 * Checks the photo flow: PhotoPickerActivity lists images from Robolectric's MediaStore provider,
 * starts Cropping_Activity for a tapped image, and on a crop result starts the editor that
 * effectType selects. The Cropping_Activity tests then check rotate, flip and save pixel by pixel.
 * pattern paints each pixel with its own coordinates, so any output pixel shows where it came from
 * in the source. openCrop saves a bitmap as a PNG in the cache and opens the crop screen on that
 * path, and drag sends a down, two moves and an up in view coordinates. Native graphics mode makes
 * Bitmap hold real pixel data, which these pixel checks need.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.photo.lab.animations.effect.editor.pipphoto.PipEffectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Pick a photo from MediaStore, crop it, and go on to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickAndCropTest {
    /**
     * insert returns each image's DATA path, the same strings the picker's adapter holds in paths.
     */
    @Test
    public void pickerListsMediaStoreTapOpensCropAndResultOpensTheEditor() throws Exception {
        // Robolectric's fake media provider, filled out of date order; a GIF is never listed.
        String old = insert("old.png", "image/png", "Pictures/", 1000);
        insert("moving.gif", "image/gif", "Pictures/", 2000);
        // The camera shot has the latest DATE_TAKEN (3000), so it should come first.
        String camera = insert("new.jpg", "image/jpeg", "DCIM/Camera/", 3000);
        // The same flow runs once for each effectType so that both editor branches are checked.
        for (String effectType : new String[]{"pip", "gif"}) {
            PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, new Intent()
                    .putExtra("path", "RedWindow").putExtra("stype", "Effects").putExtra("pos", 2)
                    .putExtra("effectType", effectType)).setup().get();
            RecyclerView grid = picker.findViewById(R.id.gallery_recyclerview);
            // The adapter appears only once the images are loaded; each pass idles the looper and
            // sleeps 10 ms, bounding the wait to 200 passes.
            for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Newest first: camera (3000) before old (1000), with the GIF left out.
            assertEquals(Arrays.asList(camera, old), ((PhotoPickerActivity.GalleryAdapter) grid.getAdapter()).paths);
            // allimages_images narrows the grid to the DCIM/Camera image; recent_images then
            // brings back both, and the idle lets that rebind settle before the tap.
            picker.findViewById(R.id.allimages_images).performClick();
            assertEquals(Arrays.asList(camera), ((PhotoPickerActivity.GalleryAdapter) grid.getAdapter()).paths);
            picker.findViewById(R.id.recent_images).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            // With the full list restored, position 1 is the older PNG.
            grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView1).performClick();
            ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
            assertEquals(Cropping_Activity.class.getName(), crop.intent.getComponent().getClassName());
            assertEquals(old, crop.intent.getStringExtra("imageuri"));
            // receiveResult below finds this recorded request through its intent, so the reply
            // reaches the picker under request code 200.
            assertEquals(200, crop.requestCode);

            // The result intent is empty, so going on to the editor does not depend on data
            // returned in the intent.
            shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
            Intent editor = shadowOf(picker).getNextStartedActivity();
            // "pip" must open PipEffectActivity and "gif" Gif_Creation_Activity.
            assertEquals((effectType.equals("pip") ? PipEffectActivity.class : Gif_Creation_Activity.class).getName(),
                    editor.getComponent().getClassName());
            // path, stype, pos and effectType reach the editor unchanged from the picker's own
            // intent.
            assertEquals("RedWindow", editor.getStringExtra("path"));
            assertEquals("Effects", editor.getStringExtra("stype"));
            assertEquals(2, editor.getIntExtra("pos", -1));
            assertEquals(effectType, editor.getStringExtra("effectType"));
        }
    }

    @Test
    public void systemPickerPickWithoutAFilePathIsRefused() {
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, new Intent()
                .putExtra("path", "RedWindow").putExtra("stype", "Effects").putExtra("effectType", "gif")).setup().get();
        // open_gallery starts an external pick under request code 143.
        picker.findViewById(R.id.open_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(143, pick.requestCode);
        // No cursor is registered for this content URI, so no file path can be found for the pick.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker.test/photo/8")));
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        // The expected text matches the app's toast exactly, spelling included.
        assertEquals("Please Try Againg...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropOfAFileThatIsNoPictureCloses() throws Exception {
        // A one-byte text file cannot be decoded as a picture, so the crop screen closes during
        // setup.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(text.toPath(), new byte[]{'x'});
        Cropping_Activity crop = Robolectric.buildActivity(Cropping_Activity.class,
                new Intent().putExtra("imageuri", text.getPath())).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals("Please Try Againg...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flipAfterAnotherPickMirrorsThePickedImage() throws Exception {
        // A 30 by 50 pick replaces the first 60 by 40 image, so the flip must work on the new
        // picture and not the first one.
        Cropping_Activity crop = openCrop(pattern(60, 40));
        CroppingView view = crop.findViewById(R.id.cropImageView);
        Bitmap picked = pattern(30, 50);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://picker.test/photo/9");
        // A cursor with one DATA column for this URI makes the content resolver answer the PNG's
        // path for the pick.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{png.getPath()}});
        shadowOf(crop.getContentResolver()).setCursor(uri, cursor);
        // Request code 1 makes the crop screen load the picked path; the waitFor sees the width
        // change from 60 to 30 once loading ends.
        crop.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor("the picked image", () -> shown(view).getWidth() == 30);
        crop.findViewById(R.id.flip_horizontal).performClick();
        Bitmap mirrored = shown(view);
        assertEquals(30, mirrored.getWidth());
        // Mirroring maps column x to 29 - x, that is width - 1 - x.
        for (int y = 0; y < 50; y++) for (int x = 0; x < 30; x++) assertEquals(picked.getPixel(29 - x, y), mirrored.getPixel(x, y));
    }

    @Test
    public void rotateTurnsAQuarterAndFlipsMirrorKeepingTheTurn() throws Exception {
        Bitmap src = pattern(60, 40);
        Cropping_Activity crop = openCrop(src);
        CroppingView view = crop.findViewById(R.id.cropImageView);

        // The 60 by 40 image becomes 40 by 60; for example, new pixel (0, 0) is old pixel (0, 39).
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        // Clockwise: the new (x, y) is the old (y, h - 1 - x).
        Bitmap turned = shown(view);
        assertEquals(40, turned.getWidth());
        for (int y = 0; y < 60; y++) for (int x = 0; x < 40; x++) assertEquals(src.getPixel(y, 39 - x), turned.getPixel(x, y));

        // The flip mirrors the turned 40 by 60 image, so the quarter turn survives it.
        crop.findViewById(R.id.flip_horizontal).performClick();
        Bitmap mirrored = shown(view);
        for (int y = 0; y < 60; y++) for (int x = 0; x < 40; x++) assertEquals(turned.getPixel(39 - x, y), mirrored.getPixel(x, y));

        // The vertical flip maps row y to 59 - y of the mirrored image, so each step works on the
        // result of the one before.
        crop.findViewById(R.id.flip_vertical).performClick();
        Bitmap upsideDown = shown(view);
        for (int y = 0; y < 60; y++) for (int x = 0; x < 40; x++) assertEquals(mirrored.getPixel(x, 59 - y), upsideDown.getPixel(x, y));
    }

    @Test
    public void saveAfterMovingTheFrameReturnsExactlyThatRegion() throws Exception {
        Bitmap src = pattern(160, 160);
        Cropping_Activity crop = openCrop(src);
        CroppingView view = crop.findViewById(R.id.cropImageView);
        // The image matrix maps image pixels to view coordinates as view x = left + s * image x,
        // which lets each drag be given in image pixels.
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        float s = m[Matrix.MSCALE_X], left = m[Matrix.MTRANS_X], top = m[Matrix.MTRANS_Y];

        // The frame starts over the whole image: its right-bottom corner goes to (120, 110), then
        // the frame is dragged by its middle 20 px right and 10 px down, all in image pixels.
        drag(view, left + 160 * s, top + 160 * s, left + 120 * s, top + 110 * s);
        // The middle of frame (0, 0)-(120, 110) is (60, 55); moving it to (80, 65) shifts the
        // frame to (20, 10)-(140, 120), still inside the 160 by 160 image.
        drag(view, left + 60 * s, top + 55 * s, left + 80 * s, top + 65 * s);
        crop.findViewById(R.id.save).performClick();

        // Save leaves the crop in the static cropped_bitmap field, which the test reads directly.
        Bitmap out = Cropping_Activity.cropped_bitmap;
        assertEquals(120, out.getWidth());
        assertEquals(110, out.getHeight());
        // Output pixel (x, y) must equal source pixel (20 + x, 10 + y), the frame's offset.
        for (int y = 0; y < 110; y++) for (int x = 0; x < 120; x++) assertEquals(src.getPixel(20 + x, 10 + y), out.getPixel(x, y));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void squareFrameStartsCentredAndStaysSquareWhenResized() throws Exception {
        Bitmap src = pattern(160, 100);
        Cropping_Activity crop = openCrop(src);
        CroppingView view = crop.findViewById(R.id.cropImageView);
        // On a 160 by 100 image the centred square has side 100 and starts at x = (160 - 100) / 2
        // = 30.
        view.setCropMode(CroppingView.CropMode.SQUARE);
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        float s = m[Matrix.MSCALE_X], left = m[Matrix.MTRANS_X], top = m[Matrix.MTRANS_Y];

        // The frame is (30, 0)-(130, 100); its right-bottom corner is pulled to (90, 90).
        drag(view, left + 130 * s, top + 100 * s, left + 90 * s, top + 90 * s);
        crop.findViewById(R.id.save).performClick();

        Bitmap out = Cropping_Activity.cropped_bitmap;
        assertEquals(90, out.getWidth());
        assertEquals(90, out.getHeight());
        assertEquals(src.getPixel(30, 0), out.getPixel(0, 0));
        assertEquals(src.getPixel(119, 89), out.getPixel(89, 89));
    }

    /**
     * Only name, type, folder and date are given; the DATA path read back after the insert is
     * filled in by the provider.
     */
    private static String insert(String name, String mime, String folder, long taken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The query is for the URI just inserted, so moveToFirst is expected to find its one
            // row.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** Pixel (x, y) is rgb(x, y, 0), so every pixel tells where it came from. */
    private static Bitmap pattern(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Color.rgb takes channels from 0 to 255, so the pattern tells positions apart only up to
        // 256 pixels per side; these tests use at most 160.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) b.setPixel(x, y, Color.rgb(x, y, 0));
        return b;
    }

    private static Cropping_Activity openCrop(Bitmap src) throws Exception {
        // Every call writes the same cache file, overwriting the previous picture.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Cropping_Activity crop = Robolectric.buildActivity(Cropping_Activity.class,
                new Intent().putExtra("imageuri", png.getPath())).setup().get();
        // Idling runs work that setup posted, so the image and its matrix are in place before a
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    private static Bitmap shown(CroppingView view) {
        // Rotate and flip change the view's bitmap, so calling this after each tap reads the new
        // picture.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The move halfway between the two points gives the view a gradual drag; events are 20 ms
     * apart from the current uptime.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
