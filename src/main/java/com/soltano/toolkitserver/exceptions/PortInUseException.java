package com.soltano.toolkitserver.exceptions;

/**
 * PortInUseException is thrown when the ToolkitServer port
 * is already in use by some other process.
 */
public class PortInUseException extends Exception {
    private static final long serialVersionUID = 3387779056396180439L;
    /**
     * The message is held here rather than passed to super, so getMessage is overridden to return
     * it; getCause and the superclass message stay unset.
     */
    private String message;
    
    /**
     * Creates an instance of PortInUseException
     */
    public PortInUseException(String message) {
        this.message = message;
    }
    
    /**
     * Returns the exception's message.
     */
    public String getMessage() {
        return message;
    }

}
