/*
 * Shows a sticker picker with a horizontal strip of sticker categories and a three-column grid of
 * one category's sticker thumbnails, both fetched from a web API. Tapping a thumbnail returns its
 * URL to the calling activity as the result and closes the picker. onCreate fetches the
 * categories, setData installs the strip and loads the first category, and each category tap or
 * sticker fetch rebuilds the grid through setRecyclerViewItemsAdapter. When StartActivity holds
 * preloaded native ads, the grid mixes them in as full-width rows and no banner is shown;
 * otherwise a plain grid is used and an adaptive banner is loaded. framesList and the two parallel
 * position lists are shared state that the adapters read on every bind.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.JsonObject;
import com.melbera.photo.lab.animations.effect.editor.Ads.UnifiedAdHolder;
import com.melbera.photo.lab.animations.effect.editor.model.ModelCategoryImgage;
import com.melbera.photo.lab.animations.effect.editor.model.ModelCategoryResponse;
import com.melbera.photo.lab.animations.effect.editor.model.ModelVideoResponce;
import com.melbera.photo.lab.animations.effect.editor.model.VideoviewModel;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetStickers extends AppCompatActivity {

    RelativeLayout adContainerView;
    private RecyclerView category_recyclerView;

    /**
     * Each successful sticker fetch replaces this list with a new one rather than reusing it. The
     * adapters read the field at bind time, so they pick up the new list.
     */
    public ArrayList<VideoviewModel> framesList = new ArrayList<>();
    /**
     * Holds only the categories whose name contains "Stickers", filtered in getCategory.
     */
    public ArrayList<ModelCategoryImgage> categoriesLists = new ArrayList<>();

    private ProgressDialog progressDialog;
    private DisplayMetrics display_metrics;

    RecyclerView frames_recyclerView;
    private FramesAdapterWithAds designsAdapterWithAds;
    TextView header_text;
    /**
     * Rows of the ad grid: Integer entries for stickers and ad objects at ad slots.
     * getItemViewType picks the row type by whether an entry is a NativeAd.
     */
    private ArrayList<Object> nativead_displaying_position;
    /**
     * Index-aligned with nativead_displaying_position: a sticker row holds its index into
     * framesList, and an ad row holds a placeholder 0.
     */
    private ArrayList<Object> recyclerView_item_position;

    /**
     * Spacing of ad rows: one ad every 19 grid entries, with the ads themselves counted.
     */
    public int ad_repeating_position = 19;
    DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getstickers);
        display_metrics = getResources().getDisplayMetrics();

        adContainerView =  findViewById(R.id.ad_view_container);
        // Preloaded native ads take the banner's place because the grid shows them, so the banner
        // container is hidden.
        if (StartActivity.recyclerViewunifiedAdsList != null && StartActivity.recyclerViewunifiedAdsList.size() > 0) {
            adContainerView.setVisibility(View.GONE);
        } else {
            loadBanner();
        }



        displayMetrics = getResources().getDisplayMetrics();

        header_text = findViewById(R.id.header_text);
        category_recyclerView = findViewById(R.id.wallpapersCategoryRecyclerview);
        frames_recyclerView = findViewById(R.id.frames_recyclerView);
        // Three columns, replaced by setRecyclerViewItemsAdapter once stickers arrive. Categories
        // scroll in a single horizontal row.
        frames_recyclerView.setLayoutManager(new GridLayoutManager(GetStickers.this,3));
        category_recyclerView.setLayoutManager(new LinearLayoutManager(GetStickers.this, LinearLayoutManager.HORIZONTAL, false));

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Getting Stickers..");
        progressDialog.setMessage("Please hold on..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog goes up before the network check. It is closed by the fetch callbacks or,
        // when offline, just below before the activity finishes.
        progressDialog.show();
        // Without a connection nothing is fetched, and the activity closes after a toast.
        if (Resource_Class.isConnectedtNet(this)){
            getCategory();
        }
        else {
            if (progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Toast.makeText(GetStickers.this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
            finish();
        }
        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Builds the grid for itemsSize stickers from framesList. With preloaded ads it fills the two
     * parallel position lists and installs FramesAdapterWithAds with a span lookup. With no ads,
     * or if any step throws, it installs FramesAdapterWithoutAds. A true after_adapter_clicked
     * keeps the leading ad, but every call shown passes false.
     */
    public void setRecyclerViewItemsAdapter(int itemsSize, boolean after_adapter_clicked) {
        try{
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);

            nativead_displaying_position = new ArrayList<>();
            recyclerView_item_position = new ArrayList<>();
            if (StartActivity.recyclerViewunifiedAdsList != null && StartActivity.recyclerViewunifiedAdsList.size() > 0) {
                for (int i=0; i<itemsSize; i++){
                    nativead_displaying_position.add(i);
                    recyclerView_item_position.add(i,i);
                }

                Random rand = new Random();

                // The loop bound grows as ads are inserted, so the lengthened list is scanned too.
                // For 40 stickers, ads go in at 0, 19 and 38, and the list reaches 43 entries
                // before the loop stops. Index 20 then maps to sticker 18.
                for (int i=0; i<nativead_displaying_position.size(); i++){

                    if ((i%ad_repeating_position)==0){
                        // Each slot gets an ad picked at random from the preloaded list, so one ad
                        // can fill several slots.
                        nativead_displaying_position.add(i, StartActivity.recyclerViewunifiedAdsList.get(rand.nextInt(StartActivity.recyclerViewunifiedAdsList.size())));
                        recyclerView_item_position.add(i,0);
                    }

                }
                // Dropping the slot-0 ad makes the grid start with a sticker; for 40 stickers the
                // ads then sit at 18 and 37. With zero stickers both lists are empty, so remove(0)
                // throws and the catch installs the plain adapter.
                if (!after_adapter_clicked){
                    nativead_displaying_position.remove(0);
                    recyclerView_item_position.remove(0);
                }

                designsAdapterWithAds = new FramesAdapterWithAds();
                // Ad rows span all three columns, while sticker cells take one column each.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        switch (designsAdapterWithAds.getItemViewType(position)) {
                            case FramesAdapterWithAds.FRAMES_TYPE:
                                return 1;
                            case FramesAdapterWithAds.NATIVE_AD_TYPE:
                                return 3;
                            default:
                                return -1;
                        }
                    }
                });
                frames_recyclerView.setLayoutManager(gridLayoutManager);
                // The layout manager carrying the span lookup and the adapter it queries are
                // installed together.
                frames_recyclerView.setAdapter(designsAdapterWithAds);

            }
            else {
                frames_recyclerView.setLayoutManager(new GridLayoutManager(GetStickers.this,3));
                frames_recyclerView.setAdapter(new FramesAdapterWithoutAds());
            }
        }
        catch (Exception e){
            // Any failure while building the ad layout falls back to the plain grid over
            // framesList.
            frames_recyclerView.setLayoutManager(new GridLayoutManager(GetStickers.this,3));
            frames_recyclerView.setAdapter(new FramesAdapterWithoutAds());
        }

    }

    public class FramesAdapterWithAds extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public FramesAdapterWithAds() {
        }


        int displayHeight = displayMetrics.heightPixels, displayWidth = displayMetrics.widthPixels;


        /**
         * View-type codes returned by getItemViewType and matched by onCreateViewHolder and by the
         * span lookup.
         */
        public static final int NATIVE_AD_TYPE = 1, FRAMES_TYPE=0;

        @Override
        public int getItemCount() {
            // Counts sticker rows plus ad rows, so it can differ from framesList's size.
            return  nativead_displaying_position.size();
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case NATIVE_AD_TYPE:
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.native_template, parent, false);
                    return new UnifiedAdHolder(view);


                default:
                    View views = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.bg_item, parent, false);


                    return new ContentItemHolder(views);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


            if (getItemViewType(position)==NATIVE_AD_TYPE){
                showUnifiedAd((NativeAd) nativead_displaying_position.get(position),((UnifiedAdHolder) holder).getAdView());
            }

            else{
                // Maps the grid position to the sticker index, skipping the ad rows before it.
                int position_updated = (int) recyclerView_item_position.get(position);

                ContentItemHolder hold = (ContentItemHolder) holder;
                VideoviewModel frameModel = framesList.get(position_updated);
                Glide.with(getApplicationContext()).load(frameModel.getVideoThumb()).into(hold.imageView);

                hold.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Resource_Class.isConnectedtNet(GetStickers.this)) {
                            Intent intent = new Intent();
                            // The selection goes back to the caller in the result intent: type
                            // "url", plus the thumbnail URL under "url".
                            intent.putExtra("ManiEditsWallpaperType","url");
                            intent.putExtra("url",frameModel.getVideoThumb());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(GetStickers.this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

        }

        @Override
        public int getItemViewType(int position) {
            return (nativead_displaying_position.get(position) instanceof NativeAd) ? NATIVE_AD_TYPE : FRAMES_TYPE;
        }

        public class ContentItemHolder extends RecyclerView.ViewHolder {

            private final ImageView imageView;
            private final CardView item_card;

            ContentItemHolder(final View itemView) {
                super(itemView);
                imageView =  itemView.findViewById(R.id.imageView);
                item_card =  itemView.findViewById(R.id.item_card);
                // The card side is a third of the screen width and the image a quarter. On a
                // 1080-pixel-wide screen that gives 360 and 270 pixels, so three cards fill a row.
                item_card.getLayoutParams().width = displayMetrics.widthPixels / 3;
                item_card.getLayoutParams().height = displayMetrics.widthPixels / 3;

                imageView.getLayoutParams().width = displayMetrics.widthPixels / 4;
                imageView.getLayoutParams().height = displayMetrics.widthPixels / 4;
            }
        }
        /**
         * Fills the native ad template from the ad's headline, body, call to action, icon and star
         * rating. The icon and rating views are hidden when the ad lacks them. The ad is attached
         * to the view after the asset views are filled.
         */
        private void showUnifiedAd(NativeAd unifiedNativeAd,NativeAdView adView) {
            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            adView.setMediaView(mediaView);
            // Any image the media view adds gets adjustViewBounds set so it keeps its aspect
            // ratio.
            mediaView.setOnHierarchyChangeListener(
                    new ViewGroup.OnHierarchyChangeListener() {
                        @Override
                        public void onChildViewAdded(View parent, View child) {
                            if (child instanceof ImageView) {
                                ImageView imageView = (ImageView) child;

                                imageView.setAdjustViewBounds(true);
                            }
                        }

                        @Override
                        public void onChildViewRemoved(View parent, View child) {}
                    });

            TextView headlineView = (TextView) adView.getHeadlineView();
            headlineView.setText(unifiedNativeAd.getHeadline());
            TextView descriptionView = ((TextView) adView.getBodyView());
            descriptionView.setText(unifiedNativeAd.getBody());

            TextView callView = (TextView) adView.getCallToActionView();
            callView.setText(unifiedNativeAd.getCallToAction());

            NativeAd.Image icon = unifiedNativeAd.getIcon();
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (unifiedNativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(unifiedNativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(unifiedNativeAd);
        }
    }

    /**
     * Plain grid over framesList with one cell per sticker, used when no preloaded native ads
     * exist or the ad layout fails.
     */
    public class FramesAdapterWithoutAds extends RecyclerView.Adapter<FramesAdapterWithoutAds.MyViewHolder> {
        private LayoutInflater infalter;
        public FramesAdapterWithoutAds() {
            infalter = LayoutInflater.from(getApplicationContext());
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = infalter.inflate(R.layout.bg_item, null);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final VideoviewModel frameModel = framesList.get(position);
            Glide.with(getApplicationContext()).load(frameModel.getVideoThumb()).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Resource_Class.isConnectedtNet(GetStickers.this)) {
                        Intent intent = new Intent();
                        // Unlike the ad adapter, this result carries only "url" and omits the
                        // "ManiEditsWallpaperType" extra.
                        intent.putExtra("url",frameModel.getVideoThumb());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(GetStickers.this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return  framesList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            private final ImageView imageView;
            private final CardView item_card;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);

                imageView =  itemView.findViewById(R.id.imageView);

                item_card =  itemView.findViewById(R.id.item_card);

                item_card.getLayoutParams().width = displayMetrics.widthPixels / 3;
                item_card.getLayoutParams().height = displayMetrics.widthPixels / 3;

                imageView.getLayoutParams().width = displayMetrics.widthPixels / 4;
                imageView.getLayoutParams().height = displayMetrics.widthPixels / 4;

            }
        }
    }
    /**
     * Adds an adaptive banner only when online and otherwise hides the container. The loading
     * label is hidden once an ad has loaded.
     */
    private void loadBanner() {
        final TextView loading_ad= findViewById(R.id.loading_ad);

        if (!Resource_Class.isConnectedtNet(this)){
            adContainerView.setVisibility(View.GONE);

        }else{
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_unit_id));

            adContainerView.addView(adView);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            // Set an AdListener for the AdView.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    loading_ad.setVisibility(View.GONE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The width is converted to density-independent pixels, e.g. 1080 / 3.0 = 360 dp, which
        // sizes the anchored adaptive banner for the current orientation.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Horizontal category strip. lastclick marks the highlighted chip and starts at 0, which
     * matches setData loading the first category.
     */
    public class Getnames extends  RecyclerView.Adapter<Getnames.MyViewHolder> { int lastclick;
        private Context context;
        private ArrayList<ModelCategoryImgage> categoriesLists;
        public Getnames(ArrayList<ModelCategoryImgage> categoriesLists, Context context) {
            this.context = context;
            this.categoriesLists = categoriesLists;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_categories, parent, false);
            return new MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            final ModelCategoryImgage modelVideoList = categoriesLists.get(position);
            // Only the first word of the category name is shown, e.g. "Animal Stickers" becomes
            // "Animal".
            String arr[] = categoriesLists.get(position).getCategory().split(" ");

            holder.cat_name.setText(arr[0]);
            holder.cat_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Resource_Class.isConnectedtNet(getApplicationContext())) {
                        // Records the tapped chip and redraws all chips so only that one is
                        // highlighted.
                        lastclick = position;
                        notifyDataSetChanged();

                        // Empties the grid right away, before the new category's stickers arrive.
                        // With zero items, setRecyclerViewItemsAdapter ends with the plain adapter
                        // over the empty list.
                        framesList.clear();
                        setRecyclerViewItemsAdapter(framesList.size(), false);

                        getVideos(modelVideoList.getCategory());

                    } else {
                        Toast.makeText(context, "Need Internet please check connection...", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            if (lastclick ==position){
                holder.cat_name.setBackgroundResource(R.drawable.cat_select);
                holder.cat_name.setTextColor(Color.BLACK);
            }else{
                holder.cat_name.setBackgroundResource(R.drawable.cat_deselect);
                holder.cat_name.setTextColor(Color.WHITE);
            }
        }

        @Override
        public int getItemCount() {
            return categoriesLists.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView cat_name;
            LinearLayout cat_click;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                cat_name = itemView.findViewById(R.id.cat_name);
                cat_click = itemView.findViewById(R.id.cat_click);
                // Chip width is the screen width divided by 3.9, e.g. 1080 / 3.9 gives 276 pixels,
                // so just under four chips fit across.
                cat_click.getLayoutParams().width = (int)(display_metrics.widthPixels/3.9f);
            }
        }
    }


    // ==================================== GETTING CATEGORIES =====================================================
    private void getCategory() {

        // The request body is JSON holding the package name and "Latest" as the category.
        JsonObject postParam = new JsonObject();
        postParam.addProperty("app", "com.melbera.photo.lab.animations.effect.editor");
        postParam.addProperty("cat", "Latest");
        try {
            ApiRetrofitCall.getInterface("https://www.stickers-api.example/images/").getAllCategory(postParam).enqueue(new Callback<ModelCategoryResponse>() {
                @Override
                public void onResponse(Call<ModelCategoryResponse> call, Response<ModelCategoryResponse> response) {
                    ModelCategoryResponse modelResponse = response.body();
                    if (modelResponse != null && modelResponse.getMsg() != null && !modelResponse.getMsg().isEmpty()) {
                        categoriesLists.clear();
                        for (int i = 0; i < modelResponse.getMsg().size(); i++) {

                            // The match is case-sensitive and can fall anywhere in the category
                            // name.
                            if (modelResponse.getMsg().get(i).getCategory().contains("Stickers")) {
                                categoriesLists.add(modelResponse.getMsg().get(i));
                            }

                        }

                        // setData loads the first kept category, or closes the dialog when none
                        // was kept.
                        setData();
                    }else{
                        // An empty or missing category list leaves nothing to show, so only the
                        // dialog is closed.
                        if (progressDialog!=null&& progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ModelCategoryResponse> call, Throwable t) {
                    if (progressDialog!=null&& progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void setData() {
        category_recyclerView.setAdapter(new Getnames(categoriesLists, this));
        // Loads the stickers of the first category right after the strip is set. With no sticker
        // category there is nothing to load, and the dialog is closed.
        if (!categoriesLists.isEmpty() && categoriesLists.get(0).getCategory() != null) {
            getVideos(categoriesLists.get(0).getCategory());
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    // =================================GETTING VIDEOS FRAMES ====================================================
    public void getVideos(String catName) {

        // Reopens the dialog for fetches started by a category tap, after the first load has
        // already closed it.
        if (progressDialog != null&&!progressDialog.isShowing()) {
            progressDialog.show();
        }
        JsonObject postParam = new JsonObject();
        postParam.addProperty("app", "com.melbera.photo.lab.animations.effect.editor");
        postParam.addProperty("cat", catName);
        // Only page 1 is requested, so each category shows a single page of stickers.
        postParam.addProperty("page", 1);
        try {
            ApiRetrofitCall.getInterface("https://www.stickers-api.example/images/").getCatVideo(postParam).enqueue(new Callback<ModelVideoResponce>() {
                @Override
                public void onResponse(Call<ModelVideoResponce> call, Response<ModelVideoResponce> response) {
                    try {
                        // framesList is swapped for a new empty list before the body is checked.
                        framesList = new ArrayList<VideoviewModel>();
                        ModelVideoResponce responce = response.body();
                        // The body's code field is compared as the string "200", separately from
                        // the HTTP status; an HTTP error has no body.
                        if (responce != null && responce.getCode() != null && responce.getCode().equals("200")) {
                            if (progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                            framesList.addAll(responce.getMsg());
                            // Rebuilds the grid, with or without ads, over the fetched stickers.
                            setRecyclerViewItemsAdapter(framesList.size(),false);

                        } else {
                            if (progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFailure(Call<ModelVideoResponce> call, Throwable t) {
                    if (progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
