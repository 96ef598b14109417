package com.dradaza.util;

import com.dradaza.log.Log;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * A collection of methods to aid the building of a tree.
 *
 *
 * @see Element
 * @see CcMTNode
 * @see CcTreeNode
 */
public class CcJDomToCcTreeNode
{
    /**
     * Because this is false, debug output depends only on Log._iLogLevel being 50 or more.
     */
    private static final boolean cbDeveloperLog = false;
    /**
     * This is static, so one setting governs every instance. When true, importTree pushes modified
     * flags up after building.
     */
    public static boolean propigateNewOrModified = false;  //default is false
    public static String _strClassName = "CcJDomToCcTreeNode";

    public static String cstrNull    = "nil"; 
    public static String cstrXsi    = "xsi";
    public static String cstrXsiUri  = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * This namespace is used to read xsi:nil and xsi:null on String children.
     */
    public static Namespace cNamespace = Namespace.getNamespace(cstrXsi, cstrXsiUri);


    /**
     * Imports XML Tree to a CCTree
     * 
     * @param aElementRoot, root of the XML document
     * @return the top of the CcMTNode tree
     */
    public CcMTNode importTree (Element aElementRoot) throws CcUtilException
    {            
        if(aElementRoot == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.importTree() aElementRoot  == null"); }
        
        if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
        {Log.logDebug("importTree(" + aElementRoot.getName() + ")", this);}


        // Each CcMTNode holds a CcTreeNode as its user object. Later code casts getUserObject to
        // CcTreeNode, including the debug log and propigateNewOrModified.
        CcMTNode lCcMTNodeRoot = new CcMTNode();


        CcTreeNode lCcTreeNode = new CcTreeNode();
        lCcMTNodeRoot.setUserObject(lCcTreeNode);

      
        // The lower-case attribute name wins, and the mixed-case name is read only when it is
        // absent. The same fallback is used for comments and manuallycreated elsewhere.
        String lstrComments = aElementRoot.getAttributeValue("nodecomment");
        if (lstrComments == null){lstrComments = aElementRoot.getAttributeValue("NodeComment");}

        // fill in class data of root
        lCcTreeNode.setIstrName(aElementRoot.getAttributeValue("name"));
        // The root gets no id, type or node type, only name, comments, database id and data
        // source.
        lCcTreeNode.setIstrComments(lstrComments);
        lCcTreeNode.setIstrDatabaseId(aElementRoot.getAttributeValue("databaseid"));
        lCcTreeNode.setIstrValueDataSource(aElementRoot.getAttributeValue("attributedatasource"));
        
        // The whole tree must be built before propagation, because propigateNewOrModified walks
        // the finished children.
        makeOwnedElement(aElementRoot, lCcMTNodeRoot);
        if (propigateNewOrModified)
        {
            propigateNewOrModified(lCcMTNodeRoot);
        }

        return lCcMTNodeRoot;        
    }
    
    /**
     * Used to create a child of a class. 
     */
    public CcMTNode makeOwnedElement(Element aElementRoot, CcMTNode aCcMTNodeRoot)
        throws CcUtilException
    {

        if(aElementRoot == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeOwnedElement() aElementRoot  == null"); }
        if(aCcMTNodeRoot == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeOwnedElement() aCcMTNodeRoot == null"); }
        
        if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
        {Log.logDebug("makeOwnedElement(" + aElementRoot.getName() + ", " + ((CcTreeNode)aCcMTNodeRoot.getUserObject()).getIstrName() + ")", this);}


        List lList = aElementRoot.getChildren();
        Iterator lIterator = lList.iterator();
        while (lIterator.hasNext()) {
            Element lElement = (Element)lIterator.next();
              
            // Every direct child of the root is built as a class, whatever its attributes.
            // Attribute and association detection only happens inside makeClass for deeper levels.
            CcMTNode lCcMTNodeChild  = makeClass(lElement, false);
            CcTreeNode lCcTreeNodeChild = (CcTreeNode)lCcMTNodeChild.getUserObject();
            // This clears the role name makeClass set from the element name, so top-level classes
            // carry no role.
            lCcTreeNodeChild.istrRoleName = null;
            // Inserting at getChildCount appends, which keeps siblings in document order. The same
            // pattern is used throughout.
            aCcMTNodeRoot.insert(lCcMTNodeChild, aCcMTNodeRoot.getChildCount());  
        }
         
        return aCcMTNodeRoot;        

    }

    /**
     * Builds a leaf node. The name and type must be non-null and non-empty, or a
     * CcUtilVocabularyException is thrown.
     */
    public CcMTNode makeAttribute(String astrAttributeName,
                                  String astrAttributeType,
                                  String astrAttributeManuallyCreated,
                                  String astrValue,
                                  String astrNodeType,
                                  String astrModifiedByReactor,
                                  String astrComments,
                                  String astrDataReturnedFromDB,
                                  String astrEAManuallyCreated)
       throws CcUtilVocabularyException
    {

        if(astrAttributeName == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeAttribute() astrAttributeName == null"); }
        if(astrAttributeName.length()<1){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeAttribute() astrAttributeName is empty"); }
        if(astrAttributeType == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeAttribute(" + astrAttributeName + ") astrAttributeType == null"); }
        if(astrAttributeType.length()<1){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeAttribute(" + astrAttributeName + ") astrAttributeType is empty"); }
        
        /*
        NodeType
        Accepted values = Attribute, ExtendedAttribute, DerivedAttribute
        Any other value, including null, is treated as Attribute
         */
        
        String lstrTestValue = astrValue;
        String lstrTestNodeType = null;

        // lstrTestValue feeds only the log line below. For String types it becomes "NULL" or
        // "EMPTY", so String contents are not logged here.
        if (astrAttributeType.equals("String"))
        {
            // value shown in the log only
            if (astrValue == null)
            {lstrTestValue = "NULL";}
            else if (astrValue.length() > -1){lstrTestValue = "EMPTY";}

        }
        
        if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
        {Log.logDebug("makeAttribute() astrNodeType: " + astrNodeType, this);}
        
        // The match is case-sensitive. "attribute" or null falls through to the empty string and
        // then to the default "Attribute".
        if(astrNodeType != null &&
             (astrNodeType.equals("Attribute") ||
               astrNodeType.equals("ExtendedAttribute") ||
               astrNodeType.equals("DerivedAttribute")))
        {
            lstrTestNodeType = astrNodeType;            
            if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
            {Log.logDebug("makeAttribute() SET lstrTestNodeType = " + astrNodeType, this);}
        }
        
        if(lstrTestNodeType == null)
        {
            lstrTestNodeType = "";            
            if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
            {Log.logDebug("makeAttribute() SET lstrTestNodeType = <EMPTY>", this);}
        }

        if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
        {Log.logDebug("makeAttribute(" + astrAttributeName + ", " + astrAttributeType + ", " + astrAttributeManuallyCreated + ", " + lstrTestValue + ", " + astrNodeType + ")", this);}



        CcMTNode lCcMTNode = new CcMTNode();

        CcTreeNode lCcTreeNode = new CcTreeNode();
        lCcMTNode.setUserObject(lCcTreeNode);

        /*
         * Set the node type of the object. 
         */
        
        lCcTreeNode.setIstrNodeType("Attribute");
        
        if(lstrTestNodeType.equals("Attribute") ||
            lstrTestNodeType.equals("ExtendedAttribute") ||
            lstrTestNodeType.equals("DerivedAttribute"))
        {
            lCcTreeNode.setIstrNodeType(lstrTestNodeType);
            if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
            {Log.logDebug("makeAttribute() lCcTreeNode.setIstrNodeType(" + lstrTestNodeType + ")", this);}
        }
        else
        {
            lCcTreeNode.setIstrNodeType("Attribute");
            if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
            {Log.logDebug("makeAttribute() lCcTreeNode.setIstrNodeType(Attribute) DEFAULT", this);}
        }

        
        lCcTreeNode.setIstrName(astrAttributeName);


        /*
         * Read whether the EA was manually created from the vocab/session.
         * An extended attribute without this setting is marked as not manually created.
         */
        if (astrEAManuallyCreated != null && astrEAManuallyCreated.equals("false")) {
            // Only "false" is copied. Any other non-null value leaves the CcTreeNode default
            // untouched.
            lCcTreeNode.setIstrEAManuallyCreated("false");
        }
        // An ExtendedAttribute with no EAManuallyCreated setting is marked not manually created.
        if (lCcTreeNode.getIstrNodeType().equals("ExtendedAttribute") && astrEAManuallyCreated == null) {
            lCcTreeNode.setIstrEAManuallyCreated("false");    
        }
            
        

        lCcTreeNode.setIstrType(astrAttributeType);

        // manuallycreated
        // Note: A null value == "true"
        if (astrAttributeManuallyCreated != null && astrAttributeManuallyCreated.equalsIgnoreCase("false"))
        {
            lCcTreeNode.setIbManuallyCreated(new Boolean(false));
        }
        else
        {
            lCcTreeNode.setIbManuallyCreated(new Boolean(true));
        }

        // A null value stays null and is not turned into an empty string.
        if (astrValue != null)
        {
            lCcTreeNode.setIstrValue(astrValue);
        }
        else
        {
            lCcTreeNode.setIstrValue(null);
        }
        // Only "true" or "false" in any case is passed on. Other values leave the node's default.
        if (astrModifiedByReactor != null &&
                (astrModifiedByReactor.equalsIgnoreCase("true") ||
                 astrModifiedByReactor.equalsIgnoreCase("false")))
        {
            lCcTreeNode.setIbModifiedByReactor(astrModifiedByReactor);
        }

        lCcTreeNode.setIstrComments(astrComments);

        lCcTreeNode.setIstrValueDataSource(astrDataReturnedFromDB);

        return lCcMTNode;        

    }

    /**
     * Used to create a Class.
     * 
     */
    public CcMTNode makeClass(Element aElement, boolean abNested)
        throws CcUtilVocabularyException    
    {
        
        
        if(aElement == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeClass() aElement == null"); }
        
        if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
        {Log.logDebug("makeClass(" + aElement.getName() + ", " + abNested + ")", this);}
        

        String lstrElementName = aElement.getName();

        // Class ID
        String lstrClassId = aElement.getAttributeValue("id");
        // Class Type
        String lstrClassType = aElement.getAttributeValue("type");
        // Expanded
        String lstrExpanded = aElement.getAttributeValue("Expanded");
        // XPath
        String lstrXPath = aElement.getAttributeValue("xpath");

        //newOrModified
        String lstrNewOrModified = aElement.getAttributeValue("newOrModified");

        //databaseid
        String lstrDatabaseId = aElement.getAttributeValue("databaseid");

        //NodeComment
        String lstrComments = aElement.getAttributeValue("nodecomment");
        if (lstrComments == null){lstrComments = aElement.getAttributeValue("NodeComment");}

        //ManuallyCreated
        String lstrManuallyCreated = aElement.getAttributeValue("manuallycreated");
        if (lstrManuallyCreated == null){lstrManuallyCreated = aElement.getAttributeValue("ManuallyCreated");}

        String lstrDataValueSource = aElement.getAttributeValue("attributedatasource");
        
        //ImplementationCDOName
        String lstrImplementationCDOName = aElement.getAttributeValue("ImplementationCdoName");

        /*
         * Create class as a TreeNode with Element data
         */
        CcMTNode lCcMTNode = new CcMTNode();

        CcTreeNode lCcTreeNode = new CcTreeNode();
        lCcMTNode.setUserObject(lCcTreeNode);

        /*
         *  set type 
         */
        lCcTreeNode.setIstrNodeType("Class");

        /*
         *   Role name is the element name when it is not the class type
         */
        if (!lstrElementName.equals(lstrClassType))
        {
            lCcTreeNode.istrRoleName = lstrElementName;
        }
        
        /*
         *   Always set name
         */
        if (lstrElementName != null)
        {
            lCcTreeNode.setIstrName(lstrElementName);
        }

        /*
         *  Without an id attribute the text of the element is used as Id
         */
        if (lstrClassId == null)
        {
            // Without an id attribute, the element text becomes the id.
            lstrClassId = aElement.getText();  //for backward compatibility
        }
        
        lCcTreeNode.setIstrId(lstrClassId);

        /*
         *  Set Class Type
         */
        if (lstrClassType != null)
        {
            lCcTreeNode.setIstrType(lstrClassType);
        }
        else if (lstrClassId != null)  // derive type from the id if no type in saved file
        {
            // strip type from given id
            int liIndex = lstrClassId.indexOf('_');
            // The test is > 0, so an id starting with '_' keeps the whole id as its type.
            // "ElectronicsDO_PartJ" gives "ElectronicsDO", while "Part" or "_X" stays as is.
            if (liIndex > 0)
            {
                //Save the type
                lstrClassType = lstrClassId.substring(0, liIndex);
            }
            else
            {
                //If no _ assume this is a class and use its id as its type
                lstrClassType = lstrClassId;           
            }

            lCcTreeNode.setIstrType(lstrClassType);
            
        }

        //manuallycreated
        // A null value == "true"
        if (lstrManuallyCreated != null && lstrManuallyCreated.equalsIgnoreCase("false"))
        {
            lCcTreeNode.setIbManuallyCreated(new Boolean(false));
        }
        else
        {
            lCcTreeNode.setIbManuallyCreated(new Boolean(true));
        }

        //Expanded
        if (lstrExpanded != null)
        {
            // Only "false" in any case collapses the node. Any other value, or no attribute,
            // leaves it expanded.
            if (lstrExpanded.equalsIgnoreCase("false"))
            {
                lCcTreeNode.setIbExpanded(new Boolean(false));
            }
            else
            {
                lCcTreeNode.setIbExpanded(new Boolean(true));
            }
        }
        else
        {
            //A null expanded value means expanded=true.
            //Reset Expanded to true
            lCcTreeNode.setIbExpanded(new Boolean(true));
        }

        // Extract parent Id/Role Name pair from XPath
        if (lstrXPath != null)
        {
            // An empty xpath, or an id that is null or empty, makes extractParentRoleName throw. A
            // null result leaves the parent fields unset.
            String[] lstrArr = extractParentRoleName(lstrXPath, lstrClassId);
            if (lstrArr != null)
            {
                lCcTreeNode.setIstrParentInstanceIdRef(lstrArr[0]);  //Id
                lCcTreeNode.setIstrParentInstanceRoleName(lstrArr[1]); //Role Name
            }
        }
        
        // newOrModified        
        if (lstrNewOrModified != null)
        {
            // An absent attribute leaves the node default. A present value other than "true" sets
            // false, unlike makeAssociation where absent also means false.
            if (lstrNewOrModified.equalsIgnoreCase("true"))
            {
                lCcTreeNode.setIbModifiedByReactor(true);
            }
            else
            {
                // false or anything else is not modified.
                lCcTreeNode.setIbModifiedByReactor(false);
            }

        }
        
        // NodeComment        
        lCcTreeNode.setIstrComments(lstrComments);
       
        
        // attributeDataSource        
        lCcTreeNode.setIstrValueDataSource(lstrDataValueSource);

        // ImplementationCDOName        
        if (lstrImplementationCDOName != null)
        {
            lCcTreeNode.setIstrImplementationCDOName(lstrImplementationCDOName);
        }
        
        // databaseid        
        lCcTreeNode.setIstrDatabaseId(lstrDatabaseId);
        
          
        /*
         * Create list of children. Note: The children are
         * all Elements until we turn them into TreeNodes
         */
        List lList = aElement.getChildren();
        
        Iterator lIterator = lList.iterator();
        while (lIterator.hasNext()) {
            Element lElementChild = (Element)lIterator.next();
            
            String lstrIdChild = lElementChild.getAttributeValue("id");

            String lstrTypeChild = lElementChild.getAttributeValue("type");

            /* 
                transform type of "Date" to "DateTime" because the attribute's default value may be stored as time.
                Done outside of the next if so it also applies when lstrHrefChild != null
            */
            if(CcUtil.isSame(lstrTypeChild, "Date"))
            lstrTypeChild = "DateTime";

            String lstrHrefChild = lElementChild.getAttributeValue("href");
            
            /*
             * Check if child is object
             */
            if ((lstrIdChild == null) && (lstrHrefChild == null))
            {
                /*
                 *  DO ATTRIBUTE OR EXTENDED ATTRIBUTE
                 */
                String lStrAttibuteName = lElementChild.getName();
                
                // ATTRIBUTE TYPE
                if (lstrTypeChild == null)
                {
                    // A class with no type borrows the id prefix before the first '_' for the
                    // schema lookup. The assignment persists, so later siblings use the same type.
                    if((lstrClassType == null) && (lstrClassId!=null))
                    {
                       int lposition = lstrClassId.indexOf('_');
                       if(lposition >0)
                       {
                          lstrClassType = lstrClassId.substring (0,lposition);
                       }
                    }
                    
                    if (lstrClassType != null)
                    {
                        // If the schema knows no data type for this name, lstrTypeChild stays null
                        // and the element is treated as a class or association below.
                        lstrTypeChild = CcStaticSchemaTree.getDataType(lstrClassType, lStrAttibuteName);
                    }
                }
                
                if (lstrTypeChild != null)
                {
                    //VALUE
                    String lstrValue = lElementChild.getTextTrim();
                    
                    if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
                    {Log.logDebug("makeClass() lstrTypeChild: " + lstrTypeChild + " lstrValue: " + lstrValue, this);}
                    
                    // Only String children get nil handling. Other types pass the trimmed text to
                    // makeAttribute as it is.
                    if (lstrTypeChild.equals("String"))
                    {
                       
                           
                        if (lstrValue != null)
                        {
                            /*
                             * See if it is a null value
                             * default namespace
                             * <age xsi:nil="1"></age>
                             */
                            String lstrXsiNull = lElementChild.getAttributeValue(cstrNull, cNamespace);
                            // xsi:nil is read first and the older xsi:null only as a fallback.
                            // The values "1" and "true" yield null.
                            if (lstrXsiNull == null){lstrXsiNull = lElementChild.getAttributeValue("null", cNamespace);}
                            if (lstrXsiNull != null && (lstrXsiNull.equals("1") || lstrXsiNull.equals("true")))
                            {
                                lstrValue = null;
                                
                                if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
                                {Log.logDebug("makeClass() SET TO NULL: " + lStrAttibuteName, this);}

                                
                            }
                            else
                            {
                                if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
                                {Log.logDebug("makeClass() SET " + lStrAttibuteName + " TO VALUE: " + lstrValue + ".length() " + lstrValue.length() + " TYPE: " + lstrTypeChild, this);}
                            }
                        }
                        else
                        {
                            /*
                             * No text, so the value is a
                             * null and not an empty string.
                             */
                            lstrValue = null;
                            
                            if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
                            {Log.logDebug("makeClass() SET TO NULL: " + lStrAttibuteName, this);}
                            
                        }

                    }
                    
                    // COMMENTS
                    String lstrCommentsChild = lElementChild.getAttributeValue("nodecomment");
                    if (lstrCommentsChild == null){lstrCommentsChild = lElementChild.getAttributeValue("NodeComment");}

                    String lstrDataValueSourceChild = lElementChild.getAttributeValue("attributedatasource");

                    // MANUALLY CREATED
                    String lstrManuallyCreatedChild = lElementChild.getAttributeValue("manuallycreated");
                    if (lstrManuallyCreatedChild == null){lstrManuallyCreatedChild = lElementChild.getAttributeValue("ManuallyCreated");}

                    // CREATE Attribute and insert
                   CcMTNode lCcMTNodeAttr =  makeAttribute( lStrAttibuteName,
                                lstrTypeChild,
                                lstrManuallyCreatedChild,
                                lstrValue,
                                lElementChild.getAttributeValue("NodeType"),
                                lElementChild.getAttributeValue("newOrModified"),
                                lstrCommentsChild,         //NodeComment
                                lstrDataValueSourceChild,  //attributeDataSource
                                lElementChild.getAttributeValue("EAManuallyCreated"));

                   // The attribute is appended in document order. continue skips the class and
                   // association checks.
                   lCcMTNode.insert(lCcMTNodeAttr, lCcMTNode.getChildCount());
                   
                       continue;
                }
                else
                {
                    /*
                     * It is neither an attribute or an extended attribute if it
                     * doesn't have type lstrTypeChild Now check if it is an Association.
                     */
                        /*
                         * All classes have a class type.
                         * Old Vocab did not have the type in the Instances.
                         * So if none found assume it is a class.
                         */
                     if (lElementChild.getAttributeValue("href") == null)
                     {

                        // A child whose type cannot be found and that has no href becomes a nested
                        // class. Its role name comes from its element name.
                        CcMTNode lCcMTNodeClass = makeClass(lElementChild, true);                        
                        lCcMTNode.insert(lCcMTNodeClass, lCcMTNode.getChildCount());
                     }
                     //THIS is an Association
                     else if( lElementChild.getAttributeValue("href") != null)
                     {

                         //String lstrName,
                         String lstrName = lElementChild.getName();
                         // String lstrId
                         String lstrHRef   = lElementChild.getAttributeValue("href");
                         //String lstrModifiedByReactor
                         String lstrNewOrModifiedChild = lElementChild.getAttributeValue("newOrModified");
                         //String lstrDatabaseId
                         String lstrDatabaseIdChild = lElementChild.getAttributeValue("databaseid");
                         //type
                         String lstrType = lElementChild.getAttributeValue("type");
                         //NodeComment
                         String lstrCommentsChild = lElementChild.getAttributeValue("nodecomment");
                         if (lstrCommentsChild == null) lstrCommentsChild = lElementChild.getAttributeValue("NodeComment");

                         // attributeDataSource
                         String lstrDataValueSourceChild = lElementChild.getAttributeValue("attributedatasource");
                         
                         //ImplementationCDOName
                         String lstrImplementationCDONameChild = lElementChild.getAttributeValue("ImplementationCdoName");
                         
                       // The parent class id and the parent class's own manuallycreated value are
                       // passed here, not the child's. lstrType is read again from the element, so
                       // a "Date" type reaches the association unchanged.
                       CcMTNode lCcMTNodeAssociation  =  makeAssociation(lstrName,
                                              lstrHRef,
                                              lstrClassId,
                                              lstrManuallyCreated,
                                              lstrNewOrModifiedChild,
                                              lstrCommentsChild,
                                              lstrDataValueSourceChild,
                                              lstrDatabaseIdChild,
                                              lstrType,
                                              lstrImplementationCDONameChild);

                       lCcMTNode.insert(lCcMTNodeAssociation, lCcMTNode.getChildCount());
                    }
                    continue;
            }
            
            }
            else if ( (lElementChild.getAttributeValue("href") == null))
            {
            
                // This child has an id and no href, so it becomes a nested class.
                CcMTNode lCcMTNodeClass = makeClass(lElementChild, true);
                          
                lCcMTNode.insert(lCcMTNodeClass, lCcMTNode.getChildCount());
            }
            //THIS is an Association
            else if ((lElementChild.getAttributeValue("href") != null))
            {

                //String lstrName,
                String lstrName = lElementChild.getName();
                // String lstrId
                String lstrHRef   = lElementChild.getAttributeValue("href");
                //String lstrModifiedByReactor
                String lstrNewOrModifiedChild = lElementChild.getAttributeValue("newOrModified");
                //String lstrDatabaseId
                String lstrDatabaseIdChild = lElementChild.getAttributeValue("databaseid");
                //type
                String lstrType = lElementChild.getAttributeValue("type");
                //NodeComment
                String lstrCommentChild = lElementChild.getAttributeValue("nodecomment");
                if (lstrCommentChild == null){lstrCommentChild = lElementChild.getAttributeValue("NodeComment");}
                
                // attributeDataSource
                String lstrDataValueSourceChild = lElementChild.getAttributeValue("attributedatasource");
                
                //ImplementationCDOName
                String lstrImplementationCDONameChild = lElementChild.getAttributeValue("ImplementationCdoName");
                     
                // This is the same call as in the typed branch. The association takes the
                // enclosing class id as its parent ref and the enclosing class's manuallycreated
                // flag.
                CcMTNode lCcMTNodeAssociation =  makeAssociation(lstrName,
                                       lstrHRef,
                                       lstrClassId,
                                       lstrManuallyCreated,
                                       lstrNewOrModifiedChild,
                                       lstrCommentChild,
                                       lstrDataValueSourceChild,
                                       lstrDatabaseIdChild,
                                       lstrType,
                                       lstrImplementationCDONameChild);
                            
                lCcMTNode.insert(lCcMTNodeAssociation, lCcMTNode.getChildCount());
            }

        }
                   
       return lCcMTNode;
       
    } //makeClass() end

    /**
     * Method used to generate an Association. 
     * 
     * <INSTANCE node-name="PartJ" id="ElectronicsDO_PartJ">
     *  <Parts node-id="1" manually-created="true"  non-unique="false" href="#ElectronicsDO_ComputerD"></Parts>
     * </INSTANCE>
     */
    private CcMTNode makeAssociation(String astrName,
                                                            String astrId,
                                                            String astrParentIdRef,
                                                            String astrManuallyCreated,
                                                            String astrNewOrModified,
                                                              String astrComments,
                                                              String astrDataReturnedFromDB,
                                                              String astrDatabaseId,
                                                              String astrType,
                                                              String astrImplementationCDONameChild)
       throws CcUtilVocabularyException
    {


        if(astrName == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeAssociation() astrAttributeName == null"); }
        if(astrName.length() < 1){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeAssociation() astrAttributeName is empty"); }
        // The href must be non-empty. Everything through its last '#' is stripped, so
        // "#ElectronicsDO_ComputerD" becomes "ElectronicsDO_ComputerD".
        if(astrId == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeAssociation() astrId == null"); }
        if(astrId.length() < 1){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeAssociation() astrId is empty"); }
        // A parent class without an id attribute and with empty text fails here.
        if(astrParentIdRef == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeAssociation() astrParentIdRef == null"); }
        if(astrParentIdRef.length() < 1){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.makeAssociation() astrParentIdRef is empty"); }

        //strip off all before and including #
        astrId = stripUntil(astrId, "#");

        if(cbDeveloperLog || Log.DEBUG <= Log._iLogLevel)
        {Log.logDebug("makeAssociation(" + astrName + ", " + astrId + ", " + astrParentIdRef + ", " + astrManuallyCreated + ")", this);}

        // The parent role comes from the schema's reverse link of the derived type and the
        // association name, not from any xpath.
        String lStrParentInstanceRoleName = null;
        String lStrType = astrType;

        /*
         * If no type is given, the type is taken from the id
         * by stripping it up to the '_'.
         */
       if (lStrType == null || lStrType.length() < 1 || lStrType.equals("null"))
       {
            // The literal string "null" counts as no type. An id without '_' is used whole as
            // its type.
            // "ElectronicsDO_ComputerD" gives "ElectronicsDO".
            int liX = astrId.indexOf("_");
            lStrType = (liX > -1) ? astrId.substring(0, liX) : astrId;
      }

        // Extract Parent Instance Role Name
        lStrParentInstanceRoleName = CcStaticSchemaTree.getReverseLinkRole(lStrType,astrName);

        /*
         * Create association as a TreeNode with Element data
         */
        CcMTNode lCcMTNode = new CcMTNode();

        CcTreeNode lCcTreeNode = new CcTreeNode();
        lCcMTNode.setUserObject(lCcTreeNode);

        /*
         *  set type
         */
        lCcTreeNode.setIstrNodeType("Association");

        /*
         *  Set Type
         */
        if (lStrType != null)
        {
            lCcTreeNode.setIstrType(lStrType);
        }

        /*
         *  Set Name and Role
         */
        if (astrName != null)
        {
            lCcTreeNode.setIstrName(astrName);
            // For associations the role name always equals the element name.
            lCcTreeNode.istrRoleName = astrName;
        }

        /*
         *  Set Id and reference
         */
        if (astrId != null)
        {
            lCcTreeNode.setIstrId(astrId);
            // Id and idref hold the same stripped href value.
            lCcTreeNode.setIstrIdRef(astrId);  // set the ref
        }

        // Associations start collapsed, while classes default to expanded. The field is written
        // directly, not through the setter.
        lCcTreeNode.ibExpanded = new Boolean(false);  //Association not expanded - it's a reference

        // manuallycreated
        // A null value == "true"
       if (astrManuallyCreated != null && astrManuallyCreated.equalsIgnoreCase("false"))
        {
            lCcTreeNode.setIbManuallyCreated(new Boolean(false));
        }
        else
        {
                lCcTreeNode.setIbManuallyCreated(new Boolean(true));
        }

        // newOrModified
        // A null value == "false"
        if (astrNewOrModified != null && astrNewOrModified.equalsIgnoreCase("true"))
        {
            // A null or any non-"true" value means not modified.
            lCcTreeNode.setIbModifiedByReactor(true);
        }
        else
        {
            lCcTreeNode.setIbModifiedByReactor(false);
        }

        // NodeComment
        lCcTreeNode.setIstrComments(astrComments);

        // attributeDataSource
        lCcTreeNode.setIstrValueDataSource(astrDataReturnedFromDB);
        
        //databaseid
        lCcTreeNode.setIstrDatabaseId(astrDatabaseId);
        
        // ImplementationCDOName        
        if (astrImplementationCDONameChild != null)
        {
            lCcTreeNode.setIstrImplementationCDOName(astrImplementationCDONameChild);
        }


        //set parent id ref
        lCcTreeNode.istrParentInstanceIdRef = astrParentIdRef;

        //set parent role name
        lCcTreeNode.istrParentInstanceRoleName = lStrParentInstanceRoleName;

        return lCcMTNode;

    } //create association() end

    public static void main(String[] args) {
    }

    private static String[] extractParentRoleName(String astrXPath, String astrClassId)
       throws CcUtilVocabularyException
    {
        if(astrXPath == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.extractParentRoleName() astrXPath == null"); }
        if(astrXPath.length()<1){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.extractParentRoleName() astrXPath is empty"); }
        if(astrClassId == null){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.extractParentRoleName() astrClassId == null"); }
        if(astrClassId.length()<1){ throw new CcUtilVocabularyException("CcJDomToCcTreeNode.extractParentRoleName() astrClassId is empty"); }

        // This log check ignores cbDeveloperLog because the method is static and logs with the
        // class name, not this.
        if(Log.DEBUG <= Log._iLogLevel)
        {Log.logDebug("extractParentRoleName(" + astrXPath + ", " + astrClassId + ")", _strClassName);}

       String lstr0 = "//";
       String lstr1 = "[@id='";
       String lstr2 = "']/";

       //1) find '//'
       //2) find '[@id='
       //3) find '']/' after [@id='
       String lstrParentId = null;
       String lstrRole = null;


       /*
        * Get XPath from XmlElement and extract Parent Id/Role
        * Example XPath (for DoBase):
        * //Father[@id='DoBase_John']/Sons
        *
        */
        if (astrXPath != null && astrXPath.length() > 0)
        {

            int liIndex0 = astrXPath.indexOf(lstr0);
            int liIndex1 = astrXPath.indexOf(lstr1);
            int liIndex2 = astrXPath.indexOf(lstr2);

            lstrParentId = "ROOT";  //Default value to indicate the root
            lstrRole = null;
            // We can have Id without a Role

            if (liIndex2 >= 0)
            {
                lstrRole = astrXPath.substring(liIndex0 + lstr0.length(), liIndex1);
                lstrParentId = astrXPath.substring(liIndex1 + lstr1.length(), liIndex2);
            }

            // Only if ParentId and Role both are not null and do not have a length of 0
            if (lstrParentId != null && lstrParentId.length() > 0)
            {
                if (lstrRole != null && lstrRole.length() > 0)
                {
                    // If lstrId and lstrParentId are the same, this should not create an
                    // association with Parent since this is the same Id and same NodeType.
                    if (!astrClassId.equals(lstrParentId))
                    {
                        String [] lstrXPathInfo = new String[2];
                        lstrXPathInfo[0] = lstrParentId;
                        lstrXPathInfo[1] = lstrRole;
                        return lstrXPathInfo;
                    }
                }
            }
        }

        // ERROR;
        return null;
    }

    /**
     * Returns the text after the last astrChar, or the input unchanged when it is absent. Example:
     * "a#b#c" gives "c". The +1 skips exactly one character, so astrChar is expected to be a
     * single character.
     */
    private String stripUntil(String astrIn, String astrChar)
    {
    String lstr = null;

    int liX = astrIn.lastIndexOf(astrChar);
    if (liX > -1)
    {
        lstr = astrIn.substring(liX + 1);
    }
    else
    {
        lstr = astrIn;
    }

    return lstr;
    }
    
    
    /*
     *  Method used to set all parent node to newOrModified = true for all ACTIVE nodes
     */
     public void propigateNewOrModified(CcMTNode aCcMTNode) 
     {
         
        List lList = aCcMTNode.getChildren();
        
        CcTreeNode lCcTreeNode = ((CcTreeNode)aCcMTNode.getUserObject());

         Iterator lIterator = lList.iterator();
         while (lIterator.hasNext()) {
             CcMTNode lCcMTNode  = (CcMTNode)lIterator.next();
             
             List lList2 = lCcMTNode.getChildren();
             
             //If there are no children get user object and pass validated to the user object
             if(lList2.size()<1)
             {
                  //Set the parent to true if any childred are true
                   CcTreeNode lCcTreeNode2 = ((CcTreeNode)lCcMTNode.getUserObject());
                  // A leaf reports into lCcTreeNode, the node being visited, not into the leaf's
                  // grandparent.
                  if (lCcTreeNode2.getIbModifiedByReactor())
                  {
                      lCcTreeNode.setIbModifiedByReactor(true);
                  } 
             }
             else  //If there are chlidren, investigate them to see if their are validated. Remember two differnt users objects.
             {
                 propigateNewOrModified(lCcMTNode);
                 if (((CcTreeNode)lCcMTNode.getUserObject()).getIbModifiedByReactor())
                 {
                     lCcTreeNode.setIbModifiedByReactor(true);
                 }
             }
            
         }
         
     }
    
}
