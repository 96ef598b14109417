/*
 * Wraps a java.sql.Timestamp with a value type (date, date-time or time), a DateFormat and a
 * Calendar kept in that format's zone. It adds field access, calendar arithmetic, elapsed-time
 * differences, type-aware comparison, conversion between the three types and ISO string helpers.
 * Every non-copying constructor funnels into initialize, which picks the type's default mask when
 * none is given, pins dates to midnight GMT and moves unzoned date-times and times onto the local
 * zone. The add methods work on a clone through a scratch calendar and write back through setTime,
 * which keeps iCalendar in step with the instant. The static helpers parse and reformat strings
 * whose last token is a zone name, using two maps between daylight-saving and standard short zone
 * names that are built at class load, and class loading fails when the configured default date for
 * time values does not parse.
 */
package com.dradaza.crml;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.util.CcUtil;
import com.dradaza.util.TypeValidator;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class OclDate
     extends Timestamp
   implements Cloneable {

  /**
   * GMT calendar holding the configured day onto which applyDefaultDate moves time values; it is
   * set once in the static block.
   */
  private static Calendar _CalendarDefaultDateForTime;
  public static final int ISO_TIME_FRACTIONAL_SECONDS_PRECISION = 3;
  public static final int _DATE  = 1;
  public static final int _DATE_TIME  = 2;
  public static final int _TIME  = 3;
  private static final int _iMillisecondsInMinute = 60 * 1000;
  private static final int _iMillisecondsInHour = _iMillisecondsInMinute * 60;
  /**
   * 86400000 ms, which fits an int; the *Between methods cast these constants to long before
   * dividing.
   */
  private static final int _iMillisecondsInDay = _iMillisecondsInHour * 24;
  public static final int cTODAY             = 1;
  public static final int cNOW               = 2;
  private static SimpleDateFormat _SimpleDateFormatDefaultToday = new SimpleDateFormat("yyyy-MM-dd");
  private static SimpleDateFormat _SimpleDateFormatDefaultNow = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS z");
  /**
   * Calendar over this value's instant in the zone of iDateFormat (GMT for dates); it stays null
   * while ibNull is set, and setTime refreshes it on every change of the instant, so the field
   * getters read the current value.
   */
  private Calendar iCalendar;
  /**
   * Scratch calendar for the add methods, created lazily and not serialized; it belongs to the
   * instance the add is called on, not to the result, so concurrent adds on one instance share it.
   */
  private transient Calendar utilCalendar;
  private int            iiType;                    // _DATE, _DATE_TIME or _TIME
  private DateFormat     iDateFormat;
  private String         istrDateFormatMask;
  private int            iiDateStyle;
  private int            iiTimeStyle;
  /**
   * Marker set to cTODAY or cNOW by the factory methods; every other construction leaves it at 0.
   */
  public int            ilogid;
  private boolean        ibIsoTimeZoneSuffix;       // "Z" or "+nn:nn" at end of string
  private int            iiFractionalSecondsPrecision;
  /**
   * True when built from a null Date; such a value has neither calendar nor format, and toString,
   * toISOString, equals(OclDate) and clone check this flag before using them.
   */
  private boolean        ibNull;
  /**
   * One of the DST_MODE constants; it starts at DST_MODE_NORMAL (0) and is narrowed by
   * inferDSTMode or replaced by setDSTMode.
   */
  private int            iiDSTMode;
  /**
   * isTimeZoneMask treats a mask as zoned when its trimmed text ends with this lower-case letter;
   * an upper-case offset letter does not match.
   */
  private static final String TIME_ZONE_PATTERN = "z";
  /**
   * Keyed by the type number as a String and filled once at class load; the SimpleDateFormat
   * values are shared by every instance that falls back to its type's default mask, so zone
   * changes made through one such instance are seen by the others.
   */
  private static HashMap DATE_TYPE_TO_DATE_MASK_STRING = new HashMap();
  private static HashMap DATE_TYPE_TO_DATEFORMAT_OBJECT = new HashMap();
  public static final int DST_MODE_NORMAL     = 0;
  public static final int DST_MODE_PERPETUAL  = 1;
  public static final int DST_MODE_NONE       = 2;
  /**
   * Column indexes into DateFormatSymbols.getZoneStrings rows: index 2 holds the short standard
   * name and index 4 the short daylight-saving name.
   */
  public static final int ZONE_STRINGS_INDEX_STANDARD = 2;
  public static final int ZONE_STRINGS_INDEX_DST      = 4;
  /**
   * Built at class load from the zone strings; parse, getDSTAdjustedFormat and the isTimeZone
   * helpers look tokens up here to tell whether a trailing word is a daylight-saving or a standard
   * name.
   */
  private static HashMap _hmDaylightSavingsToStandard = new HashMap();
  private static HashMap _hmStandardToDaylightSavings = new HashMap();


// static initialization
  //   - default date for time values, default masks per type and the
  //     daylight savings / standard time zone name mappings
  static {
    // Both properties are required: any exception while building the GMT format or the OclDate is
    // logged and rethrown, so a bad setting makes class initialization fail.
    String lstrDefaultDateForTime = CcProperties.getCcProperty("com.dradaza.crml.OclDate.defaultDateForTimeValues");
    String lstrDefaultDateFormatForTime = CcProperties.getCcProperty("com.dradaza.crml.OclDate.defaultDateFormatForTimeValues");
    OclDate lOclDefaultDate = null;
    try {
      SimpleDateFormat lSDFEpochDateFormat = new SimpleDateFormat(lstrDefaultDateFormatForTime);
      lSDFEpochDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      // This parse runs before the zone-name maps below are filled, so any trailing zone token
      // passes through unchanged.
      Date lDateEpoch = parse(lstrDefaultDateForTime, lSDFEpochDateFormat);
      // Built as a _DATE so initialize pins it to midnight GMT; a failed parse gives a null Date
      // and therefore a value with ibNull set, which the check below rejects.
      lOclDefaultDate = new OclDate(lDateEpoch, _DATE, lSDFEpochDateFormat, false);
    }
    catch (Exception e) {
      Log.logException(e,
                       "Invalid DefaultDateForTime settings in CcCommon.properties. (" + lstrDefaultDateForTime +
                       ") - (" + lstrDefaultDateFormatForTime + ")",
                       "OclDate");
      throw new RuntimeException("DefaultDateForTime " + lstrDefaultDateForTime +
                                 " specified in CcCommmon.properties does not conform to date mask " +
                                 lstrDefaultDateFormatForTime);
    }
    if (lOclDefaultDate == null || lOclDefaultDate.ibNull) {
      throw new RuntimeException("DefaultDateForTime " + lstrDefaultDateForTime +
                                 " specified in CcCommmon.properties does not conform to date mask " +
                                 lstrDefaultDateFormatForTime);
    }
    // Read in GMT so that its year, month and day match the midnight-GMT instant of the default
    // date.
    _CalendarDefaultDateForTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    _CalendarDefaultDateForTime.setTime(lOclDefaultDate);

    String lstrDateMask = null;
    SimpleDateFormat lDateFormat = null;

    // Each type gets the first mask TypeValidator lists for it, in a non-lenient format, so
    // out-of-range fields fail to parse instead of rolling over into the next month or hour.
    lstrDateMask = TypeValidator.getFirstMask(_DATE);
    lDateFormat = new SimpleDateFormat(lstrDateMask);
    lDateFormat.setLenient(false);
    DATE_TYPE_TO_DATE_MASK_STRING.put(String.valueOf(_DATE), lstrDateMask);
    DATE_TYPE_TO_DATEFORMAT_OBJECT.put(String.valueOf(_DATE), lDateFormat);

    lstrDateMask = TypeValidator.getFirstMask(_DATE_TIME);
    lDateFormat = new SimpleDateFormat(lstrDateMask);
    lDateFormat.setLenient(false);
    DATE_TYPE_TO_DATE_MASK_STRING.put(String.valueOf(_DATE_TIME), lstrDateMask);
    DATE_TYPE_TO_DATEFORMAT_OBJECT.put(String.valueOf(_DATE_TIME), lDateFormat);

    lstrDateMask = TypeValidator.getFirstMask(_TIME);
    lDateFormat = new SimpleDateFormat(lstrDateMask);
    lDateFormat.setLenient(false);
    DATE_TYPE_TO_DATE_MASK_STRING.put(String.valueOf(_TIME), lstrDateMask);
    DATE_TYPE_TO_DATEFORMAT_OBJECT.put(String.valueOf(_TIME), lDateFormat);

    // map daylight savings zone names to standard names and back
    SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
    // Rows whose DST and standard short names are equal carry no separate daylight-saving name and
    // are skipped; several zones share abbreviations, so the containsKey tests keep, for each
    // name, the first pairing met in row order.
    String[][] lstrZoneStrings = lSimpleDateFormat.getDateFormatSymbols().getZoneStrings();
    for (int liIndex = 0; liIndex < lstrZoneStrings.length; liIndex++) {
      String lstrTimeZoneDST = lstrZoneStrings[liIndex][ZONE_STRINGS_INDEX_DST];
      String lstrTimeZoneStandard = lstrZoneStrings[liIndex][ZONE_STRINGS_INDEX_STANDARD];
      if (!CcUtil.isSame(lstrTimeZoneDST, lstrTimeZoneStandard)) {
        if (!_hmDaylightSavingsToStandard.containsKey(lstrTimeZoneDST)) {
          _hmDaylightSavingsToStandard.put(lstrTimeZoneDST, lstrTimeZoneStandard);
        }
        if (!_hmStandardToDaylightSavings.containsKey(lstrTimeZoneStandard)) {
          _hmStandardToDaylightSavings.put(lstrTimeZoneStandard, lstrTimeZoneDST);
        }
      }
    }
  }



// OclDate
  //
  OclDate() {
    // Package-private; yields the epoch instant as a _DATE_TIME.
    this(0);
  }


// OclDate
  //
  public OclDate(long aTime) {
    this(aTime, _DATE_TIME);
  }


// OclDate
  //
  public OclDate(long aTime, int aiSubtype) {
    // Never null-state; initialize applies the default mask for aiSubtype and, for _DATE, moves
    // the value to midnight GMT of its day.
    super(aTime);
    iiType = aiSubtype;
    initialize();
  }


// OclDate
  //
  public OclDate(Date date) {
    super((date==null) ? 0: date.getTime());
    ibNull = (date==null) ? true: false;
    // An OclDate source is copied field by field, sharing the same DateFormat object, and
    // initialize is not called, so the copy keeps its instant, zone and DST mode without being
    // pinned again or moved to the local zone; clone relies on this. A plain Date, or null,
    // becomes a _DATE_TIME through initialize.
    if (date instanceof OclDate) {
      OclDate lOclDate = (OclDate) date;
      iiType = lOclDate.getType();
      iDateFormat = lOclDate.getDateFormat();
      istrDateFormatMask = lOclDate.getDateFormatMask();
      iiDateStyle = lOclDate.getDateStyle();
      iiTimeStyle = lOclDate.getTimeStyle();
      ibIsoTimeZoneSuffix = lOclDate.getIsoTimeZoneSuffix();
      iiFractionalSecondsPrecision = lOclDate.getFractionalSecondsPrecision();
      iiDSTMode = lOclDate.getDSTMode();
      // The calendar is rebuilt in the shared format's zone rather than copied, so the two values
      // never share a Calendar.
      iCalendar = Calendar.getInstance(lOclDate.getDateFormat().getTimeZone());
      iCalendar.setTime(lOclDate);
    }
    else {
      iiType = _DATE_TIME;
      initialize();
    }
  }


// OclDate
  //
  public OclDate(Date date, int aiType) {
    super((date==null) ? 0: date.getTime());
    ibNull = (date==null) ? true: false;
    // Unlike the single-argument constructor, an OclDate argument is treated like any Date here:
    // its format and zone are dropped and the default mask for aiType is applied.
    iiType = aiType;
    initialize();
  }


// OclDate
  //
  public OclDate(Date aDate, int aiType, SimpleDateFormat aSimpleDateFormat, boolean abIsoTimeZoneSuffix) {
    super((aDate==null) ? 0: aDate.getTime());
    ibNull = (aDate==null) ? true: false;
    iiType = aiType;
    // The given format is kept by reference and must be non-null, since toPattern is called on it;
    // the zone adjustments in initialize and in later conversions set its time zone directly.
    iDateFormat = aSimpleDateFormat;
    istrDateFormatMask = aSimpleDateFormat.toPattern();
    ibIsoTimeZoneSuffix = abIsoTimeZoneSuffix;
    initialize();
  }


// initialize
  //
  private void initialize() {
    // A null-state value keeps iCalendar and iDateFormat unset.
    if (ibNull)
      return;
    if (iDateFormat == null) {
      setDefaultMask();
    }
    // Dates live in GMT; other types use the format's zone, which for a default mask is the shared
    // default format's current zone.
    iCalendar = Calendar.getInstance((iiType == _DATE) ? TimeZone.getTimeZone("GMT"): iDateFormat.getTimeZone());
    iCalendar.setTime(this);
    // For a date the calendar day seen in GMT is kept and the time cut to midnight, e.g. an
    // instant at 23:30 GMT stays on that GMT day at 00:00.
    if (iiType == _DATE) {
      adjustDateToGMT();
      zeroOutTime();
    }
    adjustRelativeToLocal();
    // Runs last so it sees the zone settled by the steps above.
    inferDSTMode();
  }


// setDefaultMask
  //
  private void setDefaultMask() {
    // The type is the map key as a String; a type outside the three constants finds no entry and
    // leaves the format null.
    istrDateFormatMask = (String) DATE_TYPE_TO_DATE_MASK_STRING.get(String.valueOf(iiType));
    iDateFormat = (SimpleDateFormat) DATE_TYPE_TO_DATEFORMAT_OBJECT.get(String.valueOf(iiType));
    ibIsoTimeZoneSuffix = false;
  }


// getToday
  //
  public static OclDate getToday() {
    // Starts from the current instant in the default date-time format's zone; adjustDateToGMT
    // keeps the calendar day seen there and re-expresses it in GMT, so at 23:30 in a zone at GMT-5
    // the result is midnight GMT of that day, not of the following GMT day.
    OclDate lOclDate = new OclDate(System.currentTimeMillis(), _DATE_TIME );
    String lstrMask = TypeValidator.getFirstMask(_DATE);
    // A fresh format is installed before adjustDateToGMT, which sets the format's zone to GMT;
    // this keeps the shared default date-time format untouched.
    lOclDate.setDateFormat(new SimpleDateFormat(lstrMask));
    lOclDate.setDateFormatMask(lstrMask);
    lOclDate.adjustDateToGMT();
    lOclDate.zeroOutTime();
    lOclDate.setType(_DATE);
    lOclDate.ilogid = cTODAY;
    return lOclDate;
  }


// getNow
  //
  public static OclDate getNow() {
    OclDate lOclDate = new OclDate(System.currentTimeMillis(), _DATE_TIME );
    // setNanos(0) drops the fraction of a second, so now values carry whole seconds.
    lOclDate.setNanos(0);
    lOclDate.ilogid = cNOW;
    return lOclDate;
  }


//
// OTHER METHODS
//

// setTime
  //
  public void setTime(long alTime) {
    super.setTime(alTime);
    // Every change of the instant goes through here so iCalendar mirrors it; the add methods and
    // the zone adjusters depend on this.
    iCalendar.setTime(this);
  }


// clone
  //
  public Object clone() {
    // A null-state value must not reach the copying constructor, which reads its DateFormat, so it
    // is rebuilt as a fresh null value; a non-null copy shares this value's DateFormat object.
    return (ibNull) ? new OclDate(null): new OclDate(this);
  } // clone


// initUtilCalendar
  //   - set the Util Calendar to the time zone of the given date's format
  private void initUtilCalendar(OclDate aOclDate) {
    if (utilCalendar == null)
      utilCalendar = Calendar.getInstance();
    // The scratch calendar takes the target's format zone so Calendar.add follows that zone's DST
    // rules, e.g. adding one day across a DST change keeps the wall-clock time while 23 or 25
    // hours pass.
    TimeZone lTimeZone = aOclDate.getDateFormat().getTimeZone();
    utilCalendar.setTimeZone(lTimeZone);
    utilCalendar.setTime(aOclDate);
  }



//
// GETS AND SETS
//

// getType
  //
  public int getType() {
    return iiType;
  }


// setType
  //
  public void setType(int aiType) {
    // Only the field changes; the instant, mask and zone are not converted, which is what toDate,
    // toTime and toDateTime do.
    iiType = aiType;
  }


// getDateFormat
  //
  public DateFormat getDateFormat() {
    return iDateFormat;
  }


// setDateFormat
  //
  public void setDateFormat(DateFormat aDateFormat) {
    // The mask string is held separately and is not updated here; getToday sets both together.
    iDateFormat = aDateFormat;
  }


// getDateFormatMask
  //
  public String getDateFormatMask() {
    return istrDateFormatMask;
  }


// setDateFormatMask
  //
  public void setDateFormatMask(String astrDateFormatMask) {
    istrDateFormatMask = astrDateFormatMask;
  }


// getDateStyle
  //
  public int getDateStyle() {
    return iiDateStyle;
  }


// setDateStyle
  //
  public void setDateStyle(int aiDateStyle) {
    iiDateStyle = aiDateStyle;
  }


// getTimeStyle
  //
  public int getTimeStyle() {
    return iiTimeStyle;
  }


// setTimeStyle
  //
  public void setTimeStyle(int aiTimeStyle) {
    iiTimeStyle = aiTimeStyle;
  }


// getIsoTimeZoneSuffix
  //
  public boolean getIsoTimeZoneSuffix() {
    return ibIsoTimeZoneSuffix;
  }


// setIsoTimeZoneSuffix
  //
  public void setIsoTimeZoneSuffix(boolean abIsoTimeZoneSuffix) {
    ibIsoTimeZoneSuffix = abIsoTimeZoneSuffix;
  }


// getFractionalSecondsPrecision
  //
  public int getFractionalSecondsPrecision() {
    return iiFractionalSecondsPrecision;
  }


// setFractionalSecondsPrecision
  //
  public void setFractionalSecondsPrecision(int aiFractionalSecondsPrecision) {
    iiFractionalSecondsPrecision = aiFractionalSecondsPrecision;
  }


//
// GET DATE PARTS
//

// year
  //
  public Long year() {
    // All field getters read iCalendar, so parts follow the value's own zone, GMT for dates.
    return new Long(iCalendar.get(Calendar.YEAR));
  }


// month
  //
  public Long month() {
    // Calendar months start at 0, hence the +1 to give 1 to 12.
    return new Long(iCalendar.get(Calendar.MONTH) + 1);
  }


// day
  //
  public Long day() {
    return new Long(iCalendar.get(Calendar.DAY_OF_MONTH));
  }


// dayOfWeek
  //
  public Long dayOfWeek() {
    // Calendar numbering, from 1 for Sunday to 7 for Saturday.
    return new Long(iCalendar.get(Calendar.DAY_OF_WEEK));
  }


// weekOfYear
  //
  public Long weekOfYear() {
    return new Long(iCalendar.get(Calendar.WEEK_OF_YEAR));
  }


// dayOfYear
  //
  public Long dayOfYear() {
    return new Long(iCalendar.get(Calendar.DAY_OF_YEAR));
  }


// dayOfWeekInMonth
  //
  public Long dayOfWeekInMonth() {
    return new Long(iCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH));
  }


// weekOfMonth
  //
  public Long weekOfMonth() {
    return new Long(iCalendar.get(Calendar.WEEK_OF_MONTH));
  }


//
// GET TIME PARTS
//

// hour
  //
  public Long hour() {
    // The 24-hour field, 0 to 23.
    return new Long(iCalendar.get(Calendar.HOUR_OF_DAY));
  }


// min
  //
  public Long min() {
    return new Long(iCalendar.get(Calendar.MINUTE));
  }


// sec
  //
  public Long sec() {
    return new Long(iCalendar.get(Calendar.SECOND));
  }


//
// ADD METHODS
//

// addYears( Number)
  //
  public OclDate addYears(Number aBI) {
    // The number is truncated by intValue, e.g. 2.9 adds 2 years.
    return addYears(aBI.intValue());
  }


// addYears( Integer)
  //
  private OclDate addYears(Integer yearIncrement) {
    // A null increment returns an unchanged copy.
    if (yearIncrement == null)
      return (OclDate) clone();
    return addYears(yearIncrement.intValue());
  } //addYears(Integer)


// addYears( int)
  //
  public OclDate addYears(int yearIncrement) {
    // The receiver is never changed: the work happens on a clone whose instant is replaced by the
    // scratch calendar's result. Calendar.add keeps the day where it can, so a leap day moves to
    // the 28th in a non-leap target year.
    OclDate result = (OclDate) clone();
    initUtilCalendar(result);
    utilCalendar.add(Calendar.YEAR, yearIncrement);
    result.setTime(utilCalendar.getTime().getTime());
    return result;
  } //addYears(int)


// addYears( long)
  //
  public OclDate addYears(long al) {
    // The cast keeps only the low 32 bits of the long, so values outside the int range wrap.
    return addYears((int)al);
  }


// addMonths( Number)
  //
  public OclDate addMonths(Number aBI) {
    return addMonths(aBI.intValue());
  } //addMonths(Number)


// addMonths( Integer)
  //
  private OclDate addMonths(Integer monthIncrement) {
    if (monthIncrement == null)
      return (OclDate) clone();
    return addMonths(monthIncrement.intValue());
  } //addMonths(Integer)


// addMonths( int)
  //
  public OclDate addMonths(int monthIncrement) {
    OclDate result = (OclDate) clone();
    initUtilCalendar(result);
    // A day past the end of the target month is clamped to its last day, e.g. the 31st plus one
    // month in a 30-day month lands on the 30th.
    utilCalendar.add(Calendar.MONTH, monthIncrement);
    result.setTime(utilCalendar.getTime().getTime());
    return result;
  } // addMonths(int)


// addMonths( long)
  //
  public OclDate addMonths(long al) {
    return addMonths((int)al);
  }


// addDays( Number)
  //
  public OclDate addDays(Number aBI) {
    return addDays(aBI.intValue());
  }


// addDays( Integer)
  //
  private OclDate addDays(Integer dayIncrement) {
    if (dayIncrement == null)
      return (OclDate) clone();
    return addDays(dayIncrement.intValue());
  } // addDays(Integer)


// addDays( int)
  //
  public OclDate addDays(int increment) {
    OclDate result = (OclDate) clone();
    initUtilCalendar(result);
    // Calendar.DATE steps calendar days in the result's zone, not fixed 24-hour blocks.
    utilCalendar.add(Calendar.DATE, increment);
    result.setTime(utilCalendar.getTime().getTime());
    return result;
  } // addDays(int)


// addDays( long)
  //
  public OclDate addDays(long increment) {
    return addDays((int)increment);
  }


// addHours( Number)
  //
  public OclDate addHours(Number aBI) {
    return addHours(aBI.intValue());
  }


// addHours( Integer)
  //
  private OclDate addHours(Integer hourIncrement) {
    if (hourIncrement == null)
      return (OclDate) clone();
    return addHours(hourIncrement.intValue());
  } // addHours(Integer)


// addHours( int)
  //
  public OclDate addHours(int hourIncrement) {
    OclDate result = (OclDate) clone();
    initUtilCalendar(result);
    // Hours are added to the instant in the result's zone; across a DST change the hour-of-day
    // shown may move by one more or less than the increment.
    utilCalendar.add(Calendar.HOUR_OF_DAY, hourIncrement);
    result.setTime(utilCalendar.getTime().getTime());
    return result;
  } //addHours(int)


// addHours( long)
  //
  public OclDate addHours(long al) {
    return addHours((int)al);
  }


// addMinutes( Number)
  //
  public OclDate addMinutes(Number aBI) {
    return addMinutes(aBI.intValue());
  }


// addMinutes( Integer)
  //
  private OclDate addMinutes(Integer minuteIncrement) {
    if (minuteIncrement == null) {
      return (OclDate) clone();
    }
    return addMinutes(minuteIncrement.intValue());
  } // addMinutes(Integer)


// addMinutes( long)
  //
  public OclDate addMinutes(long minuteIncrement) {
    return addMinutes((int) minuteIncrement);
  }


// addMinutes( int)
  //
  public OclDate addMinutes(int minuteIncrement) {
    OclDate result = (OclDate) clone();
    initUtilCalendar(result);
    // Same clone-and-add pattern as the other add methods; negative increments move backwards.
    utilCalendar.add(Calendar.MINUTE, minuteIncrement);
    result.setTime(utilCalendar.getTime().getTime());
    return result;
  } //addMinutes(int)


// addSeconds( Number)
  //
  public OclDate addSeconds(Number aBI) {
    return addSeconds(aBI.intValue());
  }


// addSeconds( Integer)
  //
  private OclDate addSeconds(Integer secondIncrement) {
    if (secondIncrement == null) {
      return (OclDate) clone();
    }
    return addSeconds(secondIncrement.intValue());
  } // addSeconds(Integer)


// addSeconds( int)
  //
  public OclDate addSeconds(int secondIncrement) {
    OclDate result = (OclDate) clone();
    initUtilCalendar(result);
    // Milliseconds below the second are carried through unchanged by the add.
    utilCalendar.add(Calendar.SECOND, secondIncrement);
    result.setTime(utilCalendar.getTime().getTime());
    return result;
  } //addSeconds(int)


// addSeconds( long)
  //
  public OclDate addSeconds(long al) {
    return addSeconds((int)al);
  }


//
// ELAPSED TIME METHODS
//

// yearsBetween( Date)
  //
  public Long yearsBetween(Date aDate) {
    return yearsBetween(aDate, false);
  }


// yearsBetween( Date, boolean)
  //
  public Long yearsBetween(Date aDate, boolean abRound) {
    // With abRound the plain difference of calendar years is returned; otherwise whole months
    // counting days are divided by 12 with truncation, e.g. 23 months give 1 and -13 give -1.
    if (abRound) {
      return absYearsBetween(aDate);
    }
    else {
      return new Long(monthsBetween(aDate, true).longValue() / 12);
    }
  }


// absYearsBetween
  //   - the "abs" says to just subtract the YEAR portion of Calendar's
  //   -   and ignore any partial years (e.g. 2001-12-30 to 2002-01-20 is 1 year)
  private Long absYearsBetween(Date aDate) {
    if (aDate == null)
      return new Long(0);
    // An OclDate argument is read in its own format's zone and any other Date in the default zone,
    // while this value is read from iCalendar; a null argument counts as 0.
    Calendar lCalendarOther = (aDate instanceof OclDate) ? Calendar.getInstance(((OclDate)aDate).getDateFormat().getTimeZone()): Calendar.getInstance();
    lCalendarOther.setTime(aDate);
    return new Long(lCalendarOther.get(Calendar.YEAR) - iCalendar.get(Calendar.YEAR));
  }


// monthsBetween( Date)
  //
  public Long monthsBetween(Date aDate) {
    return monthsBetween(aDate, false);
  }


// monthsBetween( Date, boolean)
  //   - just subtract the MONTH portion of Calendar's
  //   -   and ignore any partial months (e.g. 2010-05-31 to 2010-06-01 is 1 month)
  public Long monthsBetween(Date aDate, boolean abAcctForDays) {
    if (aDate == null)
      return new Long(0);
    Calendar lCalendarOther = (aDate instanceof OclDate) ? Calendar.getInstance(((OclDate)aDate).getDateFormat().getTimeZone()): Calendar.getInstance();
    lCalendarOther.setTime(aDate);
    // Worked case: this in month 3 on the 10th and the other in month 3 on the 20th a year later
    // gives liMD 0, liYD 1 and liDD 10, so with abAcctForDays liMD becomes 1 and the result 13,
    // without it 12. Month 5 to month 4 of the next year gives -1 + 12 = 11.
    int liMD = lCalendarOther.get(Calendar.MONTH) - iCalendar.get(Calendar.MONTH);
    int liYD = absYearsBetween(aDate).intValue();
    if (abAcctForDays) {
      int liDD = lCalendarOther.get(Calendar.DATE) - iCalendar.get(Calendar.DATE);
      // The day nudge applies only when the month numbers match and the years differ; in every
      // other case the day of month is ignored.
      if (liMD == 0 && liYD != 0) { // only when the years differ
        if (liDD > 0) {
          liMD++;
        }
        else if (liDD < 0) {
          liMD--;
        }
      }
    }
    return new Long(liMD + (liYD * 12));
  }


// daysBetween( Date)
  //
  public Long daysBetween(Date aDate) {
    if (aDate == null)
      return new Long(0);
    // Positive when aDate is later; long division truncates toward zero, so 36 hours give 1, -36
    // hours give -1 and a 23-hour DST day gives 0.
    return new Long((aDate.getTime() - getTime()) / (long)_iMillisecondsInDay);
  }


// hoursBetween
  //
  public Long hoursBetween(Date aDate) {
    if (aDate == null)
      return new Long(0);
    // Same truncation as daysBetween, e.g. 119 minutes give 1 hour.
    return new Long((aDate.getTime() - getTime()) / (long)_iMillisecondsInHour);
  }


// minsBetween
  //
  public Long minsBetween(Date aDate) {
    if (aDate == null)
      return new Long(0);
    // Seconds below a whole minute are dropped toward zero, e.g. -90 seconds give -1.
    return new Long((aDate.getTime() - getTime()) / (long)_iMillisecondsInMinute);
  }


// secsBetween
  //
  public Long secsBetween(Date aDate) {
    if (aDate == null)
      return new Long(0);
    // Milliseconds below a whole second are dropped, e.g. 1999 ms give 1.
    return new Long((aDate.getTime() - getTime()) / (long)1000);
  }


//
// BUSINESS DAYS
//

// addBusinessDaysToToday( Number)
  //
  public OclDate addBusinessDaysToToday(Number aBI) {
    return addBusinessDaysToToday(aBI.intValue());
  }


//  addBusinessDaysToToday( long)
  //
  public OclDate addBusinessDaysToToday(long al) {
    return addBusinessDaysToToday((int) al);
  }


// addBusinessDaysToToday( int)
  //
  public OclDate addBusinessDaysToToday(int dayIncrement) {
    // nothing to add
    if (dayIncrement == 0) {
      // Counts from this value rather than the current day; a zero increment returns an unchanged
      // copy even when this value falls on a weekend.
      return (OclDate) clone();
    }

    boolean isIncrement = dayIncrement > 0;
    // increment the days
    OclDate newDate = addDays(dayIncrement);
    // move off a weekend in the direction of the increment
    initUtilCalendar(newDate);
    // The weekday is read in the result's format zone. Only the landing day is moved: weekends
    // passed on the way are not skipped, so adding 5 days from a Monday lands on a Saturday and is
    // pushed 2 more days to the next Monday.
    int dayOfTheWeek = utilCalendar.get(Calendar.DAY_OF_WEEK);
    int adjustmentValue = 0;
    if (dayOfTheWeek == Calendar.SUNDAY || dayOfTheWeek == Calendar.SATURDAY) {
      if (isIncrement) {
        // Forward steps move Saturday by 2 and Sunday by 1 to Monday; backward steps move Saturday
        // by -1 and Sunday by -2 to Friday.
        adjustmentValue = (dayOfTheWeek == Calendar.SUNDAY) ? 1 : 2;
      } else {
        adjustmentValue = (dayOfTheWeek == Calendar.SUNDAY) ? -2 : -1;
      }

    }

    return (adjustmentValue == 0) ? newDate : newDate.addDays(adjustmentValue);
  }

//
// BOOLEAN METHODS
//
  public boolean equals(Object aobj) {
    // An OclDate goes to the type-aware overload, a plain Timestamp compares instant and nanos
    // through Timestamp.equals, and any other Date compares milliseconds only.
    if (aobj instanceof OclDate) {
      return equals((OclDate) aobj);
    }
    else if (aobj instanceof Timestamp) {
      return super.equals((Timestamp) aobj);
    }
    else if (aobj instanceof Date) {
      return getTime() == ((Date) aobj).getTime();
    }
    else {
      return false;
    }
  } // equals(Object)


// equals( OclDate)
  //
  public boolean equals(OclDate aOclDate) {
    // Two null-state values are equal and a null-state value equals nothing else; a date never
    // equals a time, because neither carries the other's part, and the remaining pairs go through
    // compare.
    if (ibNull && aOclDate.ibNull)
      return true;
    if (ibNull || aOclDate.ibNull)
      return false;
    if (iiType == _DATE && aOclDate.iiType == _TIME)
      return false;
    if (iiType == _TIME && aOclDate.iiType == _DATE)
      return false;

    int liReturn = compare(aOclDate);
    return liReturn == 0;
  } //equals(OclDate)


// compare
  //
  public int compare(OclDate aOclDate) {
    // A time on either side compares time of day only.
    if (iiType == _TIME || aOclDate.iiType == _TIME)
      return compareTime(aOclDate);
    // Values of the same type compare their full instants.
    if (iiType == aOclDate.iiType)
      return super.compareTo((Timestamp)aOclDate);
    // A mixed date and date-time compares days: the date-time is turned into a _DATE, midnight GMT
    // of its day, and the recursion ends in the same-type branch.
    if (iiType == _DATE && aOclDate.iiType == _DATE_TIME)
      return compare(aOclDate.toDate());
    if (iiType == _DATE_TIME && aOclDate.iiType == _DATE)
      return this.toDate().compare(aOclDate);
    // Reached only when a type holds a value other than the three constants.
    throw new IllegalArgumentException();
  }


// compareTime
  //
  private int compareTime(OclDate aOclDate) {

    // Set up both this and aOclDate for proper comparison.
    Calendar lCalendarThis = (Calendar) iCalendar.clone();
    // Clones are used so the zone changes made by adjustCalendar do not touch either value's own
    // calendar.
    Calendar lCalendarOther = (Calendar) aOclDate.iCalendar.clone();
    lCalendarThis.setTime(this);
    lCalendarOther.setTime(aOclDate);
    // A mask ending in a zone letter means the value came with an explicit zone; only such a value
    // triggers an adjustment of the pair.
    boolean lbTimeZoneThis  = isTimeZoneMask(((SimpleDateFormat) getDateFormat()).toPattern());
    boolean lbTimeZoneOther = isTimeZoneMask(((SimpleDateFormat) aOclDate.getDateFormat()).toPattern());

    // Categorize how to compare.
    if (iiType == _TIME && aOclDate.iiType == _TIME && lbTimeZoneThis && lbTimeZoneOther) {
      // Two zoned times compare as instants.
      return super.compareTo(aOclDate);
    }
    else if (iiType == _TIME && aOclDate.iiType == _DATE_TIME && lbTimeZoneThis) {
      // A zoned time against a date-time: the time is read at the date-time's raw offset, with DST
      // on or off as the date-time is at its own instant.
      adjustCalendar(lCalendarOther, lCalendarThis, true);
    }
    else if (aOclDate.iiType == _TIME && iiType == _DATE_TIME && lbTimeZoneOther) {
      adjustCalendar(lCalendarThis, lCalendarOther, true);
    }
    else if (iiType == _TIME && aOclDate.iiType == _TIME && lbTimeZoneThis) {
      // Two times with only one zoned: the zoned side is read at the other side's raw offset, with
      // its DST state taken from its own instant.
      adjustCalendar(lCalendarOther, lCalendarThis, false);
    }
    else if (aOclDate.iiType == _TIME && iiType == _TIME && lbTimeZoneOther) {
      adjustCalendar(lCalendarThis, lCalendarOther, false);
    }
    // Pairs matched by none of the branches above, such as two unzoned values, read each side in
    // its own zone.
    int liThisHours = lCalendarThis.get(Calendar.HOUR_OF_DAY);
    int liThisMinutes = lCalendarThis.get(Calendar.MINUTE);
    int liThisSeconds = lCalendarThis.get(Calendar.SECOND);
    int liThisMilliseconds = lCalendarThis.get(Calendar.MILLISECOND);
    int liOtherHours = lCalendarOther.get(Calendar.HOUR_OF_DAY);
    int liOtherMinutes = lCalendarOther.get(Calendar.MINUTE);
    int liOtherSeconds = lCalendarOther.get(Calendar.SECOND);
    int liOtherMilliseconds = lCalendarOther.get(Calendar.MILLISECOND);
    // Fields are packed so hours outrank minutes, seconds and milliseconds: 13:05:30.250 gives 250
    // + 30000 + 500000 + 130000000 = 130530250, and 23:59:59.999 gives 235959999, which fits an
    // int.
    int liThisTime  = liThisMilliseconds  + (liThisSeconds  * 1000) + (liThisMinutes  * 100000) + (liThisHours  * 10000000);
    int liOtherTime = liOtherMilliseconds + (liOtherSeconds * 1000) + (liOtherMinutes * 100000) + (liOtherHours * 10000000);

    if (liThisTime < liOtherTime)
      return -1;
    else if (liThisTime > liOtherTime)
      return 1;
    else
      return 0;
  } // compareTime


// adjustCalendar
  //
  private static void adjustCalendar(Calendar aCalendarToKeep, Calendar aCalendarToChange, boolean abChangeDST) {
    boolean lbDaylightSavings;
    if (abChangeDST) {
      // abChangeDST picks whose instant decides DST: the kept calendar's when true, the changed
      // calendar's when false.
      lbDaylightSavings = aCalendarToKeep.getTimeZone().inDaylightTime(aCalendarToKeep.getTime());
    }
    else {
      lbDaylightSavings = aCalendarToChange.getTimeZone().inDaylightTime(aCalendarToChange.getTime());
    }
    // The changed calendar takes the kept zone's raw offset and ID with a constant rule, DST all
    // year or none, so the hour read from it no longer depends on where in the year its instant
    // falls.
    int liOffset = aCalendarToKeep.getTimeZone().getRawOffset();
    String lstrTimeZoneID = aCalendarToKeep.getTimeZone().getID();
    if (lbDaylightSavings) {
      aCalendarToChange.setTimeZone(createTimeZoneDSTPrepetual(liOffset, lstrTimeZoneID));
    }
    else {
      aCalendarToChange.setTimeZone(createTimeZoneDSTNone(liOffset, lstrTimeZoneID));
    }
  }


// before
  //
  public boolean before(Timestamp aT) {
    // OclDate arguments use the type-aware isBefore; other Timestamps use Timestamp.before.
    if (aT instanceof OclDate) {
      return isBefore((OclDate) aT);
    }
    else {
      return super.before(aT);
    }
  } //before(Timestamp)


// isBefore
  //
  public boolean isBefore(OclDate aOclDate) {
    // A date and a time never order against each other, so either mix returns false without
    // calling compare.
    if (iiType == _DATE && aOclDate.iiType == _TIME)
      return false;
    if (iiType == _TIME && aOclDate.iiType == _DATE)
      return false;
    int liReturn = compare(aOclDate);
    return liReturn == 1;
  } //isBefore(OclDate)


// after
  //
  public boolean after(Timestamp aT) {
    // OclDate arguments use the type-aware isAfter; other Timestamps use Timestamp.after.
    if (aT instanceof OclDate) {
      return isAfter((OclDate) aT);
    }
    else {
      return super.after(aT);
    }
  } //after(Timestamp)


// isAfter
  //
  public boolean isAfter(OclDate aOclDate) {
    // Same date-against-time rule as isBefore.
    if (iiType == _DATE && aOclDate.iiType == _TIME)
      return false;
    if (iiType == _TIME && aOclDate.iiType == _DATE)
      return false;
    int liReturn = compare(aOclDate);
    return liReturn == -1;
  } //isAfter(OclDate)



//
// OTHER METHODS
//

// toString
  //   - formats with the date format (or a default for the type), then applies
  //     the ISO time zone suffix and the fractional seconds precision if set
  public String toString() {
    if (ibNull)
      return "null";
    // Without a format a locale default is used: short date for dates, long time for times, short
    // date with long time otherwise.
    DateFormat lFormat = iDateFormat;
    if (lFormat == null) {
      switch (iiType) {
        case _DATE:
          lFormat = DateFormat.getDateInstance(DateFormat.SHORT);
          break;
        case _TIME:
          lFormat = DateFormat.getTimeInstance(DateFormat.LONG);
          break;
        default:
          lFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
          break;
      }
    }
    String lstrReturn = lFormat.format(this).toString();
    // convertInternalToIso rewrites only text containing " GMT", e.g. "10:15:00.000 GMT+05:30"
    // becomes "10:15:00.000+05:30"; a zone printed as a name is left as it is.
    if (ibIsoTimeZoneSuffix) {
      lstrReturn = convertInternalToIso(lstrReturn);
    }
    // Applied after the suffix change and only to output whose dot sits at the ISO position, index
    // 8 for times and 19 for date-times.
    if (iiFractionalSecondsPrecision > 0) {
      lstrReturn = getIsoFractionalSecondsAdjusted(lstrReturn, iiFractionalSecondsPrecision);
    }
    return lstrReturn;
  } // toString


// getAbsoluteTime
  //
  public String getAbsoluteTime() {
    // Epoch milliseconds as decimal text, whatever the type or zone.
    return String.valueOf(getTime());
  }


// toDebugString
  //
  public String toDebugString() {
    String lstrLenient = "[n/a]";
    if (iDateFormat != null)
      lstrLenient = String.valueOf(iDateFormat.isLenient());
    return "OclDate value="+toString()+
           ", type="+iiType+
           ", date format mask="+istrDateFormatMask+
           ", date style="+iiDateStyle+
           ", time style="+iiTimeStyle+
           ", lenient="+lstrLenient+
           ", fractional seconds precision="+iiFractionalSecondsPrecision;
  } // toDebugString


// getTimeZoneOffset()
  //
  static String getTimeZoneOffset() {
    TimeZone lTimeZone = Calendar.getInstance().getTimeZone();
    // Uses the default zone's raw offset, so DST is ignored. Worked: 19800000 ms gives 5 hours and
    // 30 minutes, "GMT+05:30"; -12600000 gives -3 and -30, "GMT-03:30", the sign coming from
    // either part being negative.
    int liOffset = lTimeZone.getRawOffset();
    int liHours = liOffset / _iMillisecondsInHour;
    int liRemainder = liOffset % _iMillisecondsInHour;
    int liMinutes = liRemainder / _iMillisecondsInMinute;
    String lstrHours   = (Math.abs(liHours) < 10 ? "0" : "") + Math.abs(liHours);
    String lstrMinutes = (Math.abs(liMinutes) < 10 ? "0" : "") + Math.abs(liMinutes);
    String lstrOperator = (liHours >= 0) && (liMinutes >= 0) ? "+" : "-";
    return "GMT" + lstrOperator + lstrHours + ":" + lstrMinutes;
  }


// getTimeZoneAdjustedFormat( DateFormat, String)
  //
  public static DateFormat getTimeZoneAdjustedFormat(DateFormat aDateFormat, String astrDate) {
    SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat) aDateFormat;
    // Masks without a trailing zone letter are returned as they are.
    if (!isTimeZoneMask(lSimpleDateFormat.toPattern())) {
      return lSimpleDateFormat;
    }
    // A daylight-saving name at the end of the string is swapped for its standard name before
    // being looked up.
    String lstrTimeZone = convertDaylightSavingsToStandard(aDateFormat, getLastToken(astrDate));
    if (lstrTimeZone == null) {
      return lSimpleDateFormat;
    }
    TimeZone lTimeZone = TimeZone.getTimeZone(lstrTimeZone);
    if (lTimeZone == null) {
      return lSimpleDateFormat;
    }
    // The given format object itself is changed and returned; TimeZone.getTimeZone yields GMT for
    // a name it does not know.
    lSimpleDateFormat.setTimeZone(lTimeZone);
    return lSimpleDateFormat;
  }


// getTimeZoneAdjustedFormatDSTNone
  //
  public static DateFormat getTimeZoneAdjustedFormatDSTNone(DateFormat aDateFormat, String astrDate) {
    SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat) aDateFormat;
    // Acts in the opposite case from getTimeZoneAdjustedFormat: only masks without a zone letter
    // are changed, getting a constant-offset zone with the same raw offset and ID, and the same
    // format object is returned.
    if (isTimeZoneMask(lSimpleDateFormat.toPattern())) {
      return lSimpleDateFormat;
    }
    int liRawOffsetMilliseconds = lSimpleDateFormat.getTimeZone().getRawOffset();
    String lstrTimeZoneID = lSimpleDateFormat.getTimeZone().getID();
    lSimpleDateFormat.setTimeZone(createTimeZoneDSTNone(liRawOffsetMilliseconds, lstrTimeZoneID));
    return lSimpleDateFormat;
  }


// getDSTAdjustedFormat
  //
  public static SimpleDateFormat getDSTAdjustedFormat(SimpleDateFormat aSimpleDateFormat, String astrDate, Date aDate) {
    // Works on a clone, so the caller's format keeps its zone.
    SimpleDateFormat lSimpleDateFormatClone = (SimpleDateFormat) aSimpleDateFormat.clone();
    if (isTimeZoneMask(aSimpleDateFormat.toPattern())) {
      String lstrTokenLast = getLastToken(astrDate);
      // The format's zone is in DST at aDate but the string ends in a standard name: the clone
      // gets a zone with the raw offset and no DST, named by the token.
      if ((aSimpleDateFormat.getTimeZone().inDaylightTime(aDate)) && isTimeZoneStandard(aSimpleDateFormat, lstrTokenLast)) {
        String lstrTimeZoneNormal = lstrTokenLast;
        int liRawOffsetMilliseconds = lSimpleDateFormatClone.getTimeZone().getRawOffset();
        SimpleTimeZone lSimpleTimeZone = new SimpleTimeZone(liRawOffsetMilliseconds, lstrTimeZoneNormal);
        lSimpleDateFormatClone.setTimeZone(lSimpleTimeZone);
      }
      else if (!(aSimpleDateFormat.getTimeZone().inDaylightTime(aDate)) && isTimeZoneDST(aSimpleDateFormat, lstrTokenLast)) {
        // The opposite mismatch: the zone is not in DST but the string ends in a DST name, so the
        // clone gets a DST-all-year zone with the same raw offset, named by the matching standard
        // name, and parsing applies the one-hour saving the name stands for.
        String lstrTimeZoneNormal = convertDaylightSavingsToStandard(aSimpleDateFormat, lstrTokenLast);
        int liRawOffsetMilliseconds = lSimpleDateFormatClone.getTimeZone().getRawOffset();
        SimpleTimeZone lSimpleTimeZone = new SimpleTimeZone(liRawOffsetMilliseconds,
                                                            lstrTimeZoneNormal,
                                                            0, 1, 0, 0, 1, 11, 31, 0, 86399999, 1, 3600000);
        lSimpleDateFormatClone.setTimeZone(lSimpleTimeZone);
      }
    }
    return lSimpleDateFormatClone;
  }


// isTimeZoneException
  //
  public static boolean isTimeZoneException(SimpleDateFormat aSimpleDateFormat, String astrDate, Date aDate) {
    // True exactly when getDSTAdjustedFormat would replace the zone, that is when the string's
    // trailing name disagrees with the format zone's DST state at aDate.
    if (isTimeZoneMask(aSimpleDateFormat.toPattern())) {
      String lstrTokenLast = getLastToken(astrDate);
      if ((aSimpleDateFormat.getTimeZone().inDaylightTime(aDate)) && isTimeZoneStandard(aSimpleDateFormat, lstrTokenLast)) {
        return true;
      }
      else if (!(aSimpleDateFormat.getTimeZone().inDaylightTime(aDate)) && isTimeZoneDST(aSimpleDateFormat, lstrTokenLast)) {
        return true;
      }
    }
    return false;
  }


// isTimeZoneDST
  //
  private static boolean isTimeZoneDST(DateFormat aDateFormat, String astrInput) {
    // Membership in the map built at class load from the locale's zone strings.
    boolean lbReturn = _hmDaylightSavingsToStandard.containsKey(astrInput);
    return lbReturn;
  }


// isTimeZoneStandard
  //
  private static boolean isTimeZoneStandard(DateFormat aDateFormat, String astrInput) {
    boolean lbReturn = _hmStandardToDaylightSavings.containsKey(astrInput);
    return lbReturn;
  }


// isTimeZoneMask
  //
  public static boolean isTimeZoneMask(String astrDateMask) {
    // Surrounding spaces are trimmed, so "HH:mm z " counts as zoned; a null mask throws.
    astrDateMask = astrDateMask.trim();
    if (astrDateMask.endsWith(TIME_ZONE_PATTERN)) {
      return true;
    }
    return false;
  }


// toZulu
  //
  public String toZulu() {
    SimpleDateFormat lSimpleDateFormatZulu;
    switch (iiType) {
      case _DATE:
        // Dates print their GMT day with no zone text.
        lSimpleDateFormatZulu = new SimpleDateFormat("yyyy-MM-dd");
        lSimpleDateFormatZulu.setTimeZone(TimeZone.getTimeZone("GMT"));
        break;
      case _TIME:
        lSimpleDateFormatZulu = new SimpleDateFormat("HH:mm:ss.SSS");
        // Times and date-times use a custom zone built from getTimeZoneOffset, the local raw
        // offset without DST.
        lSimpleDateFormatZulu.setTimeZone(TimeZone.getTimeZone(getTimeZoneOffset()));
        break;
      default:
        lSimpleDateFormatZulu = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS z");
        lSimpleDateFormatZulu.setTimeZone(TimeZone.getTimeZone(getTimeZoneOffset()));
        break;
    }
    String lstrReturn = lSimpleDateFormatZulu.format(this).toString();
    // The date-time pattern prints the custom zone as " GMT±hh:mm", which convertInternalToIso
    // turns into "±hh:mm", e.g. "T10:15:00.000 GMT-05:00" ends as "T10:15:00.000-05:00".
    lstrReturn = convertInternalToIso(lstrReturn);
    return lstrReturn;
  }


// toISOString
  //
  public String toISOString() {
    if (ibNull)
      return "null";
    SimpleDateFormat lSimpleDateFormatZulu;
    switch (iiType) {
      case _DATE:
        lSimpleDateFormatZulu = new SimpleDateFormat("yyyy-MM-dd");
        lSimpleDateFormatZulu.setTimeZone(TimeZone.getTimeZone("GMT"));
        break;
      default:
        // Unlike toZulu there is no time-only branch, so times also print with the date-time
        // pattern, and the zone stays in the " GMT±hh:mm" form because convertInternalToIso is not
        // applied.
        lSimpleDateFormatZulu = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS z");
        lSimpleDateFormatZulu.setTimeZone(TimeZone.getTimeZone(getTimeZoneOffset()));
        break;
    }
    String lstrReturn = lSimpleDateFormatZulu.format(this).toString();
    if (iiFractionalSecondsPrecision > 0) {
      lstrReturn = getIsoFractionalSecondsAdjusted(lstrReturn, iiFractionalSecondsPrecision);
    }
    return lstrReturn;
  }


// isIsoTimeZoneSuffix
  //
  public static boolean isIsoTimeZoneSuffix(String astrInput) {
    // return true if last character is a "Z"
    if (astrInput.endsWith("Z")) {
      return true;
    }
    // return true if sixth character from end is "-" or "+" and third character from end is ":"
    if (astrInput.length() > 6) {
      // For "10:15:00+05:30" the colon sits 3 and the sign 6 from the end; a plain "yyyy-MM-dd"
      // has a dash 6 from the end but a dash, not a colon, 3 from the end, so it is not taken as
      // an offset.
      int liColonIndex = astrInput.length() - 3;
      int liOperatorIndex = astrInput.length() - 6;
      String lstrColon = astrInput.substring(liColonIndex, liColonIndex + 1);
      String lstrOperator = astrInput.substring(liOperatorIndex, liOperatorIndex + 1);
      if (lstrColon.equals(":") && (lstrOperator.equals("+") || lstrOperator.equals("-"))) {
        return true;
      }
    }
    return false;
  }


// isIsoFormat
  //
  public static boolean isIsoFormat(String astrInput) {
    return isIsoDate(astrInput) || isIsoTime(astrInput) || isIsoDateTime(astrInput);
  }


// isIsoDate
  //   - starts with yyyy-mm-dd, not followed by a 'T'
  //          0123456789
  public static boolean isIsoDate(String astrInput) {

    try {
      // A 'T' at index 10 marks a date-time, which this test rejects; a shorter string throws here
      // and is still checked below.
      if (astrInput.charAt(10) == 'T') {
        return false;
      }
    }
    catch (IndexOutOfBoundsException e) {
      // OK
    }
    // Strings under 10 characters fail through the caught exception; only the digit groups are
    // checked, not the month or day ranges.
    try {
      if (!((astrInput.charAt(4) == '-') &&
            (astrInput.charAt(7) == '-'))) {
        return false;
      }
      String lstrYear  = astrInput.substring( 0,  4);
      String lstrMonth = astrInput.substring( 5,  7);
      String lstrDay   = astrInput.substring( 8, 10);
      if (!(CcUtil.isInteger(lstrYear) &&
            CcUtil.isInteger(lstrMonth) &&
            CcUtil.isInteger(lstrDay))) {
        return false;
      }
    }
    catch (IndexOutOfBoundsException e) {
      return false;
    }
    return true;
  } // isIsoDate


// isIsoTime
  //   - starts with hh:mm:ss
  //          01234567
  public static boolean isIsoTime(String astrInput) {

    try {
      // Colons at 2 and 5 and a numeric hour and minute are required; the seconds digits are not
      // checked, and strings shorter than 6 characters fail.
      if (!((astrInput.charAt(2) == ':') &&
            (astrInput.charAt(5) == ':'))) {
        return false;
      }
      String lstrHour    = astrInput.substring( 0,  2);
      String lstrMinute  = astrInput.substring( 3,  5);
      if (!(CcUtil.isInteger(lstrHour) &&
            CcUtil.isInteger(lstrMinute))) {
        return false;
      }
    }
    catch (IndexOutOfBoundsException e) {
      return false;
    }
    return true;
  } // isIsoTime


// isIsoDateTime
  //   - yyyy-mm-ddThh:mm:ss
  public static boolean isIsoDateTime(String astrInput) {

    try {
      // The character at index 10 between date and time and the seconds digits are not checked;
      // strings shorter than 17 characters fail.
      if (!((astrInput.charAt(4)  == '-') &&
            (astrInput.charAt(7)  == '-'))) {
        return false;
      }
      String lstrYear  = astrInput.substring( 0,  4);
      String lstrMonth = astrInput.substring( 5,  7);
      String lstrDay   = astrInput.substring( 8, 10);
      if (!(CcUtil.isInteger(lstrYear)       &&
            CcUtil.isInteger(lstrMonth)      &&
            CcUtil.isInteger(lstrDay)        &&
            (astrInput.charAt(13) == ':')    &&
            (astrInput.charAt(16) == ':' ))) {
        return false;
      }
      String lstrHour    = astrInput.substring(11, 13);
      String lstrMinute  = astrInput.substring(14, 16);
      if (!(CcUtil.isInteger(lstrHour) &&
            CcUtil.isInteger(lstrMinute))) {
        return false;
      }
    }
    catch (IndexOutOfBoundsException e) {
      return false;
    }
    return true;
  } // isIsoDateTime


// getIsoFractionalSecondsPrecision
  //
  public static int getIsoFractionalSecondsPrecision(String astrInput) {

    // return -1 to signify not a time or date time
    if (!(isIsoTime(astrInput) || isIsoDateTime(astrInput))) {
      return -1;
    }

    // return -1 if no "." found
    int liDotIndex = getIsoFractionalSecondsDotIndex(astrInput);
    if (liDotIndex < 0) {
      return -1;
    }

    // return number of digits after "."
    int liDecimalDigits = 0;
    // Counts the run of characters after the dot that CcUtil.isInteger accepts, e.g.
    // "10:15:00.12345" gives 5; a dot followed by no digit gives 0.
    for (int liIndex = liDotIndex + 1; (liIndex < astrInput.length()) && CcUtil.isInteger(String.valueOf(astrInput.charAt(liIndex))); liIndex++) {
      liDecimalDigits++;
    }
    return liDecimalDigits;
  } // getIsoFractionalSecondsPrecision


// getIsoFractionalSecondsAdjusted
  //
  public static String getIsoFractionalSecondsAdjusted(String astrInput, int aiDecimalDigits) {

    // return input if no "." found
    int liDotIndex = getIsoFractionalSecondsDotIndex(astrInput);
    if (liDotIndex < 0) {
      return astrInput;
    }

    // return input if not a time or date time
    int liPrecision = getIsoFractionalSecondsPrecision(astrInput);
    if (liPrecision < 0) {
      return astrInput;
    }
    // Worked: "10:15:00.123" with 2 digits gives "10:15:00.12" and with 5 gives "10:15:00.12300";
    // extra digits are cut, not rounded, and any text after the digits is kept.
    String lstrFraction = astrInput.substring(liDotIndex + 1, liDotIndex + liPrecision + 1);

    // adjust number of decimals
    if (lstrFraction.length() > aiDecimalDigits) {
      lstrFraction = lstrFraction.substring(0, aiDecimalDigits);
    }
    else {
      while (lstrFraction.length() < aiDecimalDigits) {
        lstrFraction = lstrFraction + '0';
      }
    }

    return astrInput.substring(0, liDotIndex + 1) + lstrFraction + astrInput.substring(liDotIndex + liPrecision + 1);
  } // getIsoFractionalSecondsAdjusted


// getIsoFractionalSecondsDotIndex
  //
  public static int getIsoFractionalSecondsDotIndex(String astrInput) {
    // "hh:mm:ss." puts the dot at 8 and "yyyy-MM-ddThh:mm:ss." at 19; any string that is not an
    // ISO time is probed at 19.
    int liDotIndex = isIsoTime(astrInput) ? 8: 19;
    try {
      if (!(astrInput.charAt(liDotIndex) == '.')) {
        return -1;
      }
      return liDotIndex;
    }
    catch (IndexOutOfBoundsException e) {
    }
    return -1;
  } // getIsoFractionalSecondsDotIndex


// convertIsoToInternal
  //
  public static String convertIsoToInternal(String astrInput) {
    // Rewrites the ISO zone suffix into the form a 'z' mask parses: "...Z" becomes "... GMT" and
    // "10:15:00+05:30" becomes "10:15:00 GMT+05:30"; strings with neither suffix, such as
    // "yyyy-MM-dd" dates, pass unchanged.
    if (astrInput.endsWith("Z")) {
      astrInput = astrInput.substring(0, astrInput.length() - 1) + " GMT";
    }
    else if (astrInput.length() > 6) {
      int liColonIndex = astrInput.length() - 3;
      int liOperatorIndex = astrInput.length() - 6;
      String lstrColon = astrInput.substring(liColonIndex, liColonIndex + 1);
      String lstrOperator = astrInput.substring(liOperatorIndex, liOperatorIndex + 1);
      if (lstrColon.equals(":") && (lstrOperator.equals("+") || lstrOperator.equals("-"))) {
        astrInput = astrInput.substring(0, liOperatorIndex) + " GMT" + lstrOperator + astrInput.substring(liOperatorIndex + 1);
      }
    }
    return astrInput;
  }


// convertInternalToIso
  //
  public static String convertInternalToIso(String astrInput) {
    // " GMT" is a prefix of both signed forms, so they are tested first; testing the bare form
    // first would leave a "Z" in front of the offset. At most one rewrite is applied per call.
    if (astrInput.indexOf(" GMT+") >= 0) {
      astrInput = CcUtil.replaceString(astrInput, " GMT+", "+");
    }
    else if (astrInput.indexOf(" GMT-") >= 0) {
      astrInput = CcUtil.replaceString(astrInput, " GMT-", "-");
    }
    else if (astrInput.indexOf(" GMT") >= 0) {
      astrInput = CcUtil.replaceString(astrInput, " GMT", "Z");
    }
    return astrInput;
  }


// parse
  //
  public static Date parse(String astrDate, DateFormat aDateFormat) {
    SimpleDateFormat lSimpleDateFormat = (SimpleDateFormat) aDateFormat;
    // Masks without a trailing zone letter parse directly.
    if (!isTimeZoneMask(lSimpleDateFormat.toPattern())) {
      return justParse(astrDate, aDateFormat);
    }
    String lstrTokenLast = getLastToken(astrDate);
    String lstrTimeZoneId = convertDaylightSavingsToStandard(lSimpleDateFormat, lstrTokenLast);
    String lstrDate = astrDate;
    // A daylight-saving name at the end is replaced by its standard name so the format can resolve
    // it.
    if (!CcUtil.isSame(lstrTimeZoneId, lstrTokenLast)) {
      lstrDate = getAllButLastToken(astrDate) + " " + lstrTimeZoneId;
    }
    Date lDate = justParse(lstrDate, aDateFormat);
    if (lDate == null) {
      return null;
    }
    else
    if (!CcUtil.isSame(lstrTimeZoneId, lstrTokenLast)) {
      // The standard name carries an offset one hour behind the DST name it replaced, so the
      // result is moved back an hour: "10:00" with a DST name at GMT-4 parses as 10:00 at GMT-5,
      // i.e. 15:00 GMT, and becomes 14:00 GMT.
      Calendar lCalendar = Calendar.getInstance();
      lCalendar.setTime(lDate);
      lCalendar.add(Calendar.HOUR_OF_DAY, -1);
      lDate.setTime(lCalendar.getTime().getTime());
    }
    return lDate;
  }


// justParse
  //
  public static Date justParse(String astrDate, DateFormat aDateFormat) {
    Date lDate = null;
    try {
      // A ParseException gives null instead of propagating, so callers test for null.
      lDate = aDateFormat.parse(astrDate);
    }
    catch (ParseException e) {
      // OK
    }
    return lDate;
  }


// getLastToken
  //
  private static String getLastToken(String astrInput) {
    if (astrInput == null) {
      return null;
    }
    // Tokens split on whitespace; a blank string yields null, like a null input.
    StringTokenizer lstTokens = new StringTokenizer(astrInput);
    String lstrTokenLast = null;
    while (lstTokens.hasMoreTokens()) {
      lstrTokenLast = (String) lstTokens.nextToken();
    }
    return lstrTokenLast;
  }


// getAllButLastToken
  //
  private static String getAllButLastToken(String astrInput) {
    if (astrInput == null) {
      return null;
    }
    StringTokenizer lstTokens = new StringTokenizer(astrInput);
    int    liLength = 0;
    String lstrResult = "";
    // liLength remembers the length before the last token was appended. Worked: "a b c" builds "a
    // ", "a b ", "a b c " with liLength 4 at the end, and substring(0, 3) gives "a b"; runs of
    // whitespace collapse to single spaces.
    while (lstTokens.hasMoreTokens()) {
      String lstrToken = (String) lstTokens.nextToken();
      liLength = lstrResult.length();  // length of string not yet concated to
      lstrResult = lstrResult + lstrToken + " ";  // add current token
    }
    // A single token or blank input leaves liLength at 0, so the input comes back unchanged.
    if (liLength == 0) { // only one token, return the whole input
      return astrInput;
    }
    else {
      return lstrResult.substring(0, liLength - 1);
    }
  }


// convertDaylightSavingsToStandard
  //
  private static String convertDaylightSavingsToStandard(DateFormat aDateFormat, String astrTimeZoneDaylightSavings) {
    // Names not in the map, standard names included, come back unchanged; a null name gives null.
    String lstrTimeZone = (String) _hmDaylightSavingsToStandard.get(astrTimeZoneDaylightSavings);
    return (lstrTimeZone == null) ? astrTimeZoneDaylightSavings: lstrTimeZone;
  }


// convertStandardToDaylightSavings
  //
  private static String convertStandardToDaylightSavings(DateFormat aDateFormat, String astrTimeZoneStandard) {
    // Same pass-through rule in the other direction: names without a daylight-saving partner are
    // returned as given.
    String lstrTimeZone = (String) _hmStandardToDaylightSavings.get(astrTimeZoneStandard);
    return (lstrTimeZone == null) ? astrTimeZoneStandard: lstrTimeZone;
  }



//
// Set up comparable
//
  public int compareTo(Date aobj) {
    // throws ClassCastException if aobj is not a Date
    return super.compareTo((Date) aobj);
  }


//
//
// CONVERT TO PARTICULAR TYPE
//
//

// toDate
  //   - convert OclDateTime to OclDate, e.g. to ignore the time portion
  public OclDate toDate() {
    // Works on a copy; a value that is already a date is returned as that copy.
    OclDate lOclDate = (OclDate) clone();
    if (lOclDate.getType() != _DATE) {
      // TypeValidator.adjustMask works on the copy, and the type is read again afterwards before
      // the GMT step.
      lOclDate.adjustMask(_DATE);

      // swapping from non-date to date, so make sure it is GMT
      if (lOclDate.getType() != _DATE) {
        lOclDate.adjustDateToGMT();
      }

      // now zero out the time to midnight
      lOclDate.zeroOutTime();
      // The type is set last, after the time is cut to midnight.
      lOclDate.iiType = _DATE;
    }
    return lOclDate;
  }


// toTime
  //   - convert to a time on the configured default date for time values
  public OclDate toTime() {
    OclDate lOclDate = (OclDate) clone();
    if (lOclDate.getType() != _TIME) {
      lOclDate.adjustMask(_TIME);

      // if you're converting from a date, adjust the date to local before converting
      if (lOclDate.getType() == _DATE) {
        // A date sits at midnight GMT; moving its day to the default zone first makes the time
        // part local midnight rather than the GMT one.
        lOclDate.adjustDateToLocal();
      }
      // adjustDST locks the DST state at this instant into the zone, DST all year or none, so the
      // wall-clock time does not move when applyDefaultDate shifts the value to a day in the other
      // season, e.g. 14:00 read in summer stays 14:00 on a winter default date.
      lOclDate.adjustDST();
      lOclDate.applyDefaultDate();
      lOclDate.iiType = _TIME;
    }
    return lOclDate;
  }


// toDateTime
  //   - convert OclDate to OclDateTime (zero out time)
  public OclDate toDateTime() {
    OclDate lOclDate = (OclDate) clone();
    if (lOclDate.getType() != _DATE_TIME) {
      lOclDate.adjustMask(_DATE_TIME);
      // convert from GMT to local first
      if (lOclDate.getType() == _DATE) {
        // A date is first moved to local midnight of its day.
        lOclDate.adjustDateToLocal();
      }
      // These two tests read the receiver's type rather than the copy's: times are placed on the
      // configured default day, and dates have their time cut to midnight again after the zone
      // move.
      if (iiType == _TIME) {
        lOclDate.applyDefaultDate();
      }
      if (iiType == _DATE) {
        lOclDate.zeroOutTime();
      }
      lOclDate.iiType = _DATE_TIME;
    }
    return lOclDate;
  }


// toDateTime( String)
  //   - converts to a date time and sets its time zone to the given offset
  public OclDate toDateTime(String astrOffset) {
    OclDate lOclDate = toDateTime();
    // Offsets starting with '+' gain the "GMT" prefix; other text is handed to
    // TimeZone.getTimeZone as given, which yields GMT for an ID it does not know.
    if (astrOffset.startsWith("+")) {
      astrOffset = "GMT" + astrOffset;
    }
    TimeZone lTimeZone = TimeZone.getTimeZone(astrOffset);
    // Only the zone changes, not the instant, so the printed wall-clock time moves; the format
    // object is changed in place and is shared with the receiver when the copy kept its format.
    lOclDate.getDateFormat().setTimeZone(lTimeZone);
    lOclDate.iCalendar.setTimeZone(lTimeZone);
    return lOclDate;
  }

//
// AUXILIARY METHODS
//

// zeroOutTime
  //
  public void zeroOutTime() {
    // The 12-hour HOUR field with AM_PM 0 gives hour of day 0; milliseconds are not set on the
    // calendar but are dropped by setNanos(0) after setTime.
    iCalendar.set(Calendar.HOUR, 0);  // zero hour
    iCalendar.set(Calendar.MINUTE, 0);  // zero minutes
    iCalendar.set(Calendar.SECOND, 0);  // zero seconds
    iCalendar.set(Calendar.AM_PM, 0);  // AM
    setTime(iCalendar.getTimeInMillis());
    setNanos(0);
  }


// applyDefaultDate
  //
  public void applyDefaultDate() {

    // Copies the configured year, month and day, read in GMT, into this value's calendar in its
    // own zone; the time-of-day fields are kept.
    int liYear = _CalendarDefaultDateForTime.get(Calendar.YEAR);
    int liMonth = _CalendarDefaultDateForTime.get(Calendar.MONTH);
    int liDayOfMonth = _CalendarDefaultDateForTime.get(Calendar.DAY_OF_MONTH);
    iCalendar.set(Calendar.YEAR, liYear);
    iCalendar.set(Calendar.MONTH, liMonth);
    iCalendar.set(Calendar.DAY_OF_MONTH, liDayOfMonth);

    setTime(iCalendar.getTimeInMillis());
  }


// adjustMask
  //
  private void adjustMask(int aiDateSubtype) {
    // Delegates to TypeValidator, which receives this instance and the target type.
    TypeValidator.adjustMask(this, aiDateSubtype);
  }


// adjustDateToGMT
  //   - used when converting OclDate to GMT-based day, i.e. take local day and flip it to GMT
  public void adjustDateToGMT() {
    // The day is read in the current zone before the switch and set again in GMT, so the calendar
    // day survives the zone change; callers follow with zeroOutTime to reach midnight. The
    // format's zone is changed in place, affecting every value sharing that format.
    int liYear = iCalendar.get(Calendar.YEAR);
    int liMonth = iCalendar.get(Calendar.MONTH);
    int liDayOfMonth = iCalendar.get(Calendar.DAY_OF_MONTH);
    getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));
    iCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
    iCalendar.set(Calendar.YEAR, liYear);
    iCalendar.set(Calendar.MONTH, liMonth);
    iCalendar.set(Calendar.DAY_OF_MONTH, liDayOfMonth);
    setTime(iCalendar.getTimeInMillis());
  }


// adjustDateToLocal
  //   - keeps the calendar day and moves it to the default time zone
  public void adjustDateToLocal() {

    // Mirror of adjustDateToGMT: the day read in the current zone is re-expressed in the default
    // zone, and the format is changed in place.
    int liYear = iCalendar.get(Calendar.YEAR);
    int liMonth = iCalendar.get(Calendar.MONTH);
    int liDayOfMonth = iCalendar.get(Calendar.DAY_OF_MONTH);
    getDateFormat().setTimeZone(TimeZone.getDefault());
    iCalendar.setTimeZone(TimeZone.getDefault());
    iCalendar.set(Calendar.YEAR, liYear);
    iCalendar.set(Calendar.MONTH, liMonth);
    iCalendar.set(Calendar.DAY_OF_MONTH, liDayOfMonth);
    setTime(iCalendar.getTimeInMillis());
  }


// adjustDST
  //
  public void adjustDST() {
    TimeZone lTimeZone = null;
    // DST state is judged at this instant in the format's zone; format and calendar both get the
    // new zone so formatting and field reads agree.
    if (getDateFormat().getTimeZone().inDaylightTime(this)) {
      lTimeZone = createTimeZoneDSTPrepetual(getDateFormat().getTimeZone().getRawOffset(), getDateFormat().getTimeZone().getID());
      setDSTMode(DST_MODE_PERPETUAL);
    }
    else {
      lTimeZone = createTimeZoneDSTNone(getDateFormat().getTimeZone().getRawOffset(), getDateFormat().getTimeZone().getID());
      setDSTMode(DST_MODE_NONE);
    }
    getDateFormat().setTimeZone(lTimeZone);
    iCalendar.setTimeZone(lTimeZone);
  }


// adjustRelativeToLocal
  //
  public void adjustRelativeToLocal() {
    // nothing to adjust if the mask has a time zone, or for dates
    if (isTimeZoneMask(((SimpleDateFormat) getDateFormat()).toPattern()) || (iiType == _DATE)) {
      return;
    }
    // keep the fields, but move them to the local time zone
    TimeZone lTimeZone = TimeZone.getDefault();

    // times use the local offset without Daylight Savings
    if (iiType == _TIME) {
      // Times take the local raw offset with no DST, so a time of day reads the same whatever
      // season its instant falls in.
      lTimeZone = createTimeZoneDSTNone(lTimeZone.getRawOffset(), lTimeZone.getID());
    }
    // When the target zone already has the same rules nothing would move, so the instant is left
    // untouched.
    if (lTimeZone.hasSameRules(getDateFormat().getTimeZone())) {
      return;
    }

    // The wall-clock fields are captured in the old zone and re-applied in the new one, so the
    // instant shifts by the zone difference: 10:00 in a GMT format becomes 10:00 local, i.e. 15:00
    // GMT in a zone at GMT-5.
    int liYear = iCalendar.get(Calendar.YEAR);
    int liMonth = iCalendar.get(Calendar.MONTH);
    int liDate = iCalendar.get(Calendar.DATE);
    int liHourOfDay = iCalendar.get(Calendar.HOUR_OF_DAY);
    int liMinute = iCalendar.get(Calendar.MINUTE);
    int liSecond = iCalendar.get(Calendar.SECOND);
    int liMillisecond = iCalendar.get(Calendar.MILLISECOND);

    iCalendar.setTimeZone(lTimeZone);
    getDateFormat().setTimeZone(lTimeZone);
    iCalendar.set(liYear, liMonth, liDate, liHourOfDay, liMinute, liSecond);
    // The six-field set does not cover milliseconds, so they are restored separately.
    iCalendar.set(Calendar.MILLISECOND, liMillisecond);
    setTime(iCalendar.getTimeInMillis());
  }


// createTimeZoneDSTPrepetual
  //   - creates a TimeZone that is in Daylight Savings Time all year
  public static TimeZone createTimeZoneDSTPrepetual(int aiRawOffsetMilliseconds, String astrTimeZoneID) {
    // SimpleTimeZone arguments: DST starts in month 0 on day 1 at time 0 and ends in month 11 on
    // day 31 at 86399999 ms, both in standard-time mode (1), with a saving of 3600000 ms, one
    // hour, so every instant of the year is in DST.
    SimpleTimeZone lSimpleTimeZone = new SimpleTimeZone(aiRawOffsetMilliseconds,
                                                        astrTimeZoneID,
                                                        0, 1, 0, 0, 1, 11, 31, 0, 86399999, 1, 3600000);
    return lSimpleTimeZone;
  }


// createTimeZoneDSTNone
  //   - creates a TimeZone with no DST rule, i.e. no Daylight Savings Time
  public static TimeZone createTimeZoneDSTNone(int aiRawOffsetMilliseconds, String astrTimeZoneID) {
    // The two-argument SimpleTimeZone has no DST rule, only a constant raw offset.
    SimpleTimeZone lSimpleTimeZone = new SimpleTimeZone(aiRawOffsetMilliseconds, astrTimeZoneID);
    return lSimpleTimeZone;
  }


// createTimeZoneDSTNormal
  //   - creates a TimeZone with Java's normal DST rule, i.e. 'normal' changing rules
  public static TimeZone createTimeZoneDSTNormal(String astrTimeZoneID) {
    // Resolves the ID to the system zone with its usual rules; an unknown ID yields GMT.
    return TimeZone.getTimeZone(astrTimeZoneID);
  }


// getDSTMode
  //
  public int getDSTMode() {
    return iiDSTMode;
  }


// setDSTMode
  //
  public void setDSTMode(int aiDSTMode) {
    iiDSTMode = aiDSTMode;
    TimeZone lTimeZone = null;
    // The new zone reuses the current format zone's ID and raw offset, so a zone built here can be
    // switched back: NORMAL looks the ID up again to regain the system rules.
    switch (iiDSTMode) {
    case DST_MODE_NORMAL:
      lTimeZone = createTimeZoneDSTNormal(getDateFormat().getTimeZone().getID());
      break;
    case DST_MODE_PERPETUAL:
      lTimeZone = createTimeZoneDSTPrepetual(getDateFormat().getTimeZone().getRawOffset(), getDateFormat().getTimeZone().getID());
      break;
    case DST_MODE_NONE:
      lTimeZone = createTimeZoneDSTNone(getDateFormat().getTimeZone().getRawOffset(), getDateFormat().getTimeZone().getID());
      break;
    }
    // Format and calendar both receive the zone so formatting and field reads stay in the same
    // zone.
    getDateFormat().setTimeZone(lTimeZone);
    iCalendar.setTimeZone(lTimeZone);
  }


// isTimeZoneDSTPerpetual
  //
  // is deep check so any timezone that is returned that has the same rule will return true
  public boolean isTimeZoneDSTPerpetual(TimeZone aTimeZone) {
    int liOffset = aTimeZone.getRawOffset();
    String lstrID = aTimeZone.getID();
    try {
      // Builds the same all-year zone as createTimeZoneDSTPrepetual and compares rules, so any
      // zone with that offset and shape matches whatever its ID; exceptions are printed and count
      // as false.
      SimpleTimeZone lSimpleTimeZone = new SimpleTimeZone(liOffset, lstrID, 0, 1, 0, 0, 1, 11, 31, 0, 86399999, 1, 3600000);
      return lSimpleTimeZone.hasSameRules(aTimeZone);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


// isTimeZoneDSTNone
  //
  public boolean isTimeZoneDSTNone(TimeZone aTimeZone) {
    // True for any zone without DST at the same raw offset, such as the GMT used for dates.
    SimpleTimeZone lSimpleTimeZone = new SimpleTimeZone(aTimeZone.getRawOffset(), aTimeZone.getID());
    return lSimpleTimeZone.hasSameRules(aTimeZone);
  }


// inferDSTMode
  //
  private void inferDSTMode() {

    // Only a mode still at NORMAL is narrowed, with the all-year test first; a zone with no DST
    // rule, such as GMT for every date, becomes DST_MODE_NONE.
    if (getDSTMode() == DST_MODE_NORMAL) {
      if (isTimeZoneDSTPerpetual(getDateFormat().getTimeZone())){
        iiDSTMode = DST_MODE_PERPETUAL;
      }
      else if (isTimeZoneDSTNone(getDateFormat().getTimeZone())) {
        iiDSTMode = DST_MODE_NONE;
      }
    }
  }


// isDaylightSavings
  //
  public static boolean isDaylightSavings() {
   // Checks the default zone at the current instant.
   Calendar lCalendar = Calendar.getInstance();
   return lCalendar.getTimeZone().inDaylightTime(lCalendar.getTime());
  }
}
