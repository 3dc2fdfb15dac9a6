/*
 * Carries one RecommendModel in a public field, which the no-argument constructor leaves null.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;

/**
 * 推荐事件
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class RecommendEvent {
    public RecommendEvent(RecommendModel recommendModel) {
        this.recommendModel = recommendModel;
    }

    public RecommendEvent() {

    }

    // This nested type is empty, so its instances carry no data.
    public static class Placeholder{}
    public RecommendModel recommendModel;

}
