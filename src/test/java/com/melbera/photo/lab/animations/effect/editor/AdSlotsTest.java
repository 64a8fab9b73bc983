/*
 * Checks, through a local panel server and Robolectric, how the list screens lay out ad slots once
 * a native ad is waiting in the static StartActivity.recyclerViewunifiedAdsList. Each test fills
 * the server, starts a screen, waits until its grid shows the expected count, and then walks every
 * slot through checkGrid. For each slot, checkGrid checks the span and the ad or item that the
 * slot resolves to. Because the ad list is static and shared by every screen, it is reset after
 * each test. The other two tests cover a failing category load and an ad that arrives after the
 * first page is shown.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static com.melbera.photo.lab.animations.effect.editor.ListScreensTest.items;
import static com.melbera.photo.lab.animations.effect.editor.ListScreensTest.shown;
import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.PNG;
import static com.melbera.photo.lab.animations.effect.editor.PanelServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.melbera.photo.lab.animations.effect.editor.Ads.UnifiedAdHolder;
import com.melbera.photo.lab.animations.effect.editor.Videomaker.Getvideos;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.function.IntFunction;
import java.util.function.IntPredicate;
import java.util.function.Supplier;

import panelserver.PanelServer;

/** The grids with a native ad in StartActivity.recyclerViewunifiedAdsList. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    /**
     * Files put through this rule are what the list screens load, so each test fills it before it
     * starts a screen.
     */
    @Rule
    public PanelServerRule panel = new PanelServerRule();

    /**
     * A stub ad with fixed texts; checkGrid reads "Headline" back from the bound ad view to prove
     * that an ad slot shows this ad.
     */
    private final NativeAd ad = new NativeAd() {
        public String getHeadline() { return "Headline"; }
        public String getBody() { return "Body"; }
        public String getCallToAction() { return "Install"; }
        public Image getIcon() { return null; }
        public Double getStarRating() { return 4.5; }
    };

    /**
     * The list is static, so an ad added by one test would otherwise turn the next test's grids
     * into ad grids.
     */
    @After
    public void dropAds() {
        StartActivity.recyclerViewunifiedAdsList = new ArrayList<>();
    }

    /**
     * Binds every slot of the grid: an ad slot (isAd) spans all columns and shows the ad; any other
     * slot is one column and its tap gives what expected says for it.
     */
    private void checkGrid(RecyclerView grid, int slots, int columns, IntPredicate isAd,
                           Supplier<String> tapResult, IntFunction<String> expected) {
        // The item count includes the ad slots, so slots equals items plus ads.
        RecyclerView.Adapter adapter = grid.getAdapter();
        assertEquals(slots, adapter.getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        for (int slot = 0; slot < slots; slot++) {
            // Each slot gets a fresh holder of its own view type, so ad slots and item slots are
            // built from their own layouts and not from a recycled one.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(slot));
            adapter.bindViewHolder(holder, slot);
            if (isAd.test(slot)) {
                assertEquals(columns, spans.getSpanSize(slot));
                assertEquals("Headline", ((TextView) ((UnifiedAdHolder) holder).getAdView().getHeadlineView()).getText().toString());
            } else {
                assertEquals(1, spans.getSpanSize(slot));
                // Item layouts that have no R.id.imageView are tapped on the whole item view
                // instead.
                View image = holder.itemView.findViewById(R.id.imageView);
                (image != null ? image : holder.itemView).performClick();
                // tapResult reads what the tap left behind (a started intent's extra or the
                // activity's result), and expected maps the slot back to the item it should stand
                // for.
                assertEquals("slot " + slot, expected.apply(slot), tapResult.get());
            }
        }
    }

    /**
     * Ten frames and ten videos (each video with a png thumbnail and an mp4) and twenty stickers
     * in one category, all with the ad already waiting.
     */
    @Test
    public void gridsPutAnAdEveryRepeatingPositionAndMapOtherSlotsToTheirItems() throws Exception {
        StartActivity.recyclerViewunifiedAdsList.add(ad);
        for (int i = 0; i < 10; i++) {
            panel.put("Frames/f" + i + ".png", PNG);
            panel.put("Videos/v" + i + ".png", PNG);
            panel.put("Videos/v" + i + ".mp4", new byte[]{1});
        }
        for (int i = 10; i < 30; i++) {
            panel.put("Love Stickers/s" + i + ".png", PNG);
        }

        // 10 items: ads at slots 0 and 9 (ad_repeating_position 9), 12 slots.
        Getframes frames = Robolectric.buildActivity(Getframes.class).setup().get();
        // 12 = 10 frames + ads at slots 0 and 9.
        waitFor("frames", () -> shown(frames.rv_maniedits) == 12);
        // Item index = slot - slot / 9 - 1: slot 1 gives 0, slot 8 gives 7, slot 10 gives 10 - 1 -
        // 1 = 8, and slot 11 gives 9, which skips the two ad slots.
        checkGrid(frames.rv_maniedits, 12, 2, slot -> slot % 9 == 0,
                () -> shadowOf(frames).getNextStartedActivity().getStringExtra("path"),
                slot -> items(frames).get(slot - slot / 9 - 1).getVideo_zip());

        // The videos grid uses the same slot layout, but its tap passes the item index as the int
        // extra "position"; -1 would show that the extra is missing.
        Getvideos videos = Robolectric.buildActivity(Getvideos.class).setup().get();
        RecyclerView videoGrid = videos.findViewById(R.id.rv_maniedits);
        waitFor("videos", () -> shown(videoGrid) == 12);
        checkGrid(videoGrid, 12, 2, slot -> slot % 9 == 0,
                () -> "" + shadowOf(videos).getNextStartedActivity().getIntExtra("position", -1),
                slot -> "" + (slot - slot / 9 - 1));

        // 20 stickers, every 19th slot, leading ad dropped: one ad at slot 18 of 21.
        GetStickers stickers = Robolectric.buildActivity(GetStickers.class).setup().get();
        // 21 = 20 stickers + a single ad.
        waitFor("stickers", () -> shown(stickers.frames_recyclerView) == 21);
        // Item index = slot - (slot + 1) / 19: slot 17 gives 17, slot 19 gives 18 and slot 20
        // gives 19, stepping over the ad at 18. The picker returns its choice as a result with
        // "url" and does not start a screen.
        checkGrid(stickers.frames_recyclerView, 21, 3, slot -> slot == 18,
                () -> shadowOf(stickers).getResultIntent().getStringExtra("url"),
                slot -> stickers.framesList.get(slot - (slot + 1) / 19).getVideoThumb());
    }

    @Test
    public void stickerCategoryAnsweringAnHttpErrorClosesTheDialogAndEmptiesTheAdGrid() throws Exception {
        StartActivity.recyclerViewunifiedAdsList.add(ad);
        // A full first page of the first category, zero-padded so the names sort in number order.
        for (int i = 0; i < PanelServer.PAGE_SIZE; i++) {
            panel.put(String.format("Love Stickers/s%02d.png", i), PNG);
        }
        // A second category, so the category list has something to switch to.
        panel.put("Party Stickers/Balloon.png", PNG);
        GetStickers picker = Robolectric.buildActivity(GetStickers.class).setup().get();
        // 20 stickers and an ad.
        waitFor("first category's stickers", () -> shown(picker.frames_recyclerView) == PanelServer.PAGE_SIZE + 1);
        // Port 0 takes any free port; every request is answered 500 with no body (length -1).
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Points panel.url at the failing server, so the second category's load meets the 500.
        System.setProperty("panel.url", "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            RecyclerView categories = picker.findViewById(R.id.wallpapersCategoryRecyclerview);
            // Adapter position 1 is the second category.
            categories.findViewHolderForAdapterPosition(1).itemView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The loading dialog must close even though the load failed.
            waitFor("dialog closed", () -> !dialog.isShowing());
            picker.frames_recyclerView.scrollBy(0, 300);
            assertEquals(0, shown(picker.frames_recyclerView));
        } finally {
            // Stopped in finally so the server is shut down even when an assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void adsArrivingAfterTheFirstPageLeaveTheNextPageInThePlainGrid() throws Exception {
        // Two more than a page, so a second page is needed to show them all.
        for (int i = 0; i < PanelServer.PAGE_SIZE + 2; i++) {
            panel.put(String.format("Frames/f%02d.png", i), PNG);
        }
        Getframes frames = Robolectric.buildActivity(Getframes.class).setup().get();
        waitFor("first page", () -> shown(frames.rv_maniedits) == PanelServer.PAGE_SIZE);
        // Kept to compare against after the next page arrives.
        RecyclerView.Adapter plain = frames.rv_maniedits.getAdapter();
        // The ad becomes available only after the first page has been shown.
        StartActivity.recyclerViewunifiedAdsList.add(ad);
        // Scrolling to the last item of the first page is what asks for the next page.
        frames.rv_maniedits.scrollToPosition(PanelServer.PAGE_SIZE - 1);
        waitFor("second page", () -> shown(frames.rv_maniedits) == PanelServer.PAGE_SIZE + 2);
        // The same adapter instance means the grid stayed plain, with no ad slots added.
        assertSame(plain, frames.rv_maniedits.getAdapter());
    }
}
