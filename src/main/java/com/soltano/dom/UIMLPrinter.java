/*
 * Writes a readable outline of a UIML object tree to standard output, taking the head, the
 * interface and then the peers in that order. The head prints one line per meta name and content
 * pair. The interface descends into its structure and then recursively into its parts:
 * printAllParts numbers each sibling list from 1, and printPart prints a part's properties and
 * rules before it recurses into its children with four more spaces of indent. Ids that both begin
 * and end with an underscore are left out of the output. A missing head, interface or peers prints
 * a "not present" line instead.
 */
package com.soltano.dom;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A static class which prints Java objects which represent a UIML document.
 */
public final class UIMLPrinter
{
    /**
     * Prints out the specified UIML document.
     *
     * @param uiml The UIML document to print.
     */
    public static void print(UIML uiml) { 
        // uiml itself must not be null, but each section getter may return null, because every
        // helper reports a null section instead of dereferencing it.
        printHead(uiml.getHead());
        printInterface( uiml.getInterface() );
        printPeers( uiml.getPeers() );
    }


    private static void printHead(Head head)
    {
		if ( head != null ) {
        	System.out.println("  <head> contains...");
            // Only the names are enumerated, and each name's content is looked up again, so a name
            // without content prints as content="null".
            Enumeration eHead = head.getNames();
			while ( eHead.hasMoreElements() ) {
				String name = (String) eHead.nextElement();
				String content = head.getContentByName(name);
				System.out.println("    <meta>: name=\""
										+ name + "\", content=\""
										+ content + "\"");
			}
		} else {
			System.out.println("  <head> not present.");
		}
    }



    // Ids wrapped in underscores on both sides are not user specified.
    private static boolean isUserSpecified( String id ) {
        // Both ends must be underscores, so "_x" and "x_" still count as user specified, while a
        // lone "_" does not; id must not be null.
        if ((  id.endsWith("_") ) &&
            (  id.startsWith("_"))) {
            return false;
        } 
        return true;
    }


    private static void printInterface(Interface interf)
    {
		if ( interf == null ) {
			System.out.println("  <interface> not present.");
			return;
		}
		System.out.print("  <interface> ");
        // getID must return a non-null id here, since isUserSpecified calls methods on it.
        if ( isUserSpecified( interf.getID() )){
            System.out.print("\"" + interf.getID() + "\" ");
        }
        System.out.println("contains...");
        printStructure( interf.getStructure() );
    }


    private static void printStructure(Structure struct)
    {
		if ( struct == null ) {
			System.out.println("    no <structure> element.");
			return;
		}
		System.out.print("    <structure> ");
        if ( isUserSpecified( struct.getID() )){
            System.out.print("\"" + struct.getID() + "\" ");
        }
        System.out.print("contains ");
        Vector parts = struct.getPartList();
        if ( parts == null || parts.isEmpty() ) {
            System.out.println("no <part> elements.");
            return;
        }
        // The wording changes only for a count of one, so three parts print "3 children...".
        if ( parts.size() == 1 ) {
            System.out.println("only one child...");
        } else {
            System.out.println("" + parts.size() + " children...");
        }
        // Top-level parts start at six spaces, two deeper than the structure line.
        printAllParts(parts.elements(), "      " );
    }


    private static void printAllParts(Enumeration parts, String indent) {
        // Numbering restarts for every sibling list, so the second child of any part prints "2",
        // not a dotted path such as "1.2".
        int index = 1;
        while ( parts.hasMoreElements() ) {
            printPart((Part) parts.nextElement(), Integer.toString(index), indent);
            index++;
        }
    }


    private static void printPart(Part part, String index, String indent)
    {
        System.out.print(indent + index + " " + part.toStringBrief("") );
        // Properties and rules sit four spaces deeper than the part's own line, at the same depth
        // as its children.
        printProperties(part.getProperties(), indent + "    ");
        printAllRules( part.getRules(), indent + "    " );
        Vector v = part.getPartList();
        // A null or empty child list prints nothing more for this part.
        if (( v != null ) && !v.isEmpty() ) {
            if ( v.size() == 1 ) {
                System.out.println(indent + "  contains only one child...");
            } else {
                System.out.println( indent + "  contains " + v.size() + " children...");
            }
            Enumeration eParts = v.elements();
            printAllParts( eParts, indent + "    " );
        }
    }
				

    private static void printProperties(Properties props, String indent)
    {
		// A null properties object and an empty one print the same single line.
		if ( props == null || props.size() == 0 ) {
            System.out.println(indent + "Has no associated properties.");
			return;
		} else {
            // The properties object formats itself with the given indent, and print adds no
            // newline of its own.
            System.out.print( props.toString(indent) );
        }
    }


    private static void printAllRules( Vector rules, String indent ) {
        // rules must not be null, and an empty vector prints nothing, unlike properties, which
        // print a fixed line when there are none.
        Enumeration eRules = rules.elements();
        while ( eRules.hasMoreElements() ) {
            Rule rule = (Rule) eRules.nextElement();
            System.out.print( rule.toString( indent ) );
        }
    }


    private static void printPeers(Peers peers)
    {
        if (peers != null) {
            System.out.println("  <peers> contains...");

            // getLogics and getPresentations must return non-null vectors; an empty one prints a
            // "No ..." line, and each element is printed four spaces in.
            Enumeration eLogics = peers.getLogics().elements();
            if (! eLogics.hasMoreElements() ) {
                System.out.println("    No <logic> elements");
            }
            while (eLogics.hasMoreElements()) {
                Logic l = (Logic) eLogics.nextElement();
                System.out.println(l.toString("    "));
            }
            
            Enumeration ePresentations = peers.getPresentations().elements();
            if (! ePresentations.hasMoreElements() ) {
                System.out.println("    No <presentation> elements");
            }
            while (ePresentations.hasMoreElements()) {
                Presentation p = (Presentation) ePresentations.nextElement();
                System.out.println(p.toString("    "));
            }
            
        } else {
            System.out.println("  <peers> not present.");
        }
    }

}
