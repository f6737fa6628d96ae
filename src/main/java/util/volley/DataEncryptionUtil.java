/*
 * Wraps text in two rounds of Base64 and unwraps it the same way; decodeData reverses encodeData,
 * using the platform default charset throughout.
 */
package util.volley;

import android.util.Base64;

public class DataEncryptionUtil {
    public static String encodeData(String jsonStr) {
        //对传入的参数进行两次BASE64编码
         String Base64Str = new String(Base64.encode(
                jsonStr.getBytes(),
                Base64.DEFAULT));
        // Base64.DEFAULT inserts line breaks, which the decoder accepts.
        return new String(Base64.encode(Base64Str.getBytes(), Base64.DEFAULT));
    }
    public static String decodeData(String str) {
        String Base64Str = new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
        return new String(Base64.decode(Base64Str.getBytes(),Base64.DEFAULT));
    }
}
