/*
 * Checks that YourCreations lists the files in AppFolder newest first and reloads them on resume.
 * The test first removes the folder entirely and expects an empty list with the "no creations"
 * view shown. After a pause it writes three files with set modification times, then resumes. It
 * expects three items with the empty view gone, and each tap must start ShareYourPhoto with that
 * file's absolute path.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Saved creations are listed newest first and a tap opens the share screen on one. */
@RunWith(RobolectricTestRunner.class)
public class YourCreationsTest {
    @Test
    public void listsSavedFilesNewestFirstAndTapOpensShareScreen() throws Exception {
        File folder = Resource_Class.AppFolder;
        // mkdirs first makes listFiles return an array instead of null when the folder did not
        // exist.
        folder.mkdirs();
        // Files are deleted first because File.delete only removes an empty directory.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        folder.delete();
        // Nothing saved yet, not even the folder: the screen says so.
        ActivityController<YourCreations> controller = Robolectric.buildActivity(YourCreations.class).setup();
        YourCreations screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_creations);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_creations).getVisibility());

        // Back on the screen after saving three creations.
        controller.pause();
        folder.mkdirs();
        // Name order differs from time order both ways.
        String[] names = {"PhotoEffect2.jpg", "Photo Animation1.gif", "PhotoEffect3.jpg"};
        // The times are in milliseconds since the epoch; names[0] is newest and names[2] oldest,
        // so the array order is the expected list order.
        long[] times = {3_000_000L, 2_000_000L, 1_000_000L};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            // The content does not matter for listing, so the same PNG bytes fill the .jpg and
            // .gif files alike.
            Files.write(file.toPath(), PanelServerRule.PNG);
            file.setLastModified(times[i]);
        }

        controller.resume();
        // Idling runs any reload the resume posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.no_creations).getVisibility());
        for (int i = 0; i < names.length; i++) {
            // Tapping position i must open names[i], which also checks the newest-first order.
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(ShareYourPhoto.class.getName(), share.getComponent().getClassName());
            assertEquals(new File(folder, names[i]).getAbsolutePath(), share.getStringExtra("path"));
        }
    }
}
