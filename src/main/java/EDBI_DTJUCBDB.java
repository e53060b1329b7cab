/*
 * Converts a day count from the caller's first argument into an eight-digit YYYYMMDD date in the
 * second, as a callable subprogram that can also run standalone through main. call links the
 * arguments, and perform runs START_SUBROUTINE, INIT_SUB and CHECK_DATE in fall-through order. For
 * empty input (low-values, zeros or spaces), INIT_SUB takes the julian default date from the
 * shared DATE_ENV block. High-values give the shared max date. Any other value has the shared
 * DATE_JUL_START offset added, is converted with the standard integer-to-date function and is
 * clamped between the min and max dates.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
import com.iscobol.rts.ErrorBox;
import com.iscobol.rts.ExitSectionException;
import com.iscobol.rts.Factory;
import com.iscobol.rts.Functions;
import com.iscobol.rts.GobackException;
import com.iscobol.rts.GotoException;
import com.iscobol.rts.IscobolCall;
import com.iscobol.rts.IscobolClass;
import com.iscobol.rts.NewRunUnitException;
import com.iscobol.rts.StopRunException;
import com.iscobol.rts.Version;
import com.iscobol.types.CobolVar;
import com.iscobol.types.LiteralAll;
import com.iscobol.types.NumericLiteralAll;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

public class EDBI_DTJUCBDB implements IscobolClass, IscobolCall {

    String[] gArgs;

    /**
     * EDBI_JUL_DATE is an eight-digit display number at offset 24 of the shared block, beside the
     * min and max dates at 0 and 8. DATE_JUL_START is built with an all-zeros initial value. The
     * two linkage fields get storage only when call links them.
     */
    public EDBI_DTJUCBDB() {
        this.DATE_ENV = Factory.getVarAlphanum(this.DATE_ENV_MEM, 0, 34, true, null, null, null, "DATE-ENV", false, false);
        this.EDBI_MIN_DATE = Factory.getVarAlphanum(this.DATE_ENV, 0, 8, false, null, null, null, "EDBI-MIN-DATE", false, false);
        this.EDBI_MAX_DATE = Factory.getVarAlphanum(this.DATE_ENV, 8, 8, false, null, null, null, "EDBI-MAX-DATE", false, false);
        this.EDBI_JUL_DATE = Factory.getVarDisplayAcu(this.DATE_ENV, 24, 8, false, null, null, null, "EDBI-JUL-DATE", false, 8, 0, false, false, false);
        this.DATE_CHECK = Factory.getVarDisplayAcu(this.DATE_CHECK_MEM, 0, 8, false, null, null, null, "DATE-CHECK", false, 8, 0, false, false, false);
        this.GREGORIAN = Factory.getVarDisplayAcu(this.GREGORIAN_MEM, 0, 9, false, null, null, null, "GREGORIAN", false, 9, 0, false, false, false);
        this.DATE_OK = Factory.getVarDisplayAcu(this.DATE_OK_MEM, 0, 1, false, null, null, null, "DATE-OK", false, 1, 0, false, false, false);
        this.DATE_JUL_START = Factory.getVarDisplayAcu(this.DATE_JUL_START_MEM, 0, 8, true, ALL_ZERO_NUM, null, null, "DATE-JUL-START", false, 8, 0, false, false, false);
        this.DATE_WORK = Factory.getVarDisplayAcu(this.DATE_WORK_MEM, 0, 8, false, null, null, null, "DATE-WORK", false, 8, 0, false, false, false);
        this.DATE_COBOL_JU = Factory.getVarAlphanum(this.DATE_COBOL_JU$0, 0, 8, false, null, null, null, "DATE-COBOL-JU", false, false);
        this.DATE_DB_YYYYMMDD = Factory.getVarAlphanum(this.DATE_DB_YYYYMMDD$0, 0, 8, false, null, null, null, "DATE-DB-YYYYMMDD", false, false);
        this.RETURN_CODE_MEM = Factory.getMem(8);
        this.RETURN_CODE = Factory.getVarBinary(this.RETURN_CODE_MEM, 0, 8, false, ZERO_NUM, null, null, "RETURN-CODE", false, 18, 0, true, false, false);
        this.TRANSACTION_STATUS_MEM = Factory.getMem(2);
        this.TRANSACTION_STATUS = Factory.getVarAlphanumPrv(this.TRANSACTION_STATUS_MEM, 0, 2, false, null, null, null, "TRANSACTION-STATUS", false, false);
    }

    /**
     * Stores the arguments on this instance and on the runtime's Factory object, and always
     * returns false.
     */
    public boolean _setCommandLineArgs(String[] args) {
        Factory factory = Factory.get();
        this.gArgs = args;
        factory.gArgs = args;
        return false;
    }

    /**
     * Pushes the program on the active-call stack and invokes it, looping while a
     * NewRunUnitException hands over another program. A stop run gives its own exit code, and any
     * other exception is shown and gives 255.
     */
    public static void main(String[] args) {
        Object[] callArgs = null;
        int res = 0;
        Object[] argv = args;
        boolean restartable = false;
        ScreenUtility.setGuiFactory();
        EDBI_DTJUCBDB obj = new EDBI_DTJUCBDB();
        IscobolCall call = obj;
        obj._setCommandLineArgs(args);
        Logger shortTraceLogger = LoggerFactory.get(2);
        do {
            try {
                call = Factory.activeCallsPush(call, argv);
                if (shortTraceLogger != null) shortTraceLogger.info("ENTER PROGRAM 'EDBI_DTJUCBDB' {");
                res = ((CobolVar)call.call(callArgs)).toint();
                restartable = false;
            } catch (NewRunUnitException nru) {
                Factory.activeCallsPop();
                call = nru.call;
                argv = nru.argv;
                callArgs = nru.argv;
                restartable = true;
            } catch (StopRunException sre) {
                restartable = false;
                res = sre.getExitCode();
            } catch (Exception ex) {
                ErrorBox.show(ex);
                restartable = false;
                res = 255;
            } finally {
                if (shortTraceLogger != null) shortTraceLogger.info("EXIT PROGRAM 'EDBI_DTJUCBDB' }");
            }
        } while (restartable);
        Factory.stopRun(res);
        System.exit(res);
    }

    static final int runtimeVersion = 821;
    static final int requiredVersion = 820;
    public int iscobolVersion() { return runtimeVersion; }
    public int iscobolRequired() { return requiredVersion; }
    public static final String[] $comp_flags$ = {
        "EDBI_DTJUCBDB",
        "-jj",
        "-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol",
    };
    private byte[] RETURN_CODE_MEM;
    private NumericVar RETURN_CODE;
    private byte[] TRANSACTION_STATUS_MEM;
    private PicX TRANSACTION_STATUS;

    private Throwable EXCEPTION_OBJECT;

    /**
     * Requested under the same name and 34-byte size as in EDBI_DT8YDBCB. This class reads the min
     * date at offset 0, the max date at 8 and the julian default at 24, and writes none of them.
     */
    private byte[] DATE_ENV_MEM = Factory.getSharedMem("DATE_ENV", 34);
    private PicX DATE_ENV;
    private PicX EDBI_MIN_DATE;
    private PicX EDBI_MAX_DATE;
    private NumericVar EDBI_JUL_DATE;
    private byte[] DATE_CHECK_MEM = Factory.getMem(8);
    private NumericVar DATE_CHECK;
    /**
     * GREGORIAN holds the nine-digit day number for CHECK_DATE's round trip, and DATE_OK is the
     * one-digit result flag.
     */
    private byte[] GREGORIAN_MEM = Factory.getMem(9);
    private NumericVar GREGORIAN;
    private byte[] DATE_OK_MEM = Factory.getMem(1);
    private NumericVar DATE_OK;
    /**
     * Shared 8-byte offset added to every non-empty, non-high incoming day count before
     * conversion; its zero initial value leaves the count unchanged.
     */
    private byte[] DATE_JUL_START_MEM = Factory.getSharedMem("DATE_JUL_START", 8);
    private NumericVar DATE_JUL_START;
    private byte[] DATE_WORK_MEM = Factory.getMem(8);
    private NumericVar DATE_WORK;
    public byte[] DATE_COBOL_JU$0 = null;
    public PicX DATE_COBOL_JU;
    public byte[] DATE_DB_YYYYMMDD$0 = null;
    public PicX DATE_DB_YYYYMMDD;
    public void finalize() {
    }

    public void syncMemory() {
        this.DATE_ENV.getMemory();
        this.DATE_CHECK.getMemory();
        this.GREGORIAN.getMemory();
        this.DATE_OK.getMemory();
        this.DATE_JUL_START.getMemory();
        this.DATE_WORK.getMemory();
        this.DATE_COBOL_JU.getMemory();
        this.DATE_DB_YYYYMMDD.getMemory();
    }

    /**
     * Input comes first here as well: with two or more arguments, the second is linked as the
     * output DATE_DB_YYYYMMDD and control falls through to link the first as the input
     * DATE_COBOL_JU. With one argument only the input is linked, and with none or null neither is.
     */
    public Object call(Object[] argsp) {
        Version.checkVersion(this);
        switch (argsp == null ? 0 : argsp.length) {
            case 0:
                break;
            default:
                this.DATE_DB_YYYYMMDD.link((CobolVar)argsp[1]);

            case 1:
                this.DATE_COBOL_JU.link((CobolVar)argsp[0]);

        }
        // INIT_SUB ends with GobackException, so the usual return runs through this catch.
        // RETURN_CODE is returned when the exception carries no value.
        try {
            perform(1, 3);
        } catch (GobackException ge) {
            if (ge.getReturnValue() != null) {
                return ge.getReturnValue();
            }
        }
        return this.RETURN_CODE;
    }

    /**
     * Runs the paragraphs startPar through endPar. A GotoException jumps to the paragraph number
     * it carries, and an ExitSectionException stops the loop.
     */
    public void perform(int startPar, int endPar) {
        int nextPar = startPar;
        boolean continua = true;
        while (continua) {
            try {
                // paragraphs fall through until endPar has run
                switch (nextPar) {

                    case 1:
                        nextPar = START_SUBROUTINE();
                        if (endPar==1) break;
                    case 2:
                        nextPar = INIT_SUB();
                        if (endPar==2) break;
                    case 3:
                        nextPar = CHECK_DATE();
                        break;
                    default:
                        break;
                }
                continua = false;
            } catch (GotoException ge) {
                nextPar = ge.parNum;
            } catch (ExitSectionException ese) {
                continua = false;
            }
        }
    }

    static final LiteralAll ALL_HIGH_VALUE;
    static final PicX SPACE_LITERAL;
    static final NumericLiteralAll ALL_ZERO_NUM;
    static final NumericVar ZERO_NUM;
    static final LiteralAll ALL_LOW_VALUE;

    private final int START_SUBROUTINE() throws GotoException {
        return 0;
    }

    /**
     *  Turns the julian day count into a YYYYMMDD date, kept within the min and max dates.
     *  Empty values give the julian default date, high-values give the max date.
     */
    private final int INIT_SUB() throws GotoException {
        // In a COBOL comparison the one-space literal is padded with spaces, so an all-space field
        // matches it. The low-value and zero literals repeat to the field's length.
        if (this.DATE_COBOL_JU.compareTo(ALL_LOW_VALUE) == 0 || this.DATE_COBOL_JU.compareTo(ALL_ZERO_NUM) == 0 || this.DATE_COBOL_JU.compareTo(SPACE_LITERAL) == 0) {
            // Empty input gets the eight-digit default from offset 24 of the shared block, with no
            // clamping.
            this.EDBI_JUL_DATE.moveTo(this.DATE_DB_YYYYMMDD);
        } else if (this.DATE_COBOL_JU.compareTo(ALL_HIGH_VALUE) == 0) {
            // Raw offset 8 of the shared array is the max date's slot, because DATE_ENV starts at
            // offset 0 of its own buffer.
            System.arraycopy(this.EDBI_MAX_DATE.getMemory(), 8, this.DATE_DB_YYYYMMDD.getMemory(), this.DATE_DB_YYYYMMDD.getOffset(), 8);
        } else {
            // Worked example: input "00000100" with DATE_JUL_START at 5 leaves DATE_WORK at 105.
            // dateOfInteger turns that day number on the standard COBOL day scale into a YYYYMMDD
            // value.
            this.DATE_COBOL_JU.moveTo(this.DATE_WORK);
            this.DATE_WORK.addToMe(this.DATE_JUL_START.tolong());
            Functions.dateOfInteger(this.DATE_WORK.theValue, false).moveTo(this.DATE_DB_YYYYMMDD);
            // cmp compares 8 raw bytes, and YYYYMMDD digit strings sort the same as the dates they
            // encode. A result earlier than the min date at offset 0 is therefore replaced by that
            // min date.
            if (Factory.cmp(this.DATE_DB_YYYYMMDD.getMemory(), this.DATE_DB_YYYYMMDD.getOffset(), this.EDBI_MIN_DATE.getMemory(), 0, 8) < 0) {
                System.arraycopy(this.EDBI_MIN_DATE.getMemory(), 0, this.DATE_DB_YYYYMMDD.getMemory(), this.DATE_DB_YYYYMMDD.getOffset(), 8);
            } else if (Factory.cmp(this.DATE_DB_YYYYMMDD.getMemory(), this.DATE_DB_YYYYMMDD.getOffset(), this.EDBI_MAX_DATE.getMemory(), 8, 8) > 0) {
                /* This date is after the max date. Place the MAX date into the date-db-YYYYMMDD field. */
                System.arraycopy(this.EDBI_MAX_DATE.getMemory(), 8, this.DATE_DB_YYYYMMDD.getMemory(), this.DATE_DB_YYYYMMDD.getOffset(), 8);
            }
        }

        // Throwing here leaves the switch before case 3 and returns control toward call.
        throw GobackException.go;
    }

    /**
     * Validates DATE_CHECK by a round trip: the date becomes a day number in GREGORIAN and then a
     * date again. DATE_OK becomes 1 only if the rebuilt date equals the original; otherwise it
     * keeps the 0 set first.
     */
    private final int CHECK_DATE() throws GotoException {
        this.DATE_OK.setZero();
        Functions.integerOfDate(this.DATE_CHECK.theValue, false).moveTo(this.GREGORIAN);
        if (Functions.dateOfInteger(this.GREGORIAN.theValue, false).num().compareTo(this.DATE_CHECK.theValue) == 0) {
            this.DATE_OK.set(1L);
        }

        return 0;
    }

    static {
        // Flag array check as in the other program; a NoSuchMethodError is ignored so that class
        // loading continues.
        try {
            Factory.checkCompileFlags($comp_flags$);
        } catch (NoSuchMethodError nsme) {
        }
        // The ALL literals repeat bytes -1 and 0 to any length, so they match fields made entirely
        // of high-values or low-values.
        ALL_HIGH_VALUE = Factory.getAllLiteral(new byte[] {-1});
        SPACE_LITERAL = Factory.getStrLiteral(" ");
        ALL_ZERO_NUM = Factory.getAllNumLiteral(0L, 1, 0, false);
        ZERO_NUM = Factory.getNumLiteral(0L, 1, 0, false);
        ALL_LOW_VALUE = Factory.getAllLiteral(new byte[] {0});
    }
}
