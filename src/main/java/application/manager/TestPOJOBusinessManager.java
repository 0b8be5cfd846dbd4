package application.manager;

public class TestPOJOBusinessManager {

    /**
     * Prints a fixed message; userName is never read.
     */
    public void addUser(String userName){
        System.out.println("Call DAO or whatever to fulfill the request");
    }


	public static void main (String[] args) {}
}
