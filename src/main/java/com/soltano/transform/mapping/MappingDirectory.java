package com.soltano.transform.mapping;

import com.soltano.udt.core.registry.ConfigInfoRegistry;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

public class MappingDirectory {

    private static boolean initialized = false;

    /**
     * This is null until an initialize method runs, so getMappingService and
     * printAvailableServices throw NullPointerException if they are called first.
     */
    private static Hashtable<String, MappingService> mappingServices;

    /**
     * NOT IMPLEMENTED.<br><br>Always throws after resetting the loaded services.
     *
     * @exception Exception always, since the method is not implemented.
     */
    private static void initializeLoadAll(String baseFileLocation, String vocabulary) throws Exception {
        // The loaded services are cleared before the throw, so a call wipes any earlier load.
        mappingServices = new Hashtable<String, MappingService>();

        throw new Exception("Method not implemented");
    }

    /**
     * NOT IMPLEMENTED.<br><br>Always throws after resetting the loaded services.
     *
     * @exception Exception always, since the method is not implemented.
     */
    private static void initializeLoadOnDemand(String baseFileLocation, String vocabulary) throws Exception {
        // The loaded services are cleared before the throw, so a call wipes any earlier load.
        mappingServices = new Hashtable<String, MappingService>();

        throw new Exception("Method not implemented");
    }

    /**
     * Reads the mapping directory from the configuration registry, and loads a
     * MappingService for each of its subdirectories into memory.<br><br>
     *
     * @exception Exception if the mapping directory cannot be read.
     */
    public static void initializeLoadAll() throws Exception {

        // create variable to keep track of file locations
        String mappingsVar = "";

        System.out.println("Initializing mapping directory.");

        // get a reference to the mapping directory
        try {
            // A registry failure is passed on to the caller.
            mappingsVar = ConfigInfoRegistry.getInstance().getMappingDir();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println(ex.getMessage());
            throw ex;
        }

        // A reload replaces the table, so services loaded earlier are dropped.
        mappingServices = new Hashtable<String, MappingService>();

        // Create a File object for the mappings directory
        File mappingsPath = new File(mappingsVar);

        // Check for ability to read it.  This call also checks for existence.
        if (mappingsPath.canRead() == false) {
            // canRead is also false when the directory does not exist.
            throw new Exception("Unable to locate mapping info directory.  The directory \"" + mappingsPath + "\" does not contain a valid mapping configuration file.");
        }

        // the root now contains a list of all directories that contain mapping files
        File[] fileList = mappingsPath.listFiles();
        // listFiles returns null if the path is readable but is not a directory.
        if (fileList == null) {
            throw new Exception("Unable to list mapping info directory.  The path \"" + mappingsPath + "\" is not a directory.");
        }
        for (int i = 0; i < fileList.length; i++) {
            File tempFile = fileList[i];
            // Plain files in the mapping directory are ignored, and only subdirectories become
            // services.
            if (tempFile.isDirectory()) {
                // Check for directories CVS and .svn and ignore them
                if (tempFile.getName().compareTo("CVS") == 0 || tempFile.getName().compareTo(".svn") == 0) {
                    continue;
                }
                // create a MappingService
                MappingService newMappingService = new MappingService();
                try {
                    // toURL on a directory ends with "/", so this builds a URL for the file named
                    // "root" inside that directory.
                    newMappingService.initializeAll(tempFile.toURL().toString() + "root");
                    // after creating the MappingService, put it in the Hashtable keyed by its vocabulary
                    mappingServices.put(newMappingService.getVocabulary(), newMappingService);
                    System.out.println(newMappingService.getVocabulary() + " loaded.");
                } catch (Exception ex) {
                    // if the MappingService is broken in any way just simply skip over it..
                    System.err.println(ex);
                    System.err.println("Directory " + tempFile.getPath() + " contained a malformed file, or the file was not found.  Skipping this directory.");
                }
            }
        }
        // This is set even when every directory was skipped, so it means only that the scan
        // finished.
        initialized = true;
        System.out.println("Mapping directory initialization complete.");
    }

    /**
     * NOT IMPLEMENTED.<br><br>Always throws after resetting the loaded services.
     *
     * @exception Exception always, since the method is not implemented.
     */
    private static void initializeLoadOnDemand() throws Exception {
        // The loaded services are cleared before the throw, so a call wipes any earlier load.
        mappingServices = new Hashtable<String, MappingService>();

        throw new Exception("Method not implemented");
    }


    /**
     * Indicates whether the mapping directory is initialized.
     *
     * @return true if initialized.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Gets the mapping service for a given ontology
     * @param vocabulary The ontology
     * @return The mapping service for the ontology
     */
    public static MappingService getMappingService(String vocabulary) throws Exception {
        MappingService mappingService = null;

        // Hashtable rejects null keys, so a null vocabulary is turned into the "not recognized"
        // exception instead.
        if (vocabulary != null) {
            mappingService = mappingServices.get(vocabulary);
        }

        if (mappingService == null)
            throw new Exception("The vocabulary " + vocabulary + " is not recognized.");

        return mappingService;
    }

    /**
     * Writes out to the error output a list of the names of all the MappingServices loaded in this directory.
     *
     */
    public static void printAvailableServices() throws Exception {
        System.err.println("Mapping Directory contains the following loaded services:");
        Enumeration<MappingService> services = mappingServices.elements();
        while (services.hasMoreElements()) {
            MappingService nextService = (MappingService)services.nextElement();
            System.err.println(nextService.getVocabulary());
        }
    }
}
