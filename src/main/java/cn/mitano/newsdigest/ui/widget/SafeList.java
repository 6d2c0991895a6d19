package cn.mitano.newsdigest.ui.widget;

import java.util.ArrayList;

/**
 * The adapters' item list: reading a position outside the list gives null instead of throwing, so
 * a row bound while the list is being replaced sees "no item".
 */
public class SafeList<T> extends ArrayList<T> {

    @Override
    public T get(int index) {
        if (index < 0 || index >= size()) {
            return null;
        }
        return super.get(index);
    }
}
