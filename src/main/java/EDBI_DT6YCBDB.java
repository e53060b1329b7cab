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

/**
 *     COBOL TO DATE DB.
 *     THIS SUBROUTINE EXPECTS AN INPUT DATE IN 'YYMMDD' FORMAT.
 *     IF THIS ROUTINE RECEIVES A VALID DATE, IT RETURN THE DATE 
 *     IN THE 'YYYYMMDD' FORM, USABLE BY DB2. IF, INSTEAD, IT RECEIVES 
 *     A DATE EQUAL TO LOW-VALUES, ZEROES OR SPACES, OR A DATE 
 *     EQUAL TO HIGH-VALUES, IT RETURN IN THE OPERAND 
 *     DATE-DB-YYYYMMDD THE DATE ASSIGNED TO THE CONSTANTS 
 *     EDBI-MIN-DATE OR EDBI-MAX-DATE RESPECTIVELY. AN INVALID DATE
 *     IS RETURNED AS EDBI-INV-DATE.
 *     -------------------
 *     EXPECTED PARAMETERS
 *     -------------------
 *     DATE-COBOL-6Y     : THE FIRST OPERAND HOLDS THE DATE IN 
 *                          THE 'YYMMDD' FORM.
 *     DATE-DB-YYYYMMDD  : THE SECOND OPERAND RECEIVES THE DATE IN 
 *                          THE 'YYYYMMDD' FORM.
 *     EDBI-DATE-CUT (IN DATE-ENV): STARTING YEAR FOR THE CENTURY
 */
public class EDBI_DT6YCBDB implements IscobolClass, IscobolCall
  {


	String[] gArgs;
	/**
	 * Allocates the eight-byte RETURN-CODE, which call returns when GOBACK carries no value, and
	 * the two-byte TRANSACTION-STATUS.
	 */
	public EDBI_DT6YCBDB() {		
		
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
		call = new EDBI_DT6YCBDB();
		((EDBI_DT6YCBDB)call)._setCommandLineArgs(args);
		Logger logger= LoggerFactory.get(2);
		while (true)
		  {
			try
			  {
				call = Factory.activeCallsPush(call, argv);
				if (logger != null)
					logger.info("ENTER PROGRAM 'EDBI_DT6YCBDB' {");
				// When launched from the command line, callArgs is still null, so call links no
				// parameters.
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
				result = 255;
				ErrorBox.show(e);
			  }
			finally
			  {
				if (logger != null)
					logger.info("EXIT PROGRAM 'EDBI_DT6YCBDB' }");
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
		"EDBI_DT6YCBDB" 
		,"-jj" 
		,"-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"
		 };

	static {
		// A runtime without checkCompileFlags throws NoSuchMethodError. It is ignored so that the
		// class still loads.
		try {
			Factory.checkCompileFlags($comp_flags$);
		} catch (NoSuchMethodError e) {}
	}

	private byte[] returnCodeMem;
	private NumericVar RETURN_CODE;
	private byte[] transactionStatusMem;
	private PicX TRANSACTION_STATUS;
  private Throwable EXCEPTION_OBJECT;
  
    /**
     * Holds EDBI-DATE-CUT as a two-digit number for the century test.
     */
    private byte[] dateCutMem = Factory.getMem(2);
    private NumericVar DATE_CUT = Factory.getVarDisplayAcu(dateCutMem, 0, 2, false, null, null, null, "DATE-CUT", false, 2, 0, false, false, false);
    /**
     * DATE-ENV is shared by name. The minimum, maximum and invalid dates sit at offsets 0, 8 and
     * 16, and the cut year at 32. Offsets 24-31 are not used here.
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

    private PicX EDBI_DATE_CUT = Factory.getVarAlphanum(DATE_ENV, 32, 2, false, null, null, null, "EDBI-DATE-CUT", false, false);
    private byte[] dateCheckMem = Factory.getMem(8);
    private NumericVar DATE_CHECK = Factory.getVarDisplayAcu(dateCheckMem, 0, 8, false, null, null, null, "DATE-CHECK", false, 8, 0, false, false, false);
    /**
     *     GREGORIAN DATE.
     */
    private byte[] gregorianMem = Factory.getMem(9);
    private NumericVar GREGORIAN = Factory.getVarDisplayAcu(gregorianMem, 0, 9, false, null, null, null, "GREGORIAN", false, 9, 0, false, false, false);
    /**
     *     FLAG TO INDICATE IF THE DATE IS A VALID DATE.
     *     IF 0, IT IS NOT AN VALID DATE.
     *     IF 1, IT IS A VALID DATE.
     */
    private byte[] dateOkMem = Factory.getMem(1);
    private NumericVar DATE_OK = Factory.getVarDisplayAcu(dateOkMem, 0, 1, false, null, null, null, "DATE-OK", false, 1, 0, false, false, false);
    public byte[] DATE_COBOL_6Y$0 = null;
    public PicX DATE_COBOL_6Y = Factory.getVarAlphanum(DATE_COBOL_6Y$0, 0, 6, false, null, null, null, "DATE-COBOL-6Y", false, false);
    public byte[] DATE_DB_YYYYMMDD$0 = null;
    public PicX DATE_DB_YYYYMMDD = Factory.getVarAlphanum(DATE_DB_YYYYMMDD$0, 0, 8, false, null, null, null, "DATE-DB-YYYYMMDD", false, false);
    
    public void finalize() {

    
    
    
    
    }

	public void syncMemory() {
		
	DATE_CUT.getMemory();
	DATE_ENV.getMemory();
	DATE_CHECK.getMemory();
	GREGORIAN.getMemory();
	DATE_OK.getMemory();
	DATE_COBOL_6Y.getMemory();
	DATE_DB_YYYYMMDD.getMemory();
	}

	public Object call(Object[] args) {
		
		Version.checkVersion(this);
		// Argument 0 is the YYMMDD input and argument 1 the YYYYMMDD output. The cases fall
		// through, so one argument links only the input and none links nothing.
		switch (args == null ? 0 : args.length) 
		{ 
			case 0: 
				break;
			default:
				DATE_DB_YYYYMMDD.link((CobolVar) args[1]);
				
			case 1:
				DATE_COBOL_6Y.link((CobolVar) args[0]);
				break;
			}
		

		try {
		// INIT-SUB always throws GobackException, so case 3 is never reached by fall-through.
		// CHECK-DATE runs only through its explicit call inside INIT-SUB.
		perform(1,3);
		} 
		catch(GobackException e) {
			if (e.getReturnValue()!=null) return e.getReturnValue();
		} 

		return RETURN_CODE;
	}
	public void perform(int from, int to) {
	int sentence=from;
	boolean running=true;
	while (running) {
	try {
	switch(sentence) {
		case 1:
			sentence = START_SUBROUTINE();
			if (to==1) { running=false; break; }
		case 2:
			sentence = INIT_SUB();
			if (to==2) { running=false; break; }
		case 3:
			sentence = CHECK_DATE();
			if (to==3) { running=false; break; }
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

		// *    EXPECTED VALUES IN DATE-COBOL-6Y:
		// *          HIGH-VALUES - MAXIMUM DATE 
		// *    LO-VALUES/SPACES/ZEROES - MINIMUM DATE
		if (DATE_COBOL_6Y.compareTo(allLowValue)==0||DATE_COBOL_6Y.compareTo(allZeroNum)==0||DATE_COBOL_6Y.compareTo(spaceLiteral)==0) 
			System.arraycopy(EDBI_MIN_DATE.getMemory(), 0, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
		else if (DATE_COBOL_6Y.compareTo(allHighValue)==0) 
			System.arraycopy(EDBI_MAX_DATE.getMemory(), 8, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
		else {
			// *    CHECK THE INCOMING DATE
			// *    YEARS FROM EDBI-DATE-CUT UP GET CENTURY 19, LOWER ONES 20.
			EDBI_DATE_CUT.moveTo(DATE_CUT);
			// Years at or above the cut get century 19, and lower ones get 20. With a cut of 50,
			// year 49 becomes 2049 and year 50 becomes 1950.
			if (DATE_COBOL_6Y.sub(1,2).compareTo(DATE_CUT)>=0) 
				nineteenNum.moveTo(DATE_CHECK.sub(1,2));
			else 
				twentyNum.moveTo(DATE_CHECK.sub(1,2));
			// *    DATE-CHECK WILL CONTAIN THE COMPOSED DATE IN THE 'YYYYMMDD' FORM
			// *    FOR INTERNAL VALIDATOR CHECK.
			{DATE_COBOL_6Y.sub(1,2).moveTo(DATE_CHECK.sub(3,2));
		}
			{DATE_COBOL_6Y.sub(3,2).moveTo(DATE_CHECK.sub(5,2));
		}
			{DATE_COBOL_6Y.sub(5,2).moveTo(DATE_CHECK.sub(7,2));
		}
			// This explicit call is what fills DATE-OK before the test below.
			CHECK_DATE();

		// *    IF THE DATE IS VALIDATED, RETURN THE RECEIVED DATE FORMATTED
		// *    ACCORDING TO THE DB2 FORMAT ('YYYYMMDD')
			if (DATE_OK.theValue.lnUnscValue==oneNum.theValue.lnUnscValue) 
				{DATE_CHECK.moveTo(DATE_DB_YYYYMMDD);
		}
			// *    IF THE DATE IS NOT VALIDATED, RETURN A DEFAULT DATE
			// *    MENTIONING THAT THERE HAS BEEN AN ERROR IN THE PROCESSING OF THE DATE
			else 
				System.arraycopy(EDBI_INV_DATE.getMemory(), 16, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
			// *    CHECK IF IN THE ALLOWED INTERVAL (EDBI-MIN-DATE/EDBI-MAX-DATE)
			if (Factory.cmp(DATE_DB_YYYYMMDD.getMemory(),DATE_DB_YYYYMMDD.getOffset(),EDBI_MIN_DATE.getMemory(),0,8)<0) 
				System.arraycopy(EDBI_MIN_DATE.getMemory(), 0, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
			else if (Factory.cmp(DATE_DB_YYYYMMDD.getMemory(),DATE_DB_YYYYMMDD.getOffset(),EDBI_MAX_DATE.getMemory(),8,8)>0) 
				System.arraycopy(EDBI_MAX_DATE.getMemory(), 8, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
		}
		throw GobackException.go;}

	private final int CHECK_DATE() throws GotoException {

		// *    CHECK IF INCOMING DATE IS A VALID DATE

		// *    FIRST CALL THE FUNCTION TO CALCULATE THE DAY NUMBER OF THE DATE
		// *    WITHIN THE GREGORIAN CALENDAR.
		DATE_OK.setZero();
		{Functions.integerOfDate(DATE_CHECK.num(),false).moveTo(GREGORIAN);
		}
		// *    SECOND, APPLY THE INVERSE FUNCTION, RETRIEVING THE ORIGINAL DATE.
		// *
		// *    IF RETRIEVED DATE AND ORIGINAL DATE ARE EQUAL, THE DATE IS VALID.
		{if (Functions.dateOfInteger(GREGORIAN.theValue,false).num().compareTo(DATE_CHECK.num())==0) 
			{DATE_OK.set(1L);
		}
		}

		return 0;}

	static final LiteralAll allHighValue = Factory.getAllLiteral(new byte[]{-1});
	static final PicX spaceLiteral = Factory.getStrLiteral(" ");
	static final NumericVar oneNum = Factory.getNumLiteral(1L, 1, 0, false);
	static final NumericLiteralAll allZeroNum = Factory.getAllNumLiteral(0L, 1, 0, false);
	static final NumericVar zeroNum = Factory.getNumLiteral(0L, 1, 0, false);
	static final NumericVar twentyNum = Factory.getNumLiteral(20L, 2, 0, false);
	static final NumericVar nineteenNum = Factory.getNumLiteral(19L, 2, 0, false);
	static final LiteralAll allLowValue = Factory.getAllLiteral(new byte[]{0});

  

 
	 
  }
