/*
 * Exposes a subroutine that turns a six-character DDMMYY value into an eight-character YYYYMMDD
 * value. It runs standalone through main or when another program calls it with both values. call
 * links the arguments and perform starts the paragraphs. INIT-SUB builds the date, calls
 * CHECK-DATE directly to validate it, clamps it and always ends with GOBACK. The boundary dates
 * and the two-digit century cut-off come from DATE-ENV, a 34-byte block obtained as shared memory
 * named DATE_ENV, which this code only reads.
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

public class EDBI_DT6DCBDB implements IscobolClass, IscobolCall { 
   public boolean _setCommandLineArgs( final String[] args )
   {
      Factory factory = Factory.get();
      gArgs = args;
      factory.gArgs = args;
      return false;
   }   
   /**
    * The run-unit loop works the same way: a new run unit swaps in a program and arguments,
    * stop-run or a normal return sets the status, and any other exception is shown with status
    * 255.
    */
   public static void main( String[] argv )
   {
      int exitStatus;

      ScreenUtility.setGuiFactory ();
      final EDBI_DT6DCBDB program = new EDBI_DT6DCBDB();
      program._setCommandLineArgs(argv);
      IscobolCall currentPgm = program;
      Object[] currentPgmArgv = argv;  
      Object[] callArgs = null;
      Logger logger = LoggerFactory.get (2);
      for (;;) {
         try
         {  
            currentPgm = Factory.activeCallsPush (currentPgm, currentPgmArgv);
            if (logger != null) logger.info("ENTER PROGRAM 'EDBI_DT6DCBDB' {");          
            exitStatus = ((CobolVar)currentPgm.call (callArgs)).toint();
            break;
         }
         catch (NewRunUnitException nrue)
         {
            Factory.activeCallsPop ();
            currentPgm = nrue.call;
            callArgs = currentPgmArgv = nrue.argv;
         }
         catch (StopRunException sre)
         {
            exitStatus = sre.getExitCode();
            break;
         }         
         catch (Exception ex) {
            ErrorBox.show(ex);
            exitStatus = 255;
            break;         
         }     
         finally
         {                         
            if (logger != null) logger.info("EXIT PROGRAM 'EDBI_DT6DCBDB' }");          
         }
      }
      Factory.stopRun (exitStatus); 
      System.exit(exitStatus);
   }
   public int iscobolVersion () { return 821;}
   public int iscobolRequired () { return 820;}
  /**
   * Checked at class load; a NoSuchMethodError from a runtime lacking the check is ignored.
   */
  public static final String [] $comp_flags$ = {"EDBI_DT6DCBDB", "-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};
  private byte[] RETURN_CODE_MEM;
  private NumericVar RETURN_CODE;
  private byte[] TRANSACTION_STATUS_MEM;
  private PicX TRANSACTION_STATUS;
  private Throwable EXCEPTION_OBJECT;
  /**
   * DATE-CUT is a numeric copy of EDBI-DATE-CUT, so the year digits can be compared with a number.
   */
  private byte[] DATE_CUT_MEM = Factory.getMem(2);
  private NumericVar DATE_CUT = Factory.getVarDisplayAcu(DATE_CUT_MEM,0,2,false,null,null,null,"DATE-CUT",false,2,0,false,false,false);
  /**
   * Offsets within DATE-ENV: EDBI-MIN-DATE 0-7, EDBI-MAX-DATE 8-15, EDBI-INV-DATE 16-23,
   * EDBI-DATE-CUT 32-33. Bytes 24-31 have no named field.
   */
  private byte[] DATE_ENV_MEM = Factory.getSharedMem("DATE_ENV",34);
  private PicX DATE_ENV = Factory.getVarAlphanum(DATE_ENV_MEM,0,34,true,null,null,null,"DATE-ENV",false,false);
  private PicX EDBI_MIN_DATE = Factory.getVarAlphanum(DATE_ENV,0,8,false,null,null,null,"EDBI-MIN-DATE",false,false);
  private PicX EDBI_MAX_DATE = Factory.getVarAlphanum(DATE_ENV,8,8,false,null,null,null,"EDBI-MAX-DATE",false,false);
  private PicX EDBI_INV_DATE = Factory.getVarAlphanum(DATE_ENV,16,8,false,null,null,null,"EDBI-INV-DATE",false,false);
  private PicX EDBI_DATE_CUT = Factory.getVarAlphanum(DATE_ENV,32,2,false,null,null,null,"EDBI-DATE-CUT",false,false);
  /**
   * DATE-CHECK holds the candidate YYYYMMDD as eight display digits. GREGORIAN holds its day
   * number, and DATE-OK holds the 0 or 1 validity flag.
   */
  private byte[] DATE_CHECK_MEM = Factory.getMem(8);
  private NumericVar DATE_CHECK = Factory.getVarDisplayAcu(DATE_CHECK_MEM,0,8,false,null,null,null,"DATE-CHECK",false,8,0,false,false,false);
  private byte[] GREGORIAN_MEM = Factory.getMem(9);
  private NumericVar GREGORIAN = Factory.getVarDisplayAcu(GREGORIAN_MEM,0,9,false,null,null,null,"GREGORIAN",false,9,0,false,false,false);
  private byte[] DATE_OK_MEM = Factory.getMem(1);
  private NumericVar DATE_OK = Factory.getVarDisplayAcu(DATE_OK_MEM,0,1,false,null,null,null,"DATE-OK",false,1,0,false,false,false);
  /**
   * DATE-COBOL-6D is the DDMMYY input (argument 0), and DATE-DB-YYYYMMDD is the result (argument
   * 1).
   */
  public byte[] DATE_COBOL_6D$0=null;
  public PicX DATE_COBOL_6D = Factory.getVarAlphanum(DATE_COBOL_6D$0,0,6,false,null,null,null,"DATE-COBOL-6D",false,false);
  public byte[] DATE_DB_YYYYMMDD$0=null;
  public PicX DATE_DB_YYYYMMDD = Factory.getVarAlphanum(DATE_DB_YYYYMMDD$0,0,8,false,null,null,null,"DATE-DB-YYYYMMDD",false,false);
  static final   LiteralAll HIGH_VALUES;
  static final   PicX SPACES;
  static final   NumericVar ONE;
  static final   NumericLiteralAll ZEROS;
  static final   NumericVar ZERO;
  static final   NumericVar TWENTY;
  static final   NumericVar NINETEEN;
  static final   LiteralAll LOW_VALUES;
  static   
  {         
    try {
      Factory.checkCompileFlags($comp_flags$);
    } catch (NoSuchMethodError e) {}
    // HIGH-VALUES and LOW-VALUES repeat bytes 0xFF and 0x00 over the compared length, and ZEROS
    // repeats the digit zero.
    HIGH_VALUES = Factory.getAllLiteral(new byte[]{-1});
    SPACES = Factory.getStrLiteral(" ");
    ONE = Factory.getNumLiteral(1L, 1, 0, false);
    ZEROS = Factory.getAllNumLiteral(0L, 1, 0, false);
    ZERO = Factory.getNumLiteral(0L, 1, 0, false);
    TWENTY = Factory.getNumLiteral(20L, 2, 0, false);
    NINETEEN = Factory.getNumLiteral(19L, 2, 0, false);
    LOW_VALUES = Factory.getAllLiteral(new byte[]{0});
  }

   public  void finalize() {}
   public  void syncMemory() {
    DATE_CUT.getMemory();
    DATE_ENV.getMemory();
    DATE_CHECK.getMemory();
    GREGORIAN.getMemory();
    DATE_OK.getMemory();
    DATE_COBOL_6D.getMemory();
    DATE_DB_YYYYMMDD.getMemory();
  }
   String[] gArgs;

   public EDBI_DT6DCBDB() { 
    RETURN_CODE_MEM = Factory.getMem(8);
    RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM,0,8,false,ZERO,null,null,"RETURN-CODE",false,18,0,true,false,false);
    TRANSACTION_STATUS_MEM = Factory.getMem(2);
    TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM,0,2,false,null,null,null,"TRANSACTION-STATUS",false,false);
  }
   /**
    * Two or more arguments link both fields, one links only DATE-COBOL-6D, and none links neither.
    * Because INIT-SUB always throws GOBACK, the result is its value when it has one, otherwise
    * RETURN-CODE.
    */
   public Object call ( final Object argv[]) {
      Version.checkVersion(this);
      try
      {
        switch( (argv == null ? 0 : argv.length)) {
         default:
            DATE_DB_YYYYMMDD.link ((CobolVar)argv[1]);
         case 1:
            DATE_COBOL_6D.link ((CobolVar)argv[0]);
         case 0:
            break;
         }
         // INIT-SUB's GOBACK ends the perform before fall-through reaches paragraph 3.
         perform(1,3);
      }
      catch( GobackException gobackException ) {
         if ( gobackException.getReturnValue() != null) 
            return gobackException.getReturnValue();
      }
      catch( Throwable throwable ) { 
        throw throwable;
      }
      return RETURN_CODE;
   }
   // Runs the paragraphs from p1 on, falling through in order, and stops after paragraph p2
   public void perform (int p1, int p2) {
      boolean go = true;
      int curp = p1;
      while (go) {
        try {
          switch (curp) {
      case 1:
        curp = START_SUBROUTINE();
        if (p2 == 1) {
          go = false;
          continue;
        }
      case 2:
        curp = INIT_SUB();
        if (p2 == 2) {
          go = false;
          continue;
        }
      case 3:
        curp = CHECK_DATE();
        if (p2 == 3) {
          go = false;
          continue;
        }
        break;
      default:
        break;
          }
          go = false;
        }
        catch (GotoException gte) {
           curp = gte.parNum;
        }
        catch (ExitSectionException ese) {
            go = false;
        }
      }
   }
   private final int START_SUBROUTINE() throws GotoException {
   return 0;
   }
   // Converts DDMMYY to YYYYMMDD, choosing the century by the shared cut-off year
   // and clamping the result to the shared minimum and maximum dates
   private final int INIT_SUB() throws GotoException {
         // Input made only of low values, zeros or spaces counts as empty and takes the else
         // branch, which returns EDBI-MIN-DATE.
         if( DATE_COBOL_6D.compareTo(LOW_VALUES) != 0 && DATE_COBOL_6D.compareTo(ZEROS) != 0 && DATE_COBOL_6D.compareTo(SPACES) != 0) {
            if( DATE_COBOL_6D.compareTo(HIGH_VALUES) == 0) {
               // All-high-value input maps straight to EDBI-MAX-DATE, whose place in DATE-ENV
               // starts at byte 8. No clamping follows on this path.
               System.arraycopy( EDBI_MAX_DATE.getMemory(),8,
                  DATE_DB_YYYYMMDD.getMemory(),DATE_DB_YYYYMMDD.getOffset(), 8);
            }
            else
            {
               // The year is positions 5-6 of DDMMYY. Years at or above the cut-off get century
               // 19, and lower years get 20. Example with cut-off 50: 150399 gives 19990315, and
               // 150324 gives 20240315.
               EDBI_DATE_CUT.moveTo(DATE_CUT);
               if( DATE_COBOL_6D.sub( 5,2).compareTo(DATE_CUT) >= 0) {
                  NINETEEN.moveTo(DATE_CHECK.sub( 1,2));
               }
               else
               {
                  TWENTY.moveTo(DATE_CHECK.sub( 1,2));
               }
               // Day and month swap places: YY goes to positions 3-4, MM to 5-6 and DD to 7-8 of
               // DATE-CHECK.
               DATE_COBOL_6D.sub( 5,2).moveTo(DATE_CHECK.sub( 3,2));
               DATE_COBOL_6D.sub( 3,2).moveTo(DATE_CHECK.sub( 5,2));
               DATE_COBOL_6D.sub( 1,2).moveTo(DATE_CHECK.sub( 7,2));
               // CHECK-DATE is called directly, not through perform, so only its effect on DATE-OK
               // is used.
               CHECK_DATE();
               if( DATE_OK.theValue.lnUnscValue == ONE.theValue.lnUnscValue) {
                  DATE_CHECK.moveTo(DATE_DB_YYYYMMDD);
               }
               else
               {
                  // A date that fails the check becomes EDBI-INV-DATE, at byte 16 of DATE-ENV, and
                  // is still clamped below.
                  System.arraycopy( EDBI_INV_DATE.getMemory(),16,
                  DATE_DB_YYYYMMDD.getMemory(),DATE_DB_YYYYMMDD.getOffset(), 8);
               }
               // Byte comparison orders YYYYMMDD digit strings by date. A value before the minimum
               // becomes the minimum, and a value after the maximum becomes the maximum.
               if( Factory.cmp( DATE_DB_YYYYMMDD.getMemory(),DATE_DB_YYYYMMDD.getOffset(),EDBI_MIN_DATE.getMemory(),0,8) < 0) {
                  System.arraycopy( EDBI_MIN_DATE.getMemory(), 0,
                  DATE_DB_YYYYMMDD.getMemory(),DATE_DB_YYYYMMDD.getOffset(), 8);
               }
               else
               {
                  if( Factory.cmp( DATE_DB_YYYYMMDD.getMemory(),DATE_DB_YYYYMMDD.getOffset(),EDBI_MAX_DATE.getMemory(),8,8) > 0) {
                     System.arraycopy( EDBI_MAX_DATE.getMemory(), 8,
                     DATE_DB_YYYYMMDD.getMemory(),DATE_DB_YYYYMMDD.getOffset(), 8);
                  }
               }
            }
         }
         else
         {
            System.arraycopy( EDBI_MIN_DATE.getMemory(), 0,
               DATE_DB_YYYYMMDD.getMemory(),DATE_DB_YYYYMMDD.getOffset(), 8);
         }
         // GOBACK is unconditional, so control always returns through call's catch.
         throw GobackException.go;
   }
   // Sets DATE-OK to 1 when DATE-CHECK survives a round trip through its day number
   private final int CHECK_DATE() throws GotoException {
      // Cleared first so a 1 left from an earlier call cannot carry over.
      DATE_OK.setZero();
      // Example: 20240315 becomes a day number and converts back to 20240315, so DATE-OK becomes
      // 1. Any date that does not come back unchanged leaves 0.
      Functions.integerOfDate( DATE_CHECK.num(),false).moveTo(GREGORIAN);
      if( Functions.dateOfInteger( GREGORIAN.theValue, false).num().compareTo(DATE_CHECK.num()) == 0) {
         DATE_OK.set( 1L);
      }
   return 0;
   }
}
