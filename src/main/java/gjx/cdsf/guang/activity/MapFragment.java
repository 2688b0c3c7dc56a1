/*
 * Shows devices near the centre of a Baidu map and lets the user switch between a map view and a
 * list view of the same results. Locating starts from onActivityCreated, and the first fix centres
 * the map through locationMe. Each finished map move resets paging and calls getGjxList, which
 * requests devices around the current map target. A response fills datas; in map mode setGjx draws
 * one marker per device, and in list mode the adapter shows the rows and manages paging. In map
 * mode, datas and marks must stay index-aligned, because marker clicks and image-load callbacks
 * find a device by its marker's position.
 */
package gjx.cdsf.guang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import gjx.cdsf.guang.R;
import gjx.cdsf.guang.adapter.GjxAdapter;
import gjx.cdsf.guang.bean.Gjx;
import gjx.cdsf.guang.utils.ApiRequestCallBack;
import gjx.cdsf.guang.utils.AppPreferences;
import gjx.cdsf.guang.utils.LocateUtils;
import gjx.cdsf.guang.utils.MD5Utils;
import gjx.cdsf.guang.utils.MDMUtils;
import gjx.cdsf.guang.wheelview.LocationChooseDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tools.view.xlistview.XListView;

/**
 * The fragment itself receives map clicks, map status changes, geocoder results and the list's
 * pull-to-refresh and load-more events.
 */
public class MapFragment extends Fragment implements View.OnClickListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener,
        OnGetGeoCoderResultListener,XListView.IXListViewListener {



    /**
     * map_layout and list_layout are toggled together in onClick, so exactly one of them is
     * visible, as isList records.
     */
    private View map_layout;

    private View list_layout;

    private LinearLayout city_layout;

    private TextView city_text;

    private EditText query;

    /**
     * Centre-pin image over the map: it is shown while the map moves, runs an animated drawable
     * during a request, and is hidden again once a map-mode response arrives.
     */
    private ImageView mark;

    private TextView title;

    private TextView latlng_info;

    private ImageView btn_switch;

    private ImageButton clearSearch;

    private ImageView btn_location_me;

    private TextView btn_search;

    private ImageView map_mode;

    private XListView listview;

    private InputMethodManager inputMethodManager;

    /**
     * The hosting activity, set in onActivityCreated; it is null before that callback runs.
     */
    private Activity context;

    private LocationChooseDialog locationDialog;

    MapView mMapView = null;
    BaiduMap mBaidumap = null;
    GeoCoder mGeocoderSearch = null;
    RoutePlanSearch mSearch = null;
    private LocateUtils locateUtils;

    /**
     * Only the first location fix recentres the map; later fixes only update the location dot and
     * the coordinate text.
     */
    boolean isFirstLoc = true;

    /**
     * Latest location fix; it stays null until the first callback, and getGjxList, locationMe,
     * onRefresh and onLoadMore all check it.
     */
    private BDLocation location;

    /**
     * 1 means the normal map and 2 means the satellite map; the map_mode button flips between
     * them.
     */
    private int mapType = 1;

    private GjxAdapter adapter;

    /**
     * Devices currently loaded; pages are appended here, and in map mode index i matches marks
     * index i.
     */
    private List<Gjx> datas = new ArrayList<>();

    /**
     * Markers added by setGjx, in the same order as datas.
     */
    private List<Marker> marks = new ArrayList<>();

    /**
     * One-based page number sent with list requests; it is reset to 1 on each map move or refresh
     * and incremented on load more.
     */
    private int pageIndex = 1;

    /**
     * True while the list layout is shown; it decides whether a response feeds the adapter or
     * draws markers.
     */
    private boolean isList = false;

    /**
     * Marker drawn at the map centre by drawCenterMaker; tapping it shows its coordinates.
     */
    private Marker centerMarker;

    /**
     * First half of the switch-button flip. isList has already been toggled in onClick, so list
     * mode gets the map icon and map mode gets the back icon, and the second rotation then starts.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isList) {
                Animation animation1 = AnimationUtils.loadAnimation(context
                        , R.anim.btn_rotate_2l);
                btn_switch.setImageResource(R.drawable.icon_map);
                animation1.setAnimationListener(animationListener2);
                btn_switch.startAnimation(animation1);
            } else {
                Animation animation1 = AnimationUtils.loadAnimation(context
                        , R.anim.btn_rotate_2l);
                btn_switch.setImageResource(R.drawable.cbl_back_hl);
                animation1.setAnimationListener(animationListener2);
                btn_switch.startAnimation(animation1);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * When the second rotation ends, reloads page 1 for the current map centre so the view just
     * shown is filled with fresh data.
     */
    Animation.AnimationListener animationListener2 = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onMapStatusChangeFinish(null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_set_location, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Views are bound here because both getActivity() and getView() are available at this
        // point.
        context = getActivity();
        View v = getView();
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        map_layout = v.findViewById(R.id.map_layout);
        list_layout = v.findViewById(R.id.list_layout);
        city_layout = (LinearLayout) v.findViewById(R.id.city_layout);
        city_text = (TextView) v.findViewById(R.id.city_text);
        query = (EditText) v.findViewById(R.id.query);
        mark = (ImageView) v.findViewById(R.id.mark);
        title = (TextView) v.findViewById(R.id.title_text);
        latlng_info = (TextView) v.findViewById(R.id.latlng_info);
        btn_switch = (ImageView) v.findViewById(R.id.btn_switch);
        btn_search = (TextView) v.findViewById(R.id.search);
        btn_location_me = (ImageView) v.findViewById(R.id.me);
        map_mode = (ImageView) v.findViewById(R.id.map_mode);
        listview = (XListView) v.findViewById(R.id.listview);
        // Pull-down refresh and pull-up load are routed to onRefresh and onLoadMore below.
        listview.setXListViewListener(this);
        btn_location_me.setOnClickListener(this);
        map_mode.setOnClickListener(this);
        city_layout.setOnClickListener(this);
        btn_switch.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        query.setHint("输入关键字");
        clearSearch = (ImageButton) v.findViewById(R.id.search_clear);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                query.getText().clear();
                hideSoftKeyboard();
            }
        });
        adapter = new GjxAdapter(context);
        listview.setAdapter(adapter);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        mMapView = (MapView) v.findViewById(R.id.map);
        mBaidumap = mMapView.getMap();
        mBaidumap.setOnMapClickListener(this);
        mBaidumap.setOnMapStatusChangeListener(this);
        // markerClickListener is a field initialiser, so it is already set when this line runs.
        mBaidumap.setOnMarkerClickListener(markerClickListener);
        mGeocoderSearch = GeoCoder.newInstance();
        mGeocoderSearch.setOnGetGeoCodeResultListener(this);
        mBaidumap.clear();
        // The keyboard's search action runs the same search as the search button; other editor
        // actions return false and keep their default handling.
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list header takes position 0
                Gjx g = adapter.getItem(position-1);
                Intent intent = new Intent(context, GjxDetailActivity.class);
                // The detail screen receives the whole device serialised as a JSON string under
                // the "gjx" extra.
                intent.putExtra("gjx", JSON.toJSONString(g));
                startActivity(intent);
            }
        });
        // Enabling my-location lets setMyLocationData in dingwei draw the user's position; marker
        // image options are built before locating starts, because locating leads to marker image
        // loads.
        mBaidumap.setMyLocationEnabled(true);
        initMakerOptions();
        dingwei();
    }

    /**
     * An empty keyword only shows a toast, and no request is sent.
     */
    public void search(){
        hideSoftKeyboard();
        String address = query.getText().toString();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
        }else{

            searchGjx();
        }
    }

    /**
     * Options used by setGjx when loading marker images; RGB_565 stores each pixel in 2 bytes with
     * no alpha channel.
     */
    public void initMakerOptions() {
         makerBitmapOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_marka_loading)
                .showImageForEmptyUri(
                        R.drawable.icon_marka_faild)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * Each call builds a new LocateUtils and starts it; the listener stops locating on the first
     * callback, so each call yields one fix.
     */
    public void dingwei() {
        locateUtils = new LocateUtils(this.getActivity());
        locateUtils.setListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation loc) {
                location = loc;
                locateUtils.stopLocate();
                // The check also covers a callback that arrives after onDestroy, because onDestroy
                // sets mMapView to null.
                if (location == null || mMapView == null) {
                    return;
                }
                // Accuracy and direction are fixed at 100 rather than taken from the fix.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(100)
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaidumap.setMyLocationData(locData);
                latlng_info.setText("经纬度：" + loc.getLatitude() + ","
                        + loc.getLongitude());

                if (isFirstLoc) {
                    isFirstLoc = false;
                    locationMe();
                }
            }
        });
        locateUtils.startLocate();
    }

    /**
     * Stops locating, releases the geocoder and destroys the map view, in that order, before the
     * superclass teardown.
     */
    @Override
    public void onDestroy() {
        locateUtils.stopLocate();
        mGeocoderSearch.destroy();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Does nothing when the window's soft input mode is already the hidden state or when no view
     * has focus, because hiding the keyboard needs the focused view's window token.
     */
    void hideSoftKeyboard() {
        if (this.getActivity()
                .getWindow()
                .getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this.getActivity()
                        .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.me:
                locationMe();
                break;
            case R.id.map_mode:
                // The button icon always shows the mode that the next tap will switch to.
                switch (mapType) {
                    case 1:
                        mBaidumap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                        mapType = 2;
                        map_mode.setImageResource(R.drawable.loc_road);
                        break;

                    case 2:
                        mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        mapType = 1;
                        map_mode.setImageResource(R.drawable.loc_satellite);
                        break;
                    default:
                        break;
                }
                break;


            // The layouts and title switch at once; the data reload waits until both button
            // rotations finish, through the two animation listeners.
            case R.id.btn_switch:

                if (isList) {
                    map_layout.setVisibility(View.VISIBLE);
                    list_layout.setVisibility(View.GONE);
                    title.setText("设备地图");
                    isList = false;
                } else {
                    map_layout.setVisibility(View.GONE);
                    list_layout.setVisibility(View.VISIBLE);
                    title.setText("设备列表");
                    isList = true;
                }
                Animation animation = AnimationUtils.loadAnimation(context
                        , R.anim.btn_rotate_2s);
                animation.setAnimationListener(animationListener);
                btn_switch.startAnimation(animation);
                break;

            case R.id.city_layout:
                showLocationDialog();
                break;
            case R.id.search:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused. The location is passed only when the dialog is built,
     * so a fix that arrives later does not reach an existing dialog.
     */
    public void showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = new LocationChooseDialog(context);
            locationDialog
                    .setConfirmTextOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            locationDialog.dismiss();
                            // When the dialog's two selected names are equal, that name is shown;
                            // otherwise the second name (shi) is shown.
                            if (locationDialog.sheng.equals(locationDialog.shi)) {
                                city_text.setText(locationDialog.sheng);
                            } else {
                                city_text.setText(locationDialog.shi);
                            }
                        }
                    });
            if (location != null)
                locationDialog.setLoc(location);
        }
        locationDialog.show();

    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * Clears every overlay and the marker and URL lists, then adds one centred marker at the
     * current map target; the 0.5/0.5 anchor puts the icon's centre on that point.
     */
    public void drawCenterMaker() {
        mBaidumap.clear();
        marks.clear();
        imgUrls.clear();
        MapStatus ms = mBaidumap.getMapStatus();
        LatLng ll = ms.target;
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.loc_target_s);
        OverlayOptions option = new MarkerOptions().position(ll).anchor(0.5f, 0.5f)
                .icon(bd)
                .zIndex(9);
        centerMarker = (Marker) mBaidumap.addOverlay(option);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null location means the address was not found. Otherwise the map zooms to five levels
        // below the maximum; for example, a maximum of 21 gives zoom 16.
        LatLng node = geoCodeResult.getLocation();
        if (node == null) {
            Toast.makeText(context, "未找到此地址", Toast.LENGTH_SHORT).show();
        } else {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(node, mBaidumap.getMaxZoomLevel() - 5);
            mBaidumap.animateMapStatus(u);

        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * As soon as a drag or zoom starts, all overlays and loaded data are dropped and the centre
     * pin is shown, so no stale markers stay on screen until onMapStatusChangeFinish reloads.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        mBaidumap.clear();
        marks.clear();
        imgUrls.clear();
        datas.clear();
        mark.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Does nothing before the first fix. The follow-up reload is called directly, and getGjxList
     * reads the map target at the moment it is called.
     */
    public void locationMe() {
        if (location == null) {
            return;
        }
        mBaidumap.clear();
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, mBaidumap.getMaxZoomLevel() - 5);
        mBaidumap.animateMapStatus(u);
        onMapStatusChangeFinish(null);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        pageIndex = 1;
        datas.clear();
        getGjxList();
    }

    /**
     * No request is sent before a location fix exists, although the query itself uses the map
     * centre and not the fix.
     */
    public void getGjxList(){
        if (location == null){
            return;
        }

        mark.setImageResource(R.drawable.anim_loc);
        final AnimationDrawable animator = (AnimationDrawable) mark.getDrawable();
        animator.start();
        HttpUtils l_http = new HttpUtils();

        ApiRequestCallBack callBack = new ApiRequestCallBack(getActivity(),false) {
            @Override
            public void loaded(String result) {
                // In map mode, drawCenterMaker wipes the overlays before setGjx draws the new
                // markers, so only the current result set is shown.
                if (!isList){
                    animator.stop();
                    mark.setImageResource(R.drawable.loc_target_ln);
                    drawCenterMaker();
                    mark.setVisibility(View.GONE);
                }
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONObject data = jo.getJSONObject("data");
                    int total = data.getInt("total");
                    int page = data.getInt("page");
                    String json = data.getString("list");
                    List<Gjx> gjxes =JSON.parseArray(json,Gjx.class);
                    datas.addAll(gjxes);
                    if (isList) {
                        adapter.setDatas(datas);
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        // The page is compared with total, so total acts as a page count; for
                        // example, page 3 with a total of 3 turns off further loading.
                        if (page == total){
                            listview.setPullLoadEnable(false);
                        }
                    }else{
                        setGjx();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listview.stopRefresh();
                    listview.stopLoadMore();
                }
            }
        };
        RequestParams params = new RequestParams();
        AppPreferences appPreferences = new AppPreferences(getActivity());
        String userId = appPreferences.get("userid");
        String accessToken = appPreferences.get("accessToken");
        String showArea = appPreferences.get("showArea");
        MapStatus ms = mBaidumap.getMapStatus();
        params.addQueryStringParameter("location", ms.target.latitude + "," + ms.target.longitude);
        params.addQueryStringParameter("showArea", showArea);
        params.addQueryStringParameter("page",""+pageIndex);
        params.addQueryStringParameter("userId",""+userId);
        params.addQueryStringParameter("accessToken",accessToken);
        // The md5 value is computed over the parameters added before it, so it must stay the last
        // parameter added.
        params.addQueryStringParameter("md5",MD5Utils.encodeQueryingParam(params));
        l_http.send(HttpRequest.HttpMethod.GET,appPreferences.getServer() + "/projectName/device/list"
                , params, callBack);
    }

    /**
     * Searches by keyword from page 1 only and replaces the current data. drawCenterMaker also
     * clears marks and imgUrls, so the lists start empty and aligned.
     */
    public void searchGjx(){
        datas.clear();
        mBaidumap.clear();
        drawCenterMaker();
        String keyword = query.getText().toString();
        HttpUtils l_http = new HttpUtils();

        ApiRequestCallBack callBack = new ApiRequestCallBack(getActivity()) {
            @Override
            public void loaded(String result) {

                try {
                    JSONObject jo = new JSONObject(result);
                    JSONObject data = jo.getJSONObject("data");
                    int total = data.getInt("total");
                    int page = data.getInt("page");
                    String json = data.getString("list");
                    List<Gjx> gjxes =JSON.parseArray(json,Gjx.class);
                    datas.addAll(gjxes);
                    if (isList) {
                        adapter.setDatas(datas);
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        if (page == total){
                            listview.setPullLoadEnable(false);
                        }
                    }else{
                        setGjx();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        RequestParams params = new RequestParams();
        AppPreferences appPreferences = new AppPreferences(getActivity());
        String userId = appPreferences.get("userid");
        String accessToken = appPreferences.get("accessToken");
        try {
            // The keyword is URL-encoded before it is added; if encoding throws, findValue is left
            // out of the request.
            params.addQueryStringParameter("findValue", URLEncoder.encode(keyword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("userId",""+userId);
        params.addQueryStringParameter("page","1");
        params.addQueryStringParameter("accessToken",accessToken);
        // Here the md5 value is lower-cased, unlike the value sent by getGjxList.
        params.addQueryStringParameter("md5",MD5Utils.encodeQueryingParam(params).toLowerCase());
        l_http.send(HttpRequest.HttpMethod.GET,appPreferences.getServer() + "/projectName/device/find"
                , params, callBack);
    }


    /**
     * Distinct marker image URLs for the current datas; getImgUrls appends to this list, and
     * drawCenterMaker and onMapStatusChangeStart clear it.
     */
    List<String> imgUrls = new ArrayList<>();

    private DisplayImageOptions makerBitmapOptions;

    /**
     * Only a completed load acts, by passing the URL and bitmap on to checkGjxImageUrl; a failed
     * or cancelled load leaves the marker's loading icon in place.
     */
    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            checkGjxImageUrl(s,bitmap);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    /**
     * Finds the tapped marker's index in marks and reads the device at the same index in datas,
     * which relies on the two lists staying aligned. Returning false leaves the SDK's default
     * marker-click handling in place.
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener(){

        @Override
        public boolean onMarkerClick(Marker marker) {
            for (int i = 0;i<marks.size();i++){
                Marker mark = marks.get(i);
                if (mark == marker){
                    final Gjx gjx = datas.get(i);
                    final TextView name;
                    final TextView address;
                    final TextView detail_text;
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.mark_gjx_info,null);
                    name = (TextView) v.findViewById(R.id.name);
                    address = (TextView) v.findViewById(R.id.address);
                    detail_text = (TextView) v.findViewById(R.id.detail_text);
                    name.setText(gjx.getDeviceName());
                    address.setText(gjx.getAddress());
                    detail_text.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            mBaidumap.hideInfoWindow();
                            Intent i = new Intent(context, GjxDetailActivity.class);
                            i.putExtra("gjx", JSON.toJSONString(gjx));
                            startActivity(i);
                        }
                    };
                    LatLng ll = marker.getPosition();
                     // The -47 offset passed here places the info window above the marker's
                     // position.
                     mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), ll, -47, listener);
                    mBaidumap.showInfoWindow(mInfoWindow);
                    return false;
                }
            }

            if (marker == centerMarker){
                Button button = new Button(context);
                button.setBackgroundResource(R.drawable.popup);
                button.setText("经纬度：" + centerMarker.getPosition().latitude + "," + centerMarker.getPosition().longitude);
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        mBaidumap.hideInfoWindow();
                    }
                };
                LatLng ll = marker.getPosition();
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
                mBaidumap.showInfoWindow(mInfoWindow);
            }

            return false;
        }
    };
    private InfoWindow mInfoWindow;
    /**
     * Adds one marker per device, in datas order, with a loading icon. It then requests each
     * distinct image URL once; the loads finish asynchronously and swap the icons in
     * checkGjxImageUrl.
     */
    private void setGjx(){
        for (Gjx gjx : datas ){
            LatLng latLng = LocateUtils.string2LL(gjx.getLocation());
            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka_loading);
            OverlayOptions option = new MarkerOptions().position(latLng)
                    .icon(bd)
                    .zIndex(9);
            Marker marker = (Marker) mBaidumap.addOverlay(option);
            marks.add(marker);
        }
        getImgUrls();
        for (String url : imgUrls){
            ImageLoader.getInstance().loadImage(url, makerBitmapOptions, imageLoadingListener);
        }
    }
    /**
     * Scales the bitmap to 30 by 35 dp and gives it to every marker whose device has this image
     * URL. A load that finishes after the markers were cleared sees an empty marks list and is
     * ignored; the method returns -1 in every case.
     */
    private int checkGjxImageUrl(String s,Bitmap bitmap){
        if (marks.size() == 0){
            return -1;
        }
        Bitmap icon = MDMUtils.zoomBitmap(bitmap, MDMUtils.dip2px(30),
                MDMUtils.dip2px(35));
        // The loop is bounded by both list sizes so a partly rebuilt marker list cannot cause an
        // out-of-range index.
        for(int i = 0;i<datas.size() && i<marks.size();i++){
            Gjx gjBox = datas.get(i);
            if (gjBox.getImageurl().equals(s)){
                BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(icon);
                Marker marker = marks.get(i);
                marker.setIcon(bd);
            }
        }
        return -1;
    }

    /**
     * Collects each device's image URL once, using a linear search of the URLs collected so far;
     * for example, three devices that share one URL add a single entry.
     */
    private void getImgUrls(){
        for (Gjx g : datas){
            boolean isExit = false;

            for (int i = 0;i<imgUrls.size();i++ ){
                String s = imgUrls.get(i);
                if (g.getImageurl().equals(s)){
                    isExit = true;
                    break;
                }
            }
            if (!isExit){
                imgUrls.add(g.getImageurl());
            }
        }


    }



    @Override
    public void onRefresh() {
        if (location == null){
            dingwei();
        }else{
            datas.clear();
            listview.setPullLoadEnable(true);
            listview.setPullRefreshEnable(true);
            pageIndex = 1;
            getGjxList();
        }
    }

    @Override
    public void onLoadMore() {
        if (location == null){
            dingwei();
        }else{
            pageIndex++;
            getGjxList();
        }
    }
}
