/*
 * Drives FramesEditing through its whole flow. It loads a frame picture, picks a photo through a
 * chooser and a content query, and passes the picture through the crop screen. Save must then
 * write a JPEG into Resource_Class.AppFolder that shows the frame over the photo and open the
 * share screen. A separate test checks that back still closes the screen when the interstitial ad
 * cannot show.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static com.melbera.photo.lab.animations.effect.editor.GifEditorTest.assertClose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/** The frame editor (FramesEditing), opened as Getframes opens it with the frame picture's path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorTest {

    @Test
    public void pickedPhotoShowsUnderTheFrameAndSaveWritesTheJpegAndOpensTheShareScreen() throws Exception {
        // A 32x32 red frame with a transparent 16x16 middle.
        Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // Pixels 8 to 23 on each axis are cleared, leaving an 8-pixel red border around a
        // transparent middle.
        frame.eraseColor(Color.RED);
        for (int y = 8; y < 24; y++) for (int x = 8; x < 24; x++) frame.setPixel(x, y, Color.TRANSPARENT);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FramesEditing editor = Robolectric.buildActivity(FramesEditing.class,
                new Intent().putExtra("path", png.getPath())).setup().get();
        // The frame picture loads after setup returns; polls up to 200 times at 10 ms until the
        // editor shows it.
        for (int i = 0; i < 200 && editor.gifImageView.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        editor.findViewById(R.id.add_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The pick is a chooser: its wrapped EXTRA_INTENT carries ACTION_PICK, and the result
        // returns with request code 143.
        assertEquals(143, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A pick the provider gives no file path for is refused.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker.test/photo/8")));
        // A pick with no file path starts no crop screen.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertEquals("Please Try Againg...", ShadowToast.getTextOfLatestToast());
        Uri picked = Uri.parse("content://picker.test/photo/7");
        // A cursor with the DATA column answers the editor's query for the picked uri, so the
        // editor gets a file path for it.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{"/storage/emulated/0/DCIM/me.jpg"}});
        shadowOf(editor.getContentResolver()).setCursor(picked, cursor);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Cropping_Activity.class.getName(), crop.intent.getComponent().getClassName());
        // The file path, not the content uri, goes to the crop screen as "imageuri".
        assertEquals("/storage/emulated/0/DCIM/me.jpg", crop.intent.getStringExtra("imageuri"));
        Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The crop result is read from the static cropped_bitmap, so the result intent can stay
        // empty.
        Cropping_Activity.cropped_bitmap = photo;
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertSame(photo, ((BitmapDrawable) editor.gifImagegal.getDrawable()).getBitmap());
        // Lets layout and posted work settle before the frame area is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        editor.findViewById(R.id.save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareYourPhoto.class.getName(), share.getComponent().getClassName());
        File jpeg = new File(share.getStringExtra("path"));
        // Saved directly in the app's output folder.
        assertEquals(Resource_Class.AppFolder, jpeg.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which is enough to check the format.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        Bitmap saved = BitmapFactory.decodeFile(jpeg.getPath());
        // The JPEG is as wide as image_layout, so the frame area is saved at its on-screen size.
        assertEquals(editor.image_layout.getWidth(), saved.getWidth());
        // A point at 1/10 of each side lies within the outer quarter that the border covers (8 of
        // 32), so it is red; the centre falls in the cleared middle and shows the blue photo.
        // assertClose allows for JPEG loss.
        assertClose(Color.RED, saved.getPixel(saved.getWidth() / 10, saved.getHeight() / 10));
        assertClose(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void backLeavesWhenTheInterstitialCannotShow() throws Exception {
        FramesEditing editor = Robolectric.buildActivity(FramesEditing.class, new Intent().putExtra("path", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // interstitialAd is private, so it is replaced by reflection with an ad whose show cannot
        // happen.
        Field ad = FramesEditing.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ad.set(editor, StartScreensTest.adThatCannotShow());
        editor.onBackPressed();
        // Back must still finish the screen without the ad.
        assertTrue(editor.isFinishing());
    }
}
