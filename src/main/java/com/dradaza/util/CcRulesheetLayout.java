package com.dradaza.util;

import com.dradaza.log.Log;

import java.util.ArrayList;

/**
 * Maintains data about the layout of a rulesheet.
 */

public class CcRulesheetLayout
{

    // Define a denominator so that we can preserve relative relationships between column sizes when the layout window
    // is resized
    public static final int DENOMINATOR = 10000;

    // True if fresh install, get the default layout; false to read the layout from a file.
    private boolean ibInitialization;

    // What is the first visible column in the rules section?
    private int iiRulesFirstVisibleColumn;

    // The relative location of the vertical divider between the Rules and Reference Data
    // (denominator is DENOMINATOR)
    private int iiRulesVerticalDividerRelativeLocation;

    // The relative width values of left hand side columns (denominator is DENOMINATOR)
    private int iiTermColumnRelativeWidth;
    /**
     * Like the term column, these are parts of DENOMINATOR. For example, 2500 means a quarter of
     * the available width and 10000 means the full width.
     */
    private int iiConditionsColumnRelativeWidth;
    private int iiActionsColumnRelativeWidth;

    // The relative width value of the RuleStatementID column
    private int iiRuleStatementIdColumnRelativeWidth;

    // Column width values for the rule columns
    private ArrayList ilistRuleColumnWidths;

    // The collapsed/expanded state flag for the various sections of the rulesheet
    private boolean[] ibSectionCollapsed = new boolean[6];

    // The relative size of each of the various sections of the rulesheet
    private int[] iiSectionRelativeSize = new int[6];

    // The first visible row of each of the various sections of the rulesheet
    private int[] iiSectionFirstVisibleRow = new int[6];

    // When a section is collapsed, the original relative size of each of the various sections
    private int[] iiSectionCollapsedOriginalRelativeSize = new int[6];

    // When a section is collapsed, the original relative size of each of the various subsections
    private int[] iiSubsectionCollapsedOriginalRelativeSize = new int[6];

    /**
     * Leaves every field at its Java default: initialization false, all widths, sizes and rows 0,
     * no rule column widths (null), and every section expanded. When a saved layout omits an
     * attribute, the loader leaves that field at this default.
     */
    public CcRulesheetLayout()
    {
        super();
    }

    /**
	 * Initialization accessor.
	 * 
	 * @param abInitialization
	 *            True if fresh install, get the default layout; false to read the layout from a file.
	 */
    public void setInitialization(boolean abInitialization)
    {
        ibInitialization = abInitialization;
    }

    /**
	 * Returns the initialization flag.
	 * 
	 * @return True if fresh install, get the default layout; false to read the layout from a file.
	 */
    public boolean getInitialization()
    {
        return ibInitialization;
    }

    /**
	 * Rules first visible column accessor.
	 * 
	 * @param aiRulesFirstVisibleColumn
	 *            What is the first visible column in the rules section?
	 */
    public void setRulesFirstVisibleColumn(int aiRulesFirstVisibleColumn)
    {
        iiRulesFirstVisibleColumn = aiRulesFirstVisibleColumn;
    }

    /**
	 * Returns the rules first visible column.
	 * 
	 * @return What is the first visible column in the rules section?
	 */
    public int getRulesFirstVisibleColumn()
    {
        return iiRulesFirstVisibleColumn;
    }

    /**
	 * Rules vertical divider relative location accessor.
	 * 
	 * @param aiRulesVerticalDividerRelativeLocation
	 *            The relative location of the vertical divider between the Rules and Reference Data (denominator is
	 *            DENOMINATOR).
	 */
    public void setRulesVerticalDividerRelativeLocation(int aiRulesVerticalDividerRelativeLocation)
    {
        // With DENOMINATOR at 10000, a value of 5000 puts the divider halfway across.
        iiRulesVerticalDividerRelativeLocation = aiRulesVerticalDividerRelativeLocation;
    }

    /**
	 * Returns the rules vertical divider relative location.
	 * 
	 * @return The relative location of the vertical divider between the Rules and Reference Data (denominator is
	 *         DENOMINATOR).
	 */
    public int getRulesVerticalDividerRelativeLocation()
    {
        return iiRulesVerticalDividerRelativeLocation;
    }

    /**
	 * Term column relative width accessor.
	 * 
	 * @param aiTermColumnRelativeWidth
	 *            The relative width of the term column (denominator is DENOMINATOR).
	 */
    public void setTermColumnRelativeWidth(int aiTermColumnRelativeWidth)
    {
        iiTermColumnRelativeWidth = aiTermColumnRelativeWidth;
    }

    /**
	 * Returns the term column relative width.
	 * 
	 * @return The relative width of the term column (denominator is DENOMINATOR).
	 */
    public int getTermColumnRelativeWidth()
    {
        return iiTermColumnRelativeWidth;
    }

    /**
	 * Conditions column relative width accessor.
	 * 
	 * @param aiConditionsColumnRelativeWidth
	 *            The relative width of the conditions column (denominator is DENOMINATOR).
	 */
    public void setConditionsColumnRelativeWidth(int aiConditionsColumnRelativeWidth)
    {
        iiConditionsColumnRelativeWidth = aiConditionsColumnRelativeWidth;
    }

    /**
	 * Returns the conditions column relative width.
	 * 
	 * @return The relative width of the conditions column (denominator is DENOMINATOR).
	 */
    public int getConditionsColumnRelativeWidth()
    {
        return iiConditionsColumnRelativeWidth;
    }

    /**
	 * Actions column relative width accessor.
	 * 
	 * @param aiActionsColumnRelativeWidth
	 *            The relative width of the actions column (denominator is DENOMINATOR).
	 */
    public void setActionsColumnRelativeWidth(int aiActionsColumnRelativeWidth)
    {
        iiActionsColumnRelativeWidth = aiActionsColumnRelativeWidth;
    }

    /**
	 * Returns the actions column relative width.
	 * 
	 * @return The relative width of the action column (denominator is DENOMINATOR).
	 */
    public int getActionsColumnRelativeWidth()
    {
        return iiActionsColumnRelativeWidth;
    }

    /**
	 * Rule statement id relative width accessor.
	 * 
	 * @param aiRuleStatementIdColumnRelativeWidth
	 *            The relative width of the rule statement id column (denominator is DENOMINATOR).
	 */
    public void setRuleStatementIdColumnRelativeWidth(int aiRuleStatementIdColumnRelativeWidth)
    {
        iiRuleStatementIdColumnRelativeWidth = aiRuleStatementIdColumnRelativeWidth;
    }

    /**
	 * Returns the rule statement id relative width.
	 * 
	 * @return The relative width of the rule statement id column (denominator is DENOMINATOR).
	 */
    public int getRuleStatementIdColumnRelativeWidth()
    {
        return iiRuleStatementIdColumnRelativeWidth;
    }

    /**
	 * Rule column widths accessor.
	 * 
	 * @param alistRuleColumnWidths
	 *            Column width values for the rule columns.
	 */
    public void setRuleColumnWidths(ArrayList alistRuleColumnWidths)
    {
        // Stores the caller's list itself, not a copy, so later changes the caller makes show up
        // here. Elements must be Integer objects, because dumpStateToLog casts each one. A null
        // list means no explicit rule column widths are known.
        ilistRuleColumnWidths = alistRuleColumnWidths;
    }

    /**
	 * Rule column widths accessor.
	 * 
	 * @return Column width values for the rule columns.
	 */
    public ArrayList getRuleColumnWidths()
    {
        // Returns the live list, so edits made through it change this layout. May be null.
        return ilistRuleColumnWidths;
    }

    /**
	 * Section collapsed accessor.
	 * 
	 * @param aiSectionIndex
	 *            Which rulesheet section?
	 * @param abSectionCollapsed
	 *            The collapsed/expanded state flag for the various sections of the rulesheet.
	 */
    public void setSectionCollapsed(int aiSectionIndex, boolean abSectionCollapsed)
    {
        // Valid section indexes are 0 to 5, the length of the backing arrays. Any other index
        // throws ArrayIndexOutOfBoundsException, and the same applies to every per-section
        // accessor below.
        ibSectionCollapsed[aiSectionIndex] = abSectionCollapsed;
    }

    /**
	 * Returns whether the section is collapsed.
	 * 
	 * @param aiSectionIndex
	 *            Which rulesheet section?
	 * @return The collapsed/expanded state flag for the various sections of the rulesheet.
	 */
    public boolean isSectionCollapsed(int aiSectionIndex)
    {
        return ibSectionCollapsed[aiSectionIndex];
    }

    /**
	 * Section relative size accessor.
	 * 
	 * @param aiSectionIndex
	 *            Which rulesheet section?
	 * @param aiSectionRelativeSize
	 *            The relative size of each of the various sections of the rulesheet.
	 */
    public void setSectionRelativeSize(int aiSectionIndex, int aiSectionRelativeSize)
    {
        iiSectionRelativeSize[aiSectionIndex] = aiSectionRelativeSize;
    }

    /**
	 * Returns the section relative size.
	 * 
	 * @param aiSectionIndex
	 *            Which rulesheet section?
	 * @return The relative size of each of the various sections of the rulesheet.
	 */
    public int getSectionRelativeSize(int aiSectionIndex)
    {
        return iiSectionRelativeSize[aiSectionIndex];
    }

    /**
	 * Section first visible row accessor.
	 * 
	 * @param aiSectionIndex
	 *            Which rulesheet section?
	 * @param aiSectionFirstVisibleRow
	 *            The first visible row of each of the various sections of the rulesheet.
	 */
    public void setSectionFirstVisibleRow(int aiSectionIndex, int aiSectionFirstVisibleRow)
    {
        iiSectionFirstVisibleRow[aiSectionIndex] = aiSectionFirstVisibleRow;
    }

    /**
	 * Returns the section first visible row.
	 * 
	 * @param aiSectionIndex
	 *            Which rulesheet section?
	 * @return The first visible row of each of the various sections of the rulesheet.
	 */
    public int getSectionFirstVisibleRow(int aiSectionIndex)
    {
        return iiSectionFirstVisibleRow[aiSectionIndex];
    }

    /**
	 * Section collapsed original relative size accessor.
	 * 
	 * @param aiSectionIndex
	 *            Which rulesheet section?
	 * @param aiSectionCollapsedOriginalRelativeSize
	 *            The original relative size of each of the various sections prior to being collapsed.
	 */
    public void setSectionCollapsedOriginalRelativeSize(int aiSectionIndex, int aiSectionCollapsedOriginalRelativeSize)
    {
        iiSectionCollapsedOriginalRelativeSize[aiSectionIndex] = aiSectionCollapsedOriginalRelativeSize;
    }

    /**
	 * Returns the section collapsed original relative size.
	 * 
	 * @param aiSectionIndex
	 *            Which rulesheet section?
	 * @return The original relative size of each of the various sections prior to being collapsed.
	 */
    public int getSectionCollapsedOriginalRelativeSize(int aiSectionIndex)
    {
        return iiSectionCollapsedOriginalRelativeSize[aiSectionIndex];
    }

    /**
	 * Subsection collapsed original relative size accessor.
	 * 
	 * @param aiSectionIndex
	 *            Which rulesheet section?
	 * @param aiSubsectionCollapsedOriginalRelativeSize
	 *            The original relative size of each of the various subsections prior to being collapsed.
	 */
    public void setSubsectionCollapsedOriginalRelativeSize(int aiSectionIndex,
        int aiSubsectionCollapsedOriginalRelativeSize)
    {
        iiSubsectionCollapsedOriginalRelativeSize[aiSectionIndex] = aiSubsectionCollapsedOriginalRelativeSize;
    }

    /**
	 * Returns the subsection collapsed original relative size.
	 * 
	 * @param aiSectionIndex
	 *            Which rulesheet section?
	 * @return The original relative size of each of the various subsections prior to being collapsed.
	 */
    public int getSubsectionCollapsedOriginalRelativeSize(int aiSectionIndex)
    {
        return iiSubsectionCollapsedOriginalRelativeSize[aiSectionIndex];
    }

    /**
	 * Make a copy of this layout object.
	 * 
	 * @return Copy of the current CcRulesheetLayout values.
	 */
    public CcRulesheetLayout copy()
    {
        CcRulesheetLayout lCcRulesheetLayout = new CcRulesheetLayout();

        lCcRulesheetLayout.setTermColumnRelativeWidth(this.getTermColumnRelativeWidth());
        lCcRulesheetLayout.setActionsColumnRelativeWidth(this.getActionsColumnRelativeWidth());
        lCcRulesheetLayout.setConditionsColumnRelativeWidth(this.getConditionsColumnRelativeWidth());
        lCcRulesheetLayout.setRuleStatementIdColumnRelativeWidth(this.getRuleStatementIdColumnRelativeWidth());
        // The list is cloned so the copy and the original can change their rule column widths
        // independently. The clone shares the Integer elements, which are immutable. A null list
        // stays null.
        lCcRulesheetLayout.setRuleColumnWidths(this.getRuleColumnWidths() == null ? null
            : (ArrayList) this.getRuleColumnWidths().clone());
        lCcRulesheetLayout.setInitialization(this.getInitialization());
        lCcRulesheetLayout.setRulesFirstVisibleColumn(this.getRulesFirstVisibleColumn());
        lCcRulesheetLayout.setRulesVerticalDividerRelativeLocation(this.getRulesVerticalDividerRelativeLocation());
        lCcRulesheetLayout.ibSectionCollapsed = this.ibSectionCollapsed.clone();
        lCcRulesheetLayout.iiSectionRelativeSize = this.iiSectionRelativeSize.clone();
        lCcRulesheetLayout.iiSectionFirstVisibleRow = this.iiSectionFirstVisibleRow.clone();
        lCcRulesheetLayout.iiSectionCollapsedOriginalRelativeSize = this.iiSectionCollapsedOriginalRelativeSize.clone();
        lCcRulesheetLayout.iiSubsectionCollapsedOriginalRelativeSize = this.iiSubsectionCollapsedOriginalRelativeSize.clone();

        return lCcRulesheetLayout;
    }

    /**
	 * Dump state of the layout object to the log if the log is set for DEBUG level info.
	 */
    public void dumpStateToLog()
    {
        // The whole text is built before the level check at the end, so this costs the same
        // whether or not debug output is enabled.
        StringBuffer lSB = new StringBuffer();
        lSB.append("--CcRulesheetLayout--\n");
        lSB.append("Initialization (Advanced View)=" + ibInitialization + "\n");
        lSB.append("Rules first visible column=" + iiRulesFirstVisibleColumn + "\n");
        lSB.append("Rules vertical divider relative location=" + iiRulesVerticalDividerRelativeLocation + "\n");
        lSB.append("Term column relative width=" + iiTermColumnRelativeWidth + "\n");
        lSB.append("Conditions column relative width=" + iiConditionsColumnRelativeWidth + "\n");
        lSB.append("Actions column relative width=" + iiActionsColumnRelativeWidth + "\n");
        lSB.append("Rule Statement ID column relative width=" + iiRuleStatementIdColumnRelativeWidth + "\n");

        if (ilistRuleColumnWidths != null)
        {
            for (int liColumnIndex = 0; liColumnIndex < ilistRuleColumnWidths.size(); liColumnIndex++)
            {
                // Throws ClassCastException if the list holds anything other than Integer.
                int liWidth = ((Integer) ilistRuleColumnWidths.get(liColumnIndex)).intValue();
                lSB.append("Rule column " + liColumnIndex + " width=" + liWidth + "\n");
            }
        }

        // Six matches the fixed length of the section arrays.
        for (int liSectionIndex = 0; liSectionIndex < 6; liSectionIndex++)
        {
            lSB.append("Rulesheet section " + liSectionIndex + ", collapsed=" + ibSectionCollapsed[liSectionIndex]
                + ", relative size=" + iiSectionRelativeSize[liSectionIndex] + ", first visible row index="
                + iiSectionFirstVisibleRow[liSectionIndex] + ", collapsed original relative size="
                + iiSectionCollapsedOriginalRelativeSize[liSectionIndex] + ", collapsed subsection original relative size="
                + iiSubsectionCollapsedOriginalRelativeSize[liSectionIndex] + "\n");
        }

        // 50 is the debug log level
        if (Log._iLogLevel >= Log.DEBUG) Log.logDebug(lSB.toString(), this);
    }
}
