/*
 * Checks that the local device server answers the device detail request only when its md5
 * parameter matches the signature of the other query parameters. Each case sends a real GET
 * request through the same HTTP library the app uses. The test then drains the looper until the
 * callback fills in an answer.
 */
package gjx.cdsf.guang;

import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import gjx.cdsf.guang.utils.MD5Utils;

import org.junit.Test;

public class DeviceServerTest extends AppTestCase {

    private String request(String md5) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("deviceId", "GJ001");
        params.addQueryStringParameter("accessToken", null);
        // A null md5 argument means sign for real: the signature covers deviceId and accessToken,
        // which were added before it.
        params.addQueryStringParameter("md5", md5 == null ? MD5Utils.encodeQueryingParam(params) : md5);
        // A one-slot array lets the anonymous callback hand back its result.
        final String[] answer = new String[1];
        new HttpUtils().send(HttpRequest.HttpMethod.GET, server.url() + "/projectName/device/getDetail", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        answer[0] = responseInfo.result;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failures store their message, so the wait ends on either outcome.
                        answer[0] = msg;
                    }
                });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void onlySignedRequestsAreAnswered() {
        // A well-formed but wrong hash gets the error body with code 1.
        assertEquals("{\"code\":1,\"msg\":\"md5 mismatch\"}", request("0123456789abcdef0123456789abcdef"));
        // A correctly signed request gets the device data back under "data".
        assertEquals("GJ001", com.alibaba.fastjson.JSON.parseObject(request(null)).getJSONObject("data").getString("deviceId"));
    }
}
