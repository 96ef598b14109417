/*
 * Maintains two-sided links between data objects: each method first edits the parent's role
 * attribute and then the child's opposite role, so both ends match. Each side's shape comes from
 * getAssocInfo on that object. "1" stores the other object directly, "*" stores a collection of
 * them, and any other value leaves that side untouched. Attributes are read and written by name
 * through JavaBeanUtil. setAssociation replaces what was there, while addAssociation and
 * removeAssociation edit the existing collection.
 */
package com.dradaza.reactor.engine.jdo;

import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.util.JavaBeanUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AssociationManager 
{
	/**
	 * Overwrites both sides; for a "*" role any earlier members are dropped, because a fresh
	 * one-element list replaces the old collection.
	 */
	public static void setAssociation(DradazaBaseDataObject lParent, String lstrParentRole,
			String lstrChildRole, DradazaBaseDataObject lChild)
	{
		String lstrInfo = lParent.getAssocInfo(lstrParentRole);
		if(lstrInfo.equals("1")) {
			JavaBeanUtil.setAttr(lParent, lstrParentRole, lChild);
		} else if(lstrInfo.equals("*")) {
			List lList = new ArrayList(1);
			lList.add(lChild);
			JavaBeanUtil.setAttr(lParent, lstrParentRole, lList);
		}
		lstrInfo = lChild.getAssocInfo(lstrChildRole);
		if(lstrInfo.equals("1")) {
			JavaBeanUtil.setAttr(lChild, lstrChildRole, lParent);
		} else if(lstrInfo.equals("*")) {
			List lList = new ArrayList(1);
			lList.add(lParent);
			JavaBeanUtil.setAttr(lChild, lstrChildRole, lList);
		}
	}
	
	/**
	 * The parent role is set to the passed list itself, not a copy. Only the first child's
	 * getAssocInfo is consulted, and its mode is applied to every child. If that first answer is
	 * neither "1" nor "*", no child is touched, and an empty list touches no child either.
	 */
	public static void setAssociation(DradazaBaseDataObject lParent, String lstrParentRole,
			String lstrChildRole, List lChildren)
	{
		JavaBeanUtil.setAttr(lParent, lstrParentRole, lChildren);
		Iterator lIt = lChildren.iterator();
		boolean lbSingle = false;
		boolean lbMulti = false;
		boolean lbNone = false;
		if (lIt.hasNext())
		{
			DradazaBaseDataObject lChild = (DradazaBaseDataObject)lIt.next();
			String lstrInfo = lChild.getAssocInfo(lstrChildRole);
			if(lstrInfo.equals("1")) {
				lbSingle = true;
				JavaBeanUtil.setAttr(lChild, lstrChildRole, lParent);
			} else if(lstrInfo.equals("*")) {
				lbMulti = true;
				ArrayList lList = new ArrayList(1);
				lList.add(lParent);
				JavaBeanUtil.setAttr(lChild, lstrChildRole, lList);
			} else {
				lbNone = true;
			}
		}
		// lbNone ends the loop when the first child's role had no known shape; otherwise each
		// child gets either the parent itself or its own new list holding only the parent.
		while (! lbNone && lIt.hasNext())
		{
			DradazaBaseDataObject lChild = (DradazaBaseDataObject)lIt.next();
			if (lbSingle)
			{
				JavaBeanUtil.setAttr(lChild, lstrChildRole, lParent);
			}
			else if (lbMulti)
			{
				ArrayList lList = new ArrayList(1);
				lList.add(lParent);
				JavaBeanUtil.setAttr(lChild, lstrChildRole, lList);
			}
		}
	}
	
	public static void addAssociation(DradazaBaseDataObject lParent, String lstrParentRole,
			String lstrChildRole, DradazaBaseDataObject lChild)
	{
		String lstrInfo = lParent.getAssocInfo(lstrParentRole);
		if(lstrInfo.equals("1")) {
			JavaBeanUtil.setAttr(lParent, lstrParentRole, lChild);
		} else if(lstrInfo.equals("*")) {
			// A missing collection is started as an ArrayList, and the collection is written back
			// with setAttr in every case. With an ArrayList, adding the same child twice stores it
			// twice.
			Collection lCol = (Collection)JavaBeanUtil.getAttr(lParent, lstrParentRole);
			if(lCol == null) {
				lCol = new ArrayList(1);
			}
			lCol.add(lChild);
			JavaBeanUtil.setAttr(lParent, lstrParentRole, lCol);
		}
		lstrInfo = lChild.getAssocInfo(lstrChildRole);
		if(lstrInfo.equals("1")) {
			JavaBeanUtil.setAttr(lChild, lstrChildRole, lParent);
		} else if(lstrInfo.equals("*")) {
			Collection lCol = (Collection)JavaBeanUtil.getAttr(lChild, lstrChildRole);
			if(lCol == null) {
				lCol = new ArrayList(1);
			}
			lCol.add(lParent);
			JavaBeanUtil.setAttr(lChild, lstrChildRole, lCol);
		}
	}
	
	public static void removeAssociation(DradazaBaseDataObject lParent, String lstrParentRole,
			String lstrChildRole, DradazaBaseDataObject lChild)
	{
		String lstrInfo = lParent.getAssocInfo(lstrParentRole);
		// For a "1" role the link is cleared even if it currently points to a different object.
		if(lstrInfo.equals("1")) {
			JavaBeanUtil.setAttr(lParent, lstrParentRole, null);
		} else if(lstrInfo.equals("*")) {
			Collection lCol = (Collection)JavaBeanUtil.getAttr(lParent, lstrParentRole);
			if(lCol != null) {
				// Collection.remove drops a single matching element; a null collection is written
				// back as null.
				lCol.remove(lChild);
			}
			JavaBeanUtil.setAttr(lParent, lstrParentRole, lCol);
		}
		lstrInfo = lChild.getAssocInfo(lstrChildRole);
		if(lstrInfo.equals("1")) {
			JavaBeanUtil.setAttr(lChild, lstrChildRole, null);
		} else if(lstrInfo.equals("*")) {
			Collection lCol = (Collection)JavaBeanUtil.getAttr(lChild, lstrChildRole);
			if(lCol != null) {
				lCol.remove(lParent);
			}
			JavaBeanUtil.setAttr(lChild, lstrChildRole, lCol);
		}
	}
}
