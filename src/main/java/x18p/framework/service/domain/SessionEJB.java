/*
 * Carries a session bean's home and remote interface class names and its JNDI name, as strings,
 * from Config.getEJB to EJBController.process.
 */
package x18p.framework.service.domain;

public class SessionEJB
{
     /**
      * The fields are package-private and start as null; only the setters fill them.
      */
     String homeInterface;
     String remoteInterface;
     String jndiLookup;

     public SessionEJB ()
     {
     }

     public static void main (String[] args)
     {
     }

     public String getHomeInterface ()
     {
          return homeInterface;
     }

     public String getJndiLookup ()
     {
          return jndiLookup;
     }

     public String getRemoteInterface ()
     {
          return remoteInterface;
     }

     public void setHomeInterface (String value)
     {
          homeInterface = value;
     }

     public void setJndiLookup (String value)
     {
          jndiLookup = value;
     }

     public void setRemoteInterface (String value)
     {
          remoteInterface = value;
     }
}
