/*
 * Returns a CcOemBundle value with each "%20" turned into a space, falling back to
 * CcMasterBundle's localized string when the key is missing.
 */
package com.dradaza.i18n.util;

import com.dradaza.util.CcUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CcOemBundle 
{
	private static ResourceBundle cResourceBundle = ResourceBundle.getBundle("CcOemBundle");

	public static String getOemProperty(String astrKey)
	{
		try
		{
			return CcUtil.replaceString(cResourceBundle.getString(astrKey), "%20", " ");
		}
		catch (MissingResourceException e)
		{
			return CcMasterBundle.getString(astrKey);
		}
	}
}
