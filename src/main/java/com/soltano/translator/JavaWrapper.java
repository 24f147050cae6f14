/*
 * Writes Java source text to a buffered writer for a generated class. Subclasses supply the
 * header, plain lines and some calls. This class emits the shared parts: calls to proxy or local
 * backend objects, counted loops, the printProxyCall and printLocalCall helper methods, and the
 * closing braces. Nearly every emitter passes its text through printNonVariableStatement. The
 * emitted statements use names this class never declares, such as writer, rv, SessionObj, call,
 * logics, dcmp and backendObjectN, so the surrounding generated code must declare them.
 * printJavaCloser ends the class and must come last.
 */
package com.soltano.translator;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * A java wrapper will generate java code that
 * calls the UIML or Proxy code.
 */

public abstract class JavaWrapper 
{
    /**
     * Single sink for all generated text, shared by every emitter. This class only flushes it and
     * never closes it.
     */
    protected BufferedWriter javaOut = null;
    protected String className = null;
    protected String remaining = "";
    /**
     * Reported by checkContent and cleared by resetContentFlag.
     */
    protected boolean hasContent = false;
    /**
     * Number of quote characters found by the latest checkforEscaping call. That method resets it
     * to zero at the start.
     */
    protected int escapes = 0;
    protected int repeatable = 0;
    protected int ignore = 0;
	/**
	 * Seeded with the current time. It supplies the numeric suffixes for loop variable names in
	 * both printForLoopHeader overloads.
	 */
	protected Random randomizer = new Random(System.currentTimeMillis());
	/**
	 * A class name's index in this vector becomes the N of the backendObjectN variable that
	 * generated calls use. For example, a name at index 2 produces calls on backendObject2, so the
	 * order of entries must match that numbering.
	 */
	protected Vector localClassNames = new Vector();


    public JavaWrapper (BufferedWriter out, String cName) 
    {
   	   className = cName;
   	   javaOut = out;
    }
    
    /**
     * Wraps the FileWriter so output is buffered. Nothing reaches the file until a flush, such as
     * the one at the end of printJavaCloser.
     */
    public JavaWrapper (FileWriter fout, String cName) 
    {
       className = cName;
       javaOut = new BufferedWriter(fout);
    }

    /**
     * Subclasses write the opening of the generated class here, presumably including the imports
     * the emitted statements rely on (HashMap, Hashtable, Enumeration, Constructor, Method, Proxy,
     * Call, Logic), since they are used unqualified.
     */
    public abstract void printJavaHeader(Vector imports, String packageName, String superClassName,
                                        String interfaceName, String headerComment);
    /**
     * Used by printApplet to write both plug-in lines and ordinary lines.
     */
    public abstract void printJavaLine(String line, boolean newline);
    public abstract void handleJavaCall(String line,boolean newline, Hashtable javaCall);
    /**
     * Emits writer.print(line) with line pasted in verbatim, so line must already be Java
     * expression text. For example, the text "abc" including its quotes becomes
     * writer.print("abc");. The javaCall table is not read.
     */
    public void handleClientSideJavaCall(String line,boolean newline, Hashtable javaCall)
    {
        try
        {
            String tmp = "";

            tmp = "         writer.print("+ line + ");";
            printNonVariableStatement(tmp, 1);
        }
        catch (Exception e)
        {
            e.printStackTrace(); 
        }
        
    }
    
    /**
     * Emits a generated try block that assigns rv from a proxy or local call, then a rethrowing
     * catch, then writer.print(rv). Each generated line here ends with exactly one line break,
     * except the opening try, which gets two.
     */
    public void printJavaCall(Object objName, boolean newline) 
    {	
       
        try
        {
            String temp = "";

            // This try is closed at the brace written after the call branches and is paired with
            // the catch from printGeneralExceptionCatcher.
            printNonVariableStatement("        try { ", 2);
            if (objName instanceof String) { //case of proxy string
               // The proxy string is placed between double quotes exactly as given. At run time
               // the generated printProxyCall parses it.
               printNonVariableStatement("            rv = printProxyCall(\"" + objName + "\");", 1);
               if (newline){
                  printNonVariableStatement("        writer.println();", 1);
               }
               javaOut.flush();
            }
            else if (objName instanceof Hashtable) {
               // remove changes the caller's table: after a local call "callType" is gone, so a
               // second call with the same table throws here.
               String cType = (String)((Hashtable)objName).remove("callType");
               if (cType == null) {
                  throw new Exception("Fatal Error: Java cache file couldn't not be generated, call type was not set.");
               }
               if (cType.equals("proxy")) {
                  ((Hashtable)objName).put("callType", cType);
                  // callType is put back first so the table's toString text still contains it. The
                  // generated CommonUtils.StringToHashtable call rebuilds the table from that text
                  // at run time.
                  printNonVariableStatement("            rv = printProxyCall(CommonUtils.StringToHashtable(\"" + objName + "\"));", 1);
               }
               else if (cType.equals("local")) {

                  // ClassName and MethodName are removed so that only argument values remain when
                  // the table's values are enumerated next.
                  String classname = (String)((Hashtable)objName).remove("ClassName");
                  String methodname = (String) ((Hashtable)objName).remove("MethodName");
                  // Arguments follow the Hashtable's enumeration order, not the order they were
                  // inserted.
                  Enumeration params = ((Hashtable)objName).elements();
                  if (localClassNames.indexOf(classname) > -1) {
                     int locate = localClassNames.indexOf(classname); 
                     // Example: ClassName "Foo" at index 0, MethodName "bar" and one value "x"
                     // produce rv = backendObject0.bar("x").toString();.
                     temp = "            rv = backendObject" + locate+ "." + methodname + "(";
                     if (params.hasMoreElements()) { 
                        // Every argument is emitted as a String literal, whatever its type in the
                        // table.
                        temp += "\"" + params.nextElement() + "\""; 
                        while (params.hasMoreElements()) {
                           temp += "," + "\"" + params.nextElement() + "\"";
                        }
                     }
                     temp += ").toString();";
                     printNonVariableStatement(temp, 1);
                  }
                  else {
                     // For an unregistered class, nothing assigns rv. The try, catch and
                     // writer.print(rv) lines are still emitted around the empty block.
                     System.err.println("An error has occur while creating the uncompiled cache file - " +
                                        "JavaWrapper : printJavaCall");
                     System.err.println("Unknown reference to Local Class Object");
                     System.err.println("");
                  }
               }
               else {
                  throw new Exception("Fatal Error: Java cache file couldn't not be generated, unknown call type found.");
               }
            }
            else {
               throw new Exception("Fatal Error: Java cache file couldn't not be generated, unidentifiable type of logic call.");
            }
       
            printNonVariableStatement("        }", 1);
            printGeneralExceptionCatcher();
            // rv is printed after the catch, so the generated code must declare it outside this
            // block.
            printNonVariableStatement("         writer.print(rv);", 1);
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            System.err.println("Error: writing output to cache stream");
        }
        catch (Exception e) {
            System.err.println(e);
            e.printStackTrace();
        }
    }


    /**
     * Emits two generated lines for one argument: Args.add with a boxed value rebuilt from its
     * toString text, and methodArgTypes[position] set to its class. For example, Integer 5 at
     * position 0 gives Args.add( Integer.valueOf("5")); and methodArgTypes[0] = Integer.class;. A
     * null, or any type not listed, matches no writing branch and emits nothing.
     */
    protected void convertParam(Object param, int position)
    {
        String temp = "";

        try
        {
           
            if (param instanceof java.lang.Integer)
            {
                temp = "     Args.add( Integer.valueOf(\"" + param.toString() + "\"));";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
                temp = "      methodArgTypes["+position+"] = Integer.class;";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
            }
            else if (param instanceof java.lang.Float)
            {
                temp = "      Args.add( Float.valueOf(\"" + param.toString() + "\"));";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
                temp = "      methodArgTypes["+position+"] = Float.class;";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
            }
            else if (param instanceof java.lang.String)
            {
                temp = "      Args.add( \"" + param.toString() + "\");";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
                // At run time this evaluates to String.class.
                temp = "      methodArgTypes["+position+"] = (new String()).getClass();";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
            }
            else if (param instanceof java.lang.Character)
            {		  
                // A Character becomes a char literal in single quotes instead of a parsed string.
                temp = "      Args.add( Character.valueOf('" + param + "'));";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
                temp = "      methodArgTypes["+position+"] = Character.class;";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
            }
            else if (param instanceof java.lang.Long)
            {		  
                temp = "      Args.add( Long.valueOf(\"" + param.toString() + "\"));";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
                temp = "      methodArgTypes["+position+"] = Long.class;";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
            }
            else if (param instanceof java.lang.Double)
            {		  
                temp = "      Args.add( Double.valueOf(\"" + param.toString()+ "\"));";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
                temp = "      methodArgTypes["+position+"] = Double.class;";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
            }
            else if (param instanceof java.lang.Boolean)
            {	  
                temp = "      Args.add( Boolean.valueOf(\"" + param.toString() + "\"));";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
                temp = "      methodArgTypes["+position+"] = Boolean.class;";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
            }
            else if (param instanceof java.lang.Short)
            {
                temp = "      Args.add( Short.valueOf(\"" + param.toString() + "\"));";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
                temp = "      methodArgTypes["+position+"] = Short.class;";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
            }
            else if (param instanceof java.lang.Byte)
            {
                temp = "      Args.add( Byte.valueOf(\"" + param.toString() + "\"));";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
                temp = "      methodArgTypes["+position+"] = Byte.class;";
                javaOut.write(temp, 0, temp.length());
                javaOut.newLine();
            }
            else if (param instanceof java.lang.Object)
            {

            }
            
        }
        catch (Exception e) {
            e.printStackTrace();
            System.err.println("Error: An error has occured while marshalling arguments to backend call");
        }
    }
    
    /**
     * Emits a catch that rethrows. It must directly follow a generated try block's closing brace,
     * and the enclosing generated method must declare throws Exception, as printProxyCall and
     * printLocalCall do.
     */
    protected void printGeneralExceptionCatcher(){
        try
        {
            printNonVariableStatement("        catch (Exception e) {", 1);
            printNonVariableStatement("             throw e;", 1);
            printNonVariableStatement("        }", 1);
        }
        catch (Exception e) {
            e.printStackTrace();
            System.err.println("Error: writing output to cache stream");
        }
    }

    /**
     * Emits two private helper methods into the generated class. printProxyCall takes a UIML
     * string or a Hashtable, and printLocalCall runs a backend method through reflection. Both
     * return String and rely on class-level call, logics, dcmp and SessionObj.
     */
    protected void printJavaUtilities() 
    {
        String temp = "";
        
        try   {
           // Generated logic: a String is split by Proxy.StringToUIMLElement into a call, a logic
           // and a component name, then invoked through a new Proxy carrying the session object. A
           // Hashtable is sent to printLocalCall when its callType is "local". Otherwise it is
           // resolved as a proxy URL.
           printNonVariableStatement("     private String printProxyCall(Object pCall) throws Exception { ", 2);
           printNonVariableStatement("        HashMap proxyComponents = null;", 1);
           printNonVariableStatement("        Proxy proxy = null;", 1);
           printNonVariableStatement("        Proxy tempProxy = new Proxy();", 2);
           printNonVariableStatement("      try { ", 1);
           printNonVariableStatement("        if (pCall instanceof String) { ", 1);
           printNonVariableStatement("            proxyComponents = tempProxy.StringToUIMLElement((String)pCall);", 2);
           printNonVariableStatement("            call = (Call) proxyComponents.get(\"call\");", 1);
           printNonVariableStatement("            logics = (Logic) proxyComponents.get(\"logic\");", 1);
           printNonVariableStatement("            dcmp = (String) proxyComponents.get(\"dcomponent.name\");", 2);
           printNonVariableStatement("            proxy = new Proxy(logics);", 1);
           printNonVariableStatement("            proxy.setSessionObject(SessionObj);", 1);
           printNonVariableStatement("            return (String)proxy.invoke(call, dcmp);", 2);
           printNonVariableStatement("        }", 1);
           printNonVariableStatement("        else if (pCall instanceof Hashtable) { ", 2);
           printNonVariableStatement("            Hashtable proxyTable = (Hashtable)pCall;", 1);
           printNonVariableStatement("            if (proxyTable.get(\"callType\").equals(\"local\")) {", 1);
           printNonVariableStatement("              return printLocalCall(pCall);", 1);
           printNonVariableStatement("            }", 1);
           printNonVariableStatement("            else {  //proxy case", 1);
           printNonVariableStatement("              String urlComposite = \"\";", 2);
           // Without nestedParamCall, the table's url string is passed back into printProxyCall.
           printNonVariableStatement("              if (proxyTable.get(\"nestedParamCall\") == null) {", 1);
           printNonVariableStatement("               return printProxyCall((String)proxyTable.get(\"url\")); ", 1);
           printNonVariableStatement("              }", 1);
           printNonVariableStatement("              else {", 1);
           // Builds urlHTTPAdd?urlCall, then &call.param.i=value for each of numberOfParameters
           // entries, then &urlDComp&urlDMeth and &urlDParam i for each. A nested Hashtable
           // parameter is resolved by a recursive call first. With one String parameter "v", the
           // result reads add?c&call.param.0=v&comp&meth&dp0.
           printNonVariableStatement("                 urlComposite = (String)proxyTable.get(\"urlHTTPAdd\") + \"?\" + (String)proxyTable.get(\"urlCall\");",2);
           printNonVariableStatement("        \t        int pSize =Integer.parseInt((String)proxyTable.get(\"numberOfParameters\")); ", 1);
           printNonVariableStatement("                 Hashtable pTable = (Hashtable)proxyTable.get(\"parameters\");", 2);
           printNonVariableStatement("        \t        for (int temp=0; temp < pSize; temp++)  {", 1);
           printNonVariableStatement("                    Object value = pTable.get(\"urlParam\"+temp);", 2);
           printNonVariableStatement("                    if (value instanceof String) { ", 1);
           printNonVariableStatement("                       urlComposite += \"&call.param.\" + temp + \"=\" + (String)value;", 1);
           printNonVariableStatement("                    }", 1);
           printNonVariableStatement("                    else if (value instanceof Hashtable) { ", 1);
           printNonVariableStatement("                       urlComposite += \"&call.param.\" + temp + \"=\" + printProxyCall(value);", 1);
           printNonVariableStatement("                    }", 1);
           printNonVariableStatement("                 }", 2);
           printNonVariableStatement("                 urlComposite += \"&\" + (String)proxyTable.get(\"urlDComp\") + \"&\" + (String)proxyTable.get(\"urlDMeth\");",2);
           printNonVariableStatement("                 for (int temp=0; temp < pSize; temp++)  {", 1);
           printNonVariableStatement("                    urlComposite += \"&\" + pTable.get(\"urlDParam\"+temp);", 1);
           printNonVariableStatement("                 }", 2);
           printNonVariableStatement("                 return printProxyCall(urlComposite); ", 1);
           printNonVariableStatement("               }", 1);
           printNonVariableStatement("            }", 1);
           printNonVariableStatement("        }", 1);
           printNonVariableStatement("        else { throw new Exception(\"JW Error: Unexpected object found in proxy call\"); }", 2);
           printNonVariableStatement("      }//end try", 1);
           printGeneralExceptionCatcher();
           printNonVariableStatement("     }//end printProxyCall", 4);		  
           printNonVariableStatement("     private String printLocalCall(Object lCall) throws Exception { ", 2);
           // Like the compile-time local branch, this strips the bookkeeping keys so the remaining
           // values are the arguments. Each argument type is the value's runtime class, so
           // getMethod needs a signature with exactly those parameter types.
           printNonVariableStatement("       String cname = (String)((Hashtable)lCall).remove(\"ClassName\"); ", 1);
           printNonVariableStatement("       String mname = (String) ((Hashtable)lCall).remove(\"MethodName\");", 1);
           printNonVariableStatement("       ((Hashtable)lCall).remove(\"callType\");", 1);
           printNonVariableStatement("       Enumeration p = ((Hashtable)lCall).elements();", 2);
           printNonVariableStatement("       Class[] params = new Class[((Hashtable)lCall).size()];", 1);
           printNonVariableStatement("       Object[] passedparams = new Object[((Hashtable)lCall).size()];", 1);
           printNonVariableStatement("       int x=0;", 2);
           printNonVariableStatement("       while (p.hasMoreElements()) { ", 1);
           printNonVariableStatement("         passedparams[x] = p.nextElement();", 1);
           printNonVariableStatement("         params[x] = (passedparams[x]).getClass();", 1);
           printNonVariableStatement("         x++;", 1);
           printNonVariableStatement("       } ", 2);       
           // A fresh backend instance is made on each call through its public constructor taking a
           // HashMap, with SessionObj as the argument.
           printNonVariableStatement("       Class tempClass = Class.forName(cname);", 2);
           printNonVariableStatement("       Class[] constrArgTypes = new Class[1];", 1);
           printNonVariableStatement("       constrArgTypes[0] = Class.forName(\"java.util.HashMap\");", 2);
           printNonVariableStatement("       Constructor sourceConst = tempClass.getConstructor(constrArgTypes);", 1);
           printNonVariableStatement("       Object[] constrArgs = new Object[1];", 1);
           printNonVariableStatement("       constrArgs[0] = (java.util.HashMap)SessionObj;", 2);
           printNonVariableStatement("       Object tempBackendObject =  sourceConst.newInstance(constrArgs); ", 2);
           printNonVariableStatement("       Class localCall = tempBackendObject.getClass();", 2);
           printNonVariableStatement("       Method cMethod = localCall.getMethod(mname,params);", 2);
           printNonVariableStatement("       return cMethod.invoke(tempBackendObject,passedparams).toString();", 1);
           printNonVariableStatement("     }//end printLocalCall", 1);
           
        }
        catch (Exception e) {
            // If an exception occurs, only this message is printed, and the helper text written up
            // to that point stays in the output.
            System.err.println("exception in javaWrapper - printUtilities");
        }
    }

    /**
     * Finishes the generated file. It writes writer.flush and writer.close, closes a try that it
     * did not open with a rethrowing catch, and closes generateML and the class. javaOut is
     * flushed but left open.
     */
    public void printJavaCloser()
    {
        try
    	 {
           printNonVariableStatement("     writer.flush();", 1);
           printNonVariableStatement("     writer.close();", 1);
           printNonVariableStatement("     }", 1);
           printNonVariableStatement("     catch (Exception e) {", 1);
           printNonVariableStatement("         throw e;", 1);
           printNonVariableStatement("     }", 1);
           printNonVariableStatement("   }//end generateML()", 1);
           printNonVariableStatement("}", 1);
           javaOut.flush();
        }
        catch (IOException ioe) {
            System.err.println("Error: writing output to cache stream");
        }
    }

    /**
     * Puts a backslash before each double quote, then before each single quote. Each pass slices
     * the text from one quote up to the next. Example: a"b"c gives "a", then \"b, then \"c, so the
     * result is a\"b\"c and escapes ends at 2. escapes counts all quotes of both kinds.
     * Backslashes already in value are not doubled, and an empty string is returned unchanged.
     */
    protected String checkforEscaping(String value) 
    {
        String answer = value;
        int nextfound = 0;

        int found = value.indexOf("\"");

        escapes = 0;

        if (found != -1) {
            escapes++;
        	answer = value.substring(0, found);
        	while (found != -1) {
           		nextfound = value.indexOf("\"", found+1);
           		if (nextfound != -1) {
                        answer += "\\" + value.substring(found, nextfound);
                        escapes++;
           		}
           		else {
                        answer += "\\" + value.substring(found);
           		}
           		found = nextfound;
        	}
        }

        // The single-quote pass runs on the output of the double-quote pass, so the escapes from
        // both passes accumulate.
        value = answer;
        found  = value.indexOf("\'");

        if (found != -1) {
            escapes++;
        	answer = value.substring(0, found);
        }
        else {
           // With no single quote present, the double-quote result is returned as is.
           return answer;
        }

        while (found != -1) {
       		nextfound = value.indexOf("'", found+1);
       		if (nextfound != -1) {
                    answer += "\\" + value.substring(found, nextfound);
                    escapes++;
       		}
       		else {
                    answer += "\\" + value.substring(found);
       		}
       		found = nextfound;
        }

        return answer;
    }

    public boolean checkContent() 
    {
        return hasContent;
    }

    /**
     * Opens a loop with a fixed bound. The variable name comes from the shared time-seeded Random,
     * so loop names differ only by chance.
     */
    public void printForLoopHeader(int loopMax)
    {
        String temp = "";    

        try {

    		int nxt = randomizer.nextInt();

    		// nextInt() % 99989 falls in -99988..99988, so the suffix lies in 0..99998 after
    		// adding 10 and taking the absolute value. Example: nextInt -25 gives -25 + 10 = -15,
    		// so the variable is forLoop15.
    		nxt = (nxt % 99989) + 10;
    		String var = "forLoop" + Math.abs(nxt);
	      
           javaOut.newLine();
    		javaOut.newLine();
    		// Opens a brace that printForLoopFooter must close.
    		temp = "   " + "for (int " + var + " = 0; " + var + "  " + "< " 
                 + loopMax + "; " + var + "++) {";
    		printNonVariableStatement(temp, 1);
        }
        catch (Exception e) {
    		System.err.println("Exception! "+e);
        }
    } 

    /**
     * Like the int overload, but the bound is computed at run time into loopMAX with the same
     * suffix as the loop variable, e.g. forLoop15 < loopMAX15. It returns false and writes nothing
     * when a local class is not registered, or when "type" is missing, since the resulting
     * exception is caught here. It returns true once the loop header is written.
     */
    public boolean printForLoopHeader(Hashtable repeatInformation)
    {
        String temp = "";

        try {
            int nxt = Math.abs(randomizer.nextInt() % 99989 + 10);
            String var = "forLoop" + nxt;
            String loopCeiling = "loopMAX" + nxt;
            
            if (repeatInformation.get("type").equals("local")) {
               String cName = (String)repeatInformation.get("localObjectName");
               String loopMethod = (String)repeatInformation.get("call");
               int locate = localClassNames.indexOf(cName);
               if (locate > -1 ) {
                  // The local method's result is converted to a string and parsed as an int. A
                  // non-numeric result fails in the generated code, not here.
                  printNonVariableStatement("        int " + loopCeiling + " = Integer.parseInt("
                                            + "backendObject" + locate + "." 
                                            + loopMethod + "().toString());", 1);
               }
               else {
                  System.err.println("There was an error trying to call the class " +
                                     cName + " with method " + loopMethod);
                  System.err.println(cName + " was not found");
                  return false;
               }
            }
            else { //must be a proxy
               // The proxy case relies on tempLoopProxy, proxyLoopComponents, proxyLoop, call,
               // logics and dcmp being declared in the generated class. The "call" entry is
               // embedded between quotes unchanged.
               printNonVariableStatement("            tempLoopProxy = new Proxy();", 2);
               temp = "            proxyLoopComponents = tempLoopProxy.StringToUIMLElement(\"" +
                       repeatInformation.get("call") + "\");";
               printNonVariableStatement(temp, 2);
               printNonVariableStatement("            call = (Call) proxyLoopComponents.get(\"call\");", 1);
               printNonVariableStatement("            logics = (Logic) proxyLoopComponents.get(\"logic\");", 1);
               printNonVariableStatement("            dcmp = (String) proxyLoopComponents.get(\"dcomponent.name\");", 2);
               printNonVariableStatement("            proxyLoop = new Proxy(logics);", 1);
               printNonVariableStatement("            proxyLoop.setSessionObject(SessionObj);", 1);
               printNonVariableStatement("            int " + loopCeiling + " = " +
                                         "Integer.parseInt((String)proxyLoop.invoke(call, dcmp));", 1);
            }
         
            javaOut.newLine();
            temp = "      " + "for (int " + var + " = 0; " + var + "  " + "< " + loopCeiling 
                 + "; " + var + "++) {";
            printNonVariableStatement(temp, 1);
            return true;
        }
        catch (Exception e) {
            System.err.println("Exception when create repeat loop:  " +e);
            return false;
        }
    } 

    /**
     * Closes the brace opened by either printForLoopHeader. Any write error is ignored.
     */
    public void printForLoopFooter()
    {
        try
    	 {	
    	     String temp = "";

            javaOut.newLine();
    	     printNonVariableStatement("   }", 1);
        }
        catch (Exception e) {}
    }
    
    /**
     * Writes theLine followed by newlines line separators, so zero leaves the next output on the
     * same line. Every exception is swallowed here, so callers' catch blocks never see write
     * failures from this method.
     */
    protected void printNonVariableStatement(String theLine, int newlines)
    {
        try
        {
            javaOut.write(theLine);
            for (int x=0; x < newlines; x++)
            	javaOut.newLine();
        }
        catch (Exception e) {}
    }

    public void resetContentFlag()
    {
        hasContent = false;
    }
    
    /**
     * Cuts the text from mark through the closing quote of the first quoted value after mark.
     * Example: for <a x="1" y> with mark at x, the cut removes x="1" and leaves "<a " + " y>".
     * With fewer than two quotes after mark, end is -1, substring(0) keeps the remainder, and the
     * line comes back unchanged.
     */
    protected String removeAttribute(String templine, int mark) 
    {
		String remainingLine = "";
		remainingLine = templine.substring(mark);

		//parse until next quotation
		int next = remainingLine.indexOf("\"");
		// The search starts just past the opening quote, so an empty value "" ends at its own
		// closing quote.
		int end = remainingLine.indexOf("\"",next+1);

		remainingLine = remainingLine.substring(end+1);
		templine = templine.substring(0,mark) + remainingLine;

		return templine;
    }

    /**
     * Replaces the text from mark through the first quoted value with the replacer surrounded by
     * spaces. The flags selected, disabled and checked are written only when that value equals
     * "true", ignoring case, and are otherwise dropped. Example: for <input c="TRUE"> with mark at
     * c and replacer "checked", the result is <input  checked >. With "false" it is <input >.
     */
    protected String replaceAttribute(String templine, String replacer,
                                          int mark) 
    {
        String remainingLine = "";
		String value = "";

		remainingLine = templine.substring(mark);

		//parse until next quotation
		int next = remainingLine.indexOf("\"");
		int end = remainingLine.indexOf("\"",next+1);

		// With fewer than two quotes after mark there is no value to replace, so the line is
		// returned untouched.
		if ((next == -1) || (end == -1)) {
           return templine;
        }
        else {
           value =  remainingLine.substring(next+1,end);
        
           remainingLine = remainingLine.substring(end+1);

           if (replacer.equalsIgnoreCase("selected") || 
               replacer.equalsIgnoreCase("disabled") || 
               replacer.equalsIgnoreCase("checked"))
           {
              if (value.equalsIgnoreCase("true")) {
                 templine = templine.substring(0,mark) + " " +
                            replacer + " " + remainingLine;
              }
              else {
                 templine = templine.substring(0,mark) + remainingLine;
              }
           }
           else {
              // For any other replacer, the quoted value is discarded and the replacer is always
              // inserted.
              templine = templine.substring(0,mark) + " " +
                         replacer + " " + remainingLine;
           }
           return templine;
        }
    }

    public void printApplet(String line, boolean newline) {
       if (line.indexOf("clsid:8AD9C840-044E-11D1-B3E9-00805F499D93") != -1) {
          //The clsid is used as a flag: the generated code prints the plug-in
          //line only once, later occurrences are skipped.
          printNonVariableStatement("        if (printPlugin) {", 1);
          printJavaLine(line, newline);
          printNonVariableStatement("           printPlugin = false;", 1);
          printNonVariableStatement("        }", 1);
       }
       else {
          printJavaLine(line,newline);
       }
    }
}
