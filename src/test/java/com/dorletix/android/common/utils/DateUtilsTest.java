/*
 * Pins down DateUtils' time rules with instants that at() builds in explicit zones. setUp moves
 * the JVM's default zone to New York and tearDown restores it, so any method that quietly used the
 * default zone would give different answers. The checks cover half-open daily ranges, ranges
 * crossing midnight, whole-day counts, clock and duration text, and wall-clock deadlines in a
 * given zone.
 */
package com.dorletix.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules behind the IM "in service" state, opening hours, the timeline's current day and the
 * quote countdowns.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private TimeZone savedZone;

    @Before
    public void setUp() {
        // Saved so the default zone changed in setUp does not leak into other tests.
        savedZone = TimeZone.getDefault();
        // A device far from Shanghai, so zone mistakes show.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    private static long at(String zone, int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(zone));
        // clear drops the current time's fields, so seconds and milliseconds are zero and the
        // instant falls exactly on the given minute.
        c.clear();
        // Calendar months count from zero, hence month - 1.
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void serviceHoursAreReadInShanghaiTime() {
        // The range is half-open: 09:30 is inside, 21:29 is inside, and 21:30 falls outside, as
        // does 08:00.
        assertTrue(DateUtils.isInDailyRangeShanghai("09:30", "21:30", at("Asia/Shanghai", 2024, 3, 1, 9, 30)));
        assertTrue(DateUtils.isInDailyRangeShanghai("09:30", "21:30", at("Asia/Shanghai", 2024, 3, 1, 21, 29)));
        assertFalse(DateUtils.isInDailyRangeShanghai("09:30", "21:30", at("Asia/Shanghai", 2024, 3, 1, 21, 30)));
        assertFalse(DateUtils.isInDailyRangeShanghai("09:30", "21:30", at("Asia/Shanghai", 2024, 3, 1, 8, 0)));
    }

    @Test
    public void openingHoursPastMidnightInThePlacesZone() {
        long oneAm = at("Europe/Paris", 2024, 3, 1, 1, 0);
        long threeAm = at("Europe/Paris", 2024, 3, 1, 3, 0);
        // 22:00 to 02:00 wraps past midnight, so 01:00 Paris time is inside and 03:00 is not.
        assertTrue(DateUtils.isInDailyRangeInZone("22:00", "02:00", oneAm, "Europe/Paris"));
        assertFalse(DateUtils.isInDailyRangeInZone("22:00", "02:00", threeAm, "Europe/Paris"));
        // A start time that cannot be parsed gives false rather than throwing.
        assertFalse(DateUtils.isInDailyRangeInZone("bad", "02:00", oneAm, "Europe/Paris"));
    }

    @Test
    public void dayCountsIgnoreTimeOfDayAndDaylightSaving() {
        // New York springs forward on 2024-03-10.
        Calendar start = DateUtils.parseDayToCalendar("2024-03-09");
        Calendar now = DateUtils.parseDayToCalendar("2024-03-12");
        // Moving the later day to 23:00 still gives 3, so the time of day is ignored.
        now.set(Calendar.HOUR_OF_DAY, 23);
        assertEquals(3, DateUtils.dayDifference(now, start));
        // dayDifference(later, earlier) is positive, while daysBetween(earlier, later) comes out
        // negative, so each call's argument order matters.
        assertEquals(-3, DateUtils.daysBetween(start.getTime(), now.getTime()));
    }

    @Test
    public void countdownsAndDurations() {
        // Hours do not wrap at 24: 26 h 3 min 4 s is written as 26:03:04.
        assertEquals("26:03:04", DateUtils.formatTimeOfDay(((26 * 60 + 3) * 60 + 4) * 1000L));
        // A negative span is shown as zero.
        assertEquals("00:00:00", DateUtils.formatTimeOfDay(-5000));
        // The input is seconds as text. 330 is 5 min 30 s and has no hour field; 3605 is 1 h 0 min
        // 5 s and gets an unpadded hour.
        assertEquals("05:30", DateUtils.formatDurationString("330"));
        assertEquals("1:00:05", DateUtils.formatDurationString("3605"));
        // Text that is not a number gives an empty string.
        assertEquals("", DateUtils.formatDurationString("abc"));
    }

    @Test
    public void wallTimePassedInTheTripsZone() {
        long now = at("Asia/Tokyo", 2024, 5, 3, 20, 30);
        // The time text is year:month:day:hour:minute, read in the given zone. At 20:30 Tokyo
        // time, 20:00 has passed and 21:00 has not.
        assertTrue(DateUtils.hasTimePassed("2024:05:03:20:00", now, "Asia/Tokyo"));
        assertFalse(DateUtils.hasTimePassed("2024:05:03:21:00", now, "Asia/Tokyo"));
    }
}
