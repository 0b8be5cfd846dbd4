/*
 * Holds a class whose only member is an empty main method.
 */
package application.action;

public class TestStrutsAction {

	public static void main (String[] args) {}
	
}
