/*
 * Opens or selects a named database connection and loads date settings from environment variables.
 * The caller passes a numeric return field and a 254-byte text field; the text is read as the
 * connection name and is then overwritten with the SQL error message. MAIN_PROG reads the variable
 * "EDBI.CONNECT.<name>". Unless its value equals "XXXXX", it fills the shared date block through
 * GET_DATE_ENV, connects, and on success records the name under a numbered "EDBI.CONN.nnn"
 * variable and marks it "XXXXX"; otherwise it only switches to that connection. After either path
 * succeeds, the name is stored in EDBI.ACTUAL.CONNECTION.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.gui.server.ScrFactory;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
import com.iscobol.rts.AcceptException;
import com.iscobol.rts.ErrorBox;
import com.iscobol.rts.Esql;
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

/**
 * Working storage is held in byte arrays, with typed views laid over them at fixed offsets, so
 * several fields below alias the same bytes.
 */
public class EDBI_CONNECT implements IscobolClass, IscobolCall
{

	public void finalize() { }
	/**
	 * Calls getMemory on the linkage fields and shared blocks, in declaration order.
	 */
	public void syncMemory() {
		SQLCA.getMemory();
		CONNECTION.getMemory();
		STRING_CONUM.getMemory();
		STRING_CONAME.getMemory();
		EDBI_DATABASE_TYPE.getMemory();
		DATE_ENV.getMemory();
		DATE_JUL_START.getMemory();
		RET_CODE.getMemory();
		RET_ERMC.getMemory();
		INP_CONAME.getMemory(); 
	}
	/**
	 * Stores the arguments both on this instance and on the runtime Factory, and always returns
	 * false.
	 */
	public boolean _setCommandLineArgs(String[] args) {
		Factory factory = Factory.get();
		gArgs = args;
		factory.gArgs = gArgs;
		return false;
	}
	String[] gArgs;

/**
 * INP_CONAME is flagged as a redefinition because it occupies the same 254 bytes as RET_ERMC.
 */
public EDBI_CONNECT() {
		INP_CONAME.setAsRedefines();
		ScrFactory.getGUIEnviroment().setProgName("EDBI_CONNECT");
		RETURN_CODE_MEM = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM, 0, 8, false, ZERO, null, null, "RETURN-CODE", false, 18, 0, true, false, false);
		TRANSACTION_STATUS_MEM = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM, 0, 2, false, null, null, null, "TRANSACTION-STATUS", false, false);
		ESQL_CURS_HNDL_MEM = Factory.getMem(4);
		ESQL_CURS_HNDL = Factory.getVarObject(ESQL_CURS_HNDL_MEM, 0, 4, false, ZERO, null, null, "ESQL-CURS-HNDL", false, 0, 0, false, false, false);
		ESQL_BIND_IND_MEM = Factory.getMem(8);
		ESQL_BIND_IND = Factory.getVarBinary(ESQL_BIND_IND_MEM, 0, 8, false, ZERO, null, null, "ESQL-BIND-IND", false, 18, 0, true, false, false);
		ESQL_BIND_TYPE_MEM = Factory.getMem(8);
		ESQL_BIND_TYPE = Factory.getVarBinary(ESQL_BIND_TYPE_MEM, 0, 8, false, ZERO, null, null, "ESQL-BIND-TYPE", false, 18, 0, true, false, false);
	}
	/**
	 * Runs the program as a standalone entry point, with no call arguments, and turns the result
	 * into the process exit code.
	 */
	public static void main(String[] args) {
		Object[] argv = args;
		Object[] callArgs = null;
		ScreenUtility.setGuiFactory();
		IscobolCall call = new EDBI_CONNECT();
		((EDBI_CONNECT)call)._setCommandLineArgs(args);
		int exitCode = 0;
		Logger log = LoggerFactory.get(2);
		// The loop repeats only when a NewRunUnitException hands over a new program and arguments;
		// every other outcome leaves it with an exit code.
		for(;;) {
			try
			{
				call=Factory.activeCallsPush(call,argv);
				if (log != null)
					log.info( "ENTER PROGRAM '" + "EDBI_CONNECT" + "' {" );
				exitCode = ((CobolVar)call.call(callArgs)).toint();
				break;
			}
			catch (NewRunUnitException nru)
			{
				// The current program is popped before the next one is pushed at the top of the
				// loop, which keeps the active-call stack balanced.
				Factory.activeCallsPop();
				callArgs=argv=nru.argv;
				call=nru.call;
				continue;
			}
			catch (StopRunException e)
			{
				// A STOP RUN inside the program supplies its own exit code, which replaces the
				// default of 0.
				exitCode = e.getExitCode();
			}
			catch (Exception e)
			{
				// Any other failure is shown to the user and mapped to exit code 255.
				ErrorBox.show(e);
				exitCode = 255;
			}
			finally
			{		
				if (log != null)
					log.info( "EXIT PROGRAM '" + "EDBI_CONNECT" + "' }" );
			}
			break;
		}
		// Factory.stopRun runs before System.exit so the runtime ends the run unit with the same
		// code the process returns.
		Factory.stopRun(exitCode);
		System.exit(exitCode);
	}

	public int iscobolVersion() { return 821; }
	public int iscobolRequired() { return 820; }

	/**
	 * Checked by Factory.checkCompileFlags in the static block below; a NoSuchMethodError from
	 * that check is ignored.
	 */
	public static final String[] $comp_flags$ = { "EDBI_CONNECT", "-jj", "-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol", };

	// compile flags are checked before any literal is created
	static {
		try {
			Factory.checkCompileFlags($comp_flags$);
		} catch (NoSuchMethodError e) {}
	}

	/**
	 * Julian base dates must be later than this value before they are converted to a day count.
	 */
	static final PicX DATE_JUL_THRESHOLD = Factory.getStrLiteral("16000101");
	static final PicX DATE_CUT_DEFAULT = Factory.getStrLiteral("20");
	static final PicX DATE_MIN_GENERIC = Factory.getStrLiteral("00010101");
	static final PicX DATE_MIN_MYS = Factory.getStrLiteral("10010101");
	static final PicX DATE_MAX_DEFAULT = Factory.getStrLiteral("99991231");
	static final PicX DATE_INV_DEFAULT = Factory.getStrLiteral("99991230");
	static final PicX DATE_MIN_SRV = Factory.getStrLiteral("19000101");
	/**
	 * Three-letter database type codes, compared against the shared EDBI_DATABASE_TYPE to pick
	 * default dates.
	 */
	static final PicX DB_SRV = Factory.getStrLiteral("SRV");
	static final PicX DB_MYS = Factory.getStrLiteral("MYS");
	static final PicX DB_ORA = Factory.getStrLiteral("ORA");
	static final PicX DB_GEN = Factory.getStrLiteral("GEN");
	static final PicX DB_DB2 = Factory.getStrLiteral("DB2");
	static final PicX DB_DB4 = Factory.getStrLiteral("DB4");
	static final PicX DB_PGS = Factory.getStrLiteral("PGS");
	static final PicX EMPTY = Factory.getStrLiteral("");
	static final NumericVar ONE = Factory.getNumLiteral(1L,1,0,false);
	static final NumericVar ZERO = Factory.getNumLiteral(0L,1,0,false);
	static final NumericLiteralAll ZERO_ALL = Factory.getAllNumLiteral(0L,1,0,false);
	static final NumericVar NUM_255 = Factory.getNumLiteral(255L,3,0,false);
	/**
	 * A connection variable holding this value means the name is already connected, so only SET
	 * CONNECTION is issued.
	 */
	static final PicX PLACEHOLDER_CONAME = Factory.getStrLiteral("XXXXX");
	static final PicX ENV_NUM_CONAME = Factory.getStrLiteral("EDBI.NUM.CONNECTION");
	static final PicX ENV_MIN_DATE = Factory.getStrLiteral("easydb_min_date");
	static final PicX ENV_INV_DATE = Factory.getStrLiteral("easydb_inv_date");
	static final PicX ENV_MAX_DATE = Factory.getStrLiteral("easydb_max_date");
	static final PicX ENV_DATE_CUT = Factory.getStrLiteral("easydb_date_cutoff");
	static final PicX ENV_JUL_BASE = Factory.getStrLiteral("easydb_julian_base_date");
	/**
	 * The prefixes are exactly 13 and 10 characters, matching the fillers they initialise in
	 * STRING_CONAME and STRING_CONUM.
	 */
	static final PicX ENV_CONAME_PREFIX = Factory.getStrLiteral("EDBI.CONNECT.");
	static final PicX ENV_CONUM_PREFIX = Factory.getStrLiteral("EDBI.CONN.");
	static final PicX ENV_ACTUAL_CONAME = Factory.getStrLiteral("EDBI.ACTUAL.CONNECTION");
	private Throwable EXCEPTION_OBJECT;

	private byte[] RETURN_CODE_MEM;
	private NumericVar RETURN_CODE;
	private byte[] TRANSACTION_STATUS_MEM;
	private PicX TRANSACTION_STATUS;
	private byte[] ESQL_CURS_HNDL_MEM;
	private NumericVar ESQL_CURS_HNDL;
	private byte[] ESQL_BIND_IND_MEM;
	private NumericVar ESQL_BIND_IND;
	private byte[] ESQL_BIND_TYPE_MEM;
	private NumericVar ESQL_BIND_TYPE;
	/**
	 * A 320-byte SQLCA: SQLCODE is a 4-byte binary at offset 12, SQLERRMC spans 254 bytes from
	 * offset 18, and SQLEXT is packed at offset 317.
	 */
	private byte[] SQLCA_MEM = Factory.getMem(320);
	private PicX SQLCA = Factory.getVarAlphanum(SQLCA_MEM,0,320,false,null,null,null,"SQLCA",false,false);
	private NumericVar SQLCODE = Factory.getVarNativeBinary(SQLCA,12,4,false,null,null,null,"SQLCODE",false,9,0,true,false,false,false);
	private PicX SQLERRMC = Factory.getVarAlphanum(SQLCA,18,254,false,null,null,null,"SQLERRMC",false,false);
	private NumericVar SQLEXT = Factory.getVarPackedAcu(SQLCA,317,3,false,ONE,null,null,"SQLEXT",false,5,0,true,false,false);
	private byte[] CONNECTION_MEM = Factory.getMem(80);
	private PicX CONNECTION = Factory.getVarAlphanumPrv(CONNECTION_MEM,0,80,false,null,null,null,"CONNECTION",false,false);
	/**
	 * Builds "EDBI.CONN." followed by a three-digit counter; for example, a counter of 5 yields
	 * "EDBI.CONN.005".
	 */
	private byte[] STRING_CONUM_MEM = Factory.getMem(13);
	private PicX STRING_CONUM = Factory.getVarAlphanum(STRING_CONUM_MEM,0,13,false,null,null,null,"STRING-CONUM",false,false);
	private PicX FILLER_1 = Factory.getVarAlphanum(STRING_CONUM,0,10,false,ENV_CONUM_PREFIX,null,null,null,false,false);
	private NumericVar NUM_CONAME = Factory.getVarDisplayAcu(STRING_CONUM,10,3,false,ZERO,null,null,"NUM-CONAME",false,3,0,false,false,false);
	/**
	 * Builds "EDBI.CONNECT." followed by the 255-byte name in ACT_CONAME, 268 bytes in total, and
	 * is used as an environment variable name.
	 */
	private byte[] STRING_CONAME_MEM = Factory.getMem(268);
	private PicX STRING_CONAME = Factory.getVarAlphanum(STRING_CONAME_MEM,0,268,false,null,null,null,"STRING-CONAME",false,false);
	private PicX FILLER_2 = Factory.getVarAlphanum(STRING_CONAME,0,13,false,ENV_CONAME_PREFIX,null,null,null,false,false);
	private PicX ACT_CONAME = Factory.getVarAlphanum(STRING_CONAME,13,255,false,null,null,null,"ACT-CONAME",false,false);
	/**
	 * Obtained by name through getSharedMem and only read here, to choose date defaults.
	 */
	private byte[] EDBI_DATABASE_TYPE_MEM = Factory.getSharedMem("EDBI_DATABASE_TYPE", 3);
	private PicX EDBI_DATABASE_TYPE = Factory.getVarAlphanumPrv(EDBI_DATABASE_TYPE_MEM,0,3,true,null,null,null,"EDBI-DATABASE-TYPE",false,false);
	/**
	 * Shared 34-byte date block: min date at 0, max at 8, invalid date at 16, Julian base at 24
	 * (all eight bytes), and a two-byte cutoff at 32.
	 */
	private byte[] DATE_ENV_MEM = Factory.getSharedMem("DATE_ENV", 34);
	private PicX DATE_ENV = Factory.getVarAlphanum(DATE_ENV_MEM,0,34,true,null,null,null,"DATE-ENV",false,false);
	private PicX EDBI_MIN_DATE = Factory.getVarAlphanum(DATE_ENV,0,8,false,null,null,null,"EDBI-MIN-DATE",false,false);
	private PicX EDBI_MAX_DATE = Factory.getVarAlphanum(DATE_ENV,8,8,false,null,null,null,"EDBI-MAX-DATE",false,false);
	private PicX EDBI_INV_DATE = Factory.getVarAlphanum(DATE_ENV,16,8,false,null,null,null,"EDBI-INV-DATE",false,false);
	private NumericVar EDBI_JUL_DATE = Factory.getVarDisplayAcu(DATE_ENV,24,8,false,null,null,null,"EDBI-JUL-DATE",false,8,0,false,false,false);
	private PicX EDBI_DATE_CUT = Factory.getVarAlphanum(DATE_ENV,32,2,false,null,null,null,"EDBI-DATE-CUT",false,false);
	/**
	 * Written only when a Julian base date is present and accepted, or zeroed for a known database
	 * type when it is not.
	 */
	private byte[] DATE_JUL_START_MEM = Factory.getSharedMem("DATE_JUL_START", 8);
	private NumericVar DATE_JUL_START = Factory.getVarDisplayAcu(DATE_JUL_START_MEM,0,8,true,ZERO_ALL,null,null,"DATE-JUL-START",false,8,0,false,false,false);
	/**
	 * These arrays start as null; RET_CODE and RET_ERMC take their storage only when call links
	 * them to the caller's arguments.
	 */
	public byte[] RET_CODE$0 = null;
	public NumericVar RET_CODE = Factory.getVarNativeBinary(RET_CODE$0,0,4,false,null,null,null,"RET-CODE",false,9,0,true,false,false,false);
	public byte[] RET_ERMC$0 = null;
	public PicX RET_ERMC = Factory.getVarAlphanum(RET_ERMC$0,0,254,false,null,null,null,"RET-ERMC",false,false);
	/**
	 * The input connection name and the output error text share one buffer, so the name must be
	 * copied out before SQLERRMC is written back.
	 */
	public PicX INP_CONAME = Factory.getVarAlphanum(RET_ERMC,0,254,false,null,null,null,"INP-CONAME",false,false);

	public Object call(Object[] p_args) {
		Version.checkVersion(this);
		// A null argument array is treated the same as an empty one.
		int count = p_args == null ? 0 : p_args.length;
		switch(count)
		{
			case 0:
			break;
			// With two or more arguments, the second is linked to RET_ERMC and control falls
			// through to link the first as well; any extra arguments are ignored.
			default:
			RET_ERMC.link((CobolVar)p_args[1]);
			case 1:
			RET_CODE.link((CobolVar)p_args[0]);
		}

		ScrFactory.getGUIEnviroment().setProgName("EDBI_CONNECT");
		try {
			// MAIN_PROG always ends by throwing GobackException, which is caught below and ends
			// the call.
			perform(1, 2); // MAIN-PROG THRU GET-DATE-ENV
		} catch (GobackException e) {
			// A GOBACK that carries a value returns that value; otherwise RETURN_CODE, holding the
			// last Esql result, is returned.
			if (e.getReturnValue() != null)
				return e.getReturnValue();
		}
		return RETURN_CODE;
	}

	/**
	 * Runs sections from startSection onward through case fall-through and stops after endSection.
	 * A GotoException restarts the switch at the section it names, and an ExitSectionException
	 * ends the loop.
	 */
	public void perform(int startSection, int endSection) {
		boolean endSectionReached = false;
		while (!endSectionReached) {
			try
		{
			switch (startSection)
			{
			case 1:
				startSection = MAIN_PROG();
				if (endSection == 1)
				{ endSectionReached = true; break; }
			case 2:
				startSection = GET_DATE_ENV();
				if (endSection == 2)
				{ endSectionReached = true; break; }
			default:
				endSectionReached = true;
			}
		}
		catch (GotoException gx)
		{	startSection = gx.parNum; }
		catch (ExitSectionException esx)
		{	endSectionReached = true; }
		}
	}

	/**
	 * Works entirely through memory shared with the caller and the environment, and never returns
	 * normally.
	 */
	private final int MAIN_PROG()	throws GotoException {

		// Copies the caller's 254-byte name into ACT_CONAME, which starts at byte 13 of
		// STRING_CONAME.
		System.arraycopy(INP_CONAME.getMemory(),INP_CONAME.getOffset(),ACT_CONAME.getMemory(),13,254);
		// blank the last byte of the connection name buffer
		ACT_CONAME.getMemory()[267] = Factory.SPACE;

		// ottengo il COnnectionNAME
		CONNECTION.set(Factory.acceptFromEnv(STRING_CONAME.toString(),false));
		// Loads the running count of connections made so far; it is incremented and written back
		// only after a successful connect.
		NUM_CONAME.set(Factory.acceptFromEnv(ENV_NUM_CONAME.toString(),false));
		// Any value other than "XXXXX", including an unset variable, leads to a new connection
		// rather than a switch.
		if (Factory.cmp(CONNECTION.getMemory(), 0, 80, PLACEHOLDER_CONAME.getMemory(), 0, 5) != 0) {
			GET_DATE_ENV();
			// Date settings are loaded before connecting. The call passes the SQLCA, empty strings
			// with zero lengths, and ACT_CONAME with length 255.
			RETURN_CODE.set(Esql.CONNECT(new CobolVar[]{SQLCA, EMPTY.byVal(), ZERO.byVal(), EMPTY.byVal(), ZERO.byVal(), EMPTY.byVal(), ZERO.byVal(), ACT_CONAME.byVal(), NUM_255.byVal()}));
			if (SQLCODE.tolong() == ZERO.theValue.lnUnscValue) {
				NUM_CONAME.addToMe(1L);
				// Marks the name as connected, so the next call with the same name takes the SET
				// CONNECTION branch.
				Factory.setEnv(STRING_CONAME.toString(), PLACEHOLDER_CONAME.toString());
				// Records the name under the incremented number; for example, a count of 4 becomes
				// 5 and the variable EDBI.CONN.005 receives the name.
				Factory.setEnv(STRING_CONUM.toString(), ACT_CONAME.toString());
				Factory.setEnv(ENV_NUM_CONAME.toString(), NUM_CONAME.toString());
			}
		} else {
			RETURN_CODE.set(Esql.SET_CONNECTION(new CobolVar[]{SQLCA, ACT_CONAME.byVal(), NUM_255.byVal()}));
		}
		// Both branches report through the same path: the SQLCODE goes to the caller's return
		// field and the SQLERRMC bytes go to the caller's text field.
		SQLCODE.moveTo(RET_CODE);
		// Offset 18 is where SQLERRMC starts inside SQLCA_MEM. This copy overwrites the input name
		// in the shared buffer.
		System.arraycopy(SQLERRMC.getMemory(),18,RET_ERMC.getMemory(),RET_ERMC.getOffset(),254);
		// Only a successful connect or switch updates the current connection name.
		if (SQLCODE.tolong() == ZERO.theValue.lnUnscValue)
			Factory.setEnv(ENV_ACTUAL_CONAME.toString(), ACT_CONAME.toString());

		throw GobackException.go;
	}

	/**
	 * Reads five optional environment variables. When a variable is missing, AcceptException
	 * supplies a default chosen by database type, and any type not listed leaves that field
	 * unchanged.
	 */
	private final int GET_DATE_ENV()	throws GotoException {
		
		try {
			// The true flag makes acceptFromEnv throw AcceptException, which the catch uses to
			// fall back to a default.
			EDBI_MIN_DATE.set(Factory.acceptFromEnv(ENV_MIN_DATE.toString(),true));
		} catch(AcceptException x) {
			EXCEPTION_OBJECT = x;
			// The minimum date default depends on type: GEN, ORA, DB2, DB4 and PGS get 00010101;
			// MYS gets 10010101; SRV gets 19000101.
			if (EDBI_DATABASE_TYPE.compareTo(DB_GEN) == 0)  {
				Factory.cp(DATE_MIN_GENERIC.getMemory(), EDBI_MIN_DATE.getMemory(), EDBI_MIN_DATE.getOffset(), 8);
			} else if ((EDBI_DATABASE_TYPE.compareTo(DB_ORA)) == 0 || (EDBI_DATABASE_TYPE.compareTo(DB_DB2) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_DB4) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_PGS) == 0)) {
				Factory.cp(DATE_MIN_GENERIC.getMemory(), EDBI_MIN_DATE.getMemory(), EDBI_MIN_DATE.getOffset(), 8);
			 } else if ((EDBI_DATABASE_TYPE.compareTo(DB_MYS) == 0)) {
				Factory.cp(DATE_MIN_MYS.getMemory(), EDBI_MIN_DATE.getMemory(), EDBI_MIN_DATE.getOffset(), 8);
			 } else if ((EDBI_DATABASE_TYPE.compareTo(DB_SRV) == 0)) {
				Factory.cp(DATE_MIN_SRV.getMemory(), EDBI_MIN_DATE.getMemory(), EDBI_MIN_DATE.getOffset(), 8);
			 }
		}
		try {
			// Every listed database type gets the same maximum date default, 99991231.
			EDBI_MAX_DATE.set(Factory.acceptFromEnv(ENV_MAX_DATE.toString(),true));
		} catch(AcceptException x) {
			EXCEPTION_OBJECT = x;
				
			if (EDBI_DATABASE_TYPE.compareTo(DB_GEN) == 0) {
				Factory.cp(DATE_MAX_DEFAULT.getMemory(), EDBI_MAX_DATE.getMemory(), EDBI_MAX_DATE.getOffset(), 8);
			}  else if ((EDBI_DATABASE_TYPE.compareTo(DB_ORA) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_SRV) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_MYS) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_DB2) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_DB4) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_PGS) == 0)) {
				Factory.cp(DATE_MAX_DEFAULT.getMemory(), EDBI_MAX_DATE.getMemory(), EDBI_MAX_DATE.getOffset(), 8);
			}
		}
		try {
			// Every listed database type gets the invalid-date default 99991230.
			EDBI_INV_DATE.set(Factory.acceptFromEnv(ENV_INV_DATE.toString(),true));
		} catch(AcceptException x) {
			EXCEPTION_OBJECT = x;
			if ((EDBI_DATABASE_TYPE.compareTo(DB_GEN) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_ORA) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_SRV) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_MYS) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_DB2) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_DB4) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_PGS) == 0)) {
				Factory.cp(DATE_INV_DEFAULT.getMemory(), EDBI_INV_DATE.getMemory(), EDBI_INV_DATE.getOffset(), 8);
			}
		}
		try {		
			EDBI_JUL_DATE.set(Factory.acceptFromEnv(ENV_JUL_BASE.toString(),true));
			// A base date not greater than 16000101 is accepted but leaves DATE_JUL_START as it
			// was.
			if (EDBI_JUL_DATE.compareTo(DATE_JUL_THRESHOLD) > 0) {
				// INTEGER-OF-DATE counts days from 16010101 as day 1, so a base of 16010102 gives
				// 2, and the subtraction below stores 1.
				Functions.integerOfDate(EDBI_JUL_DATE.num(), false).moveTo(DATE_JUL_START); // -->  DATE-JUL-START.
				DATE_JUL_START.subFromMe(1L);
			}

		} catch(AcceptException x) {
			EXCEPTION_OBJECT = x;
			// Without a base date, a known database type resets the offset to zero.
			if ((EDBI_DATABASE_TYPE.compareTo(DB_GEN) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_ORA) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_SRV) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_MYS) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_DB2) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_DB4) == 0) || (EDBI_DATABASE_TYPE.compareTo(DB_PGS) == 0)) {
				DATE_JUL_START.setZero();
			}
		}
		try {
			// The cutoff defaults to "20" regardless of database type.
			EDBI_DATE_CUT.set(Factory.acceptFromEnv(ENV_DATE_CUT.toString(),true));
		} catch(AcceptException x) {
			EXCEPTION_OBJECT = x;
			Factory.cp(DATE_CUT_DEFAULT.getMemory(), EDBI_DATE_CUT.getMemory(), EDBI_DATE_CUT.getOffset(), 2);
		}

		// The returned 0 makes perform leave the switch through its default branch.
		return 0;
	}
}
