/*
 * Builds Swing Border objects from comma-separated descriptions such as "LineBorder,FF0000,2". The
 * first entry selects a BorderFactory method, and the number of entries selects its overload.
 * convertToObject dispatches by name to one create helper per border kind. The helpers resolve
 * colors through getColor (six hex digits, else a name lookup), constant names through
 * getIntegerFieldValue, and matte images through getIcon. Most bad input is reported on System.err
 * and turned into a null result rather than thrown. Conversion back to a string is not supported.
 */
package com.soltano.udt.core.value.swing;

import com.soltano.udt.core.util.CommonUtils;
import com.soltano.udt.core.value.ValueConverter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

public class BorderValueConverter extends ValueConverter {

    /**
     * Holds java.awt.Color after getColor first needs it for a name lookup; it is shared by all
     * calls.
     */
    static Class colorClassCache;
    
    
    /**
     * <B>FNC: </B>Currently unimplemented, returns null.
     */
    public String convertToString(Object value) {
        // Any Border value gives null here, after a note on System.err.
        System.err.println("The Border to String value conversion is unimplemented.");
        return null;
    }//convertToString(Object)
    
    /**
     * <B>FNC: </B> Creates a javax.swing.border.Border from a comma separated
     * description whose first entry names the border class.
     */
    public Object convertToObject(Object value) {
        
        // A non-String value throws ClassCastException here, before any dispatch.
        String arguments = (String)value;
        String[] args;
        Border bObj = null;
        
        // A description without commas becomes a one-entry array, which selects the no-argument
        // overloads, as with "EtchedBorder". Entries are used untrimmed, so spaces after commas
        // become part of the next value.
        if (arguments.indexOf(",") != -1) { args = arguments.split(","); }
        else { args = new String[] {arguments}; }
        
        // Names are matched case-sensitively. args[0] stays in the array, so each helper finds its
        // parameters from index 1, and its length checks count the name too.
        if (args[0].equals("BevelBorder")) {
            bObj = createBevelBorder(args);
        } else if (args[0].equals("RaisedBevelBorder")) {
            bObj = createRaisedBevelBorder(args);
        } else if (args[0].equals("LoweredBevelBorder")) {
            bObj = createLoweredBevelBorder(args);
        } else if (args[0].equals("EmptyBorder")) {
            bObj = createEmptyBorder(args);
        } else if (args[0].equals("EtchedBorder")) {
            bObj = createEtchedBorder(args);
        } else if (args[0].equals("LineBorder")) {
            bObj = createLineBorder(args);
        } else if (args[0].equals("MatteBorder")) {
            bObj = createMatteBorder(args);
        } else if (args[0].equals("TitledBorder")) {
            bObj = createTitledBorder(args);
        } else {
            System.err.println(
                    new StringBuffer("BorderValueConverter:  border class \"")
                        .append(args[0])
                        .append("\" is not a supported type.  ")
                        .append("Please check for proper spelling and capitalization.")
                            .toString());
        }//endif make Border object
        
        return bObj;
    }//convertToObject(Object)
    

        
    /**
     * <B>FNC: </B> Supported constructors:
     * @param int type
     * @param Color highlightOuterColor
     * @param Color highlightInnerColor
     * @param Color shadowOuterColor
     * @param Color shadowInnerColor
     */
    private static Border createBevelBorder(String[] args) {
        // args[0] is always "BevelBorder" here, so getIntegerFieldValue resolves the type entry
        // args[1] against javax.swing.border.BevelBorder. An unknown type name does not throw: it
        // prints a note and yields 0.
        try {
            // Length 2 is the name plus the type. Length 4 adds highlight and shadow colors.
            // Length 6 adds outer and inner highlight and shadow colors, in that order. For
            // example, "BevelBorder,LOWERED,FFFFFF,808080" has length 4.
            if (args.length == 2) {
                return BorderFactory.createBevelBorder(getIntegerFieldValue(
                        args[0],args[1]));
            } else if (args.length == 4) {
                return BorderFactory.createBevelBorder(getIntegerFieldValue(
                        args[0],args[1]), getColor(args[2]),getColor(args[3]));
            } else if (args.length == 6) {
                return BorderFactory.createBevelBorder(
                        getIntegerFieldValue(args[0],args[1]), 
                        getColor(args[2]),
                        getColor(args[3]),
                        getColor(args[4]),
                        getColor(args[5]));
            } else {
                System.err.println(
                        new StringBuffer(
    new StringBuffer("BorderValueConverter: number of parameters does not match")
                        .append(" any known constructor for border class \"")
                        .append(args[0])
                        .append("\".").toString()));
            }
        } catch (Exception e) {
            // An invalid color reported by getColor ends here; its message is printed and null is
            // returned.
            System.err.println(e.getMessage());
        }
        return null;
    }//createBevelBorder(String[])

    /**
     * <B>FNC: </B> Supported constructors:
     * @param int top
     * @param int left
     * @param int bottom
     * @param int right
     */
    private static Border createEmptyBorder(String[] args) {
        // Length 1 gives a border with zero insets. Length 5 reads top, left, bottom and right
        // from args[1] to args[4], as in "EmptyBorder,2,4,2,4".
        if (args.length == 1) {
            return BorderFactory.createEmptyBorder();
        } else if (args.length == 5) {
            // This call is not inside a try block, so a non-integer entry throws
            // NumberFormatException out of convertToObject instead of printing a message and
            // returning null.
            return BorderFactory.createEmptyBorder(
                                new Integer(args[1]).intValue(),
                                new Integer(args[2]).intValue(),
                                new Integer(args[3]).intValue(),
                                new Integer(args[4]).intValue());
        } else {
            System.err.println(
                    new StringBuffer(
new StringBuffer("BorderValueConverter: number of parameters does not match")
                    .append(" any known constructor for border class \"")
                    .append(args[0])
                    .append("\".").toString()));
            return null;
        }
    }//createEmptyBorder(String[])
    
    /**
     * <B>FNC: </B> Supported constructors:
     * @param int type
     * @param Color highlightColor
     * @param Color shadowColor
     */
    private static Border createEtchedBorder(String[] args) {
        try {
            // The forms are told apart by count alone. Two entries take a type name resolved
            // against javax.swing.border.EtchedBorder, three take highlight and shadow colors, and
            // four take the type and both colors.
            if (args.length == 1) {
                return BorderFactory.createEtchedBorder();
            } else if (args.length == 2) {
                return BorderFactory.createEtchedBorder(
                        getIntegerFieldValue(args[0],args[1]));
            } else if (args.length == 3) {
                return BorderFactory.createEtchedBorder(
                        getColor(args[1]), getColor(args[2]));
            } else if (args.length == 4) {
                return BorderFactory.createEtchedBorder(
                        getIntegerFieldValue(args[0],args[1]), 
                        getColor(args[2]), 
                        getColor(args[3]));
            } else {
                System.err.println(
                        new StringBuffer(
new StringBuffer("BorderValueConverter: number of parameters does not match")
                                .append(" any known constructor for border ")
                                    .append("class \"")
                                .append(args[0])
                                .append("\".").toString()));
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        return null;
    }//createEtchedBorder(String[])

    /**
     * <B>FNC: </B> Supported constructors:
     * @param Color color
     * @param int thickness
     */
    private static Border createLineBorder(String[] args) {
        try {
            // Length 2 gives a line in the color of args[1]. Length 3 adds the thickness from
            // args[2], as in "LineBorder,0000FF,3".
            if (args.length == 2) {
                return BorderFactory.createLineBorder(getColor(args[1]));
            } else if (args.length == 3) {
                return BorderFactory.createLineBorder(
                        getColor(args[1]), new Integer(args[2]).intValue());
            } else {
                System.err.println(
                        new StringBuffer(
new StringBuffer("BorderValueConverter: number of parameters does not match")
                            .append(" any known constructor for border ")
                                .append("class \"").append(args[0])
                                    .append("\".").toString()));
            }
        } catch (Exception e) {
            // A NumberFormatException from the thickness and the exception from getColor for a bad
            // color both end here as a printed message and null.
            System.err.println(e.getMessage());
        }
        return null;
    }//createLineBorder(String[])
    
    private static Border createLoweredBevelBorder(String[] args) {
        // Only the bare name is accepted; any extra entry prints a message and returns null.
        if (args.length == 1) {
            return BorderFactory.createLoweredBevelBorder();
        } else {
            System.err.println(
                    new StringBuffer(
new StringBuffer("BorderValueConverter: number of parameters does not match")
                            .append(" any known constructor for border class \"")
                            .append(args[0]).append("\".").toString()));
            return null; 
        }
    }//createLoweredBevelBorder(String[])
    
    private static Border createMatteBorder(String[] args) {
        // Only the six-entry form is accepted: the name, four insets (top, left, bottom, right),
        // and a final color or image.
        if (args.length == 6) {
        	// The last entry is tried as a color first. If anything in this call throws, the same
        	// insets are used with an icon from getIcon, so an entry that parses as a color never
        	// reaches getIcon.
        	try {
                return BorderFactory.createMatteBorder(
                        new Integer(args[1]).intValue(),
                        new Integer(args[2]).intValue(),
                        new Integer(args[3]).intValue(),
                        new Integer(args[4]).intValue(),
                        getColor(args[5]));     		
        	} catch(Exception e) {
        		// The insets are parsed again here without a catch, so a bad inset number throws
        		// out of convertToObject.
        		return BorderFactory.createMatteBorder(
                                new Integer(args[1]).intValue(),
                                new Integer(args[2]).intValue(),
                                new Integer(args[3]).intValue(),
                                new Integer(args[4]).intValue(),
                                getIcon(args[5]));
        	}           
        } else {
            System.err.println(
                    new StringBuffer(
new StringBuffer("BorderValueConverter: number of parameters does not match")
                            .append(" any known constructor for border class \"")
                            .append(args[0]).append("\".").toString()));
            return null;
        }
    }//createMatteBorder(String[])
    
    private static Border createRaisedBevelBorder(String[] args) {
        // Like the lowered form, only the bare name is accepted; extra entries print a message and
        // return null.
        if (args.length == 1) {
            return BorderFactory.createRaisedBevelBorder();
        } else {
            System.err.println(
                    new StringBuffer(
new StringBuffer("BorderValueConverter: number of parameters does not match")
                        .append(" any known constructor for border class \"")
                        .append(args[0]).append("\"." ).toString()));
            return null;
        }
    }//createRaisedBevelBorder(String[])
    
    private static Border createTitledBorder(String[] args) {
        // Only "TitledBorder,text" is accepted. A comma inside the title raises the entry count,
        // so that title prints a message and returns null.
        if (args.length == 2) {
            return BorderFactory.createTitledBorder(args[1]);
        } else {
            System.err.println(
                    new StringBuffer(
new StringBuffer("BorderValueConverter: number of parameters does not match")
                            .append(" any known constructor for border class \"")
                            .append(args[0]).append("\".").toString()));
            return null;
        }
    }//createTitledBorder(String[])
    
    
    /**
     * <B>FNC: </B>attempt to obtain a color either by Hex or a Field name
     */
    private static Color getColor(String value) throws Exception {
        // new Color(int) takes the low 24 bits as RGB, and the length check then requires exactly
        // six characters. "FF0000" gives red, while "F00" (parsed, but length 3) and "red" (not
        // hex) fall through to the name lookup.
        try {
            Color color = new Color(Integer.parseInt(value, 16));
            if (value.length() != 6) throw new Exception();
            return color;
        } catch (Exception e) {}
        try {
            // The class is loaded lazily into colorClassCache, the same way the awt color
            // converter does.
            Class colorType = colorClassCache;
            if (colorType == null) {
                try {colorType = Class.forName("java.awt.Color");} 
    	        catch (ClassNotFoundException e) 
    	        {throw new NoClassDefFoundError(e.getMessage());}
    	        colorClassCache = colorType;
            }
    	    // Any failure here, including a ClassCastException if the lookup returns a non-Color,
    	    // is rethrown as one Exception naming the value, and the create helpers catch it.
    	    return (Color)CommonUtils.convertFieldValue(value,colorType);
    	    
        } catch (Exception x) {
            throw new Exception(
                    new StringBuffer("BorderValueConverter:  \"").append(value)
                        .append("\" is an invalid color (check capitalization")
                            .append(" if identifier was given)." ).toString());
        }
    }//getColor(String)
    
    /**
     * <B>FNC: </B> accesses urls and images using the Swing ImageIcon class
     */
    private static Icon getIcon(String path) {
    	
        //test for possible URL
    	
    	if(path.startsWith("http:")) {
           // Only paths starting with "http:" are loaded as URLs; any other string, including an
           // "https:" address, is treated as a file path.
           URL url;
	       try {
            url = new URL(path);
            // The image is read through the connection so that an unreachable URL is reported
            // here, rather than silently producing an empty ImageIcon.
            URLConnection c = url.openConnection();
            InputStream in = c.getInputStream();
            try {
                // All bytes are read before the icon is built, and the URL's external form becomes
                // the icon description. The finally block closes the stream even when reading
                // fails.
                return (new ImageIcon(readBytes(in), url.toExternalForm()));
            } finally {
                in.close();
            }
           } catch(Exception e) {
 	          // Any failure, from a malformed URL to a failed connection or read, prints the path
 	          // and returns null.
 	          System.err.println(
	                   new StringBuffer("BorderValueConverter:  This URL could not be accessed:  \"")
	                            .append(path).append("\".").toString());
	           return null;
    	   } 
    	} else {         
	        //test for accessible image file
    	    File f = null;
	        try {
	        f = new File(path);
	        // A missing file and an unreadable file each give their own message and null, before
	        // ImageIcon is asked to load the path.
	        if (!f.exists()) {
	            System.err.println(
	                    new StringBuffer("BorderValueConverter:  image \"")
	                        .append(path).append("\" could not be located.")
	                            .toString());
	            return null;
	        } else if (!f.canRead()) {
	            System.err.println(
	                    new StringBuffer("BorderValueConverter:  Cannot read file ")
	                        .append(f).append(".")
	                            .toString());
	            return null;
	        } else { 
	            return new ImageIcon(path);
	        }
	        } catch(SecurityException e) {
	    	    // The file checks can throw SecurityException when a security manager denies
	    	    // access, and that case also returns null.
	    	    System.err.println(
	    		        new StringBuffer("BorderValueConverter:  This file exists, but Java security manager prevents access:  \"")
	    		               .append(f).append("\".").toString());
	    	    		               return null;
	        }
    	}
    }//getIcon(String)
    
    /**
     * Copies the stream to its end in 4096-byte chunks held in memory. It does not close the
     * stream; getIcon does.
     */
    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 only at the end of the stream, and n may be smaller than the buffer, so
        // only the first n bytes are written.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }//readBytes(InputStream)
    
    /**
     * <B>FNC: </B> Attempts to get int value for field of border.
     * <BR><I>NOTE:  resets all strings to uppercase to avoid capitalization 
     *      issues</i>
     */
    private static int getIntegerFieldValue(String parentClass, 
                String arguments) {

        Class cls = null;
        try {
            // parentClass is the border name from args[0], so it must exactly match a class in
            // javax.swing.border, such as "BevelBorder" or "EtchedBorder".
            cls = Class.forName(new StringBuffer("javax.swing.border.")
                                            .append(parentClass).toString());
        } catch (ClassNotFoundException e) {
            System.err.println(
                new StringBuffer("BorderValueConverter:  unable to instantiate")
                    .append(" an object of of the border class \"")
                        .append(parentClass).append("\", please check ")
                            .append("the class name for proper spelling and ")
                                .append("capitalization.  ")
                                    .append("Safe default field value will ")
                                        .append("be used.").toString());
            // The method returns 0 instead of throwing, so the caller still builds a border using
            // that type value.
            return 0;
        }
        
        try {
            // The field name is uppercased first, so "lowered" and "LOWERED" resolve the same way.
            // A null or non-Integer result, or any lookup error, leads to the 0 fallback below.
            return ((Integer)(CommonUtils.convertFieldValue(
                                      arguments.toUpperCase(), cls))).intValue();
        } catch (Exception e) {
            System.err.println(
                    new StringBuffer("BorderValueConverter:  \"")
                        .append(arguments)
                            .append("\" is an invalid ").append("field for \"")
                                .append(parentClass)
                                    .append("\".  Safe default field value ")
                                        .append("will be used.").toString());            
            return 0;
        }
    }//getIntegerFieldValue(String, String)
    
}//BorderValueConverter
