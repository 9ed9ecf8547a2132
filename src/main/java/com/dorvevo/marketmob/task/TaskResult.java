package com.dorvevo.marketmob.task;

/**
 * What a load produced, with the parameter it was started with.
 */
public class TaskResult {
	private final Object param;
	private final Object result;

	/**
	 * Both fields are final, so a TaskResult never changes once made.
	 */
	public TaskResult(Object param, Object result) {
		this.param = param;
		this.result = result;
	}

	public Object getParam() {
		return param;
	}

	public Object getResult() {
		return result;
	}
}
