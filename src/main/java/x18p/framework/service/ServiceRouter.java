/*
 * Sends a ServiceRequest to a controller chosen by the service type configured for its service
 * name. The three recognised types, "LOCAL-POJO", "WebServices" and "EJB", are matched without
 * regard to case. Each one gets its controller bean from Config, and WebServices first gives the
 * controller the configured endpoint. An unknown type returns null.
 */
package x18p.framework.service;

import x18p.framework.service.config.Config;
import x18p.framework.service.controller.EJBController;
import x18p.framework.service.controller.POJOController;
import x18p.framework.service.controller.WebServicesController;

/**
 * ServiceRouter is the main route of service call
 *
 */
public class ServiceRouter {
    public static void main(String[] args) {
    }
    /**
     * The service type from config is compared case-insensitively. Returns the controller's
     * result.
     */
    public Object route(ServiceRequest serviceRequest) throws Exception {
        // The configured type must be non-null, because equalsIgnoreCase is called on it directly.
        String type = Config.getBusinessServiceType(serviceRequest.getServiceName());
        if (type.equalsIgnoreCase("LOCAL-POJO")) {
          POJOController controller = (POJOController)Config.getBean("POJOController");
          return controller.process(serviceRequest);
        } else
        if (type.equalsIgnoreCase("WebServices")) {
          String endpoint = Config.getWebServiceEndpoint(serviceRequest.getServiceName());
          WebServicesController controller = (WebServicesController)Config.getBean("WebServicesController");
          // The endpoint is set on the controller before process, so the call goes to the URL
          // configured for this service name.
          controller.setEndpointUrl(endpoint);
          return controller.process(serviceRequest);
        } else
        if (type.equalsIgnoreCase("EJB")) {
          EJBController controller = (EJBController)Config.getBean("EJBController");
          return controller.process(serviceRequest);
        } else {
          // An unmatched type only prints a message and falls through to return null instead of
          // throwing.
          System.out.println("Unknown types, it's up to you how to handle it in the framework");
        }
        return null;
    }
}
