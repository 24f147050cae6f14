/*
 * Loads every constants file listed by a ConfigInfoRegistry and keeps one ConstantsMappingService
 * per vocabulary base name. Each file is parsed, its constants template read, and that template's
 * child turned into a service. initializeLoadAll must run before getMappingService, which returns
 * null for any base it did not load.
 */
package com.soltano.udt.core.mapping;

import com.soltano.dom.Constant;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLSourceElement;
import com.soltano.parser.UIML2Parser;
import com.soltano.udt.core.registry.ConfigInfoRegistry;

import java.util.HashMap;
import java.util.Vector;

public class ConstantsMappingDirectory {

	private boolean    _initialized;
	private HashMap    _serviceRegistry;

	public ConstantsMappingDirectory()
	{
   		_initialized     =   false;
   		_serviceRegistry =   new HashMap();
	}

	public void initializeLoadAll(ConfigInfoRegistry registry) throws Exception
	{
		Vector constants =   registry.getConstantsInfo();

		for (int i = 0; i < constants.size(); i++)
		{
				String constantsFile = (String)constants.get(i);

				UIML2Parser uiml2Parser    =   new UIML2Parser(constantsFile);

      			UIMLDocument uimlDoc   =   uiml2Parser.parseUIML();

      			UIML uiml         	   =   uimlDoc.getUIML();

      			Template template      =   uiml.getTemplate("constants");
      			UIMLSourceElement source    =   template.getChildUIMLElement();

      			// A template whose child is not a Constant is skipped without error.
      			if (source instanceof Constant)
      			{
        			ConstantsMappingService service
                     = new ConstantsMappingService(source);
        			// Two files with the same base share a key, so the later one replaces the
        			// earlier.
        			_serviceRegistry.put(getBase(uiml), service);
      			}
		}

		// Any parse exception above leaves the flag false.
		_initialized= true;

	}
	private String getBase(UIML uiml)
	{
		Vector vector      = uiml.getAllPeers();
		Presentation presentation = null;
		// Only the last Peers element's presentation survives this loop; with no peers or a null
		// presentation the base is undefined.
		for(int i =0; i < vector.size();i++)
		{
			Peers peers = (Peers)vector.elementAt(i);
			presentation     = peers.getPresentation();
		}
		if(presentation != null)
		{
			return presentation.getBase();
		}
		else
			return "undefined";
	}

	public ConstantsMappingService getMappingService(String vocabulary) throws Exception
	{
		return (ConstantsMappingService)_serviceRegistry.get(vocabulary);
	}

	public boolean isInitialized()
	{
		return _initialized;
	}
}
