package via.rider.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.Years;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Weeks;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.timepicker.TimeSlot;
import via.rider.frontend.prescheduled.PlusOneType;

/**
 * Utility class to format and convert dates
 */
public class RideDateUtils
{
    private static String schedulerTimeFormat;

    /**
     * @return a date format using the format string determined by the {@link ViaRiderApplication}
     * locale
     */
    public static SimpleDateFormat getDateTimeFormat()
    {
        ViaRiderApplication application = ViaRiderApplication.getInstance();
        String dateTimeFormat = application.getString(DateFormat.is24HourFormat(application)
                ? R.string.date_time_format_24 : R.string.date_time_format_12);

        return new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
    }

    /**
     * format ride on time
     * @param estimatedPickupTime estimated time for pickup
     * @return formatted time
     */
    public static String formatRideOnTime(double estimatedPickupTime)
    {
        // Create a calendar object that will convert the date and time value in milliseconds to date. 
        Calendar calendar = Calendar.getInstance();
        // Input is epoch seconds; the fraction is truncated before scaling, e.g. 1600000000.9
        // becomes 1600000000000 ms.
        calendar.setTimeInMillis(Double.valueOf(estimatedPickupTime).longValue() * 1000L);

        String timePattern = ViaRiderApplication.getInstance().getString(DateFormat.is24HourFormat(ViaRiderApplication.getInstance()) ? R.string.time_format_24 : R.string.time_format_12);
        // The day-of-month pattern comes from the locale's best pattern, so the day and month
        // order follows the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat(getDayOfMonthPattern() + ", " + timePattern, Locale.getDefault());
        return ViaRiderApplication.getInstance().getString(R.string.ride_on) + " " + formatter.format(calendar.getTime());
    }
    
    /**
     * Format from timestamp
     * @param timestamp timestamp
     * @return formatted time
     */
    public static String formatTimestamp(double timestamp)
    {
        Calendar calendar = Calendar.getInstance();
        // Same seconds-to-milliseconds conversion as formatRideOnTime; sub-second parts are
        // dropped.
        calendar.setTimeInMillis(Double.valueOf(timestamp).longValue() * 1000L);
        return getTimeFormat().format(calendar.getTime());
    }

    /**
     * @return a formatter using the format string determined by the {@link ViaRiderApplication}
     * locale
     */
    public static SimpleDateFormat getTimeFormat()
    {
        ViaRiderApplication application = ViaRiderApplication.getInstance();
        String dateTimeFormat = application.getString(DateFormat.is24HourFormat(application)
                ? R.string.time_format_24 : R.string.time_format_12);

        return new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
    }

    /**
     * format a date using the default locale
     * @param date a date
     * @return formatted date string
     */
    public static String formatDateTime(Date date)
    {
        return getDateTimeFormat().format(date);
    }

    /**
     * format a date using the default un locale
     * @param date a date
     * @return formatted date string
     */
    public static String formatTime(Date date)
    {
        return getTimeFormat().format(date);
    }
    
    /**
     * @param date1 a date
     * @param date2 a date
     * @return true if date1 is the same day (month and year) as date2
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isSameDay(Date date1, Date date2)
    {
        // Null on either side gives false rather than throwing. Fields are read in the device's
        // default time zone.
        return date1 != null && date2 != null
                && date1.getYear() == date2.getYear()
                && date1.getMonth() == date2.getMonth()
                && date1.getDate() == date2.getDate();
    }

    /**
     * {1} the day of week
     * {2} the day of month
     * example: Sat Apr 19
     * @param date a date which formatting its string
     * @return a string formatted from the passed date
     */
    @SuppressWarnings("WeakerAccess")
    public static String formatSchedulerDate(@NonNull Date date)
    {
        return ViaRiderApplication.getInstance().getString(R.string.scheduler_date_format,
                new SimpleDateFormat("EEE", Locale.getDefault())
                        .format(date),
                formatMonthDay(date));
    }

    /**
     * @return a date that is the start of the day in local time
     */
    public static Date getStartOfDay(@NonNull Date date)
    {
        // Converts to a local date and back to a Date, which drops the time of day.
        return LocalDate.fromDateFields(date).toDateTimeAtStartOfDay().toDate();
    }
    
    /**
     * Return true if the date1 day is before the date2 day.
     * Time of day is ignored.
     * @param date1 a date
     * @param date2 a date
     * @return true if date1 is before date2
     */
    public static boolean isBeforeDay(@NonNull Date date1, @NonNull Date date2)
    {
        // Compares local calendar days only, so two times on the same day give false.
        return LocalDate.fromDateFields(date1).toDateTimeAtStartOfDay().isBefore(LocalDate.fromDateFields(date2).toDateTimeAtStartOfDay());
    }
    
    /**
     * Return true if date1 day is after date2 day.
     * Time of day is ignored.
     * @param date1 a date
     * @param date2 a date
     * @return true if date1 is after date2
     */
    public static boolean isAfterDay(@NonNull Date date1, @NonNull Date date2)
    {
        return LocalDate.fromDateFields(date1).toDateTimeAtStartOfDay().isAfter(LocalDate.fromDateFields(date2).toDateTimeAtStartOfDay());
    }

    /**
     * format a date in the format:
     * Fri, 26 April 2019
     * @param date a date
     * @return a string representation of the date in the above format
     */
    @SuppressWarnings("WeakerAccess")
    public static String formatDayPickerLabel(@NonNull Date date)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                ViaRiderApplication.getInstance().getString(R.string.scheduler_day_picker_long_format,
                        "EEE",
                        getDayOfMonthPattern(),
                        "yyyy"),
                Locale.getDefault());
        return dateFormat.format(date);
    }

    
    /**
     * @param date1 a date
     * @param date2 a date
     * @return true if date1 is the same month (and year) as date2
     */
    public static boolean isSameMonth(Date date1, Date date2)
    {
        // Day of month is ignored; null on either side gives false.
        return date1 != null && date2 != null
                && date1.getYear() == date2.getYear()
                && date1.getMonth() == date2.getMonth();
    }

    public static String formatSimpleDate(double timeEpochSeconds)
    {
        Calendar calendar = Calendar.getInstance();
        // Input is epoch seconds, truncated to whole seconds before scaling.
        calendar.setTimeInMillis(Double.valueOf(timeEpochSeconds).longValue() * 1000L);
        
        String datePattern = ViaRiderApplication.getInstance().getString(R.string.simple_date_format);
        SimpleDateFormat formatter = new SimpleDateFormat(datePattern, Locale.getDefault());
        return formatter.format(calendar.getTime());
    }
    
    /**
     * @param fromDateTime a date in the range
     * @param toDateTime a date in the range
     * @return a string formatted as '<date> to <date>' in the device locale
     */
    public static String formatDateRange(@NonNull Date fromDateTime, @NonNull Date toDateTime)
    {
        // Both copies keep the full timestamp; only the time of day is printed for each.
        Date entireDate = new Date(fromDateTime.getTime());
        Date justTimeDate = new Date(toDateTime.getTime());

        //  20:00 - 21:00
        return String.format(getSchedulerTimeFormat(), getTimeFormat().format(entireDate),
                getTimeFormat().format(justTimeDate));
    }

    public static int getFirstDayOfWeekIndex(@NonNull Date date)
    {
        // Cloned so the caller's date is not changed by setDate.
        Date firstDayOfThisMonth = (Date) date.clone();
        firstDayOfThisMonth.setDate(1);
        //  the day of week value starts from 1 not 0
        return LocalDate.fromDateFields(firstDayOfThisMonth).getDayOfWeek() - 1;
    }

    /**
     * format a date in a format like 26th Apr (without a year)
     * @param date the date
     * @return a string formatted from the given date
     */
    @SuppressWarnings("WeakerAccess")
    public static String formatMonthDay(@NonNull Date date)
    {
        // What we want - e.g. "Apr 26"
        StringBuilder sb = new StringBuilder();

        String bestDateTimePattern = getDayOfMonthPattern();

        // If the pattern has no "d" or "M", indexOf returns -1, which decides the branch; e.g. "d
        // MMM" puts the day first.
        if (bestDateTimePattern.indexOf("d") < bestDateTimePattern.indexOf("M"))
        {
            sb.append(formatOrdinalDay(date.getDate()));
            sb.append(" ");
            sb.append(new SimpleDateFormat("MMM", Locale.getDefault()).format(date));
        }
        else
        {
            sb.append(new SimpleDateFormat("MMM", Locale.getDefault()).format(date));
            sb.append(" ");
            sb.append(formatOrdinalDay(date.getDate()));
        }

        return sb.toString();
    }

    public static Date addDays(@NonNull Date date, int days)
    {
        return LocalDate.fromDateFields(date).plusDays(days).toDateTimeAtStartOfDay().toDate();
    }

    /**
     * @return the start of the day of the date shifted by the given offset
     */
    public static Date offsetDate(@NonNull Date date, int offset)
    {
        return LocalDate.fromDateFields(date).plusMonths(offset).toDateTimeAtStartOfDay().toDate();
    }

    /**
     * @return the number of calendar months from start date to end date
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static int monthsBetween(@NonNull Date startDate, @NonNull Date endDate)
    {
        Calendar startCal = new GregorianCalendar();
        startCal.setTime(startDate);
        Calendar endCal = new GregorianCalendar();
        endCal.setTime(endDate);
        
        // Counts calendar months, not elapsed time: Jan 31 to Feb 1 gives 1, and an end before the
        // start gives a negative value.
        return (endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR)) * 12
                + endCal.get(Calendar.MONTH) - startCal.get(Calendar.MONTH);
    }

    /**
     * @return the time between now and the given timestamp formatted as a string.
     */
    public static String formatRelativeTime(Context context, long timestamp)
    {
        // Units are tried from largest to smallest and the first positive count is returned.
        DateTime dateTime1 = new DateTime(System.currentTimeMillis());
        DateTime dateTime2 = new DateTime(timestamp);

        int years = Years.yearsBetween(dateTime1, dateTime2).getYears();
        if (years > 0)
        {
            return context.getResources().getQuantityString(R.plurals.numberOfYears, years, years);
        }

        int months = Months.monthsBetween(dateTime1, dateTime2).getMonths();
        if (months > 0)
        {
            return context.getResources().getQuantityString(R.plurals.numberOfMonths, months, months);
        }

        int weeks = Weeks.weeksBetween(dateTime1, dateTime2).getWeeks();
        if (weeks > 0)
        {
            return context.getResources().getQuantityString(R.plurals.numberOfWeeks, weeks, weeks);
        }

        int days = Days.daysBetween(dateTime1, dateTime2).getDays();
        if (days > 0)
        {
            // For days, the count is recomputed from both values after the withTimeAtStartOfDay() call rather than
            // using the first count.
            days = Days.daysBetween(new DateTime(System.currentTimeMillis()).withTimeAtStartOfDay(), dateTime2.withTimeAtStartOfDay()).getDays();
            return context.getResources().getQuantityString(R.plurals.numberOfDays, days, days);
        }

        int hours = Hours.hoursBetween(dateTime1, dateTime2).getHours();
        if (hours > 0)
        {
            return context.getResources().getQuantityString(R.plurals.numberOfHours, hours, hours);
        }

        int minutes = Minutes.minutesBetween(dateTime1, dateTime2).getMinutes();
        if (minutes > 0)
        {
            return context.getResources().getQuantityString(R.plurals.numberOfMinutes, minutes, minutes);
        }

        // Reached only when no unit is positive; zero minutes reads as "now".
        if (minutes == 0)
        {
            return context.getResources().getString(R.string.scheduler_now);
        }

        // Reached when minutes is negative, i.e. the timestamp lies in the future.
        return DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, 0).toString();
    }

    /**
     * @return one date per month between the given dates
     */
    public static List<Date> getDatesBetween(@NonNull Date startDate, @NonNull Date endDate)
    {
        List<Date> dates = new ArrayList<>();
        // A negative month count leaves the list empty; otherwise the list holds monthsCount + 1
        // entries.
        int monthsCount = monthsBetween(startDate, endDate);
        for (int i = 0; i <= monthsCount; i++)
        {
            // Each entry is startDate shifted by i months.
            dates.add(offsetDate(startDate, i));
        }

        return dates;
    }
    
    /**
     * @param date a date
     * @return the number of days in the month of the given date
     */
    @SuppressWarnings("MagicConstant")
    public static int getDaysInMonth(@NonNull Date date)
    {
        Calendar calendar = Calendar.getInstance();
        // Date.getYear() is years since 1900, while Calendar.set expects a full year.
        calendar.set(date.getYear(), date.getMonth(), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param timeSlot a time slot
     * @return the starting or scheduled date of the time slot, based on its plus one type
     */
    private static Date getScheduledDate(@NonNull TimeSlot timeSlot)
    {
        Date scheduledDate;
        // The median offset is added in milliseconds and only when it is present; otherwise the
        // start date is used.
        if (PlusOneType.MEDIAN.equals(timeSlot.getSelectionType()) && timeSlot.getMedianOffset() != null)
        {
            scheduledDate = new Date(timeSlot.getStartDate().getTime() + timeSlot.getMedianOffset());
        }
        else
        {
            scheduledDate = timeSlot.getStartDate();
        }
        return scheduledDate;
    }

    /**
     * Formats a date like "16th"
     * @param day an integer representing a day of month
     * @return a localized day of month
     */
    private static String formatOrdinalDay(int day)
    {
        // Values outside 1..31 are returned as plain numbers without an ending.
        if (day <= 0 || day >= 32)
        {
            return String.valueOf(day);
        }

        int modulo = day % 10;
        // 11, 12 and 13 must be checked before the modulo, or they would get the 1, 2 and 3
        // endings.
        if (day >= 11 && day <= 13)
        {
            return ViaRiderApplication.getInstance().getString(R.string.ordinal_day_ending_default, day);
        }
        else if (modulo == 1)
        {
            return ViaRiderApplication.getInstance().getString(R.string.ordinal_day_ending_one, day);
        }
        else if (modulo == 2)
        {
            return ViaRiderApplication.getInstance().getString(R.string.ordinal_day_ending_two, day);
        }
        else if (modulo == 3)
        {
            return ViaRiderApplication.getInstance().getString(R.string.ordinal_day_ending_three, day);
        }
        else
        {
            return ViaRiderApplication.getInstance().getString(R.string.ordinal_day_ending_default, day);
        }
    }

    /**
     * @return a pattern to format day of month for the default locale
     */
    public static String getDayOfMonthPattern()
    {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(),
                ViaRiderApplication.getInstance().getString(R.string.day_of_month_skeleton_format));
    }
    
    public static String getSchedulerTimeFormat()
    {
        // Read once and cached in a static field; a later locale change does not refresh it.
        if (schedulerTimeFormat == null)
        {
            schedulerTimeFormat = ViaRiderApplication.getInstance()
                    .getResources()
                    .getString(R.string.scheduler_time_format);
        }
        return schedulerTimeFormat;
    }


    /**
     * @return the whole minutes between the start and end timestamps
     */
    public static long minutesBetween(long startTimestamp, long endTimestamp)
    {
        // Integer division truncates toward zero, e.g. 119999 ms gives 1.
        return (endTimestamp - startTimestamp) / (60 * 1000);
    }

    /**
     * @param date a date
     * @return the weekday name of the specified date, in the default locale
     */
    public static String formatWeekdayName(@NonNull Date date)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String formatDateSpan(Context context, Date pickUpTimeFrom, Date pickUpTimeTo, boolean isRTL)
    {
        // pickUpTimeFrom must not be null. Equal or missing end times fall back to a single time.
        if (pickUpTimeTo != null && !pickUpTimeFrom.equals(pickUpTimeTo))
        {
            return formatSchedulerDate(pickUpTimeFrom) + (isRTL ? context.getString(R.string.between) : ", ") + formatDateRange(pickUpTimeFrom, pickUpTimeTo);
        }
        return formatSchedulerDate(pickUpTimeFrom) + ", " + getTimeFormat().format(pickUpTimeFrom);
    }

    /**
     * Formats schedule summary, depending on whether ride is for one day or multiple days.
     * e.g For one day ride: "Sat, Sep 16 , 9:30 AM, daily"
     * For more than one day: "May 16 between Jun 15, daily"
     * @param context {@link Context}
     * @param timeSlot {@link TimeSlot}
     * @return formatted schedule string
     */
    public static String formatScheduleSummary(Context context, TimeSlot timeSlot, boolean isRTL)
    {
        StringBuilder scheduleStringBuilder;
        if(PlusOneType.RANGE.equals(timeSlot.getSelectionType())
                && timeSlot.getStartDate() != timeSlot.getEndDate()
                && timeSlot.getEndDate() !=null)
        {
            scheduleStringBuilder = new StringBuilder(formatDateSpan(context, timeSlot.getStartDate(), timeSlot.getEndDate(), isRTL));
        }
        else
        {
            scheduleStringBuilder = new StringBuilder(formatSchedulerDate(getScheduledDate(timeSlot)) + ", " + getTimeFormat().format(getScheduledDate(timeSlot)));
        }
        scheduleStringBuilder.append(getRepetitionSuffix(context, timeSlot));

        return scheduleStringBuilder.toString();
    }

    /** Format date times with template **/
    public static String formatDateWithTemplate(Context context, Date fromDate, Date toDate, boolean isRTL, String template)
    {
        if (toDate!= null && !fromDate.equals(toDate))
        {
            return formatSchedulerDate(fromDate) + (isRTL ? context.getString(R.string.between) : ", ") + formatDateRange(fromDate, toDate);
        }
        // The template is used only when it contains "{time}"; otherwise the plain time is
        // appended.
        return formatSchedulerDate(fromDate) + ", " + (!TextUtils.isEmpty(template) && template.contains("{time}") ? 
                template.replace("{time}", getTimeFormat().format(fromDate)) 
                : getTimeFormat().format(fromDate));
    }

    /**
     * Formats a range from a full date and time to a time, using the scheduler time format
     */
    public static String formatDateTimeRange(@NonNull Date fromDate, @NonNull Date toDate)
    {
        return String.format(getSchedulerTimeFormat(), RideDateUtils.formatDateTime(fromDate), RideDateUtils.formatTime(toDate));
    }

    /**
     * Returns ride repetition txt, e.g daily, weekly
     */
    private static String getRepetitionSuffix(Context context, TimeSlot timeSlot)
    {
        if (timeSlot != null && timeSlot.getCategory() != null)
        {
            switch (timeSlot.getCategory())
            {
                case D:
                    return ", " + context.getString(R.string.scheduler_ride_repetition_daily);
                case W:
                    return ", " + context.getString(R.string.scheduler_ride_repetition_weekly);
                default:
                    break;
            }
        }
        return "";
    }

}
