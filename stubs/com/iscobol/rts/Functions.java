// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

import com.iscobol.types.CobolNum;
import com.iscobol.types.NumericVar;
import java.time.DateTimeException;
import java.time.LocalDate;

/** The intrinsic functions: day 1 is 1601-01-01; an invalid date or day number gives 0. */
public final class Functions {
    private static final long DAY_ZERO = LocalDate.of(1600, 12, 31).toEpochDay();
    private static final long LAST_DAY = LocalDate.of(9999, 12, 31).toEpochDay() - DAY_ZERO;

    private Functions() {
    }

    /** FUNCTION INTEGER-OF-DATE (YYYYMMDD). */
    public static NumericVar integerOfDate(CobolNum date, boolean b) {
        long yyyymmdd = date.lnUnscValue;
        long day = 0;
        try {
            LocalDate d = LocalDate.of((int) (yyyymmdd / 10000), (int) (yyyymmdd / 100 % 100), (int) (yyyymmdd % 100));
            if (d.getYear() >= 1601 && d.getYear() <= 9999)
                day = d.toEpochDay() - DAY_ZERO;
        } catch (DateTimeException e) {
            // not a date: 0
        }
        return Factory.getNumLiteral(day, 7, 0, false);
    }

    /** FUNCTION DATE-OF-INTEGER (day number): YYYYMMDD. */
    public static NumericVar dateOfInteger(CobolNum day, boolean b) {
        long yyyymmdd = 0;
        if (day.lnUnscValue >= 1 && day.lnUnscValue <= LAST_DAY) {
            LocalDate d = LocalDate.ofEpochDay(DAY_ZERO + day.lnUnscValue);
            yyyymmdd = d.getYear() * 10000L + d.getMonthValue() * 100 + d.getDayOfMonth();
        }
        return Factory.getNumLiteral(yyyymmdd, 8, 0, false);
    }
}
