/**
 * Stand-in web service for the demo (not a real outside service): a SOAP RPC service that Axis's
 * own SimpleAxisServer serves from server-config.wsdd beside this file. WebServicesController
 * calls it with xsd:string inputs op1..opN and reads a string back.
 */
public class StringService {

    /** The input's characters in reverse order. */
    public String reverse(String text) {
        return new StringBuffer(text).reverse().toString();
    }

    /** The two inputs joined with a space. */
    public String concat(String first, String second) {
        return new StringBuffer(first).append(" ").append(second).toString();
    }
}
