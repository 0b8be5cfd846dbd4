package x18p.framework.dao.processor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import x18p.framework.dao.config.Config;
import x18p.framework.dao.domain.JDBCProcessingException;
import x18p.framework.dao.domain.NullValue;
import x18p.framework.dao.domain.SQLStatement;
import x18p.framework.dao.handler.JDBCResultHandler;
import x18p.framework.dao.handler.JDBCUpdateResultHandler;

/**
 * JDBCSQLProcessor
 */
public class JDBCSQLProcessor extends JDBCProcessor {
   
    private static Log log = LogFactory.getLog("JDBCSQLProcessor");
    
    /** empty constructor visible from subclasses and factory */
    protected JDBCSQLProcessor(){}

    /**
     * Returns the processed results of a SQL statement
     */
    public List executeQuery(String sql, List pStmtValues, JDBCResultHandler processor){
        Connection conn = getConnection();
        List results = doQuery(sql, pStmtValues, processor, conn	);
        closeConnection(conn);
        return results;
    }
    
    public void executeUpdate(String id, List pStmtValues){
    	SQLStatement s = Config.getSQLStatement(id);
    	Object o = getResultProcessor(s.getProcessorName());
    	if(!(o instanceof JDBCUpdateResultHandler)){
    		log.error(new StringBuffer(" hey !! ")
    	                .append(s.getProcessorName())
    	                .append(" is not a valid JDBCUpdateResultHandler, please make sure it implements JDBCUpdateResultHandler interface ")
    	                .toString());
    	}
    	JDBCUpdateResultHandler processor = (JDBCUpdateResultHandler)o;
    	Connection conn = getConnection(s.getDataSourceName());
    	String statementString = s.getStatementString();
    	doUpdate(statementString, pStmtValues, processor, conn);
        closeConnection(conn);
    }
    
    /**
     * Executes a sql statement matching with the given statement id
     * @param id the statement id
     * @param pStmtValues the parameter substitution values
     * @return the processed results
     */
    public List executeQuery(String id, List pStmtValues){
        SQLStatement s = Config.getSQLStatement(id);
    	Object o = getResultProcessor(s.getProcessorName());
    	if(!(o instanceof JDBCResultHandler)){
    		log.error(new StringBuffer(" hey !! ")
    	                .append(s.getProcessorName())
    	                .append(" is not a valid JDBCResultHandler, please make sure it implements JDBCResultHandler interface ")
    	                .toString());
    	}
    	JDBCResultHandler processor = (JDBCResultHandler)o;
    	Connection conn = getConnection(s.getDataSourceName());
        String statementString = s.getStatementString();
        List results = doQuery(statementString, pStmtValues, processor, conn);
        closeConnection(conn);
        return results;
    }
    
    /**
     * Executes a sql query given a list of the parameter
     * substitution values (? characters) and a JDBCResultHandler
     * that will handle processing the result set.
     * This method will automatically close the ResultSet,
     * Statement and Connection objects when it's done.
     */
    public List doQuery(String sql, List pStmntValues, JDBCResultHandler processor, Connection conn) {
    	PreparedStatement pstmnt = null;
    	ResultSet rs = null;
        try {
            pstmnt = conn.prepareStatement(sql);
            if(pStmntValues!=null)
            	buildStatement(pstmnt,pStmntValues);
            rs = pstmnt.executeQuery();
            return processor.process(rs);
        }
        catch (SQLException ex) {
            throw new JDBCProcessingException("Cannot perform database query for: " + sql, ex);
        }
        finally{
        	closeResultSet(rs);
        	closeStatement(pstmnt);
        	closeConnection(conn);
        }
    }
    
    
    
    /**
     * Executes an update given a list of values representing parameter
     * substitution values (? characters).
     */
    public void doUpdate(String sql, List pStmntValues, JDBCUpdateResultHandler processor, Connection conn) {
    	PreparedStatement pstmnt = null;
        try {
            pstmnt = conn.prepareStatement(sql);
            if(pStmntValues!=null)
                buildStatement(pstmnt,pStmntValues);
            int rows = pstmnt.executeUpdate();
            conn.commit();
            log.info("Update Commit!");
            processor.process(rows);
        }
        catch (SQLException e) {
            throw new JDBCProcessingException("Could not perform the update for "+sql, e);
        }
        finally{
        	closeStatement(pstmnt);
        	closeConnection(conn);
        }
    }
    

    /**
     * Executes an update given a list of values representing parameter
     * substitution values (? characters).
     */
    public void executeUpdate(String sql, List pStmtValues, JDBCUpdateResultHandler processor){
        Connection conn = getConnection();
    	doUpdate(sql, pStmtValues, processor, conn);
        closeConnection(conn);
    }
	
	/**
	 * This method goes and alters the prepared statement object in place.
	 */
	public static void buildStatement(PreparedStatement stmnt, List values)
			throws IllegalArgumentException, IllegalStateException {
		// Bind the values to the prepared statement
		if ((values != null) && (stmnt != null)) {
			try {
				Object value = null;

				int size = values.size();

				// loop through the values and bind each one
				for (int i = 0; i < size; i++) {
					value = values.get(i);
					
					/*
					 * CHECK FOR NULL VALUES, THROW AN EXCEPTION IF FOUND;
					 * IT'S UP TO THE APPLICATION TO MAKE THE VALUE
					 * AND SQL TYPE EXPLICIT (NullValue)
					 */
					if(value==null){
                        String message = "Can't use a null value in a prepared statement.  If you want to persist a null value, use the com.healthdec.data.NullSQLType object to represent this in the prepared statement.";
						throw new IllegalStateException(message);
					}
					
					// CHECK FOR A NULL TYPED VALUE; NOTE: TYPE MUST BE SPECIFIED
					if(value instanceof NullValue){
						stmnt.setNull(i+1, ((NullValue)value).getFieldType() );
					    log.info(new StringBuffer("BINDING INPUT ").append(i+1).append(", VALUE: [").append(value).append("]").toString());
					}
					else{
						stmnt.setObject(i + 1, value);
					    log.info(new StringBuffer("BINDING INPUT ").append(i+1).append(", VALUE: [").append(value).append("]").toString());
					}
				}
			} catch (SQLException e) {
				String message = "The prepared statement could not be formed with the given values";
				throw new IllegalStateException(message);
			}
		} else {
			throw new IllegalArgumentException("Cannot pass a null value array into buildStatement().");
		}

	}
	
}
