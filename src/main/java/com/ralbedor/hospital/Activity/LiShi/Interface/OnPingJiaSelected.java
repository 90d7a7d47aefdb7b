/*
 * Callback that carries one evaluation and its three scores to the submitting screen.
 */
package com.ralbedor.hospital.Activity.LiShi.Interface;

/**
 * 提交评价：内容、服务质量、医生态度、医院环境三项评分，评价任务的ASSESSID
 */
public interface OnPingJiaSelected {
    void onClick(String content, int zhiliang, int taidu, int huanjing, String id);
}
