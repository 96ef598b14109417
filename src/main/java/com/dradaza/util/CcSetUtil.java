package com.dradaza.util;

import com.dradaza.crml.ICrmlEntity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CcSetUtil
{

    /**
     * This returns the members of both sets: the entity getters of the expressions gather the
     * entities of all their operands with it.
     */
    public static Set union(Set s0, Set s1)
    {
        // If either set is empty the other one is returned as is
        if (s0.size() == 0)
        {
            if (s1.size() == 0) return s0;

            return s1;
        }
        if (s1.size() == 0) return s0;
        Set lSet = new HashSet(s0);  // the return Set

        for ( Iterator lIt = s1.iterator(); lIt.hasNext(); ) {
            Object lobj = lIt.next();
            lSet.add(lobj);
        }


        return lSet;
    }


    /**
     * This prints the set, then each member, to standard output. For an ICrmlEntity it also prints
     * the qualifiers when they are not null.
     */
    public static void debugSet(Set aSet)
    {
       System.out.println(aSet);
       for ( Iterator lIt = aSet.iterator(); lIt.hasNext(); ) {
           Object lobj = lIt.next();
           System.out.println(lobj);
           if (lobj instanceof ICrmlEntity)
           {
               ICrmlEntity lEntity = (ICrmlEntity)lobj;
               if (lEntity.getQualifiers() != null)
               {
                  System.out.println("has qualifiers:");
                  System.out.println(lEntity.getQualifiers());
               }
           }
       }


    }



}
