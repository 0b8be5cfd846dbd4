/*
 * Executes a stored procedure in a fixed order. execute looks up the procedure's configuration and
 * opens a connection with auto-commit off. It builds the call string with
 * getStoredProcedureString, binds inputs and registers outputs in buildCallableStatement, and runs
 * the call. buildResultSets then reads the outputs into a map that goes to the configured handler,
 * and the transaction is committed. The procedure's outputs map, keyed by position strings, drives
 * both output registration and output reading, so the same keys are used in both steps. SQL
 * failures in execute become JDBCProcessingException, and failures inside the binding and reading
 * helpers become IllegalStateException.
 */
package x18p.framework.dao.processor;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import x18p.framework.dao.config.Config;
import x18p.framework.dao.domain.JDBCProcessingException;
import x18p.framework.dao.domain.NullValue;
import x18p.framework.dao.domain.StoredProcedure;
import x18p.framework.dao.handler.StoredProcedureResultHandler;

/**
 * Runs a configured stored procedure by id. It binds the inputs by position, registers the
 * outputs, hands the output values to the configured result handler, and then commits.
 */
public class StoredProcedureProcessor extends JDBCProcessor
{
    public List execute (String procedureId, List statementValues)
        throws JDBCProcessingException
    {
        List retVal = null;

        // An unknown id is not checked here; the lookup's result is used directly for the data
        // source and every later step.
        StoredProcedure storedProcedure = Config
                .getStoredProcedure (procedureId);

        Map rsl = null;
        Connection con = null;
        CallableStatement cs = null;

        try
        {
            log.info ("Getting JDBC Connection from "
                         + storedProcedure.getDataSource ());

            con = getConnection (storedProcedure.getDataSource ());
            // Auto-commit is off, so the procedure's changes become permanent only at the commit
            // below, after the handler has finished.
            con.setAutoCommit (false);
            cs = createCallableStatement (storedProcedure, con);
            // Binding must come after prepareCall and before execute, because the statement's
            // placeholders only exist once the call string has been prepared.
            buildCallableStatement (cs, statementValues, storedProcedure);
            log.info ("EXECUTING PROCEDURE : ID=[" + procedureId + "]");
            cs.execute ();
            log.info ("EXECUTED :                     ID=[" + procedureId + "]");
            // Outputs can only be read after execute; the map keys are the same position strings
            // used when the outputs were registered.
            rsl = buildResultSets (cs, storedProcedure);

            Object processorObject = getResultProcessor (storedProcedure
                        .getOutputProcessorName ());

            if (! (processorObject instanceof StoredProcedureResultHandler))
            {
                log.error (" hey !! " + storedProcedure.getOutputProcessorName ()
                            + " is not a valid StoredProcedureResultHandler, " +
                            "please make sure it implements StoredProcedureResultHandler interface ");
            }

            // The cast runs even when the check above has only logged an error, so a handler of
            // the wrong type fails here.
            StoredProcedureResultHandler resultProcessor = (StoredProcedureResultHandler)processorObject;
            log.info ("PROCESSING  RESULTSETS");

            // The handler's list is returned to the caller as is, and it may be null; the log line
            // below prints "null" in that case.
            List tempList = resultProcessor.process (rsl);
            log.info ("PROCESSING  RESULTSETS - FINISHED, EXITING JDBC PROCESSOR WITH LIST SIZE : ["
                        + (tempList == null ? (null + "") : (tempList.size () + ""))
                        + "]");

            retVal = tempList;
            // Commit happens only when every step above succeeded; any exception skips it.
            con.commit ();
        }
        catch (SQLException e)
        {
            // Only SQLException is wrapped; IllegalStateException from the helpers passes through
            // unchanged, and the finally block still runs.
            throw new JDBCProcessingException ("Could not run stored procedure for "
                    + storedProcedure , e);
        }
        finally
        {
            // Cleanup runs on every path, including when rsl, cs or con is still null because an
            // earlier step threw.
            closeResultSet (rsl);
            closeStatement (cs);
            closeConnection (con);
        }

        return retVal;
    }

    /**
     * Reads every registered output parameter into a map keyed by its position.
     */
    private Map buildResultSets (CallableStatement cs,
                                  StoredProcedure procedure)
    {
        Map rsl = new HashMap ();

        try
        {
            String outputResultProcessorName =  procedure.getOutputProcessorName ();
            // The handler class is loaded only to log its name; if it cannot be found, the read
            // stops with IllegalStateException.
            Class outputResultClass = Class.forName (outputResultProcessorName);

            log.info ("RESULTSETS PROCESSOR: [" + outputResultClass.getName ()
                     + "] TO PROCESS RESULT");

            for (Iterator iter = procedure.getOutputs ().keySet ()
                    .iterator (); iter.hasNext (); )
            {
                String orderS = (String)iter.next ();
                // Each output key must be a decimal string such as "3"; any other key throws
                // NumberFormatException.
                int order = Integer.valueOf (orderS);

                // cs.getObject returns the driver's Java object for that out parameter. A SQL NULL
                // comes back as null and is still stored under its key.
                Object value = cs.getObject (order);
                if (value != null)
                {
                log.info ("GETTING RESULT OUTPUT : [" + order
                             + "], CLASS TYPE: [" + value.getClass ().getName ()
                             + "], TOSTRING VALUE: [" + value.toString () + "]");
                }
                else
                {
                    log.info ("Retrieving output parameters " + order + " with NULL returned ");
                }
                rsl.put (orderS, value);
            }

            log.info ("RESULTSETS PROCESSOR: [" + outputResultClass.getName ()
                     + "] FINISHED, MAP SIZE : [" + rsl.size () + "]");
        }
        catch (SQLException e)
        {
            String s = "cannot buildResultSets";
            throw new IllegalStateException (s + e.getMessage ());
        }
        catch (ClassNotFoundException cne)
        {
            throw new IllegalStateException (cne.getMessage () + "class not found");
        }

        return rsl;
    }

    private CallableStatement createCallableStatement (StoredProcedure procedure,
                                                       Connection conn)
        throws SQLException
    {
        // The placeholder count comes from the configured number of parameters, and it must cover
        // both the input positions and the output positions.
        String plStatementString =
            getStoredProcedureString (procedure.getName (),
                procedure.getNumberOfParameter ());

        if (procedure.isShowSql ())
        {
            log.info ("CREATING STORED PROCEDURE STATEMENT: \n [" + plStatementString + "]");
        }

        // prepareCall accepts the JDBC escape syntax built above, so the driver maps it to its own
        // call form.
        return conn.prepareCall (plStatementString);
    }

    /**
     * Builds the JDBC call escape string, e.g. "{call name (?,?)}".
     */
    public String getStoredProcedureString (String name, int numberOfParameter)
    {
        StringBuffer retVal = new StringBuffer ();
        final String PARAM_DELIMITER = "?,";
        final String END_PARAM_DELIMITER = "?)}";

        retVal.append ("{call ").append (name).append (" (");

        // A count of zero or less gives an empty argument list; for example, name "p" with 0 gives
        // "{call p ()}".
        if (numberOfParameter <= 0)
        {
            retVal.append (")}");

            return retVal.toString ();
        }

        int lastIndex = numberOfParameter - 1;

        // Every placeholder except the last gets "?,", and the last one closes the string. For
        // example, "p" with 3 gives "{call p (?,?,?)}".
        for (int i = 0; i < numberOfParameter; i++)
        {
            if (i != lastIndex)
            {
                retVal.append (PARAM_DELIMITER);
            }
            else
            {
                retVal.append (END_PARAM_DELIMITER);
            }
        }

        return retVal.toString ();
    }

    /**
     * Binds the input values and registers the output parameters; SQL types
     * are resolved by name from the Oracle driver's type constants.
     */
    private void buildCallableStatement (CallableStatement cs,
                                         List statementValues,
                                         StoredProcedure procedure)
    {
        // A null input list skips input binding completely, but the outputs are still registered
        // below.
        if (statementValues != null)
        {
            try
            {
                Object o = null;
                int parameterLength = statementValues.size ();

                // List index i binds to JDBC position i + 1, so inputs fill positions 1 to n in
                // list order.
                for (int i = 0; i < parameterLength; i++)
                {
                    o = statementValues.get (i);

                    if (o != null)
                    {
                        // A NullValue wrapper carries its own SQL type, so no lookup in the
                        // configuration is needed.
                        if (o instanceof NullValue)
                        {
                            cs.setNull (i + 1, ((NullValue)o).getFieldType ());
                            log.info ("BINDING INPUT " + (i + 1) + ", VALUE: ["
                                         + o + "]");
                        }
                        else
                        {
                            cs.setObject (i + 1, o);
                            log.info ("BINDING INPUT " + (i + 1) + ", VALUE: ["
                                         + o + "]");
                        }
                    }
                    else
                    {
                        // A plain null needs a SQL type for setNull. The type name configured for
                        // position i + 1 is upper-cased and used as a public static field name in
                        // the Oracle driver's type class. If that field is missing, a
                        // NoSuchFieldException is raised and turned into an IllegalStateException.
                        Class typeObject = Class.forName ("oracle.jdbc.driver.OracleTypes");
                        Map inputs = procedure.getInputs ();
                        String typeName = (String)inputs.get ((i + 1) + "");
                        Field field = typeObject.getField (typeName.toUpperCase ());
                        Object fieldType = field.get (null);
                        log.info ("BINDING NULL INPUT: ORDER: [" + (i + 1)
                                     + "], TYPE: [" + typeName + "], Types.Field: ["
                                     + field.getName () + "], CONVERTED: ["
                                     + fieldType.getClass ().getName ()
                                     + "],  INT VALUE: [" + fieldType.toString ()
                                     + "]");
                        // The static int field is read back boxed as an Integer, which is why the
                        // cast is needed to get the int type code.
                        cs.setNull (i + 1, ((Integer)fieldType).intValue ());
                    }
                }
            }
            catch (ClassNotFoundException cne)
            {
                throw new IllegalStateException (cne.getMessage ());
            }
            catch (IllegalAccessException ige)
            {
                throw new IllegalStateException (ige.getMessage ());
            }
            catch (NoSuchFieldException nse)
            {
                throw new IllegalStateException (nse.getMessage ());
            }
            catch (SQLException e)
            {
                String s = "The prepared statement could not be formed with the given values";
                // Only the fixed message is kept; the SQLException itself is not attached to the
                // new exception.
                throw new IllegalStateException (s);
            }
        }

        Map outputs = procedure.getOutputs ();

        // With no configured outputs, no parameter is registered and the result map read later is
        // empty.
        if ((outputs != null) && (outputs.size () > 0))
        {
            {
                try
                {
                    Class typeObject = Class.forName ("oracle.jdbc.driver.OracleTypes");

                    for (Iterator iter = outputs.keySet ().iterator ();
                            iter.hasNext (); )
                    {
                        String orderS = (String)iter.next ();
                        // Output keys must be decimal position strings, such as "2", matching the
                        // placeholders in the call string.
                        int order = Integer.valueOf (orderS);
                        String typeName = (String)outputs.get (orderS);

                        String fieldName = typeName.toUpperCase ();
                        Field field = typeObject.getField (fieldName);
                        Object fieldType = field.get (null);
                        log.info ("BINDING OUTPUT: ORDER: [" + orderS
                                     + "], TYPE: [" + typeName + "], Types.Field: ["
                                     + field.getName () + "], CONVERTED: ["
                                     + fieldType.getClass ().getName () + "],  INT VALUE: ["
                                     + fieldType.toString () + "]");
                        // Each output is registered with the same type code lookup used for null
                        // inputs. This must happen before execute so the driver returns the value.
                        cs.registerOutParameter (order,
                            ((Integer)fieldType).intValue ());
                    }
                }
                catch (ClassNotFoundException cne)
                {
                    throw new IllegalStateException (cne.getMessage ());
                }
                catch (IllegalAccessException ige)
                {
                    throw new IllegalStateException (ige.getMessage ());
                }
                catch (NoSuchFieldException nse)
                {
                    throw new IllegalStateException (nse.getMessage ());
                }
                catch (SQLException e)
                {
                    String s = "The callable statement could not be formed with the given values";
                    throw new IllegalStateException (s);
                }
            }
        }
    }
}
