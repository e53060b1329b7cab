/*
 * Calls EDBI_OPTNNTRC with a 155-byte buffer and reads back the trace file named by the
 * EDBI.NOTNUM.TRACEFILE property. The program writes through CobolFile, which drops each record's
 * trailing spaces, so padded text reads back as it was given. The property is cleared after each
 * test, so the default-file test sees it unset.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** EDBI_OPTNNTRC: each CALL of one program instance writes its EDBI-TRACE-BUFFER (X(155)) as a line. */
class TraceFileTest {
    /**
     * JUnit creates a fresh directory for each test and removes it afterwards.
     */
    @TempDir
    Path folder;

    @AfterEach
    void clearSetting() {
        System.clearProperty("EDBI.NOTNUM.TRACEFILE");
    }

    private static void trace(EDBI_OPTNNTRC program, String text) {
        // Pads the text with spaces to the buffer's 155 bytes. Leading spaces stay, as the second
        // call in writesOneLineACall checks.
        program.call(new Object[] { Caller.alpha(text + " ".repeat(155 - text.length())) });
    }

    @Test
    void writesOneLineACall() throws IOException {
        Path file = folder.resolve("trace.txt");
        System.setProperty("EDBI.NOTNUM.TRACEFILE", file.toString());
        EDBI_OPTNNTRC program = new EDBI_OPTNNTRC();
        trace(program, "first call");
        trace(program, "  second call");
        trace(program, "x".repeat(155));
        assertEquals(List.of("first call", "  second call", "x".repeat(155)), Files.readAllLines(file));
    }

    @Test
    void traceFileDefaultsToTracenum() throws IOException {
        // With the property unset, the file is TRACENUM in the working directory, so finally
        // deletes it.
        Path file = Path.of("TRACENUM");
        try {
            trace(new EDBI_OPTNNTRC(), "default file");
            assertEquals(List.of("default file"), Files.readAllLines(file));
        } finally {
            Files.deleteIfExists(file);
        }
    }

    @Test
    void unwritableTraceFileLetsTheCallsGoOn() {
        // The parent folder does not exist, so opening fails. Both calls are still expected to
        // return normally without creating the folder.
        Path file = folder.resolve("missing").resolve("trace.txt");
        System.setProperty("EDBI.NOTNUM.TRACEFILE", file.toString());
        EDBI_OPTNNTRC program = new EDBI_OPTNNTRC();
        trace(program, "first call");
        trace(program, "second call");
        assertFalse(Files.exists(file.getParent()));
    }
}
