package com.dradaza.crml;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcStaticSchemaTree;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class CrmlParserImpl implements ICrmlParser
{
	public HashSet isetAlias;
	public HashMap imapAlias;	
	/**
	 * Returns true or throws; it never returns false. The arguments must match some constructor of
	 * istrExprType by count and by exact type name at each position, so there is no widening. An
	 * empty argument list matches only a zero-parameter constructor.
	 */
	private boolean validateConstructor(OclPostFixExpression aExpr)
	throws CrmlParserException
	{
		if (aExpr.iobjEntity == null)
		{
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ENTITY_ON_CONSTRUCTOR"));
		}

		if (!(aExpr.iobjPriExpr.iobjExpr instanceof OclFeatureCall))
		{
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION_TYPE_FOR_CONSTRUCTOR"));				
		}
		OclFeatureCall lFCall = (OclFeatureCall) aExpr.iobjPriExpr.iobjExpr;
		if (lFCall.iobjFCParams == null)
		{
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PARAMETER_LIST_FOR_CONSTRUCTOR"));					
		}
		if (lFCall.iobjFCParams.iobjParmL == null)
		{
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PARAMETER_LIST_FOR_CONSTRUCTOR"));								
		}
		IOclExpression[] larrExpr = lFCall.iobjFCParams.iobjParmL.iobjParmList;
		// The type is passed as both class and method name, so this yields the constructor
		// signatures as one Vector of type names per overload.
		Vector lvectCs = CcStaticSchemaTree.getMethodParamTypes(aExpr.istrExprType, aExpr.istrExprType);
		Enumeration enumC = lvectCs.elements();
		while (enumC.hasMoreElements())
		{
			Vector lvectP = (Vector) enumC.nextElement();
			if (lvectP.size() == larrExpr.length)
			{
				boolean lbMatch = true;
				Enumeration enumeration = lvectP.elements();
				for (int i = 0; i < larrExpr.length; i++)
				{
					String lstrType = (String) enumeration.nextElement();
					if (!lstrType.equals(larrExpr[i].evaluationType()))
					{
						lbMatch = false;
						break;
					}
				}
				if (lbMatch)
				{
					return true;
				}
			}
		}	
		throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_CONSTRUCTOR")+" "+aExpr.istrExprType); 	
	}	

	/**
	 * The check is one-directional: astrType1 is the receiving type and astrType2 the offered one.
	 * Decimal accepts Integer, but Integer accepts only Integer.
	 */
	private boolean validateTypes(String astrType1, String astrType2)
	{
		if (astrType1 == null)
		{
			return false;
		}
		if (astrType2 == null)
		{
			return false;
		}
		if (astrType1.equals(astrType2))
		{
			return true;
		}
		// Any type whose name starts upper-case counts as an Object. An empty astrType1 reaches
		// charAt(0) here and throws StringIndexOutOfBoundsException.
		if (astrType2.equals("Object"))
		{
			return (Character.isUpperCase(astrType1.charAt(0)));
		}
		
		if (astrType1.equals("Integer"))
		{
			if (astrType2.equals("Integer"))
			{
				return true;
			}
			return false;
		}
		
		if (astrType1.equals("Decimal"))
		{
			if (astrType2.equals("Decimal") ||
			    astrType2.equals("Integer"))
			{
				return true;
			}
			return false;	
		}
		
			
		if (astrType1.equals("Boolean") ||
		             astrType1.equals("boolean"))
		{
			if (astrType2.equals("Boolean") ||
			    astrType2.equals("boolean"))
			{
				return true;
			}
			return false;						
		}	
		if (astrType1.equals(CrmlParserConst._CRMLPOST))
		{
			if (CrmlParserConst.isPseudoEntity(astrType2))
			{
				return true;
			}
			return false;
		}		
		if (astrType1.equals(CrmlParserConst._OCLASGN))
		{
			if (astrType2.equalsIgnoreCase("X"))
			{
				return true;
			}
			return false;
		}
		// A cell value accepts any type except the X marker (case-insensitive), which is the
		// reverse of the _OCLASGN rule above.
		if (astrType1.equals("cellValue"))
		{
			if (astrType2.equalsIgnoreCase("X"))
			{
				return false;
			}
			return true;
		}				
		return false;
	}

	/**
	 * Only a Date Only vs Time Only pairing of two DateTime attributes is rejected, in either
	 * order. Missing schema information or non-attribute operands let the comparison through.
	 */
	private boolean validateDates(
	OclPostFixExpression aPFExpr, 
	OclExpression aExpr)
	{
		if (aPFExpr.istrExprType.equals("DateTime") &&
		    aExpr.istrExprType.equals("DateTime"))
		{
			if (!(aPFExpr.iobjEntity instanceof CrmlEntityAttribute))
			{
				return true;
			}	
		
			if (aExpr.getMainEntity() == null)
			{
				return true;
			}
			if (!(aExpr.getMainEntity() instanceof CrmlEntityAttribute))
			{
				return true;
			}	
		
			String lstrType1 = CcStaticSchemaTree.getAttributeDataTypeSubType(
			aPFExpr.iobjEntity.getFinalEntityName(), 
			aPFExpr.iobjEntity.getAttrName());		
			
			String lstrType2 = CcStaticSchemaTree.getAttributeDataTypeSubType(
			aExpr.getMainEntity().getFinalEntityName(), 
			aExpr.getMainEntity().getAttrName());
					
			if (lstrType1 == null ||
			    lstrType2 == null)
			{
				return true;
			}
			if (lstrType1.equals("Date Only") && lstrType2.equals("Time Only"))
			{
				return false;
			}
			if (lstrType1.equals("Time Only") && lstrType2.equals("Date Only"))
			{
				return false;
			}
			return true;
		}
		return true;
	}		

	/**
	 * True means unsupported. This happens when a collection or new entity refers to an entity
	 * also used directly, or when a non-collection entity carries qualifier expressions.
	 */
	private boolean checkForUnsupportedRules(OclExpression aExpr)
	{
		Set lEntities = aExpr.getEntities();
		Set lCollections = aExpr.getCollections();
		Set lNewbies = aExpr.getNewEntities();
		Iterator lIt = lCollections.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntities.contains(lEntity.getEntity()))
			{
				return true;
			}
		}
		lIt = lNewbies.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntities.contains(lEntity.getEntity()))
			{
				return true;
			}
		}
		lIt = lEntities.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (! (lEntity instanceof CrmlEntityCollection))
			{
				if (! lEntity.getQualifierExpressions().isEmpty())
				{
					return true;
				}
			}
		}
		return false;	
	}

	private boolean checkForUnsupportedRules(OclAssignmentExpression aExpr)
	{
		Set lEntities = aExpr.getEntities();
		// Collections and new entities come from the right-hand side only, while entities are
		// taken from the whole assignment.
		Set lCollections = aExpr.iobjExpr.getCollections();
		Set lNewbies = aExpr.iobjExpr.getNewEntities();
		Iterator lIt = lCollections.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntities.contains(lEntity.getEntity()))
			{
				return true;
			}
		}
		lIt = lNewbies.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntities.contains(lEntity.getEntity()))
			{
				return true;
			}
		}
		lIt = lEntities.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (! (lEntity instanceof CrmlEntityCollection))
			{
				if (! lEntity.getQualifierExpressions().isEmpty())
				{
					return true;
				}
			}
		}
		return false;	
	}	

	private boolean checkForUnsupportedRules(OclCompoundExpression aExpr)
	{		
		for (int i = 0; i < aExpr.iarrExpr.length; i++)
		{
			if (checkForUnsupportedRules(aExpr.iarrExpr[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Dispatches on the runtime type so compound members reach the matching overload. An
	 * unrecognised expression kind counts as unsupported.
	 */
	private boolean checkForUnsupportedRules(IOclExpression aExpr)
	{
		if (aExpr instanceof OclExpression)
		{
			return checkForUnsupportedRules((OclExpression) aExpr);
		}
		if (aExpr instanceof OclAssignmentExpression)
		{
			return checkForUnsupportedRules((OclAssignmentExpression) aExpr);
		}
		if (aExpr instanceof OclCompoundExpression)
		{
			return checkForUnsupportedRules((OclCompoundExpression) aExpr);
		}
		return true;
	}



	/**
	 * Unlike the other checks, an unrecognised expression kind yields false here.
	 */
	private boolean checkForRangeExpr(IOclExpression aExpr)
	{
		if (aExpr instanceof OclExpression)
		{
			OclExpression lExpr = (OclExpression) aExpr;
			return (lExpr.getRangeExpression() != null);
		}
		if (aExpr instanceof  OclAssignmentExpression)
		{
			OclAssignmentExpression lAsgn = (OclAssignmentExpression) aExpr;
			return (lAsgn.iobjExpr.getRangeExpression() != null);
		}
		if (aExpr instanceof OclCompoundExpression)
		{
			OclCompoundExpression lCE = (OclCompoundExpression) aExpr;
			for (int i = 0; i < lCE.iarrExpr.length; i++)
			{
				if (checkForRangeExpr(lCE.iarrExpr[i]))
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean checkForUnsupportedActions(IOclExpression aExpr)
	{
		if (aExpr instanceof OclExpression)
		{
			return checkForUnsupportedActions((OclExpression) aExpr);
		}
		if (aExpr instanceof OclAssignmentExpression)
		{
			return checkForUnsupportedActions((OclAssignmentExpression) aExpr);
		}
		if (aExpr instanceof OclCompoundExpression)
		{
			return checkForUnsupportedActions((OclCompoundExpression) aExpr);
		}
		return true;
	}

	private boolean checkForUnsupportedActions(OclAssignmentExpression aExpr)
	{
		if (aExpr.iobjExpr.getMainEntity() instanceof CrmlEntityCollection)
		{
			CrmlEntityCollection lCol = (CrmlEntityCollection) aExpr.iobjExpr.getMainEntity();
			if (lCol.istrCall.indexOf("Emtpy") > -1)
			{
				return true;
			}
		}
		if (aExpr.iobjExpr.getRangeExpression() != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Method calls, posts and new entities are allowed actions, and a collection only when it
	 * iterates. Any other main entity is unsupported whether or not it has a range.
	 */
	private boolean checkForUnsupportedActions(OclExpression aExpr)
	{
		ICrmlEntity lEntity = aExpr.getMainEntity();
		if (lEntity instanceof CrmlEntityMethod)
		{
			return false;
		}	
		if (lEntity instanceof CrmlEntityPost)
		{
			return false;
		}
		if (lEntity instanceof CrmlEntityNew)
		{
			return false;
		}
		if (lEntity instanceof CrmlEntityCollection)
		{
			CrmlEntityCollection lCol = (CrmlEntityCollection) lEntity;
			return (!lCol.isIterate());
		}	
		if (aExpr.getRangeExpression() != null)
		{
			return true;
		}
		return true;
	}

	/**
	 * Members are checked first. Then a post is rejected if it targets an entity created in the
	 * same compound (a _DEST method or an assignment producing new entities) or an entity reached
	 * through a collection.
	 */
	private boolean checkForUnsupportedActions(OclCompoundExpression aExpr)
	{
		for (int i = 0; i < aExpr.iarrExpr.length; i++)
		{
			if (checkForUnsupportedActions(aExpr.iarrExpr[i]))
			{
				return true;
			}
		}

		Set lEntities = aExpr.getAllEntities();
		Set lNews = aExpr.getNewEntities();
		HashSet lsetCols = new HashSet();
		Iterator lIt = lEntities.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntity instanceof CrmlEntityMethod)
			{
				CrmlEntityMethod lMethod = (CrmlEntityMethod) lEntity;
				if (lMethod.istrAttr.equals(CrmlParserConst._DEST))
				{
					lNews.add(lMethod.getEntity());
				}
			}
			else if (lEntity instanceof CrmlEntityCollection)
			{
				lsetCols.add(lEntity.getEntity());
			}
		}
		for (int i = 0; i < aExpr.iarrExpr.length; i++)
		{
			if (aExpr.iarrExpr[i] instanceof OclAssignmentExpression)
			{
				OclAssignmentExpression lAsgnExpr = (OclAssignmentExpression) aExpr.iarrExpr[i];
				if (!lAsgnExpr.getNewEntities().isEmpty())
				{
					lNews.add(lAsgnExpr.iobjPFExpr.getMainEntity());
				}
			}
		}
		for (int i = 0; i < aExpr.iarrExpr.length; i++)
		{
			if (aExpr.iarrExpr[i].getMainEntity() instanceof CrmlEntityPost)
			{
				if (lNews.contains(aExpr.iarrExpr[i].getMainEntity().getEntity()))
				{
					return true;
				}
				if (lsetCols.contains(aExpr.iarrExpr[i].getMainEntity().getEntity()))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Assignments always pass. A post passes only with an info, warning or violation severity, and
	 * a null severity is unsupported.
	 */
	private boolean checkForUnsupportedNCRule(IOclExpression aExpr)
	{
		if (aExpr instanceof OclAssignmentExpression)
		{
			return false;
		}
		if (aExpr instanceof OclCompoundExpression)
		{
			return checkForUnsupportedNCRule((OclCompoundExpression) aExpr);
		}
		if (aExpr.getMainEntity() instanceof CrmlEntityPost)
		{
			CrmlEntityPost lPost = (CrmlEntityPost) aExpr.getMainEntity();
			if (lPost.getSeverity() == null)
			{
				return true;
			}
			if (lPost.getSeverity().equals(CrmlParserConst._INFOTHEN))
			{
				return false;	
			}
			if (lPost.getSeverity().equals(CrmlParserConst._WARNTHEN))
			{
				return false;	
			}
			if (lPost.getSeverity().equals(CrmlParserConst._VIOTHEN))
			{
				return false;	
			}
			return true;	
		}
		return false;
	}

	private boolean checkForUnsupportedNCRule(OclCompoundExpression aCompound)
	{
		for (int i = 0; i < aCompound.iarrExpr.length; i++)
		{
			if (checkForUnsupportedNCRule(aCompound.iarrExpr[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The values are validated against an Entity.attr expression under a placeholder id. The
	 * method returns true or throws.
	 */
	public boolean parseVocabValues(String astrEntity, String astrAttr, String astrValues) throws CrmlParserException
	{
		OclExpression lExpr = parseOclExpression(astrEntity+'.'+astrAttr);
		parseCrmlValues("tempId", astrValues, lExpr);
		return true;
	}

	/**
	 * Applies only when logical operators are present. No term may use a collection, and every
	 * term with an entity must share the first term's entity or be its parent or child. If the
	 * first term has no entity, the term check is skipped.
	 */
	private void checkForUnsupportedLogicalExpr(OclExpression aExpr)
	throws CrmlParserException
	{	
		if (aExpr.iobjLogExpr.iarrLogOps == null)
		{
			return;
		}
		if (aExpr.iobjLogExpr.iarrLogOps.length == 0)
		{
			return;
		}
		if (aExpr.iobjLogExpr.iobjRelExpr.getMainEntity() instanceof CrmlEntityCollection)
		{
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_LOGICAL_EXPRESSION_WITH_COLLECTION_OPERATORS"));
		}
		for (int i = 0; i < aExpr.iobjLogExpr.iarrRelExpr.length; i++)
		{
			if (aExpr.iobjLogExpr.iarrRelExpr[i].getMainEntity() instanceof CrmlEntityCollection)
			{
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_LOGICAL_EXPRESSION_WITH_COLLECTION_OPERATORS"));
			}
		}	
		ICrmlEntity lEntity = aExpr.iobjLogExpr.iobjRelExpr.getMainEntity();
		if (lEntity == null)
		{
			return;
		}
		CrmlEntity lMainEntity = lEntity.getEntity();		
		for (int i = 0; i < aExpr.iobjLogExpr.iarrRelExpr.length; i++)
		{
			ICrmlEntity lTemp = aExpr.iobjLogExpr.iarrRelExpr[i].getMainEntity();
			if (lTemp == null)
			{
				continue;		
			}
			if (lMainEntity.equals(lTemp.getEntity()))
			{
				continue;		
			}
			if (lTemp.getEntity().isParentOf(lMainEntity))
			{
				continue;
			}
			if (lMainEntity.isParentOf(lTemp.getEntity()))
			{
				continue;
			}
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_LOGICAL_EXPRESSION_WITH_DIFFERING_TERMS"));
		}
	}

	private void checkForInvalidCellValue(OclExpression aExpr)
	throws CrmlParserException
	{
		if (aExpr.isCellValue())
		{
			if (aExpr.getCellValueType() == null)
			{
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
			}
		}
	}

	/**
	 * A null check directly on an entity, rather than an attribute, is rejected in the first term
	 * and in every following one.
	 */
	private void checkForUnsupportedNullCheck(OclExpression aExpr)
	throws CrmlParserException
	{
		if (aExpr.iobjLogExpr.iobjRelExpr.isNullCheck())
		{
			if (aExpr.iobjLogExpr.iobjRelExpr.getMainEntity() instanceof CrmlEntity)
			{
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_USE_IS_EMPTY"));
			}
		}
		for (int i = 0; i < aExpr.iobjLogExpr.iarrRelExpr.length; i++)
		{
			if (aExpr.iobjLogExpr.iarrRelExpr[i].isNullCheck())
			{	
				if (aExpr.iobjLogExpr.iarrRelExpr[i].getMainEntity() instanceof CrmlEntity)
				{
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_USE_IS_EMPTY"));
				}
			}
		}	
	}

	/**
	 * Assignments are never invalid actions. An unrecognised expression kind is invalid.
	 */
	private boolean isInvalidAction(IOclExpression aExpr)
	{
		if (aExpr instanceof OclExpression)
		{
			OclExpression lExpr = (OclExpression) aExpr;
			return (lExpr.isInvalidAction());
		}
		if (aExpr instanceof OclAssignmentExpression)
		{
			return false;
		}
		if (aExpr instanceof OclCompoundExpression)
		{
			return isInvalidAction((OclCompoundExpression) aExpr);
		}
		return true;
	}

	private boolean isInvalidAction(OclCompoundExpression aExpr)
	{
		for (int i = 0; i < aExpr.iarrExpr.length; i++)
		{
			if (isInvalidAction(aExpr.iarrExpr[i]))
			{
				return true;
			}
		}
		return false;
	}

   /**
    * This checks only isetAlias, so it can be true while getAliasEntity returns null if imapAlias
    * lacks the same key.
    */
   public boolean isAlias(String astr) 
    {return isetAlias.contains(astr);}
        
    public String getAliasEntity(String astr) 
    {
        CrmlDeclaration lDecl = 
            (CrmlDeclaration) imapAlias.get(astr);
        // An unknown alias yields null rather than an exception.
        if (lDecl == null) {return null;}
        return lDecl.getEntity();
    }
    
    private class CollectionToken
    {
    	CrmlEntityCollection iCol;
    	int iiIdx;
    }
}
