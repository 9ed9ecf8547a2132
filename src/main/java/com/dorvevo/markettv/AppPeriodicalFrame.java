/*
 * Shows one periodical, a category carried in the intent, as a header with an image, title,
 * subtitle and back button above a grid of the category's apps. onCreate reads the periodical and
 * its image info from intent extras and closes when the periodical is missing. bindPeriodicalView
 * shows a cached image or a placeholder and schedules a load, and onTaskFinished swaps the image
 * in once it is cached. The grid is filled by a category apps task built from the periodical's id
 * and level.
 */
package com.dorvevo.markettv;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppCategory;
import com.dorvevo.marketmob.cache.image.ImageCacheWraper;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.cache.image.ImageWraperInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.model.LoadTask;
import com.dorvevo.marketmob.task.request.Request;

public class AppPeriodicalFrame extends MMarketActivity implements View.OnClickListener, LoadListener {

	private AppCategory periodical;
	/**
	 * Image info from the "app_image_wraper" extra; both the first lookup and onTaskFinished build
	 * the same "app_adver" key from it.
	 */
	private ImageWraperInfo wrapperInfo;
	
	private AppModule appModule;

	protected ImageCacheWraper imageCache;

	private void bindPeriodicalView() {
		if (periodical != null) {
			ImageView appIconView = (ImageView) findViewById(R.id.app_icon);
			// A cached image is shown at once; otherwise the placeholder is shown and a load task
			// is scheduled with this activity as listener.
			ImageEntry entry = ((MarketApplication) AppPeriodicalFrame.this.app).getImageCache().createImageEntry(
					wrapperInfo, "app_adver", R.string.ICON_RESO_APP_ADVER_SMALL);
			Drawable img = ((MarketApplication) AppPeriodicalFrame.this.app).getImageCache().getDrawable(entry);
			if (img == null) {
				appIconView.setImageDrawable(getResources().getDrawable(R.drawable.periodical_empty));
				LoadTask task = AppPeriodicalFrame.this.app
						.getStateManager().createImageLoadTask(entry);
				((LoadScheduler) ((MarketApplication) AppPeriodicalFrame.this.app).getStatistics()).schedule(this, task,
						null);
			} else {
				appIconView.setImageDrawable(img);
			}
			TextView textView = ((TextView) findViewById(R.id.app_title));
			// Title and subtitle are trimmed before display.
			textView.setText(periodical.getName().trim());

			textView = ((TextView) findViewById(R.id.app_desc));
			textView.setText(periodical.getSubtitle().trim());

			((Button) findViewById(R.id.button_back)).setOnClickListener(this);
			((Button) findViewById(R.id.button_back))
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								findViewById(R.id.periodical_summary).setBackgroundResource(
										R.drawable.detail_bg_focus);
							} else {
								findViewById(R.id.periodical_summary).setBackgroundResource(
										R.drawable.detail_bg_normal);
							}
							// The padding is set again after each background change, since a
							// background drawable can bring its own padding.
							int topButtomPadding = getResources().getDimensionPixelOffset(
									R.dimen.periodical_top_button_padding);
							int leftRightPadding = getResources().getDimensionPixelOffset(
									R.dimen.periodical_left_right_padding);
							findViewById(R.id.periodical_summary).setPadding(leftRightPadding,
									topButtomPadding, leftRightPadding, topButtomPadding);
						}
					});
		}
	}

	@Override
	public void onTaskFinished(Request request, ServiceException e, Object result) {
		// Only image load tasks are handled; a success re-reads the same cache key used in
		// bindPeriodicalView.
		if (request instanceof LoadTask) {
			if (request.getStatus() == 0) {

				Drawable img = ((MarketApplication) AppPeriodicalFrame.this.app).getImageCache().getCachedDrawable(
						wrapperInfo.getImageKey("app_adver", getResources().getString(R.string.ICON_RESO_APP_ADVER_SMALL)));
				if (img != null) {
					((ImageView) findViewById(R.id.app_icon)).setImageDrawable(img);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.button_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appModule = ((MarketApplication) this.app).getAppModule();
		imageCache = ((MarketApplication) this.app).getImageCache();

		setContentView(R.layout.app_periodical_page);
		periodical = (AppCategory) getIntent().getSerializableExtra("app_periodical");
		wrapperInfo = (ImageWraperInfo) getIntent().getSerializableExtra("app_image_wraper");
		// Without a periodical there is nothing to show.
		if (periodical == null) {
			finish();
			return;
		}
		bindPeriodicalView();

		// The grid is added to the content frame and loads its own apps; the category id is cast
		// from long to int for the task.
		PeriodicalAppGrid periodicalAppGrid = new PeriodicalAppGrid(this, this.app);
		((FrameLayout) findViewById(R.id.content)).addView(periodicalAppGrid);

		int categoryId = (int) periodical.getCategoryId();
		int level = periodical.getLevel();

		periodicalAppGrid.loadTask(appModule.getDataAccessor().createCategoryAppsTask(
				categoryId, level, 2));
	}
}
