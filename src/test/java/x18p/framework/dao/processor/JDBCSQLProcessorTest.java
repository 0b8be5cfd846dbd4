/*
 * Exercises JDBCSQLProcessor in two ways: by the id of a configured statement, whose handler comes
 * from the config, and by raw SQL with a handler passed in. The last test walks the error paths
 * for a plain null, an unknown handler class and bad SQL.
 */
package x18p.framework.dao.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import application.dao.UpdateCountHandler;
import application.dao.ValueListHandler;
import x18p.framework.dao.TestDataSource;
import x18p.framework.dao.domain.JDBCProcessingException;
import x18p.framework.dao.domain.NullValue;

public class JDBCSQLProcessorTest {

    JDBCSQLProcessor processor = JDBCProcessor.getSqlProcessor();

    @BeforeClass
    public static void bindDataSource() throws Exception {
        TestDataSource.bind();
    }

    @Test
    public void configuredUpdateThenConfiguredQuery() {
        String user = TestDataSource.unique("config");
        // Checks first that the user is absent, so the later match proves the insert and not a
        // leftover row.
        assertEquals(Collections.emptyList(), processor.executeQuery("select_user", list(user)));
        processor.executeUpdate("insert_user", list(user));
        assertEquals(list(user), processor.executeQuery("select_user", list(user)));
    }

    @Test
    public void adHocSqlOnTheDefaultDataSource() {
        String user = TestDataSource.unique("adhoc");
        UpdateCountHandler count = new UpdateCountHandler();
        processor.executeUpdate("insert into users (user_name) values (?)", list(user), count);
        assertEquals(1, count.getRowsUpdated());
        // NullValue carries the SQL type that a null parameter needs. The bound value is null, and
        // coalesce turns it into none.
        assertEquals(list("none"), processor.executeQuery("select coalesce(?, 'none') from users where user_name = ?",
                Arrays.asList(new Object[] {new NullValue(Types.VARCHAR), user}), new ValueListHandler()));
    }

    @Test
    public void errorPaths() throws Exception {
        try {
            // A bare null carries no SQL type, and the processor refuses it with this message;
            // NullValue is the way to pass a null.
            processor.executeUpdate("insert into users (user_name) values (?)", list(null), new UpdateCountHandler());
            fail("a plain null value");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().startsWith("Can't use a null value"));
        }
        // lastConnection is the connection the data source handed out for that update. This shows
        // the processor closes it on failure too.
        assertTrue("the failed update's connection is closed", TestDataSource.lastConnection.isClosed());
        try {
            processor.getResultProcessor("application.dao.NoSuchHandler");
            fail("missing handler class");
        } catch (JDBCProcessingException expected) {
            assertTrue(expected.getMessage().endsWith("class not found"));
        }
        try {
            processor.executeQuery("select * from no_such_table", null, new ValueListHandler());
            fail("SQL error");
        } catch (JDBCProcessingException expected) {
            assertTrue(expected.getCause() instanceof SQLException);
        }
    }

    /**
     * Arrays.asList given a single null treats it as a null array and throws, so a one-element
     * list holding null must be built by hand.
     */
    static List list(Object value) {
        List values = new ArrayList();
        values.add(value);
        return values;
    }
}
