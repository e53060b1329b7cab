/*
 * Converts an 8-character YYYYMMDD date in the caller's first argument into day-month-year order
 * in the second, reading three sentinel dates (minimum, maximum, invalid) from the shared DATE-ENV
 * area. A sentinel input is not rearranged: it becomes low-values, high-values or zeros. call
 * links the two arguments, then perform runs the empty START-SUBROUTINE and INIT-SUB, which writes
 * the result and ends the program by throwing GobackException, which call catches. main runs the
 * program standalone inside the isCOBOL run-unit loop, switching programs when a
 * NewRunUnitException asks for it.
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

/**
 * Each instance has its own working storage except DATE-ENV, which is requested from shared memory
 * by name.
 */
public class EDBI_DT8DDBCB implements IscobolClass, IscobolCall
{
	/**
	 * Only assigned, by _setCommandLineArgs; nothing in this program reads it.
	 */
	String gArgs[];

	public EDBI_DT8DDBCB()
	{
		// RETURN-CODE is an 8-byte binary item of 18 digits built with ZERO_NUM; nothing here
		// assigns it, so call returns it as built unless a GOBACK carries a value.
		RETURN_CODE_MEM = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM, 0, 8, false, 
		               ZERO_NUM, null, null, "RETURN-CODE", false, 18, 0, true, false, false);
		TRANSACTION_STATUS_MEM = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM, 0, 2, 
		                      false, null, null, null, "TRANSACTION-STATUS", false, false);
	}

	/**
	 * Publishes the arguments on the current Factory as well as on this instance; the result is
	 * always false.
	 */
	public boolean _setCommandLineArgs(String[] gArgs)
	{
		Factory factory = Factory.get();
		this.gArgs = gArgs;
		factory.gArgs = gArgs;
		return false;
	}

	public static void main(String[] argv)
	{
		// callParams starts null, so the first call gets no arguments and links neither data item;
		// only a NewRunUnitException replaces both arrays.
		Object[] params = argv;
		Object[] callParams = null;
		ScreenUtility.setGuiFactory();
		IscobolCall program = new EDBI_DT8DDBCB();
		((EDBI_DT8DDBCB)program)._setCommandLineArgs(argv);
		
		// The logger is checked for null before each use, so logging is optional.
		Logger pLogger = LoggerFactory.get(2);

		// The loop repeats only after a NewRunUnitException; every other path reaches stopRun and
		// System.exit, which end the JVM.
		while ( true ) {
			int ret;
			try {
				program = Factory.activeCallsPush(program, params);
				if ( pLogger != null ) {
					pLogger.info("ENTER PROGRAM 'EDBI_DT8DDBCB' {");
				}
				// The returned object, normally RETURN-CODE, becomes the process exit code through
				// toint.
				ret = ((CobolVar)program.call(callParams)).toint();
			} catch (NewRunUnitException nu) {
				// This program comes off the active-call stack before the new run unit's program
				// and arguments take over.
				Factory.activeCallsPop();
				program = nu.call;
				callParams = params = nu.argv;
				continue;
			} catch (StopRunException ex) {
				ret = ex.getExitCode();
			} catch (Exception ex) {
				// Any other exception is shown through ErrorBox and mapped to exit code 255.
				ErrorBox.show(ex);
				ret = 255;
			} finally {
				// Runs on every path, including the continue for a new run unit, so each ENTER
				// line gets a matching EXIT line.
				if ( pLogger != null ) {
					pLogger.info("EXIT PROGRAM 'EDBI_DT8DDBCB' }");
				}
			}
			Factory.stopRun(ret);
			System.exit(ret);
		}
	}
	
	public int iscobolVersion()
	{
		return 821;
	}

	public int iscobolRequired()
	{
		return 820;
	}
	
	public static final String[] $comp_flags$ = {"EDBI_DT8DDBCB","-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};
	private byte[] RETURN_CODE_MEM;
	private NumericVar RETURN_CODE; 
	private byte[] TRANSACTION_STATUS_MEM;
	private PicX TRANSACTION_STATUS; 
	private Throwable EXCEPTION_OBJECT;

	// 01  DATE-ENV.
	private byte[] DATE_ENV_MEM = Factory.getSharedMem("DATE_ENV", 34);
	/**
	 * A 34-byte group taken from shared memory under the name DATE_ENV; its three 8-byte subfields
	 * sit at offsets 0, 8 and 16, and this program only compares against them.
	 */
	private PicX DATE_ENV = Factory.getVarAlphanum(DATE_ENV_MEM, 0, 34, 
	                        true, null, null, null, "DATE-ENV", false, false);
	// 05  EDBI-MIN-DATE PIC X(8).
	private PicX EDBI_MIN_DATE = Factory.getVarAlphanum(DATE_ENV, 0, 8, 
	                             false, null, null, null, "EDBI-MIN-DATE", false, false);
	// 05  EDBI-MAX-DATE PIC X(8).
	private PicX EDBI_MAX_DATE = Factory.getVarAlphanum(DATE_ENV, 8, 8, 
	                             false, null, null, null, "EDBI-MAX-DATE", false, false);
	// 05  EDBI-INV-DATE PIC X(8).
	private PicX EDBI_INV_DATE = Factory.getVarAlphanum(DATE_ENV, 16, 8, 
	                             false, null, null, null, "EDBI-INV-DATE", false, false);

	// 01  DATE-DB-YYYYMMDD                 PIC X(8).
	public byte[] DATE_DB_YYYYMMDD$0 = null;
	/**
	 * Linkage item for the input: its $0 memory is null here, and link() in call binds it to the
	 * caller's first argument.
	 */
	public PicX DATE_DB_YYYYMMDD = Factory.getVarAlphanum(DATE_DB_YYYYMMDD$0, 0, 8, 
	                                false, null, null, null, "DATE-DB-YYYYMMDD", false, false);
	// 01  DATE-COBOL-8D.
	public byte[] DATE_COBOL_8D$0 = null;
	/**
	 * Linkage item for the result, bound to the caller's second argument; every branch of INIT-SUB
	 * writes all 8 bytes.
	 */
	public PicX DATE_COBOL_8D = Factory.getVarAlphanum(DATE_COBOL_8D$0, 0, 8, 
	                             false, null, null, null, "DATE-COBOL-8D", false, false);

	/**
	 * Set in the static block, which Java runs before any constructor, so it is ready when
	 * RETURN-CODE is built.
	 */
	static final NumericVar ZERO_NUM;

	static
	{
		// NoSuchMethodError is ignored so the class still loads on a runtime without
		// checkCompileFlags.
		try { Factory.checkCompileFlags($comp_flags$); } catch ( NoSuchMethodError e ) {}
		ZERO_NUM = Factory.getNumLiteral(0L, 1, 0, false);
	}

	@Override
	public void finalize()
	{
	}

	public void syncMemory()
	{
		DATE_ENV.getMemory();
		DATE_DB_YYYYMMDD.getMemory();
		DATE_COBOL_8D.getMemory();
	}
 
	@Override
	public Object call(Object[] arguments)
	{
		Object retObj = null;
		Version.checkVersion(this);

		// Cases fall through: two or more arguments link both items, one links only the input, and
		// null or empty links nothing. Any argument past the second is ignored.
		switch ((arguments == null)? 0 : arguments.length) {
			default:
			DATE_COBOL_8D.link((CobolVar)arguments[1]);
			case 1:
			DATE_DB_YYYYMMDD.link((CobolVar)arguments[0]);
			case 0:
			break;
		}

		try {
			// START-SUBROUTINE returns and control falls into INIT-SUB, which always throws
			// GobackException, so the catch below is the normal way out.
			perform( 1, 2 );
		} catch (GobackException _goback) {
			// A GOBACK without a value leaves retObj null, and RETURN-CODE is returned instead.
			if (_goback.getReturnValue() != null) {
				retObj = _goback.getReturnValue();
			}
		}
		return (retObj != null)? retObj: RETURN_CODE;
	}

	// Runs the paragraphs from startPar through endPar, following GO TO jumps
	public void perform(int startPar, int endPar)
	{
		int actPar = startPar;
		int nextPar = actPar;
		boolean cycle = true;
		while (cycle) {
			try {
				// Cases fall through: each paragraph runs, then the next case follows unless
				// endPar matches. Every path that does not throw sets cycle false, so a
				// paragraph's return value never picks the next pass. GobackException is not
				// caught here and leaves perform entirely.
				switch (actPar) {
					case 1:
					nextPar = START_SUBROUTINE();
					if (endPar == 1) {
						cycle = false;
						break;
					}
					case 2:
					nextPar = INIT_SUB();
					if (endPar == 2) {
						cycle = false;
						break;
					}
					cycle = false;
					break;
					default:
					cycle = false;
					break;
				}
			} catch (GotoException _goto) {
				// A GO TO names a paragraph number and cycle stays true, so the switch restarts
				// there; parNum 2, for example, runs only INIT-SUB.
				nextPar = _goto.parNum;
			} catch (ExitSectionException _exit) {
				cycle = false;
			}
			actPar = nextPar;
		}
	}

	// START-SUBROUTINE
	private final int START_SUBROUTINE() throws GotoException
	{

		// Empty paragraph; its 0 is overwritten when control falls into INIT-SUB.
		return 0;
	}

	// INIT-SUB
	private final int INIT_SUB() throws GotoException
	{
		// IF DATE-DB-YYYYMMDD = EDBI-MIN-DATE
		if ( DATE_DB_YYYYMMDD.compareTo(EDBI_MIN_DATE) == 0 ) {
			// MOVE LOW-VALUE TO DATE-COBOL-8D  
			Factory.lvs(DATE_COBOL_8D.getMemory(), DATE_COBOL_8D.getOffset(), 8);
		} // IF DATE-DB-YYYYMMDD = EDBI-MAX-DATE
		else 
			if ( DATE_DB_YYYYMMDD.compareTo(EDBI_MAX_DATE) == 0 ) {
				// MOVE HIGH-VALUE TO DATE-COBOL-8D
				Factory.hvs(DATE_COBOL_8D.getMemory(), DATE_COBOL_8D.getOffset(), 8);
			} // IF DATE-DB-YYYYMMDD = EDBI-INV-DATE
			else 
				if ( DATE_DB_YYYYMMDD.compareTo(EDBI_INV_DATE) == 0 ) {
					// MOVE 0 TO DATE-COBOL-8D  
					DATE_COBOL_8D.setAllZero();
				} //ELSE
				else {

					// date is converted from YYYYMMDD to 8d format DDMMYYYY
					// DATE-DB-YYYYMMDD to DATE-COBOL-8D 
					// MOVE SUBSTR (DATE-DB-YYYYMMDD, 1,4) TO SUBSTR (DATE-COBOL-8D, 5,4) 
					DATE_DB_YYYYMMDD.sub(1, 4).moveTo(DATE_COBOL_8D.sub(5, 4));
					// MOVE SUBSTR (DATE-DB-YYYYMMDD, 5,2) TO SUBSTR (DATE-COBOL-8D, 3,2) 
					DATE_DB_YYYYMMDD.sub(5, 2).moveTo(DATE_COBOL_8D.sub(3, 2));
					// MOVE SUBSTR (DATE-DB-YYYYMMDD, 7,2) TO SUBSTR (DATE-COBOL-8D, 1,2) 
					DATE_DB_YYYYMMDD.sub(7, 2).moveTo(DATE_COBOL_8D.sub(1, 2));
				}

		// Every branch above ends here. The sentinels are tested in the order minimum, maximum,
		// invalid, and the first match wins. Any other input is rearranged by position only, with
		// no digit or range check, so 12345678 becomes 78561234. The throw ends the program, so
		// perform never falls past this paragraph.
		throw GobackException.go;
	}

}
