package x18p.framework.dao.handler;

/**
 * Interface for processing the results from a SQL update.  A typical implementation
 * simply ignore the update result, it will be required to notify an update failure.
 */
public interface JDBCUpdateResultHandler {
	/**
	 * process the result of a JDBC update
	 *
	 * @param rowsUpdated the number of rows affected
	 */
	public void process(int rowsUpdated);
}
