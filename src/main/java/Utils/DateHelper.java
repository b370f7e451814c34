/*
 * Date helpers built on SimpleDateFormat in the device's default locale and time zone. They
 * convert between the pattern yyyy-MM-dd HH:mm:ss and display forms, produce relative labels such
 * as Today, Yesterday or an elapsed time in days, hours or minutes, and test whether a day or
 * date-time in display form lies after now. Each call builds its own formatters, so none is shared
 * between threads.
 */
package Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateHelper {

    /**
     * Compares the day of the given date with today's day, both formatted as date_format.
     */
    public static int compareWithToday(Date date){
        Date today = new Date();

        String date_format="yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(date_format);

        String todaysDate = formatter.format(today);
        String toBeComparedDate = formatter.format(date);

        // Zero-padded yyyy-MM-dd strings sort like the calendar for four-digit years, and time of
        // day is dropped; only the sign matters, the magnitude is a character difference.
        int result = toBeComparedDate.compareTo(todaysDate);
        return result; //result = 0; equal dates,  result > 0; date > today result < 0; date < today
    }

    /**
     * Returns a minus b in milliseconds, positive when a is later; both must match yyyy-MM-dd
     * HH:mm:ss. If either fails to parse, the trace is printed and the subtraction throws
     * NullPointerException on the null Date.
     */
    public static long getMillisBetween(String a, String b){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d1 = null;
        Date d2 = null;

        try {
            d1 = sdf.parse(a);
            d2 = sdf.parse(b);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = d1.getTime() - d2.getTime();
        long diffMinutes = diff / (60 * 1000) % 60;

        return diff;
    }

    /**
     * Local time now, in the pattern getMillisBetween parses.
     */
    public static String currentDateTime(){

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String dateToReturn =sdf.format(c.getTime());
        return dateToReturn;
    }

    public static String formatRelativeTime(String durationTime){


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd");

        // Keeps the current time of day; only its date part is compared below.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        Date date = null;
        String datetoReturn = null;
        try {
            date = sdf.parse(durationTime);
            int dayComparison  = compareWithToday(date);

            // Zero means the same calendar day; other past or future days go on to the yesterday
            // test and then to the full "MMM dd, yyyy hh:mm a" form.
            if(dayComparison == 0){
                String time  = sdf3.format(date);
                datetoReturn = "Today, " + time;

            }else if(sdf4.format(date).equals(sdf4.format(yesterday.getTime()))){
                String time  = sdf3.format(date);
                datetoReturn = "Yesterday, " + time;
            }else{
                String dateTime  = sdf2.format(date);
                datetoReturn = dateTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null when durationTime does not parse.
        return datetoReturn;
    }
    public static String formatTimeAgo(String durationTime){

        String millisToReturn = null;

        long timeToCalculate = getMillisBetween(durationTime,currentDateTime()); //timeToCalculate in milliseconds

        // Past and future times give the same label.
        timeToCalculate = Math.abs(timeToCalculate);

        // Integer division truncates to whole minutes: 125000 ms gives 125000/60000 = 2, times 60
        // = 120 seconds, so 120000 ms; Math.floor has nothing left to drop.
        long millis =(long)Math.floor(timeToCalculate/60000*60)*1000;

        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long days = TimeUnit.MILLISECONDS.toDays(millis);


        // The largest nonzero unit wins: 90000000 ms (25 hours) gives "1 day", 7200000 ms gives "2
        // hours", under an hour gives minutes, and under a minute gives "0 minutes". Days always
        // use the word "day".
        if(days>0){
        millisToReturn = String.valueOf((int) days) +" day";
        }

        else if(hours>0){
            millisToReturn = String.valueOf((int) hours) +" hours";
        }
        else{
            millisToReturn = String.valueOf((int) minutes) +" minutes";
        }


        return  millisToReturn;
    }

    /**
     * Converts yyyy-MM-dd to d MMM yyyy; null when the input does not parse.
     */
    public static String formatDateOnly(String date){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2=new SimpleDateFormat("d MMM yyyy");

        Date date1 = null;

        try {
            date1 = df.parse(date);
            return sdf2.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Converts 24-hour HH:mm:ss to 12-hour text; in an English locale "14:05:00" gives "02:05 PM".
     * Null on parse failure.
     */
    public static String formatTimeOnly(String time){
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm a");

        Date date1 = null;

        try {
            date1 = df.parse(time);
            return sdf3.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Both sides are parsed as d MMM yyyy. Returns true when day falls after today.
     */
    public static boolean isPastDay(String day)
    {

        // Formatting now and parsing it back drops the time of day, so both sides are midnight and
        // a day equal to today returns false.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy");

        Date date1 = null;
        Date date2 = null;

        String currentDay =  df.format(c.getTime());

        try {
            date1 = df.parse(currentDay);
            date2 = df.parse(day);
        } catch (ParseException e) {
            // If day fails to parse, date2 stays null and compareTo below throws
            // NullPointerException.
            e.printStackTrace();
        }

        if(date1.compareTo(date2) < 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Output matches the d MMM yyyy hh:mm a pattern that isPastDateTime parses.
     */
    public static String formatDateTime(String time){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf3 = new SimpleDateFormat("d MMM yyyy hh:mm a");

        Date date1 = null;

        try {
            date1 = df.parse(time);
            return sdf3.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isPastDateTime(String dateTime)
    {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy hh:mm a");

        Date date1 = null;
        Date date2 = null;

        // The round trip through the minute-precision pattern drops seconds from now, so a
        // dateTime in the current minute compares equal and returns false; only a later minute
        // returns true.
        String currentDateTime =  df.format(c.getTime());


        try {
            date1 = df.parse(currentDateTime);
            date2 = df.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(date1.compareTo(date2) < 0){
            return true;
        }else{
            return false;
        }
    }


}
