package x18p.framework.dao.handler;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * A handler capable of processing the results from a stored procedure call.
 * This handler is needed to handle the returned resultsets, output parameters,
 * and any other possible return values.
 * <p>
 *
 */
public interface StoredProcedureResultHandler {
    public List process(Map outputs) throws SQLException;
}
