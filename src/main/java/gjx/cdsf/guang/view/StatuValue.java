/*
 * Layout holding one text view, exposed publicly so callers set the shown value directly.
 */
package gjx.cdsf.guang.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一个状态值
 */
public class StatuValue extends LinearLayout {
    public TextView value;

    public StatuValue(Context context) {
        super(context);
        value = new TextView(context);
        addView(value);
    }
}
