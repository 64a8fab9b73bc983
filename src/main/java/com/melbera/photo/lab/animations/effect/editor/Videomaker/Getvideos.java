/*
 * Shows the videos of one category as a two-column grid of thumbnails, loaded page by page from a
 * web API, and opens a player screen with the whole list and the tapped index. getTrendingVideos
 * loads the current page into a fresh list and builds a new adapter. Scrolling to the last row
 * calls getloadmore, which appends the next page, and pull-to-refresh resets paging to page 1.
 * setRecyclerViewItemsAdapter picks either a plain adapter or one that mixes in native ads from
 * the shared pool on StartActivity; for the ad grid it builds two parallel row lists that the ad
 * adapter reads. The isloading flag and the page counter are shared by these paths and gate the
 * scroll trigger.
 */
package com.melbera.photo.lab.animations.effect.editor.Videomaker;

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

import androidx.annotation.NonNull;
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
import com.melbera.photo.lab.animations.effect.editor.ApiRetrofitCall;
import com.melbera.photo.lab.animations.effect.editor.R;
import com.melbera.photo.lab.animations.effect.editor.Resource_Class;
import com.melbera.photo.lab.animations.effect.editor.StartActivity;
import com.melbera.photo.lab.animations.effect.editor.model.ModelVideoResponce;
import com.melbera.photo.lab.animations.effect.editor.model.VideoviewModel;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Getvideos extends AppCompatActivity {

 /**
  * Videos in server order. The ad adapter and the player intent read them through this field, so
  * it must hold the same items the row lists were built from.
  */
 public ArrayList<VideoviewModel> videoLists = new ArrayList<>();
    /**
     * Row list of the ad grid. Each entry is either an Integer video index or a NativeAd from the
     * shared pool. Its size is the ad adapter's item count, and an instanceof NativeAd check picks
     * each row's type.
     */
    private ArrayList<Object> nativead_displaying_position;
    /**
     * Runs parallel to the row list and holds, for each row, the index into videoLists to bind. Ad
     * rows hold 0, which is never read as a video.
     */
    private ArrayList<Object> recyclerView_item_position;
    private int totalItemCount;
    GridLayoutManager gridLayoutManager;
    RecyclerView rv_maniedits;
    /**
     * Ad rows fall at 0, 9, 18 and so on in the built list, leaving 8 video tiles between them.
     */
    public int ad_repeating_position = 9;
    TextView toolbar_text;
    LinearLayout loading_more;
    private SwipeRefreshLayout refresh_layout;
    /**
     * Page number sent to the API. It starts at 1 and a refresh resets it to 1.
     */
    private int page = 1;
    private LinearLayout progress_bar;
    String category="Videos";




    public InterstitialAd interstitialAd;

    /**
     * Requests an interstitial ad and keeps it in the interstitialAd field once loaded; the field
     * is set to null if loading fails.
     */
    public void loadInterstitial() {
        String adUnitId = getString(R.string.admob_interstitial_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load an ad.
        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            // The callback's parameter hides the field of the same name, so the activity's field
            // is reached through Getvideos.this.
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The interstitialAd reference will be null until
                // an ad is loaded.
                Getvideos.this.interstitialAd = interstitialAd;
            }

            // No parameter hides the field here, so the interstitialAd below is the activity's
            // field.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;
            }
        });
    }
    /**
     * Wires up the views, the grid layout and the scroll and refresh listeners, then requests the
     * first page. No adapter is attached until that request answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items_recyclerview);

        toolbar_text =findViewById(R.id.toolbar_text);
        toolbar_text.setText("Photo Lab Videos");

        loading_more=findViewById(R.id.loading_more);
        // Two columns: each video tile takes one span, and in the ad grid each ad row takes both.
        gridLayoutManager = new GridLayoutManager(this, 2);
        rv_maniedits = findViewById(R.id.rv_maniedits);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        rv_maniedits.setLayoutManager(gridLayoutManager);
        rv_maniedits.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts adapter rows, so in the ad grid the ad rows are included.
                totalItemCount = gridLayoutManager.getItemCount();
                // Triggers only when the last adapter row is visible. The flag is set before the
                // request so later scroll events don't ask for the same page again. It is cleared
                // when the page has been appended or has failed.
                if (totalItemCount - 1 == gridLayoutManager.findLastVisibleItemPosition() && !isloading) {
                    isloading = true;
                    getloadmore(category);
                }
            }
        });

        refresh_layout = findViewById(R.id.refresh_layout);

        // Read before any adapter exists, because both holder types size their cards from it.
        displayMetrics = getResources().getDisplayMetrics();
        progress_bar=findViewById(R.id.progress_bar);
        // A click listener makes the overlay clickable, so taps on it are consumed while it is
        // shown instead of reaching the grid beneath.
        progress_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging at page 1. With no connection, the list already
                // shown and its paging are kept and only the spinner is hidden.
                refresh_layout.setRefreshing(false);
                if (Resource_Class.isConnectedtNet(Getvideos.this)) {
                    // Page 1 is the one page request in flight: a pending next page is cancelled.
                    if (loadMoreCall != null) loadMoreCall.cancel();
                    isloading = true;
                    page = 1;
                    videoLists.clear();
                    // With the list just cleared, this shows an empty grid. The ad adapter gets
                    // empty row lists, and the plain adapter, which shares this list object, is
                    // notified. If no adapter exists yet, the resulting exception is caught inside
                    // and a plain adapter is set.
                    setRecyclerViewItemsAdapter(videoLists.size(), true, false);
                    progress_bar.setVisibility(View.VISIBLE);
                    getTrendingVideos(category);
                }else {
                    progress_bar.setVisibility(View.GONE);
                }


            }
        });

        // The first load uses page, which is 1 here.
        getTrendingVideos(category);

    }
    /**
     * Shared by the scroll listener, the refresh handler and the page callbacks to keep one page
     * request in flight.
     */
    boolean isloading ;
    /**
     * Kept so that a refresh can cancel a pending next-page request. Only getloadmore assigns it.
     */
    private Call<ModelVideoResponce> loadMoreCall;
    /**
     * Requests the page after the last one, appends its videos to videoLists and rebuilds the row
     * lists without making a new adapter. Example: with page 1 loaded, page becomes 2 and the body
     * sent holds app, cat and page 2.
     */
    public void getloadmore(String category) {

        // page is increased before the request and taken back if it fails, so it holds the number
        // of the page last requested or loaded.
        page++;
        loading_more.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.melbera.photo.lab.animations.effect.editor");
        jsonObject.addProperty("cat", category);
        jsonObject.addProperty("page",page);

        try {
            (loadMoreCall = ApiRetrofitCall.getInterface("https://www.videocontent.example/Melbera_Pannel/").getCatVideo(jsonObject)).enqueue(new Callback<ModelVideoResponce>() {
                @Override
                public void onResponse(Call<ModelVideoResponce> call, Response<ModelVideoResponce> response) {
                    try {
                        ModelVideoResponce responce = response.body();
                        // Unlike the first-page path, the code field is not checked here. A
                        // missing body or message list throws at this point and lands in the
                        // catch, which takes the page number back.
                        videoLists.addAll(responce.getMsg());
                        loading_more.setVisibility(View.GONE);
                        isloading = false;
                        // Rebuilds the row lists over the whole list, so ads are placed again for
                        // every video with fresh random picks. The current adapter is only
                        // notified.
                        setRecyclerViewItemsAdapter(videoLists.size(), true, false);

                    } catch (Exception e) {
                        loading_more.setVisibility(View.GONE);
                        page--;
                        isloading = false;

                    }

                }

                @Override
                public void onFailure(@NonNull Call<ModelVideoResponce> call, @NonNull Throwable t) {
                    loading_more.setVisibility(View.GONE);
                    // A failed page is asked for again on the next scroll; one cancelled by a refresh is not.
                    if (!call.isCanceled()) {
                        page--;
                        isloading = false;
                    }
                }
            });


        } catch (Exception e) {
            loading_more.setVisibility(View.GONE);

        }
    }
    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    private VideosAdapterWithAds designsAdapterWithAds;
    VideosAdapter videosAdapter;

    /**
     * Picks the grid's adapter and refreshes it. contentListSize is how many videos to place.
     * isNewContentAdded false drops the leading ad row. isNewAadapter true creates and attaches a
     * new adapter, while false only notifies the current one.
     */
    public void setRecyclerViewItemsAdapter(int contentListSize, boolean isNewContentAdded, boolean isNewAadapter) {

        try {
            // Both row lists are rebuilt from scratch on every call, so the ad adapter reads lists
            // sized for the current videos.
            nativead_displaying_position = new ArrayList<>();
            recyclerView_item_position = new ArrayList<>();

            // The ad grid is used only when the shared native ad pool holds at least one ad, and by
            // a next page only when it is already shown. Otherwise plain video tiles are shown.
            if (StartActivity.recyclerViewunifiedAdsList != null && StartActivity.recyclerViewunifiedAdsList.size() > 0
                    && (isNewAadapter || designsAdapterWithAds != null)) {
                // First pass: one row per video, each holding its own index.
                for (int i = 0; i < contentListSize; i++) {
                    nativead_displaying_position.add(i);
                    recyclerView_item_position.add(i, i);
                }
                Random random = new Random();

                // Second pass: the loop bound grows as ads are inserted, and with no videos
                // nothing is inserted. Example with 20 videos: ads go in at rows 0, 9 and 18,
                // giving 23 rows. Row 1 shows video 0, row 10 shows video 8 and row 22 shows video
                // 19.
                for (int i = 0; i < nativead_displaying_position.size(); i++) {
                    if (i % ad_repeating_position == 0) {
                        // Each slot gets an ad picked at random from the pool, so the same ad can
                        // fill several slots.
                        nativead_displaying_position.add(i, StartActivity.recyclerViewunifiedAdsList.get(random.nextInt(StartActivity.recyclerViewunifiedAdsList.size())));
                        recyclerView_item_position.add(i, 0);
                    }
                }

                // Every call shown passes true, so the first row stays an ad. Passing false would
                // start the grid with a video.
                if (!isNewContentAdded) {
                    nativead_displaying_position.remove(0);
                    recyclerView_item_position.remove(0);
                }

                if (isNewAadapter) {
                    designsAdapterWithAds = new VideosAdapterWithAds();
                    //Set span for Native ads
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            switch (designsAdapterWithAds.getItemViewType(position)) {
                                case VideosAdapterWithAds.FRAMES_TYPE:
                                    return 1;
                                case VideosAdapterWithAds.NATIVE_AD_TYPE:
                                    return 2;
                                default:
                                    return -1;
                            }
                        }
                    });
                    rv_maniedits.setLayoutManager(gridLayoutManager);
                    rv_maniedits.setAdapter(designsAdapterWithAds);
                } else {
                    designsAdapterWithAds.notifyDataSetChanged();
                }
            } else {
                if (isNewAadapter) {
                    // The plain adapter keeps the list object it is given, so later changes to
                    // that same list show up after a notify.
                    videosAdapter = new VideosAdapter(this, videoLists,this);
                    rv_maniedits.setAdapter(videosAdapter);
                } else {
                    videosAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any exception in the steps above falls back to a new plain adapter over the current
            // videoLists.
            rv_maniedits.setAdapter(new VideosAdapter(this, videoLists,this));
        }
    }
    DisplayMetrics displayMetrics;

    /**
     * Plain grid of video thumbnails with one row per entry of the list it was built with. Tapping
     * a tile opens VideoPlayActivity with the activity's whole list and the tile's position.
     */
    public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder> {

        private ArrayList<VideoviewModel> videoList;
        private Context context;
        private Activity activity;

        public VideosAdapter(Activity activity, ArrayList<VideoviewModel> videoList, Context context) {
            this.context = context;
            this.activity = activity;
            this.videoList = videoList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.custom_gallery_image_item_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            try {
                VideoviewModel videoviewModel = videoList.get(position);
                Glide.with(getApplicationContext()).load(videoviewModel.getVideoThumb()).into(holder.videoListThumb);
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(Getvideos.this, VideoPlayActivity.class).putExtra("mdata",videoLists).putExtra("position",position));

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {

            return videoList.size();

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView videoListThumb;
            RelativeLayout cardView;

            public MyViewHolder(View view) {
                super(view);
                videoListThumb = (ImageView) view.findViewById(R.id.imgages);
                cardView= view.findViewById(R.id.card);
                // Cards are half the screen width wide and about 0.86 of it tall. On a
                // 1080-pixel-wide screen that gives 540 by 925 pixels, since 3240 / 3.5 truncates
                // to 925.
                cardView.getLayoutParams().width = displayMetrics.widthPixels / 2;
                cardView.getLayoutParams().height = (int) ((displayMetrics.widthPixels * 3) / 3.5);

            }
        }
    }

  /**
   * Loads the page held in page, which is 1 at start and after a refresh. On a reply with code
   * "200" it replaces videoLists with the page's videos and builds a new adapter, which is the ad
   * grid if the pool has ads. Any other reply, a missing body or a failure only hides the progress
   * overlay.
   */
  public  void getTrendingVideos(String category) {
      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("app", "com.melbera.photo.lab.animations.effect.editor");
      jsonObject.addProperty("cat", category);
      jsonObject.addProperty("page",page);

      try {
          ApiRetrofitCall.getInterface("https://www.videocontent.example/Melbera_Pannel/").getCatVideo(jsonObject).enqueue(new Callback<ModelVideoResponce>() {
              @Override
              public void onResponse(Call<ModelVideoResponce> call, Response<ModelVideoResponce> response) {
                  // Cleared on any reply so that the scroll trigger works again.
                  isloading = false;
                  try {
                      videoLists = new ArrayList<>();
                      ModelVideoResponce responce = response.body();
                      if (responce != null) {
                          // The code is compared as a string, and a null code counts as not
                          // successful.
                          if (responce.getCode() != null && responce.getCode().equals("200")) {
                              progress_bar.setVisibility(View.GONE);
                              videoLists.addAll(responce.getMsg());
                              setRecyclerViewItemsAdapter(videoLists.size(),true,true);

                          } else {
                              progress_bar.setVisibility(View.GONE);

                          }

                      } else {
                          progress_bar.setVisibility(View.GONE);

                      }


                  } catch (Exception e) {
                      progress_bar.setVisibility(View.GONE);

                  }

              }

              @Override
              public void onFailure(@NonNull Call<ModelVideoResponce> call, @NonNull Throwable t) {
                  isloading = false;
                  progress_bar.setVisibility(View.GONE);

              }
          });


      } catch (Exception e) {
          e.printStackTrace();
      }
  }

    /**
     * Grid whose rows come from nativead_displaying_position. Ad rows bind a native ad, and other
     * rows bind the video at the index stored for that row in recyclerView_item_position.
     */
    public class VideosAdapterWithAds extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int FRAMES_TYPE = 0;
        public static final int NATIVE_AD_TYPE = 1;


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case NATIVE_AD_TYPE:
                    View nativeAdView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_template, parent, false);
                    return new UnifiedAdHolder(nativeAdView);
                default:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_gallery_image_item_layout, parent, false);
                    return new ContentItemHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The row type follows the entry's class: NativeAd objects are ads and Integer indices
            // are videos.
            if (nativead_displaying_position.get(position) instanceof NativeAd) {
                return NATIVE_AD_TYPE;
            } else {
                return FRAMES_TYPE;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) != NATIVE_AD_TYPE) {
                try {
                    // The row's video index, not the row number, is bound and passed to the
                    // player. In the 20-video example, row 10 gives video 8.
                    final int contentposition = (int) recyclerView_item_position.get(position);
                    final ContentItemHolder contentItemHolder = (ContentItemHolder) holder;
                    VideoviewModel videoviewModel = videoLists.get(contentposition);
                    Glide.with(getApplicationContext()).load(videoviewModel.getVideoThumb()).into(contentItemHolder.videoListThumb);
                    // Also loads a fixed drawable into the tile's effect_type_icon view, which the
                    // plain adapter leaves as laid out.
                    Glide.with(getApplicationContext()).load(R.drawable.video_palyy).into(contentItemHolder.effect_type_icon);

                    contentItemHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            startActivity(new Intent(Getvideos.this, VideoPlayActivity.class).putExtra("mdata",videoLists).putExtra("position",contentposition));

                        }
                    });

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                showUnifiedAd((NativeAd) nativead_displaying_position.get(position),
                        ((UnifiedAdHolder) holder).getAdView());
            }
        }

        @Override
        public int getItemCount() {
            // Counts ad rows too, so it exceeds the video count whenever ads were inserted.
            return nativead_displaying_position.size();
        }

        public class ContentItemHolder extends RecyclerView.ViewHolder {
            ImageView videoListThumb;
            RelativeLayout cardView;
            ImageView effect_type_icon ;


            ContentItemHolder(View itemView) {
                super(itemView);
                videoListThumb = (ImageView) itemView.findViewById(R.id.imgages);
                effect_type_icon = (ImageView) itemView.findViewById(R.id.effect_type_icon);
                cardView= itemView.findViewById(R.id.card);
                cardView.getLayoutParams().width = displayMetrics.widthPixels / 2;
                cardView.getLayoutParams().height = (int) ((displayMetrics.widthPixels * 3) / 3.5);

            }
        }

        /**
         * Fills the native template's views from the ad's assets, then attaches the ad with
         * setNativeAd once those views hold their content.
         */
        private void showUnifiedAd(NativeAd nativeAd, NativeAdView adView) {
            // Set the media view.
            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            adView.setMediaView(mediaView);

            // Image children added to the media view keep their aspect ratio through
            // adjustViewBounds.
            adView.getMediaView().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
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
            // Set other ad assets.
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // Set the icon.
            NativeAd.Image icon = nativeAd.getIcon();
            // Ads without an icon hide the icon view. A recycled view later bound to an ad that
            // has an icon is made visible again.
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);

            } else {
                ((ImageView) adView.getIconView())
                        .setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);

        }
    }
}
