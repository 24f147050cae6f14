package com.soltano.util;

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

public class OK {

	//Don't edit these two lines!
	static String fp = System.getProperty("file.separator");

	static String _liquidUI_HomeDir = new StringBuffer(String.valueOf(System.getProperty("LIQUIDUI"))).append(fp).append("bin").toString();

	static String _fileName_notHidden = new StringBuffer(_liquidUI_HomeDir).append(fp).append("LiquidUI_data").toString(); //DON'T TOUCH THIS!!!

	static String _fileName = "conf_data";

	static String _encryptedFileName = new StringBuffer(String.valueOf(System.getProperty("java.io.tmpdir"))).append(fp).append(_fileName).toString();

	static String _currentCodeVersion = "3.0";//Don't change!!!

	static final String magic = "200619";

	public static final int jan = 0;
	public static final int feb = 1;
	public static final int mar = 2;
	public static final int apr = 3;
	public static final int may = 4;
	public static final int jun = 5;
	public static final int jul = 6;
	public static final int aug = 7;
	public static final int sep = 8;
	public static final int oct = 9;
	public static final int nov = 10;
	public static final int dec = 11;

	private static final char versionNumber = '3';
	private static final char majorRevision = '2';
	private static final char minorRevision = '0';

	public OK() {
	}

	/* Title: void   ok
	 Description: This method is used to initialize the software with an expiration date.
				  This method tests whether the software is expired or not.
				  If the software is expired then a message is printed to the err stream
				  and the program exits. If not then a message with the expiration date is
				  printed to the err stream.
	 @param:  String overrideKey, this is the password that has the ability to turn off the expiration
			  code and prevents the program from expiring.
	 @param:  int expiresMonth, this is the month when the software expires.
	 @param:  int expiresDay, this is the day of the month the software expires.
	 @param:  int expiresYearSince1900, this is the year the software expires, counted from 1900.
	*/
	public static void ok(String overrideKey, int expiresMonth, int expiresDay, int expiresYearSince1900) {
		if (!overrideKey.equals(magic)) {
			Calendar expiresCal = Calendar.getInstance();
			expiresCal.set(expiresYearSince1900 + 1900, expiresMonth, expiresDay);
			Date expires = expiresCal.getTime();
			Date today = new Date();

			if (today.after(expires)) {
				System.err.println("This installation has expired; for the latest version, please visit http://www.vendor.example.");
				System.exit(1);
			} else {
				System.err.println(new StringBuffer("This installation expires on ").append(DateFormat.getDateInstance().format(expires)).append(".").toString());
			}
		} else {
			System.err.println("This installation does not expire.");
		}
	}

	/* Title: void   okAlways
	 Description: This method is used to turn off the initialization and has the same behavior
				  as ok(String overrideKey, int expiresMonth, int expiresDay, int expiresYearSince1900)
				  method when the password is set.
	 @param:  int expiresMonth, this is the month when the software expires.
	 @param:  int expiresDay, this is the day of the month the software expires.
	 @param:  int expiresYearSince1900, this is the year the software expires, counted from 1900.
	*/
	public static void okAlways(int expiresMonth, int expiresDay, int expiresYearSince1900) {
		ok(magic, expiresMonth, expiresDay, expiresYearSince1900);
	}

	/* Title: String   getSystemProperty
	 Description: This method is used to get the system property that has the name overrideKey.
	 @param:  String overrideKey, this is the name of the system property.
	 @return: String, this is the value of the system property.
	*/
	public static String getSystemProperty(String overrideKey) {
		return (System.getProperties().getProperty(overrideKey, "0"));
	}

	/* Title: void   check
	 Description: Used to test whether the product is being used incorectly(expired, etc)
				  Throws a RegistrationKeyException if it is.
	*/
	public static void check()throws RegistrationKeyException {
		File hidFile = new File(_encryptedFileName);
		File nothidFile = new File(_fileName_notHidden);

		try {
			FileCrypter fc = new FileCrypter();
			StringBuffer sb = new StringBuffer();

			try {
				if (!hidFile.exists()) {
					if (!nothidFile.exists()) {
						throw new RegistrationKeyException("ok.check.003_");
					}
					sb = convertInputStreamToStringBuffer(fc.decrypt(nothidFile.getAbsolutePath()));
					fc.writeEncrypt(sb.toString(), _encryptedFileName);
					setPermissions(_encryptedFileName);
				} else {
					//__________________________________
					// Decrypts _encryptedFileName
					//__________________________________

					sb = convertInputStreamToStringBuffer(fc.decrypt(_encryptedFileName));
				}

			} catch (IOException ioe) {
				try {
					//_____________________________________
					// All has failed so create a default
					// new file
					//_____________________________________

					sb = buildDefaultEcryptedFile();
				} catch (Exception e) {
					throw new RegistrationKeyException("ok.check.001_IOException");
				}
			}

			sb = manageFile(sb);

			fc.writeEncrypt(sb.toString(), _encryptedFileName);
			setPermissions(_encryptedFileName);
		} catch (RegistrationKeyException rke) {
			throw new RegistrationKeyException(rke.getMessage());
		} catch (Exception e) {
			throw new RegistrationKeyException(new StringBuffer("ok.check.002_").append(e.getMessage()).toString());
		}
	}

	/* Title: void   check
	 Description: Used to test whether the product is being used incorectly(expired, etc)
	 @param:  String fileName, this is the name of the file you want to check
	*/
	public static void check(String fileName)throws RegistrationKeyException {
		_encryptedFileName = fileName;

		check();
	}

	/* Title: StringBuffer   manageFile
	 Description: Used to manipulate and change out the data file
	 @param:  String sb, is the string buffer of decrypted text.
	 @return: StringBuffer, is a string buffer that represents the new key file after
							manipulation.
	*/
	public static StringBuffer manageFile(StringBuffer sb) throws RegistrationKeyException {
		HashMap hm = buildHashMap(sb);

		//ONLY TEST THIS IF THE IgnoreUSN FLAG IS NOT SET!!!
		String iUSN = (String) hm.get("IgnoreUSN");

		if ((iUSN == null) || !iUSN.equalsIgnoreCase("z")) {
			String osName = System.getProperty("os.name").toLowerCase();

			if ((osName.indexOf("windows 2000") > -1) || (osName.indexOf("windows nt") > -1)) {
				String usnStr = getUniqueSerialNumber();
				String usnInFile = (String) hm.get("UniqueSerialNumber");

				if (usnInFile.equals("-1") || usnInFile.equals("null")) {
					hm.put("UniqueSerialNumber", usnStr);
				} else {
					if (!usnInFile.equals(usnStr)) {
						throw new RegistrationKeyException("ok.managefile.004_USNDoesNotMatch");
					}
				}
			}
		}

		checkLastModified(hm);

		String ltypeStr = (String) hm.get("LicenseType");

		if (ltypeStr != null) {
			ltypeStr = ltypeStr.toLowerCase();

			if (ltypeStr.equals("l")) {
				System.out.println("You are running this product under an Evaluation License.");

				String expirationDate = (String) hm.get("DateToExpire");
				long msecs = Long.parseLong(expirationDate);

				if (msecs == -1) {
					long dateInstalled = System.currentTimeMillis();
					File nothidFile = new File(_fileName_notHidden);

					if (nothidFile.exists()) {
						dateInstalled = nothidFile.lastModified();
					}

					String installedOn = String.valueOf(dateInstalled);
					hm.put("DateInstalled", installedOn);

					long secondsInADay = 24 * 60 * 60 * 1000;
					long dateToExpireOn = dateInstalled + ((long) (60) * secondsInADay);
					String expiresOn = String.valueOf(dateToExpireOn);
					hm.put("DateToExpire", expiresOn);
					hm.put("DaysToExpire", "30");
				} else {
					if (!checkExpirationDate(expirationDate)) {
						throw new RegistrationKeyException("ok.managefile.002_ExpirationDateExceeded");
					}
				}
			} else if (ltypeStr.equals("m")) {
				System.out.println("You are running this product under a Developer's subscription.");

				if (!checkExpirationDate((String) hm.get("AllowUpdateExpire"))) {
					System.out.println("This Developer's Subscription has ended.");
				}
			} else if (ltypeStr.equals("n")) {
				System.out.println("You are running this product under a Deployment License.");

				String sub = (String) hm.get("SupportSubscription");
				if (sub != null && sub.equals("true")) {
					if (!checkExpirationDate((String) hm.get("AllowUpdateExpire")))
						System.out.println("This Support Subscription has ended.");
				}
			} else if (ltypeStr.equals("o")) {
				System.out.println("You are running this product under an Academic License.");
			} else {
				throw new RegistrationKeyException("ok.managefile.003_CorruptedDataFile");
			}

			printLicenseMessage(hm);
			sb = hashMapToStringBuffer(hm);
		} else {
			throw new RegistrationKeyException("ok.managefile.001_CorruptedDataFile");
		}

		return sb;
	}

	/* Title: HashMap   buildHashMap
	 Description: This method is used to build a hashmap from a StringBuffer object
	 @param:  StringBuffer sb, this is the StringBuffer object used to build the HashMap
	 @return HashMap, This is the HashMap to be built from the StringBuffer.
	*/
	public static HashMap buildHashMap(StringBuffer sb) throws RegistrationKeyException {
		StringBuffer retbuf = new StringBuffer();
		HashMap hm = new HashMap();

		String kvStr = null;
		String keyStr = null;
		String valStr = null;

		StringTokenizer tStr = new StringTokenizer(sb.toString(), "\n");

		while (tStr.hasMoreElements()) {
			kvStr = (String) tStr.nextToken();

			if (!kvStr.startsWith("#")) {
				if (kvStr.indexOf("=") > -1) {
					StringTokenizer mapStr = new StringTokenizer(kvStr, "=");

					keyStr = (String) mapStr.nextToken();
					valStr = (String) mapStr.nextToken();

					hm.put(keyStr, valStr);
				}
			}
		}

		return hm;
	}

	/* Title: void   addTimesRun
	 Description: This method is used to increment the times run set of the 	HashMap
	 @param:  HashMap hm, this is the HashMap to increment the times run
	*/
	public static void addTimesRun(HashMap hm) throws RegistrationKeyException {
		Object exObj = (Object) hm.get("TimesToRunBeforeExpire");
		int exInt = Integer.parseInt((String) exObj);

		if (exInt != -1) {
			Object trObj = (Object) hm.get("TimesRun");

			if (trObj != null) {
				int trInt = Integer.parseInt((String) trObj);

				if (trInt > exInt) {
					throw new RegistrationKeyException(new StringBuffer(String.valueOf((String) hm.get("ok.addtimesrun.001_TimesToRunBeforeExpireMessage"))).append("\nTimes This program has run = ").append(--trInt).append("\nTimes this program is allowed to run = ").append(exInt).toString());
				} else {
					hm.put("TimesRun", new Integer(++trInt).toString());
				}
			}
		}
	}

	/* Title: void   checkDaysToRun
	 Description: This method is used to check whether the days run is expired
	 @param:  HashMap hm, this is the HashMap used to test days to run.
	*/
	public static void checkDaysToRun(HashMap hm) throws RegistrationKeyException {
		Object diObj = (Object) hm.get("DateInstalled");

		Object dexObj = (Object) hm.get("DaysToExpire");
		int dexInt = 0;

		dexInt = Integer.parseInt((String) dexObj);

		if (dexInt != -1) {
			long dateInstalled = 0l;
			dateInstalled = Long.parseLong((String) diObj);
			long secondsInADay = 24 * 60 * 60 * 1000;
			long daysInMilliSecsToExpire = (long) (dexInt) * secondsInADay;
			long currentTime = System.currentTimeMillis();
			long dateToExpireOn = dateInstalled + daysInMilliSecsToExpire;

			if (dateToExpireOn < currentTime) {
				throw new RegistrationKeyException((String) hm.get("ok.checkdaystorun.001_DaysToRunMessage"));
			}
		}
	}

	/* Title: StringBuffer   hashMapToStringBuffer
	 Description: This method is used to build the StringBuffer from the 	HashMap
	 @param:  HashMap hm, this is the HashMap used to build the StringBuffer.
	*/
	public static StringBuffer hashMapToStringBuffer(HashMap hm) {
		StringBuffer retbuf = new StringBuffer();

		retbuf.append("TimesToRunBeforeExpireMessage");
		retbuf.append("=");
		retbuf.append((String) hm.get("TimesToRunBeforeExpireMessage"));
		retbuf.append("\n");

		retbuf.append("TimesToRunBeforeExpire");
		retbuf.append("=");
		retbuf.append((String) hm.get("TimesToRunBeforeExpire"));
		retbuf.append("\n");

		retbuf.append("TimesRun");
		retbuf.append("=");
		retbuf.append((String) hm.get("TimesRun"));
		retbuf.append("\n");

		retbuf.append("DateInstalled");
		retbuf.append("=");
		retbuf.append((String) hm.get("DateInstalled"));
		retbuf.append("\n");

		retbuf.append("DaysToExpire");
		retbuf.append("=");
		retbuf.append((String) hm.get("DaysToExpire"));
		retbuf.append("\n");

		retbuf.append("DaysToRunMessage");
		retbuf.append("=");
		retbuf.append((String) hm.get("DaysToRunMessage"));
		retbuf.append("\n");

		retbuf.append("LastModified");
		retbuf.append("=");
		retbuf.append((String) hm.get("LastModified"));
		retbuf.append("\n");

		retbuf.append("NeverExpire");
		retbuf.append("=");
		retbuf.append((String) hm.get("NeverExpire"));
		retbuf.append("\n");

		retbuf.append("RegistrationKey");
		retbuf.append("=");
		retbuf.append((String) hm.get("RegistrationKey"));
		retbuf.append("\n");

		retbuf.append("RegistrationKeyMessage");
		retbuf.append("=");
		retbuf.append((String) hm.get("RegistrationKeyMessage"));
		retbuf.append("\n");

		retbuf.append("DateToExpire");
		retbuf.append("=");
		retbuf.append((String) hm.get("DateToExpire"));
		retbuf.append("\n");

		retbuf.append("ProductVersion");
		retbuf.append("=");
		retbuf.append((String) hm.get("ProductVersion"));
		retbuf.append("\n");

		retbuf.append("LicenseType");
		retbuf.append("=");
		retbuf.append((String) hm.get("LicenseType"));
		retbuf.append("\n");

		retbuf.append("AllowUpdateExpire");
		retbuf.append("=");
		retbuf.append((String) hm.get("AllowUpdateExpire"));
		retbuf.append("\n");

		retbuf.append("VersionKeyType");
		retbuf.append("=");
		retbuf.append((String) hm.get("VersionKeyType"));
		retbuf.append("\n");

		retbuf.append("CurrentVersion");
		retbuf.append("=");
		retbuf.append((String) hm.get("CurrentVersion"));
		retbuf.append("\n");

		retbuf.append("UniqueSerialNumber");
		retbuf.append("=");
		retbuf.append((String) hm.get("UniqueSerialNumber"));
		retbuf.append("\n");

		retbuf.append("IgnoreUSN");
		retbuf.append("=");
		retbuf.append((String) hm.get("IgnoreUSN"));
		retbuf.append("\n");

		return retbuf;
	}

	/* Title: StringBuffer   convertInputStreamToStringBuffer
	 Description: This method is used to manipulate the data stored in a file object
	 @param:  InputStream is, this is the InputStream object to build the StingBuffer.
	*/
	public static StringBuffer convertInputStreamToStringBuffer(InputStream is) {
		StringBuffer retbuf = new StringBuffer();
		InputStreamReader isr = new InputStreamReader(is);

		try {
			char tmpInt = (char) -1;

			while ((tmpInt = (char) isr.read()) != (char) -1) {
				char cInt = tmpInt;
				retbuf.append(cInt);
			}
		} catch (IOException ioe) {
			System.out.println(new StringBuffer("IO Exception: ").append(ioe).toString());
		}

		return retbuf;
	}

	/* Title: void   checkLastModified
	 Description: This method is used to check the last modified date of the file to validate
				  whether the file has been tampered with.
	 @param:  HashMap hm, this is the HashMap used to check the last modified
	*/
	public static void checkLastModified(HashMap hm) throws RegistrationKeyException {
		Object lmObj = (Object) hm.get("LastModified");
		long lastModified = Long.parseLong((String) lmObj);

		if (lastModified != -1) {
			long currentTime = System.currentTimeMillis();

			if (lastModified > currentTime) {
				throw new RegistrationKeyException("ok.checklastmodified.001_LastModifiedMessage");
			}

			hm.put("LastModified", new Long(System.currentTimeMillis()).toString());
		}
	}

	/* Title: String   getUniqueSerialNumber
	 Description: Method to retrieve a unique serial number for a given system from the
				  volume serial number of drive C:, as reported by the Windows "vol" command.
	 @return: String, the first part of the volume serial number of drive C:.
	*/
	public static String getUniqueSerialNumber() throws RegistrationKeyException {
		StringBuffer tmpbuf = new StringBuffer();
		String hds = null;

		try {
			Runtime rt = Runtime.getRuntime();
			Process p = null;
			p = rt.exec("cmd /K vol C:");

			BufferedReader bir = new BufferedReader(new InputStreamReader(p.getInputStream()));

			String lineStr = null;
			lineStr = bir.readLine();

			while ((lineStr != null) && !lineStr.equals("")) {
				tmpbuf.append(lineStr);
				lineStr = bir.readLine();
			}

			bir.close();

			hds = tmpbuf.toString();
			hds = hds.substring(hds.length() - 9, hds.length());

			StringTokenizer st = new StringTokenizer(hds, "-");
			hds = (String) st.nextToken();
		} catch (IOException ioe) {
			System.out.println(new StringBuffer("IO Exception: ").append(ioe).toString());
		}

		return hds;
	}

	/* Title: StringBuffer   manageKey
	 Description: This method is used to manipulate and create a key.
	 @param:  String regKey, is the value of the key.
	 @return: StringBuffer, the key stored in a StringBuffer.
	*/
	public static StringBuffer manageKey(String regKey)throws RegistrationKeyException {
		HashMap hm = buildHashMapFromKey(regKey);

		//ONLY TEST IF IgnoreUSN FLAG IS NOT SET...
		String iUSN = (String) hm.get("IgnoreUSN");

		if ((iUSN == null) || !iUSN.equalsIgnoreCase("z")) {
			String osName = System.getProperty("os.name").toLowerCase();

			if ((osName.indexOf("windows 2000") > -1) || (osName.indexOf("windows nt") > -1)) {
				String usnStr = getUniqueSerialNumber();

				if (!usnStr.equals((String) hm.get("UniqueSerialNumber"))) {
					throw new RegistrationKeyException("ok.managekey.001_USNDoesNotMatch");
				}
			} else {
				File hidden = new File(_encryptedFileName);

				if (!hidden.exists()) {
					throw new RegistrationKeyException("ok.managekey.007_BadKey");
				} else {
					FileCrypter fc = new FileCrypter();
					StringBuffer sb = new StringBuffer();

					try {
						sb = convertInputStreamToStringBuffer(fc.decrypt(_encryptedFileName));

						HashMap hm2 = buildHashMap(sb);
						String id = (String) hm2.get("UniqueSerialNumber");

						if (!id.equals((String) hm.get("UniqueSerialNumber"))) {
							throw new RegistrationKeyException("ok.managekey.007_BadKey");
						}
					} catch (RegistrationKeyException e) {
						throw e;
					} catch (Exception e) {
						throw new RegistrationKeyException(new StringBuffer("ok.registerkey.002_").append(e.getMessage()).toString());
					}
				}
			}
		}

		String ltypeStr = (String) hm.get("LicenseType");

		if (ltypeStr != null) {
			ltypeStr = ltypeStr.toLowerCase();

			if (ltypeStr.equals("l")) {
				if (!checkExpirationDate((String) hm.get("DateToExpire"))) {
					throw new RegistrationKeyException("ok.managekey.003_KeyExpirationDateExceeded");
				}
			} else if (ltypeStr.equals("m")) {
				String encVersion = (String) hm.get("ProductVersion");

				if (versionNumber > encVersion.charAt(0)) {
					throw new RegistrationKeyException("ok.managekey.006_");
				}

				if (versionNumber == encVersion.charAt(0)) {
					if (majorRevision > encVersion.charAt(2)) {
						throw new RegistrationKeyException("ok.managekey.006_");
					}
				}

				if (!checkExpirationDate((String) hm.get("AllowUpdateExpire"))) {
					throw new RegistrationKeyException("ok.managekey.005_AllowUpdateExpire");
				}
			} else if (ltypeStr.equals("n")) {
				String encVersion = (String) hm.get("ProductVersion");

				if (versionNumber > encVersion.charAt(0)) {
					throw new RegistrationKeyException("ok.managekey.006_");
				}

				if (versionNumber == encVersion.charAt(0)) {
					if (majorRevision > encVersion.charAt(2)) {
						throw new RegistrationKeyException("ok.managekey.006_");
					}
				}

				String sSub = (String) hm.get("SupportSubscription");
				if (sSub != null && sSub.equals("true")) {
					if (!checkExpirationDate((String) hm.get("AllowUpdateExpire"))) {
						throw new RegistrationKeyException("ok.managekey.005_AllowUpdateExpire");
					}
				}
			} else if (ltypeStr.equals("o")) {
				String encVersion = (String) hm.get("ProductVersion");

				if (versionNumber > encVersion.charAt(0)) {
					throw new RegistrationKeyException("ok.managekey.006_");
				}

				if (versionNumber == encVersion.charAt(0)) {
					if (majorRevision > encVersion.charAt(2)) {
						throw new RegistrationKeyException("ok.managekey.006_");
					}
				}
			} else if (ltypeStr.equals("k")) {
                if (!checkExpirationDate((String) hm.get("DateToExpire"))) {
                    throw new RegistrationKeyException("ok.managekey.008_KeyExpired");
                }
                long dateInstalled = 0l;
                dateInstalled = System.currentTimeMillis() - 50000;
                hm.put("DateInstalled",new Long(dateInstalled).toString());

                long cmsecs = System.currentTimeMillis() - 1000;
                hm.put("LastModified",new Long(cmsecs).toString());

                long secondsInADay = 24 * 60 * 60 * 1000;
                long dateToExpireOn = dateInstalled + ((long) (30) * secondsInADay);
                String expiresOn = String.valueOf(dateToExpireOn);
                hm.put("DateToExpire",new Long(expiresOn).toString());
                hm.put("LicenseType","l");
            } else {
				throw new RegistrationKeyException("ok.managekey.004_CorruptedDataFile");
			}

			checkLastModified(hm);
			printLicenseMessage(hm);
			StringBuffer sb = hashMapToStringBuffer(hm);
			return sb;
		} else {
			throw new RegistrationKeyException("ok.managekey.002_InvalidKey");
		}
	}

	/* Title: HashMap   buildHashMapFromKey
	 Description: Method to build an HashMap of values for a given registration key.
	 @param:  String regKey, the registration key you are mapping.
	 @return: HashMap, the map of the values from the key
	*/
	public static HashMap buildHashMapFromKey(String regKey) throws RegistrationKeyException {
		Calendar dateToExpireCal = Calendar.getInstance();
		HashMap hm = new HashMap();
		StringBuffer sb = null;

		//******************************************************************//
		//Index 2 is the IgnoreUniqueSerialNumber flag.
		//******************************************************************//
		hm.put("IgnoreUSN", regKey.substring(2, 3));

		hm.put("RegistrationKey", regKey);

		hm.put("DateInstalled", new Long(System.currentTimeMillis()).toString());
		long cmsecs = System.currentTimeMillis() - 1000;
		hm.put("LastModified", new Long(cmsecs).toString());

		hm.put("TimesToRunBeforeExpire", new Long(System.currentTimeMillis()).toString());

		//******************************************************************//
		//Indexes 0, 6, 11 and 12 encode the Unique Serial Number
		//******************************************************************//
		sb = new StringBuffer();
		sb = sb.append(regKey.substring(0, 1));
		sb = sb.append(regKey.substring(6, 7));
		sb = sb.append(regKey.substring(11, 12));
		sb = sb.append(regKey.substring(12, 13));
		hm.put("UniqueSerialNumber", decodeUSN(sb.toString()));
		//******************************************************************//
		//Indexes 4, 3, 2 and 1 (in that order) encode the days to expire,
		//offset by 1975
		//******************************************************************//
		sb = new StringBuffer();
		sb = sb.append(regKey.substring(4, 5));
		sb = sb.append(regKey.substring(3, 4));
		sb = sb.append(regKey.substring(2, 3));
		sb = sb.append(regKey.substring(1, 2));

		int tmpInt = Integer.parseInt(sb.toString()) - 1975;
		hm.put("DaysToExpire", new Integer(tmpInt).toString());
		hm.put("TimesToRunBeforeExpire", new Integer(tmpInt).toString());

		//******************************************************************//
		//Index 5 is the NeverExpire flag "0" = true, anything else = false
		//******************************************************************//
		String infoVal = regKey.substring(5, 6);

		if (infoVal.equals("0")) {
			hm.put("NeverExpire", "true");
		} else {
			hm.put("NeverExpire", "false");
		}

		//******************************************************************//
		//Index 8 is the outer value for the version.
		//Index 9 is the inner value for the version.
		//******************************************************************//
		hm.put("ProductVersion", getProductVersionFromKey(regKey.substring(8, 10)));

		int regKeyLen = regKey.length();

		//******************************************************************//
		//The last 4 characters build the expirationDate year, offset by 1975.
		//******************************************************************//
		String yearStr = regKey.substring(regKeyLen - 4, regKeyLen);
		int yearInt = Integer.parseInt(yearStr) - 1975;

		//*****************************************************************//
		//The 2 characters before the year build the expirationDate
		//day, offset by 8.
		//******************************************************************//
		String dayStr = regKey.substring(regKeyLen - 6, regKeyLen - 4);

		int dayInt = Integer.parseInt(dayStr) - 8;

		//******************************************************************//
		//The 2 characters before the day build the expirationDate
		//month, offset by 1.
		//******************************************************************//
		String monthStr = regKey.substring(regKeyLen - 8, regKeyLen - 6);
		int monthInt = Integer.parseInt(monthStr) - 1;

		//******************************************************************//
		// Calendar months are 0 zero based so subtract 1
		//******************************************************************//
		dateToExpireCal.set(yearInt, --monthInt, dayInt);

		Calendar tmpCal = Calendar.getInstance();
		tmpCal.setTime(new Date(System.currentTimeMillis()));

		hm.put("DateToExpire", new Long(dateToExpireCal.getTime().getTime()).toString());

		hm.put("AllowUpdateExpire", new Long(dateToExpireCal.getTime().getTime()).toString());

		//******************************************************************//
		// Index 7 is the type of license
		//				"l" -->Evaluation License
		//				"m" -->Developer's Subscription
		//				"n" -->Deployment License
		//				"o" -->Academic License
		//				"k" -->Key that is registered as an Evaluation License
		// Index 10 is the type of version key
		//******************************************************************//
		hm.put("LicenseType", regKey.substring(7, 8));
		hm.put("VersionKeyType", regKey.substring(10, 11));

		return hm;
	}

	/* Title: void   registerKey
	 Description: Method to register a software package with a key.
	 @param:  String regKey, the key to register the software package with
	*/
	public static void registerKey(String regKey)throws RegistrationKeyException {
		File hidFile = new File(_encryptedFileName);
		File nothidFile = new File(_fileName_notHidden);
		FileCrypter fc = new FileCrypter();
		StringBuffer sb = new StringBuffer();
		StringBuffer tmpsb = new StringBuffer();

		try {
			try {
				if (!hidFile.exists()) {
					if (!nothidFile.exists()) {
						throw new RegistrationKeyException("ok.registerkey.003_NoDataFile");
					}
    				tmpsb = convertInputStreamToStringBuffer(fc.decrypt(nothidFile.getAbsolutePath()));
				    fc.writeEncrypt(tmpsb.toString(), _encryptedFileName);
			    	setPermissions(_encryptedFileName);
                } else {
					tmpsb = convertInputStreamToStringBuffer(fc.decrypt(_encryptedFileName));
                }
            } catch (RegistrationKeyException rke) {
                throw new RegistrationKeyException(rke.getMessage());
            } catch (IOException e) {
				// An unreadable data file does not stop the registration
			}

			sb = manageKey(regKey);

			fc.writeEncrypt(sb.toString(), _encryptedFileName);
			setPermissions(_encryptedFileName);
		} catch (RegistrationKeyException rke) {
			throw new RegistrationKeyException(rke.getMessage());
		} catch (Exception e) {
			throw new RegistrationKeyException(new StringBuffer("ok.registerkey.002_").append(e.getMessage()).toString());
		}
	}

	/* Title: StringBuffer   buildDefaultEcryptedFile
	 Description: This method is used to build a default encrypted file.
	 @return: StringBuffer, the buffer to build the default encrypted file from
	*/
	public static StringBuffer buildDefaultEcryptedFile() {
		StringBuffer retbuf = new StringBuffer();

		retbuf.append("TimesToRunBeforeExpireMessage");
		retbuf.append("=");
		retbuf.append("Sorry you have gone over you alloted number of times to execute this program.  Please contact the vendor for a new evaluation.");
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
		retbuf.append(new Long(System.currentTimeMillis()).toString());
		retbuf.append("\n");

		retbuf.append("DaysToExpire");
		retbuf.append("=");
		retbuf.append("30");
		retbuf.append("\n");

		retbuf.append("DaysToRunMessage");
		retbuf.append("=");
		retbuf.append("Sorry your evaluation has ended please contact the vendor for a new one.");
		retbuf.append("\n");

		long cmsecs = System.currentTimeMillis() - 1000;
		retbuf.append("LastModified");
		retbuf.append("=");
		retbuf.append(new Long(cmsecs).toString());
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
		long secondsInADay = 24 * 60 * 60 * 1000;
		long dateToExpireOn = dateInstalled + ((long) (30) * secondsInADay);
		retbuf.append("DateToExpire");
		retbuf.append("=");
		retbuf.append(new Long(dateToExpireOn).toString());
		retbuf.append("\n");

		retbuf.append("ProductVersion");
		retbuf.append("=");
		retbuf.append("1.0");
		retbuf.append("\n");

		retbuf.append("LicenseType");
		retbuf.append("=");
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
		retbuf.append("-1");
		retbuf.append("\n");

		retbuf.append("IgnoreUSN");
		retbuf.append("=");
		retbuf.append("z");
		retbuf.append("\n");

		return retbuf;
	}

	/* Title: String   getProductVersionFromKey
	 Description: This method is used to retrieve the software version from the registration key.
	 @param:  String regKey, the registration key
	 @return: String, the version of the software bundled with the key.
	*/
	public static String getProductVersionFromKey(String regKey) throws RegistrationKeyException {
		String retStr = new String();
		regKey = regKey.toLowerCase();

		for (int i = 0; i < 2; i++) {
			String testKey = regKey.substring(i, i + 1);

			if (testKey.equals("i")) {
				if (i == 0) {
					retStr = "0";
				} else {
					retStr = new StringBuffer(retStr).append(".0").toString();
				}
			} else if (testKey.equals("j")) {
				if (i == 0) {
					retStr = "1";
				} else {
					retStr = new StringBuffer(retStr).append(".1").toString();
				}
			} else if (testKey.equals("k")) {
				if (i == 0) {
					retStr = "2";
				} else {
					retStr = new StringBuffer(retStr).append(".2").toString();
				}
			} else if (testKey.equals("l")) {
				if (i == 0) {
					retStr = "3";
				} else {
					retStr = new StringBuffer(retStr).append(".3").toString();
				}
			} else if (testKey.equals("m")) {
				if (i == 0) {
					retStr = "4";
				} else {
					retStr = new StringBuffer(retStr).append(".4").toString();
				}
			} else if (testKey.equals("n")) {
				if (i == 0) {
					retStr = "5";
				} else {
					retStr = new StringBuffer(retStr).append(".5").toString();
				}
			} else if (testKey.equals("o")) {
				if (i == 0) {
					retStr = "6";
				} else {
					retStr = new StringBuffer(retStr).append(".6").toString();
				}
			} else if (testKey.equals("p")) {
				if (i == 0) {
					retStr = "7";
				} else {
					retStr = new StringBuffer(retStr).append(".7").toString();
				}
			} else if (testKey.equals("q")) {
				if (i == 0) {
					retStr = "8";
				} else {
					retStr = new StringBuffer(retStr).append(".8").toString();
				}
			} else if (testKey.equals("r")) {
				if (i == 0) {
					retStr = "9";
				} else {
					retStr = new StringBuffer(retStr).append(".9").toString();
				}
			}
		}

		if (retStr.length() > 2) {
			return retStr;
		} else {
			throw new RegistrationKeyException("ok.getproductversionfromkey.001_BadKey");
		}
	}

	/* Title: boolean   checkExpirationDate
	 Description: This method is used to test whether a given date string is currently expired
	 @param:  String dateStr, the date to test.
	 @return: boolean, true if the date is still in the future, false if it is expired.
	*/
	public static boolean checkExpirationDate(String dateStr)throws RegistrationKeyException {
		long msecs = Long.parseLong(dateStr);

		Calendar expCal = Calendar.getInstance();
		expCal.setTime(new Date(msecs));

		Calendar sysCal = Calendar.getInstance();
		sysCal.setTime(new Date(System.currentTimeMillis()));

		if (expCal.after(sysCal)) {
			return true;
		} else {
			return false;
		}
	}

	/* Title: String   retrieveUserID
	 Description: Used to return the Unique Serial of a machine.  On platforms other than
                  Windows 2000 and Windows NT a random id is generated and stored in
                  _encryptedFileName the first time.
	 @return: String, the Unique Serial of the machine
	*/

	public static String retrieveUserID()throws Exception {
		FileCrypter fc = new FileCrypter();
		String retStr = null;
		String os = System.getProperty("os.name");
		os = os.toLowerCase();

		if ((os.indexOf("windows 2000") > -1) || (os.indexOf("windows nt") > -1)) {
			retStr = getUniqueSerialNumber();
		} else {
			File nothidFile = new File(_fileName_notHidden);
			StringBuffer sb = new StringBuffer();
			File hidFile = new File(_encryptedFileName);

			try {
				if (!hidFile.exists()) {
					if (!nothidFile.exists()) {
						throw new RegistrationKeyException("ok.check.003_");
					}
					sb = convertInputStreamToStringBuffer(fc.decrypt(nothidFile.getAbsolutePath()));
					HashMap hm = buildHashMap(sb);
                    Random rand = new Random(System.currentTimeMillis());
                    long random = rand.nextInt(10000);
                    String id = (String.valueOf(random));
					hm.put("UniqueSerialNumber",id);
					sb = hashMapToStringBuffer(hm);
				    fc.writeEncrypt(sb.toString(),_encryptedFileName);
				    setPermissions(_encryptedFileName);
                    retStr = id;
				} else {
					sb = convertInputStreamToStringBuffer(fc.decrypt(_encryptedFileName));
					HashMap hm = buildHashMap(sb);
					String id = (String) hm.get("UniqueSerialNumber");

					if (id.equals("-1")) {
						long random = 1L;
                        while ((random < 1000)||(random==10000)) {
                            Random rand = new Random(System.currentTimeMillis());
                            random = rand.nextInt(10000);
                            id = (String.valueOf(random));
                        }
						hm.put("UniqueSerialNumber",id);
						sb = hashMapToStringBuffer(hm);
                        fc.writeEncrypt(sb.toString(),_encryptedFileName);
                        setPermissions(_encryptedFileName);
						retStr = id;
					} else {
                        retStr = id;
                    }
				}
			} catch (IOException ioe) {
                throw new RegistrationKeyException("ok.check.001_IOException");
            }
		}

		return retStr;
	}


	/* Title: void   writeFile
	 Description: This method is used to write to a file name on the filesystem.
	 @param:  String fileName, this is the name of the file to be written.
	 @param:  String tmpStr, this is the information to be written to the file.
	*/

	public static void writeFile(String fileName, String tmpStr) throws Exception {

		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
			bw.write(tmpStr);
			bw.close();
		} catch (IOException ioe) {
			throw new java.io.IOException(ioe.getMessage());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/* Title: String   decodeUSN
	 Description: This method is used to decode the Unique Serial Number retrieved from
	 			  the registration key.
	 @param:  String usnStr, is the encrypted representation of the USN.
	 @return: String, the decoded Unique Serial Number.
	*/
	public static String decodeUSN(String usnStr) {
		String retStr = new String();
		System.getProperty("os.name");

		for (int i = 0; i < usnStr.length(); i++) {
			if (Character.isDigit(usnStr.charAt(i))) {
				int tmpInt = Integer.parseInt((new Character(usnStr.charAt(i))).toString());

				if (tmpInt == 9) {
					retStr = retStr + (new Integer(0).toString());
				} else {
					retStr = retStr + (new Integer(tmpInt + 1).toString());
				}
			} else if (Character.isLetter(usnStr.charAt(i))) {
				retStr = retStr + (new Character(usnStr.charAt(i)).toString());
			}
		}

		return retStr;
	}

	/* Title: void   printLicenseMessage
	 Description: This method is used to print the license message for a given software product.
				  based on whether it is an evaluation, developers subscription, deployment or
				  academic license.
	 @param:  HashMap, this is the HashMap used to test the info to be printed in the license
	*/
	public static void printLicenseMessage(HashMap hm)throws RegistrationKeyException {
		String ltypeStr = (String) hm.get("LicenseType");

		if (ltypeStr != null) {
			ltypeStr = ltypeStr.toLowerCase();

			String lmMessage = new String();

			if (ltypeStr.equals("l")) {
				long msecs = Long.parseLong((String) hm.get("DateToExpire"));
				Calendar expCal = Calendar.getInstance();
				expCal.setTime(new Date(msecs));

				SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy");

				lmMessage = new StringBuffer(lmMessage).append("This copy of LiquidUI(TM) is for evaluation only.\n").toString();
				lmMessage = new StringBuffer(lmMessage).append("This license expires on ").append(sdf.format(expCal.getTime())).append(".").toString();
			} else if (ltypeStr.equals("m")) {
				lmMessage = new StringBuffer(lmMessage).append("You have registered LiquidUI(TM) under a Developer's License.\n").toString();
				lmMessage = new StringBuffer(lmMessage).append("This license does not expire.").toString();
			} else if (ltypeStr.equals("n")) {
				lmMessage = new StringBuffer(lmMessage).append("You have registered LiquidUI(TM) under a Deployment License.\n").toString();
				lmMessage = new StringBuffer(lmMessage).append("This license does not expire.").toString();
			} else if (ltypeStr.equals("o")) {
				lmMessage = new StringBuffer(lmMessage).append("You have registered LiquidUI(TM) under an Academic License.\n").toString();
				lmMessage = new StringBuffer(lmMessage).append("This license does not expire.").toString();
			} else if (ltypeStr.equals("k")) {
				lmMessage = new StringBuffer(lmMessage).append("").toString();
			} else {
				throw new RegistrationKeyException("ok.managekey.004_CorruptedDataFile");
			}

			System.out.println(lmMessage);
		} else {
			throw new RegistrationKeyException("ok.managekey.002_InvalidKey");
		}
	}

	/* Title: boolean   runRestricted
	 Description: This method is used to check whether a product can be run only being restricted
				  by a product license version.
	 @return: boolean, false for evaluation and deployment licenses, true otherwise.
	*/
	public static boolean runRestricted()throws RegistrationKeyException {
		File hidFile = new File(_encryptedFileName);
		File nothidFile = new File(_fileName_notHidden);

		try {
			FileCrypter fc = new FileCrypter();
			StringBuffer sb = new StringBuffer();

			if (!hidFile.exists()) {
				if (!nothidFile.exists()) {
					throw new RegistrationKeyException("ok.check.003_");
				}
				sb = convertInputStreamToStringBuffer(fc.decrypt(nothidFile.getAbsolutePath()));
				fc.writeEncrypt(sb.toString(), _encryptedFileName);
				setPermissions(_encryptedFileName);
			} else {
				sb = convertInputStreamToStringBuffer(fc.decrypt(_encryptedFileName));
			}

			HashMap hm = buildHashMap(sb);

			String ltypeStr = (String) hm.get("LicenseType");

			if (ltypeStr != null) {
				ltypeStr = ltypeStr.toLowerCase();

				if (ltypeStr.equals("l") || ltypeStr.equals("n")) {
					return false;
				} else {
					return true;
				}
			} else {
				throw new RegistrationKeyException("ok.managefile.001_CorruptedDataFile");
			}
		} catch (RegistrationKeyException e) {
			throw e;
		} catch (Exception e) {
			throw new RegistrationKeyException("ok.check.002_");
		}
	}


	/* Sets the permissions of the data file on Linux so that every user can access it.
	 */

	private static void setPermissions(String filename)throws RegistrationKeyException {

		if (System.getProperty("os.name").toLowerCase().equals("linux")) {
			String cmd;

			try {
				cmd = new StringBuffer("chmod 777 ").append(filename).toString();
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				throw new RegistrationKeyException("ok.permissions.001_");
			}
		}
	}
}
