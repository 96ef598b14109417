package com.dradaza.crml;

/**
 * OclType are the Types of all objects which are not primitve entities i.e. all classes types.<br>
 * This is may not be necessary and the Crml Parsers do not use this. This is implemented only for the operation support.
 */

public interface IOclType {
	/**
	 * All the member queries below return IOclSet, so each result holds no duplicates.
	 */
	public String name();
	public IOclSet attributes();
	public IOclSet associationEnds();
	public IOclSet operations();
	public IOclSet supertypes();
	//this can be implemented if oclisKindOf() is implemented.
	public IOclSet allSupertypes();

}
