package x18p.framework.dao.processor;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

import x18p.framework.dao.TestDataSource;

public class StoredProcedureProcessorTest {

    @Test
    public void configuredProcedureReturnsItsOutputsInPositionOrder() throws Exception {
        TestDataSource.bind();
        List outputs = JDBCProcessor.getStoredProcedureProcessor().execute(
                "get_complex_time_consuming_report_calculation", JDBCSQLProcessorTest.list(Integer.valueOf(10)));
        assertEquals(2, outputs.size());
        assertEquals(Long.valueOf(55), outputs.get(0));
        assertEquals(0, new BigDecimal("5.5").compareTo((BigDecimal) outputs.get(1)));
    }
}
