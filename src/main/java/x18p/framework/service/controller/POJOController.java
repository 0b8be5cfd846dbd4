/*
 * Dispatches a service request to a method of a configured business object by reflection. process
 * looks up the object's id for the service name and fetches that bean. It then picks the public
 * method with the operation's name whose parameter count equals the number of inputs and whose
 * types accept each input, as judged by isTypeMatched. The chosen method is invoked and its result
 * returned, and any failure becomes a plain Exception with a short message.
 */
package x18p.framework.service.controller;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import x18p.framework.service.ServiceRequest;
import x18p.framework.service.config.Config;

public class POJOController  {

  private Log log = LogFactory.getLog("POJOController");

  public Object  process(ServiceRequest serviceRequest) throws Exception
  {
      String methodName = serviceRequest.getOperationName();
      log.info( new StringBuffer("REQUESTING [").append( methodName).append( "]").toString() );
      List parameters = serviceRequest.getServiceInputs();
      try {

          Object manager = null;
          Method serviceCall = null;
          Object retValue = null;
          String businessObjectId = Config.getBusinessObjectId( serviceRequest.getServiceName() );
          manager = Config.getBean( businessObjectId );

          Method [] methods = manager.getClass().getMethods();

          // The request must carry an input list; a null list throws here and is reported as Other
          // exceptions.
          int sizeOfParameters = parameters.size();
          // args is shared by all candidates, and each candidate refills it from the same inputs,
          // so its values never depend on which candidate is chosen.
          Object args[] = new Object[sizeOfParameters];
          boolean isMethodFound = false;
          for ( int i = 0; i < methods.length; i++ )
          {
               Method m = methods[i];
               if ( m.getName().equals( methodName ) )
               {
                   Class [] params = m.getParameterTypes();
                   log.info( new StringBuffer(" [").append(methodName).append("] found, now check signature param length: ").append( params.length ).append(" == sizeOfParameters:").append( sizeOfParameters ).toString());
                   boolean signatureMatches= true;
                   if( parameters.size() == params.length )
                   {
                        for ( int j = 0; j < sizeOfParameters; j++ )
                        {
                              args[j] = parameters.get(j);
                              log.info( new StringBuffer(" isTypeMatched [").append( params[j].getName() ).append( "]").toString() );
                              log.info( new StringBuffer(" ======> Input Type In: [").append( args[j]).append( "]").toString() );
                              // A null input is accepted for any parameter type at this stage, so
                              // whether it really fits is checked only when the method is invoked.
                              if ( args[j] == null  || isTypeMatched( params[j], args[j].getClass() ))
                              {
                                     if ( args[j] != null) log.info( new StringBuffer(" [").append( params[j].getName()).append( "] ======> Input [").append( args[j].getClass().getName() ).append( "] OK ").toString() );
                                     else log.info( new StringBuffer(" [").append( params[j].getName()).append( "] ======> Input [").append( args[j] ).append( "] OK ").toString() );
                              }
                              else
                              {
                                   log.info( new StringBuffer(" isTypeMatched :: [").append( params[j].getName()).append( "] ======> Input [").append( args[j].getClass().getName() ).append( "] Not match").toString() );
                                   signatureMatches = false;
                                   break;
                              }
                        }

                   }
                   else
                   {
                         signatureMatches = false;
                   }

                   // When several overloads match, the last one in getMethods order wins, and that
                   // order is not specified. For example, foo(Object) and foo(String) both accept
                   // a String input.
                   if ( signatureMatches )
                   {
                         serviceCall = m;
                         isMethodFound = true;
                   }
               }
         }
         if ( isMethodFound )
         {
              log.info( new StringBuffer("INVOKING [").append(serviceCall.getName() ).append( "]").toString() );
              retValue = serviceCall.invoke( manager, args );
         }
         else
         {
              // Thrown only to reach the handler below, which replaces it with a message-only
              // Exception.
              throw new NoSuchMethodException();
         }

          return retValue;
      }
      catch ( NoSuchMethodException methode)
      {
          throw new Exception("The service request doesn't match business object method");
      }
      catch ( InvocationTargetException ive )
      {
          ive.printStackTrace();
          // The business method's own exception is the cause; only its message is kept, so a null
          // message appears as null.
          throw new Exception( new StringBuffer("InvocationTargetException >> ").append( ive.getCause().getMessage() ).toString());
      }
      catch ( java.lang.IllegalAccessException iae )
      {
           throw new Exception( "IllegalAccessException" );
      }
      catch ( java.lang.IllegalArgumentException ire )
      {
           throw new Exception( "IllegalArgumentException" );
      }
      catch ( Throwable e )
      {
           // Everything not handled above ends here and loses its detail apart from the printed
           // trace.
           e.printStackTrace();
           throw new Exception( "Other exceptions " );
      }
  }

  /**
   * Compares class names while climbing the input's superclasses and interfaces, so a primitive
   * parameter such as int never matches a boxed Integer input. Example: for type Collection and
   * input ArrayList the names differ, ArrayList's interface List is checked, and recursion into
   * List's super-interfaces reaches Collection.
   */
  public boolean isTypeMatched( Class type, Class input )
  {
       if ( type.getName().equals( input.getName() ) ) return true;
       // An Object parameter still matches any class input, because the name check above runs
       // first; otherwise reaching Object ends the climb.
       if (  input.getName().equals("java.lang.Object" )) return false;
       // Interfaces have no superclass, but their super-interfaces are checked below.
       if (  input.getSuperclass() == null && !input.isInterface() ) return false;
     // First check if there is method String xxx(A b);
     // which is method String xxx(B b) and B implements A
     // so the interface
     boolean interfaceMatched = false;
     Class [] interfaces = input.getInterfaces();
     for ( int i =0; i < interfaces.length; i++ )
     {

          Class interf = interfaces[i];
          if ( interf.getName().equals( type.getName() ) ) {
               interfaceMatched = true;
                log.info( new StringBuffer("Checking interfaces [").append( interf.getName() ).append("] OK").toString() );
               break;
          }
          // Recurses into the interface's own super-interfaces, so an indirect interface also
          // counts.
          if ( !interfaceMatched ) interfaceMatched = isTypeMatched( type, interf );
     }

     log.info( new StringBuffer("Checking super class ").append( input.getSuperclass() ).toString() );
     // check super class for matching
     if (  interfaceMatched || ( input.getSuperclass() != null && isTypeMatched( type, input.getSuperclass() ) ) ) return true;
     else return false;
  }
}
