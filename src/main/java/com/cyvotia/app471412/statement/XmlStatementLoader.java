/*
 * Reads a statements XML file from the app assets with a SAX parser into a map keyed by id, then
 * runs that map through the inherited executeScripts and returns how many statements ran.
 * Subclasses supply the storage operations.
 */
package com.cyvotia.app471412.statement;

import android.content.Context;

import com.cyvotia.app471412.logging.ErrorReporter;
import com.cyvotia.app471412.logging.ReportedException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class XmlStatementLoader extends StatementExecutor {

	private String assetPath;
	
	public XmlStatementLoader(String assetPath)
	{
		this.assetPath = assetPath;
	}
	
	/**
	 * Any failure to open or parse the asset is wrapped in ReportedException, and nothing runs;
	 * statements run only after the whole document has parsed.
	 */
	public final int loadStatements(Context context) throws ReportedException
	{
		StatementDocument d = null;
		InputStream is = null;
		try
		{
			is = context.getAssets().open(assetPath);
			
			// Set up xml parser.
			StatementXmlHandler sh = new StatementXmlHandler();
			SAXParserFactory pf = SAXParserFactory.newInstance();
			// Android's parser reports local names by default; others only when namespace aware.
			pf.setNamespaceAware(true);
			SAXParser parser = pf.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// StatementXmlHandler collects statements as their elements arrive.
			xr.setContentHandler(sh);
			
			// Parse data.
			InputSource input = new InputSource(is);
			xr.parse(input);
			
			d = new StatementDocument();
			d.setMap(sh.getStatements());
		}
		catch(Exception ex)
		{
			throw new ReportedException(ex);
		}
		finally
		{
			// A failure to close the stream is reported, not thrown.
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException ioEx)
				{
					ErrorReporter.report(ioEx);
				}
			}
		}
		
		// d is set here, since every failure path above throws.
		return executeScripts(d.getMap());
	}
	
}
