/*
 * Turns one UIML event listener into a JavaScript attribute on the HTML element being rendered. It
 * also prepares any script blocks and applet markup that the JavaScript relies on. getTargetMarkup
 * reads the browser settings, then builds the attribute body either from the condition list, as an
 * if/else statement, or from the plain action list, handing each action to a helper for calls,
 * property sets, restructures or page translations. Those helpers return script fragments and,
 * along the way, queue script blocks in Scripts or store applet markup in appString. The owning
 * part object then calls getMarkupforScripts and getAppletMarkup, so both must follow
 * getTargetMarkup.
 */
package com.soltano.translator.uiml2html;

import com.soltano.dom.Call;
import com.soltano.dom.Constant;
import com.soltano.dom.D_Property;
import com.soltano.dom.Event;
import com.soltano.dom.Op;
import com.soltano.dom.Property;
import com.soltano.translator.JavaWrapper;
import com.soltano.translator.PartObject;
import com.soltano.translator.PartRegistry;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The HTML EventListener class provides the rendering rules of
 *  how the  <event:listener> element is
 * rendered into a W3C HTML 4.0 compliant language.
 */

public class HtmlEventListener extends com.soltano.translator.EventListener
{
     // Member variables

     // A vector of hashtables that contains all the scripts that are needed to
     // perform a restructuring.  If the script was given a MIME type, the type
     // is rendered out too.  Order of the scripts is important.

     private Vector Scripts = new Vector();

     // A reference to the client the HTML is to be rendered upon

     private String browser = null;
     /**
      * browser and bVersion are read by nearly every helper, which compare them against codes such
      * as "NS", "IE", "6", "4.7" or look for "4.", so getTargetMarkup must set them before any
      * helper runs.
      */
     private String bVersion = null;
     private String htmlVer = null;

     // A static boolean to indicate to other HTMLEventListeners if an applet code
     // snippet was already added

     private static boolean addApplet = false;

     // Member variables for only the use of building the applet code

     private String appletName = "";
     /**
      * These fields and appletName above are written by getMarkupforCalls or getMarkupforProperty
      * just before getMarkupforApplet reads them; an empty location or archive makes
      * getMarkupforApplet leave out the codebase or archive attribute, and appletName is also
      * spliced into the generated execCall statements.
      */
     private String appletClass = "";
     private String appletLoc = "";
     private String appletArc = "";

     // The applet markup that needs to be written out with the page

     private String appString = null;
     private String htmlString="";
     /**
      * Source of the numeric suffix for generated restructure function names; see
      * generateRestructureJavascript.
      */
     private Random r = new Random();
     private java.util.Date date = new java.util.Date();

     private boolean showWarning = true;

     /**  Prints the <event:listener> element's logic paths to the latest
      *    markup level.
      *
      *   @param indent The amount of indent currently used (2 spaces per indent level)
      *   @param out The BufferedWriter to send the logic path's markup
      *   @throws TranslationException if an internal error occurs
      */

      public void getTargetMarkup(int indent, BufferedWriter out, JavaWrapper jwriter, String hstring, String appendedScriptCalls) throws TranslationException
      {
          // first get the browser and browser version
          browser = HtmlPartObject.getBrowser();
          // Refreshed on every call because the private helpers read these fields instead of
          // querying HtmlPartObject again.
          bVersion = HtmlPartObject.getBrowserVersion();
          htmlVer = HtmlPartObject.getHtmlVersion();

          htmlString = hstring;
          String line = null;
          String className = getEventClass();
          // The attribute opens here and is closed after the body is appended; e.g. an event class
          // NAME with one call action to alert with a Simple param "hi" yields
          // NAME="alert('hi');"  followed by appendedScriptCalls.
          line = " "+className+"=\"";
          try
          {
            // A condition list takes priority: getMarkupForCondition renders the action lists
            // itself as the if/else branches, so the plain action list is not rendered separately
            // on this path.
            if (_conditionList != null)
            {
                line+=getMarkupForCondition(indent, out);
            }
            else if (_actionList != null)
            {
                line+=getMarkupForActions(_actionList);
            }
            else
            {
                // if there are only <action> elements that contain logic
                // paths, print a warning that the <action> is ignored
                System.err.println("");
                // With neither list present the attribute body stays empty, giving NAME="" in the
                // output.
                System.err.println("Warning: <action> contains logic paths, when no <op> logic was defined");
                System.err.println("         as a child of <condition>, <action> ignored.");
                System.err.println("");
            }
          }
          catch (TranslationException te) {throw te;}

          // write out the line:  Note, we need to have "\" around the defer
          // since there may be other on[NAME] attribute coming out of the other
          // event listeners listed underneath the same icParent partID (unless they are
          // of the same event)

          line+="\" "+appendedScriptCalls;
          try
          {
             // When a JavaWrapper is supplied the attribute goes through it rather than straight
             // to the BufferedWriter; out is used only when jwriter is null.
             if (jwriter==null)
            {
                out.write(line);
            }
            else if (jwriter!=null)
            {
                jwriter.printJavaLine(line,false);
            }

          }
          catch (IOException ioe)
          {
            // IO failures are rethrown as TranslationException carrying only the message, so
            // callers handle a single exception type.
            throw new TranslationException(ioe.getMessage());
          }
      }

      /**  Processes the actions contained in the <event:listener> element's
       *   <event:action> element.
       *
       *   @param actionList A vector of actions nested in the <event:listener> ele.
       *   @throws TranslationException if an internal error occurs
       */

      private String getMarkupForActions(Vector actionList) throws TranslationException
      {
         // Each element of actionList is a hashtable keyed by its action kind; the keys are tested
         // in the order Call, Property, Event, Restructure, Op, the first match wins, and the
         // fragments are concatenated in list order, e.g. a Property followed by a Call yields the
         // property statement immediately followed by the call statement.
         Hashtable tempActionHash = new Hashtable();
         String line = "";
         for (int x=0; x<actionList.size(); x++)
         {
           tempActionHash = (Hashtable)actionList.elementAt(x);
           if (tempActionHash.get("Call")!=null)
           {
             line+=getMarkupforCalls((Hashtable)tempActionHash.get("Call"));
           }
           else if (tempActionHash.get("Property")!=null)
           {
             line+=getMarkupforProperty((Hashtable)tempActionHash.get("Property"));
           }
           else if (tempActionHash.get("Event")!=null)
           {
             // Event and Op actions only print a warning and add nothing to the output.
             System.err.println("Warning: <event> in <action> is not supported in the current version");
             System.err.println("         of the HTML renderer");
           }
           else if (tempActionHash.get("Restructure")!=null)
           {
             // A restructure hashtable with an atPart key becomes client-side DOM replacement
             // script; without it the action is rendered as navigation to another translated page.
             Hashtable temp = (Hashtable)tempActionHash.get("Restructure");
             if (temp.containsKey("atPart"))
             {
                // For an NS browser whose version string contains "4.", such as "4.7", a warning
                // is printed before the restructure markup is built.
                if (browser.equalsIgnoreCase("NS") && bVersion.indexOf("4.")!=-1)
                {
                  System.err.println("Warning: Client side <restructure> cannot be perform under Netscape 4.x versions");
                  System.err.println("         <restructure> will be Ignored");
                }
                line+=getMarkupforRestructure(temp);
             }
             else {line+=getMarkupforTranslate(temp);}

           }
           else if (tempActionHash.get("Op")!=null)
           {
             System.err.println("Warning: <op> in <action> is not supported in the current version");
             System.err.println("         of the HTML renderer");
           }
           else
           {
             // A hashtable with none of the known keys aborts the whole listener with
             // TranslationException, discarding the fragments built so far.
             throw new TranslationException("Internal Error: Unrecognized action performed, cannot write to output");
           }
         }
         return line;
      }

      /**  Tells PART OBJECTS if there are scripts generated by this element that
       *   needs to come out.   This is called out by the <event:listener>'s
       *   part object when it is ready to write out the script and whose markup
       *   is located under the called upon part object in the stylesheet tree.
       *
       *   @param indStr The indent string currently used
       *   @param out The BufferedWriter used to send the logic path's markup to client
       */

      public void getMarkupforScripts(String indStr, BufferedWriter out, JavaWrapper jwriter, boolean inTD)
      {
          // iterate through hashtables, on any hashtable
          // that has a mime content value write it out
          Hashtable tempSHash = new Hashtable();
          // The catch wraps the whole loop, so a write failure silently stops output at that
          // script and the remaining scripts are not written.
          try
          {
            // Scripts holds hashtables queued during getTargetMarkup by getMarkupforCalls (which
            // carry a Type) and by generateRestructureJavascript (Content only); they are written
            // in queue order, each as <Script type="...">content</Script>, or without the type
            // attribute when Type is absent.
            for (int i=0; i<Scripts.size(); i++)
            {
                tempSHash = (Hashtable)Scripts.elementAt(i);
                String line = indStr+"<Script";

                // get the type
                if (tempSHash.get("Type")!=null)
                {
                  line+=" type=\""+tempSHash.get("Type")+"\"";
                }
                // get the content
                line+=">"+tempSHash.get("Content")+"</Script>";
                if (jwriter!=null)
                {
                  // The JavaWrapper prints one Java line per call, so line breaks inside the
                  // script content are stripped first; e.g. "a();\nb();" becomes "a();b();".
                  line = removeNewlines(line);
                  jwriter.printJavaLine(line, true);
                }
                else
                {
                  out.write(line,0,line.length());

                  // Inside a table cell (inTD) scripts are written back to back, with no newline
                  // and no re-indent between them.
                  if (!inTD)
                  {
                    out.newLine();
                    out.write(indStr,0,indStr.length());
                  }
                }
            }
          }
          catch (IOException e){}
      }

      /**
      *   This is a small helper method that returns the line with all newline characters removed.  The method
      *   uses a while loop with a tokenized string
      */

      private String removeNewlines(String line)
      {
          // Every run of CR, LF and form-feed characters acts as one delimiter and is dropped, so
          // "x\r\n\ny" becomes "xy"; other whitespace such as tabs and spaces is kept.
          StringTokenizer st = new StringTokenizer(line, "\n\r\f");
          String noNewLines = "";

          while(st.hasMoreTokens())
          {
              noNewLines+=st.nextToken();
          }
          return noNewLines;
      }

      /**
       * Builds the JavaScript statement for one <call> hashtable. A call with a Proxy key goes
       * through the shared proxy helper applet; otherwise an empty Component yields "", and a
       * regular call becomes MapsTo(param,...); with an optional script-type prefix, e.g. Method
       * MapsTo "show", Script Type "text/javascript" and one Simple param "a" give
       * "javascript:show('a');".
       */
      private String getMarkupforCalls(Hashtable call) throws TranslationException
      {
          Hashtable tempCallHash = call;
          Hashtable tempComponentHash = new Hashtable();
          Hashtable tempMethodHash = new Hashtable();
          Hashtable tempScriptHash = new Hashtable();
          Hashtable tempPartObject = new Hashtable();
          String proxy = null;

          Vector mParams = new Vector();
          String line = "";

          // get component info
          tempComponentHash = (Hashtable)tempCallHash.get("Component");
          if (tempCallHash.containsKey("Proxy"))
          {
                // an applet reference to the applet helper will be added to the
                // document if the <call> element needs to reference an external proxy
                // the naming is consistent for this applet.

                appletName = "proxyHelper";
                appletClass = "com/harmonia/translator/uiml2html/helper/JSExternalProxyHelper";
                appletArc = "jsproxyhelper.jar,uiml_xerces.jar";
                // The codebase comes from the LIQUIDUI_PROXY system property with everything from
                // "/Proxy" on replaced, e.g. "/app/Proxy/run" gives "/app/JSProxyHelper", while a
                // value without "/Proxy" gives just "/JSProxyHelper".
                appletLoc = System.getProperty("LIQUIDUI_PROXY");

                // this is because the HTTP Server will be prepeneded to the
                // applet codebase when this HTML document is loaded out of
                // the HTTP Server
                if (appletLoc.indexOf("/Proxy") == -1) appletLoc = "/JSProxyHelper";
                else appletLoc = appletLoc.substring(0,appletLoc.indexOf("/Proxy"))+"/JSProxyHelper";

                // addApplet is static and shared by every instance, so only the first listener to
                // need the proxy helper builds its markup; later listeners keep appString
                // unchanged. The returned statement puts the proxy URL in a JavaScript variable
                // and hands it to the applet's execCall.
                if (!addApplet)
                {
                    appString = getMarkupforApplet("plugin");
                }

                // now that we have formed the applet string and put it into a
                // variable that can later be written out, perform the actual
                // function call
                return "var x = '"+generateExternalProxyURL(tempCallHash)+"'; document."+appletName+".execCall(x);";
          }

          else if (tempComponentHash.isEmpty())
          {
             // A call with no component renders nothing, not even a method invocation.
             return "";
          }

          // get method info
          tempMethodHash = (Hashtable)tempCallHash.get("Method");

          // see if we have a script associated with this call, if we have one
          // we will add it to the scripts to be written out
          tempScriptHash = (Hashtable)tempCallHash.get("Script");

          // get PartObject info
          tempPartObject = (Hashtable)tempCallHash.get("PartObject");

          // A script is queued for output only when it carries a Type; its MIME subtype, the text
          // after "/", then prefixes the call, e.g. "text/vbscript" gives "vbscript:". A Type
          // without "/" is used whole, since indexOf returns -1 and the substring starts at 0.
          if (!tempScriptHash.isEmpty())
          {
              if ((String)tempScriptHash.get("Type")!=null)
              {
                 String stype = (String)tempScriptHash.get("Type");
                 try
                 {
                    line+=stype.substring(stype.indexOf("/")+1)+":";
                    Scripts.add(tempScriptHash);
                 }
                 catch (IndexOutOfBoundsException iout)
                 {
                    System.err.println("Warning: One of your <script> elements contains a malfomed MIME type ");
                 }
              }
          }

          // get the params
          mParams = (Vector)tempCallHash.get("Params");

          // special case: a form submit sets the form action from the first param

          if (((String)tempMethodHash.get("MapsTo")).equalsIgnoreCase("form.submit"))
          {

              // For form.submit the first param's raw Value is assigned to document.form.action
              // before the call, e.g. a Simple param "next.jsp" gives
              // "document.form.action='next.jsp'; form.submit('next.jsp');". At least one param
              // must be present.
              line+="document.form.action='"+(String)((Hashtable)mParams.get(0)).get("Value")+"'; ";
          }
          line+=(String)tempMethodHash.get("MapsTo")+"(";

          // Params are joined with commas and no trailing comma; an empty Params vector yields
          // MapsTo();.
          for (int y=0; y<mParams.size(); y++)
          {

             line+=translateParam(mParams.elementAt(y));
             if (y!=mParams.size()-1)
             {
                 line+=",";
             }
          }
          line+=");";
          return line;
      }

      /**
       * Converts one parameter into a JavaScript argument. Raw Strings pass through, Simple and
       * PropertySimple values become escaped single-quoted literals, PropertyReference appends
       * .value (e.g. "t1" gives "t1.value"), and PropertyAttributeReference is used as is. Call
       * params and unknown types return null after a warning.
       */
      private String translateParam(Object param)
      {
          if (param instanceof String)
          {
             return (String)param;

          }
          if (param instanceof Hashtable)
          {
              Hashtable paramHash = (Hashtable)param;
              String paramType = (String)paramHash.get("ParamType");

              if (paramType.equalsIgnoreCase("Simple"))
              {
                  return "'"+checkforEscaping((String)paramHash.get("Value"))+"'";
              }
              else if (paramType.equalsIgnoreCase("PropertySimple"))
              {
                  return "'"+checkforEscaping((String)paramHash.get("Value"))+"'";
              }
              else if (paramType.equalsIgnoreCase("PropertyReference"))
              {
                  return ((String)paramHash.get("Value"))+".value";
              }
              else if (paramType.equalsIgnoreCase("PropertyAttributeReference"))
              {
                  return ((String)paramHash.get("Value"));
              }
              else if (paramType.equalsIgnoreCase("Call"))
              {
                  System.err.println("");
                  System.err.println("Warning: <call> as a child of <param> defined under an <action> ");
                  System.err.println("         is not supported in this version of the HTML Renderer.");
                  System.err.println("         The page rendered may not function correctly.");
                  System.err.println("");
                  return null;
              }
              else
              {
                  System.err.println("");
                  System.err.println("Warning: Unrecognized parameter type.   The page rendered ");
                  System.err.println("         may not function correctly.");
                  System.err.println("");
                  return null;
              }
          }
          else
          {
            // Objects that are neither String nor Hashtable also give null, without a warning.
            return null;
          }
      }

      /**
       * Starts from the Proxy url and, for each Property among BrowserTimeParams, swaps that
       * param's value in the query string for an expression read from the page when the event
       * fires. getMarkupforCalls places the result inside a single-quoted JavaScript string, so
       * the inserted text closes and reopens the quotes around an escape() call.
       */
      private String generateExternalProxyURL(Hashtable call)
      {
          Vector params = (Vector)call.get("BrowserTimeParams");
          String url = "";

          // the url of the proxy

          url = (String)((Hashtable)call.get("Proxy")).get("url");

          if (params!=null)
          {
            int markend = 0;

                 // replace each property param value in the url with a
                 // script reference to the part's current value

                 for (int x=0; x<params.size(); x++)
                 {

                    Object browserParam = params.elementAt(x);
                    // Plain String params are already fixed in the url and are skipped, but the
                    // index x still counts them, so the url's call.param.N names must follow the
                    // BrowserTimeParams order.
                    if (browserParam instanceof String) continue;
                    else if (browserParam instanceof Property)
                    {
                        String partIDReference = ((Property)browserParam).getPartName();

                        ((Property)browserParam).getPartClass();
                        String name = ((Property)browserParam).getName();

                        String pReference = "";

                        // With an empty part name pReference stays "", so the param's value is
                        // simply erased from the url.
                        if (partIDReference.length()>0)
                        {
                        pReference = "' + escape(";

                        // A content reference reads innerHTML and a value reference reads value;
                        // any other name warns and falls back to innerHTML.
                        if (name.equalsIgnoreCase("content"))
                        {
                            pReference += "document.getElementById('"+partIDReference+"').innerHTML";
                        }
                        else if (name.equalsIgnoreCase("value"))
                        {
                            pReference += "document.getElementById('"+partIDReference+"').value";
                        }
                        else
                        {
                           System.err.println("Warning:  Unexpected property name reference found : "+name);
                           System.err.println("          Please report to the vendor by visiting www.vendor.example");
                           System.err.println("");
                           pReference += "document.getElementById('"+partIDReference+"').innerHTML";
                        }

                        pReference += ") + '";
                    }

                       // The value runs from just after the '=' following "call.param.x" up to the
                       // next '&'; e.g. "p?call.param.0=old&z=1" with part "t1" and name value
                       // becomes "p?call.param.0=' + escape(document.getElementById('t1').value) +
                       // '&z=1".
                       int mark = url.indexOf("call.param."+x);
                       mark = url.indexOf("=",mark);
                       mark++;

                       // the end of the value is at the '&' right before the next param
                       markend = url.indexOf("&",mark);

                       // finally, replace the param value
                       url = url.substring(0,mark)+pReference+url.substring(markend);
                    }

                    else if (browserParam instanceof Event)
                    {
                       // Event, Constant, Call and Op params stop the URL building: the method
                       // warns and returns null.
                       System.err.println("");
                       System.err.println("Warning: <call> using the external proxy, that contains a <event> ");
                       System.err.println("         as a child of <param> defined under an <action> is not ");
                       System.err.println("         supported in this version of the HTML Renderer.");
                       System.err.println("");
                       return null;
                    }
                    else if (browserParam instanceof Constant)
                    {
                        System.err.println("");
                        System.err.println("Warning: <call> using the external proxy, that contains a <constant> ");
                        System.err.println("         as a child of <param> defined under an <action> is not ");
                        System.err.println("         supported in this version of the HTML Renderer.");
                        System.err.println("");
                        return null;
                    }
                    else if (browserParam instanceof Call)
                    {
                        System.err.println("");
                        System.err.println("Warning: <call> using the external proxy, that contains a <call> ");
                        System.err.println("         as a child of <param> defined under an <action> is not ");
                        System.err.println("         supported in this version of the HTML Renderer.");
                        System.err.println("");
                        return null;
                     }
                    else if (browserParam instanceof Op)
                    {
                        System.err.println("");
                        System.err.println("Warning: <call> using the external proxy, that contains a <op> ");
                        System.err.println("         as a child of <param> defined under an <action> is not ");
                        System.err.println("         supported in this version of the HTML Renderer.");
                        System.err.println("");
                        return null;
                    }
                 }
          return url;
          }
          else
          {
              // Without BrowserTimeParams the stored proxy url is returned unchanged.
              return url;
          }
      }

      /**
       * Builds a property-set statement in two halves: the first chooses the left-hand side from
       * the property name and browser, the second appends the right-hand value according to Type.
       * e.g. Property "content", Part "p1", browser "IE", Type "Simple" and Value "Hi" give
       * "p1.innerHTML='Hi'; ".
       */
      private String getMarkupforProperty(Hashtable prop) throws TranslationException
      {
          String line = "";
          String propType = (String)prop.get("Type");
          String partName = (String)prop.get("Part");
          String htmlProp = (String)prop.get("Property");
          String partClass = (String)prop.get("Class");


          // For an NS browser only the versions "6" and "4.7" are matched; any other NS version
          // leaves the left side empty.
          if (htmlProp.equalsIgnoreCase("content"))
          {
              // if this is IE change by doing a '.innerHTML="'

              if (browser.equalsIgnoreCase("IE"))
              {
                  line+=partName+".innerHTML=";
              }

              // if this is netscape, change by getting part name, and performing
              // a 'document.getElementById("partName").innerHTML=xxxxx'  IF netscape
              // version is 6.  If 4.7 is being used print warning saying
              // old 4 browsers don't allow content change

              else if (browser.equalsIgnoreCase("NS"))
              {
                  if (bVersion.equalsIgnoreCase("6"))
                  {
                      line+="document.getElementById('"+partName+"').innerHTML=";
                  }
                  else if (bVersion.equalsIgnoreCase("4.7"))
                  {
                      System.err.println("Warning: Netscape 4.7 does not support modern DHTML functionality, changing ");
                      System.err.println("         content dynamically will be ignored");
                  }
              }

              // for any other browser use the same syntax as for IE
              else
              {
                 line+=partName+".innerHTML=";
              }
          }
          else if (htmlProp.equalsIgnoreCase("disabled") || htmlProp.equalsIgnoreCase("checked")
                   || htmlProp.equalsIgnoreCase("selected"))
          {
              // if it is disable, check, or selected just follow HTML syntax:
              // if the value is not equal to true the attribute is taken OFF.

              line+="document.getElementById('"+partName+"').";
              // Forcing propType to Ignore keeps the value half below from appending anything,
              // because the attribute statement is already complete.
              propType = "Ignore";

              String value = (String)prop.get("Value");
              // Only the string "true" (any case) sets the attribute; any other value, including
              // "false" or "", removes it. The Value entry must be present.
              if (value.equalsIgnoreCase("true"))
              {
                  line+="setAttribute('"+htmlProp+"','"+value+"',0);";
              }
              else
              {
                  line+="removeAttribute('"+htmlProp+"',0);";
              }

              // For NS 4.7 and for the W3C browser code the statement is dropped entirely.
              if (browser.equalsIgnoreCase("NS"))
              {
                  if (bVersion.equalsIgnoreCase("4.7"))
                  {
                      line = "";
                      System.err.println("Warning: Cannot dynamically change disabled/checked/selected attributes in Netscape 4.7");
                  }
              }
              else if (browser.equalsIgnoreCase("W3C")){line = "";}
          }
          else
          {
              // add more here if need be
              line+=checkforGeneratedScriptCallsForProperties(htmlProp, partClass);

              // IF none of the above work, it is going to a user defined property
              // so just follow the syntax
              // "document.getElementById("+whatever+").XXXXX="

              if (line.length()==0)
              {
                  // the property is looked up in its associated class's d-property
                  // element, whose mapping tells whether it is set as a CSS style

                  line+=formatPropertySetSyntax(htmlProp, partName);
              }

          }

          // PropertySimple and Simple values are escaped and single-quoted with a trailing "; ",
          // completing the assignment whose left side was built above.
          if (propType.equalsIgnoreCase("PropertySimple"))
          {
              String propValue = checkforEscaping((String)prop.get("Value"));
              line+="'"+propValue+"'; ";
          }
          else if (propType.equalsIgnoreCase("PropertyReference"))
          {
              System.err.println("Warning: PropertyReference in Property not supported Yet");
          }
          else if (propType.equalsIgnoreCase("Call"))
          {
              // only one call is handled for a property

              Hashtable val = (Hashtable)prop.get("Value");
              // Here Value is itself a call hashtable. A Location without "://" is a local applet
              // whose MapsTo names both the applet and its class, and its method is called
              // directly after the left side, e.g. MapsTo "Calc", method "add" and String params
              // "1" and "2" append "document.Calc.add(1,2); ".
              Hashtable comp = (Hashtable)val.get("Component");
              Hashtable meth = (Hashtable)val.get("Method");
              Vector params = (Vector)val.get("Params");
              if (((String)(comp.get("Location"))).indexOf("://")==-1)
              {
                  line+="document."+(String)comp.get("MapsTo")+"."+(String)meth.get("MapsTo")+"(";
                  appletLoc = (String)comp.get("Location");
                  appletName = appletClass = (String)comp.get("MapsTo");

                  // The plain APPLET form of the markup is rebuilt for every such call, whatever
                  // addApplet holds, and the statement is returned at once because nothing else
                  // remains to append.
                  appString = getMarkupforApplet("noplugin");
                  for (int z=0; z<params.size(); z++)
                  {
                      line+=translateParam(params.elementAt(z));
                      if (z!=params.size()-1)
                      {
                         line+=",";
                      }
                  }
                  line+="); ";
                  return line;
              }
              else
              {
                  // A Location containing "://" goes through the proxy helper applet instead, with
                  // the same codebase rule as getMarkupforCalls; the statement itself comes from
                  // getMarkupforExternalProxy.
                  appletName = "proxyHelper";
                  appletClass = "com/harmonia/translator/uiml2html/helper/JSExternalProxyHelper";
                  appletArc = "jsproxyhelper.jar,xerces.jar";
                  appletLoc = System.getProperty("LIQUIDUI_PROXY");

                  // this is because the HTTP Server will be prepeneded to the
                  // applet codebase when this HTML document is loaded out of
                  // the HTTP Server
                  if (appletLoc.indexOf("/Proxy") == -1) appletLoc = "/JSProxyHelper";
                  else appletLoc = appletLoc.substring(0,appletLoc.indexOf("/Proxy"))+"/JSProxyHelper";

                  line+=getMarkupforExternalProxy(val);
                  if (!addApplet)
                  {
                      appString = getMarkupforApplet("plugin");
                  }
              }
          }
          else if (propType.equalsIgnoreCase("Simple"))
          {
             String propValue = checkforEscaping((String)prop.get("Value"));
             line+="'"+propValue+"'; ";
          }
          else if (propType.equalsIgnoreCase("Op"))
          {
             System.err.println("");
             System.err.println("Warning:  <op> as a child of <property> under an <action> section");
             System.err.println("          is not supported in this version of the renderer.");
             System.err.println("          The output HTML may not function correctly.");
             System.err.println("");
             // Op values and unrecognised Types also clear the left side, so nothing at all is
             // emitted for that property.
             line = "";
          }
          else if (propType.equalsIgnoreCase("Ignore"))
          {
             // do nothing, it is an ignore type but we handled it
          }
          else
          {
             System.err.println("");
             System.err.println("Warning: "+propType+" is an unrecognized value as a child of <property> under ");
             System.err.println("          an <action> section.  The output HTML may not function correctly.");
             System.err.println("");
             line = "";
          }
          return line;
      }



      /**
       * Returns the left-hand side of an assignment for a property with no special handling. The
       * property is looked up in the d-class of _part's class, which need not be the part named by
       * pname. A mapping containing "css:" makes it a style property, e.g. "font-size" on "p1"
       * gives "document.getElementById('p1').style.fontSize=". Otherwise it is set on the element
       * directly, and NS 4.7 gets "".
       */
      private String formatPropertySetSyntax(String htmlProp, String pname)
      {
          D_Property d_prop = _presentation.getD_Class(_part.getPartClass()).getD_Property(htmlProp);
          if ( d_prop!=null )
          {
            String CSSprop = d_prop.getMapsTo();
            if ((CSSprop.indexOf("css:"))!=-1)
            {
                int dash = htmlProp.indexOf("-");
                if (dash!=-1)
                {
                    // Drops the first dash and upper-cases the letter after it, so a character
                    // must follow that dash.
                    htmlProp = htmlProp.substring(0,dash)+Character.toUpperCase(htmlProp.charAt(dash+1))+htmlProp.substring(dash+2);
                }
                if (browser.equalsIgnoreCase("NS") && bVersion.equalsIgnoreCase("4.7"))
                {
                    System.err.println("Warning:  Netscape 4.7 does not support modern DHTML functionality, changing ");
                    System.err.println("          content dynamically will be ignored");
                    return "";
                }
                else
                {
                    return "document.getElementById('"+pname+"').style."+htmlProp+"=";
                }
            }
          }

          // The non-CSS result is the same for every browser except NS 4.7, which gets an empty
          // string and a warning.
          if (browser.equalsIgnoreCase("NS"))
          {
              if (bVersion.equalsIgnoreCase("4.7"))
              {
                  System.err.println("Warning: Netscape 4.7 does not support modern DHTML functionality, changing ");
                  System.err.println("         content dynamically will be ignored");
                  return "";
              }
              else
              {
                  return "document.getElementById('"+pname+"')."+htmlProp+"=";
              }
          }
          else
          {
              return "document.getElementById('"+pname+"')."+htmlProp+"=";
          }
      }

      /**
       * Returns an empty string, so getMarkupforProperty falls through to formatPropertySetSyntax
       * for every property other than content, disabled, checked and selected.
       */
      private String checkforGeneratedScriptCallsForProperties(String htmlProp, String partClass)
      {
          return "";
      }

      /**
       * Prefixes quotes with a backslash so the value can sit inside a quoted JavaScript literal.
       * It starts at the first single quote, or at the first double quote if there is none; each
       * step jumps to the next single quote, using the next double quote only when no single quote
       * remains, and appends the slice from the current quote with a leading backslash. e.g. a'b'c
       * becomes a\'b\'c; a value without quotes is returned unchanged.
       */
      private String checkforEscaping(String value)
      {
          String answer = value;
          int found = value.indexOf("'");
          int nextfound = 0;
          if (found==-1)
          {
              found = value.indexOf("\"");
          }
          if (found!=-1)
          {
              answer = value.substring(0,found);

              while (found!=-1)
              {
                  nextfound = value.indexOf("'", found+1);
                  if (nextfound!=-1)
                  {
                     answer += "\\"+value.substring(found,nextfound);
                  }
                  else
                  {
                      nextfound = value.indexOf("\"",found+1);
                      if (nextfound!=-1)
                      {
                         answer += "\\"+value.substring(found,nextfound);
                      }
                      else
                      {
                         answer += "\\"+value.substring(found);
                      }
                  }
                  found=nextfound;
              }
              return answer;
          }
          else
          {
              return answer;
          }
      }

      /**
       * Fills the proxy url's placeholders and wraps the result in an execCall statement on the
       * applet named by appletName. Each placeholder is a single-digit param index followed by
       * "****", e.g. "r?a=0****" with Params[0] a Simple "x" becomes "r?a='x'".
       */
      private String getMarkupforExternalProxy(Hashtable value)
      {
         String dirtyURL = (String)((Hashtable)value.get("Proxy")).get("url");
         Vector params = (Vector)value.get("Params");

         int placeHolder = dirtyURL.indexOf("****");
         while (placeHolder!=-1)
         {
              try
              {
                  // Only one digit is read, so indexes run from 0 to 9; a non-digit before the
                  // marker prints the NumberFormatException and returns null.
                  int whichParam = Integer.parseInt(dirtyURL.substring(placeHolder-1, placeHolder));
                  dirtyURL = dirtyURL.substring(0, placeHolder-1)+translateParam(params.get(whichParam))+
                            dirtyURL.substring(placeHolder+4);
                  placeHolder = dirtyURL.indexOf("****");
              }
              catch (NumberFormatException nfe)
              {
                  nfe.printStackTrace();
                  System.err.println("HEL Internal Error:  Error forming external proxy URL. "+nfe.getMessage());
                  return null;
              }
         }
         return "document."+appletName+".execCall('"+dirtyURL+"')";
      }

      /**
       * Builds zero-size applet markup from the applet fields. "noplugin" gives an APPLET tag; any
       * other type gives an EMBED tag for NS and, for every other browser, an OBJECT tag whose
       * PARAM children carry code, codebase, archive, type and scriptable.
       */
      private String getMarkupforApplet(String type)
      {
          String tmp = "";
          if (type.equalsIgnoreCase("noplugin"))
          {
              tmp = "<APPLET width=\"0\" height=\"0\" name=\""+appletName+"\" code=\""+appletClass+".class\" ";
              if (appletLoc.length()>0) tmp += "codebase=\""+appletLoc+"\" ";
              if (appletArc.length()>0) tmp += "archive=\""+appletArc+"\" ";
              tmp +="></APPLET>";
          }
          else
          {
              if (browser.equalsIgnoreCase("NS"))
              {
                 tmp = "<EMBED name=\""+appletName+"\" type=\"application/x-java-applet;version=1.3\" width=\"0\" height=\"0\" code=\""+appletClass+".class\" ";
                 if (appletLoc.length()>0) tmp += "codebase=\""+appletLoc+"\" ";
                 if (appletArc.length()>0) tmp += "archive=\""+appletArc+"\" ";
                 tmp += " pluginspage=\"http://java.sun.com/products/plugin/1.3/plugin-install.html\"><NOEMBED>There was an error encountered when trying to load this webpage.  Your browser does not seem to configure with the Java Plugin 1.3, some of the elements on this page may not work correctly.</NOEMBED></EMBED>";
              }
              else
              {
                 tmp = "<OBJECT name=\""+appletName+"\" classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\" width=\"0\" height=\"0\" codebase=\"http://java.sun.com/products/plugin/1.3/jinstall-13-win32.cab#Version=1,3,0,0\">";
                 tmp+="<PARAM NAME=\"code\" VALUE=\""+appletClass+".class\">";
                 if (appletLoc.length()>0) tmp +="<PARAM NAME=\"codebase\" VALUE=\""+appletLoc+"\">";
                 if (appletArc.length()>0) tmp +="<PARAM NAME=\"archive\" VALUE=\""+appletArc+"\">";
                 tmp +="<PARAM NAME=\"type\" VALUE=\"application/x-java-applet\">";
                 tmp +="<PARAM NAME=\"scriptable\" VALUE=\"true\">";
                 tmp +="</OBJECT>";
              }
              // Only the plug-in forms set the static addApplet flag, which makes later proxy
              // calls in any listener skip building this markup; the APPLET form leaves the flag
              // as it is.
              if (!addApplet) addApplet = true;
          }
          return tmp;
      }

      /**
       * Renders replacement parts on the client: it walks the PartRegistry chain from getFirst
       * through each getNext, concatenating every HtmlPartObject's markup, then wraps the text in
       * a generated function that writes it into the element named by atPart.
       */
      private String getMarkupforRestructure(Hashtable restruct)
      {
         try
         {

          // A missing PartRegistry or partClass entry ends in the NullPointerException handler
          // below, which returns "" so the action adds nothing.
          String atPart = (String)restruct.get("atPart");
          PartRegistry pRegistry = (PartRegistry)restruct.get("PartRegistry");
          HtmlPartObject _pobj = (HtmlPartObject)pRegistry.get(pRegistry.getFirst());

          String line = "";
          String domMethod = "";
          String partClass = (String)restruct.get("partClass");

          // For NS, restructuring one of the listed tag classes is refused with an empty result;
          // every other class replaces the element's innerHTML.
          if (browser.equalsIgnoreCase("NS"))
          {
             if (partClass.equalsIgnoreCase("ABBR") || partClass.equalsIgnoreCase("APPLET") ||
                 partClass.equalsIgnoreCase("AREA") || partClass.equalsIgnoreCase("BASE") ||
                 partClass.equalsIgnoreCase("BASEFONT") || partClass.equalsIgnoreCase("BR") ||
                 partClass.equalsIgnoreCase("HEAD") || partClass.equalsIgnoreCase("HR") ||
                 partClass.equalsIgnoreCase("IFRAME") || partClass.equalsIgnoreCase("IMAGE") ||
                 partClass.equalsIgnoreCase("BUTTON") || partClass.equalsIgnoreCase("PASSWORD") ||
                 partClass.equalsIgnoreCase("TEXT") || partClass.equalsIgnoreCase("CHECKBOX") ||
                 partClass.equalsIgnoreCase("RADIO") || partClass.equalsIgnoreCase("SUBMIT") ||
                 partClass.equalsIgnoreCase("RESET") || partClass.equalsIgnoreCase("FILE") ||
                 partClass.equalsIgnoreCase("HIDDEN") || partClass.equalsIgnoreCase("IMAGE") ||
                 partClass.equalsIgnoreCase("IMG") || partClass.equalsIgnoreCase("ISINDEX") ||
                 partClass.equalsIgnoreCase("LINK") || partClass.equalsIgnoreCase("META") ||
                 partClass.equalsIgnoreCase("NOFRAMES") || partClass.equalsIgnoreCase("NOSCRIPT") ||
                 partClass.equalsIgnoreCase("OBJECT") || partClass.equalsIgnoreCase("OPTGROUP") ||
                 partClass.equalsIgnoreCase("PARAM") || partClass.equalsIgnoreCase("TEXTAREA"))
              {
                 System.err.println("Warning: Netscape cannot perform a <restructure> with the "+partClass+" tag,");
                 System.err.println("         restructure will be ignored.");
                 return "";
              }
              domMethod = "innerHTML";
          }
          else
          {
             // Other browsers replace the whole element through outerHTML, except the listed
             // classes, which use innerHTML.
             if (partClass.equalsIgnoreCase("BODY") || partClass.equalsIgnoreCase("OPTION") ||
                partClass.equalsIgnoreCase("SCRIPT") || partClass.equalsIgnoreCase("STYLE") ||
                partClass.equalsIgnoreCase("TITLE"))
             {
                domMethod = "innerHTML";
             }
             else
             {
                domMethod = "outerHTML";
             }
          }

          try
          {
              while (_pobj!=null)
              {
                      // Each part object receives the markup built so far and its result is
                      // appended; a TranslationException during this walk prints an error, yet the
                      // script is still generated from the parts collected up to that point.
                      line+=_pobj.getTargetMarkup(line);
                      if (_pobj.getNext()!=null)
                      {
                          _pobj = (HtmlPartObject)pRegistry.get(_pobj.getNext());
                      }
                      else
                      {
                          _pobj = null;
                      }
              }
          }
          catch (TranslationException te){System.err.println("Error: cannot perform client side restructing");}
          return generateRestructureJavascript(line, atPart, domMethod);
         }
         catch (NullPointerException npe){System.err.println("Error: cannot perform client side restructing"); return "";}
         catch (Exception e){System.err.println("Internal Error:  An internal error has performed while trying to perform client side resturcturing"); return "";}
      }

      /**
       * Queues a script defining restructureN(), which assigns the escaped markup to the element's
       * innerHTML or outerHTML, and returns "javascript:restructureN();" for the event attribute.
       * The queued hashtable has no Type, so getMarkupforScripts writes it in a bare <Script> tag.
       */
      private String generateRestructureJavascript(String newLine, String partID, String domMethod)
      {
          // The output begins with a line separator so the function starts on its own line inside
          // the script tag.
          String output = System.getProperty("line.separator");
          // we have 2 random components, one is the a random long value, the
          // other is based on the current time in milliseconds, then cast to an
          // int to ensure that there aren't multiple function calls happening
          // in the same millisecond

          long variant = r.nextLong();
          try{ wait(10);} catch (Exception e){}

          // Now get a random int num between 1 and 999999 (1 so that there are no '0's)
          Long along = new Long(System.currentTimeMillis()+variant);
          // N is the sum's low 32 bits modulo 999999 plus one, negated when negative; e.g. a low
          // int of 1000000 gives 1000000 % 999999 + 1 = 2, and -5 gives -4, turned into 4.
          int randomNum = (along.intValue()%999999)+1;
          if (randomNum < 0 )randomNum*=-1;

          output+="function restructure"+randomNum+"() { "+System.getProperty("line.separator");
          // checkforEscaping backslash-escapes quotes in the markup, keeping it valid inside the
          // double-quoted outText literal.
          output+=" var outText = \""+checkforEscaping(newLine)+"\";"+System.getProperty("line.separator");
          output+=" document.getElementById('"+partID+"')."+domMethod+"=outText;"+System.getProperty("line.separator");
          output+="}"+System.getProperty("line.separator");

          Hashtable tempScript = new Hashtable();
          tempScript.put("Content", output);

          Scripts.add(tempScript);

          return "javascript:restructure"+randomNum+"();";
      }

      /**
       * Navigates to the rendered form of another document by keeping the Translate value up to
       * its first dot and appending html, e.g. "page2.uiml" gives "self.location='page2.html';". A
       * value without a dot becomes just "html", and a missing value lands in the catch, which
       * prints the trace and returns "".
       */
      private String getMarkupforTranslate(Hashtable translator)
      {
          String line = "";
          try
          {
              String newPage = ((String)translator.get("Translate"));
              newPage = newPage.substring(0, newPage.indexOf(".")+1)+"html";
              line+="self.location='"+newPage+"';";
              return line;
          }
          catch (Exception e){e.printStackTrace();return "";}

      }

      /**  Creates a new HTML part object.
      */
      public PartObject createPartObject()
      {
          // Returns null when constructing HtmlPartObject throws, since the exception is
          // swallowed.
          PartObject _pObj = null;
          try
          {
            _pObj = new HtmlPartObject();
          }
          catch (Exception e){}
          return _pObj;
      }

      /**
       * appString stays null until a call or property action on this listener has produced applet
       * markup; a proxy call made after addApplet was set leaves it null.
       */
      public String getAppletMarkup()
      {
        return appString;
      }

      /**
       * Pops _conditionList until it is empty, so the list is consumed. Operator tokens go onto a
       * local stack; other entries alternate between a reference hashtable on the left and a raw
       * String on the right, and after each operand any pending operator is emitted. e.g. entries
       * "equal", {reference value, part-name t1}, "5" give roughly if (
       * (document.getElementById('t1').value == 5) ) { ... }.
       */
      private String getMarkupForCondition(int indent, BufferedWriter out) throws TranslationException
      {

          getIndent(indent);
          String line = "";
          Stack _operatorStack = new Stack();
          boolean valueSide = false;
          Hashtable temp = null;
          String _token = null;


          line+=" if ( ";

          while (!_conditionList.empty())
          {
              Object top = _conditionList.peek();
              // Non-String entries get an empty token so that isOperator can test them without a
              // cast.
              if (top instanceof String){_token = (String)top;}
              else{_token = "";}

              if (isOperator(_token))
              {
                  _operatorStack.add(_conditionList.pop());
                  continue;
              }
              if (valueSide)
              {
                  // The right-hand value goes in unquoted, with only '&' turned into &amp;,
                  // because the statement ends up inside an HTML attribute.
                  line += " " + escapeEscapingSequence((String)_conditionList.pop()) + ") ";
                  valueSide = false;
              }
              else
              {
                  try
                  {
                      // An entry of the wrong type on the left side, such as a String where a
                      // hashtable is expected, abandons the whole condition and returns "" with an
                      // error.
                      temp = (Hashtable)_conditionList.pop();
                      line += " (" + formatLogicStatement((String)temp.get("reference"), (String)temp.get("part-name"));
                      valueSide = true;
                  }
                  catch (ClassCastException cce)
                  {
                      System.err.println("");
                      System.err.println("Error: there was an error translating one of your <op> statement.");
                      System.err.println("       Your UIML document may contain illegal <op> usage.");
                      System.err.println("");
                      return "";
                  }
              }
              if (!_operatorStack.empty())
              {
                  line+=" "+translateOperator((String)_operatorStack.pop())+" ";
              }

          }

          // A plain action list becomes the only branch. Otherwise the true branch uses the
          // whenTrue list and the else branch the whenFalse list, each falling back to the default
          // list, so a default list alone puts the same actions in both branches.
          if (_actionList!=null)
          {
              line+=" ) { "+getMarkupForActions(_actionList)+"} ";
          }

          else
          {
              if (_whenTrueActionList!=null)
              {
                  line+=" ) { "+getMarkupForActions(_whenTrueActionList)+"} ";
              }
              else if (_defaultActionList!=null)
              {
                  line+=" ) { "+getMarkupForActions(_defaultActionList)+"} ";
              }
              else
              {
                  line+=" ) {} ";
              }

              if (_whenFalseActionList!=null)
              {
                  line+=" else { "+getMarkupForActions(_whenFalseActionList)+"}; ";
              }
              else if (_defaultActionList!=null)
              {
                  line+=" else { "+getMarkupForActions(_defaultActionList)+"}; ";
              }
              else
              {
                  line+=";";
              }
          }
          return line;
      }

      /**
       * Maps word or symbol operators to their JavaScript form, and unknown tokens to an empty
       * string. isOperator below must accept exactly the same tokens, or a token would be treated
       * as an operand or rendered as "".
       */
      private String translateOperator(String _tok)
      {
          if (_tok.equalsIgnoreCase("and") || _tok.equals("&&"))
          {
              // The generated code is placed inside an HTML attribute, so && is written as
              // &amp;&amp;.
              return "&amp;&amp;";
          }
          else if (_tok.equalsIgnoreCase("notequal") || _tok.equals("!="))
          {
              return "!=";
          }
          else if (_tok.equalsIgnoreCase("equal") || _tok.equals("=="))
          {
              return "==";
          }
          else if (_tok.equalsIgnoreCase("greaterthan")  || _tok.equals(">"))
          {
              return ">";
          }
          else if (_tok.equalsIgnoreCase("lessthan") || _tok.equals("<"))
          {
              return "<";
          }
          else if (_tok.equalsIgnoreCase("plus") || _tok.equals("+"))
          {
              return "+";
          }
          else if (_tok.equalsIgnoreCase("minus") || _tok.equals("-"))
          {
              return "-";
          }
          else if (_tok.equalsIgnoreCase("multiply") || _tok.equals("*"))
          {
              return "*";
          }
          else if (_tok.equalsIgnoreCase("divide") || _tok.equals("//"))
          {
              return "//";
          }
          else
          {
              return "";
          }
      }

      /**
       * Recognises the same tokens as translateOperator, comparing words case-insensitively and
       * symbols exactly.
       */
      private boolean isOperator(String _tok)
      {
          if (_tok.equalsIgnoreCase("and") || _tok.equals("&&"))
          {
              return true;
          }
          else if (_tok.equalsIgnoreCase("notequal") || _tok.equals("!="))
          {
              return true;
          }
          else if (_tok.equalsIgnoreCase("equal") || _tok.equals("=="))
          {
              return true;
          }
          else if (_tok.equalsIgnoreCase("greaterthan")  || _tok.equals(">"))
          {
              return true;
          }
          else if (_tok.equalsIgnoreCase("lessthan") || _tok.equals("<"))
          {
              return true;
          }
          else if (_tok.equalsIgnoreCase("plus") || _tok.equals("+"))
          {
              return true;
          }
          else if (_tok.equalsIgnoreCase("minus") || _tok.equals("-"))
          {
              return true;
          }
          else if (_tok.equalsIgnoreCase("multiply") || _tok.equals("*"))
          {
              return true;
          }
          else if (_tok.equalsIgnoreCase("divide") || _tok.equals("//"))
          {
              return true;
          }
          else
          {
              return false;
          }
      }

      /**
       * Builds the left operand read from the page: content maps to innerHTML and any other
       * reference is used as the DOM property name, e.g. "value" on "t1" gives
       * "document.getElementById('t1').value". With bVersion "4.7" or an empty part name it
       * returns "" after a warning.
       */
      private String formatLogicStatement(String reference, String partName)
      {
          String line = "";
          if (bVersion!=null && bVersion.equalsIgnoreCase("4.7"))
          {
              System.err.println("Warning:  Output of <op> for Netscape version 4.7x and earlier will not");
              System.err.println("          supported in this version of the renderer.");
          }
          else if (partName.length()==0)
          {
              System.err.println("");
              System.err.println("Warning: 'part-name' attribute missing for an element under <action>.");
              System.err.println("         Most likely for a <property> element. ");
              System.err.println("");
          }
          else
          {
              line +="document.getElementById('"+partName+"').";
              if (reference.equalsIgnoreCase("content"))
              {
                 line+="innerHTML";
              }
              else
              {
                 line+=reference;
              }
          }
          return line;
      }

      /**
       * Replaces every '&' with "&amp;" by repeatedly copying the text before the first '&' and
       * cutting past it, e.g. "a&&b" becomes "a&amp;&amp;b"; other characters such as '<' and '"'
       * are left as they are.
       */
      private String escapeEscapingSequence(String line)
      {
          String returning = "";

          // replace every '&' with '&amp;'
          while (line.indexOf("&")!=-1)
          {
             returning+=line.substring(0, line.indexOf("&"))+"&amp;";
             line = line.substring(line.indexOf("&")+1);
          }
          returning += line;
          return returning;
     }
}
