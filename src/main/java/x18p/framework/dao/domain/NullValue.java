package x18p.framework.dao.domain;

/**
 *
 * There is not a direct way to set a null value on a java.sql.PreparedStatement.  First they must be
 * set to a null value of a certain type (INTEGER, VARCHAR, etc).
 * <p>
 * The NullValue is a value object which encapsulates an integer value that represents one of the SQL data
 * types the prepared statement can be set to null with.  To persist a null value, just place an instance
 * of NullValue in the list of values you would normally place the real value into.  Behind the scenes,
 * JDBCSQLProcessor.buildStatement will call setNull on the preparedstatement when it encounters this
 * object as a value.  If the value is not a NullValue object, setObject(index, value) will always be
 * called on the prepared statement.
 * <p>
 * ALWAYS USE java.sql.Types FOR FIELD TYPE, DO NOT HARD CODE THE INT VALUES!!!
 * <p>
 */

public class NullValue {
    private int type;

    public NullValue() {
    }

    public NullValue(int fieldType) {
        super();
        this.type = fieldType;
    }

    public int getFieldType() {
        return type;
    }

    public String toString(){
        return new StringBuffer("Null sql type:").append(type).toString();
    }

}
