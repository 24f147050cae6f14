package com.soltano.dom;

/** 
 * A UIML element that can take its children from another source via the
 * <CODE>source</CODE>, <CODE>how</CODE> and <CODE>export</CODE> attributes.
 */
public interface UIMLSourceElement extends UIMLElement {

    /**
     * Returns the <CODE>how</CODE> attribute of this element.
     *
     * @return The how attribute.
     */
    public String getHow();

    /**
     * Sets the <CODE>how</CODE> attribute for this element.
     *
     * @param how The attribute to set to.
     */
    public void setHow(String how);

    /**
     * Returns the <CODE>source</CODE> attribute of this element.
     *
     * @return The source, as specified in the source file.
     */
    public String getSource();

    /**
     * Changes *this* element's <CODE>source</CODE> attribute.
     *
     * @param source The source, as specified, that you want to load.
     */
    public void setSource( String source );

    /**
     * Returns the <CODE>export</CODE> attribute of this element.
     *
     * @return The source <CODE>export</CODE> value that's within the source
     * file that this element is importing.
     */
    public String getExport();

    /**
     * Changes *this* element's <CODE>export</CODE> attribute.
     *
     * @param exportID The export ID that's within the source file that you
     * want to import.
     */
    public void setExport( String exportID );

    /**
     * Returns the name of the file from which this element's children came from.
     *
     * @return The name of the file pointed to by this source element.
     */
    public String getSourceFileName();

    /**
     * Returns the name of the stylizing UIML file, for stylized source elements.
     *
     * @return The name of the template file.
     */
    public String getTemplateName();


    /**
     * Fetches the source and, for a stylized UIML file, the template, and
     * combines them based on the <CODE>how</CODE> information.
     *
     * @return true if an expansion took place.
     */
    public boolean expandSource();

    /**
     * Fetches the source for this element (the file it points to) and
     * returns the UIMLDocument that holds it.
     *
     * @return The UIMLDocument which this element points to via "source".
     */
    public UIMLDocument fetchSource();

    /**
     * Replaces children from sourceElement onto *this* element.
     *
     * @param sourceElement From where children should be copied.
     * @param how How the children should be combined.
     */
    public boolean replaceChildren( UIMLSourceElement sourceElement, String how );

    /**
     * Replaces children from sourceElement onto *this* element.
     *
     * @param sourceElement From where children should be copied.
     */
    public boolean replaceChildren( UIMLSourceElement sourceElement );

    /**
     * Extends "this" element with elements (that don't already exist) from
     * a source element.
     *
     * @param sourceElement From where children should be copied.
     * @param how How the children should be combined.
     */
    public boolean unionChildren( UIMLSourceElement sourceElement, String how );

    /**
     * Extends "this" element with elements (that don't already exist) from
     * a source element.
     *
     * @param sourceElement From where children should be copied.
     */
    public boolean unionChildren( UIMLSourceElement sourceElement );

    /**
     * Cascades children from sourceElement.
     *
     * @param sourceElement Source element from where children should be loaded.
     * @param how How the children should be combined.
     */
    public boolean cascadeChildren( UIMLSourceElement sourceElement, String how );

    /**
     * Cascades children from sourceElement.
     *
     * @param sourceElement Source element from where children should be loaded.
     */
    public boolean cascadeChildren( UIMLSourceElement sourceElement );


}
