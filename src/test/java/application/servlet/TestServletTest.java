/*
 * Starts the web app from src/main/webapp in an embedded Jetty on a free port and drives it with
 * GET requests to /service. Each request is compared as "status body". The tests cover
 * database-backed POJO services, an unknown service, an EJB service, and a web service served by
 * an Axis SimpleAxisServer.
 */
package application.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import application.dao.UpdateCountHandler;
import x18p.framework.dao.TestDataSource;
import x18p.framework.dao.processor.JDBCProcessor;
import x18p.framework.service.controller.POJOController;

/** The shipped web app in an embedded Jetty, called over HTTP as a user calls TestServlet. */
public class TestServletTest {

    static Server server;

    @BeforeClass
    public static void startWebApp() throws Exception {
        server = new Server(0);
        // Adds Jetty's env and plus configurations after fragment processing, so the app's
        // jetty-env.xml and JNDI resources are processed and the data source gets bound.
        Configuration.ClassList.setServerDefault(server).addAfter("org.eclipse.jetty.webapp.FragmentConfiguration",
                "org.eclipse.jetty.plus.webapp.EnvConfiguration", "org.eclipse.jetty.plus.webapp.PlusConfiguration");
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading lets the app use the test's classes, so it shares classes such as
        // JDBCProcessor with this test.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
    }

    @AfterClass
    public static void stopWebApp() throws Exception {
        server.stop();
    }

    @Test
    public void pojoServicesAddAUserAndReportTheirFolders() throws Exception {
        String user = TestDataSource.unique("web");
        assertEquals("200 null", get("service=userManager&operation=addUser&input=" + user));
        assertEquals("200 []", get("service=usersReport&operation=getUsersReport&input=" + user));
        // Lets the test's own JDBCProcessor reach the database so that a folder can be inserted
        // directly. bind does nothing if an earlier call already bound the data source.
        TestDataSource.bind();
        JDBCProcessor.getSqlProcessor().executeUpdate("insert into user_folders (user_name, folder_name) values (?, ?)",
                Arrays.asList(new Object[] {user, "Inbox"}), new UpdateCountHandler());
        assertEquals("200 [Inbox]", get("service=usersReport&operation=getUsersReport&input=" + user));
        // Adding the same user again fails inside the service, and the servlet answers 500 with
        // the reflective wrapper's class name first.
        assertTrue(get("service=userManager&operation=addUser&input=" + user).startsWith("500 InvocationTargetException"));
    }

    @Test
    public void unknownServiceTypeAndUnmatchedOperation() throws Exception {
        // An unknown service name answers 200 with body null, not an error. Two inputs for the
        // one-argument addUser give the mismatch message.
        assertEquals("200 null", get("service=noSuchService&operation=addUser&input=x"));
        assertEquals("500 The service request doesn't match business object method",
                get("service=userManager&operation=addUser&input=x&input=y"));
    }

    @Test
    public void ejbServiceAnswersFromTheContainer() throws Exception {
        assertEquals("200 Hello World from EJB", get("service=helloWorld&operation=getHelloWorld"));
        assertTrue(get("service=helloWorld&operation=getHelloWorld&input=x").startsWith("500"));
    }

    @Test
    public void webServiceAnswersOrFailsWhenNothingListens() throws Exception {
        SimpleAxisServer stub = new SimpleAxisServer();
        stub.setMyConfig(new FileProvider("stubs/webservice", "server-config.wsdd"));
        stub.setServerSocket(new ServerSocket(0));
        // Port 0 lets the OS choose a free port, which is published as the ws.port system property
        // before any request is made.
        System.setProperty("ws.port", String.valueOf(stub.getServerSocket().getLocalPort()));
        stub.start(true);
        try {
            assertEquals("200 world hello", get("service=stringService&operation=concat&input=world&input=hello"));
        } finally {
            stub.stop();
        }
        // Once the server stops, nothing listens on that port, so the same call must fail with
        // 500.
        assertTrue(get("service=stringService&operation=concat&input=world&input=hello").startsWith("500"));
    }

    @Test
    public void typeMatchThroughAnInterfaceOnly() {
        POJOController controller = new POJOController();
        assertTrue(controller.isTypeMatched(CharSequence.class, String.class));
        assertFalse(controller.isTypeMatched(Integer.class, String.class));
    }

    /** GETs /service with the query and answers "status body". */
    static String get(String query) throws Exception {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + port + "/service?" + query).openConnection();
        // For status 400 and above, getInputStream throws, so the body is read from the error
        // stream instead.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        return conn.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
    }
}
