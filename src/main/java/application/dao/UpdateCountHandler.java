/*
 * Each call to process overwrites the stored count and logs it at info level. getRowsUpdated
 * returns the last count, or 0 before any call.
 */
package application.dao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import x18p.framework.dao.handler.JDBCUpdateResultHandler;

/**
 * Keeps and logs the number of rows that an update changed.
 */
public class UpdateCountHandler implements JDBCUpdateResultHandler {

    private static Log log = LogFactory.getLog("UpdateCountHandler");

    int rowsUpdated;

    public void process(int rowsUpdated) {
        this.rowsUpdated = rowsUpdated;
        log.info(new StringBuffer("ROWS UPDATED: [").append(rowsUpdated).append("]").toString());
    }

    public int getRowsUpdated() {
        return rowsUpdated;
    }
}
