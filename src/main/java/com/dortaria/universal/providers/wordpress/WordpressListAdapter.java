/*
 * Binds a list of WordPress posts to a RecyclerView, mixing post rows in three layouts, a slider
 * row and native ad rows. getViewType picks a row type from simpleMode, isAdRow, the post's type
 * and the current view mode. getViewHolder inflates the matching layout, and doBindViewHolder
 * fills it and wires taps for likes, unlikes, shares, favorites, coverage, author pages and
 * opening the post. Likes, unlikes, shares and opens send a form POST through InsertData to
 * ServerURL, a field that binds rewrite from the bound post's self link, and the shown number is
 * updated locally from the stored count. Like and unlike flags live on the PostItem objects in
 * listData, which the adapter mutates and which setSlider and removeSlider edit in place.
 */
package com.dortaria.universal.providers.wordpress;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.dortaria.universal.R;
import com.dortaria.universal.providers.Provider;
import com.dortaria.universal.providers.fav.FavDbAdapter;
import com.dortaria.universal.providers.wordpress.ui.AuthorsActivity;
import com.dortaria.universal.providers.wordpress.ui.WordpressFragment;
import com.dortaria.universal.util.InfiniteRecyclerViewAdapter;
import com.dortaria.universal.util.ViewModeUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Overrides the InfiniteRecyclerViewAdapter hooks getCount, isAdRow, getViewType, getViewHolder
 * and doBindViewHolder, and turns adapter positions into listData indexes only through the
 * inherited itemIndex.
 */
public class WordpressListAdapter extends InfiniteRecyclerViewAdapter {
    /**
     * View type ids that getViewType returns and getViewHolder switches on; getViewType produces
     * exactly these five, and the switch has a case for each.
     */
    private static final int POST_COMPACT = 0,
            POST = 1,
            HEADER_IMAGE = 2,
            SLIDER = 4,
            NATIVE_AD = 5;
    /**
     * Spacing of ad rows in isAdRow, and also the divisor that turns an ad row's adapter position
     * into its slot in mAdItems.
     */
    private static final int AD_DISPLAY_FREQUENCY = 6;
    /**
     * The posts shown, held by reference to the caller's list; setSlider and removeSlider insert
     * and remove a SLIDER placeholder at index 1, and the like and unlike handlers set flags on
     * its items.
     */
    private ArrayList<PostItem> listData;
    /**
     * Caller-supplied view wrapped by every SliderViewHolder; while it is null, setSlider treats
     * the placeholder as not yet inserted.
     */
    private View sliderView;
    private onCoverageItemClick coverageListener;
    private Context mContext;
    /**
     * getViewMode is queried per row in getViewType and again in the item branch of
     * doBindViewHolder rather than cached in this adapter.
     */
    private ViewModeUtils viewModeUtils;
    /**
     * Only switches icCoverage visibility in compact and regular post rows; header rows leave that
     * icon as their layout has it.
     */
    private boolean showCoverage;
    /**
     * Receives row taps with the listData index as position, the row view, a null AdapterView and
     * id 0.
     */
    private AdapterView.OnItemClickListener listener;
    /**
     * When true, every row uses the compact layout and isAdRow reports no ads.
     */
    private boolean simpleMode;
    /**
     * Replaced by a fresh FavDbAdapter on each favorite tap and closed at the end of that tap.
     */
    private FavDbAdapter mDbHelper;
    /**
     * Ads taken from mNativeAdsManager, indexed by ad slot; entries are only appended, never
     * removed.
     */
    private List<NativeAd> mAdItems;
    private NativeAdsManager mNativeAdsManager;
    /**
     * Endpoint used by InsertData. Every row shares it, each bind that can derive it overwrites
     * it, and the request task reads it when it runs, so it holds the value from the latest
     * successful bind.
     */
    String ServerURL = "";

    /**
     * With this constructor mNativeAdsManager and mAdItems stay null; the ad branch of
     * doBindViewHolder dereferences both, and isAdRow marks ad rows only when simpleMode is false.
     */
    public WordpressListAdapter(Context context, ArrayList<PostItem> listData, LoadMoreListener listener, AdapterView.OnItemClickListener itemClickListener, onCoverageItemClick coverageListener, boolean showCoverage, boolean simpleMode) {
        super(context, listener);
        mContext = context;
        this.listener = itemClickListener;
        this.coverageListener = coverageListener;
        this.showCoverage = showCoverage;
        this.simpleMode = simpleMode;
        this.listData = listData;
        viewModeUtils = new ViewModeUtils(context, WordpressFragment.class);
    }

    /**
     * Same setup as the other constructor plus the ad source; mAdItems starts empty, so each ad
     * slot is filled on its first bind.
     */
    public WordpressListAdapter(Context context, ArrayList<PostItem> listData, LoadMoreListener listener, AdapterView.OnItemClickListener itemClickListener, onCoverageItemClick coverageListener, boolean showCoverage, boolean simpleMode, NativeAdsManager nativeAdsManager) {
        super(context, listener);
        mContext = context;
        this.listener = itemClickListener;
        this.coverageListener = coverageListener;
        this.showCoverage = showCoverage;
        this.simpleMode = simpleMode;
        this.listData = listData;
        mNativeAdsManager = nativeAdsManager;
        mAdItems = new ArrayList<>();
        viewModeUtils = new ViewModeUtils(context, WordpressFragment.class);
    }

    @Override
    public int getCount() {
        // Counts listData entries, including a SLIDER placeholder once setSlider inserted one; ad
        // rows are not entries of listData and so are not part of this number.
        return listData.size();
    }

    // Ads go at position 1 and at every sixth position, between the posts, so each post still
    // gets a row of its own. simpleMode has no ads.
    @Override
    protected boolean isAdRow(int position) {
        // position 0 is excluded first because 0 % 6 == 0 would otherwise make the very first row
        // an ad.
        return !simpleMode && position != 0 && (position == 1 || position % AD_DISPLAY_FREQUENCY == 0);
    }

    @Override
    public long getItemId(int position) {
        // The adapter position serves as id, so ids move when setSlider inserts the placeholder at
        // index 1 or removeSlider takes it out.
        return position;
    }

    @Override
    protected int getViewType(int position) {
        // simpleMode is checked before the ad test and the post type, so in simpleMode even a
        // slider placeholder is given the compact layout.
        if (simpleMode)
            return POST_COMPACT;
        else if (isAdRow(position))
            return NATIVE_AD;
        else {
            // Ad rows have already returned, so this lookup runs only for post and slider rows.
            PostItem post = listData.get(itemIndex(position));

            // A SLIDER placeholder gets the slider row whatever the view mode is.
            if (post.getPostType() == PostItem.PostType.SLIDER){
                return SLIDER;
            } else {
                // View mode 2 gives header rows, 1 the regular post layout, and any other value
                // falls through to the compact layout.
                if (viewModeUtils.getViewMode() == 2)
                    return headerType(post);
                else if (viewModeUtils.getViewMode() == 1)
                    return POST;
                return POST_COMPACT;
            }
        }
    }

    private int headerType(PostItem post) {
        // Headers always use the image layout
        return HEADER_IMAGE;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a viewType outside the switch; getViewType only produces the five handled
        // ids.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case POST_COMPACT:
                // POST_COMPACT and POST differ only in the inflated layout; both are bound by the
                // ItemViewHolder branch, which picks the full image or the thumbnail by view mode.
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_wordpress_list_row, parent, false));
                break;
            case POST:
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row_wp, parent, false));
                break;
            case HEADER_IMAGE:
                holder = new HeaderImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_highlight, parent, false));
                // Header and slider rows call the inherited requestFullSpan; post and ad rows do
                // not.
                requestFullSpan(holder);
                break;
            case SLIDER:
                // No layout is inflated: the holder wraps the view given to setSlider, so
                // setSlider must have run before a slider row is created, and every
                // SliderViewHolder shares that one view.
                holder = new SliderViewHolder(sliderView);
                requestFullSpan(holder);
                break;
            case NATIVE_AD:
                // The layout's root must be a NativeAdLayout, because AdHolder takes one and later
                // hands it to AdOptionsView and registerViewForInteraction.
                NativeAdLayout adLayout = (NativeAdLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_unit, parent, false);
                holder = new AdHolder(adLayout);
                break;
        }
        return holder;
    }


    @Override
    protected void doBindViewHolder(RecyclerView.ViewHolder holder, final int adapterPosition) {
        // The post is looked up for ad rows as well, where it is the post below the ad, so
        // position must always be a valid index into listData.
        final int position = itemIndex(adapterPosition);
        final PostItem post = listData.get(position);


        try {
            // Keeps everything before "wp-json" and appends the script path, so a self link of the
            // form <site>wp-json/wp/v2/posts/7 gives <site>MYAPP/get_data.php. A link without
            // "wp-json" is kept whole and the path appended; a null link throws, the exception is
            // swallowed and ServerURL keeps its earlier value.
            this.ServerURL = post.getLinkSelfHref().split("wp-json")[0] + "MYAPP/get_data.php";
        } catch (Exception e) {
        }


        // The branches are exclusive by holder class; the slider branch below is empty because its
        // content is the view handed to setSlider.
        if (holder instanceof AdHolder) {
            NativeAd ad;
            // adapterPosition / AD_DISPLAY_FREQUENCY maps ad rows to cache slots. Rows 1, 6, 12 and
            // 18 map to slots 0, 1, 2 and 3. A slot that is already filled is reused and no new ad
            // is requested.
            if (mAdItems.size() > adapterPosition / AD_DISPLAY_FREQUENCY) {
                ad = mAdItems.get(adapterPosition / AD_DISPLAY_FREQUENCY);
            } else {
                // Reached only when this row's slot is still empty; a null result leaves the slot
                // empty, so the next bind of the row asks the manager again.
                ad = mNativeAdsManager.nextNativeAd();
                if (ad != null) {
                    if (!ad.isAdInvalidated()) {
                        // The ad is appended and lands at index mAdItems.size(), which equals this
                        // row's slot only when every lower slot is already filled. An invalidated
                        // ad is not cached but is still shown below, since it is not null.
                        mAdItems.add(ad);
                    } else {
                        Log.w(WordpressListAdapter.class.getSimpleName(), "Ad is invalidated!");
                    }
                }
            }
            AdHolder ah = ((AdHolder) holder);

            // Emptied first because the holder may be recycled from another ad row, whose
            // AdOptionsView would otherwise remain beside the new one.
            ah.adChoicesContainer.removeAllViews();

            if (ad != null) {
                // Made visible again because an earlier bind of this recycled holder may have
                // hidden it when no ad was available.
                ah.llParent.setVisibility(View.VISIBLE);
                ah.tvAdTitle.setText(ad.getAdvertiserName());
                ah.tvAdBody.setText(ad.getAdBodyText());
                ah.tvAdSocialContext.setText(ad.getAdSocialContext());
                // The sponsored label text comes from a string resource here, not from the ad.
                ah.tvAdSponsoredLabel.setText(R.string.sponsored);
                ah.btnAdCallToAction.setText(ad.getAdCallToAction());
                ah.btnAdCallToAction.setVisibility(
                        ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                AdOptionsView adOptionsView
                        = new AdOptionsView(mContext, ad, ah.nativeAdLayout);
                ah.adChoicesContainer.addView(adOptionsView, 0);

                // register all views for interaction
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(ah.ivAdIcon);
                clickableViews.add(ah.mvAdMedia);
                clickableViews.add(ah.btnAdCallToAction);
                // The media and icon views fill the ad's media and icon roles, and the three
                // listed views are the ones registered as clickable for the ad.
                ad.registerViewForInteraction(ah.nativeAdLayout, ah.mvAdMedia, ah.ivAdIcon, clickableViews);

            } else {
                // With no ad available, the ad's content is hidden and the row keeps its place; a
                // later bind with an ad shows it again.
                ah.llParent.setVisibility(View.GONE);
            }
        } else if (holder instanceof HeaderImageViewHolder) {
            HeaderImageViewHolder headerViewHolder = (HeaderImageViewHolder) holder;
            // Clears the picture a recycled holder still shows, so the previous row's image does
            // not appear while Picasso loads this one.
            headerViewHolder.imageView.setImageBitmap(null);
            String imageCandidate = post.getImageCandidate();

            // An empty or null candidate loads the bundled newspaper drawable instead; the first
            // post also gets that drawable as background behind its loading image.
            if (imageCandidate != null && !imageCandidate.equals("")) {
                if (position == 0)
                    headerViewHolder.imageView.setBackgroundResource(R.drawable.newspaper);

                Picasso.get().load(imageCandidate).fit().centerCrop()
                        .into(headerViewHolder.imageView);

            } else {
                Picasso.get().load(R.drawable.newspaper).fit().centerCrop()
                        .into(headerViewHolder.imageView);

            }

            // Only author image paths containing "MYAPP" are loaded, joined to the site base cut
            // from the self link; otherwise the author image view keeps what a previous bind put
            // there.
            if (post.getAuthorImageUrl().contains("MYAPP")) {
                try{
                    String authorImageUrl = post.getLinkSelfHref().split("wp-json")[0] + post.getAuthorImageUrl();
                    Picasso.get().load(authorImageUrl)
                            .fit().centerCrop()
                            .into(headerViewHolder.author_image_View);
                }catch (Exception e){ }
            }
            try {
                // If reading the author throws, the name view keeps its previous text.
                headerViewHolder.authorName.setText(post.getAuthor());
            }catch (Exception e){ }

            headerViewHolder.authorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AuthorsActivity.class);
                    intent.putExtra("authorName", post.getAuthor());
                    intent.putExtra("authorId", post.getMy_author());
                    mContext.startActivity(intent);
                }
            });


            headerViewHolder.author_image_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No second AuthorsActivity is started when this adapter already runs inside
                    // one.
                    if (!(mContext instanceof AuthorsActivity)) {
                        Intent intent = new Intent(mContext, AuthorsActivity.class);
                        intent.putExtra("authorName", post.getAuthor());
                        intent.putExtra("authorId", post.getMy_author());
                        mContext.startActivity(intent);
                    }
                }
            });

            // The like and unlike selection is restored from flags kept on the PostItem.
            headerViewHolder.icLikes.setSelected(post.isLikeClicked);
            headerViewHolder.icUnlikes.setSelected(post.isUnLikeClicked);

            headerViewHolder.headlineView.setText(post.getTitle());
            // Shows a relative date and time down to seconds for posts under a week old and an
            // absolute date beyond that; getDate must not be null on this path.
            headerViewHolder.dateView.setText(DateUtils.getRelativeDateTimeString(mContext, post.getDate().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));

            try {
                // Each counter is made visible first and hidden only when its stored string fails
                // to parse, which undoes a GONE left on a recycled holder.
                headerViewHolder.my_views_Name.setVisibility(View.VISIBLE);
                int v = Integer.parseInt(post.getMy_views());
                // Values above 999 are shortened: exp is the whole number of powers of 1000, so
                // 1500 gives exp 1 and "1.5K", and 2,500,000 gives exp 2 and "2.5M". An int stays
                // below about 2.1 billion, so exp is at most 3 and only K, M and G are reached.
                if (v > 999) {
                    v = Math.abs(v);
                    int exp = (int) (Math.log(v) / Math.log(1000));
                    String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                    headerViewHolder.my_views_Name.setText(count);
                } else {
                    // Math.abs drops the sign of a negative stored count, so -5 is shown as "5".
                    headerViewHolder.my_views_Name.setText("" + Math.abs(v));
                }
            } catch (Exception e) {
                headerViewHolder.my_views_Name.setVisibility(View.GONE);
            }

            // Likes, unlikes and shares below follow the same parse, shorten and hide-on-failure
            // steps as views.
            try {
                headerViewHolder.my_likes_Name.setVisibility(View.VISIBLE);
                int v = Integer.parseInt(post.getMy_likes());
                if (v > 999) {
                    v = Math.abs(v);
                    int exp = (int) (Math.log(v) / Math.log(1000));
                    String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                    headerViewHolder.my_likes_Name.setText(count);
                } else {
                    headerViewHolder.my_likes_Name.setText("" + Math.abs(v));
                }
            } catch (Exception e) {
                headerViewHolder.my_likes_Name.setVisibility(View.GONE);
            }

            try {
                headerViewHolder.my_unlikes_Name.setVisibility(View.VISIBLE);
                int v = Integer.parseInt(post.getMy_unlikes());
                if (v > 999) {
                    v = Math.abs(v);
                    int exp = (int) (Math.log(v) / Math.log(1000));
                    String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                    headerViewHolder.my_unlikes_Name.setText(count);
                } else {
                    headerViewHolder.my_unlikes_Name.setText("" + Math.abs(v));
                }
            } catch (Exception e) {
                headerViewHolder.my_unlikes_Name.setVisibility(View.GONE);
            }

            try {
                headerViewHolder.my_shares_Name.setVisibility(View.VISIBLE);
                int v = Integer.parseInt(post.getMy_shares());
                if (v > 999) {
                    v = Math.abs(v);
                    int exp = (int) (Math.log(v) / Math.log(1000));
                    String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                    headerViewHolder.my_shares_Name.setText(count);
                } else {
                    headerViewHolder.my_shares_Name.setText("" + Math.abs(v));
                }
            } catch (Exception e) {
                headerViewHolder.my_shares_Name.setVisibility(View.GONE);
            }


            headerViewHolder.icLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A like is refused while unlike is selected: the like stays off and the
                    // selection toggle at the end is skipped.
                    if (headerViewHolder.icUnlikes.isSelected()) {
                        headerViewHolder.icLikes.setSelected(false);
                        return;
                    } else if (!headerViewHolder.icUnlikes.isSelected()) {
                        // Off to on flags the post, sends my_likes_plus and shows the stored likes
                        // plus one. The stored count itself never changes here, so with 10 stored
                        // likes the number reads 11 after liking and 10 again after unliking.
                        if (!headerViewHolder.icLikes.isSelected()) {
                            try {
                                // The flag is set and the request sent before parsing, so an
                                // unparsable count still records the like but leaves the number's
                                // text as it was.
                                post.isLikeClicked = true;
                                InsertData(post.getMy_id(), "my_likes_plus");
                                int v = Integer.parseInt(post.getMy_likes()) + 1;
                                if (v > 999) {
                                    v = Math.abs(v);
                                    int exp = (int) (Math.log(v) / Math.log(1000));
                                    String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                    headerViewHolder.my_likes_Name.setText(count);
                                } else {
                                    headerViewHolder.my_likes_Name.setText("" + Math.abs(v));
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                post.isLikeClicked = false;
                                InsertData(post.getMy_id(), "my_likes_minus");
                                int v = Integer.parseInt(post.getMy_likes());
                                if (v > 999) {
                                    v = Math.abs(v);
                                    int exp = (int) (Math.log(v) / Math.log(1000));
                                    String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                    headerViewHolder.my_likes_Name.setText(count);
                                } else {
                                    headerViewHolder.my_likes_Name.setText("" + Math.abs(v));
                                }
                            } catch (Exception e) {
                            }
                        }

                    }
                    // Toggled last, after the branches above have read the old selection; the
                    // early return skips this.
                    headerViewHolder.icLikes.setSelected(!headerViewHolder.icLikes.isSelected());
                }
            });

            headerViewHolder.icUnlikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirror of the like handler: an unlike is refused while like is selected,
                    // otherwise it toggles with my_unlikes_plus or my_unlikes_minus and shows
                    // stored unlikes plus one or the stored value.
                    if (headerViewHolder.icLikes.isSelected()) {
                        headerViewHolder.icUnlikes.setSelected(false);
                        return;
                    } else if (!headerViewHolder.icLikes.isSelected()) {

                        if (!headerViewHolder.icUnlikes.isSelected()) {
                            try {
                                post.isUnLikeClicked = true;
                                InsertData(post.getMy_id(), "my_unlikes_plus");
                                int v = Integer.parseInt(post.getMy_unlikes()) + 1;
                                if (v > 999) {
                                    v = Math.abs(v);
                                    int exp = (int) (Math.log(v) / Math.log(1000));
                                    String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                    headerViewHolder.my_unlikes_Name.setText(count);
                                } else {
                                    headerViewHolder.my_unlikes_Name.setText("" + Math.abs(v));
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                post.isUnLikeClicked = false;
                                InsertData(post.getMy_id(), "my_unlikes_minus");
                                int v = Integer.parseInt(post.getMy_unlikes());
                                if (v > 999) {
                                    v = Math.abs(v);
                                    int exp = (int) (Math.log(v) / Math.log(1000));
                                    String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                    headerViewHolder.my_unlikes_Name.setText(count);
                                } else {
                                    headerViewHolder.my_unlikes_Name.setText("" + Math.abs(v));
                                }
                            } catch (Exception e) {
                            }
                        }


                    }
                    headerViewHolder.icUnlikes.setSelected(!headerViewHolder.icUnlikes.isSelected());
                }
            });

            headerViewHolder.icShare.setOnClickListener(new View.OnClickListener() {
                // Per-listener tap count; each bind sets a new listener, so the count starts again
                // from zero.
                int clicks = 0;

                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Shares title and URL on two lines as plain text through the system chooser.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, listData.get(position).getTitle() + "\n" + listData.get(position).getUrl());
                    sendIntent.setType("text/plain");
                    mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getString(R.string.share_header)));
                    clicks++;
                    // After the seventh tap the listener removes itself, so one bound view sends
                    // at most seven shares; the seventh tap still finishes the update below.
                    if (clicks > 6) {
                        headerViewHolder.icShare.setOnClickListener(null);
                    }
                    try {
                        // +clicks adds the shares made from this view
                        InsertData(post.getMy_id(), "my_shares");
                        // With 20 stored shares, the first tap shows 21 and the third shows 23.
                        int v = Integer.parseInt(post.getMy_shares()) + clicks;
                        if (v > 999) {
                            v = Math.abs(v);
                            int exp = (int) (Math.log(v) / Math.log(1000));
                            String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                            headerViewHolder.my_shares_Name.setText(count);
                        } else {
                            headerViewHolder.my_shares_Name.setText("" + Math.abs(v));
                        }
                    } catch (Exception e) {
                    }
                }
            });

            headerViewHolder.icFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDbHelper = new FavDbAdapter(mContext);
                    mDbHelper.open();

                    // The favorite is added only when checkEvent returns true. Otherwise a
                    // duplicate message is shown. A new FavDbAdapter is opened on every tap and
                    // closed after it.
                    if (mDbHelper.checkEvent(listData.get(position).getTitle(), post, Provider.WORDPRESS)) {
                        mDbHelper.addFavorite(listData.get(position).getTitle(), post, Provider.WORDPRESS);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.favorite_success), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.favorite_duplicate), Toast.LENGTH_LONG).show();
                    }
                    mDbHelper.close();
                }
            });
            headerViewHolder.icCoverage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the post's index in listData, not the post, to the coverage listener.
                    coverageListener.onItemClick(position);
                }
            });

        } else if (holder instanceof SliderViewHolder) {
        } else if (holder instanceof ItemViewHolder) {
            // Serves both compact and regular rows; both images are cleared first so a recycled
            // holder shows nothing stale while Picasso loads.
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.imageView.setImageBitmap(null);
            itemHolder.author_image_View.setImageBitmap(null);
            itemHolder.headlineView.setText(post.getTitle());

            // Everything from here to the favorite listener runs only for posts with a date; for a
            // dateless post the else branch only hides the date view.
            if (post.getDate() != null) {
                itemHolder.reportedDateView.setVisibility(View.VISIBLE);
                itemHolder.reportedDateView.setText(DateUtils.getRelativeDateTimeString(
                        mContext, post.getDate().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
                // Coverage is only a visibility switch here; its click listener below is attached
                // either way.
                if (showCoverage)
                    itemHolder.icCoverage.setVisibility(View.VISIBLE);
                else {
                    itemHolder.icCoverage.setVisibility(View.GONE);
                }

                try {
                    itemHolder.authorName.setText(post.getAuthor());
                } catch (Exception e) {
                    // If reading the author throws, the literal text "null" is shown.
                    itemHolder.authorName.setText("null");
                }

                itemHolder.authorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!(mContext instanceof AuthorsActivity)) {
                            Intent intent = new Intent(mContext, AuthorsActivity.class);
                            intent.putExtra("authorName", post.getAuthor());
                            intent.putExtra("authorId", post.getMy_author());
                            mContext.startActivity(intent);
                        }
                    }
                });

                // Selection is restored from the PostItem flags because a recycled holder may
                // still show another post's selection.
                if (post.isLikeClicked) {
                    itemHolder.icLikes.setSelected(true);
                } else {
                    itemHolder.icLikes.setSelected(false);
                }

                if (post.isUnLikeClicked) {
                    itemHolder.icUnlikes.setSelected(true);
                } else {
                    itemHolder.icUnlikes.setSelected(false);
                }

                // Same counter formatting as the header branch: shortened above 999, sign dropped,
                // hidden when the stored string does not parse.
                try {
                    itemHolder.my_views_Name.setVisibility(View.VISIBLE);
                    int v = Integer.parseInt(post.getMy_views());
                    if (v > 999) {
                        v = Math.abs(v);
                        int exp = (int) (Math.log(v) / Math.log(1000));
                        String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                        itemHolder.my_views_Name.setText(count);
                    } else {
                        itemHolder.my_views_Name.setText("" + Math.abs(v));
                    }
                } catch (Exception e) {
                    itemHolder.my_views_Name.setVisibility(View.GONE);
                }

                try {
                    itemHolder.my_likes_Name.setVisibility(View.VISIBLE);
                    int v = Integer.parseInt(post.getMy_likes());
                    if (v > 999) {
                        v = Math.abs(v);
                        int exp = (int) (Math.log(v) / Math.log(1000));
                        String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                        itemHolder.my_likes_Name.setText(count);
                    } else {
                        itemHolder.my_likes_Name.setText("" + Math.abs(v));
                    }
                } catch (Exception e) {
                    itemHolder.my_likes_Name.setVisibility(View.GONE);
                }

                try {
                    itemHolder.my_unlikes_Name.setVisibility(View.VISIBLE);
                    int v = Integer.parseInt(post.getMy_unlikes());
                    if (v > 999) {
                        v = Math.abs(v);
                        int exp = (int) (Math.log(v) / Math.log(1000));
                        String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                        itemHolder.my_unlikes_Name.setText(count);
                    } else {
                        itemHolder.my_unlikes_Name.setText("" + Math.abs(v));
                    }
                } catch (Exception e) {
                    itemHolder.my_unlikes_Name.setVisibility(View.GONE);
                }

                try {
                    itemHolder.my_shares_Name.setVisibility(View.VISIBLE);
                    int v = Integer.parseInt(post.getMy_shares());
                    if (v > 999) {
                        v = Math.abs(v);
                        int exp = (int) (Math.log(v) / Math.log(1000));
                        String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                        itemHolder.my_shares_Name.setText(count);
                    } else {
                        itemHolder.my_shares_Name.setText("" + Math.abs(v));
                    }
                } catch (Exception e) {
                    itemHolder.my_shares_Name.setVisibility(View.GONE);
                }

                // Same share handling as in header rows, including the self-removal after seven
                // taps and the stored count plus clicks on display.
                itemHolder.icShare.setOnClickListener(new View.OnClickListener() {
                    int clicks = 0;

                    @Override
                    public void onClick(View view) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, listData.get(position).getTitle() + "\n" + listData.get(position).getUrl());
                        sendIntent.setType("text/plain");
                        mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getString(R.string.share_header)));
                        clicks++;
                        if (clicks > 6) {
                            itemHolder.icShare.setOnClickListener(null);
                        }
                        try {
                            // +clicks adds the shares made from this view
                            InsertData(post.getMy_id(), "my_shares");
                            int v = Integer.parseInt(post.getMy_shares()) + clicks;
                            if (v > 999) {
                                v = Math.abs(v);
                                int exp = (int) (Math.log(v) / Math.log(1000));
                                String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                itemHolder.my_shares_Name.setText(count);
                            } else {
                                itemHolder.my_shares_Name.setText("" + Math.abs(v));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // Same like rules as in header rows: refused while unlike is selected, otherwise
                // toggling the PostItem flag and sending my_likes_plus or my_likes_minus.
                itemHolder.icLikes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemHolder.icUnlikes.isSelected()) {
                            itemHolder.icLikes.setSelected(false);
                            return;
                        } else if (!itemHolder.icUnlikes.isSelected()) {
                            if (!itemHolder.icLikes.isSelected()) {
                                try {
                                    post.isLikeClicked = true;
                                    InsertData(post.getMy_id(), "my_likes_plus");
                                    int v = Integer.parseInt(post.getMy_likes()) + 1;
                                    if (v > 999) {
                                        v = Math.abs(v);
                                        int exp = (int) (Math.log(v) / Math.log(1000));
                                        String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                        itemHolder.my_likes_Name.setText(count);
                                    } else {
                                        itemHolder.my_likes_Name.setText("" + Math.abs(v));
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                try {
                                    post.isLikeClicked = false;
                                    InsertData(post.getMy_id(), "my_likes_minus");
                                    int v = Integer.parseInt(post.getMy_likes());
                                    if (v > 999) {
                                        v = Math.abs(v);
                                        int exp = (int) (Math.log(v) / Math.log(1000));
                                        String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                        itemHolder.my_likes_Name.setText(count);
                                    } else {
                                        itemHolder.my_likes_Name.setText("" + Math.abs(v));
                                    }
                                } catch (Exception e) {
                                }
                            }

                        }
                        itemHolder.icLikes.setSelected(!itemHolder.icLikes.isSelected());
                    }
                });

                // Unlike counterpart of the handler above, refused while like is selected.
                itemHolder.icUnlikes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemHolder.icLikes.isSelected()) {
                            itemHolder.icUnlikes.setSelected(false);
                            return;
                        } else if (!itemHolder.icLikes.isSelected()) {

                            if (!itemHolder.icUnlikes.isSelected()) {
                                try {
                                    post.isUnLikeClicked = true;
                                    InsertData(post.getMy_id(), "my_unlikes_plus");
                                    int v = Integer.parseInt(post.getMy_unlikes()) + 1;
                                    if (v > 999) {
                                        v = Math.abs(v);
                                        int exp = (int) (Math.log(v) / Math.log(1000));
                                        String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                        itemHolder.my_unlikes_Name.setText(count);
                                    } else {
                                        itemHolder.my_unlikes_Name.setText("" + Math.abs(v));
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                try {
                                    post.isUnLikeClicked = false;
                                    InsertData(post.getMy_id(), "my_unlikes_minus");
                                    int v = Integer.parseInt(post.getMy_unlikes());
                                    if (v > 999) {
                                        v = Math.abs(v);
                                        int exp = (int) (Math.log(v) / Math.log(1000));
                                        String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                        itemHolder.my_unlikes_Name.setText(count);
                                    } else {
                                        itemHolder.my_unlikes_Name.setText("" + Math.abs(v));
                                    }
                                } catch (Exception e) {
                                }
                            }


                        }
                        itemHolder.icUnlikes.setSelected(!itemHolder.icUnlikes.isSelected());
                    }
                });

                // Reports the listData index of this post, as header rows do.
                itemHolder.icCoverage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coverageListener.onItemClick(position);
                    }
                });

                itemHolder.icFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap opens its own FavDbAdapter and closes it before returning; the
                        // post is added only when checkEvent accepts its title and PostItem.
                        mDbHelper = new FavDbAdapter(mContext);
                        mDbHelper.open();

                        if (mDbHelper.checkEvent(listData.get(position).getTitle(), post, Provider.WORDPRESS)) {
                            mDbHelper.addFavorite(listData.get(position).getTitle(), post, Provider.WORDPRESS);
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.favorite_success), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.favorite_duplicate), Toast.LENGTH_LONG).show();
                        }
                        mDbHelper.close();
                    }
                });
            } else {
                itemHolder.reportedDateView.setVisibility(View.GONE);
            }

            String imageCandidate;
            // View mode 1 uses the full image and any other mode the thumbnail; the choice follows
            // the view mode, not simpleMode, so compact rows in simpleMode under mode 1 also load
            // the full image.
            if (viewModeUtils.getViewMode() == 1) {
                imageCandidate = post.getImageCandidate();
            } else {
                imageCandidate = post.getThumbnailCandidate();
            }


            if (imageCandidate != null && !imageCandidate.equals("")) {
                // The first post also gets the newspaper drawable as background behind its image.
                if (position == 0)
                    itemHolder.imageView.setBackgroundResource(R.drawable.newspaper);

                Picasso.get().load(imageCandidate).fit().centerCrop().into(itemHolder.imageView);

            } else {
                Picasso.get().load(R.drawable.newspaper).fit().centerCrop().into(itemHolder.imageView);
            }

            // Same author image rule as header rows: only paths containing "MYAPP", joined to the
            // site base from the self link.
            if (post.getAuthorImageUrl().contains("MYAPP")) {
                try {
                    String authorImageUrl = post.getLinkSelfHref().split("wp-json")[0] + post.getAuthorImageUrl();
                    Picasso.get().load(authorImageUrl)
                            .fit().centerCrop()
                            .into(itemHolder.author_image_View);
                } catch (Exception e) { }
            }

            try {
                // A post counts as trending when my_emo times five plus views exceeds a positive
                // limiter: emo 4 and views 30 give 50, which shows the icon for limiter 40 and
                // hides it for 50 or 0. An unparsable value leaves the icon as the last bind set
                // it.
                int trendingScore = Integer.parseInt(post.getMy_emo()) * 5 + Integer.parseInt(post.getMy_views());
                int trendingLimiter = Integer.parseInt(post.getMy_limiter());
                if (trendingLimiter > 0 && trendingScore > trendingLimiter) {
                    itemHolder.icTrending.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.icTrending.setVisibility(View.GONE);
                }
            } catch (Exception e) { }

            // Set outside the date branch, so dateless posts still link their author image to the
            // author page.
            itemHolder.author_image_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(mContext instanceof AuthorsActivity)) {
                        Intent intent = new Intent(mContext, AuthorsActivity.class);
                        intent.putExtra("authorName", post.getAuthor());
                        intent.putExtra("authorId", post.getMy_author());
                        mContext.startActivity(intent);
                    }
                }
            });
        }


        // Slider rows get no row listener. Ad rows do and report the same index, but neither
        // view-count branch below matches their holder.
        if (!(holder instanceof SliderViewHolder)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // opens starts at 1 and increases after each tap. The displayed views therefore
                // grow by one per click on this listener, while the stored count stays fixed. With
                // 41 stored views, the first tap shows 42 and the second shows 43.
                int opens = 1;
                @Override
                public void onClick(View view) {
                    // The row listener is told first; the view counting below runs after it.
                    listener.onItemClick(null, holder.itemView, position, 0);
                    if (holder instanceof ItemViewHolder) {
                        try {
                            // Sends my_views on every tap; the shown number is stored views plus
                            // opens, and "#" replaces it when the stored string does not parse.
                            InsertData(post.getMy_id(), "my_views");
                            int v = Integer.parseInt(post.getMy_views()) + opens;
                            opens++;
                            if (v > 999) {
                                v = Math.abs(v);
                                int exp = (int) (Math.log(v) / Math.log(1000));
                                String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                ((ItemViewHolder) holder).my_views_Name.setText(count);
                            } else {
                                ((ItemViewHolder) holder).my_views_Name.setText("" + Math.abs(v));
                            }
                        } catch (Exception e) {
                            ((ItemViewHolder) holder).my_views_Name.setText("#");
                        }
                    } if (holder instanceof HeaderImageViewHolder) {
                        try {
                            InsertData(post.getMy_id(), "my_views");
                            // Header rows count opens the same way as post rows, sharing the opens
                            // counter of this listener.
                            int v = Integer.parseInt(post.getMy_views()) + opens;
                            opens++;
                            if (v > 999) {
                                v = Math.abs(v);
                                int exp = (int) (Math.log(v) / Math.log(1000));
                                String count = String.format("%.1f%c", v / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
                                ((HeaderImageViewHolder) holder).my_views_Name.setText(count);
                            } else {
                                ((HeaderImageViewHolder) holder).my_views_Name.setText("" + Math.abs(v));
                            }
                        } catch (Exception e) {
                            ((HeaderImageViewHolder) holder).my_views_Name.setText("#");
                        }
                    }
                }
            });
        }
    }

    public void setSlider(View sliderView) {
        // The placeholder is inserted only on the first call, outside view mode 2 and with at
        // least one post: [A, B, C] becomes [A, slider, B, C]. Later calls only swap the view.
        if (this.sliderView == null && viewModeUtils.getViewMode() !=2  && listData.size() > 0) {
            listData.add(1, new PostItem(PostItem.PostType.SLIDER));
        }
        // Stored even when no placeholder was added; notifyDataSetChanged then rebinds every row.
        this.sliderView = sliderView;
        notifyDataSetChanged();
    }

    public void removeSlider() {
        // Removes only a placeholder still at index 1; when that check fails sliderView stays set,
        // so a later setSlider inserts no new one. The adapter is not notified here.
        if (this.sliderView != null && listData.size() > 1 && listData.get(1).getPostType() == PostItem.PostType.SLIDER) {
            listData.remove(1);
            this.sliderView = null;
        }
    }

    /**
     * Callback for the coverage icon. It receives the index in listData of the row's post.
     */
    public interface onCoverageItemClick {
        public void onItemClick(int position);
    }

    /**
     * Holder for both compact and regular post layouts; findViewById returns null for an id a
     * layout lacks, so each id used while binding must exist in both.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView headlineView;
        TextView reportedDateView;
        ImageView imageView;
        ImageView author_image_View;
        LinearLayout icShare;
        LinearLayout icCoverage;
        LinearLayout icLikes;
        LinearLayout icUnlikes;
        TextView authorName;
        TextView my_views_value;
        TextView my_views_Name;
        ImageView my_eye;
        TextView my_likes_Name;
        TextView my_unlikes_Name;
        TextView my_shares_Name;
        View icFavorite;
        View authorLayout;
        ImageView icTrending;

        ItemViewHolder(View view) {
            super(view);
            headlineView = (TextView) view.findViewById(R.id.title);
            reportedDateView = (TextView) view.findViewById(R.id.date);
            imageView = (ImageView) view.findViewById(R.id.thumbImage);
            author_image_View = (ImageView) view.findViewById(R.id.author_image);
            icShare = (LinearLayout) view.findViewById(R.id.icShare);
            icCoverage = (LinearLayout) view.findViewById(R.id.icCoverage);
            icLikes = (LinearLayout) view.findViewById(R.id.icLikes);
            icUnlikes = (LinearLayout) view.findViewById(R.id.icUnlikes);
            authorName = (TextView) view.findViewById(R.id.author_name);

            my_views_Name = (TextView) view.findViewById(R.id.my_views);
            my_eye = (ImageView) view.findViewById(R.id.my_eye);
            my_likes_Name = (TextView) view.findViewById(R.id.my_likes);
            my_unlikes_Name = (TextView) view.findViewById(R.id.my_unlikes);
            my_shares_Name = (TextView) view.findViewById(R.id.my_shares);
            icFavorite = view.findViewById(R.id.icFavorite);
            authorLayout = view.findViewById(R.id.author_layout);
            icTrending = (ImageView) view.findViewById(R.id.ic_trending);
        }
    }

    /**
     * Carries no fields of its own; its itemView is the view given to setSlider.
     */
    private static class SliderViewHolder extends RecyclerView.ViewHolder {

        SliderViewHolder(View view) {
            super(view);
        }
    }

    private static class HeaderTextViewHolder extends HeaderViewHolder {

        HeaderTextViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for the listview_highlight layout, created for HEADER_IMAGE rows; all its views come
     * from HeaderViewHolder.
     */
    private static class HeaderImageViewHolder extends HeaderViewHolder {

        HeaderImageViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the header row's views by id; headers use textViewDate, textViewHighlight and
     * imageViewHighlight where post rows use date, title and thumbImage.
     */
    private static abstract class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView headlineView;
        ImageView imageView;
        LinearLayout icShare;
        LinearLayout icCoverage;
        TextView authorName;
        TextView my_views_Name;
        ImageView my_eye;
        TextView my_likes_Name;
        TextView my_unlikes_Name;
        TextView my_shares_Name;
        LinearLayout icLikes;
        LinearLayout icUnlikes;
        View icFavorite;
        ImageView author_image_View;
        View authorLayout;

        HeaderViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.textViewDate);
            headlineView = (TextView) view.findViewById(R.id.textViewHighlight);
            imageView = (ImageView) view.findViewById(R.id.imageViewHighlight);
            icShare = (LinearLayout) view.findViewById(R.id.icShare);
            icCoverage = (LinearLayout) view.findViewById(R.id.icCoverage);
            authorName = (TextView) view.findViewById(R.id.author_name);

            my_views_Name = (TextView) view.findViewById(R.id.my_views);
            my_eye = (ImageView) view.findViewById(R.id.my_eye);
            my_likes_Name = (TextView) view.findViewById(R.id.my_likes);
            my_unlikes_Name = (TextView) view.findViewById(R.id.my_unlikes);
            my_shares_Name = (TextView) view.findViewById(R.id.my_shares);
            icLikes = (LinearLayout) view.findViewById(R.id.icLikes);
            icUnlikes = (LinearLayout) view.findViewById(R.id.icUnlikes);
            icFavorite = view.findViewById(R.id.icFavorite);
            author_image_View = (ImageView) view.findViewById(R.id.author_image);
            authorLayout = view.findViewById(R.id.author_layout);
        }
    }

    /**
     * Loads and shows its own NativeAd: bindView starts a request with the placement id from
     * R.string.native_wp, and once the ad arrives onAdLoaded inflates native_ad_layout into
     * nativeAdLayout and registers it.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private NativeAd nativeAd;
        private LinearLayout adView;
        private final String TAG = "FB_AD";
        private LinearLayout llview;
        private NativeAdLayout nativeAdLayout;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            llview = itemView.findViewById(R.id.llview);
            nativeAdLayout = itemView.findViewById(R.id.native_ad_container);
        }

        /**
         * position is not read; every call creates and requests a new NativeAd, replacing nativeAd
         * so that callbacks for the older ad are ignored.
         */
        public void bindView(Context context, int position) {
            loadNativeAd(context);
        }

        private void loadNativeAd(final Context context) {
            nativeAd = new NativeAd(context, context.getResources().getString(R.string.native_wp));

            // Most callbacks only log; onAdLoaded is the one that builds the view.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e(TAG, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(TAG, "Native ad is loaded and ready to be displayed!");

                    // Ignore results for an ad that is no longer the current one
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }

                    inflateAd(context, nativeAd);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "Native ad impression logged!");
                }
            });
            // Request an ad
            nativeAd.loadAd();
        }

        /**
         * Builds a new native_ad_layout view on each call and adds it to nativeAdLayout, then
         * fills it from the ad.
         */
        private void inflateAd(Context context, NativeAd nativeAd) {
            // Unregister any view previously bound to the ad
            nativeAd.unregisterView();

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(context);
            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
            nativeAdLayout.addView(adView);
            // Add the AdChoices icon
            LinearLayout adChoicesContainer = llview.findViewById(R.id.ad_choices_container);
            // The AdChoices container is taken from llview in the holder's own layout, not from
            // the new adView, and is emptied before the new AdOptionsView goes in.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.

            nativeAdTitle.setText(nativeAd.getAdvertiserName());

            nativeAdBody.setText(nativeAd.getAdBodyText());

            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            // Here the sponsored label uses the ad's own translation, unlike AdHolder, which uses
            // a string resource.
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Register the Title and CTA button to allow them to be clicked.
            List<View> clickableViews = new ArrayList<>();
            // Only title and call-to-action are registered as clickable here, while AdHolder
            // registers icon, media and button.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Ad view and clickable views.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        }
    }


    /**
     * Holder for NATIVE_AD rows inflated from native_ad_unit; doBindViewHolder fills it from a
     * cached or new ad and hides llParent when none is available.
     */
    private static class AdHolder extends RecyclerView.ViewHolder {
        MediaView mvAdMedia;
        LinearLayout llParent;
        TextView tvAdTitle, tvAdBody, tvAdSocialContext, tvAdSponsoredLabel;
        Button btnAdCallToAction;
        /**
         * Declared as a MediaView and passed as the icon view to registerViewForInteraction.
         */
        MediaView ivAdIcon;


        LinearLayout adChoicesContainer;
        NativeAdLayout nativeAdLayout;

        /**
         * Default constructor
         *
         * @param itemView the adView that is the ad item
         */
        AdHolder(NativeAdLayout itemView) {
            super(itemView);

            // Kept because AdOptionsView and registerViewForInteraction both take the
            // NativeAdLayout root.
            this.nativeAdLayout = itemView;

            // get all UI elements in our ad item UI
            mvAdMedia = itemView.findViewById(R.id.native_ad_media);
            llParent = itemView.findViewById(R.id.llParent);
            tvAdTitle = itemView.findViewById(R.id.native_ad_title);
            tvAdBody = itemView.findViewById(R.id.native_ad_body);
            tvAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = itemView.findViewById(R.id.native_ad_icon);
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);

        }
    }

    /**
     * Sends a form-encoded POST of post_id and meta_key to ServerURL on an AsyncTask and returns
     * at once; callers here use the keys my_likes_plus, my_likes_minus, my_unlikes_plus,
     * my_unlikes_minus, my_shares and my_views.
     */
    public void InsertData(String post_id, String meta_key) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("post_id", post_id));
                nameValuePairs.add(new BasicNameValuePair("meta_key", meta_key));

                try {
                    // Each request creates its own client, whose connection manager is shut down
                    // after execute returns.
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(ServerURL);

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    httpClient.execute(httpPost);
                    httpClient.getConnectionManager().shutdown();


                } catch (ClientProtocolException e) {

                } catch (IOException e) {

                }
                // The same string is returned whether or not the request succeeded, and nothing in
                // this class reads it.
                return "Data Inserted Successfully";
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        // Uses AsyncTask's default executor, which on current Android runs tasks one at a time, so
        // requests from several taps are sent in order.
        sendPostReqAsyncTask.execute(post_id, meta_key);
    }
}
