/*
 * Writes one 155-character trace line to a file on each call, taking the line from the caller's
 * buffer. On the first call of an instance, INIT_SUB reads the file name from the environment
 * variable EDBI.NOTNUM.TRACEFILE. If that lookup raises AcceptException it uses the name TRACENUM
 * instead, then opens the file and sets the FIRST-TIME flag to "N". Later calls only copy the
 * buffer into the record area and write it. call() binds the buffer, sets the GUI program name and
 * runs perform(1,2), and main provides the same command-line run-unit loop around call().
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.gui.server.ScrFactory;
import com.iscobol.io.CobolFile;
import com.iscobol.io.CobolIOException;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
import com.iscobol.rts.AcceptException;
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

    public class EDBI_OPTNNTRC implements IscobolClass, IscobolCall 
    {  
        /**
         * Command-line arguments kept on the instance and also handed to the runtime Factory by
         * _setCommandLineArgs.
         */
        String gArgs[]; 
        
        public EDBI_OPTNNTRC()
        {
            // The GUI environment gets this program's name at construction, and call() sets it
            // again on each entry.
            ScrFactory.getGUIEnviroment().setProgName("EDBI_OPTNNTRC");
            // Java runs field initializers before this constructor body, so TRACEREC already
            // exists when the file object takes it as its 155-byte record area under the file name
            // TRACENUM.
            TRACENUM_FILE = Factory.getFileLineSeq8bit("TRACENUM",155,TRACEREC,0,false);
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
            // The first call from main passes null arguments, so EDBI_TRACE_BUFFER is not linked
            // on that call.
            Object argv[] = args;
            Object callArgs[] = null;
            int exitCode = 0;
            
            ScreenUtility.setGuiFactory();
            IscobolCall pgm = new EDBI_OPTNNTRC();
            ((EDBI_OPTNNTRC)pgm)._setCommandLineArgs(args);
            Logger logger = LoggerFactory.get( 2 );
           	         
            for(;;)
            {
                try
                {
                     // The program is pushed on the runtime call stack and the instance that comes
                     // back is the one that runs.
                     pgm = Factory.activeCallsPush(pgm,argv);
                     if(logger != null)
                     {
                          logger.info("ENTER PROGRAM 'EDBI_OPTNNTRC' {"); //$NON-NLS-1$
                     }
                     // The CobolVar returned by call() gives the exit code: RETURN_CODE, or a
                     // GOBACK return value.
                     exitCode = ((CobolVar)pgm.call(callArgs)).toint();
                     break;
                }
                catch (NewRunUnitException newRunUnit)
                {
                     // On a new run unit the current program is popped and the loop restarts with
                     // the program and arguments carried by the exception.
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
                     // Any other exception is shown in an error box and sets exit code 255.
                     ErrorBox.show(e);
                     exitCode = 255;
                     break;
                } finally {
                    if(logger != null)
                    {
                        logger.info("EXIT PROGRAM 'EDBI_OPTNNTRC' }"); //$NON-NLS-1$
                    }
                }
            }
            
            // The runtime stops first, then the JVM exits with the same code.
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
         public static final String $comp_flags$[] = {"EDBI_OPTNNTRC","-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};
         static { try { Factory.checkCompileFlags($comp_flags$); } 
               catch(NoSuchMethodError e) { } }

         // VARIABLES DECLARATIONS
           private byte[] RETURN_CODE_MEM; private NumericVar RETURN_CODE;
    private byte[] TRANSACTION_STATUS_MEM; private PicX TRANSACTION_STATUS;
         private Throwable EXCEPTION_OBJECT;
         /**
          * The record memory: TRACENUM and TRACEREC both cover all 155 bytes from offset 0, so a
          * move into TRACEREC fills the buffer that write sends to the file.
          */
         byte[] TRACENUM_FILE_MEM = Factory.getMem(155 );
         private PicX TRACENUM = Factory.getVarAlphanum( TRACENUM_FILE_MEM,0,155, false,null, null, null, "TRACENUM",false, false);
         private PicX TRACEREC = Factory.getVarAlphanum( TRACENUM,0,155, false,null, null, null, "TRACEREC",false, false);
         private byte[] TRACEFILE_STATUS_MEM = Factory.getMem(2);
         /**
          * Starts as "00" and is overwritten with the file status after each open and write; this
          * class records it but never tests it.
          */
         private PicX TRACEFILE_STATUS = Factory.getVarAlphanumPrv( TRACEFILE_STATUS_MEM,0,2, false,STATUS_OK_LITERAL, null, null, "TRACEFILE-STATUS",false, false);
         private byte[] TRACEFILE_NAME_MEM = Factory.getMem(155);
         /**
          * Holds the trace file name, filled on the first call either from the environment or from
          * the literal TRACENUM.
          */
         private PicX TRACEFILE_NAME = Factory.getVarAlphanumPrv( TRACEFILE_NAME_MEM,0,155, false,null, null, null, "TRACEFILE-NAME",false, false);
         private byte[] FIRST_TIME_MEM = Factory.getMem(1);
         /**
          * Starts as "Y" and is set to "N" after the first open attempt; being an instance field,
          * the open happens once per instance.
          */
         private PicX FIRST_TIME = Factory.getVarAlphanum( FIRST_TIME_MEM,0,1, false,YES_LITERAL, null, null, "FIRST-TIME",false, false);
         public byte[] EDBI_TRACE_BUFFER$0=null;
         /**
          * Has no memory of its own; call() links it to the caller's first argument, and each call
          * copies 155 bytes of it into the record.
          */
         public PicX EDBI_TRACE_BUFFER = Factory.getVarAlphanum( EDBI_TRACE_BUFFER$0,0,155, false,null, null, null, "EDBI-TRACE-BUFFER",false, false);
         CobolFile TRACENUM_FILE;

         // LITERALS DECLARATIONS
static final PicX TRACENUM_LITERAL = Factory.getStrLiteral("TRACENUM");
static final NumericVar ZERO_LITERAL = Factory.getNumLiteral(0L,1,0,false);
static final PicX NO_LITERAL = Factory.getStrLiteral("N");
static final PicX YES_LITERAL = Factory.getStrLiteral("Y");
static final PicX ENV_NAME_LITERAL = Factory.getStrLiteral("EDBI.NOTNUM.TRACEFILE");
static final PicX STATUS_OK_LITERAL = Factory.getStrLiteral("00");

            
            /* GARBAGE COLLECTOR --------------------------------------------------------------------- 
               Called by the JVM when the instance is deleted; releases the trace file.
            */
            public void finalize() {
                    TRACENUM_FILE.finalize();
            }
        
            /* PREPARE ------------------------------------------------------------------ 
               Loads all shared memory areas that may be referenced in the linkage section.
            */
            public void syncMemory()
            {
                  TRACEFILE_STATUS.getMemory();
                   TRACEFILE_NAME.getMemory();
                   FIRST_TIME.getMemory();
                   EDBI_TRACE_BUFFER.getMemory();
            }
        
            /* call() ------------------------------------------------------------------ 
               This method is called by either the main or by CALL statements executed by other programs.
            */
            public Object call(Object args[])
            {
                 Version.checkVersion(this);
                 
                 switch((args == null) ? 0 : args.length)
                 {
                     case 0:
                           break;
                     default:
                           // Any non-empty argument list links only args[0]; further arguments are
                           // ignored.
                           EDBI_TRACE_BUFFER.link((CobolVar)args[0]);
                 }
                      ScrFactory.getGUIEnviroment().setProgName("EDBI_OPTNNTRC");
                 try {
                         try {
                             // For a called program, INIT_SUB ends by throwing GobackException,
                             // which is caught here. For the main program it returns normally, and
                             // control reaches the final return.
                             perform(1,2);              
                         } catch (GobackException ge ) {
                             if ( ge.getReturnValue() != null ) {
                                 return ge.getReturnValue();
                             }
                         }             
                 } catch ( Throwable exception ) {
                         // Other throwables pass up unchanged so main can handle run-unit and
                         // stop-run exceptions.
                         throw exception;
                 }                  
                 // Returned when perform ends normally or the GOBACK has no value; RETURN_CODE
                 // stays at its initial zero.
                 return RETURN_CODE;
            }
        
            /* -------------------------------------------------------------------------- 
               Runs the paragraphs from fromPar through toPar, following GO TO jumps.
            */
            public void perform(int fromPar, int toPar) {
        
                boolean fGoto = true;
                while(fGoto) {
                try {
                    switch(fromPar) {
                        case 1:  
                            fromPar = START_SUBROUTINE();
                            // When toPar is 2, the check does not stop here, so START_SUBROUTINE
                            // falls through into INIT_SUB.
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
               return 0;
            }
        
        
            /*
                INIT-SUB
            */
            private final int INIT_SUB() throws GotoException
            {
                    // Only the first call on this instance looks up the name and opens the file.
                    if( FIRST_TIME.compareTo(YES_LITERAL) == 0 ){
                        try {
                            TRACEFILE_NAME.set(Factory.acceptFromEnv(ENV_NAME_LITERAL.toString(), true));
                        }
                        catch (AcceptException x){
                            // The exception is kept in EXCEPTION_OBJECT, and the 155-byte name
                            // field is filled from the literal TRACENUM so the open still has a
                            // name.
                            EXCEPTION_OBJECT = x;
                            Factory.cp(TRACENUM_LITERAL.getMemory(), TRACEFILE_NAME.getMemory(), TRACEFILE_NAME.getOffset(),155);
                        }
                        try {
                            // The open codes 2 and 128 are passed unchanged, and the resulting
                            // status is stored whether the open succeeds or throws.
                            TRACENUM_FILE.open(TRACEFILE_NAME, 2, 128);
                            TRACEFILE_STATUS.set(TRACENUM_FILE.getFileStatus());
                        } catch(CobolIOException ex) {
                            TRACEFILE_STATUS.set(TRACENUM_FILE.getFileStatus());
                            // A failed open is wrapped and rethrown unless
                            // CobolIOException.isErrorsOk(true) returns true, in which case only
                            // the status remains.
                            if(!CobolIOException.isErrorsOk(true)) throw new CobolIOException(ex);
                        }
                       // FIRST-TIME becomes "N" after any open attempt that did not throw,
                       // including one that failed with isErrorsOk true, so later calls do not try
                       // to open again.
                       Factory.cp(NO_LITERAL.getMemory(), FIRST_TIME.getMemory(), FIRST_TIME.getOffset());
                    }
                    // On every call the caller's buffer is copied into the record area before the
                    // write.
                    EDBI_TRACE_BUFFER.moveTo(TRACEREC);
                    try {
                        // Writes a 155-byte record, with the same status recording and error
                        // wrapping as the open.
                        TRACENUM_FILE.write(false,155);
                        TRACEFILE_STATUS.set(TRACENUM_FILE.getFileStatus());
                    } catch(CobolIOException ex) {
                        TRACEFILE_STATUS.set(TRACENUM_FILE.getFileStatus());
                        if(!CobolIOException.isErrorsOk(true)) throw new CobolIOException(ex);
                    }
                    // Factory.isCalled tells a CALLed run from a main-program run. A CALL returns
                    // through GobackException to call(); otherwise returning 0 lets perform stop,
                    // because toPar is 2.
                    if (Factory.isCalled("EDBI_OPTNNTRC")){
                        throw GobackException.go; // we are in a call or perform: return to caller
                    }
                    return 0; // we are the main program: just exit
            }
        }
