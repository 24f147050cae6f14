package com.soltano.transform.engine;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.transform.mapping.ActionData;
import com.soltano.transform.mapping.AutoPropertyData;
import com.soltano.transform.mapping.ChangePropertyData;
import com.soltano.transform.mapping.DefaultData;
import com.soltano.transform.mapping.MappingData;
import com.soltano.transform.mapping.MappingDirectory;
import com.soltano.transform.mapping.MappingService;
import com.soltano.transform.mapping.RuleData;
import com.soltano.udt.core.util.CommonUtils;

import java.util.Vector;

/**
 * Chooses the MappingData for a Part from the mapping service, either by a rendering preference
 * name or by evaluating the service's rule set for the part's class.
 */
class Mapper
{
    MappingService mappingService;
    PreferenceTable preferences;
    String vocabulary;  // initial vocabulary - initial vocab to xform vocab
    String platform;    // transformed vocabulary platform
    /**
     * Set by each call to getMappingData(Part, boolean) and read by the rule evaluators, so it
     * holds whatever the last caller passed.
     */
    boolean evaluateChangeProperty = false;

    public Mapper(PreferenceTable prefs)
    {
        preferences = prefs;
    }

    /**
     * Returns true or throws; the mapping service for the vocabulary is kept in mappingService as
     * a side effect, so this must run before any getMappingData call.
     */
    protected boolean isValidVocabAndPlatform(String vocabulary,
                                              String platform)
        throws Exception
    {
        // Loads every mapping on first use so getMappingService can find the vocabulary.
        if (!MappingDirectory.isInitialized())
        {
            MappingDirectory.initializeLoadAll();
        }
        
        mappingService = MappingDirectory.getMappingService(vocabulary);

        // The service keys platforms by the underscore-joined form built in convertPlatformFormat,
        // so the raw platform string is converted before the check.
        if (!mappingService.isValidPlatform(convertPlatformFormat(platform)))
        {
            MappingDirectory.printAvailableServices();

            System.out.println("MappingServices contains these platforms");
            Vector platforms = mappingService.getPlatforms();
            if (platforms != null)
            {
                for (int x = 0; x < platforms.size(); x++)
                {
                    System.out.println(platforms.elementAt(x));
                }
            }

            String ls = System.getProperty("line.separator");
            throw new Exception("The following vocabulary " + ls +
                                vocabulary + ls +
                                "    or platform " + ls +
                                convertPlatformFormat(platform) + ls +
                                "is not compatible with this renderer:");
        }
        return true;
    }

    protected void setVocabulary(String vocab)
    {
        vocabulary = vocab;
    }

    protected void setPlatform(String plat)
    {
        // Stored already converted, so later lookups pass it to the mapping service unchanged.
        platform = convertPlatformFormat(plat);
    }

    public String getVocabulary()
    {
        return vocabulary;
    }

    public String getPlatform()
    {
        return platform;
    }

    /**
     * Return the mapping data for the Part 'part' using the new
     * preference specification.
     *
     * @param part              Part for which to retrieve mapping data
     * @param evalChangeProps   true if change property rules should be
     *                          evaluated.  In this case the passed Part
     *                          will be modified to include or delete
     *                          properties.
     * @return the matching MappingData, or null if none is found
     * @throws Exception if the mapping service is not available
     */
    protected MappingData getMappingData(Part part, boolean evalChangeProps)
            throws Exception
    {
        // Stored in a field so the private evaluators can see it without extra parameters; it
        // stays set for later calls until overwritten.
        this.evaluateChangeProperty = evalChangeProps;
        return getMappingData(part);
    }

    /**
     * Returned Vectors hold the rule set at index 0 and MappingData entries from index 1 on; any
     * exception inside is rethrown as "Mapping service not available", losing the original cause.
     */
    private MappingData getMappingData(Part part)
            throws Exception
    {
        String partId = part.getID();
        String partClass = part.getClassName();
        // A non-null name from the preferences overrides rule evaluation entirely.
        String preferenceClass = preferences.getMappedName(part);

        try
        {
        if (preferenceClass != null)
        {
            Vector mappingDatas;
            // A name such as "G:Button.Submit" is split at the first dot: "G:Button" selects the
            // vocabulary class and "Submit" the target among its MappingData entries.
            if (preferenceClass.indexOf(".") != -1)
            {
              mappingDatas=mappingService.getMappingData(preferenceClass.substring(0,preferenceClass.indexOf(".")),platform);
            }
            else
            {
                mappingDatas = mappingService.getMappingData(preferenceClass, platform);
            }
            if (mappingDatas == null)
            {
                System.err.println("The class '" + preferenceClass +
                                   "' specified in a rendering property is not valid.");
                System.err.println("Check that the rendering property has been specified using the new format:");
                System.err.println("   <class name>.<platform specific rendering target>");
                System.err.println("Example -  G:Button.Submit  (for HTML)");
                System.err.println("");
                return null;
            }
            // Without a dot, the first MappingData entry (index 1, after the rule set) is used.
            if (preferenceClass.indexOf(".") == -1)
              return (MappingData) mappingDatas.elementAt(1);

            String targetClass = preferenceClass.substring(preferenceClass.indexOf(".")+1,preferenceClass.length());

            MappingData foundData = findMappingDataByName(mappingDatas, targetClass);

            if (foundData == null)
            {
                System.err.println("The class '" + targetClass +
                                   "' specified in a rendering property is not valid.");
                System.err.println("Check that the rendering property has been specified using the new format:");
                System.err.println("   <class name>.<platform specific rendering target>");
                System.err.println("Example -  G:Button.Submit  (for HTML)");
                System.err.println("");
                return null;
            }
            return foundData;
        }
        else
        {
            // No preference: the class name selects the mappings and the rule set picks among
            // them; no mappings for the class yields null.
            Vector mappingDatas = mappingService.getMappingData(partClass, platform);

            if ( mappingDatas == null )
            {
                return null;
            }
            return evaluateRuleSet(mappingDatas, part);
        }
        }
        catch (Exception e)
        {
            throw new Exception("Mapping service not available");
        }
    }

    /**
     * Evaluate the ruleset associated with the part to determine which
     * transformed class should be used.
     * @param mappingDatas  ruleset at index 0, followed by the MappingData entries
     * @param part          Part that is the subject of the ruleset
     * @return the MappingData of the first true rule, or the first MappingData entry
     */
    private MappingData evaluateRuleSet(Vector mappingDatas, Part part)
    {

        Vector trueRules = null;
        MappingData foundData=null;

        RuleSetEvaluator evaluator = new RuleSetEvaluator();
        trueRules = evaluator.evaluateRuleSet((Vector) mappingDatas.elementAt(0), part);

        if (!trueRules.isEmpty())
        {
            for (int i = 0; i < trueRules.size(); i++)
            {
                MappingData retData = null;
                Object trueRule = trueRules.elementAt(i);
                if (trueRule instanceof RuleData)
                {
                    RuleData rd = (RuleData) trueRule;
                    retData = evaluateRuleData(rd, mappingDatas, part);
                }
                else if (trueRule instanceof DefaultData)
                {
                    DefaultData def = (DefaultData) trueRule;
                    retData = evaluateDefaultData(def, mappingDatas, part);
                }
                else
                {
                    System.err.println("Warning: Unexpected return object found evaluating ruleset.");
                }

                if (foundData == null)
                {
                    foundData = retData;
                }
            }
        }
        // No true rule, or none naming a known target, falls back to the first MappingData entry;
        // this assumes the Vector has at least two elements.
        if (foundData == null)
        {
          return (MappingData) mappingDatas.elementAt(1);
        }
        return foundData;
    }

    /**
     * Apply the rule's change-property actions to the
     * part. Returns the MappingDatas for the platform-specific
     * vocabulary class.
     *
     * @param rd             RuleData that is being evaluated
     * @param mappingDatas   Vector of MappingData that provide
     *                       mapping vocabulary names to platform
     *                       specific classes.
     * @param part           Part that is the subject of this rule.
     * @return the MappingData named by the rule's target class, or null
     */
    private MappingData evaluateRuleData(RuleData rd, Vector mappingDatas,
                                         Part part)
    {
        ActionData aData = rd.getAction();
        Vector changeProperties = aData.getChangeProperties();
        String ruleNamedTargetClass = aData.getTargetClass();

        MappingData foundData = findMappingDataByName(mappingDatas, ruleNamedTargetClass);
        /*
         * Remove/Rename properties that conform to the change property rules
         * evaluateChangeProperty should be true if this is during a full transform.
         * It should be false for the render preview panel.
         */
        for (int n = 0; n < changeProperties.size(); n++)
        {
            ChangePropertyData cData = ((ChangePropertyData)
                                        changeProperties.elementAt(n));

            // Changes are applied only when the caller asked for them; otherwise the part is left
            // untouched.
            if (evaluateChangeProperty && (cData.getHow() != null))
            {
                if (cData.getHow().equalsIgnoreCase("delete"))
                {
                    // Delete the property from the Part and its children
                    part.deletePropertyEverywhere(cData.getPropertyName());
                }
                else if (cData.getHow().equalsIgnoreCase("rename") ||
                         cData.getHow().equalsIgnoreCase("replace"))
                {
                    // Replace property with those in the replaceList
                    //TODO: Check that a ruleset within the same mapping can contain
                    // mixed cases of change property rules (rename && replace)
                    part.deleteProperty(cData.getPropertyName());

                    Vector replaceList = cData.getReplaceList();
                    int size = replaceList.size();
                    for (int i = 0; i < size; i++)
                    {
                        Property p = (Property) part.getParentUIMLDocument().
                                     createUIMLElement("property");
                        AutoPropertyData autoPropData = (AutoPropertyData) replaceList.elementAt(i);
                        p.setName(autoPropData.getName());
                        p.setValue(autoPropData.getValue());
                        part.addPropertyOrRule(p);
                    }
                }
                else if (cData.getHow().equalsIgnoreCase("replace"))
                {
                    //TODO: Replace the value of this property
                }
            }
        }

        return foundData;
    }

    /**
     * Apply the default's change-property actions to the
     * part. Returns the MappingDatas for the platform-specific
     * vocabulary class.
     *
     * @param dd             DefaultData that is being evaluated
     * @param mappingDatas   Vector of MappingData that provide
     *                       mapping vocabulary names to platform
     *                       specific classes.
     * @param part           Part that is the subject of this rule.
     * @return the MappingData named by the default's target class, or null
     */
    private MappingData evaluateDefaultData(DefaultData dd,
                                            Vector mappingDatas,
                                            Part part)
    {
        ActionData aData = dd.getAction();
        Vector changeProperties = aData.getChangeProperties();
        String ruleNamedTargetClass = aData.getTargetClass();

        MappingData foundData = findMappingDataByName(mappingDatas, ruleNamedTargetClass);
        /*
         * Remove/Rename properties that conform to the change property rules
         * evaluateChangeProperty should be true if this is during a full transform.
         * It should be false for the render preview panel.
         */
        for (int n = 0; n < changeProperties.size(); n++)
        {
            ChangePropertyData cData = ((ChangePropertyData)
                                        changeProperties.elementAt(n));

            if (evaluateChangeProperty && (cData.getHow() != null))
            {
                if (cData.getHow().equalsIgnoreCase("delete"))
                {
                    //TODO: Delete the property from the Part and its children
                    part.deleteProperty(cData.getPropertyName());
                }
                else if (cData.getHow().equalsIgnoreCase("rename") ||
                         cData.getHow().equalsIgnoreCase("replace"))
                {
                    // Replace property with those in the replaceList
                    //TODO: Check that a ruleset within the same mapping can contain
                    // mixed cases of change property rules (rename && replace)
                    part.deleteProperty(cData.getPropertyName());

                    Vector replaceList = cData.getReplaceList();
                    int size = replaceList.size();
                    for (int i = 0; i < size; i++)
                    {
                        Property p = (Property) part.getParentUIMLDocument().
                                     createUIMLElement("property");
                        AutoPropertyData autoPropData = (AutoPropertyData) replaceList.elementAt(i);
                        p.setName(autoPropData.getName());
                        p.setValue(autoPropData.getValue());
                        part.addPropertyOrRule(p);
                    }
                }
                else if (cData.getHow().equalsIgnoreCase("replace"))
                {
                    //TODO: Replace the value of this property
                }
            }
        }

        return foundData;

    }

    /**
     * Starts at index 1 because index 0 holds the rule set, not a MappingData; matching is exact
     * and case-sensitive, and the first match wins.
     */
    private MappingData findMappingDataByName(Vector mappingDatas,
                                              String targetClass)
    {
        for (int i = 1; i < mappingDatas.size(); i++)
        {
            if ( ( (MappingData) (mappingDatas.elementAt(i))).
                getInitialVocabClassName().compareTo(targetClass) == 0)
            {
                return (MappingData) (mappingDatas.elementAt(i));
            }
        }
        return null;

    }

    /**
     * Joins the present platform components with underscores, skipping null ones; if the first is
     * null the result starts with "_", and if all are null it is empty.
     */
    private String convertPlatformFormat(String plat)
    {
        String newPlatformString = "";
        String nextString = CommonUtils.getPlatformLanguage(plat);
        if (nextString != null)
        {
            newPlatformString = newPlatformString.concat(nextString);
        }

        nextString = CommonUtils.getPlatformLanguageVersion(plat);
        if (nextString != null)
        {
            newPlatformString = newPlatformString.concat("_" + nextString);
        }

        nextString = CommonUtils.getPlatformImplementation(plat);
        if (nextString != null)
        {
            newPlatformString = newPlatformString.concat("_" + nextString);
        }

        nextString = CommonUtils.getPlatformImplementationVersion(plat);
        if (nextString != null)
        {
            newPlatformString = newPlatformString.concat("_" + nextString);
        }

        return newPlatformString;
    }

    public String toString()
    {
        String ls = System.getProperty("line.separator");
        String out = ls;
        out += "*********************************************" + ls;
        out += "Mapper toString" + ls;
        out += "Current Vocabulary " + vocabulary + ls;
        out += "Current platform " + platform + ls;
        out += ls;
        out += ls;
        out += "*********************************************" + ls;
        return out;

    }
}
