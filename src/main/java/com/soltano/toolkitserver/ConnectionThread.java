package com.soltano.toolkitserver;

import com.soltano.dom.Part;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.parser.UIML2Parser;
import com.soltano.toolkitserver.exceptions.TargetNotSupportedException;
import com.soltano.toolkitserver.rendererlite.PreferenceStore;
import com.soltano.toolkitserver.rendererlite.RendererLite;
import com.soltano.toolkitserver.util.Constants;
import com.soltano.udt.core.registry.ConfigInfoRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ConnectionThread extends Thread {

    private Socket sock = null;

    String ipAddress;
    private int localPort = 0;
    
    /**
     * Constructor.
     * 
     * @param sock The socket to use for the thread
     * @param localPort The port this server listens on
     */
    public ConnectionThread(Socket sock, int localPort)
    {
    	this.sock = sock;
    	
    	this.localPort = localPort;
    }
    
    /**
     * Obtain input and output streams from the socket, and process UIML data 
     * coming in.
     * Exceptions are thrown if communication is lost.
     */
    public void run()
    {
        ipAddress = sock.getInetAddress().getHostAddress();
        try
        {
            byte[] returnData = null;
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            
            while (true)
            {
                //  Get control code from input stream and process the input
                int code = in.read();
                System.out.println("Reading data. Code = " + code);
                if ((code == Constants.CMD_DISCONNECT) || (code >= Constants.CMD_COUNT) || code < 0)
                {
                    break;
                }
                returnData = handleInput(code, in);
                System.out.println("Sending data (" + returnData.length + " bytes)");
                out.write(returnData);
                out.flush();
            }
            //  Close the socket connection
            sock.close();
            System.out.println("Closing the connection\n");
            System.out.println();
            
                
        }
        catch (IOException e)
        {
            System.err.println("IO Exception occured\n");
            e.printStackTrace();
        }
        //  Called when the end of stream is reached
        catch (NullPointerException e)
        {
            System.out.println("Connection lost.\n");
        }
        finally
        {
            try { sock.close(); } catch (IOException e) { }
        }
    }
    
    /**
     * Given a code, perform the appropriate service
     * @param code The byte code from the incoming data stream
     * @param in The data stream for obtaining additional data
     * @return The byte array which lists the appropriate response
     * @throws IOException
     */
    private byte[] handleInput(int code, InputStream in) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            System.out.println("Processing data");
           
            ByteArrayOutputStream data = readData(in);
            switch (code)
            {
                //  Handle logon request
                case Constants.CMD_LOGON:
                    return handleLogon(data);
                
                //  Handle UIML fragment
                case Constants.CMD_RENDER_UIML:
                    return handleUIMLFragment(data);
                    
                //  Handle Deletion Message
                case Constants.CMD_DEL:
                    return handleDeletion(data);
                    
                //  Handle Vocabulary (UDT) request
                case Constants.CMD_VOCAB_LIST:
                    return handleVocab();
                    
                //  Handle Look and Feel Settings
                case Constants.CMD_SET_LOOK_AND_FEEL:
                    return handleLookAndFeel(data);


            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bos.reset();
            bos.write(Constants.CODE_ERROR);
            if (e.getMessage() != null)
                bos.write(e.getMessage().getBytes());
            else
                bos.write("Exception did not contain a message.".getBytes());
            
            bos.write(Constants.EOF);
        }
        return bos.toByteArray();
    }

    /**
     * Store a Look and Feel setting received from the client.
     * The data has the form "key$value".
     */
    private byte[] handleLookAndFeel(ByteArrayOutputStream data)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        
        bos.write(Constants.CODE_SUCCESS);
       
        String info = data.toString();
        
        String[] separated = info.split("\\$");
        
        ToolkitServer.map.put(separated[0], separated[1]);
        System.out.println("Changed Look And Feel for " + separated[0] + " to " +
                separated[1]);
        return bos.toByteArray();
    }

    /**
     * Open the jar file contained in the server and read the contents of the
     * jar.  Write the jar to the outputstream.  
     * @param data ByteArrayOutputStream containing the incoming data
     * @return byte[] containing the outgoing data
     * @throws IOException
     */
    private byte[] handleLogon(ByteArrayOutputStream data) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        
        int byteRead = 0;
        int byteTotal = 0;
        byte [] buffer = new byte[100];
        File file = new File("config.jar");
        FileInputStream fs = new FileInputStream(file);
        bos.write(Constants.CODE_SUCCESS); // -- OK
        
        int length = (int) file.length();
        Integer temp = null;
        
        /*
         * In order to allow for transmission of any size jar file, the
         * number of bytes in the file is sent first (little-endian).  The
         * toolkit client can then determine how much to wait for.
         */
        for (int i = 0; i < 32; i+=8 )
        {
            temp = new Integer(length >> i);
            bos.write(temp.byteValue());
        }
        

        
        while (byteTotal < file.length())
        {
            byteRead = fs.read(buffer);
            byteTotal += byteRead;
            bos.write(buffer, 0, byteRead);
      
        }
        
                
        fs.close();
        bos.flush();
        
        return bos.toByteArray();
    } //  logon


    /**
     * This method handles a UIML DOM Part fragment.  This is the main renderer
     * portion of the application.
     * @param os  The received UIML data
     * @throws Exception
     */
    private byte[] handleUIMLFragment(ByteArrayOutputStream os) 
            throws Exception
    {
        
        ByteArrayInputStream in = new ByteArrayInputStream(os.toByteArray());
        
        UIMLDocument uimldom = parseUIML(in);
        
        UIML uiml = uimldom.getUIML(); 
        
        String cwd = getcwd(uiml);
        
        System.out.println("DEBUG:  Toolkit server received UIML:\n" + uiml.toString());

        //  Query the renderer we wish to use (from uiml header);
        String base = uiml.getPeers().getPresentation().getBase();
        RendererLite renderer = null;
        
        //  Obtain the renderer from the preference store
        renderer = PreferenceStore.getInstance().getRenderer(base);
        if (renderer != null)
        {
            System.out.println("Using the " + base + " renderer to get"
                	    + " a widget.");
        	try
        	{
        	    //  Return the rendered widget data
        	    return renderer.getWidget(uiml, ipAddress, cwd);
        	}
        	catch (UnsatisfiedLinkError e)
        	{
        			throw new Exception("The part could not render due to a" +
        			" linking error. Check that the dll for your toolkit is in " +
        			"the Eclipse directory: " + e);
        	}  
        	catch (TargetNotSupportedException rnse)
        	{       
        	    Set referrals = PreferenceStore.getInstance().getReferralHosts();
        	    if (!referrals.isEmpty())
        	    {
        	        return handleReferral(referrals, uiml);
        	    }
        	    else
        	    {
            		System.err.println("The renderer is not supported: " + rnse 
            		        + " and no referrals are available.");
            		throw new Exception("The renderer is not supported " +
            		        rnse + " and no referrals are available.", rnse);
        	    }
        	}
        }  
        else
        {
            System.err.println("The renderer for " + base + 
                    " was not found.");
            throw new Exception("The renderer for " + base + 
                    " was not found.");
        }
    } // handleUIML

    /**
     * Return the path to the working directory containing the part being rendered
     */
    private String getcwd (UIML uiml)
    {
        String value = null;
        
        NodeList children = uiml.getHead().getElementsByTagName("meta");
        
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            
            NamedNodeMap attrs = child.getAttributes();
            
            if (attrs.getNamedItem("name").getNodeValue().equals("cwd"))
            {
                Node node = attrs.getNamedItem("content");
                value = node.getNodeValue();
            }
        }
        
        return value;
        
    }

    /**
     * Forward the UIML to the first reachable referral host and return its response.
     */
    private byte[] handleReferral(Set referrals, UIML uiml) throws Exception
    {
        Iterator iter = referrals.iterator();
        
        while (iter.hasNext())
        {
            String server = (String) iter.next();
            String[] serverinfo = server.split(":");
            
            String host = serverinfo[0];
            int port = Integer.parseInt(serverinfo[1]);
            
            if (isThisHost(host, port))
                continue;
            
            Socket connection = null;
            try
            {
                //open connection
                connection = new Socket(host, port);
                OutputStream os = connection.getOutputStream();
                InputStream is = connection.getInputStream();
                
                //  write the handle UIML fragment byte.
                os.write(Constants.CMD_RENDER_UIML);
                
                //  write UIML to OutputStream
                os.write(uiml.toStringClean().getBytes());
                
                os.write(Constants.EOF);
                
                //  read the response code
                int code = is.read();
                
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (code == Constants.CODE_SUCCESS)
                {
                    data.write(Constants.CODE_SUCCESS);
                    data.write(readDataAsUDT(is).toByteArray());
                }
                else
                {
                    data.write(Constants.CODE_ERROR);
                    data.write(readData(is).toByteArray());
                    data.write(Constants.EOF);
                }
                
                //  write the disconnect byte
                os.write(Constants.CMD_DISCONNECT);
                
                return data.toByteArray();
                
            }
            catch (UnknownHostException e)
            {    
            }
            catch (IOException e)
            {
              
            }
            finally
            {
                if (connection != null)
                {
                    try { connection.close(); } catch (IOException e) { }
                }
            }
        }
        throw new Exception("Unable to forward failed Renderer Request.");
        
    }

    private boolean isThisHost(String host, int port)
    {
        if (host.equalsIgnoreCase("localhost") && port == localPort)
            return true;
        
        return false;
    }

    /**
     * This method reads the remoterender image format
     * @param in
     * @throws Exception
     */
    private ByteArrayOutputStream readDataAsUDT(InputStream in) throws Exception
    {
   
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        
        byte[] data = new byte[4];
        
        new DataInputStream(in).readFully(data);
        bos.write(data);
  
        int w;
        w = (data[3] & 0xff) << 24;
        w |= (data[2] & 0xff) << 16;
        w |= (data[1] & 0xff) << 8;
        w |= data[0] & 0xff;
        
        new DataInputStream(in).readFully(data);
        bos.write(data);
        
        int h;
        h = (data[3] & 0xff) << 24;
        h |= (data[2] & 0xff) << 16;
        h |= (data[1] & 0xff) << 8;
        h |= data[0] & 0xff;
        
        new DataInputStream(in).readFully(data);
        bos.write(data);
 
        if (w < 0 || h < 0 || (long) w * h * 4 > Integer.MAX_VALUE)
        {
            throw new IOException("Invalid image dimensions: " + w + "x" + h);
        }

        int size = w * h * 4;
        
        byte[] imagebuffer = performBinaryRead(in, size);
        bos.write(imagebuffer);
        
        return bos;
    }
    
    private byte[] performBinaryRead(InputStream in, int size)
    	throws IOException
    {
    
        int byteRead = 0;
        int count = 0;
        byte[] buffer;
        if (size < 100)
        {
            buffer = new byte[size];
        }
        else
        {
            buffer = new byte[100];
        }
        
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    
	    try
	    {
		    while ((byteRead = in.read(buffer)) != -1)
		    {
		        count += byteRead;    
		        bos.write(buffer, 0, byteRead);
			    bos.flush();
			    
			    if (count >= size) 
			        break;	
		    }
	    }
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		
		return bos.toByteArray();
    }
	/*
	 * Expand the entire UIML document, filling Part gaps with children
	 */
	private void expandSource(UIML uiml)
	{
		// first enable source expansion
		boolean expand = UIMLDocumentImpl.getExpandSource();
		UIMLDocumentImpl.setExpandSource(true);

		// expand all the children 
		Vector templates = uiml.getTemplates();
		if (!templates.isEmpty())
		{
			// get the template
			Template template = (Template) templates.get(0);

			// get the child
			UIMLElement top = template.getChildUIMLElement();

			if (top instanceof Part)
			{
				Part part = (Part) top;
				Vector partList = part.getPartList();
				for(int i = 0; i < partList.size(); i++)
				{
					Part curr = (Part) partList.get(i);
					expandSource(curr);
				}
			}
		} 

		// restore the previous setting
		UIMLDocumentImpl.setExpandSource(expand);
	}

	private void expandSource(Part part)
	{
		Vector partList = part.getPartList();
		for(int i = 0; i < partList.size(); i++)
		{
			Part curr = (Part) partList.get(i);
			expandSource(curr);
		}		
	}
	/**
     * Parses the UIML data into a UIML document.
     * 
     * @param uimlData 
     * 					The UIML Data Input Stream
     * @return 
     * 					The parsed UIML document
     */
    private UIMLDocument parseUIML(InputStream uimlData) throws Exception
    {
    	UIML2Parser uimlfile = new UIML2Parser(null);
    	 uimlfile.setEntityResolver(new EntityResolver() {

				public InputSource resolveEntity(String publicId, String systemId)
						throws SAXException, IOException {

					// Never load external entities or DTDs named by received data
					return new InputSource(new StringReader(""));
				}
        	   });
        UIMLDocument uimldom = null;
        
        try
        {
            uimldom = uimlfile.parseUIML(new InputSource(uimlData), new HashMap());
        }
        catch (Exception e)
        {
            throw new Exception("There was a problem parsing the UIML Data.");
        }
    
        return uimldom;
    }
    
    /**
     * This method acknowledges a widget deletion request.
     * @param os
     * @return byte array containing the acknowledgement
     * @throws Exception
     */
    private byte[] handleDeletion(ByteArrayOutputStream os) 
    	throws Exception
    {
       	ByteArrayOutputStream bos = new ByteArrayOutputStream();
 
       	bos.write(Constants.CODE_SUCCESS);
        bos.write((new String ("The widget was deleted." + Constants.EOF)).getBytes());
        
        bos.flush();
        
        return bos.toByteArray();
    }

    /**
     * Handle the UDT (vocabulary) request: sends the vocabulary names that
     * also have renderer properties, one per line.
     */
    private byte[] handleVocab() 
    	throws Exception
    {
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
 
        //  Send the UDT (vocabulary)
        Map vocab = ConfigInfoRegistry.getInstance().getVocabInfo();
        
        Set keys = new HashSet(vocab.keySet());
        
        Set pkeys = PreferenceStore.getInstance().getPropertiesKeySet();
        keys.retainAll(pkeys);
        
        Object[] array = keys.toArray();

        bos.write(Constants.CODE_SUCCESS);
        for (int i=0;i<array.length;i++)
        {
            bos.write(((String) array[i]).getBytes());

            if (i != array.length - 1)
            	bos.write("\n".getBytes());
        }
        
        bos.write(Constants.EOF);
        
        bos.flush();
        
        return bos.toByteArray();
        
    }

    /**
     * This method reads the incoming data and places it into a ByteArrayOutputStream which
     * it returns.
     * 
     * @param in The InputStream used for reading in the data
     * @return A byte array containing the received data.
     */
    private ByteArrayOutputStream readData(InputStream in) throws Exception
    {
        int byteRead = 0;
        byte[] buffer = new byte[100];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        
        while ((byteRead = in.read(buffer)) != -1)
        {
			//  Check for the end of stream
            if (byteRead > 0  &&  ((char)buffer[byteRead - 1]) ==(Constants.EOF))
            {
                if (byteRead != 1)
                	bos.write(buffer, 0, byteRead - 1);
                
                System.out.println("end of stream");
                System.out.println();
                break;
            }
            
			bos.write(buffer, 0, byteRead);
        }    
        bos.flush();
        return bos;
    } //  readData
}
