package com.dradaza.crml;

/**
 * This class contains PreconditionInfo.
 */
public class PreconditionInfo
{
  /** A Literal */
  public static final String cstrLiteral = "L";
  /** A SingletonBinding **/
  public static final String cstrSingletonBinding = "SB";
  /** A CollectionBinding **/
  public static final String cstrCollectionBinding = "CB";
  /** A RootCollectiontBinding **/
  public static final String cstrRootCollectionBinding = "RCB";

  /**
   * Set once in the constructor, and the types are derived from these entities.
   */
  private ICrmlEntity iLHSEntity;
  private ICrmlEntity iRHSEntity;
  private String istrLHSType;
  private String istrRHSType;

/**
 * Constructor PreconditionInfo.
 * @param aExpr OclExpression
 */
public PreconditionInfo(OclExpression aExpr)
{
  // Entities must be set before types, because determineType reads them.
  init(aExpr);
}

/**
 * Returns ICrmlEntity.
 * @return ICrmlEntity
 */
public ICrmlEntity getLHSEntity()
{
	return iLHSEntity;
}

/**
 * Returns ICrmlEntity.
 * @return ICrmlEntity
 */
public ICrmlEntity getRHSEntity()
{
	return iRHSEntity;
}

/**
 * Returns String.
 * @return String
 */
public String getLHSType()
{
	return istrLHSType;
}

/**
 * Returns String.
 * @return String
 */
public String getRHSType()
{
	return istrRHSType;
}


/**
 * Sets the LHS and RHS entities and their types.
 */
private void init(OclExpression aExpr)
{
  initEntities(aExpr);
  initTypes();
}

/**
* Set LHS and RHS Entities.
* @param aExpr - predicate OCL expression to be split.
*/
private void initEntities(OclExpression aExpr)
{
 //Should be a Relational op and a single member entity list on each side
 if(aExpr.iobjLogExpr.iobjRelExpr.iobjRelOp != null)
 {
  // With a relational operator, the left and right operands supply the two entities.
  iLHSEntity = aExpr.iobjLogExpr.iobjRelExpr.iobjAddExpr.getMainEntity();
  iRHSEntity = aExpr.iobjLogExpr.iobjRelExpr.iobjRightExpr.getMainEntity();
 }
 else
 {
  //then have to take the singleton in the parameters
  iLHSEntity = aExpr.getMainEntity();
  // Without one, the first parameter of the main entity is the right side; at least one parameter
  // is required.
  iRHSEntity = iLHSEntity.getParameters().iobjParmL.iobjParmList[0].getMainEntity();
 }
}

private void initTypes()
{
 istrLHSType = determineType(iLHSEntity);
 istrRHSType = determineType(iRHSEntity);
}

/**
 * Returns one of the type codes, or null when the entity fits none.
 */
private String determineType(ICrmlEntity aEntity)
{
  if(aEntity instanceof CrmlLiteral)
  {
    return cstrLiteral;
  }
  else if(aEntity instanceof CrmlEntityCollection)
  {
    // A collection is classified by its element entity: no parent means a root collection binding.
    aEntity = aEntity.getEntity();
    if(aEntity.getParent() == null)
    {
      return cstrRootCollectionBinding;
    }
    else
    {
      return cstrCollectionBinding;
    }
  }
  else if(aEntity.getEntity() instanceof CrmlEntity)
  {
    return cstrSingletonBinding;
  }
  return null;
}
} //end class
