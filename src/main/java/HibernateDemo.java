/*
 * Saves a new Cat inside a transaction and loads all Cats with an HQL query ordered by id. Both
 * methods get the session from HibernateUtil, keep it in the shared session field and close it
 * through HibernateUtil once the work is done. Each turns HibernateException into
 * IllegalStateException, keeping only the message.
 */
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import x18p.framework.dao.processor.HibernateUtil;

public class HibernateDemo {

    /**
     * Replaced by each method call, so it holds only the most recently opened session.
     */
    Session session = null;

    /**
     * Saves a new Cat in a transaction.
     */
    public void someMethod() {
        try {
            session = HibernateUtil.currentSession();
            Transaction tx = session.beginTransaction();
            Cat princess = new Cat();
            princess.setName("Princess");
            princess.setWeight(7.4f);
            session.save(princess);
            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException he) {
            throw new IllegalStateException(he.getMessage());
        }
    }

    /**
     * Returns the Cats that the query finds.
     */
    public List getObjectList() {
        try {
            session = HibernateUtil.currentSession();
            List cats = session.find("from Cat as cat order by cat.id");
            HibernateUtil.closeSession();
            return cats;
        } catch (HibernateException he) {
            throw new IllegalStateException(he.getMessage());
        }
    }
}
