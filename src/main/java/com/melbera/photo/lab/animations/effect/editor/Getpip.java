/*
 * Shows a two-column grid of downloadable effect items for one category, fetched page by page from
 * a remote JSON API, and opens PhotoPickerActivity for the item tapped. getTrendingVideos loads
 * the first page and binds a fresh adapter, scrolling to the last row calls getloadmore for the
 * next page, and a swipe refresh resets to page 1. setRecyclerViewItemsAdapter picks either a
 * plain adapter or one that mixes native ads from StartActivity into the grid, through two
 * parallel position lists that VideosAdapterWithAds reads directly. A tap rescans the local
 * storage folder for an entry named after the item's title and either opens it at once or
 * downloads it first through DownloadFileAsync.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Getpip extends AppCompatActivity {
    private VideosAdapterWithAds designsAdapterWithAds;
    DisplayMetrics displayMetrics;
    RecyclerView rv_maniedits;
    GridLayoutManager gridLayoutManager;
    public InterstitialAd interstitialAd;
    /**
     * Items fetched so far, in page order; getTrendingVideos replaces it with a new list, while
     * getloadmore and the refresh change it in place, so an adapter already bound to it sees later
     * pages without being rebuilt.
     */
    public ArrayList<VideoviewModel> videoLists = new ArrayList<>();
    VideosAdapter videosAdapter;
    private LinearLayout progress_bar;
    private SwipeRefreshLayout refresh_layout;
    TextView toolbar_text;
    RelativeLayout ibBack;
    private int totalItemCount;
    /**
     * Parallel to nativead_displaying_position: for each grid row, the videoLists index it shows,
     * or 0 for an ad row.
     */
    private ArrayList<Object> recyclerView_item_position;
    /**
     * Grid rows for the ad adapter, where Integer entries stand for items and NativeAd entries for
     * ads; its size is that adapter's item count.
     */
    private ArrayList<Object> nativead_displaying_position;
    /**
     * One ad row followed by eight items: since ads span both columns, each ad is followed by
     * exactly four full rows of two.
     */
    public int ad_repeating_position = 9;
    /**
     * Names of the entries in storagepath, rebuilt by getgifnamesandpaths before each tap is
     * handled.
     */
    private ArrayList<String> allnames;
    /**
     * Last folder of storagepath, also passed to PhotoPickerActivity as the stype extra.
     */
    private String stype = "Effects";
    /**
     * Page number sent with the next request: 1 for the first load and after a refresh, raised
     * before each load-more and lowered again when that load fails.
     */
    private int page = 1;
    LinearLayout loading_more;
    /**
     * Sent as the cat request parameter and shown as the toolbar title.
     */
    String category = "Pip";
    private String storagepath;
    /**
     * Guards the scroll listener so only one page request starts at a time; the request callbacks
     * clear it.
     */
    boolean isloading;
    /**
     * The pending load-more request, kept so that a refresh can cancel it.
     */
    private Call<ModelVideoResponce> loadMoreCall;

    /**
     * Holds no data of its own and reads the activity's two row lists, so
     * setRecyclerViewItemsAdapter must rebuild them before creating or notifying this adapter.
     */
    public class VideosAdapterWithAds extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int FRAMES_TYPE = 0;
        public static final int NATIVE_AD_TYPE = 1;

        public class ContentItemHolder extends RecyclerView.ViewHolder {
            RelativeLayout cardView;
            ImageView videoListThumb = ((ImageView) this.itemView.findViewById(R.id.imgages));

            ContentItemHolder(View frameItemView) {
                super(frameItemView);
                this.cardView = (RelativeLayout) this.itemView.findViewById(R.id.card);
                // Square cells of half the screen width fill the two grid columns exactly, e.g. a
                // 1080 px wide screen gives 540 x 540 px cells.
                this.cardView.getLayoutParams().width = displayMetrics.widthPixels / 2;
                this.cardView.getLayoutParams().height = displayMetrics.widthPixels / 2;
            }
        }

        public int getItemCount() {
            return nativead_displaying_position.size();
        }

        public int getItemViewType(int position) {
            return nativead_displaying_position.get(position) instanceof NativeAd ? NATIVE_AD_TYPE : FRAMES_TYPE;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != NATIVE_AD_TYPE) {
                return new ContentItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_gallery_image_item_layout, parent, false));
            }
            return new UnifiedAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_template, parent, false));
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) != NATIVE_AD_TYPE) {
                try {
                    // Converts the grid row to a videoLists index, e.g. with ads at rows 0 and 9,
                    // row 1 shows item 0 and row 10 shows item 8.
                    final int contentposition = (int) recyclerView_item_position.get(position);
                    ContentItemHolder contentHolder = (ContentItemHolder) holder;
                    final VideoviewModel modelVideoList = videoLists.get(contentposition);
                    Glide.with(getApplicationContext()).load(modelVideoList.getVideoThumb()).into(contentHolder.videoListThumb);
                    contentHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The folder is rescanned on every tap so that items downloaded since
                            // binding are found.
                            getgifnamesandpaths();
                            if (allnames.size() <= 0) {
                                downloadAndUnzipContent(modelVideoList, contentposition);
                            } else if (allnames.contains(modelVideoList.getTitle())) {
                                for (int i = 0; i < allnames.size(); i++) {
                                    String p = allnames.get(i);
                                    if (p.equals(modelVideoList.getTitle())) {
                                        Intent intent = new Intent(Getpip.this, PhotoPickerActivity.class);
                                        intent.putExtra("path", p);
                                        intent.putExtra("stype", stype);
                                        intent.putExtra("effectType", "pip");
                                        intent.putExtra("pos", contentposition);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                downloadAndUnzipContent(modelVideoList, contentposition);
                            }
                        }
                    });
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Ad rows keep their NativeAd in the row list itself, so no videoLists lookup is
                // needed.
                showUnifiedAd((NativeAd) nativead_displaying_position.get(position), ((UnifiedAdHolder) holder).getAdView());
            }
        }

        private void showUnifiedAd(NativeAd nativeAd, NativeAdView adView) {
            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_mediaView);
            adView.setMediaView(mediaView);
            // Images the ads SDK adds to the media view resize their bounds to keep their aspect
            // ratio.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }
                }

                public void onChildViewRemoved(View parent, View child) {
                }
            });
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            NativeAd.Image icon = nativeAd.getIcon();
            // An ad without an icon hides the icon view rather than showing an empty image.
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            // Called after the asset views are filled, so the ad is registered with a complete
            // view.
            adView.setNativeAd(nativeAd);
        }
    }


    /**
     * Stores the loaded interstitial in the interstitialAd field, or sets it to null when loading
     * fails, so a null field means no ad is ready.
     */
    public void loadInterstitial() {
        InterstitialAd.load(this, getString(R.string.admob_interstitial_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Qualified because the callback parameter has the same name as the field.
                Getpip.this.interstitialAd = interstitialAd;
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    /**
     * Ad-free adapter: grid row and list index are the same, and it binds the list it was given
     * rather than reading the field.
     */
    public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder> {
        private Activity activity;
        private Context context;
        private ArrayList<VideoviewModel> videoList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout cardView;
            ImageView videoListThumb;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.videoListThumb = (ImageView) itemView.findViewById(R.id.imgages);
                this.cardView = (RelativeLayout) itemView.findViewById(R.id.card);
                this.cardView.getLayoutParams().width = displayMetrics.widthPixels / 2;
                this.cardView.getLayoutParams().height = displayMetrics.widthPixels / 2;
            }
        }

        public VideosAdapter(Activity activity, ArrayList<VideoviewModel> videoList, Context context) {
            this.context = context;
            this.activity = activity;
            this.videoList = videoList;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.custom_gallery_image_item_layout, parent, false));
        }

        /**
         * position is captured at bind time and passed as pos, which here is also the videoLists
         * index.
         */
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            try {
                final VideoviewModel modelVideoList = this.videoList.get(position);
                Glide.with(getApplicationContext()).load(modelVideoList.getVideoThumb()).into(holder.videoListThumb);
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getgifnamesandpaths();
                        if (allnames.size() <= 0) {
                            downloadAndUnzipContent(modelVideoList, position);
                        } else if (allnames.contains(modelVideoList.getTitle())) {
                            for (int i = 0; i < allnames.size(); i++) {
                                String p = allnames.get(i);
                                if (p.equals(modelVideoList.getTitle())) {
                                    Intent intent = new Intent(Getpip.this, PhotoPickerActivity.class);
                                    intent.putExtra("path", p);
                                    intent.putExtra("stype", stype);
                                    intent.putExtra("effectType", "pip");
                                    intent.putExtra("pos", position);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            downloadAndUnzipContent(modelVideoList, position);
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public int getItemCount() {
            return this.videoList.size();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items_recyclerview);
        this.toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        this.toolbar_text.setText(this.category);
        // Downloads live under the app's internal files directory, in a hidden .Downloads folder
        // with one subfolder per stype.
        this.storagepath = getFilesDir().getAbsolutePath() + File.separator + "Photo Lab-Examplesoft" + File.separator + ".Downloads" + File.separator + this.stype;
        // The folder must exist before getgifnamesandpaths lists it; otherwise allnames starts
        // empty.
        createFolder();
        getgifnamesandpaths();
        this.loading_more = (LinearLayout) findViewById(R.id.loading_more);
        // Two columns, matching the half-width cells set by both view holders.
        this.gridLayoutManager = new GridLayoutManager(this, 2);
        this.rv_maniedits = (RecyclerView) findViewById(R.id.rv_maniedits);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.rv_maniedits.setLayoutManager(this.gridLayoutManager);
        this.rv_maniedits.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts adapter rows with ads included, so the check below works with either
                // adapter.
                totalItemCount = gridLayoutManager.getItemCount();
                // Load the next page once the last item becomes visible
                if (totalItemCount - 1 == gridLayoutManager.findLastVisibleItemPosition() && !isloading) {
                    isloading = true;
                    getloadmore(category);
                }
            }
        });
        this.refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Read before any adapter exists: the view holders size cells from it, and adapters are
        // created only in the request callbacks started below.
        this.displayMetrics = getResources().getDisplayMetrics();
        this.progress_bar = (LinearLayout) findViewById(R.id.progress_bar);
        // A click listener makes the overlay consume taps, so the grid beneath cannot be tapped
        // while the page loads.
        this.progress_bar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.ibBack = (RelativeLayout) findViewById(R.id.ib_back);
        this.ibBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The swipe spinner is stopped at once; progress_bar shows the reload instead.
                refresh_layout.setRefreshing(false);
                if (Resource_Class.isConnectedtNet(Getpip.this)) {
                    // Page 1 is the one page request in flight: a pending next page is cancelled.
                    if (loadMoreCall != null) loadMoreCall.cancel();
                    // Holds off load-more until getTrendingVideos answers, because the grid is
                    // about to be emptied and its last row would count as visible.
                    isloading = true;
                    page = 1;
                    // Clearing in place and notifying empties the grid that is shown while page 1
                    // is fetched.
                    videoLists.clear();
                    setRecyclerViewItemsAdapter(videoLists.size(), true, false);
                    progress_bar.setVisibility(View.VISIBLE);
                    getTrendingVideos(category);
                    return;
                }
                // Offline, the current items stay and nothing is requested.
                progress_bar.setVisibility(View.GONE);
            }
        });
        // The first page is requested once on creation; its callback builds the adapter.
        getTrendingVideos(this.category);
    }

    /**
     * allnames is replaced before listing, so a missing folder or a failed listing leaves it empty
     * rather than stale.
     */
    private void getgifnamesandpaths() {
        try {
            this.allnames = new ArrayList<>();
            ArrayList<String> allpaths = new ArrayList<>();
            File file = new File(this.storagepath);
            if (file.isDirectory()) {
                for (File listFile : file.listFiles()) {
                    this.allnames.add(listFile.getName());
                    allpaths.add(listFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mkdirs creates any missing parent folders; folders that already exist are left as they are.
     */
    private void createFolder() {
        if (!Resource_Class.AppFolder.exists()) {
            Resource_Class.AppFolder.mkdirs();
        }
        File file = new File(this.storagepath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public void getloadmore(String categoryTag) {
        // Counted up before the request, e.g. after the first page the first load-more asks for
        // page 2; the callbacks undo the step when the page fails.
        this.page++;
        this.loading_more.setVisibility(View.VISIBLE);
        JsonObject params = new JsonObject();
        params.addProperty("app", "com.melbera.photo.lab.animations.effect.editor");
        params.addProperty("cat", categoryTag);
        params.addProperty("page", this.page);
        try {
            (this.loadMoreCall = ApiRetrofitCall.getInterface("https://api.effects.example/Melbera_Pannel/").getCatVideo(params)).enqueue(new Callback<ModelVideoResponce>() {
                public void onResponse(Call<ModelVideoResponce> call, Response<ModelVideoResponce> response) {
                    try {
                        ModelVideoResponce result = response.body();
                        // A null body fails here and lands in the catch, which rolls page back so
                        // the same page is asked for again.
                        videoLists.addAll(result.getMsg());
                        loading_more.setVisibility(View.GONE);
                        isloading = false;
                        // Rebuilds the row lists over all items and notifies the current adapter
                        // instead of replacing it.
                        setRecyclerViewItemsAdapter(videoLists.size(), true, false);
                    } catch (Exception e) {
                        loading_more.setVisibility(View.GONE);
                        page--;
                        isloading = false;
                    }
                }

                public void onFailure(Call<ModelVideoResponce> call, Throwable t) {
                    loading_more.setVisibility(View.GONE);
                    // A failed page is asked for again on the next scroll; one cancelled by a refresh is not.
                    if (!call.isCanceled()) {
                        page--;
                        isloading = false;
                    }
                }
            });
        } catch (Exception e) {
            // If the request cannot be built at all, only the footer is hidden.
            this.loading_more.setVisibility(View.GONE);
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Accepts a name only if, after resolving "..", separators and symbolic links, it names an
     * entry directly inside storagepath. For example "Heart.zip" passes, while "a/b.zip" resolves
     * into a subfolder and "../b.zip" into the parent, so both fail; an IOException also fails.
     */
    private boolean isDirectChildOfStorage(String name) {
        try {
            File base = new File(this.storagepath).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadAndUnzipContent(VideoviewModel model, final int pos) {
        try {
            String zipName = model.getTitle() + ".zip";
            // The title is checked before any dialog appears or any download starts.
            if (!isDirectChildOfStorage(zipName)) {
                Toast.makeText(Getpip.this, "Please Try Againg...", Toast.LENGTH_SHORT).show();
                return;
            }
            final Dialog dialog = new Dialog(this);
            // A full-screen dialog that cannot be cancelled blocks other taps until downloadDone
            // dismisses it.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_download_file1);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText("Please wait we are loading gif for you...");
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.show();
            // DownloadFileAsync gets the folder, the zip name and the model's remote zip address,
            // and reports back through downloadDone.
            new DownloadFileAsync(this.storagepath, zipName, this, new DownloadFileAsync.PostDownload() {
                public void downloadDone(File file) {
                    dialog.dismiss();
                    // Rescanned so that the next tap on this item finds it on disk and skips the
                    // download.
                    getgifnamesandpaths();
                    if (file.exists()) {
                        Intent intent = new Intent(Getpip.this, PhotoPickerActivity.class);
                        String s = file.getName();
                        // Strips the last extension, e.g. "Heart.zip" gives "Heart", the same form
                        // of name the tap handlers pass for items already on disk.
                        String gifpath = s.substring(0, s.lastIndexOf("."));
                        // The returned file is deleted once its name has been taken, before the
                        // picker opens.
                        file.delete();
                        intent.putExtra("path", gifpath);
                        intent.putExtra("stype", stype);
                        intent.putExtra("effectType", "pip");
                        intent.putExtra("pos", pos);
                        startActivity(intent);
                        return;
                    }
                    // A missing file means the download produced nothing usable, so the user is
                    // asked to retry.
                    Toast.makeText(Getpip.this, "Please Try Againg...", Toast.LENGTH_SHORT).show();
                }
            }).execute(new String[]{model.getVideo_zip()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * size is the number of items to lay out, isNewItemLoaded keeps the leading ad, and
     * isNewAdapterNeeded chooses between binding a new adapter and notifying the one already
     * shown. Both row lists are rebuilt from scratch on every call.
     */
    public void setRecyclerViewItemsAdapter(int size, boolean isNewItemLoaded, boolean isNewAdapterNeeded) {
        try {
            this.nativead_displaying_position = new ArrayList<>();
            this.recyclerView_item_position = new ArrayList<>();
            // A next page keeps the grid it is added to: ads join only with a new adapter.
            if (StartActivity.recyclerViewunifiedAdsList == null || StartActivity.recyclerViewunifiedAdsList.size() <= 0
                    || (!isNewAdapterNeeded && this.designsAdapterWithAds == null)) {
                // Without ads, the plain adapter is either created over the current videoLists or
                // told that the list it already holds has changed.
                if (isNewAdapterNeeded) {
                    this.videosAdapter = new VideosAdapter(this, this.videoLists, this);
                    this.rv_maniedits.setAdapter(this.videosAdapter);
                } else {
                    this.videosAdapter.notifyDataSetChanged();
                }
            } else {
                // One row per item to start with, e.g. size 20 gives rows 0 to 19 mapping to items
                // 0 to 19.
                for (int i = 0; i < size; i++) {
                    this.nativead_displaying_position.add(i);
                    this.recyclerView_item_position.add(i, i);
                }
                // Insert a random native ad every ad_repeating_position entries
                Random random = new Random();
                // The list grows as ads go in, so the bound is rechecked on each pass. For 20
                // items, ads land at rows 0, 9 and 18 and the items fill rows 1 to 8, 10 to 17 and
                // 19 to 22, giving 23 rows.
                for (int i = 0; i < this.nativead_displaying_position.size(); i++) {
                    if (i % this.ad_repeating_position == 0) {
                        this.nativead_displaying_position.add(i, StartActivity.recyclerViewunifiedAdsList.get(random.nextInt(StartActivity.recyclerViewunifiedAdsList.size())));
                        // The 0 keeps both lists aligned; ad rows never read it.
                        this.recyclerView_item_position.add(i, 0);
                    }
                }
                // With false, the grid starts on an item rather than an ad; every call in this
                // class passes true.
                if (!isNewItemLoaded) {
                    this.nativead_displaying_position.remove(0);
                    this.recyclerView_item_position.remove(0);
                }
                if (isNewAdapterNeeded) {
                    this.designsAdapterWithAds = new VideosAdapterWithAds();
                    // Ads take both columns and items one, so each ad sits on a row of its own.
                    this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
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
                    this.rv_maniedits.setLayoutManager(this.gridLayoutManager);
                    this.rv_maniedits.setAdapter(this.designsAdapterWithAds);
                } else {
                    this.designsAdapterWithAds.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any failure here, such as notifying an adapter that was never built, falls back to a
            // new plain adapter over videoLists, without ads.
            this.rv_maniedits.setAdapter(new VideosAdapter(this, this.videoLists, this));
        }
    }

    /**
     * Loads whatever page holds, which is 1 on creation and after a refresh, and binds a fresh
     * adapter to the result.
     */
    public void getTrendingVideos(String categoryName) {
        JsonObject body = new JsonObject();
        body.addProperty("app", "com.melbera.photo.lab.animations.effect.editor");
        body.addProperty("cat", categoryName);
        body.addProperty("page", this.page);
        try {
            ApiRetrofitCall.getInterface("https://api.effects.example/Melbera_Pannel/").getCatVideo(body).enqueue(new Callback<ModelVideoResponce>() {
                public void onResponse(Call<ModelVideoResponce> call, Response<ModelVideoResponce> response) {
                    // Cleared first so the scroll listener can request a page again whatever the
                    // outcome.
                    isloading = false;
                    try {
                        // videoLists is replaced before the body is checked, so a rejected
                        // response leaves it as a new empty list.
                        videoLists = new ArrayList<>();
                        ModelVideoResponce result = response.body();
                        // Only a body whose code is the string "200" is used.
                        if (result == null || result.getCode() == null || !result.getCode().equals("200")) {
                            progress_bar.setVisibility(View.GONE);
                            return;
                        }
                        progress_bar.setVisibility(View.GONE);
                        videoLists.addAll(result.getMsg());
                        // A new adapter is built here, so the first page replaces whichever
                        // adapter was shown before.
                        setRecyclerViewItemsAdapter(videoLists.size(), true, true);
                    } catch (Exception e) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }

                public void onFailure(Call<ModelVideoResponce> call, Throwable t) {
                    // A failed first page only hides the progress bar; the grid keeps what it
                    // showed.
                    isloading = false;
                    progress_bar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
