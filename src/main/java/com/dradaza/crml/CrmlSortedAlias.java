/*
 * A CrmlEntity that also carries an entity collection in icoll; its constructors pass straight to
 * the CrmlEntity constructors, and clone builds the copy field by field.
 */
package com.dradaza.crml;

public class CrmlSortedAlias extends CrmlEntity
{
	public CrmlEntityCollection icoll;
	
	public CrmlSortedAlias(String astrName, String astrEntity, CrmlEntity aParent)
	{
		super(astrName, astrEntity, aParent);
	}
	
	public CrmlSortedAlias(String astrEntity)
	{
		super(astrEntity);
	}
	
	public CrmlSortedAlias(String astrRole, CrmlEntity aParent)
	{
		super(astrRole, aParent);
	}
	
	/**
	 * Used only by clone, which then sets each field it copies.
	 */
	private CrmlSortedAlias()
	{
		super("");
	}
	
	public Object clone()
	{
		// super.clone is not called, so a field added to CrmlEntity or here is missing from copies
		// unless it is also set below.
		CrmlSortedAlias lEntity = new CrmlSortedAlias();
		lEntity.istrName = istrName;
		lEntity.istrEntity = istrEntity;
		lEntity.iParent = iParent == null ? null : (CrmlEntity)iParent.clone();
		lEntity.iQualifiers = iQualifiers == null ? null : (OclQualifiers)iQualifiers.clone();
		lEntity.iParams = iParams == null ? null : (OclFeatureCallParameters)iParams.clone();
		lEntity.istrAlias = istrAlias;
		lEntity.icoll = icoll == null ? null : (CrmlEntityCollection)icoll.clone();
		return lEntity;
	}
}
