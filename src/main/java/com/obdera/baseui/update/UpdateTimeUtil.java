/*
 * Decides whether the user's "skip this update" choice has run out, and formats today's date as
 * yyyyMMdd. Both methods share the same date pattern, so the value saved through
 * getCurrentDateString can be parsed back by isIgnoreExpired.
 */
package com.obdera.baseui.update;

import com.obdera.b.storage.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class UpdateTimeUtil {

    /**
     * Returns true when no skip is recorded. Otherwise it counts whole days from the stored skip
     * date to now and returns true once that reaches ignoreDays. Example: skipped 3 days ago with
     * ignoreDays 7 gives 3 < 7, so the result is false and the prompt stays hidden.
     */
    public static boolean isIgnoreExpired(long ignoreDays)
    {
        Date localDate1 = null;
        boolean isExpired = true;
        if (PreferenceHelper.getInstance().isUpdateIgnore())
        {
            SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            String ignoreTime = PreferenceHelper.getInstance().getUpdateIgnoreTime();
            try
            {
                localDate1 = localSimpleDateFormat.parse(ignoreTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            GregorianCalendar nowCalendar = new GregorianCalendar();
            GregorianCalendar ignoreCalendar = new GregorianCalendar();
            nowCalendar.setTime(new Date());
            ignoreCalendar.setTime(localDate1);
            // The stored date parses as midnight, and integer division truncates, so the same day
            // gives 0 days. With ignoreDays 0 the skip is therefore always expired.
            long l3 = (nowCalendar.getTimeInMillis() - ignoreCalendar.getTimeInMillis()) / 86400000L;
            if (l3 >= ignoreDays)
            {
                isExpired = true;
            }
            else
            {
                // The skip flag stays set while the window is still open.
                PreferenceHelper.getInstance().setUpdateIgnore(true);
                isExpired = false;
            }
        }
        return isExpired;
    }

    public static String getCurrentDateString()
    {
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return localSimpleDateFormat.format(new Date());
    }

}
