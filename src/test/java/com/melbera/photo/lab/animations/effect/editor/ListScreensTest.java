/*
 * Runs each list screen and the sticker picker under Robolectric against a local HTTP server, with
 * each test filling the server's content folder first, then checks which rows appear and which
 * activity or result follows a tap. Helpers read a screen's public videoLists field, build and set
 * up activities, count adapter rows, and write a thumbnail plus an optional item file for one
 * category. Replies arrive on other threads, so asynchronous checks go through waitFor, which
 * idles the main looper until a condition holds. The paging test points panel.url at a dead port
 * for one request and must put the live address back before asking for that page again.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.PNG;
import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melbera.photo.lab.animations.effect.editor.Videomaker.Getvideos;
import com.melbera.photo.lab.animations.effect.editor.model.VideoviewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import panelserver.PanelServer;

/** The list screens and the sticker picker against the stand-in panel server. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Before each test the rule gives a new folder and server and sets panel.url; afterwards it
     * stops the server and clears the property, so content from one test does not carry into the
     * next.
     */
    @Rule
    public PanelServerRule panel = new PanelServerRule();

    /**
     * Read from the server class so the tests follow however many items one request returns;
     * putting PAGE + 2 items leaves exactly two for the second page.
     */
    private static final int PAGE = PanelServer.PAGE_SIZE;
    /**
     * SCREENS, CATEGORIES and ITEM_FILES are parallel arrays: index s pairs a screen class with
     * its folder name and item extension.
     */
    private static final Class<?>[] SCREENS = {Getgifs.class, Getframes.class, Getpip.class, Getvideos.class};
    private static final String[] CATEGORIES = {"Gifs", "Frames", "Pip", "Videos"};
    /** The item file beside each thumbnail; Frames items are the pictures themselves. */
    private static final String[] ITEM_FILES = {".zip", null, ".zip", ".mp4"};

    /**
     * getField finds only public fields, and a missing or unreadable field fails the test as an
     * AssertionError rather than a checked exception.
     */
    @SuppressWarnings("unchecked")
    static List<VideoviewModel> items(Activity screen) {
        try {
            return (List<VideoviewModel>) screen.getClass().getField("videoLists").get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity start(Class<?> type) {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // when start returns.
        return Robolectric.buildActivity((Class<Activity>) type).setup().get();
    }

    static int shown(RecyclerView list) {
        // Before the first reply no adapter is set, so this counts zero instead of failing with a
        // null pointer.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * For Gifs, putItem(0, "item00") writes Gifs/item00.png and Gifs/item00.zip; for Frames (index
     * 1) only the PNG is written.
     */
    private void putItem(int screen, String name) throws IOException {
        panel.put(CATEGORIES[screen] + "/" + name + ".png", PNG);
        if (ITEM_FILES[screen] != null) {
            panel.put(CATEGORIES[screen] + "/" + name + ITEM_FILES[screen], new byte[]{1});
        }
    }

    @Test
    public void eachListShowsFirstPageLoadsMoreOnScrollAndReloadsOnRefresh() throws Exception {
        // One test covers all four screens in turn on the same server, each with its own folder.
        for (int s = 0; s < SCREENS.length; s++) {
            for (int i = 0; i < PAGE + 2; i++) {
                // With %02d the names run item00, item01 and so on, so text order matches number
                // order, which the later title checks rely on.
                putItem(s, String.format("item%02d", i));
            }
            Activity screen = start(SCREENS[s]);
            RecyclerView list = screen.findViewById(R.id.rv_maniedits);
            // If PAGE were 10, twelve files would give ten rows here and leave two for the next
            // page.
            waitFor("first page", () -> shown(list) == PAGE);
            assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
            // item00 in first place shows the rows keep the server's order.
            assertEquals("item00", items(screen).get(0).getTitle());

            // The next page fails once (nothing listens on port 1); scrolling on asks for it again.
            String live = System.getProperty("panel.url");
            // The live address is kept in live so the same server answers once it is restored.
            System.setProperty("panel.url", "http://127.0.0.1:1");
            // A scroll far larger than the list reaches its end, which starts the load-more
            // request.
            list.scrollBy(0, 100000);
            View loadingMore = screen.findViewById(R.id.loading_more);
            assertEquals(View.VISIBLE, loadingMore.getVisibility());
            // The address is restored only after the failed request has hidden the indicator, so
            // that request is the one sent to port 1.
            waitFor("failed page", () -> loadingMore.getVisibility() == View.GONE);
            System.setProperty("panel.url", live);
            // A small scroll up and back down gives the scroll listener a fresh event at the
            // bottom, so it asks for the missing page again.
            list.scrollBy(0, -10);
            list.scrollBy(0, 10);
            waitFor("second page", () -> shown(list) == PAGE + 2);
            // Index PAGE + 1 is the last of the PAGE + 2 items, which shows the second page was
            // added after the first rather than replacing it.
            assertEquals("item" + (PAGE + 1), items(screen).get(PAGE + 1).getTitle());

            // "aaa" sorts ahead of every itemNN name, so a reload must show it first; with PAGE +
            // 3 items the first page still holds PAGE rows.
            putItem(s, "aaa");
            SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
            // The refresh listener is a private field of SwipeRefreshLayout, so it is read through
            // reflection and onRefresh is called directly, as a pull gesture would.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            // Scrolled before the reply, the emptied list has no old rows to bind.
            list.scrollBy(0, -600);
            // The count alone could match the old first page, so the condition also needs "aaa" at
            // the top.
            waitFor("page 1 again", () -> shown(list) == PAGE && items(screen).get(0).getTitle().equals("aaa"));
        }
    }

    @Test
    public void replyWithoutCode200LeavesListEmptyAndHidesProgress() throws Exception {
        // No category folder: the server answers code "404".
        for (Class<?> type : SCREENS) {
            // No files are put in this test, so each screen asks for a folder that does not exist.
            Activity screen = start(type);
            View progress = screen.findViewById(R.id.progress_bar);
            // The list is empty whether or not a reply came, so the hidden progress bar is what
            // marks the reply as handled.
            waitFor("reply", () -> progress.getVisibility() == View.GONE);
            assertEquals(0, shown(screen.findViewById(R.id.rv_maniedits)));
            assertTrue(items(screen).isEmpty());
        }
    }

    @Test
    public void frameTapOpensFramesEditingWithItsPath() throws Exception {
        panel.put("Frames/Gold.png", PNG);
        Getframes screen = Robolectric.buildActivity(Getframes.class).setup().get();
        // One PNG gives one row; rv_maniedits is read straight from the activity's field.
        waitFor("frames", () -> shown(screen.rv_maniedits) == 1);
        // The shadow records the started intent instead of launching FramesEditing, and the next
        // line reads it back.
        screen.rv_maniedits.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FramesEditing.class.getName(), next.getComponent().getClassName());
        // The path extra is the file's download address: panel.url, then /files/, then the folder
        // and file name.
        assertEquals(System.getProperty("panel.url") + "/files/Frames/Gold.png", next.getStringExtra("path"));
    }

    @Test
    public void stickerPickerListsStickerCategoriesAndReturnsTappedUrl() throws Exception {
        panel.put("Love Stickers/Heart.png", PNG);
        panel.put("Love Stickers/Rose.png", PNG);
        // A Frames file sits among the sticker folders so the category checks show that folder is
        // left out.
        panel.put("Frames/Gold.png", PNG);
        panel.put("Party Stickers/Balloon.png", PNG);
        GetStickers picker = Robolectric.buildActivity(GetStickers.class).setup().get();
        // The picker loads the first category's stickers without a tap; Love Stickers holds two.
        waitFor("first category's stickers", () -> shown(picker.frames_recyclerView) == 2);
        assertEquals("Love Stickers", picker.categoriesLists.get(0).getCategory());
        assertEquals("Party Stickers", picker.categoriesLists.get(1).getCategory());
        assertEquals(2, picker.categoriesLists.size());

        RecyclerView categories = picker.findViewById(R.id.wallpapersCategoryRecyclerview);
        // Tapping the second category reloads the sticker list with that folder's one file.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("second category's stickers", () -> shown(picker.frames_recyclerView) == 1
                && picker.framesList.get(0).getTitle().equals("Balloon"));

        // The click that returns a result is on the row's imageView, not on the row itself.
        picker.frames_recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The space in "Party Stickers" appears as %20 in the returned address.
        assertEquals(System.getProperty("panel.url") + "/files/Party%20Stickers/Balloon.png",
                shadowOf(picker).getResultIntent().getStringExtra("url"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void stickerPickerWithoutStickerCategoriesClosesItsDialog() throws Exception {
        panel.put("Frames/Gold.png", PNG);
        GetStickers picker = Robolectric.buildActivity(GetStickers.class).setup().get();
        // getLatestDialog picks up the dialog shown during setup; its closing marks the category
        // reply.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("category reply", () -> !dialog.isShowing());
        assertTrue(picker.categoriesLists.isEmpty());
    }

    @Test
    public void stickerPickerOfflineToastsAndCloses() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the picker finds no connection during setup.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GetStickers picker = Robolectric.buildActivity(GetStickers.class).setup().get();
        assertEquals("Please connect to internet...", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        // No adapter was ever set, so no sticker list was filled before the picker closed.
        assertNull(picker.frames_recyclerView.getAdapter());
    }
}
