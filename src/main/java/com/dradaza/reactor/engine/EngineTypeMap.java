/*
 * Maps type names used by rules to Java Class objects, held in two tables that share one key set.
 * The first table maps lowercase primitive names to primitive classes and the rest to their
 * reference classes. The second maps both primitive and wrapper names to wrapper classes, so "int"
 * gives int.class from one lookup and Integer.class from the other. In both tables "Decimal" and
 * "Double" map to Double, and "Date" and "Timestamp" both map to java.util.Date. Both tables are
 * filled once by the constructor, and lookups only read them.
 */
package com.dradaza.reactor.engine;

import java.util.HashMap;

/**
 *  EngineTypeMap is a mapping from an Dradaza Rule type to Java class that
 *  best represents it.
 */
public class EngineTypeMap {

    /**
     * Each table gets 26 entries; with the default 0.75 load factor, a capacity of 35 holds about
     * 26 entries before a resize.
     */
    private HashMap imapTypes     = new HashMap(35);
    private HashMap imapPrimTypes = new HashMap(35);
    
    
    public EngineTypeMap() {
        // Every entry is put in order inside one try, so if a lookup threw, the later entries
        // would be skipped and both getters would return null for them.
        try {
            imapTypes.put("Boolean",          Class.forName("java.lang.Boolean"));
            imapTypes.put("boolean",          Boolean.TYPE);
            imapTypes.put("Character",        Class.forName("java.lang.Character"));
            // This is the JVM binary name of the Character array class.
            imapTypes.put("Character[]",      Class.forName("[Ljava.lang.Character;"));
            imapTypes.put("char",             Character.TYPE);
            // The char[] class is taken from the array of an empty string, not loaded by name.
            imapTypes.put("char[]",           "".toCharArray().getClass());
            imapTypes.put("Byte",             Class.forName("java.lang.Byte"));
            imapTypes.put("byte",             Byte.TYPE);
            imapTypes.put("Short",            Class.forName("java.lang.Short"));
            imapTypes.put("short",            Short.TYPE);
            imapTypes.put("Integer",          Class.forName("java.lang.Integer"));
            imapTypes.put("int",              Integer.TYPE);
            imapTypes.put("Long",             Class.forName("java.lang.Long"));
            imapTypes.put("long",             Long.TYPE);
            imapTypes.put("Float",            Class.forName("java.lang.Float"));
            imapTypes.put("float",            Float.TYPE);
            imapTypes.put("Decimal",          Class.forName("java.lang.Double"));
            imapTypes.put("Double",           Class.forName("java.lang.Double"));
            imapTypes.put("double",           Double.TYPE);
            imapTypes.put("Date",             Class.forName("java.util.Date"));
            imapTypes.put("Timestamp",        Class.forName("java.util.Date"));
            imapTypes.put("BigDecimal",       Class.forName("java.math.BigDecimal"));
            imapTypes.put("BigInteger",       Class.forName("java.math.BigInteger"));
            imapTypes.put("String",           Class.forName("java.lang.String"));
            imapTypes.put("Void",             Class.forName("java.lang.Void"));
            imapTypes.put("void",             Void.TYPE);

            // Every value here is a reference class, so the primitive names "boolean", "int",
            // "void" and the like get their wrapper classes.
            imapPrimTypes.put("Boolean",      Class.forName("java.lang.Boolean"));
            imapPrimTypes.put("boolean",      Class.forName("java.lang.Boolean"));
            imapPrimTypes.put("Character",    Class.forName("java.lang.Character"));
            imapPrimTypes.put("Character[]",  Class.forName("[Ljava.lang.Character;"));
            imapPrimTypes.put("char",         Class.forName("java.lang.Character"));
            imapPrimTypes.put("char[]",       "".toCharArray().getClass());
            imapPrimTypes.put("Byte",         Class.forName("java.lang.Byte"));
            imapPrimTypes.put("byte",         Class.forName("java.lang.Byte"));
            imapPrimTypes.put("Short",        Class.forName("java.lang.Short"));
            imapPrimTypes.put("short",        Class.forName("java.lang.Short"));
            imapPrimTypes.put("Integer",      Class.forName("java.lang.Integer"));
            imapPrimTypes.put("int",          Class.forName("java.lang.Integer"));
            imapPrimTypes.put("Long",         Class.forName("java.lang.Long"));
            imapPrimTypes.put("long",         Class.forName("java.lang.Long"));
            imapPrimTypes.put("Float",        Class.forName("java.lang.Float"));
            imapPrimTypes.put("float",        Class.forName("java.lang.Float"));
            imapPrimTypes.put("Decimal",      Class.forName("java.lang.Double"));
            imapPrimTypes.put("Double",       Class.forName("java.lang.Double"));
            imapPrimTypes.put("double",       Class.forName("java.lang.Double"));
            imapPrimTypes.put("Date",         Class.forName("java.util.Date"));
            imapPrimTypes.put("Timestamp",    Class.forName("java.util.Date"));
            imapPrimTypes.put("BigDecimal",   Class.forName("java.math.BigDecimal"));
            imapPrimTypes.put("BigInteger",   Class.forName("java.math.BigInteger"));
            imapPrimTypes.put("String",       Class.forName("java.lang.String"));
            imapPrimTypes.put("Void",         Class.forName("java.lang.Void"));
            imapPrimTypes.put("void",         Class.forName("java.lang.Void"));
        } catch (Exception e) {}
    }

    
    /**
     * 
     * @param astrType
     * @return Class
     */
    public Class getClassForType(String astrType) {
        // Keys match exactly and are case-sensitive, so "Int" or "integer" returns null, as does
        // any name not put in the constructor.
        return (Class) imapTypes.get(astrType);
    }

    
    /**
     * 
     * @param astrType
     * @return Class
     */
    public Class getClassForPrimType(String astrType) {
        // Example: getClassForPrimType("long") returns Long.class, while getClassForType("long")
        // returns Long.TYPE.
        return (Class) imapPrimTypes.get(astrType);
    }

} // EngineTypeMap
