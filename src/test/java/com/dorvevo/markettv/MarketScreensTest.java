/*
 * Walks the TV main screen and the pages it opens, against the test server, with remote keys and
 * clicks: the tabs and Back twice to quit, the discovery lists, the periodical page, the game and
 * app categories, search, the manage page and the market update offer. The helpers take each list
 * frame's first child as a BaseListWidget and read rows through its listView adapter. Pages a
 * click opens are checked through the intents that started returns, and are built from those
 * intents when a test goes on into them. Tab 2 is discovery, 3 games and 4 apps, as the assertions
 * use them.
 */
package com.dorvevo.markettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevo.marketapp.model.AppCategory;
import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketmob.MobStateService;
import com.dorvevo.markettv.ui.HiapkListDownLoadProgressBarPage;
import com.dorvevo.markettv.ui.app.AppCategoryPanel;
import com.dorvevo.markettv.ui.discovery.DiscoveryView;
import com.dorvevo.markettv.ui.manage.ManagePage;
import com.dorvevo.markettv.ui.search.AppSearchPage;
import com.dorvevo.marketui.BaseListWidget;
import com.dorvevo.marketui.PagedSwipeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The program from its start: the main screen's tabs with their lists, the periodical page, the update frames. */
public class MarketScreensTest extends MarketServerTest {
	/**
	 * Set by start, or directly by the first test, and read by the list helpers' callers.
	 */
	private MarketMainFrame main;

	/** Launched as the launcher does; the preview hands over to the discovery tab. */
	private void start() throws Exception {
		main = launch();
		// The preview is replaced by the discovery tab, number 2, once its data arrives.
		await(() -> main.getCurrentTab() == 2);
	}

	private static BaseListWidget list(View frame) {
		// Assumes the frame is a ViewGroup whose first child is the list widget.
		return (BaseListWidget) ((ViewGroup) frame).getChildAt(0);
	}

	private static int rows(BaseListWidget list) {
		// Reports zero until the listView and its adapter exist, so await can poll before the list
		// is built without a NullPointerException.
		return list.listView == null || list.listView.getAdapter() == null ? 0 : list.listView.getAdapter().getCount();
	}

	private static Object row(BaseListWidget list, int position) {
		// Callers cast the adapter item to AppItem or AppCategory, depending on the list.
		return list.listView.getAdapter().getItem(position);
	}

	private static void click(BaseListWidget list, int position) {
		// Passes no view and uses the position as the row id.
		list.listView.performItemClick(null, position, position);
	}

	@Test
	public void mainScreenTabsFocusBarSearchKeyAndBackTwiceToQuit() throws Exception {
		// Built directly rather than with launch, because this test closes the disclaimer with
		// keys.
		main = Robolectric.buildActivity(MarketMainFrame.class).setup().windowFocusChanged(true).get();
		// A first start shows the disclaimer, which only its buttons close, reached with the remote.
		AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
		disclaimer.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true); // the top window
		key(disclaimer.getWindow(), KeyEvent.KEYCODE_BACK);
		// Back does not dismiss the disclaimer.
		assertTrue(disclaimer.isShowing());
		key(disclaimer.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN); // leaves touch mode on the check box
		key(disclaimer.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
		key(disclaimer.getWindow(), KeyEvent.KEYCODE_ENTER); // OK
		assertFalse(disclaimer.isShowing());
		await(() -> main.getCurrentTab() == 2);
		Robolectric.buildActivity(MarketMainFrame.class).setup();
		// A second main frame opens no new dialog, so the count of shown dialogs stays at one.
		assertEquals(1, ShadowDialog.getShownDialogs().size()); // accepted once, it is not shown again
		TextView apps = (TextView) main.findViewById(R.id.appButton);
		key(main, KeyEvent.KEYCODE_DPAD_LEFT); // leaves touch mode
		// The second Left lands on the Apps button, whose label still reads "Apps".
		key(main, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("Apps", apps.getText().toString());
		key(main, KeyEvent.KEYCODE_DPAD_DOWN);
		key(main, KeyEvent.KEYCODE_ENTER);
		// Down then Enter opens tab 4, the app categories, after which the Apps label reads empty.
		assertEquals(4, main.getCurrentTab());
		assertTrue(main.getContentView() instanceof AppCategoryPanel);
		assertEquals("", apps.getText().toString());
		main.findViewById(R.id.gameButton).performClick();
		assertEquals(3, main.getCurrentTab());
		main.findViewById(R.id.manageButton).performClick();
		assertTrue(main.getContentView() instanceof ManagePage);
		key(main, KeyEvent.KEYCODE_SEARCH);
		// The search key switches to the search page from whatever tab is showing, here manage.
		assertTrue(main.getContentView() instanceof AppSearchPage);
		key(main, KeyEvent.KEYCODE_BACK);
		// The first Back only shows the toast; the second, below, finishes the activity.
		assertEquals("Press Back again to quit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		key(main, KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
	}

	@Test
	public void discoveryShowsRecommendedAdvertsAndFeaturedAndOpensThem() throws Exception {
		start();
		DiscoveryView discovery = (DiscoveryView) main.getContentView();
		final BaseListWidget recommended = list(discovery.findViewById(R.id.recommendFrame));
		final BaseListWidget adverts = list(discovery.findViewById(R.id.advertFrame));
		final BaseListWidget featured = list(discovery.findViewById(R.id.featuredFrame));
		// 3 recommended, 3 adverts and 10 featured rows come from the server's catalogue.
		await(() -> rows(recommended) == 3 && rows(adverts) == 3 && rows(featured) == 10);
		click(recommended, 0);
		// started drains every recorded activity intent, so each click is checked before the next
		// one.
		assertEquals(101L, started(AppDetailFrame.class).getLongExtra("app_id", 0));
		click(featured, 4);
		assertEquals(105L, started(AppDetailFrame.class).getLongExtra("app_id", 0));
		click(adverts, 1);
		// This advert opens the detail through a details link rather than an app id.
		assertEquals("details?id=com.example.chess", started(AppDetailFrame.class).getDataString());
		click(adverts, 0);
		// The first advert opens the periodical page with its category passed as a serialized
		// extra.
		AppCategory periodical = (AppCategory) started(AppPeriodicalFrame.class).getSerializableExtra("app_periodical");
		assertEquals("Board games week", periodical.getName());
		assertEquals(21L, periodical.getCategoryId());
	}

	@Test
	public void periodicalPageListsTheAppsOfItsAdvert() throws Exception {
		start();
		final BaseListWidget adverts = list(main.getContentView().findViewById(R.id.advertFrame));
		await(() -> rows(adverts) == 3);
		click(adverts, 0);
		// Built from the intent discovery recorded, so the page gets the same periodical.
		AppPeriodicalFrame page = Robolectric.buildActivity(AppPeriodicalFrame.class, started(AppPeriodicalFrame.class)).setup().get();
		assertEquals("Board games week", ((TextView) page.findViewById(R.id.app_title)).getText().toString());
		final BaseListWidget grid = list(page.findViewById(R.id.content));
		// Waits for both apps of the periodical, then opens the second, app 102.
		await(() -> rows(grid) == 2);
		assertEquals("Card Table", ((AppItem) row(grid, 1)).getName());
		click(grid, 1);
		assertEquals(102L, started(AppDetailFrame.class).getLongExtra("app_id", 0));
		// opened without a periodical, the page closes
		assertTrue(Robolectric.buildActivity(AppPeriodicalFrame.class).setup().get().isFinishing());
	}

	@Test
	public void gameAndAppTabsListCategoriesThenTheirAppsWhichOpenTheDetail() throws Exception {
		start();
		main.findViewById(R.id.gameButton).performClick();
		final AppCategoryPanel games = (AppCategoryPanel) main.getContentView();
		// The panel shows its PagedSwipeView only after the categories load, so the test waits for
		// it.
		await(() -> games.getCurrentView() instanceof PagedSwipeView);
		PagedSwipeView page = (PagedSwipeView) games.getCurrentView();
		BaseListWidget categories = (BaseListWidget) page.findViewById(R.id.categoryView);
		assertEquals(3, rows(categories));
		assertEquals("Arcade", ((AppCategory) row(categories, 1)).getName());
		click(categories, 1);
		// Clicking a category makes its app list the page's current view.
		final BaseListWidget apps = (BaseListWidget) page.getCurrentView();
		await(() -> rows(apps) == 2);
		assertEquals("Turbo Racer", ((AppItem) row(apps, 0)).getName());
		click(apps, 0);
		assertEquals(103L, started(AppDetailFrame.class).getLongExtra("app_id", 0));
		main.findViewById(R.id.appButton).performClick();
		final AppCategoryPanel applications = (AppCategoryPanel) main.getContentView();
		await(() -> applications.getCurrentView() instanceof PagedSwipeView);
		// The app tab's first category is read at once, after the same wait for its
		// PagedSwipeView.
		assertEquals("Video", ((AppCategory) row((BaseListWidget) applications.getCurrentView().findViewById(R.id.categoryView), 0)).getName());
	}

	@Test
	public void searchFindsTheAppsOfATypedKeyword() throws Exception {
		start();
		key(main, KeyEvent.KEYCODE_SEARCH);
		final AppSearchPage search = (AppSearchPage) main.getContentView();
		await(() -> search.getCurrentView() instanceof PagedSwipeView);
		PagedSwipeView page = (PagedSwipeView) search.getCurrentView();
		((TextView) page.findViewById(R.id.keyWordEditor)).setText("chess");
		page.findViewById(R.id.searchButton).performClick();
		final BaseListWidget results = (BaseListWidget) page.getCurrentView();
		// Exactly one result for "chess".
		await(() -> rows(results) == 1);
		assertEquals("Chess Master", ((AppItem) row(results, 0)).getName());
	}

	@Test
	public void manageListsTheUpdatableAppsTheDownloadsAndTheVersion() throws Exception {
		PackageInfo old = new PackageInfo();
		old.packageName = "com.example.chess";
		old.versionCode = 10;
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		// Chess is installed at version 10 before the start, so the manage page's first entry
		// lists it as updatable.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
		start();
		main.findViewById(R.id.manageButton).performClick();
		ManagePage manage = (ManagePage) main.getContentView();
		BaseListWidget menu = (BaseListWidget) manage.findViewById(R.id.manageListView);
		// The menu has three entries, used below in order: updatable apps, downloads, version.
		assertEquals(3, rows(menu));
		click(menu, 0);
		final BaseListWidget updates = (BaseListWidget) manage.getCurrentView();
		await(() -> rows(updates) == 1);
		assertEquals("Chess Master", ((AppItem) row(updates, 0)).getName());
		// The updatable apps come whole: the loading ends, with no footer under the list.
		assertTrue(updates.getTaskMark().isFinished());
		// The last child of the list widget is its footer, hidden once the load ends.
		assertEquals(View.GONE, updates.getChildAt(updates.getChildCount() - 1).getVisibility());
		click(updates, 0); // an update: its download starts
		// Created here and fed the queued intents, all with start id 1, so the update's download
		// exists for the downloads list.
		ServiceController<MobStateService> service = Robolectric.buildService(MobStateService.class).create();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			service.withIntent(i).startCommand(0, 1);
		click(menu, 1);
		final BaseListWidget downloads = (BaseListWidget) manage.getCurrentView();
		await(() -> rows(downloads) == 1);
		assertEquals(View.VISIBLE, downloads.listView.getVisibility()); // the row, not "Loading…"
		// a row of a stopped download shows its progress
		HiapkListDownLoadProgressBarPage progress = new HiapkListDownLoadProgressBarPage(main);
		// A detached progress bar tagged with a download in state 6 is expected to be visible.
		AppDownloadInfo stopped = new AppDownloadInfo();
		stopped.setState(6);
		progress.setTag(stopped);
		assertEquals(View.VISIBLE, progress.getVisibility());
		click(menu, 2);
		// The version entry shows a text beginning with v.
		assertTrue(((TextView) manage.getCurrentView().findViewById(R.id.verText)).getText().toString().startsWith("v"));
	}

	@Test
	public void marketUpdateFrameAtStartOffersTheNewVersionAndDownloadsIt() throws Exception {
		start();
		// The start queued a MarketUpdateFrame intent; the frame built from it shows version 1.1
		// from the server.
		MarketUpdateFrame update = Robolectric.buildActivity(MarketUpdateFrame.class, started(MarketUpdateFrame.class)).setup().get();
		assertEquals("New market version: 1.1", ((TextView) update.findViewById(R.id.versionLabel)).getText().toString());
		update.findViewById(R.id.acceptButton).performClick();
		assertTrue(update.isFinishing());
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Accepting closes the frame and starts a service for download item 900.
		assertEquals(900L, download.getLongExtra("download_item_id", 0));
	}
}
