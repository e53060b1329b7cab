/*
 * Converts a four-character value (two-digit year, then month) from the first call argument into a
 * six-character four-digit-year-then-month value in the second argument. call() links the
 * arguments onto the two linkage items, and perform(1,2) runs the empty START_SUBROUTINE and then
 * INIT_SUB. INIT_SUB splits the input through DATA-IN, builds the result in DATA-OUT and copies it
 * out. Years below 50 land in the 2000s and the rest in the 1900s. All-high-value input gives
 * "999912", and non-numeric input gives "000101". main() runs the class as a stand-alone program.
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

//
// isCOBOL program EDBI_DT4YCBDB
//
public class   EDBI_DT4YCBDB implements IscobolClass, IscobolCall 
{
	/**
	 * Command-line arguments, assigned only by _setCommandLineArgs.
	 */
	String[] gArgs;

  // CONSTRUCTOR
  public EDBI_DT4YCBDB()
  {
		// COBOL: RETURN-CODE
	RETURN_CODE_MEM = Factory.getMem(8);
	// RETURN-CODE is an 18-digit binary item initialised from ZERO, and call() returns it unless a
	// GOBACK carries its own value.
	RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM, 0, 8, false,
	    ZERO, null, null, "RETURN-CODE", false, 18, 0, true, false,
	    false);

		// COBOL: TRANSACTION-STATUS
	TRANSACTION_STATUS_MEM = Factory.getMem(2);
	TRANSACTION_STATUS = Factory.getVarAlphanumPrv(
	    TRANSACTION_STATUS_MEM, 0, 2, false, null, null, null,
	    "TRANSACTION-STATUS", false, false);
  }

  public boolean		_setCommandLineArgs(String[]	gArgsA)
  {
  	gArgs = gArgsA;
  	// The arguments are also stored on the runtime's Factory.get() object, not just in this
  	// instance.
  	Factory.get().gArgs = gArgsA;
  	return false;
  }

  public static void main(String args[])
  {
    Object[] argv = args;
    int exitCode = 0;

    ScreenUtility.setGuiFactory();

    // This starts as null, so the first call() links nothing; a new run unit replaces it with its
    // own arguments.
    Object[] sParam = null;
    IscobolCall program = new  EDBI_DT4YCBDB();
    ((EDBI_DT4YCBDB) program)._setCommandLineArgs(args);

    Logger log = LoggerFactory.get(2);

    // The loop repeats only when a NewRunUnitException names another program; a normal return, a
    // stop run or any other exception breaks out with an exit code.
    while (true)
    {
      try {
        program = Factory.activeCallsPush(program, argv);
        if (log != null)
            log.info("ENTER PROGRAM 'EDBI_DT4YCBDB' {"); 
	// The returned CobolVar, RETURN-CODE or a GOBACK value, is converted with toint() into the
	// exit code.
	exitCode = ((CobolVar) program.call(sParam)).toint();
        break;
      } catch (NewRunUnitException newRun) {
        // The current program comes off the active-call stack before the pushed successor takes
        // its place on the next pass.
        Factory.activeCallsPop();
 	program = newRun.call;
 	argv = newRun.argv;
 	sParam = argv;
      } catch (StopRunException stop) {
  	exitCode = stop.getExitCode();
        break;
      } catch (Exception exc) {
        ErrorBox.show(exc);
  	// Any other exception is displayed through ErrorBox and gives exit code 255.
  	exitCode = 0xFF;
        break;
      } finally {
	// The EXIT line is logged after every pass, including passes that switch to a new run unit.
	if (log != null)
            log.info("EXIT PROGRAM 'EDBI_DT4YCBDB' }"); 
      }
    }

    // The runtime's stop-run step gets the exit code before System.exit ends the JVM.
    Factory.stopRun(exitCode);
    System.exit(exitCode);
  }

  /**
   * This version pair belongs to the object that Version.checkVersion receives at the start of
   * call().
   */
  public int iscobolVersion()
  {
    return 821;
  }

  public int iscobolRequired()
  {
    return 820;
  }

  public static final String[] $comp_flags$ = 
  { "EDBI_DT4YCBDB",
    "-jj",
    "-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"
  };

  /**
   * The class still loads on a runtime that lacks checkCompileFlags, because the NoSuchMethodError
   * is ignored.
   */
  static
  {
    try {
      Factory.checkCompileFlags($comp_flags$);
    } catch (NoSuchMethodError e) {
    }
  }

  // Storage for special register 'RETURN-CODE' 
  private byte[]                RETURN_CODE_MEM;
  // Special register 'RETURN-CODE' 
  private NumericVar            RETURN_CODE;

  // Storage for special register 'TRANSACTION-STATUS' 
  private byte[]                TRANSACTION_STATUS_MEM;
  // Special register 'TRANSACTION-STATUS' 
  private PicX                  TRANSACTION_STATUS;
  // Exception object for TRY-CATCH 
  private Throwable             EXCEPTION_OBJECT;

  /**
   * DATA-IN splits the four input bytes into YY-IN (two digits, offset 0) and MM-IN (two digits,
   * offset 2).
   */
  private byte[]                DATA_IN_MEM = Factory.getMem(4);
  private PicX                  DATA_IN = Factory.getVarAlphanum(DATA_IN_MEM,
                                              0, 4, false, null, null, null,
                                              "DATA-IN", false, false);
  private NumericVar            YY_IN = Factory.getVarDisplayAcu(DATA_IN,
                                              0, 2, false, null, null, null,
                                              "YY-IN", false, 2, 0, false,
                                              false, false);
  private NumericVar            MM_IN = Factory.getVarDisplayAcu(DATA_IN,
                                              2, 2, false, null, null, null,
                                              "MM-IN", false, 2, 0, false,
                                              false, false);

  /**
   * DATA-OUT builds the six-byte result, with YY-OUT as the four-digit year at offset 0 and MM-OUT
   * at offset 4.
   */
  private byte[]                DATA_OUT_MEM = Factory.getMem(6);
  private PicX                  DATA_OUT = Factory.getVarAlphanum(DATA_OUT_MEM,
                                              0, 6, false, null, null, null,
                                              "DATA-OUT", false, false);
  private NumericVar            YY_OUT = Factory.getVarDisplayAcu(DATA_OUT,
                                              0, 4, false, null, null, null,
                                              "YY-OUT", false, 4, 0, false,
                                              false, false);
  private NumericVar            MM_OUT = Factory.getVarDisplayAcu(DATA_OUT,
                                              4, 2, false, null, null, null,
                                              "MM-OUT", false, 2, 0, false,
                                              false, false);

  // Linkage item, bound to the first argument in call()
  public byte[]                 DATA_COBOL_4Y$0 = null;
  // Linkage item, bound to the first argument in call()
  public PicX                   DATA_COBOL_4Y = Factory.getVarAlphanum(
                                              DATA_COBOL_4Y$0,
                                              0, 4, false, null, null, null,
                                              "DATA-COBOL-4Y", false, false);

  // Linkage item, bound to the second argument in call()
  public byte[]                 DATA_DB_YYYYMMDD$0 = null;
  // Linkage item, bound to the second argument in call()
  public PicX                   DATA_DB_YYYYMMDD = Factory.getVarAlphanum(
                                              DATA_DB_YYYYMMDD$0,
                                              0, 6, false, null, null, null,
                                              "DATA-DB-YYYYMMDD", false, false);

  /**
   * This value is written out whole when the input is all high values.
   */
  final static   PicX  HIGH_DATE = Factory.getStrLiteral("999912");

  /**
   * Two-digit years below this value get 2000 added, and the rest get 1900.
   */
  final static   NumericVar  CENTURY_PIVOT = Factory.getNumLiteral(
           50L, 2, 0, false);

  /**
   * The input compares equal to this only if all four bytes are 0xFF.
   */
  final static   LiteralAll  HIGH_VALUES = Factory.getAllLiteral(
      new byte [] { (byte)(0xFF) });

  // Initial value for 'RETURN-CODE' 
  static final NumericVar           ZERO = Factory.getNumLiteral(0L, 1, 0, false);

  public void finalize()
  {
  }

  /**
   * Touches the backing memory of each item through getMemory() and ignores the results.
   */
  public void syncMemory()
  {
    DATA_IN.getMemory();
    DATA_OUT.getMemory();
    DATA_COBOL_4Y.getMemory();
    DATA_DB_YYYYMMDD.getMemory();
  }

  @Override
  public Object call(final Object argv[])
  {
    Version.checkVersion(this);

    // Fall-through binding: two or more arguments link both items, one argument links only
    // DATA-COBOL-4Y, and zero arguments or null link neither.
    switch((argv==null ? 0 : argv.length))
    {
      case 0:
        break;

      default:
      case 2:
        DATA_DB_YYYYMMDD.link((CobolVar)argv[1]);
      case 1:
        DATA_COBOL_4Y.link((CobolVar)argv[0]);
      break;
    }

    // Run START-SUBROUTINE through INIT-SUB.
    try {
      try {
        // Runs paragraph 1 and falls through into 2. A GOBACK thrown in INIT_SUB ends the call
        // here.
        perform(1,2);
      } catch(GobackException gb) { 
        // A GOBACK without a value still returns RETURN_CODE below.
        if (gb.getReturnValue() != null)
          return gb.getReturnValue();
      }

    } finally {
    }

    return RETURN_CODE;
  }

  /**
   * Walks paragraphs by switch fall-through from paragraph up to endParagraph, calling each in
   * order. A GotoException jumps to go.parNum, and an ExitSectionException or unknown number stops
   * it. perform(1,2) therefore runs START_SUBROUTINE then INIT_SUB.
   */
  public void perform(final int paragraph,final int endParagraph)
  {
    int nextParagraph = paragraph;
    boolean loop=true;

    while (loop)
    try 
    {
      switch(nextParagraph)
      {
        // ****************************************
        // * S T A R T   S U B R O U T I N E   
        // ****************************************
        // Internal paragraph: START-SUBROUTINE
        case 1: 
          nextParagraph = START_SUBROUTINE();
          if (endParagraph == 1)
          {
            loop=false;
            break;
          }

        // ****************************************
        // * I N I T   S U B
        // ****************************************
        // Internal paragraph: INIT-SUB
        case 2: 
          nextParagraph = INIT_SUB();
          if (endParagraph == 2)
          {
            loop=false;
            break;
          }

        default:
        	loop = false;
         	break;
     }
    }
    catch(GotoException go)       { nextParagraph = go.parNum; }
    catch(ExitSectionException es) { loop=false; }
  }

  // *************************************
  // * S T A R T   S U B R O U T I N E
  // *************************************
  private final int START_SUBROUTINE()
  throws GotoException
  {
    // This paragraph does nothing, and perform continues into INIT_SUB whatever it returns.
    return(0);
  }

  // ****************
  // *  I N I T -   S U B
  // ****************
  private final int INIT_SUB()
  throws GotoException
  {
    // An all-high-value input maps straight to the six bytes "999912", skipping DATA-IN and
    // DATA-OUT.
    if (DATA_COBOL_4Y.compareTo(HIGH_VALUES) == 0)
    {
      Factory.cp(HIGH_DATE.getMemory(), DATA_DB_YYYYMMDD.getMemory(), 
      DATA_DB_YYYYMMDD.getOffset(),6);
    }
    else
    {
      // Placing the input in DATA-IN lets YY-IN and MM-IN be tested and moved as numbers.
      java.lang.System.arraycopy(DATA_COBOL_4Y.getMemory(), 
      DATA_COBOL_4Y.getOffset(),DATA_IN.getMemory(), 
      0,4);

      // Both halves must be numeric. A failure in either one sends the whole value to the
      // fallback.
      if (YY_IN.isNumeric() && MM_IN.isNumeric())
      {
        YY_IN.moveTo(YY_OUT);
        MM_IN.moveTo(MM_OUT);
        // The year is windowed against the pivot: "2403" gives 24 + 2000 = 2024 and "202403",
        // while "9712" gives 97 + 1900 = 1997 and "199712".
        if (YY_IN.tolong() < CENTURY_PIVOT.theValue.lnUnscValue)
          YY_OUT.addToMe(2000L);
        else 
          YY_OUT.addToMe(1900L);
      }
      else
      {
        // Non-numeric input becomes year 1 and month 1, which reads "000101" in DATA-OUT.
        YY_OUT.set(1L);
        MM_OUT.set(1L);
      }
      // Both branches above end up here, so the output always receives all six bytes of DATA-OUT.
      java.lang.System.arraycopy(DATA_OUT.getMemory(),
      0,DATA_DB_YYYYMMDD.getMemory(), 
      DATA_DB_YYYYMMDD.getOffset(),6);
    }

    // GOBACK to the caller when called as a subprogram
    if (Factory.isCalled("EDBI_DT4YCBDB"))
    {
      // Returns control to call()'s GobackException handler rather than to perform.
      throw(GobackException.go);
    }

    return(0);
  }

}
