package com.dradaza.tradeallocation;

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
		return getTabs(aiTabs) + "<" + astrName + ">" + escapeXml(aobjValue.toString()) + "</" + astrName + ">\n";
	}

	private static String escapeXml(String astrValue)
	{
		StringBuffer lSB = new StringBuffer();
		for (int li = 0; li < astrValue.length(); li++)
		{
			char lc = astrValue.charAt(li);
			if (lc == '&')
				lSB.append("&amp;");
			else if (lc == '<')
				lSB.append("&lt;");
			else if (lc == '>')
				lSB.append("&gt;");
			else
				lSB.append(lc);
		}
		return lSB.toString();
	}
}
