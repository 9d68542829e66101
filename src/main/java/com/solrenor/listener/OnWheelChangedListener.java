package com.solrenor.listener;

import com.solrenor.view.WheelView;

/** 
 * 设置改变事件
 */  
public interface OnWheelChangedListener {  
      
    /** 
     * 回调函数， The wheel可被改变.
     * @param wheel 滚轮组件
     * @param oldValue 原先的值
     * @param newValue 新的值
     */  
    void onChanged(WheelView wheel, int oldValue, int newValue);  
}
