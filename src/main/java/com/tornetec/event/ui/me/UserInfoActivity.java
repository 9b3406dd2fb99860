/*
 * Profile editing screen that shows the cached user's avatar, nickname, phone, sex, birthday and
 * email, and lets each be changed. Row clicks all go through onClick. Email and nickname open
 * child activities for a result, while sex and birthday use dialogs that send the change through
 * updateProfile to the presenter. The avatar path runs from an action sheet, through a runtime
 * permission check, to either the camera or an album picker, and then to uploadAvatar, which does
 * a multipart upload via Retrofit before calling presenter.updateAvatar. The presenter reports
 * back through onSuccess and onFailure with an apiType code. The fields nickname, email, sex,
 * birthday and avatarPath carry the edit state between these paths, and loadUserInfo overwrites
 * them from the UserManager cache.
 */
package com.tornetec.event.ui.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.os.EnvironmentCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.app.libs.utils.ImageFileUtils;
import com.app.libs.utils.ImageCompressUtils;
import com.dfsspe.event.R;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.picker.TimePickerDialog;
import com.pelrania.myutils.picker.data.PickerType;
import com.pelrania.myutils.picker.listener.OnDateSetListener;
import com.dalmenex.mvp.bean.FileBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.ImagePickerPresenter;
import com.tornetec.event.utils.http.ApiClient;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoActivity extends BaseActivity2 implements View.OnClickListener, UserContract.View, PermissionListener {
    /**
     * Request codes passed to startForResult and startActivityForResult and matched in
     * onActivityResult.
     */
    private static final int REQUEST_EMAIL = 3;
    private static final int REQUEST_NICKNAME = 2;
    private static final int REQUEST_CAMERA = 100;
    private ImageView avatarView;
    private TextView avatarAuditTag;
    private LinearLayout avatarRow;
    private LinearLayout headerRow;
    private TextView nicknameAuditTag;
    private TextView nicknameView;
    private LinearLayout nameRow;
    private TextView phoneView;
    private TextView sexView;
    private TextView birthdayView;
    private LinearLayout birthdayRow;
    private TextView emailView;
    private LinearLayout emailRow;
    private LinearLayout sexRow;

    /**
     * Working copies of the profile values; the final branch of onSuccess writes them back into
     * userInfo.
     */
    private String nickname, email, mobile, birthday, avatarPath;
    /**
     * 1 and 2 map to the two sex labels, and any other value shows an empty label.
     */
    private int sex;

    private long birthdayMillis;

    private UserPresenter presenter;

    private UserBean userInfo;
    private TimePickerDialog birthdayPicker;
    private File photoFile;


    /**
     * SDK_INT above P means API level 29 or higher.
     */
    private boolean isAndroidQOrLater = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_info;
    }

    /**
     * bindViews must run before loadUserInfo, because loadUserInfo writes straight into the bound
     * views.
     */
    @Override
    protected void onInitView() {
        presenter = new UserPresenter(this, this);
        initTitleBar();
        bindViews();
        setTitleText("个人资料");
        loadUserInfo();
    }

    /**
     * apiType 1001 reloads from the cache, and 1011 shows the new avatar and refetches the
     * profile. Any other code copies the current working fields into userInfo and stores it back
     * in UserManager.
     */
    @Override
    public void onSuccess(int apiType) {
        if (1001 == apiType)
            loadUserInfo();
        else if (1011 == apiType) {
            dismissLoading();
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this).load(getImageUriFromPath(this, avatarPath)).error(R.mipmap.default_head2)).into(avatarView);
            presenter.profile();
        } else {
            // Each update sends only the changed field, but every working field is written here;
            // the unchanged ones still hold what loadUserInfo or earlier edits put there.
            userInfo.setBirthday(birthday);
            userInfo.setNickname(nickname);
            userInfo.setSex(sex);
            userInfo.setEmail(email);
            UserManager.getInstance().setUserInfo(userInfo);
        }
    }

    @Override
    public void onFailure(int apiType) {
        // The loading indicator is dismissed only for code 1011; other failures leave the screen
        // unchanged.
        if (1011 == apiType) {
            dismissLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled camera or child screen changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_EMAIL) {
                if (null != data) {
                    email = data.getStringExtra("email");
                    emailView.setText(email);
                }
            }
            // The new nickname is not read from the result Intent; the profile is refetched from
            // the server instead.
            if (requestCode == REQUEST_NICKNAME) {
                presenter.profile();
            }
            if (requestCode == REQUEST_CAMERA) {
                // photoFile is assigned in openCameraForFile just before the camera launches, and
                // the photo is expected to be written to that file.
                if (photoFile != null) {
                    LogUtils2.log("地址 ： " + photoFile.getAbsolutePath());
                    avatarPath = photoFile.getAbsolutePath();
                    uploadAvatar();
                }

            }
            if (requestCode == pickImageRequestCode) {
                List<String> result = data.getStringArrayListExtra("select_result");
                LogUtils2.log("地址 ： " + result.toString());
                avatarPath = result.get(0);
                uploadAvatar();
            }

        }
    }

    /**
     * Fills the working fields and the views from UserManager's last cached UserBean. When an
     * audit flag equals 1, the pending value (audit_avatar or audit_nickname) is shown in place of
     * the approved one, and its audit tag is made visible.
     */
    public void loadUserInfo() {
        userInfo = UserManager.getInstance().getLastUserInfo();
        sex = userInfo.getSex();
        if (sex == 1) {
            sexView.setText("男");
        } else if (sex == 2) {
            sexView.setText("女");
        } else {
            sexView.setText("");
        }
        avatarPath = userInfo.getAvatar();
        if (userInfo.getIs_avatar_audit() == 1) {
            avatarPath = userInfo.getAudit_avatar();
            avatarAuditTag.setVisibility(View.VISIBLE);

        } else {
            avatarAuditTag.setVisibility(View.GONE);
        }

        nickname = userInfo.getNickname();
        // The nickname tag is hidden first so that a reload after the audit finishes clears it;
        // nicknameAuditTag refers to this same view.
        findViewById(R.id.tvAudit).setVisibility(View.GONE);
        if (userInfo.getIs_nickname_audit() == 1) {
            nickname = userInfo.getAudit_nickname();
            findViewById(R.id.tvAudit).setVisibility(View.VISIBLE);
        }
        email = userInfo.getEmail();
        mobile = userInfo.getMobile();
        birthday = userInfo.getBirthday();

        ImageLoader.getInstance().loadContextImageWithPlaceholderFirst(this, avatarPath, R.drawable.user_head, avatarView);

        nicknameView.setText(nickname);
        phoneView.setText(mobile);

        // An empty birthday shows a prompt in the default color; a set birthday shows the date in
        // grey, the same color the picker callback uses.
        birthdayView.setText(birthday.equals("") ? "请选择出生日期" : birthday);
        if (!birthday.equals(""))
            birthdayView.setTextColor(Color.parseColor("#7f7f7f"));
        emailView.setText(email);
    }

    /**
     * The nickname and avatar rows check the audit flag on UserManager's latest cached user, not
     * on the local userInfo, and refuse edits with a toast while a change is pending.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Class<?> cls;
        int REQUEST_CODE;
        if (id == R.id.llEmail) {
            cls = EmailActivity.class;
            REQUEST_CODE = REQUEST_EMAIL;
            startForResult(cls, REQUEST_CODE);
        } else if (id == R.id.llBirthday) {
            showBirthdayPicker();

        } else if (id == R.id.llSex) {
            Dialog dialog = createSexDialog();
            dialog.show();
        } else if (id == R.id.llName) {
            if (UserManager.getInstance().getLastUserInfo().getIs_nickname_audit() != 1) {
                cls = NickNameActivity.class;
                REQUEST_CODE = REQUEST_NICKNAME;
                startForResult(cls, REQUEST_CODE);
            } else {
                T.ToastShowContent("您提交的昵称正在审核中，请耐心等待");
            }
        } else if (id == R.id.clUser) {
            if (UserManager.getInstance().getLastUserInfo().getIs_avatar_audit() != 1) {
                showPickerDialog();
            } else {
                T.ToastShowContent("您提交的头像正在审核中，请耐心等待");
            }
        }
    }

    int pickImageRequestCode;

    /**
     * Opens a single-image picker limited to PNG and JPEG, with no camera tile, no preview and
     * auto-complete on the first pick. The first picked path becomes avatarPath and is uploaded,
     * and an empty result only shows a toast.
     */
    private void pickImageFromAlbum() {
        // 配置并打开图片选择器
        com.ypx.imagepicker.ImagePicker.withMulti(new ImagePickerPresenter())
                .setMaxCount(1)
                .setColumnCount(4)
                .mimeTypes(com.ypx.imagepicker.bean.MimeType.PNG, com.ypx.imagepicker.bean.MimeType.JPEG)
                .filterMimeTypes(com.ypx.imagepicker.bean.MimeType.BMP, com.ypx.imagepicker.bean.MimeType.GIF, com.ypx.imagepicker.bean.MimeType.WEBP)
                .showCamera(false)
                .setPreview(false)
                .setPreviewVideo(false)
                .setVideoSinglePick(false)
                .setSinglePickImageOrVideoType(true)
                .setSinglePickWithAutoComplete(true)
                .setOriginal(false)
                .setDefaultOriginal(false)
                .setSelectMode(0)
                .pick(UserInfoActivity.this, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<com.ypx.imagepicker.bean.ImageItem> itemList) {
                        if (itemList.size() > 0) {
                            avatarPath = itemList.get(0).path;
                            uploadAvatar();
                        } else
                            T.ToastShowContent("未找到图片");
                    }
                });
    }

    private String photoPath;
    private Uri photoUri;

    /**
     * Finds the MediaStore row whose DATA column equals imagePath and returns a content Uri built
     * from its _ID. If no row matches but the file exists, it inserts a new row holding the path
     * and returns the Uri of that row. It returns null when there is neither a row nor a file, and
     * the cursor is closed on both paths that open it.
     */
    public static Uri getImageUriFromPath(Context context, final String imagePath) {
        long photoId = -1;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            photoId = cursor.getInt(idIndex);
            cursor.close();
            return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), photoId + "");
        }
        if (cursor != null) {
            cursor.close();
        }
        if (new File(imagePath).exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Chooses where the camera should write its output. On API 29 and later it inserts an empty
     * MediaStore row to get that Uri; otherwise it creates a file in the app's pictures directory
     * and records it in photoPath. Nothing launches if no camera app resolves or no Uri could be
     * made.
     */
    private void openCameraWithUri() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            Uri uri = null;
            if (isAndroidQOrLater) {
                //兼容Android Q，保存到公有空间
                uri = insertImageUri();
            } else {
                File imageFile = createImageFile();
                if (imageFile != null) {
                    photoPath = imageFile.getAbsolutePath();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.chaoniu.event.fileProvider", imageFile);
                    } else {
                        uri = Uri.fromFile(imageFile);
                    }
                }
            }
            photoUri = uri;

            if (photoUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);//指定一个uri地址
                // The camera app needs write permission on the Uri to save the photo into it.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Camera path used by both permission branches. photoFile must be set before the launch,
     * because onActivityResult reads it to find the photo; if creating the file throws
     * IOException, the camera is not opened.
     */
    private void openCameraForFile() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {

            try {
                photoFile = ImageFileUtils.createImageFile(this);
                // This local variable shadows the photoUri field, so the field is left unchanged
                // here.
                Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, "com.chaoniu.event.fileProvider", photoFile)
                        : Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输出图片
     */
    private Uri insertImageUri() {
        // Inserts an empty image row and returns its Uri as a camera output target. It uses
        // external storage when mounted and internal media storage otherwise, and it may return
        // null if the insert fails.
        ContentResolver resolver = getContentResolver();
        Uri insertUri;
        ContentValues values = new ContentValues();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //保存到公有空间
            insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            //保存到内部存储
            insertUri = resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
        return insertUri;
    }

    /**
     * Names the file by the current time in yyyyMMdd_HHmmss format with no extension. It returns
     * null unless the file's storage is mounted.
     */
    private File createImageFile() {
        File directory;
        String timeString = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!directory.exists()) directory.mkdir();
        File imageFile = new File(directory, timeString);
        String state = EnvironmentCompat.getStorageState(imageFile);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return imageFile;
        } else {
            return null;
        }
    }

    /**
     * Position 0 starts the camera flow and position 1 the album flow; each one first goes through
     * its own permission request.
     */
    private void showPickerDialog() {
        final String[] items = {"拍照", "从手机相册选择"};
        final com.flyco.dialog.widget.ActionSheetDialog imagePickerDialog = new com.flyco.dialog.widget.ActionSheetDialog(this, items, null);
        imagePickerDialog.isTitleShow(false).show();
        imagePickerDialog.setOnOperItemClickL(new com.flyco.dialog.listener.OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (0 == position) requestCameraPermission();
                if (1 == position) requestStoragePermission();
                imagePickerDialog.dismiss();
            }
        });
    }

    /**
     * Only requestCameraPermission registers the activity itself as the listener, so a grant here
     * always opens the camera; the storage request uses its own anonymous listener.
     */
    @Override
    public void permissionGranted() {
        openCameraForFile();
    }

    @Override
    public void permissionDenied() {
        String msg = "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限";
        showAppSettingsDialog(this, msg);
    }

    /**
     * The positive button opens the system app-details settings page for this package, where the
     * user can grant the denied permissions by hand.
     */
    private static void showAppSettingsDialog(final Activity activity, String message) {
        showAlertDialog(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
    }

    private static void showAlertDialog(Activity activity, String msg,
                                        DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("设置", onClickListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    /**
     * Builds a centered dialog with two choices. Each choice copies its label into sexView, sets
     * sex to 1 or 2 (the same mapping loadUserInfo uses), sends only sex to the server, and then
     * closes. Tapping outside cancels without any change.
     */
    private Dialog createSexDialog() {
        Dialog dialog = new Dialog(this, R.style.AddCardSureDialogStyle);
        dialog.setContentView(R.layout.sex_select_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowManager = window.getAttributes();
        windowManager.gravity = Gravity.CENTER;
        TextView man = (TextView) dialog.findViewById(R.id.sex_man);
        TextView women = (TextView) dialog.findViewById(R.id.sex_women);

        man.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sexView.setText(man.getText().toString().trim());
                sex = 1;
                updateProfile(null, sex, null);
                dialog.dismiss();
            }
        });

        women.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sexView.setText(women.getText().toString().trim());
                sex = 2;
                updateProfile(null, sex, null);
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }


    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.userLogo);
        avatarAuditTag = (TextView) findViewById(R.id.tvHeadAudit);
        avatarRow = (LinearLayout) findViewById(R.id.clUser);
        headerRow = (LinearLayout) findViewById(R.id.llHeader);
        nicknameAuditTag = (TextView) findViewById(R.id.tvAudit);
        nicknameView = (TextView) findViewById(R.id.etNickname);
        nameRow = (LinearLayout) findViewById(R.id.llName);
        phoneView = (TextView) findViewById(R.id.tvPhone);
        sexView = (TextView) findViewById(R.id.tvSex);
        sexRow = (LinearLayout) findViewById(R.id.llSex);
        birthdayView = (TextView) findViewById(R.id.tvBirthday);
        birthdayRow = (LinearLayout) findViewById(R.id.llBirthday);
        emailView = (TextView) findViewById(R.id.tvEmail);
        emailRow = (LinearLayout) findViewById(R.id.llEmail);

        sexRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        avatarRow.setOnClickListener(this);
    }


    /**
     * Passes null as the presenter's first argument and reorders the rest into birthday, email,
     * sex; callers fill only the field they changed and pass null for the others.
     */
    public void updateProfile(String birthday, Integer sex, String email) {
        presenter.update(null, birthday, email, sex);
    }

    /**
     * The cast to long comes before the multiplications, so the product 315,360,000,000 ms does
     * not overflow int, whose maximum is 2,147,483,647.
     */
    long TEN_YEARS_MS = (long) 3600 * 24 * 1000 * 365 * 10;

    long THIRTY_DAYS_MS = 30 * 24 * 60 * 60 * 1000L;

    long ONE_DAY_MS = 24 * 60 * 60 * 1000L;

    /**
     * Any earlier picker is dismissed first, so only one is shown. The range runs from 50 times
     * TEN_YEARS_MS (about 500 years) before now up to now, so a future date cannot be chosen, and
     * the picker opens on today.
     */
    private void showBirthdayPicker() {
        if (birthdayPicker != null) {
            birthdayPicker.dismiss();
        }

        birthdayPicker = new TimePickerDialog.Builder()
                .setCancelText("取消")
                .setSureText("确定")
                .setTitleText("生日")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis() - TEN_YEARS_MS * 50)
                .setMaxMillis(System.currentTimeMillis())
                .setCurrentMillis(System.currentTimeMillis())
                .setType(PickerType.YEAR_MONTH_DAY)
                .setNormalTextColor(ContextCompat.getColor(this, R.color.tab_text_color_no))
                .setSelectedTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setTextSize(16)
                .setCallback(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
                        // The picked time is formatted by TimeUtils and shown at once, and only
                        // the birthday is sent in the update.
                        birthdayMillis = millSeconds;
                        birthday = TimeUtils.formatDate(birthdayMillis);
                        birthdayView.setText(birthday);
                        birthdayView.setTextColor(Color.parseColor("#7f7f7f"));

                        updateProfile(birthday, null, null);
                    }
                })
                .build();
        birthdayPicker.show(getSupportFragmentManager(), "year_month_day");

    }

    /**
     * Below API 23 permissions are granted at install time, so the album opens directly. Otherwise
     * it asks for both read and write storage access if either is missing, and a denial offers the
     * settings shortcut.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            pickImageFromAlbum();
            return;
        }
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (com.example.captain_miao.grantap.utils.PermissionUtils.hasSelfPermissions((Context) this, permissions)) {
            pickImageFromAlbum();
        } else {
            CheckPermission.from((Context) this)
                    .setPermissions(permissions)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void permissionGranted() {
                            // User granted permission
                            pickImageFromAlbum();
                        }

                        @Override
                        public void permissionDenied() {
                            // User denied permission
                            String msg = "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限";
                            showAppSettingsDialog(UserInfoActivity.this, msg);
                        }
                    }).check();
        }
    }

    /**
     * Asks for camera access plus both storage permissions, and the grant and deny results go to
     * this activity's permissionGranted and permissionDenied.
     */
    public void requestCameraPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openCameraForFile();
            return;
        }

        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (com.example.captain_miao.grantap.utils.PermissionUtils.hasSelfPermissions((Context) this, permissions)) {
            openCameraForFile();
        } else {
            CheckPermission.from((Context) this)
                    .setPermissions(permissions)
                    .setPermissionListener((PermissionListener) this)
                    .check();
        }
    }


    /**
     * Shows the loading indicator, then sends the compressed image as the form part "file" with
     * directory "avatar" and the name prefix "android_". Every failure path dismisses the
     * indicator and shows a toast. On success the indicator stays up, and the server path goes to
     * presenter.updateAvatar, whose callback is left to close it.
     */
    public void uploadAvatar() {
        showLoading();
        // The file sent is the one at the path returned by ImageCompressUtils.compress, not
        // avatarPath itself.
        File imgUrlFile = new File(ImageCompressUtils.compress(avatarPath, this));
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgUrlFile);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("directory", "avatar");
        builder.addFormDataPart("file", "android_" + imgUrlFile.getName(), requestFile);
        ApiClient.getApiService(MainApplication.attachBaseUrl).uploadFile(UserManager.getInstance().getToken(), builder.build()).enqueue(new retrofit2.Callback<FileBean>() {
            @Override
            public void onResponse(retrofit2.Call<FileBean> call, retrofit2.Response<FileBean> response) {
                // Both the HTTP status and the code inside the body must be 200 before the
                // returned path is used.
                if (response.code() == 200 && (null != response.body())) {
                    if (200 == response.body().getCode()) {
                        presenter.updateAvatar(response.body().getData().getPath());
                    } else {
                        dismissLoading();
                        T.ToastShowContent("上传头像失败");
                    }
                } else {
                    dismissLoading();
                    T.ToastShowContent("上传头像失败");
                }

            }

            @Override
            public void onFailure(retrofit2.Call<FileBean> call, Throwable t) {
                dismissLoading();
                T.ToastShowContent("上传头像失败");
                LogUtils2.log("onFailure " + t.toString());
            }
        });
    }

}
