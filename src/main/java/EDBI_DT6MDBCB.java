/*
 * Converts an 8-character YYYYMMDD date into a 6-character MMDDYY field. The three sentinel dates
 * in the shared DATE-ENV block are turned into low-values, high-values or zeroes instead. call
 * links the caller's two arguments onto the public PicX fields, then perform runs the paragraphs
 * in order; INIT_SUB does the conversion and leaves through a GobackException. main drives the
 * same call path for a standalone run and restarts whenever a new run unit is requested.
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
 *     DATE DB TO COBOL.
 *     THIS SUBROUTINE EXPECTS AN INPUT DATE IN 'YYYYMMDD' FORMAT.
 *     IF THIS ROUTINE RECEIVES A DATE EQUAL TO THE CONSTANTS
 *     EDBI-MIN-DATE, EDBI-MAX-DATE OR EDBI-INV-DATE, IT RETURNS
 *     LOW-VALUES, HIGH-VALUES OR ZEROES RESPECTIVELY. ANY OTHER DATE
 *     IS RETURNED IN THE 'MMDDYY' FORM, USABLE BY COBOL.
 *     THE VALUE TO BE PASSED TO THIS ROUTINE MUST BE WITHOUT DASHES.
 *     -------------------
 *     EXPECTED PARAMETERS
 *     -------------------
 *     DATE-DB-YYYYMMDD: THE VALUE OF THIS OPERAND IS INTERPRETED TO 
 *                       RETURN THE CORRESPONDING DATE IN THE 'MMDDYY'
 *                       FORM, WHERE 'MM' IS THE MONTH, 'DD' IS THE
 *                       DAY AND 'YY' IS THE YEAR.
 *     DATE-COBOL-6M   : THE SECOND OPERAND RECEIVES THE DATE IN 
 *                       THE 'MMDDYY' FORM.
 */
public class EDBI_DT6MDBCB implements IscobolClass, IscobolCall
  {


	/**
	 * Keeps the command-line arguments that _setCommandLineArgs also hands to the runtime Factory.
	 */
	String[] gArgs;
	public EDBI_DT6MDBCB() {		
		
		// RETURN-CODE is an 8-byte binary starting at zeroNum; call returns it when the goback
		// carries no value of its own.
		returnCodeMem = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(returnCodeMem,0,8,false,zeroNum,null,null,"RETURN-CODE",false,18,0,true,false,false);
		transactionStatusMem = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(transactionStatusMem,0,2,false,null,null,null,"TRANSACTION-STATUS",false,false);
	}
	
	// ------------------------------------------------------------------------
	public boolean _setCommandLineArgs (String [] args) {
		Factory fac = Factory.get();
		gArgs = args;
		fac.gArgs = args;
		return false;
	}					
	// ------------------------------------------------------------------------
	public static void main(String[] args)
	  {		

		Object[] argv = args;
		int result = 0;
		IscobolCall call = null;
		Object[] callArgs = null;

		ScreenUtility.setGuiFactory();
		call = new EDBI_DT6MDBCB();
		((EDBI_DT6MDBCB)call)._setCommandLineArgs(args);
		Logger logger= LoggerFactory.get(2);
		// Loops only when a NewRunUnitException swaps in another program and its arguments; every
		// other outcome breaks after one pass.
		while (true)
		  {
			try
			  {
				call = Factory.activeCallsPush(call, argv);
				if (logger != null)
					logger.info("ENTER PROGRAM 'EDBI_DT6MDBCB' {");
				// On the first pass callArgs is null, so call links no parameters and both date
				// fields keep their null backing memory.
				result = ((CobolVar)call.call(callArgs)).toint();
			  }
			catch (NewRunUnitException e)
			  {
				Factory.activeCallsPop();
				call = e.call;
				argv = e.argv;
				callArgs = argv;
				continue;
			  }
			catch (StopRunException e)
			  {
				result = e.getExitCode();
			  }
			catch (Exception e)
			  {
				// Any unexpected exception gives exit code 255 after the error is shown.
				result = 255;
				ErrorBox.show(e);
			  }
			finally
			  {
				if (logger != null)
					logger.info("EXIT PROGRAM 'EDBI_DT6MDBCB' }");
			  }
			break;
		  }
		Factory.stopRun(result);
		System.exit(result);
	  }

	public int iscobolVersion () {
		return 821;
	}
	public int iscobolRequired () {
		return 820;
	}
	public static final String [] $comp_flags$ = new String [] { 
		"EDBI_DT6MDBCB" 
		,"-jj" 
		,"-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"
		 };

	static {
		try {
			// A NoSuchMethodError is swallowed so the class still loads on a runtime that lacks
			// checkCompileFlags.
			Factory.checkCompileFlags($comp_flags$);
		} catch (NoSuchMethodError e) {}
	}

	private byte[] returnCodeMem;
	private NumericVar RETURN_CODE;
	private byte[] transactionStatusMem;
	private PicX TRANSACTION_STATUS;
  private Throwable EXCEPTION_OBJECT;
	
    /**
     * DATE-ENV is looked up by name as shared memory, so sentinel values set by other programs are
     * visible here. MIN sits at bytes 0-7, MAX at 8-15 and INV at 16-23.
     */
    private byte[] dateEnvMem = Factory.getSharedMem("DATE_ENV", 34);
    private PicX DATE_ENV = Factory.getVarAlphanum(dateEnvMem, 0, 34, true, null, null, null, "DATE-ENV", false, false);
    /**
     *     VALUE ASSIGNED TO THE INDICATOR: SMALLER DATE.
     */
    private PicX EDBI_MIN_DATE = Factory.getVarAlphanum(DATE_ENV, 0, 8, false, null, null, null, "EDBI-MIN-DATE", false, false);
    /**
     *     VALUE ASSIGNED TO THE INDICATOR: BIGGER DATE.
     */
    private PicX EDBI_MAX_DATE = Factory.getVarAlphanum(DATE_ENV, 8, 8, false, null, null, null, "EDBI-MAX-DATE", false, false);
    /**
     *     VALUE ASSIGNED TO THE INDICATOR: MISTAKEN DATE.
     */
    private PicX EDBI_INV_DATE = Factory.getVarAlphanum(DATE_ENV, 16, 8, false, null, null, null, "EDBI-INV-DATE", false, false);


    /**
     * Stays null until call links the caller's variable, which then supplies the storage.
     */
    public byte[] DATE_DB_YYYYMMDD$0 = null;
    
    public PicX DATE_DB_YYYYMMDD = Factory.getVarAlphanum(DATE_DB_YYYYMMDD$0, 0, 8, false, null, null, null, "DATE-DB-YYYYMMDD", false, false);
    
    public byte[] DATE_COBOL_6M$0 = null;
    
    public PicX DATE_COBOL_6M = Factory.getVarAlphanum(DATE_COBOL_6M$0, 0, 6, false, null, null, null, "DATE-COBOL-6M", false, false);
    
    
    public void finalize() {

    
    
    
    
    }

	public void syncMemory() {
		
	// Touches the memory of the shared block and both linked parameters.
	DATE_ENV.getMemory();
	DATE_DB_YYYYMMDD.getMemory();
	DATE_COBOL_6M.getMemory();
	}

	public Object call(Object[] args) {
		
		Version.checkVersion(this);
		// The cases fall through: two or more arguments link the output first and then the input.
		// One argument links only the input, and any arguments past the second are ignored.
		switch (args == null ? 0 : args.length) 
		{ 
			case 0: 
				break;
			default:
				DATE_COBOL_6M.link((CobolVar) args[1]);
				
			case 1:
				DATE_DB_YYYYMMDD.link((CobolVar) args[0]);
				break;
			}
		

		try {
		// Runs START_SUBROUTINE and then INIT_SUB. INIT_SUB never returns normally, so the
		// GobackException handler below always ends the run.
		perform(1,2);
		} 
		catch(GobackException e) {
			if (e.getReturnValue()!=null) return e.getReturnValue();
		} 

		return RETURN_CODE;
	}
	public void perform(int from, int to) {
	int sentence=from;
	boolean running=true;
	// Cases fall through so that paragraphs run in sequence. A GotoException restarts the switch
	// at the paragraph it names, and an ExitSectionException stops the loop.
	while (running) {
	try {
	switch(sentence) {
		case 1:
			sentence = START_SUBROUTINE();
			if (to==1) { running=false; break; }
		case 2:
			sentence = INIT_SUB();
			if (to==2) { running=false; break; }
		default:
			running=false;
}
	}
	catch (GotoException e) { sentence = e.parNum; }
	catch (ExitSectionException e) { running = false; }
	} 
}


	private final int START_SUBROUTINE() throws GotoException {

		return 0;}

	private final int INIT_SUB() throws GotoException {

		// The tests run in MIN, MAX, INV order, and the first match wins. Otherwise the input is
		// sliced by position: an input of ccyymmdd gives mmddyy, and the century digits are
		// dropped.
		if (DATE_DB_YYYYMMDD.compareTo(EDBI_MIN_DATE)==0) 
			Factory.lvs(DATE_COBOL_6M.getMemory(),DATE_COBOL_6M.getOffset(),6);
		else if (DATE_DB_YYYYMMDD.compareTo(EDBI_MAX_DATE)==0) 
			Factory.hvs(DATE_COBOL_6M.getMemory(),DATE_COBOL_6M.getOffset(),6);
		else if (DATE_DB_YYYYMMDD.compareTo(EDBI_INV_DATE)==0) 
			DATE_COBOL_6M.setAllZero();
		else {
			{DATE_DB_YYYYMMDD.sub(3,2).moveTo(DATE_COBOL_6M.sub(5,2));
		}
			{DATE_DB_YYYYMMDD.sub(7,2).moveTo(DATE_COBOL_6M.sub(3,2));
		}
			{DATE_DB_YYYYMMDD.sub(5,2).moveTo(DATE_COBOL_6M.sub(1,2));
		}
		}
		// The shared goback instance carries no return value, so call falls back to RETURN_CODE.
		throw GobackException.go;}

	/**
	 * The initial value given to RETURN-CODE in the constructor.
	 */
	static final NumericVar zeroNum = Factory.getNumLiteral(0L, 1, 0, false); 
  

 
	 
  }
