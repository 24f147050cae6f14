package com.soltano.toolkitserver;

import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.toolkitserver.exceptions.PortInUseException;
import com.soltano.toolkitserver.mapping.MethodDescriptorCache;
import com.soltano.toolkitserver.rendererlite.PreferenceStore;
import com.soltano.transform.engine.TransformEngine;
import com.soltano.udt.core.registry.ConfigInfoRegistry;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

public class ToolkitServer implements Runnable {

    private ServerSocket serverSocket = null;
    private Thread th = null;
    public static HashMap map = new HashMap();
    private static TransformEngine transformer;
    
    /**
     * Create a new toolkit server with the arguments from the command line.
     */
    public static void main(String[] args)
    {
        try
        {
            new ToolkitServer(args);
        }
        catch (Exception e)
        {
            System.exit(1);
        }
    }
    

    
    /**
     * Opens the server socket on the configured port and starts listening
     * for connections in a new thread.
     * @param args  The arguments to the jar (or command line) created application
     */
    public ToolkitServer(String[] args) throws PortInUseException
    {      
        //  Preprocess Arguments.
        PreferenceStore.getInstance().processArgs(args);
         
        //  Create and start the socket for the server
        int serverPort = PreferenceStore.getInstance().getServerPort();
        serverSocket = null;
         
        try
        {
            serverSocket = new ServerSocket(serverPort);
        }
        catch (IOException e)
        {
            System.err.println("There is already a server running on this port.");
            throw new PortInUseException("Another Program is already running on port " + 
                Integer.toString(serverPort) + ". It may or may not be a ToolkitServer. " +
                "If you experience problems using the UIML Development Tool, " +
                "refer to the UDT FAQ in the Eclipse Help.");
        }
        
        try
        {
            ConfigInfoRegistry.getInstance();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            System.err.println(e1.getMessage());
            System.exit(1);
        }

        MethodDescriptorCache.init();

        transformer = new TransformEngine();
        
        th = new Thread(this);
        th.start();


    }

    /**
     * Run the ToolkitServer.  Listens on the server socket.  When a connection
     * occurs, the server accepts the new connection and starts a new
     * ConnectionThread for it.
     */
    public void run()
    {
        //  Get new connection and start a new thread
        Socket connection = null;
        
        while (true)
        {
            try
            {
            	connection = serverSocket.accept();
                System.out.println("Accepted new connection from " 
                            + connection.getInetAddress().getHostAddress());
    
            
                //  Start new Connection Thread
                ConnectionThread ct = new ConnectionThread(connection, 
                        PreferenceStore.getInstance().getServerPort());
                ct.start();  
            }
            catch (IOException e)
            {
            	//if it's just that the socket was closed, just return
            	if (serverSocket.isClosed())
            		return;
            	e.printStackTrace();
            }
        }
    }
    
	public static UIMLDocument transform(UIMLDocument uimldom, String platform)
		throws Exception
	{
		return transformer.transform(uimldom, platform);
	}

	public static UIML transform(UIML uiml, String platform)
		throws Exception
	{
		return transformer.transform(uiml, platform);
	}    
	
	public void stop(){
	    PreferenceStore.getInstance().stopAllRenderers();
	    try
	    {
	        serverSocket.close();
	        // The port is released only when the thread waiting in accept() has returned.
	        th.join();
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }
	    catch (InterruptedException e)
	    {
	        e.printStackTrace();
	    }
	}

}
