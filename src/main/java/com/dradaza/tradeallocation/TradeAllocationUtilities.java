package com.dradaza.tradeallocation;

import org.jdom.output.XMLOutputter;

/**
 * Helpers the trade-allocation models use to write themselves as flat XML.
 */
public class TradeAllocationUtilities
{
	/**
	 * @return aiTabs tab characters; none for zero or a negative count
	 */
	public static String getTabs(int aiTabs)
	{
		StringBuffer lSB = new StringBuffer();
		for (int li = 0; li < aiTabs; li++)
			lSB.append('\t');
		return lSB.toString();
	}

	/**
	 * Writes one attribute as a child element, e.g. getTabs(aiTabs) + "<price>12.5</price>\n".
	 * A null value writes nothing, so reading the XML back leaves that attribute null.
	 */
	public static String checkForNullValue(String astrName, Object aobjValue, int aiTabs)
	{
		if (aobjValue == null)
			return "";
		return getTabs(aiTabs) + "<" + astrName + ">" + new XMLOutputter().escapeElementEntities(aobjValue.toString()) + "</" + astrName + ">\n";
	}
}
