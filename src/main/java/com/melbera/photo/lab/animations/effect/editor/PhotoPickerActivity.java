/*
 * Lets the user choose one image, sends it to Cropping_Activity, and after a successful crop opens
 * the gif or pip effect screen named by the launch extras. On creation a Getrecents task loads
 * image paths from MediaStore into allrecentpaths, then derives allcamerapaths from that list. The
 * two tabs switch a five-column grid between these lists through GalleryAdapter. Images reach the
 * crop screen from three places: a grid tap, the system picker (request 143) and the file in
 * mFileTemp (request 300). Every crop is started with request 200, and onActivityResult routes all
 * of these results using the path, stype, pos and effectType fields that onCreate copies from the
 * launching intent.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melbera.photo.lab.animations.effect.editor.pipphoto.PipEffectActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends AppCompatActivity {
    FloatingActionButton open_gallery;
    RecyclerView gallery_recyclerview;
    DisplayMetrics displayMetrics;
    /**
     * Fixed file named .Melbera.jpg at the root of external storage. A request-300 result is taken
     * to mean the image is in this file, and its absolute path goes to the crop screen.
     */
    private File mFileTemp;
    /**
     * Copied from the launch extras in onCreate and passed unchanged to the effect screen after a
     * crop. effectType also chooses that screen, "gif" or "pip".
     */
    String path, stype, effectType;
    /**
     * Read with getInt, so a missing "pos" extra gives 0. It is forwarded with the other three
     * extras.
     */
    int pos;
    Intent intent;
    LinearLayout recentContainer, allImagesContainer;
    /**
     * Filled by Getrecents. allrecentpaths holds the non-GIF image paths, newest first, and
     * allcamerapaths is the subset whose path contains DCIM, in the same order. Both stay null
     * until the task's onPostExecute has run.
     */
    ArrayList<String> allrecentpaths, allcamerapaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every setup step sits in one try, so an exception at any step prints its trace and skips
        // all the steps after it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.acitivity_photo_picker);
            findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            displayMetrics = getResources().getDisplayMetrics();
            mFileTemp = new File(Environment.getExternalStorageDirectory(), ".Melbera.jpg");
            recentContainer = (LinearLayout) findViewById(R.id.v1);
            allImagesContainer = (LinearLayout) findViewById(R.id.v2);
            open_gallery = (FloatingActionButton) findViewById(R.id.open_gallery);
            open_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        // Request code 143 is matched in onActivityResult, which turns the
                        // returned content URI into a file path before cropping.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 143);
                    } catch (Exception e) {

                    }

                }
            });
            gallery_recyclerview = (RecyclerView) findViewById(R.id.gallery_recyclerview);
            // Five columns, and MyViewHolder sizes each cell to a fifth of the screen width to
            // match.
            gallery_recyclerview.setLayoutManager(new GridLayoutManager(this, 5));
            // Started before the extras are read. Its onPostExecute runs on the UI thread, so it
            // cannot run until onCreate has returned.
            new Getrecents().execute();
            intent = getIntent();
            path = intent.getExtras().getString("path");
            stype = intent.getExtras().getString("stype");
            effectType = intent.getExtras().getString("effectType");
            pos = intent.getExtras().getInt("pos");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LinearLayout recent = (LinearLayout) findViewById(R.id.recent_images);
            LinearLayout allimages = (LinearLayout) findViewById(R.id.allimages_images);
            // Each tap builds a new adapter instead of keeping one per list. The spinner from
            // Getrecents is a modal, non-cancelable dialog, so the tabs cannot be tapped until
            // onPostExecute has set both lists.
            recent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recentContainer.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE, so the hidden container keeps its layout space.
                    allImagesContainer.setVisibility(View.INVISIBLE);
                    gallery_recyclerview.setAdapter(new GalleryAdapter(allrecentpaths));
                }
            });
            allimages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recentContainer.setVisibility(View.INVISIBLE);
                    allImagesContainer.setVisibility(View.VISIBLE);
                    // Shows only the DCIM subset built in onPostExecute.
                    gallery_recyclerview.setAdapter(new GalleryAdapter(allcamerapaths));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After onBackPressed, the home item still falls through to the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only delegates to the default back handling. Both the back button in the layout and the home
     * item come through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the system picker started from the floating button.
        if (requestCode == 143 && resultCode == RESULT_OK) {

            String[] filePath = {MediaStore.Images.Media.DATA};
            // Cropping_Activity takes a file path string under "imageuri", so the picked content
            // URI is resolved to its DATA column first. A pick without one is refused with a toast.
            Cursor c = getContentResolver().query(data.getData(), filePath, null, null, null);
            String picturePath = null;

            // All three checks are needed. The cursor may be null, may have no row, or may lack
            // the DATA column, and in each of these cases picturePath stays null.
            if (c != null && c.moveToFirst() && c.getColumnIndex(filePath[0]) >= 0) {
                int columnIndex = c.getColumnIndex(filePath[0]);
                picturePath = c.getString(columnIndex);
            }
            // Closed whether or not a path was read, and before any new activity starts.
            if (c != null) {
                c.close();
            }
            if (picturePath != null) {
                Intent crop = new Intent(PhotoPickerActivity.this, Cropping_Activity.class);
                crop.putExtra("imageuri", picturePath);
                startActivityForResult(crop, 200);
            } else {
                Toast.makeText(this, "Please Try Againg...", Toast.LENGTH_SHORT).show();
            }

        }
        // No data from this result is used; the image is read from the fixed mFileTemp path.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            Intent croping = new Intent(PhotoPickerActivity.this, Cropping_Activity.class);
            croping.putExtra("imageuri", mFileTemp.getAbsolutePath());
            startActivityForResult(croping, 200);
        }
        // Every crop returns under 200, whatever its source. The crop result's data is not read;
        // only the four launch extras are forwarded. Any result code other than RESULT_OK leaves
        // the user on this screen.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // These are two separate ifs, but at most one can match. An effectType other than
                // "gif" or "pip" starts nothing.
                if (effectType.equals("gif")) {
                    Intent it = new Intent(PhotoPickerActivity.this, Gif_Creation_Activity.class);
                    it.putExtra("path", path);
                    it.putExtra("stype", stype);
                    it.putExtra("pos", pos);
                    it.putExtra("effectType", effectType);
                    startActivity(it);
                }
                if (effectType.equals("pip")) {
                    Intent it = new Intent(PhotoPickerActivity.this, PipEffectActivity.class);
                    it.putExtra("path", path);
                    it.putExtra("stype", stype);
                    it.putExtra("pos", pos);
                    it.putExtra("effectType", effectType);
                    startActivity(it);
                }
            }
        }
    }


    /**
     * Grid adapter over a list of file paths. It keeps the list it is given, so the activity
     * replaces the whole adapter to switch lists.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

        private LayoutInflater infalter;
        ArrayList<String> paths;

        class MyViewHolder extends RecyclerView.ViewHolder {

            private final ImageView imageView;
            private final CardView gallery_card;

            MyViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView
                        .findViewById(R.id.imageView1);
                gallery_card = (CardView) itemView
                        .findViewById(R.id.gallery_card);
                // Each cell is a square of widthPixels / 5. For example, a screen 1080 px wide
                // gives 216 x 216 cells, so five fill one row of the grid.
                imageView.getLayoutParams().width = displayMetrics.widthPixels / 5;
                imageView.getLayoutParams().height = displayMetrics.widthPixels / 5;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        GalleryAdapter(ArrayList<String> paths) {
            try {
                // Glide and the inflater both use the application context, so image loads are tied
                // to the application and not to this activity's lifecycle.
                infalter = LayoutInflater.from(getApplicationContext());
                this.paths = paths;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root layout params from the item XML are
            // dropped. The size set in MyViewHolder is what fixes each cell.
            View view = infalter.inflate(R.layout.gallery_item, null);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.gallery_card.setCardBackgroundColor(Color.WHITE);
            // Glide takes the path string directly and shows the placeholder until the file is
            // decoded.
            Glide.with(getApplicationContext()).load(paths.get(position)).placeholder(R.drawable.glideplaceholder1).into(holder.imageView);
            // The listener keeps the position from this bind. The tapped path goes to the crop
            // screen under request 200, the same code the picker and file crops use.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent=new Intent(PhotoPickerActivity.this, Cropping_Activity.class);
                        intent.putExtra("imageuri", paths.get(position));
                        startActivityForResult(intent,200);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Size of the list passed in. The adapter reads the list but never changes it.
            return paths.size();
        }


    }

    /**
     * Runs in three stages. onPreExecute shows the blocking spinner, doInBackground fills
     * allrecentpaths off the UI thread, and onPostExecute dismisses the spinner, shows the recent
     * list and builds the DCIM subset. The task uses no parameters and returns no result; the
     * fields carry the data.
     */
    public class Getrecents extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // The recent list is the one shown first.
            gallery_recyclerview.setAdapter(new GalleryAdapter(allrecentpaths));
            allcamerapaths = new ArrayList<>();
            try {
                // A case-sensitive substring filter that keeps the newest-first order. For
                // example, /storage/emulated/0/DCIM/Camera/a.jpg is kept and
                // /storage/emulated/0/Pictures/b.jpg is not.
                for (int i = 0; i < allrecentpaths.size(); i++) {
                    String path = allrecentpaths.get(i);
                    if (path.contains("DCIM")) {
                        allcamerapaths.add(path);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Cursor cursor = null;
            try {
                String imagePath;
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] PROJECTION = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.MIME_TYPE
                };
                // Sorted newest first by DATE_TAKEN, so both lists start with the latest photos.
                String BUCKET_ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";
                ContentResolver cr = getContentResolver();
                cursor = cr.query(uri, PROJECTION, null, null, BUCKET_ORDER_BY);
                int column_index_data = 0;
                // A new list on each run, with rows appended as the cursor advances.
                allrecentpaths = new ArrayList<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {

                        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imagePath = cursor.getString(column_index_data);
                        // Skips any path containing .gif, case-sensitive. For example, a.gif and
                        // a.gif.jpg are dropped, while A.GIF is kept.
                        if (!imagePath.contains(".gif"))

                            allrecentpaths.add(imagePath);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread with the activity as context. With setCancelable(false), the
            // back key cannot dismiss it, so only onPostExecute does.
            progressDialog = new ProgressDialog(PhotoPickerActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


}
