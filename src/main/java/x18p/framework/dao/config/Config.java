/*
 * Loads the framework's XML configuration once, when the class initializes, and answers lookups
 * against it. A static block parses x18p-config.xml into the shared x18pConfigDoc and builds a
 * Spring XmlBeanFactory from applicationContext.xml, both read from configFolder. getSQLStatement,
 * getStoredProcedure and getHibernateStatement each run XPath queries on that document and copy
 * the matching element's attributes and child text into a new SQLStatement, StoredProcedure or
 * HibernateStatement. Every lookup reads x18pConfigDoc directly, so it relies on the static block
 * having completed.
 */
package x18p.framework.dao.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.xml.sax.SAXException;

import x18p.framework.dao.domain.HibernateStatement;
import x18p.framework.dao.domain.SQLStatement;
import x18p.framework.dao.domain.StoredProcedure;

public class Config {
	/**
	 * One logger shared by all the static methods, including the static block.
	 */
	private static Log log = LogFactory.getLog("Config");

	/** The folder that holds both files: system property x18p.config.dir, else the given folder. */
	static String configFolder = System.getProperty("x18p.config.dir", "C:\\Projects\\pub\\YourOwnJ2EEFramework\\demo-code");
	/**
	 * Both file paths are fixed at class load from configFolder, so changing the system property
	 * later has no effect.
	 */
	static File x18pConfigFile = new File(configFolder, "x18p-config.xml");
	static File springConfigFile = new File(configFolder, "applicationContext.xml");
	/**
	 * Field initializers run before the static block in textual order, so factory is still null at
	 * the check below and the bean factory is built exactly once per class load.
	 */
	public static XmlBeanFactory factory = null;
	/**
	 * Parsed x18p-config.xml; every lookup method queries this document.
	 */
	public static Document x18pConfigDoc = null;		
	
    static {
    	// The x18p document is parsed before the Spring factory is built; if either file is
    	// missing, the IllegalStateException aborts class initialization, and the JVM reports it
    	// wrapped in ExceptionInInitializerError.
    	try {
    	log.debug("Loading Config...");
    	x18pConfigDoc = loadConfig(new FileInputStream(x18pConfigFile),"x18pConfigFile");
    	if (factory == null) factory = new XmlBeanFactory(new FileInputStream(springConfigFile));
    	
    	} 
        catch(FileNotFoundException fnfe) {
    		fnfe.printStackTrace();
    		// Only the message of the FileNotFoundException is carried into the new exception.
    		throw new IllegalStateException(fnfe.getMessage());
    	}
    	
    }
    
    /**
     * Runs the three lookups with sample ids; getStoredProcedure and getHibernateStatement return
     * null for an unknown id, and main then dereferences that result.
     */
    public static void main (String[] args) {
    	
        SQLStatement sqls = Config.getSQLStatement("select_user");
        log.info(new StringBuffer("SQL:").append(sqls.getProcessorName()).toString());
    	
        StoredProcedure sp = Config.getStoredProcedure("get_complex_time_consuming_report_calculation");
        log.info(new StringBuffer("Stored Procedure: Parameters: ").append(sp.getOutputProcessorName()).toString());    	

        HibernateStatement hs = Config.getHibernateStatement("get_cat_object");
        log.info(new StringBuffer("HibernateStatement type: ").append(hs.getType()).toString());    	
    }    
            
    /**
     * Returns null on any parse failure, and logs it as an error; name appears only in
     * that log text.
     */
    public static Document loadConfig(InputStream in, String name) {
    	try {
    	// The parser class is named explicitly, so the Xerces SAXParser must be on the classpath.
    	SAXReader xmlReader = new SAXReader("org.apache.xerces.parsers.SAXParser");
    	// do not resolve external entities while parsing the configuration
    	xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	return xmlReader.read(in);
    	} 
        catch(SAXException se) {
             log.error(new StringBuffer("Unable to read .xml ").append(name).append(" \n").append(se.getLocalizedMessage()).toString());    		
    	} 
        catch (DocumentException de) {
             log.error(new StringBuffer("Unable to read  xml ").append(name).append("\n").append(de.getLocalizedMessage()).toString());    		
    	}
    	// Reached only after one of the two failures above has been logged.
    	return null;
    }
    
    public static SQLStatement getSQLStatement(String id) {
        // The exact, case-sensitive id is placed in the XPath predicate, whereas the other two
        // lookups compare ids with equalsIgnoreCase.
        List stmtList = x18pConfigDoc.selectNodes(new StringBuffer("/x18p/sqlstatements/statement[@id='").append(id).append("']").toString());
        // More than one match is logged and the first in document order is used; with no match the
        // list is empty, and get(0) below throws IndexOutOfBoundsException.
        if (stmtList == null || stmtList.size() > 1) {
            log.error("Duplicate SQL statement ID, Use the first one ");
        }
        Node stmtNode = (Node)(stmtList.get(0));
        SQLStatement stmt = new SQLStatement();
        stmt.setId(id);
        stmt.setProcessorName(stmtNode.valueOf("@processor"));
        // The data source is taken from a connection.datasource property in the same sqlstatements
        // element as the statement: with two such blocks, a statement in the second block gets the
        // second block's property.
        Element parent = stmtNode.getParent();
        List propertyConnectionList = x18pConfigDoc.selectNodes("/x18p/sqlstatements/property[@name='connection.datasource']");
        log.info(new StringBuffer("SQL Properties size ").append(propertyConnectionList.size()).toString());
        for (Iterator ir2 = propertyConnectionList.iterator(); ir2.hasNext();) {
           Node propertyConnectionNode = (Node)ir2.next();
           // Parent elements are compared by identity; the first sibling property wins, and if
           // none matches the data source name stays unset.
           if (propertyConnectionNode.getParent() == parent) {
             log.info(new StringBuffer("Read SQL DataSource Property: ").append(propertyConnectionNode.getText()).toString());
             stmt.setDataSourceName(propertyConnectionNode.getText());
             break;
           }
        }
        // Uses the text of the first sql child; a statement without one makes get(0) throw
        // IndexOutOfBoundsException.
        String sql = ((Node)(stmtNode.selectNodes("sql").get(0))).getText();
        log.info(new StringBuffer("FETCH SQL: ").append(sql).toString());
        stmt.setStatementString(sql);
        return stmt;
    }
    
    public static StoredProcedure getStoredProcedure(String id) {
    	
        List proclist = x18pConfigDoc.selectNodes("/x18p/storedprocedures/procedure");
        if (proclist == null) {
          log.info("Procedure Mapping XML not available!!");
          return null;
        }
         
        log.info(new StringBuffer("TOTAL NUMBER OF STORED PROCEDURE REGISTERED: [").append(proclist.size()).append("]").toString());  
        String procId = null;
        String name = null;
        StoredProcedure sp = null;
        
        // Ids are compared case-insensitively and the break at the end stops at the first match;
        // with no match the method returns null.
        for (Iterator ir = proclist.iterator(); ir.hasNext();) {
            
            Node n = (Node)ir.next();
            
            procId = n.valueOf("@id");
            
            if (procId.equalsIgnoreCase(id)) {
              name = n.valueOf("@value");  
              log.info(new StringBuffer("**** PROCEDURE WITH ID: [").append(procId).append("],  VALUE:  [").append(name).append("] ***").toString());  
            
              sp = new StoredProcedure();
              sp.setId(procId);
              sp.setName(name);
              // Enabled only when the enable attribute is exactly "true"; "TRUE" or any other
              // value gives false.
              sp.setEnabled("true".equals(n.valueOf("@enable")));
              List inputParams = n.selectNodes("input/parameter");       
              // Input types are keyed by their order attribute in a Hashtable, which keeps no
              // iteration order; a repeated order keeps the last type.
              Map inputs = new Hashtable();
              for(Iterator ir3 = inputParams.iterator(); ir3.hasNext();) {
                 Node pnode = (Node)ir3.next();
                 inputs.put(pnode.valueOf("@order"), pnode.valueOf("@type"));
                 log.info(new StringBuffer("ADDING INPUT ===> ORDER: [").append(pnode.valueOf("@order")).append("], TYPE: [").append(pnode.valueOf("@type")).append("] ").toString());
              }
              sp.setInputs(inputs);
              List outputParams = n.selectNodes("output/parameter"); 
              // A TreeMap with String keys sorts orders as text, so an output with order "10"
              // comes before one with order "2".
              Map outputs = new TreeMap();
              for(Iterator ir4 = outputParams.iterator(); ir4.hasNext();) {
                  Node pnode = (Node)ir4.next();
                  outputs.put(pnode.valueOf("@order"), pnode.valueOf("@type"));
                  log.info(new StringBuffer("ADDING OUTPUT ===> ORDER: [").append(pnode.valueOf("@order")).append("], TYPE: [").append(pnode.valueOf("@type")).append("] ").toString());
              }
              sp.setOutputs(outputs);
              // This check only logs; the handler is still read and set below whether or not the
              // element exists.
              Node outputNode = n.selectSingleNode("output[@handler]");
              if (outputNode == null) {
                log.info("CANNOT FIND OUTPUT handler !!! "); 
              }
              String processorName = n.valueOf("output/@handler");
              log.info(new StringBuffer("ADDING PROCESSOR ===> [").append(processorName).append("]").toString());
              sp.setOutputProcessorName(processorName);
              
              // The same sibling rule as for SQL statements: only a connection.datasource property
              // under this procedure's own storedprocedures element is used.
              Element parent = n.getParent();
              List propertyConnectionList = x18pConfigDoc.selectNodes("/x18p/storedprocedures/property[@name='connection.datasource']");
              for (Iterator ir2 = propertyConnectionList.iterator(); ir2.hasNext();) {
                 Node propertyConnectionNode = (Node)ir2.next();
                 if (propertyConnectionNode.getParent() == parent) {
                    log.info(new StringBuffer("ADDING DATA SOURCE ===> [").append(propertyConnectionNode.getText()).append("]").toString());
                  sp.setDataSource(propertyConnectionNode.getText());
                   break;
                 }
              }
              log.info(new StringBuffer("**** PROCEDURE WITH ID: [").append(procId).append("],  RETURNED ").toString());        
              break;
 
            }
       }
       return sp;
 
    }
    
    public static HibernateStatement getHibernateStatement(String id) {
        // Every statement is scanned and ids are compared case-insensitively.
        List list = x18pConfigDoc.selectNodes("/x18p/hibernate-statements/statement");
        if (list == null) {
          log.info("Hibernate Statement Mapping XML not available!!");
          return null;
        }
         
        log.info(new StringBuffer("TOTAL NUMBER OF Statement REGISTERED: [").append(list.size()).append("]").toString());  
	        String statementId = null;
	        String type = null;
	        String resultHandler = null;
	        HibernateStatement hstmt = null;
	        // Created once, outside the loop; since the loop has no break, a later statement with
	        // a matching id replaces hstmt, and the operations of all matching transaction
	        // statements collect in this same map.
	        SortedMap operationMap = new TreeMap();
	        for (Iterator ir = list.iterator(); ir.hasNext();) {
	            Node n = (Node)ir.next();
	            statementId = n.valueOf("@id");
	            if (statementId.equalsIgnoreCase(id)) {
		            type = n.valueOf("@type");
	                resultHandler = n.valueOf("@resultHandler");
		            log.info(new StringBuffer("**** HIBERNATE STATEMENT WITH ID: [").append(statementId).append("],  TYPE:  [").append(type).append("], resultHandler: [").append(resultHandler).append("]").toString());  
		            hstmt = new HibernateStatement();
		            hstmt.setId(statementId);
		            hstmt.setType(type);
                    hstmt.setResultHandler(resultHandler);
		            // The type is compared case-insensitively; a type other than transaction or
		            // hql gets neither operations nor HQL.
		            if (type.equalsIgnoreCase("transaction"))
		            {	            	
			          List opers = n.selectNodes("operation");       
			          for(Iterator ir3 = opers.iterator(); ir3.hasNext();) {
			             Node pnode = (Node)ir3.next();
			             // Keys sort as numbers: sequence id "9" runs before "10".
			             // A repeated id keeps the last operation's text.
			             String key = pnode.valueOf("@sequence_id");
			             String value = pnode.getText(); 
			             // A sequence_id that is not an integer makes Integer.valueOf throw
			             // NumberFormatException and ends the lookup.
			             operationMap.put(Integer.valueOf(key), value);
			             log.info(new StringBuffer("ADDING Operation ===> sequence id: [").append(key).append("], value: [").append(value).append("] ").toString());
			          }
		              hstmt.setOperationMap(operationMap);
		            } else if (type.equalsIgnoreCase("hql")) {
			            // Uses the text of the first hql child; without one, get(0) throws
			            // IndexOutOfBoundsException.
			            String hql = ((Node)(n.selectNodes("hql").get(0))).getText();
			            log.info(new StringBuffer("FETCH HQL: ").append(hql).toString());
		    	        hstmt.setHql(hql);
		            }
	            }
            }
        // Null when no statement id matched.
        return hstmt;
 
    } 
	

}
