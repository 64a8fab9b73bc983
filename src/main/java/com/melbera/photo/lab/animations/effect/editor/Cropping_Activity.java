/*
 * Loads a picture from the file path in the "imageuri" extra, shrinks it, turns it upright from
 * its EXIF orientation and shows it in a CroppingView in free crop mode. The rotate and flip
 * buttons change the shown picture, and bOutput always holds the bitmap the next flip starts from.
 * Save puts the crop into the static cropped_bitmap and finishes with RESULT_OK. A result for
 * request code 1 loads a picked gallery image in the background and switches to square cropping.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class Cropping_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Screen size in pixels, filled in onCreate and read by scaleBitmap to fit a large image to
     * the screen width.
     */
    int displayHeight, displayWidth;

    /**
     * Static, so the caller can read the crop after this screen finishes; the result intent
     * carries no data.
     */
    static public Bitmap cropped_bitmap;
    ImageButton flip_vertical,flip_horizontal;
    LinearLayout save;
    private CroppingView mCropView;

    /**
     * Current working bitmap: each flip builds a mirrored copy of it, stores that copy here and
     * shows it.
     */
    private Bitmap bOutput;
    ImageView image;
    ImageButton buttonRotateLeft;
    Uri uri;
    String picturePath;
    Bitmap bitmap,original_bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_activity);

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Read before any image is decoded, since scaleBitmap depends on these sizes.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;

        image = (ImageView) findViewById(R.id.image);
        save  = (LinearLayout) findViewById(R.id.save);

        flip_vertical = (ImageButton) findViewById(R.id.flip_vertical);
        flip_vertical.setOnClickListener(this);

        save.setOnClickListener(this);

        flip_horizontal = (ImageButton) findViewById(R.id.flip_horizontal);
        flip_horizontal.setOnClickListener(this);

        buttonRotateLeft = (ImageButton) findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);

        mCropView = (CroppingView) findViewById(R.id.cropImageView);

        // This local hides the picturePath field, which stays null here and is set only in
        // onActivityResult.
        String picturePath = getIntent().getStringExtra("imageuri");
        // Free mode lets the crop box take any aspect ratio.
        mCropView.setCropMode(CroppingView.CropMode.FREE);

        Bitmap temp = decodeScaledBitmap(picturePath);
        // With no picture to crop the screen closes, so the caller gets no result.
        if (temp == null) {
            Toast.makeText(this, "Please Try Againg...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        bitmap = temp;
        // Both fields share one decoded bitmap.
        bOutput = temp;

        mCropView.setImageBitmap(bitmap);

    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Decodes in two passes: the first reads only the bounds, and the sample size is the long side
     * divided by 1000 in integer division. A 4000x3000 file gives 4 and decodes to 1000x750, while
     * a 1999-pixel side gives 1 and no shrinking. Returns null if the file can't be decoded.
     */
    private Bitmap decodeScaledBitmap(String imagePath){
        BitmapFactory.Options bfOptions;
        Bitmap converetdBitmap = null;
        try {
            bfOptions = new BitmapFactory.Options();
            bfOptions.inSampleSize = 1;
            bfOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, bfOptions);
            int maxDimension = Math.max(bfOptions.outWidth, bfOptions.outHeight);
            // Images of 1000 pixels or less keep a sample size of 1.
            if (maxDimension > 1000) {
                bfOptions.inSampleSize = (maxDimension / 1000);
            }
            bfOptions.inJustDecodeBounds = false;
            converetdBitmap = BitmapFactory.decodeFile(imagePath,
                    bfOptions);
            if (converetdBitmap != null) {
                Matrix Imagematrix = new Matrix();
                // Turns the decoded pixels by the EXIF angle so the picture shows upright; an
                // angle of 0 still makes a copy.
                Imagematrix.setRotate(getCameraPhotoOrientation(imagePath));
                converetdBitmap = Bitmap.createBitmap(converetdBitmap, 0, 0, converetdBitmap.getWidth(),
                        converetdBitmap.getHeight(), Imagematrix, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return converetdBitmap;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees (90, 180 or 270). Any other value, a
     * missing tag or a read error gives 0.
     */
    private int getCameraPhotoOrientation(String imagePath){
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.buttonRotateLeft:

                // Each button plays the same bounce animation before its action.
                buttonRotateLeft.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // The rotation happens inside the crop view; bOutput takes the turned image so later flips keep it.
                mCropView.rotateImage(CroppingView.RotateDegrees.ROTATE_90D);
                // Reads back the bitmap the crop view now shows, so the next flip mirrors the
                // rotated picture and not the one before it.
                bOutput = ((BitmapDrawable) mCropView.getDrawable()).getBitmap();
                break;

            case R.id.flip_vertical:
                flip_vertical.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));


                Matrix matrixy = new Matrix();

                // Mirrors top to bottom; createBitmap applies the matrix into a new bitmap of the
                // same size.
                matrixy.preScale(1.0f, -1.0f);

                Bitmap invertedBmp = Bitmap.createBitmap(bOutput, 0, 0,
                        bOutput.getWidth(), bOutput.getHeight(), matrixy, true);
                bOutput = invertedBmp;

                mCropView.setImageBitmap(invertedBmp);

                break;

            case R.id.flip_horizontal:
                flip_horizontal.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

                Matrix matrixx = new Matrix();

                // Mirrors left to right, the same way as the vertical flip.
                matrixx.preScale(-1.0f, 1.0f);
                Bitmap invertedBmpx = Bitmap.createBitmap(bOutput, 0, 0,
                        bOutput.getWidth(), bOutput.getHeight(), matrixx, true);
                bOutput = invertedBmpx;
                mCropView.setImageBitmap(invertedBmpx);
                break;

            case R.id.save:
                save.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

                // The crop is cut from whatever image the crop view shows now, with any rotations
                // and flips already applied.
                cropped_bitmap = mCropView.getCroppedBitmap();
                Intent data = new Intent();
                // The result intent is empty; the bitmap travels only through the static field.
                setResult(RESULT_OK,data);
                finish();
                break;

        }

    }

    /**
     * For request code 1 with data, a background task turns the picked URI into a file path
     * through the MediaStore DATA column and decodes it. onPostExecute then shows it on the main
     * thread, makes it the flip source and sets square crop mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case 1:
                if (null != result) {

                    new AsyncTask() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                        }

                        @Override
                        protected Object doInBackground(Object... arg0) {
                            uri = result.getData();

                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            // The path comes from the DATA column of the first row of the query.
                            Cursor cursor = getContentResolver().query(uri,filePathColumn, null, null, null);
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                            picturePath = cursor.getString(columnIndex);
                            cursor.close();

                            try {
                                original_bitmap = BitmapFactory.decodeFile(picturePath);
                                // Images wider than 4096 pixels are resized to the screen width by
                                // scaleBitmap.
                                if (original_bitmap.getWidth() > 4096) {
                                    System.out.println(" Large Width");
                                    original_bitmap=scaleBitmap(original_bitmap);
                                }
                            } catch (OutOfMemoryError e) {
                                System.out.println(" Out of Memory Error Occured");

                                // After running out of memory, the file is decoded again with
                                // subsampling.
                                bitmapoptions();

                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            super.onPostExecute(result);
                            mCropView.setImageBitmap(original_bitmap);
                            // Flips start from the picked image.
                            bOutput = original_bitmap;
                            mCropView.setCropMode(CroppingView.CropMode.SQUARE);
                        }

                    }.execute();
                }
        }
    }

    /**
     * Reads the bounds of the file at picturePath, sets the sample size from calculate, then
     * decodes it again into original_bitmap.
     */
    void bitmapoptions() {
        BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();

        bitmapFatoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, bitmapFatoryOptions);

        bitmapFatoryOptions.inJustDecodeBounds = false;

        calculate(bitmapFatoryOptions);


        original_bitmap = BitmapFactory.decodeFile(picturePath, bitmapFatoryOptions);
    }

    /**
     * Sample size is the photo width divided by the crop view width in integer division. A
     * 6000-pixel photo in a 1080-pixel view gives 5, and widths no larger than the view give 1.
     */
    private void calculate(BitmapFactory.Options bitmapFatoryOptions) {
        int photoWidth = bitmapFatoryOptions.outWidth;

        if (bitmapFatoryOptions.outWidth > mCropView.getWidth()) {

            bitmapFatoryOptions.inSampleSize = photoWidth
                    / mCropView.getWidth();
        } else {
            bitmapFatoryOptions.inSampleSize = 1;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    /**
     * Scales the image to the screen width and scales its height by the same factor. For 5000x4000
     * on a 1080-wide screen, the height is 4000 / (5000 / 1080.0) ≈ 864.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {

        int imageHeight, imageWidth;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        // fit the screen width, keeping the aspect ratio
        imageHeight = (int) (imageHeight / ((float) imageWidth / this.displayWidth));

        // A height taller than the screen only sets the view to FIT_XY; the bitmap is still made
        // at the full computed height.
        if (imageHeight > this.displayHeight) {
            mCropView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, displayWidth,
                imageHeight, false);

        return resized;
    }

}
