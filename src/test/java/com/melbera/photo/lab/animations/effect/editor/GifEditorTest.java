/*
 * Builds a GIF effect folder on disk and a cropped photo in Cropping_Activity.cropped_bitmap, then
 * opens Gif_Creation_Activity on them through open(). It drives stickers, text stickers, touch
 * gestures and save through real clicks and touches dispatched to the activity. It checks the GIF
 * that save writes frame by frame with ImageIO. The helpers share state through the static
 * cropped_bitmap and the txt_stkr_rel layer, which holds every added sticker. settle() advances
 * the main looper so that posted work runs between steps. A final test checks GifWriter alone on a
 * 256-colour frame.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.photo.lab.animations.effect.editor.Movableview.ImageStickerProperties;
import com.melbera.photo.lab.animations.effect.editor.Movableview.ImageStickerView;
import com.melbera.photo.lab.animations.effect.editor.Movableview.TextStickerView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/**
 * The GIF editor (Gif_Creation_Activity), opened as the photo picker opens it on a downloaded
 * effect of three frame pictures, with the cropped photo in Cropping_Activity.cropped_bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifEditorTest {
    /**
     * Frame i is written as "frame" + i + ".png" in this colour, and the save test expects the
     * GIF's frame i in the same colour.
     */
    static final int[] FRAME_COLOURS = {Color.RED, Color.GREEN, Color.YELLOW};

    /**
     * The chosen sticker keeps the exact url it came back with and is added selected, with its
     * border showing.
     */
    @Test
    public void stickerChosenInGetStickersIsAddedWithItsUrl() {
        Gif_Creation_Activity editor = open();
        ImageStickerView sticker = addSticker(editor, "http://127.0.0.1/stickers/heart.png");
        assertEquals("http://127.0.0.1/stickers/heart.png", sticker.getComponentInfo().getSTKR_PATH());
        assertTrue(sticker.getBorderVisbilty());
        tapFlipTwice(editor, sticker);

        // FramesEditing, opened with an empty path, must give its stickers the same handles and
        // flip.
        FramesEditing frames = Robolectric.buildActivity(FramesEditing.class,
                new Intent().putExtra("path", "")).setup().get();
        tapFlipTwice(frames, addSticker(frames, "http://127.0.0.1/stickers/heart.png"));
    }

    /** A selected sticker shows four handles; a tap on the top-right one mirrors it, a second turns it back. */
    private static void tapFlipTwice(Activity editor, ImageStickerView sticker) {
        // Handles are the children with a content description; only the visible ones are counted.
        int shown = 0;
        for (int i = 0; i < sticker.getChildCount(); i++) {
            View child = sticker.getChildAt(i);
            if (child.getContentDescription() != null && child.getVisibility() == View.VISIBLE) shown++;
        }
        // All four handles show on a selected sticker.
        assertEquals(4, shown);
        ArrayList<View> flip = new ArrayList<>();
        sticker.findViewsWithText(flip, "Sticker Flip", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The flip handle sits 5 px in from the top-right corner: its right edge at width - 5 and
        // its top at 5.
        assertEquals(sticker.getWidth() - 5, flip.get(0).getRight());
        assertEquals(5, flip.get(0).getTop());
        View image = sticker.getChildAt(1); // the main image, added right after the border
        float[] c = centre(flip.get(0));
        // The first tap mirrors the image to a rotationY of -180; the second turns it back to 0.
        for (float expected : new float[]{-180f, 0f}) {
            // Down and up at the handle's centre, dispatched to the activity, so the tap goes
            // through the normal touch path.
            touch(editor, MotionEvent.ACTION_DOWN, c[0], c[1]);
            touch(editor, MotionEvent.ACTION_UP, c[0], c[1]);
            settle();
            assertEquals(expected, image.getRotationY(), 0f);
        }
    }

    @Test
    public void textIsAddedSelectedWithItsOptionsAndEmptyTextToasts() {
        Gif_Creation_Activity editor = open();
        // Text of three spaces counts as empty.
        Dialog dialog = enterText(editor, "   ");
        assertEquals("Text should not be empty !", ShadowToast.getTextOfLatestToast());
        // The dialog stays open for a new try, and no sticker is added.
        assertTrue(dialog.isShowing());
        assertEquals(0, editor.txt_stkr_rel.getChildCount());

        TextStickerView text = addText(editor, "Hello");
        assertEquals("Hello", textOf(text).getText().toString());
        assertTrue(text.getBorderVisibility());
        // While a text sticker is selected, its options replace the footer.
        assertEquals(View.VISIBLE, editor.text_options.getVisibility());
        assertEquals(View.GONE, editor.footer.getVisibility());
    }

    @Test
    public void fontSliderColourAndGradientChangeOnlyTheSelectedText() {
        Gif_Creation_Activity editor = open();
        TextStickerView first = addText(editor, "One");
        TextStickerView second = addText(editor, "Two");
        // Adding the second text deselects the first.
        assertFalse(first.getBorderVisibility());
        Typeface firstFont = textOf(first).getTypeface();
        Typeface secondFont = textOf(second).getTypeface();

        editor.text_styles.performClick();
        settle();
        // Font item 3 is applied only to the selected text (the second); the first keeps its own
        // typeface object.
        item(editor.text_styles_recyclerview, 3).findViewById(R.id.textview).performClick();
        assertSame(firstFont, textOf(first).getTypeface());
        assertNotEquals(secondFont, textOf(second).getTypeface());

        editor.text_color.performClick();
        settle();
        ((ColorSeekBar) editor.findViewById(R.id.colorSlider)).setColorBarPosition(50);
        assertEquals(Color.WHITE, textOf(first).getCurrentTextColor());
        assertEquals(0xFF4CAF50, textOf(second).getCurrentTextColor());

        // Gradient item 2 sets a shader on the selected text's paint only.
        item(editor.text_colors_recyclerview, 2).findViewById(R.id.imageview).performClick();
        assertNull(textOf(first).getPaint().getShader());
        assertNotNull(textOf(second).getPaint().getShader());
    }

    @Test
    public void dragMovesAStickerAndItsDeleteHandleRemovesIt() {
        Gif_Creation_Activity editor = open();
        ImageStickerView sticker = addSticker(editor, "http://127.0.0.1/stickers/heart.png");
        float x = sticker.getX(), y = sticker.getY();
        float[] c = centre(sticker);
        touch(editor, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Two moves, by (15, 20) and then (30, 40), from the down point; the sticker must end
        // offset by the total of (30, 40) and not by the sum of both steps.
        touch(editor, MotionEvent.ACTION_MOVE, c[0] + 15, c[1] + 20);
        touch(editor, MotionEvent.ACTION_MOVE, c[0] + 30, c[1] + 40);
        touch(editor, MotionEvent.ACTION_UP, c[0] + 30, c[1] + 40);
        assertEquals(x + 30, sticker.getX(), 0.01f);
        assertEquals(y + 40, sticker.getY(), 0.01f);

        ArrayList<View> delete = new ArrayList<>();
        sticker.findViewsWithText(delete, "Remove Sticker", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The delete handle takes the sticker out of the layer.
        delete.get(0).performClick();
        assertEquals(0, editor.txt_stkr_rel.getChildCount());
    }

    @Test
    public void pinchScalesThePhotoWithin0_1And10AndTwistTurnsIt() {
        Gif_Creation_Activity editor = open();
        View photo = editor.gifImagegal;
        float[] c = centre(photo);

        // Finger distance goes from 40 to 120, a ratio of 3, so scale 1 becomes 3.
        twoFingers(editor, c, 20, 0, 60, 0);
        assertEquals(3f, photo.getScaleX(), 0.01f);
        assertEquals(3f, photo.getScaleY(), 0.01f);
        // Distance 40 to 160 is a ratio of 4; 3 × 4 = 12 is held at the upper limit of 10.
        twoFingers(editor, c, 20, 0, 80, 0);
        assertEquals(10f, photo.getScaleX(), 0.0001f);
        // Same distance (100), but the line between the fingers turns from horizontal to vertical:
        // a turn of 90 degrees with no change in scale.
        twoFingers(editor, c, 50, 0, 0, 50);
        assertEquals(90f, photo.getRotation(), 0.5f);
        // Distance 160 to 0.8 is a ratio of 0.005; 10 × 0.005 = 0.05 is held at the lower limit of
        // 0.1. Both lines are horizontal, so the rotation stays at 90.
        twoFingers(editor, c, 80, 0, 0.4f, 0);
        assertEquals(0.1f, photo.getScaleX(), 0.0001f);
        assertEquals(90f, photo.getRotation(), 0.5f);
    }

    @Test
    public void backFirstClosesTheTextOptionsThenLeaves() {
        Gif_Creation_Activity editor = open();
        TextStickerView text = addText(editor, "Hello");
        // The first back only deselects the text, closes its options and brings the footer back.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.text_options.getVisibility());
        assertEquals(View.VISIBLE, editor.footer.getVisibility());
        assertFalse(text.getBorderVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesA3FrameGifOfTheEffectOverThePhotoAndOpensTheShareScreen() throws Exception {
        Gif_Creation_Activity editor = open();
        editor.findViewById(R.id.save).performClick();
        Intent share = null;
        // Polls up to 600 times at 50 ms (30 s), idling the main looper each round, until save
        // starts the share screen.
        for (int i = 0; i < 600 && share == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(editor).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(ShareYourPhoto.class.getName(), share.getComponent().getClassName());
        File gif = new File(share.getStringExtra("path"));
        assertEquals(Resource_Class.AppFolder, gif.getParentFile());
        assertTrue(gif.getName().endsWith(".gif"));

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        // Three frames, one per frame PNG; the text file in the folder adds none.
        assertEquals(3, reader.getNumImages(true));
        for (int i = 0; i < 3; i++) {
            BufferedImage frame = reader.read(i);
            // 540x960 is ten times the 54x96 frame pictures on each side.
            assertEquals(540, frame.getWidth());
            assertEquals(960, frame.getHeight());
            // GIF delays count hundredths of a second, so 15 is 150 ms per frame.
            assertEquals("15", graphicControl(reader, i).getAttribute("delayTime"));
            // (20, 20) maps to (2, 2) in the 54x96 frame, inside the border (x < 9), so it has the
            // frame's colour; (270, 480) maps to (27, 48) in the cleared middle, so it shows the
            // blue photo.
            assertClose(FRAME_COLOURS[i], frame.getRGB(20, 20));
            assertClose(Color.BLUE, frame.getRGB(270, 480));
        }
    }

    @Test
    public void saveOfAnEffectWithNoFramesOpensNoShareScreenAndKeepsNoGif() throws Exception {
        // An effect folder with no files at all.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "Photo Lab-Examplestudio/.Downloads/Effects/Empty").mkdirs();
        Cropping_Activity.cropped_bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        Gif_Creation_Activity editor = Robolectric.buildActivity(Gif_Creation_Activity.class, new Intent()
                .putExtra("path", "Empty").putExtra("stype", "Effects").putExtra("effectType", "gif")).setup().get();
        settle();
        // Made to exist so that list() returns an array and the count can be taken.
        Resource_Class.AppFolder.mkdirs();
        int gifs = Resource_Class.AppFolder.list().length;
        editor.findViewById(R.id.save).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        // The saving dialog closing marks the end of the save attempt.
        waitFor("save to end", () -> !saving.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The file count is unchanged, so no GIF, empty or partial, is left in the folder.
        assertEquals(gifs, Resource_Class.AppFolder.list().length);
    }

    @Test
    public void hueTurnsAStickersColoursAndAStickerFromADrawableNameIsRestoredFromIt() throws Exception {
        Gif_Creation_Activity editor = open();
        ImageStickerView sticker = new ImageStickerView(editor);
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        sticker.setMainImageBitmap(red);
        // 120 of a full 360-degree turn is a third of the way round, which should take pure red to
        // green.
        sticker.setHueProg(120);
        Drawable image = sticker.main_iv.getDrawable();
        // A drawable draws nothing until it has bounds.
        image.setBounds(0, 0, 4, 4);
        Bitmap drawn = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        // A third of the way round, red turns green.
        assertTrue(Integer.toHexString(drawn.getPixel(2, 2)), Color.green(drawn.getPixel(2, 2)) > 100 && Color.red(drawn.getPixel(2, 2)) < 20);

        ImageStickerView first = new ImageStickerView(editor);
        // A sticker made from a drawable's name, whose properties are then saved and given a size.
        first.setBgDrawable("linesticker1");
        ImageStickerProperties saved = first.getComponentInfo();
        saved.setWIDTH(100);
        saved.setHEIGHT(100);
        ImageStickerView restored = new ImageStickerView(editor);
        // restored is built only from the saved properties, so its image must come from the
        // drawable name stored in them.
        restored.setComponentInfo(saved);
        ((ViewGroup) editor.findViewById(R.id.txt_stkr_rel)).addView(restored);
        Bitmap line = BitmapFactory.decodeResource(editor.getResources(), R.drawable.linesticker1);
        // The image loads after the view is added, so the test polls until the centre of the
        // restored bitmap matches the resource's pixel at (24, 24).
        waitFor("the sticker's own image", () -> {
            Drawable d = restored.main_iv.getDrawable();
            Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            return b != null && b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == line.getPixel(24, 24);
        });
    }

    @Test
    public void gifWriterKeepsEveryPixelOfA256ColourNoiseFrame() throws Exception {
        // 256 colours scattered at random: the palette must hold each, and the LZW table fills and
        // restarts many times, widening its codes from 9 to 12 bits each time.
        Random random = new Random(7);
        int[] pixels = new int[200 * 150];
        for (int p = 0; p < pixels.length; p++) {
            // Spreads the 256 random values over 15 bits: 5 up to 255 × 127 + 5 = 32390, below
            // 32768.
            int cell = random.nextInt(256) * 127 + 5;
            // Splits the 15 bits into three 5-bit fields and puts each in the top 5 bits of red,
            // green and blue, leaving the low 3 bits zero; for example, cell 5 gives blue 5 << 3 =
            // 0x28. Alpha is opaque.
            pixels[p] = 0xFF000000 | (cell >> 10 & 31) << 19 | (cell >> 5 & 31) << 11 | (cell & 31) << 3;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifWriter writer = new GifWriter(false);
        writer.prepareForWrite(out, -1, -1);
        // A 200x150 frame with a delay of 150.
        writer.writeFrame(out, Bitmap.createBitmap(pixels, 200, 150, Bitmap.Config.ARGB_8888), 150);
        writer.finishWrite(out);
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        for (int p = 0; p < pixels.length; p++) {
            // Every pixel must come back exactly, alpha included.
            assertEquals(pixels[p], read.getRGB(p % 200, p / 200));
        }
    }

    /**
     * Compares blue, green and red, one byte each, within 12; alpha is left out because the shift
     * stops before 24. 0xFF0000 against 0xF40803 passes, since red differs by 11, green by 8 and
     * blue by 3.
     */
    static void assertClose(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 12);
        }
    }

    /**
     * Walks the GIF metadata tree of frame i to its GraphicControlExtension node, which holds the
     * frame's delay.
     */
    private static Element graphicControl(ImageReader reader, int i) throws Exception {
        Node n = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0").getFirstChild();
        while (!n.getNodeName().equals("GraphicControlExtension")) n = n.getNextSibling();
        return (Element) n;
    }

    /**
     * Three 54x96 frame PNGs (opaque border in the frame's colour, transparent middle) and a file
     * that is no picture in the folder the editor reads, and a blue photo, as the crop screen
     * leaves it.
     */
    static Gif_Creation_Activity open() {
        // The folder that Gif_Creation_Activity reads for path "Snow" and stype "Effects".
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "Photo Lab-Examplestudio/.Downloads/Effects/Snow");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            Bitmap frame = Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888);
            frame.eraseColor(FRAME_COLOURS[i]);
            // The border is opaque outside x 9 to 44 and y 16 to 79, and cleared inside.
            for (int y = 16; y < 80; y++) for (int x = 9; x < 45; x++) frame.setPixel(x, y, Color.TRANSPARENT);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "frame" + i + ".png"))) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        try {
            // A file that is no picture, named to sort ahead of the frame files.
            Files.write(new File(dir, "0notes.txt").toPath(), new byte[]{'x'});
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Bitmap photo = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The editor reads its photo from this static field.
        Cropping_Activity.cropped_bitmap = photo;
        Gif_Creation_Activity editor = Robolectric.buildActivity(Gif_Creation_Activity.class, new Intent()
                .putExtra("path", "Snow").putExtra("stype", "Effects").putExtra("effectType", "gif")).setup().get();
        settle();
        return editor;
    }

    static void settle() {
        // Advances the main looper's clock by half a second, running what is posted within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static ImageStickerView addSticker(Activity editor, String url) {
        // Starts the sticker picker for a result, checks that it is GetStickers, and answers it
        // with the url.
        editor.findViewById(R.id.add_stickers).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GetStickers.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("url", url));
        settle();
        ViewGroup layer = editor.findViewById(R.id.txt_stkr_rel);
        // The new sticker is the last child of the layer.
        return (ImageStickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    /**
     * Types the text into the dialog and presses enter; the dialog is returned so that callers can
     * check whether it stayed open.
     */
    static Dialog enterText(Activity editor, String text) {
        editor.findViewById(R.id.add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.enter).performClick();
        return dialog;
    }

    static TextStickerView addText(Activity editor, String text) {
        enterText(editor, text);
        settle();
        // The new text sticker is the last child of the layer.
        ViewGroup layer = editor.findViewById(R.id.txt_stkr_rel);
        return (TextStickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    static TextView textOf(ViewGroup sticker) {
        // Returns the sticker's first TextView child.
        for (int i = 0; ; i++) {
            if (sticker.getChildAt(i) instanceof TextView) return (TextView) sticker.getChildAt(i);
        }
    }

    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static float[] centre(View v) {
        int[] at = new int[2];
        // Window coordinates, the same ones that touch dispatches in.
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** Puts two fingers at centre -/+ (dx0, dy0), moves them to centre -/+ (dx1, dy1) and lifts them. */
    private static void twoFingers(Activity a, float[] c, float dx0, float dy0, float dx1, float dy1) {
        // The middle step moves each finger halfway between its start and end offsets.
        float mx = (dx0 + dx1) / 2, my = (dy0 + dy1) / 2;
        touch(a, MotionEvent.ACTION_DOWN, c[0] - dx0, c[1] - dy0);
        // The second finger goes down as pointer index 1, with both pointers reported.
        touch(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0] - dx0, c[1] - dy0, c[0] + dx0, c[1] + dy0);
        touch(a, MotionEvent.ACTION_MOVE, c[0] - mx, c[1] - my, c[0] + mx, c[1] + my);
        touch(a, MotionEvent.ACTION_MOVE, c[0] - dx1, c[1] - dy1, c[0] + dx1, c[1] + dy1);
        // Pointer 1 lifts first; then the last finger goes up on its own.
        touch(a, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0] - dx1, c[1] - dy1, c[0] + dx1, c[1] + dy1);
        touch(a, MotionEvent.ACTION_UP, c[0] - dx1, c[1] - dy1);
    }

    /** Sends a touch with one pointer per (x, y) pair, in window coordinates, as the screen would. */
    private static void touch(Activity a, int action, float... xy) {
        // The same time serves as both down time and event time.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(PipEffectTest.touch(t, t, action, xy));
    }
}
