/*
 * Session bean behind TestSessionFacade. Its create, remove, activate and passivate callbacks do
 * nothing, it stores the container's SessionContext in the public ctx field, and getHelloWorld
 * returns a fixed greeting.
 */
package application.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class TestSessionFacadeEJB implements SessionBean {
	
		private static String contextName = "TestSessionFacadeEJB";
		public SessionContext ctx;

		public void ejbCreate() throws CreateException, RemoteException {
		}

		public void ejbRemove() {
		}

		public void ejbActivate() {
		}

		public void ejbPassivate() {
		}
		
		public String getContextName(){
			return contextName;
		}

		public void setSessionContext(SessionContext ctx) {
			this.ctx = ctx;
		}
		
		public Object getHelloWorld() throws RemoteException {
			return "Hello World from EJB";
		}
		
}
