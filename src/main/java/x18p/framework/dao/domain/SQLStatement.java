/*
 * Holds one configured SQL statement. JDBCSQLProcessor fetches it by id from Config and
 * instantiates processorName as a result or update handler. It looks up a connection in JNDI under
 * java:comp/env plus dataSourceName, then runs statementString with the bound values.
 */
package x18p.framework.dao.domain;

public class SQLStatement {
    String id;
    String statementString;
    String processorName;
    String dataSourceName;

    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getProcessorName() {
        return processorName;
    }

    public String getStatementString() {
        return statementString;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public void setProcessorName(String processorName) {
        this.processorName = processorName;
    }

    public void setStatementString(String statementString) {
        this.statementString = statementString;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
