import java.util.List;

import net.sf.hibernate.Session;

public class HibernateDemo {

    Session session = null;

    /**
     * Every call throws an Error, so this method never returns normally.
     */
    public void someMethod() {
        throw new Error("Unresolved compilation problems: \n\tHibernateUtil cannot be resolved\n\tCat cannot be resolved or is not a type\n\tCat cannot be resolved or is not a type\n\tHibernateUtil cannot be resolved\n");
    }

    /**
     * Throws an Error on every call; no list is ever returned.
     */
    public List getObjectList() {
        throw new Error("Unresolved compilation problems: \n\tCat cannot be resolved or is not a type\n\tCat cannot be resolved or is not a type\n\tout cannot be resolved\n");
    }
}
