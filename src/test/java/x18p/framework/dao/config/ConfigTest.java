/*
 * Reads the shipped x18p-config.xml through Config's static lookups and checks the stored
 * procedure, SQL statement and Hibernate statement entries that the processors use.
 */
package x18p.framework.dao.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

import x18p.framework.dao.domain.HibernateStatement;
import x18p.framework.dao.domain.SQLStatement;
import x18p.framework.dao.domain.StoredProcedure;

/** The lookups in the shipped x18p-config.xml, as the processors use them. */
public class ConfigTest {

    @Test
    public void storedProcedureHasItsDataSourceParametersAndHandler() {
        StoredProcedure sp = Config.getStoredProcedure("GET_USER_FOLDERS");
        assertEquals("get_user_folders", sp.getName());
        assertEquals("jdbc/misdev", sp.getDataSource());
        assertEquals("varchar", sp.getInputs().get("1"));
        assertEquals("ref_cursor", sp.getOutputs().get("2"));
        assertEquals(2, sp.getNumberOfParameter());
        assertEquals("application.dao.OutputListHandler", sp.getOutputProcessorName());
        // An unknown id gives null rather than an exception, so callers must check the result.
        assertNull(Config.getStoredProcedure("no_such_procedure"));

        // A procedure added to the loaded document, with no input or output elements, is still
        // found. This shows that lookups read the live static document, so the edit stays visible
        // to later tests in the same JVM.
        Config.x18pConfigDoc.getRootElement().element("storedprocedures").addElement("procedure")
                .addAttribute("id", "no_outputs").addAttribute("value", "no_outputs");
        assertEquals("no_outputs", Config.getStoredProcedure("no_outputs").getName());
    }

    @Test
    public void sqlStatementHasItsProcessorDataSourceAndSql() {
        SQLStatement s = Config.getSQLStatement("select_user");
        assertEquals("application.dao.ValueListHandler", s.getProcessorName());
        assertEquals("jdbc/misdev", s.getDataSourceName());
        assertEquals("select user_name from users where user_name = ?", s.getStatementString());
    }

    @Test
    public void hibernateStatementsByType() {
        HibernateStatement hql = Config.getHibernateStatement("get_cat_object");
        assertEquals("hql", hql.getType());
        assertEquals("application.dao.QueryListHandler", hql.getResultHandler());
        assertEquals("from Cat as cat where cat.name = ?", hql.getHql());

        HibernateStatement tx = Config.getHibernateStatement("replace_cat");
        assertEquals("transaction", tx.getType());
        // The operation map's values iterate delete first, then insert, which matches the order
        // seen when replace_cat runs.
        assertEquals(2, tx.getOperationMap().size());
        ArrayList operations = new ArrayList(tx.getOperationMap().values());
        assertEquals("delete from cat where name = ?", operations.get(0));
        // Only the first six characters are checked, so the insert's column list can change
        // without breaking this test.
        assertEquals("insert", ((String) operations.get(1)).substring(0, 6));
    }
}
