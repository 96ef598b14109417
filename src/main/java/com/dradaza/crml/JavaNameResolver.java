package com.dradaza.crml;

import java.util.HashSet;

/**
 * JavaNameResolver is a helper class containing a Hashtable as a container for
 * all the keywords and reserved words in Java.<br>
 * In the case where the attribute and entity names in a model is conflicting with the java or sotf
 * names, this is used to prefix the generated java name with the <permissable> string "Dradaza_".<br>
 * This only used for map keys and entity types, for qualifiers in collections this is handled inside the
 * parser directly.<br> 
 */

public class JavaNameResolver {
   
   /**
    * Sized above the fifty entries added below, so the set never has to grow during class
    * initialisation.
    */
   static HashSet csetReserved = new HashSet(75);
   /**
    * The set is filled only here, in the static initialiser, and is never changed afterwards.
    */
   static
   {
      csetReserved.add("abstract");
      csetReserved.add("assert");
      csetReserved.add("default");
      csetReserved.add("if");
      csetReserved.add("private");
      csetReserved.add("this");
      csetReserved.add("boolean");
      csetReserved.add("do");
      csetReserved.add("implements");
      csetReserved.add("protected");
      csetReserved.add("throw");
      csetReserved.add("break");
      csetReserved.add("double");
      csetReserved.add("import");
      csetReserved.add("public");
      csetReserved.add("throws");
      csetReserved.add("byte");
      csetReserved.add("else");
      csetReserved.add("instanceof");
      csetReserved.add("return");
      csetReserved.add("transient");
      csetReserved.add("case");
      csetReserved.add("extends");
      csetReserved.add("int");
      csetReserved.add("short");
      csetReserved.add("try");
      csetReserved.add("catch");
      csetReserved.add("final");
      csetReserved.add("interface");
      csetReserved.add("static");
      csetReserved.add("void");
      csetReserved.add("char");
      csetReserved.add("finally");
      csetReserved.add("long");
      csetReserved.add("strictfp");
      csetReserved.add("volatile");
      csetReserved.add("class");
      csetReserved.add("float");
      csetReserved.add("native");
      csetReserved.add("super");
      csetReserved.add("while");
      csetReserved.add("const");
      csetReserved.add("for");
      csetReserved.add("new");
      csetReserved.add("switch");
      csetReserved.add("continue");
      csetReserved.add("goto");
      csetReserved.add("package");
      csetReserved.add("synchronized");
      csetReserved.add("generic");
   }
   
   /**
    * Converts a Java name to a "valid" name by prefixing the permissible string "Dradaza_".
    * @param astrName
    * @return
    */
   public static String getJavaName(String astrName){
      // Matching is exact and case-sensitive: "class" becomes "Dradaza_class", but "Class" is
      // returned unchanged. Any name not in the set, including null, is returned as given.
      if (csetReserved.contains(astrName))
         return new StringBuffer().append("Dradaza_").append(astrName).toString();
      return astrName;
   }
}
