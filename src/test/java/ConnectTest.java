/*
 * Drives EDBI_CONNECT, EDBI_COMMIT and EDBI_ROLLBACK through Caller, which keeps one instance of
 * each program for the whole JVM run, and Esql keeps its connections and current connection in
 * static fields. Because of that shared state, the tests depend on each other and must run in
 * their @Order sequence. They check the EDBI.* settings the programs leave behind, read through
 * Factory.acceptFromEnv. connectsUnderNamesAndSwitchesBack counts PostgreSQL backends from a
 * separate JDBC observer, which tells a fresh connect apart from a switch to a name that already
 * exists.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iscobol.rts.Factory;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * EDBI_CONNECT, EDBI_COMMIT and EDBI_ROLLBACK against the project's PostgreSQL (scripts/start-db.sh),
 * reached through the settings iscobol.jdbc.*. The first test runs before any connection is open.
 */
@TestMethodOrder(OrderAnnotation.class)
class ConnectTest {

    /**
     * The connection name travels in RET-ERMC. On return, RET-ERMC holds whatever text the program
     * left there: blank after a success, the driver's message after a failure.
     */
    private static long connect(String name, PicX retErmc) {
        retErmc.set(name);
        return Caller.connect("PGS", retErmc);
    }

    /** CALL program USING RET-CODE (S9(10)), RET-ERMC (X(256)): RET-CODE, and the message in retErmc. */
    private static long endTransaction(String program, PicX retErmc) {
        // RET-CODE here is a signed 10-digit DISPLAY item over fresh space-filled memory, unlike
        // the COMP-5 item Caller.connect builds. tolong reads back what the program stored.
        NumericVar retCode = Factory.getVarDisplayAcu(Factory.getMem(10), 0, 10, false, null, null, null,
                "RET-CODE", false, 10, 0, true, false, false);
        Caller.call(program, retCode, retErmc);
        return retCode.tolong();
    }

    /**
     * A separate JDBC session opened from the same iscobol.jdbc.* settings, so it can see the
     * role's sessions without being one of the program's connections. The test closes it with
     * try-with-resources.
     */
    private static Connection observer() throws SQLException {
        return DriverManager.getConnection(System.getProperty("iscobol.jdbc.url"),
                System.getProperty("iscobol.jdbc.user"), System.getProperty("iscobol.jdbc.password"));
    }

    /** How many sessions of the project's role the database has opened since those in known, now added to it. */
    private static int newSessions(Connection observer, Set<Integer> known) throws SQLException {
        // pg_backend_pid() leaves out the observer itself, and known.add is false for a pid
        // already seen, so only unseen pids are counted. Example: known {10, 11} and the query
        // returns 10, 11, 12; the method returns 1 and known becomes {10, 11, 12}.
        int count = 0;
        try (ResultSet rs = observer.createStatement().executeQuery(
                "SELECT pid FROM pg_stat_activity WHERE usename = current_user AND pid <> pg_backend_pid()")) {
            while (rs.next())
                if (known.add(rs.getInt(1)))
                    count++;
        }
        return count;
    }

    /**
     * mustExist false makes a missing setting read as "" instead of throwing AcceptException. The
     * wrong-password test relies on this for EDBI.CONNECT.BADPASS.
     */
    private static String setting(String name) {
        return Factory.acceptFromEnv(name, false);
    }

    @Test
    @Order(1)
    void commitAndRollbackWithoutConnection() {
        // Each program gets a fresh 256-byte RET-ERMC. Both are expected to fail with a negative
        // code and the text "no connection", matching what Esql reports while its current
        // connection is null.
        for (String program : new String[] { "EDBI_COMMIT", "EDBI_ROLLBACK" }) {
            PicX retErmc = Caller.alpha(" ".repeat(256));
            assertTrue(endTransaction(program, retErmc) < 0, program);
            assertEquals("no connection", Caller.text(retErmc).trim(), program);
        }
    }

    @Test
    @Order(2)
    void connectsUnderNamesAndSwitchesBack() throws SQLException {
        try (Connection observer = observer()) {
            Set<Integer> sessions = new HashSet<>();
            // The first call only seeds the set with sessions that already exist, so later calls
            // count just the ones this test opens.
            newSessions(observer, sessions);
            // Prefixing "0" turns an absent setting into 0, so count is the number of connections
            // already recorded: "" gives 0, "003" gives 3.
            int count = Integer.parseInt("0" + setting("EDBI.NUM.CONNECTION"));
            PicX retErmc = Caller.alpha(" ".repeat(254));

            assertEquals(0, connect("FIRST", retErmc));
            assertEquals("", Caller.text(retErmc).trim());
            // The expected bookkeeping: EDBI.CONNECT.FIRST is "XXXXX", the name goes into the next
            // slot EDBI.CONN.nnn, and EDBI.NUM.CONNECTION advances, both zero-padded to three
            // digits. With count 0, the slot is EDBI.CONN.001 and the number "001".
            assertEquals("XXXXX", setting("EDBI.CONNECT.FIRST"));
            assertEquals("FIRST", setting(String.format("EDBI.CONN.%03d", count + 1)));
            assertEquals(String.format("%03d", count + 1), setting("EDBI.NUM.CONNECTION"));
            assertEquals("FIRST", setting("EDBI.ACTUAL.CONNECTION"));
            assertEquals(1, newSessions(observer, sessions));

            assertEquals(0, connect("SECOND", retErmc));
            assertEquals("SECOND", setting(String.format("EDBI.CONN.%03d", count + 2)));
            assertEquals("SECOND", setting("EDBI.ACTUAL.CONNECTION"));
            assertEquals(1, newSessions(observer, sessions));

            // Reusing an existing name is expected to switch back instead of opening a session.
            // The current name becomes FIRST, the number stays at count + 2, and no new pid
            // appears.
            assertEquals(0, connect("FIRST", retErmc));
            assertEquals("FIRST", setting("EDBI.ACTUAL.CONNECTION"));
            assertEquals(String.format("%03d", count + 2), setting("EDBI.NUM.CONNECTION"));
            assertEquals(0, newSessions(observer, sessions));
        }
    }

    @Test
    @Order(3)
    void commitAndRollbackOnOpenConnection() {
        // Opens a connection named WORK so COMMIT and ROLLBACK have a current connection to act
        // on.
        assertEquals(0, connect("WORK", Caller.alpha(" ".repeat(254))));
        for (String program : new String[] { "EDBI_COMMIT", "EDBI_ROLLBACK" }) {
            // RET-ERMC starts full of x, so the assertion proves that a successful call blanks all
            // 256 bytes.
            PicX retErmc = Caller.alpha("x".repeat(256));
            assertEquals(0, endTransaction(program, retErmc), program);
            assertEquals(" ".repeat(256), Caller.text(retErmc), program);
        }
    }

    @Test
    @Order(4)
    void wrongPasswordIsNotRecorded() {
        // setProperty returns the previous password, which the finally block puts back so later
        // connects and the observer still log in.
        String password = System.setProperty("iscobol.jdbc.password", "wrong");
        try {
            // Snapshots taken before the failing connect. A rejected login must leave the count
            // and the current name unchanged and must not record EDBI.CONNECT.BADPASS.
            String count = setting("EDBI.NUM.CONNECTION");
            String actual = setting("EDBI.ACTUAL.CONNECTION");
            PicX retErmc = Caller.alpha(" ".repeat(254));
            assertTrue(connect("BADPASS", retErmc) < 0);
            // The whole RET-ERMC is passed as the assertion message, so a failure shows what the
            // program actually reported.
            assertTrue(Caller.text(retErmc).contains("password authentication failed"), Caller.text(retErmc));
            assertEquals("", setting("EDBI.CONNECT.BADPASS"));
            assertEquals(count, setting("EDBI.NUM.CONNECTION"));
            assertEquals(actual, setting("EDBI.ACTUAL.CONNECTION"));
        } finally {
            System.setProperty("iscobol.jdbc.password", password);
        }
    }
}
