package com.dradaza.cdo;

import com.dradaza.init.CcProperties;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CDOListenerGenerator
{
	private String istrClientInstanceName = "iClientBO";


	private String getAssociationAddConditionalString(String astrAssociationClassType, boolean lbAssociationArray, String astrGetterMethod, String astrSetterMethod, String astrAssociationFieldName, String astrValueObjectName, Vector avectClientBOsImportStatements, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		String lstrSpacer = "";
		// Generated statements are indented three spaces deeper when configured for ids (18 spaces
		// against 15), so the snippet lines up with the code it is pasted into.
		if (abConfigureForIds) {
			lstrSpacer = "                  ";
		}
		else {
			lstrSpacer = "               ";
		}
		String lstrResult = "";

		// Getter and setter are used only when both are valid. If either is missing, the generated
		// code reads and writes the field directly, so that field must be reachable from the
		// generated class.
		if (CcUtil.isValid(astrSetterMethod) && CcUtil.isValid(astrGetterMethod)) {
			// Concrete collection types are instantiated as declared. The contains check keeps
			// duplicates out even for list types.
			if (astrAssociationClassType.equals("java.util.ArrayList") || astrAssociationClassType.equals("java.util.Vector")
			|| astrAssociationClassType.equals("java.util.HashSet")) {
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "() == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethod + "(new " + astrAssociationClassType + "());" + System.getProperty("line.separator");
				// The generated code unwraps the value object and stores its client business
				// object, so the client collection holds client objects, never the data objects.
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "().contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrGetterMethod + "().add(lBO);" + System.getProperty("line.separator");
				// Collection branches return here and never reach the import list update below.
				return lstrResult;
			}
			else if (astrAssociationClassType.equals("java.util.Collection")) {
				// An interface cannot be instantiated, so the implementation class comes from this
				// property and defaults to java.util.Vector.
				String lstrImplementationClass = CcProperties.getCcProperty("com.dradaza.cdolistener.collectionmapping", "java.util.Vector");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "() == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethod + "(new " + lstrImplementationClass + "());" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "().contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrGetterMethod + "().add(lBO);" + System.getProperty("line.separator");
				return lstrResult;
			}
			else if (astrAssociationClassType.equals("java.util.Set")) {
				// An interface cannot be instantiated, so the implementation class comes from this
				// property and defaults to java.util.HashSet.
				String lstrImplementationClass = CcProperties.getCcProperty("com.dradaza.cdolistener.setmapping", "java.util.HashSet");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "() == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethod + "(new " + lstrImplementationClass + "());" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrGetterMethod + "().contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "  " + istrClientInstanceName + "." + astrGetterMethod + "().add(lBO);" + System.getProperty("line.separator");
				return lstrResult;
			}
			else if (lbAssociationArray) {
				// From here on the array's class name replaces the declared type. It is used as
				// the element type in the generated "X[]" code and is what the import list
				// receives.
				astrAssociationClassType = CcUtil.getArrayClass(astrAssociationClassType);

				lstrResult += lstrSpacer + "//  If the Array is null, then we will create a new Array with length zero" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + astrAssociationClassType + "[] lArrayCurrent = " + istrClientInstanceName + "." + astrGetterMethod + "();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (lArrayCurrent == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   lArrayCurrent = new " + astrAssociationClassType + "[0];" + System.getProperty("line.separator");
				lstrResult += System.getProperty("line.separator");		// BREAK
				// The array grows by one slot for the new object. For example, a current length of
				// 3 gives lArrayNew length 4: indices 0 to 2 are copied and index 3 is left for
				// lBO.
				lstrResult += lstrSpacer + astrAssociationClassType + "[] lArrayNew = new " + astrAssociationClassType + "[lArrayCurrent.length + 1];" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "System.arraycopy(lArrayCurrent, 0, lArrayNew, 0, lArrayCurrent.length);" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				// The check runs on lArrayNew, whose last slot is still empty at this point. If
				// the object is already present, the setter is not called, the client array keeps
				// its old contents and lArrayNew is dropped.
				lstrResult += lstrSpacer + "if (isBoObjectInArray(lArrayNew , lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "{" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   lArrayNew[lArrayNew.length - 1] = (" + astrAssociationClassType + ")lBO;" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrSetterMethod + "(lArrayNew);" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "}" + System.getProperty("line.separator");
			}
			else {
				// A single-valued association is overwritten unconditionally. There is no null or
				// duplicate check.
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + istrClientInstanceName + "." + astrSetterMethod + "((" + astrAssociationClassType + ")lBO);" + System.getProperty("line.separator");
			}
			// Add the class to the import list if its not already there
			if (avectClientBOsImportStatements.contains(astrAssociationClassType) == false)
				avectClientBOsImportStatements.add(astrAssociationClassType);
		}
		else {
			// The same four cases as above, written against the field instead of the accessors.
			if (astrAssociationClassType.equals("java.util.ArrayList") || astrAssociationClassType.equals("java.util.Vector")
			|| astrAssociationClassType.equals("java.util.HashSet")) {
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + " == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + " = new " + astrAssociationClassType + "();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + ".contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + ".add(lBO);" + System.getProperty("line.separator");
				return lstrResult;
			}
			else if (astrAssociationClassType.equals("java.util.Collection")) {
				String lstrImplementationClass = CcProperties.getCcProperty("com.dradaza.cdolistener.collectionmapping", "java.util.Vector");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + " == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + " = new " + lstrImplementationClass + "();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + ".contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + ".add(lBO);" + System.getProperty("line.separator");
				return lstrResult;
			}
			else if (astrAssociationClassType.equals("java.util.Set")) {
				String lstrImplementationClass = CcProperties.getCcProperty("com.dradaza.cdolistener.setmapping", "java.util.HashSet");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + " == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + " = new " + lstrImplementationClass + "();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (" + istrClientInstanceName + "." + astrAssociationFieldName + ".contains(lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + ".add(lBO);" + System.getProperty("line.separator");
				return lstrResult;
			}
			else if (lbAssociationArray) {
				// From here on the array's class name replaces the declared type, as in the
				// accessor branch above.
				astrAssociationClassType = CcUtil.getArrayClass(astrAssociationClassType);

				lstrResult += lstrSpacer + "//  If the Array is null, then we will create a new Array with length zero" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + astrAssociationClassType + "[] lArrayCurrent = " + istrClientInstanceName + "." + astrAssociationFieldName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (lArrayCurrent == null)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   lArrayCurrent = new " + astrAssociationClassType + "[0];" + System.getProperty("line.separator");
				lstrResult += System.getProperty("line.separator");		// BREAK
				// The array grows by one slot. For example, length 2 gives length 3, and index 2
				// receives lBO.
				lstrResult += lstrSpacer + astrAssociationClassType + "[] lArrayNew = new " + astrAssociationClassType + "[lArrayCurrent.length + 1];" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "System.arraycopy(lArrayCurrent, 0, lArrayNew, 0, lArrayCurrent.length);" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "if (isBoObjectInArray(lArrayNew , lBO) == false)" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "{" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   lArrayNew[lArrayNew.length - 1] = (" + astrAssociationClassType + ")lBO;" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "   " + istrClientInstanceName + "." + astrAssociationFieldName + " = lArrayNew;" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "}" + System.getProperty("line.separator");
			}
			else {
				lstrResult += lstrSpacer + "DradazaBaseDataObject lCDO = (DradazaBaseDataObject)" + astrValueObjectName + ";" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + "Object lBO = lCDO.getCcClientBusinessObject();" + System.getProperty("line.separator");
				lstrResult += lstrSpacer + istrClientInstanceName + "." + astrAssociationFieldName + " = (" + astrAssociationClassType + ")lBO;" + System.getProperty("line.separator");
			}
			// Add the class to the import list if its not already there
			if (avectClientBOsImportStatements.contains(astrAssociationClassType) == false)
				avectClientBOsImportStatements.add(astrAssociationClassType);
		}

		// Only the array and single-valued branches get here, after recording their class for
		// import.
		return lstrResult;
	} // End getAssociationAddConditionalString


	/**
	 * Concatenates the generated getter code for every navigable role of the entity. It returns an
	 * empty string when the entity has no roles or the role collection is null.
	 */
	private String generateGetAssociationSection(String astrClientBOFullyQualifiedPath, String astrEntityName, HashMap ahmAssociationIdMappings, Vector avectClientBOsImportStatements, boolean abConfigureForIds) throws CDOListenerGeneratorException
	{
		StringBuffer lSBUpdateAssociation = new StringBuffer();
		Collection lcollRoleNames = getAllAssociationRoleNamesForEntity(astrEntityName);
		if (lcollRoleNames != null) {
			Iterator litRoleNames = lcollRoleNames.iterator();
			while (litRoleNames.hasNext()) {
				String lstrRoleName = (String)litRoleNames.next();
				// Roles that are not navigable from this entity produce no code.
				boolean lbNavigable = CcStaticSchemaTree.getRoleNavigability(astrEntityName, lstrRoleName);
				if (lbNavigable == true) {
					// A role missing from the mapping yields a null feature id, which is passed on
					// unchanged.
					String lstrFeatureId = (String)ahmAssociationIdMappings.get(lstrRoleName);
					String lstrAssociationUpdateCode = generateAssociationGetter(astrClientBOFullyQualifiedPath, astrEntityName, lstrRoleName, lstrFeatureId, abConfigureForIds, avectClientBOsImportStatements);
					lSBUpdateAssociation.append(lstrAssociationUpdateCode);
				}
			}
		}
		return lSBUpdateAssociation.toString();
	} // End generateGetAssociationSection


} // End class
