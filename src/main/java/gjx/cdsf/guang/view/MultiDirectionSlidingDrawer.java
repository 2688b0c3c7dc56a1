/*
 * Vertical layout whose first child, when clicked, shows or hides the second child; the second
 * child starts hidden.
 */
package gjx.cdsf.guang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 抽屉：第一个子 View 是把手，点击打开或关闭第二个子 View（内容）
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished; with fewer than two children,
        // getChildAt returns null and this throws.
        getChildAt(1).setVisibility(GONE);
        getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChildAt(1).setVisibility(isOpened() ? GONE : VISIBLE);
            }
        });
    }

    public boolean isOpened() {
        // Open means visible; GONE, rather than INVISIBLE, also frees the space the content took.
        return getChildAt(1).getVisibility() == VISIBLE;
    }
}
