/*
 * Turns key-coded exception messages into readable multi-line text for end users. The detail
 * message given to the constructor is expected to begin with one of a fixed set of keys, each of
 * the form "ok.<area>.<nnn>_". getMessage finds the key the message holds, cuts that many
 * characters off the front and hands them to getLocalMessage, which maps the key to prose ending
 * in a short error code. Messages with no known key are returned unchanged, and a null message
 * stays null.
 */
package com.soltano.codegen.util;

/**
 * RegistrationKeyException class is a special class which is intended to contain the custom
 * messages among the range of important information. This class extends Exception, and provides the
 * messages which are stored in the Exception, and also the transformation from the encoded message
 * to information stored locally.
 *
 */
public class RegistrationKeyException extends Exception {

  private Exception _Exception;

  /**
   * Leaves the detail message null, so getMessage on such an instance returns null rather than any
   * translated text.
   */
  public RegistrationKeyException() {
    super();
  }

  /**
   * For getMessage to translate it, msg should start with a key such as "ok.managekey.002_",
   * optionally followed by more text.
   */
  public RegistrationKeyException(String msg) {
    super(msg);
  }

  /**
   * getMessage() method is overridden to transform the encoded message to readable information
   * stored within the class.
   *
   * @return String which is a representational message
   */
  public String getMessage() {
    // Placeholder only; every branch of the chain below assigns it.
    String retMsg = new String();
    String tmpStr = super.getMessage();
    int tmpInt = 0;

    // Guard for the no-argument constructor: without it the indexOf calls below would throw
    // NullPointerException.
    if (tmpStr == null) {
      return tmpStr;
    }

    // Each test looks for its key anywhere in the message with indexOf, then passes the first n
    // characters, where n is the key's length including the trailing underscore; for
    // "ok.check.001_disk" the 13-character prefix is "ok.check.001_". Because indexOf found the
    // key, the message is at least n characters long, so substring never runs past the end.
    if (tmpStr.indexOf("ok.check.001_")>-1) {
      retMsg = getLocalMessage(tmpStr.substring(0,13));
    } else if (tmpStr.indexOf("ok.check.002_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,13));
    } else if (tmpStr.indexOf("ok.check.003_")>-1) {
      retMsg = getLocalMessage(tmpStr.substring(0,13));
    } else if (tmpStr.indexOf("ok.managefile.001_")>-1) {
      // "ok.managefile." is 14 characters, and "001_" adds 4 more, giving the 18 used here; every
      // group below uses its own key length in the same way.
      retMsg = getLocalMessage(tmpStr.substring(0, 18));
    } else if (tmpStr.indexOf("ok.managefile.002_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,18));
    } else if (tmpStr.indexOf("ok.managefile.003_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,18));
    } else if (tmpStr.indexOf("ok.managefile.004_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,18));
    } else if (tmpStr.indexOf("ok.addtimesrun.001_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,19));
    } else if (tmpStr.indexOf("ok.checkdaystorun.001_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,22));
    } else if (tmpStr.indexOf("ok.checklastmodified.001_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,25));
    } else if (tmpStr.indexOf("ok.managekey.001_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,17));
    } else if (tmpStr.indexOf("ok.managekey.002_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,17));
    } else if (tmpStr.indexOf("ok.managekey.003_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,17));
    } else if (tmpStr.indexOf("ok.managekey.004_")>-1) {
      retMsg  = getLocalMessage(tmpStr.substring(0,17));
    } else if (tmpStr.indexOf("ok.managekey.005_")>-1) {
      retMsg = getLocalMessage(tmpStr.substring(0,17));
    } else if (tmpStr.indexOf("ok.managekey.006_")>-1) {
      retMsg = getLocalMessage(tmpStr.substring(0,17));
    } else if (tmpStr.indexOf("ok.managekey.007_")>-1) {
      retMsg = getLocalMessage(tmpStr.substring(0,17));
    } else if (tmpStr.indexOf("ok.managekey.008_")>-1) {
      retMsg = getLocalMessage(tmpStr.substring(0,17));
    } else if (tmpStr.indexOf("ok.registerkey.001_")>-1) {
      retMsg = getLocalMessage(tmpStr.substring(0,19));
    } else if (tmpStr.indexOf("ok.registerkey.002_")>-1) {
      retMsg = getLocalMessage(tmpStr.substring(0,19));
    } else if (tmpStr.indexOf("ok.registerkey.003_")>-1) {
      retMsg = getLocalMessage(tmpStr.substring(0,19));
    } else if (tmpStr.indexOf("ok.getproductversionfromkey.001_")>-1) {
      // At 32 characters this is the longest key; if the key text changes, the count must change
      // with it, or the prefix will no longer equal the key in getLocalMessage and the generic
      // GM001 text is returned instead.
      retMsg = getLocalMessage(tmpStr.substring(0,32));
    } else if (tmpStr.indexOf("ok.permissions.001_")>-1) {
      retMsg = getLocalMessage(tmpStr.substring(0,19));
    } else {
      // Messages without a recognised key are passed through as written, so plain-text messages
      // still read normally.
      retMsg = tmpStr;
    }

    return retMsg;
   }

   /**
    * getLocalMessage(String) will take the message key and return the readable string message
    *
    * @param key defines specific message to deploy
    *
    * @return String which is a representational message
    */
  public String getLocalMessage(String key) {
    // Starts empty; exactly one branch below appends its lines, so the result is never empty.
    String retMsg = new String();

    // ok.check.001_
    // ok.check.002_
    // ok.check.003_
    // ok.managefile.001_
    // ok.managefile.002_
    // ok.managefile.003_
    // ok.managefile.004_
    // ok.addtimesrun.001_
    // ok.checkdaystorun.001_
    // ok.checklastmodified.001_
    // ok.managekey.001_
    // ok.managekey.002_
    // ok.managekey.003_
    // ok.managekey.004_
    // ok.managekey.005_
    // ok.managekey.006_
    // ok.managekey.007_
    // ok.managekey.008_
    // ok.registerkey.001_
    // ok.registerkey.002_
    // ok.registerkey.003_
    // ok.getproductversionfromkey.001_
    // ok.permissions.001_
    // others - GM001

    if (key.equals("ok.check.001_")) {
      // Matching is by exact equality, so the key must include its trailing underscore, and a null
      // key throws NullPointerException. Each message is two to four lines, every line ending with
      // "\n", and the last line carries a short code, here CK001, that tells otherwise identical
      // texts apart.
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error CK001." + "\n";
    }
    else if (key.equals("ok.check.002_")) {
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error CK002." + "\n";
    }
    else if (key.equals("ok.check.003_")) {
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error CK003." + "\n";
    }
    else if (key.equals("ok.managefile.001_")) {
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error MF001." + "\n";
    }
    else if (key.equals("ok.managefile.002_")) {
      // The evaluation-expired texts for MF002, CD001 and MK003 share their wording and differ
      // only in the code on the last line.
      retMsg += "The evaluation period for your copy of this product has expired.  To purchase" + "\n";
      retMsg += "a license for continued use, please visit http://www.examplesoft.example, or " + "\n";
      retMsg += "contact us at support@examplesoft.example. Error code MF002." + "\n";
    }
    else if (key.equals("ok.managefile.003_")) {
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error MF003." + "\n";
    }
    else if (key.equals("ok.managefile.004_")) {
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error MF004." + "\n";
    }
    else if (key.equals("ok.addtimesrun.001_")) {
      // The only message tied to a limit on the number of starts rather than to elapsed time; its
      // code is AT001.
      retMsg += "This copy of the product is an evaluation version that may started a limited" + "\n";
      retMsg += "number of times, and this limit has been reached.  To purchase a license for" + "\n";
      retMsg += "continued use, please visit http://www.examplesoft.example, or contact us at" + "\n";
      retMsg += "support@examplesoft.example. Error Code AT001." + "\n";
    }
    else if (key.equals("ok.checkdaystorun.001_")) {
      retMsg += "The evaluation period for your copy of this product has expired.  To purchase" + "\n";
      retMsg += "a license for continued use, please visit http://www.examplesoft.example, or " + "\n";
      retMsg += "contact us at support@examplesoft.example. Error Code CD001." + "\n";
    }
    else if (key.equals("ok.checklastmodified.001_")) {
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error CL001." + "\n";
    }
    else if (key.equals("ok.managekey.001_")) {
      // Unlike the corruption texts, the managekey messages describe problems with the key itself,
      // each with its own wording and an MK code.
      retMsg += "This registration key is not valid for this computer.  Please contact Examplesoft" + "\n";
      retMsg += "support at support@examplesoft.example and tell us you received error MK001." + "\n";
    }
    else if (key.equals("ok.managekey.002_")) {
      retMsg += "This is not a valid key; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error MK002." + "\n";
    }
    else if (key.equals("ok.managekey.003_")) {
      retMsg += "The evaluation period for your copy of this product has expired.  To purchase" + "\n";
      retMsg += "a license for continued use, please visit http://www.examplesoft.example, or " + "\n";
      retMsg += "contact us at support@examplesoft.example. Error Code MK003." + "\n";
    }
    else if (key.equals("ok.managekey.004_")) {
      retMsg += "This is not a valid key; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error MK004." + "\n";
    }
    else if (key.equals("ok.managekey.005_")) {
      // Four lines long, the longest message here; it reports that the new version was installed
      // under a 30-day evaluation licence.
      retMsg += "Your product support subscription has expired. The new product version" + "\n";
      retMsg += "has been installed under a 30-day evaluation license. To update your support" + "\n";
      retMsg += "subscription or purchase the new product version, please visit" + "\n";
      retMsg += "http://www.examplesoft.example or contact us at support@examplesoft.example. Error Code MK005." + "\n";
    }
    else if (key.equals("ok.managekey.006_")) {
      retMsg += "You cannot install this version of the software using this key." + "\n";
      retMsg += "please visit http://www.examplesoft.example or contact us at" + "\n";
      retMsg += "support@examplesoft.example. Error Code MK006." + "\n";
    }
    else if (key.equals("ok.managekey.007_")) {
      retMsg += "This key cannot be used with this installation of LiquidUI(TM)." + "\n";
      retMsg += "Please visit http://www.examplesoft.example or contact us at" + "\n";
      retMsg += "support@examplesoft.example. Error Code MK007." + "\n";
    }
    else if (key.equals("ok.managekey.008_")) {
      retMsg += "This key has expired. Please visit http://www.examplesoft.example" + "\n";
      retMsg += "or contact us at support@examplesoft.example. Error Code MK008." + "\n";
    }
    else if (key.equals("ok.registerkey.001_")) {
      // The registerkey branches are tested out of numeric order; since each test is an exact
      // match, their order has no effect on the result.
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error RK001." + "\n";
    }
    else if (key.equals("ok.registerkey.003_")) {
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error RK003." + "\n";
    }
    else if (key.equals("ok.registerkey.002_")) {
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error RK002." + "\n";
    }
    else if (key.equals("ok.getproductversionfromkey.001_")) {
      // Worded about the registration key rather than the installation, though the structure
      // matches the other two-line messages.
      retMsg += "This registration key has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error GP001." + "\n";
    }
    else if (key.equals("ok.permissions.001_")) {
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error SP001." + "\n";
    }
    else {
      // Reached for any key not listed above, for example when getLocalMessage is called directly
      // with an unknown string.
      retMsg += "This installation has been corrupted; please contact Examplesoft support" + "\n";
      retMsg += "at support@examplesoft.example and tell us you received error GM001." + "\n";
      // Appends the raw detail message after the generic text, so the untranslated key stays
      // visible; if that message is null, string concatenation adds the text "null".
      retMsg += super.getMessage();
    }

    // The returned text always ends with a newline, from the last line of whichever branch ran,
    // or, in the fallback branch, with the raw detail message.
    return retMsg;
  }

}
