/*
 * Converts an eight-character database date into the caller's COBOL date field, as a callable
 * subprogram that can also run standalone through main. call binds the caller's arguments to the
 * two linkage fields, then perform runs START_SUBROUTINE and INIT_SUB in order. INIT_SUB compares
 * the input with the min, max and invalid dates held in the shared DATE_ENV block and writes the
 * output field. It ends by throwing GobackException, which call catches to return.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
import com.iscobol.rts.ErrorBox;
import com.iscobol.rts.ExitSectionException;
import com.iscobol.rts.Factory;
import com.iscobol.rts.GobackException;
import com.iscobol.rts.GotoException;
import com.iscobol.rts.IscobolCall;
import com.iscobol.rts.IscobolClass;
import com.iscobol.rts.NewRunUnitException;
import com.iscobol.rts.StopRunException;
import com.iscobol.rts.Version;
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

public class EDBI_DT8YDBCB implements IscobolClass, IscobolCall {

    String[] gArgs;

    /**
     * DATE_ENV spans the 34 shared bytes, and the three dates are 8-byte fields at offsets 0, 8
     * and 16 of it. The two linkage fields are built over null buffers and get their storage only
     * when call links them to the caller's arguments.
     */
    public EDBI_DT8YDBCB() {
        this.DATE_ENV = Factory.getVarAlphanum(this.DATE_ENV_MEM, 0, 34, true, null, null, null, "DATE-ENV", false, false);
        this.EDBI_MIN_DATE = Factory.getVarAlphanum(this.DATE_ENV, 0, 8, false, null, null, null, "EDBI-MIN-DATE", false, false);
        this.EDBI_MAX_DATE = Factory.getVarAlphanum(this.DATE_ENV, 8, 8, false, null, null, null, "EDBI-MAX-DATE", false, false);
        this.EDBI_INV_DATE = Factory.getVarAlphanum(this.DATE_ENV, 16, 8, false, null, null, null, "EDBI-INV-DATE", false, false);
        this.DATE_DB_YYYYMMDD = Factory.getVarAlphanum(this.DATE_DB_YYYYMMDD$0, 0, 8, false, null, null, null, "DATE-DB-YYYYMMDD", false, false);
        this.DATE_COBOL_8Y = Factory.getVarAlphanum(this.DATE_COBOL_8Y$0, 0, 8, false, null, null, null, "DATE-COBOL-8Y", false, false);
        this.RETURN_CODE_MEM = Factory.getMem(8);
        this.RETURN_CODE = Factory.getVarBinary(this.RETURN_CODE_MEM, 0, 8, false, ZERO_NUM, null, null, "RETURN-CODE", false, 18, 0, true, false, false);
        this.TRANSACTION_STATUS_MEM = Factory.getMem(2);
        this.TRANSACTION_STATUS = Factory.getVarAlphanumPrv(this.TRANSACTION_STATUS_MEM, 0, 2, false, null, null, null, "TRANSACTION-STATUS", false, false);
    }

    /**
     * Stores the arguments both on this instance and on the runtime's Factory object, and always
     * returns false.
     */
    public boolean _setCommandLineArgs(String[] args) {
        Factory factory = Factory.get();
        this.gArgs = args;
        factory.gArgs = args;
        return false;
    }

    /**
     * Each pass pushes the program on the runtime's active-call stack and invokes it, with no
     * linkage arguments on the first pass. A NewRunUnitException pops the stack and loops again
     * with the program and arguments it carries. A stop run supplies the exit code, and any other
     * exception is shown and gives 255. The final code goes to stopRun and then System.exit.
     */
    public static void main(String[] args) {
        Object[] callArgs = null;
        int res = 0;
        Object[] argv = args;
        boolean restartable = false;
        ScreenUtility.setGuiFactory();
        EDBI_DT8YDBCB obj = new EDBI_DT8YDBCB();
        IscobolCall call = obj;
        obj._setCommandLineArgs(args);
        Logger shortTraceLogger = LoggerFactory.get(2);
        do {
            try {
                call = Factory.activeCallsPush(call, argv);
                if (shortTraceLogger != null) shortTraceLogger.info("ENTER PROGRAM 'EDBI_DT8YDBCB' {");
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
                if (shortTraceLogger != null) shortTraceLogger.info("EXIT PROGRAM 'EDBI_DT8YDBCB' }");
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
        "EDBI_DT8YDBCB",
        "-jj",
        "-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol",
    };
    private byte[] RETURN_CODE_MEM;
    private NumericVar RETURN_CODE;
    private byte[] TRANSACTION_STATUS_MEM;
    private PicX TRANSACTION_STATUS;

    private Throwable EXCEPTION_OBJECT;

    /**
     * Requested by the name DATE_ENV with 34 bytes, the same name and size the other program here
     * uses. This class only reads the three dates from it and never writes them.
     */
    private byte[] DATE_ENV_MEM = Factory.getSharedMem("DATE_ENV", 34);
    private PicX DATE_ENV;
    private PicX EDBI_MIN_DATE;
    private PicX EDBI_MAX_DATE;
    private PicX EDBI_INV_DATE;
    public byte[] DATE_DB_YYYYMMDD$0 = null;
    public PicX DATE_DB_YYYYMMDD;
    public byte[] DATE_COBOL_8Y$0 = null;
    public PicX DATE_COBOL_8Y;
    public void finalize() {
    }

    /**
     * Touches the memory of each storage-backed field and discards the returned arrays.
     */
    public void syncMemory() {
        this.DATE_ENV.getMemory();
        this.DATE_DB_YYYYMMDD.getMemory();
        this.DATE_COBOL_8Y.getMemory();
    }

    /**
     * The argument count chooses which fields are linked. With two or more, the default case links
     * the second argument as the output DATE_COBOL_8Y and falls through to link the first as the
     * input DATE_DB_YYYYMMDD. With exactly one, only the input is linked, and with none or null
     * neither is.
     */
    public Object call(Object[] argsp) {
        Version.checkVersion(this);
        switch (argsp == null ? 0 : argsp.length) {
            case 0:
                break;
            default:
                this.DATE_COBOL_8Y.link((CobolVar)argsp[1]);

            case 1:
                this.DATE_DB_YYYYMMDD.link((CobolVar)argsp[0]);

        }
        // INIT_SUB always ends by throwing GobackException, so the normal return runs through this
        // catch. RETURN_CODE is returned unless the exception carries its own value.
        try {
            perform(1, 2);
        } catch (GobackException ge) {
            if (ge.getReturnValue() != null) {
                return ge.getReturnValue();
            }
        }
        return this.RETURN_CODE;
    }

    /**
     * Runs the paragraphs from startPar through endPar. A GotoException restarts the switch at the
     * paragraph number it carries, and an ExitSectionException ends the loop. With call's
     * arguments 1 and 2, START_SUBROUTINE returns 0 and control falls into INIT_SUB.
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

    static final NumericVar ZERO_NUM;

    /**
     * Entry paragraph with no work; perform overwrites its 0 as control falls into the next case.
     */
    private final int START_SUBROUTINE() throws GotoException {
        return 0;
    }

    /**
     *  This is the body of the subroutine. The database min, max and invalid dates
     *  become low-values, high-values and zeros; any other date is copied unchanged.
     */
    private final int INIT_SUB() throws GotoException {
        // The checks run in order, so if two slots of the shared block hold the same value, the
        // earlier branch wins.
        if (this.DATE_DB_YYYYMMDD.compareTo(EDBI_MIN_DATE) == 0) {
            Factory.lvs(this.DATE_COBOL_8Y.getMemory(), this.DATE_COBOL_8Y.getOffset(), 8);
        } else if (this.DATE_DB_YYYYMMDD.compareTo(EDBI_MAX_DATE) == 0) {
            Factory.hvs(this.DATE_COBOL_8Y.getMemory(), this.DATE_COBOL_8Y.getOffset(), 8);
        } else if (this.DATE_DB_YYYYMMDD.compareTo(EDBI_INV_DATE) == 0) {
            this.DATE_COBOL_8Y.setAllZero();
        } else {
            // Any other input is copied byte for byte, 8 bytes from the input's offset to the
            // output's offset, with no validation or reformatting.
            System.arraycopy(this.DATE_DB_YYYYMMDD.getMemory(), this.DATE_DB_YYYYMMDD.getOffset(), this.DATE_COBOL_8Y.getMemory(), this.DATE_COBOL_8Y.getOffset(), 8);
        }

        // Throws the shared GobackException instance rather than returning a paragraph number.
        throw GobackException.go;
    }

    static {
        // Passes the flag array to the runtime's check. A runtime that lacks the method raises
        // NoSuchMethodError, which is ignored so that class loading continues.
        try {
            Factory.checkCompileFlags($comp_flags$);
        } catch (NoSuchMethodError nsme) {
        }
        ZERO_NUM = Factory.getNumLiteral(0L, 1, 0, false);
    }
}
