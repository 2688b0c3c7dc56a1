/*
 * Device detail screen. It takes a Gjx as JSON from the intent extra "gjx", refetches the full
 * record from the server by device id, and fills the text fields, one control button per operation
 * and one status row per value. At the same time it starts location updates: each fix redraws a
 * red line and a distance label between the user and the device, and the first fix places the
 * device marker and zooms to it. An orientation listener, registered from onResume to onPause,
 * rotates an arrow using the latest fix. The marker icon loads asynchronously and may arrive
 * before or after the marker exists.
 */
package gjx.cdsf.guang.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import gjx.cdsf.guang.R;
import gjx.cdsf.guang.bean.Gjx;
import gjx.cdsf.guang.utils.AngleUtils;
import gjx.cdsf.guang.utils.ApiRequestCallBack;
import gjx.cdsf.guang.utils.AppPreferences;
import gjx.cdsf.guang.utils.LocateUtils;
import gjx.cdsf.guang.utils.MD5Utils;
import gjx.cdsf.guang.utils.MDMUtils;
import gjx.cdsf.guang.view.ControlTab;
import gjx.cdsf.guang.view.MultiDirectionSlidingDrawer;
import gjx.cdsf.guang.view.StatuValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备详情页面
 */
public class GjxDetailActivity extends BaseTitleActivity implements View.OnClickListener{

	/**
	 * This first comes from the intent extra and is then replaced by each detail response; the
	 * location and sensor callbacks read it.
	 */
	private Gjx gjx;
	private TextView device_name;
	private TextView device_address;
	private TextView device_position;
	private TextView warn_type;
	
	private TextView device_type;
	private TextView department;
	
	private TextView distance_text;
	
	 private Button mOpenButton;
	    
	 private ImageView arrow_loc;
	 private MultiDirectionSlidingDrawer mDrawer;
	 private Button mCloseButton;
	 
    private MapView mapview;
    private BaiduMap mBaiduMap;
    private TextView latlng_info;
    private ImageView btn_location_me;
    private ImageView map_mode;
    private LinearLayout control_layout;
    private LinearLayout control_content;
    private LinearLayout status_layout;
    private LinearLayout status_content;
    
    
    private DisplayImageOptions makerBitmapOptions;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come first, because title, btn_1 and context are set by BaseTitleActivity
		// inside setContentView.
		setContentView(R.layout.activity_gj_detail);
		title.setText("设备详情");
		btn_1.setVisibility(View.VISIBLE);
		btn_1.setImageResource(R.drawable.icon_refresh);
		btn_1.setOnClickListener(this);
		// sensorManager and locateUtils are created here because onResume, dingwei and onDestroy
		// rely on them being non-null.
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	    locateUtils = new LocateUtils(context);
		device_name = (TextView)findViewById(R.id.device_name);
		device_address = (TextView)findViewById(R.id.device_address);
		device_position = (TextView)findViewById(R.id.device_position);
		device_type = (TextView)findViewById(R.id.device_type);
		department = (TextView)findViewById(R.id.department);
		
		warn_type = (TextView)findViewById(R.id.warn_type);
		arrow_loc = (ImageView)findViewById(R.id.arrow_loc);
		distance_text = (TextView)findViewById(R.id.distance_text);
		
		control_layout = (LinearLayout)findViewById(R.id.control_layout);
		control_content = (LinearLayout)findViewById(R.id.control_content);
		
		status_layout = (LinearLayout)findViewById(R.id.status_layout);
		status_content = (LinearLayout)findViewById(R.id.status_content);
		
		mOpenButton 	= (Button)findViewById(R.id.button_open);

		 mDrawer = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
	    
		latlng_info = (TextView)findViewById(R.id.latlng_info);
	    btn_location_me = (ImageView) findViewById(R.id.me);
	    map_mode = (ImageView) findViewById(R.id.map_mode);
	    btn_location_me.setOnClickListener(this);
	    map_mode.setOnClickListener(this);
	    mapview = (MapView) findViewById(R.id.mapview);
	    mBaiduMap = mapview.getMap();
	    mBaiduMap.setMyLocationEnabled(true);
	    
	    String json = getIntent().getStringExtra("gjx");
	    // finish() does not end onCreate, so dingwei() below still runs with gjx null; the
	    // location callback's null check on gjx covers that case.
	    if(TextUtils.isEmpty(json)){
	    	Toast.makeText(context, "标记数据错误", Toast.LENGTH_SHORT).show();
	    	finish();
	    }else{
	    	// The parsed intent object is needed only for its device id in getGjxDetail; the
	    	// server response then overwrites it.
	    	gjx = JSON.parseObject(json, Gjx.class);
	    	getGjxDetail();
	    }
	    
	    dingwei();
	    
	    // setData reads these options, and it runs only from getGjxDetail's response callback.
	    makerBitmapOptions = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.icon_marka_loading)
	    .showImageForEmptyUri(R.drawable.icon_marka_faild)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
	}
	
	/**
	 * Fills every view from the current gjx. The control and status rows are cleared before they
	 * are rebuilt, so a refresh replaces them instead of adding duplicates.
	 */
	public void setData(){
		title.setText(gjx.getDeviceName());
		device_address.setText(gjx.getAddress());
		device_name.setText(gjx.getDeviceName());
		device_position.setText(gjx.getLocation());
		warn_type.setText(gjx.getWarn());
		
		device_type.setText(gjx.getDeviceType());
		department.setText(gjx.getDepartment());
		
		// Both strings are split on ';'; for example, "open;close" gives two buttons, "open" and
		// "close", while a null or empty string gives no rows.
		final String[] strControl = TextUtils.isEmpty(gjx.getStrcontrol()) ? new String[0] : gjx.getStrcontrol().split(";");
		final String[] values = TextUtils.isEmpty(gjx.getValues()) ? new String[0] : gjx.getValues().split(";");
		// A string of only ";" splits to an empty array because trailing empty strings are
		// dropped, so neither branch runs and the layout keeps its previous visibility.
		if(TextUtils.isEmpty(gjx.getStrcontrol())){
			control_layout.setVisibility(View.GONE);
		}else if(strControl.length>0){
			control_layout.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(gjx.getValues())){
			status_layout.setVisibility(View.GONE);
		}else if(values.length>=0){
			status_layout.setVisibility(View.VISIBLE);
		}
		control_content.removeAllViews();
		status_content.removeAllViews();
		for (int i = 0; i < strControl.length; i++) {
			ControlTab ct = new ControlTab(GjxDetailActivity.this);
			// Each listener captures its own label as oper and sends it together with the string
			// the ControlTab passes back as desp.
			final String oper = strControl[i];
			ct.btn.setText(oper);
			ct.setOnClickListener(new ControlTab.ControlTabClickListener() {
				@Override
				public void onClick(String str) {
					oper(oper, str);
				}
			});
			control_content.addView(ct);
		}
		for (int i = 0; i < values.length; i++) {
			StatuValue sv = new StatuValue(GjxDetailActivity.this);
			sv.value.setText(values[i]);
			status_content.addView(sv);
		}
	    
	    // The image is scaled to 30x35 dp in the completion callback. Whichever of this callback
	    // and the first fix comes second ends up putting the loaded icon on the marker.
	    ImageLoader.getInstance().loadImage(gjx.getImageurl(),makerBitmapOptions,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
			@Override
			public void onLoadingComplete(String str, View view,
					Bitmap bitmap) {
				// 标记点在首次定位后才创建，先到的图片留给它
				targetIcon = BitmapDescriptorFactory.fromBitmap(MDMUtils.zoomBitmap(bitmap, MDMUtils.dip2px(30), MDMUtils.dip2px(35)));
				if (targetMaker != null) {
					targetMaker.setIcon(targetIcon);
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
	}

	
	
	
	/**为系统的方向传感器注册监听器*/
    private SensorManager sensorManager;
    /**
     * Each event takes values[0] from the orientation sensor as the device heading and sets the
     * arrow's rotation to -heading + angle. For example, a heading of 90 and an angle of 45 give a
     * rotation of -45. The angle comes from AngleUtils for the latest fix and the device location.
     */
    SensorEventListener sensorListener = new SensorEventListener() {
        private float predegree=0;
        public void onSensorChanged(SensorEvent event) {
            float degree = event.values[0];
        	// Before the first fix the distance text shows "locating"; after that, the location
        	// callback sets it, not this listener.
        	if(location==null){
        		distance_text.setText("定位中...");
        	}else{
        		LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
        		LatLng targetLatLng = LocateUtils.string2LL(gjx.getLocation());
        		float angle = AngleUtils.getAngleByLntLng(me, targetLatLng);
        		arrow_loc.setRotation(-degree + angle);
        	}
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    
    
    
    /**
     * Makes the marker creation and first camera move happen on the first valid fix only.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private LocateUtils locateUtils;
    /**
     * This stays null until the first valid fix, which is why the image callback checks it before
     * setting the icon.
     */
    private Marker targetMaker;
    private BitmapDescriptor targetIcon;
    /**
     * The latest fix, shared by the sensor listener and the locate-me button, both of which do
     * nothing useful while it is null.
     */
    private BDLocation location;
    /**
     * 定位
     */
    public void dingwei() {
    	
    	locateUtils.setListener(new BDLocationListener() {
			/**
			 * 定位SDK监听函数
			 */
			@Override
			public void onReceiveLocation(BDLocation loc) {
				// The fix is stored before the guard, so the sensor listener and locate-me button
				// still get it after the map has been destroyed.
				location = loc;
				// map view 销毁后不在处理新接收的位置
				if (location == null || mapview == null || gjx == null)
					return;
				
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(100).direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				
				latlng_info.setText("经纬度："+loc.getLatitude() + "," + loc.getLongitude());
				
				
				// The previous line and label are removed so that only one of each is on the map
				// after every fix.
				if (textMaker!=null) {
					textMaker.remove();
				}
				if (lineMaker!=null) {
					lineMaker.remove();
				}
				LatLng pt1 = new LatLng(loc.getLatitude(), loc.getLongitude());
				LatLng pt2 = LocateUtils.string2LL(gjx.getLocation());
				List<LatLng> points = new ArrayList<LatLng>();
				points.add(pt1);
				points.add(pt2);
				OverlayOptions polylineOption = new PolylineOptions()
						.points(points)
						.width(5)
						.color(Color.RED);
				lineMaker = (Polyline) mBaiduMap.addOverlay(polylineOption);
				
				// The label is placed 0.0005 degrees of latitude south of the device, roughly 55
				// m, so it sits below the marker instead of covering it.
				LatLng llText = new LatLng(pt2.latitude-0.0005, pt2.longitude);
				OverlayOptions ooText = new TextOptions()
				.bgColor(0xFF000000)
				.fontSize(24)
				.fontColor(0xFFFFFFFF)
				.text("距离"+LocateUtils.getDistanceString(pt1, pt2))
				.position(llText);
				// The on-screen distance and the map label use the same distance string.
				distance_text.setText(LocateUtils.getDistanceString(pt1, pt2));
				textMaker =(Text)mBaiduMap.addOverlay(ooText);
					
				if (isFirstLoc) {
					isFirstLoc = false;
					
					// If the image arrived first its icon is used; otherwise the loading drawable
					// stays until onLoadingComplete swaps it.
					BitmapDescriptor bd = targetIcon != null ? targetIcon : BitmapDescriptorFactory.fromResource(R.drawable.icon_marka_loading);
					OverlayOptions option = new MarkerOptions()
					    .position(pt2)
					    .icon(bd)
					    .zIndex(9);
					targetMaker =(Marker)mBaiduMap.addOverlay(option);
					// The zoom is three levels below the map's maximum; for example, a maximum of
					// 21 gives 18.
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLngZoom(pt2,
									mBaiduMap.getMaxZoomLevel() - 3);
					mBaiduMap.animateMapStatus(u);
				}							

			}
    		
		});
    	// The listener is attached before updates start, so no fix is missed.
    	locateUtils.startLocate();
    }
    /**
     * These hold the overlays from the latest fix, so the next fix can remove them.
     */
    private Text textMaker;
    private Polyline lineMaker;
    
    
    /**
     * 获取设备详情
     */
    public void getGjxDetail(){
    		HttpUtils httpUtils = new HttpUtils( );
    		ApiRequestCallBack callBack = new ApiRequestCallBack(this) { // 获取设备详情
			
			@Override
			public void loaded(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					String data = obj.getString("data");
					gjx = JSON.parseObject(data, Gjx.class);
					setData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
    	RequestParams params = new RequestParams();
    	AppPreferences appPreferences = new AppPreferences(this); 		
    	String userId = appPreferences.get("userid");
		String accessToken = appPreferences.get("accessToken");
    	params.addQueryStringParameter("deviceId", gjx.getDeviceId());
		params.addQueryStringParameter("userId", userId+"");
		params.addQueryStringParameter("accessToken", accessToken);
		// The md5 is computed from the parameters added so far, so it stays the last parameter.
		params.addQueryStringParameter("md5", MD5Utils.encodeQueryingParam(params));
		httpUtils.send(HttpRequest.HttpMethod.GET, appPreferences.getServer() + "/projectName/device/getDetail", params, callBack);
    	
    }
    

    
    /**
     * 操作
     */
    public void oper(String oper,String desp){
		HttpUtils httpUtils = new HttpUtils( );
		ApiRequestCallBack callBack = new ApiRequestCallBack(this) { // 提交操作
									 
			@Override
			public void loaded(String result) {
				try {
					JSONObject jobj = new JSONObject(result);
					int code = jobj.getInt("code");
					if(code==0){
						Toast.makeText(GjxDetailActivity.this.context, "操作成功", Toast.LENGTH_SHORT).show();
					}
					// The full response is logged whatever the code.
					Log.d("test", "error: "+jobj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		RequestParams params = new RequestParams();
		AppPreferences appPreferences = new AppPreferences(this); 		
		String userId = appPreferences.get("userid");
		String accessToken = appPreferences.get("accessToken");
		params.addQueryStringParameter("userId", userId+"");
		try {
			params.addQueryStringParameter("oper", URLEncoder.encode(oper, "utf-8"));
			params.addQueryStringParameter("desp", URLEncoder.encode(desp,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.addQueryStringParameter("deviceId", gjx.getDeviceId());
		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("md5", MD5Utils.encodeQueryingParam(params));
		httpUtils.send(HttpRequest.HttpMethod.POST, appPreferences.getServer() + "/projectName/device/oper", params, callBack);
	}
    
    
    /**
     * Toggles between 1 (normal map) and 2 (satellite map) on each map_mode tap.
     */
    private int mapType = 1;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_right1:
			getGjxDetail();
			break;
		//用户点击定位自己的位置
		case R.id.me:
			// The tap is ignored until a fix exists. The zoom is five levels below the maximum,
			// wider than the first-fix view at three below.
			if (location != null) {
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(ll, mBaiduMap.getMaxZoomLevel() - 5);
				mBaiduMap.animateMapStatus(u);
			}
			break;
		case R.id.map_mode:
			switch(mapType){
			case 1:
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				mapType = 2;
				map_mode.setImageResource(R.drawable.loc_road);
				break;
			case 2:
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				mapType = 1;
				map_mode.setImageResource(R.drawable.loc_satellite);
				break;
			}
			break;
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        /**为系统的方向传感器注册监听器*/
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // Registering here and unregistering in onPause means heading updates arrive only while
        // the screen is in the foreground.
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        /**取消注册传感器监听*/
        super.onPause();
        sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public void onDestroy() {
        // Locating is stopped first. mapview is then set to null, which makes any fix delivered
        // afterwards return at the callback's guard.
        locateUtils.stopLocate();
        mapview.onDestroy();
        mapview = null;
        super.onDestroy();
    }
    
	
}
