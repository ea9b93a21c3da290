/*
 * Wraps one JSONObject, which may be null. It offers getters that return a caller-given default
 * instead of throwing, plus chainable put methods. Every getter falls back to the default when the
 * wrapped object is null or org.json throws JSONException for a missing key or a value it cannot
 * convert. Every put does nothing in those cases. An engine built from a string that does not
 * parse wraps null, so all reads give defaults, writes are ignored and toString gives "".
 */
package com.draratra.engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * JSONObject类
 *
 */
public class JsonEngine {
    /**
     * May be null; every method checks it before use.
     */
    private JSONObject mJsonObject = null;

    /**
     * 用已有的JSONObject来工作
     * 
     * @see #newJsonEngine(JSONObject)
     */
    private JsonEngine(JSONObject aJson) {
        setJsonObject(aJson);
    }

    /**
     * 创建一个新的JSONObject
     */
    public static JSONObject newJSON() {
        return new JSONObject();
    }

    /**
     * 用已有的JSONObject来工作
     * 
     * @param aJson
     *            检查不为NULL
     */
    public static JsonEngine newJsonEngine(JSONObject aJson) {
        // Unlike the String overload, a null object gives no engine at all, so callers must check
        // the result.
        if (aJson == null) return null;
        return new JsonEngine(aJson);
    }

    /**
     * 用已有的字符串创建对象
     * 
     * @param aJsonStr
     *            可为任意字符串（不是Json字符串也可以）、NULL
     */
    public static JsonEngine newJsonEngine(String aJsonStr) {
        JSONObject aJson = null;
        try {
            // A null or non-JSON string throws here; the exception is swallowed and the engine
            // wraps null.
            aJson = new JSONObject(aJsonStr);
        } catch (Exception e) {}
        return new JsonEngine(aJson);
    }

    /**
     * 用新的JSONObject来工作（原来JSONObject会被抛弃）
     */
    public void setJsonObject(JSONObject aJson) {
        // Passing null makes reads give defaults and writes do nothing from then on.
        mJsonObject = aJson;
    }

    /**
     * 返回对的数据
     * 
     * @param aKey
     *            配置项
     * @param aDefault
     *            默认值
     */
    public Object get(String aKey, Object aDefault) {
        Object aValue = aDefault;

        if (mJsonObject != null) {
            try {
                // Example: for {"a":1}, get("a", "x") returns the stored value of a, while
                // get("b", "x") returns "x".
                aValue = mJsonObject.get(aKey);
            } catch (JSONException e) {}
        }

        return aValue;
    }

    /**
     * 返回对的数据
     * 
     * @param aKey
     *            配置项
     * @param aDefault
     *            默认值
     */
    public boolean getBoolean(String aKey, boolean aDefault) {
        boolean aValue = aDefault;

        if (mJsonObject != null) {
            try {
                aValue = mJsonObject.getBoolean(aKey);
            } catch (JSONException e) {}
        }

        return aValue;
    }

    /**
     * 返回对的数据
     * 
     * @param aKey
     *            配置项
     * @param aDefault
     *            默认值
     */
    public double getDouble(String aKey, double aDefault) {
        double aValue = aDefault;

        if (mJsonObject != null) {
            try {
                aValue = mJsonObject.getDouble(aKey);
            } catch (JSONException e) {}
        }

        return aValue;
    }

    /**
     * 返回对的数据
     * 
     * @param aKey
     *            配置项
     * @param aDefault
     *            默认值
     */
    public int getInt(String aKey, int aDefault) {
        int aValue = aDefault;

        if (mJsonObject != null) {
            try {
                // A value org.json cannot turn into an int, such as a nested object, throws, and
                // the default is kept.
                aValue = mJsonObject.getInt(aKey);
            } catch (JSONException e) {}
        }

        return aValue;
    }

    /**
     * 返回对的数据
     * 
     * @param aKey
     *            配置项
     * @param aDefault
     *            默认值
     */
    public JSONArray getJSONArray(String aKey, JSONArray aDefault) {
        JSONArray aValue = aDefault;

        if (mJsonObject != null) {
            try {
                aValue = mJsonObject.getJSONArray(aKey);
            } catch (JSONException e) {}
        }

        return aValue;
    }

    /**
     * 返回对的数据
     * 
     * @param aKey
     *            配置项
     * @param aDefault
     *            默认值
     */
    public JSONObject getJSONObject(String aKey, JSONObject aDefault) {
        JSONObject aValue = aDefault;

        if (mJsonObject != null) {
            try {
                aValue = mJsonObject.getJSONObject(aKey);
            } catch (JSONException e) {}
        }

        return aValue;
    }

    /**
     * 返回对应的数据
     * 
     * @param aKey
     *            配置项
     * @param aDefault
     *            默认值
     */
    public long getLong(String aKey, long aDefault) {
        long aValue = aDefault;

        if (mJsonObject != null) {
            try {
                aValue = mJsonObject.getLong(aKey);
            } catch (JSONException e) {}
        }

        return aValue;
    }

    /**
     * 返回对的数据
     * 
     * @param aKey
     *            配置项
     * @param aDefault
     *            默认值
     */
    public String getString(String aKey, String aDefault) {
        String aValue = aDefault;

        if (mJsonObject != null) {
            try {
                aValue = mJsonObject.getString(aKey);
            } catch (JSONException e) {}
        }

        return aValue;
    }

    /**
     * 设置对应的配置
     */
    public JsonEngine put(String aKey, boolean aValue) {
        if (mJsonObject != null) {
            try {
                // Putting an existing key replaces its value.
                mJsonObject.put(aKey, aValue);
            } catch (JSONException e) {}
        }
        // Returning this lets calls chain, e.g. newJsonEngine(newJSON()).put("a", 1).put("b",
        // true) leaves an object holding both keys.
        return this;
    }

    /**
     * 设置对应的配置
     */
    public JsonEngine put(String aKey, double aValue) {
        if (mJsonObject != null) {
            try {
                // org.json rejects NaN and infinite doubles with JSONException; the value is then
                // dropped silently and the key keeps any old value.
                mJsonObject.put(aKey, aValue);
            } catch (JSONException e) {}
        }
        return this;
    }

    /**
     * 设置对应的配置
     */
    public JsonEngine put(String aKey, int aValue) {
        if (mJsonObject != null) {
            try {
                mJsonObject.put(aKey, aValue);
            } catch (JSONException e) {}
        }
        return this;
    }

    /**
     * 设置对应的配置
     */
    public JsonEngine put(String aKey, long aValue) {
        if (mJsonObject != null) {
            try {
                mJsonObject.put(aKey, aValue);
            } catch (JSONException e) {}
        }
        return this;
    }

    /**
     * 设置对应的配置
     */
    public JsonEngine put(String aKey, Object aValue) {
        if (mJsonObject != null) {
            try {
                if (aValue == null) {
                    // org.json removes the key when put is given null, so null is stored as "" to
                    // keep the key; getString on it then returns "".
                    aValue = "";
                }
                mJsonObject.put(aKey, aValue);
            } catch (JSONException e) {}
        }
        return this;
    }

    /**
     * 返回字符串
     */
    @Override
    public String toString() {
        String aRet = "";
        if (mJsonObject != null) {
            // Empty string when no object is wrapped, e.g. after a failed parse.
            aRet = mJsonObject.toString();
        }
        return aRet;
    }

    /**
     * 返回JSONObject
     */
    public JSONObject toJSONObject() {
        // Returns the wrapped object itself, so changes made through it show up in this engine; it
        // may be null.
        return mJsonObject;
    }
}
