/*
 * Calls an operation on a remote session EJB described in the service configuration. process reads
 * the bean's interface class names and JNDI name, looks up and narrows the home, and calls its
 * create methods to get a remote object. It then calls every remote method whose name starts with
 * the operation name, passing the request's inputs. Every failure is printed and rethrown
 * unchanged.
 */
package x18p.framework.service.controller;

import java.lang.reflect.Method;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import x18p.framework.service.ServiceRequest;
import x18p.framework.service.config.Config;
import x18p.framework.service.domain.SessionEJB;

public class EJBController {


  public EJBController()
  {
  }

  public static void main(String [] args)
  {
  }

  /**
   * Invokes every public method of c whose name starts with mname, not only an exact match. With
   * several matches, the last call's result is returned. Any failure is printed and rethrown.
   */
  private Object invoke( Class c, Object obj, String mname, Object[] args) throws Exception
  {
      Method[] methods =  c.getMethods();
      String name = null;
      Object ret = null;
      try {
          for ( int i = 0; i < methods.length ; i++ ) {
              name = methods[i].getName();
              if ( name.startsWith( mname ) ) {
                // getMethods includes methods inherited from super-interfaces, so a prefix such as
                // get on a remote interface also matches EJBObject methods like getHandle. A match
                // whose parameter count differs from args throws IllegalArgumentException, which
                // ends the loop.
                ret = methods[i].invoke( obj, args ) ;
              }
          }
      } catch ( Exception e ) {
          e.printStackTrace();
          throw e;
      }

      return ret;
  }

 public Object process(ServiceRequest requester) throws Exception
 {
    String serviceName = requester.getServiceName();
    String operationName = requester.getOperationName();

    SessionEJB ejb = Config.getEJB( serviceName );
    try {
          Class homeInterfaceClass = Class.forName( ejb.getHomeInterface() );
          // This loads the class only so that a missing class fails here; the value is replaced
          // below by the class the home reports.
          Class remoteClass = Class.forName( ejb.getRemoteInterface() );
          String jndi = ejb.getJndiLookup();
          InitialContext context = new InitialContext();
          Object home = context.lookup( jndi );
          context.close();
          EJBHome theHome =  (EJBHome) PortableRemoteObject.narrow( home, homeInterfaceClass );
          EJBMetaData md = theHome.getEJBMetaData();
          Class homeClass = md.getHomeInterfaceClass();
          // Null args counts as no arguments, so each method whose name starts with create is
          // called without arguments, and the last result is cast to EJBObject.
          EJBObject theRemote =  (EJBObject) invoke( homeClass, theHome, "create", null );
          remoteClass = md.getRemoteInterfaceClass();
          // The operation is called with the request's inputs, none when there are none.
          List inputs = requester.getServiceInputs();
          Object [] args = inputs == null ? new Object[0] : inputs.toArray();
          return invoke( remoteClass, theRemote, operationName, args );
      }  catch ( Exception e ) {
           e.printStackTrace();
           throw e;
      }
  }

}
