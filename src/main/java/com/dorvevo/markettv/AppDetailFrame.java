/*
 * Shows the detail screen for one market app: a summary column with icon, labels, an action button
 * and a back button, plus a screenshot gallery that slides over the content frame. onCreate finds
 * the app from a link URI (after an optional signature check) or from intent extras and saved
 * state. Each path ends in showApp, either at once from the local data store or later, when a sync
 * task reports back through onTaskFinished. showApp binds the labels and, once the item has a
 * summary, builds the gallery and swaps the progress tab for the detail tab. Handler messages and
 * clicks keep the action button in step with the item's state, and onAnimationEnd tells the expand
 * and collapse slides apart by their durations.
 */
package com.dorvevo.markettv;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.common.crypto.Md5Util;
import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketapp.model.AppIdentity;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.model.AppSummary;
import com.dorvevo.marketapp.task.app.AppDetailTask;
import com.dorvevo.marketapp.task.app.AppItemTask;
import com.dorvevo.marketmob.cache.image.ImageCacheWraper;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.bean.DownloadSource;
import com.dorvevo.marketmob.bean.DownloadSourceFactory;
import com.dorvevo.marketmob.model.PatchInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.model.LoadTask;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.util.StringUtil;
import com.dorvevo.marketmob.util.UrlEncoder;
import com.dorvevo.markettv.ui.ImagesGalery;
import com.dorvevo.markettv.ui.detail.AppDetailView;
import com.dorvevo.markettv.ui.detail.AppGaleryView;

import java.util.List;

public class AppDetailFrame extends TabableActivity implements View.OnClickListener, Animation.AnimationListener, LoadListener {

	/**
	 * Tab ids used with registerTab, showTab and createTabView; onCreate shows TAB_PROGRESS first,
	 * and the code switches to TAB_APP_DETAIL once the item can be shown.
	 */
	private static final int TAB_APP_DETAIL = 1;
	private static final int TAB_PROGRESS = 3;

	private Button actionButton;
	private Button backButton;
	private Handler handler;
	private AppItem appItem;
	private DownloadSource downloadSource;
	/**
	 * Read from the "detail_second_layer" extra and passed unchanged into AppDetailView.
	 */
	private boolean detailSecondLayer;
	private boolean hasDescription;
	private boolean hasScreenshots;
	private RelativeLayout summaryLayout;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Set in initLayoutSizes to 68.9% of the screen width; it is both the width of the content
	 * frame and the distance the gallery slides when it expands or collapses.
	 */
	private int galleryWidth;
	/**
	 * Id of the summary button that last held focus; when the summary layout itself gains focus,
	 * onFocusChange hands focus back to this button. It starts as the action button.
	 */
	private int focusedButtonId;
	private AppGaleryView galleryView;
	/**
	 * Fragments stripped from the link query in loadAppFromUri, whatever is left is forwarded with
	 * the package request; each starts with '&', so it only matches at a parameter boundary.
	 */
	private String[] queryParamNames = { "&id=", "&vcode=", "&source=", "&recdid=", "&md5=" };

	protected ImageCacheWraper imageCache;

	private AppModule appModule;

	/**
	 * Cuts the first occurrence of name, up to but not including the next '&' (or the end), then
	 * removes every copy of that fragment, taken literally.
	 */
	private String removeQueryParam(String param, String name) {
		// Example: "&id=com.x&vcode=3&foo=1" with "&id=" finds index 0, the next '&' at 9, and
		// removes "&id=com.x", leaving "&vcode=3&foo=1"; the search for '&' starts at index + 1 so
		// the name's own leading '&' is skipped.
		int index = param.indexOf(name);
		if (index >= 0) {
			int nextAndIndex = param.indexOf("&", index + 1);
			if (nextAndIndex < 0) {
				nextAndIndex = param.length();
			}
			String remove = param.substring(index, nextAndIndex);
			param = param.replace(remove, "");
		}
		return param;
	}

	/**
	 * The listener sends the end of the slide to onAnimationEnd, which uses the duration to pick
	 * the layout to restore.
	 */
	private void slideGallery(int duration, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		TranslateAnimation slideAnim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		slideAnim.setDuration(duration);
		galleryView.startAnimation(slideAnim);
		slideAnim.setAnimationListener(this);
	}

	/**
	 * Reads the gallery state, so callers set the state first; the screenshot frame is reversed
	 * only while expanded, and the shot strip's left margin becomes padding. durationMillis does
	 * not affect the result.
	 */
	private void applyGalleryLayout(int padding, int durationMillis) {
		LinearLayout detailShotImage = (LinearLayout) galleryView.findViewById(R.id.detailShotImage);
		ImagesGalery galery = (ImagesGalery) galleryView.findViewById(R.id.screenshotFrame);
		if (galleryView.getState() == AppGaleryView.STATE_EXPANDED) {
			galery.setReverse(true);
		} else {
			galery.setReverse(false);
		}
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) detailShotImage.getLayoutParams();
		lp.leftMargin = padding;
		detailShotImage.setLayoutParams(lp);
	}

	/**
	 * The sync manager reports back to this activity through onTaskFinished as an AppItemTask.
	 */
	private void loadAppById(long appId) {
		AppItemTask request = appModule.getDataAccessor().createAppByIdTask(appId);
		appModule.getSyncManager().submitAppById(this, request, appId);
	}

	private void loadAppFromUri(Uri uri) {
		String appIdStr = uri.getQueryParameter("id");
		String versionCodeStr = uri.getQueryParameter("vcode");
		// Kept as -49 when vcode is absent or not an integer, since the parse failure is only
		// logged.
		int versionCode = -49;

		// The leading '&' lets the first parameter match its "&name=" fragment the same way as the
		// later ones.
		String queryString = "&" + uri.getQuery();
		for (String param : queryParamNames) {
			queryString = removeQueryParam(queryString, param);
		}

		// Checked after stripping, so the leftover query is built even when the id is missing.
		if (appIdStr == null) {
			showNotFound();
			return;
		}

		try {
			if (versionCodeStr != null) {
				versionCode = Integer.parseInt(versionCodeStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// use the locally known item when the request maps to one
		AppItemTask request = appModule.getDataAccessor().createAppByPackageTask(appIdStr, versionCode);
		// A result other than -49 means the store knows an id for this request; if the item for
		// that id is missing too, the code still falls through to a network lookup by package.
		long cachedAppId = appModule.getDataStore().findAppId(request);
		if (cachedAppId != -49L) {
			appItem = appModule.getDataStore().findAppById(cachedAppId);
			if (appItem != null) {
				showApp(appItem);
				return;
			}
		}
		loadAppFromPkgName(appIdStr, versionCode, queryString);
	}

	private void loadAppFromPkgName(String pkgName, int versionCode, String queryString) {
		AppItemTask request = appModule.getDataAccessor().createAppByPackageTask(pkgName, versionCode);
		appModule.getSyncManager().submitAppByPackage(this, request, pkgName, versionCode, queryString);
	}

	private void loadAppFromIntent(Bundle savedInstanceState) {
		// -49 is the default for every missing id below, and onSaveInstanceState writes the same
		// value when no item was held.
		detailSecondLayer = getIntent().getBooleanExtra("detail_second_layer", false);

		long appId = getIntent().getLongExtra("app_id", -49);
		if (appId != -49) {
			appItem = appModule.getDataStore().findAppById(appId);
		}

		// Saved state is used only when the intent gave no item, so a fresh intent id wins over a
		// restored one.
		if (appItem == null && savedInstanceState != null) {
			long appId2 = savedInstanceState.getLong("app_id", -49L);
			if (appId2 != -49) {
				appId = appId2;
				appItem = appModule.getDataStore().findAppById(appId);
			}
		}

		// Order of preference: an item already in the store, then a fetch by id, then a lookup by
		// the "package_name" extra; with none of these the screen closes.
		if (appItem != null) {
			showApp(appItem);
		} else if (appId != -49) {
			loadAppById(appId);
		} else {
			String pkgName = getIntent().getStringExtra("package_name");
			if (pkgName == null) {
				showNotFound();
			} else {
				int versionCode = getIntent().getIntExtra("app_version_code", -49);
				appItem = appModule.getDataStore().findAppByPackage(pkgName, versionCode);
				if (appItem != null) {
					showApp(appItem);
				} else {
					loadAppFromPkgName(pkgName, versionCode, "");
				}
			}
		}
	}

	/**
	 * This reads the field appItem rather than item, so callers must assign appItem first. Without a
	 * summary, the detail task is submitted and onTaskFinished re-enters this method when it
	 * completes.
	 */
	private void showApp(AppItem item) {
		bindAppInfo();

		if (appItem.getSummary() != null) {
			createGalleryView(item);
			showTab(TAB_APP_DETAIL);
		} else {
			appModule.getSyncManager().submitAppDetail(this,
					appModule.getDataAccessor().createAppDetailTask(appItem.getId()), appItem.getId());
		}

		// Runs on both paths, so the button shows the item's state while the summary is still
		// loading.
		updateActionButton();
	}

	/**
	 * Both summary buttons are switched together, so focus can only enter them as a pair.
	 */
	private void setButtonsFocusable(boolean focusable) {
		actionButton.setFocusable(focusable);
		backButton.setFocusable(focusable);
	}

	/**
	 * Uses the same cache key as bindAppInfo ("app_icon" with the detail icon size), so it shows
	 * the icon only if it has already been cached; msg is not read.
	 */
	private void updateAppIcon(Message msg) {
		Drawable icon = ((MarketApplication) this.app).getImageCache().getCachedDrawable(
				appItem.getImageWraperInfo().getImageKey("app_icon", getResources().getString(R.string.detail_app_icon)));
		if (icon != null) {
			View topLayout = findViewById(R.id.appDetailSummary);
			ImageView appIconView = (ImageView) topLayout.findViewById(R.id.appIconView);
			appIconView.setImageDrawable(icon);
		}
	}

	/**
	 * The new view is anchored right of the content frame; restoreSummaryLayout and
	 * restoreGalleryLayout later re-anchor it after each slide.
	 */
	private void createGalleryView(AppItem item) {
		galleryView = new AppGaleryView(this, appItem);

		galleryView.setClickable(true);
		// These place the gallery to the right of the content frame.
		RelativeLayout.LayoutParams galeryLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		galeryLayout.addRule(RelativeLayout.RIGHT_OF, R.id.mui__contentFrame);
		((RelativeLayout) findViewById(R.id.detail_root)).addView(galleryView, galeryLayout);

		// A click on the shot image toggles the gallery through onClick, and focus moving onto or
		// off the gallery layout expands or collapses it through onFocusChange.
		galleryView.findViewById(R.id.shotImage).setOnClickListener(this);
		galleryView.findViewById(R.id.galery_layout).setOnFocusChangeListener(this);

	}

	/**
	 * Example at 1920 pixels wide: galleryWidth is (int) 1322.88 = 1322, the root is 3840 wide and
	 * the summary column (int) 341.76 = 341.
	 */
	private void initLayoutSizes() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		galleryWidth = (int) (screenWidth * 0.689f);

		ViewGroup.LayoutParams lp;

		lp = findViewById(R.id.detail_root).getLayoutParams();
		lp.width = (int) (2.0f * screenWidth);

		lp = findViewById(R.id.appDetailSummary).getLayoutParams();
		lp.width = (int) (0.178f * screenWidth);

		lp = findViewById(R.id.mui__contentFrame).getLayoutParams();
		lp.width = galleryWidth;
	}

	/**
	 * Shows the toast and closes the activity; callers return right after it.
	 */
	private void showNotFound() {
		Toast.makeText(this, getString(R.string.cant_find_app_detail), 200).show();
		finish();
	}

	/**
	 * A cached icon is shown directly; otherwise the empty icon is shown and a load task is
	 * scheduled with this activity as listener, and the LoadTask branch of onTaskFinished swaps
	 * the real icon in.
	 */
	private void bindAppInfo() {
		ImageEntry imageEntity = ((MarketApplication) app).getImageCache().createImageEntry(appItem.getImageWraperInfo(), "app_icon",
				R.string.detail_app_icon);
		Drawable drawable = ((MarketApplication) app).getImageCache().getDrawable(imageEntity);
		if (drawable == null) {
			((ImageView) findViewById(R.id.appIconView)).setImageDrawable(((MarketApplication) app).appEmptyIcon);
			LoadTask task = app.getStateManager().createImageLoadTask(imageEntity);
			((LoadScheduler) ((MarketApplication) app).getStatistics()).schedule(this, task, null);
		} else {
			((ImageView) findViewById(R.id.appIconView)).setImageDrawable(drawable);
		}
		((TextView) findViewById(R.id.appNameLabel)).setText(appItem.getName());

		TextView appVersionLabel = (TextView) findViewById(R.id.appVersionLabel);
		TextView appDeveloperLabel = (TextView) findViewById(R.id.appDeveloperLabel);

		// The developer label is filled from getPackageName2 and the version label gets a "v"
		// prefix.
		appDeveloperLabel.setText(appItem.getPackageName2());
		appVersionLabel.setText("v" + appItem.getVersionName());

		bindSizeLabel();

		// Download count and audit time are only set once a summary exists, so before the detail
		// task finishes these labels keep their layout text.
		if (appItem.getSummary() != null) {
			AppSummary summary = appItem.getSummary();
			((TextView) findViewById(R.id.appDownloadCountLabel)).setText(getResources().getString(R.string.app_item_text) + appItem.getItemText());
			((TextView) findViewById(R.id.appAuthTimeLabel)).setText(summary.getAuditTime());
		}
	}

	/**
	 * With a patch the size label shows the patch size; without one it shows the full APK size.
	 * handleMessage calls this again on state changes.
	 */
	private void bindSizeLabel() {
		if (appItem != null) {
			if (appItem.getPatch() != null) {
				PatchInfo patch = appItem.getPatch();
				String oriApkSize = UrlEncoder.formatApkSize(appItem);
				SpannableString spanString = new SpannableString(getResources().getString(R.string.ori_apk_size, UrlEncoder.formatApkSize(appItem)));
				spanString.setSpan(new StrikethroughSpan(), spanString.length() - oriApkSize.length(), spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ori_apk_size_with_strikethrough)), spanString.length() - oriApkSize.length(),
						spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView) findViewById(R.id.appSizeLabel)).setText(UrlEncoder.formatSize(patch.getSize()));
			} else {
				((TextView) findViewById(R.id.appSizeLabel))
						.setText(UrlEncoder.formatApkSize(appItem));
			}
		}
	}

	private void expandGallery() {
		// Returns while a slide is running (animation disabled) or when already expanded, so
		// repeated focus and click events start only one slide.
		if (galleryView.getState() == AppGaleryView.STATE_EXPANDED || !galleryView.isAnimEnabled()) {
			return;
		}
		galleryView.setAnimEnabled(false);
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.appDetailSummary);
		galleryView.hideSummary(this, topLayout, 400L);
		// The state is set before applyGalleryLayout, which reads it to pick the reverse order.
		galleryView.setState(AppGaleryView.STATE_EXPANDED);
		// Duration 400 is what onAnimationEnd matches to call restoreSummaryLayout; the slide
		// moves the gallery left by galleryWidth.
		slideGallery(400, 0.0F, -galleryWidth, 0.0F, 0.0F);
		applyGalleryLayout(
				getResources().getDimensionPixelSize(R.dimen.detail_globle_padding), 400);
		updateAppIcon(new Message());
	}

	/**
	 * clearAnimation drops the translation before the view is re-anchored right of the summary
	 * column, and animation is enabled again so the next expand or collapse can run.
	 */
	private void restoreSummaryLayout() {
		galleryView.clearAnimation();

		RelativeLayout.LayoutParams wrapContentM = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		wrapContentM.addRule(RelativeLayout.RIGHT_OF, R.id.appDetailSummary);
		galleryView.setLayoutParams(wrapContentM);

		galleryView.setAnimEnabled(true);
	}

	private void collapseGallery() {
		// Same guard as expandGallery, mirrored for the collapsed state.
		if (galleryView.getState() == AppGaleryView.STATE_COLLAPSED || !galleryView.isAnimEnabled()) {
			return;
		}

		galleryView.setAnimEnabled(false);
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.appDetailSummary);
		galleryView.showSummary(topLayout, 801L);
		galleryView.setState(AppGaleryView.STATE_COLLAPSED);
		// Duration 401 differs from the expand slide's 400 only so onAnimationEnd can tell the two
		// apart; changing either value breaks that match.
		slideGallery(401, 0.0F, galleryWidth, 0.0F, 0.0F);
		applyGalleryLayout(
				getResources().getDimensionPixelSize(R.dimen.detail_galery_image_padding), 401);
	}

	/**
	 * Mirrors restoreSummaryLayout, re-anchoring the gallery right of the content frame after the
	 * collapse slide.
	 */
	private void restoreGalleryLayout() {
		galleryView.clearAnimation();

		RelativeLayout.LayoutParams mLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayout.addRule(RelativeLayout.RIGHT_OF, R.id.mui__contentFrame);
		galleryView.setLayoutParams(mLayout);

		galleryView.setAnimEnabled(true);
	}

	/**
	 * Only acts in states 5 and 6; the download record is looked up by that state and the item id
	 * before it is cancelled.
	 */
	private void stopDownload() {
		if (appItem.getState() == 5 || appItem.getState() == 6) {
			AppDownloadInfo downloadItem = appModule.getAppCache().findByStatusAndId(appItem.getState(),
					appItem.getId());

			appModule.cancelDownload(downloadItem);
		}
	}

	/**
	 * The action taken follows the item state, and states not listed do nothing.
	 */
	private void onActionButtonClick() {
		switch (appItem.getState()) {
		case 5:
			stopDownload();
			break;
		case 4:
			String filePath = appModule.getStoragePaths().getDownloadedFilePath(appItem.getPackageName(), appItem.getVersionCode());
			if (filePath != null) {
				((MarketApplication) app).installApk(appItem.getPackageName(), appItem.getName(), filePath);
			}
			break;
		case 6:
			appModule.retryDownload(appItem);
			break;
		case 8:
		case 0:
			// The button is disabled before the storage check, so a null storage root leaves it
			// disabled after the toast.
			actionButton.setEnabled(false);
			if (appModule.getStoragePaths().getStorageRoot() == null) {
				Toast.makeText(app, ((MarketApplication) app).getString(R.string.insert_sdcard_first), 200).show();
				return;
			}
			appModule.startDownload(appItem, downloadSource);
			break;
		case 1:
			((MarketApplication) app).launchApp(appItem.getPackageName());
			break;
		}
	}

	@Override
	protected int getTabId(View view) {
		return -9999;
	}

	/**
	 * TAB_APP_DETAIL builds its view from appItem, so it must only be shown after appItem is set;
	 * any other id yields null.
	 */
	@Override
	protected View createTabView(int tabId) {
		switch (tabId) {
		case TAB_APP_DETAIL:
			return new AppDetailView(this, appItem, hasScreenshots, detailSecondLayer, hasDescription);
		case TAB_PROGRESS:
			return LayoutInflater.from(this).inflate(R.layout.progressbar_view_m_r, null);
		default:
			return null;
		}

	}

	@Override
	public void handleMessage(Message msg) {
		// The first group of message codes all refresh the action button and size label.
		switch (msg.what) {
		case 103:
		case 104:
		case 4201:
		case 4203:
		case 4204:
		case 4205:
		case 4206:
		case 4207:
		case 4209:
		case 4221:
		case 4222:
		case 4223:
			this.updateActionButton();
			this.bindSizeLabel();
			return;
		case 2512:
			// msg.obj must be an AppIdentity here; its app id drives a new identity task before
			// the detail tab is shown.
			AppIdentity appIdentity = (AppIdentity) msg.obj;
			appModule.getSyncManager().submitAppIdentity(this,
					appModule.getDataAccessor().createAppIdentityTask(appIdentity.getAppId()), appIdentity, appIdentity);
			showTab(TAB_APP_DETAIL);
			break;
		case 2513:
			showTab(TAB_APP_DETAIL);
			break;
		case 2515:
			showTab(TAB_APP_DETAIL);
			break;
		}
	}

	@Override
	public void onTaskFinished(Request request, ServiceException e, Object result) {
		// Status 0 is treated as success; any other status for a detail or item task closes the
		// screen through showNotFound.
		if (request instanceof AppDetailTask) {
			if (request.getStatus() == 0) {
				showTab(TAB_APP_DETAIL);
				// The detail task fills in the summary of appItem, so showApp now takes the path that
				// builds the gallery.
				showApp(appItem);
			} else {
				showNotFound();
			}
		} else if (request instanceof AppItemTask) {
			if (request.getStatus() == 0) {
				// The loaded item replaces appItem before showApp, which reads the field.
				appItem = (AppItem) result;
				showApp(appItem);
			} else {
				showNotFound();
			}
		} else if (request instanceof LoadTask) {
			// Same cache lookup as updateAppIcon, run when the icon load scheduled in bindAppInfo
			// finishes.
			if (request.getStatus() == 0) {
				Drawable icon = ((MarketApplication) this.app).getImageCache().getCachedDrawable(
						appItem.getImageWraperInfo().getImageKey("app_icon", getResources().getString(R.string.detail_app_icon)));
				if (icon != null) {
					View topLayout = findViewById(R.id.appDetailSummary);
					ImageView appIconView = (ImageView) topLayout.findViewById(R.id.appIconView);
					appIconView.setImageDrawable(icon);
				}
			}
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Back while the gallery is expanded only collapses it and moves focus to the root layout;
		// otherwise goBack runs. Both cases consume the key by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (galleryView != null && galleryView.getState() == AppGaleryView.STATE_EXPANDED) {
				collapseGallery();
				if (findViewById(R.id.appRootLayout) != null) {
					findViewById(R.id.appRootLayout).requestFocus();
				}
			} else {
				goBack();
			}
		} else {
			return super.handleKeyDown(keyCode, event);
		}

		return true;
	}

	protected void goBack() {
		// Example: with the progress tab showing and a summary already loaded, back switches to
		// the detail tab; on the detail tab, or with no summary, the activity finishes.
		if (getCurrentTab() != TAB_APP_DETAIL && appItem != null && appItem.getSummary() != null) {
			showTab(TAB_APP_DETAIL);
		} else {
			finish();
		}
	}

	public void updateActionButton() {
		// The action button is enabled only for a known item with a non-negative id. While the
		// item is still loading (appItem null), its label is left as it is.
		if (appItem != null && appItem.getId() >= 0) {
			actionButton.setEnabled(true);
			actionButton.setOnClickListener(this);
		} else {
			actionButton.setEnabled(false);
		}

		backButton.setOnClickListener(this);
		if (appItem == null)
			return;
		// State 1 shows "open", 4 "install", 5 "downloading" (disabled), 2 "installing"
		// (disabled), 8 "update", and any other state "download".
		int resType = appItem.getState();
		if (resType == 1) {
			actionButton.setText(getResources().getString(R.string.open));
		} else if (resType == 4) {
			actionButton.setText(getResources().getString(R.string.install));
		} else if (resType == 5) {
			actionButton.setEnabled(false);
			actionButton.setText(getResources().getString(R.string.downloading));
		} else if (resType == 2) {
			actionButton.setEnabled(false);
			actionButton.setText(getResources().getString(R.string.installing));
		} else if (appItem.getState() == 8) {
			actionButton.setText(getResources().getString(R.string.update));
		} else {
			actionButton.setText(getResources().getString(R.string.download));
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The duration identifies which slide ended: 400 from expandGallery, 401 from
		// collapseGallery.
		if (animation.getDuration() == 400L) {
			restoreSummaryLayout();
		} else if (animation.getDuration() == 401L) {
			restoreGalleryLayout();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onClick(View view) {
		// The action button, back button and shot image are handled here; other views go to the
		// superclass.
		if (view.getId() == R.id.merFunBtn1) {
			onActionButtonClick();
		} else if (view.getId() == R.id.detail_backButton) {
			goBack();
		} else if (view.getId() == R.id.shotImage) {
			if (galleryView.getState() == AppGaleryView.STATE_EXPANDED) {
				collapseGallery();
			} else {
				expandGallery();
			}
		} else {
			super.onClick(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The return value of getAppModule is used as the AppModule for this screen.
		appModule = ((MarketApplication) app).getAppModule();
		imageCache = ((MarketApplication) app).getImageCache();

		handler = new Handler();

		setContentView(R.layout.app_detail_page);

		actionButton = (Button) findViewById(R.id.merFunBtn1);
		backButton = (Button) findViewById(R.id.detail_backButton);
		summaryLayout = (RelativeLayout) findViewById(R.id.appDetailSummary);
		summaryLayout.setOnFocusChangeListener(this);
		actionButton.setOnFocusChangeListener(this);
		backButton.setOnFocusChangeListener(this);
		focusedButtonId = R.id.merFunBtn1;
		// The progress tab shows until showApp or a finished task switches to the detail tab.
		registerTab(TAB_APP_DETAIL);
		showTab(TAB_PROGRESS);

		downloadSource = (DownloadSource) getIntent().getSerializableExtra("app_download_bus_info");
		if (downloadSource == null) {
			// Without a serialized DownloadSource in the intent, one is created with code 22.
			downloadSource = DownloadSourceFactory.create(22);
		}
		Uri uri = getIntent().getData();
		if (uri != null) {
			// A numeric "source" parameter overrides the source of the download source from the
			// intent or factory.
			String source = uri.getQueryParameter("source");
			if (source != null && StringUtil.isNumeric(source)) {
				downloadSource.setSource(Integer.parseInt(source));
			}

			String recdId = uri.getQueryParameter("recdid");
			// A numeric "recdid" requires an "md5" parameter equal to Md5Util.encode of the salt
			// followed by id, source, module and recdid; Java string concatenation turns any
			// missing parameter into "null".
			if (recdId != null && StringUtil.isNumeric(recdId)) {
				String md5 = uri.getQueryParameter("md5");
				if (md5 == null) {
					showNotFound();
					return;
				}

				// a recommendation link must carry a matching signature
				if (!md5.equals(Md5Util
						.encode("YOUR_SIGN_SALT" + uri.getQueryParameter("id") + source + uri.getQueryParameter("module") + recdId))) {
					showNotFound();
					return;
				}
				// Only after the signature matches is the recommendation id stored on the download
				// source.
				downloadSource.setRecommendId(Long.parseLong(recdId));
			}

			loadAppFromUri(uri);
		} else {
			loadAppFromIntent(savedInstanceState);
		}
		// Runs after the load paths, and is skipped when a failed signature check returns early.
		initLayoutSizes();
	}

	@Override
	protected void onDestroy() {
		// Releases the screenshot image entries built from the same summary wrapper and key, and
		// only when a summary was loaded.
		if (appItem != null && appItem.getSummary() != null) {
			List imageEntities = imageCache
					.createImageEntries(appItem.getSummary().getImageWraperInfo(), "screen_shots", R.string.screen_shots_original);

			((MarketApplication) this.app).getImageCache().release(imageEntities);
		}
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gallery focus drives expand and collapse, summary focus forwards to the remembered
		// button, and button focus switches the summary background.
		super.onFocusChange(view, hasFocus);

		if (view.getId() == R.id.galery_layout) {
			if (hasFocus) {
				expandGallery();
			} else {
				collapseGallery();
			}
		} else if (view.getId() == R.id.appDetailSummary) {
			if (hasFocus) {
				// Focus arriving on the summary layout is handed to the last focused button, and
				// the buttons become focusable first so requestFocus can take.
				View focusedButton = findViewById(focusedButtonId);
				if (focusedButton != null) {
					setButtonsFocusable(true);
					focusedButton.requestFocus();
				}
			}
		} else if (view.getId() == R.id.merFunBtn1 || view.getId() == R.id.detail_backButton) {
			// While either button holds focus, that button is remembered and the summary is
			// highlighted; when both lose it they stop being focusable, so focus moves between the
			// summary and the gallery as one unit.
			if (actionButton.isFocused() || backButton.isFocused()) {
				focusedButtonId = view.getId();
				setButtonsFocusable(true);
				findViewById(R.id.appDetailSummary).setBackgroundResource(R.drawable.detail_bg_focus);
			} else {
				setButtonsFocusable(false);
				findViewById(R.id.appDetailSummary).setBackgroundResource(R.drawable.detail_bg_normal);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes -49 when no item is held, which loadAppFromIntent treats as no saved id.
		outState.putLong("app_id", appItem != null ? appItem.getId() : -49L);
		super.onSaveInstanceState(outState);
	}
}
