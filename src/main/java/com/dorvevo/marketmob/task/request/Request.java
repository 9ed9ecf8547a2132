package com.dorvevo.marketmob.task.request;

import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.LoadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A unit of loading work and its state. Status: 0 OVER, 1 DOING, 2 ERROR, 3 WAIT. The executor
 * (sync client, task service) runs it and calls finish on the main thread; every registered
 * listener is then told through onTaskFinished.
 */
public class Request {
	/**
	 * Only status is volatile. The other fields are meant to be set and read on the thread that
	 * calls finish.
	 */
	private volatile int status;
	private int resultCode;
	private boolean loaded;
	private boolean finished;
	protected boolean force;
	protected PInfo pageInfo = new PInfo();
	private final List<LoadListener> listeners = new CopyOnWriteArrayList<LoadListener>();

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** The same code as getStatus: 0 content, 2 failure. */
	public int getState() {
		return status;
	}

	/** Result code of the last run, 0 = ok. */
	public int getResultCode() {
		return resultCode;
	}

	/** True once a run has ended, with or without data. */
	public boolean isLoaded() {
		return loaded;
	}

	/** True when the last page has been loaded. */
	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isRunning() {
		return status == 1;
	}

	/** Not loaded yet, or the last run failed. */
	public boolean isStale() {
		return !loaded || status == 2;
	}

	public boolean isForce() {
		return force;
	}

	public PInfo getPageInfo() {
		return pageInfo;
	}

	/** A request for the same data; subclasses with parameters compare them. */
	public boolean matches(Request request) {
		return request == this;
	}

	public boolean isPartOf(Request request) {
		return request != null && matches(request);
	}

	/** Marks the request as started before it is handed to an executor. */
	public void prepare() {
		// The result code of an earlier run is cleared here, so a run in progress reads 0.
		status = 1;
		resultCode = 0;
	}

	/** Back to the first page with nothing loaded; the page size is kept. */
	public void reset() {
		// The page size survives the reset, so a list keeps the same page length after a refresh.
		int size = pageInfo.getPageSize();
		pageInfo = new PInfo();
		pageInfo.setPageSize(size);
		status = 0;
		resultCode = 0;
		loaded = false;
		finished = false;
	}

	public void addListener(LoadListener listener) {
		// Null is ignored and a listener is held once, so each finish tells it once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(LoadListener listener) {
		listeners.remove(listener);
	}

	/** Ends a run: status 0 when ok, 2 on an exception or a nonzero code; tells every listener. */
	public void finish(int code, ServiceException e, Object result) {
		// An exception with code 0 is recorded as -1, so the code is nonzero after every failed
		// run. finish(0, e, null) gives -1 and status 2; finish(3, null, r) gives 3 and status 2.
		resultCode = (e != null && code == 0) ? -1 : code;
		status = (e == null && code == 0) ? 0 : 2;
		loaded = true;
		// The list is copy-on-write, so a listener may add or remove listeners while being told.
		for (LoadListener listener : listeners) {
			listener.onTaskFinished(this, e, result);
		}
	}
}
