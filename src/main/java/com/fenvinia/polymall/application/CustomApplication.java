/*
 * Sets up process-wide services when the app starts: it stores the application for global access,
 * installs a cookie store for HTTP requests, configures the image loader and registers crash
 * reporting.
 */
package com.fenvinia.polymall.application;

import android.app.Application;
import android.graphics.Bitmap;

import com.fenvinia.polymall.utils.ApplicationHolder;
import com.fenvinia.polymall.utils.PersistentCookieStore;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pgyersdk.crash.PgyCrashManager;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class CustomApplication extends Application {

	@Override
	public void onCreate() {
		// Each step below changes global state once per process. The cookie handler set here is
		// the JVM-wide default, so every HttpURLConnection request keeps and sends cookies through
		// the persistent store, with all cookies accepted. The image loader must be set up here
		// before any screen asks it to load an image.
		super.onCreate();

		// 保存全局Application
		ApplicationHolder.setmApplication(this);

		// 全局设置一次即可，使用PersistentCookieStore持久化cookies
		CookieHandler.setDefault(new CookieManager(PersistentCookieStore.getDefault(this),
				CookiePolicy.ACCEPT_ALL));

		// 图片加载框架ImageLoader的初始化
		ImageLoader.getInstance().init(initImageLoaderConfig());
		
		// 崩溃上传服务，放在oncreate()启动
		PgyCrashManager.register(this);
	}

	/**
	 * 图片加载框架ImageLoader的初始化
	 */
	private ImageLoaderConfiguration initImageLoaderConfig() {
		// Four loader threads take tasks in arrival order. Up to 40% of available app memory goes
		// to the memory cache. The disk cache is limited to 100 MB and 1000 files, with file names
		// made from hash codes of the image keys.
		return new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(4) // 线程池大小
				.threadPriority(Thread.NORM_PRIORITY)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.memoryCacheSizePercentage(40)
				.diskCacheSize(100 * 1024 * 1024) // 100Mb
				.diskCacheFileCount(1000) 
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // 硬盘缓存名称生成器
				.defaultDisplayImageOptions(initDisplayOptions()) // 图片配置
				.build();
	}

	/**
	 * 初始化显示Option
	 */
	private DisplayImageOptions initDisplayOptions() {
		// These become the default for every display call that passes no options of its own.
		// RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops alpha.
		// Power-of-two sampling decodes large images at 1/2, 1/4 and so on of their size. EXIF
		// orientation is applied when decoding.
		return new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false) // 显示前是否重置
				.cacheInMemory(true) // 内存cache true
				.cacheOnDisk(true) // 磁盘cache true
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 按2的幂次缩放
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
