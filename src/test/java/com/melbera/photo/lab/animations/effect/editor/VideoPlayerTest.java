/*
 * Checks the video flow from list to player against files served by PanelServerRule. Three clips,
 * each a thumbnail and a one-byte MP4, are put on the panel before Getvideos is built. The test
 * waits until the list's adapter holds all three, then taps the middle tile. It feeds the started
 * intent to VideoPlayActivity and steps through next and previous. The VideoView's URI must follow
 * the list and stop at both ends.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.PNG;
import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.photo.lab.animations.effect.editor.Videomaker.Getvideos;
import com.melbera.photo.lab.animations.effect.editor.Videomaker.VideoPlayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video tile opens the player on that video; next and previous move along the list. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Rule
    public PanelServerRule panel = new PanelServerRule();

    @Test
    public void tapPlaysTappedVideoAndNextPreviousMoveAlongTheList() throws Exception {
        for (String name : new String[]{"Clip1", "Clip2", "Clip3"}) {
            panel.put("Videos/" + name + ".png", PNG);
            // Only the URI is checked, never the playback, so a single byte stands in for each
            // video's content.
            panel.put("Videos/" + name + ".mp4", new byte[]{1});
        }
        Getvideos list = Robolectric.buildActivity(Getvideos.class).setup().get();
        RecyclerView tiles = list.findViewById(R.id.rv_maniedits);
        // Loading is asynchronous, so waitFor polls until the adapter exists and holds all three
        // clips.
        waitFor("videos", () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 3);
        // Position 1 is Clip2 when the list keeps the put order.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), open.getComponent().getClassName());

        // The player gets the exact intent the list started, as the system would deliver it.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        // The server's base URL comes from the "panel.url" system property, and videos are served
        // under /files/Videos/.
        String files = System.getProperty("panel.url") + "/files/Videos/";
        assertEquals(files + "Clip2.mp4", shadowOf(video).getVideoURIString());
        assertEquals("Clip2", ((TextView) player.findViewById(R.id.toolbar_text)).getText().toString());

        player.findViewById(R.id.next_video).performClick();
        assertEquals(files + "Clip3.mp4", shadowOf(video).getVideoURIString());
        // The walk goes Clip2, next to Clip3, next stays at Clip3.
        player.findViewById(R.id.next_video).performClick();
        assertEquals("next stops at the last video", files + "Clip3.mp4", shadowOf(video).getVideoURIString());
        player.findViewById(R.id.previous_video).performClick();
        // Two previous clicks go from Clip3 through Clip2 to Clip1; a third must stay at Clip1.
        player.findViewById(R.id.previous_video).performClick();
        assertEquals(files + "Clip1.mp4", shadowOf(video).getVideoURIString());
        player.findViewById(R.id.previous_video).performClick();
        assertEquals("previous stops at the first video", files + "Clip1.mp4", shadowOf(video).getVideoURIString());
    }
}
