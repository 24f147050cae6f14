/*
 * Turns coded failure messages from the registration checks into text a user can read. A caller
 * builds the exception with a message that contains a key such as "ok.managekey.003_". getMessage
 * searches that message for each known key in a fixed order and passes the message's leading
 * characters to getLocalMessage. getLocalMessage maps the key to a fixed multi-line explanation
 * that ends in a short error code. A message with no known key is returned unchanged, and a null
 * message stays null.
 */
package com.soltano.util;

public class RegistrationKeyException extends Exception {
	private Exception _Exception;  	
	/**
	 * With no argument the message is null, so getMessage returns null instead of any mapped text.
	 */
	public RegistrationKeyException() {
		// do nothing
	}
	public RegistrationKeyException(String msg) {
		super(msg);
	}
	/**
	 * indexOf finds a key anywhere in the message, but the lookup text is always the first N
	 * characters, where N is the key's length. The mapping therefore only works when the message
	 * starts with the key. For example, "ok.managekey.003_ trial over" gives substring(0, 17) =
	 * "ok.managekey.003_" and the expiry text. "x ok.managekey.003_" gives "x ok.managekey.0" and
	 * falls through to getLocalMessage's default branch. substring cannot throw here, because a
	 * message that contains the key is at least N characters long.
	 */
	public String getMessage() {
		String retMsg = new String();
		String tmpStr = super.getMessage();
		int tmpInt = 0;
		if(tmpStr == null) {
			return null;
		}
		
		// Known error keys are turned into user-facing text; any other message is returned as is
		if(tmpStr.indexOf("ok.check.001_") > -1) {
			// 13 is the length of "ok.check.001_", so a message that starts with the key yields
			// exactly the key.
			retMsg = getLocalMessage(tmpStr.substring(0, 13));
		} else if(tmpStr.indexOf("ok.check.002_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 13));
		} else if(tmpStr.indexOf("ok.check.003_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 13));
			
		} else if(tmpStr.indexOf("ok.managefile.001_") > -1) {
			// 18 is the length of "ok.managefile.001_", which is the prefix length shared by all
			// four managefile keys.
			retMsg = getLocalMessage(tmpStr.substring(0, 18));
		} else if(tmpStr.indexOf("ok.managefile.002_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 18));
		} else if(tmpStr.indexOf("ok.managefile.003_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 18));
		} else if(tmpStr.indexOf("ok.managefile.004_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 18));
		} 
		
		else if(tmpStr.indexOf("ok.addtimesrun.001_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 19));
		}
		
		else if(tmpStr.indexOf("ok.checkdaystorun.001_") > -1) {
			// 22 is the length of "ok.checkdaystorun.001_". Every branch cuts exactly its own
			// key's length, so each extracted prefix can match a getLocalMessage entry with
			// equals.
			retMsg = getLocalMessage(tmpStr.substring(0, 22));
		}
		
		else if(tmpStr.indexOf("ok.checklastmodified.001_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 25));
		}
		
		else if(tmpStr.indexOf("ok.managekey.001_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 17));
		} else if(tmpStr.indexOf("ok.managekey.002_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 17));
		} else if(tmpStr.indexOf("ok.managekey.003_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 17));
		} else if(tmpStr.indexOf("ok.managekey.004_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 17));
		} else if(tmpStr.indexOf("ok.managekey.005_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 17));
		} else if(tmpStr.indexOf("ok.managekey.006_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 17));
		} else if(tmpStr.indexOf("ok.managekey.007_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 17));
		} else if(tmpStr.indexOf("ok.managekey.008_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 17));
		}
		
		else if(tmpStr.indexOf("ok.registerkey.001_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 19));
		} else if(tmpStr.indexOf("ok.registerkey.002_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 19));
		} else if(tmpStr.indexOf("ok.registerkey.003_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 19));
		} 
		
		else if(tmpStr.indexOf("ok.getproductversionfromkey.001_") > -1) {
			// 32 is the length of "ok.getproductversionfromkey.001_", the longest key handled
			// here.
			retMsg = getLocalMessage(tmpStr.substring(0, 32));
		}
		
		else if(tmpStr.indexOf("ok.permissions.001_") > -1) {
			retMsg = getLocalMessage(tmpStr.substring(0, 19));
		} else {
			// Free text, such as text passed to the String constructor that contains no known key,
			// comes back exactly as given.
			retMsg = tmpStr;
		}
		return retMsg;
	}
	/**
	 * Matches the whole key with equals, so a caller must pass the exact key, including its
	 * trailing underscore. A null key throws NullPointerException. Each branch builds its text by
	 * appending lines that end in newlines to an empty string.
	 */
	public String getLocalMessage(String key) {
		String retMsg = new String();
		if(key.equals("ok.check.001_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error CK001.\n";	
		} else if(key.equals("ok.check.002_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error CK002.\n";	
		} else if(key.equals("ok.check.003_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error CK003.\n";	
		} else if(key.equals("ok.managefile.001_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error MF001.\n";	
		} else if(key.equals("ok.managefile.002_")) {
			// The expired-evaluation entries (MF002, CD001, MK003) share one wording and differ
			// only in the trailing code. The corruption entries work the same way.
			retMsg += "The evaluation period for your copy of this product has expired.  To purchase\n";
			retMsg += "a license for continued use, please visit http://www.acme.example, or \n";
			retMsg += "contact us at support@acme.example. Error code MF002.\n";	
		} else if(key.equals("ok.managefile.003_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error MF003.\n";	
		} else if(key.equals("ok.managefile.004_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error MF004.\n";
		} else if(key.equals("ok.addtimesrun.001_")) {
			// AT001 reports that the evaluation's limit on the number of starts has been reached,
			// not that a time period has run out.
			retMsg += "This copy of the product is an evaluation version that may started a limited\n";
			retMsg += "number of times, and this limit has been reached.  To purchase a license for\n";
			retMsg += "continued use, please visit http://www.acme.example, or contact us at\n";
			retMsg += "support@acme.example. Error Code AT001.\n";
		} else if(key.equals("ok.checkdaystorun.001_")) {
			retMsg += "The evaluation period for your copy of this product has expired.  To purchase\n";
			retMsg += "a license for continued use, please visit http://www.acme.example, or \n";
			retMsg += "contact us at support@acme.example. Error Code CD001.\n";	
		} else if(key.equals("ok.checklastmodified.001_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error CL001.\n";	
		} else if(key.equals("ok.managekey.001_")) {
			retMsg += "This registration key is not valid for this computer.  Please contact Acme\n";
			retMsg += "support at support@acme.example and tell us you received error MK001.\n";	
		} else if(key.equals("ok.managekey.002_")) {
			retMsg += "This is not a valid key; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error MK002.\n";	
		} else if(key.equals("ok.managekey.003_")) {
			retMsg += "The evaluation period for your copy of this product has expired.  To purchase\n";
			retMsg += "a license for continued use, please visit http://www.acme.example, or \n";
			retMsg += "contact us at support@acme.example. Error Code MK003.\n";
		} else if(key.equals("ok.managekey.004_")) {
			retMsg += "This is not a valid key; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error MK004.\n";	
		} else if(key.equals("ok.managekey.005_")) {
			// MK005 tells the user the new version was installed under an evaluation license after
			// the support subscription lapsed.
			retMsg += "Your product support subscription has expired. The new product version\n";
			retMsg += "has been installed under a 30-day evaluation license. To update your support\n";
			retMsg += "subscription or purchase the new product version, please visit\n";
			retMsg += "http://www.acme.example or contact us at support@acme.example. Error Code MK005.\n";
		} else if(key.equals("ok.managekey.006_")) {
			retMsg += "You cannot install this version of the software using this key.\n";
			retMsg += "please visit http://www.acme.example or contact us at\n";
			retMsg += "support@acme.example. Error Code MK006.\n";	
		} else if(key.equals("ok.managekey.007_")) {
			retMsg += "This key cannot be used with this installation of LiquidUI(TM).\n";
			retMsg += "Please visit http://www.acme.example or contact us at\n";
			retMsg += "support@acme.example. Error Code MK007.\n";	
		} else if(key.equals("ok.managekey.008_")) {
			retMsg += "This key has expired. Please visit http://www.acme.example\n";
			retMsg += "or contact us at support@acme.example. Error Code MK008.\n";	
		} else if(key.equals("ok.registerkey.001_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error RK001.\n";	
		} else if(key.equals("ok.registerkey.003_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error RK003.\n";	
		} else if(key.equals("ok.registerkey.002_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error RK002.\n";	
		} else if(key.equals("ok.getproductversionfromkey.001_")) {
			retMsg += "This registration key has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error GP001.\n";
		} else if(key.equals("ok.permissions.001_")) {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error SP001.\n";	
		} else {
			retMsg += "This installation has been corrupted; please contact Acme support\n";
			retMsg += "at support@acme.example and tell us you received error GM001.\n";
			retMsg += super.getMessage();
		}
		return retMsg;
	}
}
