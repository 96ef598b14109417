package com.dradaza.service.vocabulary;

import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcMTNode;
import com.dradaza.util.CcNameMapping;
import com.dradaza.util.CcUtilDuplicateRoleNameException;
import com.dradaza.util.CcUtilVocabularyException;
import com.dradaza.util.VocabularyBuilderModel;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Document;

/**
 * A vocabulary: the tree of its entities and attributes, its lookup tables, its associations and
 * generalizations, and its name mapping. util/CcVocabState is the implementation; it is built from
 * a builder model or a .cvo document and saved into the vocabulary archive.
 */
public interface Vocabulary
{
  /**
   * Builds the tree from the model and takes over its tables.
   */
  public CcMTNode buildTree(VocabularyBuilderModel aVocabBM, boolean abGetExtAttr, Document aDocJdbcProperties)
    throws CcUtilVocabularyException, CcUtilDuplicateRoleNameException;

  /**
   * Loads a vocabulary from its .cvo document into a new object.
   */
  public Vocabulary getState(Document aDocCvo)
    throws CcUtilVocabularyException;

  /**
   * Writes aVocabulary into the archive.
   */
  public void saveState(Vocabulary aVocabulary, Archive aarchive)
    throws CcUtilVocabularyException;

  public void setEcoreImport(boolean ab);

  /**
   * @return the errors gathered by an XMI import, also written to the log directory
   */
  public String logXmiImportErrors();

  public CcMTNode getBaseTree();

  public void setBaseTree(CcMTNode aCcMTNode);

  public Hashtable getEntities();

  public void setEntities(Hashtable ahash);

  public Collection getEntityNames();

  public Collection getAttributeNamesForEntity(String astrEntityName);

  public Collection getRoleNamesForEntity(String astrEntityName);

  public Hashtable getTypes();

  public void setTypes(Hashtable ahash);

  public Hashtable getCcExternalTypes();

  public void setCcExternalTypes(Hashtable ahash);

  public Vector getAssociationEnds();

  public void setAssociationEnds(Vector avect);

  public Vector getAssociations();

  public void setAssociations(Vector avect);

  public Vector getGeneralizations();

  public void setGeneralizations(Vector avect);

  public CcNameMapping getCcNameMapping();

  public void setCcNameMapping(CcNameMapping aCcNameMapping);
}
