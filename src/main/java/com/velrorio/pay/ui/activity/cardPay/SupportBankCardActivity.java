/*
 * Lists the supported banks from a string-array resource, one row each, with the usual title and
 * back button. It sends no request, so the listener and response hooks stay empty.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrorio.pay.R;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.mr.http.error.MR_VolleyError;

import org.json.JSONObject;

/**
 * The banks whose cards can be bound, with the card types each takes.
 */
public class SupportBankCardActivity extends CommonBaseActivity {

    /**
     * Bound in initView; initData relies on it, so it needs initView to run first.
     */
    private ListView bankList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.lkl_activity_support_bank);
        bankList = findView(R.id.lv_banks);
    }

    @Override
    protected void initTitle() {
        setTitleText("支持银行");
        setBackButton();
    }

    @Override
    protected void initData() {
        // The rows come straight from R.array.lkl_support_banks; changing that array changes the
        // list without touching this code.
        bankList.setAdapter(new ArrayAdapter<String>(this, R.layout.lkl_item_support_bank,
                getResources().getStringArray(R.array.lkl_support_banks)));
    }

    /**
     * Nothing on this screen is tappable beyond the back button that initTitle sets.
     */
    @Override
    protected void initListener() {
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    /**
     * Left empty because this screen makes no requests.
     */
    @Override
    public void onResponse(String action, JSONObject result, String page) {
    }

    @Override
    public void onErrorResponse(String action, MR_VolleyError error, String page) {
    }
}
