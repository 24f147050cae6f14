/*
 * Enforces licensing through an encrypted key=value data file kept in the temporary directory,
 * which is seeded from a copy under the home directory when it is missing. check() and
 * registerKey() decrypt that file with FileCrypter and pass its contents through manageFile or
 * manageKey, which apply the machine binding, the clock check and the license-type rules. The
 * result is turned back into text, re-encrypted to the same path and given permissions.
 * buildHashMap and hashMapToStringBuffer convert between file text and a map, and
 * buildHashMapFromKey reads a registration key by character position. The static path
 * _encryptedFileName is shared by every file-reading method, and check(String) reassigns it.
 */
package com.soltano.codegen.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * All members are static, so the file paths and version characters below are shared by every
 * caller in the process.
 */
public class OK
{
    /**
     * Platform path separator, used to join every path built below.
     */
    static String fp = System.getProperty("file.separator");
    /**
     * Built from a system property followed by a bin directory; string concatenation turns an
     * unset property into the text null rather than a null reference.
     */
    static String _liquidUI_HomeDir =
             (System.getProperty("LIQUIDUI") + fp + "bin" + fp);
    static
    {
        if (_liquidUI_HomeDir == null)
        {
            _liquidUI_HomeDir = System.getProperty("user.dir");
        }
    }
    /**
     * Plain-location data file under the home directory; each reader decrypts it and copies it to
     * the temporary-directory path when that copy does not exist yet.
     */
    static String _fileName_notHidden = (_liquidUI_HomeDir + fp + "LiquidUI_data");
    static String _fileName = "conf_data";
    /**
     * Working data file in java.io.tmpdir that all reads and writes use; check(String) replaces
     * this path for every later call.
     */
    static String _encryptedFileName = (System.getProperty("java.io.tmpdir") + fp + _fileName);
    /**
     * Written as the CurrentVersion value when a default data file is built.
     */
    static String _currentCodeVersion = "3.0";
    /**
     * Override value compared in ok(); passing it skips the date check entirely.
     */
    static final String magic = "200619";
    /**
     * Constant variable janurary.
     */
    public static final int jan = Calendar.JANUARY;

    /**
     * Constant variable february.
     */
    public static final int feb = Calendar.FEBRUARY;

    /**
     * Constant variable march.
     */
    public static final int mar = Calendar.MARCH;

    /**
     * Constant variable april.
     */
    public static final int apr = Calendar.APRIL;

    /**
     * Constant variable may.
     */
    public static final int may = Calendar.MAY;

    /**
     * Constannt variable june.
     */
    public static final int jun = Calendar.JUNE;

    /**
     * Constant variable july.
     */
    public static final int jul = Calendar.JULY;

    /**
     * Constant variable august.
     */
    public static final int aug = Calendar.AUGUST;

    /**
     * Constant variable september.
     */
    public static final int sep = Calendar.SEPTEMBER;

    /**
     * Constant variable october.
     */
    public static final int oct = Calendar.OCTOBER;

    /**
     * Constant variable november.
     */
    public static final int nov = Calendar.NOVEMBER;

    /**
     * Constant variable december.
     */
    public static final int dec = Calendar.DECEMBER;

    /**
     * Compared as characters with positions 0 and 2 of a key's ProductVersion text in manageKey.
     */
    private static final char versionNumber = '3';
    private static final char majorRevision = '0';
    private static final char minorRevision = 'a';

    /**
     * Prints the installation's expiry status and exits if it has expired,
     * unless the override key is given.
     */
    public static void ok(String overrideKey, int expiresMonth, int expiresDay, 
                int expiresYearSince1900)
    {
        // overrideKey must not be null, since equals is called on it.
        if (!overrideKey.equals(magic))
        {
            Calendar expiresCal = Calendar.getInstance();
            // Month goes straight to Calendar, which counts from zero, so the jan to dec constants
            // above can be passed; the year argument counts from 1900, so 100 becomes 2000 after
            // the addition.
            expiresCal.set(expiresYearSince1900 + 1900, expiresMonth, expiresDay);
            Date expires = expiresCal.getTime();
            Date today = new Date();
            // The expiry keeps the current time of day, because Calendar.set(year, month, day)
            // leaves the hour and minute fields as they were.
            if (today.after(expires))
            {
                System.err.println("This installation has expired; "
                         + "for the latest version, please visit http://www.acmesoft.example.");
                // Ends the whole JVM with status 1, so callers never get control back on an
                // expired date.
                System.exit(1);
            }
            else
            {
                System.err.println("This installation expires on "
                         + DateFormat.getDateInstance().format(expires) + ".");
            }
        }
        else
        {
            System.err.println("This installation does not expire.");
        }
    }

    /**
     * Passes the override constant to ok(), so the date arguments are ignored and only the
     * non-expiring message is printed.
     */
    public static void okAlways(int expiresMonth, int expiresDay, 
                    int expiresYearSince1900)
    {
        ok(magic, expiresMonth, expiresDay, expiresYearSince1900);
    }

    /**
     * Returns a system property, or "0" if it is not set.
     */
    public static String getSystemProperty(String overrideKey)
    {
        // Looks up the named system property and falls back to the text "0" when it is not set.
        return (System.getProperties().getProperty(overrideKey, "0"));
    }

    /**
     * Check intergity of encrypted data file, if it exists.
     * @exception RegistrationKeyException if config file in inconsistent or fails other tests.
     */
    public static void check() throws RegistrationKeyException
    {
        // Flow: obtain the file text (from the temp copy, or from the home copy which is first
        // copied into place), run it through manageFile, then re-encrypt the updated text to the
        // temp path.
        File hidFile = new File(_encryptedFileName);
        File nothidFile = new File(_fileName_notHidden);
        try
        {
            FileCrypter fc = new FileCrypter();
            StringBuffer sb = new StringBuffer();
            try
            {
                // When the temp copy is missing, the home copy is decrypted and re-encrypted to
                // the temp path; when both are missing the method throws ok.check.003_.
                if (!hidFile.exists())
                { //if notHidden file exists, decypt it, and write it to a hidden file
                    if (!nothidFile.exists())
                    {
                        throw new RegistrationKeyException("ok.check.003_");
                    }
                    else
                    {
                        // The decrypted stream is read to the end into a buffer before being
                        // written back under the temp path.
                        sb = convertInputStreamToStringBuffer(fc.decrypt(nothidFile.getAbsolutePath()));
                        fc.writeEncrypt(sb.toString(), _encryptedFileName);
                        setPermissions(_encryptedFileName);
                    }
                }
                else
                {
                    // Normal path: the temp copy already exists and is read directly.
                    sb = convertInputStreamToStringBuffer(fc.decrypt(_encryptedFileName));                   
                }
            }
            catch (IOException ioe)
            {
                // Any IOException while reading falls back to a default evaluation file built in
                // memory; it is written out after manageFile below.
                try
                {
                    sb = buildDefaultEcryptedFile();
                }
                catch (Exception e)
                {
                    throw new RegistrationKeyException("ok.check.001_IOException");
                }
            }
            // manageFile may throw for a bad serial, a clock set back, an expired evaluation or an
            // unknown license type, in which case nothing is written.
            sb = manageFile(sb);
            fc.writeEncrypt(sb.toString(), _encryptedFileName);
            setPermissions(_encryptedFileName);
        }
        catch (RegistrationKeyException rke)
        {
            // Rethrown with the same message so callers see the specific check code.
            throw new RegistrationKeyException(rke.getMessage());
        }
        catch (Exception e)
        {
            // Other exceptions, such as a NumberFormatException from a malformed value, are
            // reported with the ok.check.002_ prefix plus their message.
            throw new RegistrationKeyException("ok.check.002_" + e.getMessage());
        }
    }

    /**
     * Runs the check against the given data file.
     */
    public static void check(String fileName) throws RegistrationKeyException
    {
        // Changes the shared static path, so later calls to registerKey, runRestricted and
        // retrieveUserID also use this file.
        _encryptedFileName = fileName;
        check();
    }

    /**
     * Method to manage data file.
     */
    public static StringBuffer manageFile(StringBuffer sb) throws RegistrationKeyException
    {
        // Validates a decrypted data file and returns its updated text, which check() then
        // re-encrypts.
        HashMap hm = buildHashMap(sb);
        //check for ignored unique serialnumber
        String iUSN = (String)hm.get("IgnoreUSN");
        // The serial binding is skipped only when IgnoreUSN is z in either case; the default file
        // sets it that way.
        if (iUSN == null || !iUSN.equalsIgnoreCase("z"))
        {
            //Check for USN check
            String osName = System.getProperty("os.name").toLowerCase();
            // os.name is lowercased first, so the substring test matches whatever case the
            // platform reports.
            if (osName.indexOf("windows 2000") > -1 || osName.indexOf("windows nt") > -1)
            {
                String usnStr = getUniqueSerialNumber();
                String usnInFile = (String)hm.get("UniqueSerialNumber");
                // UniqueSerialNumber must be present, or equals throws. A stored -1, or the text
                // null written for a missing key by hashMapToStringBuffer, is replaced by this
                // machine's serial, binding the file to it from the next write on.
                if (usnInFile.equals("-1") || usnInFile.equals("null"))
                {
                    hm.put("UniqueSerialNumber", usnStr);
                }
                else if (!usnInFile.equals(usnStr))
                {
                    // Once a serial is stored, any other volume serial stops the check.
                    throw new RegistrationKeyException("ok.managefile.004_USNDoesNotMatch");
                }
            }
        }
        //check to see if the system clock has been reset.
        checkLastModified(hm);
        // Reached after checkLastModified has thrown if the stored time is later than now, or has
        // restamped LastModified with the current time.
        String ltypeStr = (String)hm.get("LicenseType");
        if (ltypeStr != null)
        {
            ltypeStr = ltypeStr.toLowerCase();
            if (ltypeStr.equals("l"))
            {
                System.out.println("You are running this product under an Evaluation License.");
                String expirationDate = (String)hm.get("DateToExpire");
                // DateToExpire must parse as a long; the value -1 marks an evaluation that has not
                // started.
                long msecs = Long.parseLong(expirationDate);
                // First run of an evaluation: the start time is the home copy's modification time
                // when that file exists, otherwise now, and the end is 60 days later.
                if (msecs == -1)
                {
                    long dateInstalled = System.currentTimeMillis();
                    File nothidFile = new File(_fileName_notHidden);
                    if (nothidFile.exists())
                    {
                        dateInstalled = nothidFile.lastModified();
                    }
                    String installedOn = String.valueOf(dateInstalled);
                    hm.put("DateInstalled", installedOn);
                    // Holds 86,400,000, the milliseconds in a day; the int product fits, and the
                    // later multiplication is done in long.
                    long secondsInADay = 1000 * 60 * 60 * 24;
                    // For example, a start of 0 gives an end of 60 × 86,400,000 = 5,184,000,000
                    // ms.
                    long dateToExpireOn = dateInstalled + 60 * secondsInADay;
                    String expiresOn = String.valueOf(dateToExpireOn);
                    hm.put("DateToExpire", expiresOn);
                    hm.put("DaysToExpire", "30");
                }
                else if (!checkExpirationDate(expirationDate))
                {
                    throw new RegistrationKeyException("ok.managefile.002_ExpirationDateExceeded");
                }
            }
            else if (ltypeStr.equals("m"))
            {
                System.out.println("You are running this product under a Developer's subscription.");
                // For this type an ended date only prints a notice; the run is not stopped.
                if (!checkExpirationDate((String)hm.get("AllowUpdateExpire")))
                {
                    System.out.println("This Developer's Subscription has ended.");
                }
            }
            else if (ltypeStr.equals("n"))
            {
                System.out.println("You are running this product under a Deployment License.");
                String sub = (String)hm.get("SupportSubscription");
                // Only the exact text true enables the subscription check; a missing or other
                // value skips it.
                if (sub != null && sub.equals("true"))
                {
                    if (!checkExpirationDate((String)hm.get("AllowUpdateExpire")))
                    {
                        System.out.println("This Support Subscription has ended.");
                    }
                }
            }
            else if (ltypeStr.equals("o"))
            {
                System.out.println("You are running this product under an Academic License.");
            }
            else
            {
                // Types other than l, m, n and o are rejected here, including k; manageKey
                // rewrites k to l before storing, so stored files carry l.
                throw new RegistrationKeyException("ok.managefile.003_CorruptedDataFile");
            }
            // Reached only for the four accepted types, so printLicenseMessage's own type check
            // always passes here.
            printLicenseMessage(hm);
            // Re-serialising writes the fixed key list from hashMapToStringBuffer, so any other
            // key in the map is not carried into the returned text.
            sb = hashMapToStringBuffer(hm);
        }
        else
        {
            throw new RegistrationKeyException("ok.managefile.001_CorruptedDataFile");
        }
        return (sb);
    }

    /**
     * utility method to parse Key=Value lines into a HashMap, skipping lines starting with #.
     * @param sb StringBuffer to parse.
     * @returns HashMap of the key/value pairs.
     */
    public static HashMap buildHashMap(StringBuffer sb) throws RegistrationKeyException
    {
        // Keys and values are kept as Strings; callers cast them back and parse numbers
        // themselves.
        HashMap hm = new HashMap();
        String kvStr = null;
        String keyStr = null;
        String valStr = null;
        //create a StringTokenizer with delimiter \n
        //  each token contains a keyValuePair
        StringTokenizer tStr = new StringTokenizer(sb.toString(), "\n");
        // StringTokenizer skips empty tokens, so blank lines and consecutive newlines produce
        // nothing.
        while (tStr.hasMoreElements())
        {
            kvStr = tStr.nextToken();
            // Lines whose first character is # are treated as comments and ignored.
            if (!kvStr.startsWith("#"))
            {
                // Lines without = are ignored rather than rejected.
                if (kvStr.indexOf("=") > -1)
                {
                    //this means we have a valid keyval pair
                    StringTokenizer mapStr = new StringTokenizer(kvStr, "=");
                    // Tokenizing on = means a value containing = is cut at that character, and a
                    // line such as Key= with nothing after it throws NoSuchElementException at the
                    // next call.
                    keyStr = mapStr.nextToken();
                    valStr = mapStr.nextToken();
                    // A key appearing on several lines keeps the value from its last line.
                    hm.put(keyStr, valStr);
                }
            }
        }
        return (hm);
    }

    /**
     * Increments number of times run.
     * @param hasbmap with all values
     * @exception RegistrationKeyException thrown to stop use.
     */
    public static void addTimesRun(HashMap hm) throws RegistrationKeyException
    {
        // TimesToRunBeforeExpire must be present and numeric, or parseInt throws
        // NumberFormatException.
        Object exObj = hm.get("TimesToRunBeforeExpire");
        int exInt = Integer.parseInt((String)exObj);
        // -1 disables the run limit; a missing TimesRun also leaves the map unchanged.
        if (exInt != -1)
        {
            Object trObj = hm.get("TimesRun");
            if (trObj != null)
            {
                int trInt = Integer.parseInt((String)trObj);
                // The count is compared before incrementing: with a limit of 5 and TimesRun 5,
                // this call stores 6, and the next call finds 6 > 5 and throws, reporting 5 runs.
                if (trInt > exInt)
                {
                    throw new RegistrationKeyException((String)hm.get("ok.addtimesrun.001_TimesToRunBeforeExpireMessage") 
                        + "\nTimes This program has run = " + (--trInt) + "\nTimes this program is allowed to run = " + exInt);
                }
                // The incremented count is stored back as text, so the caller must write the map
                // out for it to persist.
                trInt++;
                hm.put("TimesRun", (new Integer(trInt)).toString());
            }
        }
    }

    /**
     * Checks whether the number of days allowed since installation has passed.
     * @param hasbmap with all values
     * @exception RegistrationKeyException thrown to stop use.
     */
    public static void checkDaysToRun(HashMap hm) throws RegistrationKeyException
    {
        // Both DaysToExpire and DateInstalled are parsed from text; -1 days disables the check.
        Object diObj = hm.get("DateInstalled");
        Object dexObj = hm.get("DaysToExpire");
        int dexInt = Integer.parseInt((String)dexObj);
        if (dexInt != -1)
        {
            long dateInstalled = Long.parseLong((String)diObj);
            long secondsInADay = 1000 * 60 * 60 * 24;
            // The int day count times the long milliseconds-per-day is computed in long; 30 days
            // gives 2,592,000,000 ms.
            long daysInMilliSecsToExpire = dexInt * secondsInADay;
            long currentTime = System.currentTimeMillis();
            long dateToExpireOn = dateInstalled + daysInMilliSecsToExpire;
            // Expiry is strict: the check fails only once the end time is earlier than the current
            // time.
            if (dateToExpireOn < currentTime)
            {
                throw new RegistrationKeyException((String)hm.get("ok.checkdaystorun.001_DaysToRunMessage"));
            }
        }
    }

    /**
     * utility method to output the Hashmap in a StringBuffer as Key=Value->Newline.
     * @param data hashmap to build a stringBuffer from.
     * @returns StringBuffer of hashmap.
     */
    public static StringBuffer hashMapToStringBuffer(HashMap hm)
    {
        // Writes exactly eighteen keys in this fixed order, one Key=Value line each; a key missing
        // from the map is written as the text null, which buildHashMap later reads back as the
        // string null.
        StringBuffer retbuf = new StringBuffer();
        retbuf.append("TimesToRunBeforeExpireMessage");
        retbuf.append("=");
        retbuf.append(hm.get("TimesToRunBeforeExpireMessage"));
        retbuf.append("\n");
        retbuf.append("TimesToRunBeforeExpire");
        retbuf.append("=");
        retbuf.append(hm.get("TimesToRunBeforeExpire"));
        retbuf.append("\n");
        retbuf.append("TimesRun");
        retbuf.append("=");
        retbuf.append(hm.get("TimesRun"));
        retbuf.append("\n");
        retbuf.append("DateInstalled");
        retbuf.append("=");
        retbuf.append(hm.get("DateInstalled"));
        retbuf.append("\n");
        retbuf.append("DaysToExpire");
        retbuf.append("=");
        retbuf.append(hm.get("DaysToExpire"));
        retbuf.append("\n");
        retbuf.append("DaysToRunMessage");
        retbuf.append("=");
        retbuf.append(hm.get("DaysToRunMessage"));
        retbuf.append("\n");
        retbuf.append("LastModified");
        retbuf.append("=");
        retbuf.append(hm.get("LastModified"));
        retbuf.append("\n");
        retbuf.append("NeverExpire");
        retbuf.append("=");
        retbuf.append(hm.get("NeverExpire"));
        retbuf.append("\n");
        retbuf.append("RegistrationKey");
        retbuf.append("=");
        retbuf.append(hm.get("RegistrationKey"));
        retbuf.append("\n");
        retbuf.append("RegistrationKeyMessage");
        retbuf.append("=");
        retbuf.append(hm.get("RegistrationKeyMessage"));
        retbuf.append("\n");
        retbuf.append("DateToExpire");
        retbuf.append("=");
        retbuf.append(hm.get("DateToExpire"));
        retbuf.append("\n");
        retbuf.append("ProductVersion");
        retbuf.append("=");
        retbuf.append(hm.get("ProductVersion"));
        retbuf.append("\n");
        retbuf.append("LicenseType");
        retbuf.append("=");
        retbuf.append(hm.get("LicenseType"));
        retbuf.append("\n");
        retbuf.append("AllowUpdateExpire");
        retbuf.append("=");
        retbuf.append(hm.get("AllowUpdateExpire"));
        retbuf.append("\n");
        retbuf.append("VersionKeyType");
        retbuf.append("=");
        retbuf.append(hm.get("VersionKeyType"));
        retbuf.append("\n");
        retbuf.append("CurrentVersion");
        retbuf.append("=");
        retbuf.append(hm.get("CurrentVersion"));
        retbuf.append("\n");
        retbuf.append("UniqueSerialNumber");
        retbuf.append("=");
        retbuf.append(hm.get("UniqueSerialNumber"));
        retbuf.append("\n");
        retbuf.append("IgnoreUSN");
        retbuf.append("=");
        retbuf.append(hm.get("IgnoreUSN"));
        retbuf.append("\n");
        return (retbuf);
    }

    /**
     * utility method to build a StringBuffer from the InputStream.
     * @param input Stream.
     * @returns StringBuffer of inputStream.
     */
    public static StringBuffer convertInputStreamToStringBuffer(InputStream is)
    {
        // Reads character by character with the platform default charset until end of stream;
        // nothing is closed here.
        StringBuffer retbuf = new StringBuffer();
        char cInt;
        InputStreamReader isr = new InputStreamReader(is);
        try
        {
            char tmpInt = (char)0xFFFF;
            // read() returns -1 at end of stream, and the char cast turns it into 0xFFFF, which is
            // the value the loop compares against.
            while ((tmpInt = (char)isr.read()) != 0xFFFF)
            {
                cInt = tmpInt;
                retbuf.append(cInt);
            }
        }
        catch (IOException ioe)
        {
            System.out.println("IO Exception: " + ioe);
        }
        return (retbuf);
    }

    /**
     * Check to see if time has been turned back;
     * If so throw a RegistrationKeyException
     *@param Hashmap of all values.
     * @exception RegistrationKeyException thrown to stop use.
     */
    public static void checkLastModified(HashMap hm) throws RegistrationKeyException
    {
        // LastModified must be present and numeric; -1 disables the check.
        Object lmObj = hm.get("LastModified");
        long lastModified = Long.parseLong((String)lmObj);
        // Detects a clock moved backwards: a stored time later than now throws, otherwise the
        // stored time is advanced to now.
        if (lastModified != -1)
        {
            long currentTime = System.currentTimeMillis();
            // For example, a stored value 1,000 ms ahead of the current clock throws; one 1,000 ms
            // behind is replaced with the current time.
            if (lastModified > currentTime)
            {
                throw new RegistrationKeyException("ok.checklastmodified.001_LastModifiedMessage");
            }
            else
            {
                // Only the map is updated; the caller must write it out for the new time to
                // persist.
                hm.put("LastModified", (new Long(System.currentTimeMillis())).toString());
            }
        }
    }


    /**
     * Gets the volume serial of drive C by running the system command shell and parsing its
     * output.
     */
    public static String getUniqueSerialNumber() throws RegistrationKeyException
    {
        StringBuffer tmpbuf = new StringBuffer();
        String hds = null;
        try
        {
            Runtime rt = Runtime.getRuntime();
            Process p = null;
            // The command's standard output is read line by line; its error stream is not read.
            p = rt.exec("cmd /K vol C:");
            BufferedReader bir = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String lineStr = null;
            lineStr = bir.readLine();
            // Reading stops at the first empty line or at end of output, and the lines read are
            // joined without separators.
            while (lineStr != null && !lineStr.equals(""))
            {
                tmpbuf.append(lineStr);
                lineStr = bir.readLine();
            }
            bir.close();
            //the serial number is at the end of the output
            hds = tmpbuf.toString();
            // Keeps the last nine characters, where the serial appears as two groups joined by a
            // dash: joined text ending in 1A2B-3C4D yields 1A2B-3C4D here and 1A2B after the
            // split. Output shorter than nine characters makes substring throw.
            hds = hds.substring(hds.length() - 9, hds.length());
            //parse this string on -s
            StringTokenizer st = new StringTokenizer(hds, "-");
            // Keeps only the part before the first dash.
            hds = st.nextToken();
        }
        catch (IOException ioe)
        {
            System.out.println("IO Exception: " + ioe);
        }
        // Returns null when an IOException was caught, since hds is assigned only after the
        // command's output has been read.
        return (hds);
    }

    /**
     * get licence info from licenceKey, and put it into data file
     *@param License key from users registration.
     *@return StringBuffer handled by the above method.
     * @exception RegistrationKeyException checked exception
     */

    public static StringBuffer manageKey(String regKey) throws RegistrationKeyException
    {
        // Validates a registration key and returns the data-file text built from it alone.
        HashMap hm = buildHashMapFromKey(regKey);
        //check for ignored unique serialnumber
        String iUSN = (String)hm.get("IgnoreUSN");
        // Same IgnoreUSN rule as manageFile: only z or Z skips the serial binding.
        if (iUSN == null || !iUSN.equalsIgnoreCase("z"))
        {
            //Check for USN check
            String osName = System.getProperty("os.name").toLowerCase();
            // On systems other than the two named ones, the key's serial must match the id stored
            // in the temp data file, which retrieveUserID generates for those systems.
            if (osName.indexOf("windows 2000") == -1 && osName.indexOf("windows nt")<=-1)
            {
                // Without the temp data file there is no stored id to compare, so the key is
                // rejected.
                File hidden = new File(_encryptedFileName);
                if (!hidden.exists())
                {
                    throw new RegistrationKeyException("ok.managekey.007_BadKey");
                }
                FileCrypter fc = new FileCrypter();
                StringBuffer sb = new StringBuffer();
                try
                {
                    // The stored UniqueSerialNumber must be present, or equals throws and the
                    // error is reported as ok.registerkey.002_ by the handler below.
                    sb = convertInputStreamToStringBuffer(fc.decrypt(_encryptedFileName));
                    HashMap hm2 = buildHashMap(sb);
                    String id = (String)hm2.get("UniqueSerialNumber");
                    // The key's serial is produced by decodeUSN in buildHashMapFromKey, so the
                    // stored id must equal that decoded text exactly.
                    if (!(id.equals((String)hm.get("UniqueSerialNumber"))))
                    {
                        throw new RegistrationKeyException("ok.managekey.007_BadKey");
                    }
                }
                catch (RegistrationKeyException e)
                {
                    throw e;
                }
                catch (Exception e)
                {
                    throw new RegistrationKeyException("ok.registerkey.002_" + e.getMessage());
                }
            }
            else
            {
                // On the two named systems the key's decoded serial must equal the volume serial;
                // a null serial from a failed command makes equals throw a NullPointerException.
                String usnStr = getUniqueSerialNumber();
                if (!usnStr.equals((String)hm.get("UniqueSerialNumber")))
                {
                    throw new RegistrationKeyException("ok.managekey.001_USNDoesNotMatch");
                }
            }
        }
        //check to see if this is work in the specified expiration interval
        //test to see if this is a developer's, or deployment license
        String ltypeStr = (String)hm.get("LicenseType");
        // buildHashMapFromKey always puts LicenseType, so this test passes for any key that
        // decoded this far.
        if (ltypeStr != null)
        {
            ltypeStr = ltypeStr.toLowerCase();
            if (ltypeStr.equals("l"))
            {
                // Evaluation keys carry their own expiry date, which must still be in the future.
                if (!checkExpirationDate((String)hm.get("DateToExpire")))
                {
                    throw new RegistrationKeyException("ok.managekey.003_KeyExpirationDateExceeded");
                }
            }
            else if (ltypeStr.equals("m"))
            {
                //check the allowUpdateExpire date
                String encVersion = (String)hm.get("ProductVersion");
                // Digit characters compare in numeric order: with '3' and '0' here, a key version
                // 2.9 fails at the first character, 3.0 and 4.0 pass.
                if (versionNumber > encVersion.charAt(0))
                {
                    throw new RegistrationKeyException("ok.managekey.006_");
                }
                else if (versionNumber == encVersion.charAt(0))
                {
                    // Position 2 is the digit after the dot in the d.d text from
                    // getProductVersionFromKey.
                    if (majorRevision > encVersion.charAt(2))
                    {
                        throw new RegistrationKeyException("ok.managekey.006_");
                    }
                }
                // The update window comes from the key's encoded date and must still be open for
                // this type.
                if (!checkExpirationDate((String)hm.get("AllowUpdateExpire")))
                {
                    throw new RegistrationKeyException("ok.managekey.005_AllowUpdateExpire");
                }
            }
            else if (ltypeStr.equals("n"))
            {
                // Same version rule as the previous branch.
                String encVersion = (String)hm.get("ProductVersion");
                if (versionNumber > encVersion.charAt(0))
                {
                    throw new RegistrationKeyException("ok.managekey.006_");
                }
                else if (versionNumber == encVersion.charAt(0))
                {
                    if (majorRevision > encVersion.charAt(2))
                    {
                        throw new RegistrationKeyException("ok.managekey.006_");
                    }
                }
                // Only a SupportSubscription of exactly true enables the update-window check.
                String sSub = (String)hm.get("SupportSubscription");
                if (sSub != null && sSub.equals("true"))
                {
                    if (!checkExpirationDate((String)hm.get("AllowUpdateExpire")))
                    {
                        throw new RegistrationKeyException("ok.managekey.005_AllowUpdateExpire");
                    }
                }
            }
            else if (ltypeStr.equals("o"))
            {
                // Same version rule; no date check applies to this type.
                String encVersion = (String)hm.get("ProductVersion");
                if (versionNumber > encVersion.charAt(0))
                {
                    throw new RegistrationKeyException("ok.managekey.006_");
                }
                else if (versionNumber == encVersion.charAt(0))
                {
                    if (majorRevision > encVersion.charAt(2))
                    {
                        throw new RegistrationKeyException("ok.managekey.006_");
                    }
                }
            }
            else if (ltypeStr.equals("k"))
            {
                //check the key has not expired, then start a 30 day evaluation.
                if (!checkExpirationDate((String)hm.get("DateToExpire")))
                {
                    // A k key must itself be unexpired before it starts a fresh evaluation.
                    throw new RegistrationKeyException("ok.managekey.008_KeyExpired");
                }
                //pick a time slightly in the past.
                long dateInstalled = System.currentTimeMillis() - (1000 * 50);
                // The start is set 50,000 ms in the past and LastModified 1,000 ms in the past, so
                // checkLastModified below sees a past value and restamps it with now.
                hm.put("DateInstalled", (new Long(dateInstalled)).toString());
                hm.put("LastModified", (new Long(System.currentTimeMillis() - (1000))).toString());
                long secondsInADay = 1000 * 60 * 60 * 24;
                // Ends 30 days (2,592,000,000 ms) after that start.
                long dateToExpireOn = dateInstalled + 30 * secondsInADay;
                String expiresOn = String.valueOf(dateToExpireOn);
                hm.put("DateToExpire", (new Long(expiresOn)).toString());
                // Stored as an evaluation, which manageFile later accepts as type l.
                hm.put("LicenseType", "l");
            }
            else
            {
                throw new RegistrationKeyException("ok.managekey.004_CorruptedDataFile");
            }
            // Runs after the branches so that the stamps set by the k branch are in place before
            // the clock check.
            checkLastModified(hm);
            printLicenseMessage(hm);
            StringBuffer sb = hashMapToStringBuffer(hm);
            return (sb);
        }
        else
        {
            throw new RegistrationKeyException("ok.managekey.002_InvalidKey");
        }
    }

    /**
     *Convert a license key into a hashtable.
     */
    public static HashMap buildHashMapFromKey(String regKey) throws RegistrationKeyException
    {
        // Key layout read here: fixed character positions up to index 12, so the key needs at
        // least thirteen characters, plus an eight-character date at the end.
        Calendar dateToExpireCal = Calendar.getInstance();
        HashMap hm = new HashMap();
        StringBuffer sb = null;
        // The third character becomes IgnoreUSN; the same character is also one of the four digits
        // parsed below.
        hm.put("IgnoreUSN", regKey.substring(2, 3));
        hm.put("RegistrationKey", regKey);
        // Install and modification stamps start from the registration time, LastModified 1,000 ms
        // earlier.
        hm.put("DateInstalled", (new Long(System.currentTimeMillis())).toString());
        hm.put("LastModified", (new Long(System.currentTimeMillis() - (1000))).toString());
        hm.put("TimesToRunBeforeExpire", (new Long(System.currentTimeMillis())).toString());
        //get the serial number
        sb = new StringBuffer();
        // Characters 0, 6, 11 and 12 are joined and passed through decodeUSN to give the serial
        // the key is bound to.
        sb = sb.append(regKey.substring(0, 1));
        sb = sb.append(regKey.substring(6, 7));
        sb = sb.append(regKey.substring(11, 12));
        sb = sb.append(regKey.substring(12, 13));
        hm.put("UniqueSerialNumber", (decodeUSN(sb.toString())));
        //get the daysToChange
        sb = new StringBuffer();
        // Characters 4, 3, 2 and 1 are read in reverse order and parsed: digits 9,0,0,2 at
        // positions 1 to 4 give 2009, minus 1975 is 34.
        sb = sb.append(regKey.substring(4, 5));
        sb = sb.append(regKey.substring(3, 4));
        sb = sb.append(regKey.substring(2, 3));
        sb = sb.append(regKey.substring(1, 2));
        int tmpInt = Integer.parseInt(sb.toString()) - 1975;
        hm.put("DaysToExpire", (new Integer(tmpInt)).toString());
        // The same number also replaces the timestamp stored under TimesToRunBeforeExpire a few
        // lines above.
        hm.put("TimesToRunBeforeExpire", (new Integer(tmpInt)).toString());
        //the sixth character is 0 when the key never expires
        String infoVal = regKey.substring(5, 6);
        // Only the exact character 0 yields true; any other character yields false.
        if (infoVal.equals("0"))
        {
            hm.put("NeverExpire", "true");
        }
        else
        {
            hm.put("NeverExpire", "false");
        }
        //get and set ecryptedVersionNumber
        hm.put("ProductVersion", getProductVersionFromKey(regKey.substring(8, 10)));
        //the expiration date is encoded in the last eight characters as month, day, year
        int regKeyLen = regKey.length();
        // Last four characters, minus 1975: 3999 gives 2024.
        String yearStr = regKey.substring(regKeyLen - 4, regKeyLen);
        int yearInt = Integer.parseInt(yearStr) - 1975;
        // The two characters before the year, minus 8: 20 gives 12.
        String dayStr = regKey.substring(regKeyLen - 6, regKeyLen - 4);
        int dayInt = Integer.parseInt(dayStr) - 8;
        // The two characters before the day; 1 is subtracted below and 1 more in the set call.
        String monthStr = regKey.substring(regKeyLen - 8, regKeyLen - 6);
        //interally, there is a month offset of 1 to account for users
        int monthInt = Integer.parseInt(monthStr) - 1;
        // For month characters 07 the value passed is 5, which Calendar reads as June because it
        // counts months from zero; the current time of day is kept.
        dateToExpireCal.set(yearInt, monthInt - 1, dayInt);
        Calendar tmpCal = Calendar.getInstance();
        tmpCal.setTime(new Date(System.currentTimeMillis()));
        // DateToExpire and AllowUpdateExpire both get the same millisecond value from the decoded
        // date.
        hm.put("DateToExpire", (new Long(dateToExpireCal.getTime().getTime())).toString());
        hm.put("AllowUpdateExpire", (new Long(dateToExpireCal.getTime().getTime())).toString());
        // Character 7 is the license type that manageKey branches on, in either case.
        hm.put("LicenseType", regKey.substring(7, 8));
        // Character 10 is stored as-is as VersionKeyType.
        hm.put("VersionKeyType", regKey.substring(10, 11));
        return (hm);
    }

    /**
     * Method to register the key.  The data file is read (the
     * unhidden one is copied to the hidden location if needed),
     * the key is applied and the result is written back to the
     * encrypted data file.
     * @param regKey, reg key to register.
     * @exception RegistrationKeyException thrown if there is no data file or the key is invalid
     */
    public static void registerKey(String regKey) throws RegistrationKeyException
    {
        // Makes sure the temp data file exists (copying the home copy into place if needed),
        // because manageKey reads it on systems that use a stored id; then the key result replaces
        // the file.
        File hidFile = new File(_encryptedFileName);
        File nothidFile = new File(_fileName_notHidden);
        FileCrypter fc = new FileCrypter();
        StringBuffer sb = new StringBuffer();
        StringBuffer tmpsb = new StringBuffer();
        try {
            try
            {
                // Throws ok.registerkey.003_NoDataFile when neither the temp nor the home copy
                // exists.
                if (!hidFile.exists())
                { //if hidden file doesn't exist, copy the not hidden one
                    if (!nothidFile.exists())
                    {
                        throw new RegistrationKeyException("ok.registerkey.003_NoDataFile");
                    }
                    else
                    {
                        // Copies by decrypting the home copy and re-encrypting it under the temp
                        // path.
                        tmpsb = convertInputStreamToStringBuffer(fc.decrypt(nothidFile.getAbsolutePath()));
                        fc.writeEncrypt(tmpsb.toString(), _encryptedFileName);
                        setPermissions(_encryptedFileName);
                    }
                }
                else
                {
                    // Decrypts the existing temp copy.
                    tmpsb = convertInputStreamToStringBuffer(fc.decrypt(_encryptedFileName));
                }
            }
            catch (RegistrationKeyException rke)
            {
                throw new RegistrationKeyException(rke.getMessage());
            }
            catch (IOException e)
            {
                //ignored; the key is still applied
            }
            // The file is overwritten with the text manageKey builds from the key, so earlier
            // values such as TimesRun are not kept.
            sb = manageKey(regKey);
            // Written only after manageKey returns; a rejected key leaves the file as it was.
            fc.writeEncrypt(sb.toString(), _encryptedFileName);
            setPermissions(_encryptedFileName);
        }
        catch (RegistrationKeyException rke)
        {
            throw new RegistrationKeyException(rke.getMessage());
        }
        catch (Exception e)
        {
            throw new RegistrationKeyException("ok.registerkey.002_" + e.getMessage());
        }
    }

    /**
     * Utility method to build a default encrypted file.
     * @return StringBuffer built by the above method.
     */
    public static StringBuffer buildDefaultEcryptedFile()
    {
        // Default evaluation content: no run limit (-1), 30 days, type l, no bound serial (-1) and
        // IgnoreUSN z.
        StringBuffer retbuf = new StringBuffer();
        retbuf.append("TimesToRunBeforeExpireMessage");
        retbuf.append("=");
        retbuf.append("Sorry you have gone over you alloted number of times to execute this program.  Please contact acmesoft for a new evaluation.");
        retbuf.append("\n");
        retbuf.append("TimesToRunBeforeExpire");
        retbuf.append("=");
        retbuf.append("-1");
        retbuf.append("\n");
        retbuf.append("TimesRun");
        retbuf.append("=");
        retbuf.append("0");
        retbuf.append("\n");
        retbuf.append("DateInstalled");
        retbuf.append("=");
        retbuf.append((new Long(System.currentTimeMillis())).toString());
        retbuf.append("\n");
        retbuf.append("DaysToExpire");
        retbuf.append("=");
        retbuf.append("30");
        retbuf.append("\n");
        retbuf.append("DaysToRunMessage");
        retbuf.append("=");
        retbuf.append("Sorry your evaluation has ended please contact acmesoft for a new one.");
        retbuf.append("\n");
        retbuf.append("LastModified");
        retbuf.append("=");
        // LastModified is one second in the past so the first checkLastModified call passes and
        // restamps it.
        retbuf.append((new Long(System.currentTimeMillis() - (1000))).toString());
        retbuf.append("\n");
        retbuf.append("NeverExpire");
        retbuf.append("=");
        retbuf.append("false");
        retbuf.append("\n");
        retbuf.append("RegistrationKey");
        retbuf.append("=");
        retbuf.append("-1");
        retbuf.append("\n");
        retbuf.append("RegistrationKeyMessage");
        retbuf.append("=");
        retbuf.append("Please enter your Regestration Key.");
        retbuf.append("\n");
        long dateInstalled = System.currentTimeMillis();
        long secondsInADay = 1000 * 60 * 60 * 24;
        // DateToExpire is set 30 days ahead rather than -1, so manageFile checks this date instead
        // of starting a new 60-day window.
        long dateToExpireOn = dateInstalled + 30 * secondsInADay;
        retbuf.append("DateToExpire");
        retbuf.append("=");
        retbuf.append((new Long(dateToExpireOn)).toString());
        retbuf.append("\n");
        retbuf.append("ProductVersion");
        retbuf.append("=");
        retbuf.append("1.0");
        retbuf.append("\n");
        retbuf.append("LicenseType");
        retbuf.append("=");
        // Type l makes manageFile treat this file as an evaluation.
        retbuf.append("l");
        retbuf.append("\n");
        retbuf.append("AllowUpdateExpire");
        retbuf.append("=");
        retbuf.append("-1");
        retbuf.append("\n");
        retbuf.append("VersionKeyType");
        retbuf.append("=");
        retbuf.append("E");
        retbuf.append("\n");
        retbuf.append("CurrentVersion");
        retbuf.append("=");
        retbuf.append(_currentCodeVersion);
        retbuf.append("\n");
        retbuf.append("UniqueSerialNumber");
        retbuf.append("=");
        // With IgnoreUSN z below, manageFile does not replace this -1 with a volume serial.
        retbuf.append("-1");
        retbuf.append("\n");
        retbuf.append("IgnoreUSN");
        retbuf.append("=");
        retbuf.append("z");
        retbuf.append("\n");
        return (retbuf);
    }

    /**
     * returns the product vesion from the key
     * i, j, k, l, m, n, o, p, q, r
     *@param regKey -
     *@return String decoded productversion
     *@exception RegistrationKeyException when the key does not decode to a version
     */
    public static String getProductVersionFromKey(String regKey) throws RegistrationKeyException
    {
        // Maps each of the two characters from i to r onto digits 0 to 9 and joins them as d.d.
        String retStr = new String();
        String testKey;
        // Lowercased first, so the letters are accepted in either case.
        regKey = regKey.toLowerCase();
        // Only the first two characters are examined, so callers pass a two-character slice of the
        // key.
        for (int i = 0; i < 2; i++)
        {
            // The first character sets the leading digit; the second appends a dot and a digit.
            testKey = regKey.substring(i, i + 1);
            if (testKey.equals("i"))
            {
                if (i == 0)
                {
                    retStr = "0";
                }
                else
                {
                    retStr = retStr + ".0";
                }
            }
            else if (testKey.equals("j"))
            {
                if (i == 0)
                {
                    retStr = "1";
                }
                else
                {
                    retStr = retStr + ".1";
                }
            }
            else if (testKey.equals("k"))
            {
                if (i == 0)
                {
                    retStr = "2";
                }
                else
                {
                    retStr = retStr + ".2";
                }
            }
            else if (testKey.equals("l"))
            {
                if (i == 0)
                {
                    retStr = "3";
                }
                else
                {
                    retStr = retStr + ".3";
                }
            }
            else if (testKey.equals("m"))
            {
                if (i == 0)
                {
                    retStr = "4";
                }
                else
                {
                    retStr = retStr + ".4";
                }
            }
            else if (testKey.equals("n"))
            {
                if (i == 0)
                {
                    retStr = "5";
                }
                else
                {
                    retStr = retStr + ".5";
                }
            }
            else if (testKey.equals("o"))
            {
                if (i == 0)
                {
                    retStr = "6";
                }
                else
                {
                    retStr = retStr + ".6";
                }
            }
            else if (testKey.equals("p"))
            {
                if (i == 0)
                {
                    retStr = "7";
                }
                else
                {
                    retStr = retStr + ".7";
                }
            }
            else if (testKey.equals("q"))
            {
                if (i == 0)
                {
                    retStr = "8";
                }
                else
                {
                    retStr = retStr + ".8";
                }
            }
            else if (testKey.equals("r"))
            {
                if (i == 0)
                {
                    retStr = "9";
                }
                else
                {
                    retStr = retStr + ".9";
                }
            }
        }
        // Both characters must map: lI gives 3.0 (length 3) and is returned; if only the first
        // maps the result is 3, if only the second it is .0, and both lengths of 1 or 2 throw.
        if (retStr.length() > 2)
        {
            return (retStr);
        }
        else
        {
            throw new RegistrationKeyException("ok.getproductversionfromkey.001_BadKey");
        }
    }

    /**
     * Method to see if the given date, in milliseconds,
     * is still in the future.
     *@param DateToExpire.
     *@return true or false
     * @exception RegistrationKeyException
     */
    public static boolean checkExpirationDate(String dateStr) throws RegistrationKeyException
    {
        // Parses milliseconds, so null or non-numeric text throws NumberFormatException; -1 is one
        // millisecond before the Unix epoch and gives false.
        long msecs = Long.parseLong(dateStr);
        Calendar expCal = Calendar.getInstance();
        // Both times are placed in Calendars and compared; the result is true only when the date
        // is strictly later than now.
        expCal.setTime(new Date(msecs));
        //check using Calandar of now.
        Calendar sysCal = Calendar.getInstance();
        sysCal.setTime(new Date(System.currentTimeMillis()));
        if (expCal.after(sysCal))
        {
            return (true);
        }
        else
        {
            return (false);
        }
    }

    /**
        Returns the user ID. On Windows NT/2000 this is the volume
        serial number; otherwise it is a random number stored in the
        encrypted data file, which is created or stamped if needed.

       @return user ID corresponding to this module
    */
    public static String retrieveUserID() throws Exception {
        // Returns the id that keys for this machine are bound to; on systems other than the two
        // named ones it may create or update the temp data file.
        FileCrypter fc = new FileCrypter();
        String retStr = null;
        //get os type:

        String os = System.getProperty("os.name");
        os=os.toLowerCase();
        
        // indexOf never returns below -1, so these tests mean that neither name occurs in the
        // lowercased os.name.
        if (os.indexOf("windows 2000")<=-1 && os.indexOf("windows nt")<=-1){
            //if not windows nt/2000 use the id in the data file
            File nothidFile = new File(_fileName_notHidden);
            StringBuffer sb = new StringBuffer();
            File hidFile = new File(_encryptedFileName);
            try {
                if (!hidFile.exists()) { //if hidden file doesn't exist, copy the not hidden one
                    if (!nothidFile.exists()) {
                        throw new RegistrationKeyException("ok.check.003_");
                    }
                    else {
                        // First run without a temp copy: the home copy is decrypted, given a fresh
                        // random id and written to the temp path.
                        sb = convertInputStreamToStringBuffer(fc.decrypt(nothidFile.getAbsolutePath()));                        
                        HashMap hm = buildHashMap(sb);   
                        // nextInt(10000) gives 0 to 9999. Here any value in that range can be
                        // stored, while the branch below keeps only 1000 to 9999.
                        Random rand = new Random(System.currentTimeMillis());
                        long random = rand.nextInt(10000);
                        String id = String.valueOf(random);
                        // The rest of the home copy's values are carried over through
                        // hashMapToStringBuffer's fixed key list.
                        hm.put("UniqueSerialNumber",(String)id);
                        sb = hashMapToStringBuffer(hm);
                        fc.writeEncrypt(sb.toString(), _encryptedFileName);
                        setPermissions(_encryptedFileName);
                        retStr = id;
                    }
                }
                else {
                    sb = convertInputStreamToStringBuffer(fc.decrypt(_encryptedFileName));
                    HashMap hm = buildHashMap(sb); 
                    String id = (String)hm.get("UniqueSerialNumber");
                    // A stored -1 means no id yet; any other stored value is returned as it is.
                    if (id.equals("-1")){
                        long random = 1; 
                        // Draws again until the value is at least 1000, reseeding from the current
                        // time on each pass.
                        while (random < 1000 || random == 10000){
                            Random rand = new Random(System.currentTimeMillis());
                            random = rand.nextInt(10000);
                            id = String.valueOf(random);
                        } 
                        hm.put("UniqueSerialNumber",(String)id);
                        sb = hashMapToStringBuffer(hm);
                        fc.writeEncrypt(sb.toString(), _encryptedFileName);
                        setPermissions(_encryptedFileName);
                        retStr = id;
                    }
                    else {
                        retStr = id;
                    }
                }
                
            }
            catch (IOException ioe) {
                // IOExceptions become ok.check.001_IOException; other exceptions propagate
                // unchanged.
                throw new RegistrationKeyException("ok.check.001_IOException");
            }
        }
        else {
            //get os based USN code
            retStr = getUniqueSerialNumber();   
        }
        return retStr;

    }

    /**
     * Writes the text to the named file with FileWriter, replacing any existing contents and using
     * the platform default charset.
     */
    public static void writeFile(String fileName, String tmpStr) throws Exception
    {
        try
        {
            BufferedWriter bw = null;
            // Exceptions are rethrown as new exceptions carrying only the original message.
            bw = new BufferedWriter(new FileWriter(fileName));
            bw.write(tmpStr);
            bw.close();
        }
        catch (IOException ioe)
        {
            throw new IOException(ioe.getMessage());
        }
        catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }
    /**
     * Turns the four key characters into a serial: each digit is raised by one with 9 wrapping to
     * 0, letters are kept, and other characters are dropped.
     */
    public static String decodeUSN(String usnStr)
    {
        String retStr = new String();
        System.getProperty("os.name");
        int tmpInt;
        for (int i = 0; i < usnStr.length(); i++)
        {
            if (Character.isDigit(usnStr.charAt(i)))
            {
                tmpInt = Integer.parseInt((new Character(usnStr.charAt(i))).toString());
                // For example, 0A9b becomes 1A0b, and a 4-character input with one dash gives a
                // 3-character result.
                if (tmpInt == 9)
                    retStr = retStr + (new Integer(0)).toString();
                else
                    retStr = retStr + (new Integer(tmpInt + 1)).toString();
            }
            else if (Character.isLetter(usnStr.charAt(i)))
            {
                retStr = retStr + (new Character(usnStr.charAt(i))).toString();
            }
        }
        return (retStr);
    }

    /**
     * Prints a message by license type and throws for a missing or unknown type; k prints an empty
     * line.
     */
    public static void printLicenseMessage(HashMap hm) throws RegistrationKeyException
    {
        String ltypeStr = (String)hm.get("LicenseType");
        if (ltypeStr != null)
        {
            ltypeStr = ltypeStr.toLowerCase();
            String lmMessage = new String();
            if (ltypeStr.equals("l"))
            {
                // DateToExpire must be numeric for an evaluation, or parseLong throws.
                long msecs = Long.parseLong((String)hm.get("DateToExpire"));
                Calendar expCal = Calendar.getInstance();
                expCal.setTime(new Date(msecs));
                // Shown as month.day.year in the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy");
                lmMessage += "This copy of LiquidUI(TM) is for evaluation only.\n";
                lmMessage += "This license expires on ";
                lmMessage += sdf.format(expCal.getTime()) + ".";
            }
            else if (ltypeStr.equals("m"))
            {
                lmMessage += "You have registered LiquidUI(TM) under a Developer's License.\n";
                lmMessage += "This license does not expire.";
            }
            else if (ltypeStr.equals("n"))
            {
                lmMessage += "You have registered LiquidUI(TM) under a Deployment License.\n";
                lmMessage += "This license does not expire.";
            }
            else if (ltypeStr.equals("o"))
            {
                lmMessage += "You have registered LiquidUI(TM) under an Academic License.\n";
                lmMessage += "This license does not expire.";
            }
            else if (ltypeStr.equals("k"))
            {
                lmMessage += "";
            }
            else
            {
                throw new RegistrationKeyException("ok.managekey.004_CorruptedDataFile");
            }
            // Printed to standard output, while ok() reports to standard error.
            System.out.println(lmMessage);
        }
        else
        {
            throw new RegistrationKeyException("ok.managekey.002_InvalidKey");
        }
    }

    /**
     * Returns false for types l and n and true for any other non-null type; it only reads the
     * file, apart from copying the home copy into place when the temp copy is missing.
     */
    public static boolean runRestricted() throws RegistrationKeyException
    {
        File hidFile = new File(_encryptedFileName);
        File nothidFile = new File(_fileName_notHidden);
        try
        {
            FileCrypter fc = new FileCrypter();
            StringBuffer sb = new StringBuffer();
            // Same missing-file handling as check(): copy the home copy, or throw ok.check.003_
            // when both are missing.
            if (!hidFile.exists())
            { //if hidden file doesn't exist, copy the not hidden one
                if (!nothidFile.exists())
                {
                    throw new RegistrationKeyException("ok.check.003_");
                }
                else
                {
                    sb = convertInputStreamToStringBuffer(fc.decrypt(nothidFile.getAbsolutePath()));
                    fc.writeEncrypt(sb.toString(), _encryptedFileName);
                    setPermissions(_encryptedFileName);
                }
            }
            else
            {
                sb = convertInputStreamToStringBuffer(fc.decrypt(_encryptedFileName));
            }
            HashMap hm = buildHashMap(sb);
            String ltypeStr = (String)hm.get("LicenseType");
            if (ltypeStr != null)
            {
                ltypeStr = ltypeStr.toLowerCase();
                // Compared after lowercasing, so L and N also return false.
                if (ltypeStr.equals("l") || ltypeStr.equals("n"))
                {
                    return (false);
                }
                else
                {
                    // Any other value, including m, o and unknown letters, returns true.
                    return (true);
                }
            }
            else
            {
                throw new RegistrationKeyException("ok.managefile.001_CorruptedDataFile");
            }
        }
        catch (RegistrationKeyException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // Other failures lose their message and all report ok.check.002_.
            throw new RegistrationKeyException("ok.check.002_");
        }
    }
    
    /**
     * Runs only when the lowercased os.name is exactly linux; elsewhere it does nothing.
     */
    private static void setPermissions(String filename) throws RegistrationKeyException
    {
        if (System.getProperty("os.name").toLowerCase().equals("linux"))
        {
            try
            {
                // Grants read, write and execute to everyone. The path is appended to the command
                // string and exec splits on whitespace, so it must contain no spaces to reach
                // chmod as one argument.
                String cmd = "chmod 777 " + filename;
                // exec starts the command without waiting for it, so the mode may not be set yet
                // when this method returns.
                Runtime.getRuntime().exec(cmd);
            }
            catch (IOException e)
            {
                throw new RegistrationKeyException("ok.permissions.001_");
            }
        }
    }
}
