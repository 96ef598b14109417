package com.dradaza.util;
import com.dradaza.jdbc.JoinExpression;
import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.CcArchiveException;
import com.dradaza.service.vocabulary.Vocabulary;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the vocabulary schema in static fields. It implements Serializable, but Java serialization
 * skips static fields, so a serialized instance carries none of this state.
 */
public class CcStaticSchemaTree implements Serializable {
	private static String _strClassName = "CcStaticSchemaTree";
    /**
     * Must be set before save() is called; save() throws if it is still null.
     */
    public static  String _strFilePath = null;

    // Storage hashtables for static schema tree
    public static  Hashtable _hashEntity = null;
    public static  Hashtable _hashType = null;
    public static  Hashtable _hashCcExternalType = null;

    public static  Vector _vectAssociationEnd = null;
    public static  Vector _vectAssociation = null;
    private static Vector _vectGeneralization = null;
    public static  CcNameMapping _CcNameMapping = null;
    public static Archive _archive;
    private static CcMTNode _BaseTree = null;

    public static void updateObjectSetMethod(String astrSourceEntityName, String astrAssociationEndId, String astrTargetObjectSetMethod){
        
        // Values rejected by CcUtil.isValid are stored as null rather than as given.
        if(!CcUtil.isValid(astrTargetObjectSetMethod)) {
            astrTargetObjectSetMethod = null;
        }
        // The end is looked up from the source entity first because its istrType names the entity
        // at the other side, which keeps its own copy of the same end and must get the same value.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
        // update the end as seen from the source entity
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrObjectSetMethod(astrTargetObjectSetMethod);

        // update the end as seen from the end's type
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrObjectSetMethod(astrTargetObjectSetMethod);
    }    
        
    public static void updateObjectFieldName(String astrSourceEntityName, String astrAssociationEndId, String astrTargetObjectFieldName) {
    	
    	if(!CcUtil.isValid(astrTargetObjectFieldName)) {
    		astrTargetObjectFieldName = null;
    	}
	    CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
	    // update the end as seen from the source entity
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrObjectFieldName(astrTargetObjectFieldName);;

        // update the end as seen from the end's type
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrObjectFieldName(astrTargetObjectFieldName);
    }

    public static void updateJoinExpression(String astrSourceEntityName, String astrAssociationEndId, String astrTargetJoinExpression){
	    if(!CcUtil.isValid(astrTargetJoinExpression)) {
		    astrTargetJoinExpression = null;
	    }
	    CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);

	    // The target expression is parsed once and its inverse is written to the opposite end, so
	    // the two ends of one association always hold mirror-image joins.
	    JoinExpression lJoinExpressionTarget = new JoinExpression(astrTargetJoinExpression);
	    String lstrSourceJoinExpression = lJoinExpressionTarget.formatInverse();

	    // update both ends as seen from the source entity
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrJoinExpression(astrTargetJoinExpression);;
        getOtherAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrJoinExpression(lstrSourceJoinExpression);
       
        // update both ends as seen from the end's type
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrJoinExpression(astrTargetJoinExpression);
        getOtherAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrJoinExpression(lstrSourceJoinExpression);
    }
    
    /**
     * Renames a role by old name. The null checks below only log and do not stop execution; a null
     * astrEntityId still reaches Hashtable.get, which throws NullPointerException.
     */
    public static void renameRoleName(String astrEntityId, String astrOldName, String astrNewName){
        if (astrEntityId==null) Log.logWarning("renameRoleName() astrEntityId is null", _strClassName);
        if (astrOldName==null) Log.logWarning("renameRoleName() astrOldName is null", _strClassName);
        if (astrNewName==null) Log.logWarning("renameRoleName() astrNewName is null", _strClassName);
	    CcAssociation lAssoc;
	    String lstrReverseLinkEntityName = null;
	    CcTreeNode lCcTreeNode;
	    
	    CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get(astrEntityId);
	    if (lCcMTNode != null) {
	        lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
	        if (lCcTreeNode.ivectAssociations != null) {
			    Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
			    while(lenum.hasMoreElements()){
			        lAssoc = (CcAssociation)lenum.nextElement();
			        // End 0 is renamed when end 1 is typed by this entity, and the rename is then
			        // mirrored into the entity that end 0 points to. Both checks run, so a
			        // self-association can have both of its ends renamed in one pass.
			        if(lAssoc.iArrCcAssociationEnd[1].istrTypeId.equals(astrEntityId) &&
			        lAssoc.iArrCcAssociationEnd[0].istrName.equals(astrOldName)) {
			                    lAssoc.iArrCcAssociationEnd[0].istrName = astrNewName;
			                    lstrReverseLinkEntityName = lAssoc.iArrCcAssociationEnd[0].istrTypeId;
				            	renameRoleName2(lstrReverseLinkEntityName, astrOldName, astrNewName, lAssoc.getIstrId());
			        }
			        if(lAssoc.iArrCcAssociationEnd[0].istrTypeId.equals(astrEntityId) &&
			        lAssoc.iArrCcAssociationEnd[1].istrName.equals(astrOldName)) {
			        			lAssoc.iArrCcAssociationEnd[1].istrName = astrNewName;
			        			lstrReverseLinkEntityName = lAssoc.iArrCcAssociationEnd[1].istrTypeId;
					            renameRoleName2(lstrReverseLinkEntityName, astrOldName, astrNewName, lAssoc.getIstrId());
			        }
			    }
		    }
	    }
    }

    /**
     * Matches the end by its id instead of its old name; the old name is only passed on so the
     * other entity's copy can be matched.
     */
    public static void renameRoleName(String astrEntityId, String astrAssociationEndId, String astrOldName, String astrNewName) {
        if (astrEntityId==null) Log.logWarning("renameRoleName() astrEntityId is null", _strClassName);
	    if (astrAssociationEndId==null) Log.logWarning("renameRoleName() astrAssociationEndId is null", _strClassName);
	    if (astrOldName==null) Log.logWarning("renameRoleName() astrOldName is null", _strClassName);
	    if (astrNewName==null) Log.logWarning("renameRoleName() astrNewName is null", _strClassName);
	    CcAssociation lAssoc;
	    String lstrReverseLinkEntityName = null;
	    CcTreeNode lCcTreeNode;
	    
	    CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get(astrEntityId);
	    if (lCcMTNode != null) {
	        lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
	        if (lCcTreeNode.ivectAssociations != null) {
			    Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
			    while(lenum.hasMoreElements()){
			        lAssoc = (CcAssociation)lenum.nextElement();
			        if(lAssoc.iArrCcAssociationEnd[0].istrId.equals(astrAssociationEndId)) {
			                    lAssoc.iArrCcAssociationEnd[0].istrName = astrNewName;
			                    lstrReverseLinkEntityName = lAssoc.iArrCcAssociationEnd[0].istrTypeId;
				            	renameRoleName2(lstrReverseLinkEntityName, astrAssociationEndId, astrOldName, astrNewName, lAssoc.getIstrId());
			        }
			        if(lAssoc.iArrCcAssociationEnd[1].istrId.equals(astrAssociationEndId)) {
			        			lAssoc.iArrCcAssociationEnd[1].istrName = astrNewName;
			        			lstrReverseLinkEntityName = lAssoc.iArrCcAssociationEnd[1].istrTypeId;
					            renameRoleName2(lstrReverseLinkEntityName, astrAssociationEndId, astrOldName, astrNewName, lAssoc.getIstrId());
			        }
			    }
		    }
	    }
    }

    /**
     * Touches only the association with the given id in this entity's list. An end is renamed only
     * while it still carries the old name and is typed by this entity.
     */
    public static void renameRoleName2(String astrEntityId, String astrOldName, String astrNewName, String astrAssocId){
        if (astrEntityId==null) Log.logWarning("renameRoleName2() astrEntityId is null", _strClassName);
        if (astrOldName==null) Log.logWarning("renameRoleName2() astrOldName is null", _strClassName);
        if (astrNewName==null) Log.logWarning("renameRoleName2() astrNewName is null", _strClassName);
        if (astrAssocId==null) Log.logWarning("renameRoleName2() astrAssocId is null", _strClassName);
	    CcAssociation lAssoc;
	    CcTreeNode lCcTreeNode;
	    
	    CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get(astrEntityId);
	    if (lCcMTNode != null) {
	        lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
		    if (lCcTreeNode.ivectAssociations != null) {
			    Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
			    while(lenum.hasMoreElements()){
			        lAssoc = (CcAssociation)lenum.nextElement();
					if (lAssoc.getIstrId().equals(astrAssocId)){
			        	if(lAssoc.iArrCcAssociationEnd[1].istrTypeId.equals(astrEntityId) &&
			        	lAssoc.iArrCcAssociationEnd[1].istrName.equals(astrOldName))
			                    lAssoc.iArrCcAssociationEnd[1].istrName = astrNewName;
						if(lAssoc.iArrCcAssociationEnd[0].istrTypeId.equals(astrEntityId) &&
			        	lAssoc.iArrCcAssociationEnd[0].istrName.equals(astrOldName))
			                    lAssoc.iArrCcAssociationEnd[0].istrName = astrNewName;
			        }
			    }
		    }
	    }
    }

    /**
     * Like the overload above, but the end id must also match, so other ends of the same
     * association that share the old name keep it.
     */
    public static void renameRoleName2(String astrEntityId, String astrAssociationEndId, String astrOldName, String astrNewName, String astrAssocId){
        if (astrEntityId==null) Log.logWarning("renameRoleName2() astrEntityId is null", _strClassName);
	    if (astrAssociationEndId==null) Log.logWarning("renameRoleName2() astrAssociationEndId is null", _strClassName);
        if (astrOldName==null) Log.logWarning("renameRoleName2() astrOldName is null", _strClassName);
        if (astrNewName==null) Log.logWarning("renameRoleName2() astrNewName is null", _strClassName);
        if (astrAssocId==null) Log.logWarning("renameRoleName2() astrAssocId is null", _strClassName);
	    CcAssociation lAssoc;
	    CcTreeNode lCcTreeNode;
	    
	    CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get(astrEntityId);
	    if (lCcMTNode != null) {
	        lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
	        if (lCcTreeNode.ivectAssociations != null) {
			    Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
			    while(lenum.hasMoreElements()){
			        lAssoc = (CcAssociation)lenum.nextElement();
				    if (lAssoc.getIstrId().equals(astrAssocId)){
			        	if(lAssoc.iArrCcAssociationEnd[1].istrTypeId.equals(astrEntityId) &&
			        	lAssoc.iArrCcAssociationEnd[1].istrId.equals(astrAssociationEndId) &&
			        	lAssoc.iArrCcAssociationEnd[1].istrName.equals(astrOldName))
			                    lAssoc.iArrCcAssociationEnd[1].istrName = astrNewName;
						if(lAssoc.iArrCcAssociationEnd[0].istrTypeId.equals(astrEntityId) &&
			        	lAssoc.iArrCcAssociationEnd[0].istrId.equals(astrAssociationEndId) &&
			        	lAssoc.iArrCcAssociationEnd[0].istrName.equals(astrOldName))
			                    lAssoc.iArrCcAssociationEnd[0].istrName = astrNewName;
			        }
			    }
		    }
	    }
    }

    public static void save(String astrFileNameCvo) throws CcUtilVocabularyException {
        if (astrFileNameCvo == null) {
        	throw new CcUtilVocabularyException("CcStaticSchemaTree.save(astrFileNameCvo) crucial argument: astrFileNameCvo is null!");
    	}

    	if (_strFilePath == null) {
    		throw new CcUtilVocabularyException("CcStaticSchemaTree.save(astrFileNameCvo) crucial variable: CcStaticSchemaTree._strFilePath is null!");
    	}
    	// Any open archive is closed before a new one is opened. A failed close is only logged, so
    	// save goes on.
    	if (_archive != null) {
		    try {
		    	_archive.close();
            } catch (CcArchiveException e) {
		        Log.logDebug("save() cannot find archive " + _strFilePath , "CcStaticSchemaTree");
		    }
        }
		try {
    		// The whole archive is reopened from _strFilePath with the flag set to true.
    		_archive = CcFileIO.getEntireArchive(_strFilePath, true);
 		} catch (CcUtilException ioe) {
        	Log.logDebug("save() CcFileIO.getArchive(_strFilePath, true) " +
        			"CcFileIO.getArchive(" + _strFilePath + ", true) Failed!","CcStaticSchemaTree");
        	throw new CcUtilVocabularyException(ioe, "CcStaticSchemaTree.save() " +
        			"CcFileIO.getArchive(" + _strFilePath + ", true) Failed!");
        }
        
        Vocabulary lVocabulary = new CcVocabState();
        if (_BaseTree != null) lVocabulary.setBaseTree(_BaseTree);
        else Log.logWarning("save() lVocabulary. == null", _strClassName);

        // Entities are required, and save aborts with an exception without them. The other
        // collections are optional; each missing one is logged and left unset.
        if (_hashEntity != null) {
                lVocabulary.setEntities(_hashEntity);
                if (_hashType != null) lVocabulary.setTypes(_hashType);
                else Log.logWarning("save() lVocabulary.ihashType == null", _strClassName);
                if (_hashCcExternalType != null) lVocabulary.setCcExternalTypes(_hashCcExternalType);
                else Log.logWarning("save() lVocabulary.ihashCcExternalType == null", _strClassName);
                if (_vectAssociationEnd != null) lVocabulary.setAssociationEnds( _vectAssociationEnd);
                else Log.logWarning("save() lVocabulary._vectAssociationEnd == null", _strClassName);
                if (_vectAssociation != null) lVocabulary.setAssociations( _vectAssociation);
                else Log.logWarning("save() lVocabulary._vectAssociation == null", _strClassName);
                if (_vectGeneralization != null) lVocabulary.setGeneralizations( _vectGeneralization);
                else Log.logWarning("save() lVocabulary._vectGeneralization == null", _strClassName);
                // The name mapping is rebuilt from the assembled vocabulary on every save and also
                // kept in the static field for later lookups.
                _CcNameMapping = new CcNameMapping(lVocabulary);
                lVocabulary.setCcNameMapping(_CcNameMapping);
   
                try {
                    lVocabulary.saveState(lVocabulary, _archive);
                } catch (CcUtilException ioe) {
                    Log.logDebug("save() CcFileIO.getArchive(_strFilePath, true) " +
                            "lVocabulary.saveState(lVocabulary, _archive, astrFileNameCvo) Failed!","CcStaticSchemaTree");
                    throw new CcUtilVocabularyException(ioe, "CcStaticSchemaTree.save() " +
                            "lVocabulary.saveState(lVocabulary, _archive, astrFileNameCvo) Failed!");
                }
            } else {
                Log.logWarning("save() lVocabulary._hashEntity == null", _strClassName);
                throw new CcUtilVocabularyException("CcStaticSchemaTree.save() CcStaticSchemaTree._hashEntity is null, therefore ABORT save process");
            }
    }

    /**
     * Builds a vocabulary from the static state without writing it anywhere. Unlike save(), types
     * and external types are read back from the new vocabulary into the static fields, and only
     * when they are non-null. Its log and exception texts name save().
     */
    public static Vocabulary getVocabState() throws CcUtilVocabularyException {
        Vocabulary lVocabulary = new CcVocabState();
        if (_BaseTree != null) lVocabulary.setBaseTree(_BaseTree);
        else Log.logWarning("save() lVocabulary. == null", _strClassName);
        if (_hashEntity != null) {
                lVocabulary.setEntities(_hashEntity);
                if (lVocabulary.getTypes() != null) _hashType = lVocabulary.getTypes();
                else Log.logWarning("save() lVocabulary.ihashType == null", _strClassName);
                if (lVocabulary.getCcExternalTypes() != null) _hashCcExternalType = lVocabulary.getCcExternalTypes();
                else Log.logWarning("save() lVocabulary.ihashCcExternalType == null", _strClassName);
                if (_vectAssociationEnd != null) lVocabulary.setAssociationEnds( _vectAssociationEnd);
                else Log.logWarning("save() lVocabulary._vectAssociationEnd == null", _strClassName);
                if (_vectAssociation != null) lVocabulary.setAssociations( _vectAssociation);
                else Log.logWarning("save() lVocabulary._vectAssociation == null", _strClassName);
                if (_vectGeneralization != null) lVocabulary.setGeneralizations( _vectGeneralization);
                else Log.logWarning("save() lVocabulary._vectGeneralization == null", _strClassName);
                _CcNameMapping = new CcNameMapping(lVocabulary);
                lVocabulary.setCcNameMapping(_CcNameMapping);
        } else {
            Log.logWarning("save() lVocabulary._hashEntity == null", _strClassName);
            // Thrown when no entities are loaded, so callers never get a vocabulary without
            // entities.
            throw new CcUtilVocabularyException("CcStaticSchemaTree.save() CcStaticSchemaTree._hashEntity is null, therefore ABORT save process");
        }
        return lVocabulary;
    }    
    
    
    /**
     * Removes every direct child whose tree node has node type "Class". A null node is ignored.
     */
    public static void removeAllAssociationNodes(CcMTNode aCcMTNodeEntity){
        if (aCcMTNodeEntity != null){
            Vector lvectAssociationNodes = new Vector();
            CcMTNode lCcMTNodeChild;
            CcTreeNode lCcTreeNode;
            int li = 0;
            // The child count is taken once; the loop below does not change the children, so it
            // stays valid.
            int liMax = aCcMTNodeEntity.getChildCount();
            while (li < liMax){
                lCcMTNodeChild = (CcMTNode)aCcMTNodeEntity.getChildAt(li);
                lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
                if (lCcTreeNode.istrNodeType.equals("Class")){
                    lvectAssociationNodes.addElement(lCcMTNodeChild);
                }
                li++;
            }
            
            // remove only after the scan so the child indices stay valid while iterating
            Iterator lit = lvectAssociationNodes.iterator();
            while (lit.hasNext()){
                aCcMTNodeEntity.remove((CcMTNode)lit.next());
            }
        }
    }
    /**
     * Clears the matching children from every entity node. ahashEntity must not be null.
     */
    public static void removeAllAssociationNodes(Hashtable ahashEntity){
        CcMTNode lCcMTNode;
        Collection lCollection;
        lCollection = ahashEntity.values();
        Iterator lit = lCollection.iterator();
        while (lit.hasNext()){
            lCcMTNode = (CcMTNode)lit.next();
            removeAllAssociationNodes(lCcMTNode);
        }
    }
    

}
