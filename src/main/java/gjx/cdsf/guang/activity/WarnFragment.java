/*
 * Shows a paged list of alert records fetched from the server, filtered by a device type and an
 * optional alert level and sorted by up to three columns. Loading runs in two steps: getDeviceType
 * fetches the type list, builds the type chooser, picks the first type and calls onRefresh, which
 * resets paging and calls getWarnList; pulling up calls onLoadMore to fetch and append the next
 * page. Filter and sort state lives in fields that taps change before calling onRefresh, and
 * getWarnList reads it when it builds each request. The refresh button clears all of it and
 * restarts from the type request, and tapping a row that has a usable location opens the detail
 * screen with that row as JSON.
 */
package gjx.cdsf.guang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import gjx.cdsf.guang.R;
import gjx.cdsf.guang.adapter.WarnAdapter;
import gjx.cdsf.guang.bean.Gjx;
import gjx.cdsf.guang.utils.ApiRequestCallBack;
import gjx.cdsf.guang.utils.AppPreferences;
import gjx.cdsf.guang.utils.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tools.view.xlistview.XListView;

/**
 * 预警記錄
 */
public class WarnFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener{
	private XListView listview;
	private Context context;
	private WarnAdapter adapter;
	
	private LinearLayout title_choose_layout = null;
	
	private ImageView rb1_arrow, rb2_arrow, rb3_arrow;
	private View rb1_layout, rb2_layout, rb3_layout;
	private TextView rb1_text,rb2_text,rb3_text;
	private View level1, level2, level3,level4;
	
	private View level_layout;
	private View btn_refresh;
	private PopupWindow levelPop;
	private TextView title_text;
	/**
	 * Selected alert-level label sent as alarmLevel_filter; null means no level filter, and
	 * updateMore and closeAllPop read null as "leave the level button unhighlighted".
	 */
	private String warnLevel;
	
	/**
	 * Values written into the orderBy JSON; each column's sort field is null until first tapped,
	 * then alternates between these two.
	 */
	private final String desc = "desc";
	private final String asc = "asc";
	private String order1; //DeviceName_order
	private String order2; //addr_order
	private String order3; //alarmTime_order
	private ImageView order_arrow1,order_arrow2,order_arrow3;
	/**
	 * Sort keys in the order their columns were first tapped; a key is added only while its order
	 * field is null, so it appears at most once until clearOrder empties the list.
	 */
	private List<String> orderStrs = new ArrayList<String>();
	
	/**
	 * One-based page number sent to the server; onRefresh resets it to 1 and onLoadMore increments
	 * it before requesting.
	 */
	private int pageIndex = 1;
	/**
	 * Accumulated rows across all loaded pages; cleared on refresh and handed whole to the adapter
	 * after each page arrives.
	 */
	private List<Gjx> datas = new ArrayList<Gjx>();
	/**
	 * Device types parsed from the server; while empty, onRefresh and onLoadMore do nothing but
	 * stop the list's progress indicator.
	 */
	private List<String> deviceTypes = new ArrayList<String>();
	/**
	 * Type sent as deviceType on every list request; set to the first entry when types load and
	 * changed by tapping a row in the type chooser.
	 */
	private String device_type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for building toasts, adapters and colour lookups in callbacks that run after
		// attachment.
		context = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_warn, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView returns the view inflated in onCreateView, which has already run by this point.
		View layout = getView();
		listview = (XListView) layout.findViewById(R.id.listview);
		listview.setXListViewListener(this);
		
		title_text = (TextView) layout.findViewById(R.id.title_text);
		title_text.setOnClickListener(this);
		
		title_choose_layout = (LinearLayout) layout.findViewById(R.id.title_choose_layout);
		
		btn_refresh = layout.findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		
		//筛选
		rb1_layout= layout.findViewById(R.id.rb1_layout);
		rb2_layout= layout.findViewById(R.id.rb2_layout);
		rb3_layout= layout.findViewById(R.id.rb3_layout);
		
		rb1_text = (TextView) layout.findViewById(R.id.rb1_text);
		rb2_text = (TextView) layout.findViewById(R.id.rb2_text);
		rb3_text = (TextView) layout.findViewById(R.id.rb3_text);
		
		rb1_arrow = (ImageView) layout.findViewById(R.id.rb1_arrow);
		rb2_arrow = (ImageView) layout.findViewById(R.id.rb2_arrow);
		rb3_arrow = (ImageView) layout.findViewById(R.id.rb3_arrow);
		//预警等级
		level_layout = layout.findViewById(R.id.more_layout);
		level_layout.setOnClickListener(this);
		
		rb1_layout.setOnClickListener(this);
		rb2_layout.setOnClickListener(this);
		rb3_layout.setOnClickListener(this);
		
		adapter = new WarnAdapter(context);
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is shifted down by one before indexing the adapter, so list
				// position 1 reads adapter item 0.
				Gjx g = adapter.getItem(position-1);
				//判断是否有坐标
				String location = g.getLocation();
				// A location counts only if splitting on commas gives at least two parts; for
				// example "104.06,30.67" passes, while "104.06" or an empty value shows a toast
				// and stops.
				if(TextUtils.isEmpty(location) || location.split(",").length < 2){
					Toast.makeText(context, "没有坐标", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context,GjxDetailActivity.class);
	        	intent.putExtra("gjx", JSON.toJSONString(g));
	        	startActivity(intent);
			}
		});
		// Starts the load chain; the first list request is issued from the type callback, not from
		// here.
		getDeviceType();
	}
	
	/**
	 * Toggles the level popup; when closing it, the level button stays highlighted if a level has
	 * been chosen, so the highlight shows an active filter.
	 */
	private void updateMore() {
		if (levelPop.isShowing()) {
			levelPop.dismiss();
			if(warnLevel == null){
				setSelected(level_layout, false);
			}
		} else {
			levelPop.showAsDropDown(level_layout, 0, 0);
			setSelected(level_layout, true);
		}

	}
	
	/**
	 * Builds the popup lazily on first use; callers must call this before updateMore, which
	 * dereferences levelPop.
	 */
	private void getLevelPopupInstance(){
		if(levelPop == null){
			initLevelPopup();
		}
	}
	
	private void setSelected(View btn,boolean isSelected){
		if(isSelected){
			btn.setBackgroundResource(R.color.tab_hl);
		}else{
			btn.setBackgroundResource(R.color.tab_nor);
		}
	}
	
	/**
	 * Creates the level popup; each of the four rows stores its label in warnLevel, highlights
	 * itself, resets the other three, closes the popup and reloads from page one.
	 */
	private void initLevelPopup() {

		LayoutInflater inflater = LayoutInflater.from(this.getActivity());
		View popupWindow = inflater.inflate(R.layout.pop_warn_level, null);
		levelPop = new PopupWindow(popupWindow,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		level1 = popupWindow.findViewById(R.id.more1);
		level2 = popupWindow.findViewById(R.id.more2);
		level3 = popupWindow.findViewById(R.id.more3);
		level4 = popupWindow.findViewById(R.id.more4);
		
		level1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				warnLevel = "一级告警";
				level1.setBackgroundColor(context.getResources().getColor(R.color.devide_line));
				level2.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				level3.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				level4.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				levelPop.dismiss();
				onRefresh();
			}
		});
		level2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				warnLevel = "二级告警";
				level2.setBackgroundColor(context.getResources().getColor(R.color.devide_line));
				level1.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				level3.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				level4.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				levelPop.dismiss();
				onRefresh();
			}
		});
		level3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				warnLevel = "三级告警";
				level3.setBackgroundColor(context.getResources().getColor(R.color.devide_line));
				level2.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				level1.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				level4.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				levelPop.dismiss();
				onRefresh();
			}
		});
		level4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				warnLevel = "四级告警";
				level4.setBackgroundColor(context.getResources().getColor(R.color.devide_line));
				level2.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				level3.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				level1.setBackgroundColor(context.getResources().getColor(R.color.white_background));
				levelPop.dismiss();
				onRefresh();
			}
		});

	}
	
	/**
	 * Rebuilds the type chooser from deviceTypes, removing old rows first so a reload does not
	 * duplicate them; each row's tap stores its type, highlights it, hides the chooser and
	 * reloads.
	 */
	private void initDevicePopup() {
		title_choose_layout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this.getActivity());
		for(final String type : deviceTypes){
			View v = inflater.inflate(R.layout.item_device_type,null);
			TextView text = (TextView)v.findViewById(R.id.text);
			text.setText(type);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					device_type = type;
					clearDevicePop(type);
					title_choose_layout.setVisibility(View.GONE);
					onRefresh();
				}
			});
			title_choose_layout.addView(v);
		}
		// Selects and highlights the first type; split in the caller always yields at least one
		// element, so index 0 exists here.
		device_type = deviceTypes.get(0);
		clearDevicePop(device_type);
	}
	
	/**
	 * 清除弹出框选中状态
	 * @param type 要设置背景色的项
	 */
	private void clearDevicePop(String type) {
		// Rows are matched by their displayed text, so the row whose text equals type is
		// highlighted and every other row is reset.
		for(int i = 0 ; i < title_choose_layout.getChildCount() ; i++){
			View v = title_choose_layout.getChildAt(i);
			View layout = v.findViewById(R.id.layout);
			TextView text = (TextView)v.findViewById(R.id.text);
			if(text.getText().toString().equals(type)){
				layout.setBackgroundColor(getResources().getColor(R.color.devide_line));
			}else{
				layout.setBackgroundColor(getResources().getColor(R.color.white_background));
			}
		}
	}
	
	/**
	 * Dismisses the level popup if it was ever created, keeping the level button highlighted only
	 * while a level filter is set.
	 */
	public void closeAllPop() {
		if(levelPop != null){
			levelPop.dismiss();
			if(warnLevel == null){
				setSelected(level_layout, false);
			}
		}
	}
	
	/**
	 * Resets all filters and sorts to their defaults, then reloads the type list, whose callback
	 * triggers the fresh list request.
	 */
	private void clearOrder(){
		// level1 is set only by initLevelPopup, so a non-null value shows the popup and its four
		// rows exist.
		if(level1 != null){
			level4.setBackgroundColor(context.getResources().getColor(R.color.white_background));
			level2.setBackgroundColor(context.getResources().getColor(R.color.white_background));
			level3.setBackgroundColor(context.getResources().getColor(R.color.white_background));
			level1.setBackgroundColor(context.getResources().getColor(R.color.white_background));
			levelPop.dismiss();
			setSelected(level_layout, false);
		}
		// Nulling the order fields together with clearing orderStrs means the next column tap
		// starts at asc and adds its key again.
		order1 = null;
		order2 = null;
		order3 = null;
		orderStrs.clear();
		setSelected(rb1_layout, false);
		setSelected(rb2_layout, false);
		setSelected(rb3_layout, false);
		rb1_arrow.setImageResource(0);
		rb2_arrow.setImageResource(0);
		rb3_arrow.setImageResource(0);
		warnLevel = null;
		if(title_choose_layout.getVisibility() != View.GONE){
			title_choose_layout.setVisibility(View.GONE);
		}
		if (deviceTypes.size() != 0) {
			device_type = deviceTypes.get(0);
			if(title_choose_layout.getVisibility() != View.GONE){
				clearDevicePop(device_type);
			}
		}
		// The list is not refreshed directly; getDeviceType's callback calls onRefresh once the
		// types are back.
		getDeviceType();
	}

	/************************************************下拉刷新和上滑加载*****************************************************/
	
	@Override
	public void onRefresh() {
		if (deviceTypes.size() == 0) {
			listview.stopRefresh();
			return;
		}
		// Paging restarts and old rows are dropped before the request, and load-more is re-enabled
		// since a previous last page may have turned it off.
		pageIndex = 1;
		datas.clear();
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		getWarnList();
		
	}
	@Override
	public void onLoadMore() {
		if (deviceTypes.size() == 0) {
			listview.stopLoadMore();
			return;
		}
		// The page counter advances before the request is sent.
		pageIndex ++;
		getWarnList();
	}
	
	/************************************************点击事件*****************************************************/
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_text:
			// Any open level popup is closed before the type chooser is toggled, so both are never
			// open at once.
			if (null != levelPop)
				levelPop.dismiss();
			getLevelPopupInstance();
			// Collapsing hides the chooser at once and plays the exit animation; the title arrow
			// icon is swapped only when the animation ends.
			if(title_choose_layout.getVisibility() == View.VISIBLE){
				title_choose_layout.setVisibility(View.GONE);
				
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_out);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {}
					@Override
					public void onAnimationRepeat(Animation arg0) {}
					@Override
					public void onAnimationEnd(Animation arg0) {
						title_choose_layout.setVisibility(View.GONE);
						Drawable nav_up = getResources().getDrawable(R.drawable.zhankai);  
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
						title_text.setCompoundDrawables(null, null, nav_up,null); 
					}
				});
				title_choose_layout.startAnimation(animation);
			}else{
				title_choose_layout.setVisibility(View.VISIBLE);
				
				Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.down_in);
				title_choose_layout.startAnimation(animation);
				
				Drawable nav_up = getResources().getDrawable(R.drawable.shouqi2);  
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
				title_text.setCompoundDrawables(null, null, nav_up,null); 
			}
			
			break;
		case R.id.btn_refresh:
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh);
			btn_refresh.startAnimation(anim);
			// Restarts the spin animation on the button and resets every filter and sort.
			clearOrder();
			break;
		case R.id.rb1_layout:
			setSelected(rb1_layout,true);
			rb1_arrow.setVisibility(View.VISIBLE);
			if (null != levelPop)
				levelPop.dismiss();
			// First tap on a column sets asc and registers its key; later taps flip between asc
			// and desc, for example asc, then desc, then asc.
			if(order1 != null){
				if(order1.equals(desc)){
					order1 = asc;
					rb1_arrow.setImageResource(R.drawable.shouqi2);
				}else{
					order1 = desc;
					rb1_arrow.setImageResource(R.drawable.zhankai);
				}
			}else{
				order1 = asc;
				rb1_arrow.setImageResource(R.drawable.shouqi2);
				orderStrs.add("DeviceName_order");
			}
			onRefresh();
			break;
		case R.id.rb2_layout:
			setSelected(rb2_layout,true);
			rb2_arrow.setVisibility(View.VISIBLE);
			if (null != levelPop)
				levelPop.dismiss();
			if(order2 != null){
				if(order2.equals(desc)){
					order2 = asc;
					rb2_arrow.setImageResource(R.drawable.shouqi2);
				}else{
					order2 = desc;
					rb2_arrow.setImageResource(R.drawable.zhankai);
				}
			}else{
				order2 = asc;
				rb2_arrow.setImageResource(R.drawable.shouqi2);
				orderStrs.add("addr_order");
			}
			onRefresh();
			break;
		case R.id.rb3_layout:
			setSelected(rb3_layout,true);
			rb3_arrow.setVisibility(View.VISIBLE);
			if (null != levelPop)
				levelPop.dismiss();
			if(order3 != null){
				if(order3.equals(desc)){
					order3 = asc;
					rb3_arrow.setImageResource(R.drawable.shouqi2);
				}else{
					order3 = desc;
					rb3_arrow.setImageResource(R.drawable.zhankai);
				}
			}else{
				order3 = asc;
				rb3_arrow.setImageResource(R.drawable.shouqi2);
				orderStrs.add("alarmTime_order");
			}
			onRefresh();
			break;
		case R.id.more_layout://预警级别
			getLevelPopupInstance();
			updateMore();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取拼接后排序字符串
	 */
	public String getOrderString() {
		// Builds a JSON object from orderStrs in tap order; with addr_order tapped first as asc
		// and DeviceName_order second as desc, the result is
		// {"addr_order":"asc","DeviceName_order":"desc"}.
		StringBuilder sb = new StringBuilder("{");
		for(int i = 0 ; i < orderStrs.size() ; i++){
			String name = orderStrs.get(i);
			if(name.equals("DeviceName_order")){
				sb.append("\""+name+"\":\"" + order1 + "\",");
			}else if(name.equals("addr_order")){
				sb.append("\""+name+"\":\"" + order2 + "\",");
			}else if(name.equals("alarmTime_order")){
				sb.append("\""+name+"\":\"" + order3 + "\",");
			}
			// The trailing comma is removed only after the last key, so every pair but the last
			// keeps its separator.
			if (i == orderStrs.size() - 1
					&& sb.toString().endsWith(",")) {
				sb.delete(sb.toString().length() - 1, sb.length());
			}
		}
		// With no keys the result is "{}", which is not empty, so getWarnList still sends an
		// orderBy parameter.
		sb.append("}");

		return sb.toString();
	}
	
	
	
	/************************************************数据请求*****************************************************/
	public void getWarnList(){
		// Sends one list request for the current page and filters; the callback appends the page
		// to datas and stops both list indicators.
		HttpUtils http = new HttpUtils();
		ApiRequestCallBack callBack = new ApiRequestCallBack(getActivity()) {
			@Override
			public void loaded(String result) {
				try {
					JSONObject json = new JSONObject(result);
					JSONObject data = json.getJSONObject("data");
					int total = data.getInt("total");
					int page = data.getInt("page");
					String list = data.getString("list");
					List<Gjx> gjxes = JSON.parseArray(list, Gjx.class);
					// Rows are appended rather than replaced; onRefresh clears datas before page
					// one, so refreshes do not mix old and new rows.
					datas.addAll(gjxes);
					adapter.setDatas(datas);
					// Load-more is disabled once the returned page equals total; for example page
					// 3 with total 3 ends paging.
					if(page == total){
						listview.setPullLoadEnable(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Both indicators are stopped even when parsing fails, so the list never stays in
				// a loading state.
				listview.stopLoadMore();
				listview.stopRefresh();
			}
		};
		AppPreferences appPreferences = new AppPreferences(getActivity());
		String userId = appPreferences.get("userid");
		String accessToken = appPreferences.get("accessToken");
		String systemtime = appPreferences.get("systime");
		// A missing stored systime is sent as "0".
		if(TextUtils.isEmpty(systemtime)){
			systemtime = "0";
		}
		
		RequestParams params = new RequestParams();
		try {
			// Type and level are URL-encoded before being added, since they may hold non-ASCII
			// text.
			params.addQueryStringParameter("deviceType", URLEncoder.encode(device_type, "UTF-8"));
			if(!TextUtils.isEmpty(warnLevel)){
				params.addQueryStringParameter("alarmLevel_filter", URLEncoder.encode(warnLevel, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.addQueryStringParameter("page", pageIndex+"");
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("systime", systemtime);
		params.addQueryStringParameter("accessToken", accessToken);
		//添加排序字段
		String orderby = getOrderString();
		if(!TextUtils.isEmpty(orderby)){
			params.addQueryStringParameter("orderBy", orderby);
		}
		// The md5 value is computed from the parameters already added, so it must stay the last
		// parameter; anything added after it would not be covered.
		params.addQueryStringParameter("md5", MD5Utils.encodeQueryingParam(params));
		http.send(HttpRequest.HttpMethod.GET, appPreferences.getServer() + "/projectName/device/listAlarm", params, callBack );
	}
	
	/**
	 * Requests the device-type parameter; the response's data.param is a comma-separated list that
	 * replaces deviceTypes and drives the chooser and the first list load.
	 */
	public void getDeviceType() {
		HttpUtils http = new HttpUtils();
		ApiRequestCallBack callBack = new ApiRequestCallBack(getActivity()) {
			@Override
			public void loaded(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject data = jsonObject.getJSONObject("data");
					String param = data.getString("param");
					// Splitting "A,B,C" gives three types in server order, and the first becomes
					// the default type.
					String[] array = param.split(",");
					deviceTypes.clear();
					for(String s : array){
						deviceTypes.add(s);
					}
					initDevicePopup();
					clearDevicePop(device_type);
					// Reassigns the first type after the rebuild; initDevicePopup has already
					// chosen and highlighted it.
					device_type = deviceTypes.get(0);
					onRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AppPreferences appPreferences = new AppPreferences(getActivity());
		String userId = appPreferences.get("userid");
		String accessToken = appPreferences.get("accessToken");
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("param", "devicetype");
		// As in getWarnList, md5 is added last so it covers the three parameters before it.
		params.addQueryStringParameter("md5",
				MD5Utils.encodeQueryingParam(params));

		http.send(HttpRequest.HttpMethod.GET,
				appPreferences.getServer() + "/projectName/device/param", params, callBack);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		//隐藏弹出框
		if(levelPop != null){
			levelPop.dismiss();
		}
	}
}
