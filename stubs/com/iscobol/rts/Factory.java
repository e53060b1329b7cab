// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

import com.iscobol.io.CobolFile;
import com.iscobol.types.CobolVar;
import com.iscobol.types.LiteralAll;
import com.iscobol.types.NumericLiteralAll;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/** The runtime's services to the compiled programs: memory, data items, literals, settings and calls. */
public class Factory {
    public static final byte SPACE = (byte) ' ';
    public static final byte[] spaces = getMem(1024);

    private static final Factory factory = new Factory();
    private static final Map<String, byte[]> sharedMem = new HashMap<>();
    private static final Map<String, String> settings = new HashMap<>();
    private static final Deque<IscobolCall> activeCalls = new ArrayDeque<>();

    /** The command line of the run. */
    public String[] gArgs;

    public static Factory get() {
        return factory;
    }

    // ---- calls

    /** A program that main() starts is pushed first: it is the run unit's main program. */
    public static IscobolCall activeCallsPush(IscobolCall call, Object[] args) {
        activeCalls.push(call);
        return call;
    }

    public static void activeCallsPop() {
        activeCalls.pop();
    }

    /** False only for the program that main() started: that one ends with STOP RUN, not GOBACK. */
    public static boolean isCalled(String program) {
        return activeCalls.isEmpty() || !activeCalls.peekLast().getClass().getSimpleName().equals(program);
    }

    /** Ends the run unit: its programs are no longer active. */
    public static void stopRun(int exitCode) {
        activeCalls.clear();
    }

    /** This runtime takes every program's compile flags as they are. */
    public static void checkCompileFlags(String[] flags) {
    }

    // ---- settings

    /**
     * ACCEPT ... FROM ENVIRONMENT: what setEnv stored, else the JVM system property, else the
     * environment variable of that name. A missing one throws AcceptException when mustExist, else is "".
     */
    public static String acceptFromEnv(String name, boolean mustExist) {
        name = name.trim();
        String value = settings.get(name);
        if (value == null)
            value = System.getProperty(name);
        if (value == null)
            value = System.getenv(name);
        if (value == null) {
            if (mustExist)
                throw new AcceptException(name);
            return "";
        }
        return value.trim();
    }

    /** SET ENVIRONMENT: the setting lasts for the run. */
    public static void setEnv(String name, String value) {
        settings.put(name.trim(), value.trim());
    }

    // ---- memory

    public static byte[] getMem(int size) {
        byte[] mem = new byte[size];
        Arrays.fill(mem, SPACE);
        return mem;
    }

    /** The memory of an EXTERNAL item: one array a name for the whole run. */
    public static synchronized byte[] getSharedMem(String name, int size) {
        return sharedMem.computeIfAbsent(name, n -> getMem(size));
    }

    /** Compares len bytes, unsigned. */
    public static int cmp(byte[] a, int aOff, byte[] b, int bOff, int len) {
        return cmp(a, aOff, len, b, bOff, len);
    }

    /** Compares unsigned bytes, the shorter side padded with spaces. */
    public static int cmp(byte[] a, int aOff, int aLen, byte[] b, int bOff, int bLen) {
        for (int i = 0; i < Math.max(aLen, bLen); i++) {
            int x = i < aLen ? a[aOff + i] & 0xFF : SPACE;
            int y = i < bLen ? b[bOff + i] & 0xFF : SPACE;
            if (x != y)
                return x < y ? -1 : 1;
        }
        return 0;
    }

    public static void cp(byte[] src, byte[] dst, int dstOff) {
        System.arraycopy(src, 0, dst, dstOff, src.length);
    }

    /** Copies src into len bytes of dst, padded with spaces or cut. */
    public static void cp(byte[] src, byte[] dst, int dstOff, int len) {
        int n = Math.min(src.length, len);
        System.arraycopy(src, 0, dst, dstOff, n);
        Arrays.fill(dst, dstOff + n, dstOff + len, SPACE);
    }

    public static void fl(byte[] mem, int off, byte b, int len) {
        Arrays.fill(mem, off, off + len, b);
    }

    /** HIGH-VALUES. */
    public static void hvs(byte[] mem, int off, int len) {
        fl(mem, off, (byte) 0xFF, len);
    }

    /** LOW-VALUES. */
    public static void lvs(byte[] mem, int off, int len) {
        fl(mem, off, (byte) 0, len);
    }

    // ---- literals

    public static NumericVar getNumLiteral(long value, int digits, int scale, boolean signed) {
        NumericVar literal = new NumericVar(getMem(digits), 0, digits, null, NumericVar.DISPLAY, digits, signed);
        literal.set(value);
        return literal;
    }

    public static NumericLiteralAll getAllNumLiteral(long value, int digits, int scale, boolean signed) {
        NumericLiteralAll literal = new NumericLiteralAll(getMem(digits), digits, signed);
        literal.set(value);
        return literal;
    }

    public static PicX getStrLiteral(String value) {
        PicX literal = new PicX(getMem(value.length()), 0, value.length(), null);
        literal.set(value);
        return literal;
    }

    public static LiteralAll getAllLiteral(byte[] pattern) {
        return new LiteralAll(pattern);
    }

    // ---- data items: base is the item's byte array or its parent item; an EXTERNAL item keeps
    // ---- what its shared memory holds, any other gets its VALUE

    private static <T extends CobolVar> T item(T item, boolean external, CobolVar value) {
        if (value != null && !external)
            value.moveTo(item);
        return item;
    }

    public static PicX getVarAlphanum(Object base, int off, int len, boolean external, CobolVar value,
            Object o1, Object o2, String name, boolean b1, boolean b2) {
        return item(new PicX(base, off, len, name), external, value);
    }

    public static PicX getVarAlphanumPrv(Object base, int off, int len, boolean external, CobolVar value,
            Object o1, Object o2, String name, boolean b1, boolean b2) {
        return getVarAlphanum(base, off, len, external, value, o1, o2, name, b1, b2);
    }

    private static NumericVar numeric(Object base, int off, int len, boolean external, CobolVar value,
            String name, int kind, int digits, boolean signed) {
        return item(new NumericVar(base, off, len, name, kind, digits, signed), external, value);
    }

    public static NumericVar getVarDisplayAcu(Object base, int off, int len, boolean external, CobolVar value,
            Object o1, Object o2, String name, boolean b1, int digits, int scale, boolean signed, boolean b2, boolean b3) {
        return numeric(base, off, len, external, value, name, NumericVar.DISPLAY, digits, signed);
    }

    public static NumericVar getVarPackedAcu(Object base, int off, int len, boolean external, CobolVar value,
            Object o1, Object o2, String name, boolean b1, int digits, int scale, boolean signed, boolean b2, boolean b3) {
        return numeric(base, off, len, external, value, name, NumericVar.PACKED, digits, signed);
    }

    public static NumericVar getVarBinary(Object base, int off, int len, boolean external, CobolVar value,
            Object o1, Object o2, String name, boolean b1, int digits, int scale, boolean signed, boolean b2, boolean b3) {
        return numeric(base, off, len, external, value, name, NumericVar.BINARY, digits, signed);
    }

    /** An object handle: held as a native binary number. */
    public static NumericVar getVarObject(Object base, int off, int len, boolean external, CobolVar value,
            Object o1, Object o2, String name, boolean b1, int digits, int scale, boolean signed, boolean b2, boolean b3) {
        return numeric(base, off, len, external, value, name, NumericVar.NATIVE, digits, signed);
    }

    public static NumericVar getVarNativeBinary(Object base, int off, int len, boolean external, CobolVar value,
            Object o1, Object o2, String name, boolean b1, int digits, int scale, boolean signed, boolean b2,
            boolean b3, boolean b4) {
        return numeric(base, off, len, external, value, name, NumericVar.NATIVE, digits, signed);
    }

    // ---- files

    public static CobolFile getFileLineSeq8bit(String name, int recordLength, CobolVar record, int i, boolean b) {
        return new CobolFile(name, record);
    }
}
