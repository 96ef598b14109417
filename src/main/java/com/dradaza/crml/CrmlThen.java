/*
 * Turns the "then" part of a parsed rule into one action expression, then writes Java source text
 * that carries that action out. The four-argument constructor calls createActionExpr, which merges
 * the optional value expression into the parsed action and stores the result in iActionExpr. Every
 * generation and query method reads iActionExpr. Java output always begins with toJavaSetup, which
 * opens an IAction class named by istrId and its fire method, declares and null-tests the entities
 * used, and builds any new entities. The public toJavaString overloads then append one statement
 * per action sub-expression. iRule and isetUpdates are public and are never assigned here, so
 * callers must set them before generating code that reads them.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.reactor.rulebuilder.java.JavaRuleBuilder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * CrmlThen.java
 * Container and processor for the then portion of a rule.
 *
 */
public class CrmlThen {
    /**
     * Rule that owns this then. toJavaSetup reads its entities and info-akin rules when abUseCond
     * is true, and its BR statement when an action sub-expression is a post, so it must be
     * assigned before either case.
     */
    public CrmlRule iRule;
    /**
     * Parsed action whose expression receives iExpr. Only the four-argument constructor sets it.
     */
    public CrmlAction iobjAct;
    public String istrId;
    /**
     * Optional value expression. When non-null, it is written into the action's cell-value slots,
     * or it becomes the right-hand side of an assignment.
     */
    public OclExpression iExpr;
    /**
     * Merged action built by createActionExpr. The two-argument constructor leaves it null, so a
     * caller must assign it before any method that dereferences it.
     */
    public IOclExpression iActionExpr;
    /**
     * Entities collected from the rule's BR statement by toJavaString(CrmlBRStatement,Set). They
     * seed the sorted entity set in toJavaSetup, and the set is never cleared, so repeated calls
     * keep adding to it.
     */
    private Set isetBRStmt = new HashSet();
    /**
     * Attribute entities that get an extra toJavaWarning line after their definition in
     * toJavaSetup.
     */
    public Set isetUpdates = new HashSet();
    /**
     * Value passed to CrmlEntityAttribute.toJavaWarning when a warning line is written.
     */
    private String istrRS;
    
    /**
     * Throws CrmlParserException when the action and value cannot be combined. istrRS is assigned
     * after createActionExpr, which does not read it.
     */
    public CrmlThen(String astrId,CrmlAction aobjAct,OclExpression aExpr,String astrRS)
      throws CrmlParserException {
        istrId = astrId;
        iobjAct = aobjAct;
        iExpr = aExpr;
        createActionExpr();
        istrRS = astrRS;
    }
    
    /**
     * Leaves iobjAct, iExpr and iActionExpr null. Callers must fill in iActionExpr before using
     * the generation or query methods.
     */
    public CrmlThen(String astrId,String astrRS) {
        istrId = astrId;
        istrRS = astrRS;
    }
    
    /**
     * Picks one of four merges by the shape of the action expression: compound (rejected),
     * assignment with cell values, expression with cell values, or a plain expression whose single
     * bottom entity decides the result. Every path that succeeds sets iActionExpr.
     */
    private void createActionExpr() throws CrmlParserException {
        // With no value expression, the action's own expression is used directly, not cloned. An
        // absent action at this point is reported as a parser error.
        if (iExpr == null) {
        	if (iobjAct == null) {
                throw new CrmlParserException(CcMasterBundle.getString("PARSER_NO_ACTION"));
        	}
            iActionExpr = iobjAct.iExpr;
        } else {
            // A value cannot be spread over a compound action.
            if (iobjAct.iExpr instanceof OclCompoundExpression) {
                throw new CrmlParserException(
                  CcMasterBundle.getString("PARSER_CANNOT_COMBINE_COMPOUND"));
            }else if (iobjAct.iExpr instanceof OclAssignmentExpression) {
                OclAssignmentExpression lAsgnExpr = (OclAssignmentExpression)iobjAct.iExpr;
                // An assignment is only accepted when it has cell-value placeholders to receive
                // iExpr.
                if (!lAsgnExpr.isCellValue()) {
                    throw new CrmlParserException(
                      CcMasterBundle.getString("PARSER_CANNOT_COMBINE_ASSIGN"));
                }
                // The placeholders are filled on a clone, and iActionExpr points at that clone,
                // not at iobjAct.iExpr.
                lAsgnExpr = (OclAssignmentExpression)lAsgnExpr.clone();
                iActionExpr = lAsgnExpr;
                Iterator lIt = lAsgnExpr.getCellValues().iterator();
                while (lIt.hasNext()) {
                    // Every literal returned by getCellValues is given the same value expression.
                    OclLiteral lLiteral = (OclLiteral)lIt.next();
                    lLiteral.setCellValue(iExpr);
                }
            
			} else {
			    // Any action expression that is neither compound nor an assignment is treated as
			    // an OclExpression here.
			    OclExpression lExpr = ((OclExpression)iobjAct.iExpr);
			    if (lExpr.isCellValue()) {
			        lExpr = (OclExpression)lExpr.clone();
			        iActionExpr = lExpr;
			        Iterator lIt = lExpr.getCellValues().iterator();
		            while (lIt.hasNext()) {
		                OclLiteral lLiteral = (OclLiteral)lIt.next();
		                lLiteral.setCellValue(iExpr);
		            }
		            // Collections hold the value as text, so they get iExpr.toString() rather than
		            // the expression object.
		            lIt = lExpr.getCollections().iterator();
			        while (lIt.hasNext()) {
			            CrmlEntityCollection lCol = (CrmlEntityCollection)lIt.next();
			            lCol.istrCellValue = iExpr.toString();
			        }
			    } else {
			        // Follows the fixed parse chain (logical, relational, additive,
			        // multiplicative, unary, postfix) to the one entity at the bottom. Each link
			        // must be non-null.
			        Object lobj = lExpr.iobjLogExpr.iobjRelExpr.iobjAddExpr.
			          iobjMultExpr.iobjUnExpr.iobjPFExpr.iobjEntity;
			        if (lobj instanceof CrmlEntityPost) {
			            CrmlEntityPost lPost = (CrmlEntityPost)lobj;
			        	// A post is rebuilt around the same entity, with the value's text as its
			        	// second argument.
			        	lPost = new CrmlEntityPost(
			        	  lPost.getEntity(),iExpr.toString());
			        	lExpr = (OclExpression)iobjAct.iExpr.clone();
			        	// The rebuilt post goes into the clone's entity slot. iActionExpr takes
			        	// the clone.
			        	lExpr.iobjLogExpr.iobjRelExpr.iobjAddExpr.
			        	  iobjMultExpr.iobjUnExpr.iobjPFExpr.iobjEntity = lPost;
			        	iActionExpr = lExpr;
			        }else if (lobj instanceof CrmlEntityMethod) {
			            // A method call cannot take a value.
			            throw new CrmlParserException(CcMasterBundle.getString("PARSER_CANNOT_COMBINE_METHOD"));
			        } else if (lobj instanceof ICrmlEntity) {
			            // Any other entity becomes the target of an assignment, so the result is
			            // entity = iExpr. If lobj matches none of these types, iActionExpr stays
			            // null.
			            iActionExpr = new OclAssignmentExpression(
			              new OclPostFixExpression((ICrmlEntity)lobj),
			              iExpr);
			        }
			    }
			}
        }
    }
    
    public IOclExpression getActionExpr() {
        return iActionExpr;
    }
    
    /**
     * Renders "value = action". StringBuffer.append writes "null" for a null field.
     */
    public String toString() {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append(iExpr);
        lstrbuf.append(" = ");
        lstrbuf.append(iobjAct);
        return lstrbuf.toString();
    }

    /**
     * Writes the setup without rule conditions, then one statement per action sub-expression.
     * asetNoTest belongs to the caller and is changed by toJavaSetup.
     */
    public String toJavaString(Set asetNoTest) throws CcJavaException {
        StringBuffer lstrbuf = new StringBuffer(toJavaSetup(asetNoTest,false));
        Iterator lIt = iActionExpr.getExpressions().iterator();
        while (lIt.hasNext()) {
            IOclExpression lExpr = (IOclExpression)lIt.next();
            String lstrTemp = lExpr.toJavaString();
            //Skip a new whose only expression is the same as the new's own Java string.
            Set lsetTemp = lExpr.getNewEntities();
            // When a sub-expression holds exactly one new entity, the statement is written only if
            // its text differs from the new's own Java text, and checkIt is not consulted. Either
            // way the loop moves to the next sub-expression.
            if (lsetTemp != null && lsetTemp.size() == 1) {
                CrmlEntityNew lNew = (CrmlEntityNew)lsetTemp.iterator().next();
                if (!lstrTemp.equals(lNew.toJavaString())) {
                    lstrbuf.append("\t\t\t\t");
        	         lstrbuf.append(lstrTemp);
                    endJavaLine(lstrbuf);
                }
                continue;
            }
            // Drops every remaining statement when the action is nothing but one iterating
            // collection.
            if (checkIt()){
	            lstrbuf.append("\t\t\t\t");
	            lstrbuf.append(lstrTemp);
                endJavaLine(lstrbuf);
            }
        }
        return  lstrbuf.toString();
    }
    
    /**
     * A rule with no info-akin rules takes the BR-statement path. Otherwise conditional blocks are
     * generated for the rule and each akin rule.
     */
    public String toJavaString(CrmlRule aRule) throws CcJavaException {
    	if (aRule.isetInfoAkinRules.isEmpty()) {
    		return toJavaString(aRule.getBRStatement(),aRule.getNullChecks());
    	}
        return toJavaStringInfoAkin(aRule);
    }
    
    private String toJavaStringInfoAkin(CrmlRule aRule) throws CcJavaException {
    	// Setup is built with abUseCond true, so every rule entity is left out of the null tests.
    	// The generated if-conditions below guard them instead.
    	StringBuffer lstrbuf = new StringBuffer(toJavaSetup(aRule.getNullChecks(),true));
        lstrbuf.append(toJavaNonPost());
     	// Builds "if ((...) && (...)){". Example: two conditions, c1 on entity x and c2 a null
     	// check, give "if ((x != null) && (c1) && (c2)){".
     	lstrbuf.append("\t\t\t\tif ((");
        for (int i = 0;i < aRule.iarrIf.length;i++) {
            if (i > 0) {
                lstrbuf.append(") && (");
            }
            // Null-check conditions get no extra guard, and method entities are never guarded.
            if (!aRule.iarrIf[i].iExpr.isNullCheck()) {
                Iterator lEIt = aRule.iarrIf[i].iExpr.getEntities().iterator();
                while (lEIt.hasNext()) {
                    ICrmlEntity lEntity = (ICrmlEntity)lEIt.next();
                    if (!(lEntity instanceof CrmlEntityMethod)) {
                        lstrbuf.append(lEntity.toJavaString());
                        lstrbuf.append(" != null) && (");
                    }
                }
            }
            lstrbuf.append(aRule.iarrIf[i].iExpr.toJavaString());
        }
        lstrbuf.append(")){\n");
        // Only post statements go inside the rule's own block. Non-post statements were written
        // unconditionally above.
        lstrbuf.append(toJavaPost(aRule));
        lstrbuf.append("\t\t\t\t}\n");
        // Each info-akin rule gets its own guarded block, built the same way, holding only the
        // post parts of its thens.
        Iterator lIt = aRule.isetInfoAkinRules.iterator();
        while (lIt.hasNext()) {
            CrmlRule lRule = (CrmlRule)lIt.next();
            lstrbuf.append("\t\t\t\tif ((");
            for (int i = 0;i < lRule.iarrIf.length;i++) {
                if (i > 0) {
                    lstrbuf.append(") && (");
                }
                if (!lRule.iarrIf[i].iExpr.isNullCheck()) {
                    Iterator lEIt = lRule.iarrIf[i].iExpr.getEntities().iterator();
                    while (lEIt.hasNext()) {
                        ICrmlEntity lEntity = (ICrmlEntity)lEIt.next();
                        if (!(lEntity instanceof CrmlEntityMethod)) {
                            lstrbuf.append(lEntity.toJavaString());
                            lstrbuf.append(" != null) && (");
                        }
                    }
                }
                lstrbuf.append(lRule.iarrIf[i].iExpr.toJavaString());
            }
            lstrbuf.append(")){\n");
            for (int i = 0; i < lRule.iarrThen.length;i++) {
                if (lRule.iarrThen[i].isPost()) {
                    lstrbuf.append(lRule.iarrThen[i].toJavaPost(lRule));
                }
            }
            lstrbuf.append("\t\t\t\t}\n");
        }
        lIt = iActionExpr.getExpressions().iterator();
        while (lIt.hasNext()) {
            IOclExpression lExpr = (IOclExpression)lIt.next();
            if (!(lExpr.getMainEntity() instanceof CrmlEntityPost)) {
            }
        }
        return  lstrbuf.toString();
    }
    
    /**
     * Gathers BR entities before setup runs, so toJavaSetup can define them. Collections are kept
     * whole. Other entities are expanded through getEntity().getAllEntities(), and those whose
     * getEntity() is null add nothing. The BR statement's Java text becomes the message for the
     * posts.
     */
    private String toJavaString(CrmlBRStatement aBRStmt,Set asetNoTest) throws CcJavaException {
        Iterator lIt = aBRStmt.getEntities().iterator();
        while (lIt.hasNext()) {
            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
            if (lEntity instanceof CrmlEntityCollection) {
                isetBRStmt.add(lEntity);
                continue;
            }
            if (lEntity.getEntity() != null) {
                isetBRStmt.addAll(lEntity.getEntity().getAllEntities());
            }
        }
        return toJavaString(aBRStmt.toJavaString(),asetNoTest,true);
    }
    
    /**
     * Writes only the post sub-expressions, each given the rule's BR-statement text as its
     * message.
     */
    private String toJavaPost(CrmlRule aRule) throws CcJavaException {
        StringBuffer lstrbuf = new StringBuffer();
        Iterator lIt = iActionExpr.getExpressions().iterator();
        while (lIt.hasNext()) {
            IOclExpression lExpr = (IOclExpression)lIt.next();
            ICrmlEntity lEntity = lExpr.getMainEntity();
            if (lEntity instanceof CrmlEntityPost) {
                CrmlEntityPost lPost = (CrmlEntityPost)lEntity;
    	        lstrbuf.append("\t\t\t\t");
    	        lstrbuf.append(lPost.toJavaString(aRule.getBRStatement().toJavaString()));
                endJavaLine(lstrbuf);
            }
        }
        return  lstrbuf.toString();
    }
    
    /**
     * Writes the non-post sub-expressions. A sub-expression whose text equals its main entity's
     * text would be a bare reference, so it is skipped.
     */
    private String toJavaNonPost() throws CcJavaException {
        StringBuffer lstrbuf = new StringBuffer();
        Iterator lIt = iActionExpr.getExpressions().iterator();
        while (lIt.hasNext()) {
            IOclExpression lExpr = (IOclExpression)lIt.next();
            if (!(lExpr.getMainEntity() instanceof CrmlEntityPost)) {
                String lstrExpr = lExpr.toJavaString();
                if (lExpr.getMainEntity() != null && lstrExpr.equals(lExpr.getMainEntity().toJavaString())) {
                    continue;
                }
                lstrbuf.append("\t\t\t\t");
                lstrbuf.append(lstrExpr);
                endJavaLine(lstrbuf);
            }
        }
        return  lstrbuf.toString();
    }
    
    /**
     * A non-compound action is taken to have a post as its main entity and is written as one post
     * statement carrying astrMsg.
     */
    private String toJavaString(String astrMsg,Set asetNoTest,boolean abSetup) throws CcJavaException {
        StringBuffer lstrbuf = new StringBuffer();
        if (abSetup) {
            lstrbuf.append(toJavaSetup(asetNoTest,false));
        }
        if (iActionExpr instanceof OclCompoundExpression) {
            lstrbuf.append(toJavaString(astrMsg,iActionExpr.getExpressions().iterator()));
        } else {
	        lstrbuf.append("\t\t\t\t");
	        CrmlEntityPost lPost = (CrmlEntityPost)iActionExpr.getMainEntity();
	        lstrbuf.append(lPost.toJavaString(astrMsg));
            endJavaLine(lstrbuf);
        }
        return  lstrbuf.toString();
    }
    
    /**
     * Posts receive astrMsg. Other statements follow the same single-new skip rule as the public
     * toJavaString, but checkIt is not applied.
     */
    private String toJavaString(String astrMsg,Iterator aIt) throws CcJavaException {
        StringBuffer lstrbuf = new StringBuffer();
        while (aIt.hasNext()) {
            IOclExpression lExpr = (IOclExpression)aIt.next();
            if (lExpr.getMainEntity() instanceof CrmlEntityPost) {
	            lstrbuf.append("\t\t\t\t");
	            CrmlEntityPost lPost = (CrmlEntityPost)lExpr.getMainEntity();
	            lstrbuf.append(lPost.toJavaString(astrMsg));
                endJavaLine(lstrbuf);
            } else {
                String lstrTemp = lExpr.toJavaString();
                //Skip a new whose only expression is the same as the new's own Java string.
                Set lsetTemp = lExpr.getNewEntities();
                if (lsetTemp != null && lsetTemp.size() == 1) {
                    CrmlEntityNew lNew = (CrmlEntityNew)lsetTemp.iterator().next();
                    if (!lstrTemp.equals(lNew.toJavaString())) {
                        lstrbuf.append("\t\t\t\t");
            	        lstrbuf.append(lstrTemp);
                        endJavaLine(lstrbuf);
                    }
                    continue;
                }
                lstrbuf.append("\t\t\t\t");
    	        lstrbuf.append(lstrTemp);
                endJavaLine(lstrbuf);
            }
        }
        return  lstrbuf.toString();
    }
    
    private String toJavaSetup(Set asetNoTest,boolean abUseCond) throws CcJavaException {
        // Records what has already had toJavaVarInit output. It holds entities, and also the
        // rewritten init strings produced for new entities.
        HashSet lsetInit = new HashSet();
        try {
	        // Emits the opening of a class named istrId that implements IAction, then its fire
	        // method header.
	        StringBuffer lstrbuf = new StringBuffer("\t\tclass ");
	        lstrbuf.append(istrId);
	    	lstrbuf.append(" implements IAction {\n\t\t\tpublic void fire(Tuple lTuple,DataManager aDataMgr) throws CcReactorEngineException {\n");
	    	//A TreeSet keeps the entities unique and in a stable order.
    	    TreeSet lEntities = new TreeSet(isetBRStmt);
	    	// Collections from the action are added whole. Other entities are expanded with
	    	// getAllEntities.
	    	Iterator lIt = iActionExpr.getEntities().iterator();
	    	while (lIt.hasNext()) {
	            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
	            if (lEntity instanceof CrmlEntityCollection) {
	                lEntities.add(lEntity);
	                continue;
	            }
	            lEntities.addAll(lEntity.getAllEntities());
	    	}
            // For each new entity's qualifiers, the assigned target and a lone right-hand-side
            // entity go into asetNoTest, so no null test is emitted for them. A right-hand side
            // with two or more entities is still tested.
            lIt = iActionExpr.getNewEntities().iterator();
	    	while (lIt.hasNext()) {
	    	    Object lEntity = lIt.next();
	    	    if (lEntity instanceof CrmlEntityNew) {
	    	        CrmlEntityNew lNew = (CrmlEntityNew)lEntity;
	    	        Iterator lItQ = lNew.getQualifierExpressions().iterator();
	    	        while (lItQ.hasNext()) {
	    	            IOclExpression lExpr = (IOclExpression)lItQ.next();
	    	            OclAssignmentExpression lAsgn = lExpr.asAssignmentExpression();
	    	            asetNoTest.add(lAsgn.getMainEntity());
	    	            if (lAsgn.getRHSEntities().size() == 1) {
	    	                asetNoTest.addAll(lAsgn.getRHSEntities());
	    	            }
	    	        }
	    	    }
	    	}    	
            // Holds tests for entities that are not CrmlEntity. They are appended after all
            // CrmlEntity tests, so they always come later in fire.
            StringBuffer lstrbufTemp = new StringBuffer();
	    	// In conditional mode, the entities of the rule and of all its info-akin rules are
	    	// defined but never null-tested, because the generated if-conditions test them.
	    	if (abUseCond) {
    	    	lIt = iRule.getAllEntities().iterator();
    	    	while (lIt.hasNext()) {
    	            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
    	            asetNoTest.add(lEntity);
    	            if (lEntity instanceof CrmlEntityCollection) {
    	                lEntities.add(lEntity);
    	                continue;
    	            }
    	            lEntities.addAll(lEntity.getAllEntities());
    	    	}
            	Iterator lRuleIt = iRule.isetInfoAkinRules.iterator();
            	while (lRuleIt.hasNext()) {
            	    CrmlRule lRule = (CrmlRule)lRuleIt.next();
	    	    	lIt = lRule.getAllEntities().iterator();
	    	    	while (lIt.hasNext()) {
	    	            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
	    	            asetNoTest.add(lEntity);
	    	            if (lEntity instanceof CrmlEntityCollection) {
	    	                lEntities.add(lEntity);
	    	                continue;
	    	            }
	    	            lEntities.addAll(lEntity.getAllEntities());
	    	    	}
            	}
	    	}
	    	// For each entity in sorted order: one var-init line the first time it is seen, then
	    	// its definition, an optional update warning, and a null test unless it is in
	    	// asetNoTest.
	    	lIt = lEntities.iterator();
	        while (lIt.hasNext()) {
	            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
	            if (!lsetInit.contains(lEntity)) {
		        	lstrbuf.append("\t\t\t\t");
		        	lstrbuf.append(lEntity.toJavaVarInit());
		        	lstrbuf.append("\n");
		            lsetInit.add(lEntity);
	            }
	        	lstrbuf.append("\t\t\t\t");
	        	lstrbuf.append(lEntity.toJavaDef());
                endJavaLine(lstrbuf);
                if (lEntity instanceof CrmlEntityAttribute &&
                  isetUpdates.contains(lEntity)) {
                    CrmlEntityAttribute lAttr = (CrmlEntityAttribute)lEntity;
                	lstrbuf.append("\t\t\t\t");
                	lstrbuf.append(lAttr.toJavaWarning(istrRS));
                    endJavaLine(lstrbuf);
                }
	            if (!asetNoTest.contains(lEntity)) {
		            if (lEntity instanceof CrmlEntity) {
				    	lstrbuf.append("\t\t\t\t");
				    	lstrbuf.append(lEntity.toJavaTest(true));
                        endJavaLine(lstrbuf);
		            } else {
				    	lstrbufTemp.append("\t\t\t\t");
				    	lstrbufTemp.append(lEntity.toJavaTest(true));
                        endJavaLine(lstrbufTemp);
		            }
	            }
	        }
	    	lstrbuf.append(lstrbufTemp.toString());	        
            lIt = iActionExpr.getNewEntities().iterator();
            HashSet lsetNewDef = new HashSet();
	        while (lIt.hasNext()) {
	            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
	            if (lEntity instanceof CrmlEntityNew) {
	                StringBuffer lstrbufAttrs = new StringBuffer();
	                StringBuffer lstrbufVals = new StringBuffer();
	                CrmlEntityNew lNew = (CrmlEntityNew)lEntity;
			    	lstrbuf.append("\t\t\t\t");
			    	// The flag is true when a new with the same Java text was already emitted
			    	// earlier in this setup.
			    	lstrbuf.append(lNew.toJavaNewString(lsetNewDef.contains(lNew.toJavaString())));
                    lsetNewDef.add(lNew.toJavaString());
			    	endJavaLine(lstrbuf);
            	    Iterator lQIt = lNew.getQualifierExpressions().iterator();
            	    while (lQIt.hasNext()) {
            	        IOclExpression lExpr = (IOclExpression)lQIt.next();
				    	lstrbuf.append("\t\t\t\t");
				    	OclAssignmentExpression lAsgn = lExpr.asAssignmentExpression();
				    	// Var-init lines for the assignment's update entities are rewritten
				    	// against the new by switchEntity, then de-duplicated by their string
				    	// form.
				    	Iterator lItQE = lAsgn.getUpdateEntities().iterator();
				    	while (lItQE.hasNext()){
				    		ICrmlEntity lIQE = (ICrmlEntity)lItQE.next();
				    		String lstrIQE = JavaRuleBuilder.switchEntity(
				    		  lNew,lIQE.toJavaVarInit());
				    		if (!lsetInit.contains(lstrIQE)) {
				    			lstrbuf.append(lstrIQE);
						    	lstrbuf.append("\n\t\t\t\t");
				    			lsetInit.add(lstrIQE);
				    		}
				    	}
				    	lstrbuf.append(JavaRuleBuilder.switchEntityAsgn(lNew,lAsgn.toJavaString()));
                        endJavaLine(lstrbuf);
                        //Check for uniqueness here
                        if (lNew.isUnique()) {
                            ICrmlEntity lUpdate = lAsgn.iobjPFExpr.getMainEntity();
                            lstrbufAttrs.append('"');
                            lstrbufAttrs.append(lUpdate.getAttrBOName());
                            lstrbufAttrs.append("\",");
                                // An integer literal is boxed as BigInteger. Example: 42 becomes
                                // new BigInteger("42").
                                if (lAsgn.iobjExpr.isIntegerLiteral()) {
                                    lstrbufVals.append("new BigInteger(\"");
                                    lstrbufVals.append(lAsgn.iobjExpr.toJavaString());
                                    lstrbufVals.append("\")");
                                } else {
                                	String lstrExpr = lAsgn.iobjExpr.toJavaString();
                                	// Example: "flag.booleanValue()" becomes "flag", since the
                                	// suffix is 15 characters long.
                                	if (lstrExpr.endsWith(".booleanValue()")) {
                                		lstrExpr = lstrExpr.substring(0,lstrExpr.length() - 15); //strip ".booleanValue()" (15 chars)
                                	}
                                    lstrbufVals.append(lstrExpr);
                                }
                            // The trailing comma this leaves is legal inside a Java array
                            // initializer.
                            lstrbufVals.append(',');
                        }
            	    }
            	    // Emits two arrays with fresh names from nextArrayDef, then makes fire return
            	    // early when aDataMgr.unique reports true. Example: "if
            	    // ((aDataMgr.unique(lTuple,n,a1,a2)))" followed by "return;".
            	    if (lNew.isUnique()) {
            	        String lstrArrayDefAttrs = JavaRuleBuilder.nextArrayDef();
            	        String lstrArrayDefVals = JavaRuleBuilder.nextArrayDef();
            	        lstrbuf.append("\t\t\tString[] ");
            	        lstrbuf.append(lstrArrayDefAttrs);
            	        lstrbuf.append(" = {");
            	        lstrbuf.append(lstrbufAttrs);
            	        lstrbuf.append("};\n\t\t\tObject[] ");
            	        lstrbuf.append(lstrArrayDefVals);
            	        lstrbuf.append(" = {");
            	        lstrbuf.append(lstrbufVals);
            	        lstrbuf.append("};\n");
                        lstrbuf.append("\t\t\t\tif ((aDataMgr.unique(lTuple,");
                        lstrbuf.append(lNew.toJavaString());
                        lstrbuf.append(",");
                        lstrbuf.append(lstrArrayDefAttrs);
                        lstrbuf.append(",");
                        lstrbuf.append(lstrArrayDefVals);
                        lstrbuf.append(")))\n\t\t\t\t\treturn;\n");
                    }
	            }
	        }
    	    // Update entities already in lEntities are removed, so their init lines are not
    	    // repeated. The rest get one var-init line and no definition.
    	    Set lsetUpdates = iActionExpr.getUpdateEntities();
    	    lsetUpdates.removeAll(lEntities);
    	    lIt = lsetUpdates.iterator();
    	    while (lIt.hasNext()) {
	            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
	            if (!lsetInit.contains(lEntity)) {
		        	lstrbuf.append("\t\t\t\t");
		        	lstrbuf.append(lEntity.toJavaVarInit());
		        	lstrbuf.append("\n");
		            lsetInit.add(lEntity);
	            }
	        }
    	    // Attribute parents of collections are added to lEntities after emission. This only
    	    // affects the contains check in the post branch below, which then treats those parents
    	    // as already defined.
    	    HashSet lsetTemp = new HashSet();
	    	lIt = lEntities.iterator();
	        while (lIt.hasNext()) {
	            Object lobj = lIt.next();
	            if (lobj instanceof CrmlEntityCollection) {
	                CrmlEntityCollection lCollection = (CrmlEntityCollection)lobj;
		            if (lCollection.getParent() instanceof CrmlEntityAttribute &&
		              !lEntities.contains(lCollection.getParent())) {
		                lsetTemp.add(lCollection.getParent());
		            }
	            }
	        }
	        lEntities.addAll(lsetTemp);
	    	lIt = iActionExpr.getExpressions().iterator();
	        while (lIt.hasNext()) {
	            IOclExpression lExpr = (IOclExpression)lIt.next();
		    	lstrbuf.append("\t\t\t\t");
                ICrmlEntity lMainEntity = lExpr.getMainEntity();
                // For a post, BR-statement entities not yet defined get an init line if needed,
                // then a definition, so the message text can refer to them.
                if (lMainEntity instanceof CrmlEntityPost) {
                    Iterator lItA = iRule.getBRStatement().getAllEntities().iterator();
                    while (lItA.hasNext()) {
                        ICrmlEntity lEntity = (ICrmlEntity)lItA.next();
                        if (lEntity != null && !lEntities.contains(lEntity)) {
                        	if (!lsetInit.contains(lEntity)) {
        			        	lstrbuf.append(lEntity.toJavaVarInit());
        			        	lstrbuf.append("\n\t\t\t\t");
                     	    }
        			        lstrbuf.append(lEntity.toJavaDef());
        			        lstrbuf.append("\n\t\t\t\t");
        		            lsetInit.add(lEntity);
                        }
                    }
                } else if (lMainEntity instanceof CrmlEntityCollection) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection)lMainEntity;
                    // Emits a while loop over the collection. Each element is bound as a
                    // GenericEntity named after the collection's entity, its attribute parameters
                    // are defined, and every parameter-list expression is written inside the loop.
                    if (lCol.isIterate()) {
                        lstrbuf.append("Iterator lIt = ");
                        lstrbuf.append(lCol.toJavaString());
                        lstrbuf.append(".iterator();\n");
                        lstrbuf.append("\t\t\t\twhile (lIt.hasNext()) {\n");
                        lstrbuf.append("\t\t\t\t\tGenericEntity ");
                        lstrbuf.append(lCol.getEntity().toJavaString());
                        lstrbuf.append(" = (GenericEntity)lIt.next();\n");
                        Iterator lItE = lCol.getEntity().getParameters().getAllEntities().iterator();
    		            while (lItE.hasNext()) {
    		                ICrmlEntity lE = (ICrmlEntity)lItE.next();
    		                if (lE instanceof CrmlEntityAttribute) {
        			            if (!lsetInit.contains(lE)) {
        			                lstrbuf.append("\t\t\t\t\t");
        			                lstrbuf.append(lE.toJavaVarInit());
        			                lstrbuf.append("\n");
        			                lsetInit.add(lE);
        			            }
        			            lstrbuf.append("\t\t\t\t\t");
        			            lstrbuf.append(lE.toJavaDef());
        					    endJavaLine(lstrbuf);
    		                }
    		            }
	    	        	lstrbuf.append("\t\t\t\t\n");
	    	        	IOclExpression[] larrExpr = lCol.getEntity().getParameters().iobjParmL.iobjParmList;
	    	        	for (int i = 0;i < larrExpr.length;i++) {
	    	        	    lItE = larrExpr[i].getExpressions().iterator();
	    	        	    while (lItE.hasNext()) {
	    	        	        IOclExpression lIExpr = (IOclExpression)lItE.next();
	    	        	        lstrbuf.append("\t\t\t\t\t");
	    	        	        lstrbuf.append(lIExpr.toJavaString());
                                endJavaLine(lstrbuf);
	    	        	    }
	    	        	}
                        lstrbuf.append("\t\t\t\t}\n");
                    }
                }
                lstrbuf.append("\n");
	        }
	        return  lstrbuf.toString();
        } catch (CrmlParserException e) {
            // Parser errors raised while generating are rethrown as CcJavaException, with this
            // then as the context.
            throw new CcJavaException(e,e.getMessage(),this);
        }
    }
    
    /**
     * For a compound action, true when any sub-expression's main entity is a post. Otherwise only
     * the action's own main entity is checked.
     */
    public boolean isPost() {
        if (iActionExpr instanceof OclCompoundExpression) {
        	Iterator lIt = iActionExpr.getExpressions().iterator();
        	boolean lbPost = false;
        	while (lIt.hasNext()) {
        		IOclExpression lExpr = (IOclExpression)lIt.next();
        		lbPost |= (lExpr.getMainEntity() instanceof CrmlEntityPost);
        	}
        	return lbPost;
        }
        return iActionExpr.getMainEntity() instanceof CrmlEntityPost;    
    }
    
    /**
     * Returns the first post in the compound's order, or else the action's main entity if that is
     * a post, or else null.
     */
    public CrmlEntityPost getPost() {
        if (iActionExpr instanceof OclCompoundExpression) {
        	Iterator lIt = iActionExpr.getExpressions().iterator();
        	boolean lbPost = false;
        	while (lIt.hasNext()) {
        		IOclExpression lExpr = (IOclExpression)lIt.next();
                ICrmlEntity lEntity = lExpr.getMainEntity();
        		if (lEntity instanceof CrmlEntityPost) {
        		    return (CrmlEntityPost)lEntity;
        		}
        	}
        }
        ICrmlEntity lEntity = iActionExpr.getMainEntity();
        if (lEntity instanceof CrmlEntityPost) {
            return (CrmlEntityPost)lEntity;
        }
        return null;
    }
    
    /**
     * True when any post reached here has severity CrmlParserConst._INFOTHEN.
     */
    public boolean isPostInfo() {
        if (iActionExpr instanceof OclCompoundExpression) {
        	Iterator lIt = iActionExpr.getExpressions().iterator();
        	boolean lbPost = false;
        	while (lIt.hasNext()) {
        		IOclExpression lExpr = (IOclExpression)lIt.next();
        		if (lExpr.getMainEntity() instanceof CrmlEntityPost) {
            		CrmlEntityPost lPost = (CrmlEntityPost)lExpr.getMainEntity();
	        		if (lPost.getSeverity().equals(CrmlParserConst._INFOTHEN)) {
	        		    return true;
	        		}
        		}
        	}
        	return lbPost;
        } else if (iActionExpr.getMainEntity() instanceof CrmlEntityPost) {
    		CrmlEntityPost lPost = (CrmlEntityPost)iActionExpr.getMainEntity();
    		if (lPost.getSeverity().equals(CrmlParserConst._INFOTHEN)) {
    		    return true;
    		}
        }
        return false;
    }
    
    public boolean isAccumilator() {
    	return iActionExpr.isAccumilator();
    }
    
    /**
     * Hack to prevent the then from firing if the only thing on the then is to iterate a Collection.
     */
    private boolean checkIt() {
        // Returns false only for a compound with exactly one expression whose main entity is an
        // iterating collection. Every non-compound action returns true.
        if (iActionExpr instanceof OclCompoundExpression) {
            OclCompoundExpression lCE = (OclCompoundExpression)iActionExpr;
            if (lCE.iarrExpr.length == 1) {
                ICrmlEntity lEntity = lCE.iarrExpr[0].getMainEntity();
                if (lEntity instanceof CrmlEntityCollection) {
                    CrmlEntityCollection lCol = (CrmlEntityCollection)lEntity;
                    if (lCol.isIterate()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    /**
     * Adds ';' unless the whole buffer already ends with one, then a newline. Example: a buffer
     * ending in "x = 1" gets ";\n", and one ending in "f();" gets only "\n".
     */
    private void endJavaLine(StringBuffer astrbuf) {
        if (!astrbuf.toString().endsWith(";")) {
            astrbuf.append(';');
        }
        astrbuf.append('\n');
    }
    
    public Set getRemovedEntities() {
        return iActionExpr.getRemovedEntities();
    }
}
