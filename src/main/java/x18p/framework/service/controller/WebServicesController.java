package x18p.framework.service.controller;

import java.net.MalformedURLException;
import java.util.List;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import x18p.framework.service.ServiceRequest;

public class WebServicesController {

  private Log log = LogFactory.getLog("WebServicesController");

  String endpointUrl = null;

  public WebServicesController()
  {
  }

  public static void main(String [] args)
  {
  }

 /**
  * Calls the operation at endpointUrl as an Axis RPC call, declaring every input as an xsd:string
  * IN parameter and expecting a string back.
  */
 public Object process(ServiceRequest requester) throws Exception
 {
      String ret = null;
      try
      {
          Service service = new Service();
          Call call = (Call) service.createCall();
          String methodName = requester.getOperationName();
          // endpointUrl must be set before process runs, and a malformed URL is printed and
          // rethrown.
          call.setTargetEndpointAddress(new java.net.URL( endpointUrl) );
          call.setOperationName(methodName);

          List parameters = requester.getServiceInputs();
          int sizeOfParameters = parameters.size();

          Object [] args = new Object[ sizeOfParameters ];
          log.debug( new StringBuffer( "REQUESTING Web Service:  [").append( methodName).append( "], Inputs   [").append( sizeOfParameters ).append( "]").toString() );
          for ( int i=0; i < sizeOfParameters; i++)
          {
               // set parameter
               // Parameter names are 1-based, so the third input is sent as op3.
               call.addParameter(new StringBuffer("op").append( i + 1).toString(), XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
               args[i] = parameters.get(i);
               log.debug( new StringBuffer( "SET [").append( i ).append( "], VALUE [").append( args[i] ).append( "]").toString() );
          }
          call.setReturnType(XMLType.XSD_STRING);
          // Remote and service faults are printed and rethrown, and other exceptions propagate
          // to the caller as they are.
          ret = (String) call.invoke( args );
          log.debug( new StringBuffer(" Web Service: ").append( methodName ).append( ", Got result : ").append( ret ).toString() );
          return ret;
      }
      catch ( MalformedURLException ue)
      {
            ue.printStackTrace( );
            throw ue;
      }
      catch ( java.rmi.RemoteException re)
      {
            re.printStackTrace( );
            throw re;
      }
      catch ( javax.xml.rpc.ServiceException e )
      {
            e.printStackTrace( );
            throw e;
      }
 }

  /**
   * Getter for property endpointUrl.
   * @return Value of property endpointUrl.
   */
  public String getEndpointUrl() {
    return endpointUrl;
  }

  /**
   * Setter for property endpointUrl.
   * @param value New value of property endpointUrl.
   */
  public void setEndpointUrl(String value) {
   endpointUrl = value;
  }

}
