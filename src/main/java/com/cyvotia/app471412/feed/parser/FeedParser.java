package com.cyvotia.app471412.feed.parser;

import com.cyvotia.app471412.feed.components.Entity;
import com.cyvotia.app471412.feed.components.Feed;
import com.cyvotia.app471412.util.DateFormats;
import com.cyvotia.app471412.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an RSS 2.0 document with DOM into a Feed holding the feed's url, its channel title and one
 * Entity per item. An item is keyed by its link, or its guid when it has no link; an item with
 * neither is skipped, since the url is the entry's id. Enclosures go by their type into the audio,
 * video or image url (the first of each kind counts), media:thumbnail gives the thumbnail and
 * georss:point ("lat long") the geo point. A missing field stays null, and so does a pubDate that
 * is not in DateFormats.RFC_DATE. Malformed XML throws the parser's SAXException.
 */
public final class FeedParser extends com.cyvotia.app471412.feed.FeedParser
{

    @Override
    public final Feed parse(String feedUrl, InputStream xml)
        throws SAXException, IOException, ParserConfigurationException
    {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        Feed feed = new Feed();
        feed.setUrl(feedUrl);
        NodeList channels = document.getElementsByTagName("channel");
        if(channels.getLength() > 0)
            feed.setTitle(childText((Element)channels.item(0), "title"));
        List entries = new ArrayList();
        NodeList items = document.getElementsByTagName("item");
        for(int i = 0; i < items.getLength(); i++)
        {
            Entity entity = readItem((Element)items.item(i));
            if(entity != null)
                entries.add(entity);
        }
        feed.setEntries(entries);
        return feed;
    }

    private static Entity readItem(Element item)
    {
        String url = childText(item, "link");
        if(StringUtil.isNullOrBlank(url))
            url = childText(item, "guid");
        if(StringUtil.isNullOrBlank(url))
            return null;
        Entity entity = new Entity();
        entity.setUrl(url);
        entity.setTitle(childText(item, "title"));
        entity.setSummary(childText(item, "description"));
        String author = childText(item, "author");
        entity.setAuthorName(author != null ? author : childText(item, "dc:creator"));
        String date = childText(item, "pubDate");
        if(date != null)
        {
            try
            {
                synchronized(DateFormats.RFC_DATE)
                {
                    entity.setPubdate(DateFormats.RFC_DATE.parse(date));
                }
            }
            catch(ParseException parseexception)
            {
                // an unreadable date leaves pubdate null
            }
        }
        for(Node node = item.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if(node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element element = (Element)node;
            String name = element.getNodeName();
            String link = element.getAttribute("url");
            if(name.equals("enclosure"))
            {
                String type = element.getAttribute("type");
                if(type.startsWith("audio/") && entity.getPlayableAudioUrl() == null)
                    entity.setPlayableAudioUrl(link);
                else if(type.startsWith("video/") && entity.getPlayableVideoUrl() == null)
                    entity.setPlayableVideoUrl(link);
                else if(type.startsWith("image/") && entity.getImageUrl() == null)
                    entity.setImageUrl(link);
            } else
            if(name.equals("media:thumbnail") && entity.getThumbnailUrl() == null)
                entity.setThumbnailUrl(link);
        }
        String point = childText(item, "georss:point");
        if(point != null)
        {
            String[] latLong = point.split("\\s+");
            if(latLong.length == 2)
            {
                entity.setGeoPointLat(latLong[0]);
                entity.setGeoPointLong(latLong[1]);
            }
        }
        return entity;
    }

    /**
     * The trimmed text of the first child element called name, or null when there is none or it
     * is blank.
     */
    private static String childText(Element parent, String name)
    {
        for(Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if(node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name))
            {
                String text = node.getTextContent().trim();
                return text.length() > 0 ? text : null;
            }
        }
        return null;
    }
}
