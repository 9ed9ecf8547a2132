package com.dorvevo.marketmob.service;

/**
 * Failure of a service call: a result code (non-zero means failed) and its description.
 */
public class ServiceException extends Exception {

	private int code;

	private String description;

	/**
	 * Leaves code 0, which reads as success, and description null until the setters run.
	 */
	public ServiceException() {
	}

	public ServiceException(int code, String description) {
		super(description);
		this.code = code;
		// Kept apart from the message; setDescription does not change getMessage.
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
