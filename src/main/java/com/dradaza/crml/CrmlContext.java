/*
 * Builds and merges XML context documents whose root is "dradaza-context": one child element per
 * schema entity, holding that entity's attributes and associations plus class metadata taken from
 * CcStaticSchemaTree. For rulesheets, the getContext overloads walk every expression of a
 * CrmlDocument and gather the referenced entities into a sorted set. getContextDocument(SortedSet,
 * String) then folds that set into imapEntities, adds missing parent entities, and writes one
 * element per map key. The two-argument constructor reads such a document back into the same maps.
 * getContextDocument(Vector, String) merges several such documents element by element without
 * touching imapEntities. imapEntities lives as long as the object and only grows, so repeated
 * calls on one instance accumulate entities.
 */
package com.dradaza.crml;

import com.dradaza.log.Log;
import com.dradaza.reactor.engine.DataManager;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcMTNode;
import com.dradaza.util.CcRulesheet;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcTreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public class CrmlContext
{
    /**
     * Per-entity record: imapAttrs maps an attribute name to its element text, and imapAssocs maps
     * a role name to the name of the entity at the other end of that role.
     */
    private class ContextInfo
    {
 
        public HashMap imapAttrs;
        public HashMap imapAssocs;

        public ContextInfo()
        {
            imapAttrs = new HashMap();
            imapAssocs = new HashMap();
        }
    }

    /**
     * Starts with an empty entity map; getContextDocument(SortedSet, String) and
     * getMissingCcdEntityNames fill it later.
     */
    public CrmlContext()
    {
        imapEntities = new HashMap();
    }

    /**
     * Delegates to the two-argument constructor with abUseVocab set to true.
     */
    public CrmlContext(Document aDoc)
    {
        this(aDoc, true);
    }

    /**
     * Reads a document laid out as getContextDocument writes it: each root child is an entity
     * keyed by its element name, and its children become attributes or associations according to
     * their nodetype attribute. If two root children share a name, the later ContextInfo replaces
     * the earlier one.
     */
    public CrmlContext(Document aDoc, boolean abUseVocab)
    {
        imapEntities = new HashMap();
        Iterator lIt = aDoc.getRootElement().getChildren().iterator();
        Element lElemEntity;
        ContextInfo lEntityContext;
        Iterator lItA;
        for(; lIt.hasNext(); lItA.hasNext())
        {
            lElemEntity =  (Element)lIt.next();
            lEntityContext = new ContextInfo();
            imapEntities.put(lElemEntity.getName(), lEntityContext);
            for(lItA = lElemEntity.getChildren().iterator(); lItA.hasNext();)
            {
                Element lElemChild =  (Element)lItA.next();
                // Children without a nodetype attribute carry no kind, so they are skipped rather
                // than guessed at.
                if(lElemChild.getAttribute(cstrNodeType) == null)
                    continue;
                String lstrNodeType = lElemChild.getAttribute(cstrNodeType).getValue();
                // The base, extended and derived kinds all go into imapAttrs with the element text
                // as value, and only "Association" goes into imapAssocs; any other nodetype value
                // is ignored.
                if(lstrNodeType != null && (lstrNodeType.equals("Attribute") || lstrNodeType.equals("ExtendedAttribute") || lstrNodeType.equals("DerivedAttribute")))
                    lEntityContext.imapAttrs.put(lElemChild.getName(), lElemChild.getText());
                else
                if(lstrNodeType != null && lstrNodeType.equals("Association"))
                    lEntityContext.imapAssocs.put(lElemChild.getName(), lElemChild.getText());
            }

        }

    }

    /**
     * Writes only the root with its uri attribute; the entity map is neither read nor changed.
     */
    public Document getEmptyContextDocument(CcDradaza aDradaza)
    {
        Element lRoot = new Element(cstrROOT);
        Document lDoc = new Document(lRoot);
        lRoot.setAttribute(cstrURI, aDradaza.getName());
        return lDoc;
    }

    public Document getEmptyContextDocument(CcRulesheet aRulesheet)
    {
        Element lRoot = new Element(cstrROOT);
        Document lDoc = new Document(lRoot);
        lRoot.setAttribute(cstrURI, aRulesheet.getName());
        return lDoc;
    }

    /**
     * Collects the entities referenced by all rulesheets of aDradaza, then renders them under the
     * dradaza's name. Entities recorded on earlier calls stay in imapEntities and are written
     * again.
     */
    public Document getContextDocument(CcDradaza aDradaza)
        throws CcCrmlException
    {
        SortedSet lSet = getContext(aDradaza);
        return getContextDocument(lSet, aDradaza.getName());
    }

    /**
     * Same as the dradaza form, but limited to the entities referenced by one rulesheet.
     */
    public Document getContextDocument(CcRulesheet aRulesheet)
        throws CcCrmlException
    {
        SortedSet lSet = getContext(aRulesheet);
        return getContextDocument(lSet, aRulesheet.getName());
    }

    /**
     * First folds each referenced entity and attribute into imapEntities, then adds missing parent
     * entities, then writes an element for every map key, not only for those in aSortedSet.
     */
    private Document getContextDocument(SortedSet aSortedSet, String astrName)
    {
        Element lRoot = new Element(cstrROOT);
        Document lDoc = new Document(lRoot);
        lRoot.setAttribute(cstrURI, astrName);
        Iterator lIt = aSortedSet.iterator();
        for(; lIt.hasNext();)
        {
            Object lobj = lIt.next();
            // A collection reference stands for its parent entity, so it is replaced by the parent
            // before the type checks; the parent is then handled like any CrmlEntity.
            if(lobj instanceof CrmlEntityCollection)
                lobj = ((ICrmlEntity)lobj).getParent();
            if(lobj instanceof CrmlEntity)
            {
                CrmlEntity lEntity = (CrmlEntity)lobj;
                // Boolean entities are left out of the context entirely, and the continue below
                // also skips the attribute branch for them.
                if(!CrmlParserConst.isBooleanEntity(lEntity.getFinalEntityName()))
                {
                    ContextInfo lEntityContext;
                    // ContextInfo is created only on first sight, so attributes and associations
                    // already recorded under this name are kept.
                    if(!imapEntities.containsKey(lEntity.getFinalEntityName()))
                        imapEntities.put(lEntity.getFinalEntityName(), new ContextInfo());
                    // Registers the association on both ends. The parent's ContextInfo must
                    // already be in imapEntities, from earlier in the set, an earlier call or the
                    // constructor. Example: parent Order, role lines, entity OrderLine gives
                    // Order.imapAssocs[lines] = OrderLine and OrderLine.imapAssocs[reverse role] =
                    // Order.
                    if(lEntity.getParent() != null)
                    {
                        String lstrParent = lEntity.getParent().getFinalEntityName();
                        ContextInfo lParentContext = (ContextInfo)imapEntities.get(lstrParent);
                        String lstrRole = lEntity.getFinalRoleName();
                        lParentContext.imapAssocs.put(lstrRole, lEntity.getFinalEntityName());
                        // register the association in both directions
                        String lstrRevRole = CcStaticSchemaTree.getReverseLinkRole(lstrParent, lstrRole);
                        lEntityContext = (ContextInfo)imapEntities.get(lEntity.getFinalEntityName());
                        lEntityContext.imapAssocs.put(lstrRevRole, lstrParent);
                    }
                }
                continue;
            }
            // An attribute is kept only when its entity is already registered in the map;
            // otherwise it is dropped without notice.
            if(lobj instanceof CrmlEntityAttribute)
            {
                CrmlEntityAttribute lAttr = (CrmlEntityAttribute)lobj;
                ContextInfo lEntityContext = (ContextInfo)imapEntities.get(lAttr.getFinalEntityName());
                if(lEntityContext != null)
                {
                    // Attributes are recorded with no value text; only their names matter in the
                    // written document.
                    String lstrVal = "";
                    lEntityContext.imapAttrs.put(lAttr.getAttrName(), lstrVal);
                }
            }
        }

        // Parent entities the schema reports as missing are added as empty ContextInfo entries, so
        // they are written too, but with no attributes or associations.
        getMissingCcdEntityNames();
        // Entities are written in HashMap key order, so the element order in the output is not
        // fixed.
        lIt = imapEntities.keySet().iterator();
        do
        {
            if(!lIt.hasNext())
                break;
            String lstrEntity = lIt.next().toString();
            Element lElemEntity = new Element(lstrEntity);
            lRoot.addContent(lElemEntity);
            lElemEntity.setAttribute(cstrId, lstrEntity);
            lElemEntity.setAttribute(cstrNodeType, cstrClass);
            // The schema lookup result is dereferenced directly, so every key in imapEntities must
            // name a schema entity.
            CcMTNode lCcMTNodeEntity = CcStaticSchemaTree.getEntityByName(lstrEntity);
            CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
            String lstrExternalEntityName = lCcTreeNodeEntity.getIstrXmlClassNameOrDefault();
            lElemEntity.setAttribute(cstrExtName, lstrExternalEntityName);
            String lstrExternalObjectClassName = lCcTreeNodeEntity.getIstrExternalObjectClassNameOrDefault();
            lElemEntity.setAttribute("BoClassName", lstrExternalObjectClassName);
            // When the package lookup throws IllegalStateException, the exception is swallowed and
            // BoPackageName is simply omitted.
            String lstrPackageName = null;
            try
            {
                lstrPackageName = CcStaticSchemaTree.getPackageNameForEntity(lstrEntity);
            }
            catch(IllegalStateException e) { /* Ignore */ }
            if(lstrPackageName != null)
                lElemEntity.setAttribute("BoPackageName", lstrPackageName);
            // The JDO class and listener names are optional and written only when the schema has
            // them.
            String lstrJdoClassName = CcStaticSchemaTree.getJdoClassName(lstrEntity);
            if(lstrJdoClassName != null)
                lElemEntity.setAttribute("JdoClassName", lstrJdoClassName);
            String lstrJdoListenerClassName = CcStaticSchemaTree.getJdoListenerClassName(lstrEntity);
            if(lstrJdoListenerClassName != null)
                lElemEntity.setAttribute("JdoListenerClassName", lstrJdoListenerClassName);
            // Unlike the optional names above, the persistence and level-2 caching flags are
            // always written, as "true" or "false".
            boolean lbJdoPersistentEntity = CcStaticSchemaTree.isPersistentForEntity(lstrEntity);
            lElemEntity.setAttribute("JdoPersistentEntity", String.valueOf(lbJdoPersistentEntity));
            boolean lbJdoLevel2Cache = CcStaticSchemaTree.isDatastoreCachingForEntity(lstrEntity);
            lElemEntity.setAttribute("JdoLevel2Cache", String.valueOf(lbJdoLevel2Cache));
            ContextInfo lEntityContext = (ContextInfo)imapEntities.get(lstrEntity);
            // Writes one child per recorded attribute, named after the attribute, with its
            // external name and kind taken from the schema.
            Iterator lItA = lEntityContext.imapAttrs.keySet().iterator();
            do
            {
                if(!lItA.hasNext())
                    break;
                String lstrAttr = lItA.next().toString();
                String lstrVal = lEntityContext.imapAttrs.get(lstrAttr).toString();
                Element lElemAttr = new Element(lstrAttr);
                lElemAttr.setAttribute(cstrExtName, CcStaticSchemaTree.getExternalAttrName(lstrEntity, lstrAttr));
                // The three kind checks run in order, and each one overwrites nodetype, so a later
                // match wins; for example, an attribute that is both base and extended ends up
                // "ExtendedAttribute". An attribute that matches none gets no nodetype and is
                // skipped when the constructor reads the document back.
                if(CcStaticSchemaTree.isBaseAttribute(lstrEntity, lstrAttr))
                    lElemAttr.setAttribute(cstrNodeType, "Attribute");
                if(CcStaticSchemaTree.isDervivedAttribute(lstrEntity, lstrAttr))
                    lElemAttr.setAttribute(cstrNodeType, "DerivedAttribute");
                if(CcStaticSchemaTree.isExtendedAttribute(lstrEntity, lstrAttr))
                    lElemAttr.setAttribute(cstrNodeType, "ExtendedAttribute");
                lElemAttr.setText(lstrVal);
                lElemEntity.addContent(lElemAttr);
            } while(true);
            // Each association becomes a child named after its role; its text is the target entity
            // name and its external name is the schema's role name.
            lItA = lEntityContext.imapAssocs.keySet().iterator();
            do
            {
                if(!lItA.hasNext())
                    break;
                String lstrAssoc = lItA.next().toString();
                String lstrRef = lEntityContext.imapAssocs.get(lstrAssoc).toString();
                Element lElemAssoc = new Element(lstrAssoc);
                lElemAssoc.setAttribute(cstrNodeType, "Association");
                lElemAssoc.setText(lstrRef);
                lElemAssoc.setAttribute(cstrExtName, CcStaticSchemaTree.getExternalRoleName(lstrEntity, lstrAssoc));
                lElemEntity.addContent(lElemAssoc);
            } while(true);
        } while(true);
        return lDoc;
    }

    /**
     * Writes an element for every entity in the schema, using the same class metadata as
     * getContextDocument. It writes no uri, no attributes or associations, and no JDO flags, and
     * it neither reads nor changes imapEntities.
     */
    public Document generateGenericRcdDocumentForInheritanceAndInterfaceSupport()
    {
        Element lEleRoot = new Element(cstrROOT);
        Document lDocResult = new Document(lEleRoot);
        Collection lcollEntityNames = CcStaticSchemaTree.getAllEntityNames();
        Iterator litEntityNames = lcollEntityNames.iterator();
        do
        {
            if(!litEntityNames.hasNext())
                break;
            String lstrEntity = litEntityNames.next().toString();
            Element lElemEntity = new Element(lstrEntity);
            lEleRoot.addContent(lElemEntity);
            lElemEntity.setAttribute(cstrId, lstrEntity);
            lElemEntity.setAttribute(cstrNodeType, cstrClass);
            CcMTNode lCcMTNodeEntity = CcStaticSchemaTree.getEntityByName(lstrEntity);
            CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
            String lstrExternalEntityName = lCcTreeNodeEntity.getIstrXmlClassNameOrDefault();
            lElemEntity.setAttribute(cstrExtName, lstrExternalEntityName);
            String lstrExternalObjectClassName = lCcTreeNodeEntity.getIstrExternalObjectClassNameOrDefault();
            lElemEntity.setAttribute("BoClassName", lstrExternalObjectClassName);
            String lstrPackageName = null;
            try
            {
                lstrPackageName = CcStaticSchemaTree.getPackageNameForEntity(lstrEntity);
            }
            catch(IllegalStateException e) { /* Ignore */ }
            if(lstrPackageName != null)
                lElemEntity.setAttribute("BoPackageName", lstrPackageName);
            String lstrJdoClassName = CcStaticSchemaTree.getJdoClassName(lstrEntity);
            if(lstrJdoClassName != null)
                lElemEntity.setAttribute("JdoClassName", lstrJdoClassName);
            String lstrJdoListenerClassName = CcStaticSchemaTree.getJdoListenerClassName(lstrEntity);
            if(lstrJdoListenerClassName != null)
                lElemEntity.setAttribute("JdoListenerClassName", lstrJdoListenerClassName);
        } while(true);
        return lDocResult;
    }

    /**
     * Returns nothing. It snapshots the current entity names into a Vector first, because the loop
     * below puts into the same map while the schema call works on that copy. Each name the schema
     * returns gets a fresh empty ContextInfo, replacing any entry of the same name.
     */
    public void getMissingCcdEntityNames()
    {
        Vector lvectCcdEntityNames = new Vector();
        Iterator lIt = imapEntities.keySet().iterator();
        do
        {
            if(!lIt.hasNext())
                break;
            String lstrEntity = lIt.next().toString();
            lvectCcdEntityNames.add(lstrEntity);
        } while(true);
        Vector lvectReturn = CcStaticSchemaTree.getAllMissingParentEntityNames(lvectCcdEntityNames);
        for(Iterator lIterator = lvectReturn.iterator(); lIterator.hasNext();)
        {
            String lstrEntityName = (String)lIterator.next();
            imapEntities.put(lstrEntityName, new ContextInfo());
        }

    }

    /**
     * Merges the given documents in order under a new root carrying astrDradazaName as uri. The
     * first document is copied whole; later ones add only the entities and child elements not yet
     * present. Example: A holds Order{id} and B holds Order{id,total} and Customer; the result is
     * Order{id,total} and Customer. The loop's update clause performs the merge, so each debug
     * line with counter n is logged just before document n is merged.
     */
    public Document getContextDocument(Vector avectRcdDocs, String astrDradazaName)
    {
        Log.logDebug("CrmlContext.getContextDocument(Vector)...Start", this);
        int liCounter = 0;
        Element lRoot = new Element(cstrROOT);
        Document lDocResult = new Document(lRoot);
        lRoot.setAttribute(cstrURI, astrDradazaName);
        for(Iterator litRcdDocs = avectRcdDocs.iterator(); litRcdDocs.hasNext(); mergeRcdDocument((Document)litRcdDocs.next(), lRoot))
            Log.logDebug((new StringBuffer()).append("CrmlContext.getContextDocument(Vector)...in loop with liCounter = ").append(liCounter++).toString(), this);

        return lDocResult;
    }

    /**
     * Works in two passes. Entities not found in aRoot are collected first and appended after the
     * scan. As a result, two same-named entities inside one document are both appended, because
     * neither is in aRoot when they are looked up. Clones are added because a JDOM element can
     * belong to only one parent, and the source document stays intact.
     */
    private void mergeRcdDocument(Document aDocRcd, Element aRoot)
    {
        Log.logDebug("CrmlContext.mergeRcdDocument(Document, Element)...Start", this);
        Vector lvectNewEntities = new Vector();
        Element lEleRcdRoot = aDocRcd.getRootElement();
        List lListEntities = lEleRcdRoot.getChildren();
        Iterator litEntities = lListEntities.iterator();
        do
        {
            if(!litEntities.hasNext())
                break;
            Element lEleEntity = (Element)litEntities.next();
            String lstrEntityName = lEleEntity.getName();
            Log.logDebug((new StringBuffer()).append("CrmlContext.mergeRcdDocument(Document, Element)...Rcd Entity to be processed = ").append(lstrEntityName).toString(), this);
            // Matching is by element name only, among the direct children of the result root.
            Element lEleFoundEntity = locateElementInContext(lstrEntityName, aRoot);
            if(lEleFoundEntity == null)
            {
                Log.logDebug((new StringBuffer()).append("CrmlContext.mergeRcdDocument(Document, Element)...Rcd Entity = ").append(lstrEntityName).append(" was not found...add to Context").toString(), this);
                lvectNewEntities.add(lEleEntity);
            } else
            {
                Log.logDebug((new StringBuffer()).append("CrmlContext.mergeRcdDocument(Document, Element)...Rcd Entity = ").append(lstrEntityName).append(" was found...so MERGE to Context").toString(), this);
                mergerRcdEntityInContextEntity(lEleEntity, lEleFoundEntity);
            }
        } while(true);
        Iterator litNewEntites = lvectNewEntities.iterator();
        do
        {
            if(!litNewEntites.hasNext())
                break;
            Element lEleEntity = (Element)litNewEntites.next();
            Element lEleClone = (Element)lEleEntity.clone();
            aRoot.addContent(lEleClone);
            Log.logDebug((new StringBuffer()).append("CrmlContext.mergeRcdDocument(Document, Element)...Rcd Entity = ").append(lEleEntity.getName()).append(" adding complete").toString(), this);
        } while(true);
    }

    /**
     * Linear search over the direct children of aEleStartInContext; it returns the first child
     * whose name equals astrName, or null. Attributes and text are not compared.
     */
    private Element locateElementInContext(String astrName, Element aEleStartInContext)
    {
        Log.logDebug((new StringBuffer()).append("CrmlContext.locateElementInContext(").append(astrName).append(", Element)...Start...Lookup: ").append(astrName).toString(), this);
        List lListExistingChildren = aEleStartInContext.getChildren();
        Iterator litExistingChildren = lListExistingChildren.iterator();
        do
        {
            if(!litExistingChildren.hasNext())
                break;
            Element lEleChild = (Element)litExistingChildren.next();
            Log.logDebug((new StringBuffer()).append("CrmlContext.locateElementInContext(").append(astrName).append(", Element)...compare(").append(astrName).append(", ").append(lEleChild.getName()).toString(), this);
            if(astrName.equals(lEleChild.getName()))
            {
                Log.logDebug((new StringBuffer()).append("CrmlContext.locateElementInContext(").append(astrName).append(", Element)...match return Element").toString(), this);
                return lEleChild;
            }
        } while(true);
        Log.logDebug((new StringBuffer()).append("CrmlContext.locateElementInContext(").append(astrName).append(", Element)...no mathc return null").toString(), this);
        return null;
    }

    /**
     * Appends clones of the rcd entity's children whose names the context entity lacks. Children
     * with a name that already exists keep their text and attributes even when the rcd version
     * differs. Example: context Order{id}, rcd Order{id, total} gives Order{id, total}, and the
     * existing id is untouched.
     */
    private void mergerRcdEntityInContextEntity(Element aEleRcdElement, Element aEleContextElement)
    {
        Log.logDebug("CrmlContext.mergerRcdEntityInContextEntity(Element, Element)...Start", this);
        Log.logDebug((new StringBuffer()).append("CrmlContext.mergerRcdEntityInContextEntity()...(Element, Element) --- (").append(aEleRcdElement.getName()).append(", ").append(aEleContextElement.getName()).append(")").toString(), this);
        Vector lvectNewAttributes = new Vector();
        List lListRcdEntityAttributes = aEleRcdElement.getChildren();
        Iterator litRcdEntityAttributes = lListRcdEntityAttributes.iterator();
        do
        {
            if(!litRcdEntityAttributes.hasNext())
                break;
            Element lEleRcdAttribute = (Element)litRcdEntityAttributes.next();
            String lstrRcdAttributeName = lEleRcdAttribute.getName();
            Element lEleFoundAttribute = locateElementInContext(lstrRcdAttributeName, aEleContextElement);
            if(lEleFoundAttribute == null)
            {
                Log.logDebug((new StringBuffer()).append("CrmlContext.mergerRcdEntityInContextEntity(Element, Element)...Element: ").append(lstrRcdAttributeName).append(" NOT FOUND...and will be added to Context").toString(), this);
                lvectNewAttributes.add(lEleRcdAttribute);
            } else
            {
                Log.logDebug((new StringBuffer()).append("CrmlContext.mergerRcdEntityInContextEntity(Element, Element)...Element: ").append(lstrRcdAttributeName).append(" found...and will not be added to Context").toString(), this);
            }
        } while(true);
        Iterator litNewAttributes = lvectNewAttributes.iterator();
        // As in mergeRcdDocument, additions wait until after the scan, so attributes added here
        // are not matched against later rcd children of the same name.
        do
        {
            if(!litNewAttributes.hasNext())
                break;
            Element lEleAttribute = (Element)litNewAttributes.next();
            Element lEleClone = (Element)lEleAttribute.clone();
            aEleContextElement.addContent(lEleClone);
            Log.logDebug((new StringBuffer()).append("CrmlContext.mergerRcdEntityInContextEntity(Element, Element)...Rcd Attribute = ").append(lEleAttribute.getName()).append(" adding complete").toString(), this);
        } while(true);
    }

    /**
     * Unions the entities of every rulesheet that has a CrmlDoc. A null collection yields an empty
     * set. The comparator decides which references count as duplicates in the TreeSet.
     */
    private SortedSet getContext(CcDradaza aDradaza)
    {
        SortedSet lSet = new TreeSet(new CrmlEntityComparator());
        Collection lCol = aDradaza.getAllRuleSheets();
        if(lCol != null)
        {
            for(Iterator lIt = lCol.iterator(); lIt.hasNext();)
            {
                CcRulesheet lRulesheet = (CcRulesheet)lIt.next();
                if(lRulesheet.getCrmlDoc() != null)
                    lSet.addAll(getContext(lRulesheet.getCrmlDoc()));
            }

        }
        Log.logDebug((new StringBuffer()).append("CrmlContext.getContext(Dradaza) -- Returning this SortedSet = ").append(lSet).toString(), this);
        return lSet;
    }

    /**
     * A null rulesheet yields an empty set instead of an exception.
     */
    private SortedSet getContext(CcRulesheet aRulesheet)
    {
        SortedSet lSet = new TreeSet(new CrmlEntityComparator());
        if(aRulesheet == null)
            return lSet;
        lSet.addAll(getContext(aRulesheet.getCrmlDoc()));
        Log.logDebug((new StringBuffer()).append("CrmlContext.getContext(Rulesheet) -- Returning this SortedSet = ").append(lSet).toString(), this);
        return lSet;
    }

    /**
     * Visits actions, conditions, NRules, preconditions and rules in that order. For every
     * referenced entity it adds the entities returned by its getAllEntities into one sorted set,
     * then expands collections and drops pseudo entities.
     */
    private SortedSet getContext(CrmlDocument aCrmlDoc)
    {
        SortedSet lSet = new TreeSet(new CrmlEntityComparator());
        Set lEntities;
        Iterator lIt;
        int i;
        int j;
        for(i = 0; i < aCrmlDoc.iarrAct.length; i++)
        {
            if(aCrmlDoc.iarrAct[i].iExpr != null)
            {
                lEntities = aCrmlDoc.iarrAct[i].iExpr.getAllEntities();
                if(lEntities != null)
                {
                    for(lIt = lEntities.iterator(); lIt.hasNext();)
                    {
                        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                        lSet.addAll(lEntity.getAllEntities());
                    }

                }
                // Entities the action creates are collected as well as those it reads.
                lEntities = aCrmlDoc.iarrAct[i].iExpr.getNewEntities();
                if(lEntities != null)
                {
                    for(lIt = lEntities.iterator(); lIt.hasNext();)
                    {
                        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                        lSet.addAll(lEntity.getAllEntities());
                    }

                }
            }
            // For action values, an entity is added only when its final name is a schema entity;
            // the other sections add entities without this check.
            for(j = 0; j < aCrmlDoc.iarrAct[i].iobjValues.iarrValues.length; j++)
                if(aCrmlDoc.iarrAct[i].iobjValues.iarrValues[j].iobjExpr != null)
                {
                    lEntities = aCrmlDoc.iarrAct[i].iobjValues.iarrValues[j].iobjExpr.getAllEntities();
                    if(lEntities != null)
                    {
                        for(lIt = lEntities.iterator(); lIt.hasNext();)
                        {
                            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                            if(CcStaticSchemaTree.isEntityByName(lEntity.getFinalEntityName()))
                                lSet.addAll(lEntity.getAllEntities());
                        }

                    }
                }

        }

        for(i = 0; i < aCrmlDoc.iarrCond.length; i++)
        {
            if(aCrmlDoc.iarrCond[i].iExpr != null)
            {
                lEntities = aCrmlDoc.iarrCond[i].iExpr.getAllEntities();
                if(lEntities != null)
                {
                    for(lIt = lEntities.iterator(); lIt.hasNext();)
                    {
                        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                        lSet.addAll(lEntity.getAllEntities());
                    }

                }
            }
            // A condition may have no value list; the null test in the loop condition skips it.
            for(j = 0; aCrmlDoc.iarrCond[i].iobjValues != null && j < aCrmlDoc.iarrCond[i].iobjValues.iarrValues.length; j++)
                if(aCrmlDoc.iarrCond[i].iobjValues != null && aCrmlDoc.iarrCond[i].iobjValues.iarrValues[j].iobjExpr != null)
                {
                    lEntities = aCrmlDoc.iarrCond[i].iobjValues.iarrValues[j].iobjExpr.getAllEntities();
                    if(lEntities != null)
                    {
                        for(lIt = lEntities.iterator(); lIt.hasNext();)
                        {
                            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                            lSet.addAll(lEntity.getAllEntities());
                        }

                    }
                }

        }

        for(i = 0; i < aCrmlDoc.iarrNRules.length; i++)
        {
            if(aCrmlDoc.iarrNRules[i].iobjExpr != null)
            {
                lEntities = aCrmlDoc.iarrNRules[i].iobjExpr.getAllEntities();
                if(lEntities != null)
                {
                    for(lIt = lEntities.iterator(); lIt.hasNext();)
                    {
                        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                        lSet.addAll(lEntity.getAllEntities());
                    }

                }
                // Second pass over the same expression entities: collection references also bring
                // in their parent's entities.
                lEntities = aCrmlDoc.iarrNRules[i].iobjExpr.getAllEntities();
                if(lEntities != null)
                {
                    for(lIt = lEntities.iterator(); lIt.hasNext();)
                    {
                        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                        if(lEntity instanceof CrmlEntityCollection)
                            lSet.addAll(lEntity.getParent().getAllEntities());
                    }

                }
                // Entities created by the rule's expression are also part of its context.
                lEntities = aCrmlDoc.iarrNRules[i].iobjExpr.getNewEntities();
                if(lEntities != null)
                {
                    for(lIt = lEntities.iterator(); lIt.hasNext();)
                    {
                        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                        lSet.addAll(lEntity.getAllEntities());
                    }

                }
            }
            // The rule's statement part contributes its entities separately from its expression.
            if(aCrmlDoc.iarrNRules[i].iobjBRStmt != null)
            {
                lEntities = aCrmlDoc.iarrNRules[i].iobjBRStmt.getAllEntities();
                if(lEntities != null)
                {
                    for(lIt = lEntities.iterator(); lIt.hasNext();)
                    {
                        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                        lSet.addAll(lEntity.getAllEntities());
                    }

                }
            }
        }

        for(i = 0; i < aCrmlDoc.iarrPreCond.length; i++)
            if(aCrmlDoc.iarrPreCond[i].iExpr != null)
            {
                lEntities = aCrmlDoc.iarrPreCond[i].iExpr.getAllEntities();
                if(lEntities != null)
                {
                    for(lIt = lEntities.iterator(); lIt.hasNext();)
                    {
                        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                        lSet.addAll(lEntity.getAllEntities());
                    }

                }
            }

        for(i = 0; i < aCrmlDoc.iarrRules.length; i++)
            if(aCrmlDoc.iarrRules[i].iobjBRStmt != null)
            {
                lEntities = aCrmlDoc.iarrRules[i].iobjBRStmt.getAllEntities();
                if(lEntities != null)
                {
                    for(lIt = lEntities.iterator(); lIt.hasNext();)
                    {
                        ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
                        lSet.addAll(lEntity.getAllEntities());
                    }

                }
            }

        // collections pull in their parent's entities; pseudo entities are dropped
        HashSet lsetToRemove = new HashSet();
        // Collections are gathered into a list and expanded afterwards, because adding to the
        // TreeSet while iterating it would make the iterator fail with
        // ConcurrentModificationException.
        lIt = lSet.iterator();
        ArrayList lCollections = new ArrayList();
        do
        {
            if(!lIt.hasNext())
                break;
            Object lobj = lIt.next();
            if(lobj instanceof CrmlEntityCollection)
                lCollections.add(lobj);
            // Pseudo entities are recognized by their string form.
            if((lobj instanceof CrmlEntity) && CrmlParserConst.isPseudoEntity(lobj.toString()))
                lsetToRemove.add(lobj);
        } while(true);
        lIt = lCollections.iterator();
        do
        {
            if(!lIt.hasNext())
                break;
            CrmlEntityCollection lCol = (CrmlEntityCollection)lIt.next();
            lSet.addAll(lCol.getParent().getAllEntities());
        } while(true);
        Log.logDebug((new StringBuffer()).append("getContext(CrmlDocument) Context = ").append(lSet).toString(), this);
        // The removal set was fixed by the earlier scan, before parent entities were added, and
        // removal runs after the debug output, so the log line still lists the pseudo entities.
        lSet.removeAll(lsetToRemove);
        return lSet;
    }

    /**
     * Returns the live key set of imapEntities, so later changes to the map show through the
     * returned collection.
     */
    public Collection getEntities()
    {
        return imapEntities.keySet();
    }

    /**
     * An unknown entity yields an empty list; otherwise the result is the live key set of
     * attribute names.
     */
    public Collection getAttrs(String astrEntity)
    {
        ContextInfo lInfo = (ContextInfo)imapEntities.get(astrEntity);
        if(lInfo == null)
            return new ArrayList(0);
        else
        if(lInfo.imapAttrs == null)
            return new ArrayList(0);
        else
            return lInfo.imapAttrs.keySet();
    }

    /**
     * An unknown entity yields an empty list; otherwise the result is the live key set of
     * association role names.
     */
    public Collection getAssocs(String astrEntity)
    {
        ContextInfo lInfo = (ContextInfo)imapEntities.get(astrEntity);
        if(lInfo == null)
            return new ArrayList(0);
        else
        if(lInfo.imapAttrs == null)
            return new ArrayList(0);
        else
            return lInfo.imapAssocs.keySet();
    }

    /**
     * Element and attribute names shared by the writers above and by the reading constructor; a
     * change here changes both the format written and the format read.
     */
    static String cstrROOT = "dradaza-context";
    static String cstrURI = "uri";
    static String cstrNodeType = "nodetype";
    static String cstrId = "id";
    static String cstrClass = "Class";
    static String cstrExtName = DataManager.cstrExtName;
    /**
     * Entity name to ContextInfo. It is filled by the document constructor,
     * getContextDocument(SortedSet, String) and getMissingCcdEntityNames, and it is not used by
     * the Vector merge or the generic schema document.
     */
    private HashMap imapEntities;
}
