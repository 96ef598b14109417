/*
 * Holds one rule message as an entity reference, a severity and a text, and renders it as an
 * indented multi-line display headed by this object's hash code.
 */
package com.dradaza.impl.ccserver;

import com.dradaza.service.ccserver.ICcRuleMessage;

import java.io.Serializable;

public class CcRuleMessage implements Serializable, ICcRuleMessage
{

	private Object		iobjEntity;
	private String		istrSeverity;
	private String		istrText;


	public Object getEntityReference()
{
	return iobjEntity;
}


	public String getSeverity()
{
	return istrSeverity;
}


	public String getText()
{
	return istrText;
}


	public void setEntityReference(Object	aobjEntity)
{
	iobjEntity = aobjEntity;
}


	public void setSeverity(String	astrSeverity)
{
	istrSeverity = astrSeverity;
}


	public void setText(String	astrText)
{
	istrText = astrText;
}


	public String toString()
{
	// Zero tabs gives an unindented display.
	return toString(0);
}


/**
* Returns a display of this message, indented by the given number of tabs.
*
**/
	public String toString(int	aiTabs)
{
	StringBuffer lstrbuf = new StringBuffer();

	
	// A count of zero or less leaves the prefix empty; for example, 2 gives two tab characters.
	for (int i = 0; i < aiTabs; i++)
		lstrbuf.append('\t');
	String lstrTab = lstrbuf.toString();
		// The buffer is reused for the output, so the prefix must be cleared here or it would
		// appear twice at the start.
		lstrbuf.setLength(0);	//truncate to 0
	
	lstrbuf.append(lstrTab);
		lstrbuf.append("Message[");	//NOI18N
	lstrbuf.append(this.hashCode());
		lstrbuf.append("]\n");	//NOI18N
	// A null reference prints empty brackets rather than calling hashCode on null.
	if (iobjEntity != null)
	{
		lstrbuf.append(lstrTab);
			lstrbuf.append("  entityReference[");	//NOI18N
		lstrbuf.append(iobjEntity.hashCode());
			lstrbuf.append("]\n");	//NOI18N
	}
	else
	{
		lstrbuf.append(lstrTab);
			lstrbuf.append("  entityReference[]\n");	//NOI18N
	}
	lstrbuf.append(lstrTab);
		lstrbuf.append("  severity[");	//NOI18N
	// A null severity or text is appended as the literal "null".
	lstrbuf.append(istrSeverity);
		lstrbuf.append("]\n");	//NOI18N
	lstrbuf.append(lstrTab);
		lstrbuf.append("  text[");	//NOI18N
	lstrbuf.append(istrText);
		lstrbuf.append("]\n");	//NOI18N
	
	return lstrbuf.toString();
}

}
