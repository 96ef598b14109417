package com.dradaza.util.optimizer;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcUtil;
import com.dradaza.util.QuotedStringTokenizer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class OptimizerUtil {
	
	/**
	 * Example: 2 of 3 values is 0.667, which is at least 0.666, so the cell is negated. 1 of 2 is
	 * 0.5, so it is kept.
	 */
	private static final double CELL_NEGATION_RATIO = 0.666; //this number is used in the getConciseSet method to determine if a cell value should be changed to its negation.
	
	/**
	 * A single value without braces is not a set here, and neither is null. Only braced text or
	 * "-" qualifies.
	 */
	public static boolean isSet(String astrValue) {
		if(astrValue==null) {
			return false;
		}
		String lstrValue = astrValue.trim();
		if((lstrValue.startsWith("{")&&lstrValue.endsWith("}")) ||
			(lstrValue.equals("-"))) {
			return true;
		} else {
			return false;
		}
	}

	
	public static String removeRedundantSetElements(String astrSetContents, String astrCompleteSet) {
		if(astrSetContents==null) {
			return null;
		}
			
		StringTokenizer lstSetContents = getSetValues(astrSetContents, astrCompleteSet); //tokenize the given set
		String lstrSetElement[] = new String[lstSetContents.countTokens()]; //array to keep track of the tokens
		//now go through the token and add them to an array
		int liSetElementIndex = 0;
		while(lstSetContents.hasMoreTokens()) {
			lstrSetElement[liSetElementIndex++] = lstSetContents.nextToken().trim();
		}
		
		//now check for duplicate elements
		for(int liIndex1=0; liIndex1<lstrSetElement.length; liIndex1++) {
			for(int liIndex2=0; liIndex2<lstrSetElement.length; liIndex2++) {
				if(liIndex2!=liIndex1) {
					if(lstrSetElement[liIndex1]!=null && lstrSetElement[liIndex2]!=null &&
					lstrSetElement[liIndex1].equals(lstrSetElement[liIndex2])) {
						lstrSetElement[liIndex2]=null;
					}
				}
			}
		}
		
		//reform a new set without the duplicates
		String lstrNewSet = "";
		for(int liIndex=0; liIndex<lstrSetElement.length; liIndex++) {
			if(lstrSetElement[liIndex]!=null) {
				lstrNewSet = lstrNewSet + lstrSetElement[liIndex]+",";
			}
		}
		lstrNewSet = addBraces(removeSeparator(lstrNewSet), null);
		return lstrNewSet;
	}

	
	/**
	 * Without a complete set, the result is set one as given followed by set two's values not
	 * found in set one. With a complete set, the result follows the complete set's order, and "-"
	 * is returned when every complete value is covered.
	 */
	public static String getUnionSet(String astrSetOne, String astrSetTwo, String astrCompleteSet) {
		if(astrSetOne==null || astrSetTwo==null) {
			return null;
		}
		
		String lstrUnionSet = "";
		if(astrCompleteSet==null) {
			HashSet lhsSetOne = new HashSet();
			mergeSetElements(getSetValues(astrSetOne, null), lhsSetOne); //shove the tokens of the first set into a hashset
			StringTokenizer lstSetOne = getSetValues(astrSetOne, null); //tokenize the first set
			while(lstSetOne.hasMoreTokens()) {
				String lstrSetOneElement = lstSetOne.nextToken().trim();
				lstrUnionSet = lstrUnionSet + lstrSetOneElement + ",";
			}
			
			StringTokenizer lstSetTwo = getSetValues(astrSetTwo, null); //tokenize the second set and add the elements not already in the first set
			while(lstSetTwo.hasMoreTokens()) {
				String lstrSetTwoElement = lstSetTwo.nextToken().trim();
				if(!lhsSetOne.contains(lstrSetTwoElement)) {
					lstrUnionSet = lstrUnionSet + lstrSetTwoElement + ",";
				}
			}
			
			lstrUnionSet = addBraces(removeSeparator(lstrUnionSet), null);
			
		} else { 		
		
			HashSet lhsUnionSet = new HashSet();
			mergeSetElements(getSetValues(astrSetOne, astrCompleteSet), lhsUnionSet); //shove the values from the first set into the hash set
			mergeSetElements(getSetValues(astrSetTwo, astrCompleteSet), lhsUnionSet); //shove the values from the second set into the hash set
			
			boolean lbCompleteSet = true;
			//now compare the complete set to what is in the hashset...if it matches, make it the complete set "-"
			StringTokenizer lstCompleteSet = getSetValues(astrCompleteSet, null); //tokenize the complete set
			while(lstCompleteSet.hasMoreTokens()) {
				String lstrSetValue = lstCompleteSet.nextToken().trim();
				if(lhsUnionSet.contains(lstrSetValue)) {
					lstrUnionSet = lstrUnionSet + lstrSetValue + ",";
				} else {
					lbCompleteSet = false;
				}
			}
			
			// Values outside the complete set are dropped, so "-" means only that every
			// complete-set value is present.
			if(lbCompleteSet) {
				lstrUnionSet = "-";
			} else {
				lstrUnionSet = addBraces(removeSeparator(lstrUnionSet), null);
			}
		}
		
		return lstrUnionSet;
	}


	
	/**
	 * Without a complete set, the result follows set two's order. With one, it follows the
	 * complete set's order and collapses to "-" when both sets cover every value.
	 */
	public static String getIntersectionSet(String astrSetOne, String astrSetTwo, String astrCompleteSet) {
		if(astrSetOne==null || astrSetTwo==null) {
			return null;
		}
		
		String lstrIntersectionSet = "";
		if(astrCompleteSet==null) {
		
			HashSet lhsSetOne = new HashSet();
			mergeSetElements(getSetValues(astrSetOne, null), lhsSetOne);
			
			StringTokenizer lstSetTwo = getSetValues(astrSetTwo, null);
			while(lstSetTwo.hasMoreTokens()) {
				String lstrSetTwoElement = lstSetTwo.nextToken().trim();
				//is this element in the hash set from astrSetOne?
				if(lhsSetOne.contains(lstrSetTwoElement)) {
					lstrIntersectionSet = lstrIntersectionSet + lstrSetTwoElement + ",";
				}
			}
			lstrIntersectionSet = addBraces(removeSeparator(lstrIntersectionSet), null);
		
		} else {
		
			HashSet lhsIntersectionSet = new HashSet();
			
			HashSet lhsSetOne = new HashSet();
			mergeSetElements(getSetValues(astrSetOne, astrCompleteSet), lhsSetOne); //tokenize the first set and merge into set one
	
			String lstrSetOneElement;
			for(Iterator lit = lhsSetOne.iterator();lit.hasNext();) {
				lstrSetOneElement = (String)lit.next();
			}
							
			StringTokenizer lstSetTwo = getSetValues(astrSetTwo, astrCompleteSet);
			while(lstSetTwo.hasMoreTokens()) {
				String lstrSetTwoElement = lstSetTwo.nextToken().trim();
				//is this element in the hash set from astrSetOne?
				if(lhsSetOne.contains(lstrSetTwoElement)) {
					lhsIntersectionSet.add(lstrSetTwoElement);
				}
			}

			boolean lbCompleteSet = true;
			//now compare the complete set to what is in the hashset...if it matches, make it the complete set "-"
			StringTokenizer lstCompleteSet = getSetValues(astrCompleteSet, null); //tokenize the complete set
			while(lstCompleteSet.hasMoreTokens()) {
				String lstrSetValue = lstCompleteSet.nextToken().trim();
				if(lhsIntersectionSet.contains(lstrSetValue)) {
					lstrIntersectionSet = lstrIntersectionSet + lstrSetValue + ",";
				} else {
					lbCompleteSet = false;
				}
			}
			
			if(lbCompleteSet) {
				lstrIntersectionSet = "-";
			} else {
				lstrIntersectionSet = addBraces(removeSeparator(lstrIntersectionSet), null);
			}
		}
		return lstrIntersectionSet;
	}

	/**
	 * @return true if the first set is a subset of the second set, or if the second set is "-" and a complete set is given
	 */
	public static boolean isSubset(String astrSetOne, String astrSetTwo, String astrCompleteSet) {
		if(astrSetOne==null || astrSetTwo==null) {
			return false;
		}
		
		// Without a complete set, "-" is compared as an ordinary token and gets no special
		// meaning.
		if(astrSetTwo.equals("-") && astrCompleteSet!=null) {
			return true;
		}

				
		HashSet lhsSetTwo = new HashSet();
		mergeSetElements(getSetValues(astrSetTwo, astrCompleteSet), lhsSetTwo); //tokenize the second set and put into a hash set
		
		// An empty first set is a subset of anything.
		StringTokenizer lstSetOne = getSetValues(astrSetOne, astrCompleteSet);
		while(lstSetOne.hasMoreTokens()) {
			String lstrSetOneElement = lstSetOne.nextToken().trim();
			//is this value in the hashset from the second set?
			if(!lhsSetTwo.contains(lstrSetOneElement)) {
				return false;  //return false as soon as we come across an element that is NOT in the second set
			}
		}
		return true;
	}

	
	/**
	 * Order and duplicates are ignored. "-" equals the listed complete set only when
	 * astrCompleteSet is given.
	 */
	public static boolean isSameSet(String astrSetOne, String astrSetTwo, String astrCompleteSet) {
		if(astrSetOne==null || astrSetTwo==null) {
			return false;
		}
		
		//need to tokenize both setOne and setTwo and compare the hashset contents of each.  
		HashSet lhsSetOne = new HashSet();
		HashSet lhsSetTwo = new HashSet();
		mergeSetElements(getSetValues(astrSetOne, astrCompleteSet), lhsSetOne); //tokenize the first set and merge it into the set one hashset
		mergeSetElements(getSetValues(astrSetTwo, astrCompleteSet), lhsSetTwo); //tokenize the second set and merge it into the set two hashset
		
		return lhsSetOne.equals(lhsSetTwo); //compare the two hash sets (if one is empty and the other has one value...it will return false here)
	}

	
	/**
	 * An empty first set never overlaps, even with "-".
	 */
	public static boolean overlap(String astrSetOne, String astrSetTwo, String astrCompleteSet) {
		if(astrSetOne==null || astrSetTwo==null) {
			return false;
		}
		
		HashSet lhsSetTwo = new HashSet();
		mergeSetElements(getSetValues(astrSetTwo, astrCompleteSet), lhsSetTwo);
		
		StringTokenizer lstSetOne = getSetValues(astrSetOne, astrCompleteSet);
		while(lstSetOne.hasMoreTokens()) {
			String lstrSetOneElement = lstSetOne.nextToken().trim();
			//is this value in the hashset for setTwo?
			if(lhsSetTwo.contains(lstrSetOneElement)) {
				return true;  //return true as soon as we come across an element that IS in the second set
			}
		}
		return false;
	}

	
	/**
	 * "-" is not expanded here, so it matches only the literal value "-".
	 */
	public static boolean isInSet(String astrSet, String astrValue) {
		if(astrSet==null || astrValue==null) {
			return false;
		}
		
		//tokenize set
		StringTokenizer lstSet = getSetValues(astrSet, null);
		
		//check each token against value and if it matches, return true
		String lstrValueTrimmed = astrValue.trim();
		while(lstSet.hasMoreTokens()) {
			if(lstrValueTrimmed.equals(lstSet.nextToken().trim())) {
				return true;
			}
		}
		
		//if we get here, there was no match
		return false;
	}
	
	/**
	 * Any dot anywhere in the header makes it a decimal column.
	 */
	public static boolean isDecimalColumn(String astrColumnHeader) {
		if(astrColumnHeader==null) return false;
		return astrColumnHeader.indexOf(".") >= 0;
	}
	
	public static void mergeSetElements(java.util.StringTokenizer astValues, HashSet ahsSet) {
		if(astValues==null || ahsSet==null) return;
		while(astValues.hasMoreTokens()) {
			String s = astValues.nextToken();
			s = s.trim();
			ahsSet.add(s);
		}
	}
	
	
	public static java.util.StringTokenizer getSetValues(String astrSetContents, String astrCompleteSet) {
		return getSetValues(astrSetContents, astrCompleteSet, true);
	}
	
	/**
	 * Braces are stripped, and "-" is expanded when a complete set is given. Tokens are not
	 * trimmed, so every caller trims each one.
	 */
	public static java.util.StringTokenizer getSetValues(String astrSetContents, String astrCompleteSet, boolean abBase) {
		if(astrSetContents==null) {
			return null;
		}
		
		String lstrSetContents = OptimizerUtil.removeBraces(astrSetContents, astrCompleteSet);
		return new QuotedStringTokenizer(lstrSetContents,
				String.valueOf(CcUtil.getSetDelimiter(abBase)), false, true);
	}
	
	public static java.util.Vector getSetVector(String astrSetContents, String astrCompleteSet) {
		return getSetVector(astrSetContents, astrCompleteSet, true);	
	}
	
	public static java.util.Vector getSetVector(String astrSetContents, String astrCompleteSet, boolean abBase) {
		if(astrSetContents==null) {
			return null;
		}
		
		//put all of the set's values into a vector
		java.util.Vector lvectTokens = new java.util.Vector();
		
		//tokenize astrSetContents and add the values to lvectTokens
		java.util.StringTokenizer lstSetContents = OptimizerUtil.getSetValues(astrSetContents, astrCompleteSet, abBase);
		while(lstSetContents.hasMoreTokens()) {
			lvectTokens.add(lstSetContents.nextToken().trim());
		}
		return lvectTokens;
	}

	
	public static String[] getSetArray(String astrSetContents, String astrCompleteSet) {
		return getSetArray(astrSetContents, astrCompleteSet, true);
	}
	
	public static String[] getSetArray(String astrSetContents, String astrCompleteSet, boolean abBase) {
		if(astrSetContents==null) {
			return null;
		}
		
		java.util.Vector lvectTokens = getSetVector(astrSetContents, astrCompleteSet, abBase);
		String[] lstrArray = new String[lvectTokens.size()];
		lvectTokens.copyInto(lstrArray);
		return lstrArray;
	}

	
	public static java.util.HashSet getSetHashSet(String astrSetContents, String astrCompleteSet) {
		return getSetHashSet(astrSetContents, astrCompleteSet, true);
	}
	
	public static java.util.HashSet getSetHashSet(String astrSetContents, String astrCompleteSet, boolean abBase) {
		if(astrSetContents==null) {
			return null;
		}
		
		java.util.HashSet lhsSet = new java.util.HashSet();
		
		java.util.StringTokenizer lstSetContents = OptimizerUtil.getSetValues(astrSetContents, astrCompleteSet, abBase);
		while (lstSetContents.hasMoreTokens()) {
		    lhsSet.add(lstSetContents.nextToken().trim());
		}
		
		return lhsSet;
	}



	/**
	 * Takes a vector of string values and makes a set from them.  Returns the result in set format.
	 * For example, a vector containing tokens: 'A', 'B' and 'C' will result in the following: {A,B,C}
	 * If the vector contains only one value, it will not include braces:  {'Blue'} becomes 'Blue'	
	 * If the vector is empty, the result is an empty string.
	 */
	public static String getSetFromVector(java.util.Vector avectSet) {
		return getSetFromVector(avectSet, true);
	}
	
	/**
	 * Takes a vector of string values and makes a set from them.  Returns the result in set format.
	 * For example, a vector containing tokens: 'A', 'B' and 'C' will result in the following: {A,B,C}
	 * If the vector contains only one value, it will not include braces:  {'Blue'} becomes 'Blue'	
	 * If the vector is empty, the result is an empty string.
	 */
	public static String getSetFromVector(java.util.Vector avectSet, boolean abBase) {
		if(avectSet==null) {
			return null;
		}
		
		String[] lstrArray = new String[avectSet.size()];
		avectSet.copyInto(lstrArray);
		return getSetFromArray(lstrArray, abBase);
	}
	
	
	public static String getSetFromArray(String[] astrSetArray) {
		return getSetFromArray(astrSetArray, true);
	}
	
	/**
	 * Each element is padded with spaces and followed by the delimiter; the last character, the
	 * trailing delimiter, is then cut. With "," as delimiter, {"A","B"} gives "{ A , B }", one
	 * element gives "A", and none gives "".
	 */
	public static String getSetFromArray(String[] astrSetArray, boolean abBase) {
		if(astrSetArray==null) {
			return null;
		}
		
		StringBuffer lsbResult = new StringBuffer();
		for(int liIndex = 0; liIndex < astrSetArray.length; liIndex++) {
			lsbResult.append(" ");
			lsbResult.append(astrSetArray[liIndex]);
			lsbResult.append(" ");
			lsbResult.append(CcUtil.getSetDelimiter(abBase));
		}
		
		if(lsbResult.length() > 0) {
			lsbResult.setLength(lsbResult.length() - 1); 
		}

		String lstrResult = lsbResult.toString();

		// Braces depend on the array length, not on the contents, so two null entries still get
		// braces.
		if((astrSetArray.length) > 1) {
			lstrResult = "{" + lstrResult + "}";
		} 

		return lstrResult.trim();	
	}

	public static String getSetFromHashSet(java.util.HashSet ahsSet, String astrCompleteSet) {
		return getSetFromHashSet(ahsSet, astrCompleteSet, true);
	}
	
	/**
	 * astrCompleteSet must not be null here, because it fixes the output order and getSetVector
	 * returns null for it. Elements missing from the complete set are dropped, but braces still
	 * follow ahsSet.size(), so two elements with only one of them known still come back braced.
	 */
	public static String getSetFromHashSet(java.util.HashSet ahsSet, String astrCompleteSet, boolean abBase) {
		if(ahsSet==null) {
			return null;
		}
	
		// Get the set values from the Complete Set
		java.util.Vector lvectCompleteSet = getSetVector(astrCompleteSet, null);
		
		// Use a vector to keep the order
		StringBuffer lsbResult = new StringBuffer();
		for(int liElementIndex = 0; liElementIndex < lvectCompleteSet.size(); liElementIndex++) {
			String lstrElement = (String)lvectCompleteSet.get(liElementIndex);
			
			if(ahsSet.contains(lstrElement)) {
				lsbResult.append(" ");
				lsbResult.append(lstrElement);
				lsbResult.append(" ");
				lsbResult.append(CcUtil.getSetDelimiter(abBase));
			}		
		}
		
		if(lsbResult.length() > 0) {
			lsbResult.setLength(lsbResult.length() - 1); 
		}

		String lstrResult = lsbResult.toString();

		if(ahsSet.size() > 1) {
			lstrResult = "{" + lstrResult + "}";
		} 

		return lstrResult.trim();	
	}

	/**
	 *@param astrSetContents the set or form of set expression, i.e. {A,B,C}
	 *@return The number of tokens as computed by the StringTokenizer. Returns 1 if the expression
	 * has no set expression.
	 */
	public static int getModValue(String astrSetContents) {
		return getModValue(astrSetContents, true);
	}
	
	/**
	 * A null set counts as one value. "-" is not expanded here, so it also counts as one.
	 */
	public static int getModValue(String astrSetContents, boolean abBase) {
		if(astrSetContents == null) {
			return 1;
		}
		StringTokenizer token = getSetValues(astrSetContents, null, abBase);
		return token == null ? 1 : token.countTokens();
	}

	/**
	 * Get the string array of set value
	 * 
	 * @param aCompleteSetArray - complete set in array format.
	 * @param astrSetContents - the set or form of set expression, i.e. {A,B,C}
	 * @return The trimmed set values, or null if either argument is null.
	 */
	public static String[] getSetValuesFromArray(String astrSetContents, String[] aCompleteSetArray) {
		if(astrSetContents == null || aCompleteSetArray == null) {
			return null;
		}
		
		StringBuffer returnResult = new StringBuffer("{");
		for(int i=0; i<aCompleteSetArray.length; i++) { //get the tokens separated by a comma
			returnResult.append(" ");
			returnResult.append(aCompleteSetArray[i]);
			if(i != aCompleteSetArray.length -1) {
				returnResult.append(",");
			} else {
				returnResult.append(" ");
			}
		}
		returnResult.append("}");

		StringTokenizer token = getSetValues(astrSetContents, returnResult.toString());
		// The array is sized from countTokens before reading. Any slot with no token left stays
		// null.
		int size = token.countTokens();
		String[] fullSet = new String[size];
		for(int i=0; i<size; i++) {
			if(token.hasMoreTokens()) {
				fullSet[i] = token.nextToken().trim();
			}
		}

		return fullSet;
	}

	public static String replaceSetElement(String astrOldValue, String astrNewValue, String astrOldSetContents) {
		return replaceSetElement(astrOldValue, astrNewValue, astrOldSetContents, true);	
	}
	
	/**
	 * Replaces every matching element, not only the first. A null astrNewValue removes them
	 * instead. astrOldValue must be non-null because it is trimmed.
	 */
	public static String replaceSetElement(String astrOldValue, String astrNewValue, String astrOldSetContents, boolean abBase) {
		String lstrNewSetContents = "";	
		StringTokenizer lstOldSetContents = getSetValues(astrOldSetContents, null, abBase); //tokenize the old set contents, keeping their order

		while(lstOldSetContents.hasMoreTokens()) {
			String lstrOldSetElement = lstOldSetContents.nextToken().trim();
			if(lstrOldSetElement.equals(astrOldValue.trim())) {
				if(astrNewValue!=null) {
					lstrNewSetContents = lstrNewSetContents + astrNewValue + CcUtil.getSetDelimiter(abBase);
				}
			}else {
				lstrNewSetContents = lstrNewSetContents + lstrOldSetElement + CcUtil.getSetDelimiter(abBase);
			}
		}
		
		//now drop the trailing separator and add the braces (in case we added more than one or removed all but one)
		if(lstrNewSetContents.length()>0) {
			lstrNewSetContents = lstrNewSetContents.substring(0, lstrNewSetContents.length()-1);
		}
		lstrNewSetContents = addBraces(lstrNewSetContents, null, abBase);
		return lstrNewSetContents;
	}
	
	
	public static String removeBraces(String astrSetContents, String astrCompleteSet) {
		if(astrSetContents==null) {
			return null;
		}
	
		String lstrSetContents = astrSetContents.trim();
		
		// Only the exact string "-" is expanded to the complete set, and only when one is given.
		// The braces are then stripped from the complete set as well.
		if(astrCompleteSet!=null && astrSetContents.equals("-")) {
			lstrSetContents = astrCompleteSet.trim();
		}
	
		// One leading "{" and one trailing "}" are removed independently, so an unbalanced brace
		// is removed too.
		if(lstrSetContents.startsWith("{")) {
			lstrSetContents= lstrSetContents.substring(1, lstrSetContents.length());
		}
		if(lstrSetContents.endsWith("}")) {
			lstrSetContents= lstrSetContents.substring(0, lstrSetContents.length()-1);
		}
		return lstrSetContents;	
	}

	/**
	 * Removes at most one trailing comma and leaves any other delimiter in place.
	 */
	public static String removeSeparator(String astrSetContents) {
		if(astrSetContents==null) {
			return null;
		}
	
		if(astrSetContents.length()>0 && astrSetContents.endsWith(String.valueOf(","))) {
			astrSetContents = astrSetContents.substring(0, astrSetContents.length()-1);
		}
		
		return astrSetContents;
	}
	
	

	public static String addBraces(String astrSetContents, String astrCompleteSet) {
		return addBraces(astrSetContents, astrCompleteSet, true);
	}

	/**
	 * The negation operator is stripped first and put back last, so the braces wrap only the
	 * values. A negated "A,B" comes back as the operator, a space and "{A,B}" rather than braces
	 * around the operator.
	 */
	public static String addBraces(String astrSetContents, String astrCompleteSet, boolean abBase) {
		if(astrSetContents==null) {
			return null;
		}
		String lstrSetContents = astrSetContents.trim();
		// remove the negation operator here and put it back in front after the braces are added
		boolean lbNot = OptimizerUtil.isSetNegated(lstrSetContents, abBase);
		lstrSetContents = OptimizerUtil.getSetWithoutNot(lstrSetContents, abBase);
		
		if(astrCompleteSet!=null && lstrSetContents.equals("-")) {
			lstrSetContents = astrCompleteSet.trim();
		}
		
		// A single value, or an empty string, is returned without braces, so callers cannot rely
		// on braces being present.
		if(lstrSetContents.indexOf(CcUtil.getSetDelimiter(abBase))>=0) {  //only add the braces if the set actually has more than one value in it
			if(!lstrSetContents.startsWith("{")) {
				lstrSetContents = "{" + lstrSetContents;
			}
			
			if(!lstrSetContents.endsWith("}")) {
				lstrSetContents = lstrSetContents + "}";
			}
		}
		
		if(lbNot) {
			lstrSetContents = addNot(lstrSetContents, abBase);
		}

		return lstrSetContents;	
	}

   /**
	* Returns a Vector of Strings with the elements of the set represented by
	* astrSetContents. If the set is negated, the result holds the elements of
	* astrCompleteSet that are not in the negated set.
	*
	* @param astrSetContents String representation of a valid Dradaza Set.
	* @param astrCompleteSet String representation of a valid Dradaza Set of
	*        all values of the domain.
	* @param abBase Boolean indicating if the base language should be used.
	* @return List of Strings representing the various values of the Set.
	*/
	public static Vector getStandardSetVector(String astrSetContents,
											  String astrCompleteSet,
	 										  boolean abBase) {

		// A negated set becomes the complete set minus the listed values. Its order then follows
		// the HashSet, not the complete set, and astrCompleteSet must be non-null or removeAll
		// fails. A set that is not negated keeps its own token order.
		if (astrSetContents == null)
			return null;

		String lstrSetContents = astrSetContents.trim();
		boolean lbNot = OptimizerUtil.isSetNegated(lstrSetContents, abBase);
		
		if (!lbNot)
			return getSetVector(lstrSetContents, astrCompleteSet, abBase);

		// Calculate the Complement of the set as a hash set
		lstrSetContents = OptimizerUtil.getSetWithoutNot(lstrSetContents,
														 abBase);
		HashSet lhsSetContents =
			OptimizerUtil.getSetHashSet(lstrSetContents,
										astrCompleteSet,
										abBase);

		HashSet lhsCompleteSet =
			OptimizerUtil.getSetHashSet(astrCompleteSet, 
									    null,
									    abBase);
		lhsCompleteSet.removeAll(lhsSetContents);

		Vector lvectStandardSet = new Vector();
		lvectStandardSet.addAll(lhsCompleteSet);
		return lvectStandardSet;
	}

	public static boolean isSetNegated(String astrSet) {
		return isSetNegated(astrSet, true);
	}

	/**
	 * A prefix test only: any trimmed text that begins with the operator text counts as negated.
	 * abBase picks which bundle text is compared.
	 */
	public static boolean isSetNegated(String astrSet, boolean abBase) {
		if (!CcUtil.isValid(astrSet)) {
			return false;
		}
		astrSet = astrSet.trim();
		if (astrSet.startsWith(CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_NOT", abBase))) {
			return true;
		}
		return false;
	}

	public static String getSetWithoutNot(String astrSet) {
		return getSetWithoutNot(astrSet, true);
	}

	/**
	 * Skips the operator plus exactly one following character, the space that addNot inserts. The
	 * operator alone yields "".
	 */
	public static String getSetWithoutNot(String astrSet, boolean abBase) {
		if (!CcUtil.isValid(astrSet)) {
			return astrSet;
		}
		astrSet = astrSet.trim();
		String lstrNot = CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_NOT", abBase);
		if (astrSet.startsWith(lstrNot)) {
			if (astrSet.length() == lstrNot.length()) {
				return "";
			}
			else if (astrSet.length() > lstrNot.length()) {
				return astrSet.substring(lstrNot.length() + 1);
			}
		}
		return astrSet;
	}

	public static String addNot(String astrSet) {
		return addNot(astrSet, true);
	}

	/**
	 * Idempotent: an already negated set is returned as is, so the operator is never doubled.
	 */
	public static String addNot(String astrSet, boolean abBase) {
		if (isSetNegated(astrSet, abBase)) {
			return astrSet;
		}
		return CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_NOT", abBase) +
				" " + astrSet;
	}

	/**
	 * Returns the cell unchanged when it is invalid, "-", or already lists as many values as the
	 * domain. Otherwise, at or above CELL_NEGATION_RATIO, it returns the negation of the unused
	 * values. Example: {A,B,C} over {A,B,C,D} is 3/4 = 0.75, so the operator followed by "D" is
	 * returned.
	 */
	public static String getConciseSet(String lstrIfCell, String lstrCompleteValueSet) {
		if (!CcUtil.isValid(lstrIfCell))
			return lstrIfCell;

		if (lstrIfCell.equals("-"))
			return lstrIfCell;
		
		// If the cell uses at least a certain portion of the domain values,
		// it is represented by the negation of the remaining values.
		Vector lvectCompleteValueSet = getSetVector(lstrCompleteValueSet, null);
		Vector lvectIfCell = getSetVector(lstrIfCell, lstrCompleteValueSet);			
		if (lvectIfCell.size() == lvectCompleteValueSet.size())
			return lstrIfCell;

		double ldValuesUsedRatio = (double) lvectIfCell.size() / (double) lvectCompleteValueSet.size();
		
		if(ldValuesUsedRatio >= CELL_NEGATION_RATIO){
			Vector lvectNegatedValueSet = getSetVector(lstrCompleteValueSet, null);
			// Vector.removeAll drops every copy of each used value, not just one.
			lvectNegatedValueSet.removeAll(lvectIfCell);
			return addNot(getSetFromVector(lvectNegatedValueSet));
		}
		else
			return lstrIfCell; 
	}
		
}
