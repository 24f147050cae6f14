/*
 * Holds one d-property of a vocabulary part: parse copies its id, maps-type, maps-to, export
 * attribute, return type and post-child value and turns each d-param into a ParamImpl. toString
 * prints a one-line signature and write rebuilds a d-property element with its params.
 */
package com.soltano.model.vocab.impl;

import com.soltano.dom.D_Param;
import com.soltano.dom.D_Property;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.model.vocab.Param;
import com.soltano.model.vocab.Property;
import com.soltano.model.vocab.VocabModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

public class PropertyImpl 
	implements Property
{
    private String name = null;
    private String mapstype = null;
    private String mapsto = null;
    private String export = null;
    private String postChild = null;
    /**
     * Filled in d-param order by parse; only the first entry is exposed through getParameter.
     */
    private Vector params = new Vector();
    private String returnType = null;


    public Property parse(D_Property prop) {
	name = prop.getID();
	mapstype = prop.getMapsType();
	mapsto = prop.getMapsTo();
	export = prop.getAttribute("export");
	returnType = prop.getReturnType();
	postChild = prop.getPostChild();
	Vector dParams= prop.getD_Params();
	// Appends like PartImpl.parse does, so a repeated parse adds further params.
	for(int i = 0; i < dParams.size(); i++) 
	    params.add(new ParamImpl().parse((D_Param)dParams.elementAt(i)));
	return this;
    }

    public String getName() { return name; }
    public String getMapsType() { return mapstype; }
    public String getMapsTo() { return mapsto; }
    public String getExport() { return export; }
    public String getReturnType() { return returnType; }
    public String getPostChild() { return postChild; } 

    public Param getParameter() {
	// Returns the first param, or null when the property has none; further params are ignored here
	// but still written by write.
	if(!params.isEmpty())
	    	    return (Param)params.elementAt(0);
	else
	    return null;
    }

    public String toString() {
	StringWriter sw = new StringWriter();
	PrintWriter pw = new PrintWriter(sw);

	String indent = VocabModel.getIndent();

	// With no param, name text, maps-type getMethod, return type String and maps-to getText give
	// text[getMethod]=String getText(); with one param of type String and maps-to setText the
	// other branch gives text[setMethod]=setText(String).
	if(getParameter() == null)
	    pw.println(indent + getName() + 
		       "[" + getMapsType() + "]" + "=" +
		       getReturnType() + " " + getMapsTo() +
		       "()");
	else
	    pw.println(indent + getName() + 
		       "[" + getMapsType() + "]" + "=" +
		       getMapsTo() + "(" + getParameter().getType() + 
		       ")");
	return sw.getBuffer().toString();
    }

    public D_Property write() {
	UIMLDocument doc = (UIMLDocument)new UIMLDocumentImpl();

	// A new document owns each written element, as in PartImpl.write.
	D_Property dp = (D_Property)doc.createUIMLElement("d-property");
	dp.setAttribute("maps-to", getMapsTo());
	dp.setAttribute("maps-type", getMapsType());
	dp.setAttribute("export", getExport());
	dp.setAttribute("return-type", getReturnType());
	dp.setID(getName());
	Iterator i = params.iterator();
	while(i.hasNext()) {
	    Param p = (Param)i.next();
	    D_Param dparam = p.write(false);
	    dp.appendChild(dparam);
	}
	// init follows the param loop, so it runs on the finished element.
	dp.init();
	return dp;
    }
}
