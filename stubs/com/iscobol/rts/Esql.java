// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

import com.iscobol.types.CobolVar;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Embedded SQL over JDBC. Each statement gets the SQLCA first, sets its SQLCODE (0, or negative)
 * and SQLERRMC, and returns SQLCODE.
 */
public final class Esql {
    private static final Map<String, Connection> connections = new HashMap<>();
    private static Connection current;

    private Esql() {
    }

    /**
     * CONNECT: the arguments after the SQLCA are user, password, data source (JDBC URL) and
     * connection name, each followed by its length; a blank one takes the setting
     * iscobol.jdbc.user, iscobol.jdbc.password or iscobol.jdbc.url. Autocommit is off.
     */
    public static synchronized int CONNECT(CobolVar[] args) {
        String url = argument(args[5], "iscobol.jdbc.url");
        if (url.isEmpty())
            return status(args[0], -1, "no data source: the setting iscobol.jdbc.url is missing");
        try {
            Connection connection = DriverManager.getConnection(url, argument(args[1], "iscobol.jdbc.user"),
                    argument(args[3], "iscobol.jdbc.password"));
            connection.setAutoCommit(false);
            connections.put(args[7].toString().trim(), connection);
            current = connection;
            return status(args[0], 0, "");
        } catch (SQLException e) {
            return status(args[0], e);
        }
    }

    /** SET CONNECTION name. */
    public static synchronized int SET_CONNECTION(CobolVar[] args) {
        String name = args[1].toString().trim();
        Connection connection = connections.get(name);
        if (connection == null)
            return status(args[0], -1, "connection " + name + " does not exist");
        current = connection;
        return status(args[0], 0, "");
    }

    public static synchronized int COMMIT(CobolVar[] args) {
        return endTransaction(args[0], true);
    }

    public static synchronized int ROLLBACK(CobolVar[] args) {
        return endTransaction(args[0], false);
    }

    /** Commits or rolls back the current connection's transaction. */
    private static int endTransaction(CobolVar sqlca, boolean commit) {
        if (current == null)
            return status(sqlca, -1, "no connection");
        try {
            if (commit)
                current.commit();
            else
                current.rollback();
            return status(sqlca, 0, "");
        } catch (SQLException e) {
            return status(sqlca, e);
        }
    }

    private static String argument(CobolVar arg, String setting) {
        String value = arg.toString().trim();
        return value.isEmpty() ? Factory.acceptFromEnv(setting, false) : value;
    }

    /** The driver's error code, made negative; -1 where the driver gives none. */
    private static int status(CobolVar sqlca, SQLException e) {
        int code = e.getErrorCode();
        return status(sqlca, code == 0 ? -1 : -Math.abs(code), String.valueOf(e.getMessage()));
    }

    private static int status(CobolVar sqlca, int sqlcode, String message) {
        Factory.getVarNativeBinary(sqlca, 12, 4, false, null, null, null, "SQLCODE", false, 9, 0, true, false, false, false)
                .set(sqlcode);
        Factory.getVarAlphanum(sqlca, 18, 254, false, null, null, null, "SQLERRMC", false, false).set(message);
        return sqlcode;
    }
}
