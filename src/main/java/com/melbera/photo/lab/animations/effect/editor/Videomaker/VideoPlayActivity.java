/*
 * Plays one video from a list carried in the Intent and lets the user step through that list.
 * onCreate reads the list and the start index, wires the back, next and previous buttons, then
 * starts playback. Each step button changes position only while it stays inside the list, then
 * calls playVideo, which sets the title and URI from the item at position. Playback pauses when
 * the activity leaves the foreground.
 */
package com.melbera.photo.lab.animations.effect.editor.Videomaker;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.melbera.photo.lab.animations.effect.editor.R;
import com.melbera.photo.lab.animations.effect.editor.model.VideoviewModel;

import java.util.ArrayList;

/**
 * Plays the video at "position" of the list that Getvideos passes as "mdata"; next and previous
 * move along that list and stop at its ends.
 */
public class VideoPlayActivity extends AppCompatActivity {

    ArrayList<VideoviewModel> mdata;
    int position;
    VideoView videoView;
    TextView toolbar_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // This is an unchecked cast of the serialized list. playVideo needs the list present and
        // position within its bounds.
        mdata = (ArrayList<VideoviewModel>) getIntent().getSerializableExtra("mdata");
        position = getIntent().getIntExtra("position", 0);

        toolbar_text = findViewById(R.id.toolbar_text);
        videoView = findViewById(R.id.video_view);
        // MediaController supplies the on-screen play, pause and seek controls for the VideoView.
        videoView.setMediaController(new MediaController(this));

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.next_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 5 items, position 4 is the last, so next does nothing there.
                if (position < mdata.size() - 1) {
                    position++;
                    playVideo();
                }
            }
        });
        findViewById(R.id.previous_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous does nothing at index 0.
                if (position > 0) {
                    position--;
                    playVideo();
                }
            }
        });
        playVideo();
    }

    private void playVideo() {
        VideoviewModel videoviewModel = mdata.get(position);
        toolbar_text.setText(videoviewModel.getTitle());
        // The item's video_zip field holds the address of the video for this list. It is parsed
        // into a URI and played at once.
        videoView.setVideoURI(Uri.parse(videoviewModel.getVideo_zip()));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
