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
        // Filters against strings already printed and strings already queued, so each is queued
        // once.
        if (!printed.contains(applet) && !applets.contains(applet))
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

                // Skipped when the write throws, so the failed applet stays at the head and is
                // left queued for a later call.
                this.printed.add(this.applets.remove(0));
            } catch (IOException io) {
                System.err.println("error printing applet markup: " + io.getMessage());
                break;
            }
        }
    }
}
