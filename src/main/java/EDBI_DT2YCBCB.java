/*
 * Turns a two-digit year from the first call argument into a four-digit year in the second
 * argument. The pivot is 50: values below it land in the 2000s, the rest in the 1900s, and input
 * that is not numeric gives zero. main runs the program as a standalone run unit. call links the
 * caller's arguments to the parameter fields and has perform run the two paragraphs. INIT_SUB does
 * the work through the buffers DATA_IN and DATA_OUT, and each buffer is read both as text and as a
 * number.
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
import com.iscobol.types.CobolVar;

public class EDBI_DT2YCBCB implements IscobolClass, IscobolCall {
	String[] gArgs;
	public EDBI_DT2YCBCB() {
		// RETURN_CODE is an 8-byte binary item of 18 digits, and call returns it unless a goback
		// supplies its own value.
		RETURN_CODE_MEM = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM, 0, 8, false, ZERO, null, null, "RETURN-CODE", false, 18, 0, true, false, false);
		TRANSACTION_STATUS_MEM = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM, 0, 2, false, null, null, null, "TRANSACTION-STATUS", false, false);
	}
	/**
	 * Stores the command-line arguments on this instance and on the shared runtime Factory, and
	 * the result is always false.
	 */
	public boolean _setCommandLineArgs(String[] args) {
		Factory f = Factory.get();
		gArgs = args;
		f.gArgs = args;
		return false;
	}
	public static void main(String[] args) {
	        Object[] argv = args;
		Object[] callArgs = null;
		ScreenUtility.setGuiFactory();
		// On the first pass callArgs is null, so call sees zero arguments and links neither
		// parameter.
		IscobolCall program = new EDBI_DT2YCBCB();
		((EDBI_DT2YCBCB)program)._setCommandLineArgs(args);
		Logger logger = LoggerFactory.get(2);
		// a new run unit replaces the running program and starts over
		while (true) {
		int retcode;
		try {
			program = Factory.activeCallsPush(program, argv);
			if (logger != null) {
				logger.info("ENTER PROGRAM 'EDBI_DT2YCBCB' {");
			}
			// The object that call returns, either RETURN_CODE or a goback value, is read as the
			// int exit code.
			retcode = ((CobolVar)program.call(callArgs)).toint();
		} catch (NewRunUnitException ne) {
			// A new run unit pops the current entry from the active-call stack, swaps in the
			// program and arguments it carries, and restarts the loop instead of exiting.
			Factory.activeCallsPop();
			program = ne.call;
			callArgs = argv = ne.argv;
			continue;
		} catch (StopRunException s) {
			retcode = s.getExitCode();
		} catch (Exception e) {
			ErrorBox.show(e);
			// Any other failure is shown in an error box and gives exit code 255.
			retcode = 0xff;
		} finally {
                	if (logger != null) {
				logger.info("EXIT PROGRAM 'EDBI_DT2YCBCB' }");
			}
		}
		// Once a code is settled, the runtime stops and the JVM exits with that code, so only a
		// new run unit makes the loop repeat.
		Factory.stopRun(retcode);
		System.exit(retcode);
		}
	}
public int iscobolVersion() {
				return 821;
				}
				public int iscobolRequired() {
				return 820;
				}
				/**
				 * The static block below checks these flags with the runtime and ignores
				 * NoSuchMethodError, so the class still loads on a runtime that has no such check.
				 */
				public static final String[] $comp_flags$ = new String[]{"EDBI_DT2YCBCB","-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};
				static { try { com.iscobol.rts.Factory.checkCompileFlags($comp_flags$); } catch(NoSuchMethodError ae) {} }
				private byte[] RETURN_CODE_MEM;
				private com.iscobol.types.NumericVar RETURN_CODE;
				private byte[] TRANSACTION_STATUS_MEM;
				private com.iscobol.types.PicX TRANSACTION_STATUS;
				private byte[] DATA_IN_MEM = Factory.getMem(2 );
				private com.iscobol.types.PicX DATA_IN = Factory.getVarAlphanum(DATA_IN_MEM, 0, 2, false, null, null, null, "DATA-IN", false, false);
				/**
				 * YY_IN shares the two bytes of DATA_IN, so text moved into DATA_IN can be tested
				 * and read as a two-digit number.
				 */
				private com.iscobol.types.NumericVar YY_IN = Factory.getVarDisplayAcu(DATA_IN, 0, 2, false, null, null, null, "YY-IN", false, 2, 0, false, false, false);
				private byte[] DATA_OUT_MEM = Factory.getMem(4 );
				private com.iscobol.types.PicX DATA_OUT = Factory.getVarAlphanum(DATA_OUT_MEM, 0, 4, false, null, null, null, "DATA-OUT", false, false);
				/**
				 * YY_OUT lays a four-digit display number over the four bytes of DATA_OUT to hold
				 * the expanded year.
				 */
				private com.iscobol.types.NumericVar YY_OUT = Factory.getVarDisplayAcu(DATA_OUT, 0, 4, false, null, null, null, "YY-OUT", false, 4, 0, false, false, false);
				public byte[] DATA_COBOL_2Y$0 = null;
				/**
				 * The parameter fields are built over a null buffer and get their storage when
				 * call links them to the caller's arguments.
				 */
				public com.iscobol.types.NumericVar DATA_COBOL_2Y = Factory.getVarDisplayAcu(DATA_COBOL_2Y$0, 0, 2, false, null, null, null, "DATA-COBOL-2Y", false, 2, 0, false, false, false);
				public byte[] DATA_DB_YYYYMMDD$0 = null;
				public com.iscobol.types.NumericVar DATA_DB_YYYYMMDD = Factory.getVarDisplayAcu(DATA_DB_YYYYMMDD$0, 0, 4, false, null, null, null, "DATA-DB-YYYYMMDD", false, 4, 0, false, false, false);
				private Throwable EXCEPTION_OBJECT;
				static final com.iscobol.types.NumericVar YEAR_PIVOT = Factory.getNumLiteral(50L, 2, 0, false);
				static final com.iscobol.types.NumericVar ZERO = Factory.getNumLiteral(0L, 1, 0, false);
public void finalize() {
				}
public void syncMemory() {
DATA_IN.getMemory();
DATA_OUT.getMemory();
DATA_COBOL_2Y.getMemory();
DATA_DB_YYYYMMDD.getMemory();

				}
				public java.lang.Object call(java.lang.Object[] argv_) {
int _arglen_= argv_ == null ? 0 : argv_.length;
com.iscobol.rts.Version.checkVersion(this);
// The cases fall through on purpose. With two or more arguments, argv[1] is linked to the output
// and argv[0] to the input; with one, only the input is linked; any further arguments are ignored.
switch (_arglen_) {
case 0:
break;
default:
DATA_DB_YYYYMMDD.link((com.iscobol.types.CobolVar)argv_[1]);
case 1:
DATA_COBOL_2Y.link((com.iscobol.types.CobolVar)argv_[0]);
break;
}

				try {
				perform(START_SUBROUTINE,INIT_SUB);
				return RETURN_CODE;
				}
				catch(GobackException ge) {
				// A goback that carries a value returns that value, and otherwise RETURN_CODE is
				// returned.
				if(ge.getReturnValue() != null)
				return (ge.getReturnValue());
				}
				return RETURN_CODE;
				}
				/**
				 * Runs paragraphs from _start_ to _end_ by falling through the switch, where each
				 * paragraph returns 0 to continue. After _end_, the break makes the next pass
				 * reach default and return. A GotoException restarts at the paragraph number it
				 * carries, and an ExitSectionException ends the perform.
				 */
				public void perform(int _start_, int _end_) {
				boolean _cond_ = true;
				while(_cond_) {
				try {
				switch(_start_) {
case START_SUBROUTINE:
_start_ = START_SUBROUTINE();
if(_end_ == START_SUBROUTINE)
break;
case INIT_SUB:
_start_ = INIT_SUB();
if(_end_ == INIT_SUB)
break;
default:;
				return;
				}
				}
				catch(GotoException ge) {
				_start_ = ge.parNum;
				}
				catch(ExitSectionException ge) {
				return;
				}
				}
				}
				private static final int START_SUBROUTINE = 1;
				private final int START_SUBROUTINE() throws GotoException {
				return 0;
				}
				private static final int INIT_SUB = 2;
				private final int INIT_SUB() throws GotoException {

    // Copying into the text buffer first lets the numeric test below look at the raw characters.
    DATA_COBOL_2Y.moveTo(DATA_IN);
 
    // Input such as spaces fails this test and produces the year 0000.
    if (!YY_IN.isNumeric()) {
	YY_OUT.setZero();
    } else {

	YY_IN.moveTo(YY_OUT);
	
	// two-digit years below the pivot belong to the 2000s
	if (YY_IN.tolong() < YEAR_PIVOT.theValue.lnUnscValue) {
	
	    // For example, 07 becomes 0007 in YY_OUT and then 2007, and 49 becomes 2049.
	    YY_OUT.addToMe(2000L);
	} else {
	    // For example, 50 becomes 1950 and 99 becomes 1999.
	    YY_OUT.addToMe(1900L);
	}
    }
    
    YY_OUT.moveTo(DATA_DB_YYYYMMDD);

	// When the runtime reports this program as called, a goback returns through call to the
	// caller; otherwise the paragraph returns 0 and perform ends.
	if(Factory.isCalled("EDBI_DT2YCBCB"))
				throw GobackException.go;
				return 0;
				}
				}
