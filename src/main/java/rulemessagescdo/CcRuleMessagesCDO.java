/*
 * Carries the fields of one rule message as a bean: process name, severity, text and the
 * referenced table and record id, then the request's timestamps and target version, then the
 * ruleset's file path, name, version number, label and effective and expiration dates. Getters
 * hand back the stored value as is. Each of the four Timestamp setters stores a new Timestamp
 * built from the argument's milliseconds rather than the argument itself, and keeps null as null.
 * The other setters store the argument directly.
 */
package rulemessagescdo;

import java.math.BigInteger;
import java.sql.Timestamp;

/**
 * One rule message as posted to the database by CcGenericReactor. The class is persisted
 * through JDO; the package.jdo of this package maps it to the messages table. The dates are held as
 * plain Timestamps: the OclDate values the reactor passes are copied, as JPOX stores no subclass.
 */
public class CcRuleMessagesCDO {
	/**
	 * All fields start as null and stay null until their setter is called, since no field is
	 * checked or defaulted.
	 */
	private String processNameAttr;
	private String ccSeverityAttr;
	private String ccMessageAttr;
	private String ccRefTableAttr;
	private String ccRefRecordIdAttr;
	private Timestamp requestTimestampAttr;
	private BigInteger requestTargetVersionNumberAttr;
	private Timestamp requestEffectiveTimestampAttr;
	private String dsRulesetFilePathAttr;
	private String dsNameAttr;
	private BigInteger dsVersionNumberAttr;
	private String dsVersionLabelAttr;
	private Timestamp dsEffectiveDateAttr;
	private Timestamp dsExpirationDateAttr;

	public String getProcessNameAttr() {
		return processNameAttr;
	}

	public void setProcessNameAttr(String astrProcessNameAttr) {
		processNameAttr = astrProcessNameAttr;
	}

	public String getCcSeverityAttr() {
		return ccSeverityAttr;
	}

	public void setCcSeverityAttr(String astrCcSeverityAttr) {
		ccSeverityAttr = astrCcSeverityAttr;
	}

	public String getCcMessageAttr() {
		return ccMessageAttr;
	}

	public void setCcMessageAttr(String astrCcMessageAttr) {
		ccMessageAttr = astrCcMessageAttr;
	}

	public String getCcRefTableAttr() {
		return ccRefTableAttr;
	}

	public void setCcRefTableAttr(String astrCcRefTableAttr) {
		ccRefTableAttr = astrCcRefTableAttr;
	}

	public String getCcRefRecordIdAttr() {
		return ccRefRecordIdAttr;
	}

	public void setCcRefRecordIdAttr(String astrCcRefRecordIdAttr) {
		ccRefRecordIdAttr = astrCcRefRecordIdAttr;
	}

	public Timestamp getRequestTimestampAttr() {
		return requestTimestampAttr;
	}

	public void setRequestTimestampAttr(Timestamp adRequestTimestampAttr) {
		// Copying through getTime keeps only millisecond precision: an argument with nanos
		// 123456789 becomes a Timestamp whose nanos are 123000000. Later changes to the caller's
		// Timestamp no longer reach this field.
		requestTimestampAttr = adRequestTimestampAttr == null ? null : new Timestamp(adRequestTimestampAttr.getTime());
	}

	public BigInteger getRequestTargetVersionNumberAttr() {
		return requestTargetVersionNumberAttr;
	}

	public void setRequestTargetVersionNumberAttr(BigInteger abiRequestTargetVersionNumberAttr) {
		// BigInteger values are immutable, so the setters for the two version numbers can keep the
		// caller's instance without copying.
		requestTargetVersionNumberAttr = abiRequestTargetVersionNumberAttr;
	}

	public Timestamp getRequestEffectiveTimestampAttr() {
		return requestEffectiveTimestampAttr;
	}

	public void setRequestEffectiveTimestampAttr(Timestamp adRequestEffectiveTimestampAttr) {
		// This is the same copy as in the request timestamp setter, so sub-millisecond nanos are
		// dropped here too.
		requestEffectiveTimestampAttr = adRequestEffectiveTimestampAttr == null ? null : new Timestamp(adRequestEffectiveTimestampAttr.getTime());
	}

	public String getDsRulesetFilePathAttr() {
		return dsRulesetFilePathAttr;
	}

	public void setDsRulesetFilePathAttr(String astrDsRulesetFilePathAttr) {
		dsRulesetFilePathAttr = astrDsRulesetFilePathAttr;
	}

	public String getDsNameAttr() {
		return dsNameAttr;
	}

	public void setDsNameAttr(String astrDsNameAttr) {
		dsNameAttr = astrDsNameAttr;
	}

	public BigInteger getDsVersionNumberAttr() {
		return dsVersionNumberAttr;
	}

	public void setDsVersionNumberAttr(BigInteger abiDsVersionNumberAttr) {
		dsVersionNumberAttr = abiDsVersionNumberAttr;
	}

	public String getDsVersionLabelAttr() {
		return dsVersionLabelAttr;
	}

	public void setDsVersionLabelAttr(String astrDsVersionLabelAttr) {
		dsVersionLabelAttr = astrDsVersionLabelAttr;
	}

	public Timestamp getDsEffectiveDateAttr() {
		return dsEffectiveDateAttr;
	}

	public void setDsEffectiveDateAttr(Timestamp adDsEffectiveDateAttr) {
		// Copied the same way, and the effective and expiration dates are never compared, so an
		// expiration before the effective date is stored as given.
		dsEffectiveDateAttr = adDsEffectiveDateAttr == null ? null : new Timestamp(adDsEffectiveDateAttr.getTime());
	}

	public Timestamp getDsExpirationDateAttr() {
		return dsExpirationDateAttr;
	}

	public void setDsExpirationDateAttr(Timestamp adDsExpirationDateAttr) {
		dsExpirationDateAttr = adDsExpirationDateAttr == null ? null : new Timestamp(adDsExpirationDateAttr.getTime());
	}
}
