/*
 * Exception for name mapping failures that passes its message, an optional related object and an
 * optional cause to CcUtilException; the cause-plus-object constructor supplies a fixed default
 * message instead of taking one.
 */
package com.dradaza.util;

public class CcNameMappingException extends CcUtilException{
	public CcNameMappingException(){
		super();
	}
	public CcNameMappingException(String astrMessage){
		super(astrMessage);
	}
	public CcNameMappingException(String astrMessage, Object aobject){
		super(astrMessage, aobject);
	}
	public CcNameMappingException(Exception aparentException, String astrMessage){
		super(aparentException, astrMessage);
	}
	public CcNameMappingException( Exception aparentException, Object aobject ) {
		super( aparentException, "There was a problem in Name Mapping", aobject );
	}
	public CcNameMappingException(Exception aparentException, String astrMessage, Object aobject){
		super(aparentException, astrMessage, aobject);
	}
}
