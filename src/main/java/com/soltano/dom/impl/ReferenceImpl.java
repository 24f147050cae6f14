package com.soltano.dom.impl;

import com.soltano.dom.Constant;
import com.soltano.dom.Reference;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;
import com.soltano.parser.FileFinder;
import com.soltano.parser.UIML2Parser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * <p>UIMLDOM interface:  Reference</p>
 * <code>
 * &lt;!ELEMENT      reference    ( constant )  &gt;<br>
 * &lt;!ATTLIST     reference<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      constant-name         CDATA         #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      url-name              CDATA         #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&gt;
 * </code>
 *
 *
 * @see                      com.soltano.dom.Reference
 * @see                      com.soltano.dom.UIMLElement
 */

public class ReferenceImpl extends UIMLElementImpl implements Reference, WrapperInterface
{
    protected String constantName;
    protected String urlName;
    protected Constant constant;
    
    
	public ReferenceImpl(UIMLDocumentImpl uimldoc)
	{
		super(uimldoc, "reference");
	}




   /**
     * Clears out all fields after a reparsing.
     */

	public void clear()
	{
		super.clear();
        constantName = null;
        urlName = null;
        constant = null;
	}



   /**
     * Parses the DOM structure rooted a this node and returns
     * a boolean value representing whether or not parsing was
     * successful.  It sets this element initialized to true
     * if successful.
     *
     * @return                      true on success, false on failure
     */

	public boolean init()
	{	
        if (initialized)
            return true;
        
        constantName = getAttribute("constant-name");
        urlName = getAttribute("url-name");
        
        // Exactly one of constant-name and url-name must be non-empty; an empty attribute counts
        // the same as a missing one, so both empty or both set fails here before the body is
        // examined.
        if (constantName == null || constantName.equals("")) {
            if (urlName == null || urlName.equals("")) {
                System.err.println("Error:  <reference> tag must specify either a constant-name or a url-name.");        
                return false;
            }
        } else {
            if (urlName != null && !urlName.equals("")) {
                System.err.println("Error:  <reference> tag can only specify either a constant-name or a url-name.");        
                return false;
            }
        }
                
        // This will return false if an invalid child is found in the body, which 
        // is never the case because parsing happens in getConstant() when we find 
        // out which one we have
		return super.init();
	}



   /**
     * Returns the the <code>constantName</code> field. 
     * 
     * @return          the name of the reference <code>Constant</code>
     */
    
    public String getConstantName()
    {   
		return constantName;
    }
    
   /**
     * Returns the value of the <code>urlName</code> attribute. 
     * 
     * @return          the name of the file containing the constant
     */
    
    public String getURLName()
    {   
		return urlName;
    }
    
    
   /**
     * Returns the value of the <code>constant</code> attribute. 
     * 
     * @return          the referenced constant
     */
    
    public Constant getConstant()
    {   
        // The resolved constant is cached, so a lookup by name or URL runs at most once per
        // successful resolution; clear() resets the cache for a reparse.
        if (constant != null)
            return constant;
        
        // With no constant-name, init() has already required a url-name, so the URL path is taken.
        if (constantName == null || constantName.equals("")) {
            return getConstantByURL(urlName);
        }
            
        try {
            // Any null link in the chain from document to content ends up in the
            // NullPointerException handler below and leaves constant null, so a later call will
            // try again.
            constant = getParentUIMLDocument().getUIML().getInterface().getContent().getConstant(constantName);
            
            if (constant == null) {
                System.err.println("Error:  Could not find the <constant> referred to by the following:");
                System.err.println(toStringBrief("        "));                
            }
            
        } catch (NullPointerException e) {
            System.err.println("Error:  There was an error looking up the constant named "+constantName);
            constant = null;
        }
        
		return constant;
    }
    
    
   /**
     * Fetches the <code>Constant</code> referred to by the <code>urlName</code> field.
     * 
     * @param urlString        the string containing the URL 
     * @return                 the <code>Constant</code> referred to
     */
    
    private Constant getConstantByURL(String urlString)
    {   
        URL location;
        // The URL string is passed both to the parser and to FileFinder, which resolves it against
        // this document's directory.
        UIML2Parser parser = new UIML2Parser(urlString,false);
        // With no error handler, a file that is not well-formed UIML still fails with
        // SAXException, and that is handled below as plain text rather than reported.
        parser.setErrorHandler(null);  // We don't want to scare anyone with exceptions
                                       // if in fact the file contains a constant of 
                                       // arbitrary content.
        
        try {
            parser.useUIMLDocumentClass();
        } catch (SAXException e) {
            return null;
        }
        
        
        try {
            location = FileFinder.findFile(urlString, uimldoc.getDirectory());
        } catch (FileNotFoundException e) {
            return null;
        }
            
        // FileFinder may return null instead of throwing, and both cases give a null constant.
        if (location == null)
            return null;
        
        try {
            parser.parse(location.toExternalForm());
			Document doc = parser.getDocument();
            Element element = doc.getDocumentElement();
            // Only a file whose root element is a <constant> counts; any other well-formed root is
            // rejected, not read as text.
            if (! (element instanceof Constant)) {
                System.err.println("Error:  The file named in the url-name attribute of a <reference> must");
                System.err.println("        contain a <constant> as the outer-most element.");                    
                return null;
            }
            constant = (Constant) element;

            // A constant that fails init() is not cached, so the next getConstant() parses the
            // file again.
            if (! constant.init())
                constant = null;

            return constant;
        } catch (SAXException e) {
        // Maybe it just contains arbitrary content, let's not try to parse it.
            try {
                // Parsing failed, so the raw file content becomes the value of a new, empty
                // ConstantImpl.
                InputStream in = location.openStream();
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuffer text = new StringBuffer();
                
                // The content is read character by character up to the end of the stream, so line
                // terminators are kept as they are in the file.
                try {
                    int c;
                    while ((c = reader.read()) != -1)
                        text.append((char) c);
                } finally {
                    reader.close();
                }
                                
                constant = new ConstantImpl(uimldoc);
                
                // init() runs before setValue, so it checks an empty constant and the text is
                // applied only if that check passes.
                if (! constant.init()) {
                    constant = null;
                    return null;
                }
                constant.setValue(text.toString());
                return constant;
                
            } catch (Exception ex) {
                System.err.println("Error:  Could not look up the <constant> referred to in the following:");
                System.err.println(toStringBrief("        "));                
                constant = null;
                return null;
            }
        } catch (Exception e) {
            System.err.println("Error:  Could not look up the <constant> referred to in the following:");
            System.err.println(toStringBrief("        "));                
            constant = null;
            return null;
        }
    }


   /**
     * Reparents this element and her children.  This method 
     * must pass the parent in because the field has not yet
     * been set.
     *
     * @param                    newParent reference to new parent
     */
    
	protected boolean reparentHelper(UIMLElement newParent) throws UIMLDOMException
	{
        // The constant is reparented to this reference, not to newParent, so it stays attached
        // below this element.
        if (constant != null)
            constant.fullReparent(this);

        return true;
    }



   /**
     * Removes the specified child from the DOM structure rooted @ this element.
     *
     * @param                    child element to remove
     */

	public void removeUIMLChild(UIMLElement child)
	{
        // The cached constant is only dropped, not removed as a DOM child; the DELETE event is
        // still fired on it.
        if (child == constant)
            constant = null;
		else
			removeChild(child);

        UIMLTreeChangeEvent evt = 
            new UIMLTreeChangeEvent(child, this, child, null, 
                UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
	}



	///////////////////////////////////////////////////////////////////////
	// this section overrides ReferenceImpl's toString methods			 //
	// @see com.soltano.dom.Reference									 //
	///////////////////////////////////////////////////////////////////////


	/**
	 * Returns string representation of this element's data with the specified
	 * indentation.
	 *
	 * @param indent amount to indent
	 */
	public String toString(String indent)
	{
		
		String[] attributes = { "constant-name", "url-name" };
		String[] values = { constantName, urlName };
		return toString(attributes, values, null, null, indent, false);
	}


	/**
	 * Returns the complete string representation of this element's data with the 
	 * specified indentation. The only difference between this and <code>toString</code>
	 * is that this method will list any the fields that were obtained from the
	 * parent.
	 *
	 * @param indent amount to indent
	 */
	public String toStringFull(String indent)
	{
		String[] attributes = { "constant-name", "url-name" };
		String[] values = { constantName, urlName };
		return toStringFull(attributes, values, null, null, indent, false);
	}


	/**
	 * Returns the complete string representation of this element's data plus 
	 * the names of the originating interface definitions, with the specified 
	 * indentation. 
	 *
	 * @param indent amount to indent
	 */
	public String toStringFullWithOrigin(String indent)
	{
		String[] attributes = { "constant-name", "url-name" };
		String[] values = { constantName, urlName };
		// Uses toStringFull, so the output is the same as toStringFull; no origin information is
		// added.
		return toStringFull(attributes, values, null, null, indent, false);
	}


	/**
	 * Returns string representation of this element's data with the specified
	 * indentation WITHOUT any comments and programming info.
	 *
	 * @param indent amount to indent
	 */
	public String toStringClean(String indent)
	{
		String[] attributes = { "constant-name", "url-name" };
		String[] values = { constantName, urlName };
		return toStringClean(attributes, values, null, null, indent, false);
	}
}
