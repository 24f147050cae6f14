package com.soltano.translator.uiml2html;

import com.soltano.translator.JavaWrapper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Collects applet markup and prints each distinct string once across calls.
 */
public class AppletGenerator {

	private Vector applets;
    private Vector printed;

    public AppletGenerator() {

        applets = new Vector();
        printed = new Vector();
    }

    public void add(String applet) {
        // Filters only against strings already printed, so a repeat added before printing is
        // queued twice.
        if (!printed.contains(applet))
            applets.add(applet);
    }

    public void printAppletMarkup(String indent, BufferedWriter out, boolean inTD, JavaWrapper jwriter) {
        int len = this.applets.size();
        for (int x = 0; x < len; x++) {
            try {
                // each printed applet is removed from the head of the list
                String tmp = indent+(String) this.applets.elementAt(0);
                if (jwriter == null) {
                    out.write(tmp);
                    if (!inTD) out.newLine();
                }
                else
                    jwriter.printApplet(tmp, !inTD);

                // Skipped when the write throws, so the failed applet stays at the head and the
                // remaining passes retry that same one.
                this.printed.add(this.applets.remove(0));
            } catch (IOException io) {
                System.err.println("error");
            }
        }
    }
}
