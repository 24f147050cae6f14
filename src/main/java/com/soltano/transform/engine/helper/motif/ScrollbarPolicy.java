package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This implements a converter that tries to implement the best behavior of 
 * the scrollbarPolicy property in motif.  The mappings are as follows:
 * 
 * HORIZONTAL_SCROLLBAR_ALWAYS -> XmSTATIC
 * VERTICAL_SCROLLBAR_ALWAYS -> XmSTATIC
 * HORIZONTAL_SCROLLBAR_AS_NEEDED -> XmAS_NEEDED
 * VERTICAL_SCROLLBAR_AS_NEEDED -> XmAS_NEEDED
 * HORIZONTAL_SCROLLBAR_NEVER -> XmAS_NEEDED
 * VERTICAL_SCROLLBAR_NEVER -> XmAS_NEEDED
 *
 */
public class ScrollbarPolicy implements Conversion{
	/**
	 * Keys must match exactly, including case; NEVER maps to XmAS_NEEDED rather than hiding the
	 * bars.
	 */
	private static final Map sbPolicyMap = new HashMap();
		
	static{
		sbPolicyMap.put("HORIZONTAL_SCROLLBAR_ALWAYS","XmSTATIC");
		sbPolicyMap.put("VERTICAL_SCROLLBAR_ALWAYS","XmSTATIC");
		sbPolicyMap.put("HORIZONTAL_SCROLLBAR_AS_NEEDED","XmAS_NEEDED");
		sbPolicyMap.put("VERTICAL_SCROLLBAR_AS_NEEDED","XmAS_NEEDED");
		sbPolicyMap.put("HORIZONTAL_SCROLLBAR_NEVER","XmAS_NEEDED");
		sbPolicyMap.put("VERTICAL_SCROLLBAR_NEVER","XmAS_NEEDED");
	}
	
   public Vector convert(String propertyValue)throws Exception {
      Vector ret = new Vector();
      // Any unknown or null value falls back to XmAS_NEEDED.
      String motifValue = (String)sbPolicyMap.get(propertyValue);
      if(motifValue!=null){
      	 ret.add(motifValue);
      }
      else{
      	//default is "as needed" -- the motif default
      	ret.add("XmAS_NEEDED");
      }
      return ret;
   }
}
