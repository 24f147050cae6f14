package com.soltano.util;

import com.soltano.dom.Call;
import com.soltano.dom.D_Component;
import com.soltano.dom.Logic;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;

import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This class contains some helpful methods for other classes to use.
 * All methods in this class are static and return values are not stored inside the class.
 *
 */
public class CommonUtils{

	public static Vector convertNodeListToVector(NodeList nl){
		Node n = null;
		Vector v = new Vector();
		for(int i = 0; i < nl.getLength(); i++){
			n = nl.item(i);
			if (n.getNodeType() == Node.TEXT_NODE) {
				String _v = n.getNodeValue().trim();
				if(!(_v.equals(""))) {
					System.err.println("");
					System.err.println("Error:  This was unexpected:");
					System.err.println(n.getNodeValue());
				}
			} else {
				v.addElement(n);
			}
		}
		return v;
	}



	/**
	 * This method creates the platform string for use in the method Peers.setPlatform() and meta elements of the UIML document
	 * for specifying the backend render variables to the renderers.
	 *@param language
	 *@param languageVersion
	 *@param implementation
	 *@param implementationVersion
	 *@param os
	 *@param osVersion
	 *@return A String in the proper format to be used to specify the platform for use by the backend renderer.
	 */
	public static String createPlatformString(String language, String languageVersion, String implementation, String implementationVersion, String os, String osVersion) {
		String platform = "<meta name=\"platform\">\n";
		if (language != null) {
			platform += " <language>" + language + "</language>\n";
		}
		if (languageVersion != null) {
			platform += " <language_version>" + languageVersion + "</language_version>\n";
		}
		if (implementation != null) {
			platform += " <implementation>" + implementation + "</implementation>\n";
		}
		if (implementationVersion != null) {
			platform += " <implementation_version>" + implementationVersion + "</implementation_version>\n";
		}
		if (os != null) {
			platform += " <os>" + os + "</os>\n";
		}
		if (osVersion != null) {
			platform += " <os_version>" + osVersion + "</os_version>\n";
		}

		platform += "</meta>";
		return platform;
	}

	/**
	 * This method returns the programming language field from a platform string like the one created using createPlatformString()
	 *@param platformString
	 *@return The value of the programming language field.
	 */
	public static String getPlatformLanguage(String platformString) {
		String tag = "language";
		int firstTagLength = tag.length()+2;
		int firstTagStart = platformString.indexOf("<"+tag+">");
		int lastTagStart = platformString.indexOf("</"+tag+">");
		if (firstTagStart == -1 || lastTagStart == -1) {
			return null;
		}
		return platformString.substring(firstTagStart+firstTagLength,lastTagStart);
	}



	/**
	 * This method returns the programming language version field from a platform string like the one created using createPlatformString()
	 *@param platformString
	 *@return The value of the programming language version field.
	 */
	public static String getPlatformLanguageVersion(String platformString) {
		String tag = "language_version";
		int firstTagLength = tag.length()+2;
		int firstTagStart = platformString.indexOf("<"+tag+">");
		int lastTagStart = platformString.indexOf("</"+tag+">");
		if (firstTagStart == -1 || lastTagStart == -1) {
			return null;
		}
		return platformString.substring(firstTagStart+firstTagLength,lastTagStart);
	}


	/**
	 * This method returns the implementation field from a platform string like the one created using createPlatformString()
	 *@param platformString
	 *@return The value of the implementation field.
	 */
	public static String getPlatformImplementation(String platformString) {
		String tag = "implementation";
		int firstTagLength = tag.length()+2;
		int firstTagStart = platformString.indexOf("<"+tag+">");
		int lastTagStart = platformString.indexOf("</"+tag+">");
		if (firstTagStart == -1 || lastTagStart == -1) {
			return null;
		}
		return platformString.substring(firstTagStart+firstTagLength,lastTagStart);
	}



	/**
	 * This method returns the implementation version field from a platform string like the one created using createPlatformString()
	 *@param platformString
	 *@return The value of the implementation version field.
	 */
	public static String getPlatformImplementationVersion(String platformString) {
		String tag = "implementation_version";
		int firstTagLength = tag.length()+2;
		int firstTagStart = platformString.indexOf("<"+tag+">");
		int lastTagStart = platformString.indexOf("</"+tag+">");
		if (firstTagStart == -1 || lastTagStart == -1) {
			return null;
		}
		return platformString.substring(firstTagStart+firstTagLength,lastTagStart);
	}


	/**
	 * This method returns the os field from a platform string like the one created using createPlatformString()
	 *@param platformString
	 *@return The value of the os field.
	 */
	public static String getPlatformOs(String platformString) {
		String tag = "os";
		int firstTagLength = tag.length()+2;
		int firstTagStart = platformString.indexOf("<"+tag+">");
		int lastTagStart = platformString.indexOf("</"+tag+">");
		if (firstTagStart == -1 || lastTagStart == -1) {
			return null;
		}
		return platformString.substring(firstTagStart+firstTagLength,lastTagStart);
	}



	/**
	 * This method returns the os_version field from a platform string like the one created using createPlatformString()
	 *@param platformString
	 *@return The value of the os_version field.
	 */
	public static String getPlatformOsVersion(String platformString) {
		String tag = "os_version";
		int firstTagLength = tag.length()+2;
		int firstTagStart = platformString.indexOf("<"+tag+">");
		int lastTagStart = platformString.indexOf("</"+tag+">");
		if (firstTagStart == -1 || lastTagStart == -1) {
			return null;
		}
		return platformString.substring(firstTagStart+firstTagLength,lastTagStart);
	}






	public static String getBaseVocabString(UIMLDocument uimldoc) {
		String base = null;
		if (uimldoc != null) {
			UIML uiml = uimldoc.getUIML();
			if (uiml != null) {
				Peers peers = uiml.getPeers();
				if (peers != null) {
					Presentation pres = peers.getPresentation();
					if (pres != null) {
						base = pres.getBase();
						if (base.length()==0) {
							base = null;
						}
					}
				}
			}
		}

		return base;
	}



	public static String getBaseVocabString(Peers peers) {
		String base = null;
		if (peers != null) {
			Presentation pres = peers.getPresentation();
			if (pres != null) {
				base = pres.getBase();
				if (base.length()==0) {
					base = null;
				}
			}
		}

		return base;
	}




	public static String getLIQUIDUIPROXY() throws Exception {
		String proxyLocation = null;
		proxyLocation = System.getProperty("LIQUIDUI_PROXY");
		if (proxyLocation == null) {
			proxyLocation = "";
			throw new Exception ("Call requires a proxy, but proxy location is not specified in the\n environment variable \"LIQUIDUI_PROXY\".");
		} else{
			proxyLocation = proxyLocation.trim();
			if(proxyLocation.length() == 0 ||
				proxyLocation.indexOf("://") == -1) {
				throw new Exception ("Warning:  Illegal or malformed url found as value of the\n environment variable \"LIQUIDUI_PROXY\".");
			}
		}
		return proxyLocation;
	}

	public static String getProtocol(Call callElem, String componentName, Logic logic){
		String _compLocation = null;
		String protocol = null;
		String trueComponentName = null;

		if(componentName == null)
			return "";

		int dotPos = componentName.indexOf(".");
		if(dotPos < 0){
			trueComponentName = componentName;
		} else {
			trueComponentName = componentName.substring(0, dotPos);
		}

		D_Component componentElem = null;
		Vector dComponents = null;

		if(logic != null){
			dComponents = logic.getD_Components();
		} else {
			dComponents = new Vector();
		}
		for(int i = 0; i < dComponents.size(); i++){
			D_Component dcomp = (D_Component)dComponents.get(i);
			if(dcomp.getID().equals(trueComponentName)){
				componentElem = dcomp;
				break;
			}
		}
		if(componentElem == null)
			return "";

		_compLocation = componentElem.getLocation();
			if(_compLocation.length() > 0){
				int k = _compLocation.indexOf("://");
				if(k < 0)
					return "";
			else
				return _compLocation.substring(0,k+3);
		}else
			return "";
	}



	public static int generateRandomNumber(int min, int max) {

		Random r = new Random();
		long variant = r.nextLong();
		Random s = new Random(System.currentTimeMillis() + variant);
		Long along = new Long(s.nextLong());

		int randomNum = Math.abs(along.intValue() % (max - min + 1)) + min;

		if (min > -1) {
			randomNum = Math.abs(randomNum);
		}

		return randomNum;
	}

	public static Hashtable StringToHashtable(String contents) {
			// contents example: {pagename=page-one, {url=http://www.site.example, location="Sample Town"}}

		StringTokenizer k = new StringTokenizer(contents,"{",false);
		contents = contents.substring(1,contents.length()-1);
		Hashtable aHash = new Hashtable();
		Object value=null;

		if(contents.indexOf("{")!=-1){
			String entries=contents.substring(0,contents.indexOf("{"));
			String hashPoint=entries.substring(entries.lastIndexOf(",")+1);
			createHashtableEntries(aHash,entries);

			String key=hashPoint.substring(0,hashPoint.indexOf("=")).trim();
			int close=findClosingBrace(contents,contents.indexOf("{"));
			value=StringToHashtable(contents.substring(contents.indexOf("{"),close+1));
			aHash.put(key,value);

			entries=contents.substring(close+1).trim();
			if(entries.length()>0){
				if(entries.charAt(0)==','){
					entries=entries.substring(1);
				}
				aHash.putAll(StringToHashtable("{"+entries.trim()+"}"));
			}
		}
		else{
			StringTokenizer end=new StringTokenizer(contents,"}",false);
			if(end.hasMoreTokens())
				createHashtableEntries(aHash,end.nextToken());
		}

		return aHash;
	}

	private static int findClosingBrace(String s,int open){
		int depth=0;
		for(int i=open;i<s.length();i++){
			char c=s.charAt(i);
			if(c=='{')
				depth++;
			else if(c=='}' && --depth==0)
				return i;
		}
		return s.lastIndexOf("}");
	}

	private static void createHashtableEntries(Hashtable hashObject,String stringEntry){
		StringTokenizer comma=new StringTokenizer(stringEntry,",",false);
		while(comma.hasMoreTokens()){
			String entry=comma.nextToken();

			String label=entry.substring(0,entry.indexOf("=")).trim();
			String value=entry.substring(entry.indexOf("=")+1).trim();
			hashObject.put(label,value);
		}
	}



	public static Object convertParam(String inputtype, String value) throws Exception {
		try {
			if(inputtype.equalsIgnoreCase("int"))
				return new Integer(value);
			else if (inputtype.equalsIgnoreCase("float"))
				return new Float(value);
			else if (inputtype.equalsIgnoreCase("string") || inputtype.equalsIgnoreCase("java.lang.String"))
				return new String(value);
			else if (inputtype.equalsIgnoreCase("char") || inputtype.equalsIgnoreCase("java.lang.Character"))
				return new Character (value.charAt(0));
			else if (inputtype.equalsIgnoreCase("long"))
				return new Long (value);
			else if (inputtype.equalsIgnoreCase("double"))
				return new Double (value);
			else if (inputtype.equalsIgnoreCase("object"))
				return new Object ();
			else if (inputtype.equalsIgnoreCase("bool") || inputtype.equalsIgnoreCase("boolean"))
				return new Boolean(value);
			else if (inputtype.equalsIgnoreCase("short"))
				return new Short(value);
			else if (inputtype.equalsIgnoreCase("byte"))
				return new Byte(value);
			else {
				System.err.println("Error: D-type " + inputtype + " is not recognized as a valid type.");
				System.err.println("");
			}
		}
		catch (NumberFormatException nfe) {
			System.err.println("Warning:  An error occured while converting parameter types.");
			System.err.println("Reason:   Found non numerical value when a number value was expected.");
			System.err.println("");
			System.out.println("Expected type = " + inputtype);
			System.out.println("Actual value = " + value);
			System.err.println("");
			throw new Exception(System.getProperty("line.separator") + "There was an error creating the formal parameter list");
		}
		catch (Exception e) {
			System.err.println("Warning:  An error occured while converting parameter types.");
			System.err.println("Reason:   The value of the parameter was not retrieved correctly.");
			System.err.println("");
			System.out.println("Expected type = " + inputtype);
			System.out.println("Actual value = " + value);
			System.err.println("");
			throw new Exception(System.getProperty("line.separator") + "There was an error creating the formal parameter list");
		}
		return null;
	}
}
