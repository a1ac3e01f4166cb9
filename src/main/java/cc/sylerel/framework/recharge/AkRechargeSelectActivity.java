/*
 * Shows AkPayChannelList's channel names in a list. A tap closes the screen and passes the stored
 * order to ProxyPluginSDK.SdkPay. The order lives in a static field, so setAkPayParam must be
 * called before this activity starts. The tapped entry is only logged; SdkPay receives just the
 * order.
 */
package cc.sylerel.framework.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.raltato.elang.ProxyPluginSDK;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.ResourcesUtil;

/**
 * Lists the backend's pay channels for the order given by setAkPayParam; choosing one closes the
 * screen and pays the order through the channel SDK.
 */
public class AkRechargeSelectActivity extends Activity {
    /**
     * Shared by every instance, and kept after the activity closes until the next setAkPayParam.
     */
    private static AkPayParam sPayParam;

    public static void setAkPayParam(AkPayParam payParam) {
        sPayParam = payParam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(this, "ak_recharge_select"));
        ListView channels = (ListView) findViewById(ResourcesUtil.getViewID(this, "ak_pay_channel_list"));
        // The adapter wraps the list that getServerPayList returns, so an empty list shows an
        // empty screen.
        channels.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                AkPayChannelList.getServerPayList()));
        channels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AKLogUtil.d("pay channel: " + parent.getItemAtPosition(position));
                // finish only schedules the close, so SdkPay still runs on the next line.
                finish();
                ProxyPluginSDK.getInstance().SdkPay(sPayParam);
            }
        });
    }
}
