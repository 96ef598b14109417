/*
 * Stores a watch, entity and feature name plus a modified flag that starts false; set() raises the
 * flag, clear() lowers it, and isModified() reports it.
 */
package com.dradaza.reactor.engine;

public class ReactorObserver {

	private boolean ibModified;
	private String istrWatch;
	private String istrEntity;
	private String istrFeature;

	public ReactorObserver(String astrWatch, String astrEntity, String astrFeature) {
		istrWatch = astrWatch;
		istrEntity = astrEntity;
		istrFeature = astrFeature;
	}

	public void clear() {
		ibModified = false;
	}

	public void set() {
		ibModified = true;
	}

	public boolean isModified() {
		return ibModified;
	}

	public String getWatch() {
		return istrWatch;
	}

	public String getEntity() {
		return istrEntity;
	}

	public String getFeature() {
		return istrFeature;
	}

}
