/*
 * Builds and shows a renderer-specific options dialog whose combo boxes list the names declared in
 * a source UIML document. show() gathers interface, structure, style, behavior, content, peers,
 * presentation and logic IDs from the source. It deep-clones the matching options template from
 * the display document, writes each name list into the combo box part found by ID, then passes the
 * clone to the inherited restructure step and opens the dialog. Later, setParserOption reads the
 * user's pick from a rendered combo box and stores it in the shared ParserOptions table, so show()
 * must run first to locate the parts.
 */
package com.soltano.frontend;

import com.soltano.dom.Behavior;
import com.soltano.dom.Constant;
import com.soltano.dom.Content;
import com.soltano.dom.Interface;
import com.soltano.dom.Logic;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Structure;
import com.soltano.dom.Style;
import com.soltano.dom.Template;
import com.soltano.dom.UIMLDocument;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.w3c.dom.Node;

public class OptionBoxRestructure extends Assembler {
  
  /**
   * Lazily created singleton returned by getInstance(); the constructor is protected, so callers
   * go through that method.
   */
  private static OptionBoxRestructure instance = null;
  
  /**
   * Combo box parts found by ID in the cloned template. Each is null until show() locates it, and
   * stays null if the template lacks that ID, in which case setComboBoxContent skips it.
   */
  private Part interfaceBox_part = null;
  private Part structureBox_part = null;
  private Part styleBox_part = null;
  private Part behaviorBox_part = null;
  private Part contentBox_part = null;
  private Part peersBox_part = null;
  private Part presentationBox_part = null;
  private Part logicBox_part = null;
  
  /**
   * Name lists gathered from the source document in document order, one per combo box; show()
   * rebuilds them on every call so names from an earlier document do not accumulate.
   */
  private Vector interfaceNames = new Vector();
  private Vector structureNames = new Vector();
  private Vector styleNames = new Vector();
  private Vector behaviorNames = new Vector();
  private Vector contentNames = new Vector();
  private Vector presentationNames = new Vector();
  private Vector logicNames = new Vector();
  private Vector peersNames = new Vector();
  
  /**
   * Renderer name passed to show(); getTemplate matches it exactly against Java, HTML, VXML or
   * WML.
   */
  private String rendererString = null; 
  private String prequelString = null;
  /**
   * Name of the dialog part to open. It is chosen alongside the template in getTemplate and read
   * later by setDialogVisible.
   */
  private String dialogName = null;
  
  private UIMLDocument uimlDoc = null;         // The UIMLDocument of the vocab source.
  private UIMLDocument displayingUIMLDoc  = null;  // The UIMLDocument of the vocab destination.
  
  public static OptionBoxRestructure getInstance() {
   if(instance == null) {
    instance = new OptionBoxRestructure();
    }
    return instance;
   }  
   
  protected OptionBoxRestructure() {
    }
  
  /**
  * Modifies the OptionBox for a given UIMLDocument and renderer.
  *
  * @param     rString      the name of the renderer the options are for
  * @param     optionSource the source document used to retrieve vocabulary choices
  * @param     displayIn    the document of the panel that is to be rendered
  */
   public void show(String rString, UIMLDocument optionSource, UIMLDocument displayIn) {
    
    //Reset the combo box parts and name lists left over from any previous call.
    interfaceBox_part = null;
    structureBox_part = null;
    styleBox_part = null;
    behaviorBox_part = null;
    contentBox_part = null;
    peersBox_part = null;
    presentationBox_part = null;
    logicBox_part = null;

    interfaceNames = new Vector();
    structureNames = new Vector();
    styleNames = new Vector();
    behaviorNames = new Vector();
    contentNames = new Vector();
    presentationNames = new Vector();
    logicNames = new Vector();
    peersNames = new Vector();
    
    rendererString = rString;
    uimlDoc = optionSource;
    displayingUIMLDoc = displayIn;
    // Stores the source root in the inherited uiml field, which the interface and peers loops
    // below read from.
    uiml = uimlDoc.getUIML();
    
        //Add the declared interface names to the Interface box.
    Vector interfaces = uiml.getAllInterfaces();
    // Each interface's child IDs are appended before the interface's own ID, so the structures
    // from every interface share one list, and duplicate IDs across interfaces are kept rather
    // than merged.
    for(int i=0; i<interfaces.size(); i++) {
      Interface inf = (Interface)interfaces.elementAt(i);
      
      //Structure
      Vector structures = inf.getAllStructures();
      for(int j=0; j<structures.size(); j++) {
        Structure str = (Structure)structures.elementAt(j);
        structureNames.add(str.getID());
      }
      //Style
      Vector styles = inf.getAllStyles();
      for(int j=0; j<styles.size(); j++) {
        Style sty = (Style)styles.elementAt(j);
        styleNames.add(sty.getID());
      }
      //Behavior
      Vector behaviors = inf.getAllBehaviors();
      for(int j=0; j<behaviors.size(); j++) {
        Behavior beh = (Behavior)behaviors.elementAt(j);
        behaviorNames.add(beh.getID());
      }
      //Content
      Vector contents = inf.getAllContents();
      for(int j=0; j<contents.size(); j++) {
        Content con = (Content)contents.elementAt(j);
        contentNames.add(con.getID());
      }
      
      String id = inf.getID();
      
      interfaceNames.add(id);  
    }   //end for loop to get interfaces

    //Now get peer names and their contents.
    
    Vector peers = uiml.getAllPeers();
    // Peers are walked the same way: logic and presentation IDs from every peers element go into
    // shared lists, followed by the peers ID itself.
    for(int i=0; i<peers.size(); i++) {
      Peers peer = (Peers)peers.elementAt(i);
      
      //Logic
      Vector logics = peer.getLogics();
      for(int j=0; j<logics.size(); j++) {
        Logic log = (Logic)logics.elementAt(j);
        logicNames.add(log.getID());
      }
      //Presentation
      Vector presentations = peer.getPresentations();
      for(int j=0; j<presentations.size(); j++) {
        Presentation pres = (Presentation)presentations.elementAt(j);
        presentationNames.add(pres.getID());
      }      
      
      String id = peer.getID();
      
      peersNames.add(id);  
    }

    // The template comes from the display document, not the source; with no matching template the
    // method returns with the names collected but no dialog shown.
    Template temp = getTemplate();      
    if(temp == null)
    {
      return;
    }
    // A deep DOM clone, so the properties added below change only the copy and the template in the
    // display document stays as it was for later calls.
    Node node = temp.cloneNode(true);
    Template templateClone = (Template)node;
    reinitializeStaticMembers();

        //locate the Parts that contain the combo boxes 
    interfaceBox_part = findPart(templateClone, "interfaceChoice");
    structureBox_part = findPart(templateClone, "structureChoice");
    styleBox_part = findPart(templateClone, "styleChoice"); 
    behaviorBox_part = findPart(templateClone, "behaviorChoice"); 
    contentBox_part = findPart(templateClone, "contentChoice");
    peersBox_part = findPart(templateClone, "peersChoice");
    presentationBox_part = findPart(templateClone, "presentationChoice");
    logicBox_part = findPart(templateClone, "logicChoice");
        
    //Set the property content for each ComboBox
    setComboBoxContent(interfaceBox_part, interfaceNames);
    setComboBoxContent(structureBox_part, structureNames);
    setComboBoxContent(styleBox_part, styleNames);
    setComboBoxContent(behaviorBox_part, behaviorNames);
    setComboBoxContent(contentBox_part, contentNames);
    setComboBoxContent(peersBox_part, peersNames);
    setComboBoxContent(presentationBox_part, presentationNames);
    setComboBoxContent(logicBox_part, logicNames);
    
    //restructure document
    restructure(templateClone, "initialFrame", "cascade");
    
    //make OptionBox visible
    setDialogVisible();
    }
    
  /**
   * Copies the user's choice from one rendered combo box into ParserOptions under the same key, so
   * optionKey must be one of the ParserOptions name constants such as interfaceName. The item at
   * indexInComboBox is stored as its toString() text; an unknown key finds no combo box and only
   * prints a warning.
   */
  public void setParserOption(String optionKey, int indexInComboBox) {
    JComboBox jcb = getComboBox(optionKey);
    if(jcb != null) {
      String item = jcb.getItemAt(indexInComboBox).toString();
      if(item != null) {
        ParserOptions.getInstance().setOption(optionKey, item);
        }
      else {
        System.err.println("ERROR: Unable to extract value from ComboBox.");
        }
      }
    else {
      System.err.println("WARNING: It appears that the option you are attempting to set does not exist!");
      System.err.println("         This is usually the result of something getting out of synch.");
      }
    }


  /**
   * Maps the renderer name to an options template and a dialog name, then looks the template up in
   * the display document. For example, "HTML" selects HTMLOptions and htmlOptionsDialog. Any other
   * name leaves templateName null and keeps dialogName from the previous call.
   */
  private Template getTemplate() {
      
    String templateName = null;
    
    if(rendererString.equals("Java")) {
      templateName = "JavaOptions";
      dialogName = "javaOptionsDialog";
      }

    else if(rendererString.equals("HTML")) {
      templateName = "HTMLOptions";
      dialogName = "htmlOptionsDialog";
      }

    else if(rendererString.equals("VXML")) {
      templateName = "VXMLOptions";
      dialogName = "vxmlOptionsDialog";
      }

    else if(rendererString.equals("WML")) {
      templateName = "WMLOptions";
      dialogName = "wmlOptionsDialog";
      }
    
    return displayingUIMLDoc.getUIML().getTemplate(templateName);
    }
    
     
  /**
   * Fills a combo box part's list from content and adds enabled and selectedIndex properties. An
   * existing content property has its Constant appended to. Otherwise a new list Constant and a
   * replace-mode content property are built and attached after filling. A null part is ignored,
   * and any exception while filling is printed and ends the method.
   */
  private void setComboBoxContent(Part comboBoxPart, Vector content) {
    boolean addProp = false;
    if(comboBoxPart != null) {
     //Create the Constant element
      Properties props = comboBoxPart.getProperties();
      Property cont = props.getProperty("content");
      Constant contValue = null;
      
      if(cont != null) {
        contValue = (Constant)cont.getValue();
      }
      else {
        contValue = (Constant)displayingUIMLDoc.createUIMLElement("constant");
        contValue.setModel("list");
        contValue.init();
      
        //Create the Property element
        cont = (Property)displayingUIMLDoc.createUIMLElement("property");
        cont.setName("content");
        cont.setPartName(comboBoxPart.getID());
        cont.setHow("replace");
        cont.init();
        
        addProp = true;
      }
      
      try {
      //Names ending in "_" are unnamed; only a trailing one is listed, as "Unnamed".
      int unnamedCount = 0;
        for(int i=0; i<content.size(); i++) {
          Constant c = (Constant)displayingUIMLDoc.createUIMLElement("constant");
          String value = (String)content.elementAt(i);
            if(value.endsWith(("_"))) {
              if(i==content.size()-1) {
                c.setValue("Unnamed");
                contValue.addConstant(c);
              } else unnamedCount++;
            } else {
              c.setValue(value);
              contValue.addConstant(c);
            }
          }
               
           // An empty list still gets one placeholder item, so the box is never blank.
           if(content.size() == 0) {  
             Constant c = (Constant)displayingUIMLDoc.createUIMLElement("constant");
             c.setValue("None Defined");
             contValue.addConstant(c);
           }
            
            //Attach a newly created content property to the Part
            if(addProp){
              cont.setValue(contValue);
              comboBoxPart.addPropertyOrRule(cont);
            }

            // Disables the box when at most one real choice exists. The example above gives 3-1 =
            // 2 and stays enabled, while an empty list gives 0 and is disabled.
            if(content.size()-unnamedCount <= 1) {
              Property enabled = (Property)displayingUIMLDoc.createUIMLElement("property");
              enabled.setName("enabled");
              enabled.setPartName(comboBoxPart.getID());
              enabled.setHow("replace");
              enabled.init();
              enabled.setValue("false");
              comboBoxPart.addPropertyOrRule(enabled);
              }
              
            //Select the last listed item
            Property selectedIndex = (Property)displayingUIMLDoc.createUIMLElement("property");
            selectedIndex.setName("selectedIndex");
            selectedIndex.setPartName(comboBoxPart.getID());
            selectedIndex.setHow("replace");
            selectedIndex.init();
              // The example gives 3-1-1 = 1, which points at Unnamed; an empty list selects the
              // placeholder at 0.
              if(content.size() != 0)
                selectedIndex.setValue(String.valueOf(content.size()-unnamedCount-1));
              else selectedIndex.setValue("0");
            comboBoxPart.addPropertyOrRule(selectedIndex);

    }catch (Exception e) {e.printStackTrace();}
   }
  }
  
  /**
   * Maps a ParserOptions key to its combo box part and fetches the rendered JComboBox by that
   * part's ID from LiquidUIDriver's renderer. It needs show() to have located the part, and it
   * returns null for keys outside the eight names.
   */
  private JComboBox getComboBox(String boxName) {
    if(boxName.equals("interfaceName")) {
      return (JComboBox)LiquidUIDriver.getRenderer().getPartByName(interfaceBox_part.getID());
      }
    else if(boxName.equals("structureName")) {
      return (JComboBox)LiquidUIDriver.getRenderer().getPartByName(structureBox_part.getID());
      }
    else if(boxName.equals("behaviorName")) {
      return (JComboBox)LiquidUIDriver.getRenderer().getPartByName(behaviorBox_part.getID());
      }
    else if(boxName.equals("styleName")) {
      return (JComboBox)LiquidUIDriver.getRenderer().getPartByName(styleBox_part.getID());
      }
    else if(boxName.equals("contentName")) {
      return (JComboBox)LiquidUIDriver.getRenderer().getPartByName(contentBox_part.getID());
      }
    else if(boxName.equals("peersName")) {
      return (JComboBox)LiquidUIDriver.getRenderer().getPartByName(peersBox_part.getID());
      }
    else if(boxName.equals("presentationName")) {
      return (JComboBox)LiquidUIDriver.getRenderer().getPartByName(presentationBox_part.getID());
      }
    else if(boxName.equals("logicName")) {
      return (JComboBox)LiquidUIDriver.getRenderer().getPartByName(logicBox_part.getID());
      }
    else {
      return null;
      }
    }

  /**
   * Opens the dialog chosen in getTemplate, looking it up through the renderer stored in
   * UIMLRenderer. Nothing happens if no renderer is stored or the name is not found.
   */
  private void setDialogVisible() {
    if(UIMLRenderer.getRenderer() != null) {
      JDialog dialog = (JDialog)UIMLRenderer.getRenderer().getPartByName(dialogName);
      if(dialog != null) {
        dialog.setVisible(true);
      }
    }
  }

    /**
    * This method sets all the combo box Parts back to null.
    */
  private void reinitializeStaticMembers()
  {
      // Called in show() once a template is found, just before the parts are located again.
      interfaceBox_part = null;
      structureBox_part = null;
      styleBox_part = null;
      behaviorBox_part = null;
      contentBox_part = null;
      peersBox_part = null;
      presentationBox_part = null;
      logicBox_part = null;
  }  
}
