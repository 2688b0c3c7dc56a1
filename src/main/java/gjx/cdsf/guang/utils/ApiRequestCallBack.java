/*
 * String HTTP callback that can wrap a request in a modal progress dialog. The dialog opens in
 * onStart and closes on either success or failure. A success hands the response body to the
 * subclass's loaded, while a failure shows only a short toast and never reaches loaded.
 */
package gjx.cdsf.guang.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 接口请求回调：请求时显示进度框，成功交给 loaded，失败提示
 */
public abstract class ApiRequestCallBack extends RequestCallBack<String> {
    private final Activity activity;
    private final boolean showProgress;
    private ProgressDialog progressDialog;

    public ApiRequestCallBack(Activity activity) {
        // The progress dialog is shown by default.
        this(activity, true);
    }

    public ApiRequestCallBack(Activity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    public abstract void loaded(String result);

    @Override
    public void onStart() {
        if (showProgress) {
            progressDialog = ProgressDialog.show(activity, null, "加载中...");
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dismissing before loaded means an exception thrown inside loaded still leaves no dialog
        // on screen.
        dismiss();
        loaded(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dismiss();
        Toast.makeText(activity, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    private void dismiss() {
        // Null when showProgress is false or when onStart never ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
