/*
 * Builds signed request parameters for the Baidu translation API and posts them through
 * HttpUtil.post. The sign is the MD5 of appId, query, salt and secretKey joined together. The salt
 * is the current time in milliseconds, so each call gets a new salt and sign.
 */
package app.util.crypto;

import java.util.HashMap;
import java.util.Map;

public class TranslateRequest {
    public String appId;
    public String secretKey;

    public TranslateRequest(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;
    }

    public final Map<String, String> buildParams(String q, String from, String to) {
        Map<String, String> params = new HashMap<>();

        params.put("q", q);
        params.put("from", from);
        params.put("to", to);
        params.put("appid", appId);

        String salt = String.valueOf(System.currentTimeMillis());
        params.put("salt", salt);

        String src = appId + q + salt + secretKey; // 加密前的原文
        params.put("sign", HashUtil.md5(src));

        return params;
    }

    public String requestTranslation(String query, String from, String to) {
        return HttpUtil.post("http://api.fanyi.baidu.com/api/trans/vip/translate", buildParams(query, from, to));
    }
}
