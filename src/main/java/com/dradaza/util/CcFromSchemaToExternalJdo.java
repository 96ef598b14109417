/*
 * Builds a JDOM document of JDO mapping metadata for every entity in the schema that
 * CcStaticSchemaTree currently holds, and writes it to a temp directory as internal.jdo or
 * external.jdo. generateJdo first records the JDBC driver name and loads the per-driver generation
 * switches from CcProperties. entityLoop then emits one class element per entity. Within it,
 * attributeLoop adds column-mapped fields and associationLoop adds relationship fields, which
 * branch by multiplicity into one-to-one, one-to-many and many-to-many builders. Column details
 * are gated by global flags that per-data-type maps can override, and catalog and schema
 * attributes are dropped when they equal the configured defaults. Many-to-many intersection table
 * names are cached per association, so both ends share one name.
 */
package com.dradaza.util;

import com.dradaza.cdo.DradazaDataObjectGenerator;
import com.dradaza.init.CcProperties;
import com.dradaza.jdbc.CcJdbcDataTypeConverter;
import com.dradaza.jdbc.CcJdbcDatabaseMetaDataTableObject;
import com.dradaza.jdbc.CcJdbcExecuteException;
import com.dradaza.jdbc.CcJdbcUnsupportedDataTypeException;
import com.dradaza.jdbc.CcJdbcUtil;
import com.dradaza.jdbc.JoinExpression;
import com.dradaza.jdbc.JoinReference;
import com.dradaza.log.Log;

import java.io.File;
import java.sql.Types;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * CcFromSchemaToExternalJdo examines information imported from a vocabulary and
 * writes it to a Dradaza created external JDO metadata file.
 */
public class CcFromSchemaToExternalJdo
{

  /**
   * Pieces of derived names: a datastore identity column defaults to "<table>_ID", and default
   * many-to-many join columns are named "FK_<entity>_<column>", with "_END<n>" appended for
   * self-associations.
   */
  private static final String  PRIMARY_KEY_COLUMN_NAME_SUFFIX      = "ID";
  private static final String  FOREIGN_KEY_COLUMN_NAME_PREFIX      = "FK";
  private static final String  FOREIGN_KEY_COLUMN_NAME_SUFFIX      = "END";

  /**
   * Every JDO generation setting lives under this prefix; loadJdoProperties scans for keys that
   * start with it and end in the matched driver's sequence number.
   */
  private static final String  PROPERTY_KEY_JDO_PREFIX             = "com.dradaza.db.jdo";
  /**
   * Followed by 1, 2, 3 and so on, each entry naming a driver class; the number of the entry that
   * matches the current driver selects which numbered settings below apply.
   */
  private static final String  PROPERTY_KEY_JDBC_DRIVER            = "com.dradaza.db.jdbc.driver.";
  /**
   * These four keys take the sequence number directly for a global switch, as in "...scale.2", or
   * a data type and then the number for a per-type override, as in "...scale.Decimal.2".
   */
  private static final String  PROPERTY_KEY_JDBC_TYPE              = "com.dradaza.db.jdo.jdbctype.";
  private static final String  PROPERTY_KEY_SQL_TYPE               = "com.dradaza.db.jdo.sqltype.";
  private static final String  PROPERTY_KEY_SCALE                  = "com.dradaza.db.jdo.scale.";
  private static final String  PROPERTY_KEY_LENGTH                 = "com.dradaza.db.jdo.length.";
  /**
   * A catalog or schema equal to these defaults is left off the generated class and join elements;
   * only names that differ are written.
   */
  private static final String  PROPERTY_KEY_CATALOG_DEFAULT        = "com.dradaza.db.jdo.catalog.default.";
  private static final String  PROPERTY_KEY_SCHEMA_DEFAULT         = "com.dradaza.db.jdo.schema.default.";

  /**
   * The document under construction and its "jdo" root element; both must be assigned before
   * entityLoop runs, as generateJdo and main do.
   */
  private Document             iDocument;
  private Element              iElemRoot;
  /**
   * When true, the output file is named internal.jdo, and Boolean columns get the BOOLEAN
   * jdbc-type whatever the driver.
   */
  private boolean              ibInternal                          = false;
  /**
   * Trimmed ConnectionDriverName from the JDBC properties; when it is null, no numbered driver
   * entry matches and no settings load.
   */
  private String               istrJdbcDriverClassName             = null;
  /**
   * Counts, for each sorted entity-pair name such as "Item_Order", how many default intersection
   * tables have been named. A second association between the same pair therefore gets
   * "Item_Order1".
   */
  private HashMap              iHashMapManyToManySequence          = new HashMap();
  /**
   * Maps an association id to the intersection table name chosen for it. The second end of the
   * same association reuses that name instead of drawing a new suffix.
   */
  private HashMap              iHashMapManyToManyAssociation       = new HashMap();

  /**
   * Global on/off switches for emitting jdbc-type, sql-type, scale and length on column elements;
   * all stay false when no driver entry matches.
   */
  private boolean              ibGenerateJdoJdbcType               = false;
  private boolean              ibGenerateJdoSqlType                = false;
  private boolean              ibGenerateJdoScale                  = false;
  private boolean              ibGenerateJdoLength                 = false;
  /**
   * Values of the numbered catalog.default and schema.default keys; null when those keys are
   * unset.
   */
  private String               istrDefaultCatalogName              = null;
  private String               istrDefaultSchemaName               = null;

  /**
   * Per-data-type overrides of the global switches, keyed by "Decimal", "String", "Integer",
   * "DateTime" or "Boolean" with Boolean values. An entry that is present wins over the global
   * flag; an absent one leaves the flag in force.
   */
  private HashMap              ihmGenerateJdoJdbcType              = new HashMap();
  private HashMap              ihmGenerateJdoSqlType               = new HashMap();
  private HashMap              ihmGenerateJdoScale                 = new HashMap();
  private HashMap              ihmGenerateJdoLength                = new HashMap();

  /**
   * Leaves the document unset; callers assign iDocument and iElemRoot before generating.
   */
  public CcFromSchemaToExternalJdo()
  {
  }

  /**
   * The order of steps matters. The driver name must be set before loadJdoProperties, because the
   * sequence lookup compares configured driver names against it. loadJdoProperties must run before
   * entityLoop, because column elements read the flags and maps it fills. The returned document is
   * the same one written to disk.
   */
  public static Document generateJdo(String astrTempDir, boolean abInternal,
      Properties apropJdbcProperties) throws CcUtilException
  {
    CcFromSchemaToExternalJdo lCcFromSchemaToExternalJdo = new CcFromSchemaToExternalJdo();
    lCcFromSchemaToExternalJdo.ibInternal = abInternal;
    lCcFromSchemaToExternalJdo.iDocument = new Document();
    lCcFromSchemaToExternalJdo.iElemRoot = new Element("jdo");
    lCcFromSchemaToExternalJdo.iDocument
        .setRootElement(lCcFromSchemaToExternalJdo.iElemRoot);

    // The value is trimmed so that stray spaces do not defeat the exact comparison with the
    // trimmed configured names in getPropertyKeySequenceNumber.
    lCcFromSchemaToExternalJdo.istrJdbcDriverClassName = (String) apropJdbcProperties
        .get("javax.jdo.option.ConnectionDriverName");

    if (lCcFromSchemaToExternalJdo.istrJdbcDriverClassName != null)
    {
      lCcFromSchemaToExternalJdo.istrJdbcDriverClassName = lCcFromSchemaToExternalJdo.istrJdbcDriverClassName
          .trim();
    }

    lCcFromSchemaToExternalJdo.loadJdoProperties();

    lCcFromSchemaToExternalJdo.entityLoop(apropJdbcProperties);
    // Only the file name depends on ibInternal here; the content differs only through the Boolean
    // jdbc-type rule in the column builders.
    if (lCcFromSchemaToExternalJdo.ibInternal)
    {
      lCcFromSchemaToExternalJdo.createXmlFile(astrTempDir, "internal.jdo",
          lCcFromSchemaToExternalJdo.iDocument);
    }
    else
    {
      lCcFromSchemaToExternalJdo.createXmlFile(astrTempDir, "external.jdo",
          lCcFromSchemaToExternalJdo.iDocument);
    }

    return lCcFromSchemaToExternalJdo.iDocument;
  }

  private void createXmlFile(String astrTempDir,
      String astrPackageJdoName, Document aDocument) throws CcUtilException
  {
    // The path is the temp directory, the platform separator and the file name; for example, "tmp"
    // and "external.jdo" give "tmp/external.jdo" on a system whose separator is "/".
    CcXmlIO.create(astrTempDir + File.separator + astrPackageJdoName, aDocument);
  }

  /**
   * A single "package" element named "corticoncdo" holds one class per entity, named after the
   * entity plus "CDO". Persistent entities also get identity, extent and table settings. All
   * entities, persistent or not, then get attribute and association fields, and those of
   * non-persistent entities are marked "none".
   */
  private void entityLoop(Properties apropJpoxProperties)
      throws CcUtilException
  {
    Element lElemPackage = new Element("package");
    lElemPackage.setAttribute("name", "corticoncdo");
    this.iElemRoot.addContent(lElemPackage);

    CcStaticSchemaTree._hashEntity.elements();

    Vector lvectEntityNames = (Vector) CcStaticSchemaTree.getAllEntityNames();

    // Sorting in place makes the class order alphabetical and repeatable. It also fixes the order
    // in which many-to-many associations are met, which decides which association gets the
    // unsuffixed default intersection name.
    Collections.sort(lvectEntityNames);

    for (int liEntityIndex = 0; liEntityIndex < lvectEntityNames.size(); liEntityIndex++)
    {
      String lstrEntityName = (String) lvectEntityNames.get(liEntityIndex);
      // Each sorted name is resolved back to its tree node, whose user object supplies the name,
      // persistence flag and JDO settings used below.
      CcMTNode lCcMTNodeEntity = CcStaticSchemaTree
          .getEntityByName(lstrEntityName);
      CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity
          .getUserObject();
      String lstrClassName = lCcTreeNodeEntity.getIstrName()
          + "CDO";
      String lstrFullyQualifiedName = "corticoncdo"
          + '.' + lstrClassName;

      Element lElemClass = new Element("class");
      lElemClass.setAttribute("name", lstrClassName);
      // A non-persistent entity carries only the persistence-modifier: it gets no identity type,
      // table or datastore-identity element.
      if (!lCcTreeNodeEntity.isPersistent())
      {
        lElemClass.setAttribute("persistence-modifier",
            "non-persistent");
      }
      else
      {
        if (CcStaticSchemaTree.isDatastoreIdentity(lstrEntityName))
        {
          lElemClass.setAttribute("identity-type", "datastore");

          contructDatastoreIdentityElement(lCcTreeNodeEntity,
              lElemClass);
        }
        else
        {
          lElemClass.setAttribute("identity-type", "application");
          // Application identity names a key class; for example, entity "Order" gives
          // objectid-class "corticoncdo.OrderCDOCcKey".
          lElemClass.setAttribute("objectid-class",
              lstrFullyQualifiedName + "CcKey");
        }

        lElemClass.setAttribute("embedded-only", "false");
        lElemClass.setAttribute("persistence-modifier",
            "persistence-capable");
        lElemClass.setAttribute("requires-extent", "true");

        // Also writes catalog, schema and table, and sets identity-type again from the same schema
        // queries.
        getJdoEntityClassInfo(lCcTreeNodeEntity, lElemClass,
            apropJpoxProperties);
      }

      lElemPackage.addContent(lElemClass);

      // The application-identity flag is passed so that only such classes mark primary-key fields.
      attributeLoop(lCcMTNodeEntity,
          lElemClass,
          CcStaticSchemaTree.isApplicationIdentity(lstrEntityName),
          lCcTreeNodeEntity.isPersistent());

      associationLoop(lCcTreeNodeEntity, lElemClass,
          lCcTreeNodeEntity.isPersistent());
    }

  }

  /**
   * Walks the child nodes of the entity node. Each child that has a name, a type (external or
   * default) and a valid field name becomes a "field" named after it plus "Attr"; for example,
   * "amount" gives "amountAttr". Children that fail any of these checks are skipped without
   * output.
   */
  private void attributeLoop(CcMTNode aCcMTNodeEntity,
      Element aElemClass, boolean abApplicationIdentity,
      boolean abPersistentEntity)
  {
    Vector lvect = aCcMTNodeEntity.getChildren();
    CcTreeNode lCcTreeNodeParentEntity = (CcTreeNode) aCcMTNodeEntity
        .getUserObject();
    Iterator lIterator = lvect.iterator();

    while (lIterator.hasNext())
    {
      CcMTNode lCcMTNodeAttribute = (CcMTNode) lIterator.next();
      CcTreeNode lCcTreeNodeAttribute = (CcTreeNode) lCcMTNodeAttribute
          .getUserObject();

      // Primary-key membership is looked up by the parent entity's type and the raw attribute
      // name, before the "Attr" suffix is added.
      boolean lbIsPrimaryKeyField = CcStaticSchemaTree
          .isPrimaryKeyAttribute(lCcTreeNodeParentEntity
              .getIstrType(), lCcTreeNodeAttribute.getIstrName());
      String lstrAttributeName = lCcTreeNodeAttribute.getIstrName();
      if (lstrAttributeName != null)
      {
        // The suffix is added only after the null check, so a null name stays null and is filtered
        // out below.
        lstrAttributeName = lstrAttributeName + "Attr";
      }
      String lstrAttributeType = lCcTreeNodeAttribute
          .getIstrExternalDataTypeOrDefault();

      if (lstrAttributeName != null
          && lstrAttributeType != null
          && CcUtil.isValidName(lstrAttributeName))
      {
        Element lElemField = new Element("field");
        lElemField.setAttribute("name", lstrAttributeName);

        // Only nodes of type "Attribute" in a persistent entity are stored. Any other node type,
        // and every attribute of a non-persistent entity, gets "none".
        if (lCcTreeNodeAttribute.istrNodeType
            .equals("Attribute")
            && abPersistentEntity)
        {
          lElemField.setAttribute("persistence-modifier",
              "persistent");
        }
        else
        {
          lElemField.setAttribute("persistence-modifier", "none");
        }
        // A default that constructAttributeFieldTags overwrites when the attribute carries its own
        // null-value setting.
        lElemField.setAttribute("null-value", "none");

        aElemClass.getAttributeValue("identity-type");
        // Keys are marked only when all three conditions hold; datastore-identity classes describe
        // their key in the datastore-identity element instead.
        if (abApplicationIdentity && lbIsPrimaryKeyField
            && abPersistentEntity)
        {
          lElemField.setAttribute("primary-key", "true");
          lElemField.setAttribute("default-fetch-group", "true");
        }

        aElemClass.addContent(lElemField);

        // Column info is built for every field, including non-persistent ones.
        Element lElemColumn = this.getJdoAttributeColumnInfo(
            lCcTreeNodeParentEntity, lCcTreeNodeAttribute);
        if (lElemColumn != null)
        {
          lElemField.addContent(lElemColumn);
        }

        // Runs after the column is attached, so any sequence extensions follow the column in the
        // field's content.
        constructAttributeFieldTags(lCcTreeNodeAttribute,
            lElemField);

      }
    }
  }

  /**
   * Examines each association of the entity; where both role names are valid, it emits a field for
   * the far end of each side that this entity owns. If end 0's type is this entity, the field
   * describes end 1, and the reverse also holds. A self-association passes both tests and yields
   * two fields on the same class.
   */
  private void associationLoop(CcTreeNode aCcTreeNodeEntity,
      Element aElemClass, boolean abPersistentEntity)
      throws CcUtilException
  {
    String lstrEntityTypeId = aCcTreeNodeEntity.getIstrId();
    Vector lvect = aCcTreeNodeEntity.ivectAssociations;
    // An entity without associations has a null vector and gets no association fields.
    if (lvect != null)
    {
      Iterator lIterator = lvect.iterator();

      while (lIterator.hasNext())
      {
        CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
        // Both role names must be valid, so an association with one invalid name is skipped on
        // both classes.
        if (CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[0]
            .getIstrName())
            && CcUtil.isValidName(lCcAssociation.iArrCcAssociationEnd[1]
                .getIstrName()))
        {
          // Ends are matched to the entity by type id, not by name.
          if (lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId()
              .equals(lstrEntityTypeId))
          {
            associationEnd(lCcAssociation, 1, aElemClass,
                abPersistentEntity);
          }
          if (lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId()
              .equals(lstrEntityTypeId))
          {
            associationEnd(lCcAssociation, 0, aElemClass,
                abPersistentEntity);
          }
        }
      }
    }
  }

  /**
   * ai is the end the field points at. The field is named after that end's role plus "Assoc" and
   * typed by that end's entity, while liReverse is the end owned by the class being built. The
   * pair of multiplicities picks the builder: "1" with "1" is one-to-one, "*" with "*" is
   * many-to-many, and anything else is one-to-many.
   */
  private void associationEnd(CcAssociation aCcAssociation, int ai,
      Element aElemClass, boolean abPersistentEntity)
      throws CcUtilException
  {
    int liReverse = 1 - ai;
    CcMTNode lCcMTNode = CcStaticSchemaTree
        .getEntityById(aCcAssociation.iArrCcAssociationEnd[ai]
            .getIstrTypeId());
    CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
    CcMTNode lCcMTNodeReverse = CcStaticSchemaTree
        .getEntityById(aCcAssociation.iArrCcAssociationEnd[liReverse]
            .getIstrTypeId());
    CcTreeNode lCcTreeNodeReverse = (CcTreeNode) lCcMTNodeReverse
        .getUserObject();

    // A field pointing at a non-persistent target is written with "none", even on a persistent
    // class.
    abPersistentEntity = abPersistentEntity
        & lCcTreeNode.isPersistent();

    String lstrClassType = lCcTreeNode.getIstrName()
        + "CDO";
    String lstrFullyQualifiedName = constructFullyQualifiedName(lstrClassType);

    String lstrExternalRoleName = constructExternalRoleName(
        aCcAssociation, ai);
    String lstrReverseExternalRoleName = constructExternalRoleName(
        aCcAssociation, liReverse);

    String lstrMultiplicity = aCcAssociation.iArrCcAssociationEnd[ai]
        .getIstrMultiplicity();
    String lstrReverseMultiplicity = aCcAssociation.iArrCcAssociationEnd[liReverse]
        .getIstrMultiplicity();

    Element lElemField = new Element("field");
    lElemField.setAttribute("name", lstrExternalRoleName);
    if (!abPersistentEntity)
    {
      lElemField.setAttribute("persistence-modifier", "none");
    }
    else
    {
      lElemField.setAttribute("persistence-modifier", "persistent");
    }
    lElemField.setAttribute("null-value", "none");

    // Key status is decided by the owning entity's type (the reverse end) and this end's role
    // name, so a role that is part of the owner's key becomes a primary-key field.
    if (abPersistentEntity
        && CcStaticSchemaTree.isPrimaryKeyAssociation(
            lCcTreeNodeReverse.getIstrType(),
            aCcAssociation.iArrCcAssociationEnd[ai].getIstrName()))
    {
      lElemField.setAttribute("primary-key", "true");
    }

    aElemClass.addContent(lElemField);

    // Only the exact strings "1" and "*" are matched. "1" with "*" falls to one-to-many, and so
    // does any pair involving another string such as "0..1".
    if (lstrMultiplicity.equals("1") && lstrReverseMultiplicity.equals("1"))
    {
      contructCardinalityOneToOne(lElemField,
          lstrReverseExternalRoleName, aCcAssociation, ai);
    }
    else if (lstrMultiplicity.equals("*")
        && lstrReverseMultiplicity.equals("*"))
    {
      contructCardinalityManyToMany(lElemField,
          lstrReverseExternalRoleName, lstrFullyQualifiedName,
          aCcAssociation, ai);
    }
    else
    {
      contructCardinalityOneToMany(lElemField,
          lstrReverseExternalRoleName, lstrFullyQualifiedName,
          aCcAssociation, ai);
    }
  }

  /**
   * Applies the attribute's own JDO settings over the defaults written by attributeLoop; a null
   * setting leaves the existing attribute unchanged.
   */
  private void constructAttributeFieldTags(
      CcTreeNode aCcTreeNode, Element aElemField)
  {

    String lstrNullValue = aCcTreeNode
        .getIstrJDOAttributeFieldNullValue();
    String lstrDefaultFetchGroup = aCcTreeNode
        .getIstrJDOAttributeFieldDefaultFetchGroup();
    String lstrValueStrategy = aCcTreeNode
        .getIstrJDOAttributeFieldValueStrategy();
    String lstrSequence = aCcTreeNode.getIstrJDOAttributeFieldSequence();

    // <sequence> processing
    if (lstrSequence != null)
    {
      // The parsed array is read as [0] catalog, [1] schema and [2] name. Only the bare name goes
      // into "sequence", and catalog and schema become vendor extensions.
      String[] lstrParsedFullyQulifiedSequenceName = CcJdbcUtil
          .parseFullyQualifiedTableName(lstrSequence);
      aElemField.setAttribute("sequence",
          lstrParsedFullyQulifiedSequenceName[2]);

      String lstrCatalogName = lstrParsedFullyQulifiedSequenceName[0];
      String lstrSchemaName = lstrParsedFullyQulifiedSequenceName[1];

      addCatalogAndSchemaExtentions(aElemField, lstrCatalogName,
          lstrSchemaName);
    }

    if (lstrNullValue != null)
    {
      aElemField.setAttribute("null-value", lstrNullValue);
    }
    if (lstrDefaultFetchGroup != null)
    {
      aElemField.setAttribute("default-fetch-group",
          lstrDefaultFetchGroup);
    }
    if (lstrValueStrategy != null)
    {
      aElemField.setAttribute("value-strategy", lstrValueStrategy);
    }

    // <extension> processing
    String lstrSequenceTableName = aCcTreeNode
        .getIstrJDOAttributeFieldSequenceTableName();
    // A sequence table is used only when no sequence is named; when both are set, the sequence
    // wins and all sequence-table settings are ignored.
    if (lstrSequenceTableName != null && lstrSequence == null)
    {
      String[] lstrParsedFullyQulifiedSequenceTableName = CcJdbcUtil
          .parseFullyQualifiedTableName(lstrSequenceTableName);

      Element lElemExtension = new Element("extension");
      lElemExtension.setAttribute("vendor-name", "jpox");
      lElemExtension.setAttribute("key", "sequence-table-name");
      lElemExtension.setAttribute("value",
          lstrParsedFullyQulifiedSequenceTableName[2]);
      aElemField.addContent(lElemExtension);

      String lstrCatalogName = lstrParsedFullyQulifiedSequenceTableName[0];
      String lstrSchemaName = lstrParsedFullyQulifiedSequenceTableName[1];

      // The same sequence-catalog-name and sequence-schema-name keys are used here, now describing
      // where the sequence table lives.
      addCatalogAndSchemaExtentions(aElemField, lstrCatalogName,
          lstrSchemaName);

      String lstrSequenceNameColumnName = aCcTreeNode
          .getIstrJDOAttributeFieldSequenceNameColumnName();
      if (lstrSequenceNameColumnName != null)
      {
        lElemExtension = new Element("extension");
        lElemExtension.setAttribute("vendor-name", "jpox");
        lElemExtension.setAttribute("key",
            "sequence-name-column-name");
        lElemExtension.setAttribute("value",
            lstrSequenceNameColumnName);
        aElemField.addContent(lElemExtension);
      }
      String lstrSequenceNextvalColumnName = aCcTreeNode
          .getIstrJDOAttributeFieldSequenceNextvalColumnName();
      if (lstrSequenceNextvalColumnName != null)
      {
        lElemExtension = new Element("extension");
        lElemExtension.setAttribute("vendor-name", "jpox");
        lElemExtension.setAttribute("key",
            "sequence-nextval-column-name");
        lElemExtension.setAttribute("value",
            lstrSequenceNextvalColumnName);
        aElemField.addContent(lElemExtension);
      }
    }
  }

  /**
   * Adds a vendor "jpox" extension for each of catalog and schema that is non-null; when both are
   * null, nothing is added.
   */
  private void addCatalogAndSchemaExtentions(Element aEleParent,
      String astrCatalogName, String astrSchemaName)
  {
    Element lElemExtension;

    if (astrCatalogName != null)
    {
      lElemExtension = new Element("extension");
      lElemExtension.setAttribute("vendor-name", "jpox");
      lElemExtension.setAttribute("key", "sequence-catalog-name");
      lElemExtension.setAttribute("value", astrCatalogName);

      aEleParent.addContent(lElemExtension);
    }

    if (astrSchemaName != null)
    {
      lElemExtension = new Element("extension");
      lElemExtension.setAttribute("vendor-name", "jpox");
      lElemExtension.setAttribute("key", "sequence-schema-name");
      lElemExtension.setAttribute("value", astrSchemaName);

      aEleParent.addContent(lElemExtension);

    }
  }

  /**
   * aiName decides which side of the reference fills "name". With aiName 1, the column gets name =
   * target column and target = source column. With aiName 0, it gets name = source column and
   * target = target column. Many-to-many join columns use 1, and element columns use 0.
   */
  private Element constructAssociationEndColumn(
      JoinReference aJoinReference, int aiName)
  {
    int liTarget = 1 - aiName;
    String[] lstrArr = new String[]
        { "name", "target" };
    Element lElemColumn = new Element("column");
    lElemColumn.setAttribute(lstrArr[liTarget], aJoinReference
        .getTargetColumnName());
    lElemColumn.setAttribute(lstrArr[aiName], aJoinReference
        .getSourceColumnName());

    return lElemColumn;
  }

  /**
   * Appends "Assoc" to a role name, so "items" becomes "itemsAssoc". The same rule names the
   * opposite field in mapped-by values, so the two always agree.
   */
  private String constructExternalRoleName(
      CcAssociation aCcAssociation, int ai)
  {
    return aCcAssociation.iArrCcAssociationEnd[ai].getIstrName()
        + "Assoc";
  }

  /**
   * Prefixes the package name, so "ItemCDO" becomes "corticoncdo.ItemCDO"; the result is used as a
   * collection element-type.
   */
  private String constructFullyQualifiedName(String astrClassType)
      throws CcUtilException
  {
    return "corticoncdo" + "." + astrClassType;
  }

  /**
   * Builds a column with name = source column and target = target column of one join reference;
   * the caller attaches the returned element to the field.
   */
  private Element contructAssociationEndColumnElement(
      Element aElemField, JoinReference aJoinReference)
  {
    Element lElemColumn = new Element("column");
    lElemColumn.setAttribute("name", aJoinReference
        .getSourceColumnName());
    lElemColumn.setAttribute("target", aJoinReference
        .getTargetColumnName());
    return lElemColumn;
  }

  /**
   * Only one end of the pair carries columns. The foreign end lists one column per join reference
   * of the expression keyed by the owning entity's type and this role. The other end only points
   * back through mapped-by. When there is no join expression, the foreign end gets no columns.
   */
  private void contructCardinalityOneToOne(Element aElemField,
      String astrReverseExternalRoleName, CcAssociation aCcAssociation,
      int ai)
  {
    if (!isForeignAssociationEnd(aCcAssociation, ai))
    {
      // the other end is the foreign end
      aElemField.setAttribute("mapped-by", astrReverseExternalRoleName);
      return;
    }

    // this end is the foreign end
    int liReverse = (1 - ai);
    String lstrForwardEntityName = aCcAssociation.iArrCcAssociationEnd[liReverse]
        .getIstrType();
    String lstrForwardRoleName = aCcAssociation.iArrCcAssociationEnd[ai]
        .getIstrName();
    aCcAssociation.iArrCcAssociationEnd[ai].getIstrType();
    aCcAssociation.iArrCcAssociationEnd[liReverse].getIstrName();

    String lstrJoinExpression = CcStaticSchemaTree.getJoinExpression(
        lstrForwardEntityName, lstrForwardRoleName);
    if (lstrJoinExpression != null)
    {
      JoinExpression lJoinExpression = new JoinExpression(
          lstrJoinExpression);
      for (int liJoinReferenceIndex = 0; liJoinReferenceIndex < lJoinExpression
          .getJoinReferenceCount(); liJoinReferenceIndex++)
      {
        JoinReference lJoinReference = lJoinExpression
            .getJoinReference(liJoinReferenceIndex);
        Element lElemColumn = contructAssociationEndColumnElement(
            aElemField, lJoinReference);
        aElemField.addContent(lElemColumn);
      }
    }
  }

  /**
   * When the field points at a "*" end, it is a collection of the target class, mapped by the
   * opposite field. Otherwise it is a single reference carrying the join columns, looked up the
   * same way as for one-to-one.
   */
  private void contructCardinalityOneToMany(Element aElemField,
      String astrReverseExternalRoleName, String astrFullyQualifiedName,
      CcAssociation aCcAssociation, int ai)
  {
    if (aCcAssociation.iArrCcAssociationEnd[ai].getIstrMultiplicity()
        .equals("*"))
    {
      // this end is the many end
      aElemField.setAttribute("mapped-by", astrReverseExternalRoleName);
      Element lElemCollection = new Element("collection");
      lElemCollection.setAttribute("element-type",
          astrFullyQualifiedName);
      aElemField.addContent(lElemCollection);
      return;
    }

    // this end is the one end
    int liReverse = (1 - ai);
    String lstrForwardEntityName = aCcAssociation.iArrCcAssociationEnd[liReverse]
        .getIstrType();
    String lstrForwardRoleName = aCcAssociation.iArrCcAssociationEnd[ai]
        .getIstrName();
    aCcAssociation.iArrCcAssociationEnd[ai].getIstrType();
    aCcAssociation.iArrCcAssociationEnd[liReverse].getIstrName();

    String lstrJoinExpression = CcStaticSchemaTree.getJoinExpression(
        lstrForwardEntityName, lstrForwardRoleName);
    if (lstrJoinExpression != null)
    {
      JoinExpression lJoinExpression = new JoinExpression(
          lstrJoinExpression);
      for (int li = 0; li < lJoinExpression.getJoinReferenceCount(); li++)
      {
        JoinReference lJoinReference = lJoinExpression
            .getJoinReference(li);
        Element lElemColumn = contructAssociationEndColumnElement(
            aElemField, lJoinReference);
        aElemField.addContent(lElemColumn);
      }
    }
  }

  /**
   * Both ends get a collection element plus "join" and "element" children. Only the greater end,
   * which is fixed per association, gets mapped-by, so exactly one side owns the mapping. With a
   * join expression, the table and columns come from it; without one, constructDefaultManyToMany
   * derives them. The join and element children are appended even when left empty.
   */
  private void contructCardinalityManyToMany(Element aElemField,
      String astrReverseExternalRoleName, String astrFullyQualifiedName,
      CcAssociation aCcAssociation, int ai)
  {
    if (ai == getGreaterEndIndex(aCcAssociation))
    {
      // This is the 'greater' end of the association
      aElemField.setAttribute("mapped-by", astrReverseExternalRoleName);
    }
    Element lElemCollection = new Element("collection");
    lElemCollection.setAttribute("element-type", astrFullyQualifiedName);
    lElemCollection.setAttribute("persistence-modifier", "persistent");
    aElemField.addContent(lElemCollection);

    int liReverse = 1 - ai;
    // Names follow the field's point of view: "Other" is the target end ai, and "This" is the
    // owning end. Join columns therefore refer to the owner's table, and element columns to the
    // target's table.
    String lstrEntityNameOther = aCcAssociation.iArrCcAssociationEnd[ai]
        .getIstrType();
    String lstrEntityNameThis = aCcAssociation.iArrCcAssociationEnd[liReverse]
        .getIstrType();

    String lstrTableNameOther = CcStaticSchemaTree
        .getTableNameForEntity(lstrEntityNameOther);
    String lstrTableNameThis = CcStaticSchemaTree
        .getTableNameForEntity(lstrEntityNameThis);

    Element lElemJoin = new Element("join");
    Element lElemElem = new Element("element");

    String lstrForwardEntityName = aCcAssociation.iArrCcAssociationEnd[liReverse]
        .getIstrType();
    String lstrForwardRoleName = aCcAssociation.iArrCcAssociationEnd[ai]
        .getIstrName();
    String lstrJoinExpression = CcStaticSchemaTree.getJoinExpression(
        lstrForwardEntityName, lstrForwardRoleName);

    if (lstrJoinExpression != null)
    {
      String lstrIntersectionTableSchema = null;
      String lstrIntersectionTableCatalog = null;
      String lstrIntersectionTableName = null;

      JoinExpression lJoinExpression = new JoinExpression(
          lstrJoinExpression);

      // The table is resolved in three steps. First, the named intersection table is looked up in
      // the metadata. Failing that, the alphabetically smaller of the source and target tables is
      // looked up, and its own name becomes the table. Failing that too, catalog and schema are
      // parsed from that smaller name while the expression's intersection name is kept. With no
      // intersection table in the expression, no table, catalog, schema or columns are written.
      if (lJoinExpression.getIntersectionTable() != null)
      {
        CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = CcStaticSchemaTree
            .getDatabaseMetaData().getTable(
                lJoinExpression.getIntersectionTable());
        if (lCcJdbcDatabaseMetaDataTableObject != null)
        {
          lstrIntersectionTableSchema = lCcJdbcDatabaseMetaDataTableObject
              .getSchemaName();
          lstrIntersectionTableCatalog = lCcJdbcDatabaseMetaDataTableObject
              .getCatalogName();
          lstrIntersectionTableName = lCcJdbcDatabaseMetaDataTableObject
              .getTableName();
        }
        else
        {
          String lstrSourceTable = lJoinExpression.getSourceTable();
          String lstrTargetTable = lJoinExpression.getTargetTable();

          String lstrTableUsed = null;

          // compareTo picks the smaller name, and equal names pick the target; for example, "ITEM"
          // and "ORDERS" select "ITEM".
          int liValue = lstrSourceTable.compareTo(lstrTargetTable);
          if (liValue < 0)
          {
            lstrTableUsed = lstrSourceTable;
          }
          else
          {
            lstrTableUsed = lstrTargetTable;
          }
          lstrTableUsed.trim();

          CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataUsedTableObject = CcStaticSchemaTree
              .getDatabaseMetaData().getTable(lstrTableUsed);
          if (lCcJdbcDatabaseMetaDataUsedTableObject != null)
          {
            lstrIntersectionTableSchema = lCcJdbcDatabaseMetaDataUsedTableObject
                .getSchemaName();
            lstrIntersectionTableCatalog = lCcJdbcDatabaseMetaDataUsedTableObject
                .getCatalogName();
            lstrIntersectionTableName = lCcJdbcDatabaseMetaDataUsedTableObject
                .getTableName();
          }
          else
          {
            String[] lstrParsedTableName = CcJdbcUtil
                .parseFullyQualifiedTableName(lstrTableUsed);

            lstrIntersectionTableCatalog = lstrParsedTableName[0];
            lstrIntersectionTableSchema = lstrParsedTableName[1];
            lstrIntersectionTableName = lJoinExpression
                .getIntersectionTable();
          }
        }
        aElemField.setAttribute("table", lstrIntersectionTableName);

        // Catalog and schema are written only when they are valid and either no default is
        // configured or they differ from it. For example, a default schema "APP" with a table
        // schema of "APP" writes nothing.
        if (CcUtil.isValid(lstrIntersectionTableCatalog))
        {
          if (!CcUtil.isValid(this.istrDefaultCatalogName))
          {
            aElemField.setAttribute("catalog",
                lstrIntersectionTableCatalog);
          }
          else
          {
            if (!lstrIntersectionTableCatalog
                .equals(this.istrDefaultCatalogName))
            {
              aElemField.setAttribute("catalog",
                  lstrIntersectionTableCatalog);
            }
          }

        }
        if (CcUtil.isValid(lstrIntersectionTableSchema))
        {
          if (!CcUtil.isValid(this.istrDefaultSchemaName))
          {
            aElemField.setAttribute("schema",
                lstrIntersectionTableSchema);
          }
          else
          {
            if (!lstrIntersectionTableSchema
                .equals(this.istrDefaultSchemaName))
            {
              aElemField.setAttribute("schema",
                  lstrIntersectionTableSchema);
            }
          }
        }

        // Each reference is sorted by table. One whose source is the owner's table adds a join
        // column; one whose target is the target entity's table adds an element column. A
        // reference matching both adds both, and one matching neither is dropped.
        for (int li = 0; li < lJoinExpression.getJoinReferenceCount(); li++)
        {
          JoinReference lJoinReference = lJoinExpression
              .getJoinReference(li);

          String lstrSourceTableName = lJoinReference
              .getSourceTableName();

          if (lstrSourceTableName.equals(lstrTableNameThis))
          {
            Element lElemColumn = new Element("column");
            lElemColumn = constructAssociationEndColumn(
                lJoinReference, 1);
            lElemJoin.addContent(lElemColumn);
          }

          String lstrTargetTableName = lJoinReference
              .getTargetTableName();
          if (lstrTargetTableName.equals(lstrTableNameOther))
          {
            Element lElemColumn = new Element("column");
            lElemColumn = constructAssociationEndColumn(
                lJoinReference, 0);
            lElemElem.addContent(lElemColumn);
          }
        }
      }
    }
    else
    {
      constructDefaultManyToMany(ai, aCcAssociation, lstrEntityNameThis,
          lstrEntityNameOther, aElemField, lElemJoin, lElemElem);
    }
    aElemField.addContent(lElemJoin);
    aElemField.addContent(lElemElem);
  }

  /**
   * Derives an intersection table name from the entity names and locates it in the metadata where
   * possible. It then writes one join column per key column of the owner and one element column
   * per key column of the target. Key columns are the primary key columns under application
   * identity, or the single datastore identity column otherwise.
   */
  private void constructDefaultManyToMany(
      int ai, CcAssociation aCcAssociation, String astrEntityNameThis,
      String astrEntityNameOther, Element aElemField, Element aElemJoin,
      Element aElemElem)
  {
    boolean lbSameEntity = CcUtil.isSame(astrEntityNameThis,
        astrEntityNameOther);

    // The first end processed names the table and caches it under the association id. The second
    // end finds the name here and skips naming, so both fields use one table and the counter
    // advances once per association.
    String lstrTableIntersection = (String) this.iHashMapManyToManyAssociation
        .get(aCcAssociation.getIstrId());

    if (lstrTableIntersection == null)
    {
      // Entity names are joined in sorted order, so both ends build the same base; "Order" and
      // "Item" give "Item_Order" whichever end comes first.
      int liCompareResult = astrEntityNameOther
          .compareTo(astrEntityNameThis);
      lstrTableIntersection = liCompareResult < 0
          ? astrEntityNameOther + "_" + astrEntityNameThis
          : astrEntityNameThis + "_" + astrEntityNameOther;
      // For example, the first Item/Order association stores 0 and keeps "Item_Order", the second
      // stores 1 and becomes "Item_Order1", and the third becomes "Item_Order2".
      Integer licSequenceNumber = (Integer) iHashMapManyToManySequence
          .get(lstrTableIntersection);
      if (licSequenceNumber == null)
      {
        licSequenceNumber = new Integer(0);
        iHashMapManyToManySequence.put(lstrTableIntersection,
            licSequenceNumber);
      }
      else
      {
        licSequenceNumber = new Integer(licSequenceNumber.intValue()
            + 1);
        iHashMapManyToManySequence.put(lstrTableIntersection,
            licSequenceNumber);
      }

      if (licSequenceNumber.intValue() > 0)
      {
        lstrTableIntersection = lstrTableIntersection
            + String.valueOf(licSequenceNumber.intValue());
      }

      iHashMapManyToManyAssociation.put(aCcAssociation.getIstrId(),
          lstrTableIntersection);
    }

    String lstrIntersectionTableSchema = null;
    String lstrIntersectionTableCatalog = null;
    String lstrIntersectionTableName = null;

    // Any metadata table with exactly this name is taken; when several catalogs or schemas hold
    // such a table, the first one returned wins.
    Vector lvectIntersectionTableObjects = CcStaticSchemaTree
        .getDatabaseMetaData().getAllTableObjectsWithSpecifiedTableName(
            lstrTableIntersection);
    if (lvectIntersectionTableObjects.size() > 0)
    {
      CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = (CcJdbcDatabaseMetaDataTableObject) lvectIntersectionTableObjects
          .firstElement();
      lstrIntersectionTableCatalog = lCcJdbcDatabaseMetaDataTableObject
          .getCatalogName();
      lstrIntersectionTableSchema = lCcJdbcDatabaseMetaDataTableObject
          .getSchemaName();
      lstrIntersectionTableName = lCcJdbcDatabaseMetaDataTableObject
          .getTableName();
    }
    else
    {
      String lstrSourceTable = CcStaticSchemaTree
          .getTableNameForEntity(astrEntityNameThis);
      String lstrTargetTable = CcStaticSchemaTree
          .getTableNameForEntity(astrEntityNameOther);

      // lstrTableUsed starts as the derived name, so when either entity lacks a table name,
      // catalog and schema are parsed from the derived intersection name itself.
      String lstrTableUsed = lstrTableIntersection;
      boolean lbUseDefaults = false;
      // With both table names known, the smaller one is looked up; if it is found, its catalog,
      // schema and even its name are used for the join table.
      if (lstrSourceTable != null && lstrTargetTable != null)
      {
        int liValue = lstrSourceTable.compareTo(lstrTargetTable);
        if (liValue < 0)
        {
          lstrTableUsed = lstrSourceTable;
        }
        else
        {
          lstrTableUsed = lstrTargetTable;
        }

        CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataUsedTableObject = CcStaticSchemaTree
            .getDatabaseMetaData().getTable(lstrTableUsed);
        if (lCcJdbcDatabaseMetaDataUsedTableObject != null)
        {
          lstrIntersectionTableCatalog = lCcJdbcDatabaseMetaDataUsedTableObject
              .getCatalogName();
          lstrIntersectionTableSchema = lCcJdbcDatabaseMetaDataUsedTableObject
              .getSchemaName();
          lstrIntersectionTableName = lCcJdbcDatabaseMetaDataUsedTableObject
              .getTableName();
        }
        else
        {
          lbUseDefaults = true;
        }
      }
      else
      {
        lbUseDefaults = true;
      }

      // In the fallback, catalog and schema come from parsing the chosen name, while the table
      // name is the derived intersection name.
      if (lbUseDefaults)
      {
        String[] lstrParsedTableName = CcJdbcUtil
            .parseFullyQualifiedTableName(lstrTableUsed);

        lstrIntersectionTableCatalog = lstrParsedTableName[0];
        lstrIntersectionTableSchema = lstrParsedTableName[1];
        lstrIntersectionTableName = lstrTableIntersection;
      }
    }

    aElemField.setAttribute("table", lstrIntersectionTableName);

    if (CcUtil.isValid(lstrIntersectionTableCatalog))
    {
      if (!CcUtil.isValid(this.istrDefaultCatalogName))
      {
        aElemField
            .setAttribute("catalog", lstrIntersectionTableCatalog);
      }
      else
      {
        if (!lstrIntersectionTableCatalog
            .equals(this.istrDefaultCatalogName))
        {
          aElemField.setAttribute("catalog",
              lstrIntersectionTableCatalog);
        }
      }

    }
    if (CcUtil.isValid(lstrIntersectionTableSchema))
    {
      if (!CcUtil.isValid(this.istrDefaultSchemaName))
      {
        aElemField.setAttribute("schema", lstrIntersectionTableSchema);
      }
      else
      {
        if (!lstrIntersectionTableSchema
            .equals(this.istrDefaultSchemaName))
        {
          aElemField.setAttribute("schema", lstrIntersectionTableSchema);
        }
      }
    }

    // Application identity uses the entity's configured primary key columns; any other entity uses
    // the one-element vector from getDatastoreIdentityColumnNameVector.
    Vector lvectPrimaryKeyColumnNamesThis = CcStaticSchemaTree
        .isApplicationIdentity(astrEntityNameThis)
            ? CcStaticSchemaTree
                .getPrimaryKeyColumnNamesForEntity(astrEntityNameThis)
            : getDatastoreIdentityColumnNameVector(astrEntityNameThis);

    for (int liKeyIndex = 0; liKeyIndex < lvectPrimaryKeyColumnNamesThis
        .size(); liKeyIndex++)
    {
      String lstrColumnName = (String) lvectPrimaryKeyColumnNamesThis
          .get(liKeyIndex);
      Element lElemColumnJoin = new Element("column");
      // For example, owner "Order" with key "ORDER_ID" gives join column "FK_Order_ORDER_ID"
      // targeting "ORDER_ID". In a "Person" self-association with key "PERSON_ID" and ai 0, this
      // loop gives "FK_Person_PERSON_ID_END0" and the element loop gives "_END1". The field built
      // from the other end, with ai 1, swaps the two, so the columns stay distinct.
      lElemColumnJoin.setAttribute("name", FOREIGN_KEY_COLUMN_NAME_PREFIX
          + "_"
          + astrEntityNameThis + "_" + lstrColumnName
          + (lbSameEntity
              ? ("_" + FOREIGN_KEY_COLUMN_NAME_SUFFIX + ai)
              : ""));
      lElemColumnJoin.setAttribute("target", lstrColumnName);
      aElemJoin.addContent(lElemColumnJoin);
    }

    Vector lvectPrimaryKeyColumnNamesOther = CcStaticSchemaTree
        .isApplicationIdentity(astrEntityNameOther)
            ? CcStaticSchemaTree
                .getPrimaryKeyColumnNamesForEntity(astrEntityNameOther)
            : getDatastoreIdentityColumnNameVector(astrEntityNameOther);

    for (int liKeyIndex = 0; liKeyIndex < lvectPrimaryKeyColumnNamesOther
        .size(); liKeyIndex++)
    {
      String lstrColumnName = (String) lvectPrimaryKeyColumnNamesOther
          .get(liKeyIndex);
      Element lElemColumnElem = new Element("column");
      lElemColumnElem.setAttribute("target", lstrColumnName);

      lElemColumnElem.setAttribute("name", FOREIGN_KEY_COLUMN_NAME_PREFIX
          + "_"
          + astrEntityNameOther + "_" + lstrColumnName
          + (lbSameEntity
              ? ("_" + FOREIGN_KEY_COLUMN_NAME_SUFFIX + (1 - ai))
              : ""));
      aElemElem.addContent(lElemColumnElem);
    }
  }

  /**
   * Builds "datastore-identity" from the entity's strategy, sequence, identity column and
   * sequence-table settings. The element is added only if at least one of these produced content.
   * The column's JDBC type comes from database metadata for the entity's table and column, and it
   * drives both the per-type flag lookup and the floating-point scale test.
   */
  private void contructDatastoreIdentityElement(
      CcTreeNode aCcTreeNodeEntity, Element aElemClass)
  {
    String lstrStrategy = aCcTreeNodeEntity
        .getIstrJDOEntityDatastoreIdentityStrategy();
    String lstrEntityName = aCcTreeNodeEntity.getIstrName();
    String lstrTableName = CcStaticSchemaTree
        .getTableNameForEntity(lstrEntityName);

    String lstrColumnName = CcStaticSchemaTree
        .getDatastoreIdentityColumnName(lstrEntityName);
    String lstrSequence = aCcTreeNodeEntity
        .getIstrJDOEntityDatastoreIdentitySequence();
    String lstrJDOAttributeColumnJdbcType = CcStaticSchemaTree
        .getDatabaseMetaData().getJdbcDataType(lstrTableName,
            lstrColumnName);

    boolean lbAddDatastoreIdentity = false;
    Element lElemDatastoreIdentity = new Element("datastore-identity");

    if (lstrStrategy != null)
    {
      //add tag ony if there is some content
      lElemDatastoreIdentity.setAttribute("strategy", lstrStrategy);
      lbAddDatastoreIdentity = true;
    }

    // <sequence> processing
    if (lstrSequence != null)
    {
      String[] lstrParsedFullyQulifiedSequenceName = CcJdbcUtil
          .parseFullyQualifiedTableName(lstrSequence);
      lElemDatastoreIdentity.setAttribute("sequence",
          lstrParsedFullyQulifiedSequenceName[2]);

      String lstrCatalogName = lstrParsedFullyQulifiedSequenceName[0];
      String lstrSchemaName = lstrParsedFullyQulifiedSequenceName[1];

      addCatalogAndSchemaExtentions(lElemDatastoreIdentity,
          lstrCatalogName, lstrSchemaName);

      lbAddDatastoreIdentity = true;
    }
    // <column> processing
    if (lstrColumnName != null)
    {
      //determine at this point whether dradaza data type is boolean
      String lstrDradazaDataType = null;
      // The JDBC type string is converted to a data type name to select per-type overrides. An
      // unsupported type is logged and leaves the name null, so only the global flags apply.
      try
      {
        lstrDradazaDataType = CcJdbcDataTypeConverter
            .getDradazaDataTypeFromJdbcDataType(lstrJDOAttributeColumnJdbcType);
      }
      catch (CcJdbcUnsupportedDataTypeException e)
      {
        Log.logException(e);
      }

      Element lEleColumn = new Element("column");

      lEleColumn.setAttribute("name", lstrColumnName);
      lElemDatastoreIdentity.addContent(lEleColumn);

      boolean lbGenerateJdoJdbcType = this.ibGenerateJdoJdbcType;
      boolean lbGenerateJdoSqlType = this.ibGenerateJdoSqlType;
      boolean lbGenerateJdoLength = this.ibGenerateJdoLength;
      boolean lbGenerateJdoScale = this.ibGenerateJdoScale;
      // An override replaces the global flag only when an entry exists. For example, a global
      // scale of false with a "Decimal" entry of true emits scale for Decimal columns only.
      if (lstrDradazaDataType != null)
      {
        Boolean lbcGenerateJdoJdbcType = (Boolean) this.ihmGenerateJdoJdbcType
            .get(lstrDradazaDataType);
        if (lbcGenerateJdoJdbcType != null)
        {
          lbGenerateJdoJdbcType = lbcGenerateJdoJdbcType.booleanValue();
        }

        Boolean lbcGenerateJdoSqlType = (Boolean) this.ihmGenerateJdoSqlType
            .get(lstrDradazaDataType);
        if (lbcGenerateJdoSqlType != null)
        {
          lbGenerateJdoSqlType = lbcGenerateJdoSqlType.booleanValue();
        }

        Boolean lbcGenerateJdoLength = (Boolean) this.ihmGenerateJdoLength
            .get(lstrDradazaDataType);
        if (lbcGenerateJdoLength != null)
        {
          lbGenerateJdoLength = lbcGenerateJdoLength.booleanValue();
        }

        Boolean lbcGenerateJdoScale = (Boolean) this.ihmGenerateJdoScale
            .get(lstrDradazaDataType);
        if (lbcGenerateJdoScale != null)
        {
          lbGenerateJdoScale = lbcGenerateJdoScale.booleanValue();
        }
      }

      // jdbc-type needs both the flag and a metadata type; a null type writes nothing.
      if (lbGenerateJdoJdbcType && lstrJDOAttributeColumnJdbcType != null)
      {
        lEleColumn.setAttribute("jdbc-type",
            lstrJDOAttributeColumnJdbcType);
      }

      // A failed sql-type lookup is logged, and the column is kept without that attribute.
      if (lbGenerateJdoSqlType)
      {
        try
        {
          String lstrJDOAttributeColumnSqlType = CcStaticSchemaTree
              .getDatabaseMetaData().getSqlDataType(
                  lstrTableName, lstrColumnName);
          if (lstrJDOAttributeColumnSqlType != null)
          {
            lEleColumn.setAttribute("sql-type",
                lstrJDOAttributeColumnSqlType);
          }
        }
        catch (CcJdbcExecuteException e)
        {
          Log.logException(e);
        }
      }

      // Scale is skipped for REAL, FLOAT and DOUBLE. Otherwise the metadata decimal digits are
      // used when they are 0 or more, else the "decimalscale" property. Nothing is written when
      // the result is null or empty.
      if (lbGenerateJdoScale
          && !isFloatingPoint(lstrJDOAttributeColumnJdbcType))
      {
        String lstrScale = null;
        int liJDOAttributeColumnScale = CcStaticSchemaTree
            .getDatabaseMetaData().getDecimalDigits(lstrTableName,
                lstrColumnName);
        if (liJDOAttributeColumnScale > -1)
        {
          lstrScale = (new Integer(liJDOAttributeColumnScale))
              .toString();
        }
        else
        {
          lstrScale = CcProperties.getCcProperty("decimalscale");
        }

        if (lstrScale != null && lstrScale.length() > 0)
        {
          lEleColumn.setAttribute("scale", lstrScale);
        }
      }

      // Length is written only when the metadata column size is 0 or more; a negative size writes
      // nothing.
      if (lbGenerateJdoLength)
      {
        int liJDOAttributeColumnLength = CcStaticSchemaTree
            .getDatabaseMetaData().getColumnSize(lstrTableName,
                lstrColumnName);
        if (liJDOAttributeColumnLength > -1)
        {
          lEleColumn.setAttribute("length", (new Integer(
              liJDOAttributeColumnLength)).toString());
        }
      }

      // Boolean columns get the BOOLEAN jdbc type for the HSQLDB driver
      // or when generating the internal JDO file.
      if ("Boolean".equals(lstrDradazaDataType)
          && (CcUtil.isSame(istrJdbcDriverClassName,
              "org.hsqldb.jdbcDriver") || ibInternal))
      {
        try
        {
          // Set last, so this BOOLEAN type replaces any jdbc-type copied from metadata above.
          lEleColumn.setAttribute("jdbc-type",
              CcJdbcDataTypeConverter
                  .getJdbcDataTypeString(Types.BOOLEAN));
        }
        catch (CcJdbcUnsupportedDataTypeException e)
        {
          Log.logException(e);
        }
      }

      lbAddDatastoreIdentity = true;
    }

    // <extension> processing
    String lstrSequenceTableName = aCcTreeNodeEntity
        .getIstrJDOEntityDatastoreIdentitySequenceTableName();

    // As with attribute fields, sequence-table extensions apply only when no sequence is set.
    if (lstrSequenceTableName != null && lstrSequence == null)
    {
      String[] lstrParsedFullyQulifiedSequenceTableName = CcJdbcUtil
          .parseFullyQualifiedTableName(lstrSequenceTableName);

      Element lElemExtension = new Element("extension");
      lElemExtension.setAttribute("vendor-name", "jpox");
      lElemExtension.setAttribute("key", "sequence-table-name");
      lElemExtension.setAttribute("value",
          lstrParsedFullyQulifiedSequenceTableName[2]);
      lElemDatastoreIdentity.addContent(lElemExtension);

      String lstrCatalogName = lstrParsedFullyQulifiedSequenceTableName[0];
      String lstrSchemaName = lstrParsedFullyQulifiedSequenceTableName[1];

      addCatalogAndSchemaExtentions(lElemDatastoreIdentity,
          lstrCatalogName, lstrSchemaName);

      String lstrSequenceNameColumnName = aCcTreeNodeEntity
          .getIstrJDOEntityDatastoreIdentitySequenceNameColumnName();
      if (lstrSequenceNameColumnName != null)
      {
        lElemExtension = new Element("extension");
        lElemExtension.setAttribute("vendor-name", "jpox");
        lElemExtension.setAttribute("key",
            "sequence-name-column-name");
        lElemExtension.setAttribute("value",
            lstrSequenceNameColumnName);
        lElemDatastoreIdentity.addContent(lElemExtension);
      }
      String lstrSequenceNextvalColumnName = aCcTreeNodeEntity
          .getIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName();
      if (lstrSequenceNextvalColumnName != null)
      {
        lElemExtension = new Element("extension");
        lElemExtension.setAttribute("vendor-name", "jpox");
        lElemExtension.setAttribute("key",
            "sequence-nextval-column-name");
        lElemExtension.setAttribute("value",
            lstrSequenceNextvalColumnName);
        lElemDatastoreIdentity.addContent(lElemExtension);
      }

      lbAddDatastoreIdentity = true;
    }

    // An entity with no strategy, sequence, identity column or sequence table gets no
    // datastore-identity element at all.
    if (lbAddDatastoreIdentity)
    {
      aElemClass.addContent(lElemDatastoreIdentity);
    }
  }

  /**
   * Returns a column element named after the mapped column, or after the attribute name when the
   * schema has no mapping. The global flags are overridden by entries for the attribute's type,
   * such as "String". jdbc-type and sql-type then come from the schema, and scale and length
   * follow the same rules as the datastore identity column, using schema lookups.
   */
  private Element getJdoAttributeColumnInfo(CcTreeNode aCcTreeNodeParent,
      CcTreeNode aCcTreeNode)
  {
    String lstrEntityName = aCcTreeNodeParent.getIstrName();
    String lstrAttributeName = aCcTreeNode.getIstrName();

    String lstrJDOAttributeFieldColumn = CcStaticSchemaTree
        .getColumnNameForAttribute(lstrEntityName, lstrAttributeName);
    if (lstrJDOAttributeFieldColumn == null)
    {
      lstrJDOAttributeFieldColumn = lstrAttributeName;
    }

    Element lElemColumn = new Element("column");
    lElemColumn.setAttribute("name", lstrJDOAttributeFieldColumn);

    // Overrides are keyed by the attribute's own type name, and the Boolean rule below compares
    // that same name with "Boolean".
    String lstrDataType = aCcTreeNode.getIstrType();

    boolean lbGenerateJdoJdbcType = this.ibGenerateJdoJdbcType;
    Boolean lbcGenerateJdoJdbcType = (Boolean) this.ihmGenerateJdoJdbcType
        .get(lstrDataType);
    if (lbcGenerateJdoJdbcType != null)
    {
      lbGenerateJdoJdbcType = lbcGenerateJdoJdbcType.booleanValue();
    }

    boolean lbGenerateJdoSqlType = this.ibGenerateJdoSqlType;
    Boolean lbcGenerateJdoSqlType = (Boolean) this.ihmGenerateJdoSqlType
        .get(lstrDataType);
    if (lbcGenerateJdoSqlType != null)
    {
      lbGenerateJdoSqlType = lbcGenerateJdoSqlType.booleanValue();
    }

    boolean lbGenerateJdoLength = this.ibGenerateJdoLength;
    Boolean lbcGenerateJdoLength = (Boolean) this.ihmGenerateJdoLength
        .get(lstrDataType);
    if (lbcGenerateJdoLength != null)
    {
      lbGenerateJdoLength = lbcGenerateJdoLength.booleanValue();
    }

    boolean lbGenerateJdoScale = this.ibGenerateJdoScale;
    Boolean lbcGenerateJdoScale = (Boolean) this.ihmGenerateJdoScale
        .get(lstrDataType);
    if (lbcGenerateJdoScale != null)
    {
      lbGenerateJdoScale = lbcGenerateJdoScale.booleanValue();
    }

    if (lbGenerateJdoJdbcType)
    {
      String lstrJDOAttributeColumnJdbcType = CcStaticSchemaTree
          .getColumnJdbcTypeForAttribute(lstrEntityName,
              lstrAttributeName);
      if (lstrJDOAttributeColumnJdbcType != null)
      {
        lElemColumn.setAttribute("jdbc-type",
            lstrJDOAttributeColumnJdbcType);
      }
    }

    if (lbGenerateJdoSqlType)
    {
      String lstrJDOAttributeColumnSqlType = CcStaticSchemaTree
          .getColumnSqlTypeForAttribute(lstrEntityName,
              lstrAttributeName);
      if (lstrJDOAttributeColumnSqlType != null)
      {
        lElemColumn.setAttribute("sql-type",
            lstrJDOAttributeColumnSqlType);
      }
    }

    // Fetched whatever the jdbc-type flag is, because the floating-point test below needs it.
    String lstrJdbcType = CcStaticSchemaTree
        .getColumnJdbcTypeForAttribute(lstrEntityName, lstrAttributeName);

    if (lbGenerateJdoScale && !isFloatingPoint(lstrJdbcType))
    {
      String lstrScale = null;
      int liJDOAttributeColumnScale = CcStaticSchemaTree
          .getColumnScaleForAttribute(lstrEntityName, lstrAttributeName);
      if (liJDOAttributeColumnScale > -1)
      {
        lstrScale = (new Integer(liJDOAttributeColumnScale))
            .toString();
      }
      else
      {
        lstrScale = CcProperties.getCcProperty("decimalscale");
      }

      if (lstrScale != null && lstrScale.length() > 0)
      {
        lElemColumn.setAttribute("scale", lstrScale);
      }
    }

    if (lbGenerateJdoLength)
    {
      int liJDOAttributeColumnLength = CcStaticSchemaTree
          .getColumnLengthForAttribute(lstrEntityName,
              lstrAttributeName);
      if (liJDOAttributeColumnLength > -1)
      {
        lElemColumn.setAttribute("length", (new Integer(
            liJDOAttributeColumnLength)).toString());
      }
    }

    // Boolean columns get the BOOLEAN jdbc type for the HSQLDB driver
    // or when generating the internal JDO file.
    if (lstrDataType.equals("Boolean")
        && (CcUtil.isSame(istrJdbcDriverClassName,
            "org.hsqldb.jdbcDriver") || ibInternal))
    {
      try
      {
        // Placed after the schema-driven jdbc-type, so it wins for Boolean attributes.
        lElemColumn.setAttribute("jdbc-type", CcJdbcDataTypeConverter
            .getJdbcDataTypeString(Types.BOOLEAN));
      }
      catch (CcJdbcUnsupportedDataTypeException e)
      {
        Log.logException(e);
      }
    }

    return lElemColumn;
  }

  /**
   * Returns true for REAL, FLOAT or DOUBLE as compared by CcUtil.isSame; columns of these types
   * get no scale attribute.
   */
  private boolean isFloatingPoint(String astrJdbcType)
  {
    return CcUtil.isSame(astrJdbcType, "REAL")
        || CcUtil.isSame(astrJdbcType, "FLOAT")
        || CcUtil.isSame(astrJdbcType, "DOUBLE");
  }

  /**
   * The table location is found in order. First comes the metadata table object for the entity.
   * Next is the entity's table name from the schema, parsed into catalog, schema and table, with
   * missing parts filled from javax.jdo.mapping.Catalog and javax.jdo.mapping.Schema. Last come
   * those two properties with the entity name as the table; for example, "Order" with no table
   * info gets table "Order".
   */
  private void getJdoEntityClassInfo(CcTreeNode aCcTreeNode,
      Element aElemClass, Properties apropJpoxProperties)
  {
    String lstrEntityName = aCcTreeNode.getIstrName();

    String lstrSchema = null;
    String lstrCatalog = null;
    String lstrTableName = null;

    CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = CcStaticSchemaTree
        .getTableObjectForEntity(lstrEntityName);
    if (lCcJdbcDatabaseMetaDataTableObject != null)
    {
      lstrCatalog = lCcJdbcDatabaseMetaDataTableObject.getCatalogName();
      lstrSchema = lCcJdbcDatabaseMetaDataTableObject.getSchemaName();
      lstrTableName = lCcJdbcDatabaseMetaDataTableObject.getTableName();
    }
    else
    {
      String lstrFullyQualifiedName = CcStaticSchemaTree
          .getEntityTableName(lstrEntityName);
      if (lstrFullyQualifiedName == null)
      {
        lstrCatalog = apropJpoxProperties
            .getProperty("javax.jdo.mapping.Catalog");
        lstrSchema = apropJpoxProperties
            .getProperty("javax.jdo.mapping.Schema");
        lstrTableName = lstrEntityName;
      }
      else
      {
        String[] lstrParsedTableName = CcJdbcUtil
            .parseFullyQualifiedTableName(lstrFullyQualifiedName);
        lstrCatalog = lstrParsedTableName[0];
        lstrSchema = lstrParsedTableName[1];
        lstrTableName = lstrParsedTableName[2];

        if (lstrCatalog == null)
        {
          lstrCatalog = apropJpoxProperties
              .getProperty("javax.jdo.mapping.Catalog");
        }

        if (lstrSchema == null)
        {
          lstrSchema = apropJpoxProperties
              .getProperty("javax.jdo.mapping.Schema");
        }
      }

    }

    // Catalog and schema are suppressed by the same rule as the many-to-many join table: only
    // valid values that differ from a configured default are written.
    if (CcUtil.isValid(lstrCatalog))
    {
      if (!CcUtil.isValid(this.istrDefaultCatalogName))
      {
        aElemClass.setAttribute("catalog", lstrCatalog);
      }
      else
      {
        if (!lstrCatalog.equals(this.istrDefaultCatalogName))
        {
          aElemClass.setAttribute("catalog", lstrCatalog);
        }
      }

    }
    if (CcUtil.isValid(lstrSchema))
    {
      if (!CcUtil.isValid(this.istrDefaultSchemaName))
      {
        aElemClass.setAttribute("schema", lstrSchema);
      }
      else
      {
        if (!lstrSchema.equals(this.istrDefaultSchemaName))
        {
          aElemClass.setAttribute("schema", lstrSchema);
        }
      }
    }

    aElemClass.setAttribute("table", lstrTableName);

    // Re-applies identity-type from the schema; an entity that is neither type keeps the value set
    // in entityLoop.
    if (CcStaticSchemaTree.isApplicationIdentity(lstrEntityName))
    {
      aElemClass.setAttribute("identity-type", "application");
    }
    else if (CcStaticSchemaTree.isDatastoreIdentity(lstrEntityName))
    {
      aElemClass.setAttribute("identity-type", "datastore");
    }

  }

  /**
   * Looks up the join expression for the owning entity, which is the opposite end's type, and this
   * end's role. With an expression, the end is foreign when none of its source columns is visible
   * as an attribute or identity column of the owner. Without one, the greater end from
   * getGreaterEndIndex is foreign, so exactly one end qualifies.
   */
  private boolean isForeignAssociationEnd(
      CcAssociation aCcAssociation,
      int aiAssociationEndIndex)
  {
    String lstrEntityName = aCcAssociation.iArrCcAssociationEnd[1
        - aiAssociationEndIndex].istrType;
    String lstrRoleName = aCcAssociation.iArrCcAssociationEnd[aiAssociationEndIndex]
        .getIstrName();
    String lstrJoinExpression = CcStaticSchemaTree.getJoinExpression(
        lstrEntityName, lstrRoleName);
    if (lstrJoinExpression != null)
    {
      return areAllSourceColumnsHidden(lstrEntityName, lstrJoinExpression);
    }
    else
    {
      return getGreaterEndIndex(aCcAssociation) == aiAssociationEndIndex;
    }
  }

  /**
   * Compares "type of end 1.role of end 0" with "type of end 0.role of end 1", returning 0 when
   * the first is larger and 1 otherwise, ties included. For example, end 0 of type Order with role
   * "order" and end 1 of type Item with role "items" compare "Item.order" with "Order.items" and
   * return 1. The result does not depend on which end is being built.
   */
  private int getGreaterEndIndex(CcAssociation aCcAssociation)
  {
    String lstrEntityNameThis = aCcAssociation.iArrCcAssociationEnd[1].istrType;
    String lstrRoleNameThis = aCcAssociation.iArrCcAssociationEnd[0]
        .getIstrName();
    String lstrEntityNameOther = aCcAssociation.iArrCcAssociationEnd[0].istrType;
    String lstrRoleNameOther = aCcAssociation.iArrCcAssociationEnd[1]
        .getIstrName();

    String lstrThis = lstrEntityNameThis + "." + lstrRoleNameThis;
    String lstrOther = lstrEntityNameOther + "." + lstrRoleNameOther;

    int liReturn = lstrThis.compareTo(lstrOther) > 0 ? 0 : 1;

    return liReturn;
  }

  /**
   * Checks only the references leaving the expression's overall source table. It returns false at
   * the first visible source column, and true when none is visible, including for an expression
   * with no references.
   */
  private boolean areAllSourceColumnsHidden(String astrEntityName,
      String lstrJoinExpression)
  {
    JoinExpression lJoinExpression = new JoinExpression(lstrJoinExpression);
    String lstrSourceTable = lJoinExpression.getSourceTable();
    for (int liIndex = 0; liIndex < lJoinExpression.getJoinReferenceCount(); liIndex++)
    {
      JoinReference lJoinReference = lJoinExpression
          .getJoinReference(liIndex);
      if (lstrSourceTable.equals(lJoinReference.getSourceTableName())
          && isColumnVisible(astrEntityName, lJoinReference
              .getSourceColumnName()))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * A column is visible when it is the datastore identity column of an entity without application
   * identity, or when some base attribute of the entity maps to it.
   */
  private boolean isColumnVisible(String astrEntityName, String lstrColumnName)
  {
    if (!CcStaticSchemaTree.isApplicationIdentity(astrEntityName))
    {
      String lstrDatastoreIdentityColumnName = CcStaticSchemaTree
          .getDatastoreIdentityColumnName(astrEntityName);
      if (CcUtil.isSame(lstrColumnName, lstrDatastoreIdentityColumnName))
      {
        return true;
      }
    }
    Vector lvectAttributeNames = (Vector) CcStaticSchemaTree
        .getAllAttributeNamesForEntity(astrEntityName);
    for (int liIndex = 0; liIndex < lvectAttributeNames.size(); liIndex++)
    {
      String lstrAttributeName = (String) lvectAttributeNames.get(liIndex);
      if (CcStaticSchemaTree.isBaseAttribute(astrEntityName,
          lstrAttributeName))
      {
        String lstrColumnNameForAttribute = CcStaticSchemaTree
            .getColumnNameForAttribute(astrEntityName, lstrAttributeName);
        if (CcUtil.isSame(lstrColumnName, lstrColumnNameForAttribute))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns a one-element vector so it can stand in for a list of primary key columns. Without a
   * configured column, the name is derived from the table name, or the entity name when there is
   * none, with everything up to the last dot removed and "_ID" appended. So "SALES.ORDERS" gives
   * "ORDERS_ID" and "Order" gives "Order_ID".
   */
  private Vector getDatastoreIdentityColumnNameVector(String astrEntityName)
  {

    String lstrColumnName = CcStaticSchemaTree
        .getDatastoreIdentityColumnName(astrEntityName);
    if (!CcUtil.isValid(lstrColumnName))
    {
      String lstrTableName = CcStaticSchemaTree
          .getTableNameForEntity(astrEntityName);
      if (!CcUtil.isValid(lstrTableName))
      {
        lstrTableName = astrEntityName;
      }

      int liIndex = lstrTableName.lastIndexOf(".");
      // Requiring an index above 0 means a name whose only dot is its first character keeps that
      // dot.
      if (liIndex > 0)
      {
        lstrTableName = lstrTableName.substring(liIndex + 1);
      }

      lstrColumnName = lstrTableName + "_" + PRIMARY_KEY_COLUMN_NAME_SUFFIX;
    }

    Vector lvectReturn = new Vector();
    lvectReturn.add(lstrColumnName);
    return lvectReturn;
  }

  /**
   * With no matching driver entry it returns early, leaving every switch false, both defaults null
   * and all maps empty. Otherwise it reads the global switches (defaulting to false) and the
   * defaults for the matched number, then scans every key for per-type overrides. The maps are not
   * cleared first, so a repeated call only adds or replaces entries.
   */
  public void loadJdoProperties()
  {

    int liSequenceNumber = getPropertyKeySequenceNumber();
    if (liSequenceNumber < 0)
    {
      return;
    }

    ibGenerateJdoJdbcType = CcUtil.getBooleanFromProperties(
        PROPERTY_KEY_JDBC_TYPE + liSequenceNumber, false);
    ibGenerateJdoSqlType = CcUtil.getBooleanFromProperties(
        PROPERTY_KEY_SQL_TYPE + liSequenceNumber, false);
    ibGenerateJdoScale = CcUtil.getBooleanFromProperties(PROPERTY_KEY_SCALE
        + liSequenceNumber, false);
    ibGenerateJdoLength = CcUtil.getBooleanFromProperties(
        PROPERTY_KEY_LENGTH + liSequenceNumber, false);

    istrDefaultCatalogName = CcProperties
        .getCcProperty(PROPERTY_KEY_CATALOG_DEFAULT + liSequenceNumber);
    istrDefaultSchemaName = CcProperties
        .getCcProperty(PROPERTY_KEY_SCHEMA_DEFAULT + liSequenceNumber);

    Iterator litPropertyKey = CcProperties.getKeySet().iterator();
    while (litPropertyKey.hasNext())
    {
      //  for each property key starting with the JDO prefix and ending with the sequence number
      String lstrPropertyKey = ((String) litPropertyKey.next()).trim();
      // This selects keys under the JDO prefix that end in the matched sequence number, such as
      // "com.dradaza.db.jdo.scale.Decimal.2". Keys whose last segment is not an integer yield -1,
      // which never matches because sequence numbers start at 1.
      if ((lstrPropertyKey.startsWith(PROPERTY_KEY_JDO_PREFIX))
          && liSequenceNumber == getPropertyKeySuffix(lstrPropertyKey))
      {
        String lstrPropertyValue = CcProperties
            .getCcProperty(lstrPropertyKey);
        // Catalog and schema default keys also pass the filter above but match none of the four
        // prefixes, so each of these calls ignores them.
        conditionallyUpdateMap(lstrPropertyKey, lstrPropertyValue,
            PROPERTY_KEY_JDBC_TYPE, ihmGenerateJdoJdbcType,
            liSequenceNumber);
        conditionallyUpdateMap(lstrPropertyKey, lstrPropertyValue,
            PROPERTY_KEY_SQL_TYPE, ihmGenerateJdoSqlType,
            liSequenceNumber);
        conditionallyUpdateMap(lstrPropertyKey, lstrPropertyValue,
            PROPERTY_KEY_SCALE, ihmGenerateJdoScale, liSequenceNumber);
        conditionallyUpdateMap(lstrPropertyKey, lstrPropertyValue,
            PROPERTY_KEY_LENGTH, ihmGenerateJdoLength, liSequenceNumber);
      }

    }

  }

  /**
   * Finds the sequence number of the configured JDBC driver entry that matches
   * the current driver class name, or -1 if there is none.
   */
  private int getPropertyKeySequenceNumber()
  {

    // Numbers are probed from 1 upward, and the scan stops at the first missing number, so a gap
    // hides later entries; with only driver.1 and driver.3, driver.3 is never compared. A null
    // current driver name matches nothing.
    for (int liSequenceNumber = 1;; liSequenceNumber++)
    {
      String lstrDriverName = CcProperties
          .getCcProperty(PROPERTY_KEY_JDBC_DRIVER + liSequenceNumber);
      if (lstrDriverName == null)
      {
        break;
      }
      if (lstrDriverName.trim().equals(istrJdbcDriverClassName))
      {
        return liSequenceNumber;
      }
    }

    return -1;
  }

  /**
   * Returns the integer after the last dot: "com.dradaza.db.jdo.length.String.3" gives 3. A
   * non-numeric tail such as "default" gives -1, and so does a key with no dot.
   */
  private int getPropertyKeySuffix(String astrPropertyKey)
  {
    String lstrSequenceNumber;
    int liIndexLastDot = astrPropertyKey.lastIndexOf(".");
    if (liIndexLastDot < 0
        || liIndexLastDot >= astrPropertyKey.length())
    {
      return -1;
    }
    else
    {
      lstrSequenceNumber = astrPropertyKey.substring(liIndexLastDot + 1);
      if (!CcUtil.isInteger(lstrSequenceNumber))
      {
        return -1;
      }
      return Integer.parseInt(lstrSequenceNumber);
    }
  }

  /**
   * For example, the key "com.dradaza.db.jdo.scale.Decimal.2" with the scale prefix leaves
   * "Decimal.2", and the part before its last dot, "Decimal", is the data type. The value "true"
   * stores TRUE, while any other value, including "TRUE" or "yes", stores FALSE. The four prefixes
   * are disjoint, so at most one of the four calls made per key acts.
   */
  private void conditionallyUpdateMap(String astrPropertyKey,
      String astrPropertyValue, String astrPropertyKeyPrefix,
      HashMap ahmGenerateJdoMap, int aiSequenceNumber)
  {

    if (!astrPropertyKey.startsWith(astrPropertyKeyPrefix))
    {
      return;
    }

    // The global key, for example "com.dradaza.db.jdo.scale.2", was already read into the boolean
    // field. It is skipped so it is not taken as a data type.
    if (astrPropertyKey.equals(astrPropertyKeyPrefix + aiSequenceNumber))
    {
      return;
    }

    int liIndexSuffix = astrPropertyKeyPrefix.length();
    if (liIndexSuffix < 0
        || liIndexSuffix >= astrPropertyKey.length())
    {
      return;
    }

    // A chunk with no dot is ignored. A multi-part chunk such as "x.Decimal.2" yields "x.Decimal",
    // which matches no type and stores nothing.
    String lstrLastChunk = astrPropertyKey.substring(liIndexSuffix);
    int liIndexLastDot = lstrLastChunk.lastIndexOf(".");
    if (liIndexLastDot < 0
        || liIndexLastDot >= lstrLastChunk.length())
    {
      return;
    }

    String lstrDataType = lstrLastChunk.substring(0,
        liIndexLastDot);
    Boolean lbcBoolean = new Boolean("true"
        .equals(astrPropertyValue));

    // Only these five type names are recognised. Matching ignores case, but the stored key uses
    // the spelling shown, so "decimal" is stored as "Decimal", the form that the column builders
    // look up.
    if (("Decimal").equalsIgnoreCase(lstrDataType))
    {
      ahmGenerateJdoMap.put("Decimal", lbcBoolean);
    }
    if (("String").equalsIgnoreCase(lstrDataType))
    {
      ahmGenerateJdoMap.put("String", lbcBoolean);
    }
    if (("Integer").equalsIgnoreCase(lstrDataType))
    {
      ahmGenerateJdoMap.put("Integer", lbcBoolean);
    }
    if (("DateTime").equalsIgnoreCase(lstrDataType))
    {
      ahmGenerateJdoMap.put("DateTime", lbcBoolean);
    }
    if (("Boolean").equalsIgnoreCase(lstrDataType))
    {
      ahmGenerateJdoMap.put("Boolean", lbcBoolean);
    }
  }

  /**
   * Returns the word "Association" followed by one line giving the node's join expression; a null
   * expression prints as "null" through string concatenation.
   */
  public String toStringAssociationJDOInfo(CcTreeNode aCcTreeNode)
  {
    StringBuffer lSB = new StringBuffer(
        "Association");
    lSB.append("\n"
        + "JDOAssociationJoinExpression"
        + ": "
        + aCcTreeNode.getIstrJDOAssociationJoinExpression());
    return lSB.toString();
  }

  /**
   * Returns "Attribute" followed by one line for each JDO field setting of the node. The padding
   * after each label lines up the colons, and null settings print as "null".
   */
  public String toStringAttributeJDOInfo(CcTreeNode aCcTreeNode)
  {
    StringBuffer lSB = new StringBuffer(
        "Attribute");

    lSB.append("\n"
        + "JDOAttributeFieldColumn"
        + "                   : "
        + aCcTreeNode.getIstrJDOAttributeFieldColumn());
    lSB.append("\n"
        + "JDOAttributeFieldNullValue"
        + "                : "
        + aCcTreeNode.getIstrJDOAttributeFieldNullValue());

    lSB.append("\n"
        + "JDOAttributeFieldDefaultFetchGroup"
        + "        : "
        + aCcTreeNode.getIstrJDOAttributeFieldDefaultFetchGroup());

    lSB.append("\n"
        + "JDOAttributeFieldValueStrategy"
        + "            : "
        + aCcTreeNode.getIstrJDOAttributeFieldValueStrategy());

    lSB.append("\n"
        + "JDOAttributeFieldSequence"
        + "                 : "
        + aCcTreeNode.getIstrJDOAttributeFieldSequence());

    lSB.append("\n"
        + "JDOAttributeFieldSequenceTableName"
        + "        : "
        + aCcTreeNode.getIstrJDOAttributeFieldSequenceTableName());

    lSB.append("\n"
        + "JDOAttributeFieldSequenceNameColumnName"
        + "   : "
        + aCcTreeNode.getIstrJDOAttributeFieldSequenceNameColumnName());

    lSB.append("\n"
        + "JDOAttributeFieldSequenceNextvalColumnName"
        + ": "
        + aCcTreeNode.getIstrJDOAttributeFieldSequenceNextvalColumnName());
    return lSB.toString();
  }

  /**
   * Returns "Entity" followed by one line for each entity-level JDO setting of the node, with
   * labels padded so the colons line up.
   */
  public String toStringEntityJDOInfo(CcTreeNode aCcTreeNode)
  {
    StringBuffer lSB = new StringBuffer("Entity");

    lSB.append("\n"
        + "JDORootTargetRDBMS"
        + "                                 : "
        + aCcTreeNode.getIstrJDORootTargetRDBMS());

    lSB.append("\n"
        + "JDOEntityClassTable"
        + "                                : "
        + aCcTreeNode.getIstrJDOEntityClassTable());

    lSB.append("\n"
        + "JDOEntityDatastoreCaching"
        + "                          : "
        + aCcTreeNode.getIbJDOEntityDatastoreCaching());

    lSB.append("\n"
        + "JDOEntityClassIdentityType"
        + "                         : "
        + aCcTreeNode.getIstrJDOEntityClassIdentityType());

    lSB.append("\n"
        + "JDOEntityDatastoreIdentityStrategy"
        + "                 : "
        + aCcTreeNode.getIstrJDOEntityDatastoreIdentityStrategy());

    lSB.append("\n"
        + "JDOEntityDatastoreIdentityColumn"
        + "                   : "
        + aCcTreeNode.getIstrJDOEntityDatastoreIdentityColumn());

    lSB.append("\n"
        + "JDOEntityDatastoreIdentitySequence"
        + "                 : "
        + aCcTreeNode.getIstrJDOEntityDatastoreIdentitySequence());

    lSB.append("\n"
        + "JDOEntityDatastoreIdentitySequenceTableName"
        + "        : "
        + aCcTreeNode
            .getIstrJDOEntityDatastoreIdentitySequenceTableName());

    lSB
        .append("\n"
            + "JDOEntityDatastoreIdentitySequenceNameColumnName"
            + "   : "
            + aCcTreeNode
                .getIstrJDOEntityDatastoreIdentitySequenceNameColumnName());

    lSB
        .append("\n"
            + "JDOEntityDatastoreIdentitySequenceNextvalColumnName"
            + ": "
            + aCcTreeNode
                .getIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName());

    lSB.append("\n"
        + "JDOEntityVersionStrategy"
        + "                           : "
        + aCcTreeNode.getIstrJDOEntityVersionStrategy());
    return lSB.toString();
  }

  /**
   * Opens the vocabulary named by the first argument, or a built-in default path, and builds the
   * JDO document in memory without writing it. It does not read a driver name or call
   * loadJdoProperties, so no type, length or scale switches apply. It then runs the data object
   * generator; any exception is printed and not rethrown.
   */
  public static void main(String[] args)
  {
    String lstrFileUri = "c:/c35/Dradaza_platform/Dradaza/jdovocab.cvj";
    if (args.length > 0)
    {
      lstrFileUri = args[0];
    }

    try
    {
      CcStaticSchemaTree.openSchema(lstrFileUri, false);
      CcFromSchemaToExternalJdo lCcFromSchemaToExternalJdo = new CcFromSchemaToExternalJdo();
      lCcFromSchemaToExternalJdo.iDocument = new Document();
      lCcFromSchemaToExternalJdo.iElemRoot = new Element("jdo");
      lCcFromSchemaToExternalJdo.iDocument
          .setRootElement(lCcFromSchemaToExternalJdo.iElemRoot);
      lCcFromSchemaToExternalJdo.entityLoop(new Properties());

      DradazaDataObjectGenerator lDradazaDataObjectGenerator = new DradazaDataObjectGenerator();

      lDradazaDataObjectGenerator.generateDataObjects(true,
          new Properties());

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}
