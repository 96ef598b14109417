package com.dradaza.javametadata;

/**
 * The following are different tags values used in the XML Document that contains the Java Meta Data. 
 * 
 */
public interface JavaMetaDataConstants 
{	
	/**
	 * The Get Method string prefix.
	 */
	public static final String METHOD_PREFIX_GET = "get";
	
	/**
	 * The Set Method string prefix.
	 */
	public static final String METHOD_PREFIX_SET = "set";
	
	/**
	 * The Is Method string prefix.
	 */
	public static final String METHOD_PREFIX_IS = "is";
	
	/**
	 * The root element of the document.
	 */
	public static final String PROPERTY_NAME_JAVA_METADATA = "JavaMetaData";
	
	/**
	 * The JOM selection property.
	 */
	public static final String PROPERTY_NAME_JAVA_METADATA_SELECTION = "Selection";
	
	/**
	 * The JOM package property.
	 */
	public static final String PROPERTY_NAME_JAVA_METADATA_PACKAGE = "Package";
	
	/**
	 * The JOM class property.
	 */
	public static final String PROPERTY_NAME_JAVA_METADATA_CLASS = "Class";
	
	/**
	 * The JOM attribute property.
	 */
	public static final String PROPERTY_NAME_JAVA_METADATA_ATTRIBUTE = "Attribute";
	
	/**
	 * The JOM association property.
	 */
	public static final String PROPERTY_NAME_JAVA_METADATA_ASSOCIATION = "Association";
	
	/**
	 * The name attribute of the selection node.
	 */
	public static final String ATTRIBUTE_NAME_JAVA_METADATA_SELECTION_NAME = "name";
	
	/**
	 * The name attribute of the package node.
	 */
	public static final String ATTRIBUTE_NAME_JAVA_METADATA_PACKAGE_NAME = "name";
	
	/**
	 * The name attribute of the class node.
	 */
	public static final String ATTRIBUTE_NAME_JAVA_METADATA_CLASS_NAME = "name";
	
	/**
	 * The interface attribute of the class node.
	 */
	public static final String ATTRIBUTE_NAME_JAVA_METADATA_CLASS_INTERFACE = "interface";
	
	/**
	 * The attribute category of the Attribute and Association nodes.
	 */
	public static final String ATTRIBUTE_NAME_JAVA_METADATA_PROPERTY_CATEGORY = "category";
	
	/**
	 * The attribute name of the Attribute and Association nodes.
	 */
	public static final String ATTRIBUTE_NAME_JAVA_METADATA_PROPERTY_NAME = "name";
	
	/**
	 * The attribute type of the Attribute and Association nodes.
	 */
	public static final String ATTRIBUTE_NAME_JAVA_METADATA_PROPERTY_TYPE = "type";
	
	/**
	 * The attribute collection of the Association node.
	 */
	public static final String ATTRIBUTE_NAME_JAVA_METADATA_PROPERTY_COLLECTION = "collection";
	
	/**
	 * The attribute array of the Attribute and Association nodes.
	 */
	public static final String ATTRIBUTE_NAME_JAVA_METADATA_PROPERTY_ARRAY = "array";
	
	/**
	 * The attribute no argument constructor of the Attribute and Association nodes.
	 */
	public static final String ATTRIBUTE_NAME_JAVA_METADATA_PROPERTY_NO_ARGUMENT_CONSTRUCTOR = "noargconstructor";
	
	/**
	 * The "setter" category.
	 */
	public static final String ATTRIBUTE_VALUE_CATEGORY_SETTER = "setter";
	
	/**
	 * The "getter" category.
	 */
	public static final String ATTRIBUTE_VALUE_CATEGORY_GETTER = "getter";
	
	/**
	 * The "field" category.
	 */
	public static final String ATTRIBUTE_VALUE_CATEGORY_FIELD = "field";
	
}
