/*
 * Supplies the widget's list views: each onGetViewFactory call builds a new ListRemoteViewsFactory
 * from the application context and the binding intent, which carries the widget id. The other
 * overrides only log and defer to the base class.
 */
package cn.mitano.newsdigest.ui.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

import cn.mitano.newsdigest.net.util.LogUtil;

public class ChWidgetService extends RemoteViewsService {
    @Override
    public void onCreate() {
        LogUtil.LogError(">>>>>>>>>>onCreateservice<<<<<<<<<<<<<");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.LogError(">>>>>>>>>>onStartCommand<<<<<<<<<<<<<");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.LogError(">>>>>>>>>>onservicedestroy<<<<<<<<<<<<<");
        super.onDestroy();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        LogUtil.LogError(">>>>>>>>>>onGetViewFactory<<<<<<<<<<<<<");
        return new ListRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
