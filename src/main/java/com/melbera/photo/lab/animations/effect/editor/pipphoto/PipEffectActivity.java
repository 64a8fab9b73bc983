package com.melbera.photo.lab.animations.effect.editor.pipphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.melbera.photo.lab.animations.effect.editor.Cropping_Activity;
import com.melbera.photo.lab.animations.effect.editor.FramesEditing;
import com.melbera.photo.lab.animations.effect.editor.R;
import com.melbera.photo.lab.animations.effect.editor.ShareYourPhoto;

import java.io.File;
import java.util.Arrays;

/**
 * PIP editor: the cropped photo in an ImageViewTouch under the effect's picture, which shows the
 * photo through its transparent part. Save writes what the frame shows and opens the share screen.
 */
public class PipEffectActivity extends AppCompatActivity implements View.OnClickListener {
    String storagepath;
    FrameLayout pip_area;
    RelativeLayout pip_layout;
    ImageViewTouch pip_photo;
    ImageView pip_effect;
    LinearLayout save;
    Bitmap effect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_effect);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The effect's folder, as Getpip unpacks it: <stype>/<path> under the downloads folder.
        Intent intent = getIntent();
        String path = intent.getExtras().getString("path");
        String stype = intent.getExtras().getString("stype");
        storagepath = getFilesDir().getAbsolutePath() + File.separator + "Photo Lab-Examplesoft" + File.separator + ".Downloads" + File.separator + stype + File.separator + path;
        pip_area = (FrameLayout) findViewById(R.id.pip_area);
        pip_layout = (RelativeLayout) findViewById(R.id.pip_layout);
        pip_photo = (ImageViewTouch) findViewById(R.id.pip_photo);
        pip_effect = (ImageView) findViewById(R.id.pip_effect);
        save = (LinearLayout) findViewById(R.id.save);
        save.setOnClickListener(this);

        pip_photo.setImageBitmap(Cropping_Activity.cropped_bitmap);
        // The effect's picture is the first file of its folder in name order.
        File[] files = new File(storagepath).listFiles();
        Arrays.sort(files);
        effect = BitmapFactory.decodeFile(files[0].getAbsolutePath());
        pip_effect.setImageBitmap(effect);
        // Once the area is measured, the frame takes the effect's shape at the largest size it fits.
        pip_area.post(new Runnable() {
            @Override
            public void run() {
                float scale = Math.min((float) pip_area.getWidth() / effect.getWidth(), (float) pip_area.getHeight() / effect.getHeight());
                pip_layout.getLayoutParams().width = Math.round(effect.getWidth() * scale);
                pip_layout.getLayoutParams().height = Math.round(effect.getHeight() * scale);
                pip_layout.requestLayout();
            }
        });
    }

    private void openShare(String path) {
        Intent in = new Intent(getApplicationContext(), ShareYourPhoto.class);
        in.putExtra("path", path);
        startActivity(in);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            Bitmap mBitmap = Bitmap.createBitmap(pip_layout.getWidth(), pip_layout.getHeight(), Bitmap.Config.ARGB_8888);
            pip_layout.draw(new Canvas(mBitmap));
            openShare(FramesEditing.saveDownloadedImage(this, mBitmap));
        }
    }
}
