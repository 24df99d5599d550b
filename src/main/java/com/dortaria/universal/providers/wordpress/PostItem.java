/*
 * Holds one post as parsed from the WordPress REST API's JSON, or an entry of type SLIDER. The
 * type is fixed at construction and every other field is set through the setters. The counts are
 * kept as strings, and the class is Serializable so that a post can be stored as a favorite's
 * BLOB. The two public click flags are not filled from the JSON.
 */
package com.dortaria.universal.providers.wordpress;

import java.io.Serializable;
import java.util.Date;

/**
 * One WordPress post, with the fields that the site's MYAPP plugin adds (my_*), or the slider's
 * placeholder. The date and the self link are null and the other fields are "" when the post
 * lacks them: the adapter keeps its last server address when the self link is missing.
 */
public class PostItem implements Serializable {
    /**
     * WordpressFragment's parse always builds POST entries.
     */
    public enum PostType {
        POST, SLIDER
    }

    /**
     * Final and set only by the constructor, so an item never changes type.
     */
    private final PostType postType;
    private String title = "";
    private Date date;
    private String url = "";
    /**
     * Holds the REST address of the post itself, taken from _links.self[0].href.
     */
    private String linkSelfHref;
    /**
     * The full-size featured image address; thumbnailCandidate holds the medium size when the
     * media lists one, and otherwise the same full-size address.
     */
    private String imageCandidate = "";
    private String thumbnailCandidate = "";
    /**
     * The display name of the first embedded author.
     */
    private String author = "";
    /**
     * Filled from the post JSON's my_author_image field, not from the embedded author.
     */
    private String authorImageUrl = "";
    private String my_id = "";
    private String my_author = "";
    /**
     * These counts come from optString, so a JSON 12 is kept as "12", and a missing key gives "".
     */
    private String my_views = "";
    private String my_likes = "";
    private String my_unlikes = "";
    private String my_shares = "";
    /**
     * my_emo and my_limiter are copied as optString text as well.
     */
    private String my_emo = "";
    private String my_limiter = "";
    /**
     * Start false and are not filled from the JSON; they go along when the post is serialized.
     */
    public boolean isLikeClicked;
    public boolean isUnLikeClicked;

    /**
     * The type is the one value that must be given; the other fields keep "" or null until they
     * are set.
     */
    public PostItem(PostType postType) {
        this.postType = postType;
    }

    public PostType getPostType() {
        return postType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkSelfHref() {
        return linkSelfHref;
    }

    public void setLinkSelfHref(String linkSelfHref) {
        this.linkSelfHref = linkSelfHref;
    }

    public String getImageCandidate() {
        return imageCandidate;
    }

    public void setImageCandidate(String imageCandidate) {
        this.imageCandidate = imageCandidate;
    }

    public String getThumbnailCandidate() {
        return thumbnailCandidate;
    }

    public void setThumbnailCandidate(String thumbnailCandidate) {
        this.thumbnailCandidate = thumbnailCandidate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorImageUrl() {
        return authorImageUrl;
    }

    public void setAuthorImageUrl(String authorImageUrl) {
        this.authorImageUrl = authorImageUrl;
    }

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getMy_author() {
        return my_author;
    }

    public void setMy_author(String my_author) {
        this.my_author = my_author;
    }

    public String getMy_views() {
        return my_views;
    }

    public void setMy_views(String my_views) {
        this.my_views = my_views;
    }

    public String getMy_likes() {
        return my_likes;
    }

    public void setMy_likes(String my_likes) {
        this.my_likes = my_likes;
    }

    public String getMy_unlikes() {
        return my_unlikes;
    }

    public void setMy_unlikes(String my_unlikes) {
        this.my_unlikes = my_unlikes;
    }

    public String getMy_shares() {
        return my_shares;
    }

    public void setMy_shares(String my_shares) {
        this.my_shares = my_shares;
    }

    public String getMy_emo() {
        return my_emo;
    }

    public void setMy_emo(String my_emo) {
        this.my_emo = my_emo;
    }

    public String getMy_limiter() {
        return my_limiter;
    }

    public void setMy_limiter(String my_limiter) {
        this.my_limiter = my_limiter;
    }
}
