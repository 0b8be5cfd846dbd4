package x18p.framework.dao;

import java.lang.reflect.Proxy;
import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * Binds the PostgreSQL data source at java:comp/env/jdbc/misdev in Jetty's JNDI, as the web app's
 * jetty-env.xml does, so that the framework's own lookups find it.
 */
public class TestDataSource {

    private static PGSimpleDataSource dataSource;

    /** The connection that the data source handed out last. */
    public static Connection lastConnection;

    public static synchronized void bind() throws NamingException {
        if (dataSource != null) return;
        dataSource = new PGSimpleDataSource();
        dataSource.setURL(System.getProperty("db.url", "jdbc:postgresql://localhost:5432/x18p"));
        dataSource.setUser(System.getProperty("db.user", "x18p"));
        dataSource.setPassword(System.getProperty("db.password", "x18p"));
        Object noted = Proxy.newProxyInstance(TestDataSource.class.getClassLoader(), new Class[] {DataSource.class}, (proxy, method, args) -> {
            Object result = method.invoke(dataSource, args);
            if (result instanceof Connection) lastConnection = (Connection) result;
            return result;
        });
        Context comp = (Context) new InitialContext().lookup("java:comp");
        comp.createSubcontext("env").createSubcontext("jdbc").bind("misdev", noted);
    }

    /** A name that no earlier run has used. */
    public static String unique(String prefix) {
        return prefix + System.nanoTime();
    }
}
