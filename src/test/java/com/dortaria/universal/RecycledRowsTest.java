/*
 * Reuses one holder across positions to check that a bind resets what an earlier bind changed: the
 * thumbnail and coverage icon visibility, the like and unlike selection, and an ad row's llParent.
 * The RSS adapter goes first with seven items, then a WordPress adapter with seven posts on the
 * same list. Each adapter gets an ads manager holding a single ad, and checkAdRow runs before any
 * item row is checked.
 */
package com.dortaria.universal;

import static com.dortaria.universal.TestSupport.bind;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortaria.universal.providers.rss.RSSItem;
import com.dortaria.universal.providers.rss.RssAdapter;
import com.dortaria.universal.providers.wordpress.PostItem;
import com.dortaria.universal.providers.wordpress.WordpressListAdapter;
import com.dortaria.universal.providers.wordpress.ui.WordpressFragment;
import com.dortaria.universal.util.ViewModeUtils;
import com.facebook.ads.NativeAdsManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.squareup.picasso.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

/** A holder bound to an item that hides or selects a view, then to one that doesn't. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    @Test
    public void aRecycledRowShowsTheSecondItemsState() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        RecyclerView list = TestSupport.list();
        Context context = list.getContext();
        ArrayList<RSSItem> items = new ArrayList<>();
        ArrayList<PostItem> posts = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            RSSItem item = new RSSItem();
            // Item 0's post id is empty and the rest carry their index; the row for item 0 is
            // expected to hide the coverage icon and the row for item 2 to show it.
            item.setMyPostid(i == 0 ? "" : "" + i);
            item.setThumburl("http://localhost:1/" + i + ".png");
            items.add(item);
            PostItem post = new PostItem(PostItem.PostType.POST);
            post.setDate(new Date());
            posts.add(post);
        }
        // Item 0 starts liked and item 2 unliked, so moving a holder from one to the other must
        // swap both selections.
        items.get(0).isLikeClicked = true;
        items.get(2).isUnLikeClicked = true;
        list.setAdapter(new RssAdapter(context, items, null, ads(context)));
        checkAdRow(list, 5);

        RecyclerView.ViewHolder row = bind(list, 0);
        View image = row.itemView.findViewById(R.id.thumbImage);
        ((Target) image.getTag()).onBitmapLoaded(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.icCoverage).getVisibility());
        checkSelection(row, true, false);
        // Positions 1 and 5 are ad rows, so position 3 is item 2, which has a post id and the
        // unlike flag.
        list.getAdapter().bindViewHolder(row, 3);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.icCoverage).getVisibility());
        checkSelection(row, false, true);

        // Same list, new adapter with its own one-ad manager; here the ad slot left empty is at
        // position 6 rather than 5.
        list.setAdapter(new WordpressListAdapter(context, posts, null, null, null, true, false, ads(context)));
        checkAdRow(list, 6);
        // Set after the adapter is made but before the bind below, which asks the adapter for the
        // view type of position 2 at that moment.
        new ViewModeUtils(context, WordpressFragment.class).setViewMode(2);
        posts.get(0).isLikeClicked = true;
        row = bind(list, 2);
        // The unlike tap marks the post at position 2 as unliked; rebinding the same holder to
        // position 0, whose post is liked, must show like only, and back at 2 unlike only.
        row.itemView.findViewById(R.id.icUnlikes).performClick();
        list.getAdapter().bindViewHolder(row, 0);
        checkSelection(row, true, false);
        list.getAdapter().bindViewHolder(row, 2);
        checkSelection(row, false, true);
    }

    private static NativeAdsManager ads(Context context) {
        // One ad for the whole adapter, so the first ad slot bound takes it and any later slot
        // finds none.
        NativeAdsManager ads = new NativeAdsManager(context, "one_ad", 1);
        ads.loadAds();
        return ads;
    }

    /** The first ad goes to position 1; the ad slot at the position given has none left. */
    private static void checkAdRow(RecyclerView list, int emptySlot) {
        // Binding position 1 first takes the single ad, leaving none for the slot at emptySlot.
        bind(list, 1);
        RecyclerView.ViewHolder ad = bind(list, emptySlot);
        assertEquals(View.GONE, ad.itemView.findViewById(R.id.llParent).getVisibility());
        // Rebinding the emptied holder to position 1 must show an ad again although the manager
        // has none left, so the ad for position 1 is kept between binds.
        list.getAdapter().bindViewHolder(ad, 1);
        assertEquals(View.VISIBLE, ad.itemView.findViewById(R.id.llParent).getVisibility());
    }

    private static void checkSelection(RecyclerView.ViewHolder row, boolean like, boolean unlike) {
        assertEquals(like, row.itemView.findViewById(R.id.icLikes).isSelected());
        assertEquals(unlike, row.itemView.findViewById(R.id.icUnlikes).isSelected());
    }
}
