package x18p.framework.service.config;

import x18p.framework.service.domain.SessionEJB;

/**
 * Reads the services from /x18p/services/service in x18p-config.xml and the beans from
 * applicationContext.xml, as the dao Config has loaded them. A service that is not configured has
 * the type, business object id and endpoint "" and no EJB.
 */
public class Config
{
     public Config()
     {
     }

     public static void main(String [] args)
     {
     }

     private static String valueOf(String serviceName, String attribute)
     {
          return x18p.framework.dao.config.Config.x18pConfigDoc.valueOf(new StringBuffer("/x18p/services/service[@name='").append(serviceName).append("']/@").append(attribute).toString());
     }

     public static String getBusinessServiceType(String serviceName)
     {
          return valueOf(serviceName, "type");
     }

     public static String getBusinessObjectId(String serviceName)
     {
          return valueOf(serviceName, "businessObject");
     }

     public static Object getBean(String id)
     {
          return x18p.framework.dao.config.Config.factory.getBean(id);
     }

     /**
      * The configured endpoint, with ${ws.port} replaced by that system property (default 8089).
      */
     public static String getWebServiceEndpoint(String ws)
     {
          return valueOf(ws, "endpoint").replace("${ws.port}", System.getProperty("ws.port", "8089"));
     }

     public static SessionEJB getEJB(String id)
     {
          String jndi = valueOf(id, "jndi");
          if (jndi.length() == 0) return null;
          SessionEJB ejb = new SessionEJB();
          ejb.setHomeInterface(valueOf(id, "home"));
          ejb.setRemoteInterface(valueOf(id, "remote"));
          ejb.setJndiLookup(jndi);
          return ejb;
     }
}
