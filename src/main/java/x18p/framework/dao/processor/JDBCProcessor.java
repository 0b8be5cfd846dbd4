package x18p.framework.dao.processor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import x18p.framework.dao.domain.JDBCProcessingException;

/**
 * The JDBCProcessor is the main entry point for processing any JDBC data manipulation
 * queries, updates, or stored procedure invocations.  See JDBCSQLProcessor and
 * StoredProcedureProcessor for the implementation details. This probably isn't the
 * processor you want; it provides factory methods and shared connection helpers.
 */
public class JDBCProcessor{ 
	
	protected Log log = LogFactory.getLog("JdbcProcessor");
    
    /* factory methods for the JDBC processors, each call returns a new instance */
    
    public static JDBCSQLProcessor getSqlProcessor(){
        return new JDBCSQLProcessor();
    }
    
    public static StoredProcedureProcessor getStoredProcedureProcessor(){
        return new StoredProcedureProcessor();
    }
    
    /** Closes a connection, if it is non-null.  An error condition
        such as a SQLexception is simply ignored.
    */
    
    public void closeConnection(Connection conn) {
        
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                // nothing to do
            } 
        }
    }
    
	
    /** Closes a JDBC Connection Statement, if it is non-null.  An error condition
        such as a SQLexception is simply ignored.
     */
    
    public void closeStatement(Statement stmnt) {
        if (stmnt != null) {
            try {
                stmnt.close();
            } catch (SQLException e) {
            } 
        }
    }
    
    
    public void closeResultSet(ResultSet rst) {
        if (rst != null) {
            try {
                rst.close();
            } catch (SQLException e) {
            } 
        }
    }
    
    
    public void closeResultSet(Map rst) {
        if (rst != null && rst.size()>0) {
            try {
            	Iterator i = rst.values().iterator();
            	while(i.hasNext()){
            		Object o = i.next();
            		if(o instanceof ResultSet){
            			ResultSet r = (ResultSet)o;
            			r.close();
            		}
            	}
            } catch (SQLException e) {
            } 
        }
    }    
    
    /**
     * Returns a connection from a datasource, made accessible from JNDI
     * starting from java:comp/env
     */
    
    public Connection getConnection() {
        Connection connection = null;
        try {
            Context ic = new InitialContext();
            Context envCtx = (Context) ic.lookup("java:comp/env");
            // Look up a data source in JNDI
            DataSource ds = (DataSource) envCtx.lookup("jdbc/misdev");
            // Get a connection from the data source
            connection = ds.getConnection();
            connection.setAutoCommit(false);
        } catch (Exception e) {
            throw new JDBCProcessingException("Cannot get database connection", e);
        }
        return connection;
    }

    /**
     * Returns a connection from a datasource, made accessible from JNDI
     * starting from java:comp/env
     */

    public Connection getConnection(String dataSourceName) {
        Connection connection = null;
        try {
            Context ic = new InitialContext();
            System.out.println(" --------- data source: " + ic.lookup("java:comp/env/" + dataSourceName));
            DataSource ds = (DataSource) ic.lookup("java:comp/env/" + dataSourceName);
            // Get a connection from the data source
            connection = ds.getConnection();
            connection.setAutoCommit(false);
        } catch (Exception e) {
            e.printStackTrace();
            throw new JDBCProcessingException("Cannot get database connection", e);
        }
        return connection;
    }

    
    protected Object getResultProcessor(String className){
    	try {
    		return Class.forName(className).newInstance();
    	}catch(InstantiationException ie){
    		throw new JDBCProcessingException(ie.getMessage());
    	}catch(ClassNotFoundException cne){
    		throw new JDBCProcessingException(cne.getMessage()+"class not found");
    	}catch(IllegalAccessException ige){
    		throw new JDBCProcessingException(ige.getMessage());
    	}
    }

}
