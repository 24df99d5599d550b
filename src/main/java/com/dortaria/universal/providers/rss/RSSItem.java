/*
 * Holds one feed item as plain strings that the feed parser fills through the setters, each
 * starting as "". Being Serializable, it can travel as an Intent extra to the detail screen or be
 * stored in a favorite's BLOB. The two public flags are not read from the feed and are left for
 * the list code to set.
 */
package com.dortaria.universal.providers.rss;

import android.text.Html;

import java.io.Serializable;

/**
 * One item of an RSS feed, with the site's own fields (the address of its get_data.php, the post id and
 * the counts). A field that the feed lacks is "".
 */
public class RSSItem implements Serializable {
    private String title = "";
    private String link = "";
    private String pubdate = "";
    private String description = "";
    private String thumburl = "";
    private String author = "";
    private String authorid = "";
    private String mygetdata = "";
    private String mypostid = "";
    private String myviews = "";
    private String mylikes = "";
    private String myunlikes = "";
    private String myshares = "";
    private String myauthorlogo = "";
    /**
     * Not filled by the parser; they start false and are saved with the rest when the item is
     * serialized.
     */
    public boolean isLikeClicked;
    public boolean isUnLikeClicked;

    /**
     * The description as plain text, for the list rows.
     */
    public String getRowDescription() {
        // FROM_HTML_MODE_LEGACY drops tags and decodes entities, so "<p>Hi &amp; bye</p>" becomes
        // "Hi & bye" once trim removes the line breaks the paragraph leaves behind.
        return Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * May hold null: the parser stores the url attribute of a thumbnail or enclosure tag as it
     * comes, and getAttributeValue gives null when the tag has none.
     */
    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getMygetdata() {
        return mygetdata;
    }

    public void setMygetdata(String mygetdata) {
        this.mygetdata = mygetdata;
    }

    public String getMyPostid() {
        return mypostid;
    }

    public void setMyPostid(String mypostid) {
        this.mypostid = mypostid;
    }

    /**
     * The counts are kept as the feed's text, not as numbers, and stay "" when the item has no
     * such element.
     */
    public String getMyviews() {
        return myviews;
    }

    public void setMyviews(String myviews) {
        this.myviews = myviews;
    }

    public String getMylikes() {
        return mylikes;
    }

    public void setMylikes(String mylikes) {
        this.mylikes = mylikes;
    }

    public String getMyunlikes() {
        return myunlikes;
    }

    public void setMyunlikes(String myunlikes) {
        this.myunlikes = myunlikes;
    }

    public String getMyshares() {
        return myshares;
    }

    public void setMyshares(String myshares) {
        this.myshares = myshares;
    }

    public String getMyauthorlogo() {
        return myauthorlogo;
    }

    public void setMyauthorlogo(String myauthorlogo) {
        this.myauthorlogo = myauthorlogo;
    }
}
