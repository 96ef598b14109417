package com.dradaza.reactor.rulebuilder.jdo;

import com.dradaza.crml.CcJavaException;
import com.dradaza.crml.CrmlEntityAttribute;
import com.dradaza.crml.CrmlEntityCollection;
import com.dradaza.crml.CrmlEntityMethod;
import com.dradaza.crml.CrmlSortedAlias;
import com.dradaza.crml.ICrmlEntity;
import com.dradaza.crml.OclExpression;
import com.dradaza.util.CcStaticSchemaTree;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Generates Java source text for rules that iterate and filter collections of JDO entities. The
 * fields track which names the generated code has already declared.
 */
public class JdoRuleBuilder
{
        /**
         * Maps collection expression text to the name of the variable holding its aggregate
         * result.
         */
        private HashMap imapColVars = new HashMap();
        /**
         * Holds generated variable names (Strings) and entity objects already declared, so each is
         * declared once.
         */
        private HashSet isetDefined = new HashSet();
        private HashSet isetColEntity = new HashSet();
        /**
         * Entities whose qualifier expressions may be run as a database query.
         */
        private HashSet isetDBEnabledEntities = new HashSet();
        /**
         * Suffix for lBDResult variable names. It is incremented after each use.
         */
        private int iiCounter = 0;
        /**
         * Passed on when next-call code is built for a sorted root alias.
         */
        public String istrRulesheetName = "";

        /**
         * Appends the code that builds the collection variable lCol<name> for aEntity. aiILevel is
         * the current nesting level, used for indentation. The return value is the level after any
         * loops this method opened. Deferred declarations are inserted in front of the appended
         * code.
         */
        private int toCollectionLoop( StringBuffer astrbuf, CrmlEntityCollection aEntity, int aiILevel, boolean abQueryEnabled ) throws CcJavaException
        {
            boolean lbParentE = false;
            // An entity that is not DB-enabled itself counts as DB-enabled when its parent is.
            // lbParentE records that case, and it forces the qualified path below.
            boolean lbEEDB = isetDBEnabledEntities.contains(aEntity.getEntity());
            if ( !lbEEDB )
            {
                if ( aEntity.getEntity().getParent() != null )
                {
                    lbEEDB = lbParentE = isetDBEnabledEntities.contains(aEntity.getEntity().getParent());
                }
            }
            // Records where this method's output starts. Declarations collected in lstrbufDef are
            // inserted at this position at the end, so they come before the loops that assign
            // them.
            int liIdx = astrbuf.length();
            StringBuffer lstrbufDef = new StringBuffer();
            aEntity.getEntity().getJdoEntityName();
            String lstrJavaName = aEntity.toJavaName();
            Set lSetQExprs = aEntity.getQualifierExpressions();
            Set lSetNQExprs = new HashSet();
            if ( lSetQExprs != null )
            {
                // Expressions that cannot be run as a database query are evaluated in Java afterwards
                Iterator lIt = lSetQExprs.iterator();
                while ( lIt.hasNext() )
                {
                    OclExpression lExpr = (OclExpression)lIt.next();
                    // When the entity is not DB-enabled, every expression is evaluated in Java.
                    // Otherwise only expressions with a non-query operation are.
                    if ( !lbEEDB || lExpr.hasNonQueryOp() )
                    {
                        lSetNQExprs.add(lExpr);
                    }
                }
                // From here on, lSetQExprs holds only the expressions that go into the query
                // filter.
                lSetQExprs.removeAll(lSetNQExprs);
            }
            // Java precedence makes this (lSetQExprs != null && !lSetNQExprs.isEmpty()) ||
            // lbParentE. Because lSetNQExprs stays empty when lSetQExprs is null, a collection is
            // qualified when at least one expression must be filtered in Java, or when only its
            // parent is DB-enabled.
            boolean bQualified = ( lSetQExprs != null ) && !( lSetNQExprs.isEmpty() ) || lbParentE;
            // Sorted-alias next calls never take the qualified path. They are built in the
            // unqualified branch below.
            boolean bSortedAliasNextCall = SortedAliasUtil.isNextCall(aEntity);
            if ( bQualified && !bSortedAliasNextCall )
            {
                if ( aEntity.getEntity().getParent() == null )
                {
                    astrbuf.append(getIndentation(aiILevel));
                    String lstrArr = new StringBuffer().append("larr").append(aEntity.getEntity()).toString();
                    if ( !isetDefined.contains(lstrArr) )
                    {
                        // Before the parameter array is declared, loops are emitted for the other
                        // non-boolean entities the qualifiers refer to, so their variables are in
                        // scope for the parameters. Each loop may raise the nesting level.
                        Iterator lItQ = aEntity.getQualifiers().getEntities().iterator();
                        while ( lItQ.hasNext() )
                        {
                            ICrmlEntity lentityQ = (ICrmlEntity) lItQ.next();
                            if ( !aEntity.getEntity().equals(lentityQ.getEntity()) && !lentityQ.getEntity().isBoolean() )
                            {
                                aiILevel = toEntityLoop(astrbuf, lentityQ.getEntity(), aiILevel, false, new HashSet(0), false, false, false);
                            }
                        }
                        // The qualifier loops emitted above may already have declared this name,
                        // so "X" is appended until it is unused. For example, larrFoo becomes
                        // larrFooX, then larrFooXX.
                        while ( isetDefined.contains(lstrArr) )
                        {
                            lstrArr = new StringBuffer().append(lstrArr).append("X").toString();
                        }
                        astrbuf.append("Object[] ");
                        isetDefined.add(lstrArr);
                        astrbuf.append(lstrArr);
                        astrbuf.append(" = ");
                        astrbuf.append(extractParameterArrayString(aEntity.getQueryParams()));
                    }
                    // If the array already exists, only the indentation and an empty ';' statement
                    // are written.
                    astrbuf.append(";\n");
                    // With no Java-side filters, query operations, transient data, a disabled
                    // query, or a non-persisted entity go through genCollectionQueryOp. Everything
                    // else is fetched with getNewQueryResult.
                    if ( lSetNQExprs.isEmpty() && ( aEntity.isQueryOp() || aEntity.hasTransient() || !abQueryEnabled || !CcStaticSchemaTree.isEntityPersisted(aEntity.getFinalEntityName()) ) )
                    {
                        aiILevel = genCollectionQueryOp(aiILevel, astrbuf, aEntity, lSetQExprs);
                        if ( aEntity.isQueryOp() && aEntity.istrVar == null )
                        {
                            aiILevel = genCollectionQueryResults(aiILevel, astrbuf, aEntity);
                        }
                        else if ( ( aEntity.istrCall.equals("sum()") ||
                            aEntity.istrCall.equals("avg()") ||
                            aEntity.istrCall.equals("max()") ||
                            aEntity.istrCall.equals("min()") ) && aEntity.istrVar == null )
                        {
                            astrbuf.append(getIndentation(aiILevel));
                            // Here only sum() over an Integer expression gets BigInteger. avg(),
                            // max() and min() always get BigDecimal.
                            if ( aEntity.istrCall.equals("sum()") && aEntity.getExprType().equals("Integer") )
                            {
                                astrbuf.append("BigInteger");
                            }
                            else
                            {
                                astrbuf.append("BigDecimal");
                            }
                            astrbuf.append(" lBDResult");
                            astrbuf.append(iiCounter);
                            astrbuf.append(" = ");
                            astrbuf.append(aEntity.toJavaString());
                            astrbuf.append(";\n");
                            // Once istrVar is set, later aggregate checks skip this entity, so
                            // each aggregate is declared once.
                            aEntity.istrVar = new StringBuffer().append("lBDResult").append(iiCounter).toString();
                            String lstrTemp = aEntity.toString();
                            // The result variable is registered under the entity text and under
                            // the part before the first '['. For example, "a.b[c]" is also stored
                            // as "a.b".
                            imapColVars.put(lstrTemp, aEntity.istrVar);
                            int liTemp = lstrTemp.indexOf('[');
                            if ( liTemp > -1 )
                            {
                                lstrTemp = lstrTemp.substring(0, liTemp);
                                imapColVars.put(lstrTemp, aEntity.istrVar);
                            }
                            // The counter makes every aggregate name unique: lBDResult0,
                            // lBDResult1, and so on.
                            iiCounter++;
                        }
                    }
                    else
                    {
                        astrbuf.append(getIndentation(aiILevel));
                        String lstrCol = new StringBuffer().append("lCol").append(lstrJavaName).toString();
                        defineVariable(lstrCol, "java.util.Collection", astrbuf);
                        // Arguments are the optional alias, the JDO entity name, the filter, the
                        // parameter declarations, the parameter array and the import string.
                        astrbuf.append(" = aEngine.getNewQueryResult(\"");
                        if ( aEntity.getEntity().istrAlias != null )
                        {
                            astrbuf.append(aEntity.getEntity().istrAlias);
                            astrbuf.append("\",\"");
                        }
                        astrbuf.append(aEntity.getEntity().getJdoEntityName());
                        astrbuf.append("\",\"");
                        // Each query expression is wrapped in parentheses and they are joined with
                        // " && ". Two expressions x and y give "(x) && (y)".
                        StringBuffer lstrbufQuery = new StringBuffer("(");
                        Iterator lIt = lSetQExprs.iterator();
                        while ( lIt.hasNext() )
                        {
                            OclExpression lExpr = (OclExpression)lIt.next();
                            lstrbufQuery.append(lExpr.toQueryString(aEntity.getEntity()));
                            if ( lIt.hasNext() )
                            {
                                lstrbufQuery.append(") && (");
                            }
                        }
                        lstrbufQuery.append(")");
                        // With no query expressions, the filter argument is the empty string, not
                        // "()".
                        if ( !lSetQExprs.isEmpty() )
                        {
                            astrbuf.append(lstrbufQuery);
                        }
                        astrbuf.append("\",");
                        astrbuf.append(extractParameterDeclarationString(aEntity.getQueryParams()));
                        astrbuf.append(",");
                        astrbuf.append(lstrArr);
                        astrbuf.append(",\"import java.util.Date; import java.math.BigDecimal\");\n");
                        // Objects that pass every Java-side expression are copied into lColNQ,
                        // which then replaces the fetched collection.
                        if ( !lSetNQExprs.isEmpty() )
                        {
                            astrbuf.append(getIndentation(aiILevel));
                            String lstrColNQ = new StringBuffer().append("lColNQ").append(lstrJavaName).toString();
                            defineVariable(lstrColNQ, "java.util.Set", astrbuf);
                            astrbuf.append(" = new java.util.HashSet();\n");
                            astrbuf.append(getIndentation(aiILevel));
                            defineVariable("lItNQ", "java.util.Iterator", astrbuf);
                            astrbuf.append(" = lCol");
                            astrbuf.append(lstrJavaName);
                            astrbuf.append(".iterator();\n");
                            astrbuf.append(getIndentation(aiILevel));
                            astrbuf.append("while (lItNQ.hasNext()) {\n");
                            astrbuf.append(getIndentation(aiILevel + 1));
                            // The lobj declaration for an entity is collected only once.
                            // isetColEntity marks entities whose object variable was declared by a
                            // collection loop.
                            if ( !isetDefined.contains(aEntity.getEntity()) )
                            {
                                lstrbufDef.append(aEntity.getEntity().getJdoEntityName());
                                lstrbufDef.append(" lobj");
                                lstrbufDef.append(aEntity.getEntity());
                                lstrbufDef.append(';');
                                isetDefined.add(aEntity.getEntity());
                                isetColEntity.add(aEntity.getEntity());
                            }
                            astrbuf.append(" lobj");
                            astrbuf.append(aEntity.getEntity());
                            astrbuf.append(" = (");
                            astrbuf.append(aEntity.getEntity().getJdoEntityName());
                            astrbuf.append(")lItNQ.next();\n");
                            astrbuf.append(getIndentation(aiILevel + 1));
                            astrbuf.append("if (");
                            new HashSet();
                            Iterator lItNQ = lSetNQExprs.iterator();
                            while ( lItNQ.hasNext() )
                            {
                                OclExpression lExpr = (OclExpression)lItNQ.next();
                                Iterator lItE = lExpr.getEntities().iterator();
                                while ( lItE.hasNext() )
                                {
                                    Object lobj = lItE.next();
                                    if ( lobj instanceof CrmlEntityMethod )
                                    {
										CrmlEntityMethod lMethod = (CrmlEntityMethod) lobj;
										lobj = lMethod.getParent();
                                    }
                                    // Each attribute the expression reads (a method call counts as
                                    // its parent) gets a null guard ahead of the expression, so
                                    // the generated code does not dereference null. Expressions
                                    // that are themselves null checks get no guard.
                                    if ( lobj instanceof CrmlEntityAttribute && !lExpr.isNullCheck() )
                                    {
                                        CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lobj;
                                        if ( aEntity.ibForAllCall )
                                        {
                                            // Turn the "!=" null check into "==" for forAll
                                            String lstr = lAttr.toNullCheck();
                                            int liI = lstr.lastIndexOf("!=");
                                            if ( liI > -1 )
                                            {
                                                astrbuf.append(lstr.substring(0, liI));
                                                astrbuf.append('=');
                                                astrbuf.append(lstr.substring(liI + 1));
                                            }
                                            else
                                            {
                                                astrbuf.append(lstr);
                                            }
                                            astrbuf.append(" || ");
                                        }
                                        else
                                        {
                                            astrbuf.append(lAttr.toNullCheck());
                                            astrbuf.append(" && ");
                                        }
                                    }
                                }
                                // Expressions in the generated if are joined with &&, after their
                                // null guards.
                                astrbuf.append(lExpr.toJavaString());
                                if ( lItNQ.hasNext() )
                                {
                                    astrbuf.append(" && ");
                                }
                            }
                            astrbuf.append(") lColNQ");
                            astrbuf.append(lstrJavaName);
                            astrbuf.append(".add(lobj");
                            astrbuf.append(aEntity.getEntity());
                            astrbuf.append(");\n");
                            astrbuf.append(getIndentation(aiILevel));
                            astrbuf.append("}\n");
                            astrbuf.append(getIndentation(aiILevel));
                            astrbuf.append("lCol");
                            astrbuf.append(lstrJavaName);
                            astrbuf.append(" = lColNQ");
                            astrbuf.append(lstrJavaName);
                            astrbuf.append(";\n");
                        }
                    }
                }
                else
                {
                    if ( aEntity.isQueryOp() && !aEntity.hasTransient() && lSetNQExprs.isEmpty() && abQueryEnabled && CcStaticSchemaTree.isEntityPersisted(aEntity.getFinalEntityName()) )
                    {
                        aiILevel = genCollectionQueryOp(aiILevel, astrbuf, aEntity, lSetQExprs);
                        // This branch returns early and skips the insert at the end of the
                        // qualified block, so the collected declarations are inserted here.
                        astrbuf.insert(liIdx, lstrbufDef);
                        return genCollectionQueryResults(aiILevel, astrbuf, aEntity);
                    }
                    astrbuf.append(getIndentation(aiILevel));
                    String lstrCol = new StringBuffer().append("lCol").append(lstrJavaName).toString();
                    defineVariable(lstrCol, "java.util.Collection", astrbuf);
                    astrbuf.append(" = new java.util.HashSet();\n");
                    // The collection is built from the parent object's association getter: "get",
                    // the role name with its first letter upper-cased, then "Assoc". Role "items"
                    // gives getItemsAssoc(). A "1" association adds the object only when it is
                    // non-null, and a "*" association adds its whole collection.
                    String lstrMult = getMultiplicity(aEntity.getEntity());
                    if ( lstrMult.equals("1") )
                    {
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("if (lobj");
                        astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                        astrbuf.append(".get");
                        String lstrRoleName = aEntity.getEntity().getFinalRoleName();
                        astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                        astrbuf.append(lstrRoleName.substring(1));
                        astrbuf.append("Assoc");
                        astrbuf.append("()!=null) lCol");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(".add(lobj");
                        astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                        astrbuf.append(".get");
                        astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                        astrbuf.append(lstrRoleName.substring(1));
                        astrbuf.append("Assoc");
                        astrbuf.append("());\n");
                    }
                    else if ( lstrMult.equals("*") )
                    {
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("lCol");
                        astrbuf.append(lstrJavaName);                            
                        astrbuf.append(".addAll((java.util.Collection)lobj");
                        astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                        astrbuf.append(".get");
                        String lstrRoleName = aEntity.getEntity().getFinalRoleName();
                        astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                        astrbuf.append(lstrRoleName.substring(1));
                        astrbuf.append("Assoc");
                        astrbuf.append("());\n");
                    }
                    astrbuf.append(getIndentation(aiILevel));
                    // The in-memory collection is stored under the entity text. The
                    // getNewQueryResult call below uses the same key to get the filtered result.
                    astrbuf.append("aEngine.putQueryResult(\"");
                    astrbuf.append(aEntity);
                    astrbuf.append("\",lCol");
                    astrbuf.append(lstrJavaName);
                    astrbuf.append(");\n");

                    astrbuf.append(getIndentation(aiILevel));
                    String lstrArr = new StringBuffer().append("larr").append(aEntity.getEntity()).toString();
                    if ( !isetDefined.contains(lstrArr) )
                    {
                        astrbuf.append("Object[] ");
                        isetDefined.add(lstrArr);
                        astrbuf.append(lstrArr);
                        astrbuf.append(" = ");
                        astrbuf.append(extractParameterArrayString(aEntity.getQueryParams()));
                        astrbuf.append(";\n");
                    }
                    astrbuf.append(getIndentation(aiILevel));
                    astrbuf.append("lCol");
                    astrbuf.append(lstrJavaName);
                    astrbuf.append(" = aEngine.getNewQueryResult(\"");
                    astrbuf.append(aEntity);
                    astrbuf.append("\",\"");
                    StringBuffer lstrbufQuery = new StringBuffer("(");
                    Iterator lIt = lSetQExprs.iterator();
                    while ( lIt.hasNext() )
                    {
                        OclExpression lExpr = (OclExpression)lIt.next();
                        lstrbufQuery.append(lExpr.toQueryString(aEntity.getEntity()));
                        if ( lIt.hasNext() )
                        {
                            lstrbufQuery.append(") && (");
                        }
                    }
                    lstrbufQuery.append(')');
                    if ( !lSetQExprs.isEmpty() )
                    {
                        astrbuf.append(lstrbufQuery);
                    }
                    astrbuf.append("\",");
                    astrbuf.append(extractParameterDeclarationString(aEntity.getQueryParams()));
                    astrbuf.append(",larr");
                    astrbuf.append(aEntity.getEntity());
                    astrbuf.append(",\"import java.util.Date; import java.math.BigDecimal\");\n");
                    if ( aEntity.isSequence() )
                    {
                        defSequence(astrbuf, aiILevel, lstrJavaName, aEntity);
                    }
                    if ( !lSetNQExprs.isEmpty() )
                    {
                        astrbuf.append(getIndentation(aiILevel));
                        String lstrColNQ = new StringBuffer().append("lColNQ").append(lstrJavaName).toString();
                        defineVariable(lstrColNQ, "java.util.Set", astrbuf);
                        astrbuf.append(" = new java.util.HashSet();\n");
                        astrbuf.append(getIndentation(aiILevel));
                        defineVariable("lItNQ", "java.util.Iterator", astrbuf);
                        astrbuf.append(" = lCol");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(".iterator();\n");
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("while (lItNQ.hasNext()) {\n");
                        astrbuf.append(getIndentation(aiILevel + 1));
                        if ( !isetDefined.contains(aEntity.getEntity()) )
                        {
                            lstrbufDef.append(getIndentation(aiILevel + 1));
                            lstrbufDef.append(aEntity.getEntity().getJdoEntityName());
                            lstrbufDef.append(" lobj");
                            lstrbufDef.append(aEntity.getEntity());
                            lstrbufDef.append(" = null;\n");
                            isetDefined.add(aEntity.getEntity());
                            isetColEntity.add(aEntity.getEntity());
                        }
                        astrbuf.append(" lobj");
                        astrbuf.append(aEntity.getEntity());
                        astrbuf.append(" = (");
                        astrbuf.append(aEntity.getEntity().getJdoEntityName());
                        astrbuf.append(")lItNQ.next();\n");
                        astrbuf.append(getIndentation(aiILevel + 1));
                        astrbuf.append("if (");
                        Iterator lItNQ = lSetNQExprs.iterator();
                        while ( lItNQ.hasNext() )
                        {
                            OclExpression lExpr = (OclExpression)lItNQ.next();
                            Iterator lItE = lExpr.getEntities().iterator();
                            while ( lItE.hasNext() )
                            {
                                Object lobj = lItE.next();
                                if ( lobj instanceof CrmlEntityMethod )
                                {
									CrmlEntityMethod lMethod = (CrmlEntityMethod) lobj;
									lobj = lMethod.getParent();
                                }
                                if ( lobj instanceof CrmlEntityAttribute && !lExpr.isNullCheck() )
                                {
                                    CrmlEntityAttribute lAttr = (CrmlEntityAttribute) lobj;
                                    astrbuf.append(lAttr.toNullCheck());
                                    astrbuf.append(" && ");
                                }
                            }
                            astrbuf.append(lExpr.toJavaString());
                            if ( lItNQ.hasNext() )
                            {
                                astrbuf.append(" && ");
                            }
                        }
                        astrbuf.append(") lColNQ");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(".add(lobj");
                        astrbuf.append(aEntity.getEntity());
                        astrbuf.append(");\n");
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("}\n");
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("lCol");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(" = lColNQ");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(";\n");
                    }
                }
                // Collected variable declarations go in front of the generated code
                astrbuf.insert(liIdx, lstrbufDef);
                if ( aEntity.isSequence() )
                {
                    defSequence(astrbuf, aiILevel, lstrJavaName, aEntity);
                }
                // Qualified collections return here. The sort and aggregate code further down
                // therefore only runs for unqualified collections.
                return aiILevel;
            }
            else if ( aEntity.isQueryOp() && !aEntity.hasTransient() && abQueryEnabled && CcStaticSchemaTree.isEntityPersisted(aEntity.getFinalEntityName()) )
            {
                // The pure query path passes null expressions, because unqualified collections
                // have no filter.
                aiILevel = genCollectionQueryOp(aiILevel, astrbuf, aEntity, null);
            }
            else
            {
                if ( aEntity.getEntity().getParent() == null )
                {
                    // The singleton is set before the next-call code for a root entity is
                    // generated.
                    if ( SortedAliasUtil.isNextCall(aEntity) )
                    {
                        CrmlSortedAlias lSortedAlias = (CrmlSortedAlias)aEntity.iEntity;
                        setSingleton(lSortedAlias);
                        SortedAliasUtil.buildNextCallForRootEntity(astrbuf, istrRulesheetName, aEntity, aiILevel);
                    }
                    else
                    {                    
                        astrbuf.append(getIndentation(aiILevel));
                        String lstrCol = new StringBuffer().append("lCol").append(lstrJavaName).toString();
                        defineVariable(lstrCol, "java.util.Collection", astrbuf);
                        // Unqualified root collections use getQueryResult, not getNewQueryResult,
                        // and pass no filter.
                        astrbuf.append(" = aEngine.getQueryResult(\"");
                        astrbuf.append(aEntity);
                        astrbuf.append("\",\"");
                        if ( aEntity.getEntity().istrAlias != null )
                        {
                            // The alias is cut at its first "CC". For example, "ordersCC2" is
                            // passed as "orders".
                            int liIdx1 = aEntity.getEntity().istrAlias.indexOf("CC");
                            if ( liIdx1 > -1)
                            {
                                astrbuf.append(aEntity.getEntity().istrAlias.substring(0,liIdx1));
                            }
                            else
                            {
                                astrbuf.append(aEntity.getEntity().istrAlias);
                            }
                            astrbuf.append("\",\"");
                        }
                        astrbuf.append(aEntity.getEntity().getJdoEntityName());
                        astrbuf.append("\");\n");
                    }
                }
                else
                {
                    astrbuf.append(getIndentation(aiILevel));
                    String lstrCol = new StringBuffer().append("lCol").append(lstrJavaName).toString();
                    defineVariable(lstrCol, "java.util.Collection", astrbuf);
                    astrbuf.append(" = new java.util.HashSet();\n");
                    String lstrMult = getMultiplicity(aEntity.getEntity());
                    if ( lstrMult.equals("1") )
                    {
                        astrbuf.append(getIndentation(aiILevel));
                        astrbuf.append("if (lobj");
                        astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                        astrbuf.append(".get");
                        String lstrRoleName = aEntity.getEntity().getFinalRoleName();
                        astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                        astrbuf.append(lstrRoleName.substring(1));
                        astrbuf.append("Assoc");
                        astrbuf.append("()!=null)lCol");
                        astrbuf.append(lstrJavaName);
                        astrbuf.append(".add(lobj");
                        astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                        astrbuf.append(".get");
                        astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                        astrbuf.append(lstrRoleName.substring(1));
                        astrbuf.append("Assoc");
                        astrbuf.append("());\n");
                    }
                    else if ( lstrMult.equals("*") )
                    {
                        String lstrRoleName;
                        // For a "*" association, a sorted-alias next call replaces the addAll of
                        // the association collection.
                        if ( SortedAliasUtil.isNextCall(aEntity) )
                        {
                            SortedAliasUtil.buildNextCallForAssocEntity(astrbuf, aEntity, aiILevel);
                            setSingleton(aEntity);
                        }
                        else      
                        {
                            astrbuf.append(getIndentation(aiILevel));
                            astrbuf.append("lCol");
                            astrbuf.append(lstrJavaName);
                            astrbuf.append(".addAll((java.util.Collection)lobj");
                            astrbuf.append(aEntity.getEntity().getParent().getEntity().getName());
                            astrbuf.append(".get");
                            lstrRoleName = aEntity.getEntity().getFinalRoleName();
                            astrbuf.append(Character.toUpperCase(lstrRoleName.charAt(0)));
                            astrbuf.append(lstrRoleName.substring(1));
                            astrbuf.append("Assoc");
                            astrbuf.append("());\n");
                        }
                    }
                }
            }
            // Sequences are sorted into lSeq<name> by sort key and reverse flag.
            if ( aEntity.isSequence() )
            {
                astrbuf.append(getIndentation(aiILevel));
                String lstrSeq = new StringBuffer().append("lSeq").append(lstrJavaName).toString();
                defineVariable(lstrSeq, "java.util.List", astrbuf);
                astrbuf.append(" = CollectionUtil.sort(lCol");
                astrbuf.append(aEntity.toJavaName());
                astrbuf.append(",\"");
                astrbuf.append(aEntity.getSortKey());
                astrbuf.append("\",");
                astrbuf.append(aEntity.getRev());
                astrbuf.append(");\n");
            }
            // This is the same pure-query test as the branch above, plus a check that no result
            // variable exists yet. When it holds, results come from genCollectionQueryResults.
            // Otherwise an aggregate variable may be declared.
            if ( !(aEntity.isQueryOp() && aEntity.istrVar == null && !aEntity.hasTransient() && abQueryEnabled && CcStaticSchemaTree.isEntityPersisted(aEntity.getFinalEntityName()))) 
            {
                if ( ( aEntity.istrCall.equals("sum()") ||
                    aEntity.istrCall.equals("avg()") ||
                    aEntity.istrCall.equals("max()") ||
                    aEntity.istrCall.equals("min()") ) && aEntity.istrVar == null )
                {
                    astrbuf.append(getIndentation(aiILevel));
                    // In this branch, any of the four aggregates over an Integer expression is
                    // declared BigInteger, not just sum().
                    if ( ( aEntity.istrCall.equals("sum()") ||
                        aEntity.istrCall.equals("avg()") ||
                        aEntity.istrCall.equals("max()") ||
                        aEntity.istrCall.equals("min()") ) &&
                        aEntity.getExprType().equals("Integer") ) {
                        astrbuf.append("BigInteger");
                    }
                    else {
                        astrbuf.append("BigDecimal");
                    }
                    astrbuf.append(" lBDResult");
                    astrbuf.append(iiCounter);
                    astrbuf.append(" = ");
                    astrbuf.append(aEntity.toJavaString());
                    astrbuf.append(";\n");
                    aEntity.istrVar = new StringBuffer().append("lBDResult").append(iiCounter).toString();
                    String lstrTemp = aEntity.toString();
                    imapColVars.put(lstrTemp, aEntity.istrVar);
                    int liTemp = lstrTemp.indexOf('[');
                    if ( liTemp > -1 )
                    {
                        lstrTemp = lstrTemp.substring(0, liTemp);
                        imapColVars.put(lstrTemp ,aEntity.istrVar);
                    }
                    iiCounter++;
                }
            }
            else
            {
                aiILevel = genCollectionQueryResults(aiILevel, astrbuf, aEntity);
            }
            astrbuf.insert(liIdx, lstrbufDef);
            return aiILevel;
        }
}
