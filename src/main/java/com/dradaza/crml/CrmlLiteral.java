/*
 * Wraps a single OclLiteral so that it can stand wherever a crml entity is expected. Its string,
 * Java and query conversions are passed on to the wrapped literal. The entity, attribute,
 * qualifier and parameter lookups answer with null, empty strings or empty collections, because a
 * literal belongs to no entity. The format accessors and the setter throw instead. Equality,
 * ordering and hashing all go by the literal's printed text.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class for handling literals in crml.
 */
public class CrmlLiteral implements ICrmlEntity {

    /**
     * Most conversions and getLiterals delegate to this literal.
     */
    public OclLiteral iOclLiteral;

    public String istrType;


    public CrmlLiteral(OclLiteral aOclLiteral) {
        // The type is read once, here; getExprType returns this stored copy, so replacing
        // iOclLiteral later leaves istrType unchanged.
        iOclLiteral = aOclLiteral;
        istrType = iOclLiteral.getExprType();
    }

    public Object clone() {
        // The copy goes back through the constructor, so its type is derived again from the cloned
        // literal.
        return new CrmlLiteral((OclLiteral)iOclLiteral.clone());
    }

    /**
     * Formats are not supported for literals; always throws.
     */
    public String getFormat() throws CrmlParserException {
        throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT"));
    }

    /**
     * Formats are not supported for literals; always throws.
     */
    public void setFormat(String aStr) throws CrmlParserException {
        throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT"));
    }

    /**
     * Returns the parent crml entity.
     */
    public ICrmlEntity getParent() {
        // A literal is not nested under another crml entity, so there is no parent to return.
        return null;
    }

    public CrmlEntity getEntity() {
        return null;
    }

    public String getFinalEntityName() {
        return "";
    }

    public String getFinalEntityBOName() {
        return "";
    }

    public String getAttrName() {
        return "";
    }

    public String getAttrBOName() {
        return "";
    }

    public Set getEntities() {
        // Each call returns a new empty set; the getAll variants below reuse this method, so they
        // are empty too.
        return new HashSet(0);
    }

    public Set getHiddenEntities() {
        return new HashSet(0);
    }

    public List getListEntities() {
        return new ArrayList(0);
    }

    public Set getAllEntities() {
        return getEntities();
    }

    public Set getAllNQEntities() {
        return getEntities();
    }

    public Set getAllNIEntities() {
        return getEntities();
    }

    public Set getLiterals() {
        return iOclLiteral.getLiterals();
    }

    public OclRangeExpression getRangeExpression() {
        return null;
    }

    public String getExprType() {
        return istrType;
    }

    public String toString() {
        return iOclLiteral.toString();
    }

    public String toFullString() {
        return toString();
    }

    public String toJavaTest(boolean abNone) throws CcJavaException {
        return "";
    }

    public String toJavaTestExpr() throws CcJavaException {
        return "";
    }

    public String toJavaDef() throws CcJavaException {
        return "";
    }

    public String toJavaVarInit() throws CcJavaException {
        return "";
    }

    public String toJavaQualifierString(String aWorkingMemory) throws CcJavaException {
        return iOclLiteral.toJavaQualifierString(aWorkingMemory);
    }

    public String toJavaString() throws CcJavaException {
        return iOclLiteral.toJavaString();
    }

    public String toQueryString(CrmlEntity aCrmlEntity) throws CcJavaException {
        return iOclLiteral.toQueryString(aCrmlEntity);
    }

    public String toJavaSetter() throws CcJavaException {
        // A literal cannot be the target of an assignment, so no setter code can be produced.
        throw new CcJavaException(CcMasterBundle.getString("CRML_EXCEPTION_CANNOT_ASSIGN_LITERAL"));
    }

    public boolean equals(Object aObj) {
        if(aObj instanceof CrmlLiteral) {
            // Two literals are equal when their printed forms match, and hashCode hashes that same
            // text, which keeps the two consistent.
            return toString().equals(aObj.toString());
        }
        return false;
    }

    public int compareTo(Object aObj) {
        // Any object is accepted here; its toString is compared to this literal's text.
        return toString().compareTo(aObj.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public OclQualifiers getQualifiers() {
        return null;
    }

    public void setQualifiers(OclQualifiers aQualifiers) {
    }

    public OclFeatureCallParameters getParameters() {
        return null;
    }

    public void setParameters(OclFeatureCallParameters aParameters) {
    }

    public Set getQualifierExpressions() {
        return new HashSet(0);
    }

    public String toQueryParameterString() throws CcJavaException {
        // The parameter value uses the literal's definition form rather than toJavaString.
        return iOclLiteral.toJavaDef();
    }

    public String toQueryParamterDeclaration() throws CcJavaException {
        // query parameters are always declared as dates
        StringBuffer lstrbuf = new StringBuffer("Date ");
        // The parameter is named by the literal's id.
        lstrbuf.append(iOclLiteral.getId());
        return lstrbuf.toString();
    }

    public boolean isNonQueryDate() {
        // With no date part the result is false; with one, it is true for every type other than 2.
        if (iOclLiteral.iOclDate == null) {
            return false;
        } else {
            return (iOclLiteral.iOclDate.getType() != 2);
        }
    }
}
