/*
 * Turns one parsed event listener into VoiceXML mark-up written to a BufferedWriter.
 * getTargetMarkup writes an opening tag chosen from the event class. It then writes the condition
 * block, which is an if/else around the when-true and when-false action lists followed by the
 * default actions. After that come the plain action list and a matching closing tag. Every action
 * list is a Vector of Hashtables whose keys (Call, Property, Event, Op, Restructure) pick the
 * writer method, and a Restructure entry sends nested parts back through their own
 * getTargetMarkup. The lists, _eObject, _part and _eventPropCondn are not declared here and are
 * read from the EventListener superclass.
 */
package com.soltano.translator.uiml2vxml;

import com.soltano.dom.Event;
import com.soltano.translator.EventListener;
import com.soltano.translator.PartObject;
import com.soltano.translator.PartRegistry;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * VoiceXML flavour of EventListener; every writer takes an indent level and appends whole lines to
 * the shared writer, so callers control nesting only through the indent argument.
 */
public class VxmlEventListener extends EventListener
{
    /*
        Writes the VoiceXML mark-up for this event: the opening tag, the
        condition and action mark-up, and the closing tag.
     */
    public void getTargetMarkup(int indent, BufferedWriter out)
        throws TranslationException
    {
        String indStr = getIndent(indent);
        String mapname = null;
        String className = getEventClass();
        String line = null;

        // Event classes are matched case-insensitively, so "filled", "FILLED" and "Filled" all
        // produce the same tag.
        if (className.equalsIgnoreCase("Filled")) {
           mapname = "filled";
           String name = _eObject.getEvent().getPartName();
           // A Filled event whose part name is "_all" gets mode="all", so a Filled event on "_all"
           // opens as <filled mode="all"...>.
           if(name.equalsIgnoreCase("_all"))
              mapname += " mode=\"all\"";
        }
        else if (className.equalsIgnoreCase("Help")) {
           mapname = "help";
        }
        else if (className.equalsIgnoreCase("Noinput")) {
           mapname = "noinput";
        }
        else if (className.equalsIgnoreCase("Nomatch")) {
           mapname = "nomatch";
        }
        else if (className.equalsIgnoreCase("Error")) {
           mapname = "error";
        }
        else if (className.equalsIgnoreCase("Exit")) {
           // Exit, Other and any unrecognised class all become a generic catch whose event
           // attribute is the lower-cased class name, e.g. class "Exit" gives catch event="exit".
           mapname = "catch event=\"" + getEventClass().toLowerCase() + '"';
        }
        else if (className.equalsIgnoreCase("Other")) {
           mapname = "catch event=\"" + getEventClass().toLowerCase() + '"';
        }
        else {
           mapname = "catch event=\"" + getEventClass().toLowerCase() + '"';
        }

        // Opening Tag
        String tagName = mapname;
        // For a Filled event inside a Block part no opening tag is written, so the condition and
        // action mark-up land directly in the surrounding block; any exception here is only
        // printed and translation goes on.
        try {
            if (!(_part.getPartClass().equalsIgnoreCase("Block") && className.equalsIgnoreCase("Filled"))) {
               // The event-property attribute is appended inside the tag, e.g. mapname "help" with
               // a property condition a/b/c yields <help a="c">.
               line = indStr + "<" + tagName + getMarkupForEventProperty() + ">";
               out.write(line, 0, line.length());
               out.newLine();
            }
        }
        catch (Exception no) {
           System.out.println(no.getMessage());
        }

        // Condition
        getMarkupForCondition(indent + 1, out);

        // Action
        getMarkupForAction(indent + 1, out);

        // The tag name is worked out again without attributes, because a closing tag cannot carry
        // them; every catch form collapses to plain "catch" so it still pairs with its opening
        // tag.
        if (className.equalsIgnoreCase("Filled")) {
           mapname = "filled";
        }
        else if (className.equalsIgnoreCase("Help")) {
           mapname = "help";
        }
        else if (className.equalsIgnoreCase("Noinput")) {
           mapname = "noinput";
        }
        else if (className.equalsIgnoreCase("Nomatch")) {
           mapname = "nomatch";
        }
        else if (className.equalsIgnoreCase("Error")) {
           mapname = "error";
        }
        else if (className.equalsIgnoreCase("Exit")) {
           mapname = "catch";
        }
        else if (className.equalsIgnoreCase("Other")) {
           mapname = "catch";
        }
        else {
           mapname = "catch";
        }

        // Closing Tag
        tagName = mapname;
        try {
           // Uses the same Block/Filled test as the opening tag so the two tags are always written
           // or skipped together.
           if (!(_part.getPartClass().equalsIgnoreCase("Block") && className.equalsIgnoreCase("Filled"))) {
              line = indStr + "</" + tagName + ">";
              out.write(line, 0, line.length());
              out.newLine();
           }
        }
        catch (Exception no) {
           System.out.println(no.getMessage());
        }
    }

    /**
     * Writes an <if> only when a when-true list exists; the when-false list adds <else/> only
     * inside that case, and the default actions follow </if> at the outer indent. Default actions
     * are therefore written only when a when-true list exists. Write errors are printed, not
     * rethrown.
     */
    public void getMarkupForCondition(int indent, BufferedWriter out)
        throws TranslationException
    {
        String indStr = getIndent(indent);
        try {
           if (_whenTrueActionList != null) {
              // The whole condition expression goes into one cond attribute, which is why
              // translateOperator returns entity-escaped text for &&, > and <.
              String line = indStr + "<if cond="+'"'+getMarkupForConditionList() + '"' + ">";
              out.write(line, 0, line.length());
              out.newLine();

              // When True
              getMarkupForWhenTrue(indent + 1, out);

              // When False
              if (_whenFalseActionList != null) {
                 line = indStr + "<else/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 getMarkupForWhenFalse(indent + 1, out);
              }

              line = indStr + "</if>";
              out.write(line, 0, line.length());
              out.newLine();

              // By Default
              getMarkupForByDefault(indent, out);
           }
        }
        catch (IOException ioe) {
              System.out.println("Error: could not write to file");
        }
    }

    /**
     * Builds one attribute from the property condition list, using element 0 as the name and
     * element 2 as the value while element 1 is skipped; e.g. [a, b, c] yields ' a="c"' with a
     * leading space, and a null list yields the empty string.
     */
    public String getMarkupForEventProperty()
        throws TranslationException
    {
        String _markup = "";
        if (_eventPropCondn != null) {
           _markup += " "+(String)_eventPropCondn.get(0);
           _markup += "=";
           _markup += "\""+(String)_eventPropCondn.get(2)+"\"";
        }
        return(_markup);
    }

    /**
     * Consumes _conditionList destructively: tokens are popped until it is empty, so a second call
     * returns "". Operator tokens wait on a local stack, and each operand is appended followed by
     * the most recently pushed pending operator. Example with "equal" on top, then "x", then "5":
     * "equal" is pushed; "x" gives "x == "; "5" gives "x == 5".
     */
    public String getMarkupForConditionList()
        throws TranslationException
    {
      Stack _operatorStack = new Stack();
      String line = "";
      boolean expr = false;

      if( _conditionList == null) {
          // A null list returns an empty condition, which leaves cond="" on the written <if>.
          System.err.println("Warning:  You may be missing an <op> in one of your <condition> statements");
          return("");
      }

      while(!_conditionList.empty()){
          Object _token = _conditionList.peek();
          // String tokens are either operator names or literal operands; Hashtable tokens stand
          // for parts and contribute their "part-name" entry.
          if( _token instanceof String) {
              _token = (String)_token;
              if(isOperator((String)_token))
                  _operatorStack.add(_conditionList.pop());
              else {
                  String value = (String)_conditionList.pop();
                  line += value;
                  if(!_operatorStack.empty()){
                      line += " "+translateOperator((String)_operatorStack.pop()) + " ";
                  }
              }
          } else if (_token instanceof Hashtable) {
              _token = (Hashtable)_token;
              line += (String)((Hashtable)_conditionList.pop()).get("part-name");
              if(!_operatorStack.empty()){
                  line += " "+translateOperator((String)_operatorStack.pop()) + " ";
              }
          }
      }

      return(line);
    }

    /**
     * Maps operator names case-insensitively to expression text. "and", the greater-than name and
     * "lessthan" come back entity-escaped because the text ends up inside an XML attribute. An
     * unknown name prints a warning and returns "", so the operands are joined with only the
     * surrounding spaces.
     */
    public String translateOperator(String _tok)
    {
        if( _tok.equalsIgnoreCase("and"))
            return("&amp;&amp;");
        else if( _tok.equalsIgnoreCase("equal"))
            return("==");
        else if( _tok.equalsIgnoreCase("equals"))
            return("==");
        else if( _tok.equalsIgnoreCase("greatherthan"))
            return("&gt;");
        else if( _tok.equalsIgnoreCase("lessthan"))
            return("&lt;");
        else if( _tok.equalsIgnoreCase("plus"))
            return("+");
        else if( _tok.equalsIgnoreCase("minus"))
            return("-");
        else if( _tok.equalsIgnoreCase("multiply"))
            return("*");
        else if( _tok.equalsIgnoreCase("divide"))
            return("/");
        else {
            System.err.println("Warning: Unrecognized token = "+_tok + " for operator in <op> ");
            return("");
        }
    }

    /**
     * Accepts exactly the nine names translateOperator knows. The two lists must change together,
     * or a token taken as an operator would translate to an empty string.
     */
    public boolean isOperator(String _tok)
    {
        if( _tok.equalsIgnoreCase("and"))
            return(true);
        else if( _tok.equalsIgnoreCase("equal"))
            return(true);
        else if( _tok.equalsIgnoreCase("equals"))
            return(true);
        else if( _tok.equalsIgnoreCase("greatherthan"))
            return(true);
        else if( _tok.equalsIgnoreCase("lessthan"))
            return(true);
        else if( _tok.equalsIgnoreCase("plus"))
            return(true);
        else if( _tok.equalsIgnoreCase("minus"))
            return(true);
        else if( _tok.equalsIgnoreCase("multiply"))
            return(true);
        else if( _tok.equalsIgnoreCase("divide"))
            return(true);
        else
            return(false);
    }

    /**
     * Writes the unconditional action list; getTargetMarkup calls it after the condition block, so
     * these actions follow any <if>.
     */
    public void getMarkupForAction(int indent, BufferedWriter out)
        throws TranslationException
    {
        getMarkupForActionList(indent, out);
    }

    public void getMarkupForActionList(int indent, BufferedWriter out)
        throws TranslationException
    {
        getMarkupForList(_actionList, indent, out);
    }

    public void getMarkupForWhenTrue(int indent, BufferedWriter out)
        throws TranslationException
    {
        getMarkupForList(_whenTrueActionList, indent, out);
    }

    public void getMarkupForWhenFalse(int indent, BufferedWriter out)
        throws TranslationException
    {
        getMarkupForList(_whenFalseActionList, indent, out);
    }

    public void getMarkupForByDefault(int indent, BufferedWriter out)
        throws TranslationException
    {
        getMarkupForList(_defaultActionList, indent, out);
    }

    /**
     * Each element must be a Hashtable. Its keys are checked in a fixed order (Call, Property,
     * Event, Op, Restructure), and an entry holding several keys writes each of them in that
     * order. A null list writes nothing.
     */
    public void getMarkupForList(Vector _action, int indent, BufferedWriter out)
        throws TranslationException
    {
        Hashtable _actHash = null;
        int count;

        if (_action == null)
           return;

        for(count=0; count < _action.size();count++) {
            _actHash = (Hashtable)_action.get(count);
            if ( _actHash.get("Call") != null )
                getMarkupForCall((Hashtable)_actHash.get("Call"),
                                  indent, out);

            if ( _actHash.get("Property") != null )
                getMarkupForProperty((Hashtable)_actHash.get("Property"),
                                      indent, out);

            if ( _actHash.get("Event") != null )   {
            }

            // A thrown Event is stored as the value itself, not wrapped in a Hashtable as the
            // other action kinds are.
            Event _thrownEvent = (Event)_actHash.get("Event");
            if (_thrownEvent != null)
                getMarkupForEvent((Event)_actHash.get("Event"),
                                   indent, out);

            if ( _actHash.get("Op") != null )
                getMarkupForOp((Hashtable)_actHash.get("Op"),
                                indent, out);

            // A Restructure entry is a Hashtable whose "PartRegistry" value holds the parts to
            // render in place.
            if ( _actHash.get("Restructure") != null )
                getMarkupForRestructure(
                     (PartRegistry)((Hashtable)_actHash.get("Restructure")).get(
                       "PartRegistry"), indent, out);
        }
    }

    /**
     * Chooses one of three outputs by component. "Form" turns the method name into a tag whose
     * parameters become attributes. A Location containing "://" declares variables describing the
     * call and submits them to a URL. Anything else writes an inline Component.method(args);
     * expression with no indent or newline.
     */
    public void getMarkupForCall(Hashtable _acHash, int indent, BufferedWriter out)
    {
        String indStr = getIndent(indent);
        Hashtable _compnt = (Hashtable)_acHash.get("Component");
        Hashtable _methd  = (Hashtable)_acHash.get("Method");
        Vector _parms     = (Vector)_acHash.get("Params");

        String urlComposite    = "";
        String urlHTTPAdd      = "";
        String urlProxyAdd     = "";
        String urlCall         = "";
        String urlComp         = "";
        String urlParam        = "";

        String urlDComp        = "";
        String urlDMeth        = "";
        String urlDParam       = "";

        String _cmpName        = (String)_compnt.get("Name");
        String _cmpLctn        = (String)_compnt.get("Location");

        String mapname = null;
        String line = null;

        try {
           if (_cmpName.equalsIgnoreCase("Form")) {
              mapname = (String)_methd.get("Name");
              if (mapname.equalsIgnoreCase("go")) {
              }
              else if (mapname.equalsIgnoreCase("submit")) {
              }

              // Simple and PropertySimple parameters become name="value" attributes; a parameter
              // named "next" of any other type is written as expr="value". E.g. method "submit"
              // with a Simple next="/x" gives <submit next="/x"/>.
              for (int count = 0; count < _parms.size(); count ++) {
                  Hashtable _pm = (Hashtable)_parms.get(count);
                  if (((String)_pm.get("ParamType")).equalsIgnoreCase("PropertySimple") ||
                      ((String)_pm.get("ParamType")).equalsIgnoreCase("Simple")) {
                     mapname += " " + _pm.get("Name") + "=" +
                                '"' + _pm.get("Value") + '"';
                  }
                  else if (((String)_pm.get("Name")).equalsIgnoreCase("next")) {
                           mapname += " " + "expr" + "=" + '"' +
                                      _pm.get("Value") + '"';
                  }
                  else {
                     mapname += " " + _pm.get("Name") + "=" +
                                '"' + _pm.get("Value") + '"';
                  }
              }

              line = indStr + "<" + mapname + "/>";
              out.write(line, 0, line.length());
              out.newLine();
              return;
           }
           else {
             // Remote call: every declared <var> name is also appended to namelist, so the final
             // submit sends all of them.
             if (((String)_compnt.get("Location")).indexOf("://") != -1) {
                 String namelist = "";
                 // dot ("__") and dash ("_") build the VoiceXML variable names, e.g.
                 // d_component__name and d_method__maps_to.
                 String dot = "__";
                 String dash = "_";
                 // The submit target comes from the JVM system property urlHTTP instead of from
                 // the component's own Location.
                 urlHTTPAdd = System.getProperty("urlHTTP");
                 line = indStr + "<var name=\"call" + dot + "name\" " + "expr=\"'" +
                                 (String)_compnt.get("CallName") + "'\"" + "/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 namelist += " call" + dot + "name";

                 line = indStr + "<var name=\"d"+dash + "component" + dot + "name\" " + "expr=\"'" +
                                 (String)_compnt.get("Name") + "'\"" + "/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 namelist += " d"+dash+"component"+dot+"name";

                 line = indStr + "<var name=\"d"+dash + "component" + dot + "location\" " + "expr=\"'" +
                                 (String)_compnt.get("Location") + "'\"" + "/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 namelist += " d"+dash+"component"+dot+"location";

                 line = indStr + "<var name=\"d"+dash + "component" + dot + "maps"+dash+"to\" " + "expr=\"'" +
                                 (String)_compnt.get("MapsTo") + "'\"" + "/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 namelist += " d"+dash+"component"+dot+"maps"+dash+"to";

                 line = indStr + "<var name=\"d"+dash + "method" + dot + "name\" " + "expr=\"'" +
                                 (String)_methd.get("Name") + "'\"" + "/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 namelist += " d"+dash+"method"+dot+"name";

                 line = indStr + "<var name=\"d"+dash + "method" + dot + "maps"+dash+"to\" " + "expr=\"'" +
                                 (String)_methd.get("MapsTo") + "'\"" +"/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 namelist += " d"+dash+"method"+dot+"maps"+dash+"to";

                 line = indStr + "<var name=\"d"+dash + "method" + dot + "return" + dash + "type\" " + "expr=\"'" +
                                 (String)_methd.get("ReturnType") + "'\"" + "/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 namelist += " d"+dash+"method"+dot+"return"+dash+"type";

                 // Every parameter i declares indexed name and type variables, e.g.
                 // d_method__d_param__name__0, plus a call__param__i value.
                 for (int i = 0; i < _parms.size(); i++) {
                   line = indStr + "<var name=\"d"+dash+"method"+dot+"d"+dash+"param" + dot + "name"+dot
                                 + i + "\"  " + "expr=\"'" + (String)((Hashtable)_parms.get(i)).get(
                                 "Name") + "'\"" +"/>";
                   out.write(line, 0, line.length());
                   out.newLine();
                   namelist += " d"+dash+"method"+dot+"d"+dash+"param"+dot+"name"+dot+i;

                   line = indStr + "<var name=\"d"+dash+"method"+dot+"d"+dash+"param" + dot + "type"+dot
                                 + i + "\"  " + "expr=\"'" + (String)((Hashtable)_parms.get(i)).get(
                                 "Type") + "'\"" + "/>";
                   out.write(line, 0, line.length());
                   out.newLine();
                   namelist += " d"+dash+"method"+dot+"d"+dash+"param"+dot+"type"+dot+i;

                   // A PropertyReference value is written unquoted so VoiceXML evaluates it as an
                   // expression, while Simple and PropertySimple values are wrapped in single
                   // quotes as string literals.
                   if (((String)((Hashtable)_parms.get(i)).get(
                         "ParamType")).equalsIgnoreCase("PropertyReference")) {
                         line = indStr + "<var name=\"call" + dot + "param"+dot
                                       + i + "\"  " + "expr=" + "\"" + (String)((Hashtable)_parms.get(i)).get(
                                        "Value") + "\"" + "/>";
                       }
                    else if (((String)((Hashtable)_parms.get(i)).get(
                         "ParamType")).equalsIgnoreCase("PropertySimple") ||
                             ((String)((Hashtable)_parms.get(i)).get(
                         "ParamType")).equalsIgnoreCase("Simple")) {
                         line = indStr + "<var name=\"call" + dot + "param"+dot
                                       + i + "\"  " + "expr=\"'" + (String)((Hashtable)_parms.get(i)).get(
                                       "Value") + "'\"" + "/>";
                    }
                   out.write(line, 0, line.length());
                   out.newLine();
                   namelist += " call" + dot + "param"+dot + i;
                 }
                 urlComposite = urlHTTPAdd;
                 // The separator strings themselves are declared and submitted as variables named
                 // dot and dash.
                 line = indStr + "<var name=\"dot\" expr=\"'" + dot +"'\"/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 namelist += " dot";
                 line = indStr + "<var name=\"dash\" expr=\"'" + dash +"'\"/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 namelist += " dash";

                 mapname = "submit next= \"" + urlComposite + "\"";
                 line = indStr + "<" + mapname + " namelist=\"" + namelist + "\"/>";
                 out.write(line, 0, line.length());
                 out.newLine();
                 return;
              }

              else {
                 // Local call: built from the MapsTo names, e.g. component "Calc", method "add",
                 // params x and y give Calc.add(x,y);. Written without a newline so
                 // getMarkupForProperty can embed it inside an expr attribute.
                 line = _compnt.get("MapsTo") + ".";
                 line += _methd.get("MapsTo") + "(";
                 for(int x=0; x<_parms.size();x++) {
                    line += ((Hashtable)_parms.elementAt(x)).get("Name");
                    // The comma goes between names only; zero parameters give "Calc.add();".
                    if( x != (_parms.size() - 1) ) /* not the last one */
                        line += ",";
                 }
                 line += ");";
                 out.write(line);
              }
           }
        }

        catch (Exception ioe) {
           // Every failure in this method, including casts and missing map entries, is printed as
           // a stack trace, and output written before it stays in the stream.
           ioe.printStackTrace();
        }
    }

    /**
     * Chooses the assignment form by the "Type" entry. Simple, PropertySimple and
     * PropertyReference all give <assign name="part" expr="value"/> with the value copied
     * verbatim. Call and Op build the expr from a nested call or operator.
     */
    public void getMarkupForProperty(Hashtable _acHash, int indent, BufferedWriter out) {
      String line	     = null;
      String indStr          = getIndent(indent);
      String _assgnPart	     = (String)_acHash.get("Part");
      String _assgnProperty  = (String)_acHash.get("Property");
      String assigntype      = (String)_acHash.get("Type");
      if (assigntype.equalsIgnoreCase("Simple") ||
          assigntype.equalsIgnoreCase("PropertySimple")) {
           String _assgnValue   = (String)_acHash.get("Value");
         line = indStr + "<assign name="+'"'+_assgnPart+'"'+" expr=" +
                  '"' + _assgnValue + '"' + "/>";
         try {
           out.write(line, 0, line.length());
           out.newLine();
         }
         catch (IOException ie) {
            System.out.println("Error writing output");
         }
      }
      else if (assigntype.equalsIgnoreCase("PropertyReference")) {
           String _assgnValue   = (String)_acHash.get("Value");
         line = indStr + "<assign name="+'"'+_assgnPart+'"'+" expr=" +
                '"' + _assgnValue + '"' + "/>";
         try {
           out.write(line, 0, line.length());
           out.newLine();
         }
         catch (IOException ie) {
            System.out.println("Error writing output");
         }
      }
      else if (assigntype.equalsIgnoreCase("Call")) {
           // Call form: every parameter is first declared as a <var> holding its value, so the
           // inline call written next can refer to them by name.
           Vector params = (Vector)(((Hashtable)_acHash.get("Value")).get("Params"));
        try {
           for (int x = 0; x < params.size(); x++) {
               String varName = (String)((Hashtable)params.elementAt(x)).get("Name");
               ((Hashtable)params.elementAt(x)).put("Name",varName);
              line = indStr + "<var name=\""+varName+"\" expr=\"" +
                     ((Hashtable)params.elementAt(x)).get("Value") + "\"" + "/>";
              out.write(line);
              out.newLine();
           }
           // The assign tag is left open at expr=" so getMarkupForCall can write the call text
           // straight into the attribute before the quote and "/>" close it.
           line = indStr + "<assign name="+'"'+_assgnPart+'"'+" expr=" + '"';
           out.write(line);
           getMarkupForCall((Hashtable)_acHash.get("Value"), indent, out);
           line = "\"/>";
           out.write(line);
           out.newLine();
        }
        catch (IOException ioe) {
           System.err.println("Error:  An error has occurred while trying to translate a <call> " +
                              "as a child of a <property> under an <action>");
           ioe.printStackTrace();
        }
      }
      else if (assigntype.equalsIgnoreCase("Op")) {
        // Op form: operand0 and operand1 are appended in order; a String operand is copied as it
        // is, and a Property operand contributes its "Part" entry.
        String temp1;
        line = indStr + "<assign name="+'"'+_assgnPart+'"'+" expr=" + '"';
        Hashtable opValue = (Hashtable)_acHash.get("Value");
        boolean done = true;
        do{
            done = true;
            for(int x=0;x<2;x++) {
                Object operand = opValue.get("operand"+x);
                if( operand instanceof String) {
                    line += operand;
                } else {
                    temp1 = (String)((Hashtable)operand).get("Type");
                    if(temp1.equalsIgnoreCase("Property"))
                        line += ((Hashtable)operand).get("Part");
                    else if(temp1.equalsIgnoreCase("Op")) {
                        done = false;
                    }
                }
                // remove takes the operator out of the action Hashtable, so it is written once
                // between the two operands: operand0 "a", operator "plus", operand1 "b" gives
                // expr="a+b". The Hashtable no longer holds the operator afterwards.
                String sign = (String)opValue.remove("operator");
                if( sign != null )
                  line += translateOperator(sign);

            }
        }
        while(done == false);
        try{
          line += "\"/>";
          out.write(line);
          out.newLine();
        }

        catch (IOException ioe) {
           System.err.println("Error:  An error has occurred while trying to translate a <op> " +
                              "as a child of a <property> under an <action>");
           ioe.printStackTrace();
           return;
        }
      }
    }

    /**
     * A thrown event becomes an empty element named by its lower-cased class name, e.g. class
     * "Exit" gives <exit/>.
     */
    public void getMarkupForEvent(Event _acEvent, int indent, BufferedWriter out) {
      try{
         String line;
         String indStr = getIndent(indent);
         line = indStr + "<" + _acEvent.getClassName().toLowerCase() + "/>";
         out.write(line,0,line.length());
         out.newLine();
       }
       catch (IOException ioe) {
       }
    }

    public void getMarkupForOp(Hashtable _acHash, int indent, BufferedWriter out) {
    }

    /**
     * Renders the registry's parts in linked order, starting from getFirst and following each
     * part's getNext key until it is null. All of them share this indent, and an empty registry
     * writes nothing.
     */
    public void getMarkupForRestructure(PartRegistry _acHash, int indent, BufferedWriter out)
      throws TranslationException
    {
      PartRegistry _partRegistry = _acHash;

      if(_partRegistry.size() == 0)
        return;

      // Parts are looked up by key, and the chain is followed through getNext instead of the
      // registry's storage order.
      PartObject _pobj = (PartObject)_partRegistry.get(_partRegistry.getFirst());

      while(_pobj != null) {
          _pobj.getTargetMarkup(indent, out);

          if( _pobj.getNext() != null)
              _pobj = (PartObject)_partRegistry.get(_pobj.getNext());
          else
              _pobj = null;
      }
    }

    /*
        Creates the VoiceXML-specific PartObject used by this listener.
     */
    public PartObject createPartObject()
    {
        PartObject _pObj = null;

        try {
            // Any exception while constructing the part object is swallowed, and the method then
            // returns null.
            _pObj = new VxmlPartObject();
        }
        catch (Exception e) {
        }

        return(_pObj);
    }

    /*
        Helper method for adding white spaces to set-off alignments of nodes.
     */
    public String getIndent(int indent) {
        // Two spaces per level, e.g. indent 3 gives six spaces; zero or a negative value gives "".
        String tmpStr = "";

        for (int i=0; i<indent; i++) {
           tmpStr += "  ";
        }
        return(tmpStr);
    }
}
