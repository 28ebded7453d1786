package com.cyvotia.app471412.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ORMLite row of one feed, found again by its url. The entries are not a column: FeedManager sets
 * them from the FeedEntity links, and the parser from the downloaded items.
 */
public class Feed
{

    public Feed()
    {
    }

    public final Integer getId()
    {
        return id;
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

    public final void setLastUpdated(Date date)
    {
        lastUpdated = date;
    }

    public final List getEntries()
    {
        return entries;
    }

    public final void setEntries(List list)
    {
        entries = list;
    }

    /**
     * Null when there are no entries or i is past the end.
     */
    public final Entity get(int i)
    {
        if(entries == null || i < 0 || i >= entries.size())
            return null;
        else
            return (Entity)entries.get(i);
    }

    /**
     * The entry whose url equals s, or null.
     */
    public final Entity findByUrl(String s)
    {
        if(entries != null)
        {
            for(Iterator iterator = entries.iterator(); iterator.hasNext();)
            {
                Entity entity = (Entity)iterator.next();
                if(entity.getUrl() != null && entity.getUrl().equals(s))
                    return entity;
            }
        }
        return null;
    }

    @DatabaseField(generatedId=true)
    private Integer id;

    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    @DatabaseField
    private Date lastUpdated;

    private List entries;
}
