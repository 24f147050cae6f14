package com.soltano.renderer;

import java.util.HashMap;

public class WorkspaceMonitor {
    /**
     * This class is introduced to keep track of the working directory for each
     * UIML document.
     */

    private static HashMap cwds = new HashMap ();

    public static String getcwd (int domID /* from domDoc.hashCode() */) {
        Integer key = new Integer (domID);

        String value = (String) cwds.get (key);

        // Null when no directory was recorded, for example when the url had no separator.
        return value;
    } // getcwd()

    public static void setcwd (int domID, String dir) {
        Integer key = new Integer (domID);
        cwds.put (key, dir);
    }
}
