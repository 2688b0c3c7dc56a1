/*
 * Runs once at process start, before any activity. It initialises the Baidu map SDK, the shared
 * Universal Image Loader, JPush with debug mode off, the AppContext helper, and the default HTTP
 * cache expiry. The detail screen's map and image loading depend on this setup.
 */
package gjx.cdsf.guang;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gjx.cdsf.guang.utils.AppContext;

public class GJApplication extends Application {

@Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(this); // 百度地图
        initImageLoader(this); // 图片缓存
        JPushInterface.setDebugMode(false); // 极光推送
        JPushInterface.init(this);
        AppContext.init(this);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(0);
    }
	
	
    /** 图片缓存初始化 */
    public static void initImageLoader(Context context) {
        // Image loads run on up to 20 threads at priority NORM_PRIORITY - 2, which is 5 - 2 = 3.
        // The disk cache holds at most 100 MB and 100 files, whichever limit is hit first, and
        // files are named by an MD5 of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                .threadPoolSize(20)
                .diskCacheFileCount(100)
                .writeDebugLogs()
                .build();
        // The singleton must be initialised here before any ImageLoader.getInstance().loadImage
        // call, such as the one in GjxDetailActivity.setData.
        ImageLoader.getInstance().init(config);
    }
}
