/*
 * Checks a vocabulary schema against the classes on the Java classpath and writes a text report of
 * every mismatch. compareVocabWithClasspath validates the path, loads the schema into
 * CcStaticSchemaTree's static entity table, then forEachEntity resolves each entity to a Class and
 * checks its attributes (forEachAttribute) and association ends (forEachAssociation,
 * processAssociationEnd) with reflection helpers. Every check appends its messages to the shared
 * buffer iSB. Association-end misses that carry an end id go into ihashMissingAssociatiomnsEnds
 * instead; these are pruned by traveseAllAssociationMessages and appended last. ibFastLookups, set
 * at the start of each compare, picks between checking configured getter, setter and field names
 * and deriving get/set names from role or attribute names.
 */
package com.dradaza.util;

import com.dradaza.init.CcProperties;
import com.dradaza.reactor.engine.EngineTypeMap;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class
CcCompareVocabWithClasspath
{

	/**
	 * Association-end id to message; put replaces an earlier message for the same id, so each end
	 * contributes at most one line to the report.
	 */
	Hashtable	ihashMissingAssociatiomnsEnds	=	new Hashtable();
	
	/**
	 * Report text built by all checks. It is never cleared, so a second compare on the same
	 * instance writes the first run's lines again.
	 */
	StringBuffer		iSB			= new StringBuffer();
	/**
	 * Maps vocabulary type names to classes for the lookUp methods. It stays null until
	 * compareVocabWithClasspath creates it, so those methods need that call to have run first.
	 */
	EngineTypeMap		iEngineTypeMap		= null;
	
	private String	istrMsg01a		= "Package.EntityName (";
	private String	istrMsg01b		= ") not found in CLASSPATH.";
	
	/**
	 * True selects checks against the configured object field, getter and setter names. False
	 * selects names derived from the external role or attribute name.
	 */
	boolean	ibFastLookups			= false;
	
	/**
	 * Indexes into the three-element boolean arrays returned by lookUpSetMethodByName and
	 * lookUpGetMethodByName.
	 */
	int	iiMethodName		= 0;
	int	iiParamType		= 1;
	int	iiReturnType		= 2;
	
	
	/*
	 * Constructors ****************************************
	 */

	public
	CcCompareVocabWithClasspath ()
	{
	}

	/*
	 * Methods	****************************************
	 */

	/** LEAVE PUBLIC for testing
	 */
	public static void
	main ( final String[] args )
	{
		String	lstr	=	"C:/Test_Cases28/QA_Test_Cases/qa/Messaging/corticons/importTestRoseXMI11.cvj";
		
		// The first argument, if any, replaces the built-in default schema path.
		if	(	args.length > 0	)
		{
			lstr	=	args[0];
		}


		try
		{
			CcCompareVocabWithClasspath	lCcCompareVocabWithClasspath	=	new CcCompareVocabWithClasspath ();
			lCcCompareVocabWithClasspath.compareVocabWithClasspath ( lstr );

		}
		catch ( Exception e )
		{
			// Failures are only printed, and the process still exits with status 0 below.
			e.printStackTrace ();
		}

		System.exit (0);
	}

	/**
	 * For each entity check that a class of same package/name exists in the classpath
	 * and that its attributes and associations can be reached.
	 * All misses are written to VocabularyClasspathCompare.log in the log path.
	 */
	public void
	compareVocabWithClasspath ( final String	astrFullyQualifiedCvjUri ) throws CcUtilException
	{
		// The header goes into iSB before the argument checks, so a call that throws leaves it in
		// the buffer without writing any report.
		String lstr01=		"BEGIN Compare Vocabulary: "+astrFullyQualifiedCvjUri+" with the java classpath\n";
		iSB.append ( lstr01 );

		// Set before any check, so every attribute and association below uses the configured-name
		// path.
		ibFastLookups	=	true;

		iEngineTypeMap	=	new EngineTypeMap ();

		if	( astrFullyQualifiedCvjUri == null  )
		{
			throw new CcUtilException ( "CcCompareVocabWithClasspath.compareVocabWithClasspath(astrFullyQualifiedCvjUri) astrFullyQualifiedCvjUri is null", this );
		}

		if	( astrFullyQualifiedCvjUri.length () < 1 )
		{
			throw new CcUtilException ( "CcCompareVocabWithClasspath.compareVocabWithClasspath(astrFullyQualifiedCvjUri) astrFullyQualifiedCvjUri.length() < 1", this );
		}

		File	lFile	=	new File ( astrFullyQualifiedCvjUri );
	
		if	( lFile == null )
		{
			throw new CcUtilException ( "CcCompareVocabWithClasspath.compareVocabWithClasspath(astrFullyQualifiedCvjUri) new File(" + astrFullyQualifiedCvjUri + ") failed.", this );
		}
		
		// A missing file is rejected here, before the schema loader is called.
		if	( !lFile.exists ()  )
		{
			throw new CcUtilException ( "CcCompareVocabWithClasspath.compareVocabWithClasspath(astrFullyQualifiedCvjUri) File: " + astrFullyQualifiedCvjUri + " does not exist.", this );
		}

		try
		{
			// Fills CcStaticSchemaTree._hashEntity, which forEachEntity and the association
			// helpers read. A loader failure is rethrown as CcUtilException without its cause.
			CcStaticSchemaTree.openSchema ( astrFullyQualifiedCvjUri, false );
		}
		catch ( CcUtilVocabularyException cuve )
		{
			throw new CcUtilException ( "CcCompareVocabWithClasspath.compareVocabWithClasspath(astrFullyQualifiedCvjUri) CcStaticSchemaTree.openSchema(" + astrFullyQualifiedCvjUri + ", false); Failed",  this );
		}

		// Entity checks must run before the pruning below, because they fill
		// ihashMissingAssociatiomnsEnds.
		forEachEntity ();

		String	lstrLogPath = CcProperties.getCcProperty ( "logpath" );
		// Falls back to the corticonbase property when logpath is not a valid value.
		if ( !CcUtil.isValid ( lstrLogPath )  )
		{
			lstrLogPath = CcProperties.getCcProperty ( "corticonbase" );
		}
		lstrLogPath =  CcFileIO.removeDriveLetter ( CcFileIO.switchSlash (  CcFileIO.saveConvertSlashes ( lstrLogPath ) ) );

		String	lstrReportUri	=	lstrLogPath + "/VocabularyClasspathCompare.log";

		// Drops the messages of ends whose opposite end was found, so only those that survive are
		// appended below.
		traveseAllAssociationMessages ( ihashMissingAssociatiomnsEnds );

		java.util.Enumeration	lenum	=	ihashMissingAssociatiomnsEnds.elements ();
		while ( lenum.hasMoreElements () )
		{
			String	lstr	=	(String ) lenum.nextElement ();
			iSB.append ( lstr );
		}

		// Replaces any earlier report at the same path.
		CcFileIO.overwrite ( lstrReportUri, iSB.toString () );

	}

	/**
	 * Visits every entity in the schema table in Hashtable order, which is unspecified, so the
	 * report order can vary between runs.
	 */
	private void
	forEachEntity ()
	{
		CcMTNode	lCcMTNodeEntity	=	null;
		Enumeration	lenumEntity	=	CcStaticSchemaTree._hashEntity.elements ();
		while ( lenumEntity.hasMoreElements () )
		{
			lCcMTNodeEntity	=	(CcMTNode ) lenumEntity.nextElement ();
			CcTreeNode	lCcTreeNode	=	(CcTreeNode) lCcMTNodeEntity.getUserObject ();
			Vector	lvectAssociation	=	lCcTreeNode.getIvectAssociations ();
			Class	lClass	=	getClassForCcMTNode ( lCcMTNodeEntity );
			Vector	lvectArrays	=	new Vector ();
			if	( lClass == null )
			{
				// An entity without a loadable class gets this one line, and its attributes and
				// associations are skipped.
				iSB.append ( istrMsg01a + getFullyQualifiedClassNameForCcMTNode ( lCcMTNodeEntity ) + istrMsg01b + "\n" );
			}
			else
			{
				forEachAttribute ( lCcMTNodeEntity, lClass );

				if	( lvectAssociation != null )
				{
					if	( lvectAssociation.size () > 0 )
					{
						// Associations are checked only when the entity lists at least one.
						forEachAssociation ( lCcTreeNode, lvectAssociation, lClass, lvectArrays );
					}
				}
			}
		}
	}

	/*	Get Class object from CcMTNode
	 */
	private Class
	getClassForCcMTNode ( final CcMTNode	aCcMTNodeEntity )
	{
		// Returns null when the node is null or no class can be loaded for the name built from the
		// node.
		if	( aCcMTNodeEntity == null )
		{
			return null;
		}

		String	lstrFullyQualifiedClassName	=	getFullyQualifiedClassNameForCcMTNode ( aCcMTNodeEntity );
		Class	lClass	=	null;

		try
		{
			// Loads with the class loader of this class, so only classes on its classpath are
			// found.
			lClass	=	Class.forName ( lstrFullyQualifiedClassName );
			return lClass;
		}
		catch ( NoClassDefFoundError cnfe )
		{
			// A class that exists but cannot be linked gets a console warning, then falls through
			// to return null.
			System.out.println ( "WARNING " + lstrFullyQualifiedClassName + " subclass not found: NoClassDefFoundError: " + cnfe.getMessage () );
		}
		catch ( ClassNotFoundException	cnfe )
		{
			// A plainly missing class returns null without a console message; the caller reports
			// it in iSB instead.
			return null;
		}

		return null;
	}

	/**
	 * Given a CcMTNode construct the fully qualified class name
	 */
	private String
	getFullyQualifiedClassNameForCcMTNode ( final CcMTNode	aCcMTNodeEntity )
	{
		// Builds the class name from the XML class name and falls back to the entity type when
		// that name is empty. A non-empty namespace is put in front with a dot, e.g. namespace
		// "com.acme", no XML name and type "Cargo" give "com.acme.Cargo".
		if	( aCcMTNodeEntity == null )
		{
			return null;
		}

		CcTreeNode	lCcTreeNode		=	(CcTreeNode) aCcMTNodeEntity.getUserObject ();
		String		lstrExtClassName	=	lCcTreeNode.getIstrXmlClassName ();
		String		lstrType		=	lCcTreeNode.getIstrType ();
		
		if	( lstrExtClassName == null || lstrExtClassName.length () < 1 )
		{
			lstrExtClassName	=	lstrType;
		}

		String	lstrPackageName	=	lCcTreeNode.getIstrNamespace ();
		String	lstrFullyQualifiedClassName	=	null;
		if	( ( lstrPackageName != null ) && ( lstrPackageName.length () >= 1 )  )
		{
			lstrFullyQualifiedClassName	=	lstrPackageName + "." + lstrExtClassName;
		}
		else
		{
			lstrFullyQualifiedClassName	=	lstrExtClassName;
		}

		return lstrFullyQualifiedClassName;
	}

	/**
	 * Checks the opposite association end of every association in which aClass takes part
	 */
	private void
	forEachAssociation ( final CcTreeNode	aCcTreeNodeEntity, Vector	avectAssociation, Class aClass, Vector	avectArrays )
	{
		// For each association that has aClass at one end, checks the property that leads to the
		// other end.
		Iterator			lIterator		=	null;
		lIterator	=	avectAssociation.iterator ();
		while ( lIterator.hasNext () )
		{
			CcAssociation	lCcAssociation	=	(CcAssociation ) lIterator.next ();
			// Matching is by name suffix, so both blocks run when both ends have the same type,
			// e.g. a self-association.
			if	( aClass.getName ().endsWith ( lCcAssociation.iArrCcAssociationEnd[0].getIstrType () ) )
			{
				boolean	lbOK0	=	false;
				boolean	lbOK1	=	false;
				// In the slow path, a message is logged only when neither side exposes the
				// association. The opposite end is tried on aClass, then this end on the other
				// entity's class, and only if both fail is the end reported.
				if	( ! ibFastLookups )
				{
					lbOK1	=	validateAssociationEnd ( lCcAssociation.iArrCcAssociationEnd[1], aClass, avectArrays );
					if	( !lbOK1 )
					{
						String	lstrTypeId	=	lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId ();
						CcMTNode	lCcMTNodeEntity	=	(CcMTNode) CcStaticSchemaTree._hashEntity.get ( lstrTypeId );
						// This may be null when the other entity's class cannot be loaded;
						// validateAssociationEnd then returns false and the end is reported.
						Class	lClass	=	getClassForCcMTNode ( lCcMTNodeEntity );
						lbOK0	=	validateAssociationEnd ( lCcAssociation.iArrCcAssociationEnd[0], lClass, avectArrays );
						if	( !lbOK0 )
						{
							processAssociationEnd ( lCcAssociation.iArrCcAssociationEnd[1], aClass, avectArrays );
						}
					}
				}
				else
				{
					// The fast path checks the configured names directly, with no cross-check of
					// the other side.
					processAssociationEnd ( lCcAssociation.iArrCcAssociationEnd[1], aClass, avectArrays );
				}
			}

			// Mirror of the block above for classes that sit at end 1, which check end 0.
			if	( aClass.getName ().endsWith ( lCcAssociation.iArrCcAssociationEnd[1].getIstrType () ) )
			{
				boolean	lbOK0	=	false;
				boolean	lbOK1	=	false;
				if	( !ibFastLookups )
				{
					lbOK0	=	validateAssociationEnd ( lCcAssociation.iArrCcAssociationEnd[0], aClass, avectArrays );
					if	( !lbOK0 )
					{
						String	lstrTypeId	=	lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId ();
						CcMTNode	lCcMTNodeEntity	=	(CcMTNode) CcStaticSchemaTree._hashEntity.get ( lstrTypeId );
						Class	lClass	=	getClassForCcMTNode ( lCcMTNodeEntity );
						lbOK1	=	validateAssociationEnd ( lCcAssociation.iArrCcAssociationEnd[1], lClass, avectArrays );
						if	( !lbOK1 )
						{
							processAssociationEnd ( lCcAssociation.iArrCcAssociationEnd[0], aClass, avectArrays );
						}
					}
				}
				else
				{
					processAssociationEnd ( lCcAssociation.iArrCcAssociationEnd[0], aClass, avectArrays );
				}
			}
		}
	}
	
	/**
	 * Checks that aClass exposes the field and getter/setter for the given association end, logging misses
	 */
	private void
	processAssociationEnd ( CcAssociationEnd	aCcAssociationEnd, Class	aClass, Vector	avectArrays )
	{
		// Works out the Java type the property for this end should have, then checks the field and
		// accessors on aClass, reporting misses through the find methods.
		CcMTNode	lCcMTNodeTarget		=	null;
		String	lstrCollectionType	=	aCcAssociationEnd.getIstrCollectionType ();
		boolean	lbCollectionTypeIsArray	=	false;

		if	(	lstrCollectionType	!=	null	)
		{
			// Short collection names are expanded to the names Class.getName reports, so they can
			// be compared with field and method types.
			if	(	lstrCollectionType.equals ( "Vector" )	)
			{
				lstrCollectionType	=	"java.util.Vector";
			}

			if	(	lstrCollectionType.equals ( "ArrayList" )	)
			{
				lstrCollectionType	=	"java.util.ArrayList";
			}
			if	(	lstrCollectionType.equals ( "Array" )	)
			{
				lbCollectionTypeIsArray	=	true;
			}
		}

		String			lstrAE_Id			=	aCcAssociationEnd.getIstrId ();
		String			lstrExtRoleName			=	aCcAssociationEnd.getIstrExternalRoleName ();
		String			lstrName			=	aCcAssociationEnd.getIstrName ();
		String			lstrTypeId			=	aCcAssociationEnd.getIstrTypeId ();
		// Target entity of the end. Its XML class name is the preferred simple type name, and the
		// end's own type is the fallback.
		lCcMTNodeTarget		=	CcStaticSchemaTree.getEntityById ( lstrTypeId );
		CcTreeNode		lCcTreeNodeTarget		=	(CcTreeNode) lCcMTNodeTarget.getUserObject ();
		String			lstrExtType			=	lCcTreeNodeTarget.getIstrXmlClassName ();
		String			lstrType			=	aCcAssociationEnd.getIstrType ();
		String			lstrObjectGetMethod		=	aCcAssociationEnd.getIstrObjectGetMethod ();
		String			lstrObjectSetMethod		=	aCcAssociationEnd.getIstrObjectSetMethod ();
		String			lstrObjectFieldName		=	aCcAssociationEnd.getIstrObjectFieldName ();
						
		if	( lstrExtRoleName == null || lstrExtRoleName.length () < 1 )
		{
			lstrExtRoleName	=	lstrName;
		}

		if	(	( lstrExtType == null ) || ( lstrExtType.length () < 1 )	)
		{
			lstrExtType	=	lstrType;
		}

		// The target entity is looked up again by the same id to get its namespace.
		CcMTNode	lCcMTNode	=	(CcMTNode) CcStaticSchemaTree._hashEntity.get ( lstrTypeId );
		CcTreeNode	lCcTreeNode	=	(CcTreeNode) lCcMTNode.getUserObject ();
		String	lstrPackageName	=	lCcTreeNode.getIstrNamespace ();
		String	lstrFullyQualifiedClassName	=	null;
		if	( ( lstrPackageName != null ) && ( lstrPackageName.length () >= 1 )  )
		{
			lstrFullyQualifiedClassName	=	lstrPackageName + "." + lstrExtType;
		}
		else
		{
			lstrFullyQualifiedClassName	=	lstrExtType;
		}

		if	(	(	lstrCollectionType	!=	null ) && (lstrCollectionType.length () >= 1 )	)
		{
			// "Array" becomes the JVM name of an object array, e.g. namespace "com.acme" and type
			// "Item" give "[Lcom.acme.Item;".
			if	(	lbCollectionTypeIsArray	)
			{
				lstrCollectionType	=	"[L" + lstrFullyQualifiedClassName + ";";
			}
		}
		else
		{
			// Without a collection type, the end is single-valued and the expected type is the
			// target class itself.
			lstrCollectionType	=	lstrFullyQualifiedClassName;
		}

		boolean		lbObjectFieldNameFound	=	false;
		boolean		lbObjectSetMethodFound	=	false;
		boolean		lbObjectGetMethodFound	=	false;


		if	( ibFastLookups )
		{
			// Each configured name is checked separately. A null name returns false without a
			// message, so unset properties are skipped.
			lbObjectFieldNameFound	=	findObjectFieldName ( aClass, lstrObjectFieldName, lstrCollectionType );
			lbObjectSetMethodFound	=	findObjectSetMethod ( aClass, lstrObjectSetMethod, lstrCollectionType, false );
			lbObjectGetMethodFound	=	findObjectGetMethod ( aClass, lstrObjectGetMethod, lstrCollectionType, false );
		}
		else
		{	//slow lookups
			// The slow path derives accessor names from the role name, e.g. role "items" gives
			// getItems and setItems.
			String	lstr		=	upperCaseFirstChar ( lstrExtRoleName );
			// A suppressed probe first; only when no matching getter exists does the check fall
			// back to a public field named after the role.
			lbObjectGetMethodFound	=	findObjectGetMethod ( aClass, "get"+lstr, lstrCollectionType, true );
			if	( !lbObjectGetMethodFound )
			{
				// The end id is passed so a miss goes into ihashMissingAssociatiomnsEnds and can
				// be pruned later, not straight into the report. The field type compared is the
				// target class name, not the collection type.
				findExtAttrName ( aClass, lstrExtRoleName, lstrFullyQualifiedClassName, false, lstrAE_Id );
			}
			else
			{
				// Getter exists, so the checks run again without suppression and any setter
				// mismatch is reported.
				lbObjectGetMethodFound	=	findObjectGetMethod ( aClass, "get"+lstr, lstrCollectionType, false );
				lbObjectSetMethodFound	=	findObjectSetMethod ( aClass, "set"+lstr, lstrCollectionType, false );
			}
		}
	}

	/**
	 * Checks that aClass exposes the field and getter/setter for every attribute of the entity, logging misses
	 */
	private void
	forEachAttribute ( final CcMTNode	aCcMTNodeEntity, Class	aClass )
	{
		CcMTNode	lCcMTNodeAttribute	=	null;
		String		lstrExtAttrName		=	null;
		String		lstrName		=	null;
		String		lstrExtAttrType		=	null;
		String		lstrType		=	null;
		String		lstrObjectGetMethod	=	null;
		String		lstrObjectSetMethod	=	null;
		String		lstrObjectFieldName	=	null;

		// Walks the direct children of the entity node and ignores every child whose node type is
		// not "Attribute".
		int		liMax			=	aCcMTNodeEntity.getChildCount ();
		for	( int li = 0; li < liMax ; li++ )
		{
			lCcMTNodeAttribute	=	(CcMTNode) aCcMTNodeEntity.getChildAt ( li );
			CcTreeNode	lCcTreeNode		=	(CcTreeNode) lCcMTNodeAttribute.getUserObject ();
			if	(	lCcTreeNode.getIstrNodeType ().equals ( "Attribute" )	)
			{
				lstrExtAttrName		=	lCcTreeNode.getIstrExternalPropertyName ();
				lstrName		=	lCcTreeNode.getIstrName ();
				lstrExtAttrType		=	lCcTreeNode.getIstrExternalDataType ();
				lstrType		=	lCcTreeNode.getIstrType ();
				lstrObjectGetMethod	=	lCcTreeNode.getIstrObjectGetMethod ();
				lstrObjectSetMethod	=	lCcTreeNode.getIstrObjectSetMethod ();
				lstrObjectFieldName	=	lCcTreeNode.getIstrObjectFieldName ();
						
				// External names and types win; the vocabulary name and type are the fallbacks.
				if	(	( lstrExtAttrName == null ) || ( lstrExtAttrName.length () < 1 )	)
				{
					lstrExtAttrName	=	lstrName;
				}

				if	(	( lstrExtAttrType == null ) || ( lstrExtAttrType.length () < 1 )	)
				{
					lstrExtAttrType	=	lstrType;
				}

				Class		lClassOfFieldType		=	null;
				boolean		lbObjectFieldNameFound	=	false;
				boolean		lbObjectSetMethodFound	=	false;
				boolean		lbObjectGetMethodFound	=	false;


				if	( ibFastLookups )
				{
					// The field, setter and getter are checked independently, and each reports its
					// own miss.
					lbObjectFieldNameFound	=	findObjectFieldName ( aClass, lstrObjectFieldName, lstrExtAttrType );
					lbObjectSetMethodFound	=	findObjectSetMethod ( aClass, lstrObjectSetMethod, lstrExtAttrType, false );
					lbObjectGetMethodFound	=	findObjectGetMethod ( aClass, lstrObjectGetMethod, lstrExtAttrType, false );

					// Flags a getter without a setter and the reverse. For example, a getter
					// configured and the setter left null: the setter check returns false
					// silently, and the message reads "The Setter (null) property is missing."
					if	( lbObjectGetMethodFound && ( !lbObjectSetMethodFound ) )
					{
						iSB.append ( "Both " + aClass.getName () + " Object Getter and Setter properties should be populated.  The Setter (" + lstrObjectSetMethod + ") property is missing.\n" );
					}
					if	( lbObjectSetMethodFound && ( !lbObjectGetMethodFound ) )
					{
						iSB.append ( "Both " + aClass.getName () + " Object Getter and Setter properties should be populated.  The Getter (" + lstrObjectGetMethod + ") property is missing.\n" );
					}
				}
				else
				{	//slow lookups
					String	lstr	=	upperCaseFirstChar ( lstrExtAttrName );

					// Matches both "boolean" and "Boolean" (index 1), and qualified names such as
					// "java.lang.Boolean". Such types may use an is-prefixed getter.
					int	liX	=	lstrExtAttrType.indexOf ( "oolean" );	//Boolean

					if	( liX > 0 )
					{
						lbObjectGetMethodFound	=	findGetOrIsMethod ( aClass, lstrExtAttrName, lstrExtAttrType, true );
					}
					else
					{
						lbObjectGetMethodFound	=	findObjectGetMethod ( aClass, "get"+lstr, lstrExtAttrType, true );
					}

					// With no getter, a public field of the attribute name is accepted instead;
					// misses go directly into iSB because no end id is given.
					if	( !lbObjectGetMethodFound )
					{
						findExtAttrName ( aClass, lstrExtAttrName, lstrExtAttrType, false, null );
					}
					else
					{
						// Getter found: the checks run again with messages on, then the setter is
						// checked by the derived name.
						if	( liX > 0 )
						{
							lbObjectGetMethodFound	=	findGetOrIsMethod ( aClass, lstrExtAttrName, lstrExtAttrType, false );
						}
						else
						{
							lbObjectGetMethodFound	=	findObjectGetMethod ( aClass, "get"+lstr, lstrExtAttrType, false );
						}
						lbObjectSetMethodFound	=	findObjectSetMethod ( aClass, "set"+lstr, lstrExtAttrType, false );
					}
				}
			}
		}
	}

	/**
	 * Returns true only when a public method of that name exists, some overload returns void and
	 * some parameter matches the type. With abSupressMsgs true it is a silent probe.
	 */
	private boolean
	findObjectSetMethod ( Class aClass, String astrObjectSetMethod, String	astrExtAttrType, boolean	abSupressMsgs )
	{
		boolean	lbFound		= false;

		// Null class, name or type returns false without a message.
		if	( aClass == null )
		{
			return lbFound;
		}
	
		if	( astrObjectSetMethod == null )
		{
			return lbFound;
		}

		if	( astrExtAttrType == null )
		{
			return lbFound;
		}

		if	( astrObjectSetMethod != null )
		{
			boolean[]	lbArr	=	lookUpSetMethodByName ( aClass, astrObjectSetMethod, astrExtAttrType );
			if	( lbArr[iiMethodName] && lbArr[iiParamType] && lbArr[iiReturnType] )
			{
				lbFound	=	true;
				return lbFound;
			}
			else
			{
				// A missing name gives a single message; otherwise the parameter and return
				// problems are reported separately.
				if	( !lbArr[iiMethodName] )
				{
					if ( !abSupressMsgs )
					{
						iSB.append ( aClass.getName () + "." + astrObjectSetMethod + "() is missing.\n" );
					}
				}
				else
				{
					if	( !lbArr[iiParamType] )
					{
						if ( !abSupressMsgs )
						{
							iSB.append (aClass.getName () + "." + astrObjectSetMethod + "() must have one parameter of type " + astrExtAttrType + ".\n" );
						}
					}

					if	( !lbArr[iiReturnType] )
					{
						if ( !abSupressMsgs )
						{
							iSB.append ( aClass.getName () + "." + astrObjectSetMethod + "() must have a return type of void.\n" );
						}
					}
				}
			}
		}

		return lbFound;
	}

	/**
	 * Returns true when the getter exists, no overload of that name takes zero parameters is ruled
	 * out, and a return type matches; the index 1 flag from lookUpGetMethodByName means "takes
	 * parameters".
	 */
	private boolean
	findObjectGetMethod ( Class aClass, String astrObjectGetMethod, String	astrExtAttrType, boolean	abSupressMsgs )
	{
		boolean	lbFound		= false;

		if	( aClass == null )
		{
			return lbFound;
		}

		if	( astrObjectGetMethod == null )
		{
			return lbFound;
		}

		if	( astrExtAttrType == null )
		{
			return lbFound;
		}

		if	( astrObjectGetMethod != null )
		{
			boolean[]	lbArr	=	lookUpGetMethodByName ( aClass, astrObjectGetMethod, astrExtAttrType );
			if	( lbArr[iiMethodName] && !lbArr[iiParamType] && lbArr[iiReturnType] )
			{
				lbFound	=	true;
				return lbFound;
			}
			else
			{
				// Messages are emitted only when not suppressed, and only for the checks that
				// failed.
				if	( !abSupressMsgs )
				{
					if	( !lbArr[iiMethodName] )
					{
						iSB.append ( aClass.getName () + "." + astrObjectGetMethod + "() is missing.\n" );
					}
					else
					{
						if	( lbArr[iiParamType] )
						{
							iSB.append (aClass.getName () + "." + astrObjectGetMethod + "() must have no parameter.\n" );
						}

						if	( !lbArr[iiReturnType] )
						{
							iSB.append ( aClass.getName () + "." + astrObjectGetMethod + "() must have a return type of " + astrExtAttrType + ".\n" );
						}
					}
				}
			}
		}

		return lbFound;
	}

	/**
	 * Try getFieldName(), then isFieldName()
	 */
	private boolean
	findGetOrIsMethod ( Class aClass, String astrExtAttrName, String	astrExtAttrType, boolean	abSupressMsgs )
	{
		// Null class, name or type returns false without a message.
		boolean	lbFound		= false;

		if	( aClass == null )
		{
			return lbFound;
		}

		if	( astrExtAttrName == null )
		{
			return lbFound;
		}

		if	( astrExtAttrType == null )
		{
			return lbFound;
		}

		if	( astrExtAttrName != null )
		{
			String	lstr	=	upperCaseFirstChar ( astrExtAttrName );
			// Tries "get" plus the capitalised name, then "is", e.g. "active" gives getActive then
			// isActive.
			boolean[]	lbArr	=	lookUpGetMethodByName ( aClass, "get"+lstr, astrExtAttrType );
			if	( lbArr[iiMethodName] && !lbArr[iiParamType] && lbArr[iiReturnType] )
			{
				lbFound	=	true;
				return lbFound;
			}
			else
			{
				// lbArr is replaced here, so the messages below describe only the is-prefixed
				// lookup. They use the name as given, not capitalised.
				lbArr	=	lookUpGetMethodByName ( aClass, "is"+lstr, astrExtAttrType );
				if	( lbArr[iiMethodName] && !lbArr[iiParamType] && lbArr[iiReturnType] )
				{
					lbFound	=	true;
					return lbFound;
				}
				else
				{
					if	( !abSupressMsgs )
					{
						if	( !lbArr[iiMethodName] )
						{
							iSB.append ( aClass.getName () + ".get" + astrExtAttrName + "() and is" + astrExtAttrName + "() are missing.\n" );
						}
						else
						{
							if	( lbArr[iiParamType] )
							{
								iSB.append (aClass.getName () + ".get" + astrExtAttrName + "() and is" + astrExtAttrName + "() must have no parameter.\n" );
							}

							if	( !lbArr[iiReturnType] )
							{
								iSB.append ( aClass.getName () + ".get" + astrExtAttrName + "() and is" + astrExtAttrName + "() must have a return type of " + astrExtAttrType + ".\n" );
							}
						}
					}
				}
			}
		}

		return lbFound;
	}


	/**
	 * Checks a public field, inherited ones included via Class.getField. Misses are always
	 * reported, with no suppression flag.
	 */
	private boolean
	findObjectFieldName ( Class aClass, String astrObjectFieldName, String	astrExtAttrType )
	{
		boolean	lbFound		= false;

		if	( aClass == null )
		{
			return lbFound;
		}
	
		if	( astrObjectFieldName == null )
		{
			return lbFound;
		}

		if	( astrExtAttrType == null )
		{
			return lbFound;
		}

		try
		{
			Field	lField		=	aClass.getField ( astrObjectFieldName );
			if	( lField != null )
			{
				Class		lClassOfFieldType	=	lField.getType ();
				String		lstrFieldType		=	lClassOfFieldType.getName ();
				// Type match is by substring of the field's class name, e.g. field type
				// "java.lang.Integer" matches "Integer".
				if	( lstrFieldType.indexOf ( astrExtAttrType ) < 0 )
				{
					iSB.append ( aClass.getName () + "." + astrObjectFieldName + " of type " + astrExtAttrType + " not found.\n" );
				}
				else
				{
					lbFound	=	true;
				}
			}
		}
		catch ( NoSuchFieldException	cnfe )
		{
			iSB.append ( aClass.getName () + "." + astrObjectFieldName + " of type " + astrExtAttrType + " not found.\n" );
		}		

		return lbFound;
	}
		
	/**
	 * Looks for a public field of the given name and type; misses for association ends are
	 * collected by association end id, all others go straight into the report
	 */
	private boolean
	findExtAttrName ( Class aClass, String astrExtAttrName, String	astrExtAttrType, boolean	abSupressMessages, String	astrAE_Id )
	{
		// Same public-field and substring type check as findObjectFieldName, but messages can be
		// suppressed or keyed by association-end id.
		boolean	lbReturn	=	false;

		if	( aClass == null )
		{
			return lbReturn;
		}
	
		if	( astrExtAttrName == null )
		{
			return lbReturn;
		}

		if	( astrExtAttrType == null )
		{
			return lbReturn;
		}

		try
		{
			Field	lField		=	aClass.getField ( astrExtAttrName );
			if	( lField != null )
			{
				Class		lClassOfFieldType	=	lField.getType ();
				String		lstrFieldType		=	lClassOfFieldType.getName ();
				if	( lstrFieldType.indexOf ( astrExtAttrType ) < 0 )
				{
					if	( !abSupressMessages )
					{
						// Association-end misses are held by id so traveseAllAssociationMessages
						// can drop them when the opposite end exists.
						if	( astrAE_Id != null )
						{
							ihashMissingAssociatiomnsEnds.put ( astrAE_Id, ( new String ( aClass.getName () + "." + astrExtAttrName + " of type " + astrExtAttrType + " not found.\n" ) ) );
						}
						else
						{
							iSB.append ( aClass.getName () + "." + astrExtAttrName + " of type " + astrExtAttrType + " not found.\n" );
						}
					}
				}
				else
				{
					lbReturn	=	true;
				}
			}
		}
		catch ( NoSuchFieldException	cnfe )
		{
			// The same routing applies when no field of that name exists at all.
			if	( !abSupressMessages )
			{
				if	( astrAE_Id != null )
				{
					ihashMissingAssociatiomnsEnds.put ( astrAE_Id, ( new String ( aClass.getName () + "." + astrExtAttrName + " of type " + astrExtAttrType + " not found.\n" ) ) );
				}
				else
				{
					iSB.append ( aClass.getName () + "." + astrExtAttrName + " of type " + astrExtAttrType + " not found.\n" );
				}
			}
		}

		return lbReturn;
	}

	/**
	 * Returns { method name found, parameter type matches, return type is void }
	 */
	private boolean[]
	lookUpSetMethodByName ( Class	aClass, String	astrMethodName, String astrParamType )
	{
		// Flags are ORed over every public method of that name, inherited ones included, so each
		// flag may come from a different overload. A match at any parameter position counts.
		boolean	lbMethodName	=	false;
		boolean	lbParamType	=	false;
		boolean	lbReturnType	=	false;
		String	lstrClassNameForParamType	=	null;

		// A parameter matches either the raw type string or the name of the class EngineTypeMap
		// gives for it.
		Class	lClassForParamType	=	iEngineTypeMap.getClassForType ( astrParamType );

		if	( lClassForParamType != null )
		{
			lstrClassNameForParamType	=	lClassForParamType.getName ();
		}

		Method[]	lArrMethod	=	aClass.getMethods ();
	
		for	( int liM = 0; liM < lArrMethod.length; liM++ )
		{
			String	lstrMethodName	=	lArrMethod[liM].getName ();
			if	( lstrMethodName.equals ( astrMethodName ) )
			{
				lbMethodName	=	true;
				String	lstrReturnTypeName	=	lArrMethod[liM].getReturnType ().getName ();
				if	( lstrReturnTypeName != null )
				{
					if	( lstrReturnTypeName.equals ( "void" ) )
					{
						lbReturnType	=	true;
					}
				}
					
				Class[]	lArrClassParameterType	=	lArrMethod[liM].getParameterTypes ();
				
				for	( int liP = 0; liP < lArrClassParameterType.length; liP++ )
				{
					String	lstrParameter	=	lArrClassParameterType[liP].getName ();
					if	( lstrParameter.equals ( astrParamType ) )
					{
						lbParamType	=	true;
					}
					else
					if	( 	(	lstrClassNameForParamType != null ) && lstrParameter.equals ( lstrClassNameForParamType )	)
					{
						lbParamType	=	true;
					}
				}
			}
		}
		
		return new boolean[] { lbMethodName, lbParamType, lbReturnType };
	}
	
	/**
	 * Returns { method name found, method has parameters, return type matches }
	 */
	private boolean[]
	lookUpGetMethodByName ( Class	aClass, String	astrMethodName, String astrReturnType )
	{
		// Same scan for getters, but index 1 here means "takes parameters". It starts true on the
		// first name match and turns false once any overload of that name has no parameters.
		boolean	lbMethodName	=	false;
		boolean	lbParamType	=	false;
		boolean	lbReturnType	=	false;
		String	lstrClassNameForReturnType	=	null;
		
		// A return type matches either the raw type string or the mapped class's name.
		Class	lClassForReturnType	=	iEngineTypeMap.getClassForType ( astrReturnType );
		if	( lClassForReturnType != null )
		{
			lstrClassNameForReturnType	=	lClassForReturnType.getName ();
		}

		Method[]	lArrMethod	=	aClass.getMethods ();
	
		for	( int liM = 0; liM < lArrMethod.length; liM++ )
		{
			String	lstrMethodName	=	lArrMethod[liM].getName ();
			if	( lstrMethodName.equals ( astrMethodName ) )
			{
				// Only the first name match sets the flag; later overloads can only clear it.
				if	( !lbMethodName )
				{
					lbParamType	=	true;
				}
				lbMethodName	=	true;
				String	lstrReturnTypeName	=	lArrMethod[liM].getReturnType ().getName ();
				if	( lstrReturnTypeName.equals ( astrReturnType ) )
				{
					lbReturnType	=	true;
				}
				else
				if	( 	( lstrClassNameForReturnType	!=	null )	&&	lstrReturnTypeName.equals ( lstrClassNameForReturnType )	)
				{
					lbReturnType	=	true;
				}
					
				Class[]	lArrClassParameterType	=	lArrMethod[liM].getParameterTypes ();
				
				if	( lArrClassParameterType.length < 1 )
				{
					lbParamType	=	false;
				}
			}
		}
		
		return new boolean[] { lbMethodName, lbParamType, lbReturnType };
	}



	private String
	upperCaseFirstChar ( final String	astr )
	{
		// astr must have at least one character; an empty string makes the index 0 access throw.
		// For example, "cargo" gives "Cargo".
		char[]	lcArr	=	astr.toCharArray ();
		
		lcArr[0]	=	Character.toUpperCase ( lcArr[0] );
		
		return new String ( lcArr );
	}

	/**
	 * Returns true if aClass exposes the association end either through getter and setter or through a public field
	 */
	private boolean
	validateAssociationEnd ( CcAssociationEnd	aCcAssociationEnd, Class	aClass, Vector	avectArrays )
	{
		// Silent check used by forEachAssociation's slow path. It returns true when a matching
		// getter and setter both exist, or, without a getter, when a public field of the role name
		// has the target type. A null aClass gives false.
		boolean	lbReturn	=	false;
		String	lstrCollectionType	=	aCcAssociationEnd.getIstrCollectionType ();
		boolean	lbCollectionTypeIsArray	=	false;

		if	(	lstrCollectionType	!=	null	)
		{
			if	(	lstrCollectionType.equals ( "Vector" )	)
			{
				lstrCollectionType	=	"java.util.Vector";
			}

			if	(	lstrCollectionType.equals ( "ArrayList" )	)
			{
				lstrCollectionType	=	"java.util.ArrayList";
			}
			if	(	lstrCollectionType.equals ( "Array" )	)
			{
				lbCollectionTypeIsArray	=	true;
			}
		}

		String			lstrExtRoleName			=	aCcAssociationEnd.getIstrExternalRoleName ();
		String			lstrName			=	aCcAssociationEnd.getIstrName ();
		String			lstrTypeId			=	aCcAssociationEnd.getIstrTypeId ();
		// Unlike processAssociationEnd, the simple type comes from the end's external type, not
		// the target entity's XML class name.
		String			lstrExtType			=	aCcAssociationEnd.getIstrExternalType ();
		String			lstrType			=	aCcAssociationEnd.getIstrType ();

		if	( lstrExtRoleName == null || lstrExtRoleName.length () < 1 )
		{
			lstrExtRoleName	=	lstrName;
		}

		if	(	( lstrExtType == null ) || ( lstrExtType.length () < 1 )	)
		{
			lstrExtType	=	lstrType;
		}

		CcMTNode	lCcMTNode	=	(CcMTNode) CcStaticSchemaTree._hashEntity.get ( lstrTypeId );
		CcTreeNode	lCcTreeNode	=	(CcTreeNode) lCcMTNode.getUserObject ();
		String	lstrPackageName	=	lCcTreeNode.getIstrNamespace ();
		String	lstrFullyQualifiedClassName	=	null;
		if	( ( lstrPackageName != null ) && ( lstrPackageName.length () >= 1 )  )
		{
			lstrFullyQualifiedClassName	=	lstrPackageName + "." + lstrExtType;
		}
		else
		{
			lstrFullyQualifiedClassName	=	lstrExtType;
		}

		if	(	(	lstrCollectionType	!=	null ) && (lstrCollectionType.length () >= 1 )	)
		{
			if	(	lbCollectionTypeIsArray	)
			{
				lstrCollectionType	=	"[L" + lstrFullyQualifiedClassName + ";";
			}
		}
		else
		{
			lstrCollectionType	=	lstrFullyQualifiedClassName;
		}

		boolean		lbObjectFieldNameFound	=	false;
		boolean		lbObjectSetMethodFound	=	false;
		boolean		lbObjectGetMethodFound	=	false;

		String	lstr		=	upperCaseFirstChar ( lstrExtRoleName );
		// Every probe here is suppressed, so this method never adds to the report.
		lbObjectGetMethodFound	=	findObjectGetMethod ( aClass, "get"+lstr, lstrCollectionType, true );
		if	( !lbObjectGetMethodFound )
		{
			lbReturn	=	findExtAttrName ( aClass, lstrExtRoleName, lstrFullyQualifiedClassName, true, null );
		}
		else
		{
			lbObjectSetMethodFound	=	findObjectSetMethod ( aClass, "set"+lstr, lstrCollectionType, true );
			if	( lbObjectGetMethodFound && lbObjectSetMethodFound )
			{
				lbReturn	=	true;
			}
		}

		return lbReturn;
	}

	/**
	 * Drops the collected messages of association ends whose opposite end has no message
	 */
	private void
	traveseAllAssociationMessages ( Hashtable	ahash )
	{
		// Keeps a collected message only when the opposite end of the same association also has
		// one. For ends A and B: only A present, so A is dropped; both present, so both stay.
		Enumeration			lenum;
		Object				lobjId;
		Vector				lvectDelete	=	new Vector ();

		lenum	=	ahash.keys ();
		while (lenum.hasMoreElements () )
		{
			lobjId	=	lenum.nextElement ();
			findAssocEnds ( ahash, (String ) lobjId, lvectDelete );
		}

		// Removal waits until the key walk ends, so the hashtable is not changed while its keys
		// are enumerated.
		Iterator	lIterator1		=	lvectDelete.iterator ();

		while ( lIterator1.hasNext () )
		{
			Object	lobjMsg	=	lIterator1.next ();
			ahash.remove ( lobjMsg );
		}
	}

	/**
	 * Adds astrAE_Id to avectDelete if it has a message but the opposite end of its association does not
	 */
	private void
	findAssocEnds ( Hashtable	ahash, String	astrAE_Id, Vector	avectDelete )
	{
		// Nothing is marked when the entity table or the message table is missing or empty.
		if ( CcStaticSchemaTree._hashEntity == null )
		{
			return;
		}

		if	( CcStaticSchemaTree._hashEntity.size () < 1 )
		{
			return;
		}

		if	( ahash == null )
		{
			return;
		}

		if	( ahash.size () < 1 )
		{
			return;
		}

		Enumeration			lenum	=	CcStaticSchemaTree._hashEntity.elements ();
		CcMTNode			lCcMTNodeEntity;
		CcTreeNode			lCcTreeNodeEntity;

		// Scans every association of every entity for the one containing astrAE_Id. An association
		// listed on both of its entities can add the same id twice, and removing an already
		// removed key is harmless.
		while ( lenum.hasMoreElements () )
		{
			lCcMTNodeEntity		=	(CcMTNode) lenum.nextElement ();
			lCcTreeNodeEntity	=	(CcTreeNode) lCcMTNodeEntity.getUserObject ();
			if	(	lCcTreeNodeEntity.ivectAssociations	!=	null	)
			{
				Iterator	lIterator		=	lCcTreeNodeEntity.ivectAssociations.iterator ();
				while ( lIterator.hasNext () )
				{
					CcAssociation	lCcAssociation	=	(CcAssociation) lIterator.next ();

					if	( lCcAssociation.iArrCcAssociationEnd	!=	null )
					{
						if	( lCcAssociation.iArrCcAssociationEnd[0]	!=	null )
						{
							// End 0 is marked for deletion when it is astrAE_Id, has a message and
							// end 1 has none.
							Object	lobj0	=	ahash.get (	lCcAssociation.iArrCcAssociationEnd[0].getIstrId ()  );
							if	( lobj0	!=	null )
							{
								if	(	lCcAssociation.iArrCcAssociationEnd[0]
										.getIstrId ()
										.equals ( astrAE_Id )
									)
								{
									Object	lobj1	=	ahash.get (	lCcAssociation.iArrCcAssociationEnd[1].getIstrId ()  );
									if	( lobj1	==	null )
									{
										avectDelete.add ( lCcAssociation.iArrCcAssociationEnd[0].getIstrId () );
									}
								}
							}
						}

						if	( lCcAssociation.iArrCcAssociationEnd[1]	!=	null )
						{
							// Mirror check for end 1 against end 0.
							Object	lobj1	=	ahash.get (	lCcAssociation.iArrCcAssociationEnd[1].getIstrId ()  );
							if	( lobj1	!=	null )
							{
								if	(	lCcAssociation.iArrCcAssociationEnd[1]
										.getIstrId ()
										.equals ( astrAE_Id )
									)
								{
									Object	lobj0	=	ahash.get (	lCcAssociation.iArrCcAssociationEnd[0].getIstrId ()  );
									if	( lobj0	==	null )
									{
										avectDelete.add ( lCcAssociation.iArrCcAssociationEnd[1].getIstrId () );
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
