/*
 * Lists the files saved in Resource_Class.AppFolder in a two-column grid of square cells. Each
 * onResume rereads the folder into creations, sorts it with CompareVideo.compareVideo, shows or
 * hides the empty label, and tells the adapter to rebind. The adapter reads creations directly.
 * Tapping a cell opens ShareYourPhoto with that file's absolute path.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the GIFs and pictures saved in Resource_Class.AppFolder, newest first, in a two-column
 * grid; a tap opens ShareYourPhoto with the file's path.
 */
public class YourCreations extends AppCompatActivity {

    /**
     * This is the adapter's backing list. It is cleared and refilled in place, so the adapter
     * always reads this same object.
     */
    ArrayList<File> creations = new ArrayList<>();
    RecyclerView rv_creations;
    TextView no_creations;
    CreationsAdapter creationsAdapter;
    /**
     * Set in onCreate, before any view holder is created, because every holder reads the screen
     * width from it.
     */
    DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_creations);
        displayMetrics = getResources().getDisplayMetrics();
        no_creations = findViewById(R.id.no_creations);
        rv_creations = findViewById(R.id.rv_creations);
        // Two columns; each cell's size is set in MyViewHolder.
        rv_creations.setLayoutManager(new GridLayoutManager(this, 2));
        creationsAdapter = new CreationsAdapter();
        rv_creations.setAdapter(creationsAdapter);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // Reread on every return, so a creation saved or removed meanwhile shows up.
    @Override
    protected void onResume() {
        super.onResume();
        creations.clear();
        // listFiles gives null when the folder is not a directory or cannot be read. The list then
        // stays empty and the empty label shows.
        File[] files = Resource_Class.AppFolder.listFiles();
        if (files != null) {
            Arrays.sort(files, CompareVideo.compareVideo);
            creations.addAll(Arrays.asList(files));
        }
        no_creations.setVisibility(creations.isEmpty() ? View.VISIBLE : View.GONE);
        // The list may have changed completely, so every item is rebound.
        creationsAdapter.notifyDataSetChanged();
    }

    public class CreationsAdapter extends RecyclerView.Adapter<CreationsAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the RecyclerView add the item
            // itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.your_creations_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final File file = creations.get(position);
            // The application context ties the load to the app rather than to this activity.
            Glide.with(getApplicationContext()).load(file).into(holder.creationThumb);
            // Holders are reused, so the click listener is set again on each bind, capturing the
            // file for this position.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent share = new Intent(YourCreations.this, ShareYourPhoto.class);
                    share.putExtra("path", file.getAbsolutePath());
                    startActivity(share);
                }
            });
        }

        @Override
        public int getItemCount() {
            return creations.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout cardView;
            ImageView creationThumb;

            /**
             * The cell size comes from the screen width, not the RecyclerView's. For example, a
             * 1080 px wide display gives 540 by 540 px cells.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                creationThumb = itemView.findViewById(R.id.creation_thumb);
                cardView = itemView.findViewById(R.id.card);
                // Square cells, two per row.
                cardView.getLayoutParams().width = displayMetrics.widthPixels / 2;
                cardView.getLayoutParams().height = displayMetrics.widthPixels / 2;
            }
        }
    }
}
