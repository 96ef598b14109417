package com.dradaza.cdo;

import java.math.BigDecimal;
import java.sql.ResultSet;

import org.jpox.ClassLoaderResolver;
import org.jpox.ClassNameConstants;
import org.jpox.PersistenceManager;
import org.jpox.metadata.AbstractPropertyMetaData;
import org.jpox.metadata.ColumnMetaData;
import org.jpox.store.DatastoreAdapter;
import org.jpox.store.DatastoreContainerObject;
import org.jpox.store.DatastoreField;
import org.jpox.store.expression.FloatingPointLiteral;
import org.jpox.store.expression.LogicSetExpression;
import org.jpox.store.expression.NumericExpression;
import org.jpox.store.expression.QueryExpression;
import org.jpox.store.expression.ScalarExpression;
import org.jpox.store.mapping.MappingManager;
import org.jpox.store.mapping.SimpleDatastoreRepresentation;
import org.jpox.store.mapping.SingleFieldMapping;

/**
 * Maps a BigDecimal field. When its single column is declared REAL, FLOAT or DOUBLE, the value is
 * stored as binary floating point and converted both ways; otherwise the default mapping applies.
 */
public class CDOBigDecimalMapping extends SingleFieldMapping implements SimpleDatastoreRepresentation {
    /** JDBC type for REAL. */
    private static final String JDBC_TYPE_REAL = "REAL";
    
    /** JDBC type for FLOAT. */
    private static final String JDBC_TYPE_FLOAT = "FLOAT";
    
    /** JDBC type for DOUBLE. */
    private static final String JDBC_TYPE_DOUBLE = "DOUBLE";
    
    /**
     * Exactly zero. BigDecimal is immutable, so one shared instance serves every call.
     */
    private static BigDecimal mappingSampleValue = new BigDecimal(0.0d);
	/**
	 * Constructor.
	 */
	public CDOBigDecimalMapping() {
		super();
	}

	/**
	 * Constructor for one datastore field.
	 * 
	 * @param dba The database adapter.
	 * @param fmd The Field MetaData of the field.
	 * @param datastoreContainer The container.
	 * @param aClassLoaderResolver the ClassLoaderResolver for the classloader we should use
	 */
	public CDOBigDecimalMapping(DatastoreAdapter dba, AbstractPropertyMetaData fmd, DatastoreContainerObject datastoreContainer, ClassLoaderResolver aClassLoaderResolver) {
		initialize(dba, fmd, datastoreContainer, aClassLoaderResolver);
	}

	protected void prepareDatastoreMapping() {
        //	If the datastore column type for the field mapping is REAL, FLOAT or DOUBLE, this would mean that the BigDecimal has been persisted as either
        //	a single precision(32bit) or double precision(64bit) like a normal java float or double. therefore, the BigDecimal has to be converted  
        if (isReal() || isDouble() || isFloat()) {
            // REAL holds a Java float. FLOAT and DOUBLE both hold a double, as JDBC maps FLOAT to
            // double.
            String lstrJavaType = isReal() ? ClassNameConstants.FLOAT : ClassNameConstants.DOUBLE;

            MappingManager mgr = dba.getMappingManager();
            DatastoreField column = mgr.createDatastoreField(fmd, datastoreContainer, dba, this, lstrJavaType, getNumberOfDatastoreFields());
            mgr.createDatastoreMapping(this, datastoreContainer.getStoreManager(), column, lstrJavaType);
        }
        else {
		    MappingManager mmgr = datastoreContainer.getStoreManager().getMappingManager();
			DatastoreField col = mmgr.createDatastoreField(fmd, datastoreContainer,
			                                                          dba, this, getType(), 0);
			mmgr.createDatastoreMapping(this, fmd, 0,
			                                    datastoreContainer.getStoreManager(), col);
		}
	}

	public Object getSampleValue(ClassLoaderResolver aClassLoaderResolver)
	{
		return mappingSampleValue;
	}

	/**
	 * Creates a literal expression for the field.
	 * 
	 * @param qs The <code>QueryExpression</code>.
	 * @param value The value.
	 * @return The expression representing the value.
	 */
	public ScalarExpression newLiteral(QueryExpression qs, Object value) {
		// A value that is not a BigDecimal fails the cast with ClassCastException.
		ScalarExpression expr = new FloatingPointLiteral(qs, (BigDecimal)value);
		return expr;
	}

	/**
	 * Creates a expression for the field.
	 * 
	 * @param qs The <code>QueryExpression</code>.
	 * @param te The parent <code>LogicSetExpression</code>.
	 * @return The scalar expression for the field.
	 */
	public ScalarExpression newScalarExpression(QueryExpression qs, LogicSetExpression te) {
		ScalarExpression expr = new NumericExpression(qs, this, te);
		return expr;
	}

	/**
	 * Gets the java type for the mapping.
	 * 
	 * @return The java type.
	 */
	public Class getJavaType() {
		// Resolved once and cached in the static field below.
		return bigDecimalClass == null ? (bigDecimalClass = CDOBigDecimalMapping.
				loadClass("java.math.BigDecimal")) : bigDecimalClass;
	}
	private static Class bigDecimalClass;

	/**
	 * Sets the value of the statement.
	 * 
	 * @param pm The persistence manager.
	 * @param preparedStatement The prepared statement.
	 * @param exprIndex The array of indexes of the parameters for this field.
	 * @param value The value to set.
	 */
    public void setObject(PersistenceManager pm, Object preparedStatement, int[] exprIndex, Object value) {
        // If the datastore column type for the field mapping is REAL, FLOAT or DOUBLE, this would mean that
        // the BigDecimal has been persisted as either a single precision(32bit) or double precision(64bit) like 
        // a normal java float or double. therefore, the BigDecimal has to be converted. 

        if (isReal() || isFloat() || isDouble())
        {
            // SQL NULL is written through setObject, since the float and double setters cannot
            // carry null.
            if (value == null)
            {
                getDataStoreMapping(0).setObject(preparedStatement, exprIndex[0], null);
            } else // value is a BigDecimal
            {
                BigDecimal lbdValue = (BigDecimal)value;
                if (isReal()) {
                    // Precision beyond about 7 significant digits is lost: 0.1 is stored as the
                    // float 0.100000001490116119384765625.
                    float lfValue = lbdValue.floatValue();
                    getDataStoreMapping(0).setFloat(preparedStatement, exprIndex[0], lfValue);
                }
                else {
                    // Keeps about 15 to 17 significant digits. Magnitudes beyond the double range
                    // become infinite.
                    double ldValue = lbdValue.doubleValue();
                    getDataStoreMapping(0).setDouble(preparedStatement, exprIndex[0], ldValue);
                }
            }
        }
        else
        {
            // use default mapping implementation
            super.setObject(pm, preparedStatement, exprIndex, value);
        }
    }

	/**
	 * Extracts the value from the result set.
	 * 
	 * @param pm The persistence manager.
	 * @param resultSet The result set.
	 * @param exprIndex The array of indexes of the parameters for this field.
	 * @return The value.
	 */
    public Object getObject(PersistenceManager pm, Object resultSet, int[] exprIndex) {
        // If the datastore column type for the field mapping is REAL, FLOAT or DOUBLE, this would mean that
        // the BigDecimal has been persisted as either a single precision(32bit) or double precision(64bit) like 
        // a normal java float or double. therefore, the BigDecimal has to be converted. 

        if (isReal() || isFloat() || isDouble()) {
            try {
				// Checked first because the JDBC getFloat and getDouble return 0 for SQL NULL,
				// which would read back as zero. Any exception here is ignored and the value is
				// read below.
				if (((ResultSet)resultSet).getObject(exprIndex[0]) == null)
            		return null;
			}
			catch (Exception e) {
				// ignored; the value is read through the datastore mapping below
			}
            BigDecimal lbdReturn = null;
            if (isReal()) {
                float lfValue = getDataStoreMapping(0).getFloat(resultSet, exprIndex[0]);
                // new BigDecimal(float) takes the exact binary value, not the decimal one: a
                // stored 0.1f comes back as 0.100000001490116119384765625, not 0.1.
                lbdReturn = new BigDecimal(lfValue);
            }
            else {
                double ldValue = getDataStoreMapping(0).getDouble(resultSet, exprIndex[0]);
                // Same for double: 0.1 comes back as
                // 0.1000000000000000055511151231257827021181583404541015625.
                lbdReturn = new BigDecimal(ldValue);
            }
            return lbdReturn;
        }
        else {
            // use default mapping implementation
            return super.getObject(pm, resultSet, exprIndex);
        }
    }


    public boolean isReal()
    {
        return isShared(JDBC_TYPE_REAL);
    }
    
    public boolean isFloat()
    {
        return isShared(JDBC_TYPE_FLOAT);
    }

    private boolean isDouble()
    {
        return isShared(JDBC_TYPE_DOUBLE);
    }
    
    /**
     * True only when the field has exactly one column whose JDBC type matches, ignoring case. No
     * column metadata, or several columns, selects the default mapping.
     */
    private boolean isShared(String astrJdbcType)
    {
        ColumnMetaData[] lColumnMetaDataArray = fmd.getColumnMetaData();
        if (lColumnMetaDataArray != null && lColumnMetaDataArray.length == 1)
        {
            return astrJdbcType.equalsIgnoreCase(lColumnMetaDataArray[0].getJdbcType());
        }        
        return false;
    }
    /**
	 * Utility to load a class.
	 * 
	 * @param className The class name.
	 * @return The class.
	 */
	static Class loadClass(String className) {
		try {
			// ClassNotFoundException is rethrown as NoClassDefFoundError, so callers see an Error
			// rather than a checked exception.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
