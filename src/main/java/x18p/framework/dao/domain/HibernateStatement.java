/*
 * Plain holder for one configured Hibernate statement. HibernateProcessor fetches it by id and
 * branches on type. For "transaction", it casts operationMap keys to Integer and values to SQL
 * strings, then runs them in key order. For "hql", it runs hql and instantiates resultHandler by
 * class name.
 */
package x18p.framework.dao.domain;

import java.util.SortedMap;

public class HibernateStatement {
    String id;
    String hql;
    /**
     * Compared case-insensitively; only "transaction" and "hql" cause any work.
     */
    String type;
    //sorted map of operations
    //this map contains hsql statements with it's operation, e.g.
    // sub-1 ==> insert into ....
    // sub-2 ==> delete from 
    SortedMap operationMap;
    String resultHandler;

    public static void main(String args[]) {
    }


    public String getHql() {
        return hql;
    }

    public String getType() {
        return type;
    }

    public void setHql(String hql) {
        this.hql = hql;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SortedMap getOperationMap() {
        return operationMap;
    }

    public void setOperationMap(SortedMap operationMap) {
        this.operationMap = operationMap;
    }

    public String getResultHandler() {
        return resultHandler;
    }

    public void setResultHandler(String resultHandler) {
        this.resultHandler = resultHandler;
    }
}
