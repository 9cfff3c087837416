/*
 * ConfigXmlParser creates this from an element's attribute map; its constructor body is empty.
 */
package app.splash.promo;

import java.util.HashMap;

public class ParsedElement {

    public ParsedElement(HashMap<String, String> data) {
    }
}
