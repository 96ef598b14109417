/*
 * Checks each persisted entity's vocabulary mapping in CcStaticSchemaTree against the schema
 * tree's database metadata. It checks the entity's table, primary key columns and datastore
 * identity strategy, then each base attribute's column, data type and field value strategy, then
 * each association's identity roles and join expression. Every problem is formatted from a
 * CcMasterBundle pattern, usually as an inner detail message wrapped in an entity, attribute or
 * association message, and appended as one newline-terminated line to a single string. An empty
 * result means no problem was found. Attribute and association checks run only when the entity's
 * table name is present and valid in the database.
 */
package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.jdbc.CcJdbcDataTypeConverter;
import com.dradaza.jdbc.JoinExpression;
import com.dradaza.jdbc.JoinReference;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * The VocabularyMappingValidator uses the CcStaticSchemaTree entity information and
 * DatabaseMetaData information to verify that the vocabulary contains valid access to 
 * the database. If there are any problems, a string is returned with a message indicating 
 * why this vocabuary will not store or retrieve data properly.
 */
public class VocabularyMappingValidator
{
  /**
   * Holds no state: validateVocabularyMappings reads everything through static CcStaticSchemaTree
   * calls, so any instance gives the same result for the same schema tree.
   */
  public VocabularyMappingValidator()
  {
  }

  /**
   * Validate the mappings of the vocabulary to the database and return a 
   * message string describing any problems.
   * 
   * @return The a text message describing any problems found with the vocabulary mappings.
   */
  public String validateVocabularyMappings()
  {
    String lstrEntityName = "";
    // Accumulates one line per problem. It stays the empty string when all checks pass, and
    // callers get it back unchanged in that case.
    String lstrMessages = "";
    // Check all entities...
    Vector lvectEntityNames = (Vector)CcStaticSchemaTree.getAllEntityNames();
    // The cast requires getAllEntityNames to return a Vector at runtime; any other Collection
    // would throw ClassCastException here.
    for (int liEntityIndex = 0; liEntityIndex < lvectEntityNames.size(); liEntityIndex++)
    {
      lstrEntityName = (String)lvectEntityNames.get(liEntityIndex);
      boolean lbPersistentEntity = CcStaticSchemaTree.isEntityPersisted(lstrEntityName); //are we mapped?
      // Entities that are not persisted are skipped completely, so none of their tables,
      // attributes or associations are checked.
      if (lbPersistentEntity)
      {
        // Check entity table name vs the database
        String lstrTableName = CcStaticSchemaTree.getTableNameForEntity(lstrEntityName);
        // Only one of three outcomes applies. A null table or a table unknown to the database
        // yields a single entity line, and the entity's remaining checks are skipped. Only a valid
        // table leads to the key, strategy, attribute and association checks.
        if (lstrTableName == null)
        {
          // Entity has no table name
          MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ENTITY_MESSAGE"));
          // The entity pattern takes the entity name as argument 0 and the detail text as argument
          // 1. Here the detail is a plain bundle string with no arguments of its own.
          Object[] lobjArrMessageArguments = {lstrEntityName, CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_MATCHING_TABLE")};
          lstrMessages = lstrMessages + lMessageFormat.format(lobjArrMessageArguments) + "\n";
        }
        else if (!CcStaticSchemaTree.getDatabaseMetaData().isValidTable(lstrTableName))
        {
          // Entity table name is not a valid table name in the database
          MessageFormat lMessageFormatInner = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_INVALID_TABLE"));
          Object[] lobjArrMessageArgumentsInner = {lstrTableName};
          String lstrMessageInner = lMessageFormatInner.format(lobjArrMessageArgumentsInner);
          MessageFormat lMessageFormatOuter = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ENTITY_MESSAGE"));
          Object[] lobjArrMessageArgumentsOuter = {lstrEntityName, lstrMessageInner};
          lstrMessages = lstrMessages + lMessageFormatOuter.format(lobjArrMessageArgumentsOuter) + "\n";
        }
        else
        {
          // Check entity primary key columns vs database
          Vector lvectPrimaryKeyColumnNamesFromDatabase = CcStaticSchemaTree.getDatabaseMetaData().getPrimaryKeyColumnNames(lstrTableName);
          // A table with no primary key is reported instead of comparing keys. The strategy,
          // attribute and association checks below still run for it.
          if (lvectPrimaryKeyColumnNamesFromDatabase.size() == 0)
          {
            // No primary key for this entities table - this will cause failure when trying to store data
            MessageFormat lMessageFormatInner = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_PRIMARY_KEY"));
            Object[] lobjArrMessageArgumentsInner = {lstrTableName};
            String lstrMessageInner = lMessageFormatInner.format(lobjArrMessageArgumentsInner);
            MessageFormat lMessageFormatOuter = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ENTITY_MESSAGE"));
            Object[] lobjArrMessageArgumentsOuter = {lstrEntityName, lstrMessageInner};
            lstrMessages = lstrMessages + lMessageFormatOuter.format(lobjArrMessageArgumentsOuter) + "\n";
          }
          else
          {
            Vector lvectPrimaryKeyColumnNamesFromVocabulary = new Vector();
            // Application identity entities supply their own key column list, which may hold
            // several columns. Other entities supply only their single datastore identity column,
            // so their table's key must consist of exactly that one column.
            boolean lbIsApplicationIdentityEntity = CcStaticSchemaTree.isApplicationIdentity(lstrEntityName);
            if (lbIsApplicationIdentityEntity)
            {
              lvectPrimaryKeyColumnNamesFromVocabulary.addAll(CcStaticSchemaTree.getPrimaryKeyColumnNamesForEntity(lstrEntityName));
            }
            else
            {
              lvectPrimaryKeyColumnNamesFromVocabulary.add(CcStaticSchemaTree.getDatastoreIdentityColumnName(lstrEntityName));
            }
            // Compare primary keys - same list required - order not important
            Collections.sort(lvectPrimaryKeyColumnNamesFromDatabase);
            Collections.sort(lvectPrimaryKeyColumnNamesFromVocabulary);
            if (!lvectPrimaryKeyColumnNamesFromVocabulary.equals(lvectPrimaryKeyColumnNamesFromDatabase))
            {
              // Primary key columns from vocabulary do not match primary key columns in database
              MessageFormat lMessageFormatInner = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_PRIMARY_KEY_MISMATCH"));
              // Both Vectors are passed as objects, so MessageFormat prints them with their
              // toString form, for example "[ID]".
              Object[] lobjArrMessageArgumentsInner = {lvectPrimaryKeyColumnNamesFromVocabulary, lvectPrimaryKeyColumnNamesFromDatabase};
              String lstrMessageInner = lMessageFormatInner.format(lobjArrMessageArgumentsInner);
              MessageFormat lMessageFormatOuter = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ENTITY_MESSAGE"));
              Object[] lobjArrMessageArgumentsOuter = {lstrEntityName, lstrMessageInner};
              lstrMessages = lstrMessages + lMessageFormatOuter.format(lobjArrMessageArgumentsOuter) + "\n";
            }  
          }
          
          // Validate the value of the entity datastoreIdentity strategy
          String lstrEntityStrategy = CcStaticSchemaTree.getEntityDatastoreStrategy(lstrEntityName);
          // Only the autoassign value is flagged. The stored strategy must equal the bundle's
          // autoassign text exactly, because String.equals is case-sensitive. The message names
          // the strategy property and lists the autoassign, native and identity values.
          if (CcUtil.isValid(lstrEntityStrategy))
          {
            if (lstrEntityStrategy.equals(CcMasterBundle.getString("VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_AUTOASSIGN")))
            {
              String lstrValueStrategy = CcMasterBundle.getString("VOCABULARY_PROPERTY_NAME_ENTITY_JDO_ENTITY_DATASTORE_IDENTITY_STRATEGY");
              String lstrAutoAssign = CcMasterBundle.getString("VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_AUTOASSIGN");
              String lstrNative = CcMasterBundle.getString("VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_NATIVE");
              String lstrIdentity = CcMasterBundle.getString("VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_IDENTITY");
              MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_DATASTORE_ENTITY_STRATEGY_NOT_SUPPORTED"));
              Object[] lobjArrMessage = {lstrEntityName, lstrValueStrategy, lstrAutoAssign, lstrNative, lstrIdentity};
              lstrMessages = lstrMessages + lMessageFormat.format(lobjArrMessage) + "\n";
            }
          }          
        
        // Check all attributes...
        Vector lvectAttributeNames = (Vector)CcStaticSchemaTree.getAllAttributeNamesForEntity(lstrEntityName);
        // The same cast requirement applies: getAllAttributeNamesForEntity must return a Vector.
        for (int liAttributeIndex = 0; liAttributeIndex < lvectAttributeNames.size(); liAttributeIndex++)
        {
          String lstrAttributeName = (String)lvectAttributeNames.get(liAttributeIndex);
          boolean lbBaseAttribute = CcStaticSchemaTree.isBaseAttribute(lstrEntityName, lstrAttributeName);
          // Only base attributes are mapped to columns here, so other attributes are skipped
          // without any message.
          if (lbBaseAttribute)
          {
            String lstrColumnName = CcStaticSchemaTree.getColumnNameForAttribute(lstrEntityName, lstrAttributeName);
            if (lstrColumnName == null)
            {
              // Attribute has no column name
              MessageFormat lMessageFormatInner = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_MATCHING_COLUMN"));
              // The missing-column detail is built from the entity's table name; the attribute
              // name reaches the outer attribute message as argument 1.
              Object[] lobjArrMessageArgumentsInner = {lstrTableName};
              String lstrMessageInner = lMessageFormatInner.format(lobjArrMessageArgumentsInner);
              MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ATTRIBUTE_MESSAGE"));
              Object[] lobjArrMessageArguments = {lstrEntityName, lstrAttributeName, lstrMessageInner};
              lstrMessages = lstrMessages + lMessageFormat.format(lobjArrMessageArguments) + "\n";
            }
            else if (!CcStaticSchemaTree.getDatabaseMetaData().isValidColumn(lstrTableName, lstrColumnName))
            {
              // Attribute column name is not a valid column name in the database
              MessageFormat lMessageFormatInner = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_INVALID_COLUMN"));
              Object[] lobjArrMessageArgumentsInner = {lstrColumnName, lstrTableName};
              String lstrMessageInner = lMessageFormatInner.format(lobjArrMessageArgumentsInner);
              MessageFormat lMessageFormatOuter = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ATTRIBUTE_MESSAGE"));
              Object[] lobjArrMessageArgumentsOuter = {lstrEntityName, lstrAttributeName, lstrMessageInner};
              lstrMessages = lstrMessages + lMessageFormatOuter.format(lobjArrMessageArgumentsOuter) + "\n";
            }
            else
            {
              // Check attribute data type against column data type in database
              String lstrVocabularyDataType = CcStaticSchemaTree.getDataType(lstrEntityName, lstrAttributeName);
              String lstrDatabaseDataType = CcStaticSchemaTree.getDatabaseMetaData().getJdbcDataType(lstrTableName, lstrColumnName);
              Vector lvectJdbcTypes = CcJdbcDataTypeConverter.getJdbcTypesFromDradazaDataType(lstrVocabularyDataType);
              // The vocabulary data type maps to a list of acceptable JDBC type names, and the
              // column's JDBC type must appear in it. For example, if the converter returned
              // [INTEGER, BIGINT] and the column reported VARCHAR, one mismatch line would be
              // added.
              if (!lvectJdbcTypes.contains(lstrDatabaseDataType))
              {
                // Column data type does not match attribute data type
                MessageFormat lMessageFormatInner = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_DATA_TYPE_MISMATCH"));
                Object[] lobjArrMessageArgumentsInner = {lstrVocabularyDataType, lstrDatabaseDataType};
                String lstrMessageInner = lMessageFormatInner.format(lobjArrMessageArgumentsInner);
                MessageFormat lMessageFormatOuter = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ATTRIBUTE_MESSAGE"));
                Object[] lobjArrMessageArgumentsOuter = {lstrEntityName, lstrAttributeName, lstrMessageInner};
                lstrMessages = lstrMessages + lMessageFormatOuter.format(lobjArrMessageArgumentsOuter) + "\n";
              }
              else
              {
                // Everything is OK so check field value strategy
                String lstrAttributeStrategy = CcStaticSchemaTree.getAttributeFieldValueStrategy(lstrEntityName, lstrAttributeName);
                // The field value strategy is examined only after the column exists and its type
                // matches. As with the entity strategy, only an exact autoassign value is
                // reported.
                if (CcUtil.isValid(lstrAttributeStrategy))
                {
                  if (lstrAttributeStrategy.equals(CcMasterBundle.getString("VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_AUTOASSIGN")))
                  {
                    String lstrValueStrategy = CcMasterBundle.getString("VOCABULARY_PROPERTY_NAME_ATTRIBUTE_JDO_ATTRIBUTE_FIELD_VALUE_STRATEGY");
                    String lstrAutoAssign = CcMasterBundle.getString("VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_AUTOASSIGN");
                    String lstrNative = CcMasterBundle.getString("VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_NATIVE");
                    String lstrIdentity = CcMasterBundle.getString("VOCABULARY_VALUE_JDO_IDENTITY_STRATEGY_IDENTITY");
                    MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_APPLICATION_ENTITY_STRATEGY_NOT_SUPPORTED"));
                    Object[] lobjArrMessage = {lstrEntityName, lstrAttributeName, lstrValueStrategy, lstrAutoAssign, lstrNative, lstrIdentity};
                    lstrMessages = lstrMessages + lMessageFormat.format(lobjArrMessage) + "\n";
                  }
                }
              }
            }
          }
        }

        // Check all associations...
        Collection lcollRoleNames = CcStaticSchemaTree.getAllOtherRoleNamesForEntity(lstrEntityName);
        Iterator litRoleNames = lcollRoleNames.iterator();
        // The identity role check must happen once per entity. This flag lets it run on the first
        // role whose target is persisted, and later roles get an empty list. If no role reaches
        // that point, the identity roles are never checked.
        boolean lbIdentityRolesChecked = false;
        
        
	 	while (litRoleNames.hasNext()) {
			// The cast requires every role name in the collection to be a String.
			String lstrRoleName = (String) litRoleNames.next();
			
			String lstrTargetEntityName = CcStaticSchemaTree.getAssociatedEntityName(lstrEntityName, lstrRoleName);
			String lstrTargetTableName = CcStaticSchemaTree.getTableNameForEntity(lstrTargetEntityName);
			
			// Only validate against persisted Entities
			if (!CcStaticSchemaTree.isEntityPersisted(lstrTargetEntityName)) continue;

			// Check each identity relationship role name of the entity
			Vector lvectEntityIdentityRoleNames = lbIdentityRolesChecked ? new Vector() : CcStaticSchemaTree.getEntityIdentityRoleNamesOrDefault(lstrEntityName);
			lbIdentityRolesChecked = true;
			for (int liIndex = 0; liIndex < lvectEntityIdentityRoleNames.size(); liIndex++) {
				String lstrParentRoleName = (String)lvectEntityIdentityRoleNames.get(liIndex);
				
				// The own end of each identity role is looked up, and its type must be an
				// application identity entity. That message uses its own pattern directly, with no
				// association wrapper.
				CcAssociationEnd lCcAssociationEnd = CcStaticSchemaTree.getMyAssociationEndByRoleName(lstrEntityName, lstrParentRoleName);
				
				// The entity at the other end of an identity relationship must use application identity
				if (!CcStaticSchemaTree.isApplicationIdentity(lCcAssociationEnd.istrType)) {
					MessageFormat lMessageFormatInner = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_DEPENDENT_ENTITY"));
					Object[] lobjArrMessageArguments2 = {lstrEntityName, lCcAssociationEnd.istrType};
					lstrMessages = lstrMessages + lMessageFormatInner.format(lobjArrMessageArguments2) + "\n";
				}
			}			
			
			String lstrJoinExpression = CcStaticSchemaTree.getJoinExpression(lstrEntityName, lstrRoleName);
			if (lstrJoinExpression == null)
			{
				// Association has no join expression
				MessageFormat lMessageFormatInner = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_NO_JOIN_EXPRESSION"));
				// When the target entity has no table name, its entity name is shown in its place
				// so the message still identifies the other side.
				Object[] lobjArrMessageArgumentsInner = {lstrTableName, (lstrTargetTableName == null) ? lstrTargetEntityName : lstrTargetTableName};
				String lstrMessageInner = lMessageFormatInner.format(lobjArrMessageArgumentsInner);
				MessageFormat lMessageFormatOuter = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ASSOCIATION_MESSAGE"));
				Object[] lobjArrMessageArgumentsOuter = {lstrEntityName, lstrRoleName, lstrMessageInner};
				lstrMessages = lstrMessages + lMessageFormatOuter.format(lobjArrMessageArgumentsOuter) + "\n";
			}
			else
			{
				CcAssociationEnd lCcAssociationEndSource = CcStaticSchemaTree.getOtherAssociationEndByRoleName(lstrEntityName, lstrRoleName);
				CcAssociationEnd lCcAssociationEndTarget = CcStaticSchemaTree.getMyAssociationEndByRoleName(lstrEntityName, lstrRoleName);
				// The association counts as many-to-many only when both ends have exactly "*" as
				// their multiplicity. For example, "*" with "1" gives false, and any other
				// spelling is not treated as "*".
				boolean lbManyToMany = (lCcAssociationEndSource.getIstrMultiplicity().equals("*")) && (lCcAssociationEndTarget.getIstrMultiplicity().equals("*"));
				JoinExpression lJoinExpression = CcStaticSchemaTree.getDatabaseMetaData().parseJoinExpression(lstrJoinExpression, lstrTableName, lstrTargetTableName, lbManyToMany, true);
				// An expression that does not parse as valid gets a single line, and its column
				// type checks are skipped.
				if (!lJoinExpression.isValid())
				{
					// Bad join expression
					MessageFormat lMessageFormatInner = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_BAD_JOIN_EXPRESSION"));
					Object[] lobjArrMessageArgumentsInner = {lstrJoinExpression};
					String lstrMessageInner = lMessageFormatInner.format(lobjArrMessageArgumentsInner);
					MessageFormat lMessageFormatOuter = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ASSOCIATION_MESSAGE"));
					Object[] lobjArrMessageArgumentsOuter = {lstrEntityName, lstrRoleName, lstrMessageInner};
					lstrMessages = lstrMessages + lMessageFormatOuter.format(lobjArrMessageArgumentsOuter) + "\n";
				}
				else
				{
					// Join expression is valid
					for (int liIndex = 0; liIndex < lJoinExpression.getJoinReferenceCount(); liIndex++)
					{
						JoinReference lJoinReference = lJoinExpression.getJoinReference(liIndex);
						String lstrSourceDataType = CcStaticSchemaTree.getDatabaseMetaData().getJdbcDataType(lJoinReference.getSourceTableName(), lJoinReference.getSourceColumnName());
						String lstrTargetDataType = CcStaticSchemaTree.getDatabaseMetaData().getJdbcDataType(lJoinReference.getTargetTableName(), lJoinReference.getTargetColumnName());
						if (!CcJdbcDataTypeConverter.areJdbcTypesCompatible(lstrSourceDataType, lstrTargetDataType))
						{
							// Join expression columns have data types that are not compatible
							MessageFormat lMessageFormatInner = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_JOIN_EXPRESSION_TYPE_MISMATCH"));
							Object[] lobjArrMessageArgumentsInner = {lJoinReference.getSourceTableName(), lJoinReference.getSourceColumnName(), lstrSourceDataType, 
																 lJoinReference.getTargetTableName(), lJoinReference.getTargetColumnName(), lstrTargetDataType};
							String lstrMessageInner = lMessageFormatInner.format(lobjArrMessageArgumentsInner);
							MessageFormat lMessageFormatOuter = new MessageFormat(CcMasterBundle.getString("DESIGNER_DESKTOP_VOCAB_DATABASE_MAPPINGS_ASSOCIATION_MESSAGE"));
							Object[] lobjArrMessageArgumentsOuter = {lstrEntityName, lstrRoleName, lstrMessageInner};
							lstrMessages = lstrMessages + lMessageFormatOuter.format(lobjArrMessageArgumentsOuter) + "\n";
						}
					}
				}
      }
	 	}
        }
      }
    }
    // Return the list of problems
    return lstrMessages;
  }
}
