/*
 * Builds an object for a named entry from a JNDI DirContext.
 */
package com.soltano.util;

import javax.naming.directory.DirContext;

public interface LDAPEntryAdapter {
    public Object init(DirContext dirContext, String entryName);
}
