/*
 * Drives the TV market's main screen. Once the disclaimer is accepted, it shows splash tab 1,
 * then, on message 2008, shows either offline tab 7 or the five navigation buttons bound to tabs 2
 * to 6. Tab swapping lives in TabableActivity; this class maps views to tab ids, builds each tab's
 * page in createContentView, and keeps button focus, font size and labels in step with the shown
 * tab. The navigation bar collapses to icons when focus leaves it and expands with labels when a
 * button is focused. The button fields stay null until initViews wires them, so tabs 1 and 7 never
 * touch them.
 */
package com.dorvevo.markettv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketmob.KeyUtils;
import com.dorvevo.markettv.debug.Logger;
import com.dorvevo.markettv.ui.DrawSignMarkView;
import com.dorvevo.markettv.ui.NoNetView;
import com.dorvevo.markettv.ui.app.AppCategoryPanel;
import com.dorvevo.markettv.ui.discovery.DiscoveryView;
import com.dorvevo.markettv.ui.manage.ManagePage;
import com.dorvevo.markettv.ui.search.AppSearchPage;
import com.dorvevo.marketui.MessageLinearLayout;

import java.util.Iterator;

public class MarketMainFrame extends TabableActivity {

	/**
	 * Tab id of the offline view. It is never passed to registerTab, so showTab builds a fresh
	 * NoNetView each time.
	 */
	final static int NO_NET_VIEW = 7;

	private TextView discoveryButton;
	private TextView gameButton;
	private TextView appButton;
	private TextView searchButton;
	private TextView manageButton;
	private TextView appLogo;

	private AppModule appModule;

	/**
	 * The badge view, whose id is manageLayout. It is null until initViews runs, which
	 * updateNewPointMark checks.
	 */
	private DrawSignMarkView newPointMark;
	/**
	 * View id that regains focus when the outer funcList container is focused; initViews starts it
	 * at the discovery button.
	 */
	private int lastFocusedId;

	/**
	 * Set by the disclaimer's OK button, so a later onCreate on this same instance does not ask
	 * again.
	 */
	boolean exemptionAccepted = false;

	// press back twice within ten seconds to exit
	private long lastBackTime = 0L;
	/**
	 * Presses counted inside the current ten-second window; reset to 1 when a press comes later
	 * than that.
	 */
	private int backPressCount;

	/**
	 * Maps tab ids 2 to 6 to their buttons: selecting gives focus and the larger font, deselecting
	 * gives the smaller font. Other ids, such as splash 1 and offline 7, match no case, so nothing
	 * is touched while the button fields are still null.
	 */
	private void setTabSelected(int tab, boolean selected) {
		switch (tab) {
		case 2:
			discoveryButton.setSelected(selected);
			if (selected) {
				discoveryButton.requestFocus();
				discoveryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						this.getResources().getDimensionPixelOffset(
								R.dimen.pick_item_des_font_size));
			} else {
				discoveryButton
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								this.getResources()
										.getDimensionPixelOffset(
												R.dimen.small_pick_item_des_font_size));
			}
			break;
		case 3:
			gameButton.setSelected(selected);
			if (selected) {
				gameButton.requestFocus();
				gameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						this.getResources().getDimensionPixelOffset(
								R.dimen.pick_item_des_font_size));
			} else {
				gameButton
						.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								this.getResources()
										.getDimensionPixelOffset(
												R.dimen.small_pick_item_des_font_size));
			}
			break;
		case 4:
			appButton.setSelected(selected);
			if (selected) {
				appButton.requestFocus();
				appButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						this.getResources().getDimensionPixelOffset(
								R.dimen.pick_item_des_font_size));
			} else {
				appButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						this.getResources().getDimensionPixelOffset(
								R.dimen.small_pick_item_des_font_size));
			}
			break;
		case 5:
			searchButton.setSelected(selected);
			if (selected) {
				searchButton.requestFocus();
				searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						this.getResources().getDimensionPixelOffset(
								R.dimen.pick_item_des_font_size));
			} else {
				searchButton
						.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								this.getResources()
										.getDimensionPixelOffset(
												R.dimen.small_pick_item_des_font_size));
			}
			break;
		case 6:
			manageButton.setSelected(selected);
			if (selected) {
				manageButton.requestFocus();
				manageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						this.getResources().getDimensionPixelOffset(
								R.dimen.pick_item_des_font_size));
			} else {
				manageButton
						.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								this.getResources()
										.getDimensionPixelOffset(
												R.dimen.small_pick_item_des_font_size));
			}
			break;
		}
	}

	/**
	 * Runs for every focus change on a button or on funcList. While any button has focus the bar
	 * is expanded: labels are set, drawable padding and the logo's right padding grow, focusBG is
	 * shown, and the changed view's id is kept for later restore. Otherwise, unless the change
	 * came from funcList itself, labels are blanked, padding is reset and the buttons are made
	 * unfocusable. When funcList gains focus, onFocusChange brings them back.
	 */
	private void updateFocusState(View view, boolean hasFocus) {
		if (discoveryButton.isFocused() || appButton.isFocused()
				|| gameButton.isFocused() || searchButton.isFocused()
				|| manageButton.isFocused()) {
			appLogo.setText(R.string.app_name);
			discoveryButton.setText(R.string.discovery_page);
			appButton.setText(R.string.app_categroy_page);
			gameButton.setText(R.string.game_categroy_page);
			searchButton.setText(R.string.search_page);
			manageButton.setText(R.string.manage_page);
			setNavigationDrawablePadding(this.getResources()
					.getDimensionPixelOffset(
							R.dimen.navigate_drawable_text_paddding));
			int dp = appLogo.getPaddingTop();
			int fp = this.getResources().getDimensionPixelOffset(
					R.dimen.app_logo_focus_padding);
			// Keeps the left, top and bottom padding equal to the current top padding and widens
			// only the right side.
			appLogo.setPadding(dp, dp, fp, dp);
			findViewById(R.id.focusBG).setVisibility(View.VISIBLE);

			lastFocusedId = view.getId();
			setNavigationFocusable(true);
		} else if (view.getId() != R.id.funcList) {
			appLogo.setText("");
			discoveryButton.setText("");
			appButton.setText("");
			gameButton.setText("");
			searchButton.setText("");
			manageButton.setText("");
			setNavigationDrawablePadding(0);
			int dp = appLogo.getPaddingTop();
			appLogo.setPadding(dp, dp, dp, dp);
			findViewById(R.id.focusBG).setVisibility(View.GONE);

			setNavigationFocusable(false);
		}
	}

	private void setNavigationFocusable(boolean focusable) {
		discoveryButton.setFocusable(focusable);
		appButton.setFocusable(focusable);
		gameButton.setFocusable(focusable);
		searchButton.setFocusable(focusable);
		manageButton.setFocusable(focusable);
	}

	/**
	 * Refreshes the badge, then forwards the message code to the shown page if it is a
	 * MessageLinearLayout; with no page shown, only the badge changes.
	 */
	private void handleContentMessage(Message message) {
		updateNewPointMark();
		View contentView = getContentView();
		if ((contentView != null)
				&& (contentView instanceof MessageLinearLayout)) {
			((MessageLinearLayout) contentView).onSelectionChanged(message.what);
		}
	}

	private void setNavigationDrawablePadding(int padding) {
		appLogo.setCompoundDrawablePadding(padding);
		discoveryButton.setCompoundDrawablePadding(padding);
		appButton.setCompoundDrawablePadding(padding);
		gameButton.setCompoundDrawablePadding(padding);
		searchButton.setCompoundDrawablePadding(padding);
		manageButton.setCompoundDrawablePadding(padding);
	}

	/**
	 * An intent extra login_invoke_state of 2 skips the splash and builds the tabs at once. Any
	 * other value, including a missing extra (default 0), shows splash tab 1.
	 */
	final void loadInitialPage() {
		if (getIntent()
				.getIntExtra("login_invoke_state", 0) == 2) {
			initViews();
		} else {
			showTab(1);
		}
	}

	private void initViews() {
		// Without a login the offline view replaces everything, and none of the navigation is
		// wired.
		if (!KeyUtils.isLoggedIn(app)) {
			showTab(NO_NET_VIEW);
		} else {
			lastFocusedId = R.id.discoveryButton;

			// funcList is the live bar. funcListCopy is hidden with INVISIBLE, so it still keeps
			// its layout space.
			findViewById(R.id.funcList).setVisibility(View.VISIBLE);
			findViewById(R.id.funcList).setOnFocusChangeListener(this);
			findViewById(R.id.funcListCopy).setVisibility(View.INVISIBLE);

			discoveryButton = (TextView) findViewById(R.id.discoveryButton);
			appButton = (TextView) findViewById(R.id.appButton);
			gameButton = (TextView) findViewById(R.id.gameButton);
			searchButton = (TextView) findViewById(R.id.main_searchButton);
			manageButton = (TextView) findViewById(R.id.manageButton);
			appLogo = (TextView) findViewById(R.id.appLogo);
			newPointMark = (DrawSignMarkView) findViewById(R.id.manageLayout);
			newPointMark.setRightAligned(false);
			updateNewPointMark();

			discoveryButton.setOnFocusChangeListener(this);
			appButton.setOnFocusChangeListener(this);
			gameButton.setOnFocusChangeListener(this);
			searchButton.setOnFocusChangeListener(this);
			manageButton.setOnFocusChangeListener(this);

			// Tabs must be registered before showTab(2) so that showTab caches the page it
			// creates. A second initViews call puts null back for each id, dropping the cached
			// pages so they are rebuilt.
			registerTab(2);
			registerTab(3);
			registerTab(4);
			registerTab(5);
			registerTab(6);

			bindClickListener(discoveryButton);
			bindClickListener(gameButton);
			bindClickListener(appButton);
			bindClickListener(searchButton);
			bindClickListener(manageButton);

			showTab(2);
		}
	}

	/**
	 * The badge shows when the app cache holds any entry or a local item has state 8. For
	 * example 2 cached entries and 1 such item give a total of 3, which shows the mark.
	 */
	private void updateNewPointMark() {
		// Counts only items in the update list whose state is 8; items in other states add nothing
		// to the badge.
		int updateCount = 0;
		Iterator iterator = appModule.getDataStore()
				.getUpdates(appModule.getDataAccessor().getUpdateCheckRequest(false))
				.iterator();
		while (iterator.hasNext())
			if (((AppItem) iterator.next()).getState() == 8)
				updateCount++;

		int total = appModule.getAppCache().getItems().size() + updateCount;
		// Counting runs even before initViews; only the badge update itself needs newPointMark.
		if (newPointMark != null) {
			if (total > 0) {
				newPointMark.setShowMark(true);
				newPointMark.setSignIcon(getResources().getDrawable(
						R.drawable.new_point));
			} else {
				newPointMark.setShowMark(false);
			}
			newPointMark.invalidate();
		}
	}

	/**
	 * Builds the disclaimer that onCreate requests through showDialog. The checkbox starts from
	 * the stored exemption flag.
	 */
	private Dialog createExemptionDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.exemption, null);
		CheckBox showOnceBox = (CheckBox) dialogView
				.findViewById(R.id.showOnceBox);
		showOnceBox
				.setChecked(((MarketApplication) app).getClientInfo().isExemptionAllow());

		// The dialog cannot be cancelled and its key listener consumes back, so only the two
		// buttons, reached with the remote, can close it.
		return new AlertDialog.Builder(this)
				.setView(dialogView)
				.setTitle(getString(R.string.exemption_title))
				.setCancelable(false)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Returning true for back consumes that key; every other key returns false
						// and gets the dialog's default handling.
						return keyCode == KeyEvent.KEYCODE_BACK;
					}
				})
				.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								((MarketApplication) app).getClientInfo()
										.setExemptionAllow(true);
								loadInitialPage();
								exemptionAccepted = true;
								dialog.dismiss();
							}
						})
				.setNegativeButton(getString(android.R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Cancelling the disclaimer closes the whole activity.
								finish();
							}
						}).create();
	}

	@Override
	protected int getTabId(View view) {
		// -9999 is the no-tab value that TabableActivity.onClick ignores, so clicks on other views
		// do nothing. The ids cross over, with appButton giving 4 and gameButton giving 3,
		// matching setTabSelected.
		int tabId = -9999;
		switch (view.getId()) {
		case R.id.discoveryButton:
			tabId = 2;
			break;
		case R.id.appButton:
			tabId = 4;
			break;
		case R.id.gameButton:
			tabId = 3;
			break;
		case R.id.main_searchButton:
			tabId = 5;
			break;
		case R.id.manageButton:
			tabId = 6;
			break;
		}
		return tabId;
	}

	@Override
	protected View createTabView(int tab) {
		return createContentView(tab);
	}

	@Override
	protected void onResumed() {
		super.onResumed();
		// A fresh Message has what 0, so resuming refreshes the badge and passes selection code 0
		// to the shown page.
		handleContentMessage(new Message());
	}

	@Override
	public void handleMessage(Message message) {
		// 61 is the code also handed to NoNetView and returns to splash tab 1. 2008 is the code
		// PreviewView sends when ready. The codes listed between them only refresh the badge and
		// pass on to the current page; any unlisted code is dropped.
		switch (message.what) {
		case 61:
			showTab(1);
			break;
		case 100:
		case 103:
		case 104:
		case 105:
		case 111:
		case 112:
		case 113:
		case 114:
		case 4201:
		case 4202:
		case 4203:
		case 4204:
		case 4205:
		case 4206:
		case 4207:
		case 4208:
		case 4209:
		case 4211:
		case 4213:
		case 4216:
		case 4225:
			handleContentMessage(message);
			break;
		case 2008:
			initViews();
			break;
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// On the splash tab the search key is swallowed. On other tabs it opens search tab 5 only
		// when logged in; otherwise it falls through to the base class handling.
		if ((getCurrentTab() == 1)
				&& (KeyEvent.KEYCODE_SEARCH == keyCode))
			return true;
		if ((getCurrentTab() != 1)
				&& (KeyEvent.KEYCODE_SEARCH == keyCode)) {
			if (KeyUtils.isLoggedIn(app)) {
				showTab(5);
				return true;
			}
		} else if ((((MarketApplication) app).isBaseDataOk())
				&& (KeyEvent.KEYCODE_BACK == keyCode)) {
			// Back is handled here only once base data is ready. On tabs 2 to 6, a page that is
			// still loading keeps the app open, yet the key is still consumed.
			int curTab = getCurrentTab();
			boolean shouldExit = true;
			if ((curTab == 2)
					|| (curTab == 3)
					|| (curTab == 4)
					|| (curTab == 5)
					|| (curTab == 6)) {
				if (((MessageLinearLayout) getContentView()).isLoading())
					shouldExit = false;
			}
			if (shouldExit)
				exitOnDoubleBack();
			return true;
		}
		return super.handleKeyDown(keyCode, event);
	}

	/**
	 * Returns null for an unknown id, and showTab then changes nothing. Each call makes a new page
	 * and only registered tabs keep it, so every showTab(1) creates a new PreviewView with its own
	 * load task.
	 */
	protected MessageLinearLayout createContentView(int mark) {
		Logger.log("MarketMainFrame", "createContentView: viewMark = " + mark);
		MessageLinearLayout view = null;
		switch (mark) {
		case 1:
			view = new PreviewView(this);
			break;
		case 2:
			view = new DiscoveryView(this);
			break;
		case 3:
			// Tabs 3 and 4 share AppCategoryPanel and differ only in the type code passed.
			view = new AppCategoryPanel(this, 2504);
			break;
		case 4:
			view = new AppCategoryPanel(this, 2503);
			break;
		case 5:
			view = new AppSearchPage(this);
			break;
		case 6:
			view = new ManagePage(this);
			break;
		case NO_NET_VIEW:
			view = new NoNetView(this, 61);
			break;
		}
		return view;
	}

	/**
	 * Example: a first press at 0 ms sets the count to 1 and shows the toast. A press at 4000 ms
	 * falls within 10000 ms, so the count becomes 2 and the activity finishes. A press at 12000 ms
	 * instead restarts the count at 1 and shows the toast again. A lastBackTime of 0 always starts
	 * a new window.
	 */
	protected void exitOnDoubleBack() {
		long now = System.currentTimeMillis();
		if ((lastBackTime != 0L) && (now - lastBackTime <= 10000L))
			backPressCount++;
		else
			backPressCount = 1;

		lastBackTime = now;

		if (backPressCount == 1)
			Toast.makeText(this, R.string.press_next_quit_market, Toast.LENGTH_SHORT).show();
		else
			finish();
	}

	/**
	 * Moves focus into the page after each showTab, including when the same page was already
	 * shown.
	 */
	@Override
	protected void onTabShown(int tab) {
		super.onTabShown(tab);
		(getContentView()).requestFocus();
	}

	@Override
	protected void onTabSelected(int tab) {
		// Runs from showTab before currentTab changes, so getCurrentTab still returns the old tab.
		// Switching from 2 to 5 shrinks the discovery button, then enlarges and focuses search.
		setTabSelected(getCurrentTab(), false);
		setTabSelected(tab, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_frame);
		// appModule must be set before any page or badge update reads it.
		appModule = ((MarketApplication) app).getAppModule();
		// The disclaimer shows until the user has accepted it once.
		if ((!exemptionAccepted)
				&& (!((MarketApplication) app).getClientInfo().isExemptionAllow()))
			showDialog(R.id.dialog_exception);
		else
			loadInitialPage();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// R.id.dialog_exception is the id onCreate passes to showDialog.
		if (id == R.id.dialog_exception)
			return createExemptionDialog();
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		((MarketApplication) app).sendEmptyMessage(11);
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);
		updateFocusState(v, hasFocus);
		// When funcList itself gains focus, focus is handed on to the last button used. The
		// buttons are made focusable first, because the collapsed bar left them unfocusable.
		if ((v.getId() != R.id.funcList) || (!hasFocus))
			return;
		View lastFocused = findViewById(lastFocusedId);
		if (lastFocused == null)
			return;
		setNavigationFocusable(true);
		lastFocused.requestFocus();
	}
}
