/*
 * Turns free-form text into OclDate values by trying date masks in a fixed order, and swaps the
 * mask of an existing OclDate when its subtype changes. The static initializer fills three groups
 * of formats: fixed ISO patterns, masks read from semicolon-separated properties, and, when the
 * permissive property is "true", locale default styles that are created on demand.
 * matchDatePattern first requires one of the collected mask literal characters, then tries ISO,
 * configured and locale formats; a format is accepted only when parsing and reformatting give back
 * the input unchanged. adjustMask draws on the same mask lists to pick a mask for the new subtype.
 * matchDatePattern and adjustMask are synchronized on the class because the format objects are
 * held in shared static lists.
 */
package com.dradaza.util;

import com.dradaza.crml.OclDate;
import com.dradaza.init.CcProperties;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class TypeValidator {
    
    /**
     * Subtype value meaning "any": it lets every subtype branch in matchDatePattern and matchIso
     * run, in their order.
     */
    private static final int DATE_WILDCARD = -1;
    private static Locale _iLOCALE;  // Default locale used for the permissive date/time styles.
    /**
     * ISO formats are stored with zone and fraction variants ahead of their shorter forms, so
     * matching loops try the longest pattern first, while getFirstMaskContainingSubmask walks them
     * backwards to reach the shortest first.
     */
    private static Vector	_vectIsoDateFormat;
    private static Vector	_vectIsoDateTimeFormat;
    private static Vector	_vectIsoTimeFormat;
    /**
     * Holds the configured mask strings in configured order; populateDateMaskVector adds to this
     * list and to _vectDateFormat together, so the same index refers to the same mask in both.
     */
    private static Vector	_vectDateFormatMask;
    private static Vector	_vectDateTimeFormatMask;
    private static Vector	_vectTimeFormatMask;
    /**
     * Non-lenient parsers built from the configured date masks, used by matchDate.
     */
    private static Vector	_vectDateFormat;
    private static Vector 	_vectDateTimeFormat;
    private static Vector   _vectTimeFormat;
    /**
     * Every non-space, non-pattern-letter character seen in any known mask; it is filled once by
     * createMaskLiteralsString and read by containsMaskLiterals.
     */
    private static String	_strMaskLiterals;
    /**
     * Pattern letters split into a date group and a time group; getSubmask uses each group to cut
     * one part out of a combined mask.
     */
    private static final String _strDatePatternLetters = "GyMwWDdFE";
    private static final String _strTimePatternLetters = "aHkKhmsSzZ";
    /**
     * The date letters followed by the time letters, so analyzeMask can skip any pattern letter in
     * a single lookup.
     */
    private static final String _strDateTimePatternLetters = "GyMwWDdFEaHkKhmsSzZ";
    /**
     * The styles are listed from SHORT to FULL; every loop over them runs from the last index
     * down, so FULL is tried first and SHORT last.
     */
    private static int[] DATE_STYLES = new int[] {
    	DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL
    };

    static {
    	// The locale must be set before createMaskLiteralsString reads the locale styles, and
    	// every list must exist before it is populated; createMaskLiteralsString runs last because
    	// it reads all the mask lists.
    	_iLOCALE = getCurrentLocale();
    	_vectIsoDateFormat = new Vector();
    	_vectIsoDateTimeFormat = new Vector();
    	_vectIsoTimeFormat = new Vector();
    	_vectDateFormatMask = new Vector();
    	_vectDateTimeFormatMask = new Vector();
    	_vectTimeFormatMask = new Vector();
    	_vectDateFormat = new Vector();
        _vectDateTimeFormat = new Vector();
        _vectTimeFormat = new Vector();
        _strMaskLiterals = null;
    	populateIsoVectors();
    	// A property value such as "dd.MM.yyyy; dd/MM/yyyy" yields two masks; the empty default
    	// leaves both lists empty, so only ISO and locale formats are used.
    	populateDateMaskVector(_vectDateFormatMask, _vectDateFormat, CcProperties.getCcProperty("com.dradaza.crml.OclDate.dateformat", ""));
    	populateDateMaskVector(_vectDateTimeFormatMask, _vectDateTimeFormat, CcProperties.getCcProperty("com.dradaza.crml.OclDate.datetimeformat", ""));
    	populateDateMaskVector(_vectTimeFormatMask, _vectTimeFormat, CcProperties.getCcProperty("com.dradaza.crml.OclDate.timeformat", ""));
    	createMaskLiteralsString();
    }
    
    /**
     * Unlike the configured masks these keep SimpleDateFormat's default leniency; the exact round
     * trip in isCorrectMask is what rejects text these patterns don't reproduce.
     */
    private static void populateIsoVectors() {
        _vectIsoDateFormat.add(new SimpleDateFormat("yyyy-MM-dd z"));
        _vectIsoDateFormat.add(new SimpleDateFormat("yyyy-MM-dd"));
        _vectIsoTimeFormat.add(new SimpleDateFormat("HH:mm:ss.SSS z"));
        _vectIsoTimeFormat.add(new SimpleDateFormat("HH:mm:ss.SSS"));
        _vectIsoTimeFormat.add(new SimpleDateFormat("HH:mm:ss z"));
        _vectIsoTimeFormat.add(new SimpleDateFormat("HH:mm:ss"));
        _vectIsoTimeFormat.add(new SimpleDateFormat("HH:mm z"));
        _vectIsoTimeFormat.add(new SimpleDateFormat("HH:mm"));
        _vectIsoDateTimeFormat.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS z"));
        _vectIsoDateTimeFormat.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS"));
        _vectIsoDateTimeFormat.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss z"));
        _vectIsoDateTimeFormat.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
        _vectIsoDateTimeFormat.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm z"));
        _vectIsoDateTimeFormat.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm"));
    }
        
    /**
     * Splits the list on ";", trims each token and skips empty ones, so "a;;b" gives two masks. A
     * malformed mask makes the SimpleDateFormat constructor throw, and that exception leaves the
     * static initializer.
     */
    private static void populateDateMaskVector(Vector avectMask, Vector avectDateFormat, String astrMaskList) {
    	if (!CcUtil.isValid(astrMaskList)) return;
        StringTokenizer lstMaskList =  new StringTokenizer(astrMaskList, ";");
        while(lstMaskList.hasMoreTokens()) {
            String lstrMask = lstMaskList.nextToken().trim();
            if (CcUtil.isValid(lstrMask)) {
            	avectMask.add(lstrMask);
                DateFormat lDateFormat = new SimpleDateFormat(lstrMask);
                lDateFormat.setLenient(false);
                avectDateFormat.add(lDateFormat);
            }
        }
    }
    
    private static void createMaskLiteralsString() {
    //	Collects the literal characters of all known masks for the mask literal check
    //	performed by matchDatePattern().
    	_strMaskLiterals = "";
    	for (int liIndex = 0; liIndex < _vectIsoDateFormat.size(); liIndex++) {
    		SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)_vectIsoDateFormat.get(liIndex);
    		analyzeMask(lSimpleDateFormat.toPattern());
    	}
    	for (int liIndex = 0; liIndex < _vectIsoDateTimeFormat.size(); liIndex++) {
    		SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)_vectIsoDateTimeFormat.get(liIndex);
    		analyzeMask(lSimpleDateFormat.toPattern());
    	}
    	for (int liIndex = 0; liIndex < _vectIsoTimeFormat.size(); liIndex++) {
    		SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)_vectIsoTimeFormat.get(liIndex);
    		analyzeMask(lSimpleDateFormat.toPattern());
    	}
    	for (int liMaskIndex = 0; liMaskIndex < _vectDateFormatMask.size(); liMaskIndex++) {
    		String lstrMask = (String)_vectDateFormatMask.get(liMaskIndex);
    		analyzeMask(lstrMask);
    	}
    	for (int liMaskIndex = 0; liMaskIndex < _vectDateTimeFormatMask.size(); liMaskIndex++) {
    		String lstrMask = (String)_vectDateTimeFormatMask.get(liMaskIndex);
    		analyzeMask(lstrMask);
    	}
    	for (int liMaskIndex = 0; liMaskIndex < _vectTimeFormatMask.size(); liMaskIndex++) {
    		String lstrMask = (String)_vectTimeFormatMask.get(liMaskIndex);
    		analyzeMask(lstrMask);
    	}
        // Locale styles add literals only in permissive mode, and only the date styles are scanned
        // here, not the time or date-time styles.
        if (!CcProperties.getCcProperty("com.dradaza.crml.OclDate.permissive","true").equals("true")) return;
        for (int liMaskIndex = 0; liMaskIndex < DATE_STYLES.length; liMaskIndex++) {
			DateFormat lDateFormat = DateFormat.getDateInstance(DATE_STYLES[liMaskIndex], _iLOCALE);
			// A locale may return a DateFormat that is not a SimpleDateFormat, which has no
			// pattern to scan, so it is skipped.
			if (lDateFormat instanceof SimpleDateFormat) {
				SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)lDateFormat;
				String lstrMask = lSimpleDateFormat.toPattern();
				analyzeMask(lstrMask);
			}
        }
    }
    
    /**
     * Example: "yyyy-MM-dd'T'HH:mm:ss.SSS z" adds "-", "'", "T", ":" and "." once each; the space
     * is ignored and y, M, d, H, m, s, S and z are pattern letters.
     */
    private static void analyzeMask(String astrMask) {
    	for (int liIndex = 0; liIndex < astrMask.length(); liIndex++) {
    		String lstrCharacter = astrMask.substring(liIndex, liIndex+1);
    		// Any char that is not a space, not a date/time pattern letter and not yet collected is a new mask literal.
    		if (!lstrCharacter.equals(" ") && _strDateTimePatternLetters.indexOf(lstrCharacter) < 0 && _strMaskLiterals.indexOf(lstrCharacter) < 0) {
    			_strMaskLiterals = _strMaskLiterals + lstrCharacter;
    		}
    	}
    }
    
    /**
     * Tries every subtype; see the two-argument form for the order.
     */
    public synchronized static OclDate matchDatePattern(String astrDateInput) {
    	return matchDatePattern(astrDateInput, DATE_WILDCARD);
    }
    
    /**
     * Returns null for invalid input or no match. Each subtype is tried as ISO first, then as
     * configured and locale masks in the order date, date-time, time, and the first match wins.
     * Example: with maskliterals left at "true", "123456" holds no collected literal and returns
     * null before any parse.
     */
    public synchronized static OclDate matchDatePattern(String astrDateInput, int aiSubtype) {
    	if (!CcUtil.isValid(astrDateInput)) return null;
        if (CcProperties.getCcProperty("com.dradaza.crml.OclDate.maskliterals", "true").equals("true")) {
        	if (!containsMaskLiterals(astrDateInput)) return null;
        }
        OclDate lOclDate = matchIso(astrDateInput, aiSubtype);
        if (lOclDate != null) return lOclDate;
        if (aiSubtype == OclDate._DATE || aiSubtype == DATE_WILDCARD) {
        	lOclDate = matchDate(astrDateInput);
        	if (lOclDate != null) return lOclDate;
        }
        if (aiSubtype == OclDate._DATE_TIME || aiSubtype == DATE_WILDCARD) {
        	lOclDate = matchDateTime(astrDateInput);
        	if (lOclDate != null) return lOclDate;
        }
        if (aiSubtype == OclDate._TIME || aiSubtype == DATE_WILDCARD) {
        	lOclDate = matchTime(astrDateInput);
        	if (lOclDate != null) return lOclDate;
        }
        return null;
    }
    
    /**
     * Stops at the first collected literal found in the input; "12:30" passes through ":" alone,
     * even if no mask fits it later.
     */
    private static boolean containsMaskLiterals(String astrDateInput) {
		for (int liIndex = 0; liIndex < _strMaskLiterals.length(); liIndex++) {
			String lstrCharacter = _strMaskLiterals.substring(liIndex, liIndex+1);
			if (astrDateInput.indexOf(lstrCharacter) >= 0) return true;
		}
    	return false;
    }

    private static OclDate matchIso(String astrDateInput, int aiSubtype) {
		// Every ISO pattern contains "-" or ":", so input with neither cannot match any of them.
		if (astrDateInput.indexOf("-") < 0 && astrDateInput.indexOf(":") < 0) return null;  // must have at least one date or time separator
		OclDate lOclDate;
		// When OclDate sees an ISO zone suffix, the input is rewritten by
		// OclDate.convertIsoToInternal before matching, and the flag is stored in the resulting
		// OclDate.
		boolean lbIsoTimeZoneSuffix = OclDate.isIsoTimeZoneSuffix(astrDateInput);
		if (lbIsoTimeZoneSuffix) astrDateInput =  OclDate.convertIsoToInternal(astrDateInput);
		// Date-time is tried before date and time here, unlike the order of the non-ISO branches
		// in matchDatePattern.
		if (aiSubtype == OclDate._DATE_TIME || aiSubtype == DATE_WILDCARD) {
			lOclDate = matchIsoDateTime(astrDateInput, lbIsoTimeZoneSuffix);
			if (lOclDate != null) return lOclDate;
		}
		if (aiSubtype == OclDate._DATE || aiSubtype == DATE_WILDCARD) {
			lOclDate = matchIsoDate(astrDateInput, lbIsoTimeZoneSuffix);
			if (lOclDate != null) return lOclDate;
		}
		if (aiSubtype == OclDate._TIME || aiSubtype == DATE_WILDCARD) {
			lOclDate = matchIsoTime(astrDateInput, lbIsoTimeZoneSuffix);
			if (lOclDate != null) return lOclDate;
		}
    	return null;
    }
    
    /**
     * Returns the first ISO date format that passes isCorrectMask and parses. Parsing uses the
     * input with its fraction cut to milliseconds, while the precision stored on the result is
     * read from the unchanged input.
     */
    private static OclDate matchIsoDate(String astrDateInput, boolean abIsoTimeZoneSuffix) {
		for (int liIndex = 0; liIndex < _vectIsoDateFormat.size(); liIndex++) {
			SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)_vectIsoDateFormat.get(liIndex);
			lSimpleDateFormat = (SimpleDateFormat)OclDate.getTimeZoneAdjustedFormat(lSimpleDateFormat, astrDateInput);
			if (isCorrectMask(lSimpleDateFormat, astrDateInput)) {
				// The zone is set to GMT after isCorrectMask, so the round-trip check runs with
				// the zone chosen by getTimeZoneAdjustedFormat.
				lSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT")); // Dates are parsed in GMT.
				Date lDate = OclDate.parse(getIsoFractionalSecondsAdjusted(astrDateInput), lSimpleDateFormat);
				if (lDate != null) {
					SimpleDateFormat lSimpleDateFormatClone = OclDate.getDSTAdjustedFormat(lSimpleDateFormat, astrDateInput, lDate);
					OclDate lOclDate = new OclDate(lDate, OclDate._DATE, lSimpleDateFormatClone, abIsoTimeZoneSuffix);
					lOclDate.setFractionalSecondsPrecision(OclDate.getIsoFractionalSecondsPrecision(astrDateInput));
					return(lOclDate);
				}
			}
		}
    	return null;
    }
    
    /**
     * Works like matchIsoDate, but without forcing GMT, so the parse uses the zone from
     * getTimeZoneAdjustedFormat.
     */
    private static OclDate matchIsoDateTime(String astrDateInput, boolean abIsoTimeZoneSuffix) {
		for (int liIndex = 0; liIndex < _vectIsoDateTimeFormat.size(); liIndex++) {
			SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)_vectIsoDateTimeFormat.get(liIndex);
			lSimpleDateFormat = (SimpleDateFormat)OclDate.getTimeZoneAdjustedFormat(lSimpleDateFormat, astrDateInput);
			if (isCorrectMask(lSimpleDateFormat, astrDateInput)) {
				Date lDate = OclDate.parse(getIsoFractionalSecondsAdjusted(astrDateInput), lSimpleDateFormat);
				if (lDate != null) {
					SimpleDateFormat lSimpleDateFormatClone = OclDate.getDSTAdjustedFormat(lSimpleDateFormat, astrDateInput, lDate);
					OclDate lOclDate = new OclDate(lDate, OclDate._DATE_TIME, lSimpleDateFormatClone, abIsoTimeZoneSuffix);
					lOclDate.setFractionalSecondsPrecision(OclDate.getIsoFractionalSecondsPrecision(astrDateInput));
					return(lOclDate);
				}
			}
		}
    	return null;
    }
    
    private static OclDate matchIsoTime(String astrDateInput, boolean abIsoTimeZoneSuffix) {
		for (int liIndex = 0; liIndex < _vectIsoTimeFormat.size(); liIndex++) {
			SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)_vectIsoTimeFormat.get(liIndex);
			lSimpleDateFormat = (SimpleDateFormat)OclDate.getTimeZoneAdjustedFormat(lSimpleDateFormat, astrDateInput);
			// Time formats also get OclDate's no-DST adjustment before the check, since a bare
			// time has no date on which DST could depend.
			lSimpleDateFormat = (SimpleDateFormat) OclDate.getTimeZoneAdjustedFormatDSTNone(lSimpleDateFormat, astrDateInput); // Time only: no DST.
			if (isCorrectMask(lSimpleDateFormat, astrDateInput)) {
				Date lDate = OclDate.parse(getIsoFractionalSecondsAdjusted(astrDateInput), lSimpleDateFormat);
				if (lDate != null) {
					SimpleDateFormat lSimpleDateFormatClone = OclDate.getDSTAdjustedFormat(lSimpleDateFormat, astrDateInput, lDate);
					OclDate lOclDate = new OclDate(lDate, OclDate._TIME, lSimpleDateFormatClone, abIsoTimeZoneSuffix);
					lOclDate.setFractionalSecondsPrecision(OclDate.getIsoFractionalSecondsPrecision(astrDateInput));
					return(lOclDate);
				}
			}
		}
    	return null;
    }
    
    /**
     * SimpleDateFormat's "SSS" reads milliseconds, so any fractional part is rewritten to three
     * digits first; input without a fraction is returned unchanged.
     */
    private static String getIsoFractionalSecondsAdjusted(String astrInput) {
    	if (OclDate.getIsoFractionalSecondsPrecision(astrInput) > 0) {
    		String lstrReturn = OclDate.getIsoFractionalSecondsAdjusted(astrInput, 3); // Normalize to millisecond precision
    		return(lstrReturn);
    	}
    	else {
    		return astrInput;
    	}
    }
            
    /**
     * Tries the configured date masks in configured order; when none fit and permissive mode is
     * on, it tries locale date styles from FULL to SHORT and records the winning style on the
     * OclDate.
     */
    private static OclDate matchDate(String astrDateInput) {
		if (_vectDateFormat.size() > 0) {
			for (int liMaskIndex = 0; liMaskIndex < _vectDateFormat.size(); liMaskIndex++) {
				DateFormat lDateFormat = (DateFormat)_vectDateFormat.get(liMaskIndex);
				lDateFormat = OclDate.getTimeZoneAdjustedFormat(lDateFormat, astrDateInput);
				if (isCorrectMask(lDateFormat, astrDateInput)) {
					lDateFormat.setTimeZone(TimeZone.getTimeZone("GMT")); // Dates are parsed in GMT.
					Date lDate = OclDate.parse(astrDateInput, lDateFormat);
					if (lDate != null) {
						SimpleDateFormat lSimpleDateFormatClone = OclDate.getDSTAdjustedFormat((SimpleDateFormat)lDateFormat, astrDateInput, lDate);
						OclDate lOclDate = new OclDate(lDate, OclDate._DATE, lSimpleDateFormatClone, false);
						return(lOclDate);
					}
				}
			}
		}
        if (!CcProperties.getCcProperty("com.dradaza.crml.OclDate.permissive","true").equals("true")) return null;
        // Locale formats are built fresh on each call and set non-lenient, like the configured
        // masks.
        for (int i = DATE_STYLES.length - 1; i >= 0; i--) {
			DateFormat lDateFormat = DateFormat.getDateInstance(DATE_STYLES[i], _iLOCALE);
	    	lDateFormat = OclDate.getTimeZoneAdjustedFormat(lDateFormat, astrDateInput);
	    	lDateFormat.setLenient(false);
	    	if (isCorrectMask(lDateFormat, astrDateInput)) {
				lDateFormat.setTimeZone(TimeZone.getTimeZone("GMT")); // Dates are parsed in GMT.
				Date lDate = OclDate.parse(astrDateInput, lDateFormat);
				if (lDate != null) {
					SimpleDateFormat lSimpleDateFormatClone = OclDate.getDSTAdjustedFormat((SimpleDateFormat)lDateFormat, astrDateInput, lDate);
					OclDate lOclDate = new OclDate(lDate, OclDate._DATE, lSimpleDateFormatClone, false);
	    			lOclDate.setDateStyle(DATE_STYLES[i]);
					return(lOclDate);
		    	}
	    	}
        }
    	return null;
    }

    /**
     * Same order as matchDate, but the zone is not forced to GMT, so the parsed instant depends on
     * the zone returned by getTimeZoneAdjustedFormat.
     */
    private static OclDate matchDateTime(String astrDateInput) {
		if (_vectDateTimeFormat.size() > 0) {
			for (int liMaskIndex = 0; liMaskIndex < _vectDateTimeFormat.size(); liMaskIndex++) {
				DateFormat lDateFormat = (DateFormat)_vectDateTimeFormat.get(liMaskIndex);
				lDateFormat = OclDate.getTimeZoneAdjustedFormat(lDateFormat, astrDateInput);
				if (isCorrectMask(lDateFormat, astrDateInput)) {
					Date lDate = OclDate.parse(astrDateInput, lDateFormat);
					if (lDate != null) {
						SimpleDateFormat lSimpleDateFormatClone = OclDate.getDSTAdjustedFormat((SimpleDateFormat)lDateFormat, astrDateInput, lDate);
						OclDate lOclDate = new OclDate(lDate, OclDate._DATE_TIME, lSimpleDateFormatClone, false);
						return(lOclDate);
					}
				}
			}
		}
        if (!CcProperties.getCcProperty("com.dradaza.crml.OclDate.permissive","true").equals("true")) return null;
        // Tries all 16 style pairs with the date style in the outer loop: FULL/FULL, FULL/LONG and
        // so on, down to SHORT/SHORT; both winning styles are stored.
        for (int liDatePattern = DATE_STYLES.length - 1; liDatePattern >= 0; liDatePattern--) {
			for (int liTimePattern = DATE_STYLES.length - 1; liTimePattern >= 0; liTimePattern--) {			
	        	DateFormat lDateFormat = DateFormat.getDateTimeInstance(DATE_STYLES[liDatePattern],DATE_STYLES[liTimePattern], _iLOCALE);
		    	lDateFormat = OclDate.getTimeZoneAdjustedFormat(lDateFormat, astrDateInput);
		    	lDateFormat.setLenient(false);
				if (isCorrectMask(lDateFormat, astrDateInput)) {
					Date lDate = OclDate.parse(astrDateInput, lDateFormat);
					if (lDate != null) {
				    	SimpleDateFormat lSimpleDateFormatClone = OclDate.getDSTAdjustedFormat((SimpleDateFormat)lDateFormat, astrDateInput, lDate);
						OclDate lOclDate = new OclDate(lDate, OclDate._DATE_TIME, lSimpleDateFormatClone, false);
			    		lOclDate.setDateStyle(DATE_STYLES[liDatePattern]);
			    		lOclDate.setTimeStyle(DATE_STYLES[liTimePattern]);
				    	return(lOclDate);
			    	}
		    	}
	        }
        }
    	return null;
    }

    /**
     * Same order as matchDate; after parsing, the no-DST zone adjustment is applied to the format
     * copy kept by the OclDate.
     */
    private static OclDate matchTime(String astrDateInput) {
		if (_vectTimeFormat.size() > 0) {
			for (int liMaskIndex = 0; liMaskIndex < _vectTimeFormat.size(); liMaskIndex++) {
				DateFormat lDateFormat = (DateFormat)_vectTimeFormat.get(liMaskIndex);
				lDateFormat = OclDate.getTimeZoneAdjustedFormat(lDateFormat, astrDateInput);
				if (isCorrectMask(lDateFormat, astrDateInput)) {
					Date lDate = OclDate.parse(astrDateInput, lDateFormat);
					if (lDate != null) {
						SimpleDateFormat lSimpleDateFormatClone = OclDate.getDSTAdjustedFormat((SimpleDateFormat)lDateFormat, astrDateInput, lDate);
						// The parse above ran with the DST-aware format; only the stored copy is
						// switched to no DST.
						lSimpleDateFormatClone = (SimpleDateFormat) OclDate.getTimeZoneAdjustedFormatDSTNone(lSimpleDateFormatClone, astrDateInput); // Time only: no DST.
						OclDate lOclDate = new OclDate(lDate, OclDate._TIME, lSimpleDateFormatClone, false);
						return(lOclDate);
					}
				}
			}
		}
        if (!CcProperties.getCcProperty("com.dradaza.crml.OclDate.permissive","true").equals("true")) return null;
        for (int liTimePattern = DATE_STYLES.length - 1; liTimePattern >= 0; liTimePattern--) {
        	DateFormat lDateFormat = DateFormat.getTimeInstance(DATE_STYLES[liTimePattern], _iLOCALE);
	    	lDateFormat = OclDate.getTimeZoneAdjustedFormat(lDateFormat, astrDateInput);
	    	lDateFormat.setLenient(false);
	    	if (isCorrectMask(lDateFormat, astrDateInput)) {
				Date lDate = OclDate.parse(astrDateInput, lDateFormat);
				if (lDate != null) {
					SimpleDateFormat lSimpleDateFormatClone = OclDate.getDSTAdjustedFormat((SimpleDateFormat)lDateFormat, astrDateInput, lDate);
					lSimpleDateFormatClone = (SimpleDateFormat) OclDate.getTimeZoneAdjustedFormatDSTNone(lSimpleDateFormatClone, astrDateInput); // Time only: no DST.
					OclDate lOclDate = new OclDate(lDate, OclDate._TIME, lSimpleDateFormatClone, false);
			    	lOclDate.setTimeStyle(DATE_STYLES[liTimePattern]);
					return(lOclDate);
		    	}
	    	}
        }
        return null;
    }
                
    /**
	* Returns the default locale.
	*
	* @return The default Locale.
	*/
    private static Locale getCurrentLocale() {
       return Locale.getDefault();
    } 
    
    /**
     * Accepts a format only if parsing the input and formatting the result gives back the same
     * text. Example: mask "HH:mm" parses "9:05", but formatting yields "09:05", so the mask is
     * rejected. ISO fractions are first cut to three digits so they can match "SSS".
     */
    private static boolean isCorrectMask(DateFormat aDateFormat, String astrDateInput) {
		if (aDateFormat == null || astrDateInput == null) return false;
		SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)aDateFormat;
		if (OclDate.isIsoDateTime(astrDateInput) || OclDate.isIsoTime(astrDateInput)) {
			if (OclDate.getIsoFractionalSecondsPrecision(astrDateInput) > 0) {
				String lstrDate = OclDate.getIsoFractionalSecondsAdjusted(astrDateInput, 3);
	        	astrDateInput = lstrDate;
			}
		}
		try {
			Date lDate = OclDate.parse(astrDateInput, aDateFormat);
			if (lDate == null) return false;
			String lstrFormattedDate = aDateFormat.format(lDate).toString();
			if (CcUtil.isSame(lstrFormattedDate, astrDateInput)) return true;
			// When OclDate reports a zone exception, formatting with a DST-adjusted copy gets a
			// second chance to reproduce the input.
			if (OclDate.isTimeZoneException(lSimpleDateFormat, astrDateInput, lDate)) {
		    	SimpleDateFormat lSimpleDateFormatClone = OclDate.getDSTAdjustedFormat(lSimpleDateFormat, astrDateInput, lDate);
				lstrFormattedDate = lSimpleDateFormatClone.format(lDate).toString();
				if (CcUtil.isSame(lstrFormattedDate, astrDateInput)) return true;
			}
			return false;
		}
		catch (Throwable t) {
			return false;
		}
    }
    
    //------------------------------------------------------
	// adjustMask related code
    //------------------------------------------------------

    public static String getFirstMask(int aiSubtype) {
        // Falls back to the empty submask, which every mask contains. Because ISO lists are
        // scanned backwards, this returns the shortest ISO pattern: "yyyy-MM-dd",
        // "yyyy-MM-dd'T'HH:mm" or "HH:mm". An unknown subtype returns null.
        if (aiSubtype == OclDate._DATE && _vectDateFormatMask.size() > 0) return (String)_vectDateFormatMask.get(0);
        if (aiSubtype == OclDate._DATE_TIME && _vectDateTimeFormatMask.size() > 0) return (String)_vectDateTimeFormatMask.get(0);
        if (aiSubtype == OclDate._TIME && _vectTimeFormatMask.size() > 0) return (String)_vectTimeFormatMask.get(0);
        return getFirstMaskContainingSubmask("", aiSubtype, false);  // No configured mask: plainest ISO mask.
    }

	/**
	 * Does nothing when the subtype is unchanged. Example: a date-time OclDate with mask
	 * "yyyy-MM-dd'T'HH:mm", switched to date, yields the date submask "yyyy-MM-dd"; that exactly
	 * equals an ISO mask, so it is kept.
	 */
	public synchronized static void adjustMask(OclDate aOclDate, int aiDateSubtype) {
    	if (aOclDate.getType() == aiDateSubtype) return;
    	String lstrExistingMask = aOclDate.getDateFormatMask();		
		switch (aiDateSubtype) {
			case OclDate._DATE:
				String lstrDateSubmask = getDateSubmask(lstrExistingMask);
				if (isDeclaredMask(lstrDateSubmask, OclDate._DATE)) {
					applyNewMask(aOclDate, lstrDateSubmask, OclDate._DATE);  // Existent date submask needs no change.
				}
				else {
					// This is the first configured date mask, or an ISO mask when none is configured.
					applyNewMask(aOclDate, getFirstMask(OclDate._DATE), OclDate._DATE);	
				}
				break;
			// A date or time part is kept by picking the first date-time mask that contains it as
			// a substring; when the submask is null or no mask contains it, the first date-time
			// mask is used.
			case OclDate._DATE_TIME:
				String lstrNewMask = null;
				// For any other current type lstrNewMask stays null, so the first date-time mask
				// is applied.
				switch (aOclDate.getType()) {
					case OclDate._DATE:
						lstrDateSubmask = getDateSubmask(lstrExistingMask);
						lstrNewMask = getFirstMaskContainingSubmask(lstrDateSubmask, OclDate._DATE_TIME, false);
						break;
					case OclDate._TIME:
						String lstrTimeSubmask = getTimeSubmask(lstrExistingMask);
						lstrNewMask = getFirstMaskContainingSubmask(lstrTimeSubmask, OclDate._DATE_TIME, false);
						break;
					case OclDate._DATE_TIME:
						lstrNewMask = lstrExistingMask;  // Existent date-time mask needs no change.
						break;
				}
				if (lstrNewMask != null) {
					applyNewMask(aOclDate, lstrNewMask, OclDate._DATE_TIME);
				}
				else {
					applyNewMask(aOclDate, getFirstMask(OclDate._DATE_TIME), OclDate._DATE_TIME);	
				}
				break;
			case OclDate._TIME:
				// Same rule as the date case: keep the time part only if it is exactly a known
				// time mask.
				String lstrTimeSubmask = getTimeSubmask(lstrExistingMask);
				if (isDeclaredMask(lstrTimeSubmask, OclDate._TIME)) {
					applyNewMask(aOclDate, lstrTimeSubmask, OclDate._TIME); // Existent time submask needs no change.
				}
				else {
					applyNewMask(aOclDate, getFirstMask(OclDate._TIME), OclDate._TIME);	
				}
				break;
		}
	}
	
	private static String getDateSubmask(String astrFullMask) {
		return getSubmask(astrFullMask, false);
	}
	
	private static String getTimeSubmask(String astrFullMask) {
		return getSubmask(astrFullMask, true);
	}
	
	/**
	 * Cuts from the first to the last letter of the requested group. Example: time part of "HH:mm
	 * dd.MM" is "HH:mm". Returns null when the group is absent or the span contains the other
	 * group: the date part of "dd HH MM" spans the whole mask, which includes "H".
	 */
	private static String getSubmask(String astrFullMask, boolean abTime) {
		int liFirstIndex = getFirstLetterIndex(abTime ? _strTimePatternLetters : _strDatePatternLetters, astrFullMask);  // Get first date or time letter.
		int liLastIndex = getLastLetterIndex(abTime ? _strTimePatternLetters : _strDatePatternLetters, astrFullMask);   // Get last date or time letter.
		if (liFirstIndex != -1 && liLastIndex != -1) {
			String lstrSubmask = astrFullMask.substring(liFirstIndex, liLastIndex+1);
			if (isAnyPatternLetterInMask(lstrSubmask, abTime ? _strDatePatternLetters : _strTimePatternLetters)) return null;  // date or time letters mixed with other (i.e. date plus time)
			return lstrSubmask;
		}
		return null;  // No matching letters.
	}
	
	/**
	 * Smallest position of any letter in the group across the mask, or -1 if none occurs.
	 */
	private static int getFirstLetterIndex(String astrPatternLetters, String astrMask) {
		int liFirstIndex = -1;
		for (int liIndex = 0; liIndex < astrPatternLetters.length(); liIndex++) {
			int liLetterIndex = astrMask.indexOf(astrPatternLetters.charAt(liIndex));
			if (liLetterIndex >= 0 && (liFirstIndex == -1 || liLetterIndex < liFirstIndex)) {
				liFirstIndex = liLetterIndex;
			}
		}
		return liFirstIndex;
	}
	
	/**
	 * Largest position of any letter in the group, found through lastIndexOf, or -1 if none
	 * occurs.
	 */
	private static int getLastLetterIndex(String astrPatternLetters, String astrMask) {
		int liLastIndex = -1;
		for (int liIndex = 0; liIndex < astrPatternLetters.length(); liIndex++) {
			int liLetterIndex = astrMask.lastIndexOf(astrPatternLetters.charAt(liIndex));
			if (liLetterIndex >= 0 && (liLastIndex == -1 || liLetterIndex > liLastIndex)) {
				liLastIndex = liLetterIndex;
			}
		}
		return liLastIndex;
	}
	
	private static boolean isAnyPatternLetterInMask(String astrMask, String astrPatternLetters) {
		for (int liIndex = 0; liIndex < astrPatternLetters.length(); liIndex++) {
			if (astrMask.indexOf(astrPatternLetters.charAt(liIndex)) >= 0) return true;
		}
		return false;
	}
	
	/**
	 * Builds a fresh format from the mask, keeps the time zone of the OclDate's current format,
	 * and stores the mask in SimpleDateFormat's pattern form. The remaining settings are then read
	 * back and set again after the format has been replaced.
	 */
	private static void applyNewMask(OclDate aOclDate, String astrMask, int aiDateSubtype) {
		SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(astrMask);
		// Keep the timezone of the prior format.
		lSimpleDateFormat.setTimeZone(aOclDate.getDateFormat().getTimeZone());
		aOclDate.setDateFormat(lSimpleDateFormat);
		aOclDate.setDateFormatMask(lSimpleDateFormat.toPattern());
		aOclDate.setIsoTimeZoneSuffix(aOclDate.getIsoTimeZoneSuffix());  // Reapply the remaining OclDate settings.
		aOclDate.setFractionalSecondsPrecision(aOclDate.getFractionalSecondsPrecision());
		aOclDate.setDateStyle(aOclDate.getDateStyle());
		aOclDate.setTimeStyle(aOclDate.getTimeStyle());
	}
	
	/**
	 * True only when the mask equals, character for character, a configured, ISO or (in permissive
	 * mode) locale mask of that subtype; a null mask is never declared.
	 */
	private static boolean isDeclaredMask(String astrMask, int aiDateSubtype) {
		return getFirstMaskContainingSubmask(astrMask, aiDateSubtype, true) != null;
	}
	
	/**
	 * Search order is configured masks in listed order, then ISO masks from last to first, then
	 * locale styles from FULL to SHORT when permissive. With permissive off the search ends after
	 * the ISO masks; an unknown subtype returns null.
	 */
	private static String getFirstMaskContainingSubmask(String astrSubmask, int aiDateSubtype, boolean abExactMatch) {
		switch (aiDateSubtype) {
			case OclDate._DATE:
				for (int liIndex = 0; liIndex < _vectDateFormatMask.size(); liIndex++) {
					String lstrMask = (String)_vectDateFormatMask.get(liIndex);
					if (isMatchingMask(astrSubmask, lstrMask, abExactMatch)) return lstrMask;
				}
				// Walking backwards tries "yyyy-MM-dd" before "yyyy-MM-dd z", so a contained
				// submask gets the shorter ISO mask.
				for (int liIndex = _vectIsoDateFormat.size() - 1; liIndex >= 0; liIndex--) {
					SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)_vectIsoDateFormat.get(liIndex);
					String lstrMask = lSimpleDateFormat.toPattern();
					if (isMatchingMask(astrSubmask, lstrMask, abExactMatch)) return lstrMask;
				}
				if (!CcProperties.getCcProperty("com.dradaza.crml.OclDate.permissive","true").equals("true")) return null;
				for (int liDatePattern = DATE_STYLES.length - 1; liDatePattern >= 0; liDatePattern--) {
		        	DateFormat lDateFormat = DateFormat.getDateInstance(DATE_STYLES[liDatePattern], _iLOCALE);
	    			String lstrMask = ((SimpleDateFormat)lDateFormat).toPattern();
					if (isMatchingMask(astrSubmask, lstrMask, abExactMatch)) return lstrMask;
		        }
				break;
			case OclDate._DATE_TIME:
				for (int liIndex = 0; liIndex < _vectDateTimeFormatMask.size(); liIndex++) {
					String lstrMask = (String)_vectDateTimeFormatMask.get(liIndex);
					if (isMatchingMask(astrSubmask, lstrMask, abExactMatch)) return lstrMask;
				}
				// Example: the non-exact submask "HH:mm" first meets "yyyy-MM-dd'T'HH:mm", the
				// last and shortest ISO date-time pattern.
				for (int liIndex = _vectIsoDateTimeFormat.size() - 1; liIndex >= 0; liIndex--) {
					SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)_vectIsoDateTimeFormat.get(liIndex);
					String lstrMask = lSimpleDateFormat.toPattern();
					if (isMatchingMask(astrSubmask, lstrMask, abExactMatch)) return lstrMask;
				}
				if (!CcProperties.getCcProperty("com.dradaza.crml.OclDate.permissive","true").equals("true")) return null;
				// Same 16 style pairs as matchDateTime, date style in the outer loop.
				for (int liDatePattern = DATE_STYLES.length - 1; liDatePattern >= 0; liDatePattern--) {			
					for (int liTimePattern = DATE_STYLES.length - 1; liTimePattern >= 0; liTimePattern--) {			
			        	DateFormat lDateFormat = DateFormat.getDateTimeInstance(DATE_STYLES[liDatePattern],DATE_STYLES[liTimePattern], _iLOCALE);
		    			String lstrMask = ((SimpleDateFormat)lDateFormat).toPattern();
						if (isMatchingMask(astrSubmask, lstrMask, abExactMatch)) return lstrMask;
			        }
			     }
				break;
			case OclDate._TIME:
				for (int liIndex = 0; liIndex < _vectTimeFormatMask.size(); liIndex++) {
					String lstrMask = (String)_vectTimeFormatMask.get(liIndex);
					if (isMatchingMask(astrSubmask, lstrMask, abExactMatch)) return lstrMask;
				}
				for (int liIndex = _vectIsoTimeFormat.size() - 1; liIndex >= 0; liIndex--) {
					SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat)_vectIsoTimeFormat.get(liIndex);
					String lstrMask = lSimpleDateFormat.toPattern();
					if (isMatchingMask(astrSubmask, lstrMask, abExactMatch)) return lstrMask;
				}
				if (!CcProperties.getCcProperty("com.dradaza.crml.OclDate.permissive","true").equals("true")) return null;
				for (int liTimePattern = DATE_STYLES.length - 1; liTimePattern >= 0; liTimePattern--) {
		        	DateFormat lDateFormat = DateFormat.getTimeInstance(DATE_STYLES[liTimePattern], _iLOCALE);
		    		String lstrMask = ((SimpleDateFormat)lDateFormat).toPattern();
					if (isMatchingMask(astrSubmask, lstrMask, abExactMatch)) return lstrMask;
		        }
				break;
		}
		return null;
	}
	
	/**
	 * Null on either side is never a match. In exact mode only equal strings match; otherwise a
	 * mask matches when it contains the submask.
	 */
	private static boolean isMatchingMask(String astrSubmask, String astrMask, boolean abExactMatch) {
		if (astrSubmask == null || astrMask == null) return false;
		// In contains mode an empty submask matches every mask, which is how getFirstMask picks
		// the first candidate.
		return (abExactMatch ? astrMask.equals(astrSubmask) : astrMask.indexOf(astrSubmask) >= 0);
	}		
}
