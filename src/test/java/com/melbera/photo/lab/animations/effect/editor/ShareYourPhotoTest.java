/*
 * Checks the share screen with a real animated GIF. The test points external storage at the
 * Pictures folder and clears FileProvider's static root cache, so URIs for AppFolder can be built
 * and resolved. It writes a two-frame GIF with GifWriter, opens ShareYourPhoto with its path, and
 * polls until Glide has set a GifDrawable. Clicking share must start a chooser wrapping an
 * image/gif ACTION_SEND. That intent carries a read grant and a content URI that reads back the
 * same bytes as the file.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** The share screen, opened as the editors open it with a saved creation's path. */
@RunWith(RobolectricTestRunner.class)
public class ShareYourPhotoTest {

    @Test
    public void showsTheSavedGifPlayingAndShareSendsTheFileThroughAChooser() throws Exception {
        // As on a device, the Pictures folder holding AppFolder lies in external storage (Robolectric
        // keeps them apart); FileProvider's roots, cached in a static, are then read again.
        ShadowEnvironment.setExternalStorageDirectory(Resource_Class.AppFolder.getParentFile().getParentFile().toPath());
        // Clearing the cache must happen before the activity asks FileProvider for a URI;
        // otherwise roots computed under the old storage path would be reused.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Resource_Class.AppFolder.mkdirs();
        File gif = new File(Resource_Class.AppFolder, "Photo Animation1.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            GifWriter writer = new GifWriter(true);
            writer.prepareForWrite(out, -1, -1);
            // Two solid 20×20 frames, red then blue, give the decoded GIF exactly two frames.
            for (int colour : new int[]{Color.RED, Color.BLUE}) {
                Bitmap frame = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                frame.eraseColor(colour);
                writer.writeFrame(out, frame, 150);
            }
            writer.finishWrite(out);
        }
        ShareYourPhoto screen = Robolectric.buildActivity(ShareYourPhoto.class,
                new Intent().putExtra("path", gif.getPath())).setup().get();
        ImageView shown = screen.findViewById(R.id.share_image);
        // Glide decodes off the main thread, so the loop idles the main looper and sleeps up to
        // 200 times. If no GifDrawable arrives, the cast below fails the test.
        for (int i = 0; i < 200 && !(shown.getDrawable() instanceof GifDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Glide shows it as its animated drawable, with both frames.
        assertEquals(2, ((GifDrawable) shown.getDrawable()).getFrameCount());

        screen.findViewById(R.id.share).performClick();
        // The share click must go through a chooser rather than straight to one app.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        // The read grant lets the chosen app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.melbera.photo.lab.animations.effect.editor.provider", uri.getAuthority());
        // Reading through the ContentResolver proves that the URI resolves back to the saved file.
        try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(gif.toPath()), in.readAllBytes());
        }
    }
}
