/*
 * Lazily creates one shared CcServerImpl; the method is synchronized so concurrent first calls
 * cannot create two.
 */
package com.dradaza.service.ccserver;

import com.dradaza.impl.ccserver.CcServerImpl;

public class CcServerFactory
{
	public static synchronized ICcServer getCcServer() {
		if (iCcServer == null) {
			iCcServer = new CcServerImpl();
		}
		return iCcServer;
	}
	private static ICcServer iCcServer = null;
}
