package com.dorvevo.marketui;

import com.dorvevo.markettv.MarketServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dorvevo.marketapp.request.task.PeriodicalTask;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.PeriodicalAppGrid;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.manage.AppManagePage;
import com.dorvevo.markettv.ui.manage.ManagePage;
import com.dorvevo.stub.MarketStub;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public class ListWidgetsTest extends MarketServerTest {
	private final MarketApplication app = (MarketApplication) RuntimeEnvironment.getApplication();



	/** The periodical grid of the games (five apps) in pages of two: the loading view first, then a page per loadMore. */
	@Test
	public void gridLoadsTheNextPageUntilTheLastOne() throws Exception {
		final PeriodicalAppGrid grid = new PeriodicalAppGrid(null, app);
		final PeriodicalTask games = app.getAppModule().getDataAccessor().createCategoryAppsTask(2, 1, 2);
		games.getPageInfo().setPageSize(2);
		grid.loadTask(games);
		assertNotNull(grid.loadingView);
		assertEquals(View.GONE, grid.listView.getVisibility());
		await(() -> grid.getItemCount() == 2 && !games.isRunning());
		assertNull(grid.loadingView);
		grid.loadMore(true);
		await(() -> grid.getItemCount() == 4 && !games.isRunning());
		grid.loadMore(true);
		await(() -> grid.getItemCount() == 5 && !games.isRunning());
		assertTrue(games.isFinished());
		grid.loadMore(true);
		assertFalse(games.isRunning());
		assertEquals("Block Drop", grid.getAppAt(4).getName());
	}

	/** A grid whose load failed shows its error view, whose retry loads the apps. */
	@Test
	public void gridRetriesAFailedLoad() throws Exception {
		System.setProperty("market.server", "http://127.0.0.1:1"); // a closed port
		final PeriodicalAppGrid grid = new PeriodicalAppGrid(null, app);
		final PeriodicalTask games = app.getAppModule().getDataAccessor().createCategoryAppsTask(2, 1, 2);
		grid.loadTask(games);
		await(() -> games.isLoaded() && !games.isRunning());
		View retry = grid.findViewById(R.id.retryBtn);
		assertEquals(View.VISIBLE, retry.getVisibility());
		System.setProperty("market.server", serverUrl);
		retry.performClick();
		await(() -> grid.getItemCount() == 5 && !games.isRunning());
	}

	/** The updates page with nothing installed shows the empty view. */
	@Test
	public void gridShowsTheEmptyViewWhenNothingCame() throws Exception {
		final AppManagePage updates = new AppManagePage(app);
		updates.loadTask(app.getAppModule().getDataAccessor().getUpdateCheckRequest(false));
		await(() -> updates.getTaskMark().isLoaded() && !updates.getTaskMark().isRunning());
		assertNull(updates.loadingView);
		assertEquals(View.GONE, updates.listView.getVisibility());
		ArrayList<View> empty = new ArrayList<View>();
		updates.findViewsWithText(empty, app.getString(R.string.mui__empty_text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(View.VISIBLE, ((View) empty.get(0).getParent()).getVisibility());
	}

	/** The manage page's pages are made once and shown one at a time, in a cycle. */
	@Test
	public void pagedLayoutShowsOnePageAtATime() {
		ManagePage manage = new ManagePage(app);
		assertEquals(2, manage.getCurrentPage()); // the menu's first entry: the updatable apps
		View updates = manage.getCurrentView();
		manage.switchPage(true);
		manage.switchPage(true);
		assertEquals(1, manage.getCurrentPage());
		manage.switchPage(true);
		assertSame(updates, manage.getCurrentView());
	}
}
