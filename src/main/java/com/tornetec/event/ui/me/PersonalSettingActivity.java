/*
 * Shows the cached profile of the logged-in user and links to the screens that change it. Views
 * are found once in onInitView, but the data is reloaded in every onResume, so changes saved into
 * UserManager by a child screen appear on return. The password, real-name and phone rows all start
 * their screens with request code 1, and a RESULT_OK for that code closes this screen. The phone
 * row is shown and clickable only when a preference flag is "true". Logout clears the user, resets
 * cached balances, prepares one-click login, posts a refresh event and finishes.
 */
package com.tornetec.event.ui.me;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.onelogin.OneLoginManager;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class PersonalSettingActivity extends BaseActivity2 implements View.OnClickListener {
    private CircleImageView avatarView;
    private TextView avatarAuditBadge;
    private TextView nicknameAuditBadge;
    private TextView nicknameText;
    private TextView phoneText;
    private TextView sexText;
    private TextView birthdayText;
    private TextView emailText;
    private TextView realNameStatusText;
    private LinearLayout realNameLayout;
    private LinearLayout modifyPasswordLayout;
    private LinearLayout modifyPhoneLayout;
    private TextView logoutButton;
    /**
     * Set by loadUserInfo; the real-name row acts only while it is 0.
     */
    private int verifiedStatus;
    private ImageView realNameIcon;
    boolean loaded;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        findViews();
        // The title comes from the caller's "title" extra.
        setTitleText(getIntent().getStringExtra("title"));
    }


    private void loadUserInfo() {
        // When logged out, the views keep whatever they already show.
        if (!UserManager.getInstance().getLoginStatus()) return;
        UserBean userInfo = UserManager.getInstance().getLastUserInfo();
        String avatar = userInfo.getAvatar();
        String audit_avatar = userInfo.getAudit_avatar();
        // While the avatar is under audit (flag 1), the submitted audit avatar is shown instead of
        // the current one, and the badge further down is made visible.
        if (1 == userInfo.getIs_avatar_audit()) {
            avatar = audit_avatar;
        }
        String str_nickname = userInfo.getNickname();
        String audit_nickname = userInfo.getAudit_nickname();
        // Same rule for the nickname: flag 1 shows the pending audit nickname and its badge.
        if (1 == userInfo.getIs_nickname_audit()) {
            str_nickname = audit_nickname;
        }
        String str_phone = userInfo.getMobile();
        String str_birth = userInfo.getBirthday();
        int sex = userInfo.getSex();
        String email = userInfo.getEmail();
        verifiedStatus =  userInfo.getIs_verified();
        ImageLoader.getInstance().loadContextImageWithPlaceholderFirst(this, avatar, R.drawable.user_head, avatarView);
        nicknameText.setText(str_nickname);
        phoneText.setText(str_phone);
        birthdayText.setText(str_birth);
        // 1 shows 男, 2 shows 女, and any other value leaves the field blank.
        if (1 == sex) {
            sexText.setText("男");
        } else if (2 == sex) {
            sexText.setText("女");
        } else {
            sexText.setText("");
        }
        emailText.setText(email);
        // Only status 1 counts as verified. For example, status 2 shows 未实名 with the icon visible,
        // yet a tap on the row returns early because 2 is not 0.
        if (verifiedStatus==1){
            realNameStatusText.setText("已实名");
            realNameIcon.setVisibility(View.GONE);
        } else {
            realNameStatusText.setText("未实名");
            realNameIcon.setVisibility(View.VISIBLE);
        }

        if (1 == userInfo.getIs_avatar_audit()) {
            avatarAuditBadge.setVisibility(View.VISIBLE);
        } else {
            avatarAuditBadge.setVisibility(View.GONE);
        }

        if (1 == userInfo.getIs_nickname_audit()) {
            nicknameAuditBadge.setVisibility(View.VISIBLE);
        } else {
            nicknameAuditBadge.setVisibility(View.GONE);
        }

    }

    private void findViews() {

        avatarView = (CircleImageView) findViewById(R.id.ic_head);
        avatarAuditBadge = (TextView) findViewById(R.id.tvHeadAudit);
        nicknameAuditBadge = (TextView) findViewById(R.id.tvAudit);
        nicknameText = (TextView) findViewById(R.id.etNickname);
        phoneText = (TextView) findViewById(R.id.tvPhone);
        sexText = (TextView) findViewById(R.id.tvSex);
        birthdayText = (TextView) findViewById(R.id.tvBirthday);
        emailText = (TextView) findViewById(R.id.etEmail);
        realNameStatusText = (TextView) findViewById(R.id.is_real_name_tv);
        realNameLayout = (LinearLayout) findViewById(R.id.llRealName);
        modifyPasswordLayout = (LinearLayout) findViewById(R.id.viewModifyPwd);
        modifyPhoneLayout = (LinearLayout) findViewById(R.id.viewModifyPhone);
        logoutButton = (TextView) findViewById(R.id.logout);
        realNameIcon = findViewById(R.id.isRealNameImage);
        logoutButton.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
        // Only the exact string "true" shows the row; a missing key defaults to "false", which
        // hides it, and then no click listener is attached.
        if ("true".equals(SharedPreferencesHelper.getInstance().getString("awt.module.edit_mobile.enabled", "false"))) {
            findViewById(R.id.viewModifyPhone).setVisibility(View.VISIBLE);
            modifyPhoneLayout.setOnClickListener(this);
        } else {
            findViewById(R.id.viewModifyPhone).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.viewModifyPwd) {
            // All child screens share request code 1, so onActivityResult cannot tell which one
            // returned.
            startForResult(ModifyPasswordActivity.class, 1);
        } else if (i == R.id.logout) {
            // Logout clears the stored user, flags the live room list for refresh and zeroes every
            // cached balance and frozen balance as long values.
            UserManager.getInstance().logoutUserInfo();
            SharedPreferencesHelper.getInstance().putData("refresh_live_room_list", true);
            SharedPreferencesHelper.getInstance().putData("virtual_balance", 0L);
            SharedPreferencesHelper.getInstance().putData("virtual_balance_frozen", 0L);
            SharedPreferencesHelper.getInstance().putData("bounty_balance", 0L);
            SharedPreferencesHelper.getInstance().putData("bounty_balance_frozen", 0L);
            SharedPreferencesHelper.getInstance().putData("capital_balance", 0L);
            SharedPreferencesHelper.getInstance().putData("capital_balance_frozen", 0L);
            // Prepares one-click login ahead of the next sign-in; the second argument is passed as
            // null.
            new OneLoginManager(this,null).prepareOneLogin();
            // Subscribers on the default EventBus receive RefreshEvent(4) to react to the logout.
            EventBus.getDefault().post(new RefreshEvent(4));
            finish();
        }  else if (i == R.id.llRealName) {
            if(verifiedStatus != 0){
              return;
            }
            startForResult(RealNameActivity.class, 1);
        } else if (i == R.id.viewModifyPhone) {
            // ModifyPhoneActivity finishes without calling setResult itself; on return onResume
            // reloads the number it saved into UserManager.
            startForResult(ModifyPhoneActivity.class, 1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 1 closes this screen; any other result leaves it open to
        // reload in onResume.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onInitView picks up edits made by child screens.
        loadUserInfo();
    }
}
