/*
 * Builds one VocabularyMappingService for each vocabulary id in the registry's vocab map by
 * parsing its file, taking the vocab template and wrapping that template's Presentation child.
 * initializeLoadAll must run before lookups, and getMappingService returns null for an id that was
 * not loaded.
 */
package com.soltano.udt.core.mapping;

import com.soltano.dom.Presentation;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLSourceElement;
import com.soltano.parser.UIML2Parser;
import com.soltano.udt.core.registry.ConfigInfoRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class VocabularyMappingDirectory implements IMappingDirectory {

	private boolean    _initialized;
	private HashMap    _mappingServices;

	public VocabularyMappingDirectory()
	{
    	_initialized = false;
    	_mappingServices = new HashMap();
	}

	public void initializeLoadAll(ConfigInfoRegistry registry) throws Exception {

		Map vocabMap = registry.getVocabInfo();
		// The key set is copied into a Vector so the loop can index it while reading values from
		// the map.
		Vector vocabs = new Vector(vocabMap.keySet());

		for (int i = 0; i < vocabs.size(); i++)
		{
    			String vocabID = (String)vocabs.elementAt(i);
    			String vocabFile = (String)vocabMap.get(vocabID);

    			UIML2Parser uiml2Parser =   new UIML2Parser(vocabFile);

      			UIMLDocument uimlDoc    =   uiml2Parser.parseUIML();

      			UIML uiml         =   uimlDoc.getUIML();

      			Template template =   uiml.getTemplate("vocab");
      			UIMLSourceElement source    =   template.getChildUIMLElement();

      			// Templates whose child is not a Presentation produce no service and no error.
      			if (source instanceof Presentation) {

        				VocabularyMappingService mappingService
                     = new VocabularyMappingService(source);
        				_mappingServices.put(vocabID, mappingService);

      			}

    	}

    	// Set only after every file is parsed; an exception above leaves it false.
    	_initialized= true;

  	}

  	public boolean isInitialized() {
  		return _initialized;
  	}

  	public IMappingService getMappingService(String vocabulary) throws Exception
  	{
  			IMappingService mappingService = (IMappingService)_mappingServices.get(vocabulary);
  			return mappingService;
  	}

	/**
	 * Does nothing.
	 */
	public void printAvailableServices() throws Exception {
	}

}
