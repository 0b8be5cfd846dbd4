package application.servlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

import x18p.framework.service.ServiceRequest;

/**
 * The demo's web start: a GET with the parameters service, operation and input (repeated, in
 * order) is routed as a ServiceRequest, and the result is written back as text; a failure answers
 * 500 with its message.
 */
public class TestServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ServiceRequest serviceRequest = new ServiceRequest();
		serviceRequest.setServiceName(request.getParameter("service"));
		serviceRequest.setOperationName(request.getParameter("operation"));
		String[] inputs = request.getParameterValues("input");
		serviceRequest.setServiceInputs(inputs == null ? new ArrayList() : new ArrayList(Arrays.asList(inputs)));
		serviceRequest.setServiceContext(WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext()));
		response.setContentType("text/plain");
		try {
			response.getWriter().println(serviceRequest.service());
		} catch (Exception e) {
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			response.getWriter().println(e.getMessage());
		}
	}

	/**
	 * Entry point does nothing and returns at once.
	 */
	public static void main (String[] args) {}
}
