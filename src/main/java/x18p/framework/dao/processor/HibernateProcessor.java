/*
 * Runs Hibernate statements configured by id in Config. For type "transaction", execute runs each
 * SQL operation, in sorted key order, on the session's JDBC connection inside one transaction, and
 * rolls back on any exception. For type "hql", it binds values into a Query and hands it to a
 * handler created by class name. Both branches close the HibernateUtil session in finally.
 */
package x18p.framework.dao.processor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import x18p.framework.dao.config.Config;
import x18p.framework.dao.domain.HibernateStatement;
import x18p.framework.dao.handler.HibernateResultHandler;

/**
 * HibernateProcessor
 *
 */
public class HibernateProcessor {


    protected Log log = LogFactory.getLog("HibernateProcessor");

    /**
     * Returns the handler's list for "hql", and null for "transaction" or any unmatched type.
     */
    public List execute(String id, List stmtValues) {
        HibernateStatement stmt = Config.getHibernateStatement(id);
        List ret = null;
        if (stmt.getType().equalsIgnoreCase("transaction")) {
            Transaction tx = null;
            try {
                Session session = HibernateUtil.currentSession();
                tx = session.beginTransaction();
                Connection conn = session.connection();
                // Position in stmtValues of the first unbound value; all operations draw from this
                // one flat list in order.
                int next = 0;
                SortedMap m = stmt.getOperationMap();
                Iterator i = m.keySet().iterator();
                while (i.hasNext()) {
                    // Keys must be Integers and values SQL strings, or the casts throw and the
                    // transaction rolls back.
                    Integer key = (Integer) i.next();
                    String s = (String) m.get(key);
                    // each operation runs in sequence order and binds the next values for its ?'s
                    PreparedStatement pstmnt = conn.prepareStatement(s);
                    int count = pstmnt.getParameterMetaData().getParameterCount();
                    // subList reads the old next before next += count updates it. With operations
                    // taking 2 and 1 parameters and values [a, b, c], the first gets [a, b] and
                    // next becomes 2, then the second gets [c]. Too few values makes subList
                    // throw, which rolls everything back.
                    if (count > 0) JDBCSQLProcessor.buildStatement(pstmnt, stmtValues.subList(next, next += count));
                    pstmnt.executeUpdate();
                    pstmnt.close();
                }
                // Reached only after every operation ran, so the operations succeed or fail
                // together.
                tx.commit();
            } catch (Exception hbe) {
                hbe.printStackTrace();
                try {
                    if (tx != null) tx.rollback();
                } catch (HibernateException e) {
                    e.printStackTrace();
                }
                // The rethrown exception carries only the message, not the original cause.
                throw new IllegalStateException(hbe.getMessage());
            } finally {
                try {
                    HibernateUtil.closeSession();
                } catch (HibernateException e) {
                    e.printStackTrace();
                }
            }
        } else if (stmt.getType().equalsIgnoreCase("hql")) {
            try {
                Session session = HibernateUtil.currentSession();
                // the values are bound as the query's ? parameters, in order
                Query query = session.createQuery(stmt.getHql());
                // Hibernate positions start at 0, unlike the 1-based JDBC indexes in
                // buildStatement; each value is bound at its list index.
                for (int v = 0; v < stmtValues.size(); v++) query.setParameter(v, stmtValues.get(v));

                Object o = getResultHandler(stmt.getResultHandler());
                if (!(o instanceof HibernateResultHandler)) {
                    log.error(new StringBuffer(" hey !! ").append(stmt.getResultHandler()).
                            append
                            (" is not a valid HibernateResultHandler, please make sure it implements HibernateResultHandler interface ").
                            toString());
                }
                HibernateResultHandler handler = (HibernateResultHandler) o;
                ret = handler.process(query);

            } catch (HibernateException hbe) {
                // Only HibernateException is converted; other runtime exceptions pass through,
                // with the session still closed by finally.
                hbe.printStackTrace();
                throw new IllegalStateException(hbe.getMessage());
            } finally {
                try {
                    HibernateUtil.closeSession();
                } catch (HibernateException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Builds the generated statement string from the original, binding ?'s with values representing
     * each. Once constructed, the final generated statement string is returned.
     *
     * @param stmnt       the hibernate statement
     * @param values      a list of values representing the ?'s from the original statement. The values are already formated as
     *                    a proper hql or sql statement value and ready to used directly
     * @return String
     */
    public String buildHQLStatementString(HibernateStatement stmnt, List values)
            throws IllegalArgumentException, IllegalStateException {
        // Build the string statement to be returned
        if ((values != null) && (stmnt != null)) {
            String originalStatementString = stmnt.getHql();
            originalStatementString = originalStatementString.trim();
            StringBuffer finalHql = new StringBuffer();
            int count = 0;
            int length = originalStatementString.length();

            for (int i = 0; i < length; i++) {
                // replace each ? with the next value
                char c = originalStatementString.charAt(i);
                if (c == '?') {
                    // Each ? is replaced textually by the next value's toString, with no quoting
                    // or escaping. For example, "from A where x = ? and y = ?" with [1, 'b'] gives
                    // "from A where x = 1 and y = 'b'". More ?'s than values makes get throw
                    // IndexOutOfBoundsException, and surplus values are ignored.
                    String s = values.get(count++).toString();
                    log.info(new StringBuffer("Binding ? ").append(s).
                            toString());
                    finalHql.append(s);
                } else {
                    finalHql.append(c);
                }
            }
            log.info(new StringBuffer("========FINAL HQL \n\n").append(
                    finalHql.toString()).append("\n\n").toString());
            return finalHql.toString();
        } else {
            throw new IllegalArgumentException(
                    "Cannot pass a null value array into buildStatement().");
        }
    }


    /**
     * Instantiates through the public no-arg constructor; on any of the three caught failures it
     * prints the trace and returns null.
     */
    protected Object getResultHandler(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (InstantiationException ie) {
            ie.printStackTrace();
        } catch (ClassNotFoundException cne) {
            cne.printStackTrace();
        } catch (IllegalAccessException ige) {
            ige.printStackTrace();
        }
        return null;
    }

}
