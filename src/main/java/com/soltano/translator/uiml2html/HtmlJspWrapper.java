/*
 * Turns a translated UIML page into JSP text, written to the inherited output stream.
 * printJavaHeader writes the page directives, the declarations, the utility methods and one
 * backendObject per imported class. It must run before any line or call that refers to those
 * objects by their index in localClassNames. Each markup line then goes through printJavaLine, or
 * through handleJavaCall when it carries dynamic attribute values; handleJavaCall cuts the line
 * around each value and splices in JSP expressions built by printJavaCall. The inherited remaining
 * field holds the unwritten tail of the current line while handleJavaCall and writepartialLine
 * work on it. A repeat is framed by a printForLoopHeader call and a matching printForLoopFooter.
 */
package com.soltano.translator.uiml2html;

import com.soltano.translator.JavaWrapper;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class HtmlJspWrapper extends JavaWrapper {

    /**
     * Set by printJavaHeader and read only by printJavaLine's banner comment; until the header is
     * printed, these four fields are null and string concatenation writes the word null.
     */
    private String product = null;
    private String productversion = null;
    private String browser = null;
    private String browserversion =  null;


	public HtmlJspWrapper(BufferedWriter out, String cName) {
		super(out, cName);		
	}

	public HtmlJspWrapper(FileWriter fout, String cName) {
		super(fout, cName);
	}

	/**
	 * Passes a null class name to the inherited constructor.
	 */
	public HtmlJspWrapper(BufferedWriter fout) {
		super(fout,null);
	}


	/**
	 * The line is the markup of one element, and javaCall maps attribute names to call objects.
	 * Each dynamic attribute value is replaced in the output by a JSP expression. Each selected,
	 * disabled or checked attribute is instead wrapped in a scriptlet that emits the attribute
	 * only when a backend call returns "true". The entries of javaCall are consumed as they are
	 * handled.
	 */
	public void handleJavaCall(String line, boolean newline, Hashtable javaCall)	{
		// Holds pairs in order: the scriptlet that computes rv, then the attribute name it guards,
		// so the pairs are read two at a time below.
		Vector specialAttribute = new Vector();
        // Element content and its Netscape 4.7 CSS form are taken out first, so the isEmpty test
        // below only sees attribute calls.
        Object contents = javaCall.remove("content");
        Object NS_47_content = javaCall.remove("NS_4.7-CSS-content");
        String tempOut = "";
		remaining = line;
		try {
			// An ERROR entry cancels all output for this line; only its message is printed.
			tempOut = (String) javaCall.remove("ERROR");
            if (tempOut != null) {
                System.err.println(tempOut);
            } else {
                if (!javaCall.isEmpty()) {
                    Enumeration elements = javaCall.keys();
                    String attr = "";
                    String beginning = "";
                    while (elements.hasMoreElements()) {
                        attr = (String) elements.nextElement();
                        // Ordinary attributes get their value replaced inline. The three boolean
                        // attributes have no value to replace, so they fall through to the
                        // conditional handling below.
                        if ((!(attr.equalsIgnoreCase("selected")))
                            && (!(attr.equalsIgnoreCase("disabled")))
                            && (!(attr.equalsIgnoreCase("checked")))) {
                            // On success this writes nothing itself but moves remaining past the
                            // attribute value, so the next attribute is searched only in the text
                            // after it.
                            beginning = writepartialLine(remaining, attr);
                            if (beginning != null) {
                                printNonVariableStatement(beginning, 0);
                                // The expression lands between the prefix that ends at the opening
                                // quote (or colon) and the remaining text that starts at the
                                // closing quote.
                                printJavaCall(javaCall.get(attr), false);
                                javaCall.remove(attr);
                            } else {
                                System.err.println("Internal Warning: Unable to find attribute in markup for dynamic call");
                                System.err.println("could not find attribute: (" + attr + ") in line: " + line);
                                System.err.println("");
                            }
                            // Skips the boolean-attribute code for ordinary attributes.
                            continue;
                        }
                        String temp2 = "";
                        // For boolean attributes the value must be a Hashtable. Once the three
                        // keys are removed, every value left in it is treated as an argument.
                        String cType = (String) ((Hashtable) javaCall.get(attr)).remove("callType");
                        String classname = (String) ((Hashtable) javaCall.get(attr)).remove("ClassName");
                        String methodname = (String) ((Hashtable) javaCall.get(attr)).remove("MethodName");
                        Enumeration params = ((Hashtable) javaCall.get(attr)).elements();
                        // With no imported classes or no method name, the attribute is dropped
                        // without any scriptlet.
                        if ((localClassNames.size() > 0) && (methodname != null)) {
                            int locate = localClassNames.indexOf(classname);
                            // The object index comes from the position of the class in
                            // localClassNames, which is the same index printJavaHeader used to
                            // name backendObjectN.
                            temp2 = "<% rv=" + "backendObject" + locate + "." + methodname + "(";
                            if (params.hasMoreElements()) {
                                do {
                                    // Each argument is written as its own string form inside
                                    // quotes, so the call always receives String literals. The
                                    // order follows the Hashtable's enumeration, which is not the
                                    // order the entries were added.
                                    temp2 = temp2 + '"' + params.nextElement() + '"';
                                    if (params.hasMoreElements()) temp2 = temp2 + ",";
                                } while (params.hasMoreElements());
                            }
                            temp2 = temp2 + ").toString();";
                            specialAttribute.add(temp2);
                            specialAttribute.add(attr);
                        }
                        javaCall.remove(attr);
                    }
                    // At least one boolean attribute produced a conditional, so the element is
                    // rebuilt around it. Otherwise the line is written as left by the inline
                    // replacements.
                    if (!(specialAttribute.isEmpty())) {
                        String blah = remaining.toUpperCase();
                        int x = blah.indexOf("SELECTED");
                        int y = blah.indexOf("DISABLED");
                        int z = blah.indexOf("CHECKED");
                        // Attributes are stripped in the order CHECKED, DISABLED, SELECTED; each
                        // offset after the first is looked up again once the previous removal is
                        // done, so any order in the markup works.
                        if (z != -1) remaining = removeAttribute(remaining, z);
                        y = remaining.toUpperCase().indexOf("DISABLED");
                        if (y != -1) remaining = removeAttribute(remaining, y);
                        x = remaining.toUpperCase().indexOf("SELECTED");
                        if (x != -1) remaining = removeAttribute(remaining, x);
                        // Splits at the last double quote. For remaining `<OPTION VALUE="a">` this
                        // writes `<OPTION VALUE="a"`, then each conditional pair, then `>`. If
                        // remaining holds no quote, the prefix is empty and the whole text goes
                        // after the conditionals.
                        String temp = remaining.substring(0, remaining.lastIndexOf("\"") + 1);
                        printNonVariableStatement(temp, 0);
                        int a = 0;
                        // Each pair writes `<% rv=backendObject0.m("x").toString();`, then the
                        // opening if, then the bare attribute name, then the closing brace. The
                        // browser sees the attribute only when rv equals "true", ignoring case.
                        while (a < specialAttribute.size()) {
                            String tempattr = (String) specialAttribute.elementAt(a);
                            printNonVariableStatement(tempattr, 1);
                            printNonVariableStatement("  if(rv.equalsIgnoreCase(\"true\")){  %>", 1);
                            tempattr = (String) specialAttribute.elementAt(a + 1);
                            printNonVariableStatement(tempattr, 1);
                            printNonVariableStatement("<%     } %>", 1);
                            a = a + 2;
                        }
                        remaining = remaining.substring(remaining.lastIndexOf("\"") + 1);
                        printNonVariableStatement(remaining, 1);
                    } else {
                        printNonVariableStatement(remaining, 0);
                    }
                    // Content follows the opening tag. hasContent is an inherited flag that
                    // records that this element emitted content.
                    if (contents != null) {
                        hasContent = true;
                        // The CSS form is used when present; printCSSForNetscape47 returns false
                        // when it is absent or fails, and the plain expression is written instead.
                        if (!printCSSForNetscape47((String) NS_47_content, contents)) printJavaCall(contents, false);
                    }
                    // Ends the rebuilt element with a line break.
                    printNonVariableStatement("", 1);
                } else {
                    // With no attribute calls, the line goes out unchanged, skipping empty text.
                    if (remaining.length() > 0) {
                        printNonVariableStatement(remaining, 0);
                    }
                    if (contents != null) {
                        hasContent = true;
                        printJavaCall(contents, false);
                    }
                }
            }
			// Clears the tail so a later call does not reuse it. This is skipped when an exception
			// is thrown, and in that case remaining keeps whatever partial state it had.
			remaining ="";
		} catch (Exception e) {
           e.printStackTrace();
		}
	}

	/**
	 * Finds the first occurrence of attr and returns the text up to the point where its value
	 * starts, or null if attr is absent. As a side effect it sets remaining to the text from the
	 * end of the value onward. For `<INPUT VALUE="x">` and attr value, it returns `<INPUT VALUE="`
	 * and leaves `">` in remaining. Except for ref, both the returned prefix and remaining come
	 * from the upper-cased line.
	 */
	protected String writepartialLine(String line, String attr) {
		int end;
		String templine;
		String newline = "";
		int next;
        // For ref the original line is searched for the upper-cased name REF, so only an
        // upper-case occurrence matches; every other attribute is matched ignoring case.
        if(attr.equalsIgnoreCase("ref")){
            attr = attr.toUpperCase();
			templine = line;
        }else{ 
            attr = attr.toUpperCase();
            templine = line.toUpperCase();
        }
        int begin2 = templine.indexOf(attr);
        if (begin2 != -1)  {  //found
		    // Inside a STYLE value the value ends at a semicolon or at the closing quote. For
		    // `<DIV STYLE="COLOR:RED">` and attr color, the prefix ends after the colon and
		    // remaining is `">`.
		    if (checkForCSSProperties(templine, attr)){    // css values
			    // Searching from one character before the match finds the colon after the property
			    // name, or the opening quote after the attribute name below.
			    next = templine.indexOf(":", begin2 - 1);
			    end = templine.indexOf(";", next + 1);
			    if (end == -1) end = templine.indexOf("\"", next + 1);
			    newline = templine.substring(0, next + 1);
                remaining =templine.substring(end);
            }else{   //no CSS
                next = templine.indexOf("\"", begin2-1);
                end = templine.indexOf("\"", next + 1);
                newline = templine.substring(0, next + 1);
                remaining =templine.substring(end);
            }
            return newline;
        }else{
            return null;
        }
	}
    
    /**
     * Returns true when the first occurrence of attr lies inside a value written as STYLE="...".
     * It takes the last quote before attr, requires an equals sign just before that quote, and
     * compares the five characters before the equals sign with STYLE, ignoring case. For `<DIV
     * STYLE="COLOR:RED">` the quote is at index 11, the equals sign at 10, and characters 5 to 9
     * spell STYLE.
     */
    protected boolean checkForCSSProperties(String value, String attr){
	    int propIndex = value.indexOf(attr);
	    if (propIndex != -1) {
		    String tempString = value.substring(0, propIndex);
		    int quoteIndex = tempString.lastIndexOf("\"");
		    if (quoteIndex != -1){  
			    if (tempString.charAt(quoteIndex - 1) == '='){   //could be a STYLE attribute value
				    tempString = tempString.substring(quoteIndex - 6, quoteIndex - 1);
				    if (tempString.equalsIgnoreCase("STYLE")) return true;
			    }
		    }
	    }
	    return false;
    }
    
    /**
     *  This is a specialized style of printing/dealing with incoming content/logic 
     *  - specifically for Netscape4.7.
     */
    protected boolean printCSSForNetscape47(String css, Object callObject){
	    if (css != null){                                                   
		    try{
			    String begin = css.substring(0, css.lastIndexOf(":") + 1);  
			    String end = css.substring(css.lastIndexOf(":") + 1);
			    printNonVariableStatement(begin, 0);
			    printJavaCall(callObject, false);
			    printNonVariableStatement(end, 1);
			    return true;
		    }catch (Exception e){
                e.printStackTrace();
                System.err.println("A error has occurred while writing cache file");
		    }
	    }
	    return false;
    }
    
	/**
	 * Writes a markup line with no dynamic values, passing each selected, disabled or checked
	 * keyword to the inherited replaceAttribute at the position found in a lower-cased copy. All
	 * three positions are computed before any replacement is made.
	 */
	public void printJavaLine(String line, boolean newline)	{
		try {
			if (line != null) {
					String blah = line.toLowerCase();
					int x = blah.indexOf("selected");
					int y = blah.indexOf("disabled");
					int z = blah.indexOf("checked");
					if (x != -1) {
						line = replaceAttribute(line, "selected", x);
					}
					if (y != -1) {
						line = replaceAttribute(line, "disabled", y);
					}
					if (z != -1) {
						line = replaceAttribute(line, "checked", z);
					}
				// The flag picks one trailing line break or none.
				if (newline) {
					printNonVariableStatement(line, 1);
				} else {
					printNonVariableStatement(line, 0);
				}
                // Only the opening `<HTML>` tag gets the banner, because a line that holds it and
                // no slash cannot be the closing tag.
                if((line.indexOf("<HTML>") > -1) && (line.indexOf("/") == -1)){
                    // Declares a page field set when the page instance is created; the scriptlet
                    // at the end of the banner prints it at request time inside the HTML comment.
                    printNonVariableStatement("         <%! Date date = new Date(); %>",2);
                    printNonVariableStatement("         <!--This .html file was automatically produced from a User Interface Markup",1);
                    printNonVariableStatement("         Language (UIML) file by the ",0);
                    printNonVariableStatement("         " + product,0);
                    printNonVariableStatement("         " + productversion,0);
                    printNonVariableStatement("         from Soltano Inc.",1);
                    printNonVariableStatement("         See www.soltano.com and www.uiml.org for more information",1);
                    printNonVariableStatement("         Target browser platform rendering : ",0);
                    printNonVariableStatement("         " + browser, 0);
                    printNonVariableStatement("         " + browserversion,1);
                    printNonVariableStatement("         Rendering  date: ",0);
                    printNonVariableStatement("         <%= date.toString() %>",1);
                    printNonVariableStatement("         -->",2);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Records the browser and product values for the banner, and sets localClassNames, which
	 * handleJavaCall, printJavaCall and printForLoopHeader use to resolve class names to backend
	 * objects. It then writes the page directives, one import per non-null class, the field
	 * declarations used by the generated code (rv, the loop proxies and others), the utility
	 * methods, and the per-request setup.
	 */
	public void printJavaHeader(Vector importedClassNames,String brow,String browversion,String prod,String prodversion) {
		String outLine = "";
		try {
            product = prod;
            productversion=prodversion;
            browser=brow;
            browserversion = browversion;
            localClassNames=importedClassNames;
            printNonVariableStatement("<%@ page language=\"java\" %>",1);
            printNonVariableStatement("<%@ page import=\"java.io.*\"%>",1);
            printNonVariableStatement("<%@ page import=\"java.util.*\"%>",2);
            printNonVariableStatement("<%@ page import=\"com.soltano.proxies.Proxy\"%>",2);
            printNonVariableStatement("<%@ page import=\"com.soltano.dom.*\"%>",1);
            printNonVariableStatement("<%@ page import=\"com.soltano.dom.impl.*\"%>",1);
            printNonVariableStatement("<%@ page import=\"com.soltano.util.*\"%>",1);
            printNonVariableStatement("<%@ page import=\"javax.servlet.ServletOutputStream\"%>",1);
            printNonVariableStatement("<%@ page import=\"javax.servlet.http.HttpServletRequest\"%>",1);
            printNonVariableStatement("<%@ page import=\"javax.servlet.http.HttpServletResponse\"%>",1);
            printNonVariableStatement("<%@ page import=\"com.soltano.org.w3c.dom.*\"%>",1);
            printNonVariableStatement("<%@ page import=\"java.lang.reflect.*\"%>",2);
			// Null entries are skipped but keep their place, so the indexes below stay equal to
			// positions in the vector.
			for (int x = 0; x < importedClassNames.size(); x++) {
                String c = (String) importedClassNames.elementAt(x);
                if (c!=null)
                    printNonVariableStatement("<%@ page import=\"" +(String)importedClassNames.elementAt(x) + "\"%>", 2);
			}
            printNonVariableStatement("<%! ServletOutputStream  writer = null; %>",1);
            printNonVariableStatement("<%! Call call = null; %>",1);
            printNonVariableStatement("<%! Logic logics = null; %>",1);
            printNonVariableStatement("<%! String dcmp = \"\"; %>",1);
            printNonVariableStatement("<%! Object SessionObj = null; %>",1);
            printNonVariableStatement("<%! String rv = \"\"; %>",1);
            printNonVariableStatement("<%! String loopMAX = \"\"; %>",1);
            printNonVariableStatement("<%! boolean printPlugin = true; %>",1);
            printNonVariableStatement("<%! HashMap proxyLoopComponents = new HashMap(); %>",1);
            printNonVariableStatement("<%! Proxy proxyLoop = null; %>",1);
            printNonVariableStatement("<%! Proxy tempLoopProxy = null; %>",1);
            printNonVariableStatement("<%! Class[] methodArgTypes = null; %>",1);
            printNonVariableStatement("<%! Class[] constrArgTypes = null; %>",1);
            printNonVariableStatement("<%! Constructor sourceConst = null; %>",1);
            printNonVariableStatement("<%! Object[] constrArgs = null; %>",1);
            printNonVariableStatement("<%! Object CalledObj = null; %>",1);
            printNonVariableStatement("<%! Class CalledClass = null; %>",1);
            printNonVariableStatement("<%! Method[] ClassMethods = null; %>",1);
            printNonVariableStatement("<%! Method CMethod = null; %>",1);
            printNonVariableStatement("<%! int methodLoop = 0; %>",1);
            printNonVariableStatement("<%! Class ReturnClass = null; %>",1);
            printNonVariableStatement("<%! String tempMethodName = null; %>",1);
            printNonVariableStatement("<%! String ReturnType = null; %>",1);
            printNonVariableStatement("<%! Object Returned = null; %>",1);
            printNonVariableStatement("<%! Vector Args = null; %>",1);
            printNonVariableStatement("<%! Vector ArgsType = null; %>",1);
            printNonVariableStatement("<%! HashMap map = null; %>",1);
            printNonVariableStatement("<%! Object[] arguments = null; %>",3);
            printJavaUtilities();
            javaOut.newLine();
    		javaOut.newLine();
            // Builds the map given to each backend constructor, carrying the request, the response
            // and the servlet context under fixed keys.
            printNonVariableStatement("<% HashMap map = new HashMap(); %>",1);
            printNonVariableStatement("<% map.put(\"in.req\",request); %>",1);
            printNonVariableStatement("<% map.put(\"in.resp\",response); %>",1);
            printNonVariableStatement("<% map.put(\"servletContext\", application); %>",1);
			// Creates backendObjectN, where N is the position of the class in importedClassNames.
			// Every later lookup by indexOf depends on this numbering.
			for (int x = 0; x < importedClassNames.size(); x++) {
                if (importedClassNames.elementAt(x) != null)
                    printNonVariableStatement("<% "+ (String)importedClassNames.elementAt(x) + " backendObject" +x+ " = new " +(String)importedClassNames.elementAt(x) + "(map); %>", 2);
			}
            // Flushes so that the header reaches the stream even if a later write fails.
            javaOut.flush();
		} catch (Exception e) {
            e.printStackTrace();
			System.err.println("Error: writing output to cache stream");
		}
	}
	
    /**
     * Writes the inherited utility methods inside a JSP declaration block.
     */ 
    protected void printJavaUtilities() {
        String temp = "";
        printNonVariableStatement("<%! ", 1);
        super.printJavaUtilities();
        printNonVariableStatement("%> ", 1);
    }

	/**
	 * Writes a JSP expression for a call object. A String becomes a printProxyCall on that text. A
	 * proxy table is serialized by its toString form into a StringToHashtable call. A local table
	 * becomes `<%= backendObjectN.method("v1","v2").toString() %>`. Any other type, or a missing
	 * or unknown callType, raises an exception that is caught and printed, so nothing is written.
	 */
	public void printJavaCall(Object objName, boolean newline) {
		try {
			String temp = "";
            if ((objName instanceof String)) {
                printNonVariableStatement("<%= printProxyCall(\"" + objName + "\")  %>", 1);
                javaOut.flush();
            } else if (objName instanceof Hashtable) {
                // callType is removed from a local call's table, so that table cannot be passed
                // here a second time.
                String cType = (String) ((Hashtable) objName).remove("callType");
                if (cType == null) throw new Exception("Fatal Error: Java cache file couldn't not be generated, call type was not set.");
                if (cType.equals("proxy")) {
                    ((Hashtable) objName).put("callType", cType);
                    printNonVariableStatement("<%= printProxyCall(CommonUtils.StringToHashtable(\"" + objName + "\")) %>", 1);
                } else if (cType.equals("local")) {
                    // After these removals, every value left in the table is a parameter table
                    // with a ParamType key.
                    String classname = (String) ((Hashtable) objName).remove("ClassName");
                    String methodname = (String) ((Hashtable) objName).remove("MethodName");
                    Enumeration params = ((Hashtable) objName).elements();
                    if (localClassNames.indexOf(classname) > -1) {
                        int locate = localClassNames.indexOf(classname);
                        temp = "<%= " + "backendObject" + locate + "." + methodname + "(";
                        if (params.hasMoreElements()) {
                            do {
                                Hashtable p = (Hashtable) (params.nextElement());
                                // Only Simple parameters add an argument. Call and property
                                // parameters print a warning and add nothing, but the comma below
                                // is still written.
                                if (p.get("ParamType").equals("Simple")) {
                                    temp += "\"" + p.get("Value") + "\"";
                                }else if(p.get("ParamType").equals("Call")) {
                                    System.err.println("Warning:  This version of the HTML renderer does not support");
                                    System.err.println("          calls that have <call> element as a <param> of <call>.");
                                    System.err.println("          Your jsp page might not compile or execute correctly.");
                                    System.err.println("");
                                }else if(( p.get("ParamType").equals("PropertySimple"))||(p.get("ParamType").equals("PropertyReference"))){
                                    System.err.println("Warning:  This version of the HTML renderer does not support");
                                    System.err.println("          calls that have <property> element as a <param> of <call>.");
                                    System.err.println("          Your jsp page might not compile or execute correctly.");
                                    System.err.println("");
                                }
                                if (params.hasMoreElements()) temp += ",";
                            } while (params.hasMoreElements());
                        }
                        temp += ").toString()  %>";
                        printNonVariableStatement(temp, 0);
                    } else {
                        System.err.println("An error has occur while creating the Jsp page - JspWrapper : printJavaCall");
                        System.err.println("Unknown reference to Local Class Object");
                        System.err.println("");
                    }
                } else {
                    throw new Exception("Fatal Error: Java cache file couldn't not be generated, unknown call type found.");
                }
			} else throw new Exception("Fatal Error: Java cache file couldn't not be generated, unidentifiable type of logic call.");
        } catch(Exception e){
        	System.err.println(e);
			e.printStackTrace();
        } 
	}
	
	/**
	 * Writes nothing; the page needs no closing text from this class.
	 */
	public void printJavaCloser() {}
	

	/**
	 * Opens a fixed-count loop closed by printForLoopFooter. The variable suffix is the absolute
	 * value of nextInt() % 99989 + 10, so it lies from 0 to 99998; for example, nextInt() of -5
	 * gives forLoop5.
	 */
	public void printForLoopHeader(int loopMax) {
		String temp = "";
		String var = null;
		try {
			Random randomizer = new Random();	
			int nxt = randomizer.nextInt() % 99989;
			nxt = nxt + 10;
			var = "forLoop" + Math.abs(nxt);
			javaOut.newLine();
			javaOut.newLine();
			temp = "<% for (int " + var + " = 0; " + var + "  < " + loopMax + "; " + var + "++) { %>";
			printNonVariableStatement(temp, 1);
		} catch (Exception e) {
			System.err.println("Exception! " + e);
		}
	}
    
    /**
     * Opens a loop whose count is computed when the page runs and stored in loopMAXn. The same n
     * names both the loop variable and the ceiling. It uses the inherited randomizer field, not a
     * new Random. It returns false, and leaves the scriptlet unwritten, when the local class is
     * not in localClassNames. It also returns false on any exception, including a missing type
     * entry.
     */
    public boolean printForLoopHeader(Hashtable repeatInformation) {
		String temp = "";
        try{
            int nxt = Math.abs(randomizer.nextInt() % 99989 + 10);
		    String var = "forLoop" + nxt;
            String loopCeiling = "loopMAX" + nxt;
			if (((repeatInformation.get("type")).equals("local"))) {
			    String className = (String) repeatInformation.get("localObjectName");  //objName
			    String loopMethod = (String) repeatInformation.get("call");         //method
			    int locate = localClassNames.indexOf(className);
			    if (locate > -1) {
                    // This scriptlet is left open; the for line written below ends it with `%>`.
                    printNonVariableStatement("<% int " + loopCeiling + " = Integer.parseInt(" + "backendObject" + locate + "." + loopMethod + "().toString());", 1);
			    }else{
			    	System.err.println("There was an error trying to call the class " + className + " with method " + loopMethod);
                    System.err.println(className + " was not found");
                    return false;
                }
            }else{ 
                // The proxy branch builds its scriptlet in steps: it parses the call text into
                // components, takes the call, the logic and the component name, invokes the proxy
                // with the session object, and parses the result as the loop count.
                printNonVariableStatement("<% tempLoopProxy = new Proxy();",2);
                temp = "            proxyLoopComponents = tempLoopProxy.StringToUIMLElement(\""
							+ repeatInformation.get("call") + "\");";
                printNonVariableStatement(temp,2);
                printNonVariableStatement("            call = (Call) proxyLoopComponents.get(\"call\");",1);
                printNonVariableStatement("            logics = (Logic) proxyLoopComponents.get(\"logic\");",1);
                printNonVariableStatement("            dcmp = (String) proxyLoopComponents.get(\"dcomponent.name\");",2);
                printNonVariableStatement("            proxyLoop = new Proxy(logics);",1);
                printNonVariableStatement("            proxyLoop.setSessionObject(SessionObj);",1);
                printNonVariableStatement("            int " + loopCeiling + " = Integer.parseInt((String)proxyLoop.invoke(call, dcmp));",1);					                	
            }
		    javaOut.newLine();	
		    // The `{` stays open across the markup written inside the loop until
		    // printForLoopFooter closes it.
		    temp = "      for (int " + var + " = 0; " + var + "  < " + loopCeiling + "; " + var + "++) {  %>";
		    printNonVariableStatement(temp, 1);
            return true;
        }catch (Exception e){
           System.err.println("Exception when create repeat loop:  "+e);
           return false;     
        }
    }
        
    
    
	/**
	 * Closes the brace opened by either printForLoopHeader; any exception is swallowed with no
	 * message.
	 */
	public void printForLoopFooter() {
		try {
			String temp = "";
			javaOut.newLine();			
			printNonVariableStatement("<%}%>", 1);
		} catch (Exception e) {}				
    
    }

}
