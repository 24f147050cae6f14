package com.soltano.proxies;

/**
 * Thrown by the Proxy when a &lt;call&gt; can not be carried out.
 * When the called method itself threw an exception, that exception is kept as the
 * target exception, so the renderer can run the document's rules for it.
 */
public class ProxyException extends Exception {
    /** the exception thrown by the called method, or null */
    private Throwable _targetException;

    public ProxyException( String msg ) {
        super( msg );
    }

    /** the proxy failed because of e; no exception came from the called method */
    public ProxyException( String msg, Throwable e ) {
        super( msg, e );
    }

    /** the called method (or the object lookup) threw exception */
    public ProxyException( Throwable exception ) {
        super( exception );
        _targetException = exception;
    }

    /** e is the failure seen by the proxy, exception the one thrown by the called method */
    public ProxyException( String msg, Throwable e, Throwable exception ) {
        super( msg, e );
        _targetException = exception;
    }

    /** returns the exception thrown by the called method, or null if there was none */
    public Throwable getTargetException() {
        return _targetException;
    }
}
