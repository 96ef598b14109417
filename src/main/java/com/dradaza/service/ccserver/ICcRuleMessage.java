/*
 * Read access to one rule message's severity, text and entity reference, plus plain and indented
 * string forms.
 */
package com.dradaza.service.ccserver;

public interface ICcRuleMessage
{
	public static final String INFO = "Info";
	public static final String WARNING = "Warning";
	public static final String VIOLATION = "Violation";
	
	String toString(int aiTabIndent);
	
	Object getEntityReference();
	
	String getSeverity();
		
	String getText();
	
	String toString();
}
