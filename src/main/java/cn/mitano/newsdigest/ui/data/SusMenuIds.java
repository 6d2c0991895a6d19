/*
 * Holds two LinkedLists of menu ids, one for followed and one for not-followed menus. Both stay
 * null until set, and the getters return the stored lists themselves, not copies.
 */
package cn.mitano.newsdigest.ui.data;

import java.util.LinkedList;

/**
 * @Description: 已订阅 未订阅menuIds
 */
public class SusMenuIds {
    private LinkedList<String> sub;//已关注id
    private LinkedList<String> noSub;//未关注id

    public LinkedList<String> getSub() {
        return sub;
    }

    public void setSub(LinkedList<String> sub) {
        this.sub = sub;
    }

    public LinkedList<String> getNoSub() {
        return noSub;
    }

    public void setNoSub(LinkedList<String> noSub) {
        this.noSub = noSub;
    }

}
