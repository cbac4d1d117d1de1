/*
 * SAX handler that builds the list of stages from the differences XML as the parser walks it. A
 * stage element adds a new DifferencesInfo, and each following point element is added to the most
 * recently added stage, so points must come after their stage. Other elements are ignored. Once
 * parsing ends, getDiffList gives the stages in document order, which is the 1-based stage number
 * minus one.
 */
package com.fentaza.finddifferences.utility;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads the differences xml: each stage element names its two pictures, and each point element
 * inside it gives a difference's x, y and radius in picture pixels.
 */
public class DifferencesXMLHandler extends DefaultHandler {
    private final ArrayList<DifferencesInfo> diffList = new ArrayList<>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Elements are matched by qName, the name as written in the file, so the match does not
        // depend on namespace processing.
        if (qName.equals("stage")) {
            diffList.add(new DifferencesInfo(attributes.getValue("image1"), attributes.getValue("image2")));
        } else if (qName.equals("point")) {
            // Points go to the last stage added; a point before any stage would hit index -1, and
            // a non-numeric x, y or radius throws NumberFormatException and stops the parse.
            diffList.get(diffList.size() - 1).addPoint(Integer.parseInt(attributes.getValue("x")),
                    Integer.parseInt(attributes.getValue("y")), Integer.parseInt(attributes.getValue("radius")));
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<DifferencesInfo> getDiffList() {
        return diffList;
    }
}
