/*
 * Turns text into a reversible string of digit groups and back. encryptString XORs each character
 * with the same position of a repeated key from buildKey and left-pads each result to groupWidth
 * characters. decryptString cuts its input into groupWidth-wide groups, parses each one and XORs
 * it with the same key position. The text constants are decoded by decodeText in the static
 * initializer, and main runs either direction, or both, on a file's contents or on literal text.
 */
package com.dradaza.util;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CcEncrypt {

	private static String unusedString = "";
	private static int groupWidth;
	private static String paddingString = "";
	private static String keyString = "";
	private static String fileNotFoundMessage = "";
	private static String modeBoth = "";
	private static String labelInput = "";
	private static String labelEncrypted = "";
	private static String labelDecrypted = "";
	private static String modeEncrypt = "";
	private static String modeDecrypt = "";

	static {
		// decodeText XORs every character with one fixed mask, so each constant is decoded once at
		// class load; groupWidth is fixed at 3, and both padding and group splitting depend on it.
		unusedString = decodeText(unusedString);
		paddingString = decodeText(paddingString);
		keyString = decodeText(keyString);
		fileNotFoundMessage = decodeText(fileNotFoundMessage);
		modeBoth = decodeText(modeBoth);
		labelInput = decodeText(labelInput);
		labelEncrypted = decodeText(labelEncrypted);
		labelDecrypted = decodeText(labelDecrypted);
		modeEncrypt = decodeText(modeEncrypt);
		modeDecrypt = decodeText(modeDecrypt);
		groupWidth = 3;
	}

    public static String encryptString(String plain)
    {
    	StringBuffer encrypted = new StringBuffer();
    	String key=buildKey(plain, false);
        for (int i=0; i < plain.length(); i++) {
        	char p=plain.charAt(i);
        	char k=key.charAt(i);
            int enc = p^k;
     		String w = new String(new Integer(enc).toString());
    		// Example: an XOR result of 65 gives "65", length 2, so paddingString is prepended
    		// once to reach width 3; results of three or more digits get no padding.
    		int len = w.length();
    		// left-pad each value to groupWidth characters
    		for (int j=0; j < (groupWidth-len); j++)
    			w = new StringBuffer().append(paddingString).append(w).toString();
        	encrypted.append(w);
        }
        return encrypted.toString();
    }

    public static String decryptString(String decrypted)
    {
    	// The input is processed one group of groupWidth characters at a time
    	int i = 0;
    	int j = 0;
    	StringBuffer decryptedArray = new StringBuffer();
    	String key=buildKey(decrypted, true);
    	// Integer division drops trailing characters that do not fill a whole group, e.g. 10
    	// characters give 3 groups and the last one is ignored; group i uses key position i, as in
    	// encryption.
    	int len = decrypted.length()/groupWidth;
        for (i=0; i<len; i++ ) {
        	j += groupWidth;
        	String k = decrypted.substring(j-groupWidth, j);
        	decryptedArray.append((char)(Integer.valueOf(k).intValue()^key.charAt(i)));
        }
        return decryptedArray.toString();
    }

 	private static String buildKey(String text, boolean buildingKeyForDecryption) {
		StringBuffer kbuf = new StringBuffer();

		int length = buildingKeyForDecryption ? text.length()/groupWidth : text.length();
		// Decryption sizes the key per group, not per character, and one extra copy keeps the key
		// longer than needed, e.g. length 10 with a 4-character key gives 10/4+1 = 3 copies, 12
		// characters.
		int numberKeys = (length/keyString.length())+1;
		for (int i=0; i<numberKeys; i++)
			kbuf.append(keyString);
		return kbuf.toString();
	}

	public static String readFile(String fileURI) {
		try {
	    	File file = new File(fileURI);
	    	if (file.exists()) {
	        	StringBuffer sb = new StringBuffer();
	        	FileReader freader;
	        	try {
	        		freader = new FileReader(file);
	        	} catch (FileNotFoundException fne) {
	        		throw new Exception(fne);
	        	}
	        	try {
					BufferedReader br = new BufferedReader(freader);
		    		boolean lbRead = true;
					while (lbRead) {
		        		String inputLine;
						try {
							inputLine = br.readLine();
			        		if (inputLine == null) {
			        			lbRead = false;
			        		}
			        		else {
				        		// Every line, the last included, gets a '\n' appended, so a file
				        		// without a final line break still reads back ending in '\n'.
				        		sb.append(inputLine);
				        		sb.append('\n');
			        		}
						} catch (EOFException eofe) {
							lbRead = false;
						} 
		    		}
					freader.close();
				} catch (IOException ioe) {
					throw new Exception(ioe);
				} finally {
					try{freader.close();}catch(IOException ioe){
						throw new Exception(ioe);}
				}
				return sb.toString();
	    	} else {
	    		throw new Exception(fileNotFoundMessage);
	    	}
		} catch (Throwable t) {
			// Every failure, the missing-file case included, leaves as the original Throwable
			// through sneakyThrow, so readFile declares no checked exceptions; the throw keyword
			// only satisfies the compiler.
			throw CcEncrypt.<RuntimeException>sneakyThrow(t);
		}
    }

    public static void main(String[] args) {
    	CcEncrypt t = new CcEncrypt();
    	String data = null;
    	String encrypted = null;
    	String decrypted = null;
    	String rawData;
    	String dataFile;
    	String mode = modeBoth;
    	// args[0] is read as a path when it names an existing regular file and is used as the text
    	// otherwise; args[1], compared ignoring case, picks the mode, and both directions run
    	// without it.
    	if (args.length>0) {
    		dataFile = args[0];
    		File file = new File(dataFile);
    		if (file.exists() && file.isFile()) {
    	    	try {
    	    		rawData = t.readFile(dataFile);
    			} catch(Exception e) {
    		    	e.printStackTrace(); 
    		    	return;}
        		data = rawData;
    		} else {
        		data = args[0];
    		}
    	}
    	if (args.length>1) mode = args[1];
       	if (mode.equalsIgnoreCase(modeBoth)) {
        	encrypted = t.encryptString(data);
           	decrypted = t.decryptString(encrypted); 
           	System.out.println(labelInput + data + labelEncrypted + encrypted
       				+ labelDecrypted + decrypted);
       	}else if (mode.equalsIgnoreCase(modeEncrypt)) {
       		encrypted = t.encryptString(data);
			System.out.println(labelInput + data + labelEncrypted + encrypted);
       	}else if (mode.equalsIgnoreCase(modeDecrypt)) {
       		decrypted = t.decryptString(data);
			System.out.println(labelInput + data + labelDecrypted + decrypted);
       	}
    }

	private static String decodeText(String et) {
		int len = et.length();
		char[] dt = new char[len];
		for (int i=0; i<len; i++)
			dt[i] = (char) (et.charAt(i) ^ (char)0xFFFEAC74);
		return new String(dt);
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
