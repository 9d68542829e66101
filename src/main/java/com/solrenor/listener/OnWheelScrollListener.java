package com.solrenor.listener;

import com.solrenor.view.WheelView;

/**
 * Paired callbacks around one wheel scroll: first started, then finished.
 */
public interface OnWheelScrollListener {  
    /** 
     *滚动开始
     * @param wheel 滚动组件 
     */  
    void onScrollingStarted(WheelView wheel);  
      
    /** 
     * 滚动结束
     * @param wheel 滚动的组件 
     */  
    void onScrollingFinished(WheelView wheel);  
}
