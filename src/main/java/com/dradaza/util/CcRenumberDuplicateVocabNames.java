/*
 * Gives numeric suffixes to objects that share a name. Each hashtable maps a name to a Vector of
 * objects carrying that name. Only names with more than one object are passed to rename.
 * Association ends just get their name changed. Tree nodes also get their type changed when they
 * are classes, and, if an Ecore table is given, so does the matching Ecore element's name
 * attribute.
 */
package com.dradaza.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Element;

//Description:  Class for renaming duplicate Entity and Attribute names

public class CcRenumberDuplicateVocabNames
{

	public Hashtable ihashEntityEcore = null;

	public CcRenumberDuplicateVocabNames()
	{
		super();
	}

	/**
	 * @param ahash
	 */
	public void renameDuplicates(Hashtable ahash)
	{
		Enumeration lenumKeys = ahash.keys();
	
		while (lenumKeys.hasMoreElements())
		{
			Object lObject = lenumKeys.nextElement();
			// Keys must be Strings, because rename receives them through a cast.
			Vector lvect = (Vector) ahash.get(lObject);
			if (lvect.size() > 1)
			{
				// Renaming Duplicate Entity/Attribute
				rename((String) lObject, lvect, null);
			}
		}
	}

	/**
	 * @param ahashEntityNameRename
	 * @param aHashEcoreEntity
	 */
	public void renameDuplicateEntity(
		Hashtable ahashEntityNameRename,
		Hashtable aHashEcoreEntity)
	{
		Enumeration lenumKeys = ahashEntityNameRename.keys();
	
		while (lenumKeys.hasMoreElements())
		{
			Object lObject = lenumKeys.nextElement();
			Vector lvect = (Vector) ahashEntityNameRename.get(lObject);
			if (lvect.size() > 1)
			{
				// Renaming Duplicate Entitiy
				rename((String) lObject, lvect, aHashEcoreEntity);
			}
		}
	}

	/**
	 * @param astrNameIn
	 * @param aVector
	 * @param aHashEcoreEntity
	 */
	public void rename(
		String astrNameIn,
		Vector aVector,
		Hashtable aHashEcoreEntity)
	{
		// A new counter is made for each name, so the suffixes start over for every duplicate
		// group.
		CcUniqueNumber lCcUniqueNumber =
			new CcUniqueNumber(4, 0);

		Iterator lIterator = aVector.iterator();

		while (lIterator.hasNext())
		{
			Object lobj = lIterator.next();

			if (lobj instanceof CcAssociationEnd)
			{
				CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lobj;
				String lstrNum =
					lCcUniqueNumber.getNextNumber("_", false);

				// the first occurrence keeps its name
				if (!lstrNum.equals("_0"))
				{
					lCcAssociationEnd.setIstrName(astrNameIn + lstrNum);
				}
			}
			else
			{

				// Any element that is not a CcAssociationEnd is cast to CcTreeNode, so other types
				// throw ClassCastException.
				CcTreeNode lCcTreeNode = (CcTreeNode) lobj;
				String lstrNum =
					lCcUniqueNumber.getNextNumber("_", false);

				// Every element draws a number before this check, so the counter advances even for
				// the element that keeps its name.
				if (lstrNum.equals("_0"))
				{
					continue;
				}

				lCcTreeNode.setIstrName(astrNameIn + lstrNum);

				if (lCcTreeNode.getIstrNodeType().equals("Class"))
				{
					// Updating the entity's name attribute in Ecore
					lCcTreeNode.setIstrType(astrNameIn + lstrNum);
					// renameDuplicates passes null here, so only renameDuplicateEntity updates the
					// Ecore elements.
					if (aHashEcoreEntity != null)
					{
						// The Ecore element is found by the node's id, not by its old name, so the
						// lookup still works after the rename.
						String lstrId = lCcTreeNode.getIstrId();

						Element lElemEntityEcore =
							(Element) aHashEcoreEntity.get(lstrId);

						if (lElemEntityEcore != null)
						{
							lElemEntityEcore.setAttribute(
								"name",
								lCcTreeNode.getIstrName());
						}
					}
				}
			}
		}
	}
}
