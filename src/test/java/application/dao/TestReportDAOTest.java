/*
 * Adds a user through TestPOJOBusinessManager and confirms it with the configured select_user
 * query. It then checks that TestReportDAO reports no folders until two are inserted, and after
 * that reports both.
 */
package application.dao;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import application.manager.TestPOJOBusinessManager;
import x18p.framework.dao.TestDataSource;
import x18p.framework.dao.processor.JDBCProcessor;

public class TestReportDAOTest {

    @Test
    public void addedUserAndTheirFolders() throws Exception {
        TestDataSource.bind();
        String user = TestDataSource.unique("report");
        new TestPOJOBusinessManager().addUser(user);
        assertEquals(Collections.singletonList(user),
                JDBCProcessor.getSqlProcessor().executeQuery("select_user", Collections.singletonList(user)));
        assertEquals(Collections.emptyList(), new TestReportDAO().getUsersReport(user));

        String insertFolder = "insert into user_folders (user_name, folder_name) values (?, ?)";
        JDBCProcessor.getSqlProcessor().executeUpdate(insertFolder, Arrays.asList(new Object[] {user, "Sent"}), new UpdateCountHandler());
        JDBCProcessor.getSqlProcessor().executeUpdate(insertFolder, Arrays.asList(new Object[] {user, "Inbox"}), new UpdateCountHandler());
        // The folders were inserted Sent first. So the expected Inbox, Sent order comes from the
        // report itself, not from insertion order.
        assertEquals(Arrays.asList(new Object[] {"Inbox", "Sent"}), new TestReportDAO().getUsersReport(user));
    }
}
