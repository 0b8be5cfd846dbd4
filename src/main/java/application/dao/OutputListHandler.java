/*
 * Flattens a stored procedure's output parameters into one list ordered by parameter position. Any
 * cursor output is expanded in place into the first-column values of its rows.
 */
package application.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import x18p.framework.dao.handler.StoredProcedureResultHandler;

/**
 * Lists a stored procedure's output values in position order; the rows of an output cursor take
 * its place, as ValueListHandler reads them.
 */
public class OutputListHandler implements StoredProcedureResultHandler {

    public List process(Map outputs) throws SQLException {
        SortedMap byPosition = new TreeMap();
        for (Iterator i = outputs.entrySet().iterator(); i.hasNext();) {
            Map.Entry output = (Map.Entry) i.next();
            // Keys are position strings. Parsing them to Integer makes the TreeMap put "10" after
            // "2", where string order would reverse them. A non-numeric key throws
            // NumberFormatException, and a non-String key throws ClassCastException.
            byPosition.put(Integer.valueOf((String) output.getKey()), output.getValue());
        }
        List values = new ArrayList();
        for (Iterator i = byPosition.values().iterator(); i.hasNext();) {
            Object value = i.next();
            if (value instanceof ResultSet) {
                values.addAll(new ValueListHandler().process((ResultSet) value));
            } else {
                values.add(value);
            }
        }
        return values;
    }
}
