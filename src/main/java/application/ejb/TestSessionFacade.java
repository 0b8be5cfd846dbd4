/*
 * Remote interface that exposes one call, getHelloWorld, which can throw RemoteException.
 */
package application.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface TestSessionFacade extends EJBObject {

		public Object getHelloWorld() throws RemoteException;

}
