package com.soltano.udt.core.registry;

import com.soltano.udt.core.adapter.IPlatformAdapter;
import com.soltano.udt.core.util.AdapterLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ConfigInfoRegistry {
	

	private IPlatformAdapter _platformAdapter; 
	private String HOME_DIR;
	private String CONFIG_FOLDER;
	private String PALETTE_CONFIG_DIR;
	private String VOCAB_CONFIG_DIR;
	private String MAPPING_CONFIG_DIR;
	private String _server;
	
	// Map that stores the location of the vocabulary files by vocabulary name
	private HashMap _vocabInfo;
	// Vector that stores the location of the constants.uiml files
	private Vector _constantsInfo;
	// Vector that stores the location of the palette uiml files
	private Vector _uimlInfo;
	// Vector that stores the palette directory names
	private Vector _paletteInfo;
	private boolean _isInitialized;
	
	private static ConfigInfoRegistry _registry;
		
	public ConfigInfoRegistry(String host) throws Exception {
		_server = host;
	}

	/**
	 * Fails with MissingVocabException when no vocabulary file was found, or with IOException
	 * when init fails.
	 */
	private ConfigInfoRegistry () throws MissingVocabException, IOException {
		_isInitialized = false;
		// Load the configuration information for
		// vocabularies, palettes, etc.
		init();

		if (_vocabInfo.isEmpty()) {
			throw new MissingVocabException();
		}

	}

	/**
	 * Lazily creates the shared instance; not synchronized, so concurrent first calls may build
	 * two registries.
	 */
	public static ConfigInfoRegistry getInstance() 
							throws MissingVocabException, IOException {
		if (_registry == null) {
			_registry = new ConfigInfoRegistry();
		}
		return _registry;
	}

	/**
	 * Runs once per instance; any failure is rethrown as an IOException, leaving _isInitialized false
	 * so a later call retries from empty collections.
	 */
	public void init() throws IOException {
		if (!_isInitialized) {
			try {
				_vocabInfo = new HashMap();
				_constantsInfo = new Vector();
				_uimlInfo = new Vector();
				_paletteInfo = new Vector();
				
				String adapter = System.getProperty("platform.adapter");
				
				// Without the platform.adapter system property the Java adapter class is used.
				if (adapter == null)
					adapter = "com.soltano.udt.core.adapter.JavaPlatformAdapter";
				AdapterLoader adapterLoader = new AdapterLoader();
				
				Object[] args = (Object[])  null;
				// The server host is passed as the single constructor argument only when set by
				// the public constructor.
				if (_server != null) {
					args = new Object [] {_server};
				}
				
				_platformAdapter = (IPlatformAdapter) adapterLoader.getAdapter(adapter,getClass().getClassLoader(),args);
				
				HOME_DIR = _platformAdapter.getHomeDir();
				
				CONFIG_FOLDER = _platformAdapter.getConfigDir();
				PALETTE_CONFIG_DIR = _platformAdapter.getPaletteDir();
				VOCAB_CONFIG_DIR = _platformAdapter.getVocabDir();
				MAPPING_CONFIG_DIR = _platformAdapter.getMappingDir();
                
				processVocabDirectory();
				processPaletteDirectory(PALETTE_CONFIG_DIR);
				_isInitialized = true;
				
			} catch (IOException e){
				throw e;
			} catch (Exception e){
				IOException ioe = new IOException(e.toString());
				ioe.initCause(e);
				throw ioe;
			}
		}
	}

	/**
	 * Get all uiml files in the vocabulary directory and store the 
	 * location of these files; the location is accessible through
	 * the vocabulary name
	 * @throws IOException
	 */
	private void processVocabDirectory () throws IOException {
		// Vocabulary directory
		File vocabDir = new File(VOCAB_CONFIG_DIR);

		// Verify that the files exist
		if (vocabDir.exists() == false) {
			throw new IOException("The vocabulary folder is empty.");
		}

		// Vocabulary directory names
		String[] vocabularyArray = vocabDir.list();

		// Each entry under the vocabulary folder is scanned one level deep for names ending in
		// "uiml".
		for (int i  = 0; i < vocabularyArray.length; i++) {
			String VOCAB_DIR_PATH = VOCAB_CONFIG_DIR + File.separator + vocabularyArray[i];
			File vocabFile = new File(VOCAB_DIR_PATH);
			// Filter that selects only the uiml files
			FilenameFilter uimlFilter = new FilenameFilter () {
				public boolean accept(File f, String s) {
					if (s.endsWith("uiml"))
						return true;
					else
						return false;
				}
			};

			// Vocabulary uiml file names
			String vocabArray[] = vocabFile.list(uimlFilter);
			if (vocabArray == null) {
				// not a directory
				continue;
			}

			for (int j = 0; j < vocabArray.length; j++) {
				try	{
					// The file name is appended to the directory URL, which ends in a separator
					// for existing directories.
					URL uimlURL = new URL(vocabFile.toURL() + vocabArray[j]);
					
					if (vocabArray[j].equals("constants.uiml")) {
						_constantsInfo.add((uimlURL.getFile()));
					}
					else {
						// Keyed by name without extension, e.g. "html.uiml" gives "html"; a later
						// duplicate name overwrites the earlier path.
						_vocabInfo.put (vocabArray[j].substring(0, vocabArray[j].lastIndexOf(".")), uimlURL.getFile());
					}
				} 
				catch (MalformedURLException e) {
					System.err.println("malformed url");
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Load palette files, recursively walking the given directory
	 * @param dir
	 */
	private void processPaletteDirectory (String dir) {
		// Palette directory
		File paletteDir = new File(dir);

		// Palette directory names
        String[] dirArray = paletteDir.list();
		// A non-null list means a directory, so recursion descends into every entry; only leaf
		// files are classified below.
		if(dirArray!=null) {
	            
			for(int i=0; i < dirArray.length; i++) {
				
				String PALETTE_DIR_PATH = new StringBuffer().append(paletteDir).append(File.separator).append(dirArray[i]).toString();
				processPaletteDirectory (PALETTE_DIR_PATH);
			}
			return;
		}
		
		boolean case_A = paletteDir.getName().endsWith("uiml");
		boolean case_B = paletteDir.getName().endsWith(".xml");
		if(case_A) {
			// We want to store the file location 
			// without the protocol 
			_uimlInfo.add(paletteDir.getAbsolutePath());
		}
		else if(case_B) {
			// For an .xml file the containing directory is recorded, so several .xml files in one
			// folder add the same path repeatedly.
			_paletteInfo.add(paletteDir.getParentFile().getAbsolutePath());
		}
    }

	public Vector getConstantsInfo() {
		return _constantsInfo;
	}

	public Map getVocabInfo() {
		return Collections.unmodifiableMap(_vocabInfo);
	}

	public Vector getUIMLInfo() {
		return _uimlInfo;
	}

	public Vector getPaletteInfo() {
		return _paletteInfo;
	}
	
	public IPlatformAdapter getPlatform () {
		return _platformAdapter;
	}
	
	public String getMappingDir() {
		return MAPPING_CONFIG_DIR;
	}
}
