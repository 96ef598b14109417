/*
 * Holds one message, made of an entity reference, a severity and a text, and converts it to and
 * from a SOAP-encoded "Message" XML element. setMessageState reads such an element into the
 * fields, and addMessageElementToRoot writes the fields back out under a given root. The static
 * names and namespaces are shared by both directions.
 */
package com.dradaza.util;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

public class CcGlueMessage {
	public static String           cstrEntityReference = "entityReference";
	public static String           cstrSeverity        = "severity";
	public static String           cstrText            = "text";
	public static String           cstrGlueRootLiteral = "root";
	public static String           cstrNsCcMsgPrefix   = "ccmsg";
	/**
	 * Message ids take this prefix; for example, the id 7 becomes "ccmsg_7".
	 */
	public static String           cstrIdPrefix        = cstrNsCcMsgPrefix + "_";
	public static String           cstrNsCcMsgUri      = "http://www.themindelectric.com/package/com.dradaza.util/"; 
	public static Namespace 	   cNamespaceCcMsg     = Namespace.getNamespace(cstrNsCcMsgPrefix, cstrNsCcMsgUri);
	public static Namespace 	   cNamespaceXsi       = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	public static Namespace 	   cNamespaceXsd       = Namespace.getNamespace("xsd", "http://www.w3.org/2001/XMLSchema");
	public static Namespace 	   cNamespaceSoapenc   = Namespace.getNamespace("soapenc", "http://schemas.xmlsoap.org/soap/encoding/");	
	public static Namespace 	   cNamespaceCollection= Namespace.getNamespace("coll", "http://www.themindelectric.com/collections/");	
	private String               entityReference;
	private String               severity;
	private String               text;

    public String getEntityReference() {
		return entityReference;
	}

	public String getSeverity() {
		return severity;
	}
	
	public String getText() {
		return text;
	}
    
	public void setEntityReference(String astrEntityReference) {
		this.entityReference = astrEntityReference;
	}

	public void setSeverity(String astrSeverity) {
		this.severity = astrSeverity;
	}

	public void setText(String astrText) {
		this.text = astrText;
	}
	
	public String toString(){
		return new StringBuffer().append("CcGlueMessage\n")
		                         .append(cstrEntityReference).append(" = ").append(entityReference).append("\n")
		                         .append(cstrSeverity).append(" + ").append(severity).append("\n")
		                         .append(cstrText).append("     = ").append(text).toString();		
	}
	
	public void setMessageState(Element aElement) {
		// Any element not named "Message" leaves the fields unchanged. Unknown children are
		// skipped, and a child that appears twice overwrites the earlier value.
		if(aElement.getName().equals("Message"))	{	
			List lList = aElement.getChildren();
			Iterator lIterator = lList.iterator();
			while(lIterator.hasNext()){
				Element lElemChild = (Element)lIterator.next();
				String lstrName = lElemChild.getName();
				if(lstrName.equals("entityReference")){
					// The href is stored without its leading '#'.
					String lstrHref = lElemChild.getAttributeValue("href");
					this.entityReference = (lstrHref != null && lstrHref.startsWith("#")) ? lstrHref.substring(1) : lstrHref;
					
				}else if(lstrName.equals("severity")){
					this.severity = lElemChild.getText();
					
				}else if(lstrName.equals("text")){
					this.text = lElemChild.getText();
				}

			}
		}
	}


	/**
	 * Appends a new Message element with no namespace to the given root and sets the SOAP-encoding
	 * attributes soapenc:root="0" and xsi:type="ccmsg:Message". The entity reference, severity and
	 * text children are then added in that order.
	 */
	public void addMessageElementToRoot(Element aElemRoot, int aiNewId) {
		String lstrId = new Integer(aiNewId).toString();

		//Add the Message element
		Element lElemMsg = new Element("Message");
		aElemRoot.addContent(lElemMsg);
		lElemMsg.setAttribute("id", new StringBuffer().append(cstrIdPrefix).append(lstrId).toString());
		lElemMsg.setAttribute(cstrGlueRootLiteral, "0", cNamespaceSoapenc);
		lElemMsg.setAttribute("type", new StringBuffer().append(cstrNsCcMsgPrefix).append(":").append("Message").toString(), cNamespaceXsi);									

		
		//Add the entityReference to the Message element
		Element lElemRef = new Element(cstrEntityReference);		
		// Writes the reference with a leading '#', which setMessageState strips, so a value
		// written here reads back unchanged.
		lElemRef.setAttribute("href", new StringBuffer().append("#").append(this.getEntityReference()).toString());
		lElemMsg.addContent(lElemRef);

		
		//Add the severity to the Message element
		Element lElemSev = new Element(cstrSeverity);		 
		// The severity and text children are both typed as xsd:string through xsi:type.
		lElemSev.setAttribute("type", "xsd:string", cNamespaceXsi);
		lElemSev.setText(this.getSeverity());
		lElemMsg.addContent(lElemSev);


		//Add the text to the Message element
		Element lElemText = new Element(cstrText);		 
		lElemText.setAttribute("type", "xsd:string", cNamespaceXsi);			
		lElemText.setText(this.getText());
		lElemMsg.addContent(lElemText);
	}


	 
}
