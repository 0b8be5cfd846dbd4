package x18p.framework.dao.handler;

import java.util.List;

public interface HibernateResultHandler {
    /**
     * process the result of the hibernate query
     *
     * @param query      the hibernate query object
     * @return a List of processed results
     */
    public List process(Object query);
}
