/*
 * Builds a request's md5 signature from the query parameters already added to it.
 */
package gjx.cdsf.guang.utils;

import com.lidroid.xutils.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 请求签名
 */
public class MD5Utils {

    /** MD5 (upper-case hex) of the query parameters added so far: name=value joined with &amp;. */
    public static String encodeQueryingParam(RequestParams params) {
        StringBuilder query = new StringBuilder();
        // Joined in the order the parameters were added, e.g. a=1 then b=2 gives "a=1&b=2"; values
        // go into the hash as they are, without URL-encoding.
        for (Map.Entry<String, String> param : params.getQueryStringParams()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(query.toString().getBytes(StandardCharsets.UTF_8))) {
                // Two upper-case hex digits per byte, so the 16-byte digest always gives 32
                // characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
