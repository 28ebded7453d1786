package com.cyvotia.app471412.statement;

import com.cyvotia.app471412.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects statement elements into a map keyed by id, in document order.
 */
public final class StatementXmlHandler extends DefaultHandler
{
	private final Map statements = new LinkedHashMap();
	private ScriptStatement current = null;
	
	/**
	 * Called to handle start element.
	 */
	@Override
	public final void startElement(final String uri, final String name, final String qName, final Attributes atts) 
	{
		// Element names match regardless of case; other elements are ignored.
		if(name.equalsIgnoreCase("statement"))
		{
			current = new ScriptStatement();
			current.setId(atts.getValue("id"));
			current.setDepends(atts.getValue("depends"));
			current.setResult(atts.getValue("result"));
			current.setType(atts.getValue("type"));
			current.setCondition(atts.getValue("condition"));
			current.setMode(atts.getValue("mode"));
			current.setRunAt(atts.getValue("runat"));
			
			if(!StringUtil.isBlank(atts.getValue("column_name")))
			{
				current.setColumnName(atts.getValue("column_name"));
			}
			
			// Set the dependent flag when supplied.
			if(!StringUtil.isBlank(atts.getValue("dependent")))
			{
				// Any value other than true, ignoring case, gives false.
				current.setDependent(Boolean.parseBoolean(atts.getValue("dependent")));
			}
			
			// A repeated id replaces the earlier statement but keeps its original position.
			this.statements.put(current.getId(), current);
		}
	}
	
	/**
	 * Called to handle element body.
	 */
    @Override
    public final void characters(final char[] ch, final int start, final int length) 
    {
    	if(current != null)
    	{
    		// The parser may hand the text over in several chunks (around an entity, say), so
    		// they are joined as they come and the whole body is trimmed at the element's end.
    		String body = new String(ch, start, length);
    		if(body.length() > 0)
    		{
	    		if(current.getBody() == null)
	    		{
	    			current.setBody(body);
	    		}
	    		else
	    		{
	    			current.setBody(current.getBody() + body);
	    		}
    		}
    	}    
    }	

    /**
     * Trims the finished body; text after the statement belongs to none.
     */
    @Override
    public final void endElement(final String uri, final String name, final String qName)
    {
    	if(current != null && current.getBody() != null)
    	{
    		current.setBody(current.getBody().trim());
    	}
    	current = null;
    }

    /**
     * Gets all statements in a map of ID to ScriptStatement.
     */
	public final Map getStatements()
	{
		return statements;
	}		
}
