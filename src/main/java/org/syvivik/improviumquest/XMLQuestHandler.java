/*
 * Builds a list of Quest objects from SAX parse events. startElement opens a fresh text buffer,
 * and a quest tag also starts a new Quest. characters appends text into that buffer. endElement
 * copies the buffered text into the matching Quest field, and adds the Quest to the list when its
 * tag closes. startDocument must run first, since it creates the list that getData returns.
 */
package org.syvivik.improviumquest;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLQuestHandler extends DefaultHandler{

    /**
     * Replaced by each startDocument, so a second parse starts a new list instead of extending the
     * old one.
     */
    private ArrayList<Quest> entries;
    private Quest currentQuest;
    /**
     * Field tags outside a quest element are skipped in endElement because this is false there.
     */
    private boolean inQuest;
    private StringBuffer buffer;
    
    private final String QUEST ="quest";
    private final String DOMAINID = "domainId";
    private final String TIMETOCOMPLETE= "timeToComplete";
    private final String LABEL = "label";
    private final String DESCRIPTION="description";

    public void processingInstruction(String target, String data) throws SAXException
    {
        super.processingInstruction(target, data);
    }

    public void startDocument() throws SAXException
    {
            super.startDocument();
            this.entries = new ArrayList<Quest>();

    }
    
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
            // Each start tag resets the buffer, so text that comes before a nested tag is
            // discarded.
            this.buffer = new StringBuffer();
            // Matching uses localName, which SAX fills in because ContainerData makes the parser
            // namespace-aware.
            if(localName.equalsIgnoreCase(QUEST)){   
                this.currentQuest = new Quest();
                inQuest = true;
            }
            if(localName.equalsIgnoreCase(DOMAINID)){
                
            }
            if(localName.equalsIgnoreCase(TIMETOCOMPLETE)){
                
            }
            if(localName.equalsIgnoreCase(LABEL)){
                
            }
            if(localName.equalsIgnoreCase(DESCRIPTION)){
            }
    }

    public void endElement (String uri, String localName, String nm) throws SAXException
    {    
        if(localName.equalsIgnoreCase(DOMAINID) && inQuest){
            // Text such as "12a" makes Integer.parseInt throw NumberFormatException, which ends
            // the parse.
            this.currentQuest.set_domainId(Integer.parseInt(buffer.toString()));
            // Setting the buffer to null stops text that follows, such as whitespace, from being
            // collected until the next start tag.
            buffer = null;
        }
        if(localName.equalsIgnoreCase(TIMETOCOMPLETE) && inQuest){
            this.currentQuest.set_timeToComplete(buffer.toString());
            buffer = null;
        }
        if(localName.equalsIgnoreCase(LABEL) && inQuest){
            this.currentQuest.set_label(buffer.toString());
            buffer = null;
        }
        if(localName.equalsIgnoreCase(DESCRIPTION) && inQuest){
            this.currentQuest.set_description(buffer.toString());
            buffer = null;
        }
        if(localName.equalsIgnoreCase(QUEST)){
            // The next quest start tag allocates a new Quest, so list entries do not share
            // objects.
            this.entries.add(this.currentQuest);
            inQuest = false;
        }
    }

    public void characters (char[] ch, int start, int length) throws SAXException
    {

        String lecture = new String (ch, start, length);
        // text is only collected between a start tag and the end of a field
        if (this.buffer != null)
        {
            this.buffer.append(lecture);
        }

    }
    
    public ArrayList<Quest> getData(){
        
        return this.entries;
        
    }
    
    
    
}
