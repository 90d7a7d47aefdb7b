package com.ralbedor.service.Servier;

/**
 * 接口返回：tag 区分请求，-1 为请求失败
 */
public interface ServiceCallBack {
    void onCallBack(String returnValue, int tag);
}
