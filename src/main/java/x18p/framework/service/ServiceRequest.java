/*
 * Holds one service call: the service name, the operation, the positional input values and a
 * Spring web application context. service() gets the bean named "service router" from that context
 * and passes this request to it, so the context must be set before service() is called. The input
 * list is created on first add and keeps values in the order they were added.
 */
package x18p.framework.service;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.context.WebApplicationContext;

public class ServiceRequest {
	public static void main(String[] args) {
	}
	String serviceName;
	String operation;
	List   serviceInputs;
	WebApplicationContext serviceContext;
	String operationName;

	public Object service() throws Exception {
		// The bean is looked up by the exact name "service router", space included. A null
		// serviceContext throws NullPointerException here.
		ServiceRouter router = (ServiceRouter)serviceContext.getBean("service router");
		return router.route(this);
	}

    /**
     * @return Returns the operation.
     */
    public String getOperation () {
        return operation;
    }
    /**
     * @return Returns the serviceName.
     */
    public String getServiceName () {
        return serviceName;
    }
    /**
     * @param operation The operation to set.
     */
    public void setOperation (String operation) {
        this.operation = operation;
    }
    /**
     * @param serviceName The serviceName to set.
     */
    public void setServiceName (String serviceName) {
        this.serviceName = serviceName;
    }

    public WebApplicationContext getServiceContext () {
        return serviceContext;
    }

    public void setServiceContext (WebApplicationContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    public String getOperationName () {
        return operationName;
    }

    public List getServiceInputs () {
        return serviceInputs;
    }

    public void setOperationName (String operationName) {
        this.operationName = operationName;
    }

    public void setServiceInputs (List serviceInputs) {
        this.serviceInputs = serviceInputs;
    }

    /**
     * The type argument is not stored; only the value is appended, so callers must add inputs in
     * the order the target expects.
     */
    public void addRequestInput(String type, String value) {
        if (serviceInputs == null) serviceInputs = new ArrayList();
        serviceInputs.add(value);
    }

    /**
     * This is the same as the String overload: the list is created lazily, and a null value is
     * appended as a null element.
     */
    public void addRequestInput(String type, Object value) {
        if (serviceInputs == null) serviceInputs = new ArrayList();
        serviceInputs.add(value);
    }
}
