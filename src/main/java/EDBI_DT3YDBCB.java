/*
 * Turns a four-digit year held in the caller's packed-decimal field into its last three digits as
 * text in the caller's three-character field, or spaces when that year is zero. call links args[0]
 * to the packed year and args[1] to the text field, then perform runs START_SUBROUTINE and
 * INIT_SUB. INIT_SUB passes the value through the YY-IN and YY-OUT work items, which cut it to
 * three digits. When the program was called, INIT_SUB ends with a GobackException that call
 * converts into its return value.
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

public class EDBI_DT3YDBCB implements IscobolClass, IscobolCall {

	String[] gArgs;

	public EDBI_DT3YDBCB() {
		RETURN_CODE_MEM = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM,0, 8,
					false,ZERO,null,null,
					"RETURN-CODE",false,18,0,true,false,false);

		TRANSACTION_STATUS_MEM = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM, 0,2,
					false,null,null,null,
					"TRANSACTION-STATUS",false,false);

	} // EDBI_DT3YDBCB


	/**
	 * Puts the command-line array both on this instance and on the Factory object; main discards
	 * the false result.
	 */
	public boolean _setCommandLineArgs(String[] gArgs) {
		Factory factory = Factory.get();
		this.gArgs = gArgs;
		factory.gArgs = gArgs;
		return false;
	}

	/**
	 * Repeats a push-and-call cycle on the runtime's active-call stack: the returned CobolVar sets
	 * the exit code, and a NewRunUnitException pops the entry and restarts the loop with the
	 * program and arguments it carries. The first pass calls with null arguments.
	 */
	public static void main(String cmdArgs[]) {
		Object[] argv = cmdArgs;
		int exitCode = 0;
		Object[] callArgs = null;
		ScreenUtility.setGuiFactory();
		IscobolCall call = new EDBI_DT3YDBCB();
		((EDBI_DT3YDBCB) call)._setCommandLineArgs(cmdArgs);
		boolean newRunUnit = false;
		Logger pgmLog = LoggerFactory.get(2);
		do {

		try {
			newRunUnit = false;
			call = Factory.activeCallsPush(call, argv);
			if (pgmLog != null) pgmLog.info("ENTER PROGRAM 'EDBI_DT3YDBCB' {");
			exitCode = ((CobolVar) call.call(callArgs)).toint();
		} catch (NewRunUnitException nre) {
			Factory.activeCallsPop();
			argv = nre.argv;
			call = nre.call;
			callArgs = argv;
			newRunUnit = true;
		} catch (StopRunException sre) {
			// A STOP RUN brings its own exit code, while any other exception is shown in an error
			// box and maps to 255.
			exitCode = sre.getExitCode();
		} catch (Exception e) {
			ErrorBox.show(e);
			exitCode = 255;
		} finally { 
			if (pgmLog != null) pgmLog.info("EXIT PROGRAM 'EDBI_DT3YDBCB' }");
		}
		} while ( newRunUnit );
		// Factory.stopRun receives the final exit code, which is then also passed to System.exit.
		Factory.stopRun(exitCode);
		System.exit(exitCode);
	} //main

	public int iscobolVersion() { 	return 821; }

	public int iscobolRequired() { 	return 820; }


	public static final String[] $comp_flags$ = {"EDBI_DT3YDBCB","-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};

	static { 
		// Catching NoSuchMethodError lets the class load even on a runtime that lacks
		// checkCompileFlags.
		try { Factory.checkCompileFlags($comp_flags$); } catch( NoSuchMethodError e) {} 
	}
	private byte[] RETURN_CODE_MEM;
	private NumericVar RETURN_CODE;
	private byte[] TRANSACTION_STATUS_MEM;
	private PicX TRANSACTION_STATUS;

	private Throwable EXCEPTION_OBJECT;

	//***************************************************************************

	// 
	// 01  DATA-IN.
	// 
	private byte[] DATA_IN_MEM = Factory.getMem( 4 );
	private PicX DATA_IN  = 
	Factory.getVarAlphanum(DATA_IN_MEM,0,4,false,
			null,null,null,"DATA-IN",
			false,false);
	/**
	 * YY-IN shares DATA-IN's four bytes and receives the full four-digit year.
	 */
	private NumericVar YY_IN  = 
	Factory.getVarDisplayAcu(DATA_IN,0,4, false,
			null,null,null,"YY-IN",
			false, 4,0,
			false,false,false);

	// 
	// 01  DATA-OUT.
	// 
	private byte[] DATA_OUT_MEM = Factory.getMem( 3 );
	private PicX DATA_OUT  = 
	Factory.getVarAlphanum(DATA_OUT_MEM,0,3,false,
			null,null,null,"DATA-OUT",
			false,false);
	/**
	 * Only three digits wide, so moves into it keep the low-order three.
	 */
	private NumericVar YY_OUT  = 
	Factory.getVarDisplayAcu(DATA_OUT,0,3, false,
			null,null,null,"YY-OUT",
			false, 3,0,
			false,false,false);

	// 
	// LINKAGE SECTION
	// 

	// 
	// 01  DATA-DB-YYYYMMDD (packed decimal).
	// 
	public byte[] DATA_DB_YYYYMMDD$0 = null;
	/**
	 * Its memory starts null and is attached to the caller's storage when call links args[0].
	 */
	public NumericVar DATA_DB_YYYYMMDD  = 
	Factory.getVarPackedAcu(
			DATA_DB_YYYYMMDD$0,0,3,false,
			null,null,null,
			"DATA-DB-YYYYMMDD",
			false,	4,0,
			true, false, false);

	// 
	// 01  DATA-COBOL-3Y.
	// 
	public byte[] DATA_COBOL_3Y$0 = null;
	/**
	 * Text field linked to args[1]; it receives either three digit characters or spaces.
	 */
	public PicX DATA_COBOL_3Y  = 
	Factory.getVarAlphanum(DATA_COBOL_3Y$0,0,3,false,
			null,null,null,"DATA-COBOL-3Y",
			false,false);

	static final NumericVar 
	ZERO = Factory.getNumLiteral(0L, 1, 0, false);

	public void finalize() 
	{
	}

	public void syncMemory() 
	{
		DATA_IN.getMemory();

		DATA_OUT.getMemory();

		DATA_DB_YYYYMMDD.getMemory();

		DATA_COBOL_3Y.getMemory();

	}

	/**
	 * Falls through by argument count: two or more arguments link both fields, one links only the
	 * packed year, and none or null leaves both unlinked, as in a run from main.
	 */
	public Object call(Object[] args) {
		Version.checkVersion(this);
		switch( args==null ? 0 : args.length ) 
		{
		default :
			DATA_COBOL_3Y.link((CobolVar)args[1]);
		case 1 :
			DATA_DB_YYYYMMDD.link((CobolVar)args[0]);
		case 0 : /* main program */
			break;
		}//switch

		try 
		{
			// When INIT_SUB throws GobackException the non-null return value it carries is
			// returned; if it carries none, RETURN-CODE is returned.
			perform( 1//START SUBROUTINE
					,2//INIT SUB
			);
		} catch ( GobackException ge ) { 
			if (ge.getReturnValue() != null) 
				return ge.getReturnValue();
		}
		return RETURN_CODE;
	} //call


	/**
	 * Starts at section first and falls through to later sections unless last is 1; GotoException
	 * jumps back into the switch at its section number, and ExitSectionException ends the loop.
	 */
	public void perform(int first,int last) 
	{
		boolean running = true;
		while (running)
			try 
			{

				switch( first )
				{
				case 1:	
					first = START_SUBROUTINE();
					if ( last == 1 ) break;
					// falls through into the next section
				case 2:	
					first = INIT_SUB();
					break;
				default:
					break;
				}//switch
				running = false;
			}
		catch (GotoException ge) {
			first = ge.parNum;
		}
		catch (ExitSectionException es) {
			running = false;
		}
	} //perform



	//***************************************************************************
	private final 
	int START_SUBROUTINE() throws GotoException
	{ 
		return 0;
	}
	private final 
	int INIT_SUB() throws GotoException
	{ 
		// MOVE DATA-DB-YYYYMMDD TO YY-IN.
		DATA_DB_YYYYMMDD.moveTo(YY_IN);
		// The numeric move truncates on the left: 2023 in YY-IN becomes 023 in YY-OUT, 1950
		// becomes 950.
		YY_IN.moveTo(YY_OUT);
		// a zero date gives spaces
		if (DATA_DB_YYYYMMDD.tolong() == ZERO.theValue.lnUnscValue) 
		{
			// The zero test reads the caller's packed field rather than YY-OUT, so a zero year
			// leaves the text field blank instead of 000.
			DATA_COBOL_3Y.setSpace();
		} else //IF
		{
			// Moving the numeric item into the alphanumeric field writes its three digits as
			// characters, for example 023.
			YY_OUT.moveTo(DATA_COBOL_3Y );
		} //IF

		// Only a called program ends through GobackException, which returns control from call; in
		// a run from main the method returns 0.
		if (Factory.isCalled("EDBI_DT3YDBCB")) throw GobackException.go;
		return 0;
	}


} //EDBI_DT3YDBCB
//***************************************************************************
