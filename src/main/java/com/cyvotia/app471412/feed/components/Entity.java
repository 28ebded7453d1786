/*
 * Plain getters and setters over fourteen fields. Each field carries @DatabaseField, so each is a
 * column that ORMLite fills through the no-argument constructor. getIdentifier and getUrl return
 * the same value. Status, dateCreated and dateModified can be written but not read back through
 * this class.
 */
package com.cyvotia.app471412.feed.components;

import com.cyvotia.app471412.data.Identifiable;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * ORMLite row of one feed entry, keyed by its url, which is also the identifier FeedSync compares.
 * Status 1 marks an entry read: it left its feed, and FeedEntryPurger may delete it.
 */
public class Entity
    implements Identifiable
{

    /**
     * ORMLite builds rows through this constructor, and FeedParser also uses it to make a blank
     * entity that it then fills through the setters.
     */
    public Entity()
    {
    }

    /**
     * Changing the url changes the identity used in comparisons, and a null url gives a null
     * identifier.
     */
    @Override
    public final Object getIdentifier()
    {
        return url;
    }

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(String s)
    {
        url = s;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    public final String getSummary()
    {
        return summary;
    }

    public final void setSummary(String s)
    {
        summary = s;
    }

    public final String getAuthorName()
    {
        return authorName;
    }

    public final void setAuthorName(String s)
    {
        authorName = s;
    }

    public final Date getPubdate()
    {
        return pubdate;
    }

    public final void setPubdate(Date date)
    {
        pubdate = date;
    }

    public final void setStatus(int i)
    {
        status = i;
    }

    public final void setDateCreated(Date date)
    {
        dateCreated = date;
    }

    public final void setDateModified(Date date)
    {
        dateModified = date;
    }

    public final String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String s)
    {
        thumbnailUrl = s;
    }

    public final String getImageUrl()
    {
        return imageUrl;
    }

    public final void setImageUrl(String s)
    {
        imageUrl = s;
    }

    public final String getPlayableAudioUrl()
    {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String s)
    {
        playableAudioUrl = s;
    }

    public final String getPlayableVideoUrl()
    {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String s)
    {
        playableVideoUrl = s;
    }

    public final String getGeoPointLat()
    {
        return geoPointLat;
    }

    public final void setGeoPointLat(String s)
    {
        geoPointLat = s;
    }

    public final String getGeoPointLong()
    {
        return geoPointLong;
    }

    public final void setGeoPointLong(String s)
    {
        geoPointLong = s;
    }

    /**
     * With id=true the url is the primary key and ORMLite does not generate it, so the url must be
     * set before the row is created.
     */
    @DatabaseField(id=true)
    private String url;

    @DatabaseField
    private String title;

    @DatabaseField
    private String summary;

    @DatabaseField
    private String authorName;

    /**
     * Stays null when the feed's date is missing or unreadable, and buildPage checks for null
     * before formatting it.
     */
    @DatabaseField
    private Date pubdate;

    /**
     * An int column, so a new Entity starts at 0.
     */
    @DatabaseField
    private int status;

    @DatabaseField
    private Date dateCreated;

    @DatabaseField
    private Date dateModified;

    @DatabaseField
    private String thumbnailUrl;

    @DatabaseField
    private String imageUrl;

    /**
     * Holds the first audio enclosure's url. WebViewActivity offers a playaudio link only when it
     * is not blank.
     */
    @DatabaseField
    private String playableAudioUrl;

    @DatabaseField
    private String playableVideoUrl;

    /**
     * Kept as the feed's text rather than as numbers. FeedParser sets both coordinates or neither.
     */
    @DatabaseField
    private String geoPointLat;

    @DatabaseField
    private String geoPointLong;
}
