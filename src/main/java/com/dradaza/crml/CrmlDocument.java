/*
 * Holds one parsed rule document as arrays of pre-conditions, n-rules, declarations, conditions,
 * actions and rules. Its set queries merge what each part's expression reports into one HashSet.
 * The queries differ only in which arrays they visit: getAllEntities covers all of them and
 * getActiveEntities drops the pre-conditions. getVars, getNewEntities and getAllObjectAsgnExpr
 * look only at n-rules and actions. fixOverrides links rules to each other and sees only the rules
 * already in iarrRules when it runs, so rules added later through addRule are not linked.
 */
package com.dradaza.crml;

import java.util.HashSet;
import java.util.Set;

public class CrmlDocument {
	public CrmlCondition[] iarrPreCond;
	public CrmlNRule[] iarrNRules;
	public CrmlDeclaration[] iarrDeclaration;
	public CrmlCondition[] iarrCond;
	public CrmlAction[] iarrAct;
	public CrmlRule[] iarrRules;
	public String istrId;
	public String istrDradazaName;
	/**
	 * Boxed indices recorded by markAsQualifier; getQIndicies hands out this same set, so callers
	 * see later additions.
	 */
	public Set isetPreQualifers = new HashSet();
	private String istrRS;
	public String getName(){
		return istrRS;
	}
	/**
	 * Starts the action, condition, n-rule, pre-condition and rule arrays empty so the query loops
	 * work on a fresh document; iarrDeclaration is not set here.
	 */
	public CrmlDocument(String astrId,String astrDradazaName,String astrRS){
		istrId = astrId;
		istrDradazaName = astrDradazaName;
		iarrAct = new CrmlAction[0];
		iarrCond = new CrmlCondition[0];
		iarrNRules = new CrmlNRule[0];
		iarrPreCond = new CrmlCondition[0];
		iarrRules = new CrmlRule[0];
		istrRS = astrRS;
	}
	public String getId(){return istrId;}
	public void setId(String astrId){istrId = astrId;}
	public String getDradazaName(){return istrDradazaName;}
	public int getCrmlNRuleCount(){return iarrNRules.length;}
	public int getCrmlRuleCount(){return iarrRules.length;}
	/**
	 * For each override entry of rule i whose getOverride() text equals another rule's
	 * getRuleId(), stores that rule's istrId. A rule never matches itself. When several rules
	 * share the id, the last one in the array wins because each match calls setRuleOverride again.
	 */
	public void fixOverrides(){
		for (int i=0;i<iarrRules.length;i++){
			if(iarrRules[i].iobjOverrides != null){
				for (int j=0;j<iarrRules[i].iobjOverrides.iarrOverrides.length;j++){
					for (int k=0;k<iarrRules.length;k++){
						if ((i != k) && (iarrRules[i].iobjOverrides.iarrOverrides[j].getOverride().equals(iarrRules[k].getRuleId()))){
							 iarrRules[i].iobjOverrides.iarrOverrides[j].setRuleOverride(iarrRules[k].istrId);
						}
					}
				}
			}			
		}		
	}
	public Set getAllEntities(){
 		Set lSet = new HashSet();
 		for (int i = 0;i < iarrPreCond.length; i++) {
 			lSet.addAll(iarrPreCond[i].iExpr.getAllEntities());
 		}
	 	for (int i = 0;i < iarrNRules.length; i++) {
			lSet.addAll(iarrNRules[i].iobjExpr.getAllEntities());
	 	}
		for (int i = 0;i < iarrCond.length; i++) {
			lSet.addAll(iarrCond[i].iExpr.getAllEntities());
			// Value expressions attached to a condition are scanned too, so entities used only in
			// values are included.
			for (int j=0;j<iarrCond[i].iobjValues.iarrValues.length;j++){
				lSet.addAll(iarrCond[i].iobjValues.iarrValues[j].iobjExpr.getAllEntities());
			}
		}

		// Action
		for(int i = 0; i < iarrAct.length; i++){
			lSet.addAll(iarrAct[i].iExpr.getAllEntities());
			for (int j=0;j<iarrAct[i].iobjValues.iarrValues.length;j++){
				lSet.addAll(iarrAct[i].iobjValues.iarrValues[j].iobjExpr.getAllEntities());
			}
		}
 		// Rules without a BR statement add nothing.
 		for(int i = 0; i <iarrRules.length; i++){
 			if(iarrRules[i].iobjBRStmt != null){
 				lSet.addAll(iarrRules[i].iobjBRStmt.getAllEntities());	
 			} 			 
 		} 							
		return lSet;
 		
	}
	/**
	 * Same walk as getAllEntities minus the pre-conditions, so entities referenced only by
	 * pre-conditions are left out.
	 */
	public Set getActiveEntities(){
 		Set lSet = new HashSet();
	 	for (int i = 0;i < iarrNRules.length; i++) {
			lSet.addAll(iarrNRules[i].iobjExpr.getAllEntities());
	 	}
		for (int i = 0;i < iarrCond.length; i++) {
			lSet.addAll(iarrCond[i].iExpr.getAllEntities());
			for (int j=0;j<iarrCond[i].iobjValues.iarrValues.length;j++){
				lSet.addAll(iarrCond[i].iobjValues.iarrValues[j].iobjExpr.getAllEntities());
			}
		}

		// Action
		for(int i = 0; i < iarrAct.length; i++){
			lSet.addAll(iarrAct[i].iExpr.getAllEntities());
			for (int j=0;j<iarrAct[i].iobjValues.iarrValues.length;j++){
				lSet.addAll(iarrAct[i].iobjValues.iarrValues[j].iobjExpr.getAllEntities());
			}
		}
 		for(int i = 0; i <iarrRules.length; i++){
 			if(iarrRules[i].iobjBRStmt != null){
 				lSet.addAll(iarrRules[i].iobjBRStmt.getAllEntities());	
 			} 			 
 		} 							
		return lSet;
 		
	}	
	/**
	 * Unlike getAllEntities, actions contribute only their main expression and not their value
	 * expressions. Rules contribute the literals of each then-action expression instead of a BR
	 * statement.
	 */
	public Set getLiterals(){
 		Set lSet = new HashSet();
	 	for (int i = 0;i < iarrPreCond.length; i++) {
			lSet.addAll(iarrPreCond[i].iExpr.getLiterals());
	 	}
	 	
	 	for (int i = 0;i < iarrNRules.length; i++) {
			lSet.addAll(iarrNRules[i].iobjExpr.getLiterals());
	 	}
		for (int i = 0;i < iarrCond.length; i++) {
			lSet.addAll(iarrCond[i].iExpr.getLiterals());
			for (int j=0;j<iarrCond[i].iobjValues.iarrValues.length;j++){
				lSet.addAll(iarrCond[i].iobjValues.iarrValues[j].iobjExpr.getLiterals());
			}
		}

		// Action
		for(int i = 0; i < iarrAct.length; i++){
			lSet.addAll(iarrAct[i].iExpr.getLiterals());
		}
 		for(int i = 0; i <iarrRules.length; i++){
 			for(int j = 0; j < iarrRules[i].iarrThen.length; j++){
 				lSet.addAll(iarrRules[i].iarrThen[j].iActionExpr.getLiterals());
 			}
 		} 							
		  			
		return lSet;
 		
	}	
	/**
	 * Only n-rules and actions are searched; conditions, pre-conditions and rules add nothing
	 * here.
	 */
	public Set getVars(){
 		Set lSet = new HashSet();
	 	for (int i = 0;i < iarrNRules.length; i++) {
			lSet.addAll(iarrNRules[i].iobjExpr.getVars());
	 	}

		
		// Action
		for(int i = 0; i < iarrAct.length; i++){
			lSet.addAll(iarrAct[i].iExpr.getVars());
		}
			
		return lSet;
 		
	}	
	public Set getNewEntities(){
 		Set lSet = new HashSet();
	 	for (int i = 0;i < iarrNRules.length; i++) {
			lSet.addAll(iarrNRules[i].iobjExpr.getNewEntities());
	 	}

		
		// Action
		for(int i = 0; i < iarrAct.length; i++){
			lSet.addAll(iarrAct[i].iExpr.getNewEntities());
		}
			
		return lSet;
 		
	}	
	/**
	 * Grows the array by one on each call by copying into a new array, so adding n rules costs
	 * O(n²) element copies in total; insertion order is kept.
	 */
	public void addRule(CrmlRule aRule) {
		CrmlRule larrNew[] = new CrmlRule[iarrRules.length + 1];
		System.arraycopy(iarrRules, 0, larrNew, 0, iarrRules.length);
		larrNew[iarrRules.length] = aRule;
		iarrRules = larrNew;
 	}
	
	// aliases of declarations that bind the same entity
	public Set getDuplicateBindings() {
		// Compares each pair once (j starts at i+1) by final entity name and collects both aliases
		// of a match. For example, a→Customer, b→Order, c→Customer yields {a, c}; an alias matched
		// several times appears once because of the set.
		HashSet lSet = new HashSet();
		for (int i=0; i < iarrDeclaration.length; i++) {
			for (int j=i+1; j < iarrDeclaration.length; j++) {
				if (iarrDeclaration[i].iobjEntity.getFinalEntityName().equals(
						iarrDeclaration[j].iobjEntity.getFinalEntityName())){
					lSet.add(iarrDeclaration[i].getAlias());
					lSet.add(iarrDeclaration[j].getAlias());
				}
			}
		}
		return lSet;
	}
	
	public void markAsQualifier(int aiIdx){
		isetPreQualifers.add(new Integer(aiIdx));
	}
	public Set getQIndicies(){
		return isetPreQualifers;
	}
 	/**
 	 * Collects object assignment expressions from n-rules and actions only.
 	 */
 	public Set getAllObjectAsgnExpr(){
 		HashSet lsetAsgnExprs = new HashSet();
 		int i;
 		for (i=0;i<iarrNRules.length;i++){
 			lsetAsgnExprs.addAll(iarrNRules[i].iobjExpr.getAllObjectAsgnExpr());
 		}
 		for (i=0;i<iarrAct.length;i++){
 			lsetAsgnExprs.addAll(iarrAct[i].iExpr.getAllObjectAsgnExpr());
 		}
 		return lsetAsgnExprs;
 	}	
}
