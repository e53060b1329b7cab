/*
 * Converts an 8-character ddmmyyyy date passed by a caller into an 8-character yyyymmdd date in
 * the caller's second parameter, validating it and keeping it within bounds read from DATE_ENV.
 * call links the two arguments, then perform runs START_SUBROUTINE and falls into INIT_SUB.
 * INIT_SUB reorders the digits into DATE_CHECK, calls CHECK_DATE directly to set DATE_OK, chooses
 * the output, and throws GobackException back to call. DATE_ENV holds the minimum, maximum and
 * invalid dates as 8-byte values at offsets 0, 8 and 16, under the same shared name that
 * EDBI_DT6YDBCB uses.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.rts.ErrorBox;
import com.iscobol.rts.Factory;
import com.iscobol.rts.Functions;
import com.iscobol.rts.Version;
import com.iscobol.types.CobolVar;

public class EDBI_DT8DCBDB implements com.iscobol.rts.IscobolClass, com.iscobol.rts.IscobolCall {
	public boolean _setCommandLineArgs(String args[]) {
		Factory factory = Factory.get();
		factory.gArgs = gArgs = args;
		return false;
	}

	/**
	 * Runs the program as its own run unit. A NewRunUnitException swaps in another program and its
	 * arguments and loops again, STOP RUN supplies the exit code, and any other exception is shown
	 * in an ErrorBox and gives exit code 255.
	 */
	public static void main(String args[]) {
		Object[] argv = args;
		com.iscobol.rts.IscobolCall call = null;
		Object[] callArgs = null;
		ScreenUtility.setGuiFactory();
		call = new EDBI_DT8DCBDB();
		((EDBI_DT8DCBDB)call)._setCommandLineArgs(args);
		int stopRet = 0;
		com.iscobol.logger.Logger logger = com.iscobol.logger.LoggerFactory.get(2);
		for (;;) {
			try {
				call = Factory.activeCallsPush(call, argv);
				if (logger != null) {
					logger.info("ENTER PROGRAM 'EDBI_DT8DCBDB' {");
				}
				stopRet = ((com.iscobol.types.CobolVar)call.call(callArgs)).toint();
				break;
			} catch (com.iscobol.rts.NewRunUnitException e) {
				Factory.activeCallsPop();
				call = e.call;
				callArgs = e.argv;
				argv = callArgs;
				continue;
			} catch (com.iscobol.rts.StopRunException e) {
				stopRet = e.getExitCode();
				break;
			} catch (Exception e) {
				ErrorBox.show(e);
				stopRet = 0xFF;
				break;
			} finally {
				if (logger != null) {
					logger.info("EXIT PROGRAM 'EDBI_DT8DCBDB' }");
				}
			}
		}
		Factory.stopRun(stopRet);
		System.exit(stopRet);
	}

	public int iscobolVersion() {
		return 821;
	}

	public int iscobolRequired() {
		return 820;
	}

	public static final String[] $comp_flags$ = {
		"EDBI_DT8DCBDB", 
		"-jj",
		"-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol",
	};
	private byte[] RETURN_CODE_MEM;
	private com.iscobol.types.NumericVar RETURN_CODE;
	private byte[] TRANSACTION_STATUS_MEM;
	private com.iscobol.types.PicX TRANSACTION_STATUS;
	String gArgs[];
	private java.lang.Throwable EXCEPTION_OBJECT;
	private byte[] DATE_ENV_MEM = Factory.getSharedMem("DATE_ENV", 34);
	private com.iscobol.types.PicX DATE_ENV = Factory.getVarAlphanum(DATE_ENV_MEM, 0, 34, true, null, null, null, "DATE-ENV", false, false);
	private com.iscobol.types.PicX EDBI_MIN_DATE = Factory.getVarAlphanum(DATE_ENV, 0, 8, false, null, null, null, "EDBI-MIN-DATE", false, false);
	private com.iscobol.types.PicX EDBI_MAX_DATE = Factory.getVarAlphanum(DATE_ENV, 8, 8, false, null, null, null, "EDBI-MAX-DATE", false, false);
	private com.iscobol.types.PicX EDBI_INV_DATE = Factory.getVarAlphanum(DATE_ENV, 16, 8, false, null, null, null, "EDBI-INV-DATE", false, false);
	private byte[] DATE_CHECK_MEM = Factory.getMem(8);
	/**
	 * Unsigned 8-digit display number that INIT_SUB assembles in yyyymmdd order from the input.
	 * CHECK_DATE validates it, and INIT_SUB copies it to the output when it is valid.
	 */
	private com.iscobol.types.NumericVar DATE_CHECK = Factory.getVarDisplayAcu(DATE_CHECK_MEM, 0, 8, false, null, null, null, "DATE-CHECK", false, 8, 0, false, false, false);
	private byte[] GREGORIAN_MEM = Factory.getMem(9);
	/**
	 * Receives the 9-digit integer day number used in CHECK_DATE's round trip.
	 */
	private com.iscobol.types.NumericVar GREGORIAN = Factory.getVarDisplayAcu(GREGORIAN_MEM, 0, 9, false, null, null, null, "GREGORIAN", false, 9, 0, false, false, false);
	private byte[] DATE_OK_MEM = Factory.getMem(1);
	/**
	 * One-digit flag that CHECK_DATE sets to 1 for a valid DATE_CHECK and to 0 otherwise.
	 */
	private com.iscobol.types.NumericVar DATE_OK = Factory.getVarDisplayAcu(DATE_OK_MEM, 0, 1, false, null, null, null, "DATE-OK", false, 1, 0, false, false, false);
	/**
	 * Has no memory of its own until call links it to argv[0], the ddmmyyyy input.
	 * DATE_DB_YYYYMMDD below is linked to argv[1] and receives the result.
	 */
	public byte[] DATE_COBOL_8D$0 = null;
	public com.iscobol.types.PicX DATE_COBOL_8D = Factory.getVarAlphanum(DATE_COBOL_8D$0, 0, 8, false, null, null, null, "DATE-COBOL-8D", false, false);
	public byte[] DATE_DB_YYYYMMDD$0 = null;
	public com.iscobol.types.PicX DATE_DB_YYYYMMDD = Factory.getVarAlphanum(DATE_DB_YYYYMMDD$0, 0, 8, false, null, null, null, "DATE-DB-YYYYMMDD", false, false);

	static {
		try {
			Factory.checkCompileFlags($comp_flags$);
		} catch (NoSuchMethodError e) {}
	}

	public EDBI_DT8DCBDB() {
		RETURN_CODE_MEM = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM, 0, 8, false, ZERO_LIT, null, null, "RETURN-CODE", false, 18, 0, true, false, false);
		TRANSACTION_STATUS_MEM = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM, 0, 2, false, null, null, null, "TRANSACTION-STATUS", false, false);
	}

	public void finalize() {
	}

	public void syncMemory() {
		DATE_ENV.getMemory();
		DATE_CHECK.getMemory();
		GREGORIAN.getMemory();
		DATE_OK.getMemory();
		DATE_COBOL_8D.getMemory();
		DATE_DB_YYYYMMDD.getMemory();
	}

	/**
	 * The argument order differs from EDBI_DT6YDBCB: here argv[0] is the input and argv[1] the
	 * output. Through the fall-through, two or more arguments link both items, one argument links
	 * only the input, and none links neither.
	 */
	public Object call(Object []argv) {
		Version.checkVersion(this);
		// Link the passed parameters
		switch (argv == null ? 0 : argv.length) {
			case 0: break;
			default: DATE_DB_YYYYMMDD.link((com.iscobol.types.CobolVar)argv[1]);
			case 1: DATE_COBOL_8D.link((com.iscobol.types.CobolVar)argv[0]);
		}
		// Because INIT_SUB always throws GobackException, call returns either the exception's
		// non-null return value or RETURN_CODE.
		try {
			perform(1,3); // START-SUBROUTINE THRU CHECK-DATE
		} catch (com.iscobol.rts.GobackException goe) {
			CobolVar returnValue = goe.getReturnValue();
			if (returnValue != null) {
				return returnValue;
			}
		}
		return RETURN_CODE;
	}

	/**
	 * Each case runs one paragraph and continues into the next unless that paragraph is 'to'. A
	 * GotoException jumps to its paragraph number, and an ExitSectionException ends the loop.
	 */
	public void perform(int from, int to) {
		int next = from;
		boolean run = true;
		for (;run;) {
			try {
				switch (next) {
				case 1:
					next = START_SUBROUTINE();
					if (to == 1) {
						run = false;
						break;
					}
				case 2:
					next = INIT_SUB();
					if (to == 2) {
						run = false;
						break;
					}
				case 3:
					next = CHECK_DATE();
					if (to == 3) {
						run = false;
						break;
					}
					break;
				default:
					break;
				}
				run = false;
			} catch (com.iscobol.rts.GotoException g) {
				next = g.parNum;
			} 
			catch (com.iscobol.rts.ExitSectionException e)
			{
			     run = false;
			}
		}
	}

	private final int START_SUBROUTINE() throws com.iscobol.rts.GotoException {
		return 0;
	}

	private final int INIT_SUB() throws com.iscobol.rts.GotoException {
		// LOW-VALUES, zeros or spaces give the minimum date
		if ((DATE_COBOL_8D.compareTo(LOW_VALUES_LIT) != 0) && (DATE_COBOL_8D.compareTo(ALL_ZERO_LIT) != 0) && (DATE_COBOL_8D.compareTo(SPACE_LIT) != 0)) 
		{
			// HIGH-VALUES input gives the maximum date directly and skips both validation and
			// clamping.
			if (DATE_COBOL_8D.compareTo(HIGH_VALUES_LIT) == 0) 
			{
				// Reads 8 bytes at offset 8 of the memory returned for EDBI_MAX_DATE, which is
				// where that item is defined inside DATE_ENV. The bytes are written at the
				// output's own offset.
				System.arraycopy(EDBI_MAX_DATE.getMemory(), 8, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
			}
			else
			{
				// ddmmyyyy -> yyyymmdd
				DATE_COBOL_8D.sub(1, 2).moveTo(DATE_CHECK.sub(7, 2));
				// Each move puts one field into its yyyymmdd position: the day (positions 1-2)
				// goes to 7-8, the month (3-4) to 5-6, and the year (5-8) to 1-4. For input
				// DDMMYYYY, DATE_CHECK ends up as YYYYMMDD.
				DATE_COBOL_8D.sub(3, 2).moveTo(DATE_CHECK.sub(5, 2));
				DATE_COBOL_8D.sub(5, 4).moveTo(DATE_CHECK.sub(1, 4));
				// Called directly rather than through perform. DATE_OK is read right after this
				// call, so all three moves must come before it.
				CHECK_DATE();
				// Compares the unscaled long values, which amounts to testing whether DATE_OK
				// equals 1.
				if (DATE_OK.theValue.lnUnscValue == ONE_LIT.theValue.lnUnscValue)
				{
					DATE_CHECK.moveTo(DATE_DB_YYYYMMDD);
				}
				else
				{
					// An invalid date takes the value at offset 16 of DATE_ENV. That value still
					// passes through the clamping below, so it is kept only if it lies between the
					// minimum and the maximum.
					System.arraycopy(EDBI_INV_DATE.getMemory(), 16, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
				}
				// Clamp to the minimum and maximum dates
				if (Factory.cmp(DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), EDBI_MIN_DATE.getMemory(), 0, 8) < 0) {
					// Factory.cmp compares the 8 bytes directly. When both sides hold yyyymmdd
					// digits, byte order matches date order, so an earlier date is raised to the
					// minimum and a later one lowered to the maximum.
					System.arraycopy(EDBI_MIN_DATE.getMemory(), 0, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
				} else if (Factory.cmp(DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), EDBI_MAX_DATE.getMemory(), 8, 8) > 0) {
					System.arraycopy(EDBI_MAX_DATE.getMemory(), 8, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
				}
			}
		}
		else 
		{
			System.arraycopy(EDBI_MIN_DATE.getMemory(), 0, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
		} 
		throw com.iscobol.rts.GobackException.go;
	}

	/**
	 * Uses the standard COBOL INTEGER-OF-DATE and DATE-OF-INTEGER functions. Any input whose round
	 * trip does not reproduce the same 8 digits leaves DATE_OK at 0.
	 */
	private final int CHECK_DATE() throws com.iscobol.rts.GotoException {
		// Sets DATE-OK to 1 when DATE-CHECK (yyyymmdd) is a valid calendar date, else 0
		DATE_OK.setZero();
		// Calculate integer date
		Functions.integerOfDate(DATE_CHECK.num(), false).moveTo(GREGORIAN);
		// Convert integer date back to calendar date and compare
		if (Functions.dateOfInteger(GREGORIAN.theValue, false).num().compareTo(DATE_CHECK.num()) == 0)
		{
			DATE_OK.set(1L);
		}
		return 0;
	}

	/**
	 * HIGH-VALUES and LOW-VALUES are all-literals of one repeated byte, 255 and 0 respectively.
	 * Compared with an 8-byte item, each matches only when every byte has that value.
	 */
	static final com.iscobol.types.LiteralAll  HIGH_VALUES_LIT    = Factory.getAllLiteral(new byte[]{(byte)255});
	static final com.iscobol.types.PicX        SPACE_LIT   = Factory.getStrLiteral(" ");
	static final com.iscobol.types.NumericVar  ONE_LIT        = Factory.getNumLiteral(1L, 1, 0, false);
	static final com.iscobol.types.NumericLiteralAll ALL_ZERO_LIT = Factory.getAllNumLiteral(0L, 1, 0, false);
	static final com.iscobol.types.NumericVar ZERO_LIT = Factory.getNumLiteral(0L, 1, 0, false);
	static final com.iscobol.types.LiteralAll  LOW_VALUES_LIT     = Factory.getAllLiteral(new byte[]{0});
}
