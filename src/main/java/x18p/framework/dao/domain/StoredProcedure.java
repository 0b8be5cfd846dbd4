package x18p.framework.dao.domain;

import java.util.Map;

/**
 * Stored Procedure Map for JDBC Data processor
 */

public class StoredProcedure {
	/**
	 * store procedure id
	 */
	String id;
	/**
	 * name of the source procedure
	 */
	String name;
	/**
	 * name of the data source
	 */
	String dataSource;
	/**
	 * Map of input parameters
	 */
	Map inputs;
	/**
	 * Map of output parameters
	 */
	Map outputs;
	/**
	 * number of parameters
	 */
	int numberOfParameter;
	/**
	 * flag to disable a procedure
	 */
	boolean enabled;
	/**
	 * the name of the processor which will process the result
	 */
	String outputProcessorName;
	/**
	 * flag whether to show the generated sql in log
	 */
	boolean showSql=true;


	public StoredProcedure() {
		super();
	}


	/**
	 * getters and setters
	 */


	public String getDataSource() {
		return dataSource;
	}


	public String getId() {
		return id;
	}


	public Map getInputs() {
		return inputs;
	}


	public String getName() {
		return name;
	}


	public Map getOutputs() {
		return outputs;
	}


	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}


	public void setId(String id) {
		this.id = id;
	}



	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @return the number of input and output parameters
	 */
	public int getNumberOfParameter() {
		int ret = 0;
		if(this.inputs!=null)ret+=inputs.size();
		if(this.outputs!=null)ret+=outputs.size();
		return ret;
	}

	public String getOutputProcessorName() {
		return outputProcessorName;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setNumberOfParameter(int i) {
		numberOfParameter = i;
	}

	public void setOutputProcessorName(String string) {
		outputProcessorName = string;
	}

	public void setInputs(Map map) {
		inputs = map;
	}

	public void setOutputs(Map map) {
		outputs = map;
	}

	public String toString(){
		return new StringBuffer("Stored Procedure : ")
		.append(this.id).append(", value [").append(this.name).append("]")
		.append("\n inputs: ").append(inputs)
		.append("\n ouuputs: ").append(this.outputs)
        .toString();

	}

    public boolean isShowSql() {
        return showSql;
    }

    public void setShowSql(boolean showSql) {
        this.showSql = showSql;
    }
}
