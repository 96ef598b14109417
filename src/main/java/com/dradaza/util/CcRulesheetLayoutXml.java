/*
 * Converts a CcRulesheetLayout to and from a "layout" element under the root of a JDOM ruleset
 * document. augmentDocument writes the scalar values as attributes of that element, adds one
 * "rulecolumn" child per entry in the rule column width list and six "section" children, and
 * appends it to the root. getLayout reads the first such element back into a new layout object.
 * Any attribute that is absent leaves the field at its Java default, and a non-numeric integer
 * attribute becomes -1. Rule columns and sections are matched by their order in the document, not
 * by their index attributes.
 */
package com.dradaza.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This class maintains the rulesheet layout data in the engine ruleset file (XML).
 */

public class CcRulesheetLayoutXml
{
    private static String _strClassName = "CcRulesheetLayoutXml";
    
    /**
     * augmentDocument and getLayout share these element and attribute names, so renaming one
     * changes both the XML that is written and the XML that is expected on read.
     */
    private final static String ELEMENT_NAME_LAYOUT = "layout";
    private final static String ELEMENT_NAME_SECTION = "section";
    private final static String ELEMENT_NAME_RULE_COLUMN = "rulecolumn";
    private final static String ATTRIBUTE_LAYOUT_INITIALIZATION = "initialization";
    private final static String ATTRIBUTE_LAYOUT_RULES_FIRST_VISIBLE_COLUMN = "rulesfirstvisiblecolumn";
    private final static String ATTRIBUTE_LAYOUT_RULES_VERTICAL_DIVIDER_RELATIVE_LOCATION =
        "rulesverticaldividerrelativelocation";
    private final static String ATTRIBUTE_LAYOUT_TERM_COLUMN_RELATIVE_WIDTH = "termcolumnrelativewidth";
    private final static String ATTRIBUTE_LAYOUT_CONDITIONS_COLUMN_RELATIVE_WIDTH = "conditionscolumnrelativewidth";
    private final static String ATTRIBUTE_LAYOUT_ACTIONS_COLUMN_RELATIVE_WIDTH = "actionscolumnrelativewidth";
    private final static String ATTRIBUTE_LAYOUT_RULE_STATEMENT_ID_COLUMN_RELATIVE_WIDTH =
        "rulestatementidcolumnrelativewidth";
    /**
     * Both index attributes use the same name. They are written but never read back, because
     * getLayout relies on element order instead.
     */
    private final static String ATTRIBUTE_RULE_COLUMN_INDEX = "index";
    private final static String ATTRIBUTE_RULE_COLUMN_WIDTH = "width";
    private final static String ATTRIBUTE_SECTION_INDEX = "index";
    private final static String ATTRIBUTE_SECTION_COLLAPSED = "collapsed";
    private final static String ATTRIBUTE_SECTION_RELATIVE_SIZE = "relativesize";
    private final static String ATTRIBUTE_SECTION_FIRST_VISIBLE_ROW = "firstvisiblerow";
    private final static String ATTRIBUTE_SECTION_COLLAPSED_ORIGINAL_RELATIVE_SIZE =
        "collapsedoriginalrelativesize";
    private final static String ATTRIBUTE_SUBSECTION_COLLAPSED_ORIGINAL_RELATIVE_SIZE =
        "collapsedsubsectionoriginalrelativesize";

    /**
	 * Save the rulesheet layout data in an engine ruleset XML document.
	 * 
	 * @param aDocument
	 *            Ruleset in the form of a JDOM XML document.
	 * @param aCcRulesheetLayout
	 *            Rulesheet layout data to be stored (can be null).
	 */
    static public void augmentDocument(Document aDocument, CcRulesheetLayout aCcRulesheetLayout)
    {
        // Leave if the layout object is invalid
        if (aCcRulesheetLayout == null) return;

        // The layout element is added after the root's existing content. Calling this twice adds a
        // second layout element, and getLayout reads only the first one, since JDOM getChild
        // returns the first matching child.
        Element lElementRoot = aDocument.getRootElement();

        // Create layout element...
        Element lElementLayout = new Element(ELEMENT_NAME_LAYOUT);
        // String.valueOf writes "true" or "false", which are exactly the texts that parseBoolean
        // accepts.
        lElementLayout.setAttribute(ATTRIBUTE_LAYOUT_INITIALIZATION, String.valueOf(aCcRulesheetLayout
            .getInitialization()));
        lElementLayout.setAttribute(ATTRIBUTE_LAYOUT_RULES_FIRST_VISIBLE_COLUMN, String.valueOf(aCcRulesheetLayout
            .getRulesFirstVisibleColumn()));
        lElementLayout.setAttribute(ATTRIBUTE_LAYOUT_RULES_VERTICAL_DIVIDER_RELATIVE_LOCATION, String.valueOf(aCcRulesheetLayout
            .getRulesVerticalDividerRelativeLocation()));
        lElementLayout.setAttribute(ATTRIBUTE_LAYOUT_TERM_COLUMN_RELATIVE_WIDTH, String.valueOf(aCcRulesheetLayout
            .getTermColumnRelativeWidth()));
        lElementLayout.setAttribute(ATTRIBUTE_LAYOUT_CONDITIONS_COLUMN_RELATIVE_WIDTH, String.valueOf(aCcRulesheetLayout
            .getConditionsColumnRelativeWidth()));
        lElementLayout.setAttribute(ATTRIBUTE_LAYOUT_ACTIONS_COLUMN_RELATIVE_WIDTH, String.valueOf(aCcRulesheetLayout
            .getActionsColumnRelativeWidth()));
        lElementLayout.setAttribute(ATTRIBUTE_LAYOUT_RULE_STATEMENT_ID_COLUMN_RELATIVE_WIDTH, String.valueOf(aCcRulesheetLayout
            .getRuleStatementIdColumnRelativeWidth()));

        // For each rule column for which explicit width information is known...
        for (int liColumnIndex = 0; aCcRulesheetLayout.getRuleColumnWidths() != null
            && liColumnIndex < aCcRulesheetLayout.getRuleColumnWidths().size(); liColumnIndex++)
        {
            // The loop condition checks the list for null on every pass, so a null list writes no
            // rulecolumn elements. An empty list also writes none.
            Element lElementRuleColumn = new Element(ELEMENT_NAME_RULE_COLUMN);
            lElementRuleColumn.setAttribute(ATTRIBUTE_RULE_COLUMN_INDEX, String.valueOf(liColumnIndex));
            // The list holds Integer objects, so String.valueOf writes decimal text. For example,
            // a width of 120 at list position 1 becomes index="1" width="120".
            lElementRuleColumn.setAttribute(ATTRIBUTE_RULE_COLUMN_WIDTH, String.valueOf(aCcRulesheetLayout
                .getRuleColumnWidths().get(liColumnIndex)));

            lElementLayout.addContent(lElementRuleColumn);
        }

        // For each section that exists...
        for (int liSectionIndex = 0; liSectionIndex < 6; liSectionIndex++)
        {
            // The count of six matches the length of the per-section arrays in CcRulesheetLayout,
            // so indices 0 to 5 are always written.
            Element lElementSection = new Element(ELEMENT_NAME_SECTION);
            lElementSection.setAttribute(ATTRIBUTE_SECTION_INDEX, String.valueOf(liSectionIndex));
            lElementSection.setAttribute(ATTRIBUTE_SECTION_COLLAPSED, String.valueOf(aCcRulesheetLayout
                .isSectionCollapsed(liSectionIndex)));
            lElementSection.setAttribute(ATTRIBUTE_SECTION_RELATIVE_SIZE, String.valueOf(aCcRulesheetLayout
                .getSectionRelativeSize(liSectionIndex)));
            lElementSection.setAttribute(ATTRIBUTE_SECTION_FIRST_VISIBLE_ROW, String.valueOf(aCcRulesheetLayout
                .getSectionFirstVisibleRow(liSectionIndex)));
            lElementSection.setAttribute(ATTRIBUTE_SECTION_COLLAPSED_ORIGINAL_RELATIVE_SIZE, String.valueOf(aCcRulesheetLayout
                .getSectionCollapsedOriginalRelativeSize(liSectionIndex)));
            lElementSection.setAttribute(ATTRIBUTE_SUBSECTION_COLLAPSED_ORIGINAL_RELATIVE_SIZE, String.valueOf(aCcRulesheetLayout
                .getSubsectionCollapsedOriginalRelativeSize(liSectionIndex)));

            lElementLayout.addContent(lElementSection);
        }

        // Append the layout element to the root element
        lElementRoot.addContent(lElementLayout);
    }

    /**
	 * Return the rulesheet layout data from the engine ruleset XML document.
	 * 
     * @param aDocument
     *            Ruleset in the form of a JDOM XML document.
	 * 
	 * @return Rulesheet layout data from the engine ruleset XML document or null if not found.
	 */
    static public CcRulesheetLayout getLayout(Document aDocument)
    {
        // This one variable is reused for every attribute read below. Each read overwrites it
        // before the null check.
        String lstrValue;

        Element lElementRoot = aDocument.getRootElement();

        // If there is no layout child, the method returns null instead of a default layout, so
        // callers can tell that nothing was saved.
        Element lElementLayout = lElementRoot.getChild(ELEMENT_NAME_LAYOUT);

        if (lElementLayout == null) return null;

        // A fresh object starts with false, zeros, zeroed section arrays and a null width list.
        // Any attribute skipped below keeps these values.
        CcRulesheetLayout lCcRulesheetLayout = new CcRulesheetLayout();

        lstrValue = lElementLayout.getAttributeValue(ATTRIBUTE_LAYOUT_INITIALIZATION);
        if (lstrValue != null)
        {
            lCcRulesheetLayout.setInitialization(parseBoolean(lstrValue));
        }

        lstrValue = lElementLayout.getAttributeValue(ATTRIBUTE_LAYOUT_RULES_FIRST_VISIBLE_COLUMN);
        if (lstrValue != null)
        {
            // parseInteger turns a malformed value into -1. For example, "abc" stores -1 here
            // rather than throwing an exception.
            lCcRulesheetLayout.setRulesFirstVisibleColumn(parseInteger(lstrValue));
        }

        lstrValue = lElementLayout.getAttributeValue(ATTRIBUTE_LAYOUT_RULES_VERTICAL_DIVIDER_RELATIVE_LOCATION);
        if (lstrValue != null)
        {
            lCcRulesheetLayout.setRulesVerticalDividerRelativeLocation(parseInteger(lstrValue));
        }

        lstrValue = lElementLayout.getAttributeValue(ATTRIBUTE_LAYOUT_TERM_COLUMN_RELATIVE_WIDTH);
        if (lstrValue != null)
        {
            lCcRulesheetLayout.setTermColumnRelativeWidth(parseInteger(lstrValue));
        }

        lstrValue = lElementLayout.getAttributeValue(ATTRIBUTE_LAYOUT_CONDITIONS_COLUMN_RELATIVE_WIDTH);
        if (lstrValue != null)
        {
            lCcRulesheetLayout.setConditionsColumnRelativeWidth(parseInteger(lstrValue));
        }

        lstrValue = lElementLayout.getAttributeValue(ATTRIBUTE_LAYOUT_ACTIONS_COLUMN_RELATIVE_WIDTH);
        if (lstrValue != null)
        {
            lCcRulesheetLayout.setActionsColumnRelativeWidth(parseInteger(lstrValue));
        }

        lstrValue = lElementLayout.getAttributeValue(ATTRIBUTE_LAYOUT_RULE_STATEMENT_ID_COLUMN_RELATIVE_WIDTH);
        if (lstrValue != null)
        {
            lCcRulesheetLayout.setRuleStatementIdColumnRelativeWidth(parseInteger(lstrValue));
        }

        // Widths are appended in document order and the index attribute is ignored. For example,
        // widths 120 and 80 saved at indices 0 and 1 come back at list positions 0 and 1 only
        // because they were written in that order.
        List llistRuleColumnElements = lElementLayout.getChildren(ELEMENT_NAME_RULE_COLUMN);
        Iterator litRuleColumnElements = llistRuleColumnElements.iterator();

        if (litRuleColumnElements.hasNext())
        {
            ArrayList llistRuleColumnWidths = new ArrayList();

            while (litRuleColumnElements.hasNext())
            {
                Element lElementRuleColumn = (Element) litRuleColumnElements.next();

                lstrValue = lElementRuleColumn.getAttributeValue(ATTRIBUTE_RULE_COLUMN_WIDTH);
                if (lstrValue != null)
                {
                    llistRuleColumnWidths.add(new Integer(parseInteger(lstrValue)));
                }
                else
                {
                    // A rulecolumn element with no width attribute still takes up a list slot,
                    // holding -1, so the widths after it keep their positions.
                    llistRuleColumnWidths.add(new Integer(-1));
                }
            }

            lCcRulesheetLayout.setRuleColumnWidths(llistRuleColumnWidths);
        }
        else
        {
            // No rule column elements found
            lCcRulesheetLayout.setRuleColumnWidths(null);
        }

        // Sections are numbered by their position among the section elements. If there are fewer
        // than six, the rest keep their defaults. A seventh element would index past the
        // six-element arrays and throw ArrayIndexOutOfBoundsException.
        int liSectionIndex = 0;
        List llistSectionElements = lElementLayout.getChildren(ELEMENT_NAME_SECTION);
        Iterator litSectionElements = llistSectionElements.iterator();

        while (litSectionElements.hasNext())
        {
            Element lElementSection = (Element) litSectionElements.next();

            lstrValue = lElementSection.getAttributeValue(ATTRIBUTE_SECTION_COLLAPSED);
            if (lstrValue != null)
            {
                lCcRulesheetLayout.setSectionCollapsed(liSectionIndex, parseBoolean(lstrValue));
            }

            lstrValue = lElementSection.getAttributeValue(ATTRIBUTE_SECTION_RELATIVE_SIZE);
            if (lstrValue != null)
            {
                lCcRulesheetLayout.setSectionRelativeSize(liSectionIndex, parseInteger(lstrValue));
            }

            lstrValue = lElementSection.getAttributeValue(ATTRIBUTE_SECTION_FIRST_VISIBLE_ROW);
            if (lstrValue != null)
            {
                lCcRulesheetLayout.setSectionFirstVisibleRow(liSectionIndex, parseInteger(lstrValue));
            }

            lstrValue = lElementSection.getAttributeValue(ATTRIBUTE_SECTION_COLLAPSED_ORIGINAL_RELATIVE_SIZE);
            if (lstrValue != null)
            {
                lCcRulesheetLayout.setSectionCollapsedOriginalRelativeSize(liSectionIndex, parseInteger(lstrValue));
            }

            lstrValue = lElementSection.getAttributeValue(ATTRIBUTE_SUBSECTION_COLLAPSED_ORIGINAL_RELATIVE_SIZE);
            if (lstrValue != null)
            {
                lCcRulesheetLayout
                    .setSubsectionCollapsedOriginalRelativeSize(liSectionIndex, parseInteger(lstrValue));
            }

            // The index advances even when the element has none of the expected attributes, so
            // later sections stay aligned with their positions.
            liSectionIndex++;
        }

        return lCcRulesheetLayout;
    }

    /**
	 * Parses the boolean.
	 * 
	 * @param astrString Attribute value to parse
	 * 
	 * @return true only if the value is exactly "true"
	 */
    static private boolean parseBoolean(String astrString)
    {
        // Only the exact lowercase text "true" gives true. "TRUE", "yes" and "1" all give false,
        // as does anything CcUtil.isValid rejects.
        if (!CcUtil.isValid(astrString) ||
        !astrString.equals("true")) return false;
    	return true;
    }

    /**
	 * Parses the integer.
	 * 
	 * @param astrString Attribute value to parse
	 * 
	 * @return the int, or -1 if the value is not a number
	 */
    static int parseInteger(String astrString)
    {
        // Integer.parseInt does not trim whitespace or accept suffixes. "12" gives 12, while "
        // 12", "12px" and "3000000000" (which overflows int) all throw NumberFormatException and
        // therefore return -1.
        try
        {
            return Integer.parseInt(astrString);
        }
        catch (NumberFormatException e)
        {
            // Because -1 is returned, a malformed value looks the same as a stored -1. An example
            // is the placeholder written for a rule column whose width attribute is missing.
            return -1;
        }
    }
}
