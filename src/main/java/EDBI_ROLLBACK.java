/*
 * Rolls back the current database transaction through the Esql runtime and hands the outcome back
 * to the caller. A caller passes up to two COBOL variables to call(): the first receives the SQL
 * code and the second receives the 256-byte error message. call() links those parameters, then
 * perform() runs the single paragraph MAIN_PROG. That paragraph issues the rollback against the
 * SQLCA block and copies SQLCODE and SQLERRMC out of it. main() lets the program also run
 * standalone, driving call() through the runtime's active-call stack and ending the JVM with the
 * resulting exit code.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
import com.iscobol.rts.ErrorBox;
import com.iscobol.rts.Esql;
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

public class EDBI_ROLLBACK implements IscobolClass, IscobolCall {
    
    String[] gArgs;

    public EDBI_ROLLBACK() {
        RETURN_CODE_MEM=Factory.getMem(8);
        // Each working variable is built over its own freshly allocated buffer; RETURN-CODE is an
        // 8-byte signed binary field of up to 18 digits that starts at zero.
        RETURN_CODE=Factory.getVarBinary(RETURN_CODE_MEM,0,8,false,ZERO_LITERAL,null,null,"RETURN-CODE",false,18,0,true,false,false);
        TRANSACTION_STATUS_MEM=Factory.getMem(2);
        TRANSACTION_STATUS=Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM,0,2,false,null,null,null,"TRANSACTION-STATUS",false,false);
        ESQL_CURS_HNDL_MEM=Factory.getMem(4);
        ESQL_CURS_HNDL=Factory.getVarObject(ESQL_CURS_HNDL_MEM,0,4,false,ZERO_LITERAL,null,null,"ESQL-CURS-HNDL",false,0,0,false,false,false);
        ESQL_BIND_IND_MEM=Factory.getMem(8);
        ESQL_BIND_IND=Factory.getVarBinary(ESQL_BIND_IND_MEM,0,8,false,ZERO_LITERAL,null,null,"ESQL-BIND-IND",false,18,0,true,false,false);
        ESQL_BIND_TYPE_MEM=Factory.getMem(8);
        ESQL_BIND_TYPE=Factory.getVarBinary(ESQL_BIND_TYPE_MEM,0,8,false,ZERO_LITERAL,null,null,"ESQL-BIND-TYPE",false,18,0,true,false,false);
    }

    /**
     * Stores the arguments both on this instance and on the shared Factory so runtime code can
     * read them; the result is always false.
     */
    public boolean _setCommandLineArgs(String[] gArgs) {
        Factory factory = Factory.get();
        this.gArgs = gArgs;
        factory.gArgs = gArgs;
        return false;
    }

	public static void main(String[] argv) {
	    int ret_val=0;
		Object[] args=argv;
		Object[] paramList=null;
		ScreenUtility.setGuiFactory();
		IscobolCall call=new EDBI_ROLLBACK();
		((EDBI_ROLLBACK)call)._setCommandLineArgs(argv);
		Logger logger=LoggerFactory.get(2);
		// Repeats only to switch programs: a NewRunUnitException pops the current call, swaps in
		// the new call and its arguments, and retries, while every other outcome leaves through a
		// break.
		for(;;) {
			try {
			    call=Factory.activeCallsPush(call,args);
                if(logger!=null) {
                    logger.info("ENTER PROGRAM 'EDBI_ROLLBACK' {");
                }					
			    ret_val=((CobolVar)call.call(paramList)).toint();
			    break;
			}
			catch(NewRunUnitException e) {
			    Factory.activeCallsPop();
			    call=e.call;
			    args=paramList=e.argv;
			    continue;
			}            
			catch(StopRunException e) {
                ret_val=e.getExitCode();
            }
			catch (Exception e) {
			    ErrorBox.show(e);
                // Any other exception is shown to the user and mapped to exit code 255.
                ret_val=255;
			}
			finally {
                if(logger!=null) {
                    logger.info("EXIT PROGRAM 'EDBI_ROLLBACK' }");
                }
			}
			break;
		}				
		// Runs the runtime's stop-run handling before the JVM exits with the same code.
		Factory.stopRun(ret_val);
		// always terminate java vm
		System.exit(ret_val);
	}

    public int iscobolVersion() {
        return 821;
    }

    public int iscobolRequired() {
        return 820;
    }

	public static final String[] $comp_flags$={"EDBI_ROLLBACK","-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};
	private byte[] RETURN_CODE_MEM;
	private NumericVar RETURN_CODE;
	private byte[] TRANSACTION_STATUS_MEM;
	private PicX TRANSACTION_STATUS;
	private Throwable EXCEPTION_OBJECT;
	private byte[] ESQL_CURS_HNDL_MEM;
	private NumericVar ESQL_CURS_HNDL;
	private byte[] ESQL_BIND_IND_MEM;
	private NumericVar ESQL_BIND_IND;
	private byte[] ESQL_BIND_TYPE_MEM;
	private NumericVar ESQL_BIND_TYPE;
	static final NumericVar ONE_LITERAL;
	static final NumericVar ZERO_LITERAL;
    static {
        try {
            Factory.checkCompileFlags($comp_flags$);
        } catch (NoSuchMethodError e) {
        }
        ONE_LITERAL=Factory.getNumLiteral(1L,1,0,false);
        ZERO_LITERAL=Factory.getNumLiteral(0L,1,0,false);
    }


    @Override
    public void finalize()
        {
        }

    /**
     * SQLCA is one 320-byte block; SQLCODE, SQLERRMC and SQLEXT are views at offsets 12, 18 and
     * 317 into it, so what the rollback writes to SQLCA shows up in them directly.
     */
    private byte[] SQLCA_MEM=Factory.getMem(320);

    private PicX SQLCA=Factory.getVarAlphanum(SQLCA_MEM,0,320,false,null,null,null,"SQLCA",false,false);

    private NumericVar SQLCODE=Factory.getVarNativeBinary(SQLCA,12,4,false,null,null,null,"SQLCODE",false,9,0,true,false,false,false);

    private PicX SQLERRMC=Factory.getVarAlphanum(SQLCA,18,254,false,null,null,null,"SQLERRMC",false,false);

    private NumericVar SQLEXT=Factory.getVarPackedAcu(SQLCA,317,3,false,ONE_LITERAL,null,null,"SQLEXT",false,5,0,true,false,false);

    /**
     * Starts with null memory; link() in call() points these linkage fields at the caller's
     * variables.
     */
    public byte[] RET_CODE$0=null;

    public NumericVar RET_CODE=Factory.getVarDisplayAcu(RET_CODE$0,0,10,false,null,null,null,"RET-CODE",false,10,0,true,false,false);

    public byte[] RET_ERMC$0=null;

    public PicX RET_ERMC=Factory.getVarAlphanum(RET_ERMC$0,0,256,false,null,null,null,"RET-ERMC",false,false);


    public void syncMemory() {
        SQLCA.getMemory();
        RET_CODE.getMemory();
        RET_ERMC.getMemory();
    }

    @Override
    public Object call(Object[] args) {
        Version.checkVersion(this);
        // The cases fall through: with two or more arguments both the message and code fields are
        // linked, with one only RET-CODE is linked, and with none or a null array neither is
        // linked.
        switch(args==null?0:args.length) {
            default: {
                RET_ERMC.link((CobolVar)args[1]);
            }
            case 1: {
                RET_CODE.link((CobolVar)args[0]);
            }
            case 0: {
            }
        }
        try {
            try {
                perform(1,1);
            }
            catch(GobackException e) {
                // A GobackException that carries a return value overrides RETURN-CODE as the
                // result.
                if(e.getReturnValue()!=null) {
                    return e.getReturnValue();
                }
            }
        } catch(Throwable th) {
            throw th;
        }
        return RETURN_CODE;
    }

    /**
     * Runs paragraphs from para until endPara; a GotoException restarts the switch at its target
     * paragraph, and an ExitSectionException ends the run. Only paragraph 1 exists, so any other
     * number ends the loop at once.
     */
    public void perform(int para, int endPara) {
	    boolean _loop=true;
        while(_loop) {
            try {
                switch(para) {
                case 1: // MAIN-PROG
                    para=MAIN_PROG();
                    if(endPara==1) {
                        _loop=false;
                        break;
                    }
                }
                _loop=false;
            } catch(GotoException e) {
                para=e.parNum;
            } catch(ExitSectionException e) {
                _loop=false;
            }
        }
    }

    private final int MAIN_PROG()
            throws GotoException
        {
        // The rollback's status goes into RETURN-CODE, which call() returns, while SQLCA is filled
        // with the SQL code and message.
        RETURN_CODE.set(Esql.ROLLBACK(new CobolVar[]{SQLCA}));
        // The MOVE converts the 4-byte native binary SQLCODE into RET-CODE's signed 10-digit
        // display form.
        SQLCODE.moveTo(RET_CODE);
        // SQLERRMC shares SQLCA's buffer, so the copy starts at offset 18 of that buffer; its 254
        // bytes fill the front of the 256-byte RET-ERMC.
        System.arraycopy(SQLERRMC.getMemory(),18,RET_ERMC.getMemory(),RET_ERMC.getOffset(),254);
        // The last two of RET-ERMC's 256 bytes are set to spaces, since the message supplies only
        // 254.
        System.arraycopy(Factory.spaces,0,RET_ERMC.getMemory(),RET_ERMC.getOffset()+254,2);
        // When invoked by another program, GOBACK returns control to call(); otherwise paragraph
        // number 0 is returned and perform() stops.
        if(Factory.isCalled("EDBI_ROLLBACK")) {
            throw GobackException.go;
        }
        return 0;
    }
}
