/*
 * Calls the EDBI_DT* date routines the way a generated program does, passing fresh items built by
 * Caller and reading back what each routine wrote. Tests whose results depend on the century
 * cutoff, the limits or the julian base first call Caller.loadDateEnv. The easydb_* system
 * properties feed that load, and DATE-ENV and DATE_JUL_START live in shared memory for the whole
 * run. So a test that sets a property reloads DATE-ENV after setting it, and clearSettings removes
 * the properties before and after every test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iscobol.rts.Factory;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The EDBI_DT* routines, CALLed as a generated program does, with DATE-ENV loaded by EDBI_CONNECT. */
class DateRoutinesTest {
    /**
     * The properties read when DATE-ENV is loaded. Any one left set would change what a later
     * test's load produces.
     */
    private static final String[] SETTINGS = { "easydb_min_date", "easydb_max_date", "easydb_inv_date",
            "easydb_julian_base_date", "easydb_date_cutoff" };

    @BeforeEach
    @AfterEach
    void clearSettings() {
        for (String setting : SETTINGS)
            System.clearProperty(setting);
    }

    /**
     * The database form is an eight-byte YYYYMMDD, so the output item starts as eight spaces. The
     * 4M and 4Y tests compare only its first six bytes.
     */
    private static String toDb(String program, String cobolDate) {
        PicX db = Caller.alpha("        ");
        Caller.call(program, Caller.alpha(cobolDate), db);
        return Caller.text(db);
    }

    /**
     * length is the size of the COBOL picture being produced, such as 6 for DDMMYY, so the whole
     * result, padding included, is compared.
     */
    private static String toCobol(String program, String dbDate, int length) {
        PicX cobol = Caller.alpha(" ".repeat(length));
        Caller.call(program, Caller.alpha(dbDate), cobol);
        return Caller.text(cobol);
    }

    /**
     * Days from 1600-12-31 to the date, counting the end day but not the start, so 1601-01-01 is
     * day 1. This is the julian number expected when no base date is set.
     */
    private static long dayNumber(String yyyymmdd) {
        return ChronoUnit.DAYS.between(LocalDate.of(1600, 12, 31),
                LocalDate.parse(yyyymmdd.substring(0, 4) + "-" + yyyymmdd.substring(4, 6) + "-" + yyyymmdd.substring(6)));
    }

    @Test
    void twoDigitYear() {
        NumericVar year4 = Caller.display("0000");
        // Two-digit years follow the default cutoff: 26 becomes 2026 and 75 becomes 1975.
        Caller.call("EDBI_DT2YCBCB", Caller.display("26"), year4);
        assertEquals(2026, year4.tolong());
        NumericVar packed = Caller.year(0);
        Caller.call("EDBI_DT2YCBDB", Caller.display("75"), packed);
        assertEquals(1975, packed.tolong());
        PicX year2 = Caller.alpha("  ");
        Caller.call("EDBI_DT2YDBCB", Caller.year(2026), year2);
        assertEquals("26", Caller.text(year2));
        // A zero packed year goes back to two digits as spaces, not "00".
        Caller.call("EDBI_DT2YDBCB", Caller.year(0), year2);
        assertEquals("  ", Caller.text(year2));
    }

    @Test
    void threeDigitYear() {
        NumericVar packed = Caller.year(0);
        // Three-digit years: 026 is read as 2026 and 999 as 1999, and 2026 goes back as 026.
        Caller.call("EDBI_DT3YCBDB", Caller.display("026"), packed);
        assertEquals(2026, packed.tolong());
        Caller.call("EDBI_DT3YCBDB", Caller.display("999"), packed);
        assertEquals(1999, packed.tolong());
        PicX year3 = Caller.alpha("   ");
        Caller.call("EDBI_DT3YDBCB", Caller.year(2026), year3);
        assertEquals("026", Caller.text(year3));
    }

    @Test
    void monthAndYear4M() {
        // 4M is MMYY and 4Y is YYMM, so 0326 and 2603 both give March 2026. A database value in
        // year 0001 goes back as 0000.
        assertEquals("202603", toDb("EDBI_DT4MCBDB", "0326").substring(0, 6));
        assertEquals("199912", toDb("EDBI_DT4MCBDB", "1299").substring(0, 6));
        assertEquals("0326", toCobol("EDBI_DT4MDBCB", "202603", 4));
        assertEquals("0000", toCobol("EDBI_DT4MDBCB", "000101", 4));
    }

    @Test
    void yearAndMonth4Y() {
        assertEquals("202603", toDb("EDBI_DT4YCBDB", "2603").substring(0, 6));
        assertEquals("2603", toCobol("EDBI_DT4YDBCB", "202603", 4));
        assertEquals("0000", toCobol("EDBI_DT4YDBCB", "000101", 4));
    }

    @Test
    void dayMonthYear6D() {
        // 6D is DDMMYY, 6M MMDDYY and 6Y YYMMDD. Each is checked after DATE-ENV is loaded, because
        // the century comes from its cutoff.
        Caller.loadDateEnv("PGS");
        assertEquals("20150316", toDb("EDBI_DT6DCBDB", "160315"));
        assertEquals("160315", toCobol("EDBI_DT6DDBCB", "20150316", 6));
    }

    @Test
    void monthDayYear6M() {
        Caller.loadDateEnv("PGS");
        assertEquals("20150316", toDb("EDBI_DT6MCBDB", "031615"));
        assertEquals("031615", toCobol("EDBI_DT6MDBCB", "20150316", 6));
    }

    @Test
    void yearMonthDay6Y() {
        Caller.loadDateEnv("PGS");
        assertEquals("20150316", toDb("EDBI_DT6YCBDB", "150316"));
        assertEquals("150316", toCobol("EDBI_DT6YDBCB", "20150316", 6));
    }

    @Test
    void dayMonthYear8D() {
        Caller.loadDateEnv("PGS");
        assertEquals("20260315", toDb("EDBI_DT8DCBDB", "15032026"));
        assertEquals("15032026", toCobol("EDBI_DT8DDBCB", "20260315", 8));
    }

    @Test
    void monthDayYear8M() {
        Caller.loadDateEnv("PGS");
        assertEquals("20260315", toDb("EDBI_DT8MCBDB", "03152026"));
    }

    @Test
    void yearMonthDay8Y() {
        Caller.loadDateEnv("PGS");
        assertEquals("20260315", toCobol("EDBI_DT8YDBCB", "20260315", 8));
    }

    @Test
    void julianDayNumber() {
        Caller.loadDateEnv("PGS");
        // The COBOL julian form is the dayNumber count zero-padded to eight digits. EDBI_DTJUDBCB
        // returns it as a number.
        String day = String.format("%08d", dayNumber("20260315"));
        assertEquals("20260315", toDb("EDBI_DTJUCBDB", day));
        NumericVar julian = Caller.display("00000000");
        Caller.call("EDBI_DTJUDBCB", Caller.display("20260315"), julian);
        assertEquals(dayNumber("20260315"), julian.tolong());
    }

    @Test
    void centuryFromDateCutoff() {
        Caller.loadDateEnv("PGS");
        // Default cutoff 20: year 19 maps to 2019, year 20 to 1920.
        assertEquals("20190316", toDb("EDBI_DT6YCBDB", "190316"));
        assertEquals("19200316", toDb("EDBI_DT6YCBDB", "200316"));
        // The property takes effect only through the reload that follows. With cutoff 30, 29 gives
        // 2029 and 30 gives 1930, and 6D and 6M follow the same rule.
        System.setProperty("easydb_date_cutoff", "30");
        Caller.loadDateEnv("PGS");
        assertEquals("20290316", toDb("EDBI_DT6YCBDB", "290316"));
        assertEquals("19300316", toDb("EDBI_DT6DCBDB", "160330"));
        assertEquals("19300316", toDb("EDBI_DT6MCBDB", "031630"));
    }

    @Test
    void impossibleDateGivesInvalidDate() {
        Caller.loadDateEnv("PGS");
        // Impossible dates (30 February, 31 April, month 13) become the invalid date, 99991230 by
        // default. That value goes back to COBOL as zeros.
        assertEquals("99991230", toDb("EDBI_DT6YCBDB", "150230"));
        assertEquals("99991230", toDb("EDBI_DT8DCBDB", "31042026"));
        assertEquals("99991230", toDb("EDBI_DT8MCBDB", "13012026"));
        assertEquals("000000", toCobol("EDBI_DT6DDBCB", "99991230", 6));
        assertEquals("00000000", toCobol("EDBI_DT8YDBCB", "99991230", 8));
        // easydb_inv_date replaces the invalid date after a reload, and the new value also goes
        // back as zeros.
        System.setProperty("easydb_inv_date", "19991231");
        Caller.loadDateEnv("PGS");
        assertEquals("19991231", toDb("EDBI_DT6MCBDB", "023015"));
        assertEquals("000000", toCobol("EDBI_DT6MDBCB", "19991231", 6));
    }

    @Test
    void emptyDatesGiveMinimumAndHighValuesMaximum() {
        Caller.loadDateEnv("PGS");
        String[] programs = { "EDBI_DT6DCBDB", "EDBI_DT6MCBDB", "EDBI_DT6YCBDB", "EDBI_DT8DCBDB", "EDBI_DT8MCBDB" };
        for (String program : programs) {
            // charAt(7) is the digit after "EDBI_DT", choosing a 6- or 8-byte field. LOW-VALUES,
            // zeros and spaces all count as an empty date and give the minimum 00010101, while
            // HIGH-VALUES give the maximum 99991231.
            int length = program.charAt(7) == '6' ? 6 : 8;
            for (String empty : new String[] { "\0".repeat(length), "0".repeat(length), " ".repeat(length) })
                assertEquals("00010101", toDb(program, empty), program);
            assertEquals("99991231", toDb(program, Caller.high(length)), program);
        }
        // In the other direction, the minimum comes back as LOW-VALUES and the maximum as
        // HIGH-VALUES.
        for (String program : new String[] { "EDBI_DT6DDBCB", "EDBI_DT6MDBCB", "EDBI_DT6YDBCB", "EDBI_DT8DDBCB", "EDBI_DT8YDBCB" }) {
            int length = program.charAt(7) == '6' ? 6 : 8;
            assertEquals("\0".repeat(length), toCobol(program, "00010101", length), program);
            assertEquals(Caller.high(length), toCobol(program, "99991231", length), program);
        }
        // The julian routines follow the same rule, and the invalid date 99991230 comes back as
        // eight zero digits.
        assertEquals("99991231", toDb("EDBI_DTJUCBDB", Caller.high(8)));
        NumericVar julian = Caller.display("00000000");
        Caller.call("EDBI_DTJUDBCB", Caller.display("00010101"), julian);
        assertEquals("\0".repeat(8), Caller.text(julian));
        Caller.call("EDBI_DTJUDBCB", Caller.display("99991231"), julian);
        assertEquals(Caller.high(8), Caller.text(julian));
        Caller.call("EDBI_DTJUDBCB", Caller.display("99991230"), julian);
        assertEquals("00000000", Caller.text(julian));
    }

    @Test
    void datesAreClampedToMinimumAndMaximum() {
        // SRV's default minimum is 19000101 and the maximum is lowered here, so out-of-range dates
        // are clamped: 1800 rises to 19000101 and 2050 falls to 20301231. The lowered maximum
        // itself goes back as HIGH-VALUES.
        System.setProperty("easydb_max_date", "20301231");
        Caller.loadDateEnv("SRV");
        assertEquals("19000101", toDb("EDBI_DT8DCBDB", "01011800"));
        assertEquals("20301231", toDb("EDBI_DT8MCBDB", "01012050"));
        assertEquals("19000101", toDb("EDBI_DTJUCBDB", "00000001"));
        assertEquals("20301231", toDb("EDBI_DTJUCBDB", String.format("%08d", dayNumber("20500101"))));
        assertEquals(Caller.high(8), toCobol("EDBI_DT8DDBCB", "20301231", 8));
    }

    @Test
    void julianBaseDate() {
        // With base 19000101, DATE_JUL_START holds the day number of the day before, so 19000101
        // is julian day 1 and 19000102 is day 2. A blank julian also gives the base date.
        System.setProperty("easydb_julian_base_date", "19000101");
        Caller.loadDateEnv("PGS");
        assertEquals(String.format("%08d", dayNumber("19000101") - 1), new String(Factory.getSharedMem("DATE_JUL_START", 8)));
        assertEquals("19000101", toDb("EDBI_DTJUCBDB", "00000001"));
        assertEquals("19000101", toDb("EDBI_DTJUCBDB", "        "));
        NumericVar julian = Caller.display("00000000");
        Caller.call("EDBI_DTJUDBCB", Caller.display("19000102"), julian);
        assertEquals(2, julian.tolong());
    }

    @Test
    void nonNumericYearsAndMonths() {
        // The items start non-zero (9999, 1999), so the assertions prove that non-numeric input
        // overwrites them with zero.
        NumericVar year4 = Caller.display("9999");
        Caller.call("EDBI_DT2YCBCB", Caller.display("AB"), year4);
        assertEquals("0000", Caller.text(year4));
        NumericVar packed = Caller.year(1999);
        Caller.call("EDBI_DT2YCBDB", Caller.display("A1"), packed);
        assertEquals(0, packed.tolong());
        Caller.call("EDBI_DT3YCBDB", Caller.display("1B2"), packed);
        assertEquals(0, packed.tolong());
        // Non-numeric 4M and 4Y input gives 000101. HIGH-VALUES give 999912 and come back as
        // HIGH-VALUES.
        assertEquals("000101", toDb("EDBI_DT4MCBDB", "AB26").substring(0, 6));
        assertEquals("000101", toDb("EDBI_DT4YCBDB", "26AB").substring(0, 6));
        assertEquals("999912", toDb("EDBI_DT4MCBDB", Caller.high(4)).substring(0, 6));
        assertEquals("999912", toDb("EDBI_DT4YCBDB", Caller.high(4)).substring(0, 6));
        assertEquals(Caller.high(4), toCobol("EDBI_DT4MDBCB", "999912", 4));
        assertEquals(Caller.high(4), toCobol("EDBI_DT4YDBCB", "999912", 4));
    }

    @Test
    void defaultsByDatabaseType() {
        // RET-ERMC starts with DATES, as in Caller's one-argument form. The failed connect is
        // expected to name iscobol.jdbc.url in its message.
        PicX retErmc = Caller.alpha("DATES" + " ".repeat(249));
        long retCode = Caller.loadDateEnv("PGS", retErmc);
        assertTrue(retCode < 0);
        assertTrue(Caller.text(retErmc).contains("iscobol.jdbc.url"), Caller.text(retErmc));
        // The first 24 bytes hold the minimum, maximum and invalid dates, eight each, and bytes 32
        // and 33 hold the cutoff. PGS gives 00010101, 99991231, 99991230 and 20, with
        // DATE_JUL_START all zero.
        assertEquals("000101019999123199991230", Caller.dateEnv().substring(0, 24));
        assertEquals("20", Caller.dateEnv().substring(32));
        assertEquals("00000000", new String(Factory.getSharedMem("DATE_JUL_START", 8)));
        // In those 24 bytes, MYS and SRV differ from PGS only in the minimum date, and
        // easydb_min_date overrides the type's default.
        Caller.loadDateEnv("MYS");
        assertEquals("100101019999123199991230", Caller.dateEnv().substring(0, 24));
        Caller.loadDateEnv("SRV");
        assertEquals("190001019999123199991230", Caller.dateEnv().substring(0, 24));
        System.setProperty("easydb_min_date", "19500101");
        Caller.loadDateEnv("SRV");
        assertEquals("19500101", Caller.dateEnv().substring(0, 8));
    }
}
