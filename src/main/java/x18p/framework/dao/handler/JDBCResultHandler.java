package x18p.framework.dao.handler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Interface for processing the results from a SQL query.  A typical implementation
 * would consume the result set (or part of it) and map the data to value objects.
 * Closing the result set is handled by the framework as well.
 */
public interface JDBCResultHandler {

    /**
     * Called with a JDBC result set to process into any number of objects.
     * This method is expected to consume the result set of a given query.
     *
     * @param rs a resultset coming back from the database
     * @return a List of processed results
     * @throws SQLException if any critical failure occurs during the processing
     */
    public List process(ResultSet rs) throws SQLException;

}
