/*
 * Splash screen that fires background requests and then moves on. It starts the launch-statistics
 * thread and requests config data and the pending download info through TaskDispatcher. After 1.5
 * seconds, DelayedOpenOnlineTask opens the online screen and finishes this one.
 */
package pj.fontmarket.welcome;

import android.os.Bundle;
import android.os.Handler;

import framework.download2.TaskDispatcher;
import framework.download2.ValidateTask;
import framework.util.DefaultUrlHelper;

import java.util.HashMap;

import pj.fontmarket.R;
import pj.fontmarket.api.ApiUrls;
import pj.fontmarket.ui.BaseActivity;

public class ActWelcome extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_welcome);

        app.clearExiting();

        // Checks first run in background
        new Thread(new FirstRunCheckTask(this)).start();

        // Prefetches more info data for next usage
        ConfigResponseHandler configHandler = new ConfigResponseHandler(this);
        HashMap mapParams = app.buildParams();
        String configUrl = DefaultUrlHelper.getInstance().appendParams(ApiUrls.downloadUrl,
				mapParams);
        TaskDispatcher.getInstance().execute(
				new ValidateTask(this, configUrl, configHandler));

        // 弹出服务推荐
        FontInfoResponseHandler resultListener = new FontInfoResponseHandler(
                this);
       
        HashMap mapData = app.buildParams();
        String validateUrl = DefaultUrlHelper.getInstance().appendParams(ApiUrls.updateUrl,
				mapData);
		// This request is tied to the application context, unlike the config request, which uses
		// this activity.
		TaskDispatcher.getInstance().execute(
				new ValidateTask(app, validateUrl, resultListener));

        // 延时加载首页列表
        Handler delayer = new Handler(getMainLooper());

        // The delay is 1500 ms on the main looper. The requests above are not awaited, so their
        // handlers may run after this screen has finished.
        delayer.postDelayed(new DelayedOpenOnlineTask(this), 1500);
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }
}
