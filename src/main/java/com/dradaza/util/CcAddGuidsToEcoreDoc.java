package com.dradaza.util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Walks an Ecore document and gives every element below the root a generated xmi:id. It then
 * rewrites each EReference's eType and eOpposite as "#" plus the id of the class or reference they
 * name. The document is changed in place.
 */
public class CcAddGuidsToEcoreDoc {

    public final static String cstrEcore_Id="id";
    
    private Namespace iNamespaceXsi=null;
    private Namespace iNamespaceXmi=null;

    public StringBuffer iSB=null;

    Vector ivectClass=null;
    Vector ivectAttribute=null;
    Vector ivectReference=null;
    Vector ivectEnum=null;
    Vector ivectPackage=null;
    
    Hashtable ihashClassNameToId=new Hashtable();
    Hashtable ihashRefNameToId=new Hashtable();
    
    Hashtable ihashSuperType=null;
    Hashtable ihashName_Node=null;

    CcUniqueNumber iCcUniqueNumber=new CcUniqueNumber();
    
    

    //** PUBLIC METHODS
    public void parseDoc(Document aDocument) throws CcUtilException {
        
        // The working lists and tables are recreated on each call. The class and reference name
        // tables are created only once, per instance.
        ivectClass=new Vector();
        ivectAttribute=new Vector();
        ivectReference=new Vector();
        ivectEnum=new Vector();
        ivectPackage=new Vector();
        ihashName_Node=new Hashtable(); 
        ihashSuperType=new Hashtable();

        // Get root element of schema.
        // Get namespace of schema.
        Element lElemRoot=aDocument.getRootElement();
        iNamespaceXsi=lElemRoot.getNamespace("xsi");
        iNamespaceXmi=lElemRoot.getNamespace("xmi");
        // Falls back to the standard XMI namespace when the root does not declare the xmi prefix,
        // so the id attribute always gets a namespace.
        if(iNamespaceXmi==null){
            iNamespaceXmi=Namespace.getNamespace("xmi","http://www.omg.org/XMI");
        }
        
        iNamespaceXsi=lElemRoot.getNamespace("xsi");
        
        // get the root node
        if(lElemRoot.getName().equals("EPackage")){
            String lstrNodeName=lElemRoot.getName();
            // The root entry holds two items, {name, element}, while entries added by parse hold
            // three, {id, name, element}. The root itself gets no id.
            ivectPackage.add(new Object[]{lstrNodeName, (Element)lElemRoot});
        }
        
        // Get children of the root element.
        List lListChildren=lElemRoot.getChildren();
        
        // Loop through each child.
        Iterator lIteratorChildren=lListChildren.iterator();
        // Each top-level child is handled first, then its whole subtree, so every element has an
        // id before any reference is resolved.
        while(lIteratorChildren.hasNext()){
        
            // Get next child of root element.
            Element lElemChild=(Element)lIteratorChildren.next();
            
            // Parse it and place in appropriate return structure.
            parse(lElemChild);
            
            drillDown(lElemChild);

        }

        
        // Now look up the assoc's target entity and opposite reference
        Iterator lIteratorRef=ivectReference.iterator();
        // This pass runs only after the full walk because a reference may name a class or an
        // opposite that appears later in the document.
        while(lIteratorRef.hasNext()){

            Object[] lobjArr=(Object[])lIteratorRef.next();

            Element lElemRef=(Element)lobjArr[2];

            
            // eType must be present, since strip dereferences the value directly; a reference
            // without eOpposite is left without one, and a name not in the tables, such as a
            // class of another model, is left as it is. A class is looked up by bare name, for
            // example "#//Policy" becomes "Policy", so same-named classes in different
            // subpackages resolve to the id registered last.
            String lstrType=lElemRef.getAttributeValue("eType");
            String lstrClassXmiId=(String)ihashClassNameToId.get(strip(lstrType));
            if(lstrClassXmiId!=null){
                lElemRef.setAttribute("eType", "#"+lstrClassXmiId);
            }

            
            String lstrOpposite1=lElemRef.getAttributeValue("eOpposite");
            if(lstrOpposite1!=null){
                String lstrOpposite2=lstrOpposite1.substring(1+lstrOpposite1.lastIndexOf("/", lstrOpposite1.lastIndexOf("/")-1));
                String lstrOppositeXmiId=(String)ihashRefNameToId.get(lstrOpposite2);
                if(lstrOppositeXmiId!=null){
                    lElemRef.setAttribute("eOpposite", "#"+lstrOppositeXmiId);
                }
            }
        }
       
    }
    
    
    /**
     * Keeps the text after the last "/", for example "#//Customer" gives "Customer". A value
     * without "/" is returned whole, because -1 + 1 = 0.
     */
    private String strip(String astr){
        int li=astr.lastIndexOf("/");
        String lstr=astr.substring(1+li);
        return(lstr);
    }
    
    //** PRIVATE METHODS
    private void parse(Element lElemChild) {
        
        String lstrNodeName=lElemChild.getName();

        String lstrXsiType=lElemChild.getAttributeValue("type", iNamespaceXsi);
        String lstrDataTypeName=lElemChild.getAttributeValue("name");

        // get super type (if available)
        String lstrFirstSuperType=parseSuperType(lElemChild);
        

        
        //****** ADD AN ID ATTRIBUTE
        String lstrXmiId=iCcUniqueNumber.getNextNumber(false);
        // Every visited element gets an id, including kinds that are not sorted into any list
        // below.
        lElemChild.setAttribute(cstrEcore_Id, lstrXmiId, iNamespaceXmi);

        if(lstrFirstSuperType!=null){
            ihashSuperType.put(lstrXmiId, lstrFirstSuperType);
        }
        
        //** **** SORTING THINGS OUT INTO EACH LIST (CLASS, ATTRIBUTE, OR ASSOC)
        if(lstrXsiType==null){ // no type information, so check element name instead

            if(lstrNodeName.equals("eSubpackages")){
                ivectPackage.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
            }
            else if(lstrNodeName.equals("EPackage")){
                ivectPackage.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
            }
            
        }
        // If lstrXsiType is present, it's one of these
        else if(lstrXsiType.equals("ecore:EClass")){
            ivectClass.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
            // Keyed by the plain class name, so a later class with the same name replaces the
            // earlier id.
            ihashClassNameToId.put(lstrDataTypeName, lstrXmiId);
            
            String lstrSuperTypes=parseSuperType(lElemChild);
            if(lstrSuperTypes!=null){
                ihashSuperType.put(lstrXmiId, lstrSuperTypes);
            }

        }
        
        else if(lstrXsiType.equals("ecore:EAttribute")){
            ivectAttribute.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
        }
        else if(lstrXsiType.equals("ecore:EReference")){
            ivectReference.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
            // Keyed "Class/reference", as eOpposite names it ("#//Order/customer"), since two
            // classes may each own a reference with the same name.
            ihashRefNameToId.put(lElemChild.getParentElement().getAttributeValue("name")+"/"+lstrDataTypeName, lstrXmiId);
        }
        else if(lstrXsiType.equals("ecore:EEnum")){
            ivectEnum.add(new Object[]{lstrXmiId, lstrDataTypeName, lElemChild});
        }
   
    }
    
    
    // drill way down to bottom of subpackages, eclassifiers, etc.
    private void drillDown(Element aElemParent) throws CcUtilVocabularyException,
                                                    CcUtilUnsupportedDataTypeException,
                                                    CcUtilXmiUnsupportedVersionException {
        // get children of the element
        List lListChildren=aElemParent.getChildren();
        
        // Loop through each subpackage, classifier, attribute and association.
        Iterator lIteratorChildren=lListChildren.iterator();
        while(lIteratorChildren.hasNext()){
            
            // Get next child.
            Element lElemChild=(Element)lIteratorChildren.next();        
            
            // Parse it and place in appropriate return structure.
            parse(lElemChild);

            drillDown(lElemChild);
        }
       
    }
        
    /**
     * Returns null when eSuperTypes is absent. Several space-separated supertypes collapse to the
     * last one, for example "#//A #//B" gives "B".
     */
    private String parseSuperType(Element aElemEntity) {
        
        // read the eSuperTypes attribute and keep the part after the last "/"
        String lstrSuperTypes=aElemEntity.getAttributeValue("eSuperTypes");
        
        String lstrReturn=null;
        if(lstrSuperTypes!=null){
            int li=lstrSuperTypes.lastIndexOf("/");
            lstrReturn=lstrSuperTypes.substring(li+1);
        }
        return(lstrReturn);
    }

    /**
     * With an argument, the file is only read. Without one, a fixed file is processed and the
     * rewritten XML is printed.
     */
    public static void main(String[] args) {   
        
        CcAddGuidsToEcoreDoc lCcAddGuidsToEcoreDoc=new CcAddGuidsToEcoreDoc();
       
           try{
               String lstrURI=null;
               if(args.length>0){
                   lstrURI=args[0];
               }
               if(lstrURI!=null){
                   Document lDoc=CcXmlIO.read(lstrURI);
                   if(lDoc!=null){
                  System.out.println();
                   }
               }
               else{
                   System.out.println("===================== life_policy_assoc.ecore =====================");
                   Document lDoc=CcXmlIO.read("c:/cc40/Dradaza_platform/Dradaza/life_policy_assoc.ecore");
                   lCcAddGuidsToEcoreDoc.parseDoc(lDoc);
                   System.out.println(CcXmlIO.fromJDomToString(lDoc));
               }
               
           } catch (Exception e) {
               
               e.printStackTrace();
           
           }
           
       }

}
