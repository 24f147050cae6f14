package com.soltano.transform.mapping.stub;

/*
	Stub of the mapping directory; initializeLoadAll only reports that it was called.
*/
public class MappingDirectory {

    public MappingDirectory() {

    }//end constructor

    /**
     * Nothing is loaded here; the method only prints two messages and never throws, despite its
     * throws clause.
     */
    public static void initializeLoadAll() throws Exception {
        System.out.println("Mapping directory stub called.");

        System.out.println("Mapping directory initialization complete.");
    }//end initializeLoadAll

}//end MappingDirectory class
