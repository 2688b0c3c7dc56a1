/*
 * Shows a bottom-anchored dialog with two linked wheels, one listing provinces and one listing the
 * selected province's cities, loaded from a JSON string resource. The constructor builds the views
 * and then calls setData, which parses the list, installs adapters and attaches change listeners.
 * Turning the province wheel rebuilds the city wheel's adapter and picks a city, and both
 * listeners keep the public fields sheng, shi, shengId and shiId in step with the wheels. The
 * setLoc overloads select entries by name, and isSettingCityFlag carries a wanted city name across
 * the province change that selecting a province triggers.
 */
package gjx.cdsf.guang.wheelview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;

import gjx.cdsf.guang.R;

import java.util.ArrayList;
import java.util.List;

public class LocationChooseDialog {

    /**
     * 上下文
     */
    private Activity context = null;
    /**
     * 对话框Dialog
     */
    private Dialog option_dialog = null;

    /**
     * 左边取消TextView
     */
    private TextView cancel_text = null;
    /**
     * 右边确定TextView
     */
    private TextView confirm_text = null;

    /**
     * 带有按钮的标题布局layout
     */
    private RelativeLayout title_btn_layout = null;

    /**
     * Province wheel; its change listener rebuilds the city wheel below.
     */
    private WheelView shengWV = null;
    private WheelView shiWV = null;

    /**
     * 对话框宽度
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * 对话框高度
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Replaced in setData by the parsed list; the wheel indices match its positions.
     */
    private List<ProvinceResponse> pros = new ArrayList<ProvinceResponse>();
    private List<City> citys = new ArrayList<City>();

    /**
     * Current selection, written by both wheel listeners and by setLoc, for callers to read after
     * confirming.
     */
    public String sheng, shi;
    public int shengId, shiId;
    private BDLocation location;
    /**
     * True from setLoc(province, city) until the city wheel reports its own change; it makes the
     * province listener find the city by name instead of selecting the first one.
     */
    private boolean isSettingCityFlag = false;

    public LocationChooseDialog(Activity context) {
        this.context = context;
        option_dialog = new Dialog(context, R.style.UnusualTypeChooseDialog);
        option_dialog.getWindow().setGravity(Gravity.BOTTOM);
        option_dialog.setCancelable(false);
        option_dialog.setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(context).inflate(R.layout.location_list_choose, null);
        title_btn_layout = (RelativeLayout) view.findViewById(R.id.title_btn_layout);
        cancel_text = (TextView) view.findViewById(R.id.cancel_text);
        confirm_text = (TextView) view.findViewById(R.id.confirm_text);
        shengWV = (WheelView) view.findViewById(R.id.place_sheng);
        shiWV = (WheelView) view.findViewById(R.id.place_shi);
        // Each wheel shows 9 rows.
        shengWV.setVisibleItems(9);
        shiWV.setVisibleItems(9);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Turns 14sp into pixels with rounding, e.g. scaledDensity 3.0 gives 14*3+0.5 = 42.5, cast
        // to 42; only the province wheel gets this size.
        float sp = mDisplayMetrics.scaledDensity;
        shengWV.setTextSize((int) (14 * sp + 0.5f));
        cancel_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Default cancel action; setCancelTextOnClickListener replaces this listener.
                dismiss();
            }
        });

        option_dialog.setContentView(view);
        // Must come after the wheels are found, because setData installs their adapters and
        // listeners.
        setData();
    }

    /**
     * 设置标题栏的可见性
     *
     * @param visibility 取值:View.VISIBLE  View.INVISIBLE  View.GONE
     */
    public void setTitleLayoutVisibility(int visibility) {
        title_btn_layout.setVisibility(visibility);
    }

    /**
     * 显示对话框
     */
    public void show() {
        option_dialog.show();
        // Window size and animation are applied after show(), so values from setWidth or setHeight
        // take effect on the next show.
        Window win = option_dialog.getWindow();
        WindowManager.LayoutParams p = win.getAttributes();
        p.width = width;
        p.height = height;
        win.setWindowAnimations(R.style.dialogWindowAnim);
        win.setAttributes(p);
    }

    /**
     * 设置对话框的高度
     *
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置对话框的宽度
     *
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        option_dialog.dismiss();
    }

    /**
     * 设置对话框关闭监听事件
     *
     * @param listener
     */
    public void setOnDismissListener(
        DialogInterface.OnDismissListener listener) {
        option_dialog.setOnDismissListener(listener);
    }

    /**
     * 设置确认TextView的可见性
     *
     * @param visibility
     */
    public void setConfirmTextVisibility(int visibility) {
        confirm_text.setVisibility(visibility);
    }

    /**
     * 设置取消TextView的可见性
     *
     * @param visibility
     */
    public void setCancelTextVisibility(int visibility) {
        cancel_text.setVisibility(visibility);
    }

    /**
     * 设置确认TextView的点击事件监听
     */
    public void setConfirmTextOnClickListener(View.OnClickListener l) {
        confirm_text.setOnClickListener(l);
    }

    /**
     * 设置取消TextView的点击事件监听
     */
    public void setCancelTextOnClickListener(View.OnClickListener l) {
        cancel_text.setOnClickListener(l);
    }

    public void setLoc(BDLocation location) {
        this.location = location;
        String pName = location.getProvince();
        int n = getProIndex(pName, pros);
        // Unknown names fall back to index 0 through getProIndex; a changed index fires the
        // province listener.
        shengWV.setCurrentItem(n);
    }

    public void setLoc(String province) {
        int n = getProIndex(province, pros);
        shengWV.setCurrentItem(n);
    }

    /**
     * Stores the names directly. The flag makes the province listener look up the city by name in
     * the new list. When that province is already shown, no change fires, so the city is set here.
     */
    public void setLoc(String province, String city) {
        int n = getProIndex(province, pros);
        sheng = province;
        shi = city;
        isSettingCityFlag = true;
        if (n == shengWV.getCurrentItem()) {
            shiWV.setCurrentItem(getCityIndex(city, pros.get(n).cities));
            // An unknown city name matches index 0, so shi is overwritten with the first city's
            // name rather than the requested one.
            shi = pros.get(n).cities.get(shiWV.getCurrentItem()).name;
        }
        shengWV.setCurrentItem(n);
    }

    public void setData() {
        String provinceJson = context.getString(R.string.locationJson);
        // Later code reads pros.get(0) and its first city, so the resource needs at least one
        // province with at least one city.
        pros = JSON.parseArray(provinceJson, ProvinceResponse.class);

        shengWV.setAdapter(new ListWheelAdapter<ProvinceResponse>(pros));
        shiWV.setAdapter(new ListWheelAdapter<City>(pros.get(0).cities));

        shengWV.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the wheel's current item instead of newValue.
                ProvinceResponse p = pros.get(shengWV.getCurrentItem());
                sheng = p.name;
                shengId = p.code;
                // Each province has its own city list, so a fresh adapter replaces the old one.
                shiWV.setAdapter(new ListWheelAdapter<City>(pros.get(
                    shengWV.getCurrentItem()).cities));
                if (isSettingCityFlag) {
                    // Here shi still holds the name passed to setLoc; a name missing from this
                    // province gives index 0.
                    int n = getCityIndex(shi, pros.get(
                        shengWV.getCurrentItem()).cities);
                    shiWV.setCurrentItem(n);
                } else {
                    shiWV.setCurrentItem(0);
                }
                // Guards the lookup: for a province with no cities, get throws and shi and shiId
                // keep their previous values.
                try {
                    City c = pros.get(shengWV.getCurrentItem()).cities.get(shiWV.getCurrentItem());
                    shi = c.name;
                    shiId = c.code;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        shiWV.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Any city change ends a pending setLoc, so later province changes select the
                // first city again.
                isSettingCityFlag = false;
                ProvinceResponse p = pros.get(shengWV.getCurrentItem());
                City c = p.cities.get(shiWV.getCurrentItem());
                shi = c.name;
                shiId = c.code;
            }
        });
        // Starts with the first province and its first city before any wheel moves.
        sheng = pros.get(0).name;
        shi = pros.get(0).cities.get(0).name;

        shengId = pros.get(0).code;
        shiId = pros.get(0).cities.get(0).code;
        shengWV.setCurrentItem(0);
    }

    /**
     * Names in list order, so array index i matches province wheel item i.
     */
    public String[] getProString() {
        String[] provinces = new String[pros.size()];
        for (int i = 0, len = provinces.length; i < len; i++) {
            provinces[i] = pros.get(i).name;
        }
        return provinces;
    }

    /**
     * 根据给定的名字返回对应的索引
     *
     * @param s
     * @param objs
     * @return 如果没有找到，默认返回0
     */
    int getProIndex(String s, List<ProvinceResponse> objs) {
        int num = 0;
        for (int i = 0; i < objs.size(); i++) {
            // Exact, case-sensitive match where the first duplicate wins; a null name throws
            // NullPointerException.
            if (s.equals(objs.get(i).name)) {
                num = i;
                break;
            }
        }
        return num;
    }

    int getCityIndex(String s, List<City> objs) {
        int num = 0;
        for (int i = 0; i < objs.size(); i++) {
            // Same rule for cities, e.g. a name absent from the list returns 0, the first city.
            if (s.equals(objs.get(i).name)) {
                num = i;
                break;
            }
        }
        return num;
    }

}
