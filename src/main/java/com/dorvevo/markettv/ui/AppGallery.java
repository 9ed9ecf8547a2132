/*
 * Shows apps from the AppModule data store as a list. The current request (taskMark) selects the
 * data, and AppGalleryAdapter builds at most visibleCount rows from it through getItemAt and
 * getItemCount. Icons come from the shared image cache, and a click opens the app's detail page.
 * The adapter reads through appModule, so the constructor must set it before any row is built.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.cache.image.ImageTask;
import com.dorvevo.marketmob.task.request.ListRequest;
import com.dorvevo.marketmob.bean.DownloadSource;
import com.dorvevo.marketmob.bean.DownloadSourceFactory;
import com.dorvevo.marketui.widget.LoadableListView;

/**
 * 展示应用列表的AppGallery组件
 * 
 *
 */
public abstract class AppGallery extends LoadableListView {
	protected AppModule appModule;
	/** 竖向的应用列表，默认显示3行 */
	public int visibleCount = 3;

	public AppGallery(Context context) {
		super(context);
		initView();
	}

	// 获取AppModule，并关闭横向渐变边缘和竖向滚动条
	private void initView() {
		// app is inherited and must be a MarketApplication, or this cast throws.
		appModule = ((MarketApplication) app).getAppModule();
		setHorizontalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * 创建Item Adapter
	 */
	@Override
	protected BaseAdapter createAdapter() {
		return new AppGalleryAdapter(this);
	}

	/**
	 * 获取填充应用图标的ImageEntry实体
	 */
	@Override
	protected ImageEntry getEntry(ImageTask imagetask) {
		// The "app_icon" key and icon_app_list resource must match the pair
		// AppGalleryAdapter.bindView reads back, or icons are cached under one key and looked up
		// under another.
		return imageCache.createImageEntry(imagetask.getOwner(), "app_icon", R.string.icon_app_list);
	}

	/**
	 * 处理item View的点击事件
	 */
	@Override
	protected void onItemClicked(View view, Object obj) {
		// Clicks open the app with the download source from DownloadSourceFactory.create(27).
		DownloadSource source = DownloadSourceFactory.create(27);
		((MarketApplication) app).openAppDetailLayered(((AppItem) obj).getAppId(), source, true);
	}
	
	/**
	 * 获取AGalleryAdapter中的Item
	 *  
	 * @param pos	AppItem的位置
	 */
	public AppItem getItemAt(int pos) {
		// taskMark must be a ListRequest, or this cast throws ClassCastException.
		return appModule.getDataStore().getItem((ListRequest) taskMark, pos);
	}
	
	/**
	 * 获取AGallery包含的应用item总数
	 * 
	 * @return	应用总数
	 */
	public int getItemCount() {
		return appModule.getDataStore().getCount((ListRequest) taskMark);
	}
}
