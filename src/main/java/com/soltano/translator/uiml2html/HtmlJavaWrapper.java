/*
 * Generates the Java source of a page class that rebuilds a translated HTML page at request time,
 * writing each generated statement through the inherited printNonVariableStatement.
 * printJavaHeader runs first: it stores the imported backend class names in localClassNames, emits
 * the imports, fields, constructor and printHeader method, and opens generateML without closing
 * it, so statements from later calls form its body. printJavaLine turns each static markup line
 * into a writer.print statement. handleJavaCall splits a line holding dynamic attributes into
 * static pieces and the code emitted by printJavaCall, with writepartialLine advancing the shared
 * remaining field. The boolean attributes selected, disabled and checked are stripped from static
 * text and printed only when a generated backend call returns "true".
 */
package com.soltano.translator.uiml2html;

import com.soltano.translator.JavaWrapper;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HtmlJavaWrapper extends JavaWrapper {

  public HtmlJavaWrapper(BufferedWriter out,String cName) {
    super(out,cName);
  }

  public HtmlJavaWrapper(FileWriter fout,String cName) {
    super(fout,cName);
  }

  /**
   * Prints out line containing dynamic elements.
   */
  public void handleJavaCall(String line, boolean newline, 
			     Hashtable javaCall) {
    // Holds pairs of generated statements for boolean attributes: an even index is the backend
    // call that sets rv, and the next index prints the attribute name; the output loop below reads
    // them two at a time.
    Vector specialAttribute = new Vector();
    // The content call is taken out before the table is scanned, so the attribute loop below never
    // treats "content" as a markup attribute.
    Object contents = javaCall.remove("content");
    String beginning = "";
    String tempOut = "";
    // remaining starts as the whole line; writepartialLine moves it forward, so it ends as the
    // tail after the last dynamic attribute.
    remaining = line;
    
    try {
      
      // An "ERROR" entry suppresses all output for this line: the message goes to standard error
      // and only remaining is reset below.
      tempOut = (String)javaCall.remove("ERROR");
      if(tempOut != null) {
        System.err.println(tempOut);
      }
      else if (!javaCall.isEmpty()) {
        Enumeration elements = javaCall.keys();
        String attr = "";
        Vector booleanWords = new Vector();
        // Boolean names are gathered upper-cased before the main loop so every static prefix can
        // have them stripped, even prefixes written before the boolean entry itself is reached.
        for(Enumeration keys = javaCall.keys(); keys.hasMoreElements();) {
          String key = ((String)keys.nextElement()).toUpperCase();
          if(key.equals("SELECTED") || key.equals("DISABLED") || key.equals("CHECKED"))
            booleanWords.add(key);
        }

        while(elements.hasMoreElements()) {
         
          attr = (String)elements.nextElement();
        
          // A boolean attribute's value is a nested Hashtable: callType, ClassName and MethodName
          // are removed from it, and whatever entries remain become the call's arguments.
          if(attr.equalsIgnoreCase("selected") || attr.equalsIgnoreCase("disabled") || attr.equalsIgnoreCase("checked")) {
           
            //This is where it needs to know what it is looking for selected, disabled, checked.
            String cType = (String)((Hashtable)javaCall.get(attr)).remove("callType");
            String classname = (String)((Hashtable)javaCall.get(attr)).remove("ClassName");
            String methodname = (String)((Hashtable)javaCall.get(attr)).remove("MethodName");
            // Arguments follow the Hashtable's enumeration order, which is not the order in which
            // they were put.
            Enumeration params = ((Hashtable)javaCall.get(attr)).elements();
           
            // No call is generated when the class is not among the imported backend classes or no
            // method name was given.
            if(localClassNames.indexOf(classname) > -1 && methodname != null) {
              //build the call on the backend object with the remaining entries as parameters
              int locate = localClassNames.indexOf(classname);
              // The field index is the class's position in localClassNames, matching the
              // backendObjectN fields printJavaHeader declares in the same order; for example,
              // index 1, method isOn and parameter a give rv =
              // backendObject1.isOn("a").toString();
              String temp = "            rv = backendObject" + locate + "."+methodname + "(";
             
              // Parameters are joined with commas, each wrapped in quotes, so every argument is
              // passed as a String literal; with no parameters the call gets empty parentheses.
              if(params.hasMoreElements()) {
                while(true) {
                  temp += "\""+params.nextElement()+"\"";  
                  if(params.hasMoreElements())
                    temp += ",";
                  else 
                    break;
                }
              }
              temp += ").toString();";
              specialAttribute.add(temp);
              // The second statement of the pair prints the attribute name with a space on each
              // side, and is placed where it runs only when the call returned "true".
              temp = "              writer.print(\" "+attr+" \");";
              specialAttribute.add(temp);
            }
	    // The entry is removed even when no call was built, so an unknown class or missing method
	    // name leaves no trace of the attribute in the output.
	    javaCall.remove(attr);
          
          }
          else {
            // Gets the text up to and including the opening quote (or CSS colon) of this
            // attribute's value and moves remaining past that value; null means the name was not
            // found in remaining.
            beginning = writepartialLine(remaining,attr);
          
            if(beginning != null) {
              // Boolean words are cut from the static prefix because whether they appear is
              // decided by the generated calls.
              beginning = removeBooleanAttributes(beginning, booleanWords);
              beginning = checkforEscaping(beginning);
              printNonVariableStatement("        writer.print(\""+ beginning+"\");",1);
              // The dynamic value is written in place of the original value, between the opening
              // quote just printed and the closing quote left at the start of remaining.
              printJavaCall(javaCall.get(attr),false);
              javaCall.remove(attr);
            }
            else {
              System.err.println("Internal Warning: Unable to find attribute in markup for dynamic call");
              System.err.println("could not find attribute: (" + attr + ") in line: " + line);
              System.err.println("");
            }
          }
        }
        //write last of remaining String from the done part of the page
        //to the stream.
        if(!specialAttribute.isEmpty()) {
          // CHECKED is removed at the index found here, while DISABLED and SELECTED are searched
          // again because each earlier removal shifts later positions.
          String blah = remaining.toUpperCase();
          int x = blah.indexOf("SELECTED");
          int y = blah.indexOf("DISABLED");
          int z = blah.indexOf("CHECKED");
          
          if(z != -1)
            remaining = removeAttribute(remaining,z);
          if(y != -1)
            remaining = removeAttribute(remaining,remaining.toUpperCase().indexOf("DISABLED"));
          if(x != -1)
            remaining = removeAttribute(remaining,remaining.toUpperCase().indexOf("SELECTED"));
          
          // The tail is split after its last quote, so conditional boolean attributes land after
          // the final quoted value; for example, " NAME="N"> is written as " NAME="N", and the >
          // follows the generated try blocks.
          String temp = remaining.substring(0,remaining.lastIndexOf("\"")+1);
          temp = checkforEscaping(temp);
          printNonVariableStatement("        writer.print(\""+temp+"\");",1);
          // Each pair becomes its own try block that calls the backend, compares rv with "true"
          // ignoring case and prints the attribute only on a match, with
          // printGeneralExceptionCatcher supplying the catch.
          for(int a = 0;a<specialAttribute.size();a+=2) {
            printNonVariableStatement("        try { ",2);
            String tempattr = (String)specialAttribute.elementAt(a);
            printNonVariableStatement(tempattr,1);
            printNonVariableStatement("          if(rv.equalsIgnoreCase(\"true\")){ ",1);
            tempattr = (String)specialAttribute.elementAt(a+1);
            printNonVariableStatement(tempattr,1);
            printNonVariableStatement("          }",1);
            printNonVariableStatement("        } //end try",1);
            printGeneralExceptionCatcher();
            javaOut.newLine();
            javaOut.newLine();
          }
          remaining = remaining.substring(remaining.lastIndexOf("\"")+1);
          
          remaining = checkforEscaping(remaining);
          printNonVariableStatement("        writer.print(\""+remaining+"\");",1);
        }
        else {
          remaining = checkforEscaping(remaining);
          printNonVariableStatement("        writer.print(\""+remaining+"\");",1);
        }
      
        // Element content is written after the tag, and hasContent records that the element had
        // some.
        if (contents != null) {
          hasContent = true;
	  // When CSS text is given under NS_4.7-CSS-content, the content call is wrapped inside it;
	  // otherwise, or if writing it fails, the call is emitted on its own.
	  if(!printCSSForNetscape47((String)javaCall.remove("NS_4.7-CSS-content"),contents)) {
	    printJavaCall(contents, false);
	  }
	}
	// Only this branch ends the generated line with println; the branch for a table without
	// attributes leaves the line open.
	printNonVariableStatement("        writer.println();",1);
      }//else
      else {
        // With no attributes in the table, the line is static and is printed as is, unless it is
        // empty.
        if (remaining.length() > 0) {
          remaining = checkforEscaping(remaining);
          printNonVariableStatement("        writer.print(\""+remaining+"\");",1);
        }
        
        if (contents != null) {
          hasContent = true;
          printJavaCall(contents, false);
        }
      }//else
      // Clearing remaining keeps this line's tail from leaking into the next call.
      remaining = "";
    }
    catch(IOException ioe) {
      ioe.printStackTrace();
      System.err.println("Error : "+ioe.getMessage());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Cuts the first occurrence of each upper-case word, found case-insensitively, with the
   * inherited removeAttribute; later occurrences stay.
   */
  private String removeBooleanAttributes(String text, Vector words) {
    for(int i = 0; i < words.size(); i++) {
      int pos = text.toUpperCase().indexOf((String)words.elementAt(i));
      if(pos != -1)
        text = removeAttribute(text,pos);
    }
    return text;
  }

  /**
   * write the partial line to the output stream up to the dynamic element
   */
  protected String writepartialLine(String line, String attr){
    String newline = "";
    String templine;
    // Only "ref" is searched in the line's original case, as REF; any other name is matched on an
    // upper-cased copy, so the prefix and remaining it yields are upper-case too.
    if(attr.equalsIgnoreCase("ref")) {
      attr = attr.toUpperCase();
      templine = line;
    }
    else {
      attr = attr.toUpperCase();
      templine = line.toUpperCase();
    }

    // Only the first occurrence of the name is used.
    int begin = templine.indexOf(attr);
    if(begin != -1) {

      // Inside a style value the split points are the colon after the property name and the next
      // semicolon, or the closing quote when no semicolon follows.
      if(checkForCSSProperties(templine,attr)) {
	int next = templine.indexOf(":",begin-1);
	int end = templine.indexOf(";",next+1);
	if(end == -1)
	  end = templine.indexOf("\"",next+1);
	// remaining keeps the semicolon or quote at its start so the rest of the style text follows
	// the dynamic value.
	newline = templine.substring(0,next+1);
	remaining = templine.substring(end);
      }
      else {
	// Example: for <INPUT VALUE="X" NAME="N"> and VALUE, begin is 7, next is 13 and end is 15,
	// giving the prefix <INPUT VALUE=" and remaining " NAME="N">.
	int next = templine.indexOf("\"",begin-1);
	int end = templine.indexOf("\"",next+1);
	newline = templine.substring(0,next+1);
	remaining = templine.substring(end);
      }      
      return newline;
    }
    else {
      return null;
    }
  }
  
  /* There is high possibility that within a call
     the user might want access the part of the html
     element through CSS properties.  This method determines
     whether the attribute is within CSS properties
     TRUE if it is within CSS properties and returns
     FALSE otherwise.*/
  protected boolean checkForCSSProperties(String value,String attr) {
    // A match counts as a CSS property when the nearest quote before it follows an = and the five
    // characters before that = read STYLE in any case; for <DIV STYLE="COLOR:RED"> and COLOR, the
    // quote is at 11, = at 10 and STYLE at 5 to 9, so it returns true.
    int propIndex = value.indexOf(attr);
    if(propIndex != -1) {
      String tempString = value.substring(0,propIndex);
      int quoteIndex = tempString.lastIndexOf("\"");
      if(quoteIndex != -1 && tempString.charAt(quoteIndex-1) =='=') {
	tempString = tempString.substring(quoteIndex-6,quoteIndex-1);
	if(tempString.equalsIgnoreCase("STYLE")) {
	  return true;
	}	
      }
    }
    return false;
  }
  
  /**
   * Writes the CSS text around the dynamic call, split at its last colon.
   * Returns true if the CSS text was written.
   */
  protected boolean printCSSForNetscape47(String css, Object callObject) {
    if(css != null){
      try {
	// Text through the last colon goes before the call and the rest after it; with no colon, begin
	// is empty and the whole text follows the call.
	String begin = css.substring(0,css.lastIndexOf(":")+1);
	String end = css.substring(css.lastIndexOf(":")+1);
	String temp = "        writer.print(\""+begin+"\");";
	printNonVariableStatement(temp,1);
	printJavaCall(callObject,false);
	temp = "        writer.print(\""+end+"\");";
	printNonVariableStatement(temp,1);
	// true tells handleJavaCall the content call is already written and must not be printed again.
	return true;
      }catch (Exception e) {
	e.printStackTrace();
	System.err.println("A error has occurred while writing cache file");
      }
    } 
    return false;
  }

  /**
   * Prints out java cacheable code for a normal non dynamic line
   */
  public void printJavaLine(String line,boolean newline) {
    String outLine;
    
    try {  
      if(line != null) {
        // Each boolean word is found case-insensitively, and only its first occurrence is passed
        // to the inherited replaceAttribute.
        String blah = line.toLowerCase();
        int x = blah.indexOf("selected");
        int y = blah.indexOf("disabled");
        int z = blah.indexOf("checked");
        
        if(x != -1)
          line = replaceAttribute(line,"selected",x);
        if(y != -1)
          line = replaceAttribute(line,"disabled",y);
        if(z != -1)
          line = replaceAttribute(line,"checked",z);
        
        // Escaping comes after the replacements, just before the text is wrapped in a Java string
        // literal.
        line = checkforEscaping(line);
        outLine = "        writer.print(\""+line+"\");";
        printNonVariableStatement(outLine,1);
        if(newline)
          printNonVariableStatement("        writer.println();",1);
        
        // A line holding upper-case HTML and no slash, such as an opening <HTML> tag, is followed
        // by a call to the generated printHeader, so the comment block comes right after it; a
        // closing </HTML> fails the slash test.
        if((line.indexOf("HTML") > -1) && line.indexOf("/") == -1) {
          printNonVariableStatement("        writer.println();",0);
	  printNonVariableStatement("              printHeader();",1);
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }

  }
  
  /**
   * Prints out the initial java header including the imports, the
   * fields, the constructor and the header method.
   */
  public void printJavaHeader(Vector importedClassNames,String browser,
			      String browserVersion,String product, String productversion) {
    
    String outLine = "";
    try {
      // Storing the list here lets handleJavaCall map a class name to its backendObjectN field, so
      // this method must run before any dynamic line is handled.
      localClassNames = importedClassNames;
      
      printNonVariableStatement("import java.io.*;",1);
      printNonVariableStatement("import java.util.*;",2);
      printNonVariableStatement("import com.soltano.proxies.Proxy;",2);
      printNonVariableStatement("import com.soltano.dom.*;",1);
      printNonVariableStatement("import com.soltano.dom.impl.*;",1);
      printNonVariableStatement("import com.soltano.util.*;",1);
      printNonVariableStatement("import javax.servlet.ServletOutputStream;",1);
      printNonVariableStatement("import javax.servlet.http.HttpServletRequest;",1);
      printNonVariableStatement("import javax.servlet.http.HttpServletResponse;",1);
      printNonVariableStatement("import com.soltano.org.w3c.dom.*;",1);
      printNonVariableStatement("import java.lang.reflect.*;",2);
      
      
      // Null names are skipped when writing imports.
      for(int x=0;x<importedClassNames.size();x++) {
	String c = (String)importedClassNames.elementAt(x);
	if(c != null) {
	  outLine = "import "+(String)importedClassNames.elementAt(x)+";";
	  printNonVariableStatement(outLine,2);
	}
      }

      // The generated class takes its name from the inherited className and implements UIMLObject.
      outLine = "   public class "+className+" implements UIMLObject {";
      printNonVariableStatement(outLine,2);
      printNonVariableStatement("     private ServletOutputStream  writer = null;",1);
      printNonVariableStatement("     private Call call = null;",1);
      printNonVariableStatement("     private Logic logics = null;",1);
      printNonVariableStatement("     private String dcmp = \"\";",1);
      printNonVariableStatement("     private Object SessionObj = null;",1);
      // rv in the generated class receives the result of each boolean-attribute call emitted by
      // handleJavaCall.
      printNonVariableStatement("     private String rv = \"\";",1);
      printNonVariableStatement("     private String loopMAX = \"\";",1);
      printNonVariableStatement("     private boolean printPlugin = true;",1);
      printNonVariableStatement("     private HashMap proxyLoopComponents = null;",1);
     
      printNonVariableStatement("     private Proxy proxyLoop = null;",1);
      printNonVariableStatement("     private Proxy tempLoopProxy = null;",1);

      printNonVariableStatement("     private Class[] methodArgTypes = null;",1);
      printNonVariableStatement("     private Class[] constrArgTypes = null;",1);
      printNonVariableStatement("     private Constructor sourceConst = null;",1);
      printNonVariableStatement("     private Object[] constrArgs = null;",1);
      printNonVariableStatement("     private Object CalledObj = null;",1);
      printNonVariableStatement("     private Class CalledClass = null;",1);
      printNonVariableStatement("     private Method[] ClassMethods = null;",1);
      printNonVariableStatement("     private Method CMethod = null;",1);
      printNonVariableStatement("     private int methodLoop = 0;",1);
      printNonVariableStatement("     private Class ReturnClass = null;",1);
      printNonVariableStatement("     private String tempMethodName = null;",1);
      printNonVariableStatement("     private String ReturnType = null;",1);
      printNonVariableStatement("     private Object Returned = null;",1);
      printNonVariableStatement("     private Vector Args = null;",1);
      printNonVariableStatement("     private Vector ArgsType = null;",1);
      printNonVariableStatement("     private HashMap map = null;",1);
      printNonVariableStatement("     private Object[] arguments = null;",3);
      
      // One backendObjectN field is declared per imported class, N being its position in the list.
      for(int x=0;x<importedClassNames.size();x++) {
	outLine = "     private "+ (String)importedClassNames.elementAt(x)+" backendObject"+x+" = null;";
	printNonVariableStatement(outLine,2);
      }
      
      // The generated constructor keeps the server map, whose servletContext entry is later handed
      // to backend objects; the stream argument is not stored.
      outLine = "     public "+className+"(OutputStream ostream,HashMap server) throws Exception {";
      printNonVariableStatement(outLine,1);
      printNonVariableStatement("            map = server;",1);
      printNonVariableStatement("         try { ",1);
      printNonVariableStatement("            //writer = new BufferedWriter(new OutputStreamWriter(ostream));",1);
      printNonVariableStatement("            SessionObj = (Object)server;",1);
      printNonVariableStatement("         }",1);
      printGeneralExceptionCatcher();
      printNonVariableStatement("     }",2);

      printJavaUtilities();

      javaOut.newLine();
      javaOut.newLine();
      //definition of Header method
      printNonVariableStatement("     private void printHeader() {",2);
      // The generated printHeader writes an HTML comment naming the product and version, the
      // target browser and version, and the rendering time.
      printNonVariableStatement("       try {",1);
      printNonVariableStatement("         Date time = new Date();",2);
      printNonVariableStatement("         writer.print(\"<!--\");",1);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("         writer.print(\"This .html file was automatically produced from a User Interface Markup\");",1);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("         writer.print(\"Language (UIML) file by the \");",0);
      printNonVariableStatement("         writer.print(\""+product+"\");",0);
      printNonVariableStatement("         writer.print(\""+productversion+"\");",1);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("         writer.print(\"from Example Vendor Co.\");",2);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("         writer.print(\"See www.vendor.example and www.uiml.org for more information\");",2);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("         writer.print(\"Target browser platform rendering : \");",0);
      printNonVariableStatement("         writer.print(\""+browser+"\");",1);
      printNonVariableStatement("         writer.print(\" "+browserVersion+"\");",1);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("         writer.print(\"Rendering  date: \");",0);
      printNonVariableStatement("         writer.print(time.toString());",1);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("         writer.print(\"-->\");",2);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("         writer.println();",1);
      printNonVariableStatement("       }",1);
      printNonVariableStatement("       catch (Exception e)  {",1);
      printNonVariableStatement("       }",1);
      printNonVariableStatement("}",3);
      // generateML and its try block are left open here, so statements written by later
      // printJavaLine and handleJavaCall calls become its body.
      printNonVariableStatement("     public void generateML(HttpServletRequest resq, HttpServletResponse resp) throws Exception {",1);
      printNonVariableStatement("         try {",1);
      printNonVariableStatement("              writer = resp.getOutputStream();",1);
      printNonVariableStatement("              HashMap  x = null;",1);
      printNonVariableStatement("              x = new HashMap();",1);
      
      // Every backend object is constructed with the same HashMap holding the request, response
      // and servlet context; the puts repeat each pass but store the same values.
      for(int x=0; x < importedClassNames.size();x++) {
	printNonVariableStatement("              x.put(\"in.req\",resq);",1);
	printNonVariableStatement("              x.put(\"in.resp\",resp);",1);
        printNonVariableStatement("              x.put(\"servletContext\", map.get(\"servletContext\"));",1);
	outLine = "            backendObject"+x+" = new "+(String)importedClassNames.elementAt(x)+"(x);";
	printNonVariableStatement(outLine,2);
      }
      // Flushing pushes the header out before the page body is generated.
      javaOut.flush();
    }
    catch(Exception e) {
      e.printStackTrace();
      System.err.println("Error: writing output to cache stream");
    }
  }

}
