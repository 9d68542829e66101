/*
 * Runs a generic order form: it reads the resource, price and order options from the launching
 * Bundle, lets the user set a quantity from 1 to MAX_COUNT, and collects a contact name and memo
 * through NewCommonInputActivity. Submitting fills the shared DC_Order, shows a progress bar
 * through the Handler and posts the order with DataUtil. The reply comes back in OnLoadFinish,
 * which hides the progress bar and, on success, stores the order id and balance. It then posts
 * message 3, and the Handler opens either PayOrderActivity or the order summary, depending on
 * isPayNow.
 */
package com.solrenor.activity.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.account.PayOrderActivity;
import com.solrenor.activity.account.SingleOrderDetailActivity;
import com.solrenor.activity.common.NewCommonInputActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.structure.CreateOrderResult;
import com.solrenor.structure.DC_Order;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.ActionUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 通用创建订单界面
 *
 */
public class CreateOrder4CommonActivity extends BaseActivity implements CommonDialogClickListener, DataUtil.OnLoadFinishListener {
    /**
     * Set only from a successful server reply in OnLoadFinish. It stays 0 until the first order is
     * accepted.
     */
    private int orderId;
    /**
     * Account balance taken from the same reply and forwarded to the payment screen.
     */
    private double accBalance;
    private TextView tv_order_count, tv_real_name, tv_phoneNumber, tv_memo,
            tv_total, tv_unit_price, tv_count, tv_bottom_hint;
    private Button btn_subtract, btn_plus;
    /**
     * Kept between 1 and MAX_COUNT by the plus and minus handlers in onClick.
     */
    private int orderCount = 1;
    /**
     * A single instance that each submit overwrites field by field, so a repeated submit reuses
     * it.
     */
    private DC_Order dc_Order = new DC_Order();
    private static final int MAX_COUNT = 100;
    /**
     * Filled in init only when isPayNow is false. It is read only in goToDetail, which runs only
     * on that same path.
     */
    private String hint, memoTitle;
    private String resTitle;
    private double price;
    private int rType, rId, adId;
    /**
     * Chooses the path after a successful order: true goes to payment, false goes to the detail
     * summary.
     */
    private boolean isPayNow;
    private int univId, tradeType;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Keys missing from the Bundle fall back to Android's defaults (null, 0, 0.0, false). A
        // missing price therefore takes the free-order branch in init.
        resTitle = bundle.getString("resTitle");
        memoTitle = bundle.getString("memoTitle");
        price = bundle.getDouble("price");
        rType = bundle.getInt("rType");
        rId = bundle.getInt("rId");
        isPayNow = bundle.getBoolean("isPayNow");
        univId = bundle.getInt("univId");
        tradeType = bundle.getInt("tradeType");
        adId = bundle.getInt("adId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_order_common);
        setLayout();
        init();
    }

    private void init() {
        tv_phoneNumber.setText(mApplication.update_DC_User.CellPhone + "");
        // Called here so the count, total and button images reflect the starting quantity of 1.
        refreshOrderStatus();
        String bottomHint = "";
        // When paying now, bottomHint stays empty, so tv_bottom_hint keeps its layout text and
        // hint stays null.
        if (!isPayNow) {
            // A zero price gets a note that omits the pay-within-deadline step, since nothing is
            // due.
            if (price == 0) {
                bottomHint = "订单说明:\n\t1、因该资源有限，一旦确认成功后系统会给你发送短信通知，以便进行后续处理，请耐心等待。";
                hint = "提示:\n\t1、您的订单已成功递交，后台管理人员正在为您确认资源,请耐心等待。\n\t2、一旦订单得到确认，您将会收到短信通知或到订单管理中查询订单状态";
            } else {
                bottomHint = "订单说明\n\t1、因该资源有限，一旦确认成功后系统会给你发送短信通知，以便进行后续处理，请耐心等待。\n\t2、订单一旦确认后，请在待支付订单要求的时间内完成支付,否则订单会被取消。";
                hint = "提示:\n\t1、您的订单已成功递交，后台管理人员正在为您确认资源,请耐心等待。\n\t2、一旦订单得到确认，您将会收到短信通知或到订单管理中查询订单状态。\n\t3、得到确认后，请到个人中心-->账户管理-->待支付订单 中完成支付。";
            }
        }
        // memoTitle acts as a format hint for the memo; without it the field keeps its layout
        // hint.
        if (StringUtil.isNotNull(memoTitle)) {
            tv_memo.setHint(memoTitle);
        }
        if (StringUtil.isNotNull(bottomHint)) {
            tv_bottom_hint.setText(bottomHint);
        }
        String unitPrice = StringUtil.formatMoney(price);
        tv_unit_price.setText(unitPrice + "");
    }

    private void setLayout() {
        // 返回
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        // 标题
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("填写订单");
        btn_subtract = (Button) findViewById(R.id.btn_subtract);
        btn_subtract.setOnClickListener(this);
        btn_plus = (Button) findViewById(R.id.btn_plus);
        btn_plus.setOnClickListener(this);
        tv_order_count = (TextView) findViewById(R.id.tv_order_count);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_unit_price = (TextView) findViewById(R.id.tv_unit_price);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_bottom_hint = (TextView) findViewById(R.id.tv_bottom_hint);
        Button bt_submit_order = (Button) findViewById(R.id.bt_submit_order);
        bt_submit_order.setText("提交订单");
        bt_submit_order.setOnClickListener(this);
        LinearLayout ll_write_real_name = (LinearLayout) findViewById(R.id.ll_write_real_name);
        ll_write_real_name.setOnClickListener(this);
        LinearLayout ll_phoneNumber = (LinearLayout) findViewById(R.id.ll_phoneNumber);
        ll_phoneNumber.setOnClickListener(this);
        LinearLayout ll_write_memo = (LinearLayout) findViewById(R.id.ll_write_memo);
        ll_write_memo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The View click handler, separate from the dialog callback onClick(boolean) further down.
        switch (v.getId()) {
            case R.id.ll_back:// 返回
                finish();
                break;
            case R.id.btn_subtract:
                // Floors the quantity at 1. At the limit, nothing is refreshed.
                if (orderCount > 1) {
                    orderCount--;
                    refreshOrderStatus();
                }
                break;
            case R.id.btn_plus:
                // Caps the quantity at MAX_COUNT (100).
                if (orderCount < MAX_COUNT) {
                    orderCount++;
                    refreshOrderStatus();
                }
                break;
            case R.id.ll_write_real_name:
                // Request code 1 with a 20-character limit. onActivityResult routes the reply back
                // into tv_real_name.
                gotoCommonInput("填写真实姓名", 0, 20, "请填写真实姓名,以方便为您服务!", tv_real_name.getText().toString(), 1);
                break;
            case R.id.ll_phoneNumber:
                // Passing this as the CommonDialogClickListener sends the user's choice to
                // onClick(boolean).
                NewCommonDialog singleDialog = new NewCommonDialog(this, "温馨提示",
                        "为保证您的账户安全，系统默认联系电话为您注册时的手机号码，如需更改，请您在备注中留下您的联系方式或致电示例球会!", "联系客服", "我知道了", this);
                singleDialog.show();
                break;
            case R.id.ll_write_memo: {
                String hint = "";
                if (StringUtil.isNotNull(memoTitle)) {
                    hint = memoTitle;
                }
                // Request code 2 with a 200-character limit. The current memo is passed along so
                // it can be edited rather than retyped.
                gotoCommonInput("填写备注", 0, 200, hint, tv_memo.getText().toString(), 2);
                break;
            }
            case R.id.bt_submit_order: {
                String orderMemo = tv_memo.getText().toString().trim();
                // A memo is required only when the caller supplied a memoTitle. Otherwise an empty
                // memo is allowed.
                if (!StringUtil.isNotNull(orderMemo) && StringUtil.isNotNull(memoTitle)) {
                    String hint = "请按照备注格式，填写订单备注";
                    NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", hint);
                    dialog.show();
                    return;
                }
                String realName = tv_real_name.getText().toString().trim();
                String memo = tv_memo.getText().toString().trim();
                // The current moment is formatted with the date-time pattern and handed to
                // DateUtil.getDate with the date-only pattern to build the booking date.
                String dateString = DateUtil.sdfyyyy_MM_dd_HH_mm_ss.format(new Date());
                // Credentials and customer id come from the logged-in user held by the application
                // object.
                dc_Order.Pwd = mApplication.update_DC_User.Password;
                dc_Order.Uid = mApplication.update_DC_User.CustomerId;
                dc_Order.Quantities = orderCount;
                dc_Order.ContactName = realName;
                dc_Order.LBookDate = DateUtil.getDate(dateString, DateUtil.sdfyyyy_MM_dd);
                dc_Order.TeeTimeSt = 0;
                dc_Order.TeeTimeEd = 0;
                dc_Order.OrderMemo = memo;
                dc_Order.PaymentMethodID = 0;
                dc_Order.RType = rType;
                dc_Order.RID = rId;
                dc_Order.UnivId = univId;
                dc_Order.TradeType = tradeType;
                dc_Order.Attendee = "";
                dc_Order.AdId = adId;
                // Built with this activity, which implements OnLoadFinishListener, so the reply
                // can be delivered to OnLoadFinish.
                DataUtil dataUtil = new DataUtil(this);
                // 显示进度条
                handler.sendEmptyMessage(1);
                // Sends the request; the result arrives later in OnLoadFinish rather than being
                // returned here.
                dataUtil.postOrder(dc_Order, baseParams);
                break;
            }
        }
    }

    private void refreshOrderStatus() {
        tv_order_count.setText(orderCount + "");
        tv_count.setText(orderCount + "");
        // 订单金额
        String total = StringUtil.formatMoney(price * orderCount);
        tv_total.setText(total + "");
        // The "down" images mark a button that can't act. At 1 the minus button is dimmed, at 100
        // the plus button is, and in between both are normal.
        if (orderCount == 1) {
            btn_subtract.setBackgroundResource(R.drawable.new_btn_minus_down);
            btn_plus.setBackgroundResource(R.drawable.new_btn_plus);
        } else if (orderCount == MAX_COUNT) {
            btn_subtract.setBackgroundResource(R.drawable.new_btn_minus);
            btn_plus.setBackgroundResource(R.drawable.new_btn_plus_down);
        } else {
            btn_subtract.setBackgroundResource(R.drawable.new_btn_minus);
            btn_plus.setBackgroundResource(R.drawable.new_btn_plus);
        }
    }

    /**
     * 跳转到信息输入界面
     *
     * @param title               标题
     * @param inputType           输入类型
     * @param limitNum            限制输入的字符个数
     * @param hintString          提示引导文字
     * @param alreadyInputString  已经输入的String
     * @param requestCode         标识码
     */
    private void gotoCommonInput(String title, int inputType, int limitNum, String hintString, String alreadyInputString, int requestCode) {
        // The returned text is matched by requestCode in onActivityResult: 1 for the name and 2
        // for the memo.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("hintString", hintString);
        bundle.putString("alreadyInputString", alreadyInputString);
        bundle.putInt("inputType", inputType);
        bundle.putInt("limitNum", limitNum);
        // Also hands the input screen the caller's class name.
        bundle.putString("className", getClass().getName());
        goToOthersForResult(NewCommonInputActivity.class, bundle, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // A null Bundle means no result was delivered, so both fields stay unchanged.
        if (data != null) {
            String inputString = data.getString("inputString");
            switch (requestCode) {
                case 1:
                    // An empty input is ignored, so the field keeps its earlier text instead of
                    // being cleared.
                    if (StringUtil.isNotNull(inputString)) {
                        tv_real_name.setText(inputString);
                    }
                    break;
                case 2:
                    if (StringUtil.isNotNull(inputString)) {
                        tv_memo.setText(inputString);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 跳转到订单详情界面
     */
    private void goToDetail() {
        // 订单数
        tv_order_count.setText(orderCount + "");
        // 订单总金额
        double orderTotal = price * orderCount;
        String orderTotalStr = StringUtil.formatMoney(orderTotal);
        // 订单单价
        String priceStr = StringUtil.formatMoney(price);
        if (resTitle == null) {
            resTitle = "";
        }
        List<String> desc = new ArrayList<String>();
        // Each line joins a label and a value with ":-", which SingleOrderDetailActivity receives
        // as a serializable list.
        desc.add("订  单  号:-" + orderId);
        desc.add("名       称:-" + resTitle);
        desc.add("联  系  人:-" + tv_real_name.getText().toString().trim());
        desc.add("联系电话:-" + tv_phoneNumber.getText().toString().trim());
        desc.add("数       量:-" + orderCount);
        desc.add("单       价:-" + priceStr);
        desc.add("订单总额:-" + orderTotalStr);
        desc.add("备      注:-" + tv_memo.getText().toString().trim());
        Bundle bundle = new Bundle();
        bundle.putSerializable("desc", (Serializable) desc);
        bundle.putString("hint", hint);
        bundle.putDouble("payOLPriceForOrder", price);
        goToOthersF(SingleOrderDetailActivity.class, bundle);
    }

    @Override
    public void onClick(boolean result) {
        // Dials the fixed service number only when the dialog reports true; the other choice just
        // closes it.
        if (result) {
            ActionUtil.callPhone(this, "4000000000");
        }
    }

    @Override
    protected void onPause() {
        // 隐藏软键盘
        hideInputMethodManager();
        super.onPause();
    }

    /**
     * All progress and navigation steps go through this Handler. Message 1 shows the progress bar,
     * 2 hides it, and 3 moves on after a successful order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mMyProgressBar.show("");
                    break;
                case 2:
                    mMyProgressBar.dismiss();
                    break;
                case 3:
                    // The pay-now path hands the payment screen the total (price × orderCount),
                    // the new orderId and the balance from the reply.
                    if (isPayNow) {
                        double priceOrderTotal = price * orderCount;
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderId", orderId);
                        bundle.putDouble("payolOrderTotal", priceOrderTotal);
                        bundle.putDouble("accBalance", accBalance);
                        bundle.putInt("type", 2);
                        String className = CreateOrder4CommonActivity.this.getClass().getName();
                        bundle.putString("className", className);
                        goToOthersF(PayOrderActivity.class, bundle);
                    } else {
                        // Otherwise the user goes to the summary, with the hint text chosen in
                        // init.
                        goToDetail();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void OnLoadFinish(String id, JasonResult jsonResult) {
        // 隐藏进度条
        handler.sendEmptyMessage(2);
        if ((jsonResult != null))
            if (id.equals(DataUtil.IF_ID_POST_ORDER)) {
                // Only Code 0 counts as success; any other code leaves the user on the form.
                if (jsonResult.Code == 0) {
                    String data = jsonResult.Data;
                    if (StringUtil.isNotNull(data)) {
                        // A DataUtil built without a listener, used here only to parse Data into
                        // CreateOrderResult.
                        DataUtil dataUtil = new DataUtil();
                        CreateOrderResult orderResult = (CreateOrderResult) dataUtil.getData(data, CreateOrderResult.class);
                        if (orderResult != null) {
                            //订单号
                            orderId = orderResult.orderId;
                            //余额
                            accBalance = orderResult.accBalance;
                        }
                    }
                    // Sent even if Data is empty or fails to parse. In that case orderId and
                    // accBalance keep their previous values, which are 0 on a first order.
                    handler.sendEmptyMessage(3);
                }
            }
    }
}
