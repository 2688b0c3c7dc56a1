/*
 * Horizontal row made of a description field and a button. The field takes the spare width.
 * Clicking the button passes the field's current text to the registered ControlTabClickListener.
 */
package gjx.cdsf.guang.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 一个远程操作：操作说明输入框和操作按钮
 */
public class ControlTab extends LinearLayout {

    public interface ControlTabClickListener {
        void onClick(String str);
    }

    public Button btn;
    private EditText desp;

    public ControlTab(Context context) {
        super(context);
        desp = new EditText(context);
        desp.setHint("操作说明");
        btn = new Button(context);
        // Zero width with weight 1 lets the field fill whatever the button leaves.
        addView(desp, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(btn);
    }

    /**
     * An overload with its own listener type; it wires only the button, not the whole row.
     */
    public void setOnClickListener(final ControlTabClickListener listener) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(desp.getText().toString());
            }
        });
    }
}
