package com.soltano.dom;

import java.io.IOException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The DOM parser the UIML parser is built on: a Xerces 2
 * org.apache.xerces.parsers.DOMParser behind the setters the parser code calls
 * (setValidation, setDocumentClassName).
 */
public class DOMParser
{
  protected org.apache.xerces.parsers.DOMParser parser =
    new org.apache.xerces.parsers.DOMParser();

  public DOMParser()
  {
    try {
      // Elements are made through Document.createElement, so that a UIML
      // document class builds its own element classes.
      parser.setFeature("http://xml.org/sax/features/namespaces", false);
    } catch (SAXException e) {
      throw new IllegalStateException(e.toString());
    }
  }

  /**
   * A non-validating parse does not read the external DTD, so a DOCTYPE
   * naming a DTD that is not there does not stop it.
   */
  public void setValidation(boolean validate) throws SAXException
  {
    parser.setFeature("http://xml.org/sax/features/validation", validate);
    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", validate);
  }

  public void setDocumentClassName(String className) throws SAXException
  {
    parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", className);
  }

  public void setErrorHandler(ErrorHandler handler)
  {
    parser.setErrorHandler(handler);
  }

  public void setEntityResolver(EntityResolver resolver)
  {
    parser.setEntityResolver(resolver);
  }

  public void parse(String systemId) throws SAXException, IOException
  {
    parser.parse(systemId);
  }

  public void parse(InputSource source) throws SAXException, IOException
  {
    parser.parse(source);
  }

  public Document getDocument()
  {
    return parser.getDocument();
  }
}
