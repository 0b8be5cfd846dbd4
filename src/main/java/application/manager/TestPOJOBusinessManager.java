package application.manager;

import java.util.ArrayList;
import java.util.List;

import x18p.framework.dao.processor.JDBCProcessor;

public class TestPOJOBusinessManager {

    /**
     * Adds the user through the DAO layer's configured insert_user statement.
     */
    public void addUser(String userName){
        List values = new ArrayList();
        values.add(userName);
        JDBCProcessor.getSqlProcessor().executeUpdate("insert_user", values);
    }


	public static void main (String[] args) {}
}
