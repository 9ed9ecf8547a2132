/*
 * Shows an app's screenshots as a vertical stack inside one View and slides them sideways into
 * place. bindAppInfo builds image entries from the app summary, schedules network loads for
 * entries not yet cached, installs a ListImageSource and creates one GalleryItem per image. onDraw
 * sizes and places each item, resizes the view to fit the stack, and fetches images that are
 * missing or whose bitmaps were recycled. computeItemX moves each item one animateLength step per
 * frame while a short-lived thread keeps asking for redraws. Each successful load reported to
 * onTaskFinished reloads all drawables from the source.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketmob.cache.image.ImageCacheWraper;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.cache.image.SoftBitmapDrawable;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.model.LoadTask;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.markettv.AppStateManager;
import com.dorvevo.markettv.LoadScheduler;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片画廊组件:支持一个View提供多个图片的展示,实现动画效果(封装的内容:1.绑定appInfo数据(截图),2.实现LoadListener接口进行刷新,3.设置resource)
 * 
 */
public class ImagesGalery extends View implements LoadListener {

	private ArrayList items = new ArrayList();// 图片元素
	private ImageSource imageProvider;// 图片来源(ListImageSource)
	private AppItem appInfo;// 数据来源应用信息
	private int padding;// 填充大小
	private int itemWidth;// 元素宽度
	private int itemHeight;// 元素高度
	/**
	 * Only setReverse sets this; the next onDraw resets start positions, clears it and starts the
	 * animation thread.
	 */
	private boolean needsLayout;// 是否需要布局
	private Drawable emptyDrawable;// 空图片
	private List imageUrls;// url地址列表
	private ArrayList pendingImages;// 加载中图片组
	ImageCacheWraper imageCache;
	private AppStateManager cacheLoader;
	private MarketApplication app;
	private boolean reverse;// 变换方向

	/**
	 * Start of the current redraw window, read by the animation thread and reset by
	 * startAnimation.
	 */
	long lastFrameTime;
	private int animateLength;// 动画长度

	public ImagesGalery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.loadResources(context);
	}

	/**
	 * 设置图片来源
	 * 
	 * @param list
	 * @param itemW
	 * @param itemH
	 */
	public void setImageProvider(ImageSource list, int itemW, int itemH) {
		this.imageProvider = list;
		this.itemWidth = itemW;
		this.itemHeight = itemH;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
		this.needsLayout = true;
		this.invalidate();
	}

	/**
	 * 计算元素x轴动画效果变化
	 * 
	 * @param item
	 * @param padding
	 * @return
	 */
	private float computeItemX(GalleryItem item, int padding) {

		// The target left edge centers the item and shifts it left by the value passed in, which
		// onDraw supplies as screenshot_draw_center_x rather than the padding field.
		float left = (getWidth() - item.width) / 2 - padding;

		// Reverse moves right one animateLength per call and snaps to the target once within one
		// step: target 300 and step 40 give 40, 80, ... 280, then 300.
		if (reverse) {
			if (item.animX >= left - animateLength) {
				return left;
			} else {
				item.animX += animateLength;
				return item.animX;
			}
		} else {
			// Otherwise the item moves left from the target and snaps to 0: from 300 it gives 260,
			// 220, ... 20, then 0.
			if (item.animX <= animateLength) {
				return 0;
			} else {
				item.animX -= animateLength;
				return item.animX;
			}
		}
	}

	private void setHeight(int height) {
		// Assumes the parent is a LinearLayout; other layout params fail this cast.
		LinearLayout.LayoutParams p = (android.widget.LinearLayout.LayoutParams) getLayoutParams();
		p.height = height;
		setLayoutParams(p);
	}

	/**
	 * 重新创建图片元素
	 * 
	 * @param destWidth
	 * @param destHeight
	 */
	private void rebuildItems(int destWidth, int destHeight) {
		items.clear();

		int count = imageProvider.getCount();
		// With no images the list stays empty, so onDraw returns at once.
		if (count == 0) {
			this.invalidate();
			return;
		}

		for (int i = 0; i < count; i++) {
			GalleryItem item = new GalleryItem(this);
			item.index = i;

			// 填充图片
			Drawable d = imageProvider.getDrawable(i);
			item.drawable = d;

			this.items.add(item);
		}
		this.invalidate();
	}

	private void loadResources(Context context) {
		Resources res = context.getResources();
		this.emptyDrawable = res.getDrawable(R.drawable.screenshot_empty_load);
		padding = getResources().getDimensionPixelOffset(R.dimen.screenshot_shot_pading);
		animateLength = getResources().getDimensionPixelOffset(R.dimen.screenshot_animate_length);
	}

	/**
	 * 加载最原始的图片
	 * 
	 * @param item
	 */
	private void loadImage(GalleryItem item) {
		// Needs bindAppInfo first, since that sets imageUrls, cacheLoader and app; item.index
		// picks the entry.
		LoadTask loadTask = this.cacheLoader.createImageLoadTask(((List<ImageEntry>) imageUrls).get(item.index));
		((LoadScheduler) app.getStatistics()).schedule(this, loadTask, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Items exist only after bindAppInfo, so earlier draws stop here.
		if (this.items.size() == 0) {
			return;
		}

		boolean beenLayouted = false;
		for (int i = 0; i < this.items.size(); i++) {
			GalleryItem item = (GalleryItem) items.get(i);
			Drawable drawable = item.drawable;

			// item.loadStarted and item.reloadStarted are used as once-only flags, so each item
			// requests the network at most once per kind of miss.
			if (drawable == null) {
				if (!item.loadStarted) {
					item.loadStarted = true;
					loadImage(item); // 处理从网络加载截图
				}

				drawable = emptyDrawable;
			} else if (drawable instanceof SoftBitmapDrawable) {
				SoftBitmapDrawable softBitmap = (SoftBitmapDrawable) drawable;
				if (softBitmap.getBitmap() == null || softBitmap.getBitmap().isRecycled()) {
					if (!item.reloadStarted) {
						item.reloadStarted = true;
						loadImage(item);
					}

					item.drawable = null;
					drawable = emptyDrawable;
				}

			}

			canvas.save();

			// Landscape drawables get a box with itemWidth and itemHeight swapped: a 300 by 200
			// setting becomes 200 wide and 300 tall.
			if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
				int offsetX = getResources().getDimensionPixelOffset(R.dimen.screenshot_draw_center_x);

				// On a layout pass, reverse items start at x 0 and the others at the centered
				// target, so computeItemX slides them in opposite directions.
				if (needsLayout) {
					float left = (getWidth() - item.width) / 2 - offsetX;
					if (reverse) {
						item.animX = 0;
					} else {
						item.animX = left;
					}
				}

				item.width = itemHeight;
				item.height = itemWidth;
				item.offsetX = computeItemX(item, offsetX);
				// Items stack vertically: item i sits (padding + height) * i from the top, so
				// padding 10 and height 300 put item 2 at 620.
				item.offsetY = (padding + item.height) * i;

				if (!beenLayouted) {
					beenLayouted = true;
					// Done once per draw with the first item's height for every item: 3 items of
					// 300 with padding 10 give 930.
					setHeight((int) ((padding + item.height) * items.size()));
				}

				drawable.setBounds((int) item.offsetX, (int) item.offsetY, (int) item.offsetX + (int) item.width, (int) item.offsetY
						+ (int) item.height);
			} else {
				int offsetX = getResources().getDimensionPixelOffset(R.dimen.screenshot_draw_center_x);

				if (needsLayout) {
					float left = (getWidth() - item.width) / 2 - offsetX;
					if (reverse) {
						item.animX = 0;
					} else {
						item.animX = left;
					}
				}

				item.width = itemWidth;
				item.height = itemHeight;
				item.offsetX = computeItemX(item, offsetX);
				item.offsetY = (padding + item.height) * i;

				if (!beenLayouted) {
					beenLayouted = true;
					setHeight((int) ((padding + item.height) * items.size()));
				}

				drawable.setBounds((int) item.offsetX, (int) item.offsetY, (int) item.offsetX + (int) item.width, (int) item.offsetY
						+ (int) item.height);
			}

			drawable.draw(canvas);

			canvas.restore();

		}

		if (this.needsLayout) {
			needsLayout = false;

			this.startAnimation();
		}
	}

	/**
	 * 开始动画效果
	 */
	private void startAnimation() {
		// Shared field, so a second call also extends the window of a thread that is already
		// running.
		lastFrameTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {

				long frameTime = System.currentTimeMillis();
				// Asks for a redraw about every 10 ms until 500 ms have passed since
				// lastFrameTime; each redraw moves the slide one step.
				while (frameTime - lastFrameTime < 500) {
					frameTime = System.currentTimeMillis();
					ImagesGalery.this.postInvalidate(); // 开启子线程进行重绘
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public void refreshItems() {
		for (int i = 0; i < this.items.size(); i++) {
			GalleryItem item = (GalleryItem) items.get(i);
			// Reads each drawable again by index; the item count stays as built, so new images
			// only fill existing slots.
			item.drawable = imageProvider.getDrawable(i);
		}
		this.invalidate();

	}

	@Override
	public void onTaskFinished(Request request, ServiceException ex, Object obj) {
		// Only LoadTask results matter; other requests are ignored.
		if (request instanceof LoadTask) // 加载图片(网络)
		{

			if (((LoadTask) request).getResultCode() != 0) { // 如果加载失败
				return;
			}

			// 一次图片下载进行一次重绘
			refreshItems();
		}
	}

	public void bindAppInfo(AppItem appItem, int index) {
		// Gets the application singleton and its image cache and state manager, which loadImage
		// uses later.
		this.app = ((MarketApplication) MarketApplication.getInstance());
		this.imageCache = app.getImageCache();
		this.cacheLoader = ((AppStateManager) app.getStateManager());
		this.appInfo = appItem;
		this.imageUrls = imageCache.createImageEntries(appItem.getSummary().getImageWraperInfo(), "screen_shots",
				R.string.screen_shots_original);
		this.pendingImages = new ArrayList();

		for (Iterator iterator = this.imageUrls.iterator(); iterator.hasNext();) {
			ImageEntry entry = (ImageEntry) iterator.next();
			// Only entries missing from the cache, by group and key, are queued for loading.
			if (!this.imageCache.isCached(entry.getGroup(), entry.getCacheKey()))
				this.pendingImages.add(entry);
		}

		// 设置图片来源
		this.setImageProvider(new ListImageSource(this, this.imageUrls), getResources()
				.getDimensionPixelOffset(R.dimen.screenshot_width), getResources()
				.getDimensionPixelOffset(R.dimen.screenshot_height));

		for (Iterator iterator = this.pendingImages.iterator(); iterator.hasNext();) {
			ImageEntry entry = (ImageEntry) iterator.next();
			LoadTask loadTask = this.cacheLoader.createImageLoadTask(entry);
			((LoadScheduler) app.getStatistics()).schedule(this, loadTask, null);
		}

		// Runs after setImageProvider because rebuildItems reads the provider's count and
		// drawables.
		this.rebuildItems(this.getWidth(), this.getHeight());
	}
}
