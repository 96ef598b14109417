package com.dradaza.util;

import com.dradaza.cdo.CDOUtil;
import com.dradaza.cdo.DradazaBaseDataObject;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers that read and write bean properties by name. Objects of type
 * DradazaBaseDataObject are handed to CDOUtil instead of being reflected on.
 */
public class JavaBeanUtil {
  private static boolean cbLogExceptions;
  static {
    // Read once when the class loads. Only the exact string "true" turns on exception logging.
    String lstr = CcProperties.getCcProperty("com.dradaza.util.JavaBeanUtil.logExceptions", "false");
    cbLogExceptions = lstr.equals("true");
  }

  /**
   * Calls set<Attr> on the bean with the value. Returns true only when a setter was found and
   * returned normally.
   */
  public static boolean setAttr(Object aobjBean,
                                String astrAttr,
                                Object aobjValue) {

    if( aobjBean instanceof DradazaBaseDataObject ) {
      return CDOUtil.setAttr(
                      (DradazaBaseDataObject)aobjBean,
                      astrAttr,
                      aobjValue
             );
    }
    // A null aobjBean gets past the instanceof check and throws NullPointerException here.
    Class lBeanClass = aobjBean.getClass();
    Class lParamClass[] = new Class[1];
    if( aobjValue != null )
      lParamClass[0] = aobjValue.getClass();
    else
      lParamClass[0] = null;

    StringBuffer lbuf = new StringBuffer(astrAttr);
    // Upper-cases the first character, so "name" becomes "setName". An empty astrAttr throws
    // StringIndexOutOfBoundsException.
    lbuf.setCharAt(0, Character.toUpperCase(astrAttr.charAt(0)));
    lbuf.insert(0, "set");

    try {
      Method lSetMethod = null;
      // A null value has no type to match on. The first public method with the right name is
      // taken, whatever its parameters are.
      if( lParamClass[0] == null ) {
        Method larrMethods[] = lBeanClass.getMethods();
        for( int i=0; i<larrMethods.length;i++){
          if( larrMethods[i].getName().equals( lbuf.toString()) ) {
            lSetMethod = larrMethods[i];
            break;
          }
        }
      } else {
        // Walks up the value's superclass chain until a setter declared with exactly that class is
        // found. Failing that, a setter taking one of the value's interfaces or, for a boxed
        // number, its primitive type is looked for.
        while( lSetMethod == null && lParamClass[0] != null ) {
          try {
            lSetMethod = lBeanClass.getMethod(lbuf.toString(), lParamClass);
          }catch( NoSuchMethodException e ) {
            lParamClass[0] = lParamClass[0].getSuperclass();
          }
        }
        if( lSetMethod == null )
          lSetMethod = getAcceptingMethod(lBeanClass, lbuf.toString(), aobjValue);
      }

      if( lSetMethod != null ) {

        Object lParamObjs[] = new Object[1];
        lParamObjs[0] = aobjValue;
        lSetMethod.invoke(aobjBean, lParamObjs);
        return true;

      }
      // A missing method is always logged at info level, whatever cbLogExceptions says.
      Log.logInfo("No Method Found: " + lbuf, aobjBean);
      return false;

    }catch( IllegalAccessException e ) {
      // Failures inside the setter are swallowed and reported only as false. They are logged only
      // when the property is enabled.
      if (cbLogExceptions) {
        Log.logException(e);
      }
      return false;

    }catch( InvocationTargetException e ) {
      if (cbLogExceptions) {
        Log.logException(e);
      }
      return false;
    }

  }

  /**
   * This method name is a bit of a hack, but add the object aobjValue to the association astrAttr of aobjBean
   */
  public static boolean addAssoc( Object aobjBean,
                                  String astrAttr,
                                  Object aobjValue ) {

    // Same lookup as setAttr, but with an "add" prefix, so "items" becomes "addItems".
    if( aobjBean instanceof DradazaBaseDataObject ) {
      return CDOUtil.addAssoc(
                      (DradazaBaseDataObject)aobjBean,
                      astrAttr,
                      aobjValue
             );
    }
    Class lBeanClass = aobjBean.getClass();
    Class lParamClass[] = new Class[1];
    if( aobjValue != null )
      lParamClass[0] = aobjValue.getClass();
    else
      lParamClass[0] = null;

    StringBuffer lbuf = new StringBuffer(astrAttr);
    lbuf.setCharAt(0, Character.toUpperCase(astrAttr.charAt(0)));
    lbuf.insert(0, "add");

    try {
      Method lSetMethod = null;
      if( lParamClass[0] == null ) {
        Method larrMethods[] = lBeanClass.getMethods();
        for( int i=0; i<larrMethods.length;i++){
          if( larrMethods[i].getName().equals( lbuf.toString()) ) {
            lSetMethod = larrMethods[i];
            break;
          }
        }
      } else {
        while( lSetMethod == null && lParamClass[0] != null ) {
          try {
            lSetMethod = lBeanClass.getMethod(lbuf.toString(), lParamClass);
          }catch( NoSuchMethodException e ) {
            lParamClass[0] = lParamClass[0].getSuperclass();
          }
        }
        if( lSetMethod == null )
          lSetMethod = getAcceptingMethod(lBeanClass, lbuf.toString(), aobjValue);
      }

      if( lSetMethod != null ) {

        Object lParamObjs[] = new Object[1];
        lParamObjs[0] = aobjValue;
        lSetMethod.invoke(aobjBean, lParamObjs);
        return true;

      }
      Log.logInfo("No Method Found: " + lbuf, aobjBean);
      return false;

    }catch( IllegalAccessException e ) {
      if (cbLogExceptions) {
        Log.logException(e);
      }
      return false;

    }catch( InvocationTargetException e ) {
      if (cbLogExceptions) {
        Log.logException(e);
      }
      return false;
    }

  }


  /**
   * The public one-parameter method of that name whose parameter type takes the value, a
   * primitive type taking its boxed value. Null when there is none.
   */
  private static Method getAcceptingMethod( Class aBeanClass,
                                            String astrName,
                                            Object aobjValue ) {
    Method larrMethods[] = aBeanClass.getMethods();
    for( int i=0; i<larrMethods.length;i++){
      Class larrParams[] = larrMethods[i].getParameterTypes();
      if( larrMethods[i].getName().equals(astrName) && larrParams.length == 1
          && MethodType.methodType(larrParams[0]).wrap().returnType().isInstance(aobjValue) ) {
        return larrMethods[i];
      }
    }
    return null;
  }

  /**
   * Calls the no-argument get<Attr>. Any lookup or invocation failure yields null, so a null
   * result can't be told apart from a missing getter.
   */
  public static Object getAttr( Object aobjBean,
                                String astrAttr ) {

    if( aobjBean instanceof DradazaBaseDataObject ) {
      return CDOUtil.getAttr(
                      (DradazaBaseDataObject)aobjBean,
                      astrAttr
             );
    }
    Class lBeanClass = aobjBean.getClass();

    StringBuffer lbuf = new StringBuffer(astrAttr);
    lbuf.setCharAt(0, Character.toUpperCase(astrAttr.charAt(0)));
    lbuf.insert(0, "get");

    try {

      Method lGetMethod = lBeanClass.getMethod(lbuf.toString());
      return lGetMethod.invoke(aobjBean);

    }catch( NoSuchMethodException e ) {
      return null;        // fail quietly if method not found
    }catch( IllegalAccessException e ) {
      return null;
    }catch( InvocationTargetException e ) {
      return null;
    }

  }

  /**
   * Returns the declared return type of get<Attr>, or null if there is no such public getter.
   * Unlike getAttr, this always uses reflection, even for DradazaBaseDataObject instances.
   */
  public static Class getAttrType( Object aobjBean,
                                   String astrAttr ) {

    Class lBeanClass = aobjBean.getClass();

    StringBuffer lbuf = new StringBuffer(astrAttr);
    lbuf.setCharAt(0, Character.toUpperCase(astrAttr.charAt(0)));
    lbuf.insert(0, "get");

    try {

      Method lGetMethod = lBeanClass.getMethod(lbuf.toString());
      return lGetMethod.getReturnType();

    }catch( NoSuchMethodException e ) {
      return null;        // fail quietly if method not found
    }

  }

}
