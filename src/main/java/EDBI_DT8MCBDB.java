/*
 * Converts an 8-character MMDDYYYY date in the caller's first argument into YYYYMMDD in the
 * second, checking and clamping it against the minimum, maximum and invalid dates in the shared
 * DATE-ENV area. Low-value, all-zero or blank input yields the minimum, and high-value input
 * yields the maximum. Other input is rearranged into DATE-CHECK, and CHECK-DATE sets DATE-OK by a
 * round trip through INTEGER-OF-DATE and DATE-OF-INTEGER. A failing date becomes the invalid
 * value, then the result is clamped to the bounds. call links the arguments and runs perform;
 * INIT-SUB ends the program by throwing GobackException.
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

public class EDBI_DT8MCBDB implements IscobolClass, IscobolCall
{
	String gArgs[];

	public EDBI_DT8MCBDB()
	{
		// RETURN-CODE is built with ZERO_NUM and never assigned here, so call returns it as built
		// unless a GOBACK carries a value.
		RETURN_CODE_MEM = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM, 0, 8, false, 
		               ZERO_NUM, null, null, "RETURN-CODE", false, 18, 0, true, false, false);
		TRANSACTION_STATUS_MEM = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM, 0, 2, 
		                      false, null, null, null, "TRANSACTION-STATUS", false, false);
	}

	/**
	 * Copies the arguments to this instance and to the current Factory; the result is always
	 * false.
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
		Object[] params = argv;
		// With callParams null, the first call links neither data item; a NewRunUnitException
		// later supplies new program arguments.
		Object[] callParams = null;
		ScreenUtility.setGuiFactory();
		IscobolCall program = new EDBI_DT8MCBDB();
		((EDBI_DT8MCBDB)program)._setCommandLineArgs(argv);
		
		Logger pLogger = LoggerFactory.get(2);

		// The loop repeats only when a NewRunUnitException hands over another program; all other
		// outcomes reach System.exit.
		while ( true ) {
			int ret;
			try {
				program = Factory.activeCallsPush(program, params);
				if ( pLogger != null ) {
					pLogger.info("ENTER PROGRAM 'EDBI_DT8MCBDB' {");
				}
				ret = ((CobolVar)program.call(callParams)).toint();
			} catch (NewRunUnitException nu) {
				// This program leaves the active-call stack before the new run unit's program
				// replaces it.
				Factory.activeCallsPop();
				program = nu.call;
				callParams = params = nu.argv;
				continue;
			} catch (StopRunException ex) {
				ret = ex.getExitCode();
			} catch (Exception ex) {
				// Unexpected exceptions are displayed and turned into exit code 255.
				ErrorBox.show(ex);
				ret = 255;
			} finally {
				// Runs on every path, so each ENTER log line is paired with an EXIT line.
				if ( pLogger != null ) {
					pLogger.info("EXIT PROGRAM 'EDBI_DT8MCBDB' }");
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
	
	public static final String[] $comp_flags$ = {"EDBI_DT8MCBDB","-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};
	private byte[] RETURN_CODE_MEM;
	private NumericVar RETURN_CODE; 
	private byte[] TRANSACTION_STATUS_MEM;
	private PicX TRANSACTION_STATUS; 
	private Throwable EXCEPTION_OBJECT;

	// 01  DATE-ENV.
	private byte[] DATE_ENV_MEM = Factory.getSharedMem("DATE_ENV", 34);
	/**
	 * 34 bytes shared under the name DATE_ENV; the bounds sit at offsets 0, 8 and 16 and are only
	 * read here.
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

	/**
	 * Eight-digit unsigned numeric that receives the input rearranged as YYYYMMDD: input 12345678
	 * puts 12 at positions 5-6, 34 at 7-8 and 5678 at 1-4, giving 56781234.
	 */
	private byte[] DATE_CHECK_MEM = Factory.getMem(8);
	private NumericVar DATE_CHECK = Factory.getVarDisplayAcu(DATE_CHECK_MEM, 0, 8, 
	                                 false, null, null, null, "DATE-CHECK", false, 8, 0, false, false, false);
	/**
	 * Nine-digit holder for the integer day number that CHECK-DATE gets from INTEGER-OF-DATE.
	 */
	private byte[] GREGORIAN_MEM = Factory.getMem(9);
	private NumericVar GREGORIAN = Factory.getVarDisplayAcu(GREGORIAN_MEM, 0, 9, 
	                                false, null, null, null, "GREGORIAN", false, 9, 0, false, false, false);
	/**
	 * One-digit flag: CHECK-DATE clears it and sets 1 only on a matching round trip, and INIT-SUB
	 * compares its unscaled value with ONE_NUM's.
	 */
	private byte[] DATE_OK_MEM = Factory.getMem(1);
	private NumericVar DATE_OK = Factory.getVarDisplayAcu(DATE_OK_MEM, 0, 1, 
	                              false, null, null, null, "DATE-OK", false, 1, 0, false, false, false);

	// 01  DATE-COBOL-8M.
	public byte[] DATE_COBOL_8M$0 = null;
	/**
	 * Linkage input, bound by link() in call to the caller's first argument; its $0 memory starts
	 * null.
	 */
	public PicX DATE_COBOL_8M = Factory.getVarAlphanum(DATE_COBOL_8M$0, 0, 8, 
	                             false, null, null, null, "DATE-COBOL-8M", false, false);
	// 01  DATE-DB-YYYYMMDD                 PIC X(8).
	public byte[] DATE_DB_YYYYMMDD$0 = null;
	/**
	 * Linkage output, bound to the caller's second argument; every path through INIT-SUB writes
	 * all 8 bytes.
	 */
	public PicX DATE_DB_YYYYMMDD = Factory.getVarAlphanum(DATE_DB_YYYYMMDD$0, 0, 8, 
	                                false, null, null, null, "DATE-DB-YYYYMMDD", false, false);

	static final LiteralAll ALL_HIGH_LITERAL;
	static final PicX SPACE_LITERAL;
	static final NumericVar ONE_NUM;
	static final NumericLiteralAll ALL_ZERO_NUM;
	static final NumericVar ZERO_NUM;
	static final LiteralAll ALL_LOW_LITERAL;

	static
	{
		// NoSuchMethodError is ignored so the class loads even when the runtime lacks
		// checkCompileFlags.
		try { Factory.checkCompileFlags($comp_flags$); } catch ( NoSuchMethodError e ) {}
		// ALL literals repeat their byte across the compared operand: -1 fills it with 0xFF bytes
		// for the HIGH-VALUE test, and the 0 below fills it with zero bytes for LOW-VALUE.
		ALL_HIGH_LITERAL = Factory.getAllLiteral(new byte[] { -1 });
		// A single space matches an all-space field, because COBOL comparison pads the shorter
		// operand with spaces.
		SPACE_LITERAL = Factory.getStrLiteral(" ");
		ONE_NUM = Factory.getNumLiteral(1L, 1, 0, false);
		ALL_ZERO_NUM = Factory.getAllNumLiteral(0L, 1, 0, false);
		ZERO_NUM = Factory.getNumLiteral(0L, 1, 0, false);
		ALL_LOW_LITERAL = Factory.getAllLiteral(new byte[] { 0 });
	}

	@Override
	public void finalize()
	{
	}

	public void syncMemory()
	{
		DATE_ENV.getMemory();
		DATE_CHECK.getMemory();
		GREGORIAN.getMemory();
		DATE_OK.getMemory();
		DATE_COBOL_8M.getMemory();
		DATE_DB_YYYYMMDD.getMemory();
	}
 
	@Override
	public Object call(Object[] arguments)
	{
		Object retObj = null;
		Version.checkVersion(this);

		// Fall-through order: two or more arguments bind both items, one binds only the input, and
		// none binds nothing; later arguments are ignored.
		switch ((arguments == null)? 0 : arguments.length) {
			default:
			DATE_DB_YYYYMMDD.link((CobolVar)arguments[1]);
			case 1:
			DATE_COBOL_8M.link((CobolVar)arguments[0]);
			case 0:
			break;
		}

		try {
			// Paragraph 3 is never reached by fall-through, because INIT-SUB throws
			// GobackException first; CHECK-DATE runs only when INIT-SUB calls it directly.
			perform( 1, 3 );
		} catch (GobackException _goback) {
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
				// Each case falls into the next unless endPar equals its number; paragraph results
				// never choose the next pass, because every non-throwing path clears cycle.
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
					case 3:
					nextPar = CHECK_DATE();
					if (endPar == 3) {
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
				// A GO TO restarts the switch at the paragraph number it carries, since cycle
				// stays true.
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

		// Empty paragraph; control falls straight into INIT-SUB.
		return 0;
	}

	// INIT-SUB
	private final int INIT_SUB() throws GotoException
	{
		// IF DATE-COBOL-8M = LOW-VALUE OR ZERO OR SPACES
		if ( DATE_COBOL_8M.compareTo(ALL_LOW_LITERAL) == 0 
			|| DATE_COBOL_8M.compareTo(ALL_ZERO_NUM) == 0 
			|| DATE_COBOL_8M.compareTo(SPACE_LITERAL) == 0 ) { 
			// MOVE EDBI-MIN-DATE TO DATE-DB-YYYYMMDD 
			System.arraycopy(EDBI_MIN_DATE.getMemory(), 0, 
				DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
		} 
		else { 
			// IF DATE-COBOL-8M = HIGH-VALUE
			if ( DATE_COBOL_8M.compareTo(ALL_HIGH_LITERAL) == 0 ) { 
				// MOVE EDBI-MAX-DATE TO DATE-DB-YYYYMMDD 
				System.arraycopy(EDBI_MAX_DATE.getMemory(), 8, 
					DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
			} 
			else { 
				// date is converted from MMDDYYYY to YYYYMMDD
				// DATE-COBOL-8M MMDDYYYY to DATE-DB-YYYYMMDD 
				// MOVE SUBSTR (DATE-COBOL-8M, 1,2) TO SUBSTR (DATE-CHECK, 5,2) 
				DATE_COBOL_8M.sub(1, 2).moveTo(DATE_CHECK.sub(5, 2));
				// MOVE SUBSTR (DATE-COBOL-8M, 3,2) TO SUBSTR (DATE-CHECK, 7,2) 
				DATE_COBOL_8M.sub(3, 2).moveTo(DATE_CHECK.sub(7, 2));
				// MOVE SUBSTR (DATE-COBOL-8M, 5,4) TO SUBSTR (DATE-CHECK, 1,4) 
				DATE_COBOL_8M.sub(5, 4).moveTo(DATE_CHECK.sub(1, 4));

				// *** VALIDATE DATE
				// PERFORM CHECK-DATE
				CHECK_DATE();
				// IF DATE-OK = 1 // is 8m format date OK?
				if ( DATE_OK.theValue.lnUnscValue == ONE_NUM.theValue.lnUnscValue ) {
					// MOVE DATE-CHECK TO DATE-DB-YYYYMMDD
					DATE_CHECK.moveTo(DATE_DB_YYYYMMDD);
				} // ELSE
				else {
					// MOVE EDBI-INV-DATE TO DATE-DB-YYYYMMDD
					System.arraycopy(EDBI_INV_DATE.getMemory(), 16, 
						DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
				}
				// IF DATE-DB-YYYYMMDD < EDBI-MIN-DATE 
				if ( Factory.cmp(DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 
					EDBI_MIN_DATE.getMemory(), 0, 8) < 0 ) { 
					// MOVE EDBI-MIN-DATE TO DATE-DB-YYYYMMDD 
					System.arraycopy(EDBI_MIN_DATE.getMemory(), 0, 
						DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
				}
				// IF DATE-DB-YYYYMMDD > EDBI-MAX-DATE 
				else 
					if ( Factory.cmp(DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 
						EDBI_MAX_DATE.getMemory(), 8, 8) > 0 ) { 
						// MOVE EDBI-MAX-DATE TO DATE-DB-YYYYMMDD 
						System.arraycopy(EDBI_MAX_DATE.getMemory(), 8, 
							DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
					}
			}
		}

		// Every branch above ends here. The copies use source offsets 0, 8 and 16, each bound's
		// position in DATE-ENV, the buffer the subfields are built on. The clamp compares raw
		// bytes through Factory.cmp and also runs after the invalid-date copy. So EDBI-INV-DATE
		// survives only if it lies between the minimum and maximum; otherwise it becomes the
		// nearer bound it crossed.
		throw GobackException.go;
	}

	// CHECK-DATE
	private final int CHECK_DATE() throws GotoException
	{
		// MOVE 0 TO DATE-OK
		DATE_OK.setZero();
		// MOVE FUNCTION INTEGER-OF-DATE ( DATE-CHECK ) TO GREGORIAN
		Functions.integerOfDate(DATE_CHECK.num(), false).moveTo(GREGORIAN);
		// IF FUNCTION DATE-OF-INTEGER ( GREGORIAN ) = DATE-CHECK
		if ( Functions.dateOfInteger(GREGORIAN.theValue, false).num().compareTo(DATE_CHECK.num()) == 0 ) {
			// MOVE 1 TO DATE-OK
			DATE_OK.set(1L);
		}

		// Clears DATE-OK, turns DATE-CHECK into a day number in GREGORIAN, then converts that back
		// and compares the two numerically. DATE-OK becomes 1 only when the date reproduces itself
		// exactly, so a day or month out of range leaves it at 0. The returned 0 is ignored by
		// INIT-SUB, which calls this paragraph directly.
		return 0;
	}

}
