package com.soltano.translator.uiml2html;

import com.soltano.dom.Constant;
import com.soltano.dom.Event;
import com.soltano.dom.Part;
import com.soltano.translator.EventObject;
import com.soltano.translator.ExceptionHandler;
import com.soltano.translator.JavaWrapper;
import com.soltano.translator.PartObject;
import com.soltano.uiserver.xlat.TranslationException;
import com.soltano.util.CommonUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * HtmlPartObject concrete part object class for a UIML to HTML transformation
 * This class extends the PartObject class in order to implment the necessary
 * target mark-up transformations for UIML part element's to HTML markup.
 *
 * @see PartObject
 */

public class HtmlPartObject extends PartObject {
	/**
	 * Boolean flag indicating if this transformation is occurring in a Table row
	 */
	private boolean inTD = false;
	/**
	 * Variable for specifying browser type
	 */
	public static String browser = null;
	/**
	 * Variable for specifying version of HTML
	 */
	public static String langVer = null;
	/**
	 * Variable for specifying browser version
	 */
	public static String bVersion = null;
	/**
	 * Boolean flag indicating if this part is required to host an applet
	 */
	private boolean addApplet = false;
	/**
	 * Variable for specifying name of Applet class
	 */
	private String appletClass = "";
	/**
	 * Variable for specifying location of Applet definition
	 */
	private String appletLoc = "";
	/**
	 * Boolean flag indicating if accessibility guidelines are to be applied
	 */
	private boolean accessibility = false;
	/**
	 * Vector for holding scripts once they have been processed
	 */
	private Vector scriptVector = new Vector();
	/**
	 * Holder JavaWrapper object to capture (if necessary) runtime java
	 */
	private JavaWrapper jwrap = null;

	/**
	 * Hashmap object to contain the names of scripts inserted by the
	 * transformer
	 */
	private HashMap insertedScript = new HashMap();
	
	private String appendedScriptCalls = "";
	
	/**
	 * HtmlPartObject default constructor
	 */
	public HtmlPartObject() {
	        super();
	}
	
	/**
	 * Method to ensure only valid ids are applied to the HtmlPartOjects
	 *
	 * @param _pName Part Name to be checked
	 */
	public void checkIdProp(String _pName) {
		// Part names ending in "_" get no id attribute and no part id. The id is registered both
		// as a property mapped to itself and as an attribute value.
		if (!_pName.endsWith("_")) {
			_propList.add("id");
			// id is basically a nmtoken in HTML, so put id attr in both places
			setPropertyAttribute("id", "id");
			setAttributeValue("id", _pName);
			setPartId(_pName);
		}
	}

	/**
	 * Method to property tags for an HtmlPartObject object and assemble the
	 * necessary attributes necessary.
	 *
	 * @param mapname holds the name of the HtmlPartOject
	 */
	private String generateProperties(String mapname) {
		// Convert values to tags, add strays to tag end
		int search;
		String CSSProps = "";
		boolean containsStyle = false;
		String tagText = mapname;
		for (search = 0; search < _propList.size(); search++) {
			String propname1 = (String) _propList.elementAt(search);
			// move the style property to the end of the list
			if (propname1.equals("style")) {
				Object temp = _propList.remove(search);
				_propList.add(temp);
				containsStyle = true;
				// Moving "style" to the end means every css: property has already been gathered
				// into CSSProps before the STYLE attribute itself is written. Only the first
				// "style" entry is moved, because this assignment ends the loop.
				search = _propList.size(); // to get out of loop
			}
		}
		if (!mapname.equalsIgnoreCase("STYLE")) {
			for (int i = 0; i < _propList.size(); i++) {
				/*
				 * Note: exception is thrown if no attribute value set Just trap
				 * and allow to continue on behind
				 */
				String propname = (String) _propList.get(i);
				if ((!propname.equalsIgnoreCase("content"))
						&& (!propname.equalsIgnoreCase("child_index"))
						&& (!propname.equalsIgnoreCase("columnNames"))) {
					try {
						String attrname = getPropertyAttribute(propname);
						String valname = getAttributeValue(attrname);
						if (attrname.indexOf("javascript") != -1) {
							// generate a random number and attach
							// to values to ensure unique function names
							int randomNum = CommonUtils
									.generateRandomNumber(1, 999999);
							// The key is the script name after the first colon, and the value is
							// that name plus the random suffix. printGeneratedScripts later
							// defines the JavaScript function under the suffixed name, so the call
							// written here must carry the same number.
							insertedScript.put(attrname.substring(attrname
									.indexOf(":") + 1), (attrname.substring(attrname
									.indexOf(":") + 1) + randomNum));
							// lookup the event name associated with the property
							// that required the script insertion
							String eventName = lookupInsertedScriptEventName(
									_partClass, propname);
							// attach the random number to the script name
							attrname += randomNum;
							// lookup if this part has an onload associated
							// with it.  If so, the script call in inserted into
							// that event, if not, then one is added
							HtmlEventObject _eobj = (HtmlEventObject) _eventRegistry
									.lookupEventObject("onload");
							// Without an onload handler on this part, the call becomes an inline
							// event attribute on the tag. With one, the call is collected in
							// appendedScriptCalls and passed to the event objects instead.
							if (_eobj == null)
								tagText += " " + eventName + "=\"" + attrname + "("
								+ valname + ");\"";
							else {
								appendedScriptCalls += attrname.substring(
											attrname.indexOf(":") + 1)
											+ "(" + valname + ");";
							}
						} else {
							// css properties are collected into the STYLE attribute
							if (attrname.indexOf("css:") != -1) {
								// if the page contains a style attribute and 
								// property tags already appended to it 
								if (containsStyle) {
									// Attribute names containing "url" wrap the value in
									// parentheses, so a value of img.gif becomes something like
									// "background-image: url(img.gif); ".
									if (attrname.indexOf("url") != -1) {
										CSSProps += attrname
												.substring(attrname
														.indexOf(":") + 1)
												+ "("
												+ valname + "); ";
									} else {
										CSSProps += attrname
												.substring(attrname
														.indexOf(":") + 1)
												+ valname + "; ";
									}
								} else {
									if (attrname.indexOf("url") != -1) {
										CSSProps = " STYLE=\""
												+ attrname
														.substring(attrname
																.indexOf(":") + 1)
												+ "("
												+ valname
												+ "); ";
									} else {
										CSSProps = " STYLE=\""
												+ attrname
														.substring(attrname
																.indexOf(":") + 1)
												+ valname + "; ";
									}
									containsStyle = true;
								}
								// remove from associated attr and value from hashtable
								attrname = "";
								valname = "";
							}
							// An explicit STYLE property gets the collected CSS text appended to
							// its own value rather than closed separately.
							if (attrname.equalsIgnoreCase("STYLE")) {
								valname += " " + CSSProps;
							} else {
								// The open STYLE attribute is closed only while handling the last
								// list entry. Because style was moved last, the CSS text is
								// attached after all other attributes.
								if ((i == _propList.size() - 1)
										&& (containsStyle)) {
									tagText += CSSProps + "\" ";
								}
							}
							if (attrname.length() > 0) {
								if (valname.length() > 0) {
									tagText += " " + attrname + "=" + '"'
											+ valname + '"';
								} else {
									// An empty value is still written as attr="" when a runtime
									// Java call supplies it later. Otherwise the property is
									// dropped with a warning.
									if (javaCode.get(propname) != null) {
										tagText += " " + attrname + "=" + '"'
												+ '"';
									} else {
										System.err
												.println("Warning:  The value for the attribute "
														+ attrname
														+ " was found without");
										System.err
												.println("          a value or <call> associated with it, the property will be ignored.");
									}
								}
							}
						}
					} catch (TranslationException e) {
						System.err.println("Warning:  Value for " + propname
								+ " was not set properly, or could not be found.");
					}// end try catching
				} else { // content found, or array, now how to handle?
					// content, child_index and columnNames never become attributes. Only a META
					// tag turns content into an attribute, and the other cases just close a
					// pending STYLE attribute when they happen to be the last entry.
					if (mapname.equalsIgnoreCase("Meta")) {
						if (propname.equalsIgnoreCase("content")) {
							if (getContent() != null) {
								tagText += " content=" + '"' + getContent()
										+ '"';
							}
						}
					} else {
						if (propname.equalsIgnoreCase("child_index")) {
							if ((i == _propList.size() - 1) && (containsStyle)) {
								tagText += CSSProps + "\" ";
							}
						} else {
							if ((i == _propList.size() - 1) && (containsStyle)) {
								tagText += CSSProps + "\" ";
							}
						}
					}
				}
			}
		} else { //mapname.equalsIgnoreCase("STYLE")
			// A STYLE part produces a style block rather than attributes. This may return null
			// when it has no CSS properties and no user content, and then the caller writes
			// nothing for the part.
			tagText = generateCssStyleSection(mapname);
		}
		return tagText;
	} // end generateProperties


	/**
	 * Method to cache java method calls
	 *
	 * @param line String holds the text to be cached
	 * @param writeJava JavaWrapper object which actual does the java
	 * code caching to a temporary file
	 * @param newline boolean flag indicating if new line character
	 * needs to be placed in cached text
	 */
	private void generateJavaCache(String line, JavaWrapper writeJava, boolean newline) {
		// With pending runtime Java calls, the line is routed through handleJavaCall so those
		// calls are woven in. Otherwise it is cached as plain text.
		if (!javaCode.isEmpty()) {
			writeJava.handleJavaCall(line, newline, javaCode);
		} else {
			writeJava.printJavaLine(line, newline);
		}
	}

	/**
	 * Method to provide HTML target mark-up for this particular part
	 * 
	 * @param indent integer to specify indentation level
	 * @param out BufferedWriter used to place target markup within output
	 * @param writeJava JavaWrapper which is used if this object
	 * necessitates that Java code is to be generated
	 * @param appGenerator AppletGenerator holds any applet
	 * specifications necessary for this part object
	 * @throws TranslationException if an exception occurs during the
	 * generation process
	 */
	public void getTargetMarkup(int indent, BufferedWriter out, JavaWrapper writeJava, AppletGenerator appGenerator)
		throws TranslationException {
		// keep the wrapper for the style section generation
		jwrap = writeJava;
		String indStr = getIndent(indent);
		int start = dClass.getMapsTo().indexOf(':');
		int end = dClass.getMapsTo().length();
		String mapname = dClass.getMapsTo().substring(start + 1, end);
		String line = null;
		// Handle special case of nested TD tags
		if (!inTD) {
			if (mapname.equalsIgnoreCase("TD")) {
				inTD = true;
			}
		} else { // check for end tag
			if (mapname.equalsIgnoreCase("TABLE")) {
				inTD = false;
				// a table nested in a TD clears the parent's TD flag
				if (_parent != null) {
					HtmlPartObject _tmpobj = (HtmlPartObject) _partRegistry
							.lookupPartObject(_parent);
					if (_tmpobj != null) {
						if (_tmpobj.getPartClass().equalsIgnoreCase("TD")) {
							_tmpobj.setTDflag(false);
						}
					}
				}
			} else {
				indStr = "";
			}
		}
		if (getMVList() != null) {
			Vector constantList = getMVList();
			Constant constant = null;
			// Only parts mapped to "list" are renamed. When several constants match, the last one
			// in the list wins.
			if (mapname.equalsIgnoreCase("list")) {
				for (int x = 0; x < constantList.size(); x++) {
					constant = (Constant) constantList.elementAt(x);
					if (constant.getModel().equals("list.unorder")) {
						mapname = "UL";
					}
					if (constant.getModel().equals("list.order")) {
						mapname = "OL";
					}
					if (constant.getModel().equals("list.menu")) {
						mapname = "MENU";
					}
					if (constant.getModel().equals("list.directory")) {
						mapname = "DIR";
					}
					if (constant.getModel().equals("list.definition")) {
						mapname = "DL";
					}
				}
			}
		}
		String tagText = generateProperties(mapname);
		// Scripts registered while generating properties are written before the tag that calls
		// them.
		printGeneratedScripts(out, writeJava);
		// Check for accessibility elements, if flag is set
		if (accessibility) {
			checkAccessibility(tagText);
		}
		if (writeJava != null) {
			writeJava.resetContentFlag();
		}
		// check if repetition section needed
		if (writeJava != null) {
			// repeatBeginFlag may be cleared by printForLoopHeader. The footer below is printed
			// only if the flag is still set, which keeps header and footer paired.
			if (repeatBeginFlag) {
				// check if the repeatinformation is empty 
				if (repeatInformation.isEmpty()) {
					// if it is, then use written part separation of for loop
					writeJava.printForLoopHeader(getRepeatAmount());
				} else {
					repeatBeginFlag = writeJava.printForLoopHeader(repeatInformation);
				}
			}
		}
		if (tagText != null) {
			try {
				// A part with no content, children, modelled values, events or value reference is
				// written as one self-contained tag through CheckSyntax.
				if ((getContent() == null)
						&& (getChildParts().size() == 0)
						&& (getMVList() == null)
						&& (_eventRegistry.size() == 0)
						&& (getPropValueReference() == null)) {
					line = indStr + CheckSyntax(tagText, mapname);
					if (writeJava == null) {
						out.write(line, 0, line.length());
						if (!inTD)
							out.newLine();
					} else {
						generateJavaCache(line, writeJava, false);
					}
				} else {
					if (_eventRegistry.size() != 0) {
						// Dynamic content is taken out of javaCode while the event objects write
						// the opening tag, so it is not emitted there. It is put back afterwards
						// for the content step.
						Object dynamicContent = javaCode.remove("content");
						String templine = "";
						line = indStr + "<" + tagText;
						if (writeJava == null) {
							out.write(line, 0, line.length());
						} else {
							generateJavaCache(line, writeJava, false);
						}
						if ((getChildParts().size() == 0)
								&& (getContent() == null)) {
							// The event objects receive the line together with the tag ending it
							// would need, which is "/>" when there are no children and no content.
							templine = "/>";
						} else {
							templine = ">";
						}
						HtmlEventObject _eobj = (HtmlEventObject) _eventRegistry.get(_eventRegistry.getFirst());
						while (_eobj != null) {
							_eobj.getTargetMarkup(indent + 1, out, writeJava, line + templine, appendedScriptCalls);
							if (_eobj.getAppletMarkup() != null) {
								appGenerator.add(_eobj.getAppletMarkup());
							}
							if (_eobj.getNext() != null) {
								_eobj = (HtmlEventObject) _eventRegistry.get(_eobj.getNext());
							} else {
								_eobj = null;
							}
						}
						if (writeJava != null) {
							generateJavaCache("", writeJava, false);
						}
						String cntnt = null;
						if (dynamicContent != null) {
							javaCode.put("content", dynamicContent);
							line = ">";
						} else {
							cntnt = getContent();
							if ((getChildParts().size() == 0) && (cntnt == null)) {
								line = "/>";
							} else {
								line = ">";
							}
						}
						if (cntnt == null) {
							if (writeJava == null) {
								out.write(line, 0, line.length());
								if (!inTD) {
									out.newLine();
									out.write(indStr, 0, indStr.length());
								}
							} else {
								generateJavaCache(line, writeJava, false);
							}
						} else {
							cntnt = cntnt.trim();
							line += cntnt;
							if (writeJava == null) {
								out.write(line, 0, line.length());
							} else {
								// checkContent is assumed to report content already produced by
								// runtime Java; in that case the static content is not cached
								// again.
								if (!writeJava.checkContent()) {
									generateJavaCache(line, writeJava, false);
								}
							}
						}
						_eobj = (HtmlEventObject) _eventRegistry.get(_eventRegistry.getFirst());
						while (_eobj != null) {
							_eobj.getMarkupforScripts(indStr, out, writeJava, inTD);
							appGenerator.printAppletMarkup(indStr, out, inTD, writeJava);
							if (_eobj.getNext() != null) {
								_eobj = (HtmlEventObject) _eventRegistry.get(_eobj.getNext());
							} else {
								_eobj = null;
							}
						}
						if (getMVList() != null) {
							generateMVMarkup(indent, out, writeJava);
						}
					} else {
						line = indStr + "<" + tagText + ">";
						String cntnt = null;
						if (writeJava == null) {
							out.write(line, 0, line.length());
						} else {
							generateJavaCache(line, writeJava, false);
						}
						cntnt = getContent();
						if (cntnt == null) {
							if (!inTD)
								out.newLine();
						} else {
							line = cntnt;
							if (writeJava == null) {
								out.write(line, 0, line.length());
							} else {
								if (!writeJava.checkContent()) {
									generateJavaCache(line, writeJava, false);
								}
							}
						}
						if (getMVList() != null) {
							generateMVMarkup(indent, out, writeJava);
						}
					}
					if (getChildParts().size() != 0) {
						String cntnt = getContent();
						int ignoreCount = 1;
						for (int i = 0; i < getChildParts().size(); i++) {
							HtmlPartObject _pobj = (HtmlPartObject) _partRegistry.get(getChildParts().get(i));
							if (_pobj != null) {
								// Children inherit the current TD mode, so everything nested in a
								// cell is written inline.
								_pobj.setTDflag(inTD);
								_pobj.getTargetMarkup(indent + 1, out, writeJava, appGenerator);
							}
						}
						// A TD closing tag leaves TD mode. Any other tag closed while in TD mode
						// gets no indentation, to stay inline.
						if (inTD) {
							if (mapname.equalsIgnoreCase("TD"))
								inTD = false;
							line = "</" + mapname + ">";
						} else if (cntnt == null) {
							line = indStr + "</" + mapname + ">";
						} else {
							line = "</" + mapname + ">";
						}
						if (writeJava == null) {
							out.write(line, 0, line.length());
							if (!inTD)
								out.newLine();
						} else {
							generateJavaCache(line, writeJava, !inTD);
						}
					} else {
						line = "</" + mapname + ">";
						if (writeJava == null) {
							out.write(line, 0, line.length());
							if (!inTD) {
								out.newLine();
							}
						} else {
							generateJavaCache(line, writeJava, !inTD);
						}
					}
				}
			} catch (IOException e) {
				// possibly handle more clever
				System.err.println(e);
				throw new TranslationException(e.getMessage());
			} catch (TranslationException tex) {
				throw tex;
			}
			if (writeJava != null) {
				if (repeatBeginFlag) {
					writeJava.printForLoopFooter();
				}
			}
		}
	}

	/**
	 * Method to generate markup for this objects ModelledValue properties
	 *
	 * @param indent integer to specify indentation level
	 * @param out BufferedWriter to which mark-up is to be placed
	 * @param writeJava JavaWrapper object used in the case that java
	 * code is needed during the creation process
	 */
	private void generateMVMarkup(int indent, BufferedWriter out, JavaWrapper writeJava) {
		try {
			String line = "";
			Vector MVcntnt = getMVList();
			// partref is always null here. Each modelled-value constant is rendered one
			// indentation level deeper than the part.
			ModelledPart mp = new ModelledPart();
			Part partref = null;
			for (int y = 0; y < MVcntnt.size(); y++) {
				line = mp.getTargetMarkup(indent + 1, (Constant) MVcntnt.elementAt(y), partref);
				if (writeJava == null) {
					out.write(line, 0, line.length());
				} else {
					generateJavaCache(line, writeJava, false);
				}
			}
		} catch (Exception e) {
			// Any failure here is reported and swallowed, so the rest of the part's markup is
			// still written.
			System.err.println("Error:  generating MV markup for Part  " + _partId);
		}
	}

	/**
	 * Method to retreive current browser
	 *
	 * @return String holding value for current browser
	 */
	public static String getBrowser() {
		return browser;
	}

	/**
	 * Method to retreive current HTML version
	 *
	 * @return String holding value for current html version
	 */
	public static String getHtmlVersion() {
		return langVer;
	}

	/**
	 * Method to retreive current browser version
	 *
	 * @return String holding value for current browser version
	 */
	public static String getBrowserVersion() {
		return bVersion;
	}

	/**
	 * Method to set if this part object's target mark-up is within a table
	 *
	 * @param flag boolean flag indicating if transformation is occurring inside a table
	 */
	private void setTDflag(boolean flag) {
		inTD = flag;
	}

	/**
	 * Method to set that this transformation is to follow accessibility guidelines
	 *
	 * @param accessible boolean flag indicating if transformation must fulfill accessibility guidelines
	 */
	public void setAccessibility(boolean accessible) {

		accessibility = accessible;

	}

	/**
	 * Method to provide syntactical rules of syntax specific target mark-up
	 *
	 * @param langVersion String holding which version of HTML that is going to be used
	 * @param Syntax String holding which browser that is going to be targeted
	 * @param bVer String holding this version of target browser
	 */
	public void setSyntaxRules(String langVersion, String Syntax, String bVer) {
		langVer = langVersion;
		browser = Syntax;
		// With no explicit browser version, NS defaults to "6", IE to "5.x", and any other browser
		// to null.
		if (bVer == null) {
			if (Syntax.equalsIgnoreCase("NS"))
				bVersion = "6";
			else if (Syntax.equalsIgnoreCase("IE"))
				bVersion = "5.x";
			else
				bVersion = null;
		} else {
			bVersion = bVer;
		}
	}

	/**
	 * Method to check and generate proper HTML syntax
	 *
	 * @param element String holding part object properties
	 * @param mapName String holding specific part name
	 */
	private String CheckSyntax(String element, String mapName) {
		// The element text includes attributes, so only its leading name matters to
		// checkNeedEndTag.
		boolean endtag = checkNeedEndTag(element.toUpperCase());
		if (endtag == true)
			return ("<" + element + ">" + "</" + mapName + ">");
		else
			return ("<" + element + ">");
	}

	/**
	 * Method to check and see if this HTML element requires an ending tag
	 *
	 * @param elementString String holding name of HTML element
	 * @return boolean flag indicating need for ending tag
	 */
	private boolean checkNeedEndTag(String elementString) {
		String element;
		element = elementString;
		element = element.toUpperCase();
		// Neither IE or NS require end tags for the following elements:
		if ((element.indexOf("BASE") == 0)
				|| (element.indexOf("META") == 0)
				|| (element.indexOf("P") == 0)
				|| (element.indexOf("LI") == 0)
				|| (element.indexOf("IMG") == 0)
				|| (element.indexOf("INPUT") == 0)
				|| (element.indexOf("PARAM") == 0)
				|| (element.indexOf("BR") == 0)
				|| (element.indexOf("HR") == 0)) {
			return false;
		} else if (browser.equalsIgnoreCase("W3C")) {
			// According to W3C the following elements don't require end tags:
			if ((element.indexOf("AREA") == 0)
					|| (element.indexOf("BASEFONT") == 0)
					|| (element.indexOf("BASE") == 0)
					|| (element.indexOf("DD") == 0)
					|| (element.indexOf("DT") == 0)
					|| (element.indexOf("HEAD") == 0)
					|| (element.indexOf("HTML") == 0)
					|| (element.indexOf("ISINDEX") == 0)
					|| (element.indexOf("LINK") == 0)
					|| (element.indexOf("OPTION") == 0)
					|| (element.indexOf("TD") == 0)
					|| (element.indexOf("TH") == 0)
					|| (element.indexOf("TR") == 0)) {
				return false;
			}
		} else if (browser.equalsIgnoreCase("NS")) {
			// According to NS the following elements don't require end tags:
			if ((element.indexOf("DT") == 0)
					|| (element.indexOf("DD") == 0)
					|| (element.indexOf("UL") == 0)
					|| (element.indexOf("PLAINTEXT") == 0)
					|| (element.indexOf("AREA") == 0)
					|| (element.indexOf("KEYGEN") == 0)
					|| (element.indexOf("ISINDEX") == 0)
					|| (element.indexOf("FRAME") == 0)
					|| (element.indexOf("OBJECT") == 0)
					|| (element.indexOf("SPACER") == 0)
					|| (element.indexOf("WBR") == 0)) {
				return false;
			}
		} else if (browser.equalsIgnoreCase("IE")) {
			// According to IE the following elements don't require end tags:
			if ((element.indexOf("BASE") == 0)
					|| (element.indexOf("BASEFONT") == 0)
					|| (element.indexOf("BGSOUND") == 0)
					|| (element.indexOf("COL") == 0)
					|| (element.indexOf("EMBED") == 0)
					|| (element.indexOf("FRAME") == 0)
					|| (element.indexOf("LINK") == 0)
					|| (element.indexOf("OPTION") == 0)
					|| (element.indexOf("RT") == 0)
					|| (element.indexOf("WBR") == 0)) {
				return false;
			}
		} else {
			// Browsers other than W3C, NS and IE never get a generated end tag.
			return false;
		}
		return true;
	}

	/**
	 * Method to print out the doc type information to the target mark-up
	 *
	 * @param out BufferedWriter for which to place the information
	 */
	public void printHead(BufferedWriter out) {
		try {
			// default to HTML 3.2
			if (langVer == null) {
				langVer = "Html_3.2";
			}
			if (langVer.indexOf("3.2") != -1) {
				out
						.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">");
				out.newLine();
				out.newLine();
			} else if (langVer.indexOf("4.01strict") != -1) {
				out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\"");
				out.newLine();
				out
						.write("  \"http://www.w3.org/TR/html4/strict.dtd\">");
				out.newLine();
				out.newLine();
			} else if (langVer.indexOf("4.01transitional") != -1) {
				out
						.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"");
				out.newLine();
				out
						.write("  \"http://www.w3.org/TR/html4/loose.dtd\">");
				out.newLine();
				out.newLine();
			} else if (langVer.indexOf("4.01frameset") != -1) {
				out
						.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Frameset//EN\"");
				out.newLine();
				out
						.write("  \"http://www.w3.org/TR/html4/frameset.dtd\">");
				out.newLine();
				out.newLine();
			}
		} catch (Exception e) {
			System.err.println("Error writing header to output");
			System.err.println("Reason:  " + e.getMessage());
		}
	}

	/**
	 * Method to create an EventObject object, in this case an HtmlEventObject
	 * which is specific to the HTML transformation
	 *
	 * @param _event Event to be transformed into and HtmlEventObject
	 * @return EventObject new HtmlEventObject
	 * @throws TranslationException if an exception occurs durring the generation process
	 */
	public EventObject createEventObject(Event _event)
		throws TranslationException {
		EventObject evObj = null;
		try {
			// The event itself is not read here. The new object only shares this part's registry.
			evObj = new HtmlEventObject();
			evObj.setPartRegistry(this._partRegistry);
			return evObj;
		} catch (Exception e) {
			throw new TranslationException(e.getMessage());
		}
	}

	/**
	 * Method to check a part for it's accessibility, note that for each
	 * accessibility feature there is a corresponding warning message generated
	 *
	 * @param line String containing the target markup for this part object
	 */
	private void checkAccessibility(String line) {
		// IMG Tag, Applets and Area MUST have Alt or LONGDESC 1194.22(a)
		if (((line.indexOf("IMG") == 0) || (line.indexOf("APPLET") == 0)
				|| (line.indexOf("AREA") == 0) || (line.indexOf("INPUT") == 0))
				&& (line.indexOf("ALT") == -1) && (line.indexOf("LONGDESC") == -1)) {
			System.err
					.println("Warning: the tag "
							+ System.getProperty("line.separator")
							+ line.trim()
							+ System.getProperty("line.separator")
							+ "         does not contain an \"alt\" property and fails to be"
							+ System.getProperty("line.separator")
							+ "         in compliance with Section 508 Standard 1194.22(a) guideline.");
			System.err.println();
		}
		// COLOR ALONE 1194.22(c)
		if ((line.indexOf("COLOR") > -1) || (line.indexOf("color") > -1)) {
			System.err
					.println("Warning: the tag "
							+ System.getProperty("line.separator")
							+ line.trim()
							+ System.getProperty("line.separator")
							+ "         contains an color.  According to Section 508 Standard 1194.22(c)"
							+ System.getProperty("line.separator")
							+ "         guideline, in order for this page to be accessible any time color "
							+ System.getProperty("line.separator")
							+ "         is used to convey *important* information, an alternative indicator "
							+ System.getProperty("line.separator")
							+ "         should be used, and the contrast used should be readable.");
			System.err.println();
		}
		// COLOR ALONE 1194.22(c)
		if ((line.indexOf("COLOR") > -1) || (line.indexOf("color") > -1)) {
			System.err
					.println("Warning: the tag "
							+ System.getProperty("line.separator")
							+ line.trim()
							+ System.getProperty("line.separator")
							+ "         contains an color.  According to Section 508 Standard 1194.22(c)"
							+ System.getProperty("line.separator")
							+ "         guideline, in order for this page to be accessible, any time color "
							+ System.getProperty("line.separator")
							+ "         is used to convey *important* information, an alternative indicator "
							+ System.getProperty("line.separator")
							+ "         should be used, and the contrast used should be readable.");
			System.err.println();
		}
		// STYLESHEETS 1194.22(d)
		if (line.indexOf("STYLE") > -1) {
			System.err
					.println("Warning: the tag "
							+ System.getProperty("line.separator")
							+ line.trim()
							+ System.getProperty("line.separator")
							+ "         contains CSS properties.  According to Section 508 Standard 1194.22(d)"
							+ System.getProperty("line.separator")
							+ "         guideline, in order for this page to be accessible, the document "
							+ System.getProperty("line.separator")
							+ "         must still be understandable without the need for the associated"
							+ System.getProperty("line.separator")
							+ "         style properties.");
			System.err.println();
		}
		// SERVER SIDE IMAGE MAPS 1194.22 (e),(f)
		if (((line.indexOf("IMG") == 0) || (line.indexOf("INPUT") == 0))
				&& (line.indexOf("ISMAP") > -1)) {
			System.err
					.println("Warning: the tag "
							+ System.getProperty("line.separator")
							+ line.trim()
							+ System.getProperty("line.separator")
							+ "         contains an active region of a server-side image map. "
							+ System.getProperty("line.separator")
							+ "         According to the Section 508 Standard 1194.22(e) guideline, "
							+ System.getProperty("line.separator")
							+ "         you must provide separate text links to each active region for "
							+ System.getProperty("line.separator")
							+ "         this page to be accessible.");
			System.err.println();
			System.err
					.println("Warning: the tag "
							+ System.getProperty("line.separator")
							+ line.trim()
							+ System.getProperty("line.separator")
							+ "         contains an active region of a server-side image map. "
							+ System.getProperty("line.separator")
							+ "         According to the Section 508 Standard 1194.22(f) guideline, "
							+ System.getProperty("line.separator")
							+ "         you should use client-side image maps with appropiate \"alt\" "
							+ System.getProperty("line.separator")
							+ "         descriptions whenever possible.");
			System.err.println();
		}
		// ROW AND COLUMNS HEADERS 1194.22 (g), (h)
		if (line.indexOf("TABLE") == 0) {
			int columns = 0;
			System.err
					.println("Warning: The HTML page contains a table, according to Section 508 Standard "
							+ System.getProperty("line.separator")
							+ "         1194.22 (h) guideline, in order for this page to be acessible you "
							+ System.getProperty("line.separator")
							+ "         must make sure the tables cells are associated with the appriopriate"
							+ System.getProperty("line.separator")
							+ "         headers.");
			System.err.println();
			// check if the table contains proper row and column headers
			for (int i = 0; i < getChildParts().size(); i++) {
				HtmlPartObject _pobj = (HtmlPartObject) _partRegistry.get(getChildParts().get(i));
				if (_pobj._partClass.equalsIgnoreCase("Tr")) {
					for (int k = 0; k < _pobj.getChildParts().size(); k++) {
						HtmlPartObject p2 = (HtmlPartObject) _partRegistry.get(_pobj.getChildParts().get(k));
						if ((!p2._partClass.equalsIgnoreCase("Th"))
								&& (i == 1)) {
							// print a warning for accessibility, if the 
							// column headers are not marked as Th
							System
									.err
									.println("Warning: One of your tables does not have column headers appriopriately "
											+ System
													.getProperty("line.separator")
											+ "         identified, and fails to be in compliance with Section 508 Standard "
											+ System
													.getProperty("line.separator")
											+ "         1194.22 (g) guideline (use <Th> tag to correct this).");
							System.err.println();
							break;
						}
						// count the number of columns headers given
						if (i == 1)
							columns++;
						else if (k == 0) {
							// warn if the row does not start with a header cell
							if (!p2._partClass.equalsIgnoreCase("Th")) {
								System
										.err
										.println("Warning: One of your tables does not have column rows appriopriately "
												+ System
														.getProperty("line.separator")
												+ "         identified, and fails to be in compliance with Section 508 Standard "
												+ System
														.getProperty("line.separator")
												+ "         1194.22 (g) guideline (use <Th> tag to correct this).");
								System.err.println();
							}
						}
					}
				}
			}

		}
		// FRAMES HAVE TITLES 1194.22 (i)
		if ((line.indexOf("FRAME") == 0) && (line.indexOf("TITLE") == -1)) {
			System.err
					.println("Warning: the tag "
							+ System.getProperty("line.separator")
							+ line.trim()
							+ System.getProperty("line.separator")
							+ "         does not contain an \"title\" property and fails to be"
							+ System.getProperty("line.separator")
							+ "         in compliance with Section 508 Standard 1194.22(i) guideline.");
			System.err.println();
		}
		// SCRIPT REQUIREMENTS 1194.22 (l)
		if (line.indexOf("SCRIPT") == 0) {
			System.err
					.println("Warning: The HTML page contains scripts, according to Section 508 Standard "
							+ System.getProperty("line.separator")
							+ "         1194.22 (l) guideline, in order for this page to be acessible you "
							+ System.getProperty("line.separator")
							+ "         must make sure the information within in the scripts is text based"
							+ System.getProperty("line.separator")
							+ "         or has a text alternative provided within the script itself, and that "
							+ System.getProperty("line.separator")
							+ "         the script are directly accessible to assistive techonologies or "
							+ System.getProperty("line.separator")
							+ "         provides an alternative method of acessing equivalent functionality.");
			System.err.println();
		}
		// APPLET OR OBJECT REQUIREMENTS 1194.22 (m) NO WAY OF AUTOMATICALLY
		// FUFILLING THIS REQUIREMENT
		if ((line.indexOf("APPLET") == 0) || (line.indexOf("OBJECT") == 0)) {
			System.err
					.println("Warning: If the tag "
							+ System.getProperty("line.separator")
							+ line.trim()
							+ System.getProperty("line.separator")
							+ "         requires external applications on the client system to interpret "
							+ System.getProperty("line.separator")
							+ "         page content, the page must prode a link to a page where a "
							+ System.getProperty("line.separator")
							+ "         plug-in or equivalent accessible HTML version of the page, in order "
							+ System.getProperty("line.separator")
							+ "         to be in compliance with Section 508 Standard 1194.22(m) guideline.");
			System.err.println();
		}

		// FORM REQUIREMENTS 1194.22 (n)
		if (line.indexOf("FORM") == 0) {
			System.err
					.println("Warning: The HTML page contains forms, according to Section 508 Standard "
							+ System.getProperty("line.separator")
							+ "         1194.22 (n) guideline, in order for this page to be acessible you "
							+ System.getProperty("line.separator")
							+ "         must make sure all form controls have text labels adjacent to "
							+ System.getProperty("line.separator")
							+ "         them, as well as form elements have labels associated with them "
							+ System.getProperty("line.separator")
							+ "         in markup, and any dynamic HTML scripting within the form does not "
							+ System.getProperty("line.separator")
							+ "         interefere with assistive technologies.");
			System.err.println();
		}
	}

	/**
	 * Method to provide HTML target mark-up for this particular part.
	 *
	 * @param line String used to construct the markup
	 * @return String holding the target markup for this part object
	 * @throws TranslationException if an exception occurs during the
	 * generation process
	 */
	public String getTargetMarkup(String line) throws TranslationException {
		// This string variant builds the whole subtree into one string without events, scripts,
		// applets, indentation or Java caching. Every part gets an explicit closing tag unless
		// CheckSyntax handles it.
		boolean containsStyle = false;
		String CSSProps = "";
		int start = dClass.getMapsTo().indexOf(':');
		int end = dClass.getMapsTo().length();
		String mapname = dClass.getMapsTo().substring(start + 1, end);
		if (getMVList() != null) {
			Vector constantList = getMVList();
			Constant constant = null;
			if (mapname.equalsIgnoreCase("list")) {
				for (int x = 0; x < constantList.size(); x++) {
					constant = (Constant) constantList.elementAt(x);
					if (constant.getModel().equals("list.unorder")) {
						mapname = "UL";
					}
					if (constant.getModel().equals("list.order")) {
						mapname = "OL";
					}
					if (constant.getModel().equals("list.menu")) {
						mapname = "MENU";
					}
					if (constant.getModel().equals("list.directory")) {
						mapname = "DIR";
					}
					if (constant.getModel().equals("list.definition")) {
						mapname = "DL";
					}
				}
			}
		}
		String tagText = generateProperties(mapname);
		if (tagText != null) {
			try {
				if ((getContent() == null)
						&& (getChildParts().size() == 0)
						&& (getMVList() == null)
						&& (getPropValueReference() == null)) {
					line += CheckSyntax(tagText, mapname);
					return line;
				} else {
					line += "<" + tagText + ">";
					String cntnt = null;
					cntnt = getContent();
					if (cntnt != null)
						line += cntnt;
					Vector MVcntnt = getMVList();
					if (MVcntnt != null) {
						ModelledPart mp = new ModelledPart();
						Part partref = null;
						for (int y = 0; y < MVcntnt.size(); y++)
							line += mp.getTargetMarkup(0, (Constant) MVcntnt.elementAt(y), partref);
					}
				}
				if (getChildParts().size() != 0) {
					getContent();
					for (int i = 0; i < getChildParts().size(); i++) {
						HtmlPartObject _pobj = (HtmlPartObject) _partRegistry.get(getChildParts().get(i));
						if (_pobj != null) {
							// Each child appends to the accumulated line and returns it, so order
							// follows getChildParts.
							line = _pobj.getTargetMarkup(line);
						}
					}
					line += "</" + mapname + ">";
					return line;
				} else {
					line += "</" + mapname + ">";
					return line;
				}
			} catch (TranslationException tex) {
				throw tex;
			}
		}
		return "";
	}

	/** 
	 * Method which creates an HtmlExceptionHandler object which is
	 * specific to the HTML transformation
	 *
	 * @return ExceptionHandler newly created HtmlExceptionHandler
	 */
	public ExceptionHandler createHandler() {
		ExceptionHandler _ehObj = null;
		try {
			// If construction fails, the exception is swallowed and null is returned.
			_ehObj = new HtmlExceptionHandler();
		} catch (Exception e) {
		}
		return _ehObj;
	}

	/**
	 * Method to generate the HTML syntax for the properties
	 * which have been transfomed to a style block of style
	 * @param mapname holds the name of the HtmlPartOject
	 */
	private String generateCssStyleSection(String mapname) {
		String tagText = mapname;
		boolean userDefinedContent = false;
		String content = new String("");
		String groupName = new String("");
		String attrname = new String("");
		String valname = new String("");
		String attr = new String("");
		Vector attrList = new Vector();
		for (int i = 0; i < _propList.size(); i++) {
			String propname = (String) _propList.get(i);
			if (!propname.equalsIgnoreCase("content")) {
				try {
					// A "group" property supplies the CSS selector and is not emitted as an
					// attribute.
					attrname = getPropertyAttribute(propname);
					valname = getAttributeValue(attrname);
					if (propname.equalsIgnoreCase("group")) {
						groupName = valname;
					} else if (attrname.indexOf("css:") != -1) {
						// The attribute name is cut between the first colon and the character
						// before the last colon. It is used only as a key into javaCode.
						attr = attrname.substring(attrname
								.indexOf(":") + 1, attrname.lastIndexOf(":") - 1);
						attrList.add(attr);
						if (attrname.indexOf("url") != -1) {
							content += attrname
									.substring(attrname
											.indexOf(":") + 1)
									+ "("
									+ valname + "); ";
						} else {
							content += attrname
									.substring(attrname
											.indexOf(":") + 1)
									+ valname + ";  ";
						}
					} else {
						if ((attrname.length() > 0)
								&& (valname.length() > 0)) {
							tagText += " " + attrname + "=" + '"' + valname
									+ '"';
						}
					}
				} catch (TranslationException te) {
					System.err.println("Warning:  Value for " + propname
							+ " was not set properly, or could not be found.");
				}
			} else {
				userDefinedContent = true;
			}
		}
		// A part with user-defined content keeps that content. Otherwise the block becomes "group
		// { props }", or null when there are no CSS properties.
		if (!userDefinedContent) {
			if (content.length() > 0)
				setContent(groupName + " { " + content + " } ");
			else
				return null;
			// now check to see if the jwrap is not null, in which case
			// translator is supporting runtime for this xlat
			if (jwrap != null) {
				// A property computed at runtime moves its Java call to "content", so the whole
				// style block is generated at runtime. An NS 4.7 variant of the block is also
				// stored.
				for (int x = 0; x < attrList.size(); x++) {
					attr = (String) attrList.elementAt(x);
					if (javaCode.get(attr) != null) {
						javaCode.put("content", javaCode.remove(attr));
						javaCode.put("NS_4.7-CSS-content", groupName + " { " + content + " " + attr + " : " + " ; }");
					}
				}
			}
		}
		return tagText;

	} // end generateCssStyleSection

	/**
	 * Method to lookup the event name to use for a specific insertion
	 * 
	 * @param className String name of the class being applied to the mark-up
	 * @param propName  String name fo the property attribute being processed within the class
	 * @return String holding the appropriate event name to be used for the 
	 * script insertion
	 */
	private String lookupInsertedScriptEventName(String className, String propName) {
		// the values are hard coded
		if (className.equalsIgnoreCase("BODY")) {
			if (propName.equalsIgnoreCase("size")) {
				return "onload";
			}
		}
		return "";
	}
	
	/**
	 * Method to print out any scripts which were generated during the 
	 * transformation
	 *
	 * @param out BufferedWriter to place generated scripts into
	 * @param writeJava JavaWrapper to cache Java calls if necessary
	 * @throws TranslationException if an exception occurs during the
	 * generation of the script
	 */
	private void printGeneratedScripts(BufferedWriter out, JavaWrapper writeJava) throws TranslationException {
		if (!insertedScript.isEmpty()) {
			try {
				String line = "<script> ";
				// Only "resize" has a function body. Other registered scripts produce an empty
				// script element.
				if (insertedScript.containsKey("resize")) {
					// NS sets the inner window size directly. Other browsers first resize to the
					// screen, then add the measured border and chrome so the content area ends up
					// x by y.
					if (browser.equalsIgnoreCase("NS")) {
						line += "  function " 
								+ (String) insertedScript.get("resize") 
								+ "(x,y) { if (window.screen) " 
								+ "{ self.innerHeight=y; self.innerWidth=x;  } }";
					} else {
						line += "  function " 
								+ (String) insertedScript.get("resize") 
								+ "(x,y) { if (window.screen) " 
								+ "{ self.resizeTo(screen.width,screen.height); "
								+ " var w = (screen.height-document.body.clientHeight); "
								+ "var z = (screen.width-document.body.clientWidth); "
								+ " self.resizeTo(x+z,y+w); } }";
					} 
				}
				line += "</script>";
				if (writeJava == null) {
					out.write(line, 0, line.length());
				} else {
					generateJavaCache(line, writeJava, false);
				}
			} catch (Exception e) {
				throw new TranslationException(e.getMessage());
			}
		}
	}


}//end HtmlPartObject
