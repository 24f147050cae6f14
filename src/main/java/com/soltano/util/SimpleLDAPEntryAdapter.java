/*
 * Reads one directory entry through a JNDI DirContext and renders all of its attributes as a
 * simple centred HTML page, one attribute per line. init must run first to store the context, and
 * getStringAttribute then reads through it.
 */
package com.soltano.util;

import java.util.StringTokenizer;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

/**
Sample LDAPEntryAdapter interface implementation (useful for testing)
*/
public class SimpleLDAPEntryAdapter implements LDAPEntryAdapter {
    private DirContext _ctx = null;
    private String _location = null;

    /**
     * Returns the adapter itself. If getStringAttribute runs before init, it fails on the null
     * context.
     */
    public Object init(DirContext ctx, String location) {
        _ctx = ctx;
        _location = location;

        return this;
    }
    public String getStringAttribute(String entryDN, String attrName)
        throws NamingException {

        // return all attributes; attrName is not used
        Attributes result = _ctx.getAttributes(entryDN);

        // An entry with no attributes gives an empty string rather than an empty HTML page.
        if(result == null || result.size() == 0) {
            return "";
        }

        // The first and last characters of the attributes' string form are dropped and the rest is
        // split on commas. A value that itself contains a comma is split across several lines.
        StringTokenizer strTok = new StringTokenizer(
                                     result.toString().substring(
                                                       1,
                                                       result.toString().length()-1),",");

        String retStr = "<HTML>\n" +
        "  <BODY>\n" +
        "    <BR><BR>\n" +
        "    <CENTER>\n";
        while(strTok.hasMoreTokens()) {
            retStr += "      " + strTok.nextToken() + "<BR>\n";
        }
        retStr += "\n    </CENTER>\n" +
        "  </BODY>\n" +
        "</HTML>";
        return retStr;
    }
}
