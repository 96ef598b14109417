package com.dradaza.util.xsl;

import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcXmlIO;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;

/**
 * Utility class for running XSL documents against XML documents.
 */
public class CcXSLProcessor {

	/**
	 * Runs an xsl transform over a document and returns the resulting document.
	 * @param aDocIn - The Document that the transform is applied to.
	 * @param anXsltUri - A URI representing the XSL Transform.
	 * @return The resulting document.
	 * @throws com.dradaza.util.xsl.CcXSLException
	 */
	public static Document process(Document aDocIn, String anXsltUri) throws CcXSLException {
		// A stylesheet that fails to compile raises TransformerConfigurationException, which is a
		// TransformerException, so it is wrapped below like a failed transform.
		try {
			// A new factory and transformer are built on every call, so the stylesheet is read
			// again each time.
			Transformer trn = TransformerFactory.newInstance().newTransformer(new StreamSource(anXsltUri));
			JDOMResult res = new JDOMResult();
			trn.transform(new JDOMSource(aDocIn), res);
			Document retDoc = res.getDocument();
			return retDoc;
		} catch (TransformerException exception) {
			throw new CcXSLException(exception, "XSLT Transformation failed");
		}
	}

	/**
	 * Runs an xsl transform over a document and returns the resulting document as a string.
	 * @param aDocUri - A URI representing the Document that the transform is applied to.
	 * @param anXsltUri - A URI representing the XSL Transform.
	 * @return The resulting document as a string.
	 * @throws com.dradaza.util.xsl.CcXSLException
	 */
	public static String process(String aDocUri, String anXsltUri) throws CcXSLException {
		try {
			Document inDoc = CcXmlIO.read(aDocUri);
			Document outDoc = process(inDoc, anXsltUri);
			String str = CcXmlIO.fromDomToString(outDoc);
			return str;
		} catch (CcUtilException exception) {
			// CcXSLException extends CcUtilException, so a failed transform from above is caught
			// here too and reported as an invalid document, keeping only its message.
			throw new CcXSLException("Invalid Document " + exception.getMessage());
		}
	}
}
