/**
 * Converts an eight-character YYYYMMDD date from the first call argument into a six-character
 * DDMMYY date in the second. call links both arguments, then perform runs START_SUBROUTINE and
 * falls through into INIT_SUB, which writes the result and always ends with a GobackException that
 * call catches. The minimum, maximum and invalid dates are read from the shared DATE_ENV area
 * rather than held here, and each maps to its own fixed output instead of a converted date. main
 * lets the class run as a standalone run unit.
 */
public class EDBI_DT6DDBCB implements com.iscobol.rts.IscobolClass, com.iscobol.rts.IscobolCall {
	String[] gArgs;

	public EDBI_DT6DDBCB() {
		returnCodeMem = com.iscobol.rts.Factory.getMem(8);
		RETURN_CODE = com.iscobol.rts.Factory.getVarBinary(returnCodeMem, 0, 8, false, zeroLiteral, null, null, "RETURN-CODE", false, 18, 0, true, false, false);
		transactionStatusMem = com.iscobol.rts.Factory.getMem(2);
		TRANSACTION_STATUS = com.iscobol.rts.Factory.getVarAlphanumPrv(transactionStatusMem, 0, 2, false, null, null, null, "TRANSACTION-STATUS", false, false);
	}

	public boolean _setCommandLineArgs(String[] gArgs) {
		com.iscobol.rts.Factory factory = com.iscobol.rts.Factory.get();
		this.gArgs = gArgs;
		factory.gArgs = gArgs;
		return false;
	}

	/**
	 * The first call gets a null argument array, so no parameters are linked. A
	 * NewRunUnitException swaps in the program and arguments it carries and loops again; every
	 * other outcome ends in stopRun and System.exit, so the loop repeats only through that
	 * continue.
	 */
	public static void main(String args[]) {
		Object[] argv = args;
		int exitStatus = 0;
		java.lang.Object[] callArgs = null;
		
		com.iscobol.gui.ScreenUtility.setGuiFactory();
		com.iscobol.rts.IscobolCall call = new EDBI_DT6DDBCB();
		((EDBI_DT6DDBCB)call)._setCommandLineArgs(args);
		com.iscobol.logger.Logger logger = com.iscobol.logger.LoggerFactory.get(2);
		for(;;) {
			try {
				call = com.iscobol.rts.Factory.activeCallsPush(call, argv);
				if(logger != null) {
					logger.info("ENTER PROGRAM 'EDBI_DT6DDBCB' {");
				}
				// The result is RETURN_CODE or a goback value, turned into the exit status; any
				// other exception is shown in an error box and becomes status 255.
				exitStatus = ((com.iscobol.types.CobolVar)call.call(callArgs)).toint();
			} catch(com.iscobol.rts.NewRunUnitException e) {
				com.iscobol.rts.Factory.activeCallsPop();
				call = e.call;
				callArgs = argv = e.argv;
				continue;
			} catch (com.iscobol.rts.StopRunException e) {
				exitStatus = e.getExitCode();
			} catch (java.lang.Exception e) {
				com.iscobol.rts.ErrorBox.show(e);
				exitStatus = 255;
			} finally {
				if(logger != null) {
					logger.info("EXIT PROGRAM 'EDBI_DT6DDBCB' }");
				}
			}
			com.iscobol.rts.Factory.stopRun(exitStatus);
			System.exit(exitStatus);
		}
	}

	public int iscobolVersion() {
		return 821;
	}

	public int iscobolRequired() {
		return 820;
	}

	/**
	 * Handed to Factory.checkCompileFlags when the class loads; the first entry is the program
	 * name.
	 */
	public static final String[] $comp_flags$ = {"EDBI_DT6DDBCB","-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};  //$NON-NLS-1$
	private byte[] returnCodeMem;
	private com.iscobol.types.NumericVar RETURN_CODE;
	private byte[] transactionStatusMem;
	private com.iscobol.types.PicX TRANSACTION_STATUS;
	private Throwable EXCEPTION_OBJECT;
	/**
	 * Fetched by the name DATE_ENV through getSharedMem rather than allocated with getMem. Nothing
	 * in this class writes it, so the sentinel dates at offsets 0, 8 and 16 must already be set
	 * when INIT_SUB runs.
	 */
	private byte[] dateEnvMem = com.iscobol.rts.Factory.getSharedMem("DATE_ENV", 34);  //$NON-NLS-1$
	private com.iscobol.types.PicX DATE_ENV = com.iscobol.rts.Factory.getVarAlphanum(dateEnvMem, 0, 34, true, null, null, null, "DATE-ENV", false, false);  //$NON-NLS-1$
	private com.iscobol.types.PicX EDBI_MIN_DATE = com.iscobol.rts.Factory.getVarAlphanum(DATE_ENV, 0, 8, false, null, null, null, "EDBI-MIN-DATE", false, false);  //$NON-NLS-1$
	private com.iscobol.types.PicX EDBI_MAX_DATE = com.iscobol.rts.Factory.getVarAlphanum(DATE_ENV, 8, 8, false, null, null, null, "EDBI-MAX-DATE", false, false);  //$NON-NLS-1$
	private com.iscobol.types.PicX EDBI_INV_DATE = com.iscobol.rts.Factory.getVarAlphanum(DATE_ENV, 16, 8, false, null, null, null, "EDBI-INV-DATE", false, false);  //$NON-NLS-1$
	/**
	 * Both parameters start over null memory and get storage only when call links them: the input
	 * date to the first argument, the result to the second.
	 */
	public byte[] DATE_DB_YYYYMMDD$0 = null;
	public com.iscobol.types.PicX DATE_DB_YYYYMMDD = com.iscobol.rts.Factory.getVarAlphanum(DATE_DB_YYYYMMDD$0, 0, 8, false, null, null, null, "DATE-DB-YYYYMMDD", false, false);  //$NON-NLS-1$
	public byte[] DATE_COBOL_6D$0 = null;
	public com.iscobol.types.PicX DATE_COBOL_6D = com.iscobol.rts.Factory.getVarAlphanum(DATE_COBOL_6D$0, 0, 6, false, null, null, null, "DATE-COBOL-6D", false, false);  //$NON-NLS-1$

	static {
		// older runtimes lack the compile flag check
		try {
			com.iscobol.rts.Factory.checkCompileFlags($comp_flags$);
		} catch (NoSuchMethodError e) {
		}
	}

	static final com.iscobol.types.NumericVar zeroLiteral = com.iscobol.rts.Factory.getNumLiteral(0L, 1, 0, false);

	@Override
	public void finalize() {
	}

	public void syncMemory() {
		DATE_ENV.getMemory();
		DATE_DB_YYYYMMDD.getMemory();
		DATE_COBOL_6D.getMemory();
	}

	@Override
	public java.lang.Object call(java.lang.Object[] args) {
		com.iscobol.rts.Version.checkVersion(this);

		// The cases fall through, so two or more arguments link both fields, one links only the
		// input date, and none links nothing; arguments past the second are ignored.
		switch(args == null ? 0 : args.length) {
		default: {
			DATE_COBOL_6D.link((com.iscobol.types.CobolVar)args[1]);
		}
		case 1: {
			DATE_DB_YYYYMMDD.link((com.iscobol.types.CobolVar)args[0]);
		}
		case 0: {
		}
		}

		// INIT_SUB always throws GobackException, so this catch is the normal exit; RETURN_CODE is
		// returned only when the exception carries no value.
		try {
			// START-SUBROUTINE
			perform(1,2);
		} catch(com.iscobol.rts.GobackException ge) {
			if(ge.getReturnValue() != null) {
				return ge.getReturnValue();
			}
		}
		return RETURN_CODE;
	}
	
	/**
	 * Runs paragraphs from para up to endPara by falling through the switch cases. A paragraph's
	 * return value lands in para, but the default branch then stops the loop, so another round
	 * happens only when a GotoException names a new paragraph.
	 */
	public void perform(int para, int endPara) {
		boolean running = true;
		while (running) {
			try {
				switch(para) {
				case 1:
				{
					para = START_SUBROUTINE();
					if (endPara == 1) {
						running = false;
						break;
					}
				}
				case 2:
				{
					para = INIT_SUB();
					if (endPara == 2) {
						running = false;
						break;
					}
				}
				default:
					running = false;
				}
			}
			catch (com.iscobol.rts.GotoException e) {
				para=e.parNum;
			}
			catch(com.iscobol.rts.ExitSectionException e) {
				running = false;
			}
		}
	}


    private final int START_SUBROUTINE() throws com.iscobol.rts.GotoException {
        return 0;
    }

    private final int INIT_SUB() throws com.iscobol.rts.GotoException {
        // The three sentinel tests come first, so a date equal to one of them is never split into
        // fields.
        if (DATE_DB_YYYYMMDD.compareTo(EDBI_MIN_DATE) == 0) {
            // Minimum date
            com.iscobol.rts.Factory.lvs(DATE_COBOL_6D.getMemory(), DATE_COBOL_6D.getOffset(), 6);
        } else {
            if (DATE_DB_YYYYMMDD.compareTo(EDBI_MAX_DATE) == 0) {
                // Maximum date
                com.iscobol.rts.Factory.hvs(DATE_COBOL_6D.getMemory(), DATE_COBOL_6D.getOffset(), 6);
            } else {
                if (DATE_DB_YYYYMMDD.compareTo(EDBI_INV_DATE) == 0) {
                    // Invalid date
                    DATE_COBOL_6D.setAllZero();
                // Valid date: YYYYMMDD -> DDMMYY
                } else {
                    // Positions are one-based: input positions 3-4, 5-6 and 7-8 go to output 5-6,
                    // 3-4 and 1-2, dropping the century, so 20240315 becomes 150324.
                    DATE_DB_YYYYMMDD.sub(3, 2). /* YY */
                    moveTo(DATE_COBOL_6D.sub(5, 2)); /* YY */
                    DATE_DB_YYYYMMDD.sub(5, 2). /* MM  */
                    moveTo(DATE_COBOL_6D.sub(3, 2)); /* MM  */
                    DATE_DB_YYYYMMDD.sub(7, 2). /* DD */
                    moveTo(DATE_COBOL_6D.sub(1, 2)); /* DD */
                }
            }
        }
        // Thrown on every path, so no later case in perform runs after this paragraph.
        throw com.iscobol.rts.GobackException.go;

    }
}
