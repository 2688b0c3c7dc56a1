/*
 * List adapter that shows each device as a two-line row, with the name on top and a detail line
 * below it. Subclasses change only the detail text, through getDetail. Rows reuse views recycled
 * by the list.
 */
package gjx.cdsf.guang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gjx.cdsf.guang.bean.Gjx;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表：设备名称和地址
 */
public class GjxAdapter extends BaseAdapter {
    private final Context context;
    private List<Gjx> datas = new ArrayList<Gjx>();

    public GjxAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<Gjx> datas) {
        // Copies the list, so later edits to the caller's list do not show until setDatas is
        // called again; the notify makes the list redraw.
        this.datas = new ArrayList<Gjx>(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Gjx getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids refer to rows and not to devices, and they shift
        // after each setDatas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when the list has no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Gjx gjx = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(gjx.getDeviceName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getDetail(gjx));
        return convertView;
    }

    protected String getDetail(Gjx gjx) {
        return gjx.getAddress();
    }
}
