/**
 * Has only a main method, and that method does no work: every call throws an Error at once, whose
 * fixed message lists type and variable names, such as LLSession and LLValue, that cannot be
 * resolved.
 */
public class LiveLinkDemo {

    public static void main(String[] args) {
        // Nothing here catches this Error, so running the class always ends with it.
        throw new Error("Unresolved compilation problems: \n\tLLSession cannot be resolved or is not a type\n\tLAPI_DOCUMENTS cannot be resolved or is not a type\n\tLLValue cannot be resolved or is not a type\n\tLLValue cannot be resolved or is not a type\n\tLLValue cannot be resolved or is not a type\n\tLLValue cannot be resolved or is not a type\n\tLLValue cannot be resolved or is not a type\n\tLLValue cannot be resolved or is not a type\n\tLLSession cannot be resolved or is not a type\n\tLAPI_DOCUMENTS cannot be resolved or is not a type\n\tLLValue cannot be resolved or is not a type\n\tDuplicate local variable value\n\tLLValue cannot be resolved or is not a type\n\tvID cannot be resolved\n\tnID cannot be resolved\n\tLLOutputStream cannot be resolved or is not a type\n\tLLOutputStream cannot be resolved or is not a type\n\tLLValueEnumeration cannot be resolved or is not a type\n\tLLNameEnumeration cannot be resolved or is not a type\n\tLLValueEnumeration cannot be resolved or is not a type\n\ti cannot be resolved\n\ti cannot be resolved\n");
    }

}
