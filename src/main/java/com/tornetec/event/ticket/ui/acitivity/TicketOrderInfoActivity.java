/*
 * Shows a ticket order's details, with its verification code as text and as a QR image, and lets
 * the user call customer service. onInitView reads the order passed under "bean" and asks
 * TicketPresenter for its full details; the presenter replies through onTicketOrderInfo, which
 * fills the views. Tapping the phone icon goes through checkCallPermission, which calls at once
 * when CALL_PHONE is held or not needed and otherwise requests it. The permission callbacks then
 * either place the call or offer a dialog that leads to the app's system settings.
 */
package com.tornetec.event.ticket.ui.acitivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.QrCodeUtils;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.utils.PermissionUtils;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.base.BaseTicketActivity;

import java.util.List;

/**
 * 门票订单详情
 */
public class TicketOrderInfoActivity extends BaseTicketActivity implements TicketContract.View, View.OnClickListener
        , com.example.captain_miao.grantap.listeners.PermissionListener {

    private TicketPresenter ticketPresenter;

    private TextView nameView;
    private TextView timeView;
    private TextView addressView;
    private ImageView completedImage;
    private TextView codeView;
    private ImageView codeImage;
    private TextView ticketView;
    private TextView ticketNumberView;
    private TextView ticketCoinView;
    private TextView orderMoneyView;
    private TextView payMoneyView;
    private TextView orderNoView;
    private TextView orderTimeView;
    private TextView detailView;
    private TextView hintView;

    private void initViews5() {
        nameView = findViewById(R.id.tvName);
        timeView = findViewById(R.id.tvTime);
        addressView = findViewById(R.id.tvAddress);
        completedImage = findViewById(R.id.ivYWC);
        codeView = findViewById(R.id.tvCode);
        codeImage = findViewById(R.id.ivCode);
        ticketView = findViewById(R.id.tvTicket);
        ticketNumberView = findViewById(R.id.tvTicketNumber);
        ticketCoinView = findViewById(R.id.tvTicketCoin);
        orderMoneyView = findViewById(R.id.tvOrderMoney);
        payMoneyView = findViewById(R.id.tvPayMoney);
        orderNoView = findViewById(R.id.tvOrderNo);
        orderTimeView = findViewById(R.id.tvOrderTime);
        hintView = findViewById(R.id.tvHint);

        // Only the phone icon gets this listener, so onClick does not check the view id.
        findViewById(R.id.ivPhone).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_order_info;
    }

    TicketBean ticketBean;

    @Override
    protected void onInitView() {
        ticketPresenter = new TicketPresenter(this, this);

        initTitleBar();
        initViews5();
        setTitleText("订单详情");

        ticketBean = (TicketBean) getIntent().getSerializableExtra("bean");
        // Only the id is taken from the intent bean; every displayed field comes from the fetched
        // order.
        ticketPresenter.getTicketOrderInfo(ticketBean.get_id());
    }

    @Override
    public void onTicketList(List<TicketBean> list) {

    }

    @Override
    public void onTicketInfo(TicketBean mBean) {

    }

    @Override
    public void onTicketOrderInfo(TicketBean mBean) {
        if (mBean != null) {
            setTextSafely(nameView, mBean.getTicket_name());
            setTextSafely(timeView, mBean.getStart_time());
            setTextSafely(addressView, mBean.getAddress());
            setTextSafely(codeView, mBean.getCaptcha());
            setTextSafely(ticketNumberView, mBean.getNumber() + "");
            setTextSafely(ticketView, mBean.getGrade_name());

            // Gift amount by funds type: 21 and 22 divide give by the coin or integral rate. Type
            // 23 treats give as cents per ticket and multiplies by the count, so give 500 with 3
            // tickets gives 15.0 before formatting. Other types leave the line empty.
            String moneyText = "", unitText = "";
            if (21 == mBean.getFunds_type()) {
                unitText = UserManager.getInstance().getCoinName();
                moneyText = NumberUtils.thousands((double) mBean.getGive() / UserManager.getInstance().getCoinRate(), true);
            } else if (22 == mBean.getFunds_type()) {
                unitText = UserManager.getInstance().getIntegralName();
                moneyText = NumberUtils.thousands((double) mBean.getGive() / UserManager.getInstance().getIntegralRate(), true);
            } else if (23 == mBean.getFunds_type()) {
                unitText = "元";
                moneyText = NumberUtils.thousands((double) mBean.getGive() * mBean.getNumber() / 100.0, true);
            }
            setTextSafely(ticketCoinView, moneyText + unitText);

            setTextSafely(orderMoneyView, "¥" + NumberUtils.thousands(Double.valueOf(mBean.getAmount() / 100.0), true));
            // Set to the amount here, then overwritten below once the coupon count and amount are
            // checked.
            setTextSafely(payMoneyView, "¥" + NumberUtils.thousands(Double.valueOf(mBean.getAmount() / 100.0), true));
            setTextSafely(orderNoView, "订单号：" + mBean.get_id());
            setTextSafely(orderTimeView, "创建时间：" + TimeUtils.formatTime("" + mBean.getCreate_time(), true));

            /** 验证二维码 */
            Bitmap bitmap = QrCodeUtils.createQrCode(mBean.getCaptcha(), 400);
            // The QR encodes the same captcha shown as text in codeView.
            codeImage.setImageBitmap(bitmap);

            // Statuses 2 and 3 pick the badge image, and 3 also strikes through the code and dims
            // the QR to 34% opacity. Other statuses keep the layout's image and full opacity.
            if (2 == mBean.getStatus()) {
                completedImage.setImageResource(R.mipmap.ic_ticket_yichupiao);
            } else if (3 == mBean.getStatus()) {
                completedImage.setImageResource(R.mipmap.ic_ticket_yilingqu);
                codeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                codeImage.setAlpha(0.34f);
            }

            // Payment text priority: a coupon count wins, so 2 shows "2张兑换券". Next comes a
            // positive amount in cents, so 990 gives 9.9 before formatting. Otherwise the text is
            // ¥0.00.
            if (mBean.getCoupon_num() > 0) {
                payMoneyView.setText(mBean.getCoupon_num() + "张兑换券");
            } else if (mBean.getAmount() > 0) {
                payMoneyView.setText("¥" + NumberUtils.thousands(mBean.getAmount() / 100.0, true));
            } else {
                payMoneyView.setText("¥0.00");
            }
        }
    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> list) {

    }

    @Override
    public void onTicketGearList(List<TicketGearBean> list) {

    }

    @Override
    public void permissionGranted() {
        callPhone();
    }

    @Override
    public void permissionDenied() {
        // Reached when CALL_PHONE is refused; the dialog's 设置 button opens this app's details page
        // in system settings.
        openPermissionSettingsDialog(this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
    }

    @Override
    public void onClick(View v) {
        checkCallPermission();
    }

    public void checkCallPermission() {
        // Below Android 6.0 permissions are granted at install time, so the call goes ahead
        // without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.CALL_PHONE})) {
                callPhone();
            } else {
                // The answer arrives later in permissionGranted or permissionDenied, which this
                // activity implements.
                CheckPermission.from((Context) this).setPermissions(new String[]{Manifest.permission.CALL_PHONE})
                        .setPermissionListener((com.example.captain_miao.grantap.listeners.PermissionListener) this).check();
            }
        } else {
            callPhone();
        }
    }

    /**
     * 拨打客服电话
     */
    private void callPhone() {
        // The number comes from preferences; ACTION_CALL dials it directly instead of opening the
        // dialer, which is why CALL_PHONE is required.
        String phone = SharedPreferencesHelper.getInstance().getString("awt.service.phone", "");

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * 打开权限设置弹窗
     *
     * @param activity 当前页面
     * @param message  提示内容
     */
    private static void openPermissionSettingsDialog(final Activity activity, String message) {
        showMessageDialog(activity, message, (dialogInterface, i) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI carrying this app's package name targets its own settings page.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        });
    }

    /**
     * 提示弹窗
     *
     * @param activity 当前页面
     * @param message  提示内容
     * @param listener 设置时调用
     */
    private static void showMessageDialog(final Activity activity, String message, DialogInterface.OnClickListener listener) {
        // The negative button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("设置", listener).setNegativeButton("关闭", null).create().show();
    }


}
