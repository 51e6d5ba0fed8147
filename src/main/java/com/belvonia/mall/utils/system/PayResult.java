/*
 * Holds the three fields of a payment result, resultStatus, result and memo. They are read either
 * from a semicolon-separated string whose segments look like key={value} or from a map keyed by
 * those names. Both constructors leave every field null on empty or null input, and toString
 * writes the fields back in the same key={value} shape.
 */
package com.belvonia.mall.utils.system;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {

        if (TextUtils.isEmpty(rawResult)) {

            return;
        }

        // Segments are matched by prefix; a resultStatus segment also starts with result, so
        // result is reassigned by that segment too and keeps the value from whichever such segment
        // comes last.
        String[] resultParams = rawResult.split(";");

        for (String resultParam : resultParams) {

            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * 从支付结果的键值对中取出 resultStatus、result、memo 三个值
     */
    public PayResult(Map<String, String> rawResult) {

        if (rawResult == null) {

            return;
        }

        // Keys other than the three names are ignored, and a missing key leaves its field null.
        for (String key : rawResult.keySet()) {

            if (TextUtils.equals(key, "resultStatus")) {

                resultStatus = rawResult.get(key);

            } else if (TextUtils.equals(key, "result")) {

                result = rawResult.get(key);

            } else if (TextUtils.equals(key, "memo")) {

                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {

        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={"
                + result + "}";
    }

    /**
     * Returns the text between key={ and the last closing brace, so memo={ok} gives ok; a segment
     * without } makes substring throw.
     */
    private String getValue(String content, String key) {

        String prefix = key + "={";

        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    public String getResultStatus() {

        return resultStatus;
    }

    public String getMemo() {

        return memo;
    }

    public String getResult() {

        return result;
    }
}
