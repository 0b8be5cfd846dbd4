package application.dao;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;

import x18p.framework.dao.handler.HibernateResultHandler;

/**
 * Runs the Hibernate query and returns the objects that it finds.
 */
public class QueryListHandler implements HibernateResultHandler {

    public List process(Object query) {
        try {
            return ((Query) query).list();
        } catch (HibernateException he) {
            throw new IllegalStateException(he.getMessage());
        }
    }
}
