/*
 * Converts a six-character year-and-month value (four-digit year, then two-digit month) from the
 * first call argument into a four-character month-then-two-digit-year value in the second
 * argument. call() binds the caller's arguments onto the two linkage items. perform(1,2) then runs
 * START_SUBROUTINE and falls through into INIT_SUB, which converts through the private DATA-IN and
 * DATA-OUT work areas. Two sentinel inputs get special handling: "999912" yields high values and
 * "000101" yields "0000". main() lets the class run as a stand-alone program and keeps relaunching
 * whatever program a new run unit names.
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

//
// isCOBOL program EDBI_DT4MDBCB
//
public class   EDBI_DT4MDBCB implements IscobolClass, IscobolCall 
{
	/**
	 * Command-line arguments, set only through _setCommandLineArgs.
	 */
	String[] gArgs;

  // CONSTRUCTOR
  public EDBI_DT4MDBCB()
  {
		// COBOL: RETURN-CODE
	RETURN_CODE_MEM = Factory.getMem(8);
	// RETURN-CODE is an 8-byte binary item of 18 digits that starts at ZERO, and call() returns it
	// when the paragraphs end without a GOBACK value.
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
  	// The same array is also placed on the runtime's Factory.get() object, where code outside this
  	// class can reach it.
  	Factory.get().gArgs = gArgsA;
  	return false;
  }

  public static void main(String args[])
  {
    Object[] argv = args;
    int exitCode = 0;

    ScreenUtility.setGuiFactory();

    // This is null on the first pass, so call() links no linkage items; after a new run unit it
    // holds that run unit's arguments.
    Object[] sParam = null;
    IscobolCall program = new  EDBI_DT4MDBCB();
    ((EDBI_DT4MDBCB) program)._setCommandLineArgs(args);

    Logger log = LoggerFactory.get(2);

    // Each pass runs one program. Only a NewRunUnitException loops again, with the program and
    // arguments it carries; every other outcome breaks out with an exit code.
    while (true)
    {
      try {
        program = Factory.activeCallsPush(program, argv);
        if (log != null)
            log.info("ENTER PROGRAM 'EDBI_DT4MDBCB' {"); 
	// The object returned by call(), either RETURN-CODE or a GOBACK value, is read as an int and
	// becomes the process exit code.
	exitCode = ((CobolVar) program.call(sParam)).toint();
        break;
      } catch (NewRunUnitException newRun) {
        // The replaced program is popped from the active-call stack before the next pass pushes
        // its successor, which keeps pushes and pops paired.
        Factory.activeCallsPop();
 	program = newRun.call;
 	argv = newRun.argv;
 	sParam = argv;
      } catch (StopRunException stop) {
  	exitCode = stop.getExitCode();
        break;
      } catch (Exception exc) {
        ErrorBox.show(exc);
  	// Any other exception is shown in an error box and ends the run with exit code 255.
  	exitCode = 0xFF;
        break;
      } finally {
	// This runs after every pass, including passes that loop for a new run unit, so each ENTER log
	// line gets a matching EXIT line.
	if (log != null)
            log.info("EXIT PROGRAM 'EDBI_DT4MDBCB' }"); 
      }
    }

    // The runtime's stop-run handling runs first, then the JVM exits with the same code.
    Factory.stopRun(exitCode);
    System.exit(exitCode);
  }

  /**
   * This version pair belongs to the object that call() hands to Version.checkVersion before any
   * work.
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
  { "EDBI_DT4MDBCB",
    "-jj",
    "-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"
  };

  /**
   * A NoSuchMethodError from a runtime without checkCompileFlags is swallowed, so the class still
   * loads.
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
   * DATA-IN overlays the six input bytes, with YY-IN as the four-digit year at offset 0 and MM-IN
   * as the two-digit month at offset 4.
   */
  private byte[]                DATA_IN_MEM = Factory.getMem(6);
  private PicX                  DATA_IN = Factory.getVarAlphanum(DATA_IN_MEM,
                                              0, 6, false, null, null, null,
                                              "DATA-IN", false, false);
  private NumericVar            YY_IN = Factory.getVarDisplayAcu(DATA_IN,
                                              0, 4, false, null, null, null,
                                              "YY-IN", false, 4, 0, false,
                                              false, false);
  private NumericVar            MM_IN = Factory.getVarDisplayAcu(DATA_IN,
                                              4, 2, false, null, null, null,
                                              "MM-IN", false, 2, 0, false,
                                              false, false);

  /**
   * DATA-OUT holds the four-byte result, with MM-OUT at offset 0 and YY-OUT, a two-digit year, at
   * offset 2.
   */
  private byte[]                DATA_OUT_MEM = Factory.getMem(4);
  private PicX                  DATA_OUT = Factory.getVarAlphanum(DATA_OUT_MEM,
                                              0, 4, false, null, null, null,
                                              "DATA-OUT", false, false);
  private NumericVar            MM_OUT = Factory.getVarDisplayAcu(DATA_OUT,
                                              0, 2, false, null, null, null,
                                              "MM-OUT", false, 2, 0, false,
                                              false, false);
  private NumericVar            YY_OUT = Factory.getVarDisplayAcu(DATA_OUT,
                                              2, 2, false, null, null, null,
                                              "YY-OUT", false, 2, 0, false,
                                              false, false);

  // Linkage item, bound to the first argument in call()
  public byte[]                 DATA_DB_YYYYMMDD$0 = null;
  // Linkage item, bound to the first argument in call()
  public PicX                   DATA_DB_YYYYMMDD = Factory.getVarAlphanum(
                                              DATA_DB_YYYYMMDD$0,
                                              0, 6, false, null, null, null,
                                              "DATA-DB-YYYYMMDD", false, false);

  // Linkage item, bound to the second argument in call()
  public byte[]                 DATA_COBOL_4M$0 = null;
  // Linkage item, bound to the second argument in call()
  public PicX                   DATA_COBOL_4M = Factory.getVarAlphanum(
                                              DATA_COBOL_4M$0,
                                              0, 4, false, null, null, null,
                                              "DATA-COBOL-4M", false, false);

  /**
   * These sentinels are compared byte for byte against all six bytes of the first argument in
   * INIT_SUB.
   */
  final static   PicX  HIGH_DATE = Factory.getStrLiteral("999912");

  final static   PicX  LOW_DATE = Factory.getStrLiteral("000101");

  // Initial value for 'RETURN-CODE' 
  static final NumericVar           ZERO = Factory.getNumLiteral(0L, 1, 0, false);

  public void finalize()
  {
  }

  /**
   * Calls getMemory() on every work and linkage item and discards the returned arrays.
   */
  public void syncMemory()
  {
    DATA_IN.getMemory();
    DATA_OUT.getMemory();
    DATA_DB_YYYYMMDD.getMemory();
    DATA_COBOL_4M.getMemory();
  }

  @Override
  public Object call(final Object argv[])
  {
    Version.checkVersion(this);

    // Binding relies on case fall-through. Two or more arguments link both items (extras are
    // ignored), one argument links only DATA-DB-YYYYMMDD, and zero arguments or a null array link
    // nothing.
    switch((argv==null ? 0 : argv.length))
    {
      case 0:
        break;

      default:
      case 2:
        DATA_COBOL_4M.link((CobolVar)argv[1]);
      case 1:
        DATA_DB_YYYYMMDD.link((CobolVar)argv[0]);
      break;
    }

    // Run START-SUBROUTINE through INIT-SUB.
    try {
      try {
        // Paragraph 1 falls through into 2. A GOBACK from INIT_SUB arrives here as a
        // GobackException and ends the call early.
        perform(1,2);
      } catch(GobackException gb) { 
        // A GOBACK without a value falls through to return RETURN_CODE, just like a normal finish.
        if (gb.getReturnValue() != null)
          return gb.getReturnValue();
      }

    } finally {
    }

    return RETURN_CODE;
  }

  /**
   * Runs paragraphs from paragraph to endParagraph by switch fall-through: each case calls its
   * paragraph, stops if it is the end paragraph, and otherwise drops into the next case. A
   * GotoException restarts the switch at its parNum, while an ExitSectionException or an unknown
   * number ends the loop. For example, perform(1,2) runs START_SUBROUTINE, then INIT_SUB, then
   * stops.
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
    // This paragraph is empty, and its 0 result is overwritten when perform falls through into
    // INIT_SUB.
    return(0);
  }

  // ****************
  // *  I N I T -   S U B
  // ****************
  private final int INIT_SUB()
  throws GotoException
  {
    // When all six bytes equal "999912", the four output bytes are filled with high values and no
    // conversion runs.
    if (Factory.cmp(DATA_DB_YYYYMMDD.getMemory(),
	   DATA_DB_YYYYMMDD.getOffset(), HIGH_DATE.getMemory(),
	   0, 6) == 0)
    {
      Factory.hvs(DATA_COBOL_4M.getMemory(), 
      DATA_COBOL_4M.getOffset(), 4);
    }
    else
    {
      // Copying into DATA-IN first makes YY-IN and MM-IN read the caller's bytes.
      java.lang.System.arraycopy(DATA_DB_YYYYMMDD.getMemory(), 
      DATA_DB_YYYYMMDD.getOffset(),DATA_IN.getMemory(), 
      0,6);

      // Any input other than "000101" is reformatted; for example, "202403" gives YY-IN 2024 and
      // MM-IN 03.
      if (Factory.cmp(DATA_DB_YYYYMMDD.getMemory(), 
      DATA_DB_YYYYMMDD.getOffset(),LOW_DATE.getMemory(), 
      0,6) != 0)
      {
        // A numeric MOVE into the two-digit YY-OUT keeps only the low-order digits. So 2024
        // becomes 24, DATA-OUT reads "0324", and that is copied into the four output bytes.
        YY_IN.moveTo(YY_OUT);
        MM_IN.moveTo(MM_OUT);
        java.lang.System.arraycopy(DATA_OUT.getMemory(),
        0,DATA_COBOL_4M.getMemory(), 
        DATA_COBOL_4M.getOffset(),4);
      }
      else
      {
        // Input "000101" yields four 0x30 bytes, which read as "0000".
        Factory.fl(DATA_COBOL_4M.getMemory(), 
        DATA_COBOL_4M.getOffset(), ((byte)0x30), 4);
      }
    }

    // GOBACK to the caller when called as a subprogram
    if (Factory.isCalled("EDBI_DT4MDBCB"))
    {
      // This leaves through call()'s GobackException handler instead of returning to perform.
      throw(GobackException.go);
    }

    return(0);
  }

}
