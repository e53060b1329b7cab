/*
 * Converts a four-character month-and-year value from the caller into a six-character
 * year-and-month value in the caller's second field. A value equal to high-values maps straight to
 * the 999912 literal. Otherwise the four bytes are copied into DATA-IN, split by the MM-IN and
 * YY-IN overlays, rebuilt in DATA-OUT with a century chosen by a cutoff of 50, and copied out as
 * six bytes. call links the arguments and perform runs START_SUBROUTINE and then INIT_SUB, which
 * ends with a GobackException when the program was called.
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
import com.iscobol.types.LiteralAll;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

public class EDBI_DT4MCBDB implements IscobolClass, IscobolCall {

	String[] gArgs;

	public EDBI_DT4MCBDB() {
		RETURN_CODE_MEM = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM,0, 8,
					false,ZERO,null,null,
					"RETURN-CODE",false,18,0,true,false,false);

		TRANSACTION_STATUS_MEM = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM, 0,2,
					false,null,null,null,
					"TRANSACTION-STATUS",false,false);

	} // EDBI_DT4MCBDB


	/**
	 * Keeps the command-line array on this instance and hands the same array to the Factory
	 * object; the false return is unused by main.
	 */
	public boolean _setCommandLineArgs(String[] gArgs) {
		Factory factory = Factory.get();
		this.gArgs = gArgs;
		factory.gArgs = gArgs;
		return false;
	}

	/**
	 * Loops while a NewRunUnitException names another program to run, popping the active-call
	 * entry and switching to that program and its arguments; otherwise the call's CobolVar result,
	 * a STOP RUN code or 255 after an error box becomes the exit code.
	 */
	public static void main(String cmdArgs[]) {
		Object[] argv = cmdArgs;
		int exitCode = 0;
		Object[] callArgs = null;
		ScreenUtility.setGuiFactory();
		IscobolCall call = new EDBI_DT4MCBDB();
		((EDBI_DT4MCBDB) call)._setCommandLineArgs(cmdArgs);
		boolean newRunUnit = false;
		Logger pgmLog = LoggerFactory.get(2);
		do {

		try {
			newRunUnit = false;
			call = Factory.activeCallsPush(call, argv);
			if (pgmLog != null) pgmLog.info("ENTER PROGRAM 'EDBI_DT4MCBDB' {");
			exitCode = ((CobolVar) call.call(callArgs)).toint();
		} catch (NewRunUnitException nre) {
			Factory.activeCallsPop();
			argv = nre.argv;
			call = nre.call;
			callArgs = argv;
			newRunUnit = true;
		} catch (StopRunException sre) {
			exitCode = sre.getExitCode();
		} catch (Exception e) {
			ErrorBox.show(e);
			exitCode = 255;
		} finally { 
			if (pgmLog != null) pgmLog.info("EXIT PROGRAM 'EDBI_DT4MCBDB' }");
		}
		} while ( newRunUnit );
		// Both the runtime stop and System.exit use the exit code left by the last pass.
		Factory.stopRun(exitCode);
		System.exit(exitCode);
	} //main

	public int iscobolVersion() { 	return 821; }

	public int iscobolRequired() { 	return 820; }


	public static final String[] $comp_flags$ = {"EDBI_DT4MCBDB","-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};

	static { 
		// A NoSuchMethodError is ignored so the class can load on a runtime without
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
	// MM-IN YY-IN
	// 
	private byte[] DATA_IN_MEM = Factory.getMem( 4 );
	private PicX DATA_IN  = 
	Factory.getVarAlphanum(DATA_IN_MEM,0,4,false,
			null,null,null,"DATA-IN",
			false,false);
	/**
	 * MM-IN overlays bytes 0 and 1 of DATA-IN.
	 */
	private NumericVar MM_IN  = 
	Factory.getVarDisplayAcu(DATA_IN,0,2, false,
			null,null,null,"MM-IN",
			false, 2,0,
			false,false,false);
	/**
	 * YY-IN overlays bytes 2 and 3, so the caller's value is read as month then two-digit year.
	 */
	private NumericVar YY_IN  = 
	Factory.getVarDisplayAcu(DATA_IN,2,2, false,
			null,null,null,"YY-IN",
			false, 2,0,
			false,false,false);

	// 
	// 01  DATA-OUT.
	// YY-OUT MM-OUT
	// 
	private byte[] DATA_OUT_MEM = Factory.getMem( 6 );
	private PicX DATA_OUT  = 
	Factory.getVarAlphanum(DATA_OUT_MEM,0,6,false,
			null,null,null,"DATA-OUT",
			false,false);
	/**
	 * YY-OUT fills bytes 0 to 3 of DATA-OUT and MM-OUT bytes 4 and 5, so DATA-OUT reads as year
	 * then month.
	 */
	private NumericVar YY_OUT  = 
	Factory.getVarDisplayAcu(DATA_OUT,0,4, false,
			null,null,null,"YY-OUT",
			false, 4,0,
			false,false,false);
	private NumericVar MM_OUT  = 
	Factory.getVarDisplayAcu(DATA_OUT,4,2, false,
			null,null,null,"MM-OUT",
			false, 2,0,
			false,false,false);

	// 
	// LINKAGE SECTION
	// 

	// 
	// 01  DATA-COBOL-4M.
	// 
	public byte[] DATA_COBOL_4M$0 = null;
	/**
	 * Linked to args[0]; four characters, month then two-digit year.
	 */
	public PicX DATA_COBOL_4M  = 
	Factory.getVarAlphanum(DATA_COBOL_4M$0,0,4,false,
			null,null,null,"DATA-COBOL-4M",
			false,false);

	// 
	// 01  DATA-DB-YYYYMMDD.
	// 
	public byte[] DATA_DB_YYYYMMDD$0 = null;
	/**
	 * Linked to args[1]; six characters receive the result.
	 */
	public PicX DATA_DB_YYYYMMDD  = 
	Factory.getVarAlphanum(DATA_DB_YYYYMMDD$0,0,6,false,
			null,null,null,"DATA-DB-YYYYMMDD",
			false,false);

	/**
	 * HIGH-VALUES figurative constant, repeated across whatever item it is compared with.
	 */
	static final LiteralAll HIGH_VALUES 
	= Factory.getAllLiteral(new byte[]{(byte)255});
	/**
	 * Two-digit years below 50 are put in the 2000s and the rest in the 1900s.
	 */
	static final NumericVar 
	CUTOFF_YY = Factory.getNumLiteral(50L, 2, 0, false);
	//  max valid date for the DB
	static final PicX 					
	DATE_MAX =  Factory.getStrLiteral("999912");
	static final NumericVar 
	ZERO = Factory.getNumLiteral(0L, 1, 0, false);

	public void finalize() 
	{
	}

	public void syncMemory() 
	{
		DATA_IN.getMemory();

		DATA_OUT.getMemory();

		DATA_COBOL_4M.getMemory();

		DATA_DB_YYYYMMDD.getMemory();

	}

	/**
	 * By argument count with fall-through: two or more link both fields and ignore the rest, one
	 * links only the input field, and zero or null links nothing, as when main runs the program.
	 */
	public Object call(Object[] args) {
		Version.checkVersion(this);
		switch( args==null ? 0 : args.length ) 
		{
		default :
			DATA_DB_YYYYMMDD.link((CobolVar)args[1]);
		case 1 :
			DATA_COBOL_4M.link((CobolVar)args[0]);
		case 0 : /* main program */
			break;
		}//switch

		try 
		{
			// A GobackException ends the run early and call returns its value when that value is
			// non-null, or RETURN-CODE otherwise.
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
	 * Runs from section first through last by switch fall-through, restarting at the section
	 * number carried by a GotoException and stopping on ExitSectionException; last equal to 1
	 * limits it to START_SUBROUTINE.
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
		// a high-values date maps to the max DB date
		if (DATA_COBOL_4M.compareTo(HIGH_VALUES) == 0) 
		{
			// Writes the six characters of DATE_MAX into the caller's field at that field's
			// offset, since the linked field need not start at the beginning of its buffer.
			Factory.cp(DATE_MAX.getMemory(),
					DATA_DB_YYYYMMDD.getMemory(),
					DATA_DB_YYYYMMDD.getOffset(),6);  
		} //if
		else //IF
		{
			// Copies the caller's four bytes into DATA-IN at offset 0, which is what loads MM-IN
			// and YY-IN.
			System.arraycopy(
					DATA_COBOL_4M.getMemory(),
					DATA_COBOL_4M.getOffset(),DATA_IN.getMemory(),0,4);
			// a non-numeric month or year gives year 1, month 1
			if ( (!MM_IN.isNumeric()) || (!YY_IN.isNumeric()))
			{
				// DATA-OUT then reads 000101.
				YY_OUT.set(1L);
				MM_OUT.set(1L);
			} else //IF
			{
				MM_IN.moveTo (MM_OUT);
				YY_IN.moveTo( YY_OUT );
				// Example: 0324 gives month 03 and year 24, which is under 50, so DATA-OUT becomes
				// 202403; 1199 gives year 99 and DATA-OUT 199911.
				if (YY_IN.tolong() < CUTOFF_YY.theValue.lnUnscValue) 
				{
					YY_OUT.addToMe(2000L);
				} else //IF
				{
					YY_OUT.addToMe(1900L);
				} //IF
			} //IF

			// All six bytes of DATA-OUT overwrite the caller's field at its offset on every path
			// except the high-values one.
			System.arraycopy(DATA_OUT.getMemory(),0,
					DATA_DB_YYYYMMDD.getMemory(),DATA_DB_YYYYMMDD.getOffset(),6);
		} //IF
		// Only when invoked as a called program does this throw, returning control from call; in a
		// run from main the section returns 0.
		if (Factory.isCalled("EDBI_DT4MCBDB")) throw GobackException.go;
		return 0;
	}


} //EDBI_DT4MCBDB
//***************************************************************************
