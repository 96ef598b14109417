package com.dradaza.util;

import com.dradaza.crml.CrmlDocument;
import com.dradaza.crml.CrmlGraph;
import com.dradaza.crml.CrmlParserException;
import com.dradaza.crml.CrmlParserImpl;
import com.dradaza.crml.CrmlValue;
import com.dradaza.crml.CrmlValues;
import com.dradaza.crml.ICrmlParser;
import com.dradaza.crml.IOclExpression;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcConstants;
import com.dradaza.log.Log;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Vector;

import org.jdom.Document;

/**
 * CcRulesheet
 * <p>
 * <b>General Description:</b><br>
 * This class provides a mechanism for storing information about
 * a specific Dradaza ruleset.  It serves as a container for the
 * table models to be displayed in the designer.
 */
public class CcRulesheet implements Serializable, Comparator
{
    // Flags
	private boolean ibUpdated                      = false;
	private boolean ibValid                        = true;
	private boolean ibActive                       = true;
	private boolean ibReparsed                     = false;
	private boolean ibDisplayInAdvanceMode         = false;

	// Ruleset Name
	private String  istrName;
	private String  istrOldName;  // Old rulesheet name - necessary for rename commands
	private String  istrDradazaName;

	// Priority and number of rules
    private int     iiPriority;
	private int     iiNumberOfRules;

	// Table models and CRML data of the Ruleset
    private CcTableModel[] iarrCcTableModel;
	private CrmlDocument   iCrmlDoc;
	private CrmlGraph      iCrmlGraph;

	// Ruleset Context and Layout information
    private Document iDocRulesheetContext;
    private Document iDocRulesheetRS;
	/**
	 * Each rulesheet gets its own parser instance unless setCrmlParser replaces it.
	 */
	private ICrmlParser iCrmlParser = new CrmlParserImpl();
	private int        iiInvalidCellCount = 0;
	private boolean    ibTableModelsLoaded = false;
	/**
	 * -1 means no last cell has been saved yet.
	 */
	private int        iiRowIndexLastCell = -1;      // Saved for rulesheet layout
	private int        iiColumnIndexLastCell = -1;   // Saved for rulesheet layout

	// Ruleset offsets and sizes
	private CcRulesheetLayout iCcRulesheetLayout;

	// Save role aliases and entity names in rulesheet
	private Vector ivectPrevEntities = new Vector();
	private Vector ivectCurrEntities = new Vector();
	private Vector ivectPrevAlias    = new Vector();
	private Vector ivectCurrAlias    = new Vector();

	// Loop processing
	private boolean ibStandardLoopProcessing       = false;
	private boolean ibTrivialLoopProcessing        = false;
	private boolean ibRulesheetLevelLoopProcessing = false;

	public CcRulesheet()
	{
	}

	/**
	 * CcRulesheet
	 *
	 * @param astrName the name of the Ruleset
	 */
	public CcRulesheet(String astrName)
	{
		this();
		// The guard skips building the message string when the log level is below 50.
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("CcRulesheet Constructor -- name = " + astrName, this);
		// The old name starts equal to the name, so no rename is pending.
		setOldName(astrName);
		setName(astrName);
		setUpdated(true);

		setCcTableModels(createDefaultTableModelArray());
	}

	/**
	 * CcRulesheet
	 *
	 * @param astrName - the rulesheet name
	 * @param aDocRulesheetRS - the Document of the .rs file
	 */
	public CcRulesheet(String astrName, Document aDocRulesheetRS)
	{
		// Unlike the one-argument constructor, this one leaves the old name null and the updated
		// flag false. Tables are built later from the .rs document by getCcTableModels.
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("CcRulesheet Constructor -- name = " + astrName + " [Document]", this);
		setName(astrName);
		this.setRuleSheetRS(aDocRulesheetRS);
	}

	/**
	 * isUpdated
	 *
	 * Determine if the ruleset has been marked as modified.
	 *
	 * @return boolean
	 */
	public boolean isUpdated()
	{
		return ibUpdated;
	}

	/**
	 * setUpdated
	 *
	 * @param abUpdated true if modified:  false if already up-to-date
	 * @see isUpdated
	 */
	public void setUpdated(boolean abUpdated)
	{
		ibUpdated = abUpdated;
	}

    /**
     * isValid
     *
     * Determine if the rulesheet is valid.
     *
     * @return boolean
     */
	public boolean isValid()
	{
		return ibValid;
	}

	/**
	 * setValid
	 *
     * @param abValid determine validity of rulesheet
     * @see isValid
	 */
	public void setValid(boolean abValid)
	{
		ibValid = abValid;
	}

	/**
	 * isReparsed - Has the rulesheet been reparsed?
	 *
	 * @return boolean
	 */
	public boolean isReparsed()
	{
		return ibReparsed;
	}

	/**
	 * setReparsed
	 *
	 * @param abReparsed true if reparsed, false if not
	 * @see isReparsed
	 */
	public void setReparsed(boolean abReparsed)
	{
		ibReparsed = abReparsed;
	}

    /**
     * getDisplayInAdvanceMode
     *
     * @return boolean true if displaying in advance mode
     */
	public boolean getDisplayInAdvanceMode()
	{
	    return ibDisplayInAdvanceMode;
	}

	/**
	 * setDisplayInAdvanceMode
     * Set whether displaying in advance mode
     * @param abDisplayInAdvanceMode true if displaying in advance mode; false if displaying in essential mode
	 */
	public void setDisplayInAdvanceMode(boolean abDisplayInAdvanceMode)
	{
	    ibDisplayInAdvanceMode = abDisplayInAdvanceMode;
	}

    /**
     * getName
     *
     * @return String the name of the rulesheet
     */
	public String getName()
	{
		return istrName;
	}

	/**
	 * setName - rename rulesheet label
     *
     * @param astrName the new name of the rulesheet
     */
	public void setName(String astrName)
	{
		istrName = astrName;
	}

    /**
     * getOldName
     *
     * This is used as part of the rename process
     *
     * @return String the old name of the rulesheet
     */
	public String getOldName()
	{
		return istrOldName;
	}

	/**
	 * setOldName
	 *
     * @param astrName the name to be saved as old name
     */
	public void setOldName(String astrName)
	{
		istrOldName = astrName;
	}

	/**
	 * getCcTableModels -- Return all table models in an array.
	 * <p>
     * If table models are not loaded, then they are loaded from the
     * .rs document of the rulesheet and their cells are parsed (see reparse).
     * <p>
     * Otherwise a default set of models is built.
	 *
	 * @return CcTableModel[] array of table models in the rulesheet
	 */
	public CcTableModel[] getCcTableModels()
	{
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("CcRulesheet.getCcTableModels() -- start", this);

        //===========================================
        // First check if array of table models already loaded
		//===========================================
		if (iarrCcTableModel != null)
		    return iarrCcTableModel;

		if (Log.DEBUG <= Log._iLogLevel)
		    Log.logDebug("CcRulesheet.getCcTableModels() -- need to load them tables", this);

		//===========================================
		// Second check if the .rs document exists
		//===========================================
		if (getRuleSheetRS() != null)
		{
			if (Log.DEBUG <= Log._iLogLevel)
			    Log.logDebug("CcRulesheet.getCcTableModels() -- .rs file is in memory...load tables", this);

			//===========================================
			// If .rs document exists, load the tables from it
			//===========================================
			try
			{
	    		// If the .rs document gives no models or throws CcUtilException, the code falls
	    		// through to the default tables. The exception is logged, not rethrown.
	    		CcTableModel lCcTableModel[] = CcDradazaXml.getModels(getRuleSheetRS());
				if (lCcTableModel != null)
				{
					setCcTableModels(lCcTableModel);
					reparse(lCcTableModel);
					return lCcTableModel;
				}
				else
				{
					if (Log.DEBUG <= Log._iLogLevel)
					    Log.logDebug("CcRulesheet.getCcTableModels() -- CcTableModels are null", this);
				}
			}
			catch (CcUtilException e)
			{
			    Log.logException(e, "Warning--Rulesheet Context for " + getName() + " may be corrupted.  " +
			            "Going to use default Rulesheet", this);
			}
		}

		//===========================================
		// Third create default rulesheet structure if necessary
		//===========================================
		if (Log.DEBUG <= Log._iLogLevel)
		    Log.logDebug("CcRulesheet.getCcTableModels() -- load defaults", this);

		// Default tables are stored like loaded ones, so isTableModelsLoaded becomes true even
		// when the .rs content could not be used.
		setCcTableModels(createDefaultTableModelArray());
		return iarrCcTableModel;
	}

	/**
	 * setCcTableModels - Set them-thar tables.
	 *
	 * @param aarrCcTableModel Array containing the Table Models for the Ruleset
	 */
	public void setCcTableModels(CcTableModel[] aarrCcTableModel)
	{
		iarrCcTableModel = aarrCcTableModel;
		// The flag is set even when the array is null. A later getCcTableModels then rebuilds the
		// array while the flag is already true.
		ibTableModelsLoaded = true;
	}

	/**
	 * setCrmlDoc - Set them-thar CrmlDoc.
	 *
	 * @param aCrmlDoc The CrmlDoc for the Ruleset
	 */
	public void setCrmlDoc(CrmlDocument aCrmlDoc)
	{
		iCrmlDoc = aCrmlDoc;
	}

	/**
	 * getCrmlDoc
	 *
	 * @return com.dradaza.crml.CrmlDocument
	 */
	public CrmlDocument getCrmlDoc()
	{
		return iCrmlDoc;
	}

  public CrmlGraph getCrmlGraph()  {
    return iCrmlGraph;
  }

  public void setCrmlGraph(CrmlGraph aCrmlGraph) {
    iCrmlGraph = aCrmlGraph;
  }
  
	/**
	 * getRuleSheetContext
	 *
	 * @return the Document representing the Ruleset Context
	 */
	public Document getRuleSheetContext()
	{
		return iDocRulesheetContext;
	}

	/**
	 * setRuleSheetContext
	 *
     * @param aDocRulesheetContext
  	 */
	public void setRuleSheetContext(Document aDocRulesheetContext)
	{
		iDocRulesheetContext = aDocRulesheetContext;
	}

	/**
	 * getRuleSheetRS
	 *
     * @return org.jdom.Document of the .rs file
  	 */
	public Document getRuleSheetRS()
	{
		return iDocRulesheetRS;
	}

	/**
	 * setRuleSheetRS
	 *
     * @param aDocRulesheetRS
  	 */
	public void setRuleSheetRS(Document aDocRulesheetRS)
	{
		iDocRulesheetRS = aDocRulesheetRS;
	}

	/**
	 * getRulesheetLayout
	 *
	 * @return com.dradaza.util.CcRulesheetLayout
	 */
	public CcRulesheetLayout getRulesheetLayout()
	{
		return iCcRulesheetLayout;
	}

	/**
	 * setRulesheetLayout
     *
     * @param aCcRulesheetLayout
  	 */
	public void setRulesheetLayout(CcRulesheetLayout aCcRulesheetLayout)
	{
		iCcRulesheetLayout = aCcRulesheetLayout;
	}

	/**
	 * setPriority
     *
     * @param aiPriority
  	 */
	public void setPriority(int aiPriority)
	{
    this.iiPriority = aiPriority;
	}

	/**
	 * getPriority
     *
     * @return int
  	 */
	public int getPriority()
	{
    return this.iiPriority;
	}

	/**
	 * isActive - Is the ruleset active?
     *
     * @return boolean
  	 */
	public boolean isActive()
	{
		return ibActive;
	}

	/**
	 * setActive
     *
     * @param abActive
  	 */
	public void setActive(boolean abActive)
	{
		ibActive = abActive;
		// Activating a sheet that still has invalid cells marks it invalid. Deactivating never
		// changes the valid flag.
		if(abActive && getInvalidCellCount()>0)
				setValid(false);
	}

	/**
	 * setNumberOfRules - number of rules stored in this ruleset
     *
     * @param aiNumberOfRules
  	 */
	public void setNumberOfRules(int aiNumberOfRules)
	{
		iiNumberOfRules = aiNumberOfRules;
	}

  /**
   * getNumberOfRules
   *
   * @return int
   */
	public int getNumberOfRules()
	{
		return iiNumberOfRules;
	}

  /**
   * getInvalidCellCount
   * @return int How many invalid cells are in this ruleset
   */
	public int getInvalidCellCount()
	{
		return iiInvalidCellCount;
	}

	/**
	 * getCrmlParser
	 *
	 * @return com.dradaza.crml.ICrmlParser
	 */
	public ICrmlParser getCrmlParser()
	{
		return iCrmlParser;
	}

	/**
	 * setCrmlParser
	 *
     * @param aCrmlParser
  	 */
	public void setCrmlParser(ICrmlParser aCrmlParser)
	{
    iCrmlParser = aCrmlParser;
	}

	/**
	 * getCurrAlias - get current role aliases for this rulesheet
     *
     * @return Vector list of String (role aliases)
  	 */
	public Vector getCurrAlias()
	{
		return ivectCurrAlias;
	}

	/**
	 * setCurrAlias
     *
     * @param avectCurrAlias
  	 */
	public void setCurrAlias(Vector  avectCurrAlias)
	{
    this.ivectCurrAlias = avectCurrAlias;
	}

	/**
	 * getPrevAlias - get previous role aliases for this rulesheet
     *
     * @return Vector list of String (role aliases)
  	 */
	public Vector getPrevAlias()
	{
		return ivectPrevAlias;
	}

	/**
	 * setPrevAlias
     *
     * @param avectPrevAlias
  	 */
	public void setPrevAlias(Vector  avectPrevAlias)
	{
    this.ivectPrevAlias = avectPrevAlias;
	}

	/**
     * getCurrEntities - get current entities for this rulesheet
     *
     * @return Vector list of String (entities)
  	 */
	public Vector getCurrEntities()
	{
		return ivectCurrEntities;
	}

	/**
	 * setCurrEntities
     *
     * @param avectCurrEntities
  	 */
	public void setCurrEntities(Vector  avectCurrEntities)
	{
    this.ivectCurrEntities = avectCurrEntities;
	}

	/**
	 * getPrevEntities - get previous entities for this rulesheet
     *
     * @return Vector list of String (entities)
  	 */
	public Vector getPrevEntities()
	{
		return ivectPrevEntities;
	}

	/**
	 * setPrevEntities
     *
     * @param avectPrevEntities
  	 */
	public void setPrevEntities(Vector  avectPrevEntities)
	{
    this.ivectPrevEntities = avectPrevEntities;
	}

	/**
	 * getDradazaName - internal name of the rulesheet.  Not a display name
	 *
	 * @return String
	 */
	public String getDradazaName()
	{
		return istrDradazaName;
	}

	/**
	 * setDradazaName
	 *
     * @param astrName
  	 */
	public void setDradazaName(String astrName)
	{
		istrDradazaName = astrName;
	}

  /**
   * getDisplayName
   *
   * @return String
   */
  public String getDisplayName()
  {
    // The tab name depends on validity and activity, so it changes whenever either flag changes.
    String lstrDisplayName = CcUtil.getConsistentTabName( getName(), isValid(), isActive() );
    return lstrDisplayName;
  }

  /**
   * getRowIndexLastCell
   *
   * @return int
   */
  public int getRowIndexLastCell()
  {
    return iiRowIndexLastCell;
  }

  /**
   * setRowIndexLastCell
   *
   * @param aiRowIndexLastCell
   */
  public void setRowIndexLastCell(int aiRowIndexLastCell)
  {
    iiRowIndexLastCell = aiRowIndexLastCell;
  }

  /**
   * getColumnIndexLastCell
   *
   * @return int
   */
  public int getColumnIndexLastCell()
  {
    return iiColumnIndexLastCell;
  }

  /**
   * setColumnIndexLastCell
   *
   * @param aiColumnIndexLastCell
   */
  public void setColumnIndexLastCell(int aiColumnIndexLastCell)
  {
    iiColumnIndexLastCell = aiColumnIndexLastCell;
  }

  /**
   * Returns whether rulesheet has table models already created
   *
   * @return boolean
   */
  public boolean isTableModelsLoaded()
  {
    return ibTableModelsLoaded;
  }

  /**
   * isStandardLoopProcessing - indicates if rules in the rulesheet use
   * standard loop processing.
   *
   * @return boolean
   */
  public boolean isStandardLoopProcessing()
  {
    return ibStandardLoopProcessing;
  }

  /**
   * setStandardLoopProcessing
   *
   * @param abStandardLoopProcessing
   */
  public void setStandardLoopProcessing(boolean abStandardLoopProcessing)
  {
    ibStandardLoopProcessing = abStandardLoopProcessing;
  }

  /**
   * isTrivialLoopProcessing
   *
   * @return boolean
   */
  public boolean isTrivialLoopProcessing()
  {
    return ibTrivialLoopProcessing;
  }

  /**
   * setTrivialLoopProcessing
   *
   * @param abTrivialLoopProcessing
   */
  public void setTrivialLoopProcessing(boolean abTrivialLoopProcessing)
  {
    ibTrivialLoopProcessing = abTrivialLoopProcessing;
  }

  public boolean isRulesheetLevelLoopProcessing()
  {
    return ibRulesheetLevelLoopProcessing;
  }

  public void setRulesheetLevelLoopProcessing(boolean abRulesheetLevelLoopProcessing)
  {
    ibRulesheetLevelLoopProcessing = abRulesheetLevelLoopProcessing;
  }

  /**
   * createDefaultTableModelArray - Create an empty set of tables.
   *
   * @return CcTableModel[] All the default tables
   */
  private CcTableModel[] createDefaultTableModelArray()
  {
    if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("CcRulesheet.createDefaultTableModelArray() -- start", this);

    // The index order is fixed: 0 scope, 1 non-conditional rules, 2 conditions, 3 condition cells,
    // 4 actions, 5 action cells, 6 preconditions, 7 and 8 overrides, 9 rule statements.
    // copyTableModels relies on exactly 10 slots.
    CcTableModel larrCcTableModel[] = new CcTableModel[10];
    // The first column has an empty heading, and the other two headings are prefixed with a space.
    larrCcTableModel[0] = new CcTableModel(20, 3, new String[] {"", " " + CcMasterBundle.getString("STUDIO_FRAME_DRADAZA_RULESHEET_SCOPE_TERM"), " " + CcMasterBundle.getString("STUDIO_FRAME_DRADAZA_RULESHEET_SCOPE_ALIAS")},"Scope");
    larrCcTableModel[1] = new CcTableModel(20, 2, CcConstants.COLUMN_NAMES_NONCONDITIONALRULES,"Rules (non-conditional)");
    larrCcTableModel[2] = new CcTableModel(20, CcConstants.COLUMN_NAMES_CONDITIONS.length,CcConstants.COLUMN_NAMES_CONDITIONS,"Conditions");
    larrCcTableModel[3] = new CcTableModel(20, 10, "If");
    larrCcTableModel[4] = new CcTableModel(20, CcConstants.COLUMN_NAMES_ACTIONS.length,CcConstants.COLUMN_NAMES_ACTIONS,"Actions");
    larrCcTableModel[5] = new CcTableModel(20, 10, "Then");
    // Most tables start with 20 rows. The override tables below have only one row.
    larrCcTableModel[6] = new CcTableModel(20, 3,CcConstants.COLUMN_NAMES_PRECONDITIONS,"Preconditions");
    //Load a single table model with only the 1st column
    larrCcTableModel[7] = new CcTableModel(1, 1, new String[] {CcMasterBundle.getString("STUDIO_FRAME_DRADAZA_RULESHEET_RULES_OVERRIDES")},"Overrides Heading**");
    //Then a single-row table model for the override columns
    larrCcTableModel[8] = new CcTableModel(1, 10, "Overrides");
    larrCcTableModel[9] = new CcTableModel(20, 2,CcConstants.COLUMN_NAMES_BUSINESSRULESTATEMENTS,"Business Rule Statements");
    return larrCcTableModel;
  }

  /**
   * reparse -- Rebuild the parsed object of every cell from its text with this sheet's parser.
   * <p>
   * The .rs file keeps only the cell text (element 0); the parsed object goes into element 2,
   * where CcDradazaCrml reads it. The tables are parsed in an order where each cell comes after
   * what it refers to: the scope declares the aliases, and the values of a condition or action
   * row are the context of its If or Then cells. A cell that does not parse keeps the parser's
   * message in element 1 and counts as an invalid cell.
   *
   * @param aarrCcTableModel the tables loaded from the .rs document
   */
  private void reparse(CcTableModel[] aarrCcTableModel)
  {
    ICrmlParser lParser = getCrmlParser();
    int[] larrTableOrder = {0, 6, 1, 2, 3, 4, 5, 8, 9};
    for (int liOrder = 0; liOrder < larrTableOrder.length; liOrder++)
    {
      int liTable = larrTableOrder[liOrder];
      CcTableModel lTable = aarrCcTableModel[liTable];
      for (int liRow = 0; liRow < lTable.getRowCount(); liRow++)
      {
        for (int liColumn = 0; liColumn < lTable.getColumnCount(); liColumn++)
        {
          String lstrText = lTable.getExternalAt(liRow, liColumn);
          if (lstrText == null || lstrText.trim().length() == 0)
            continue;
          try
          {
            Object lobjParsed = null;
            switch (liTable)
            {
              case 0: // scope: entity in column 1, its alias in column 2
                if (liColumn == 1)
                  lobjParsed = lParser.parseDeclaration(liRow, lstrText, lTable.getExternalAt(liRow, 2),
                      CcUtil.isSame(lTable.getReservedAt(liRow, 1), "extended_database"));
                break;
              case 1: // non-conditional rules
                if (liColumn == 1)
                  lobjParsed = lParser.parseOclAction(lstrText, true, true);
                break;
              case 2: // conditions, and in column 2 their values
              case 6: // preconditions
                if (liColumn == 1)
                  lobjParsed = lParser.parseOclExpression(lstrText);
                else if (liColumn == 2 && liTable == 2)
                  lobjParsed = lParser.parseCrmlValues(getName() + "_values_" + (liRow + 1), lstrText,
                      (IOclExpression)lTable.getInternalAt(liRow, 1));
                break;
              case 3: // If cells, read against the values of their condition row
                CrmlValues lCondValues = (CrmlValues)aarrCcTableModel[2].getInternalAt(liRow, 2);
                if (lCondValues != null)
                  lobjParsed = lParser.parseIfCell(lstrText, lCondValues);
                break;
              case 4: // actions, and in column 2 their values
                if (liColumn == 1)
                  lobjParsed = lParser.parseOclAction(lstrText);
                else if (liColumn == 2)
                  lobjParsed = lParser.parseCrmlValues(getName() + "_actionvalues_" + (liRow + 1), lstrText,
                      (IOclExpression)lTable.getInternalAt(liRow, 1));
                break;
              case 5: // Then cells, read against the values of their action row
                CrmlValues lActValues = (CrmlValues)aarrCcTableModel[4].getInternalAt(liRow, 2);
                lobjParsed = lParser.parseThenCell(lstrText,
                    (lActValues != null) ? lActValues : new CrmlValues(getName(), new CrmlValue[0]));
                break;
              case 8: // overrides of each rule column
                lobjParsed = lParser.parseOverrides(getName() + "_overrides_", lstrText);
                break;
              case 9: // rule statements: the rule id in column 0, the text in column 1
                if (liColumn == 1)
                  lobjParsed = lParser.parseCrmlBRStatement(lstrText);
                break;
            }
            lTable.setInternalAt(lobjParsed, liRow, liColumn);
          }
          catch (CrmlParserException e)
          {
            lTable.setMessageAt(e.getMessage(), liRow, liColumn);
            incrementInvalidCellCount();
          }
        }
      }
    }
    setReparsed(true);
  }

  /**
   * hasCrmlDoc - returns true if CrmlDoc has been set.
   * Otherwise returns false
   * @return true if CrmlDoc exists otherwise returns false
   */
  public boolean hasCrmlDoc() {
    return (iCrmlDoc!=null);
  }

  /**
   * compare - Compares 2 Dradaza Rulesheets by priority for sorting
   *
   * @param aobj1 the first rulesheet to be compared.
   * @param aobj2 the second rulesheet to be compared.
   * @return 0 if both priorities are equal; a value less than 0 if the first
   *         rulesheet has the lower priority; and a value greater than 0 if
   *         the first rulesheet has the higher priority.
   */
  public int compare(Object aobj1, Object aobj2)
  {
    CcRulesheet lc1 = (CcRulesheet) aobj1;
    CcRulesheet lc2 = (CcRulesheet) aobj2;
    // Sorts by ascending priority, so a sheet with priority 1 comes before one with priority 3 (1
    // - 3 = -2). Both arguments must be CcRulesheet instances or the cast throws
    // ClassCastException.
    return (lc1.iiPriority - lc2.iiPriority);
  }

  /**
   * renameRulesheet
   *
   * @param astrNewRulesheetName the new rulesheet name
   */
  public void renameRulesheet(String astrNewRulesheetName)
  {
    // A null or empty name is ignored, and both the name and the old name stay as they were.
    if (astrNewRulesheetName != null && astrNewRulesheetName.length()>0)
    {
      // The current name must be saved before it is overwritten, because rename commands look up
      // the sheet by its old name.
      this.setOldName(this.getName());
      this.setName(astrNewRulesheetName);
    }
  }

  /**
   * copy
   *
   * @return CcRulesheet
   */
  public CcRulesheet copy()
  {
    // The CRML document, graph, parser, .rs and context documents are not carried over. The
    // invalid cell count starts again at 0.
    CcRulesheet lCcRulesheet = new CcRulesheet(getName());
    // This replaces the default tables built by the one-argument constructor with copies of this
    // sheet's tables.
    lCcRulesheet.setCcTableModels(copyTableModels());
    // Must come before setValid. setActive can clear the valid flag, and the setValid call below
    // then restores the source's flag.
    lCcRulesheet.setActive(isActive());
    lCcRulesheet.setDradazaName(getDradazaName());
    lCcRulesheet.setDisplayInAdvanceMode(getDisplayInAdvanceMode());
    lCcRulesheet.setNumberOfRules(getNumberOfRules());
    // Overrides the old name the constructor set from getName(), keeping any rename still pending
    // on the source.
    lCcRulesheet.setOldName(getOldName());
    lCcRulesheet.setPriority(getPriority());
    lCcRulesheet.setUpdated(isUpdated());
    lCcRulesheet.setValid(isValid());
    lCcRulesheet.setColumnIndexLastCell(getColumnIndexLastCell());
    lCcRulesheet.setRowIndexLastCell(getRowIndexLastCell());
    lCcRulesheet.setRulesheetLayout(null); // Layout is not copied
    // The alias and entity Vectors are passed by reference, so the copy and this sheet share and
    // change the same lists.
    lCcRulesheet.setCurrAlias(getCurrAlias());
    lCcRulesheet.setCurrEntities(getCurrEntities());
    lCcRulesheet.setPrevAlias(getPrevAlias());
    lCcRulesheet.setPrevEntities(getPrevEntities());
    lCcRulesheet.setStandardLoopProcessing(isStandardLoopProcessing());
    lCcRulesheet.setTrivialLoopProcessing(isTrivialLoopProcessing());
    lCcRulesheet.setRulesheetLevelLoopProcessing(isRulesheetLevelLoopProcessing());

    return lCcRulesheet;
  }

  /**
   * incrementInvalidCellCount -- Increment the number of invalid cells in this rulesheet
   */
  public void incrementInvalidCellCount()
  {
  	iiInvalidCellCount++;

  	// After an increment from 0 or more the count is positive, so the sheet is marked invalid.
  	if (iiInvalidCellCount > 0)
  		setValid(false);
  	else
  		setValid(true);

    // Level 40 guards info logging, so this total is logged at a lower level than the debug
    // messages.
    if (Log.INFO <= Log._iLogLevel)
        Log.logInfo("CcRulesheet.incrementInvalidCellCount() - Total = " + iiInvalidCellCount, this);
  }

  /**
   * decrementInvalidCellCount -- Decrement the number of invalid cells in this rulesheet
   */
  public void decrementInvalidCellCount()
  {
    // The count has no lower bound. Decrementing at 0 gives -1, and the sheet is then reported
    // valid.
    iiInvalidCellCount--;

  	// Validity follows the count: 2 to 1 stays invalid, and 1 to 0 becomes valid.
  	if (iiInvalidCellCount > 0)
  		setValid(false);
  	else
  		setValid(true);

    if (Log.INFO <= Log._iLogLevel)
        Log.logInfo("CcRulesheet.decrementInvalidCellCount() - Total = " + iiInvalidCellCount, this);
  }

  /**
   * resetInvalidRuleCountAndStatus -- Reset the number of invalid cells in this rulesheet
   */
  public void resetInvalidRuleCountAndStatus()
  {
    // Clears the count and the valid flag together, so the two cannot disagree after a reset.
    iiInvalidCellCount = 0;
    setValid(true);

    if (Log.INFO <= Log._iLogLevel)
        Log.logInfo("CcRulesheet.resetInvalidRuleCountAndStatus() - Total = " +
                iiInvalidCellCount, this);
  }

  /**
   * copyTableModels - Return an array of new CcTableModels by
   * making a copy of each CcTableModel to be copied.
   *
   * @return CcTableModel[] Copied tables
   */
  public CcTableModel[] copyTableModels()
  {
    // The result always has 10 slots, the same layout as createDefaultTableModelArray.
    CcTableModel larrCcTableModel[] = new CcTableModel[10];
    // getCcTableModels() is called on every pass, but only the first call can load or build the
    // array; later calls return the same cached array.
    for (int liIndex = 0; liIndex < this.getCcTableModels().length; liIndex++) {
        CcTableModel lTableModel = getCcTableModels()[liIndex].copy();
        // A copied model without a table id is dropped, so its slot in the result stays null.
        if(lTableModel.istrTableId != null)
        	larrCcTableModel[liIndex] = lTableModel;
    }
    return larrCcTableModel;
  }

  /**
   * isReadyForDesigner -- check to see if rulesheet can be put into designer.
   * <p>
   * If table models are already loaded, then true is returned, else false is returned.
   *
   * @return boolean
   */
  public boolean isReadyForDesigner()
  {
    // This gives the same answer as isTableModelsLoaded.
    if (ibTableModelsLoaded == true)
      return true;
    else
      return false;
  }

  /**
   * toString
   *
   * @return java.lang.String
   */
  public String toString()
  {
    StringBuffer lSB = new StringBuffer();
    lSB.append("\nCcRulesheet: (" + hashCode() + ")");
    lSB.append("\nistrName                 = " + istrName);
    lSB.append("\nistrOldName              = " + istrOldName);
    // Prints the array reference, not the contents of its tables.
    lSB.append("\niArrCcTableModel         = " + iarrCcTableModel);
    lSB.append("\niCrmlDoc                 = " + iCrmlDoc);
    lSB.append("\nibUpdated                = " + ibUpdated);
    lSB.append("\nibValid                  = " + ibValid);
    lSB.append("\nibActive                 = " + ibActive);
    lSB.append("\niiPriority               = " + iiPriority);
    lSB.append("\niiNumberOfRules          = " + iiNumberOfRules);
    lSB.append("\nibStandardLoopProcessing = " + ibStandardLoopProcessing);
    lSB.append("\nibTrivialLoopProcessing  = " + ibTrivialLoopProcessing);

	try{
    	// A document that cannot be serialized is shown as "Error", so toString never throws
    	// CcUtilException.
    	lSB.append("\niDocRulesheetContext  = " + CcXmlIO.fromJDomToString(iDocRulesheetContext));
	} catch (CcUtilException u){
		lSB.append("\niDocRulesheetContext  = Error");
	}

    return lSB.toString();
  }

}
