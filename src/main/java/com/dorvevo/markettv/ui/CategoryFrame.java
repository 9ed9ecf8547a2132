/*
 * A horizontal paged frame with three pages: page 0 holds the subclass's content, page 1 a loading
 * bar and page 2 a no-network view. It opens on the loading page, and each time it is shown it
 * asks the subclass to load its content.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketui.PagedSwipeView;

public abstract class CategoryFrame extends PagedSwipeView implements LoadListener {
	protected abstract void loadContent();

	protected abstract View createContent();

	protected AppModule appModule;

	public CategoryFrame(Context context) {
		super(context);
		init();
	}

	public CategoryFrame(Context context, boolean flag) {
		super(context, flag);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		inflateLayout(R.layout.category_main_frame);
		appModule = ((MarketApplication) app).getAppModule();
		// Index 1 is the loading bar in createPage, so the frame starts in its loading state.
		showPage(1);
	}

	@Override
	protected View createPage(int i) {
		View view = null;
		switch (i) {
		// Any index other than 0, 1 or 2 yields a null page.
		default:
			break;
		case 1:
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.category_loadbar_view, null);
			break;
		case 0:
			view = createContent();
			break;
		case 2:
			view = new NoNetView(getContext(), 60);
			break;
		}
		return view;
	}

	@Override
	public void onShown() {
		super.onShown();
		loadContent();
	}
}
