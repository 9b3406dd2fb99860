/*
 * Shows a consent dialog whose text carries two tappable links, each opening FragmentActivity on a
 * fixed page with a type extra of 0 or 1. The yes and no views are handed out for the caller to
 * attach its own listeners; they are null until onCreateView() has bound them.
 */
package com.tornetec.event.utils.dialog2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.dfsspe.event.R;
import com.flyco.dialog.widget.base.BaseDialog;
import com.tornetec.event.FragmentActivity;

/**
 * 隐私政策
 */
public class PrivacyDialog extends BaseDialog<PrivacyDialog> {
    private TextView contentText, yesText, noText;

    public PrivacyDialog(Context context) {
        super(context);
    }

    private void initViews(View view) {
        contentText = (TextView) view.findViewById(R.id.tvContent);
        yesText = (TextView) view.findViewById(R.id.tvYes);
        noText = (TextView) view.findViewById(R.id.tvNo);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        dismissAnim(new com.flyco.animation.ZoomExit.ZoomOutExit());
        View inflate = View.inflate(mContext, R.layout.dialog_yszc_cndj, null);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }

    public TextView getNoView() {
        return noText;
    }

    public TextView getYesView() {
        return yesText;
    }

    /**
     * Starts FragmentActivity from mContext with the page index and a type chosen by the link: 0
     * from the first span, 1 from the second.
     */
    public void openAgreement(int type) {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("index", FragmentActivity.eighthIndex);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * Views must be bound by onCreateView() first. Back press and outside touches are disabled, so the user
     * has to answer through the yes or no view.
     */
    public void setSpannableContent() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // SpanUtils builds the text segment by segment; each setClickSpan() applies to the segment
        // appended just before it, so only the two bracketed titles are tappable, and create()
        // writes the result into contentText.
        SpanUtils.with(contentText)
                .append("请你务必审慎阅读，充分理解“用户协议”和“隐私政策”各条款，在使用修改头像、问题反馈功能时，我们可能会申请摄像头、相册(存储)等敏感权限，但不会默认或强制开启收集信息。\n你可阅读")
                .append("《用户协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openAgreement(0);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Overrides the default link style: both links are drawn in a fixed blue
                        // with no underline.
                        ds.setColor(Color.parseColor("#4079E1"));
                        ds.setUnderlineText(false);
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openAgreement(1);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#4079E1"));
                        ds.setUnderlineText(false);
                    }
                })
                .append("了解详细信息。如你同意，请点击“确认”开始接受我们的服务。")
                .create();
    }
}
