package com.dradaza.impl.ccserver;

import com.dradaza.service.ccserver.ICcRuleMessage;
import com.dradaza.service.ccserver.ICcRuleMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* This class holds the rule messages produced by an execution, together with the decision service version.
*
**/
public class CcRuleMessages implements Serializable, ICcRuleMessages
{

	private String istrVersion;
	/**
	 * Messages keep the order they were added in. No null or duplicate check is made, so the same
	 * message can appear twice.
	 */
	private List icolMessages = new ArrayList();
	
	/**
	* Constructor.
	*
	 * @param astrVersionNumber is the version number of the decision service that generated these messages.
	**/
	public CcRuleMessages(String astrVersionNumber)
{
	setVersion(astrVersionNumber);
}


/**
* Default constructor.
*
**/
	public CcRuleMessages()
{
}


/**
* Returns the version of the decision service that generated these messages.
*
**/
	public String getVersion()
{
	return istrVersion;
}

	/**
	* Returns a copy of the list of messages.
	*
	*/
	public List getMessages()
{
	// This is a shallow copy: adding to or removing from the returned list leaves this object
	// unchanged, but the message objects themselves are shared.
	return new ArrayList(icolMessages);
}
	
	/**
	* setVersion
	*
	* @param astrVersion is the version number of the decision service that generated these messages.
	*/
	public void setVersion(String	astrVersion)
{
	istrVersion = astrVersion;
}
	
	/**
	* addMessage
	*
	* @param aMessage is one of the messages to be added to this association.
	*/
	public void addMessage(CcRuleMessage	aMessage)
{
	icolMessages.add(aMessage);
}
	
	public String toString()
{
	return toString(0);
}
	
	/**
	* Returns a display of these messages, indented by the given number of tabs.
	*
	**/
	public String toString(int	aiTabs)
{
	StringBuffer lstrbuf = new StringBuffer();
	
	
	for (int i = 0; i < aiTabs; i++)
		lstrbuf.append('\t');
	String lstrTab = lstrbuf.toString();
		lstrbuf.setLength(0);	//truncate to 0
	
	lstrbuf.append(lstrTab);
		lstrbuf.append("Messages[");	//NOI18N
	lstrbuf.append(this.hashCode());
		lstrbuf.append("]\n");	//NOI18N
	lstrbuf.append(lstrTab);
		lstrbuf.append("  version[");	//NOI18N
	lstrbuf.append(istrVersion);
		lstrbuf.append("]\n");	//NOI18N
	// Each message is indented one tab deeper than the header. For example, aiTabs 0 prints
	// "Messages[...]" flush left and every message line with one tab. The cast holds because
	// addMessage accepts only CcRuleMessage.
	for( Iterator lIt = icolMessages.iterator(); lIt.hasNext(); )
	{
		ICcRuleMessage lMessage = (ICcRuleMessage)lIt.next();
		lstrbuf.append(lMessage.toString(aiTabs + 1));
	}
	
	return lstrbuf.toString();
}

}
