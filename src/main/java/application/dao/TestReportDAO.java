package application.dao;

import java.util.ArrayList;
import java.util.List;

import x18p.framework.dao.processor.JDBCProcessor;
import x18p.framework.dao.processor.StoredProcedureProcessor;

public class TestReportDAO {
    
	/**
	 * When the procedure call throws anything, the trace is printed and the failure rethrown.
	 */
	public List getUsersReport(String userName) {
		List result = null;
		StoredProcedureProcessor p = JDBCProcessor.getStoredProcedureProcessor();
		List inputList = new ArrayList();
		// userName is the only input parameter, at index 0.
		inputList.add(userName);
		try {
			result = p.execute("get_user_folders",inputList);
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}	
	
}
