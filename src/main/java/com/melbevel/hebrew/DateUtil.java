/*
 * Converts yyyyMMdd integers such as 20200101 into dates, week numbers and day numbers, and back
 * again, reading and printing all of them in the zone looked up as "EST". A single lazily built
 * instance holds that zone and three formatters. Every date-int method parses through
 * dateIntFormatter, and the week methods pair it with the SimpleDateFormat weekOfYearDf. The
 * formatters are only created in getInstance, so callers reach the instance methods through it.
 */
package com.melbevel.hebrew;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtil {

    /**
     * Read outside the lock in getInstance, which is why it is volatile.
     */
    private static volatile DateUtil instance = null;

    public DateTimeZone timeZone;
    public SimpleDateFormat weekOfYearDf;
    public DateTimeFormatter dateIntFormatter, dayNumFormatter;

    public static DateUtil getInstance(){
        if (instance == null) {
            synchronized (DateUtil.class) {
                if (instance == null) {
                    instance = new DateUtil();
                    instance.timeZone = DateTimeZone.forID("EST");

                    TimeZone estTimeZone = instance.timeZone.toTimeZone();

                    // "YYYY" is the week-based year, not the calendar year, so with US week rules
                    // 20191231 formats as "202001" because that Tuesday shares a week with 1
                    // January 2020.
                    instance.weekOfYearDf = new SimpleDateFormat("YYYYww", Locale.US);
                    instance.weekOfYearDf.setTimeZone(estTimeZone);

                    instance.dateIntFormatter = DateTimeFormat.forPattern("yyyyMMdd").withZone(instance.timeZone);

                    // Joda's "e" prints the ISO day of week, 1 for Monday through 7 for Sunday.
                    instance.dayNumFormatter = DateTimeFormat.forPattern("e").withZone(instance.timeZone).withLocale(Locale.US);
                }
            }
        }
        return instance;
    }

    private DateUtil(){

    }

    /**
     * Parses the digits as midnight of that day in the instance zone; a value that isn't a valid
     * yyyyMMdd date makes parseDateTime throw IllegalArgumentException.
     */
    public DateTime getDateTimeFromDateInt(int dateInt) {
        String dateString = String.valueOf(dateInt);
        return dateIntFormatter.parseDateTime(dateString);
    }

    public Date getDateFromDateInt(int dateInt){
        // date format: 20200101
        String dateString = String.valueOf(dateInt);
        return dateIntFormatter.parseDateTime(dateString).toDate();
    }

    /**
     * Example: 20200101 formats as "202001" and returns 202001, which is the week-year times 100
     * plus the week.
     */
    public int getWeekOfYear(int dateInt){
        Date date = getDateFromDateInt(dateInt);
        return Integer.parseInt(weekOfYearDf.format(date));
    }

    public int getDayNum(int dateInt){
        DateTime dateTime = getDateTimeFromDateInt(dateInt);
        // The modulo turns Sunday's 7 into 0 and leaves Monday through Saturday as 1 to 6.
        return Integer.parseInt(dayNumFormatter.print(dateTime))%7;
    }

    public int[] startAndEndDatesOfWeek(int weekOfYear) {
        try {
            int[] dates = new int[2];

            // The pattern has no day field, so parsing yields the first day of that week as the
            // US-locale calendar resolves it; the input must be in the YYYYww form that
            // getWeekOfYear returns.
            Date date = weekOfYearDf.parse(String.valueOf(weekOfYear));

            dates[0] = Integer.parseInt(dateIntFormatter.print(new DateTime(date)));

            DateTime startOfTheWeek = new DateTime(date);
            // The end is five days after that first day, and both ends are printed as yyyyMMdd in
            // the instance zone.
            DateTime endOfTheWeek = startOfTheWeek.plusDays(5);

            dates[1] = Integer.parseInt(dateIntFormatter.print(endOfTheWeek));

            return dates;
        }
        catch (ParseException e){
            // Week text that can't be parsed gives null instead of an array.
            return null;
        }
    }

    public void printTimeZones() {
        Set<String> allZones = DateTimeZone.getAvailableIDs();
        // "ZZ" prints the offset with a colon, e.g. "-05:00"; print(0) gives the offset at the
        // epoch instant, not the current one.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("ZZ");

        for (String zoneId : allZones) {
            DateTimeZone zone = DateTimeZone.forID(zoneId);
            // For an ID the JDK doesn't know, TimeZone.getTimeZone falls back to GMT, so the
            // display name can disagree with the Joda zone.
            TimeZone timeZone = TimeZone.getTimeZone(zoneId);
            String timeZoneName = timeZone.getDisplayName();

            fmt = fmt.withZone(zone);
            Util.log("(" + fmt.print(0) + ") " + zoneId + ", " + timeZoneName);
        }
    }

    public int getTodaysDateIntEST() {
        // This is the current instant seen in the instance zone, so near midnight the result can
        // differ from the device's local date.
        DateTime currentEasternTime = new DateTime(timeZone);
        return Integer.parseInt(dateIntFormatter.print(currentEasternTime));
    }
}
