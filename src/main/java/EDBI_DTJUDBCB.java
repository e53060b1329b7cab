/*
 * Converts a date given as an eight-digit YYYYMMDD number into a day count, and maps three marker
 * dates to low values, high values or zeros instead. A caller binds the input and output items
 * through call(), which runs perform(1,2). That runs START_SUBROUTINE and then INIT_SUB, which
 * reads the marker dates and a day offset from memory areas obtained by name through
 * Factory.getSharedMem. INIT_SUB always leaves by throwing GobackException, and call() turns that
 * into its return value. main wraps the same call in a run-unit loop for command-line use.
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
import com.iscobol.types.NumericLiteralAll;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

    public class EDBI_DTJUDBCB implements IscobolClass, IscobolCall 
    {  
        /**
         * Command-line arguments kept on the instance; _setCommandLineArgs also hands the same
         * array to the runtime Factory.
         */
        String gArgs[]; 
        
        public EDBI_DTJUDBCB()
        {
            // RETURN_CODE gets its own 8-byte memory with ZERO_LITERAL as its initial value; the
            // static literal is already set because class initialization finishes before any
            // constructor runs.
            RETURN_CODE_MEM = Factory.getMem(8);
            RETURN_CODE = Factory.getVarBinary( RETURN_CODE_MEM,0,8,false,ZERO_LITERAL,null, null, "RETURN-CODE",false,18,0, true,false,false);
            TRANSACTION_STATUS_MEM = Factory.getMem(2);
            TRANSACTION_STATUS = Factory.getVarAlphanumPrv( TRANSACTION_STATUS_MEM,0,2, false,null, null, null, "TRANSACTION-STATUS",false, false);
        }
        
        // Passes the command line parameters to the runtime
        public boolean _setCommandLineArgs(String args[])
        {
            Factory factory = Factory.get();
            gArgs = args;
            factory.gArgs = gArgs;
            return false;
        }    
        
        // Runs the main program from the command line
        public static void main(String args[])
        {
            // argv goes to activeCallsPush while callArgs goes to call(); on the first pass
            // callArgs is null, so call() binds no linkage items, and after a NewRunUnitException
            // both hold the new run unit's arguments.
            Object argv[] = args;
            Object callArgs[] = null;
            int exitCode = 0;
            
            ScreenUtility.setGuiFactory();
            IscobolCall pgm = new EDBI_DTJUDBCB();
            ((EDBI_DTJUDBCB)pgm)._setCommandLineArgs(args);
            // The logger may be null, so every log call below is guarded.
            Logger logger = LoggerFactory.get( 2 );
           	         
            for(;;)
            {
                try
                {
                     // activeCallsPush registers the program on the runtime call stack and returns
                     // the instance to run, which replaces pgm.
                     pgm = Factory.activeCallsPush(pgm,argv);
                     if(logger != null)
                     {
                          logger.info("ENTER PROGRAM 'EDBI_DTJUDBCB' {"); //$NON-NLS-1$
                     }
                     // call() returns a CobolVar, either RETURN_CODE or a GOBACK return value, and
                     // its integer value becomes the process exit code.
                     exitCode = ((CobolVar)pgm.call(callArgs)).toint();
                     break;
                }
                catch (NewRunUnitException newRunUnit)
                {
                     // A new run unit replaces the current one: pop it and loop again with the
                     // program and arguments carried by the exception; the finally block still
                     // logs an exit for the replaced program.
                     Factory.activeCallsPop();
                     pgm = newRunUnit.call;
                     argv = callArgs = newRunUnit.argv;
                }
                catch(StopRunException sre)
                {
                     exitCode = sre.getExitCode();
                     break;
                }
                catch(Exception e)
                {
                     // Any other exception is shown in an error box and ends the run with exit
                     // code 255.
                     ErrorBox.show(e);
                     exitCode = 255;
                     break;
                } finally {
                    if(logger != null)
                    {
                        logger.info("EXIT PROGRAM 'EDBI_DTJUDBCB' }"); //$NON-NLS-1$
                    }
                }
            }
            
            // The runtime is shut down with the exit code before the JVM exits with the same code.
            Factory.stopRun(exitCode);
            System.exit(exitCode);
         }
                                  
         
         /* 
               This method returns the compiler-version identification.
         */
        public int iscobolVersion()
        {
            return 821;
        }
        
        /* 
               This method returns the required runtime-version identification.
         */
        public int iscobolRequired()
        {
            return 820;
        }

         // Compilation options
         public static final String $comp_flags$[] = {"EDBI_DTJUDBCB","-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};
         static { try { Factory.checkCompileFlags($comp_flags$); } 
               catch(NoSuchMethodError e) { } }

         // VARIABLES DECLARATIONS
           private byte[] RETURN_CODE_MEM; private NumericVar RETURN_CODE;
    /**
     * A two-byte status field that nothing in this class reads or writes after construction.
     */
    private byte[] TRANSACTION_STATUS_MEM; private PicX TRANSACTION_STATUS;
         private Throwable EXCEPTION_OBJECT;
    /**
     * A 34-byte area obtained by the name DATE_ENV; the three 8-character marker dates below
     * overlay its bytes 0-7, 8-15 and 16-23, and INIT_SUB only reads them.
     */
    private byte[] DATE_ENV_MEM = Factory.getSharedMem("DATE_ENV",34 );
    private PicX DATE_ENV = Factory.getVarAlphanum( DATE_ENV_MEM,0,34, true,null, null, null, "DATE-ENV",false, false);
    private PicX EDBI_MIN_DATE = Factory.getVarAlphanum( DATE_ENV,0,8, false,null, null, null, "EDBI-MIN-DATE",false, false);
    private PicX EDBI_MAX_DATE = Factory.getVarAlphanum( DATE_ENV,8,8, false,null, null, null, "EDBI-MAX-DATE",false, false);
    private PicX EDBI_INV_DATE = Factory.getVarAlphanum( DATE_ENV,16,8, false,null, null, null, "EDBI-INV-DATE",false, false);
    /**
     * An 8-digit display number in a named area, subtracted from every converted day number in
     * INIT_SUB.
     */
    private byte[] DATE_JUL_START_MEM = Factory.getSharedMem("DATE_JUL_START",8 );
    private NumericVar DATE_JUL_START = Factory.getVarDisplayAcu( DATE_JUL_START_MEM,0,8,true,ZERO_ALL_LITERAL,null, null, "DATE-JUL-START",false,8,0, false,false,false);
         /**
          * Built with no memory of its own; call() links it to the caller's first argument, so it
          * holds a value only after that link.
          */
         public byte[] DATE_DB_YYYYMMDD$0=null;
         public NumericVar DATE_DB_YYYYMMDD = Factory.getVarDisplayAcu( DATE_DB_YYYYMMDD$0,0,8,false,null,null, null, "DATE-DB-YYYYMMDD",false,8,0, false,false,false);
         /**
          * Output item with no memory of its own; call() links it to the caller's second argument,
          * and INIT_SUB writes the result into it.
          */
         public byte[] DATE_COBOL_JU$0=null;
         public NumericVar DATE_COBOL_JU = Factory.getVarDisplayAcu( DATE_COBOL_JU$0,0,8,false,null,null, null, "DATE-COBOL-JU",false,8,0, false,false,false);

         // LITERALS DECLARATIONS
static final NumericLiteralAll ZERO_ALL_LITERAL = Factory.getAllNumLiteral(0L,1,0,false);
static final NumericVar ZERO_LITERAL = Factory.getNumLiteral(0L,1,0,false);

            
            /* GARBAGE COLLECTOR --------------------------------------------------------------------- 
               Called by the JVM when the instance is deleted; there is nothing to release.
            */
            public void finalize() {
        
            }
        
            /* PREPARE ------------------------------------------------------------------ 
               Loads all shared memory areas that may be referenced in the linkage section.
            */
            public void syncMemory()
            {
                  DATE_ENV.getMemory();
                   DATE_JUL_START.getMemory();
                   DATE_DB_YYYYMMDD.getMemory();
                   DATE_COBOL_JU.getMemory();
            }
        
            /* call() ------------------------------------------------------------------ 
               This method is called by either the main or by CALL statements executed by other programs.
            */
            public Object call(Object args[])
            {
                 Version.checkVersion(this);
                 
                 // The cases fall through: with two or more arguments, default links args[1] and
                 // then case 1 links args[0]; with one, only the input is linked; with null or
                 // none, nothing is linked; arguments past the second are ignored.
                 switch((args == null) ? 0 : args.length)
                 {
                     case 0:
                           break;
                     default:
                           DATE_COBOL_JU.link((CobolVar)args[1]);
                     case 1:
                           DATE_DB_YYYYMMDD.link((CobolVar)args[0]);
                 }
                 try {
                         try {
                             // INIT_SUB always throws GobackException, which is how control comes
                             // back here; a non-null return value carried by it is returned at
                             // once.
                             perform(1,2);              
                         } catch (GobackException ge ) {
                             if ( ge.getReturnValue() != null ) {
                                 return ge.getReturnValue();
                             }
                         }             
                 } catch ( Throwable exception ) {
                         // Other throwables, such as NewRunUnitException and StopRunException,
                         // pass up unchanged so main can handle them.
                         throw exception;
                 }                  
                 // Reached when the GOBACK carries no value; nothing in this class changes
                 // RETURN_CODE after construction, so it stays zero.
                 return RETURN_CODE;
            }
        
            /* -------------------------------------------------------------------------- 
               Runs the paragraphs from fromPar through toPar, following GO TO jumps.
            */
            public void perform(int fromPar, int toPar) {
        
                // The loop runs again only when a GotoException sets a new starting paragraph;
                // every other path clears fGoto.
                boolean fGoto = true;
                while(fGoto) {
                try {
                    switch(fromPar) {
                        // Paragraphs fall through in order. For perform(1,2), START_SUBROUTINE
                        // runs, toPar is not 1, so INIT_SUB runs next. The value each paragraph
                        // returns overwrites fromPar, but it is used only if the loop goes round
                        // again.
                        case 1:  
                            fromPar = START_SUBROUTINE();
                            if(toPar == 1) { fGoto = false; break; }
                        case 2:  
                            fromPar = INIT_SUB();
                            if(toPar == 2) { fGoto = false; break; }
                        default:      
                            fGoto = false;
                     }
                    } catch (GotoException ge) {
                         // A GO TO restarts the switch at the paragraph number carried by the
                         // exception.
                         fromPar = ge.parNum;
                    } catch (ExitSectionException e) {
                         fGoto = false;
                    }
                }
            }
        
        
            /*
                START-SUBROUTINE
            */
            private final int START_SUBROUTINE() throws GotoException
            {
               // Does no work; returning 0 lets perform fall through into INIT_SUB.
               return 0;
            }
        
        
            /*
                INIT-SUB
            */
            private final int INIT_SUB() throws GotoException
            {
                     // Marker checks run in the order minimum, maximum, invalid, and the first
                     // match wins; an input equal to none of them goes to the conversion branch.
                     if( DATE_DB_YYYYMMDD.compareTo(EDBI_MIN_DATE) == 0 ){
                         DATE_COBOL_JU.setLowValues();
                     }else if( DATE_DB_YYYYMMDD.compareTo(EDBI_MAX_DATE) == 0 ){
                         DATE_COBOL_JU.setHighValues();
                     }else if( DATE_DB_YYYYMMDD.compareTo(EDBI_INV_DATE) == 0 ){
                         DATE_COBOL_JU.setAllZero();
                     }else {
                         // The input number is turned into a day number by
                         // Functions.integerOfDate, stored in the output, and then reduced by
                         // DATE-JUL-START. Example: a day number of 150000 with DATE-JUL-START
                         // holding 140000 leaves 10000 in DATE-COBOL-JU.
                         Functions.integerOfDate(DATE_DB_YYYYMMDD.num(),false).moveTo(DATE_COBOL_JU);
                         DATE_COBOL_JU.subFromMe(DATE_JUL_START.tolong());
                     }
                     // Every branch ends here, so INIT_SUB never returns normally and perform's
                     // default case is not reached on this path.
                     throw GobackException.go; //exit subroutine
            }
        }
