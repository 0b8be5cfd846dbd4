package x18p.framework.dao.domain;

/**
 *
 * Thrown when a processing exception occurs while manipulating
 * JDBC queries or stored procedure calls.  It is unchecked, so callers
 * are not forced to catch it.
 */
public class JDBCProcessingException extends RuntimeException {

    public JDBCProcessingException() {
		super();
	}

	public JDBCProcessingException(Throwable cause) {
		super(cause);
	}

	public JDBCProcessingException(String message, Throwable cause) {
		super(message, cause);
	}

	public JDBCProcessingException(String message) {
		super(message);
	}
}
