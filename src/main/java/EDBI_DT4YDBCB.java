/*
 * Exposes a subroutine that turns a six-character YYYYMM value into a four-character YYMM value.
 * It runs standalone through main or when another program invokes call. call links the caller's
 * arguments to the two public PicX fields, then perform runs START-SUBROUTINE and INIT-SUB in
 * order. INIT-SUB copies the input into the DATA-IN work area, moves the YY-IN and MM-IN overlays
 * into the YY-OUT and MM-OUT overlays of DATA-OUT, and copies DATA-OUT into the caller's field.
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

public class EDBI_DT4YDBCB implements IscobolClass, IscobolCall { 
   /**
    * Stores the arguments both on this instance and on the shared Factory; main ignores the false
    * result.
    */
   public boolean _setCommandLineArgs( final String[] args )
   {
      Factory factory = Factory.get();
      gArgs = args;
      factory.gArgs = args;
      return false;
   }   
   /**
    * Each NewRunUnitException pops the active call and restarts the loop with the program and
    * arguments it carries. A stop-run or a normal return supplies the exit status, and any other
    * exception is shown in an error box with status 255. The first pass calls with null, so no
    * parameter is linked, even though the command-line array is pushed with the program.
    */
   public static void main( String[] argv )
   {
      int exitStatus;

      ScreenUtility.setGuiFactory ();
      final EDBI_DT4YDBCB program = new EDBI_DT4YDBCB();
      program._setCommandLineArgs(argv);
      IscobolCall currentPgm = program;
      Object[] currentPgmArgv = argv;  
      Object[] callArgs = null;
      Logger logger = LoggerFactory.get (2);
      for (;;) {
         try
         {  
            currentPgm = Factory.activeCallsPush (currentPgm, currentPgmArgv);
            if (logger != null) logger.info("ENTER PROGRAM 'EDBI_DT4YDBCB' {");          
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
            // Runs on every pass, including passes ended by a new run unit, so the enter and exit
            // log lines stay paired.
            if (logger != null) logger.info("EXIT PROGRAM 'EDBI_DT4YDBCB' }");          
         }
      }
      Factory.stopRun (exitStatus); 
      System.exit(exitStatus);
   }
   public int iscobolVersion () { return 821;}
   public int iscobolRequired () { return 820;}
  /**
   * The static block checks these flags against the runtime; a runtime without that check throws
   * NoSuchMethodError, which is ignored.
   */
  public static final String [] $comp_flags$ = {"EDBI_DT4YDBCB", "-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};
  private byte[] RETURN_CODE_MEM;
  private NumericVar RETURN_CODE;
  private byte[] TRANSACTION_STATUS_MEM;
  private PicX TRANSACTION_STATUS;
  private Throwable EXCEPTION_OBJECT;
  /**
   * Six-byte work area: YY-IN covers bytes 0-3 and MM-IN bytes 4-5 as unsigned display digits. In
   * DATA-OUT below, YY-OUT covers bytes 0-1 and MM-OUT bytes 2-3.
   */
  private byte[] DATA_IN_MEM = Factory.getMem(6);
  private PicX DATA_IN = Factory.getVarAlphanum(DATA_IN_MEM,0,6,false,null,null,null,"DATA-IN",false,false);
  private NumericVar YY_IN = Factory.getVarDisplayAcu(DATA_IN,0,4,false,null,null,null,"YY-IN",false,4,0,false,false,false);
  private NumericVar MM_IN = Factory.getVarDisplayAcu(DATA_IN,4,2,false,null,null,null,"MM-IN",false,2,0,false,false,false);
  private byte[] DATA_OUT_MEM = Factory.getMem(4);
  private PicX DATA_OUT = Factory.getVarAlphanum(DATA_OUT_MEM,0,4,false,null,null,null,"DATA-OUT",false,false);
  private NumericVar YY_OUT = Factory.getVarDisplayAcu(DATA_OUT,0,2,false,null,null,null,"YY-OUT",false,2,0,false,false,false);
  private NumericVar MM_OUT = Factory.getVarDisplayAcu(DATA_OUT,2,2,false,null,null,null,"MM-OUT",false,2,0,false,false,false);
  /**
   * The parameter fields are built over a null array until call links them. DATA-DB-YYYYMMDD is
   * six bytes here and holds YYYYMM.
   */
  public byte[] DATA_DB_YYYYMMDD$0=null;
  public PicX DATA_DB_YYYYMMDD = Factory.getVarAlphanum(DATA_DB_YYYYMMDD$0,0,6,false,null,null,null,"DATA-DB-YYYYMMDD",false,false);
  public byte[] DATA_COBOL_4Y$0=null;
  public PicX DATA_COBOL_4Y = Factory.getVarAlphanum(DATA_COBOL_4Y$0,0,4,false,null,null,null,"DATA-COBOL-4Y",false,false);
  static final   PicX MAX_DATE_LIT;
  static final   PicX MIN_DATE_LIT;
  static final   NumericVar ZERO;
  static   
  {         
    try {
      Factory.checkCompileFlags($comp_flags$);
    } catch (NoSuchMethodError e) {}
    // Six-character sentinels that INIT-SUB compares byte for byte with the input.
    MAX_DATE_LIT = Factory.getStrLiteral("999912");
    MIN_DATE_LIT = Factory.getStrLiteral("000101");
    ZERO = Factory.getNumLiteral(0L, 1, 0, false);
  }

   public  void finalize() {}
   public  void syncMemory() {
    DATA_IN.getMemory();
    DATA_OUT.getMemory();
    DATA_DB_YYYYMMDD.getMemory();
    DATA_COBOL_4Y.getMemory();
  }
   String[] gArgs;

   public EDBI_DT4YDBCB() { 
    // RETURN-CODE starts from ZERO, and call returns it when GOBACK carries no value.
    RETURN_CODE_MEM = Factory.getMem(8);
    RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM,0,8,false,ZERO,null,null,"RETURN-CODE",false,18,0,true,false,false);
    TRANSACTION_STATUS_MEM = Factory.getMem(2);
    TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM,0,2,false,null,null,null,"TRANSACTION-STATUS",false,false);
  }
   /**
    * The switch falls through by argument count. Two or more arguments link both fields, one links
    * only DATA-DB-YYYYMMDD, and none or null links neither; extra arguments are ignored.
    */
   public Object call ( final Object argv[]) {
      Version.checkVersion(this);
      try
      {
        switch( (argv == null ? 0 : argv.length)) {
         default:
            DATA_COBOL_4Y.link ((CobolVar)argv[1]);
         case 1:
            DATA_DB_YYYYMMDD.link ((CobolVar)argv[0]);
         case 0:
            break;
         }
         perform(1,2);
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
   // Converts YYYYMM to YYMM; the highest date maps to high values and the lowest to zeros
   private final int INIT_SUB() throws GotoException {
         // Example: input 999912 sets all four output bytes to high values, and DATA-IN is left
         // untouched.
         if( Factory.cmp( DATA_DB_YYYYMMDD.getMemory(),DATA_DB_YYYYMMDD.getOffset(),MAX_DATE_LIT.getMemory(),0,6) == 0) {
            Factory.hvs( DATA_COBOL_4Y.getMemory(),DATA_COBOL_4Y.getOffset(),4);
         }
         else
         {
            // The copy must come before the overlays are read, because YY-IN and MM-IN view
            // DATA-IN.
            System.arraycopy( DATA_DB_YYYYMMDD.getMemory(),DATA_DB_YYYYMMDD.getOffset(), 
               DATA_IN.getMemory(), 0, 6);
            if( Factory.cmp( DATA_DB_YYYYMMDD.getMemory(),DATA_DB_YYYYMMDD.getOffset(),MIN_DATE_LIT.getMemory(),0,6) == 0) {
               // Byte 48 is the character '0', so input 000101 yields 0000.
               Factory.fl( DATA_COBOL_4Y.getMemory(),DATA_COBOL_4Y.getOffset(),(byte)48,4);
            }
            else
            {
               // A four-digit year moved into two digits keeps the low-order pair. For example,
               // input 202403 gives YY-OUT 24, MM-OUT 03 and an output of 2403.
               YY_IN.moveTo(YY_OUT);
               MM_IN.moveTo(MM_OUT);
               System.arraycopy( DATA_OUT.getMemory(), 0,
               DATA_COBOL_4Y.getMemory(),DATA_COBOL_4Y.getOffset(),4);
            }
         }
      // When the runtime reports this program as called, GOBACK returns through call. Otherwise
      // INIT-SUB returns 0 and perform stops after paragraph 2.
      if (Factory.isCalled("EDBI_DT4YDBCB")) {
         throw GobackException.go;
      }
   return 0;
   }
}
