/*
 * Callback for TongYong_ActionSheet, which passes the caller-chosen whichButton code.
 */
package Comman;

/**
 * 弹框按钮的选择：whichButton 为按钮的序号
 */
public interface OnActionSheetSelected {
    void onClick(int whichButton);
}
