package cn.mitano.newsdigest.net.data;

import java.io.Serializable;

/**
 * Base of every server response: Gson fills code (0 = success) and message. The public fields are
 * set by the Volley request classes when the response is delivered.
 */
public class BaseModel implements Serializable {
    /**
     * Stays 0 when the response JSON has no code field, which reads the same as success.
     */
    private int code;
    private String message;

    /**
     * Cache key of the request that produced this response.
     */
    public String cacheKey;
    /**
     * True when Volley delivered a cached copy while a refresh was still pending.
     */
    public boolean isCache;
    /**
     * Network time of the request in milliseconds.
     */
    public long netTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
