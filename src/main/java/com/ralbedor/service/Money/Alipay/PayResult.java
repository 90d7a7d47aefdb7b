/*
 * Parses the SDK's raw result string by splitting it on semicolons and keeping the value of each
 * key={value} part whose key is resultStatus, result or memo. Unknown keys and parts without ={ or
 * a closing brace are skipped, and a null input leaves all three fields null.
 */
package com.ralbedor.service.Money.Alipay;

/**
 * 支付宝返回的结果串：resultStatus={..};result={..};memo={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf("={");
            if (eq < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, eq);
            // Example: the part resultStatus={9000} gives key resultStatus and value 9000,
            // dropping the two characters ={ and the final brace.
            String value = part.substring(eq + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
