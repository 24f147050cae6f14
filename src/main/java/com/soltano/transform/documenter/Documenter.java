/*
 * Builds a UIML document that describes a mapping vocabulary: either a listing for one platform,
 * or a composite matrix showing where each property is available. main checks the arguments and
 * runs the constructor, which loads all mapping data into allData through MappingDirectory. It
 * then either picks the keys starting with "<vocabulary>_<platform>" and writes one table per
 * generic class, or fills the compositeData array and writes a legend and one matrix table. Every
 * write helper appends markup to the shared output writer. So the writer must be opened first, the
 * page header written before any table, the page footer after the last one, and the stream closed
 * at the end.
 */
package com.soltano.transform.documenter;

import com.soltano.transform.mapping.ClassData;
import com.soltano.transform.mapping.MappingData;
import com.soltano.transform.mapping.MappingDirectory;
import com.soltano.transform.mapping.MappingService;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the loaded data and the shared writer in fields, so a Documenter is built, run and
 * finished entirely inside its constructor, and each instance writes one file.
 */
public class Documenter
{
  /**
   * Target page for every link written by writeClassName and writePropOrEvent; the anchor after
   * "#" is the class name, or the class and property joined by "_", each with its first colon
   * removed.
   */
  String commentsFile = "generic_comments.htm";
  /**
   * Maps each key of the form "<prefix>_<short class name>" to a Vector whose elements from index
   * 1 on are MappingData renderings; it stays null when retrieveData fails, which the constructor
   * checks.
   */
  Hashtable allData;
  Vector platforms;
  /**
   * Single writer shared by every write method; createOutputStream opens it and closeOutputStream
   * closes it. If opening fails it stays null, and each later write throws NullPointerException,
   * which that method's catch prints.
   */
  FileWriter output;
  /**
   * When true, processClasses keeps only names that pass isGeneric; set from the generic argument.
   * The composite path never reads it and filters with isGeneric when writing rows.
   */
  boolean genericOnly;
  /**
   * Indexed [platform][generic class][property] by positions in allPlatformsList, allClassesList
   * and allPropertiesList; a cell holds 0 (not available), 1 (available) or -1 (available on only
   * some renderings).
   */
  int[][][] compositeData;
  /**
   * The three limits fix the array at 20 × 300 × 500 = 3,000,000 ints, about 12 MB, allocated in
   * the constructor in both modes; an index at or past a limit raises
   * ArrayIndexOutOfBoundsException, which the composite code catches and prints.
   */
  int maxPlatforms = 20;
  int maxClasses = 300;
  int maxProperties = 500;

  //Arraylists and Vectors allow resizing
  ArrayList allClassesList;     //Holds all of the generic class names
  /**
   * In the composite path only loadProperties adds to this list, since loadEvents adds nothing, so
   * it holds property names; a name's position here is its third index into compositeData.
   */
  ArrayList allPropertiesList;  //Holds gathering of all properties and events
  /**
   * A platform's position in this list is its first index into compositeData and also the order of
   * the platform columns.
   */
  ArrayList allPlatformsList;  //Holds all of the platforms

  /**
   * Accepts exactly two arguments (the vocabulary and the word composite) or three (vocabulary,
   * platform, and true or false); any other count, or a wrong second word with two arguments,
   * prints usage and exits with status -1.
   */
  public static void main(String[] args)
  {
    if (args.length == 2)//Special case for composite data
    {
      // In composite mode the literal "composite" is passed as the platform, so the page reads
      // "Platform: composite"; generic is passed as true, but the composite path does not read
      // genericOnly.
      if (args[1].equals("composite"))
        new Documenter(args[0], args[1], true, true);
      else
      {
        System.out.println(
          "Usage:  <vocabulary> composite");
        System.out.println("OR");
        System.out.println(
            "Usage:  <vocabulary> <platform> <generic-only (true|false)>");
        System.out.println(
            "(All arguments are case-sensitive)");
        System.exit(-1);
      }
    }
    else if (args.length == 3)//Generic Class Name Document
    {
      // The third argument is compared case-sensitively; a value other than "true" or "false"
      // matches neither branch, so nothing is written and the program ends without a message.
      if (args[2].equals("true"))
        new Documenter(args[0], args[1], true, false);
      else if (args[2].equals("false"))
        new Documenter(args[0], args[1], false, false);
    }
    else
    {
      System.out.println(
        "Usage:  <vocabulary> composite");
      System.out.println("OR");
      System.out.println(
          "Usage:  <vocabulary> <platform> <generic-only (true|false)>");
      System.out.println("(All arguments are case-sensitive)");
      System.exit(-1);
    }

  }

  /**
   * Does all the work: loads the data, then writes a whole file through a fixed order of helper
   * calls, so the header, info lines and timestamp always come before the tables, and the footer
   * and close come last.
   */
  public Documenter(String vocabulary, String platform,
    boolean generic, boolean composite )
  {
    //Initialize all of the composite arrays
    compositeData = new int[maxPlatforms][maxClasses][maxProperties];
    allPlatformsList = new ArrayList();
    allClassesList = new ArrayList();
    allPropertiesList = new ArrayList();

    genericOnly = generic;
    // retrieveData sets allData; on any failure it prints the error and leaves allData null, so
    // returning here means no output file is opened at all.
    retrieveData(vocabulary);
    if (allData == null) return;  //couldn't retrive anything

    if (composite)
    {
      //Load all of the generic class information for the entire
      //vocabulary
      initializeCompositeData();
      // initializeCompositeData must run before buildCompositeData, because loading only sets
      // cells to 1 or -1 and relies on every other cell reading 0.
      buildCompositeData();
      // The composite result goes to generic_documentation.uiml, whatever the platform argument.
      createOutputStream("generic_documentation");

      writePageHeader(); //begin the output
      writeInfoString("Vocabulary: "+vocabulary);
      writeInfoString("Platform: "+platform);
      writeTimeStamp();
      // The legend is a self-contained block written before the matrix table;
      // writeCompositeTableHeader opens that table and writeTableFooter closes it.
      writeCompositeLegend();
      writeCompositeTableHeader();
      writeCompositeData();
      writeTableFooter();
      writePageFooter();
      closeOutputStream();
    }
    else
    {
      // The output file is named after the platform argument, e.g. platform P gives P.uiml.
      createOutputStream(platform);

      writePageHeader(); //begin the output
      writeInfoString("Vocabulary: "+vocabulary);
      writeInfoString("Platform: "+platform);
      writeTimeStamp();
      // Keys are selected by everything before their last underscore, so vocabulary V and platform
      // P select keys such as "V_P_G:Button".
      processData(vocabulary+"_"+platform);
      writePageFooter();
      closeOutputStream();
    }
  }

  /**
   * Loads every mapping service, prints the available ones, then takes the platforms and all
   * mapping data from the one named serviceName; any exception is printed rather than rethrown.
   */
  public void retrieveData(String serviceName)
  {
    try
    {
      MappingDirectory.initializeLoadAll();
      MappingDirectory.printAvailableServices();

      MappingService service = MappingDirectory.getMappingService(
        serviceName);
      if (service != null)
        platforms = service.getPlatforms();

      // For an unknown serviceName, service is null here and this call throws
      // NullPointerException; the catch prints it and allData stays null, which the constructor
      // detects.
      allData = service.getAllMappingData();
    }
    catch (Exception e)
    {
      System.out.println("Could not complete documentation: "+e);
    }
  }

  /**
   * Writes one table per generic class whose key prefix equals searchString. Each rendering gets a
   * row, followed by a Properties header with one row per property and an Events header with one
   * row per event; blank cells keep the three columns aligned.
   */
  public void processData(String searchString)
  {
    boolean firstRender = true;
    boolean firstProp = true;

    //All the generic classes are kept in memory

    Enumeration keys = allData.keys();
    Vector genClassNames = convertEnumToVector(keys);
    // Hashtable key order is unspecified; sorting the keys as strings makes the tables appear in a
    // stable alphabetical order.
    Collections.sort(genClassNames);

    for (int k=0;k<genClassNames.size();k++)
    {
      String nextKey = (String)genClassNames.elementAt(k);

      // The prefix is everything before the last underscore, so "V_P_G:Button" gives "V_P"; a key
      // with no underscore makes substring(0, -1) throw StringIndexOutOfBoundsException.
      String nextKeyShort = nextKey.substring(0,nextKey.lastIndexOf("_"));

      if (nextKeyShort.equals(searchString))
      {
        // The short class name is the part after the last underscore, e.g. "G:Button"; it fills
        // the first column and the link anchors.
        String shortClassName = nextKey.substring(nextKey.lastIndexOf("_")+1,nextKey.length());

        Vector nextDataList = (Vector)allData.get(nextKey);

        // Each matching key gets its own table, opened here and closed by writeTableFooter after
        // all of its renderings.
        writeTableHeader(); //begin this generic table

        // This row carries the class name; the first rendering's cell and the Properties header
        // below complete it.
        writeTableRowStart();
        writeClassName(shortClassName);  //write generic class name here

        firstRender = true;
        // Renderings start at index 1; the element at index 0 is not listed.
        for (int i=1;i<nextDataList.size();i++)
        {
          MappingData nextDataItem = (MappingData)nextDataList.elementAt(i);

          //Start from main vector and trace down through all nested objects
          Vector allClassData = nextDataItem.getAllClassDataDeep();

          // New vectors for each rendering, so each rendering lists only its own merged properties
          // and events, not those of the other renderings of the same class.
          Vector allProps = new Vector();
          Vector allEvents = new Vector();

          //write out all of the default toolkits classes here (rendered class)
          if (firstRender)
          {
            firstRender = false;
            writeRenderName(nextDataItem.getInitialVocabClassName());
          }
          else
          {
            writeTableRowStart();
            writeClassName(""); //must write empty name of gen class
            writeRenderName(nextDataItem.getInitialVocabClassName());
          }

          //Load up all the properties and events for this particular
          //generic class and come up with a common set
          firstProp = true;
          // processClasses drops names already collected, so a name defined on several ClassData
          // objects of one rendering appears once.
          for (int j=0;j<allClassData.size();j++)
          {
            ClassData nextClassData = (ClassData)allClassData.elementAt(j);
            processClasses(firstProp, nextClassData, allProps, allEvents);
          }

          //Now be able to print out a sorted common set
          Collections.sort(allProps);
          Collections.sort(allEvents);

          writePropOrEventHeader("Properties");
          // Closes the rendering row, which now holds the class, rendering and Properties cells.
          writeTableRowEnd();
          firstProp = false;

          // Each property row starts with blank class and rendering cells, so the name sits in the
          // third column.
          for (int p=0;p<allProps.size();p++)
          {
            //write one per line in the property/event column
            if (firstProp)
            {
              firstProp = false; //already printed out first line above
              writePropOrEvent((String)allProps.elementAt(p), shortClassName);
              writeTableRowEnd();
            }
            else
            {
              writeTableRowStart();
              writeClassName("");
              writeRenderName("");
              writePropOrEvent((String)allProps.elementAt(p),shortClassName);
              writeTableRowEnd();
            }
          }

          // The Events header gets its own row, with the first two cells blank, after the last
          // property row.
          writeTableRowStart();
          writeClassName("");
          writeRenderName("");
          writePropOrEventHeader("Events");
          writeTableRowEnd();

          for (int j=0;j<allEvents.size();j++)
          {
            //write one per line in the property/event column
            if (firstProp)
            {
              firstProp = false; //already printed out first line above
              writePropOrEvent((String)allEvents.elementAt(j), shortClassName);
              writeTableRowEnd();
            }
            else
            {
              writeTableRowStart();
              writeClassName("");
              writeRenderName("");
              writePropOrEvent((String)allEvents.elementAt(j), shortClassName);
              writeTableRowEnd();
            }
          }
        }
        // Closes the table opened by writeTableHeader once every rendering of this class has been
        // written.
        writeTableFooter();
      }
    }

  }


  /**
   * Merges this ClassData's property and event names into the shared vectors. Names are skipped if
   * already present, or, when genericOnly is set, if they lack the "g:" prefix. The firstProp
   * argument is not read.
   */
  private void processClasses(boolean firstProp, ClassData nextClassData,
    Vector allProps, Vector allEvents)
  {

    // Only the key sets of both Hashtables are used; their values are ignored. Keys come out in
    // unspecified order, which is why processData sorts afterwards.
    Hashtable properties = nextClassData.getAllProperties();
    Enumeration propKeys = properties.keys();

    Hashtable events = nextClassData.getAllEvents();
    Enumeration eventKeys = events.keys();

    //construct a vector of all properties and events for this class
    while (propKeys.hasMoreElements())
    {
      String nextElement = (String)propKeys.nextElement();

      // contains is a linear scan of the Vector, so merging takes time quadratic in the number of
      // names; it keeps each name once per rendering.
      if (!allProps.contains(nextElement))
      {
        //ensure property not already captured for this generic class
        //based upon genericOnly flag add the property or not

        boolean add = true;
        // With genericOnly set, isGeneric keeps only names beginning with lowercase "g:"; with it
        // clear, every name is kept.
        if (genericOnly)//check for property
        {
          if (!isGeneric(nextElement))
            add = false;
        }

        if (add)
          allProps.addElement(nextElement);
      }
    }

    // Events pass through the same duplicate check and genericOnly filter as properties, into
    // their own vector.
    while (eventKeys.hasMoreElements())
    {
      String nextElement = (String)eventKeys.nextElement();
      if (!allEvents.contains(nextElement))
      {
        //ensure event not already captured for this generic class
        //based upon genericOnly flag add the property or not

        boolean add = true;
        if (genericOnly)//check for event
        {
          if (!isGeneric(nextElement))
            add = false;
        }

        if (add)
          allEvents.addElement(nextElement);
      }
    }
  }


  /**
   * Creates or overwrites "<name>.uiml" in the working directory and writes the XML declaration
   * and DOCTYPE, which must come before the root element that writePageHeader writes.
   */
  private void createOutputStream(String platform)
  {
    try
    {
      output = new FileWriter( new File(platform+".uiml"));
      output.write("<?xml version=\"1.0\"?>\n");
      output.write("<!DOCTYPE uiml SYSTEM \"UIML2_0g.dtd\">\n");
    }
    catch(Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Flushes, then closes the writer; after this, no other write method can use this instance.
   */
  private void closeOutputStream()
  {
    try
    {
      output.flush();
      output.close();
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Opens uiml, interface, structure, the Top container and an Area part; writePageFooter closes
   * exactly these, so the two must be paired with only balanced parts written between them.
   */
  private void writePageHeader()
  {
    try
    {
      output.write("<uiml>");
      output.write("<interface>");
      output.write("<structure>");
      output.write("<part id=\"Top\" class=\"G:TopContainer\">");
      output.write("<style>");
      output.write("<property name=\"G:title\">Generic Vocabulary Documentation</property>");
      output.write("</style>");
      output.write("<part class=\"G:Area\">");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Writes one text part with fixed font settings; the string is inserted as it is into the
   * property element.
   */
  private void writeInfoString(String infoString)
  {
    try
    {
      output.write("<part class=\"G:Text\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">"+infoString+"</property>");
      output.write("<property name=\"G:font-size\">14</property>");
      output.write("<property name=\"G:font-family\">Arial</property>");
      output.write("</style>");
      output.write("</part>");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * The text is Date.toString of the current time, in the default time zone and format.
   */
  private void writeTimeStamp()
  {
    try
    {
      output.write("<part class=\"G:Text\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">"+
                   Calendar.getInstance().getTime()+"</property>");
      output.write("<property name=\"G:font-size\">14</property>");
      output.write("<property name=\"G:font-family\">Arial</property>");
      output.write("</style>");
      output.write("</part>");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Opens a table row that writeTableRowEnd must later close; the cells written in between make up
   * the row.
   */
  private void writeTableRowStart()
  {
    try
    {
      output.write("<part class=\"G:TableRow\">");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Closes the part opened by writeTableRowStart and adds a newline, so each row ends a line in
   * the output file.
   */
  private void writeTableRowEnd()
  {
    try
    {
      output.write("</part>");
      output.write('\n');
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Opens a G:Table part that stays open for the rows that follow, and writes a heading row with
   * the columns Generic Class Name, Rendering Options and Properties/Events.
   */
  private void writeTableHeader()
  {
    try
    {
      output.write("<part class=\"G:Table\">");
      output.write("<style>");
      output.write("<property name=\"G:font-family\">Arial</property>");
      output.write("<property name=\"G:font-size\">8</property>");
      output.write("</style>");

      output.write("<part class=\"G:TableRow\">");

      //Generic Class Name column
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">AAAACC</property>");
      output.write("</style>");
      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">Generic Class Name</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");

      //Rendering column
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">AAAACC</property>");
      output.write("</style>");
      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">Rendering Options</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");

      //Properties/Events column
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">AAAACC</property>");
      output.write("</style>");
      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">Properties/Events</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");

      // Ends the heading row only; the table part stays open until writeTableFooter.
      output.write("</part>");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }

  }

  /**
   * Closes one G:Table part, whether writeTableHeader or writeCompositeTableHeader opened it.
   */
  private void writeTableFooter()
  {
    try
    {
      output.write("</part> <!-- end G:Table -->");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Closes the Area and TopContainer parts from writePageHeader and the structure element, then
   * adds fixed style, behavior and peers blocks and closes interface and uiml.
   */
  private void writePageFooter()
  {
    try
    {
      output.write("</part> <!-- end G:Area -->");
      output.write("</part> <!-- end G:TopContainer -->");
      output.write("</structure>");
      output.write("<style id=\"Java\">");
      output.write("<property part-name=\"MainTable\" name=\"rendering\">JPanel</property>");
      output.write("</style>");
      output.write("<style id=\"Html\">");
      output.write("</style>");
      output.write("<behavior/>");
      output.write("</interface>");
      output.write("<peers>");
      output.write("<presentation base=\"GenericJH_1.0_Soltano_1.0\"/>");
      output.write("</peers>");
      output.write("</uiml>");

    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Writes a first-column cell that links to the class's anchor: "G:Button" links to
   * generic_comments.htm#GButton, and an empty name gives a blank cell linking to
   * generic_comments.htm#.
   */
  private void writeClassName(String className)
  {
    try
    {
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("<property name=\"G:font-size\">12</property>");
      output.write("</style>");

      output.write("<part class=\"G:Link\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">"+className+"</property>");
      output.write("<property name=\"H:ref\">"+commentsFile+"#"+
        genericNameWithoutColon(className)+"</property>");
      output.write("</style>");
      output.write("</part>");

      output.write("</part>");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Writes a plain label cell; callers pass an empty string to keep the second column empty on
   * continuation rows.
   */
  private void writeRenderName(String renderName)
  {
    try
    {
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("<property name=\"G:font-size\">10</property>");
      output.write("</style>");

      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">"+renderName+"</property>");
      output.write("</style>");
      output.write("</part>");

      output.write("</part>");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }

  }

  /**
   * Links a property or event to an anchor built from the class and the name, each without its
   * first colon, e.g. class "G:Button" and "G:text" give generic_comments.htm#GButton_Gtext.
   */
  private void writePropOrEvent(String propOrEvent, String className)
  {
    try
    {
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("<property name=\"G:font-size\">10</property>");
      output.write("</style>");

      output.write("<part class=\"G:Link\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">"+propOrEvent+"</property>");
      output.write("<property name=\"H:ref\">"+commentsFile+"#"+
        genericNameWithoutColon(className)+"_"+
        genericNameWithoutColon(propOrEvent)+"</property>");
      output.write("</style>");
      output.write("</part>");

      output.write("</part>");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }

  }

  /**
   * Header cells use the same AAAACC background as the table heading, while data cells use EEEEEE.
   */
  private void writePropOrEventHeader(String header)
  {
    try
    {
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">AAAACC</property>");
      output.write("<property name=\"G:font-size\">12</property>");
      output.write("</style>");

      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">"+header+"</property>");
      output.write("</style>");
      output.write("</part>");

      output.write("</part>");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }

  }

  /**
   * Writes an unlinked label cell; the composite writer uses it for empty padding cells and for
   * the N/A cumulative cell.
   */
  private void writeComment(String comment)
  {

    try
    {
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("<property name=\"G:font-size\">10</property>");
      output.write("</style>");

      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">"+comment+"</property>");
      output.write("</style>");
      output.write("</part>");

      output.write("</part>");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Copies the remaining elements in enumeration order; the enumeration is used up and cannot be
   * read again.
   */
  private Vector convertEnumToVector(Enumeration enumeration)
  {
    Vector newVector = new Vector();
    while (enumeration.hasMoreElements())
    {
      newVector.add(enumeration.nextElement());
    }
    return newVector;
  }

  /**
   * The check is case-sensitive and applies only at the start: "g:text" passes, while "G:text" and
   * "x:g:text" do not.
   */
  private boolean isGeneric(String element)
  {
    // True only when the name starts with "g:", the prefix that marks generic properties and
    // events in the vocabulary.
    if (element.indexOf("g:") == 0)
      return true;
    else
      return false;
  }


  /*
   * Composite Functions
   */

  private void initializeCompositeData()
  {
    // Sets each of the 20 × 300 × 500 cells to 0, the value meaning not available, before loading
    // marks any cell 1 or -1.
    for (int i=0;i<maxPlatforms;i++)
      for (int j=0;j<maxClasses;j++)
        for (int k=0;k<maxProperties;k++)
        {
          compositeData[i][j][k]=0;
        }
  }

  /**
   * Fills the three lists and compositeData from allData; writeCompositeTableHeader and
   * writeCompositeData later read them in list order.
   */
  private void buildCompositeData()
  {
    /*
     Initially, the entire structure
     is populated with 0

     0   = Not available for specified platform
     1   = Available for specified platform
     -1  = Available for specified platform, but not on all rendering
           options consistently (yellow bullet to indicate this)

    */

    loadGenericClasses(); //load the entire vocab into the arrays

    // trimToSize only drops spare capacity; positions, and with them the array indices, stay the
    // same.
    allPlatformsList.trimToSize();
    allClassesList.trimToSize();
    allPropertiesList.trimToSize();
  }

  /**
   * Gives each distinct platform prefix and short class name a stable index, in order of first
   * appearance among the sorted keys. For sorted keys "A_P1_G:Area", "A_P1_G:Button",
   * "A_P2_G:Area", the platforms become [A_P1, A_P2] and the classes [G:Area, G:Button], so the
   * third key maps to platform 1, class 0.
   */
  private void loadGenericClasses()
  {
    //installed platforms capture
    Vector genClassKeys = convertEnumToVector(allData.keys());
    Collections.sort(genClassKeys);

    for (int i=0;i<genClassKeys.size();i++)
    {
      //First add to allPlatformsList
      String nextGenClassName = (String)genClassKeys.elementAt(i);
      // Split at the last underscore as in processData; the prefix becomes the platform, so a
      // platform and a class name together identify exactly one key.
      String nextPlatform = nextGenClassName.substring(0,nextGenClassName.lastIndexOf("_"));
      int platformIndex = allPlatformsList.indexOf(nextPlatform);
      if (platformIndex == -1)
      {
        allPlatformsList.add(nextPlatform);
        // The name was just appended to a list that lacked it, so indexOf returns the last
        // position, size - 1.
        platformIndex = allPlatformsList.indexOf(nextPlatform);
      }

      //Now add to allClassesList
      String nextGenClassNameShort = nextGenClassName.substring(nextGenClassName.lastIndexOf("_")+1,
        nextGenClassName.length());
      int genClassNameIndex = allClassesList.indexOf(nextGenClassNameShort);

      if (genClassNameIndex == -1)
      {
        allClassesList.add(nextGenClassNameShort);
        genClassNameIndex = allClassesList.indexOf(nextGenClassNameShort);
      }

      //Now load the rendering options up into the composite data
      loadRenderClasses(nextGenClassName, platformIndex, genClassNameIndex);
    }
  }

  /**
   * Marks every property of one key's renderings as available, then lowers to -1 any property
   * found on fewer than all renderings of that key.
   */
  private void loadRenderClasses(String nextGenClassName, int platformIndex,
    int genClassNameIndex)
  {
    Vector renderClassList = (Vector)allData.get(nextGenClassName);

    //Temp holding place for properties on this generic class for purposes
    //of determining consitency across all rendered classes for this
    //generic class
    Hashtable allGenClassProps = new Hashtable(); //key - prop, value - count

    // Index 0 is skipped here as in processData, so the list holds size - 1 renderings.
    for (int i=1;i<renderClassList.size();i++)
    {
      MappingData nextDataItem = (MappingData)renderClassList.elementAt(i);
      loadPlatformSpecificClasses(nextDataItem,platformIndex,
        genClassNameIndex,allGenClassProps);
    }

    //Now that we have all of the platform specific props for this
    //generic class, check for consistency between the renderings
    Enumeration genKeys = allGenClassProps.keys();
    while (genKeys.hasMoreElements())
    {
      String nextProp = (String)genKeys.nextElement();
      int nextPropInt = ((Integer)allGenClassProps.get(nextProp)).intValue();
      // Each count is at most the number of renderings; for example a list of size 4 holds 3
      // renderings, so a property counted 3 times keeps 1, while one counted 2 times becomes -1.
      if (nextPropInt != (renderClassList.size()-1))
      {
        // Every key in allGenClassProps was first added to allPropertiesList by loadProperties, so
        // indexOf here is never -1, though it can still reach or pass maxProperties.
        try
        {
          //set the value to -1 to indicate yellow
          compositeData[platformIndex][genClassNameIndex][allPropertiesList.indexOf(nextProp)]=-1;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
          //The composite data array has a fixed size, as in loadProperties
          System.out.println("Setting following index to yellow failed: [" +
            platformIndex + "][" + genClassNameIndex + "][" +
            allPropertiesList.indexOf(nextProp) + "]");
        }
      }
    }
  }

  /**
   * Walks every ClassData reached from one rendering, sharing one alreadyFoundProperties list
   * across all of them, so each property's count rises by at most one for this rendering.
   */
  private void loadPlatformSpecificClasses(MappingData platformSpecificClassData,
    int platformIndex, int genClassNameIndex, Hashtable allGenClassProps)
  {
    Vector allClassData = platformSpecificClassData.getAllClassDataDeep();

    //Must make sure to only count a property once per
    //toolkit class for a given generic class
    ArrayList alreadyFoundProperties = new ArrayList();

    for (int i=0;i<allClassData.size();i++)
    {
      ClassData nextClassData = (ClassData)allClassData.elementAt(i);
      loadProperties(nextClassData.getAllProperties(), platformIndex,
        genClassNameIndex, allGenClassProps, alreadyFoundProperties);
      // loadEvents has an empty body, so events never reach the lists, the counts or the array.
      loadEvents(nextClassData.getAllEvents(), platformIndex,
        genClassNameIndex, allGenClassProps, alreadyFoundProperties);
    }

  }

  /**
   * For each property name, registers it in the vocabulary-wide list, makes sure it has a count,
   * raises the count once per rendering, and sets its cell for this platform and class to 1.
   */
  private void loadProperties(Hashtable properties, int platformIndex,
    int genClassNameIndex, Hashtable allGenClassProps,
    ArrayList alreadyFoundProperties)
  {
    Enumeration propertyNames = properties.keys();
    while (propertyNames.hasMoreElements())
    {
      String nextProperty = (String)propertyNames.nextElement();

      //make sure its in memory
      int propertyIndex = allPropertiesList.indexOf(nextProperty);
      // A property's index is its position when first found anywhere in the vocabulary, and every
      // platform and class shares it.
      if (propertyIndex == -1)
      {
        allPropertiesList.add(nextProperty);
        propertyIndex = allPropertiesList.indexOf(nextProperty);
      }

      //load into temp container
      if (!allGenClassProps.containsKey(nextProperty))
        allGenClassProps.put(nextProperty,
          new Integer(0));

      // alreadyFoundProperties belongs to one rendering, so two ClassData objects of that
      // rendering defining the same property count only once.
      if (!alreadyFoundProperties.contains(nextProperty))
      {
        alreadyFoundProperties.add(nextProperty);
        //increment the counter once for each class but not for
        //all possible objects for that class
        int propCount = ((Integer)allGenClassProps.get(nextProperty)).intValue();
        propCount++;
        allGenClassProps.put(nextProperty,new Integer(propCount));
      }

      // An index at or past the array limits, such as the 501st distinct property with index 500,
      // raises ArrayIndexOutOfBoundsException; the indices are printed and that cell is not
      // recorded.
      try
      {
        // Writing 1 to a cell that is already 1 changes nothing; a -1 is written only later, in
        // loadRenderClasses, after every rendering of the key is loaded.
        compositeData[platformIndex][genClassNameIndex][propertyIndex] = 1;
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        //The composite data array has a fixed size
        System.out.println("Setting following index to true failed: [" +
          platformIndex + "][" + genClassNameIndex + "][" + propertyIndex +
          "]");
      }
    }
  }

  private void loadEvents(Hashtable events, int platformIndex,
    int genClassNameIndex, Hashtable allGenClassProps,
    ArrayList alreadyFoundProperities)
  {
    /*
    note:  event processing is ignored here, the composite
           table only covers the available properties.
    */

  }

  /**
   * Opens the matrix table and writes its heading row: class name, Properties/Events, one linked
   * cell per platform in allPlatformsList order, then Cumulative; writeTableFooter closes the
   * table.
   */
  private void writeCompositeTableHeader()
  {
    try
    {
      output.write("<part class=\"G:Table\">");
      output.write("<style>");
      output.write("<property name=\"G:font-family\">Arial</property>");
      output.write("<property name=\"G:font-size\">8</property>");
      output.write("</style>");

      output.write("<part class=\"G:TableRow\">");

      //Generic Class Name column
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">AAAACC</property>");
      output.write("</style>");
      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">Generic Class Name</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");

      //Properties/Events column
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">AAAACC</property>");
      output.write("</style>");
      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">Properties/Events</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");

      //One column per platform
      for (int i=0;i<allPlatformsList.size();i++)
      {
        output.write("<part class=\"G:TableCell\">");
        output.write("<style>");
        output.write("<property name=\"G:background-color\">AAAACC</property>");
        output.write("<property name=\"G:font-size\">10</property>");
        output.write("</style>");

        output.write("<part class=\"G:Link\">");
        output.write("<style>");
        // The column label is the platform name after its first four underscores, and the same
        // text plus ".html" is the link target.
        output.write("<property name=\"G:text\">"+
          platformNameShortVersion((String)allPlatformsList.get(i))+"</property>");
        output.write("<property name=\"H:ref\">"+
          platformNameShortVersion((String)allPlatformsList.get(i))+".html</property>");
        output.write("</style>");
        output.write("</part>");

        output.write("</part>");
      }

      //Cumulative column
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">AAAACC</property>");
      output.write("</style>");
      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">Cumulative</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");

      output.write("</part>");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * For each generic class, writes a bridge row, then one row per generic property with a bullet
   * per platform and a cumulative cell. The row for property j of class i reads
   * compositeData[k][i][j] for each platform k, so list positions must match the array indices set
   * during loading.
   */
  private void writeCompositeData()
  {
    for (int i=0;i<allClassesList.size();i++)
    {
      boolean firstProp = true;
      writeTableRowStart();

      //write out generic class name
      writeClassName((String)allClassesList.get(i));

      //bridge row for properties/events
      writePropOrEventHeader("Properties");
      // One blank cell per platform column, plus one more for the Cumulative column, keep the
      // bridge row as wide as the heading.
      for (int k=0;k<allPlatformsList.size();k++)
      {
        //empty
        writeComment("");
      }
      writeComment("");

      writeTableRowEnd();

      //begin property rows
      writeTableRowStart();

      //Blank generic class name
      writeClassName("");

      // Goes over the properties of the whole vocabulary, not just this class; a property this
      // class never had reads 0 on every platform and shows as N/A.
      for (int j=0;j<allPropertiesList.size();j++)
      {
        String nextProperty = (String)allPropertiesList.get(j);
        // Only generic ("g:") properties get rows, even though compositeData also records
        // non-generic ones.
        if (isGeneric(nextProperty))
        {
          //write out property name
          if (firstProp)
          {
            // The first generic property fills the row opened before the loop, after its blank
            // class cell; later ones open their own row.
            writePropOrEvent(nextProperty, (String)allClassesList.get(i));
            firstProp = false;
          }
          else
          {
            writeTableRowStart();
            writeClassName("");
            writePropOrEvent(nextProperty, (String)allClassesList.get(i));
          }

          //write through each platform
          int cumulative = 1; //default, but if anyone returns 0 it stays 0
          // allFalse stays true only if every platform reads 0.
          boolean allFalse = true;

          for (int k=0;k<allPlatformsList.size();k++)
          {
            int exists = 0;
            try
            {
              exists = compositeData[k][i][j];
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
              //Cells past the fixed size were never set, so they read as 0
            }
            // cumulative becomes 0 on any 0 and then stays 0; a -1 lowers it only while it is not
            // 0. For example [1, -1, 1] gives yellow, [1, 0, -1] gives red, [1, 1] gives green and
            // [0, 0] gives N/A.
            if (exists == 0) cumulative = 0;
            else if ((exists == -1) && (cumulative != 0))
            {
              cumulative = -1;
              allFalse = false;
            }
            else allFalse = false;
            writeTrueOrFalseCell(exists);
          }

          if (allFalse) writeComment("N/A");
          else writeTrueOrFalseCell(cumulative);
          // One more empty cell ends each property row after the cumulative cell.
          writeComment("");

          writeTableRowEnd();
        }
      }
    }
  }

  /**
   * 1 gives a green bullet, -1 a yellow one, and any other value, including 0, a red one.
   */
  private void writeTrueOrFalseCell(int status)
  {
    try
    {
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("<property name=\"G:font-size\">10</property>");
      output.write("</style>");

      output.write("<part class=\"G:Icon\">");
      output.write("<style>");
      if (status == 1)
        output.write("<property name=\"G:image-source\">greenbullet.gif</property>");
      else if (status ==(-1))
        output.write("<property name=\"G:image-source\">yellowbullet.gif</property>");
      else
        output.write("<property name=\"G:image-source\">redbullet.gif</property>");
      output.write("</style>");
      output.write("</part>");

      output.write("</part>");
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /**
   * Writes a title Area and an Area holding a four-row table that explains red, yellow, green and
   * N/A; it closes every part it opens, so it can sit anywhere in the page body.
   */
  private void writeCompositeLegend()
  {
    try
    {
      output.write("<part class=\"G:Area\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">AAAACC</property>");
      output.write("<property name=\"G:font-family\">Arial</property>");
      output.write("<property name=\"G:text\">Legend</property>");
      output.write("<property name=\"G:size\">300,20</property>");
      output.write("</style>");
      output.write("</part>");


      output.write("<part class=\"G:Area\">");
      output.write("<style>");
      output.write("<property name=\"G:font-family\">Arial</property>");
      output.write("<property name=\"G:size\">300,300</property>");
      output.write("</style>");

      output.write("<part class=\"G:Table\">");

      //Not Available
      output.write("<part class=\"G:TableRow\">");
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("</style>");
      output.write("<part class=\"G:Icon\">");
      output.write("<style>");
      output.write("<property name=\"G:image-source\">redbullet.gif</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");

      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("<property name=\"G:font-size\">10</property>");
      output.write("</style>");
      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">Indicates that the property is not available for the specified platform.  In the cumulative column, red indicates that the property is not available on one or more platforms.</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");
      output.write("</part>");

      //For platforms but not all rendering options consistently
      output.write("<part class=\"G:TableRow\">");
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("</style>");
      output.write("<part class=\"G:Icon\">");
      output.write("<style>");
      output.write("<property name=\"G:image-source\">yellowbullet.gif</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");

      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("<property name=\"G:font-size\">10</property>");
      output.write("</style>");
      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">Indicates that the property is available for the specified platform, but only on some of the rendering options.  (Example:  Under G:Area, and the Html_4.0 platform, the property G:font-size is available for the rendering options Div, Form, Table and Center, but not Frame and Frameset.)  In the cumulative column, yellow indicates that the property is available on all platforms, but is restricted to certain rendering options on at least one platform.</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");
      output.write("</part>");


      //Available
      output.write("<part class=\"G:TableRow\">");
      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("</style>");
      output.write("<part class=\"G:Icon\">");
      output.write("<style>");
      output.write("<property name=\"G:image-source\">greenbullet.gif</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");

      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("<property name=\"G:font-size\">10</property>");
      output.write("</style>");
      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">Indicates that the property is available for the specified platform, including all rendering options.  In the cumulative column, green indicates that the property is available on all platforms, including all rendering options on each platform.</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");
      output.write("</part>");

      //Not Applicable
      output.write("<part class=\"G:TableRow\">");

      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("</style>");

      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">N/A</property>");
      output.write("<property name=\"G:font-size\">10</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");

      output.write("<part class=\"G:TableCell\">");
      output.write("<style>");
      output.write("<property name=\"G:background-color\">EEEEEE</property>");
      output.write("<property name=\"G:font-size\">10</property>");
      output.write("</style>");
      output.write("<part class=\"G:Label\">");
      output.write("<style>");
      output.write("<property name=\"G:text\">In the cumulative column, N/A indicates that the property is not applicable to the specified generic class.</property>");
      output.write("</style>");
      output.write("</part>");
      output.write("</part>");
      output.write("</part>");

      output.write("</part>");//end legend table

      output.write("</part>");//end main containing <part>
    }
    catch (Exception e)
    {
      System.out.println("Writing documentation failed: "+e);
    }
  }

  /*
   * General utilities
   */

  private String platformNameShortVersion(String fullName)
  {
    // Drops everything up to and including each of the first four underscores, so "a_b_c_d_e"
    // gives "e"; once no underscore is left, indexOf returns -1, substring(0) returns the string
    // itself, and the remaining passes change nothing.
    for (int i=0;i<4;i++)
      fullName = fullName.substring(fullName.indexOf("_")+1, fullName.length());
    return fullName;
  }

  /**
   * Removes only the first colon: "G:Button" gives "GButton", "a:b:c" gives "ab:c", and a name
   * without a colon comes back as it is.
   */
  private String genericNameWithoutColon(String className)
  {
    int colonIndex = className.indexOf(":");
    if (colonIndex != -1)
    {
      String newClass = className.substring(0,colonIndex)+
        className.substring(colonIndex+1, className.length());
      return newClass;
    }
    return className;
  }

}
