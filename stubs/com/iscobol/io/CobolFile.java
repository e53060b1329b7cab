// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.io;

import com.iscobol.types.CobolVar;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A LINE SEQUENTIAL file of 8-bit records: one record a line, trailing spaces left out. */
public class CobolFile {
    private final String selectName;
    private final CobolVar record;
    private OutputStream out;
    private String status = "00";

    public CobolFile(String selectName, CobolVar record) {
        this.selectName = selectName;
        this.record = record;
    }

    /** OPEN OUTPUT (mode 2, the one the programs use): the file is created or emptied. */
    public void open(CobolVar name, int mode, int flags) {
        String path = name.toString().trim();
        try {
            out = new FileOutputStream(path);
            status = "00";
        } catch (IOException e) {
            fail("30", selectName + ": cannot open " + path + ": " + e.getMessage());
        }
    }

    /** WRITE: the first len bytes of the record as one line, on disk when the call returns. */
    public void write(boolean b, int len) {
        if (out == null)
            fail("48", selectName + ": write to a file that is not open");
        byte[] memory = record.getMemory();
        int start = record.getOffset();
        int end = start + len;
        while (end > start && memory[end - 1] == ' ')
            end--;
        try {
            out.write(memory, start, end - start);
            out.write('\n');
            status = "00";
        } catch (IOException e) {
            fail("30", selectName + ": " + e.getMessage());
        }
    }

    public String getFileStatus() {
        return status;
    }

    private void fail(String fileStatus, String message) {
        status = fileStatus;
        throw new CobolIOException(message);
    }

    /** Closes the file. */
    public void finalize() {
        try {
            if (out != null)
                out.close();
        } catch (IOException e) {
            // nothing more to write
        }
        out = null;
    }
}
