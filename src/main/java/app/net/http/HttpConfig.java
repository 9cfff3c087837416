/*
 * Holds the connect, read and write timeouts, each 60 by default and applied as seconds by
 * HttpClientManager, plus an insertion-ordered header map and a toString for logging.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * HttpConfig类封装了HTTP请求的配置信息。
 */
public class HttpConfig {
    public int connectTimeout = 60;
    /**
     * LinkedHashMap keeps headers in insertion order, so toString lists them in the order they
     * were added.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public int readTimeout = 60;
    public int writeTimeout = 60;

    /**
     * 将对象信息转换为字符串表示, 用于调试和日志记录。
     * @return 返回包含连接超时、请求头、读取超时和写入超时的字符串。
     */
    @Override
    public String toString() {
        // Joins labels from the decoders with each value and closes with a brace.
        return StringDecoder.decodeString(new byte[]{}, 45)
                + connectTimeout + StringDecoder2.decodeString(new byte[]{}, 80)
                + headers
                + StringDecoder.decodeString(new byte[]{}, 114)
                + readTimeout
                + StringDecoder.decodeString(new byte[]{}, 254)
                + writeTimeout + "}";
    }
}
