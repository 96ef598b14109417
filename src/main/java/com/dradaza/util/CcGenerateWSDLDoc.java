/*
 * Builds a WSDL document for a SOAP service as a JDOM tree and writes it to the file
 * "<outdir>/<name>.wsdl". generateWSDL first validates its inputs and then fills a definitions
 * root in this order: types (schema from CcGenerateSchemas), the request and response messages,
 * the port type, the binding, the service, and an optional partner link type. The sections refer
 * to each other by name: the port type, binding and port are all named refName plus "Soap", and
 * the message names are fixed literals. Two static switches are read once at class load from
 * CcProperties. One decides the tns and cc prefixes and the target namespace; the other decides
 * the partner link.
 */
package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Generates a WSDL document for a Dradaza decision service.
 */
public class CcGenerateWSDLDoc {
	/**
	 * Evaluated at class initialisation, before the static block below, and never changed
	 * afterwards; it controls both the plnk declaration in makeDefinition and the partnerLinkType
	 * element in generateWSDL.
	 */
	private static boolean cbAppendDefaultPartnerLink = setProperty();
	
   public String																						 iStrRefName = null;
   public String                                                                                      iStrWSDLFileUri = null;

   private String																					 iStrUrnRefName = null;
   private String												                                     istrWorkDocEntityName = null;
   private Hashtable                                                                                 ihashEntity = null;
    
   public static Namespace cNamespaceTNS    = Namespace.getNamespace("tns", "urn:DradazaService");
   public static Namespace cNamespaceXSD    = Namespace.getNamespace("xsd" , "http://www.w3.org/2001/XMLSchema");
   public static Namespace cNamespaceXSD1	= null;
   public static Namespace cNamespaceSOAP	= Namespace.getNamespace("soap", "http://schemas.xmlsoap.org/wsdl/soap/");
   public static Namespace cNamespaceCc  	= Namespace.getNamespace("cc", "urn:Dradaza");
   /**
    * Declared without a prefix, so the WSDL elements built with it are written in the default
    * namespace and carry no prefix.
    */
   public static Namespace cNamespaceWSDL	= Namespace.getNamespace("http://schemas.xmlsoap.org/wsdl/");   
   public static Namespace cNamespacePNLK	= Namespace.getNamespace("plnk", "http://schemas.xmlsoap.org/ws/2003/05/partner-link/");
   
   					
   /**
    * These initialisers run before the static block below, so the block's values are the ones that
    * take effect.
    */
   private static boolean cbAddDefaultNamespace = false;
   private static String cstrPossiblePrefix     = "";
   static {
      // The property defaults to "true", so prefixing is on unless it is set to something else;
      // the comparison is exact and case-sensitive, so "TRUE" turns it off.
      cbAddDefaultNamespace = CcProperties.getCcProperty("com.dradaza.schemagenerator.addDefaultNamespace", "true").equals("true"); //$NON-NLS-1$ //$NON-NLS-2$
      if (cbAddDefaultNamespace) {
        // When prefixing is on, every reference from one section to another gets this prefix; for
        // example, the input message becomes "tns:DradazaRequestIn".
        cstrPossiblePrefix = "tns:"; //$NON-NLS-1$
      }
   }
   
	/**
	 * Unlike the flag above, this one defaults to off: a missing property gives false, and any
	 * casing of "true", such as "TRUE", gives true.
	 */
	private static boolean setProperty() {
		String lstr = CcProperties.getCcProperty("com.dradaza.deployment.supportBPELinWSDLgeneration"); //$NON-NLS-1$
		if(lstr!=null && lstr.equalsIgnoreCase("true")) return true; //$NON-NLS-1$
		return false;		
	}

	/**
	 * Passes a null parent, so an overwrite confirmation is shown relative to Swing's default
	 * frame.
	 */
	public boolean generateWSDL(String astrOutdir, String astrName, String astrRefName, String astrXMLStyle, String astrBindingUrl, String astrWorkDocEntityName, String astrDescription, Document aDocLimitedContext, CcVocabForSchemaGeneration aCcEEFullContext, boolean abAddFixedTask, String astrDynamicDatabaseAccess) throws CcUtilException {
		return this.generateWSDL(null, astrOutdir, astrName, astrRefName, astrXMLStyle, astrBindingUrl, astrWorkDocEntityName, astrDescription, aDocLimitedContext, aCcEEFullContext, abAddFixedTask, astrDynamicDatabaseAccess);
	}		

	public boolean generateWSDL(Component aParentComponent, String astrOutdir, String astrName, String astrRefName, String astrXMLStyle, String astrBindingUrl, String astrWorkDocEntityName, String astrDescription, Document aDocLimitedContext, CcVocabForSchemaGeneration aCcEEFullContext, boolean abAddFixedTask, String astrDynamicDatabaseAccess) throws CcUtilException {
		
		// On invalid input, nothing is built or written and false is returned; validateParameters
		// has already logged the reason.
		if(!validateParameters(astrOutdir, astrRefName, astrBindingUrl, astrWorkDocEntityName, aDocLimitedContext, aCcEEFullContext)) return false;				
		
		// For example, outdir "out" and name "Loan" give "out/Loan.wsdl", which then passes
		// through CcFileIO's slash conversions.
		String lstrWsdlFilePath =  new StringBuffer().append(astrOutdir).append("/").append(astrName).append(".").append("wsdl").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		lstrWsdlFilePath = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrWsdlFilePath));
		// The root is created first because makeMessages appends to it directly instead of
		// returning an element.
		Element lRoot = makeDefinition();		
		
	    try{
		   // Only a schema-generation failure is caught here, logged, and turned into false; any
		   // other CcUtilException from makeTypes reaches the caller.
		   lRoot.addContent(makeTypes(astrRefName, astrWorkDocEntityName, astrXMLStyle, aDocLimitedContext, aCcEEFullContext, abAddFixedTask, astrDynamicDatabaseAccess));	    	    
	    }catch(CcUtilGenerateSchemasException ug){
		Log.logException(ug, "Unable to Generate the Schema for the WSDL Document.", this); //$NON-NLS-1$	    	
		return false;
	    }
		
	    makeMessages(lRoot);
	    lRoot.addContent(makePortType(astrRefName));
	    lRoot.addContent(makeBinding(astrRefName));
   	    lRoot.addContent(makeService(astrRefName, astrBindingUrl, astrDescription));
   	    // The plnk namespace was declared on the root by makeDefinition under the same flag, so
   	    // the element and its prefix stay consistent.
   	    if(cbAppendDefaultPartnerLink) lRoot.addContent(makePartnerLink(astrRefName));
	    
	    Document lDocResult = new Document(lRoot);
		
		// A new file is written without asking; an existing file is overwritten only after the
		// user confirms in a dialog.
		if(CcFileIO.pathExists(lstrWsdlFilePath)){
			//ask before overwriting, using the file path as substitution parameter
			MessageFormat lMessageFormat = new MessageFormat(""); //$NON-NLS-1$
			lMessageFormat.applyPattern(CcMasterBundle.getString("DEPLOYMENT_GENERATE_WSDL_XML_CONTINUE")); //$NON-NLS-1$
			Object[] lobjArrMessageArguments = {lstrWsdlFilePath};
			
			int liOption = JOptionPane.showConfirmDialog(aParentComponent, lMessageFormat.format(lobjArrMessageArguments), CcOemBundle.getOemProperty("OEM_DEPLOYMENT_CONSOLE_TITLE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$ 
			// OK_OPTION and YES_OPTION share the value 0, so pressing OK in the OK/Cancel dialog
			// writes the file.
			if(liOption==JOptionPane.YES_OPTION){		
				CcXmlIO.overwrite(lstrWsdlFilePath, lDocResult);
			}else
			if(liOption==JOptionPane.CANCEL_OPTION){
				// Cancel leaves the existing file untouched and reports failure to the caller.
				return false;
			}
			return true;
		}else{
			CcXmlIO.overwrite(lstrWsdlFilePath, lDocResult);
			return true;
		}								
	}   
               
   	/**
   	 * Delegates schema construction to CcGenerateSchemas.makeSchema and wraps the returned schema
   	 * element in a WSDL types element; schema errors surface as CcUtilGenerateSchemasException.
   	 */
   	public Element makeTypes(String astrRefName, String astrWorkDocEntityName, String astrXMLStyle,
	      			   		 Document aDocLimitedContext,
	                   		 CcVocabForSchemaGeneration aCcEEFullContext, boolean abAddFixedTask, String astrDynamicDatabaseAccess) throws CcUtilException, CcUtilGenerateSchemasException {
   		
      Log.logDebug("makeTypes(...) - Start", this); //$NON-NLS-1$
      
      CcGenerateSchemas lCcGenerateSchemas = new CcGenerateSchemas();
         
      Element lElementTypes = new Element("types", cNamespaceWSDL); //$NON-NLS-1$
      Element lElementSchema = lCcGenerateSchemas.makeSchema(false, astrRefName, astrWorkDocEntityName, astrXMLStyle,                                    
    		  												 aDocLimitedContext, aCcEEFullContext,
    		  												 abAddFixedTask, astrDynamicDatabaseAccess);
         
      lElementTypes.addContent(lElementSchema);
      return lElementTypes;         
   }
   
   /**
    * Declares only the namespaces that later sections use: xsd and soap always, tns and cc only
    * with prefixing on, and plnk only when partner links are enabled.
    */
   public Element makeDefinition() {
      Log.logDebug("makeDefinition() - Start", this); //$NON-NLS-1$
      Element lElementDefinition = new Element("definitions", cNamespaceWSDL); //$NON-NLS-1$
      if (cbAddDefaultNamespace) {
         lElementDefinition.setAttribute("targetNamespace","urn:DradazaService"); //$NON-NLS-1$ //$NON-NLS-2$
         lElementDefinition.addNamespaceDeclaration(cNamespaceTNS);
         // The cc prefix is declared with tns, as makeMessage prefixes the part elements with it.
         lElementDefinition.addNamespaceDeclaration(cNamespaceCc);      
      } 
      lElementDefinition.addNamespaceDeclaration(cNamespaceXSD);
      lElementDefinition.addNamespaceDeclaration(cNamespaceSOAP); 
      if(cbAppendDefaultPartnerLink)lElementDefinition.addNamespaceDeclaration(cNamespacePNLK); 
      
      return lElementDefinition;
   }
   
   /**
    * The two message names created here must match the input and output references that
    * makePortType builds.
    */
   public void makeMessages(Element aRootElement) {
	  Log.logDebug(new StringBuffer().append("makeMessages(Element ").append(aRootElement.getName()).append(" - Start").toString(), this); //$NON-NLS-1$ //$NON-NLS-2$
      Element lEleRequestIn = makeMessage("DradazaRequestIn", "DradazaRequest");	   //$NON-NLS-1$ //$NON-NLS-2$
	  Element lEleRequestOut = makeMessage("DradazaResponseOut", "DradazaResponse"); //$NON-NLS-1$ //$NON-NLS-2$
	  aRootElement.addContent(lEleRequestIn);
	  aRootElement.addContent(lEleRequestOut);     
   }
   
   /**
    * Builds a message with one part named "parameters" that points at a schema element rather than
    * a type, as document style with literal bodies requires.
    */
   public Element makeMessage(String astrName, String astrElementValue) {
   	  Log.logDebug(new StringBuffer().append("makeMessage(").append(astrName).append(", ").append(astrElementValue).append(" - Start").toString(), this); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
      Element lElementMessage = new Element("message", cNamespaceWSDL); //$NON-NLS-1$
      lElementMessage.setAttribute("name", astrName); //$NON-NLS-1$
      String lstrElementAttributeValue = astrElementValue;
      // Example: "DradazaRequest" becomes "cc:DradazaRequest" when the default namespace is on.
      if (cbAddDefaultNamespace) lstrElementAttributeValue = new StringBuffer().append("cc:").append(astrElementValue).toString(); //$NON-NLS-1$
      Element lElementPart = new Element("part", cNamespaceWSDL);	  //$NON-NLS-1$	
      lElementPart.setAttribute("name", "parameters");	 //$NON-NLS-1$ //$NON-NLS-2$
      lElementPart.setAttribute("element", lstrElementAttributeValue);   //$NON-NLS-1$	             
      lElementMessage.addContent(lElementPart);     
      return lElementMessage;
   }         

   /**
    * Builds a single operation, processRequest. For refName "Loan", the port type is named
    * "LoanSoap", and its input and output reference the messages made by makeMessages, prefixed
    * with tns: when prefixing is on.
    */
   public Element makePortType(String astrRefName) {
	  Log.logDebug(new StringBuffer().append("makePortType(").append(astrRefName).append(") - Start").toString(), this); //$NON-NLS-1$ //$NON-NLS-2$
	  String lstrNameValue  = appendSoapToRefName(astrRefName);
      Element lElementPortType = new Element("portType", cNamespaceWSDL); //$NON-NLS-1$
   	  lElementPortType.setAttribute("name", lstrNameValue); //$NON-NLS-1$
   	    
      Element lElementOperation = new Element("operation", cNamespaceWSDL);   //$NON-NLS-1$
      lElementOperation.setAttribute("name", "processRequest"); //$NON-NLS-1$ //$NON-NLS-2$
 
      Element lElementInput = new Element("input", cNamespaceWSDL);   	  //$NON-NLS-1$
      lElementInput.setAttribute("message", new StringBuffer().append(cstrPossiblePrefix).append("DradazaRequestIn").toString());	 //$NON-NLS-1$ //$NON-NLS-2$   
      lElementOperation.addContent(lElementInput);
            
      Element lElementOutput = new Element("output", cNamespaceWSDL);  	 //$NON-NLS-1$        
      lElementOutput.setAttribute("message", new StringBuffer().append(cstrPossiblePrefix).append("DradazaResponseOut").toString());  //$NON-NLS-1$ //$NON-NLS-2$
      lElementOperation.addContent(lElementOutput);
               	  
      lElementPortType.addContent(lElementOperation);
      
      return lElementPortType;
   }

   /**
    * The service takes the plain refName, while its port takes refName plus "Soap"; the port's
    * binding attribute must resolve to the binding name set in makeBinding.
    */
   public Element makeService(String astrRefName, String astrBindingUrl, String astrComment) {
   	    Log.logDebug(new StringBuffer().append("makeService(").append(astrRefName).append(", ").append(astrBindingUrl).append(",").append(astrComment).append(") - Start") .toString(), this); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$	 
   	    String lstrRefNameSoap = appendSoapToRefName(astrRefName);
   	     	    
        Element lElementSevice = new Element("service", cNamespaceWSDL); //$NON-NLS-1$
   	    lElementSevice.setAttribute("name", astrRefName); //$NON-NLS-1$
   	    
   	    Element lElementDocumentation = new Element("documentation", cNamespaceWSDL);	 //$NON-NLS-1$
   	    lElementDocumentation.setText(astrComment);   	    
   	    Element lElementPort = new Element("port", cNamespaceWSDL); //$NON-NLS-1$
   	    lElementPort.setAttribute("name", lstrRefNameSoap); //$NON-NLS-1$
   	    lElementPort.setAttribute("binding", new StringBuffer().append(cstrPossiblePrefix).append(lstrRefNameSoap).toString());	   	    //$NON-NLS-1$
   	    Element lElementAddress = new Element("address", cNamespaceSOAP); //$NON-NLS-1$   	    
   	    // The endpoint is the binding URL exactly as given; generateWSDL has already checked that
   	    // it parses as a URL, but a direct call to this method gets no such check.
   	    lElementAddress.setAttribute("location", astrBindingUrl);      //$NON-NLS-1$
   	    lElementSevice.addContent(lElementDocumentation);	   	    
   	    lElementSevice.addContent(lElementPort);
   	    lElementPort.addContent(lElementAddress);   	 
   	    
   	    return lElementSevice;
   }

	/**
	 * Links the role "DradazaServiceProvider" to the port type from makePortType through the same
	 * refName plus "Soap" name.
	 */
	public Element makePartnerLink(String astrRefName) {
		Log.logDebug(new StringBuffer().append("makePartnerLink(").append(astrRefName).append(") - Start").toString(), this); //$NON-NLS-1$ //$NON-NLS-2$
		
		Element lElementPartnerLink = new Element("partnerLinkType", cNamespacePNLK); //$NON-NLS-1$
		lElementPartnerLink.setAttribute("name",astrRefName); //$NON-NLS-1$
		
		Element lElementRole = new Element("role", cNamespacePNLK); //$NON-NLS-1$
		lElementRole.setAttribute("name", "DradazaServiceProvider");  //$NON-NLS-1$ //$NON-NLS-2$
		
		Element lElementPortType = new Element("portType", cNamespacePNLK); //$NON-NLS-1$
		lElementPortType.setAttribute("name",new StringBuffer().append(cstrPossiblePrefix).append(appendSoapToRefName(astrRefName)).toString());  //$NON-NLS-1$
		
		lElementPartnerLink.addContent(lElementRole);
		lElementRole.addContent(lElementPortType);
		
		return lElementPartnerLink;
   }
   
   /**
    * This is the only place the suffix is built, so the port type, binding, port and partner link
    * names stay in step.
    */
   private String appendSoapToRefName(String astrRefName){
   	  return new StringBuffer().append(astrRefName).append("Soap").toString();   	   //$NON-NLS-1$ //$NON-NLS-2$
   }
   /**
    * The binding shares its name with the port type and points back to it through the type
    * attribute. It declares document style over SOAP's HTTP transport and one processRequest
    * operation with literal input and output bodies.
    */
   public Element makeBinding(String astrRefName) {
   	  Log.logDebug(new StringBuffer().append("makeBinding(").append(astrRefName).append(") - Start").toString(), this); //$NON-NLS-1$ //$NON-NLS-2$
   	  String lstrRefNameSoap = appendSoapToRefName(astrRefName);
   	  
      Element lElementBinding = new Element("binding", cNamespaceWSDL);    //$NON-NLS-1$
	  lElementBinding.setAttribute("name", lstrRefNameSoap); //$NON-NLS-1$
	  lElementBinding.setAttribute("type", new StringBuffer().append(cstrPossiblePrefix).append(lstrRefNameSoap).toString());  //$NON-NLS-1$
	
      Element lElementSoapBinding = new Element("binding", cNamespaceSOAP);  //$NON-NLS-1$
      lElementSoapBinding.setAttribute("transport", "http://schemas.xmlsoap.org/soap/http");  //$NON-NLS-1$ //$NON-NLS-2$
      lElementSoapBinding.setAttribute("style", "document");  //$NON-NLS-1$ //$NON-NLS-2$
      lElementBinding.addContent(lElementSoapBinding);
	 	
      Element ElementOperation = new Element("operation", cNamespaceWSDL);   //$NON-NLS-1$
      ElementOperation.setAttribute("name", "processRequest"); //$NON-NLS-1$ //$NON-NLS-2$
      
      String lstrSoapAction = "urn:Dradaza";  //$NON-NLS-1$
      lstrSoapAction = "urn:Dradaza"; //$NON-NLS-1$
      String lstrSoapBodyNamespace = null;
      // With prefixing off, this stays null, and makeSoapBody then omits the namespace attribute.
      if (cbAddDefaultNamespace) lstrSoapBodyNamespace = "urn:Dradaza"; //$NON-NLS-1$
      Element lElementSoapOperation = new Element("operation", cNamespaceSOAP);  //$NON-NLS-1$
      lElementSoapOperation.setAttribute("soapAction", lstrSoapAction); //$NON-NLS-1$
      lElementSoapOperation.setAttribute("style", "document");  //$NON-NLS-1$ //$NON-NLS-2$
      ElementOperation.addContent(lElementSoapOperation);
      
      Element ElementInput = new Element("input", cNamespaceWSDL);  //$NON-NLS-1$
      ElementInput.addContent(makeSoapBody(lstrSoapBodyNamespace));
      ElementOperation.addContent(ElementInput);
      
      Element ElementOutput = new Element("output", cNamespaceWSDL);  //$NON-NLS-1$
      ElementOutput.addContent(makeSoapBody(lstrSoapBodyNamespace));
      ElementOperation.addContent(ElementOutput);
      
      lElementBinding.addContent(ElementOperation);
      
      return lElementBinding;
   }

   
   /**
    * Checks run in order, and the first failure logs a warning and returns false. As a side
    * effect, a missing output directory is created, but mkdir creates only the last path level, so
    * a missing parent makes validation fail. aDocLimitedContext is not examined.
    */
   public boolean validateParameters(String astrOutDir, String astrRefName, String astrBindingUrl, String astrWorkDocEntityName, Document aDocLimitedContext, CcVocabForSchemaGeneration aCcEEFullContext){
   	 if(astrOutDir==null || astrOutDir.length()==0){
 		  Log.logWarning("CcGenerateWSDLDoc.validateParameters astrOutDir == null", this);  //$NON-NLS-1$
		  return false;
	 }
	 File lFileOutput = new File(astrOutDir);
	 if(lFileOutput.exists()==false){
	 	if(!(lFileOutput.mkdir()==true)) {
 			Log.logWarning(new StringBuffer().append("CcGenerateWSDLDoc.validateParameters unable to create output directory at ").append(astrOutDir).toString(), this); //$NON-NLS-1$
 			return false;
	 	}
	 }
	 
	 if(astrRefName==null || astrRefName.length()==0){
	 	Log.logWarning("CcGenerateWSDLDoc.validateParameters astrRefName == null", this); //$NON-NLS-1$
	 	return false;
	 }
			 
	 if(astrBindingUrl==null || astrBindingUrl.length()==0){
	   	Log.logWarning("CcGenerateWSDLDoc.validateParameters astrBindingUrl== null", this); //$NON-NLS-1$
	   	return false;   	
	 }
	  
	 try{
	   // Constructed only to validate the value; for example, "services/decide" has no protocol
	   // and throws MalformedURLException.
	   new URL(astrBindingUrl);
	 }catch(MalformedURLException lURLE) {
	   Log.logWarning(new StringBuffer().append("CcGenerateWSDLDoc.validateParameters invalid Binding URL of ").append(astrBindingUrl).toString(), this); //$NON-NLS-1$
	   return false;
	 }
	
	if(aCcEEFullContext==null){
		Log.logWarning("CcGenerateWSDLDoc.validateParameters Full Context Document is null", this); //$NON-NLS-1$
		return false;
	}

	if(astrWorkDocEntityName==null || astrWorkDocEntityName.length()==0){
		Log.logWarning("CcGenerateWSDLDoc.validateParameters astrWorkDocEntityName == null", this); //$NON-NLS-1$
		return false;
	}
	  	
	return true;   
   }
   

	/**
	 * Always sets use="literal"; the namespace attribute is added only for a non-null argument.
	 */
	private Element makeSoapBody(String astrNameSpace){
		Log.logDebug(new StringBuffer().append("makesoapBody(").append(astrNameSpace).append(") - Start").toString(), this); //$NON-NLS-1$ //$NON-NLS-2$
		Element lElementSoapBody = new Element("body", cNamespaceSOAP);    //$NON-NLS-1$
		lElementSoapBody.setAttribute("use", "literal"); //$NON-NLS-1$ //$NON-NLS-2$
		if(astrNameSpace!=null) lElementSoapBody.setAttribute("namespace",astrNameSpace); //$NON-NLS-1$		           
		return lElementSoapBody;
	}   
		
}
