/*
 * Runs each effect list screen (Getgifs, Getpip) against a panel server that holds one effect as a
 * zip and a thumbnail. A tap must download and unpack the zip into a per-screen folder under
 * filesDir and then start PhotoPickerActivity with the effect's path, stype and type. A second tap
 * must be served from the unpacked folder alone. A failed download must toast and leave no folder
 * behind.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static com.melbera.photo.lab.animations.effect.editor.ListScreensTest.shown;
import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.PNG;
import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.waitFor;
import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A tap on a GIF or PIP effect downloads and unpacks it, then opens the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class EffectDownloadTest {
    @Rule
    public PanelServerRule panel = new PanelServerRule();

    /**
     * Waits for exactly one shown item, the single effect put on the server.
     */
    private static Activity openList(Class<?> type) throws InterruptedException {
        Activity screen = ListScreensTest.start(type);
        RecyclerView list = screen.findViewById(R.id.rv_maniedits);
        waitFor("list", () -> shown(list) == 1);
        return screen;
    }

    /**
     * Taps the first item's view, which stands for the only effect.
     */
    private static void tapFirst(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_maniedits);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void tapDownloadsUnpacksAndOpensPickerThenSecondTapDownloadsNothing() throws Exception {
        // Each row holds the screen, its server folder, the storage folder it unpacks under, and
        // the effectType it hands to the picker.
        Object[][] screens = {
                // Gif_Creation_Activity reads the frames from filesDir/Photo Lab-Examplestudio/.Downloads/<stype>/<path>.
                {Getgifs.class, "Gifs", "Photo Lab-Examplestudio", "gif"},
                {Getpip.class, "Pip", "Photo Lab-Examplesoft", "pip"}};
        for (Object[] s : screens) {
            // The zip holds the two named entries; put returns the served file so that it can be
            // removed later.
            File zip = panel.put(s[1] + "/Hearts.zip", zip("frame_01.png", "frame_00.png"));
            panel.put(s[1] + "/Hearts.png", PNG);
            Activity screen = openList((Class<?>) s[0]);

            tapFirst(screen);
            // The download finishes after the tap returns, so the test polls; peek leaves the
            // intent in place for getNextStartedActivity to take.
            waitFor("picker", () -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent picker = shadowOf(screen).getNextStartedActivity();
            assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals("Hearts", picker.getStringExtra("path"));
            // stype is "Effects" whatever server folder the effect came from.
            assertEquals("Effects", picker.getStringExtra("stype"));
            assertEquals(s[3], picker.getStringExtra("effectType"));
            // The unpack target: filesDir/<storage folder>/.Downloads/Effects/<name>.
            File frames = new File(screen.getFilesDir(), s[2] + "/.Downloads/Effects/Hearts");
            assertTrue(new File(frames, "frame_00.png").isFile());
            assertTrue(new File(frames, "frame_01.png").isFile());

            // With the zip gone from the server, only the unpacked folder can answer the second tap.
            assertTrue(zip.delete());
            tapFirst(screen);
            assertEquals("Hearts", shadowOf(screen).getNextStartedActivity().getStringExtra("path"));
        }
    }

    @Test
    public void failedDownloadToastsAndOpensNothing() throws Exception {
        // A one-entry zip is enough, since it is deleted before the tap.
        File zip = panel.put("Gifs/Hearts.zip", zip("frame_00.png"));
        panel.put("Gifs/Hearts.png", PNG);
        Activity screen = openList(Getgifs.class);
        // Removed after the list has loaded, so the list still shows the effect but the tap's
        // download fails.
        assertTrue(zip.delete());

        tapFirst(screen);
        // Matched exactly, spelling included.
        waitFor("toast", () -> "Please Try Againg...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A failed download must leave no partly unpacked folder.
        assertFalse(new File(screen.getFilesDir(), "Photo Lab-Examplestudio/.Downloads/Effects/Hearts").exists());
    }
}
