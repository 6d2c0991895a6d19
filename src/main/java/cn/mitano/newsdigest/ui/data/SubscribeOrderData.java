/*
 * Result of a follow request, holding the order flag, a type string, a subscription count and a
 * recommended item.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * @Description: 关注接口返回
 */

public class SubscribeOrderData extends BaseModel {
    /**
     * isOrder, type and recommendation are package-private, so classes in
     * cn.mitano.newsdigest.ui.data can reach them directly, unlike count.
     */
    boolean isOrder;
    String type;
    SubscribeData.SubscribeItemData recommendation;//我的关注不存在这个字段
    private int count;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isOrder() {
        return isOrder;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    public SubscribeData.SubscribeItemData getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(SubscribeData.SubscribeItemData recommendation) {
        this.recommendation = recommendation;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int subscribeCount) {
        this.count = subscribeCount;
    }
}
