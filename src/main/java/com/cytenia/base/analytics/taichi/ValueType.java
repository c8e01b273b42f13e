/*
 * Names which revenue counts toward thresholds: ads, purchases or both, each holding its config
 * string.
 */
package com.cytenia.base.analytics.taichi;

enum ValueType {

    TYPE_IAA("IAA"),
    TYPE_IAP("IAP"),
    TYPE_IAA_IAP("IAA_IAP");

    String type;

    ValueType(String type) {
        this.type = type;
    }

    public String getValue() {
        return type;
    }

    public static ValueType getValueType(String type){
        // Null becomes "null" here, so null and any unknown value default to IAA, which counts ad
        // revenue only.
        switch (String.valueOf(type)){
            case "IAA":{
                return TYPE_IAA;
            }
            case "IAP":{
                return TYPE_IAP;
            }
            case "IAA_IAP":{
                return TYPE_IAA_IAP;
            }
            default:{
                return TYPE_IAA;
            }
        }
    }
}
