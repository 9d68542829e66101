/*
 * Collects a payee phone number, an amount and a required memo, checks them and runs the transfer
 * on a background thread. Typing in the three fields reports through ediTextChanged, and
 * checkupData gives bt_next its click listener only while all three are filled; isClick then lets
 * transferRequest start once per submit. The worker thread first looks up the payee, then submits
 * the transfer, and sends numbered messages to handler. The handler shows progress, the
 * not-registered dialog or the verification screen on the UI thread. onActivityResult takes the
 * phone number picked from contacts (request 1) and the verification outcome (request 2); a
 * success dialog then closes the screen through onClick(Object).
 */
package com.solrenor.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.listener.CommonEditTextListener;
import com.solrenor.structure.CheckCellphoneData;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TransferResult;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 转账界面
 *
 */
public class TransferActivity extends BaseActivity implements CommonClickListener, CommonEditTextListener, TextView.OnEditorActionListener
{
    private ClearEditText et_callPhone;
    private ClearEditText et_sum;
    private ClearEditText et_memo;
    private ImageView iv_select_contacts;
    private Button bt_next;

    /**
     * Balance passed in by the caller; the parsed amount is compared against it before any request
     * is sent.
     */
    private double accBalance;
    private String cellPhone;
    private String amount;
    /**
     * Written by the worker thread just before it sends message 4, so handler reads the id of the
     * transfer that was just created.
     */
    private int orderId;
    private String memo = "";

    /**
     * Blocks a second submit while one is running. It is reset on any validation error and once
     * the whole request has finished.
     */
    private volatile boolean isClick = true;

    /**
     * Set by ediTextChanged; all three must be true for bt_next to accept taps.
     */
    private boolean isInputCellPhone;
    private boolean isInputAmount;
    private boolean isInputMemo;

    /**
     * Created on the UI thread with the no-argument constructor, so handleMessage runs there and
     * can touch views for the worker thread: 1 shows progress, 2 hides it, 3 reports an
     * unregistered payee, and 4 opens code verification.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 1:
                    mMyProgressBar.show("");
                    break;
                case 2:
                    mMyProgressBar.dismiss();
                    break;
                case 3:
                    NewSingleHintDialog dialog = new NewSingleHintDialog(TransferActivity.this, "转账失败", "\"" + cellPhone + "\"不是示例应用注册用户,不能给Ta转账.");
                    dialog.show();
                    break;
                case 4:
                    Bundle bundle = new Bundle();
                    bundle.putInt("orderId", orderId);
                    // Request code 2 routes the verification result to the second case in
                    // onActivityResult.
                    goToOthersForResult(InputVCode4TransferActivity.class, bundle, 2);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initIntentData(Bundle bundle)
    {
        accBalance = bundle.getDouble("accBalance");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_transfer);
        setLayout();
    }

    private void setLayout()
    {
        LinearLayout ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("转账");

        et_callPhone = (ClearEditText)findViewById(R.id.et_callphone);
        et_sum = (ClearEditText)findViewById(R.id.et_sum);
        et_memo = (ClearEditText)findViewById(R.id.et_memo);
        iv_select_contacts = (ImageView)findViewById(R.id.iv_select_contacts);
        iv_select_contacts.setOnClickListener(this);
        bt_next = (Button)findViewById(R.id.bt_next);

        bt_next.setText("转账");
        et_callPhone.setHint("收款人手机号码");
        et_sum.setHint("转账金额");
        et_memo.setHint("请输入转账备注(必填)");
        // Eight characters cap the amount at 99999999, which still fits the int that
        // transferRequest parses.
        et_callPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        et_sum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        // The codes 1, 2 and 3 passed here are the requestCode values that ediTextChanged switches
        // on.
        et_callPhone.setEditTextChangedListener(1, this, true);
        et_sum.setEditTextChangedListener(2, this);
        et_memo.setEditTextChangedListener(3, this);
        et_memo.setOnEditorActionListener(this);

        TextView tv_bottom_hint=(TextView)findViewById(R.id.tv_bottom_hint);
        tv_bottom_hint.setText("提示:\n\t收款人手机号必须注册过示例应用,否则不能转账.");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_next:
                // While isClick is false, further taps are ignored, so a double tap starts only
                // one request.
                if(isClick)
                {
                    isClick = false;
                    transferRequest();
                }
                break;
            case R.id.iv_select_contacts:
                goToOthersForResult(AccountContactsActivity.class, new Bundle(), 1);
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data)
    {
        // A screen that closes without a result bundle changes nothing; resultCode is never
        // checked.
        if (data == null)
        {
            return;
        }
        switch (requestCode)
        {
            case 1:
                String phoneNumber = data.getString("phoneNumber");
                if (StringUtil.isNotNull(phoneNumber))
                {
                    et_callPhone.setText(phoneNumber);
                }
                break;
            case 2:
                boolean isSuccessed = data.getBoolean("isSuccessed");
                if(isSuccessed)
                {
                    // Passing this as the listener means that closing the success dialog calls
                    // onClick(Object), which finishes the screen.
                    NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", "转账成功", this);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    private void transferRequest()
    {
        hideInputMethodManager();
        cellPhone = et_callPhone.getText().toString().trim();
        amount = et_sum.getText().toString().trim();
        // The payee is compared with the logged-in user's phone number so that transfers to
        // oneself are refused.
        String currentLoginCellPhone = mApplication.update_DC_User.CellPhone;
        String err = "";

        // The checks run in order and keep only the first error: an empty phone number is reported
        // even when the amount is also wrong.
        if (!StringUtil.isNotNull(cellPhone))
        {
            err = "请输入要转入的手机号";
        }
        else if (!validateCellPhone(cellPhone))
        {
            err = "手机号码输入错误,请检查!";
        }
        else if (cellPhone.equals(currentLoginCellPhone))
        {
            err = "自己不能给自己转账,请正确输入!";
        }
        else if (!StringUtil.isNotNull(amount))
        {
            err = "请输入有效的转账金额!";
        }
        else if (!validateNum(amount))
        {
            err = "请正确输入转账金额";
        }
        // 金额只在前面的校验都通过后才解析
        if (!StringUtil.isNotNull(err))
        {
            // parseInt runs only after the earlier checks have passed. The int is compared with
            // the double balance: with a balance of 99.5, "100" fails and "99" passes.
            int outAmount = Integer.parseInt(amount);
            if(outAmount > accBalance)
            {
                err = "账户金额不足,请重新输入";
            }
        }

        if (StringUtil.isNotNull(err))
        {
            // isClick is reset before the dialog appears, so the user can correct the input and
            // tap again.
            isClick = true;
            NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", err);
            dialog.show();
        }
        else
        {
            try
            {
                // UTF-8 is a charset that every Java platform must support, so the empty catch is
                // not reached in practice.
                memo = URLEncoder.encode(et_memo.getText().toString().trim(), "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
            }
            // cellPhone, amount and memo are all assigned before start(), so the worker thread
            // sees these values.
            new Thread()
            {
                public void run()
                {
                    DataUtil dataUtil = new DataUtil();
                    handler.sendEmptyMessage(1);
                    JasonResult jsonResult = dataUtil.checkPhoneNumberIsExist(cellPhone, baseParams);
                    // Only a lookup result with Code 0 goes on to parse the payee.
                    if (jsonResult != null && jsonResult.Code == 0)
                    {
                        CheckCellphoneData checkCellphoneData = (CheckCellphoneData)dataUtil.getData(jsonResult.Data, CheckCellphoneData.class);
                        // The progress bar is dismissed once the lookup is parsed, so the transfer
                        // call that follows runs without it.
                        handler.sendEmptyMessage(2);

                        if (checkCellphoneData != null)
                        {
                            // Only a positive uid goes on to the transfer; otherwise message 3
                            // shows the not-registered dialog.
                            if (checkCellphoneData.uid > 0)
                            {
                                TransferResult transferResult = dataUtil.getTransfer(amount, checkCellphoneData.uid, memo, baseParams);
                                // When getTransfer returns null, no message is sent and no further
                                // screen opens.
                                if(transferResult != null)
                                {
                                    orderId = transferResult.orderId;
                                    handler.sendEmptyMessage(4);
                                }
                            }
                            else
                            {
                                handler.sendEmptyMessage(3);
                            }
                        }
                        // Cleared only after the transfer request returns, so the button accepts a
                        // new submit once the whole request has finished.
                        isClick = true;
                    }
                    else
                    {
                        // A failed or non-zero lookup resets isClick and hides the progress bar
                        // without showing any dialog.
                        isClick=true;
                        handler.sendEmptyMessage(2);
                    }
                }
            }.start();
        }
    }

    @Override
    public void onClick(Object object)
    {
        // Called when the success dialog from request 2 is closed, and ends the transfer screen.
        finish();
    }

    @Override
    public void ediTextChanged(int requestCode, boolean flag)
    {
        switch(requestCode)
        {
            case 1:
                isInputCellPhone = flag;
                break;
            case 2:
                isInputAmount = flag;
                break;
            case 3:
                isInputMemo = flag;
                break;
            default:
                break;
        }
        // Every change re-evaluates the button, so clearing any field disables it again.
        checkupData();
    }

    private void checkupData()
    {
        if(isInputCellPhone
                &&isInputAmount
                &&isInputMemo)
        {
            bt_next.setBackgroundResource(R.drawable.btn_orange_shape_selecter);
            bt_next.setOnClickListener(this);
        }
        else
        {
            // With its listener removed, bt_next ignores taps until all three fields report input.
            bt_next.setBackgroundResource(R.drawable.shape_not_click);
            bt_next.setOnClickListener(null);
        }
    }

    @Override
    protected void onPause()
    {
        // The soft keyboard is hidden whenever the screen pauses, for example when the contacts or
        // verification screen opens.
        hideInputMethodManager();
        super.onPause();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Done or Enter on the memo field is consumed by returning true, so the framework's
        // default handling is skipped; it does not submit the transfer.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            if(isInputCellPhone
                    &&isInputAmount)
            {

            }
            return true;
        }
        return false;
    }
}
