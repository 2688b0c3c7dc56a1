/*
 * Device list variant whose detail line is the address, two spaces, then the warning text.
 */
package gjx.cdsf.guang.adapter;

import android.content.Context;

import gjx.cdsf.guang.bean.Gjx;

/**
 * 预警列表：设备名称、地址和告警
 */
public class WarnAdapter extends GjxAdapter {

    public WarnAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getDetail(Gjx gjx) {
        return gjx.getAddress() + "  " + gjx.getWarn();
    }
}
