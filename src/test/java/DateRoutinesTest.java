import static org.junit.jupiter.api.Assertions.assertArrayEquals;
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
    private static final String[] SETTINGS = { "easydb_min_date", "easydb_max_date", "easydb_inv_date",
            "easydb_julian_base_date", "easydb_date_cutoff" };

    @BeforeEach
    @AfterEach
    void clearSettings() {
        for (String setting : SETTINGS)
            System.clearProperty(setting);
    }

    private static String toDb(String program, String cobolDate) {
        PicX db = Caller.alpha("        ");
        Caller.call(program, Caller.alpha(cobolDate), db);
        return Caller.text(db);
    }

    private static String toCobol(String program, String dbDate, int length) {
        PicX cobol = Caller.alpha(" ".repeat(length));
        Caller.call(program, Caller.alpha(dbDate), cobol);
        return Caller.text(cobol);
    }

    private static long dayNumber(String yyyymmdd) {
        return ChronoUnit.DAYS.between(LocalDate.of(1600, 12, 31),
                LocalDate.parse(yyyymmdd.substring(0, 4) + "-" + yyyymmdd.substring(4, 6) + "-" + yyyymmdd.substring(6)));
    }

    @Test
    void twoDigitYear() {
        NumericVar year4 = Caller.display("0000");
        Caller.call("EDBI_DT2YCBCB", Caller.display("26"), year4);
        assertEquals(2026, year4.tolong());
        NumericVar packed = Caller.year(0);
        Caller.call("EDBI_DT2YCBDB", Caller.display("75"), packed);
        assertEquals(1975, packed.tolong());
        PicX year2 = Caller.alpha("  ");
        Caller.call("EDBI_DT2YDBCB", Caller.year(2026), year2);
        assertEquals("26", Caller.text(year2));
        Caller.call("EDBI_DT2YDBCB", Caller.year(0), year2);
        assertEquals("  ", Caller.text(year2));
    }

    @Test
    void threeDigitYear() {
        NumericVar packed = Caller.year(0);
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
        String day = String.format("%08d", dayNumber("20260315"));
        assertEquals("20260315", toDb("EDBI_DTJUCBDB", day));
        NumericVar julian = Caller.display("00000000");
        Caller.call("EDBI_DTJUDBCB", Caller.display("20260315"), julian);
        assertEquals(dayNumber("20260315"), julian.tolong());
    }
}
