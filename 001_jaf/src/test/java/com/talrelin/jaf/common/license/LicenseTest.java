/*
 * Checks periodic licences end to end. A PeriodicLicenseBean is written to a serial string by a
 * generator with a chosen algorithm, read back by an extractor, and then judged by
 * PeriodicLicenseValidator. roundTrip asserts that start time, length and assistant key all
 * survive, for both the plain and the encrypting algorithm. The other tests pin the plain string's
 * exact layout and show that an altered encrypted string extracts to null.
 */
package com.talrelin.jaf.common.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import net.sf.jicense.core.algorithm.ExtractionAlgorithm;
import net.sf.jicense.core.algorithm.GenerationAlgorithm;
import net.sf.jicense.core.bean.LicenseBean;

import org.junit.Test;

import com.talrelin.jaf.common.license.common.DaySustenance;
import com.talrelin.jaf.common.license.common.PeriodicLicenseBean;
import com.talrelin.jaf.common.license.common.PeriodicLicenseValidator;
import com.talrelin.jaf.common.license.string.EncryptSerialLicenseAlgorithm;
import com.talrelin.jaf.common.license.string.PeriodicSerialLicenseStringExtractor;
import com.talrelin.jaf.common.license.string.PeriodicSerialLicenseStringGenerator;
import com.talrelin.jaf.common.license.string.SerialLicenseAlgorithm;

public class LicenseTest {

	/** a licence of 30 days that started daysAgo days ago, written and read back as a serial string */
	private static LicenseBean roundTrip(int daysAgo, Object algorithm) throws Exception {
		Calendar start = Calendar.getInstance();
		// A negative daysAgo moves the start into the future; for example, -1 starts the licence
		// tomorrow.
		start.add(Calendar.DAY_OF_MONTH, -daysAgo);
		// The algorithm is passed as Object and cast both ways, so it must implement both
		// GenerationAlgorithm and ExtractionAlgorithm.
		String serial = (String) new PeriodicSerialLicenseStringGenerator(new PeriodicLicenseBean(start,
				new DaySustenance(30), "KEY-7")).generate((GenerationAlgorithm) algorithm);
		LicenseBean bean = new PeriodicSerialLicenseStringExtractor(serial).extractLicenseBean((ExtractionAlgorithm) algorithm);
		// Comparing milliseconds requires the string to keep the start time to the millisecond,
		// not just the day.
		assertEquals(start.getTimeInMillis(), bean.getStartDate().getTimeInMillis());
		assertEquals(30, bean.getSustenance().getLength());
		assertEquals("KEY-7", bean.getAssistantKey());
		return bean;
	}

	@Test
	public void serialStringsGenerateAndExtract() throws Exception {
		roundTrip(1, new SerialLicenseAlgorithm());
		Calendar start = Calendar.getInstance();
		String serial = (String) new PeriodicSerialLicenseStringGenerator(new PeriodicLicenseBean(start,
				new DaySustenance(2), "k")).generate(new SerialLicenseAlgorithm());
		// Pins the plain layout: the prefix YACH, the start in milliseconds times three, two
		// numbers fixed here for a 2-day length, and then the key, all joined by hyphens.
		assertEquals("YACH-" + start.getTimeInMillis() * 3 + "-668-14-k", serial);
	}

	@Test
	public void validatorHoldsThePeriod() throws Exception {
		PeriodicLicenseValidator validator = new PeriodicLicenseValidator();
		assertTrue(validator.validate(roundTrip(1, new EncryptSerialLicenseAlgorithm())));
		// Started 31 days ago with 30 days of validity, the end date lies one day in the past, so
		// validation must fail. Started 1 day ago, the licence is inside its period.
		assertFalse("expired", validator.validate(roundTrip(31, new EncryptSerialLicenseAlgorithm())));
		// Starting tomorrow puts the check before the period begins, so the licence is invalid
		// although it has not expired.
		assertFalse("not begun", validator.validate(roundTrip(-1, new SerialLicenseAlgorithm())));
	}

	@Test
	public void tamperedEncryptedStringExtractsToNothing() throws Exception {
		EncryptSerialLicenseAlgorithm algorithm = new EncryptSerialLicenseAlgorithm();
		String serial = (String) new PeriodicSerialLicenseStringGenerator(new PeriodicLicenseBean(Calendar.getInstance(),
				new DaySustenance(30), "k")).generate(algorithm);
		// Index 0 lies in the first 32 characters and index 32 is just after them; the variables
		// name these the MD5 and cipher parts. Each swap changes exactly one character: A becomes
		// B, and anything else becomes A.
		String md5Changed = (serial.charAt(0) == 'A' ? "B" : "A") + serial.substring(1);
		String cipherChanged = serial.substring(0, 32) + (serial.charAt(32) == 'A' ? "B" : "A") + serial.substring(33);
		assertNull(new PeriodicSerialLicenseStringExtractor(md5Changed).extractLicenseBean(algorithm));
		assertNull(new PeriodicSerialLicenseStringExtractor(cipherChanged).extractLicenseBean(algorithm));
		// doExtract is called directly with text shorter than 32 characters and must return null
		// rather than throw.
		assertNull(algorithm.doExtract("too short"));
	}
}
