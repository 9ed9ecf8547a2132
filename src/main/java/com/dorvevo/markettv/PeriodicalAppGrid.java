/*
 * Grid page for a periodical listing. The base AppGridPage drives paging; this subclass supplies
 * the task type, turns each paged request into a loadPeriodical call, and gives the grid a focus
 * highlight that restores the saved selection.
 */
package com.dorvevo.markettv;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.dorvevo.marketapp.request.task.PeriodicalTask;
import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.markettv.ui.app.AppGridPage;

public class PeriodicalAppGrid extends AppGridPage {
	final AppPeriodicalFrame frame;

	public PeriodicalAppGrid(AppPeriodicalFrame frame, Context ctx) {
		super(ctx);
		this.frame = frame;

	}

	/**
	 * On focus, the page background switches to the focused drawable. The remembered
	 * selectedPosition is then reapplied by a runnable placed at the front of the handler queue,
	 * ahead of other pending messages.
	 */
	private void setupFocusListener(final GridView view) {
		view.setFocusable(true);
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setBackgroundResource(R.drawable.introduce_focus);
					handler.postAtFrontOfQueue(new Runnable() {
						public void run() {
							view.setSelection(selectedPosition);
						}
					});
				} else {
					setBackgroundResource(R.drawable.introduce_normal);
				}
			}
		});
	}

	@Override
	protected void setupGridView(GridView view) {
		super.setupGridView(view);
		setupFocusListener(view);
	}

	@Override
	protected void prepareRequest(Request request) {
		// The request must be a PeriodicalTask. Its id, type and current page index and size go to
		// the sync manager, with this page as the listener.
		PeriodicalTask item = (PeriodicalTask) request;
		PInfo info = item.getPageInfo();

		appModule.getSyncManager().loadPeriodical(this, item, item.getId(), item.getType(),
				info.getPageIndex(), info.getPageSize());
	}

	@Override
	protected int getTaskType() {
		return 55;
	}
}
