/*
 * Home interface whose create call gives clients a TestSessionFacade remote reference.
 */
package application.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface TestSessionFacadeEJBHome extends EJBHome {

		public TestSessionFacade create() throws CreateException, RemoteException;
}
