package com.soltano.translator.mapping;

import com.soltano.dom.Presentation;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * VocabDirectory coordinates access to the vocabulary definitions.
 */
public class VocabDirectory {

    // variable declarations
    private static boolean initialized = false;
    private static Hashtable vocabDefinitions = null;

    private static void initializeLoadAll(String baseFileLocation, String vocabulary) throws Exception {
          // initialize the vocabulary Definition Hashtable
          vocabDefinitions = new Hashtable();

          throw new Exception("Method not implemented");
    }

    /**
     * Not implemented; resets the vocabulary definitions and always throws.
     */
    private static void initializeLoadOnDemand(String baseFileLocation, String vocabulary) throws Exception {

    // initialize the vocabulary Definition Hashtable
    vocabDefinitions = new Hashtable();

    throw new Exception("Method not implemented");

    }

	/**
	 * Initializes the VocabDirectory by filling the vocabDefinitions hashtable with all the Vocabulary 
	 * XML files that are located in the LIQUIDUI/config/vocab directory.
	 */
     public static void initializeLoadAll() throws Exception{
     	// Resets the table first, so a reload drops every previously loaded vocabulary before all
     	// three are read again.
     	vocabDefinitions = new Hashtable();
		VocabDirectory.initializeLoadOnDemand("HTML");
		VocabDirectory.initializeLoadOnDemand("WML");
		VocabDirectory.initializeLoadOnDemand("VXML");
		

     }

    /**
	 * Start populating the Hashtable with the vocabulary definitions.  All the vocabulary
	 * XML files that are located in the LIQUIDUI/config/vocab directory will be added as UIML objects into the 
	 * vocabDefinitions hashtable.  The only vocabularies retrievable from VocabDirectory are: HTML, VXML, WML.
	 * 
	 */
     public static void initializeLoadOnDemand(String vocabulary) throws Exception{

		// initialize the vocabulary Definition Hashtable if it has not been initialized
		if(vocabDefinitions==null){
		  vocabDefinitions = new Hashtable();
		}

		// Only HTML, WML and VXML are accepted, in any letter case.
		if(!validateVocabulary(vocabulary)){
		  throw new Exception("Error:  Unrecognized vocabulary "+vocabulary);
		}

		System.err.println("Initializing "+vocabulary+ " vocabulary mapping directory.");


          // LIQUIDUI is read as a Java system property, and "0" serves as the marker for unset, so
          // a property set to "0" is treated as missing.
          String mappingsVar = System.getProperties().getProperty("LIQUIDUI", "0");
		  if (mappingsVar.compareTo("0") == 0) {
			  throw new Exception("Could not locate the environment variable 'LIQUIDUI'.");
			  }


          // Determine current path to load vocab mappings from.
          File mappingsPath = new File(mappingsVar+File.separator+"config"+File.separator+"vocab"+File.separator+vocabulary);

          if (!mappingsPath.canRead()) throw new Exception("Cannot find " + mappingsPath +
          	   ".  The environment variable 'LIQUIDUI' may not be set correctly.");

		  File[] fileList = mappingsPath.listFiles();

	
		  // Subdirectories are skipped; every plain file is parsed as UIML, and one failed parse
		  // aborts loading the rest.
		  for(int i=0;i<fileList.length;i++){
		  	File tempFile = fileList[i];
		    if (tempFile.isFile()==true) {
                 // Load the UIML2Parser with the validating parser option turned off
                 String vocabFile = mappingsPath+File.separator+tempFile.getName();
 				 UIML2Parser uimlParser = new UIML2Parser(vocabFile,false);
				 UIMLDocument tempDoc =uimlParser.parseUIML();
                 UIML tempUIML = tempDoc.getUIML();
                 // Only the first template of each file is examined, and a file whose template
                 // does not hold a Presentation adds nothing.
                 Template tempTemplate = (Template)tempUIML.getTemplates().firstElement();
                 if(tempTemplate.getChildUIMLElement() instanceof Presentation){
                     Presentation tempPres = (Presentation)tempTemplate.getChildUIMLElement();
                     // Keyed by the presentation's base attribute rather than the file name, so
                     // getVocabulary looks up that base, and two files with the same base leave
                     // only the last one loaded.
                     String key = tempPres.getBase();
                     
                     // replace the file path in the source attribute with a file URL
                     String source = tempPres.getSource();
                     if(source.length() > 0){
                         
                        // strip the path up to the last file separator, leaving only the file name
                          if(source.lastIndexOf(File.separator) != -1 ){
                             // Keeps only the file name, so the source always resolves inside this
                             // vocabulary's directory.
                             source = source.substring(source.lastIndexOf(File.separator)+1);
                          }
                                                
                          // put the Absoulte path so that it is the path from where LiquidUI is installed                            
                          String OS = System.getProperty("os.name");
					      if((OS.indexOf("Windows")== -1)&&(OS.indexOf("windows")==-1))
						  source = "file://"+mappingsPath+File.separator+source;
					      else{
						  source= "file:/"+mappingsPath+File.separator+source;
						  // This check runs only on Windows and only for files that have a source,
						  // so the drive letter error can appear after some files have already
						  // been loaded.
						  if(mappingsVar.indexOf(":\\")==-1)
						  throw new Exception("Error: Your LIQUIDUI Environment variable does not contain proper drive letter syntax."+System.getProperty("line.separator")+"       LIQUIDUI environment variable must contain a Drive letter followed by :\\ followed by the path where LIQUIDUI can be found.");
      
                      }
                      // set the path in the current document
                      tempPres.setSource(source);
                      }
                     
                     vocabDefinitions.put(key,tempPres);
                     
                     tempTemplate = null;
                     tempPres = null;
                     tempUIML = null;
                 }
		     }
		  }
    // Set after the first vocabulary loads, so true does not mean that all three are loaded.
    initialized = true;

     System.err.println("Initialization of "+vocabulary+ " vocabulary mapping directory complete.");
	 System.err.println("");
     }

	 /**
	  * Validates the given vocabulary against the supported vocabularies.
	  * @param vocabulary String representation of the vocabulary that will be checked.
	  * @return true if the vocabulary is HTML, WML or VXML. false otherwise.
	  */
	 private static boolean validateVocabulary(String vocabulary){
		 if(vocabulary.equalsIgnoreCase("Html") || (vocabulary.equalsIgnoreCase("Wml")) ||(vocabulary.equalsIgnoreCase("Vxml")))
		   {
		   	return(true);
		   }
		 else{
		   return(false);
		   }
	 }

	 /**
	  * isInitialized method returns a boolean of whether the VocabDirectory is loaded or not.
	  */
	 public static boolean isInitialized(){
		 return(initialized);
	 }

	 /**
	 * Returns the presentation registered under the given vocabulary base.
	 * @exception Exception if no vocabulary definition is registered under that base
	 */
	 public static Presentation getVocabulary(String vocabulary) throws Exception{
		 Presentation tempPresentation=null;
		 // A null name falls through to the not-found error below instead of querying the table.
		 if(!(vocabulary==null)){
			tempPresentation=(Presentation)vocabDefinitions.get(vocabulary);
		 }
		 if (tempPresentation==null)
		 {
			printAvailableServices();
			String ls=System.getProperty("line.separator");
			String msg="Fatal Error: The vocabulary "+vocabulary+" is not recognized."+ls+"Reason - The base attribute located in the vocabulary file may be incorrect";
			throw new Exception(msg);
		 }
		 return(tempPresentation);
	 }

	 /**
	  * For each vocabulary defintion in the vocabDefinitions hashtable, print THE BASE ATTRIBUTE OF THE VOCAB DEF.
	  *
	  * @exception Exception if an error occurs when trying to display the base attributes of the vocabulary
	  */
	 public static void printAvailableServices() throws Exception {
		System.err.println("Mapping Directory contains the following loaded services:");
	 	 Enumeration services = vocabDefinitions.elements();
 		 while(services.hasMoreElements()){
 			Presentation nextVocab = (Presentation) services.nextElement();
			System.err.println(nextVocab.getBase());
		}
	 }

}
