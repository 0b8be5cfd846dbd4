/*
 * Runs stored procedures through JDBCProcessor's stored procedure processor. One is configured in
 * the shipped config, and its two outputs come back in position order. The other is created and
 * registered at run time, and its insert must be visible to a later query.
 */
package x18p.framework.dao.processor;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;

import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import application.dao.UpdateCountHandler;
import x18p.framework.dao.TestDataSource;
import x18p.framework.dao.config.Config;

public class StoredProcedureProcessorTest {

    @BeforeClass
    public static void bindDataSource() throws Exception {
        TestDataSource.bind();
    }

    @Test
    public void configuredProcedureReturnsItsOutputsInPositionOrder() throws Exception {
        List outputs = JDBCProcessor.getStoredProcedureProcessor().execute(
                "get_complex_time_consuming_report_calculation", JDBCSQLProcessorTest.list(Integer.valueOf(10)));
        assertEquals(2, outputs.size());
        assertEquals(Long.valueOf(55), outputs.get(0));
        // compareTo ignores scale, so 5.5 matches whatever scale the driver returns, where equals
        // would not.
        assertEquals(0, new BigDecimal("5.5").compareTo((BigDecimal) outputs.get(1)));
    }

    @Test
    public void changesOfAProcedureAreCommitted() {
        // The SQL function must exist in the database before the config entry naming it is
        // executed, so it is created first with plain SQL.
        JDBCProcessor.getSqlProcessor().executeUpdate("create or replace function add_user(p_user_name varchar) returns void"
                + " as 'insert into users (user_name) values (p_user_name)' language sql", null, new UpdateCountHandler());
        Element procedure = Config.x18pConfigDoc.getRootElement().element("storedprocedures").addElement("procedure")
                .addAttribute("id", "add_user").addAttribute("value", "add_user");
        procedure.addElement("input").addElement("parameter").addAttribute("order", "1").addAttribute("type", "varchar");
        procedure.addElement("output").addAttribute("handler", "application.dao.OutputListHandler");
        List user = JDBCSQLProcessorTest.list(TestDataSource.unique("procedure"));
        JDBCProcessor.getStoredProcedureProcessor().execute("add_user", user);
        // Reading the user back through a separate configured query shows that the procedure's
        // insert was committed.
        assertEquals(user, JDBCProcessor.getSqlProcessor().executeQuery("select_user", user));
    }
}
