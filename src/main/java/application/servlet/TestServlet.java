package application.servlet;

public class TestServlet {

	/**
	 * Entry point does nothing and returns at once.
	 */
	public static void main (String[] args) {}
}
