/**
 * Converts a six-character MMDDYY date from the first call argument into an eight-character
 * YYYYMMDD date in the second. It picks the century from a two-digit cut and rejects dates that
 * fail a calendar round trip. call links the arguments, and perform runs START_SUBROUTINE into
 * INIT_SUB, which always leaves through a GobackException, so CHECK_DATE runs only as a direct
 * call from INIT_SUB. Low values, zeros or spaces become the minimum date and high values the
 * maximum. Each converted or invalid result is clamped between them, and all sentinels and the cut
 * come from the shared DATE_ENV area.
 */
public class EDBI_DT6MCBDB implements com.iscobol.rts.IscobolClass, com.iscobol.rts.IscobolCall {
	String[] gArgs;

	public EDBI_DT6MCBDB() {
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
	 * Same run-unit loop: the first call passes null arguments, a NewRunUnitException restarts
	 * with the program and arguments it carries, and any other ending exits the process with the
	 * status found.
	 */
	public static void main(String args[]) {
		Object[] argv = args;
		int exitStatus = 0;
		java.lang.Object[] callArgs = null;
		
		com.iscobol.gui.ScreenUtility.setGuiFactory();
		com.iscobol.rts.IscobolCall call = new EDBI_DT6MCBDB();
		((EDBI_DT6MCBDB)call)._setCommandLineArgs(args);
		com.iscobol.logger.Logger logger = com.iscobol.logger.LoggerFactory.get(2);
		for(;;) {
			try {
				call = com.iscobol.rts.Factory.activeCallsPush(call, argv);
				if(logger != null) {
					logger.info("ENTER PROGRAM 'EDBI_DT6MCBDB' {");
				}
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
					logger.info("EXIT PROGRAM 'EDBI_DT6MCBDB' }");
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

	public static final String[] $comp_flags$ = {"EDBI_DT6MCBDB","-jj","-sp=e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/../veryant-samples/src/cobol/copy;e:\\jenkins2\\workspace\\isCOBOL_2015R1_32_Win\\dev\\iscobol\\branches\\b821_2015_R1\\veryant-easydb/src/cobol/easydb/iscobol"};  //$NON-NLS-1$
	private byte[] returnCodeMem;
	private com.iscobol.types.NumericVar RETURN_CODE;
	private byte[] transactionStatusMem;
	private com.iscobol.types.PicX TRANSACTION_STATUS;
	private Throwable EXCEPTION_OBJECT;
	private byte[] dateCutMem = com.iscobol.rts.Factory.getMem(2);
	private com.iscobol.types.NumericVar DATE_CUT = com.iscobol.rts.Factory.getVarDisplayAcu(dateCutMem, 0, 2, false, null, null, null, "DATE-CUT", false, 2, 0, false, false, false);  //$NON-NLS-1$
	/**
	 * Read here: minimum at offset 0, maximum at 8, invalid at 16 and the cut at 32; nothing in
	 * this class writes the area.
	 */
	private byte[] dateEnvMem = com.iscobol.rts.Factory.getSharedMem("DATE_ENV", 34);  //$NON-NLS-1$
	private com.iscobol.types.PicX DATE_ENV = com.iscobol.rts.Factory.getVarAlphanum(dateEnvMem, 0, 34, true, null, null, null, "DATE-ENV", false, false);  //$NON-NLS-1$
	private com.iscobol.types.PicX EDBI_MIN_DATE = com.iscobol.rts.Factory.getVarAlphanum(DATE_ENV, 0, 8, false, null, null, null, "EDBI-MIN-DATE", false, false);  //$NON-NLS-1$
	private com.iscobol.types.PicX EDBI_MAX_DATE = com.iscobol.rts.Factory.getVarAlphanum(DATE_ENV, 8, 8, false, null, null, null, "EDBI-MAX-DATE", false, false);  //$NON-NLS-1$
	private com.iscobol.types.PicX EDBI_INV_DATE = com.iscobol.rts.Factory.getVarAlphanum(DATE_ENV, 16, 8, false, null, null, null, "EDBI-INV-DATE", false, false);  //$NON-NLS-1$
	private com.iscobol.types.PicX EDBI_DATE_CUT = com.iscobol.rts.Factory.getVarAlphanum(DATE_ENV, 32, 2, false, null, null, null, "EDBI-DATE-CUT", false, false);  //$NON-NLS-1$
	/**
	 * Candidate date built as eight digits, century first, then checked by CHECK_DATE; GREGORIAN
	 * holds its day number, and DATE_OK is 1 only when the check passes.
	 */
	private byte[] dateCheckMem = com.iscobol.rts.Factory.getMem(8);
	private com.iscobol.types.NumericVar DATE_CHECK = com.iscobol.rts.Factory.getVarDisplayAcu(dateCheckMem, 0, 8, false, null, null, null, "DATE-CHECK", false, 8, 0, false, false, false);  //$NON-NLS-1$
	private byte[] gregorianMem = com.iscobol.rts.Factory.getMem(9);
	private com.iscobol.types.NumericVar GREGORIAN = com.iscobol.rts.Factory.getVarDisplayAcu(gregorianMem, 0, 9, false, null, null, null, "GREGORIAN", false, 9, 0, false, false, false);  //$NON-NLS-1$
	private byte[] dateOkMem = com.iscobol.rts.Factory.getMem(1);
	private com.iscobol.types.NumericVar DATE_OK = com.iscobol.rts.Factory.getVarDisplayAcu(dateOkMem, 0, 1, false, null, null, null, "DATE-OK", false, 1, 0, false, false, false);  //$NON-NLS-1$
	/**
	 * Input and output have no storage until call links them to the first and second arguments.
	 */
	public byte[] DATE_COBOL_6M$0 = null;
	public com.iscobol.types.PicX DATE_COBOL_6M = com.iscobol.rts.Factory.getVarAlphanum(DATE_COBOL_6M$0, 0, 6, false, null, null, null, "DATE-COBOL-6M", false, false);  //$NON-NLS-1$
	public byte[] DATE_DB_YYYYMMDD$0 = null;
	public com.iscobol.types.PicX DATE_DB_YYYYMMDD = com.iscobol.rts.Factory.getVarAlphanum(DATE_DB_YYYYMMDD$0, 0, 8, false, null, null, null, "DATE-DB-YYYYMMDD", false, false);  //$NON-NLS-1$

	static {
		// older runtimes lack the compile flag check
		try {
			com.iscobol.rts.Factory.checkCompileFlags($comp_flags$);
		} catch (NoSuchMethodError e) {
		}
	}

	/**
	 * highValues and lowValues repeat byte -1 and byte 0; with spaces and allZeros they drive the
	 * empty and maximum input tests, while nineteen and twenty are the century prefixes.
	 */
	static final com.iscobol.types.LiteralAll highValues = com.iscobol.rts.Factory.getAllLiteral(new byte[]{-1});
	static final com.iscobol.types.PicX spaces = com.iscobol.rts.Factory.getStrLiteral(" ");  //$NON-NLS-1$
	static final com.iscobol.types.NumericVar one = com.iscobol.rts.Factory.getNumLiteral(1L, 1, 0, false);
	static final com.iscobol.types.NumericLiteralAll allZeros = com.iscobol.rts.Factory.getAllNumLiteral(0L, 1, 0, false);
	static final com.iscobol.types.NumericVar zeroLiteral = com.iscobol.rts.Factory.getNumLiteral(0L, 1, 0, false);
	static final com.iscobol.types.NumericVar twenty = com.iscobol.rts.Factory.getNumLiteral(20L, 2, 0, false);
	static final com.iscobol.types.NumericVar nineteen = com.iscobol.rts.Factory.getNumLiteral(19L, 2, 0, false);
	static final com.iscobol.types.LiteralAll lowValues = com.iscobol.rts.Factory.getAllLiteral(new byte[]{0});

	@Override
	public void finalize() {
	}

	public void syncMemory() {
		DATE_CUT.getMemory();
		DATE_ENV.getMemory();
		DATE_CHECK.getMemory();
		GREGORIAN.getMemory();
		DATE_OK.getMemory();
		DATE_COBOL_6M.getMemory();
		DATE_DB_YYYYMMDD.getMemory();
	}

	@Override
	public java.lang.Object call(java.lang.Object[] args) {
		com.iscobol.rts.Version.checkVersion(this);

		// Falling through, two or more arguments link both fields; one argument links only the
		// input, leaving the output unlinked.
		switch(args == null ? 0 : args.length) {
		default: {
			DATE_DB_YYYYMMDD.link((com.iscobol.types.CobolVar)args[1]);
		}
		case 1: {
			DATE_COBOL_6M.link((com.iscobol.types.CobolVar)args[0]);
		}
		case 0: {
		}
		}

		// Paragraph 3 is the nominal end, but INIT_SUB's goback ends the run first.
		try {
			// START-SUBROUTINE
			perform(1,3);
		} catch(com.iscobol.rts.GobackException ge) {
			if(ge.getReturnValue() != null) {
				return ge.getReturnValue();
			}
		}
		return RETURN_CODE;
	}
	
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
				case 3:
				{
					para = CHECK_DATE();
					if (endPara == 3) {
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
        // COBOL date MMDDYY                -> DB: YYYYMMDD
        if (DATE_COBOL_6M.compareTo(lowValues) != 0  && DATE_COBOL_6M.compareTo(allZeros) != 0  && DATE_COBOL_6M.compareTo(spaces) != 0 ) {
            if (DATE_COBOL_6M.compareTo(highValues) == 0) {
                // High values: maximum date
                System.arraycopy(EDBI_MAX_DATE.getMemory(), 8, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
            } else {
                EDBI_DATE_CUT.
                moveTo(DATE_CUT);
                // Years at or above the cut get century 19, lower years 20: with a cut of 50, year
                // 85 becomes 1985, year 24 becomes 2024, and year 50 takes 19.
                if (DATE_COBOL_6M.sub(5, 2). /* YY */
                compareTo(DATE_CUT) >= 0) { /* YY */
                    nineteen.moveTo(DATE_CHECK.sub(1, 2)); /* "19" */
                } else {
                    twenty.moveTo(DATE_CHECK.sub(1, 2)); /* "20" */
                }
                // Fields move by one-based position: input 031524 gives YY 24 at 3-4, DD 15 at 7-8
                // and MM 03 at 5-6, so with a cut of 50 DATE_CHECK becomes 20240315.
                DATE_COBOL_6M.sub(5, 2). /* YY */
                moveTo(DATE_CHECK.sub(3, 2)); /* YY */
                DATE_COBOL_6M.sub(3, 2). /* DD */
                moveTo(DATE_CHECK.sub(7, 2)); /* DD */
                DATE_COBOL_6M.sub(1, 2). /* MM */
                moveTo(DATE_CHECK.sub(5, 2)); /* MM */
                // Called directly, since perform's run never reaches paragraph 3; it sets DATE_OK
                // from DATE_CHECK.
                CHECK_DATE();

                // Compares the raw unscaled values of DATE_OK and the literal 1, so only a passed
                // check copies DATE_CHECK; otherwise the invalid sentinel is stored.
                if (DATE_OK.theValue.lnUnscValue == one.theValue.lnUnscValue) {
                    DATE_CHECK.moveTo(DATE_DB_YYYYMMDD);
                } else {
                    System.arraycopy(EDBI_INV_DATE.getMemory(), 16, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
                }
                // Check for minimum valid date
                if (com.iscobol.rts.Factory.cmp(DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), EDBI_MIN_DATE.getMemory(), 0, 8) < 0) {
                    System.arraycopy(EDBI_MIN_DATE.getMemory(), 0, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
                    // Check for maximum valid date
                } else{
                	if (com.iscobol.rts.Factory.cmp(DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), EDBI_MAX_DATE.getMemory(), 8, 8) > 0 ) {
                		System.arraycopy(EDBI_MAX_DATE.getMemory(), 8, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
                	}
                }
            }
        } else {
            System.arraycopy(EDBI_MIN_DATE.getMemory(), 0, DATE_DB_YYYYMMDD.getMemory(), DATE_DB_YYYYMMDD.getOffset(), 8);
        }

        // Every path ends here, whether the date was empty, maximal, converted or invalid.
        throw com.iscobol.rts.GobackException.go;

    }

    /**
     * DATE_OK becomes 1 only if DATE_CHECK, turned into a day number by integerOfDate and back by
     * dateOfInteger, comes out unchanged; a date the round trip alters or rejects leaves it at 0.
     */
    private final int CHECK_DATE() throws com.iscobol.rts.GotoException {
        // check a COBOL date YYYYMMDD
        DATE_OK.setZero();
        com.iscobol.rts.Functions.integerOfDate(DATE_CHECK.num(), false).moveTo(GREGORIAN);
        if (com.iscobol.rts.Functions.dateOfInteger(GREGORIAN.theValue, false).num().compareTo(DATE_CHECK.num()) == 0) {
            DATE_OK.set(1L);
        }

        return 0;
    }

}
