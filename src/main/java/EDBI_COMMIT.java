/*
 * Runs an SQL COMMIT through the runtime's embedded SQL support and reports the outcome back to
 * the caller. `call` links up to two caller variables, a return code and a 256-byte message
 * buffer. It then runs the single paragraph `MAIN_PROG` through `perform`. That paragraph commits
 * with the 320-byte `SQLCA` area, moves `SQLCODE` into the return code and copies the `SQLERRMC`
 * text into the message buffer. `main` runs the program on its own and loops only when the runtime
 * hands it a new run unit to start.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
import com.iscobol.rts.ErrorBox;
import com.iscobol.rts.Esql;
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

public class EDBI_COMMIT implements IscobolClass,IscobolCall {

	public void finalize() {
	}

	/**
	 * Refreshes the memory of `SQLCA` and of both linked parameters.
	 */
	public void syncMemory() {
		SQLCA.getMemory();
		RET_CODE.getMemory();
		RET_ERMC.getMemory();
	}

	String []gArgs;

	public boolean _setCommandLineArgs(String [] gArgs) {
		Factory.get().gArgs = this.gArgs = gArgs;
		return false;
	}

	public static void main(String[] args) {
		ScreenUtility.setGuiFactory();
		IscobolCall iscall = new EDBI_COMMIT();
		((EDBI_COMMIT)iscall)._setCommandLineArgs(args);
		int exitCode = 0;
		Object []argv = args;
		Object []callArgs = null;
		boolean looping = true;
		Logger logger = LoggerFactory.get(2);
		// The loop body runs again only when a `NewRunUnitException` has replaced the program and
		// its arguments. Every other outcome ends the loop with an exit code.
		while (looping) {
			looping = false;
			try {
				iscall = Factory.activeCallsPush(iscall, argv);
				if (logger != null) {
					logger.info("ENTER PROGRAM 'EDBI_COMMIT' {");
				}
				// The program's result is read as a `CobolVar` and converted to an int exit code.
				exitCode = ((CobolVar)iscall.call(callArgs)).toint();
			}
			catch (NewRunUnitException e) {
				Factory.activeCallsPop();
				iscall = e.call;
				callArgs = argv = e.argv;
				looping = true;
			}
			catch (StopRunException e) {
				exitCode = e.getExitCode();
			}
			catch (Exception e) {
				ErrorBox.show(e);
				// Any other exception is shown to the user and the process exits with 255.
				exitCode = 255;
			} finally {
				if (logger != null) {
					logger.info("EXIT PROGRAM 'EDBI_COMMIT' }");
				}
			}
		}
		Factory.stopRun(exitCode);
		System.exit(exitCode);
	}

	public int iscobolVersion() { return 821; }

	public int iscobolRequired() { return 820; }

	public static final String []$comp_flags$ = new String [] {
		"EDBI_COMMIT",
		"-jj",
		"-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;" +
		"e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol" };
	static {
		// Catching `NoSuchMethodError` lets the class still load on a runtime that has no such
		// method.
		try { Factory.checkCompileFlags($comp_flags$); }
		catch (java.lang.NoSuchMethodError e) { }
	}

	private byte[] RETURN_CODE_MEM;
	private NumericVar RETURN_CODE;
	private byte[] TRANSACTION_STATUS_MEM;
	private PicX TRANSACTION_STATUS;
	private java.lang.Throwable EXCEPTION_OBJECT;
	private byte[] ESQL_CURS_HNDL_MEM;
	private NumericVar ESQL_CURS_HNDL;
	private byte[] ESQL_BIND_IND_MEM;
	private NumericVar ESQL_BIND_IND;
	private byte[] ESQL_BIND_TYPE_MEM;
	private NumericVar ESQL_BIND_TYPE;
	private byte[] SQLCA_MEM = Factory.getMem(320);
	/**
	 * `SQLCODE`, `SQLERRMC` and `SQLEXT` are views into this buffer. `SQLCODE` sits at offset 12
	 * (4 bytes), `SQLERRMC` at offset 18 (254 bytes) and `SQLEXT` at offset 317 (3 bytes), all
	 * within the 320 bytes.
	 */
	private PicX SQLCA = Factory.getVarAlphanum(SQLCA_MEM, 0, 320,false, null,null,null,"SQLCA", false, false);
		private NumericVar SQLCODE = Factory.getVarNativeBinary(SQLCA, 12, 4,false, null,null,null,"SQLCODE", false, 9,0, true, false,false,false);
		private PicX SQLERRMC = Factory.getVarAlphanum(SQLCA, 18, 254,false, null,null,null,"SQLERRMC", false, false);
		private NumericVar SQLEXT = Factory.getVarPackedAcu(SQLCA, 317, 3,false, ONE,null,null,"SQLEXT", false, 5,0, true, false,false);
	public byte[] RET_CODE$0 = null;
	/**
	 * This variable starts with no memory and gets storage only when `call` links it to the
	 * caller's first argument.
	 */
	public NumericVar RET_CODE = Factory.getVarDisplayAcu(RET_CODE$0, 0, 10,false, null,null,null,"RET-CODE", false, 10,0, true, false,false);
	public byte[] RET_ERMC$0 = null;
	public PicX RET_ERMC = Factory.getVarAlphanum(RET_ERMC$0, 0, 256,false, null,null,null,"RET-ERMC", false, false);

	public EDBI_COMMIT(
		) {
		RETURN_CODE_MEM = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM, 0, 8,false, ZERO,null,null,"RETURN-CODE", false, 18,0, true, false,false);
		TRANSACTION_STATUS_MEM = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM, 0, 2,false, null,null,null,"TRANSACTION-STATUS", false, false);
		ESQL_CURS_HNDL_MEM = Factory.getMem(4);
		ESQL_CURS_HNDL = Factory.getVarObject(ESQL_CURS_HNDL_MEM, 0, 4,false, ZERO,null,null,"ESQL-CURS-HNDL", false, 0,0, false, false,false);
		ESQL_BIND_IND_MEM = Factory.getMem(8);
		ESQL_BIND_IND = Factory.getVarBinary(ESQL_BIND_IND_MEM, 0, 8,false, ZERO,null,null,"ESQL-BIND-IND", false, 18,0, true, false,false);
		ESQL_BIND_TYPE_MEM = Factory.getMem(8);
		ESQL_BIND_TYPE = Factory.getVarBinary(ESQL_BIND_TYPE_MEM, 0, 8,false, ZERO,null,null,"ESQL-BIND-TYPE", false, 18,0, true, false,false);
	}

	static final NumericVar ONE = Factory.getNumLiteral(1L,1,0,false);
	static final NumericVar ZERO = Factory.getNumLiteral(0L,1,0,false);


	

	public java.lang.Object call(java.lang.Object[] args) {
		Version.checkVersion(this);
		// link the passed parameters, from the last one down to the first
		switch (args==null ? 0 : args.length) {
		case 0 :
			break;
		default :
			RET_ERMC.link((CobolVar)args[1]);
		case 1 :
			RET_CODE.link((CobolVar)args[0]);
			break;
		}
		try {
			try {
				perform(1,1);
			} catch (GobackException gbe) {
				// A goback that carries no return value falls through, so `RETURN_CODE` is
				// returned instead.
				if (gbe.getReturnValue() != null) {
					return gbe.getReturnValue();
				}
			}
		} catch (Throwable th) {
			throw th;
		}
		return RETURN_CODE;
	}

	

	/**
	 * Runs paragraphs from `_cob_fromParagraph`. A `GotoException` restarts the dispatch at the
	 * target paragraph. With 1 and 1, it returns right after `MAIN_PROG`.
	 */
	public void perform(int _cob_fromParagraph,int _cob_toParagraph) {
		boolean ret = true;
		int idx = _cob_fromParagraph;
		while (ret) {
			try {
				switch (idx) {
			case 1 :
					ret = false;
					idx = MAIN_PROG();
					if (_cob_toParagraph==1) { return; }
				default :
					ret = false;
				}
			} catch (GotoException e) {
				idx = e.parNum;
				ret = true;
			} catch (ExitSectionException e) {
				ret = false;
			}
		}
	}

	private final int MAIN_PROG() throws com.iscobol.rts.GotoException {
		
		// `RETURN_CODE` receives the result of the COMMIT, and `SQLCA` is filled with its status.
		RETURN_CODE.set(Esql.COMMIT(new CobolVar[] {SQLCA}));
		SQLCODE.moveTo(RET_CODE);
		// Copies 254 bytes starting at offset 18 of the memory behind `SQLERRMC` into the start of
		// `RET_ERMC`.
		java.lang.System.arraycopy(SQLERRMC.getMemory(),18,RET_ERMC.getMemory(),RET_ERMC.getOffset(),254);
		// Fills the last 2 bytes of the 256-byte `RET_ERMC` (positions 254 and 255) with spaces,
		// because the copied message covers only 254 bytes.
		java.lang.System.arraycopy(Factory.spaces,0,RET_ERMC.getMemory(),RET_ERMC.getOffset()+254,2);
		// When another program called this one, the goback ends the call at once. Otherwise the
		// paragraph returns 0 to `perform`.
		if (com.iscobol.rts.Factory.isCalled("EDBI_COMMIT")) { throw com.iscobol.rts.GobackException.go; }
		return 0;
	}
}
