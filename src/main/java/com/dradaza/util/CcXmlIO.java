package com.dradaza.util;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Static helpers that move XML between JDOM Documents, strings, readers and writers, plain files
 * and Archive entries. Every write path serializes through fromJDomToString, so all output gets
 * the same indent, encoding declaration and text normalization.
 */
public class CcXmlIO 
{
	//File handling Strings...
	private static final String STR_CLASS_NAME = "CcXmlIO";
	
	/*****************/
	/* CREATE stuff */
	/***************/
	/**
	*Creates a CcTreeNode.xml file and writes the data to it from a org.jdom.Document object.
	*
	*@param astrFileUri - The full path and file name of the file to create on disk.
	*@param adocData - The JDOM Document to write to disk.
	*
	*@throws CcUtilException - if the document cannot be serialized or the file cannot be written.
	*
	*@see org.jdom.Document
	*/
	static public void create(String astrFileUri, Document adocData) throws CcUtilException
	{
		// The document is serialized before CcFileIO is called, so a null document throws
		// CcUtilException before anything touches the disk.
		String lstr = fromJDomToString(adocData);
		CcFileIO.create(astrFileUri, lstr);
	}

	static public void createInJar(Archive aArchive, String astrFileUri, Document adocData) throws CcUtilException
	{
		String lstr = fromJDomToString(adocData);
		CcFileIO.overwriteInJar(aArchive, astrFileUri, lstr);
	}

	/***************/
	/* READ stuff */
	/*************/
	/**
	*Reads a CcTreeNode.xml file and returns the data in a org.jdom.Document object.
	*
	*@param astrFileUri - The full path and file name of the file to read from disk.
	*
	*@throws CcUtilException - if the passed in astrFileUri is null, or is an empty String.
	*@throws CcUtilSaxParseException - if there is a problem parsing the passed in file
	*as a well formed XML document.
	*
	*@return org.jdom.Document - returns the parsed XML from the file as a org.jdom.Document object.
	*
	*@see org.jdom.Document
	*/
	static public Document read(String astrFileUri) throws CcUtilException, CcUtilSaxParseException
	{
		// Passing a null archive makes readObjectFromJar read from the file system instead of a
		// jar, so plain reads get the same null, empty-path and DOCTYPE handling.
		return readFromJar(null, astrFileUri);
	}
	/**
	 *
	 * @name        readObjectFromJar
	 * @param       astrFileUri - The full path and file name of the file to read into a String.
	 * @param       astrDocumentClassName - only "org.jdom.Document" is parsed,
	 *					any other value yields null.
	 * @return      readFromJar() - returns the JDOM class type as an Object,
	 *                  if there is no exception.
	 * @see         org.jdom.Document
	 *
	 **/
	static public Object readObjectFromJar(Archive aArchive, String astrFileUri,
										   String astrDocumentClassName)
							  throws CcUtilException, CcUtilSaxParseException
	{
		//Entity checking for crucial method parameters...
		if (astrFileUri == null) {
			throw new CcUtilException(
			"CcXmlIO.readObjectFromJar(Archive, astrFileUri) crucial argument: astrFileUri is null!"
			);
		} else if (astrFileUri.length() < 1) {
			throw new CcUtilException(
			"CcXmlIO.readObjectFromJar(Archive, astrFileUri) crucial argument: "
			+ "astrFileUri is an empty String!"
			);
		} //Else we can continue with the business of reading an XML file...

		// Debug output is written only for archive reads. The level check keeps the message string
		// from being built when debug logging is off.
		if (aArchive != null) {
			if (Log.DEBUG <= Log._iLogLevel) {
				Log.logDebug("readObjectFromJar(" + aArchive.getName() + ", " + astrFileUri + ")",
							 CcXmlIO.STR_CLASS_NAME);
			}
		}

		try {
			String lstrFileContent = "";
			if (aArchive != null) {
				lstrFileContent = CcFileIO.readFromJar(aArchive, astrFileUri);
			}
			else {
				lstrFileContent = CcFileIO.read(astrFileUri);
			}
			// A DOCTYPE naming uml.dtd or umlx13.dtd is cut out before the builder sees the text.
			// Any other DOCTYPE is left in place.
			lstrFileContent = CcXmlIO.stripOffDocType(lstrFileContent);
			// The file is read and stripped before the class name is checked, so a null or empty
			// name still costs a full read and can still throw on I/O.
			if (astrDocumentClassName == null || astrDocumentClassName.length() <= 0) {
				return null;
			}
			else if (astrDocumentClassName.equals("org.jdom.Document")) {
				Document lDocument = null;
				SAXBuilder lSAXBuilder = new SAXBuilder();
				// External general entities are not expanded. readXmlJDomDocument and
				// readJDomFromFile set the same feature, so all three parse paths behave alike.
				lSAXBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				lDocument = lSAXBuilder.build(new StringReader(lstrFileContent));
				return lDocument;
			}
		}
		catch (JDOMException jde) {
			// Parse errors and I/O errors both come out as CcUtilSaxParseException. Callers cannot
			// tell a missing file from malformed XML by the exception type.
			throw new CcUtilSaxParseException( jde,
				"CcXmlIO.readObjectFromJar(Archive, " + astrFileUri + ") JDOMException"
			);
		}
		catch (IOException jde) {
			throw new CcUtilSaxParseException( jde,
				"CcXmlIO.readObjectFromJar(Archive, " + astrFileUri + ") JDOMException"
			);
		}

		// Reached only when the class name is non-empty and is not "org.jdom.Document".
		return null;
	}

	static public Document readFromJar(Archive aArchive, String astrFileUri)
									   throws CcUtilException, CcUtilSaxParseException
	{
		return readJDomFromJar(aArchive, astrFileUri);
	}


	/**
	 * Only a null path is rejected here. An empty path is rejected further down, in
	 * readObjectFromJar.
	 */
	static public Document readJDomFromJar(Archive aArchive, String astrFileUri)
										   throws CcUtilException, CcUtilSaxParseException
	{
		//Entity checking for crucial method parameters...
		if (astrFileUri == null) {
			throw new CcUtilException(
			"CcXmlIO.readJDomFromJar(Archive, astrFileUri) crucial argument: astrFileUri is null!"
			);
		} //Else we can continue with the business of reading an XML file...

		if (aArchive != null) {
			if (Log.DEBUG <= Log._iLogLevel) {
				Log.logDebug(
					"readJDomFromJar(" + aArchive.getName() + ", " + astrFileUri + ")",
					CcXmlIO.STR_CLASS_NAME
				);
			}
		}

		// With this class name, readObjectFromJar either returns a Document or throws, so the cast
		// cannot fail.
		return (Document)
			   CcXmlIO.readObjectFromJar(aArchive, astrFileUri, "org.jdom.Document");
	}


	/*****************/
	/* UPDATE stuff */
	/***************/
	/**
	*Udpates a CcTreeNode.xml file in the file system with the data from a org.jdom.Document object passed into the method.
	*
	*@param astrFileUri - The full path and file name of the file to update on disk.
	*@param adocData - The JDOM Document to write to disk.
	*
	*@throws CcUtilException - if the document cannot be serialized or the file cannot be written.
	*
	*@see org.jdom.Document
	*/
	static public void update(String astrFileUri, Document adocData) throws CcUtilException
	{
		String lstr = fromJDomToString(adocData);
		CcFileIO.update(astrFileUri, lstr);
	}

	static public void updateInJar(Archive aArchive, String astrFileUri, Document adocData)
											 throws CcUtilException
	{
		String lstr = fromJDomToString(adocData);
		CcFileIO.updateInJar(aArchive, astrFileUri, lstr);
	}
	/*****************/
	/* DELETE stuff */
	/***************/
	static public void delete(String astrFileUri) throws CcUtilException
	{
		CcFileIO.delete(astrFileUri);
	}


	static public void deleteFromJar(Archive aArchive, String astrFileUri) throws CcUtilException
	{
		CcFileIO.deleteFromJar(aArchive, astrFileUri);
	}


	/**
	 * Uses ENCODING_STUDIO_STANDARD. The three-argument overload repeats these null checks because
	 * it is public too.
	 */
	static public void overwrite(String astrFileUri, Document adocData) throws CcUtilException
	{
		//Entity checking for crucial method parameters...
		if (astrFileUri == null) {
			throw new CcUtilException(
			"CcXmlIO.overwrite(String, org.jdom.Document) crucial argument: astrFileUri is null!"
			);
		} else if (adocData == null) {
			throw new CcUtilException(
			"CcXmlIO.overwrite(String, org.jdom.Document) crucial argument: adocData is null!"
			);
		}

		overwrite(astrFileUri, adocData, CcProperties.ENCODING_STUDIO_STANDARD);
	}

	static public void overwrite(String astrFileUri, Document adocData, String astrEncoding)
														 throws CcUtilException
	{
		//Entity checking for crucial method parameters...
		if (astrFileUri == null) {
			throw new CcUtilException(
			"CcXmlIO.overwrite(String, org.jdom.Document) crucial argument: astrFileUri is null!"
			);
		} else if (adocData == null) {
			throw new CcUtilException(
			"CcXmlIO.overwrite(String, org.jdom.Document) crucial argument: adocData is null!"
			);
		}

		// The old file is removed before the document is serialized. If serialization throws, no
		// file is left at this path. The boolean result of delete() is not checked.
		File lFile = new File(astrFileUri);
		if (lFile.exists()) {
			lFile.delete();
		}

		String lstr = fromJDomToString(adocData, astrEncoding);
		CcFileIO.create(astrFileUri, lstr);
	}

	/**
	 * Unlike the file-system overwrite, this requires a non-null archive and deletes nothing
	 * itself; replacing the entry is left to CcFileIO.overwriteInJar.
	 */
	static public void overwriteInJar(Archive aArchive, String astrFileUri, Document adocData)
													  throws CcUtilException
	{
		//Entity checking for crucial method parameters...
		if (aArchive == null) {
			throw new CcUtilException("CcXmlIO.overwriteInJar(org.jdom.Document) param aArchive == null");
		}
		if (astrFileUri == null) {
			throw new CcUtilException("CcXmlIO.overwriteInJar(org.jdom.Document) param astrFileUri == null");
		}
		if (adocData == null) {
			throw new CcUtilException("CcXmlIO.overwriteInJar(org.jdom.Document) param adocData == null");
		}

		String lstr = fromJDomToString(adocData);
		if (adocData == null) {
			throw new CcUtilException(
				"CcXmlIO.overwriteInJar(org.jdom.Document) CcXmlIO.fromJDomToString() returned null"
			);
		}
		CcFileIO.overwriteInJar(aArchive, astrFileUri, lstr);
	}

	/*******************/
	/* General Utilites */
	/*****************/
	/**
	*Test method for the CcXmlIO class.  Takes in some parameters and tests CcXmlIO methods.
	*
	*@param args[] - a command keyword (create, read, update, or delete),
	*followed by a path to an xml file, followed by the data to be written into the file.
	*/
	static public void main(String[] args)
	{
		// Command-line harness. The arguments are COMMAND, fileUri and, optionally, the path of an
		// XML file whose parsed content becomes the data for CREATE and UPDATE. All output goes
		// through Log.logDebug, so nothing is shown below level 50.
		String lstrFileUri = null;
		String lstrCommand = null;
		Document ldocData = null;

		if (args.length < 2) {
			if (Log.DEBUG <= Log._iLogLevel) {
				Log.logDebug("USAGE: > java CcXmlIO <COMMAND> <fileUri> <fileData>", null);
			}
			System.exit(0);
		}

		if (args.length > 2) {
			if (Log.DEBUG <= Log._iLogLevel) {
				Log.logDebug(
					"BEFORE ldocData = CcXmlIO.read(args[2]); args[2] =" + args[2] + ")",
					null
				);
			}
			try {
				// A failed read of the data file is logged and ldocData stays null. CREATE or
				// UPDATE then fail with CcUtilException from fromJDomToString.
				ldocData = CcXmlIO.read(args[2]);
			}
			catch (Exception e) {
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("Reading fileData " + args[2] + " failed: " + e.toString(), null);
				}
			}
		}

		if (args.length > 1) {
			lstrFileUri = args[1];
		}
		if (args.length > 0) {
			lstrCommand = args[0];
		}

		try {
			if (lstrCommand.equalsIgnoreCase("READ")) {
				Document lDocument = CcXmlIO.read(lstrFileUri);
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("OUTPUT: " + CcXmlIO.fromDomToString(lDocument), null);
				}
			} else if (lstrCommand.equalsIgnoreCase("DELETE")) {
				CcXmlIO.delete(lstrFileUri);
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("OUTPUT: deleted " + lstrFileUri, null);
				}
			} else if (args.length < 3) { //Need data so we can create and update...
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug(
					"USAGE: > java CcXmlIO <COMMAND> <fileUri> <fileData> " +
					"missing fileData!",
					null
					);
				}
				System.exit(0);
			} else if (lstrCommand.equalsIgnoreCase("CREATE")) {
				CcXmlIO.create(lstrFileUri, ldocData);
				Document lDocument = CcXmlIO.read(lstrFileUri);
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("OUTPUT: " + CcXmlIO.fromDomToString(lDocument), null);
				}
			} else if (lstrCommand.equalsIgnoreCase("UPDATE")) {
				CcXmlIO.update(lstrFileUri, ldocData);
				Document lDocument = CcXmlIO.read(lstrFileUri);
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("OUTPUT: " + CcXmlIO.fromDomToString(lDocument), null);
				}
			} else {
				if (Log.DEBUG <= Log._iLogLevel) {
					Log.logDebug("<COMMAND> must be one of...CREATE, READ, UPDATE, or DELETE", null);
				}
				System.exit(0);
			}
		} catch (CcUtilException ioe) {
			if (Log.DEBUG <= Log._iLogLevel) {
				Log.logDebug(ioe.toString(), null);
			}
		}

		// Every path exits with status 0, including one that caught a CcUtilException.
		System.exit(0);
	}

	/**
	*Method converts a JDOM document to a String.
	*
	*@param adocData The JDOM Document to convert to a String.
	*
	*@throws CcUtilException - If a null adocData is passed in or the document cannot be serialized.
	*
	*@return String representing the well formed XML representation of the passed in JDOM.
	*
	*@see org.jdom.Document
	*/
	static public String fromDomToString(Document adocData) throws CcUtilException
	{
		return fromJDomToString(adocData);
	}


	/**
	*Writes XML to a Writer.
	*
	*@param aDocument - org.jdom.Document to write to stream
	*@param aWriter - Writer to write XML output stream into
	*
	*@throws CcUtilException - if things don't go well...
	*/
	static public void writeXml(Document aDocument, Writer aWriter)
								throws CcUtilException
	{
		if (aDocument == null) {
			throw new CcUtilException(
				"CcXmlIO.writeXml(org.jdom.Document) failed - " +
				"unable to process 'null' parameter"
			);
		}

		try {
			// The whole document is built as one String and written in a single call. The Writer
			// is neither flushed nor closed here.
			aWriter.write(fromJDomToString(aDocument));
		}
		catch (IOException ioe) {
			Log.logWarning("Internal error: this document wasn't created " +
						   "by our factory.", "CcXmliIO");
			throw new CcUtilException(
				ioe, "CcXmlIO.writeXml(org.jdom.Document) Writer.write(" +
				"fromJDomToString(aDocument)) failed!"
			);
		}
	}


	/**
	*User supplies a Reader, this method hands back a Document.
	*
	*@param reader The java.io.Reader object containing a well formed XML Document.
	*
	*@throws CcUtilException.
	*
	*@return Document object, a representation of the passed in XML document.
	*
	*@see org.jdom.Document
	*/
	static public Document readXmlDocument(Reader reader) throws CcUtilException
	{
		return readXmlJDomDocument(reader);
	}


	/**
	*User supplies a Reader, this method hands back a Document.
	*
	*@param reader The java.io.Reader object containing a well formed XML Document.
	*
	*@throws CcUtilException.
	*
	*@return Document object, a representation of the passed in XML document.
	*
	*@see org.jdom.Document
	*/
	static public Document readXmlJDomDocument(Reader reader) throws CcUtilException
	{
		Document lDocument = null;

		try {
			InputSource lInputSource = new InputSource(reader);
			SAXBuilder lSAXBuilder = new SAXBuilder();
			lSAXBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Only this parse path drops whitespace that the parser reports as ignorable element
			// content.
			lSAXBuilder.setIgnoringElementContentWhitespace(true);
			lDocument = lSAXBuilder.build(lInputSource);

			return lDocument;
		}
		catch (JDOMException jde) {
			throw new CcUtilException(jde, "CcXmlIO.readXmlJDomDocument(Reader) Failed reading XML document");
		}
		catch (IOException jde) {
			throw new CcUtilException(jde, "CcXmlIO.readXmlJDomDocument(Reader) Failed reading XML document");
		}
	}

	/**
	 * formatString
	 * Removes the whitespace between a preceding tag and a CDATA section,
	 * and between the end of a CDATA section and the following tag.
	 *
	 * @param astrSource String
	 * @return String
	 */
	 private static String formatString(String astrSource){

		int liIdx1 = 0, liIdx2 = 0;
		StringBuffer lstrbuf = new StringBuffer(astrSource);

		while ( (liIdx1 = lstrbuf.toString().indexOf("<![CDATA", liIdx2)) > -1) {
			liIdx2 = lstrbuf.substring(0, liIdx1).lastIndexOf('>');
			lstrbuf.replace(liIdx2 + 1, liIdx1, "");
			liIdx2 += 2;
		}
		liIdx1 = 0;
		while ( (liIdx1 = lstrbuf.toString().indexOf("]]>", liIdx1)) > -1) {
			liIdx2 = lstrbuf.toString().indexOf('<', liIdx1);
			lstrbuf.replace(liIdx1 + 3, liIdx2, "");
			liIdx1 = liIdx2;
		}
		return lstrbuf.toString();

	 }

	/**
	 * Method converts a JDOM document to a String.
	 *
	 * @param adocData Document - The JDOM Document to convert to a String.
	 * @throws CcUtilException - If a null adocData is passed in or the document cannot be serialized.
	 * @return String - representing the well formed XML representation of the passed in JDOM.
	 */
	static public String fromJDomToString(Document adocData) throws CcUtilException
	{
		// The one-argument form always declares ENCODING_STUDIO_STANDARD, so create, update,
		// createInJar and writeXml all carry that encoding.
		Log.logDebug("fromJDomToString() BEGIN", STR_CLASS_NAME);
		return fromJDomToString(adocData, CcProperties.ENCODING_STUDIO_STANDARD);
	}


	static public String fromJDomToString(Document adocData, String astrEncoding)
										  throws CcUtilException
	{
		Log.logDebug("fromJDomToString(adocData, astrEncoding) BEGIN", STR_CLASS_NAME);

		if (adocData == null) {
			throw new CcUtilException(
			"CcXmlIO.fromJDomToString() failed - unable to process 'null' parameter"
			);
		}
		StringWriter lStringWriter = new StringWriter();
		String lstr = null;

		try {
			XMLOutputter lXMLOutputter = new XMLOutputter();
			Format lFormat = lXMLOutputter.getFormat();
			// NORMALIZE trims text and collapses inner whitespace runs to one space, so text
			// content does not survive a write and read byte for byte.
			lFormat.setIndent("  ");
			// When output goes to a StringWriter, the encoding only appears in the XML
			// declaration. Turning the characters into bytes is up to whoever writes the string.
			lFormat.setEncoding(astrEncoding);
			lFormat.getTextMode();
			lFormat.setTextMode(Format.TextMode.NORMALIZE);
			lXMLOutputter.setFormat(lFormat);
			lXMLOutputter.output(adocData, lStringWriter);
			lstr = lStringWriter.toString();
		} catch (IOException ioe) {
			throw new CcUtilException(ioe,
							 "CcXmlIO.fromJDomToString(org.jdom.Document) Failed to serialize XML document");
		}

		if (lstr != null) {
			Log.logDebug("fromDomToString() returning: " + lstr, STR_CLASS_NAME);
		}
		else {
			Log.logDebug("fromDomToString() returning: null", STR_CLASS_NAME);
		}
		return lstr;
	}


	/****************/
	/* Helper stuff */
	/**************/
	/**
	*Reads a CcTreeNode.xml file and returns the data in a org.jdom.Document object.
	*
	*@param astrFullUri - The full path and file name of the file to read from disk.
	*
	*@throws CcUtilException - if the passed in astrFullUri is null, an empty String, or the file does not exist.
	*@throws CcUtilException - if there is a problem parsing the passed in file
	*as a well formed XML document.
	*
	*@return org.jdom.Document - returns the parsed XML from the file as a org.jdom.Document object.
	*
	*@see org.jdom.Document
	*/
	static public Document readJDomFromFile(String astrFullUri) throws CcUtilException
	{
		if (astrFullUri == null) {
			throw new CcUtilException("CcXmlIO.readJDomFromFile(String astrFullUri) astrFullUri == null");
		} else if (astrFullUri.length() < 1) {
			throw new CcUtilException("CcXmlIO.readJDomFromFile(String astrFullUri) astrFullUri.length() < 1");
		}

		// Existence is checked first so a missing file gets a message naming the path rather than
		// a parser I/O error.
		File lFile = new File(astrFullUri);
		if (lFile.exists() == false) {
			throw new CcUtilException("CcXmlIO.readJDomFromFile(String astrFullUri) " + astrFullUri +
				 " does not exist");
		}
		//else - File exists and is good to proceed...
		Document lDocument = null;
		try {
			SAXBuilder lSAXBuilder = new SAXBuilder();
			lSAXBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// The file is parsed directly, without stripOffDocType, so any DOCTYPE in it reaches
			// the parser.
			lDocument = lSAXBuilder.build(new File(astrFullUri));
			return lDocument;
		}
		catch (JDOMException jde) {
			throw new CcUtilException(jde, "CcXmlIO.readJDomFromFile(String astrFullUri) " +
										"Failed to serialize XML document");
		}
		catch (IOException jde) {
			throw new CcUtilException(jde, "CcXmlIO.readJDomFromFile(String astrFullUri) " +
								"Failed to serialize XML document");
		}
	}

/**
 * Removes the DOCTYPE declaration from XML that references uml.dtd or umlx13.dtd.
 */
static public String stripOffDocType(String astrXmlIn){
	// astrXmlIn must not be null. The dtd names are searched for anywhere in the text, not only
	// inside the DOCTYPE.
	String lstrOut = astrXmlIn;
	if(astrXmlIn.indexOf("<!DOCTYPE") > -1){
		if(astrXmlIn.indexOf("uml.dtd")>-1 || astrXmlIn.indexOf("umlx13.dtd") >-1){
			StringBuffer lSB = new StringBuffer();
			lSB.append(astrXmlIn.substring(0, astrXmlIn.indexOf("<!DOCTYPE")));

			String lstrIn = astrXmlIn.substring(astrXmlIn.indexOf("<!DOCTYPE"));
			// The delimiters come back as tokens so that every '<' and '>' can be counted. The cut
			// ends at the first '>' that brings the two counts level, which removes an internal
			// subset whole. Example: "<?xml?><!DOCTYPE a [<!ELEMENT a ANY>]><a/>" becomes
			// "<?xml?><a/>". If the counts never level out, everything from "<!DOCTYPE" onward is
			// dropped.
			StringTokenizer lST = new StringTokenizer(lstrIn, "<>", true);
			int liBeg = 0;
			int liEnd = 0;
			boolean lbEnd = false;
			boolean lbAll = false;
			while(lST.hasMoreTokens()){
				String lstr = lST.nextToken();
				if(lstr != null){
					if(lbAll){
						lSB.append(lstr);
						continue;
					}
					if(lstr.equals("<")){
						liBeg++;
					}
		            if(lstr.equals(">")){
						lbEnd=true;
						liEnd++;
					}
					else{
						lbEnd=false;
					}
					if(lbEnd && (liBeg==liEnd))
						lbAll=true;
				}
			}
			lstrOut = lSB.toString();
		}
	}
	return lstrOut;
}
}
