/*
 * Feedback screen that collects a contact number and advice text. Tapping the title-bar text
 * button validates both fields, then POSTs them with the stored user id and access token to the
 * device operation endpoint. The request is signed with an md5 parameter computed from the other
 * parameters.
 */
package gjx.cdsf.guang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import gjx.cdsf.guang.R;
import gjx.cdsf.guang.utils.ApiRequestCallBack;
import gjx.cdsf.guang.utils.AppPreferences;
import gjx.cdsf.guang.utils.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceActivity extends BaseTitleActivity {
	
	private EditText phone_text;
	private EditText advice_text;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);

        // These lookups work only after setContentView, because BaseTitleActivity fills btn_text
        // and the other title-bar fields during that call.
        phone_text = (EditText)findViewById(R.id.phone_text);
        advice_text = (EditText)findViewById(R.id.advice_text);
        
        // The shared title-bar text button is reused as this screen's submit button.
        btn_text.setVisibility(View.VISIBLE);
        btn_text.setText("提交");
        btn_text.setTextColor(getResources().getColor(R.color.white_background));
        btn_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commit();
			}
		});
		
    }
    
    
    /**
     * Both fields are trimmed, so whitespace-only input counts as empty. The phone number is
     * checked before the advice, so only one warning shows per tap, and no request is sent unless
     * both are non-empty.
     */
    private void commit(){
    	String phone = phone_text.getText().toString().trim();
    	String advice = advice_text.getText().toString().trim();
    	if(TextUtils.isEmpty(phone)){
    		showToast("未填写联系方式");
    	}else if(TextUtils.isEmpty(advice)){
    		showToast("未填写意见");
    	}else{
    		HttpUtils httpUtils = new HttpUtils( );
			ApiRequestCallBack callBack = new ApiRequestCallBack(AdviceActivity.this) { // 提交操作
									 
				@Override
				public void loaded(String result) {
					try {
						JSONObject jobj = new JSONObject(result);
						int code = jobj.getInt("code");
						// Only code 0 gives user feedback; any other code shows nothing to the
						// user.
						if(code==0){
							Toast.makeText(AdviceActivity.this.context, "操作成功", Toast.LENGTH_SHORT).show();
						}
						// The full response is logged whatever the code.
						Log.d("test", "error: "+jobj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			RequestParams params = new RequestParams();
			AppPreferences appPreferences = new AppPreferences(this); // 本地缓存    
			String userId = appPreferences.get("userid");
			String accessToken = appPreferences.get("accessToken");
			params.addQueryStringParameter("userId", userId+"");
			params.addQueryStringParameter("advice", advice+"");
			params.addQueryStringParameter("phoneNumber", phone+"");
			params.addQueryStringParameter("accessToken", accessToken);
			// The md5 is computed from params as they stand, so it has to be added last; any
			// parameter added after this line is not passed into that computation.
			params.addQueryStringParameter("md5", MD5Utils.encodeQueryingParam(params));
			
			httpUtils.send(HttpRequest.HttpMethod.POST, appPreferences.getServer() + "/projectName/device/oper", params, callBack);
    	}
    }
}
