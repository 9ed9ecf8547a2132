package com.dorvevo.marketui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.markettv.R;
import com.dorvevo.marketui.loadable.LoadableGridView;
import com.dorvevo.marketui.widget.TipsLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = UiTestApp.class)
public class ListWidgetsTest {

	/** A grid whose request "loads" a page of three rows each time it is started. */
	static class Grid extends LoadableGridView {
		final List<String> rows = new ArrayList<String>();
		int starts;

		Grid() {
			super(RuntimeEnvironment.getApplication());
		}

		protected BaseAdapter createAdapter() {
			return new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows);
		}

		protected void prepareRequest(Request request) {
			starts++;
			request.addListener(this);
			request.prepare();
		}

		void pageArrives(int count) {
			for (int i = 0; i < count; i++) {
				rows.add("app " + rows.size());
			}
			taskMark.finish(0, null, null);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void gridLoadsTheNextPageUntilTheLastOne() {
		Grid grid = new Grid();
		grid.loadTask(new Request());
		grid.pageArrives(3);
		grid.loadMore(true);
		grid.pageArrives(3);
		grid.taskMark.setFinished(true);
		grid.loadMore(true);
		assertEquals(2, grid.starts);
		assertEquals(6, grid.getItemCount());
	}

	@Test
	public void gridShowsTheLoadingViewUntilTheFirstPage() {
		Grid grid = new Grid();
		grid.loadTask(new Request());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(grid.loadingView instanceof TipsLoadingView);
		assertEquals(View.GONE, grid.listView.getVisibility());
	}

	@Test
	public void gridShowsTheEmptyViewWhenNothingCame() {
		Grid grid = new Grid();
		grid.loadTask(new Request());
		grid.pageArrives(0);
		assertNull(grid.loadingView);
		assertEquals(View.GONE, grid.listView.getVisibility());
		assertNotNull(grid.findViewById(Messages.EMPTY_TEXT));
	}

	/** Joined paged layouts: registered pages are made once and shown one at a time, in a cycle. */
	@Test
	public void pagedLayoutShowsOnePageAtATime() {
		PagedSwipeView host = new PagedSwipeView(RuntimeEnvironment.getApplication(), false) {
			protected View createPage(int id) {
				TextView page = new TextView(getContext());
				page.setText("page " + id);
				return page;
			}
		};
		host.inflateLayout(R.layout.category_main_frame);
		host.putPage(1, null);
		host.putPage(2, null);
		host.showPage(1);
		View first = host.getCurrentView();
		host.switchPage(true);
		assertEquals(2, host.getCurrentPage());
		host.switchPage(true);
		assertSame(first, host.getCurrentView());
	}
}
