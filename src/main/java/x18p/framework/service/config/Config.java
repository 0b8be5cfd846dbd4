package x18p.framework.service.config;

import x18p.framework.service.domain.SessionEJB;

/**
 * The string lookups return "" and getBean and getEJB return null for every key.
 */
public class Config
{
     public Config()
     {
     }

     public static void main(String [] args)
     {
     }

     public static String getBusinessServiceType(String serviceName)
     {
          return "";
     }

     public static String getBusinessObjectId(String serviceName)
     {
          return "";
     }

     public static Object getBean(String id)
     {
          return null;
     }

     public static String getWebServiceEndpoint(String ws)
     {
          return "";
     }

     public static SessionEJB getEJB(String id)
     {
          return null;
     }
}
