import com.iscobol.rts.Factory;
import com.iscobol.rts.IscobolCall;
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Does what a generated EasyDB program does: declares data items and CALLs the routines USING them. */
final class Caller {
    /**
     * Static, so each program instance and its WORKING-STORAGE outlive a single test and are
     * shared by every test class run in the same JVM.
     */
    private static final Map<String, IscobolCall> programs = new HashMap<>();

    private Caller() {
    }

    /** CALL program USING args: one instance of each program for the run, as CALL keeps it. */
    static void call(String program, CobolVar... args) {
        IscobolCall instance = programs.computeIfAbsent(program, name -> {
            try {
                // The program name is the class name in the default package, e.g. "EDBI_CONNECT".
                // When construction fails, computeIfAbsent stores nothing, so the next call tries
                // again.
                return (IscobolCall) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        instance.call(args);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** PIC X(n) holding these bytes. */
    static PicX alpha(byte[] content) {
        return Factory.getVarAlphanum(content, 0, content.length, false, null, null, null, "ITEM", false, false);
    }

    static PicX alpha(String content) {
        return alpha(bytes(content));
    }

    /** PIC 9(n) holding these characters, numeric or not. */
    static NumericVar display(String content) {
        // The digit count is the text length, e.g. "26" gives PIC 9(2), unsigned with no decimals.
        return Factory.getVarDisplayAcu(bytes(content), 0, content.length(), false, null, null, null, "ITEM",
                false, content.length(), 0, false, false, false);
    }

    /** PIC S9(4) COMP-3. */
    static NumericVar year(long value) {
        // Packed decimal holds two digits per byte plus a sign nibble: 4 digits + sign = 5
        // nibbles, which round up to 3 bytes.
        NumericVar item = Factory.getVarPackedAcu(Factory.getMem(3), 0, 3, false, null, null, null, "ITEM",
                false, 4, 0, true, false, false);
        item.set(value);
        return item;
    }

    /** HIGH-VALUES of this length, as text. */
    static String high(int length) {
        return "\u00ff".repeat(length);
    }

    static String text(CobolVar item) {
        return item.toString();
    }

    /** The EXTERNAL item EDBI-DATABASE-TYPE, PIC X(3). */
    static void databaseType(String type) {
        // The programs see this shared memory by the same name, so it must be set before every
        // CALL that reads the type.
        Factory.getVarAlphanum(Factory.getSharedMem("EDBI_DATABASE_TYPE", 3), 0, 3, true, null, null, null,
                "EDBI-DATABASE-TYPE", false, false).set(type);
    }

    /** CALL EDBI_CONNECT USING RET-CODE (S9(9) COMP-5), RET-ERMC (X(254), the connection name): RET-CODE. */
    static long connect(String type, PicX retErmc) {
        databaseType(type);
        NumericVar retCode = Factory.getVarNativeBinary(Factory.getMem(4), 0, 4, false, null, null, null,
                "RET-CODE", false, 9, 0, true, false, false, false);
        call("EDBI_CONNECT", retCode, retErmc);
        return retCode.tolong();
    }

    /**
     * CALL EDBI_CONNECT with no data source, so that it loads DATE-ENV for the database type and then
     * reports the failed connect: returns RET-CODE.
     */
    static long loadDateEnv(String type, PicX retErmc) {
        // This makes Esql.CONNECT fail at once with -1 before touching JDBC. The finally block
        // restores the URL even if the CALL throws.
        String url = System.clearProperty("iscobol.jdbc.url");
        try {
            return connect(type, retErmc);
        } finally {
            if (url != null)
                System.setProperty("iscobol.jdbc.url", url);
        }
    }

    static void loadDateEnv(String type) {
        // "DATES" plus 249 spaces fills the 254 bytes of RET-ERMC.
        loadDateEnv(type, alpha("DATES" + " ".repeat(249)));
    }

    /** DATE-ENV as EDBI_CONNECT left it. */
    static String dateEnv() {
        // DateRoutinesTest reads bytes 0-23 as the minimum, maximum and invalid YYYYMMDD dates,
        // and bytes 32-33 as the two-digit year cutoff.
        return new String(Factory.getSharedMem("DATE_ENV", 34), StandardCharsets.ISO_8859_1);
    }
}
