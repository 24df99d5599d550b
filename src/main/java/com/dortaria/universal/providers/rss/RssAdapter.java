/*
 * Shows a list of RSS feed items in a RecyclerView, with native ad rows placed between them, and
 * each item drawn as either a compact row or a large row depending on the saved view mode.
 * getViewType picks the row kind from isAdRow and the view mode, getViewHolder inflates the
 * matching layout, and doBindViewHolder fills it using the item index that itemIndex derives from
 * the adapter position. Large rows carry view, like, unlike and share counters: each tap sends a
 * form post through InsertData to ServerURL, which every large-row bind overwrites with its own
 * item's value, and the shown count is recomputed from the loaded value rather than stored back.
 * Ads come from the shared NativeAdsManager and are cached in mAdItems so that an ad slot keeps
 * the same ad across rebinds, while thumbnails and author logos load through Picasso.
 */
package com.dortaria.universal.providers.rss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.dortaria.universal.R;
import com.dortaria.universal.providers.fav.FavDbAdapter;
import com.dortaria.universal.providers.rss.ui.RssDetailActivity;
import com.dortaria.universal.providers.rss.ui.RssFragment;
import com.dortaria.universal.providers.wordpress.ui.AuthorsActivity;
import com.dortaria.universal.util.InfiniteRecyclerViewAdapter;
import com.dortaria.universal.util.ViewModeUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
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
 * Overrides the base adapter's hooks getViewType, getViewHolder, doBindViewHolder, isAdRow and
 * getCount; itemIndex, used when binding, comes from the base class.
 */
public class RssAdapter extends InfiniteRecyclerViewAdapter {

    private static final int AD_DISPLAY_FREQUENCY = 5; //every 5th position will have an Ad
    /**
     * NORMAL is returned for view mode 1 and COMPACT for any other mode; NATIVE_AD has to differ
     * from both so that ad rows never receive a feed-row holder, or the reverse.
     */
    private static int NORMAL = 1;
    private static int COMPACT = 0;
    private static final int NATIVE_AD = 5;

    /**
     * Used to start the detail, author and share activities and to build the ad options view.
     */
    private Context context;
    /**
     * The caller's list is stored as given rather than copied; it is indexed by item index, never
     * by raw adapter position.
     */
    private List<RSSItem> objects;
    /**
     * Keyed on RssFragment, and read on every getViewType call, so a change of mode affects only
     * the rows that are bound after the change.
     */
    private ViewModeUtils viewModeUtils;
    private NativeAdsManager mNativeAdsManager;
    /**
     * Ads already shown, in the order they were first fetched; it starts empty and only grows.
     */
    private List<NativeAd> mAdItems;
    private FavDbAdapter mDbHelper;
    /**
     * Receives taps on a large row's coverage icon.
     */
    private onCoverageItemClick coverageListener;
    /**
     * Shared by every row and read by InsertData's background task when that task runs, so a post
     * goes to whatever value the most recent large-row bind stored here.
     */
    String ServerURL = "";

    /**
     * The list, the coverage listener and the ads manager are stored without checks, and a null
     * listener or manager fails only once it is first used.
     */
    public RssAdapter(Context context, List<RSSItem> objects,onCoverageItemClick coverageListener,NativeAdsManager mNativeAdsManager) {
        super(context, null);
        this.context = context;
        this.objects = objects;
        this.coverageListener = coverageListener;
        viewModeUtils = new ViewModeUtils(context, RssFragment.class);
        this.mNativeAdsManager = mNativeAdsManager;
        mAdItems = new ArrayList<>();
    }

    @Override
    public int getViewType(int position) {
        // The ad check runs before the mode check, so an ad position gets NATIVE_AD whatever the
        // view mode is.
        if (isAdRow(position)){
            return NATIVE_AD;
        }
        if (viewModeUtils.getViewMode() == 1) {
            return NORMAL;
        } else {
            return COMPACT;
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Ad rows inflate native_ad_unit, whose root must be a NativeAdLayout for the cast to
        // succeed.
        if (viewType == NATIVE_AD) {
            NativeAdLayout adLayout = (NativeAdLayout) LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.native_ad_unit, parent,
                    false);
            return new AdHolder(adLayout);
        }
        // COMPACT rows use the fragment_rss_row_rtl layout and the small holder, which has no
        // counters or like controls.
        if (viewType == COMPACT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_rss_row_rtl, parent, false);
            return new RssViewHolder(view);
        } else {
            if (viewType == NORMAL) {
                View  view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listview_row_rss, parent, false);
                return new RssLargeViewHolder(view);
            }
        }
        // Reached only for a view type other than NATIVE_AD, COMPACT or NORMAL.
        return null;
    }

    // Position 0 is never an ad. Position 1 and every multiple of AD_DISPLAY_FREQUENCY (5, 10,
    // 15, ...) are ads, shown between the objects, so each object still gets a row of its own.
    @Override
    protected boolean isAdRow(int position) {
        return position != 0 && (position == 1 || position % AD_DISPLAY_FREQUENCY == 0);
    }

    /**
     * Sends post_id and meta_key as a URL-encoded form post to ServerURL on a background thread,
     * and does not wait for it or report back to the caller.
     */
    public void InsertData(String post_id, String meta_key)
    {

        // A local class, so that doInBackground can read post_id and meta_key straight from the
        // enclosing parameters.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String>
        {

            @Override
            protected String doInBackground(String... params){

                // The form body carries exactly two fields, post_id and meta_key, for example a
                // post id with "my_likes_plus".
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("post_id",post_id));
                nameValuePairs.add(new BasicNameValuePair("meta_key",meta_key));

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // ServerURL is read at this point, when the task runs, not when InsertData was
                    // called.
                    HttpPost httpPost = new HttpPost(ServerURL);

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // The response entity is fetched and dropped; nothing in the reply is checked.
                    httpClient.execute(httpPost).getEntity();
                    httpClient.getConnectionManager().shutdown();


                } catch (ClientProtocolException cpe) {
                } catch (IOException ioe) {
                }

                // The same message is returned whether or not the request succeeded, because both
                // caught exceptions fall through to this line.
                return "Data Inserted Successfully";
            }
        }

        // A new task is built on every call, since an AsyncTask instance can be executed only
        // once.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(post_id,meta_key);
    }

    @Override
    protected void doBindViewHolder(RecyclerView.ViewHolder holder, final int adapterPosition) {
        // position is the index into objects; adapterPosition is still used for the ad cache
        // index.
        final int position = itemIndex(adapterPosition);

        if (holder instanceof AdHolder) {
            final AdHolder adHolder = (AdHolder) holder;

            NativeAd ad;
            // Each ad slot reuses an ad cached at index adapterPosition / AD_DISPLAY_FREQUENCY, so
            // binding the same slot again shows the same ad. Slots 1, 5 and 10 map to indexes 0, 1
            // and 2.
            if (mAdItems.size() > adapterPosition / AD_DISPLAY_FREQUENCY) {
                // A cache hit reuses the ad without asking the manager, so a rebind never uses up
                // another ad.
                ad = mAdItems.get(adapterPosition / AD_DISPLAY_FREQUENCY);
            } else {
                // The cache only appends, so the slot-to-index mapping holds only when ad slots
                // are first bound in ascending order; a null or invalidated ad adds nothing, and
                // the next bind of the same slot asks the manager again.
                ad = mNativeAdsManager.nextNativeAd();

                if (ad != null) {
                    // An invalidated ad is logged and kept out of the cache, but because it is not
                    // null the code below still binds it for this one pass.
                    if (ad.isAdInvalidated()) {
                        Log.w(RssAdapter.class.getSimpleName(),"Ad is invalidated!");
                    } else{
                        mAdItems.add(ad);
                    }
                }
            }

            // Setting the Text
            adHolder.adChoicesContainer.removeAllViews();
            if (ad != null) {
                // Set back to visible, since an earlier bind of this recycled holder may have
                // collapsed it when no ad was available.
                adHolder.llParent.setVisibility(View.VISIBLE);
                adHolder.tvAdTitle.setText(ad.getAdvertiserName());
                adHolder.tvAdBody.setText(ad.getAdBodyText());
                adHolder.tvAdSocialContext.setText(ad.getAdSocialContext());
                adHolder.tvAdSponsoredLabel.setText(R.string.sponsored);
                adHolder.btnAdCallToAction.setText(ad.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
                // same for ads with and without a call to action.
                adHolder.btnAdCallToAction.setVisibility(
                        ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                // The container was emptied above, so a recycled holder never stacks the options
                // view of an earlier ad next to this one.
                AdOptionsView adOptionsView = new AdOptionsView(context, ad, adHolder.nativeAdLayout);

                adHolder.adChoicesContainer.addView(adOptionsView, 0);

                // Register the icon, media and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adHolder.ivAdIcon);
                clickableViews.add(adHolder.mvAdMedia);
                clickableViews.add(adHolder.btnAdCallToAction);
                // The media view and the icon passed here are the same views that are put in
                // clickableViews, so taps on them, and on the button, go to the ad.
                ad.registerViewForInteraction(
                        adHolder.nativeAdLayout, adHolder.mvAdMedia, adHolder.ivAdIcon, clickableViews);
            } else{
                // With no ad available the whole ad row collapses; a later bind with an ad shows
                // it again.
                adHolder.llParent.setVisibility(View.GONE);
            }
        }
        else if (holder instanceof RssViewHolder){
            // Compact row: it shows the title, date, description, thumbnail and author, has a
            // share action, and its click opens the detail screen without counting a view.
            RssViewHolder rssViewHolder = (RssViewHolder) holder;
            String rowDescription = objects.get(position).getRowDescription();
            rssViewHolder.listTitle.setText(objects.get(position).getTitle());
            // A date containing "+0000" loses its last six characters, so a value ending in
            // "12:00:00 +0000" ends at "12:00:00"; any other date is shown unchanged.
            if (objects.get(position).getPubdate().contains("+0000")) {
                rssViewHolder.listPubdate.setText(objects.get(position).getPubdate().substring(0, objects.get(position).getPubdate().length() - 6));
            }else {rssViewHolder.listPubdate.setText(objects.get(position).getPubdate());}

            rssViewHolder.listDescription.setText(rowDescription);
            rssViewHolder.listThumb.setImageDrawable(null); // Prevent item images to get recycled
            loadImageIntoView(objects.get(position).getThumburl(), rssViewHolder.listThumb);
            // This is the plain listener, so opening from a compact row sends no "my_views" post.
            setOnClickListener(rssViewHolder.itemView, position);
            // When the author is empty the host part of the item's link is shown instead; if the
            // link is malformed, the author text left by an earlier bind of this holder stays.
            if(objects.get(position).getAuthor().length()>0){
                rssViewHolder.authorName.setText(objects.get(position).getAuthor());
            }
            else{
                try {
                    rssViewHolder.authorName.setText(new URL(objects.get(position).getLink()).getHost());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // Shares the title and the link on two lines through the system chooser; this action
            // sends no post and changes no count.
            rssViewHolder.icShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, objects.get(position).getTitle() + "\n" + objects.get(position).getLink());
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_header)));
                }
            });

        }
        else {
            // Every holder that is neither an ad nor compact is treated as the large row.
            final RssLargeViewHolder largeHolder = (RssLargeViewHolder) holder;
            try {
                // Each large-row bind overwrites the shared ServerURL with this item's value; if
                // reading it throws, the previous value is kept.
                ServerURL = objects.get(position).getMygetdata();
            }catch (Exception e){}

            largeHolder.headlineView.setText(objects.get(position).getTitle());
            // The coverage icon is hidden for items with an empty post id.
            if(objects.get(position).getMyPostid().isEmpty()){
                largeHolder.icCoverage.setVisibility(View.GONE);
            } else {largeHolder.icCoverage.setVisibility(View.VISIBLE);}
            // The same "+0000" trimming as the compact row, removing the last six characters.
            if (objects.get(position).getPubdate().contains("+0000")) {
                largeHolder.reportedDateView.setText(objects.get(position).getPubdate().substring(0, objects.get(position).getPubdate().length() - 6));
            }else {largeHolder.reportedDateView.setText(objects.get(position).getPubdate());}

            // The like and unlike selection is restored from the item's flags.
            largeHolder.icLikes.setSelected(objects.get(position).isLikeClicked);
            largeHolder.icUnlikes.setSelected(objects.get(position).isUnLikeClicked);

            largeHolder.icCoverage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the item index in objects, not the adapter position, so the
                    // listener can look the item up directly.
                    coverageListener.onItemClick(position);
                }
            });

            // Cleared before the load is started below, so a recycled row never shows an earlier
            // item's image while the new one loads.
            largeHolder.imageView.setImageBitmap(null); // Prevent item images to get recycled
            String thumb = objects.get(position).getThumburl();


            // The same author fallback as the compact row: the link's host is shown when the
            // author is empty, and a malformed link leaves the old text.
            if(objects.get(position).getAuthor().length()>0){
                largeHolder.authorName.setText(objects.get(position).getAuthor());
            }
            else{
                try {
                    largeHolder.authorName.setText(new URL(objects.get(position).getLink()).getHost());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // serial shows the item's rank in the feed, its index plus one, when the view count is
            // positive.
            try {
                // A zero or negative count, or a non-numeric one, hides serial.
                if (Integer.parseInt(objects.get(position).getMyviews()) > 0) {
                    largeHolder.serial.setVisibility(View.VISIBLE);
                    largeHolder.serial.setText("" + (position + 1));
                } else {
                    largeHolder.serial.setVisibility(View.GONE);
                }
            }
            catch (Exception e) {
                largeHolder.serial.setVisibility(View.GONE);
            }
            // The load is started after the counters are set up; the image view itself was already
            // cleared above.
            loadImageIntoView(thumb, largeHolder.imageView);
            // The counting overload, which also updates the views label each time the row is
            // opened.
            setOnClickListener(largeHolder.itemView, position, largeHolder.my_views_Name);
            try {
                // Any exception from building the request is caught so that a bad logo value does
                // not stop the rest of the bind.
                Picasso.get()
                        .load(objects.get(position).getMyauthorlogo())
                        .fit()
                        .centerCrop()
                        .into(largeHolder.author_image_View);
            }catch (Exception e){}

            // The author block and the author image both open AuthorsActivity with the author's
            // name and id.
            largeHolder.authorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AuthorsActivity.class);
                    i.putExtra("authorName", objects.get(position).getAuthor());
                    i.putExtra("authorId", objects.get(position).getAuthorid());
                    context.startActivity(i);
                }
            });

            // Same action as the author block, with the author's name also written to the log.
            largeHolder.author_image_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AuthorsActivity.class);
                    Log.d("hello",objects.get(position).getAuthor());
                    i.putExtra("authorName", objects.get(position).getAuthor());
                    i.putExtra("authorId", objects.get(position).getAuthorid());
                    context.startActivity(i);
                }
            });


            try {
                // Set visible first so that a holder hidden by an earlier failed parse can show
                // again; any parse failure below hides it.
                largeHolder.my_views_Name.setVisibility(View.VISIBLE);
                int intVal = Integer.parseInt(objects.get(position).getMyviews());
                if (intVal > 999) {
                    // Counts above 999 are shortened: exp is the power of 1000 in the value, and
                    // the suffix is "KMGTPE" at exp minus one. For 1500, log(1500)/log(1000) is
                    // about 1.06, so exp is 1 and the label is "1.5K"; for 2,500,000 exp is 2 and
                    // the label is "2.5M".
                    double absoluteValue = intVal;
                    int unit = 1000;
                    int exp = (int) (Math.log(absoluteValue) / Math.log(unit));
                    // String.format uses the default locale, so the decimal separator follows the
                    // device settings.
                    String finalValue= String.format("%.1f%c", absoluteValue / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
                    largeHolder.my_views_Name.setText(finalValue);
                }
                else {
                    // Values up to 999 are shown in full, and a negative value is shown without
                    // its sign, so -5 shows "5".
                    int absoluteValue = Math.abs(intVal);
                    String finalValue = absoluteValue + "";
                    largeHolder.my_views_Name.setText(finalValue);
                }
            }
            catch (Exception e){
                largeHolder.my_views_Name.setVisibility(View.GONE);
            }

            try {
                // Likes use the same shortening as views; a missing or non-numeric value hides the
                // label.
                largeHolder.my_likes_Name.setVisibility(View.VISIBLE);
                int intVal = Integer.parseInt(objects.get(position).getMylikes());
                if (intVal > 999) {
                    double absoluteValue = intVal;
                    int unit = 1000;
                    int exp = (int) (Math.log(absoluteValue) / Math.log(unit));
                    String finalValue= String.format("%.1f%c", absoluteValue / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
                    largeHolder.my_likes_Name.setText(finalValue);
                }
                else {
                    int absoluteValue = Math.abs(intVal);
                    String finalValue = absoluteValue + "";
                    largeHolder.my_likes_Name.setText(finalValue);
                }
            }
            catch (Exception e){
                largeHolder.my_likes_Name.setVisibility(View.GONE);
            }

            try {
                // Unlikes use the same shortening; a parse failure hides the label.
                largeHolder.my_unlikes_Name.setVisibility(View.VISIBLE);
                int intVal = Integer.parseInt(objects.get(position).getMyunlikes());
                if (intVal > 999) {
                    double absoluteValue = intVal;
                    int unit = 1000;
                    int exp = (int) (Math.log(absoluteValue) / Math.log(unit));
                    String finalValue= String.format("%.1f%c", absoluteValue / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
                    largeHolder.my_unlikes_Name.setText(finalValue);
                }
                else {
                    int absoluteValue = Math.abs(intVal);
                    String finalValue = absoluteValue + "";
                    largeHolder.my_unlikes_Name.setText(finalValue);
                }
            }
            catch (Exception e){
                largeHolder.my_unlikes_Name.setVisibility(View.GONE);
            }

            try {
                // Shares use the same shortening; a parse failure hides the label.
                largeHolder.my_shares_Name.setVisibility(View.VISIBLE);
                int intVal = Integer.parseInt(objects.get(position).getMyshares());
                if (intVal > 999) {
                    double absoluteValue = intVal;
                    int unit = 1000;
                    int exp = (int) (Math.log(absoluteValue) / Math.log(unit));
                    String finalValue= String.format("%.1f%c", absoluteValue / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
                    largeHolder.my_shares_Name.setText(finalValue);
                }
                else {
                    int absoluteValue = Math.abs(intVal);
                    String finalValue = absoluteValue + "";
                    largeHolder.my_shares_Name.setText(finalValue);
                }
            }
            catch (Exception e){
                largeHolder.my_shares_Name.setVisibility(View.GONE);
            }


            largeHolder.icShare.setOnClickListener(new View.OnClickListener() {
                // clicks lives in this listener object, so it restarts at zero each time the row
                // is bound and gets a new listener.
                int clicks = 0;
                @Override
                public void onClick(View view) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, objects.get(position).getTitle() + "\n" + objects.get(position).getLink());
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_header)));

                    // The count is raised after the chooser is started, so the first tap adds one
                    // to the loaded share count.
                    clicks++;

                    // Once the seventh tap has been handled the listener removes itself, and
                    // further taps do nothing until the row is bound again; that seventh tap still
                    // posts and updates the label.
                    if (clicks > 6){
                        largeHolder.icShare.setOnClickListener(null);
                    }
                    try {
                        // The post is sent before the count is parsed, so it goes out even if the
                        // share count is not numeric.
                        InsertData(objects.get(position).getMyPostid(),"my_shares");
                        // Holds the share total despite its name: the loaded count plus the taps
                        // so far, so a loaded "10" shows "13" after the third tap.
                        int totalUnlikes = Integer.parseInt(objects.get(position).getMyshares())+ clicks;
                        if (totalUnlikes > 999) {
                            double absoluteValue = totalUnlikes;
                            int unit = 1000;
                            int exp = (int) (Math.log(absoluteValue) / Math.log(unit));
                            String finalValue= String.format("%.1f%c", absoluteValue / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
                            largeHolder.my_shares_Name.setText(finalValue);
                        }
                        else {
                            int absoluteValue = Math.abs(totalUnlikes);
                            String finalValue = absoluteValue + "";
                            largeHolder.my_shares_Name.setText(finalValue);
                        }
                    }catch (Exception e){

                    }

                }
            });

            largeHolder.icLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Likes and unlikes exclude each other: while unlike is selected a tap on like
                    // only forces like off and returns, with no post and no count change.
                    if(largeHolder.icUnlikes.isSelected()){
                        largeHolder.icLikes.setSelected(false);
                        return;
                    }
                    else if(!largeHolder.icUnlikes.isSelected()) {
                            try {
                                if (!largeHolder.icLikes.isSelected()) {
                                    // The flag is written to the item so that a later bind
                                    // restores the selection; the loaded like count itself is
                                    // never changed.
                                    objects.get(position).isLikeClicked = true;
                                    // Posting comes before parsing, so "my_likes_plus" is sent
                                    // even when the loaded count is not a number.
                                    InsertData(objects.get(position).getMyPostid(),"my_likes_plus");
                                    // The label shows the loaded count plus one; it is derived
                                    // again from the loaded value, not from the label text.
                                    int totalLikes = Integer.parseInt(objects.get(position).getMylikes())+1;
                                    if (totalLikes > 999) {
                                        double absoluteValue = totalLikes;
                                        int unit = 1000;
                                        int exp = (int) (Math.log(absoluteValue) / Math.log(unit));
                                        String finalValue= String.format("%.1f%c", absoluteValue / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
                                        largeHolder.my_likes_Name.setText(finalValue);
                                    }
                                    else {
                                        int absoluteValue = Math.abs(totalLikes);
                                        String finalValue = absoluteValue + "";
                                        largeHolder.my_likes_Name.setText(finalValue);
                                    }

                                }
                                else {
                                    // Un-liking posts "my_likes_minus" and puts the label back to
                                    // the loaded count, which is one below the liked display.
                                    objects.get(position).isLikeClicked=false;
                                    InsertData(objects.get(position).getMyPostid(),"my_likes_minus");
                                    int intVal = Integer.parseInt(objects.get(position).getMylikes());
                                    if (intVal > 999) {
                                        double absoluteValue = intVal;
                                        int unit = 1000;
                                        int exp = (int) (Math.log(absoluteValue) / Math.log(unit));
                                        String finalValue= String.format("%.1f%c", absoluteValue / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
                                        largeHolder.my_likes_Name.setText(finalValue);
                                    }
                                    else {
                                        int absoluteValue = Math.abs(intVal);
                                        String finalValue = absoluteValue + "";
                                        largeHolder.my_likes_Name.setText(finalValue);
                                    }
                                }
                            }catch (Exception e){}
                    }
                    // The toggle runs after the try block, so selection flips even if the count
                    // could not be parsed.
                    largeHolder.icLikes.setSelected(!largeHolder.icLikes.isSelected());

                }
            });

            largeHolder.icUnlikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mirror of the like rule: while like is selected, a tap on unlike only forces
                    // unlike off and returns.
                    if(largeHolder.icLikes.isSelected()){
                        largeHolder.icUnlikes.setSelected(false);
                        return;
                    }
                    else if(!largeHolder.icLikes.isSelected()) {
                        try {
                            if (!largeHolder.icUnlikes.isSelected()) {

                                // Stored on the item so that a later bind restores this selection,
                                // in the same way as isLikeClicked.
                                objects.get(position).isUnLikeClicked = true;
                                InsertData(objects.get(position).getMyPostid(),"my_unlikes_plus");
                                // The label shows the loaded unlike count plus one after
                                // "my_unlikes_plus" is posted.
                                int totalUnlikes = Integer.parseInt(objects.get(position).getMyunlikes())+1;
                                if (totalUnlikes > 999) {
                                    double absoluteValue = totalUnlikes;
                                    int unit = 1000;
                                    int exp = (int) (Math.log(absoluteValue) / Math.log(unit));
                                    String finalValue= String.format("%.1f%c", absoluteValue / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
                                    largeHolder.my_unlikes_Name.setText(finalValue);
                                }
                                else {
                                    int absoluteValue = Math.abs(totalUnlikes);
                                    String finalValue = absoluteValue + "";
                                    largeHolder.my_unlikes_Name.setText(finalValue);
                                }

                            }
                            else {

                                // Clearing the unlike posts "my_unlikes_minus" and shows the
                                // loaded unlike count again.
                                objects.get(position).isUnLikeClicked=false;
                                InsertData(objects.get(position).getMyPostid(),"my_unlikes_minus");
                                int intVal = Integer.parseInt(objects.get(position).getMyunlikes());
                                if (intVal > 999) {
                                    double absoluteValue = intVal;
                                    int unit = 1000;
                                    int exp = (int) (Math.log(absoluteValue) / Math.log(unit));
                                    String finalValue= String.format("%.1f%c", absoluteValue / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
                                    largeHolder.my_unlikes_Name.setText(finalValue);
                                }
                                else {
                                    int absoluteValue = Math.abs(intVal);
                                    String finalValue = absoluteValue + "";
                                    largeHolder.my_unlikes_Name.setText(finalValue);
                                }
                            }
                        }catch (Exception e){}
                    }
                    // As with likes, selection flips after the try block whether or not the count
                    // was parsed.
                    largeHolder.icUnlikes.setSelected(!largeHolder.icUnlikes.isSelected());

                }
            });

        }
    }

    /**
     * Opens the item's detail screen and also counts the open, updating the given views label; it
     * is used only by large rows.
     */
    private void setOnClickListener(View v, final int position, TextView my_views_Name) {
        v.setOnClickListener(new View.OnClickListener() {
            // opens counts the opens through this listener, so the shown view count is the loaded
            // count plus the number of opens since the row was last bound. Each open also posts one
            // "my_views".
            int opens=1;
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, RssDetailActivity.class);
                Bundle b = new Bundle();
                // The item itself goes into the extra, so RSSItem must be Serializable or
                // Parcelable for this call to compile.
                i.putExtra("postitem", objects.get(position));
                i.putExtras(b);
                context.startActivity(i);

                try {
                    // The "my_views" post is sent before the count is parsed, so it goes out even
                    // when the loaded count is not numeric.
                    InsertData(objects.get(position).getMyPostid(),"my_views");
                    // opens is read before it is raised: with a loaded count of 41 the first open
                    // shows 42 and the second shows 43.
                    int totalViews = Integer.parseInt(objects.get(position).getMyviews())+ opens;
                    opens++;
                    // The same shortening as in the bind, so 1000 or more shows with a suffix,
                    // such as "1.0K".
                    if (totalViews > 999) {
                        double absoluteValue = totalViews;
                        int unit = 1000;
                        int exp = (int) (Math.log(absoluteValue) / Math.log(unit));
                        String finalValue= String.format("%.1f%c", absoluteValue / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
                        my_views_Name.setText(finalValue);
                    }
                    else {
                        int absoluteValue = Math.abs(totalViews);
                        String finalValue = absoluteValue + "";
                        my_views_Name.setText(finalValue);
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * Opens the item's detail screen without counting a view or touching a counter.
     */
    private void setOnClickListener(View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, RssDetailActivity.class);
                Bundle b = new Bundle();
                i.putExtra("postitem", objects.get(position));
                i.putExtras(b);
                context.startActivity(i);
            }
        });
    }

    /**
     * Loads a thumbnail through a Picasso Target so that the bitmap's size can be checked before
     * it is shown.
     */
    private void loadImageIntoView(String thumb, final ImageView imageView) {
        // The view is shown again, since a recycled holder may have hidden it. A null or empty url
        // loads nothing and leaves the view as the caller cleared it.
        imageView.setVisibility(View.VISIBLE);
        if (thumb != null && !thumb.equals("")) {
            // A new Target is made for every call, so each load gets a callback tied to this image
            // view.
            Target target = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
                    // Bitmaps under 10 px in either side are treated as placeholders and the view
                    // is hidden until the holder is bound again.
                    if (10 <= bitmap.getWidth() && 10 <= bitmap.getHeight()) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        // Hide the view if image is below 10x10px
                        imageView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable d) {
                }

                @Override
                public void onPrepareLoad(Drawable arg0) {
                }
            };

            // Picasso holds a Target only weakly, so the view's tag keeps this one alive until the
            // load finishes; it also replaces any target left on a recycled view.
            imageView.setTag(target);

            // No placeholder or error image is set, and onBitmapFailed does nothing, so a failed
            // load leaves the view as the caller cleared it.
            Picasso.get()
                    .load(thumb)
                    .into(target);
        }
    }

    @Override
    protected int getCount() {
        // Counts feed items only; ad rows are not included in this number.
        return objects.size();
    }

    /**
     * Views of the compact row from fragment_rss_row_rtl; serial is looked up but never set during
     * binding.
     */
    private class RssViewHolder extends RecyclerView.ViewHolder {
        TextView listTitle;
        TextView listPubdate;
        TextView listDescription;
        ImageView listThumb;
        LinearLayout icShare;
        TextView authorName;
        TextView serial;
        RelativeLayout adHolder;

        RssViewHolder(View v){
            super(v);
            listTitle = (TextView) v.findViewById(R.id.listtitle);
            listPubdate = (TextView) v.findViewById(R.id.listpubdate);
            listDescription = (TextView) v.findViewById(R.id.shortdescription);
            listThumb = (ImageView) v.findViewById(R.id.listthumb);
            icShare = (LinearLayout) v.findViewById(R.id.icShares);
            authorName =(TextView)v.findViewById(R.id.author_name);
            serial = (TextView)v.findViewById(R.id.Serial);
        }

    }

    /**
     * Views of the large row from listview_row_rss, including the four counter labels and the
     * like, unlike, share and coverage controls.
     */
    private static class RssLargeViewHolder extends RecyclerView.ViewHolder {
        TextView headlineView;
        TextView reportedDateView;
        ImageView imageView;
        LinearLayout icShare;
        TextView authorName;
        TextView serial;
        RelativeLayout adHolder;
        LinearLayout icFavorite;
        LinearLayout icLikes;
        LinearLayout icUnlikes;
        TextView my_views_Name;
        TextView my_likes_Name;
        TextView my_unlikes_Name;
        TextView my_shares_Name;
        ImageView author_image_View;
        View authorLayout;
        LinearLayout icCoverage;

        RssLargeViewHolder(View v){
            super(v);
            headlineView = (TextView) v.findViewById(R.id.title);
            reportedDateView = (TextView) v.findViewById(R.id.date);
            imageView = (ImageView) v.findViewById(R.id.thumbImage);
            icShare = (LinearLayout) v.findViewById(R.id.icShare);
            authorName =(TextView)v.findViewById(R.id.author_name);
            serial = (TextView)v.findViewById(R.id.Serial);
            icFavorite = (LinearLayout) v.findViewById(R.id.icFavorite);
            icLikes = (LinearLayout) v.findViewById(R.id.icLikes);
            icUnlikes = (LinearLayout) v.findViewById(R.id.icUnlikes);
            my_views_Name =(TextView)v.findViewById(R.id.my_views);
            my_likes_Name =(TextView)v.findViewById(R.id.my_likes);
            my_unlikes_Name =(TextView)v.findViewById(R.id.my_unlikes);
            my_shares_Name =(TextView)v.findViewById(R.id.my_shares);
            author_image_View = (ImageView) v.findViewById(R.id.author_image);
            authorLayout = v.findViewById(R.id.author_layout);
            icCoverage = (LinearLayout) v.findViewById(R.id.icCoverage);
        }



    }
    /**
     * Views of the native ad row; the root NativeAdLayout is kept because the options view and the
     * interaction registration both need it.
     */
    private static class AdHolder extends RecyclerView.ViewHolder {

        NativeAdLayout nativeAdLayout;
        MediaView mvAdMedia;
        LinearLayout llParent;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        MediaView ivAdIcon;
        LinearLayout adChoicesContainer;

        /**
         * The ad icon is looked up as a MediaView, which is the type registerViewForInteraction
         * takes for the icon.
         */
        AdHolder(NativeAdLayout adLayout) {
            super(adLayout);
            nativeAdLayout = adLayout;
            mvAdMedia = adLayout.findViewById(R.id.native_ad_media);
            llParent = adLayout.findViewById(R.id.llParent);
            tvAdTitle = adLayout.findViewById(R.id.native_ad_title);
            tvAdBody = adLayout.findViewById(R.id.native_ad_body);
            tvAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = adLayout.findViewById(R.id.native_ad_icon);
            adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        }
    }

    /**
     * Callback for taps on the coverage icon of a large row. It receives the index of that row's
     * item in the list given to the adapter.
     */
    public interface onCoverageItemClick {
        void onItemClick(int position);
    }
}
