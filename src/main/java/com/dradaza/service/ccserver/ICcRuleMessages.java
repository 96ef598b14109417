/*
 * Exposes a version string and a message list, with plain and indented string forms.
 */
package com.dradaza.service.ccserver;

import java.util.List;

public interface ICcRuleMessages
{
	String getVersion();
	
	List getMessages();
	
	String toString();
	
	String toString(int aiTabIndent);
}
