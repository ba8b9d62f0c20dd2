/*
 * Downloads a quest list as XML and parses it with a namespace-aware SAX parser and
 * XMLQuestHandler, returning the quests the handler collected.
 */
package org.syvivik.improviumquest;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ContainerData
{
    public static Context context;
    public ContainerData()
    {
    }

    public static ArrayList<Quest> getQuests(){
        SAXParserFactory fabrique = SAXParserFactory.newInstance();
        fabrique.setNamespaceAware(true);
        SAXParser parseur = null;

        // Returned unchanged when the stream is null or reading or parsing throws, so for those
        // failures callers get an empty list, not an exception.
        ArrayList<Quest> entries = new ArrayList<Quest>();

        URL url =null;
        try {
            parseur = fabrique.newSAXParser();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        try
        {
            url = new URL("http://quests.example/improvium/quests.xml");
        } catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        XMLQuestHandler handler = new XMLQuestHandler();
        // try-with-resources closes the stream after parsing, also when parse throws.
        try (InputStream input = url.openStream())
        {
            if(input==null)
                Log.e("erreur android","null");
            else
            {
                parseur.parse(input,handler);
                // Replaced by the handler's list only after the whole document has been parsed.
                entries = handler.getData();
            }
        }
        catch(SAXException e)
        {
        	Log.d("ParserXml", Log.getStackTraceString(e));
        }
        catch(IOException e)
        {
        	Log.d("ParserXml", "Yaha");
        	Log.d("ParserXml", Log.getStackTraceString(e));
        }

        return entries;
    }
}
