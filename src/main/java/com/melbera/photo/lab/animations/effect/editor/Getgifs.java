/*
 * Shows a two-column grid of GIF effects fetched page by page from a remote panel, with native ads
 * mixed in when any are available, and opens the photo picker for a tapped effect once its files
 * are stored locally. onCreate fires the first page request through getTrendingVideos. Scrolling
 * to the last cell calls getloadmore for the next page, and a pull-to-refresh restarts from page
 * 1. All three paths feed the shared videoLists and hand off to setRecyclerViewItemsAdapter, and
 * they use the page counter, the isloading flag and loadMoreCall to coordinate. A tap either
 * launches PhotoPickerActivity directly or first runs downloadAndUnzipContent behind a wait
 * dialog.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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

public class Getgifs extends AppCompatActivity {
    /**
     * Base address passed to ApiRetrofitCall.getInterface for both first-page and next-page
     * requests.
     */
    private static final String URL = "https://www.gifpanel.example/Melbera_Pannel/";
    RecyclerView rv_maniedits;
    public InterstitialAd interstitialAd;
    TextView toolbar_text;
    String category = "Gifs";
    /**
     * Items loaded so far, in page order. Each first-page response replaces it with a new list,
     * and getloadmore appends to it. VideosAdapterWithAds reads it through this field, so it sees
     * a replacement.
     */
    public ArrayList<VideoviewModel> videoLists = new ArrayList<>();
    GridLayoutManager gridLayoutManager;
    VideosAdapter videosAdapter;
    private LinearLayout progress_bar;

    private SwipeRefreshLayout refresh_layout;
    DisplayMetrics displayMetrics;
    /**
     * Number of the most recent page requested. It starts at 1 and is reset to 1 on refresh. It is
     * incremented before a next-page request and decremented again if that request fails.
     */
    private int page = 1;
    /**
     * Adapter item count at the latest scroll event, with ad rows included when the ad-mixed
     * adapter is attached.
     */
    private int totalItemCount;
    LinearLayout loading_more;
    RelativeLayout ibBack ;
    /**
     * True while a page request is pending. The scroll listener checks it so it does not start a
     * second next-page request.
     */
    boolean isloading;
    /**
     * The latest next-page call, kept so that a refresh can cancel it.
     */
    private Call<ModelVideoResponce> loadMoreCall;
    private VideosAdapterWithAds designsAdapterWithAds;
    /**
     * Rows of the ad-mixed grid in display order. Integer entries stand for content items and
     * NativeAd entries for ads. Its size is the adapter's item count.
     */
    private ArrayList<Object> nativead_displaying_position;
    /**
     * Parallel to nativead_displaying_position: for each row, the index into videoLists, or 0 in
     * rows that hold an ad.
     */
    private ArrayList<Object> recyclerView_item_position;
    /**
     * Ads are inserted at every row index divisible by this value, so with 9 there are eight items
     * between ads.
     */
    public int ad_repeating_position = 9;
    /**
     * Folder holding downloaded effects, whose entry names are matched against item titles.
     */
    private String storagepath;
    /**
     * Passed to the picker as the "stype" extra and used as the last folder name in storagepath.
     */
    private String stype = "Effects";

    /**
     * Loads an interstitial into interstitialAd when it is ready. A failed load sets the field
     * back to null, so null means no ad is loaded.
     */
    public void loadInterstitial() {
        InterstitialAd.load(this, getString(R.string.admob_interstitial_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd adInfo) {
                        interstitialAd = adInfo;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });

    }
    /**
     * Names of the direct entries of storagepath, rebuilt by getgifnamesandpaths before each
     * lookup.
     */
    private ArrayList<String> allnames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items_recyclerview);

        // The path lies under the app's internal files directory and ends with stype. It must be
        // set before createFolder and getgifnamesandpaths, because both read it.
        storagepath = getFilesDir().getAbsolutePath() + File.separator + "Photo Lab-Examplestudio" + File.separator + ".Downloads" + File.separator + stype;
        // Creating the folder before listing it means the first listing reads an existing, empty
        // directory.
        createFolder();
        getgifnamesandpaths();

        loading_more = (LinearLayout) findViewById(R.id.loading_more);
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        toolbar_text.setText("Photo Lab Gif's");
        gridLayoutManager = new GridLayoutManager(this, 2);
        rv_maniedits = (RecyclerView) findViewById(R.id.rv_maniedits);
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
                totalItemCount = gridLayoutManager.getItemCount();
                // Fires when the last adapter position (ads included) is visible and no page
                // request is pending. isloading is set before the call, so further scroll events
                // during the request do not fire it again.
                if (totalItemCount - 1 == gridLayoutManager.findLastVisibleItemPosition() && !isloading) {
                    isloading = true;
                    getloadmore(category);
                }
            }
        });
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        displayMetrics = getResources().getDisplayMetrics();

        progress_bar = (LinearLayout) findViewById(R.id.progress_bar);
        // Setting a click listener makes the progress overlay clickable, so taps on it are
        // consumed and not passed to the views behind it.
        progress_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                // The swipe spinner stops at once; progress_bar shows the loading state instead.
                refresh_layout.setRefreshing(false);
                if (Resource_Class.isConnectedtNet(Getgifs.this)) {
                    // Page 1 is the one page request in flight: a pending next page is cancelled.
                    if (loadMoreCall != null) loadMoreCall.cancel();
                    isloading = true;
                    page = 1;
                    // Emptying the list and rebinding with a count of 0 clears the grid while page
                    // 1 loads. isloading stays true until getTrendingVideos gets its response.
                    videoLists.clear();
                    setRecyclerViewItemsAdapter(videoLists.size(), true, false);
                    progress_bar.setVisibility(View.VISIBLE);
                    getTrendingVideos(category);
                } else {
                    // Offline, the current list is kept and nothing is requested.
                    progress_bar.setVisibility(View.GONE);
                }
            }
        });
        // The first page request; unlike refresh, it does not set isloading.
        getTrendingVideos(category);

    }

    /**
     * Rebuilds allnames from the direct entries of storagepath, files and folders alike. If the
     * folder is missing or is not a directory, the list stays empty. An exception is printed and
     * leaves the names collected up to that point.
     */
    private void getgifnamesandpaths() {
        try {
            allnames = new ArrayList<>();
            File folder = new File(storagepath);
            if (folder.isDirectory()) {
                File files[] = folder.listFiles();
                ArrayList<String> paths = new ArrayList<>();
                for (File file : files) {

                    String name = file.getName();
                    allnames.add(name);
                    paths.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the app root folder from Resource_Class.AppFolder and then storagepath, with any
     * missing parents; folders that already exist are left alone.
     */
    private void createFolder() {
        if (!Resource_Class.AppFolder.exists()) {
            Resource_Class.AppFolder.mkdirs();
        }
        File file = new File(storagepath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Requests the next page for category. page is advanced first and sent in the JSON body with
     * the app id and category. On success the items are appended and the grid refreshed without a
     * new adapter. A null or unreadable body steps page back. Example: with page 1 loaded this
     * sends page 2; if it fails, page returns to 1, so the next scroll sends 2 again.
     */
    public void getloadmore(String category) {
        page++;
        loading_more.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.melbera.photo.lab.animations.effect.editor");
        jsonObject.addProperty("cat", category);
        jsonObject.addProperty("page", page);
        try {
            ApiInterface apiInterface = ApiRetrofitCall.getInterface(URL);
            Call<ModelVideoResponce> call = apiInterface.getCatVideo(jsonObject);
            // Stored before enqueue so that a refresh arriving during the request can cancel it.
            loadMoreCall = call;
            call.enqueue(new Callback<ModelVideoResponce>() {
                @Override
                public void onFailure(Call<ModelVideoResponce> call, Throwable t) {
                    loading_more.setVisibility(View.GONE);
                    // A failed page is asked for again on the next scroll; one cancelled by a refresh is not.
                    if (!call.isCanceled()) {
                        page--;
                        isloading = false;
                    }
                }

                @Override
                public void onResponse(Call<ModelVideoResponce> call, Response<ModelVideoResponce> response) {
                    try {
                        // A null body throws when its items are read, which lands in the catch
                        // below and rolls page back.
                        ModelVideoResponce modelResponse = response.body();
                        videoLists.addAll(modelResponse.getMsg());
                        loading_more.setVisibility(View.GONE);
                        isloading = false;
                        // Passes the new total size with is_new_dataset false, so the existing
                        // adapter is notified and not replaced.
                        setRecyclerViewItemsAdapter(videoLists.size(), true, false);
                    } catch (Exception e) {
                        loading_more.setVisibility(View.GONE);
                        page--;
                        isloading = false;
                    }

                }
            });

        } catch (Exception ex) {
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

    /**
     * Resolves folder and folder/fileName to canonical paths and accepts the name only if the
     * result lies strictly inside folder. A title "cat" gives base/cat.zip, which starts with base
     * plus the separator, so it returns true. A title whose "../" parts climb out resolves
     * elsewhere and returns false. An I/O error while resolving also returns false.
     */
    private boolean staysInFolder(String folder, String fileName) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads an effect's zip into storagepath behind a wait dialog and then opens
     * PhotoPickerActivity for it. The zip name comes from the item title and is refused with a
     * toast if it would resolve outside storagepath. pos is passed to the picker unchanged.
     */
    private void downloadAndUnzipContent(VideoviewModel modelVideoList, int pos) {
        try {
            String zipName = modelVideoList.getTitle() + ".zip";
            if (!staysInFolder(storagepath, zipName)) {
                Toast.makeText(Getgifs.this, "Please Try Againg...", Toast.LENGTH_SHORT).show();
                return;
            }
            final Dialog dialog = new Dialog(Getgifs.this);
            // The dialog can't be cancelled by the user; only the download callback dismisses it.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_download_file1);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            TextView tv_title = dialog.findViewById(R.id.tv_title);
            tv_title.setText("Please wait we are loading gif for you...");
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.show();

            // While the download runs, a randomly chosen preloaded native ad is shown inside the
            // dialog, if any were preloaded.
            if (SplashActivity.preloadedunifiedAdsList != null &&
                    SplashActivity.preloadedunifiedAdsList.size() > 0) {
                RelativeLayout frameLayout = dialog.findViewById(R.id.preload_layout);
                Random random = new Random();
                int ads_size_max = SplashActivity.preloadedunifiedAdsList.size();
                // nextInt(size) returns 0 to size-1, which is a valid index because the size was
                // checked to be above zero.
                int adIndex = random.nextInt(ads_size_max);
                showUnifiedAd(frameLayout, SplashActivity.preloadedunifiedAdsList.get(adIndex).getUnifiedAd());
            }

        // DownloadFileAsync gets the target folder, the zip name and the activity, and fetches the
        // item's zip address; downloadDone runs when it finishes.
        new DownloadFileAsync(storagepath, zipName, this, new DownloadFileAsync.PostDownload() {
            @Override
            public void downloadDone(File file) {
                dialog.dismiss();
                // Rescans the folder so that later taps find the new entry by name.
                getgifnamesandpaths();
                if (file.exists()) {
                    Intent i = new Intent(Getgifs.this, PhotoPickerActivity.class);
                    String name = file.getName();
                    // Strips the extension: "cat.zip" becomes "cat", and that name goes to the
                    // picker as "path". The zip file itself is deleted first.
                    name = name.substring(0, name.lastIndexOf("."));
                    file.delete();
                    i.putExtra("path", name);
                    i.putExtra("stype",stype);
                    i.putExtra("effectType","gif");
                    i.putExtra("pos", pos);
                    startActivity(i);
                } else {
                    Toast.makeText(Getgifs.this, "Please Try Againg...", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[]{modelVideoList.getVideo_zip()});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the native ad template, binds the ad's headline, body, call-to-action and icon, and
     * adds the view to frameLayout. A missing body or call-to-action is made INVISIBLE, which
     * keeps its space; a missing icon is set to GONE. setNativeAd is called last, after every
     * asset view is registered on the NativeAdView.
     */
    public void showUnifiedAd(RelativeLayout frameLayout, NativeAd admobNativeAd) {
        try {
            LayoutInflater inflater = getLayoutInflater();

            // Inflated without a parent; it is attached by the addView call at the end.
            View view = inflater.inflate(R.layout.unified_template2, null);
            NativeAdView adView = view.findViewById(R.id.unifiedAdView);

            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            adView.setMediaView(mediaView);

            // Images the media view adds as children get adjustViewBounds, so they keep their
            // aspect ratio.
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

            adView.setHeadlineView(adView.findViewById(R.id.ad_title));
            adView.setBodyView(adView.findViewById(R.id.ad_description));
            adView.setCallToActionView(adView.findViewById(R.id.ad_action));
            adView.setIconView(adView.findViewById(R.id.ad_image));

            ((TextView) adView.getHeadlineView()).setText(admobNativeAd.getHeadline());
            if (admobNativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(admobNativeAd.getBody());
            }

            if (admobNativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(admobNativeAd.getCallToAction());
            }

            if (admobNativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(admobNativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            adView.setNativeAd(admobNativeAd);
            frameLayout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the row lists for the first counts items of videoLists, then binds or refreshes the
     * grid. When recycler ads exist, the ad-mixed adapter is used: is_new_dataset true attaches a
     * new one with span rules, false only notifies the current one. Otherwise VideosAdapter is
     * handled the same way. is_reverse false drops the first row, which holds an ad whenever
     * counts is above zero.
     */
    public void setRecyclerViewItemsAdapter(int counts, boolean is_reverse, boolean is_new_dataset) {
        try {
            nativead_displaying_position = new ArrayList<Object>();
            recyclerView_item_position = new ArrayList<Object>();
            int ads_size_max = 0;
            // A next page keeps the grid it is added to: ads join only with a new adapter.
            if (StartActivity.recyclerViewunifiedAdsList != null && StartActivity.recyclerViewunifiedAdsList.size() > 0
                    && (is_new_dataset || designsAdapterWithAds != null)) {
                ads_size_max = StartActivity.recyclerViewunifiedAdsList.size();
                // Starts with one row per item; row i maps to item i.
                for (int i = 0; i < counts; i++) {
                    nativead_displaying_position.add(i);
                    recyclerView_item_position.add(i, i);
                }
                // Insert a random native ad every ad_repeating_position entries
                Random random = new Random();
                // The loop bound reads the growing size, so rows shifted by earlier inserts are
                // visited too. With counts 20, ads go in at 0, 9 and 18, giving 23 rows: ad, items
                // 0-7, ad, items 8-15, ad, items 16-19.
                for (int index = 0; index < nativead_displaying_position.size(); ++index) {
                    if (index % ad_repeating_position == 0) {
                        int adIndex = random.nextInt(ads_size_max);
                        nativead_displaying_position.add(index, StartActivity.recyclerViewunifiedAdsList.get(adIndex));
                        // 0 is only a placeholder; ad rows are bound by type before this list is
                        // read.
                        recyclerView_item_position.add(index, 0);
                    }
                }
                if (!is_reverse) {
                    nativead_displaying_position.remove(0);
                    recyclerView_item_position.remove(0);
                }

                if (is_new_dataset) {
                    designsAdapterWithAds = new VideosAdapterWithAds();
                    // Ads span both columns of the two-column grid, and content items take one.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            switch (designsAdapterWithAds.getItemViewType(position)) {
                                case VideosAdapterWithAds.NATIVE_AD_TYPE:
                                    return 2;
                                case VideosAdapterWithAds.FRAMES_TYPE:
                                    return 1;
                                default:
                                    return -1;
                            }
                        }
                    });
                    rv_maniedits.setLayoutManager(gridLayoutManager);
                    rv_maniedits.setAdapter(designsAdapterWithAds);
                } else {
                    // The existing adapter reads the rebuilt field lists directly, so a notify is
                    // enough.
                    designsAdapterWithAds.notifyDataSetChanged();
                }



            } else {
                // VideosAdapter keeps the list object it was given, so a notify shows only changes
                // made to that same object. getTrendingVideos replaces videoLists before a new
                // adapter is created here.
                if (is_new_dataset) {
                    videosAdapter = new VideosAdapter(Getgifs.this, videoLists,Getgifs.this);
                    rv_maniedits.setAdapter(videosAdapter);

                } else {

                    videosAdapter.notifyDataSetChanged();
                }


            }
        } catch (Exception e) {
            // Any exception falls back to a plain adapter over the current videoLists, without
            // ads.
            rv_maniedits.setAdapter(new VideosAdapter(Getgifs.this, videoLists,Getgifs.this));
        }
    }


    /**
     * Requests the page currently in page, which is 1 on start and after a refresh. When the
     * body's code is "200", videoLists gets that page's items and a new adapter is attached.
     * isloading is cleared and progress_bar hidden on every response or failure.
     */
    public void getTrendingVideos(String category) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.melbera.photo.lab.animations.effect.editor");
        jsonObject.addProperty("cat", category);
        jsonObject.addProperty("page", page);
        try {
            ApiInterface apiInterface = ApiRetrofitCall.getInterface(URL);
            Call<ModelVideoResponce> call = apiInterface.getCatVideo(jsonObject);
            call.enqueue(new Callback<ModelVideoResponce>() {
                @Override
                public void onFailure(Call<ModelVideoResponce> call, Throwable t) {
                    isloading = false;
                    progress_bar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<ModelVideoResponce> call, Response<ModelVideoResponce> response) {
                    isloading = false;
                    try {
                        // Replaced before the body is checked, so a null or non-"200" response
                        // leaves the field as a new empty list.
                        videoLists = new ArrayList<>();
                        ModelVideoResponce modelResponse = response.body();
                        if (modelResponse == null) {
                            progress_bar.setVisibility(View.GONE);
                        } else {
                            // The code is compared as the string "200"; a null code counts as
                            // failure.
                            if (modelResponse.getCode() != null && modelResponse.getCode().equals("200")) {
                                progress_bar.setVisibility(View.GONE);
                                videoLists.addAll(modelResponse.getMsg());
                                setRecyclerViewItemsAdapter(videoLists.size(), true, true);
                            } else {
                                progress_bar.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        progress_bar.setVisibility(View.GONE);

                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Plain grid adapter, used when no recycler ads are available; each row maps directly to the
     * same index in videoList.
     */
    public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder> {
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
            View itemView = LayoutInflater.from(context).inflate(R.layout.custom_gallery_image_item_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                VideoviewModel modelVideoList = videoList.get(position);
                holder.card_view.setCardBackgroundColor(Color.WHITE);
                holder.card_view.setRadius(0);
                holder.loading_text.setBackgroundColor(Color.BLACK);
                holder.cardView.setPadding(1, 1, 1, 1);
                Glide.with(getApplicationContext()).load(modelVideoList.getVideoThumb()).into(holder.videoListThumb);
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rescans storagepath on every tap so it sees downloads finished since
                        // binding. An entry named exactly like the title opens the picker with
                        // that name. No match, or an empty folder, starts a download.
                        getgifnamesandpaths();

                        if (allnames.size() > 0) {
                            if (allnames.contains(modelVideoList.getTitle())) {
                                for (int j = 0; j < allnames.size(); j++) {
                                    String s = allnames.get(j);
                                    if (s.equals(modelVideoList.getTitle())) {
                                        Intent i = new Intent(Getgifs.this, PhotoPickerActivity.class);
                                        i.putExtra("path", s);
                                        i.putExtra("stype", stype);
                                        i.putExtra("effectType", "gif");
                                        // Here the row position equals the index in videoList.
                                        i.putExtra("pos", position);
                                        startActivity(i);
                                    }
                                }
                            }else {
                                downloadAndUnzipContent(modelVideoList, position);
                            }
                        }else {
                            downloadAndUnzipContent(modelVideoList, position);
                        }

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
            CardView card_view;
            TextView loading_text;

            public MyViewHolder(View view) {
                super(view);
                videoListThumb = (ImageView) view.findViewById(R.id.imgages);
                cardView = (RelativeLayout) view.findViewById(R.id.card);
                card_view = (CardView) view.findViewById(R.id.card_view);
                loading_text = (TextView) view.findViewById(R.id.loading_text);
                // Cells are half the screen wide. The height is widthPixels*3 computed as an int
                // and then divided by 3.5: for 1080 pixels, 3240/3.5 is 925.7, stored as 925.
                cardView.getLayoutParams().width = displayMetrics.widthPixels / 2;
                cardView.getLayoutParams().height = (int) (displayMetrics.widthPixels * 3 / 3.5);
            }
        }
    }

    /**
     * Ad-mixed grid adapter. It reads nativead_displaying_position, recyclerView_item_position and
     * videoLists from the activity's fields, so a rebuild followed by a notify is all it needs.
     */
    public class VideosAdapterWithAds extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int NATIVE_AD_TYPE = 1;
        public static final int FRAMES_TYPE = 0;


        @Override
        public int getItemCount() {
            return nativead_displaying_position.size();
        }


        @Override
        public int getItemViewType(int position) {
            // The row type follows the class of the entry: NativeAd rows are ads, and Integer rows
            // are content.
            boolean isAdType = nativead_displaying_position.get(position) instanceof NativeAd;
            return (isAdType) ? NATIVE_AD_TYPE : FRAMES_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != NATIVE_AD_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_gallery_image_item_layout, parent, false);
                return new ContentItemHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_template, parent, false);
                return new UnifiedAdHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) != NATIVE_AD_TYPE) {

                try {
                    // Maps a grid row to an index in videoLists; in the 20-item example, row 10
                    // gives item 8.
                    int category_position = (int) recyclerView_item_position.get(position);
                    ContentItemHolder item_holder = (ContentItemHolder) holder;
                    final VideoviewModel modelVideoList = videoLists.get(category_position);

                    item_holder.card_view.setCardBackgroundColor(Color.WHITE);
                    item_holder.card_view.setRadius(0);
                    item_holder.loading_text.setBackgroundColor(Color.BLACK);
                    item_holder.cardView.setPadding(1, 1, 1, 1);
                    Glide.with(getApplicationContext()).load(modelVideoList.getVideoThumb()).into(item_holder.videoListThumb);
                    item_holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            getgifnamesandpaths();

                            if (allnames.size() > 0) {
                                if (allnames.contains(modelVideoList.getTitle())) {
                                    for (int j = 0; j < allnames.size(); j++) {
                                        String s = allnames.get(j);
                                        if (s.equals(modelVideoList.getTitle())) {
                                            Intent i = new Intent(Getgifs.this, PhotoPickerActivity.class);
                                            i.putExtra("path", s);
                                            i.putExtra("stype", stype);
                                            i.putExtra("effectType", "gif");
                                            // The picker gets the videoLists index rather than the
                                            // grid row, so ad rows don't shift this value.
                                            i.putExtra("pos", category_position);
                                            startActivity(i);
                                        }
                                    }
                                } else {
                                    downloadAndUnzipContent(modelVideoList, category_position);
                                }
                            } else {
                                downloadAndUnzipContent(modelVideoList, category_position);
                            }
                        }
                    });
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Ad rows hold the NativeAd itself, which is bound into the holder's NativeAdView.
                NativeAd mNativeAd = (NativeAd) nativead_displaying_position.get(position);
                showUnifiedAd(mNativeAd, ((UnifiedAdHolder) holder).getAdView());

            }
        }

        /**
         * Binds an ad into a NativeAdView that comes from the holder. It reads the headline, body,
         * call-to-action and icon views through the view's getters, and only the icon has a branch
         * for a missing value. setNativeAd comes last.
         */
        private void showUnifiedAd(NativeAd mNativeAd, NativeAdView adView) {
            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            adView.setMediaView(mediaView);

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
            ((TextView) adView.getHeadlineView()).setText(mNativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(mNativeAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(mNativeAd.getCallToAction());
            NativeAd.Image icon = mNativeAd.getIcon();
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            adView.setNativeAd(mNativeAd);
        }


        /**
         * Content cell for the ad-mixed grid, with the same layout as MyViewHolder.
         */
        public class ContentItemHolder extends RecyclerView.ViewHolder {

            ImageView videoListThumb;
            RelativeLayout cardView;
            CardView card_view;
            TextView loading_text;

            ContentItemHolder(@NonNull View itemView) {
                super(itemView);
                videoListThumb = (ImageView) itemView.findViewById(R.id.imgages);
                cardView = (RelativeLayout) itemView.findViewById(R.id.card);
                card_view = (CardView) itemView.findViewById(R.id.card_view);
                loading_text = (TextView) itemView.findViewById(R.id.loading_text);

                // Same sizing as MyViewHolder: half the screen wide and widthPixels*3/3.5 tall,
                // truncated to an int.
                cardView.getLayoutParams().width = displayMetrics.widthPixels / 2;
                cardView.getLayoutParams().height = (int) (displayMetrics.widthPixels * 3 / 3.5);


            }
        }

    }

}
