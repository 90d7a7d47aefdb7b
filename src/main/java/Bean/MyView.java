/*
 * Pairs a View panel with its type name.
 */
package Bean;

import android.view.View;

/**
 * 导诊流程中的一个面板和它的名称
 */
public class MyView {
    public View currentView;
    public String typeString;
}
