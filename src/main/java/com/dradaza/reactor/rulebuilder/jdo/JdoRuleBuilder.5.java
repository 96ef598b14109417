package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlEntity;
import com.dradaza.crml.CrmlEntityAttribute;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.CrmlEntityComparator;
import com.dradaza.crml.CrmlEntityMethod;
import com.dradaza.crml.CrmlEntityNew;
import com.dradaza.crml.CrmlExtension;
import com.dradaza.crml.CrmlRule;
import com.dradaza.crml.CrmlVariable;
import com.dradaza.crml.ICrmlEntity;
import com.dradaza.crml.OclExpression;
import com.dradaza.reactor.rulebuilder.java.JavaRuleBuilder;
import com.dradaza.util.CcAssociation;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtilException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class JdoRuleBuilder {
    /**
     * This maps a file key, used as a path, to the generated file content.
     */
    private HashMap imapGeneratedFiles = new HashMap();
    /**
     * This maps a collection's toString to the name of its generated variable.
     */
    private HashMap imapColVars = new HashMap();
    /**
     * Entities already bound by a loop, which are not looped again unless they are also in
     * isetColEntity.
     */
    private HashSet isetDefined = new HashSet();
    private HashSet isetColEntity = new HashSet();
    private int buildRuleActions(CrmlRule aRule, StringBuffer astrbuf, int aiILevel, List aListEntities) throws CcJavaException     {
        Iterator lIt;

        // Removed and updated entities are pooled so that containsBaseEntity tests both kinds
        // together when each loop is opened.
        Set lsetRemoved = aRule.getRemovedEntities();
        lsetRemoved.addAll(aRule.getUpdatedEntities());


        // The nesting level carries over from one action to the next, so loops opened for an
        // earlier action stay open around later ones.
        for(int i=0; i< aRule.iarrThen.length; i++){


            Set lSetVars = aRule.iarrThen[i].iActionExpr.getVars();
            for (lIt = lSetVars.iterator(); lIt.hasNext();) {
                CrmlVariable lVar = (CrmlVariable)lIt.next();
                astrbuf.append(getIndentation(aiILevel));
                astrbuf.append(lVar.toJavaVarInit());
                astrbuf.append('\n');
            }
            if(aRule.iarrThen[i].isPost()){
                TreeSet lSetEntities = new TreeSet(new CrmlEntityComparator());
                lSetEntities.addAll(aRule.iarrThen[i].iActionExpr.getAllEntities());
                lSetEntities.addAll(aRule.getBRStatement().getAllEntities());

                removeBooleanEntitiesFromSet(lSetEntities);

                // Remove Entities that are created in the Actions
                for(lIt = aRule.iarrThen[i].iActionExpr.getNewEntities().iterator(); lIt.hasNext();){
                    CrmlEntityNew lNew = (CrmlEntityNew)lIt.next();
                    lSetEntities.remove(lNew.getEntity());
                }

                lSetEntities.removeAll(aRule.iarrThen[i].iActionExpr.getUpdateEntities());

                // An entity in isetColEntity gets a loop even when it is already in isetDefined,
                // and in that case the last argument is true.
                for (lIt = lSetEntities.iterator(); lIt.hasNext();) {
                    Object lobj = lIt.next();
                    if(lobj instanceof CrmlEntity && !isetDefined.contains(lobj)){
                        aiILevel = toEntityLoop(astrbuf, (CrmlEntity)lobj, aiILevel, isMultiEntityBinding((CrmlEntity)lobj, aListEntities), lSetEntities, false, containsBaseEntity((CrmlEntity)lobj, lsetRemoved), false);
                    }
                    else if(isetColEntity.contains(lobj)){
                        aiILevel = toEntityLoop(astrbuf, (CrmlEntity)lobj, aiILevel, isMultiEntityBinding((CrmlEntity)lobj, aListEntities), lSetEntities, false, containsBaseEntity((CrmlEntity)lobj, lsetRemoved), true);
                    }
                    else if(lobj instanceof CrmlEntityCollection && !isetDefined.contains(lobj)){
                        aiILevel = toCollectionLoop(astrbuf, (CrmlEntityCollection)lobj, aiILevel, false);
                    }
                }


                astrbuf.append(getIndentation(aiILevel) );

                // Point the collection vars at the
                // defined collection variables
                for(lIt = aRule.getBRStatement().getAllEntities().iterator(); lIt.hasNext();){
                    Object lobj = lIt.next();
                    if(lobj instanceof CrmlEntityCollection){
                        Object lVal = imapColVars.get(lobj.toString());
                        ((CrmlEntityCollection)lobj).istrVar = (String)lVal;
                    }
                }
                astrbuf.append(aRule.iarrThen[i].iActionExpr.toJavaString(aRule.getBRStatement().toJavaString()));
            }else{

                astrbuf.append(getIndentation(aiILevel) );
                TreeSet lTreeSetEntities = new TreeSet(new CrmlEntityComparator());

                Collection lColEntities = aRule.iarrThen[i].iActionExpr.getActionEntities();
                lTreeSetEntities.addAll(lColEntities);
                removeBooleanEntitiesFromSet(lTreeSetEntities);

                // Loops are opened before the guard is written, so the null check sits inside the
                // innermost loop.
                lIt = lTreeSetEntities.iterator();
                while (lIt.hasNext()) {
                    ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                    if(lEntity instanceof CrmlEntity){
                        if(!isetDefined.contains(lEntity) && !((CrmlEntity)lEntity).isBoolean()){
                            aiILevel = toEntityLoop(astrbuf, (CrmlEntity)lEntity, aiILevel, isMultiEntityBinding((CrmlEntity)lEntity, aListEntities), aRule.getAllEntities(), true, containsBaseEntity(lEntity.getEntity(), lsetRemoved), false);
                        }
                        else if(isetColEntity.contains(lEntity)){
                            aiILevel = toEntityLoop(astrbuf, lEntity, aiILevel, isMultiEntityBinding((CrmlEntity)lEntity, aListEntities), aRule.getAllEntities(), true, containsBaseEntity(lEntity.getEntity(), lsetRemoved), true);
                        }
                    }
                }
                // Guard the action with null checks on its entities
                if(!lTreeSetEntities.isEmpty()){
                    // Each entity adds one term, and the terms are joined by "&&". For two plain
                    // entities a and b this gives "if (a != null && b != null) {".
                    astrbuf.append("if (");

                    Iterator lItEntity = lTreeSetEntities.iterator();
                    while(lItEntity.hasNext()){
                        ICrmlEntity lEntity = (ICrmlEntity)lItEntity.next();

                        // Use the parent instead of the Java Method for the check
                        if(lEntity instanceof CrmlEntityMethod){

                            lEntity = lEntity.getParent();
                        }
                        if(lEntity instanceof CrmlExtension){
                            // Extensions are left to null pointer handling
                            astrbuf.append(" true ");

                        }
                        else if(lEntity instanceof CrmlEntityAttribute){
                            // Attributes the rule already null-checks just get "true"
                            if(aRule.hasNullCheckForAttr((CrmlEntityAttribute)lEntity)){
                                astrbuf.append("true");
                            }else{
                                astrbuf.append(((CrmlEntityAttribute)lEntity).toNullCheck());
                            }
                        }
                        else if(lEntity instanceof CrmlEntityCollection){
                            // A query-op collection is tested through its mapped variable when
                            // there is one. Any other collection is tested through the "lCol" +
                            // Java name variable.
                            if(((CrmlEntityCollection)lEntity).isQueryOp()){
                                if(imapColVars.containsKey(lEntity.toString())){
                                    astrbuf.append(imapColVars.get(lEntity.toString()));
                                    ((CrmlEntityCollection)lEntity).istrVar = (String)imapColVars.get(lEntity.toString());
                                }else{
                                    astrbuf.append(lEntity.toJavaString());
                                }
                                astrbuf.append(" != null");
                            }else{
                                astrbuf.append("lCol");
                                astrbuf.append(((CrmlEntityCollection)lEntity).toJavaName());
                                astrbuf.append(" != null");
                            }
                        }
                        else{
                            astrbuf.append(lEntity.toJavaString());
                            astrbuf.append(" != null");
                        }

                        if(lItEntity.hasNext()){
                            astrbuf.append(" && ");
                        }
                    }
                    astrbuf.append(") {\n");
                    // The action is indented one level inside the guard. This method leaves the
                    // guard's closing brace unwritten.
                    aiILevel++;
                    astrbuf.append(getIndentation(aiILevel) );
                }

                boolean lbHasNew = false;

                // Check whether the action creates new entities
                Iterator lItNew = aRule.iarrThen[i].iActionExpr.getNewEntities().iterator();
                while (lItNew.hasNext()) {
                    CrmlEntityNew lNew = (CrmlEntityNew)lItNew.next();
                    lbHasNew = true;
                }
                // An OclExpression that creates entities emits only its "new" statements, not its
                // own Java string.
                if(lbHasNew && aRule.iarrThen[i].iActionExpr instanceof OclExpression){
                    if(lbHasNew){
                        lItNew = aRule.iarrThen[i].iActionExpr.getNewEntities().iterator();
                        while (lItNew.hasNext()) {
                            CrmlEntityNew lNew = (CrmlEntityNew)lItNew.next();
                            astrbuf.append(getIndentation(aiILevel) );
                            astrbuf.append(lNew.toJavaNewString(null, null));
                            astrbuf.append(";\n");
                        }
                    }
                }
                else{

                    astrbuf.append(aRule.iarrThen[i].iActionExpr.toJavaString());
                    lbHasNew = false;
                }
            }
            // This ends the generated line after every action, whether post or plain.
            JavaRuleBuilder.endJavaLine(astrbuf);
        }

        // Add an immediate Exit Condition
        if(aRule.isExit()){
            astrbuf.append(getIndentation(aiILevel) );
            // The generated code returns when the And of all If conditions is false. For
            // conditions c1 and c2 this gives "if (!(c1 && c2))return;".
            astrbuf.append("if (!(");
            for(int i=0; i< aRule.iarrIf.length; i++){
                astrbuf.append(aRule.iarrIf[i].iExpr.toJavaString());
                if(i+1 < aRule.iarrIf.length){
                    astrbuf.append(" && ");
                }
            }
            astrbuf.append("))return;\n");
        }

        // Reset the new Defs which were defined
        CrmlEntity.cmapNewDefs.clear();
        // The caller gets back the nesting level reached, which includes every loop and guard
        // opened here.
        return aiILevel;
    }
    /**
     * The base indent is six spaces plus three per level, so level 2 gives 12 spaces.
     */
    public static String getIndentation(int aiLevel){
        StringBuffer lstrbuf = new StringBuffer("      ");
        for(int i=0; i < aiLevel; i++){
            lstrbuf.append("   ");
        }
        return lstrbuf.toString();
    }
    /**
     * The association is found from the parent's entity name, the role name and the entity name.
     * The end whose name equals the role supplies the multiplicity. A missing association or a
     * role on neither end throws.
     */
    private String getMultiplicity(ICrmlEntity aEntity)
            throws CcJavaException{

        CcAssociation lAssoc =
                CcStaticSchemaTree.getCcAssociation(aEntity.getParent().getFinalEntityName(), aEntity.getEntity().getFinalRoleName(), aEntity.getEntity().getFinalEntityName());
        if(lAssoc == null){
            throw new CcJavaException("Invalid Association:" + aEntity);
        }else if(lAssoc.getIArrCcAssociationEnd()[0].istrName.equals(aEntity.getEntity().getFinalRoleName())){
            return lAssoc.getIArrCcAssociationEnd()[0].istrMultiplicity;
        }else if(lAssoc.getIArrCcAssociationEnd()[1].istrName.equals(aEntity.getEntity().getFinalRoleName())){
            return lAssoc.getIArrCcAssociationEnd()[1].istrMultiplicity;
        }else{
            throw new CcJavaException("Invalid Association:" + aEntity);
        }
    }
    /**
     * Only keys that start with the main package name are written. The key is appended as a
     * relative path under the directory.
     */
    public void writeGeneratedFiles(String astrDirectory, String astrMainPackageName) throws CcUtilException{

        Object lobjKey;
        String lstrFullyQualifiedPackageName,
                lstrFileUri;

        for (Iterator lIt = imapGeneratedFiles.keySet().iterator();lIt.hasNext();) {
            lobjKey = lIt.next();
            lstrFullyQualifiedPackageName = (String)lobjKey;
            if(lstrFullyQualifiedPackageName.startsWith(astrMainPackageName)){
                lstrFileUri = astrDirectory + "//" +lstrFullyQualifiedPackageName;
                try{
                    // A failed create is tried once more, and a second failure propagates to the
                    // caller.
                    CcFileIO.create(lstrFileUri, (String)imapGeneratedFiles.get(lobjKey));
                }catch(CcUtilException e){
                    CcFileIO.create(lstrFileUri, (String)imapGeneratedFiles.get(lobjKey));
                }
            }
        }
    }
}
