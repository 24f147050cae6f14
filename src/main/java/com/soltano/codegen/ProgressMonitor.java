package com.soltano.codegen;

/**
 * This is a callback interface for implementing classes to report their
 * status to code that calls the code generation code. It allows
 * the code generation to report progress and offer an opportunity for
 * the calling code to report that the process should be halted.
 * 
 *
 */
public interface ProgressMonitor {
	/**
	 * Used by targets to report the progress and status of their work.
	 * @param progress A number from 0-100 that represents the current progress of the process
	 * @param info A human-readable string indicating the current operation underway
	 * @return true if the calling code wants all processing to be ceased
	 */
	public boolean statusUpdate(int progress, String info);
	
}
