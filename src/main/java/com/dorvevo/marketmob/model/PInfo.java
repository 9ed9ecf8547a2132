package com.dorvevo.marketmob.model;

/**
 * Page descriptor, filled from a response's pinfo element. The page start is the index of the
 * first record of the page, pageIndex x pageSize.
 */
public class PInfo {

	private int recordCount;

	private int pageSize;

	private int pageIndex;

	private int pageCount;

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageStart() {
		// Page indices count from 0. Example: index 2 with page size 20 starts at record 40.
		return pageIndex * pageSize;
	}
}
