/*
 * Converts an 8-character yyyymmdd date passed by a caller into a 6-character yymmdd date, which
 * is written into the caller's second parameter. call links the arguments onto the two parameter
 * items, then perform runs START_SUBROUTINE, which does nothing, and falls through into INIT_SUB.
 * INIT_SUB compares the input with the minimum, maximum and invalid dates held in DATE_ENV, writes
 * the result, and throws GobackException back to call. main runs the program as a stand-alone run
 * unit.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.rts.ErrorBox;
import com.iscobol.rts.Factory;
import com.iscobol.rts.Version;
import com.iscobol.types.CobolVar;

public class EDBI_DT6YDBCB implements com.iscobol.rts.IscobolClass, com.iscobol.rts.IscobolCall {
	/**
	 * Stores the arguments both in the runtime Factory and in this instance's gArgs, and always
	 * returns false.
	 */
	public boolean _setCommandLineArgs(String args[]) {
		Factory factory = Factory.get();
		factory.gArgs = gArgs = args;
		return false;
	}

	public static void main(String args[]) {
		Object[] argv = args;
		com.iscobol.rts.IscobolCall call = null;
		Object[] callArgs = null;
		ScreenUtility.setGuiFactory();
		call = new EDBI_DT6YDBCB();
		((EDBI_DT6YDBCB)call)._setCommandLineArgs(args);
		int stopRet = 0;
		com.iscobol.logger.Logger logger = com.iscobol.logger.LoggerFactory.get(2);
		// Repeats only when a NewRunUnitException hands over another program and its arguments.
		// Every other outcome breaks out with an exit code: the program's return value, the STOP
		// RUN code, or 255 after an unexpected exception has been shown in an ErrorBox.
		for (;;) {
			try {
				call = Factory.activeCallsPush(call, argv);
				if (logger != null) {
					logger.info("ENTER PROGRAM 'EDBI_DT6YDBCB' {");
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
					logger.info("EXIT PROGRAM 'EDBI_DT6YDBCB' }");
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
		"EDBI_DT6YDBCB", 
		"-jj",
		"-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol",
	};
	private byte[] RETURN_CODE_MEM;
	private com.iscobol.types.NumericVar RETURN_CODE;
	private byte[] TRANSACTION_STATUS_MEM;
	private com.iscobol.types.PicX TRANSACTION_STATUS;
	String gArgs[];
	private java.lang.Throwable EXCEPTION_OBJECT;
	/**
	 * Both programs in this document request this same named 34-byte area, and the three 8-byte
	 * dates below sit at offsets 0, 8 and 16 inside it.
	 */
	private byte[] DATE_ENV_MEM = Factory.getSharedMem("DATE_ENV", 34);
	private com.iscobol.types.PicX DATE_ENV = Factory.getVarAlphanum(DATE_ENV_MEM, 0, 34, true, null, null, null, "DATE-ENV", false, false);
	private com.iscobol.types.PicX EDBI_MIN_DATE = Factory.getVarAlphanum(DATE_ENV, 0, 8, false, null, null, null, "EDBI-MIN-DATE", false, false);
	private com.iscobol.types.PicX EDBI_MAX_DATE = Factory.getVarAlphanum(DATE_ENV, 8, 8, false, null, null, null, "EDBI-MAX-DATE", false, false);
	private com.iscobol.types.PicX EDBI_INV_DATE = Factory.getVarAlphanum(DATE_ENV, 16, 8, false, null, null, null, "EDBI-INV-DATE", false, false);
	/**
	 * Has no memory of its own until call links it to the caller's first argument.
	 */
	public byte[] DATE_DB_YYYYMMDD$0 = null;
	public com.iscobol.types.PicX DATE_DB_YYYYMMDD = Factory.getVarAlphanum(DATE_DB_YYYYMMDD$0, 0, 8, false, null, null, null, "DATE-DB-YYYYMMDD", false, false);
	public byte[] DATE_COBOL_6Y$0 = null;
	public com.iscobol.types.PicX DATE_COBOL_6Y = Factory.getVarAlphanum(DATE_COBOL_6Y$0, 0, 6, false, null, null, null, "DATE-COBOL-6Y", false, false);

	static {
		try {
			// A NoSuchMethodError thrown by a runtime that lacks this check is swallowed, so the
			// class still loads.
			Factory.checkCompileFlags($comp_flags$);
		} catch (NoSuchMethodError e) {}
	}

	public EDBI_DT6YDBCB() {
		RETURN_CODE_MEM = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM, 0, 8, false, ZERO_LIT, null, null, "RETURN-CODE", false, 18, 0, true, false, false);
		TRANSACTION_STATUS_MEM = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM, 0, 2, false, null, null, null, "TRANSACTION-STATUS", false, false);
	}

	public void finalize() {
	}

	public void syncMemory() {
		DATE_ENV.getMemory();
		DATE_DB_YYYYMMDD.getMemory();
		DATE_COBOL_6Y.getMemory();
	}

	/**
	 * The default case falls through into case 1. With two or more arguments both items are
	 * linked, with one only the input is linked, and with none or a null array neither is linked.
	 */
	public Object call(Object []argv) {
		Version.checkVersion(this);
		// Link the passed parameters
		switch (argv == null ? 0 : argv.length) {
			case 0: break;
			default: DATE_COBOL_6Y.link((com.iscobol.types.CobolVar)argv[1]);
			case 1: DATE_DB_YYYYMMDD.link((com.iscobol.types.CobolVar)argv[0]);
		}
		// INIT_SUB always ends by throwing GobackException, so the normal path returns through the
		// catch: the exception's return value if it is non-null, otherwise RETURN_CODE.
		try {
			perform(1,2); // START-SUBROUTINE THRU INIT-SUB
		} catch (com.iscobol.rts.GobackException goe) {
			CobolVar returnValue = goe.getReturnValue();
			if (returnValue != null) {
				return returnValue;
			}
		}
		return RETURN_CODE;
	}

	/**
	 * Runs paragraphs numbered from 'from' through 'to' by switch fall-through. A GotoException
	 * restarts the switch at its paragraph number, and an ExitSectionException ends the loop.
	 * GobackException is not caught here and passes up to call.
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

	/**
	 * In the final branch, sub(3, 6) takes the 6 characters starting at position 3. This drops the
	 * two century digits, so yyyymmdd becomes yymmdd.
	 */
	private final int INIT_SUB() throws com.iscobol.rts.GotoException {
		// Boundary and invalid dates map to LOW-VALUES, HIGH-VALUES and zeros; others become yymmdd
		if (DATE_DB_YYYYMMDD.compareTo(EDBI_MIN_DATE) == 0) 
		{
		    // Fills all 6 bytes of the linked output, starting at its own offset. The minimum date
		    // is tested first, so if it equalled the maximum or invalid date, the LOW-VALUES
		    // result would take precedence.
		    Factory.lvs(DATE_COBOL_6Y.getMemory(), DATE_COBOL_6Y.getOffset(), 6);
		}
		else if (DATE_DB_YYYYMMDD.compareTo(EDBI_MAX_DATE) == 0) 
		{
			Factory.hvs(DATE_COBOL_6Y.getMemory(), DATE_COBOL_6Y.getOffset(), 6);
		}
		else if (DATE_DB_YYYYMMDD.compareTo(EDBI_INV_DATE) == 0)
		{
			DATE_COBOL_6Y.setAllZero();
		}
		else
			DATE_DB_YYYYMMDD.sub(3, 6).moveTo(DATE_COBOL_6Y);
		throw com.iscobol.rts.GobackException.go;
	}

	/**
	 * Declared after the static block, so it is initialized after the compile-flag check but
	 * before any constructor passes it to RETURN_CODE's creation.
	 */
	static final com.iscobol.types.NumericVar ZERO_LIT = Factory.getNumLiteral(0L, 1, 0, false);
}
