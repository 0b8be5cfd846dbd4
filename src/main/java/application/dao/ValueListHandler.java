package application.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import x18p.framework.dao.handler.JDBCResultHandler;

/**
 * Turns the rows of a query into a list of values: the first column of each row, in row order.
 */
public class ValueListHandler implements JDBCResultHandler {

    public List process(ResultSet rs) throws SQLException {
        List values = new ArrayList();
        while (rs.next()) {
            values.add(rs.getObject(1));
        }
        return values;
    }
}
