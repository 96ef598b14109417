package com.dradaza.util;

/**
 * Utility methods for handling Tester Keys.
 */
public class CcTesterKeyUtil
{
    /**
     * The TesterKey Separator string
     */ 
    public static String cstrTesterKeySeperator = "_id_";


    /**
     * Constructs a TesterKey from the passed in information.
     * <p>
     * TesterKeys are unique identifiers for the currently selected
     * Entities.
     * @param aCcTreeNodeEntity The entity whose Id we are trying to construct
     * @param aiEntityId The number for this Entity 
     * @return The TesterKey string
     * @exception CcUtilException 
     */
    public String constructTesterKey( CcTreeNode aCcTreeNodeEntity, int aiEntityId ) throws CcUtilException
    {
        // Check input parameters
        if ( aCcTreeNodeEntity == null )
        {
            // A missing entity, a negative id or an entity with no type yields null instead of a
            // key, so callers must check the result for null.
            return null;
        }
        // Zero is accepted as an id, so ("Person", 0) builds "Person_id_0".
        if ( aiEntityId < 0 )
        {
            return null;
        }
        
        // Local variable declarations
        String lstrReturn = null;
        String lstrEntityType = null;
        
        // Get the entity type
        lstrEntityType = aCcTreeNodeEntity.getIstrType();
        if ( lstrEntityType == null )
        {
            return null;
        }
        else
        {
            // Construct the TesterKey using the entity type.
            lstrReturn = constructTesterKey( lstrEntityType, aiEntityId );
        }
        
        // Return
        return lstrReturn;
    }
    
    
    /**
     * Constructs a TesterKey from the entity type name and the number for 
     * this entity.
     * <p>
     * TesterKeys are unique identifiers for the currently selected
     * Entities.
     * @param astrEntityType The Entity type used for the TesterKey
     * @param aiEntityId The number for this Entity 
     * @return The TesterKey string
     * @exception CcUtilException 
     */
    public String constructTesterKey( String astrEntityType, int aiEntityId ) throws CcUtilException
    {
        // Check input parameters 
        if ( astrEntityType == null )
        {
            // Appending a null String to a StringBuffer would add the text "null", so a null type
            // is stopped here instead.
            return null;
        }
        if ( aiEntityId < 0 )
        {
            return null;
        }
        
        // Local variable declarations
        String lstrReturn = null;
        String lstrEntityId = null;
        String lstrEntityType = null;   
        
        lstrEntityType = astrEntityType; 
        lstrEntityId = new Integer( aiEntityId ).toString();
        if ( lstrEntityId == null )
        {
            return null; 
        }
                                                          
        // The key is the type, then the separator, then the decimal id: ("Person", 12) gives
        // "Person_id_12". The parsing methods below and getEntityIdHash in CcTestsheet depend on
        // this exact layout.
        lstrReturn = new StringBuffer().append(lstrEntityType).append(cstrTesterKeySeperator).append(lstrEntityId).toString();
                    
        // Return
        return lstrReturn;
    }
    
    
    /**
     * Figures out the Entity type from the Tester Key.  The Tester Key is the 
     * unique identifier used by the Tester for Entities.
     * 
     * @param astrEntityTesterId The TesterKey string 
     * @return The Entity type that corresponds to the TesterKey string
     * @exception CcUtilException 
     */
    public String getEntityTypeFromTesterKey( String astrEntityTesterId ) throws CcUtilException
    {
        // Check input parameters 
        if (astrEntityTesterId == null)
        {
            return null;
        }
        
        // Local variable declarations
        String lstrReturn = null;
        
        // Declarations 
        int li;
        
        // Get the entity name from the Tester Key
        li = astrEntityTesterId.indexOf( cstrTesterKeySeperator );
        if ( li < 0 )
        {
            return null;
        }
        // Everything before the first separator is the type, so "Person_id_12" gives "Person".
        lstrReturn = astrEntityTesterId.substring( 0, li );
                        
        // Return
        return lstrReturn;
    }
    
    
    /**
     * Takes the Tester Key and returns the ID number for the Entity.  The 
     * Tester Key is the unique identifier used by the Tester for Entities.
     * 
     * @param astrEntityTesterId The TesterKey string 
     * @return The ID number that corresponds to the TesterKey string
     * @exception CcUtilException 
     */
    public String getEntityIdNumberFromTesterKey( String astrEntityTesterId ) throws CcUtilException
    {
        // Check input parameters 
        if (astrEntityTesterId == null)
        {
            return null;
        }
        
        // Local variable declarations
        String lstrReturn = null;
        
        // Declarations
        int li;
        
        // Get the entity Id string from the Tester Key            
        li = astrEntityTesterId.indexOf( cstrTesterKeySeperator );
        if ( li < 0 )
        {
            return null;
        }
        // The id is the text after the first separator; for "Person_id_12" this is "12".
        lstrReturn = astrEntityTesterId.substring( li + cstrTesterKeySeperator.length());
                    
        // Check to make sure the derived Entity Id is a number
        // Attempt to construct an integer with the derived value
        // If an error is generated, then we do not have
        // a valid Entity Id, else it is a valid number Id for an Entity.
        try
        {
            // The parsed number is thrown away. The call only proves the text is a decimal int:
            // "Person_id_12" yields "12" and "Person_id_x" yields null. The string itself is
            // returned, so "Person_id_007" yields "007".
            new Integer( lstrReturn );
        }
        catch (NumberFormatException e)
        {
            return null;
        }
        
        // Return
        return lstrReturn;
    }


    /**
     * Used to run some test code for this class.
     * 
     * @param args The first argument is used by "main" as the TesterKey
     * to process and determine the Entity type and Entity Id number that
     * is part of the TesterKey.
     * @exception Exception
     */
    public static void main( String[] args ) throws Exception
    {
        // Local variable declarations
        CcTesterKeyUtil lthis = new CcTesterKeyUtil();
        
        String lstr1 = null;
        String lstr2 = null;
        String lstr3 = null;
        
        // Get the Entity type from the Tester Key
        lstr1 = lthis.getEntityTypeFromTesterKey( args[0] );
        System.out.println( "CcTesterKeyUtil.getEntityTypeFromTesterKey(" + args[0] + "): " + lstr1 );
        
        // get the Entity ID Number form the Tester Key
        lstr2 = lthis.getEntityIdNumberFromTesterKey( args[0] );
        System.out.println( "CcTesterKeyUtil.getEntityIdNumberFromTesterKey(" + args[0] + "): " + lstr2 );
        
        // get the Tester Key from the Entity type and Entity ID Number
        lstr3 = lthis.constructTesterKey( lstr1, new Integer( lstr2 ).intValue() );
        // Round trip: for "Person_id_12" this prints the key rebuilt from its parsed type and id.
        System.out.println( "CcTesterKeyUtil.constructTesterKey(" + lstr1 + ", " + lstr2 + "): " + lstr3 );
    }
}
