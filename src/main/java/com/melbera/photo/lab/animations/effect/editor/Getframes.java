/*
 * Shows a two-column grid of frame thumbnails fetched page by page from a remote panel, mixes in
 * native ads when any are preloaded, and opens FramesEditing with the tapped frame's zip path.
 * getTrendingVideos loads the current page into a fresh list and builds a new adapter. The scroll
 * listener calls getloadmore at the last row, which appends the next page and refreshes the
 * adapter in place. A pull-to-refresh cancels a pending next page and starts again at page 1.
 * page, isloading and videoLists are shared by these paths, and setRecyclerViewItemsAdapter
 * chooses between the plain VideosAdapter and VideosAdapterWithAds, which reads the activity's
 * slot lists directly.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.JsonObject;
import com.melbera.photo.lab.animations.effect.editor.Ads.UnifiedAdHolder;
import com.melbera.photo.lab.animations.effect.editor.model.ModelVideoResponce;
import com.melbera.photo.lab.animations.effect.editor.model.VideoviewModel;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Getframes extends AppCompatActivity {

    /**
     * Holders size each card from widthPixels, so this is read in onCreate before any adapter is
     * attached.
     */
    DisplayMetrics displayMetrics;

    /**
     * Replaced by a new list on each first-page response and appended to by each next page; a
     * VideosAdapter keeps the list it was built with.
     */
    public ArrayList<VideoviewModel> videoLists = new ArrayList<>();
    /**
     * Ad spacing: with 9, ad slots fall at rows 0, 9, 18, and so on, leaving 8 frames between ads.
     */
    public int ad_repeating_position = 9;
    public InterstitialAd interstitialAd;

    /**
     * Sent as the "cat" field of every page request.
     */
    String category = "Frames";
    GridLayoutManager gridLayoutManager;
    /**
     * 1-based page number sent with each request; reset to 1 by a refresh.
     */
    private int page = 1;
    VideosAdapter videosAdapter;
    LinearLayout loading_more;
    /**
     * Stays true while a page request is pending (a next page, or page 1 after a refresh), so
     * scrolling to the end cannot start a second request.
     */
    boolean isloading;
    /**
     * The latest next-page call, kept only so a refresh can cancel it.
     */
    private Call<ModelVideoResponce> loadMoreCall;
    /**
     * Item count seen by the last scroll event; with ads it counts ad rows too.
     */
    private int totalItemCount;

    TextView toolbar_text;


    /**
     * Loads asynchronously; interstitialAd ends up holding the loaded ad, or null after a failure.
     */
    public void loadInterstitial() {

        InterstitialAd.load(this, getString(R.string.admob_interstitial_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The callback parameter shadows the field, so the field must be qualified
                        // with the outer instance.
                        Getframes.this.interstitialAd = interstitialAd;
                    }

                    @Override

                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // No parameter shadows the field here, so this clears the activity's
                        // stored ad.
                        interstitialAd = null;
                    }
                });
    }

    RelativeLayout ibBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items_recyclerview);
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        toolbar_text.setText("Photo Lab Frames");
        loading_more = (LinearLayout) findViewById(R.id.loading_more);
        // Two columns; in the ads path a span lookup added later lets ads fill a whole row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        rv_maniedits = (RecyclerView) findViewById(R.id.rv_maniedits);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rv_maniedits.setLayoutManager(gridLayoutManager);
        // Fires when the last row becomes visible. With zero items both sides are -1, so an empty
        // grid also passes the check, and isloading set by a refresh is what holds it back then.
        // RecyclerView also calls onScrolled with 0, 0 after a layout that changes the visible
        // range, so a first page that fits on screen can fetch the next one without any scroll.
        rv_maniedits.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = gridLayoutManager.getItemCount();
                if (totalItemCount - 1 == gridLayoutManager.findLastVisibleItemPosition() && !isloading) {
                    // Set before the request starts, so scroll events arriving meanwhile see it
                    // and do nothing.
                    isloading = true;
                    getloadmore(category);
                }
            }
        });
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        displayMetrics = getResources().getDisplayMetrics();
        progress_bar = (LinearLayout) findViewById(R.id.progress_bar);

        // Setting a listener makes the view clickable, so touches on the progress overlay are
        // consumed instead of reaching views behind it.
        progress_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ibBack = (RelativeLayout) findViewById(R.id.ib_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is dismissed at once; progress_bar shows the reload instead.
                refresh_layout.setRefreshing(false);
                if (Resource_Class.isConnectedtNet(Getframes.this)) {
                    // Page 1 is the one page request in flight: a pending next page is cancelled.
                    if (loadMoreCall != null) loadMoreCall.cancel();
                    isloading = true;
                    page = 1;
                    // Clearing and then notifying empties the grid before page 1 arrives. With
                    // ads, size 0 leaves both slot lists empty: neither loop adds anything, and
                    // withFirstAd true removes nothing.
                    videoLists.clear();
                    setRecyclerViewItemsAdapter(videoLists.size(), true, false);
                    progress_bar.setVisibility(View.VISIBLE);
                    getTrendingVideos(category);
                } else {
                    // Offline: nothing is reloaded, and the list, page and isloading stay as they
                    // were.
                    progress_bar.setVisibility(View.GONE);
                }
            }
        });
        // Loads page 1, with isloading still false.
        getTrendingVideos(category);

    }

    public void getloadmore(String cat) {
        // Incremented before the request and taken back when it fails, so a failed page is asked
        // for again.
        page++;
        loading_more.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.melbera.photo.lab.animations.effect.editor");
        jsonObject.addProperty("cat", cat);
        // Same body as getTrendingVideos; only the page value differs, since it was just
        // incremented.
        jsonObject.addProperty("page", page);
        try {
            (loadMoreCall = ApiRetrofitCall.getInterface("https://www.framepanel.example/Melbera_Pannel/").getCatVideo(jsonObject)).enqueue(new Callback<ModelVideoResponce>() {
                public void onFailure(Call<ModelVideoResponce> call, Throwable th) {
                    // Here and on a null body the page is taken back and scrolling may load again;
                    // a call cancelled by a refresh leaves page and isloading to the refresh.
                    loading_more.setVisibility(View.GONE);
                    if (!call.isCanceled()) {
                        page--;
                        isloading = false;
                    }
                }

                public void onResponse(Call<ModelVideoResponce> call, Response<ModelVideoResponce> response) {
                    try {
                        ModelVideoResponce body = response.body();
                        // A null msg list also throws here, through addAll, and reaches the catch
                        // below.
                        videoLists.addAll(body.getMsg());
                        loading_more.setVisibility(View.GONE);
                        isloading = false;
                        // newAdapter false notifies the current adapter. With ads, the slot lists
                        // are rebuilt for the whole list, so ads are drawn again at random for
                        // every slot.
                        setRecyclerViewItemsAdapter(videoLists.size(), true, false);
                    } catch (Exception unused) {
                        loading_more.setVisibility(View.GONE);
                        page--;
                        isloading = false;
                    }
                }
            });
        } catch (Exception unused) {
            loading_more.setVisibility(View.GONE);
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    private ArrayList<Object> recyclerView_item_position;
    private ArrayList<Object> nativead_displaying_position;
    private VideosAdapterWithAds designsAdapterWithAds;

    /**
     * Rebuilds the slot lists from scratch for the first size frames. withFirstAd keeps the leading
     * ad slot; newAdapter creates and attaches a new adapter instead of notifying the existing one.
     */
    public void setRecyclerViewItemsAdapter(int size, boolean withFirstAd, boolean newAdapter) {
        try {
            // Fresh lists replace the old ones; VideosAdapterWithAds reads these fields on every
            // call, so notifying it after the swap is enough.
            this.nativead_displaying_position = new ArrayList<>();
            this.recyclerView_item_position = new ArrayList<>();
            // A next page keeps the grid it is added to: ads join only with a new adapter.
            if (StartActivity.recyclerViewunifiedAdsList == null || StartActivity.recyclerViewunifiedAdsList.size() <= 0
                    || (!newAdapter && designsAdapterWithAds == null)) {
                if (newAdapter) {
                    this.videosAdapter = new VideosAdapter(this, videoLists, this);
                    rv_maniedits.setAdapter(this.videosAdapter);
                    return;
                }
                this.videosAdapter.notifyDataSetChanged();
                return;
            }
            // Starts as one slot per frame: both lists hold 0..size-1.
            for (int i = 0; i < size; i++) {
                this.nativead_displaying_position.add(i);
                this.recyclerView_item_position.add(i, i);
            }
            Random random = new Random();
            // Insert a random native ad every ad_repeating_position entries
            for (int i = 0; i < this.nativead_displaying_position.size(); i++) {
                // The list grows while the loop runs, so later ad slots land in shifted positions.
                // For 20 frames: ads go in at 0, 9 and 18, giving 23 rows, and the item list
                // becomes 0(ad),0..7,0(ad),8..15,0(ad),16..19. The loop stops because 27 is past
                // the end.
                if (i % this.ad_repeating_position == 0) {
                    // Any preloaded ad may be chosen, so one ad can fill several slots.
                    this.nativead_displaying_position.add(i, StartActivity.recyclerViewunifiedAdsList.get(random.nextInt(StartActivity.recyclerViewunifiedAdsList.size())));
                    this.recyclerView_item_position.add(i, 0);
                }
            }
            // Drops the leading ad slot from both lists so they stay aligned.
            if (!withFirstAd) {
                this.nativead_displaying_position.remove(0);
                this.recyclerView_item_position.remove(0);
            }
            if (newAdapter) {
                this.designsAdapterWithAds = new VideosAdapterWithAds();
                this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    public int getSpanSize(int position) {
                        int itemViewType = designsAdapterWithAds.getItemViewType(position);
                        if (itemViewType != VideosAdapterWithAds.FRAMES_TYPE) {
                            // An ad returns 2, the full width of the two-column grid; a frame
                            // takes one column.
                            return itemViewType != VideosAdapterWithAds.NATIVE_AD_TYPE ? -1 : 2;
                        }
                        return 1;
                    }
                });
                // Setting the layout manager again, with the new lookup in place, comes before the
                // adapter is attached.
                this.rv_maniedits.setLayoutManager(this.gridLayoutManager);
                this.rv_maniedits.setAdapter(designsAdapterWithAds);
                return;
            }
            // Reached only when an ads adapter already exists and newAdapter is false.
            this.designsAdapterWithAds.notifyDataSetChanged();
        } catch (Exception unused) {
            // Any exception while building falls back to a plain adapter over the current
            // videoLists, with no ads.
            this.rv_maniedits.setAdapter(new VideosAdapter(this, videoLists, this));
        }
    }

    LinearLayout progress_bar;
    RecyclerView rv_maniedits;
    SwipeRefreshLayout refresh_layout;

    /**
     * Requests the current page, which is 1 at start and after a refresh, and replaces the whole
     * list with the result.
     */
    public void getTrendingVideos(String cat) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.melbera.photo.lab.animations.effect.editor");
        jsonObject.addProperty("cat", cat);
        jsonObject.addProperty("page", page);
        try {

            ApiRetrofitCall.getInterface("https://www.framepanel.example/Melbera_Pannel/").getCatVideo(jsonObject).enqueue(new Callback<ModelVideoResponce>() {
                public void onFailure(Call<ModelVideoResponce> call, Throwable th) {
                    // A failed first page only clears the loading state; the grid keeps whatever
                    // it showed.
                    isloading = false;
                    progress_bar.setVisibility(View.GONE);
                }

                public void onResponse(Call<ModelVideoResponce> call, Response<ModelVideoResponce> response) {
                    isloading = false;
                    try {
                        // A new list is assigned, so callers must pass newAdapter true; an existing
                        // VideosAdapter would still hold the old list.
                        videoLists = new ArrayList<>();
                        ModelVideoResponce body = response.body();
                        if (body == null) {
                            progress_bar.setVisibility(View.GONE);
                        } else if (body.getCode() == null || !body.getCode().equals("200")) {
                            progress_bar.setVisibility(View.GONE);
                        } else {
                            progress_bar.setVisibility(View.GONE);
                            videoLists.addAll(body.getMsg());
                            // Always builds a new adapter, because videoLists is a new list at
                            // this point.
                            setRecyclerViewItemsAdapter(videoLists.size(), true, true);
                        }
                    } catch (Exception unused) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each row is one entry of nativead_displaying_position. A NativeAd entry is an ad row; any
     * other entry is a frame row, whose frame index comes from the same position in
     * recyclerView_item_position. All three lists are read from the activity at call time.
     */
    public class VideosAdapterWithAds extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int FRAMES_TYPE = 0;
        public static final int NATIVE_AD_TYPE = 1;

        @Override
        public int getItemCount() {
            // Counts frames plus ad slots, for example 23 rows for 20 frames.
            return nativead_displaying_position.size();
        }

        /**
         * A row is an ad only when its slot holds a NativeAd instance; the Integer slots are frame
         * rows.
         */
        @Override
        public int getItemViewType(int position) {
            if (nativead_displaying_position.get(position) instanceof NativeAd) {
                return NATIVE_AD_TYPE;
            }
            return FRAMES_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == NATIVE_AD_TYPE) {
                // The returned UnifiedAdHolder must expose the NativeAdView that onBindViewHolder
                // casts to.
                View nativeAdContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_template, parent, false);
                return new UnifiedAdHolder(nativeAdContainer);
            }
            View framesView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_gallery_image_item_layout, parent, false);
            return new ContentItemHolder(framesView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == NATIVE_AD_TYPE) {
                // Safe to cast, since getItemViewType returned NATIVE_AD_TYPE only for NativeAd
                // entries.
                NativeAd nativeAd = (NativeAd) nativead_displaying_position.get(position);
                NativeAdView adView = ((UnifiedAdHolder) holder).getAdView();
                showUnifiedAd(nativeAd, adView);
                return;
            }


            try {
                // Maps the grid row to a frame index. In the 20-frame example, row 10 holds 8, so
                // it shows videoLists.get(8).
                int contentPosition = (int) recyclerView_item_position.get(position);

                final ContentItemHolder contentItemHolder = (ContentItemHolder) holder;
                final VideoviewModel modelVideoList = videoLists.get(contentPosition);
                // Glide with the application context ties the load to the application, not to this
                // activity's lifecycle.
                Glide.with(getApplicationContext())
                        .load(modelVideoList.getVideoThumb())
                        .into(contentItemHolder.videoListThumb);

                contentItemHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clicked frame's zip path goes to FramesEditing under the "path" key.
                        Intent videoplay = new Intent(Getframes.this, FramesEditing.class);
                        videoplay.putExtra("path", modelVideoList.getVideo_zip());
                        startActivity(videoplay);

                    }


                });
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }


        }

        /**
         * Fills the ad's asset views and then hands the ad to the view. The headline, body and
         * call-to-action casts require those registered views to be TextViews.
         */
        private void showUnifiedAd(NativeAd nativeAd, NativeAdView adView) {
            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            adView.setMediaView(mediaView);
            // When the SDK adds an image to the media view, adjustViewBounds lets that image keep
            // its aspect ratio.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            // An ad without an icon hides the icon view, so a recycled view shows no icon left
            // over from an earlier ad.
            NativeAd.Image icon = nativeAd.getIcon();

            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Called last, so the ad is attached only after every asset view has been set.
            adView.setNativeAd(nativeAd);
        }


        /**
         * Frame cell for the ads grid.
         */
        public class ContentItemHolder extends RecyclerView.ViewHolder {


            RelativeLayout cardView;

            ImageView videoListThumb;


            ContentItemHolder(View itemView) {
                super(itemView);
                videoListThumb = (ImageView) itemView.findViewById(R.id.imgages);
                cardView = (RelativeLayout) itemView.findViewById(R.id.card);

                // Square cards at half the screen width fit two columns; for a 1080-pixel-wide
                // screen each card is 540 by 540, and integer division rounds odd widths down.
                cardView.getLayoutParams().width = (displayMetrics.widthPixels / 2);
                cardView.getLayoutParams().height = (displayMetrics.widthPixels / 2);
            }
        }


    }


    /**
     * Ad-free adapter, used when no ads are preloaded, when an existing ads adapter is missing
     * during a notify, or after a build error. Row position equals frame index.
     */
    public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder> {

        /**
         * Fixed at construction; replacing the activity's videoLists does not update this
         * reference.
         */
        private ArrayList<VideoviewModel> videoList;

        private Activity activity;
        private Context context;

        public VideosAdapter(Activity activity, ArrayList<VideoviewModel> videoList, Context context) {
            this.context = context;
            this.activity = activity;
            this.videoList = videoList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // infalte the item Layout
            View v = LayoutInflater.from(context).inflate(R.layout.custom_gallery_image_item_layout, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        // Replace the contents of a view
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            try {
                // No ad slots here, so the row position indexes the list directly.
                final VideoviewModel modelVideoList = videoList.get(position);
                Glide.with(getApplicationContext())
                        .load(modelVideoList.getVideoThumb())
                        .into(holder.videoListThumb);

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent videoplay = new Intent(Getframes.this, FramesEditing.class);
                        videoplay.putExtra("path", modelVideoList.getVideo_zip());
                        startActivity(videoplay);



                    }


                });



            } catch (Exception e) {
                e.printStackTrace();

            }


        }

        @Override
        public int getItemCount() {
            // Follows the held list, so clearing that list empties the grid after a notify.
            return videoList.size();
        }

        /**
         * Gets the same half-screen square sizing as ContentItemHolder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            RelativeLayout cardView;

            ImageView videoListThumb;


            public MyViewHolder(View itemView) {
                super(itemView);
                videoListThumb = (ImageView) itemView.findViewById(R.id.imgages);
                cardView = (RelativeLayout) itemView.findViewById(R.id.card);

                cardView.getLayoutParams().width = (displayMetrics.widthPixels / 2);
                cardView.getLayoutParams().height = (displayMetrics.widthPixels / 2);
            }
        }


    }


}
