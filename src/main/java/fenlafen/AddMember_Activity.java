/*
 * Shows a member form that either adds a new member or, when started with a "mbid" extra, loads
 * and edits an existing one. In edit mode onCreate asks MyHttp for the member's data, and the
 * reply comes back through handler, which fills the views in setViewData. The user types text
 * fields and picks the ID type, sex, birth date, hobby, role and a level. A portrait can also be
 * chosen from the gallery or camera; it is cropped, compressed and uploaded, and the returned path
 * is kept in clubTubiao. The submit button checks the fields and sends everything through
 * MyHttp.addOrXiugaiMember, and handler reports the reply. Shared flags tie these steps together:
 * isXiugai marks edit mode, isChangeClick records any change, isHuZhao selects the non-ID-card
 * branch, and titleXiaBiao with jsspStr carries the chosen level.
 */
package fenlafen;

import activity_login.BaseActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.Consts;
import com.syraren.tennis.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import belvonor.Logl;

import tool.AddWebView;
import tool.GetPhotoPathByUrl;
import tool.MyDialogStyle;
import tool.MyTool;
import tool.PicturePress;
import tool.ShardPreferencesTool;
import tool.clipimage.ClipImageActivity;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.imagepath.Imagepath;
import tool.http_use.httpurl.HttpUrl;
import tool.myiossheet.ActionSheet;
import tool.pickerview.TimePopupWindow;
import tool.pickerview.TimePopupWindow.OnTimeSelectListener;
import tool.pickerview.TimePopupWindow.Type;
import tool.titlepopupwindow.ActionItem;
import tool.titlepopupwindow.TitlePopup;

/**
 * Widget references below are resolved in initView; the state fields, request codes and handler
 * are declared further down the class.
 */
public class AddMember_Activity extends BaseActivity implements OnClickListener {
	private EditText etName;
	private EditText etSfz;
	private EditText etPhone;
	private EditText etGongzuodanwei;
	private EditText etAddr;
	private EditText etJob;
	private EditText etEmail;
	private TextView tvJishuXia;
	private TextView addMember;
	private UserInfoRemark userInfo;
	private TextView add_top_title;
	private TextView baoming_jilu;
	private TextView ziti_tubiao_jia1;
	private RelativeLayout shangchuang_club_tubiao;
	private TextView jsValue;
	private TextView you_jiantou_shangchuan;
	private TextView bt_chusheng;
	private TextView chusheng_value;
	private TextView bt_sex;
	private TextView sex_value;
	private TextView bt_zj_number;
	private TextView zj_number_value;
	private LinearLayout ll_huzhao;
	/**
	 * True when the ID type is "其它证件". Submission then sends card type "9" with a sex code and
	 * birthday, and only requires a non-empty number. False sends "1" with empty sex and birthday,
	 * and requires the number to pass isSFZ.
	 */
	private boolean isHuZhao = false;
	private TextView bt_hobby;
	private TextView hobby_value;
	private TextView bt_role_type;
	private TextView role_type_value;
	private LinearLayout ll_age;
	private LinearLayout ll_sex;
	private TextView tvSex;
	private TextView tvAge;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_member);
		initView();
		// Maps the role_type codes in the server's member data to the labels shown in
		// role_type_value. The map is read only in setViewData; submissions send the label text
		// itself.
		mapRole.put("0", "普通会员");
		mapRole.put("1", "教练");
		mapRole.put("2", "裁判");

		// A missing extra becomes "", which keeps add mode. The same id is passed to
		// addOrXiugaiMember and to the sign-up record screen.
		id = getIntent().getStringExtra("mbid");
		if (id == null) {
			id = "";
		}

		// An empty id leaves the form in add mode with the layout's default labels.
		if (id.equals("")) {
		} else {
			addMember.setText("确定");
			add_top_title.setText("会员信息");
			baoming_jilu.setVisibility(View.VISIBLE);
			isXiugai = true;
			// Edit mode only: the first focus on any of these fields marks the form as changed,
			// and the values are right-aligned to match the picker rows.
			for (int i = 0; i < listEdit.size(); i++) {
				listEdit.get(i).setOnFocusChangeListener(focusChangeListener);
				listEdit.get(i).setGravity(Gravity.RIGHT);
			}
			jsValue.setGravity(Gravity.RIGHT);

			chusheng_value.setGravity(Gravity.RIGHT);
			zj_number_value.setGravity(Gravity.RIGHT);
			sex_value.setGravity(Gravity.RIGHT); 
			// The reply arrives in handler as USERINFO_HANDLER, which parses it and calls
			// setViewData.
			MyHttp.getUserInfo(handler, USERINFO_HANDLER, id);
		}
	}

	/**
	 * Copies userInfo into the views, skipping null or empty values so the layout defaults stay.
	 * The caller must ensure userInfo is non-null; handler checks this before calling.
	 */
	private void setViewData() {
		Logl.e("TAG", "setViewData调用:");

		if (!isKong(userInfo.user_name)) {
			etName.setText(userInfo.user_name);
		}
		if (!isKong(userInfo.sfz)) {
			etSfz.setText(userInfo.sfz);
		}
		if (!isKong(userInfo.phnumber)) {
			etPhone.setText(userInfo.phnumber);
		}
		if (!isKong(userInfo.work_unit)) {
			etGongzuodanwei.setText(userInfo.work_unit);
		}
		if (!isKong(userInfo.link_addr)) {
			etAddr.setText(userInfo.link_addr);
		}
		if (!isKong(userInfo.job)) {
			etJob.setText(userInfo.job);
		}

		if (!isKong(userInfo.email)) {
			etEmail.setText(userInfo.email);
		}

		if (!isKong(userInfo.jssp_name)) {
			jsValue.setText(userInfo.jssp_name);
		}

		if (!isKong(userInfo.age)) {
			tvAge.setText(userInfo.age);
		}

		// "m" shows 男 and any other non-empty value shows 女; for example "w" gives 女.
		if (!isKong(userInfo.sex)) {
			if ("m".equals(userInfo.sex)) {
				tvSex.setText("男");
			} else {
				tvSex.setText("女");
			}
		}

		// card_type "1" is treated as an ID card and shows the age and sex rows with their divider
		// views. Any other non-empty value shows the ll_huzhao block and fills its sex and
		// birthday from userInfo.
		if (!isKong(userInfo.card_type)) {
			if ("1".equals(userInfo.card_type)) {
				isHuZhao = false;
				zj_number_value.setText("身份证");
				ll_age.setVisibility(View.VISIBLE);
				ll_sex.setVisibility(View.VISIBLE);
				findViewById(R.id.view_age_tiao).setVisibility(View.VISIBLE);
				findViewById(R.id.view_sex_tiao).setVisibility(View.VISIBLE);
			} else {
				isHuZhao = true;
				zj_number_value.setText("其它证件");
				ll_huzhao.setVisibility(View.VISIBLE);
				if ("m".equals(userInfo.sex)) {
					sex_value.setText("男");
				} else {
					sex_value.setText("女");
				}
				chusheng_value.setText(userInfo.birthday);
			}
			
		}
		// Keeps the server's level code so that a save without a new level pick resends it.
		// titleXiaBiao stays -1 until the user picks from the popup.
		jsspStr = userInfo.jssp;
		clubTubiao = userInfo.portrait_path;
		// The raw path stays in clubTubiao for later submissions, and only the string returned by
		// HttpUrl.checkUrl is given to the image view.
		if (clubTubiao != null) {
			String setUriLu = HttpUrl.checkUrl(clubTubiao);
			tubiao_create_club.setImageURI(Uri.parse(setUriLu));
		}
     
		if (!isKong(userInfo.role_type)) {
			// The map lookup turns the stored code into its label; for example "1" shows 教练.
			role_type_value.setText(mapRole.get(userInfo.role_type));
		}
		
		if (!isKong(userInfo.hobby)) {
			// "0" shows 单打 and any other non-empty code shows 双打.
			if ("0".equals(userInfo.hobby)) {
				hobby_value.setText("单打");
			} else {
				hobby_value.setText("双打");
			}
		}

	}

	/**
	 * Must run before the edit-mode setup in onCreate, because it finds the views and builds
	 * listEdit, which that code iterates. The asset font draws the icon characters set below.
	 */
	private void initView() {
		Typeface font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");

		AppWord.titlePopup = titlePopup;
		etName = (EditText) findViewById(R.id.et_name);
		etSfz = (EditText) findViewById(R.id.et_sfz);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etGongzuodanwei = (EditText) findViewById(R.id.et_gongzuo_danwei);
		etAddr = (EditText) findViewById(R.id.et_addr);
		etJob = (EditText) findViewById(R.id.et_job);
		etEmail = (EditText) findViewById(R.id.et_emal);
		tvJishuXia = (TextView) findViewById(R.id.bt_jishu);
		addMember = (TextView) findViewById(R.id.add_tianjia_member);
		jsValue = (TextView) findViewById(R.id.js_value);
		add_top_title = (TextView) findViewById(R.id.add_top_title);
		baoming_jilu = (TextView) findViewById(R.id.baoming_jilu);
		you_jiantou_shangchuan = (TextView) findViewById(R.id.you_jiantou_shangchuan);

		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_age = (LinearLayout) findViewById(R.id.ll_age);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvAge = (TextView) findViewById(R.id.tv_age);

		zj_number_value = (TextView) findViewById(R.id.zj_number_value);
		bt_zj_number = (TextView) findViewById(R.id.bt_zj_number);
		sex_value = (TextView) findViewById(R.id.sex_value);
		bt_sex = (TextView) findViewById(R.id.bt_sex);
		chusheng_value = (TextView) findViewById(R.id.chusheng_value);
		bt_chusheng = (TextView) findViewById(R.id.bt_chusheng);
		ll_huzhao = (LinearLayout) findViewById(R.id.ll_huzhao);
		bt_hobby = (TextView) findViewById(R.id.bt_hobby);
		hobby_value = (TextView) findViewById(R.id.hobby_value);

		bt_role_type = (TextView) findViewById(R.id.bt_role_type);
		role_type_value = (TextView) findViewById(R.id.role_type_value);

		// These five views route to onClick(View), which switches on the view id.
		bt_chusheng.setOnClickListener(this);
		chusheng_value.setOnClickListener(this);
		bt_sex.setOnClickListener(this);
		bt_zj_number.setOnClickListener(this);
		zj_number_value.setOnClickListener(this);


		// The seven free-text fields; onCreate walks this list to attach the focus listener and
		// set right gravity in edit mode.
		listEdit = new ArrayList<EditText>();
		listEdit.add(etName);
		listEdit.add(etSfz);
		listEdit.add(etPhone);
		listEdit.add(etGongzuodanwei);
		listEdit.add(etAddr);
		listEdit.add(etJob);
		listEdit.add(etEmail);
		
		// Opens the sign-up record screen for this member, adding the name only when one is typed.
		baoming_jilu.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddMember_Activity.this,BaoMing_Record_Activity.class);
				intent.putExtra("memberid", id);
				if(!isKong(etName.getText().toString())){
					intent.putExtra("membername", etName.getText().toString());
				}
				startActivity(intent);
				
			}});

		login_left = (TextView) findViewById(R.id.login_left);
		login_left.setTypeface(font);
		tvJishuXia.setTypeface(font);
		bt_sex.setTypeface(font);
		bt_zj_number.setTypeface(font);
		bt_chusheng.setTypeface(font);
		you_jiantou_shangchuan.setTypeface(font);
		you_jiantou_shangchuan.setText("\ue637");
		tvJishuXia.setText("\ue610");
		bt_sex.setText("\ue610");
		bt_zj_number.setText("\ue610");
		bt_chusheng.setText("\ue610");

		login_left.setText("\ue618");

		bt_hobby.setTypeface(font);
		bt_role_type.setTypeface(font);

		bt_hobby.setText("\ue610");
		bt_role_type.setText("\ue610");

		bt_hobby.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The chosen label is written into hobby_value, and that text is what submission
				// sends.
				openHobbyRoleSheet(hobby_value, "单打", "双打");

			}
		});

		bt_role_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openHobbyRoleSheet(role_type_value, "普通会员", "教练", "裁判");
			}
		});

		ziti_tubiao_jia1 = (TextView) findViewById(R.id.ziti_tubiao_jia1);
		tubiao_create_club = (SimpleDraweeView) findViewById(R.id.tubiao_create_club);
		shangchuang_club_tubiao = (RelativeLayout) findViewById(R.id.shangchuang_club_tubiao);
		ziti_tubiao_jia1.setTypeface(font);
		ziti_tubiao_jia1.setText("\ue61b");
		
		shangchuang_club_tubiao.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opening the photo sheet already counts as a change, even if the user then
				// cancels.
				isChangeClick = true;
				openPhotoSheet("相册", "拍照");				
			}});

		login_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// In edit mode with a change, the back arrow saves without the submit button's
				// field checks. finish() runs right after the request is issued in every case.
				if (isXiugai == true&&isChangeClick) {
					// Converts the popup index into the level code; for example position 2 ("3.0")
					// gives shijiValue[2] = "3".
					if (titleXiaBiao != -1) {
						jsspStr = shijiValue[titleXiaBiao];
					}
					// The other-ID branch sends "9", then "m" when sex_value reads 男 and "w"
					// otherwise, then the birthday text. The ID-card branch sends "1" and two
					// empty strings.
					if (isHuZhao) {
						MyHttp.addOrXiugaiMember(handler, WHAT_ADDMEMBER, id,
								etJob.getText().toString(), etName.getText()
										.toString(), etSfz.getText().toString(),
								etAddr.getText().toString(), etGongzuodanwei
										.getText().toString(), role_type_value
										.getText().toString(), hobby_value
										.getText().toString(), etPhone
										.getText().toString(), jsspStr,
								etEmail.getText().toString(), "9", "男"
										.equals(sex_value.getText().toString()) ? "m"
										: "w",
								chusheng_value.getText().toString(), clubTubiao);
					} else {
						MyHttp.addOrXiugaiMember(handler, WHAT_ADDMEMBER, id,
								etJob.getText().toString(), etName.getText()
										.toString(), etSfz.getText().toString(),
								etAddr.getText().toString(), etGongzuodanwei
										.getText().toString(), role_type_value
										.getText().toString(), hobby_value
										.getText().toString(), etPhone
										.getText().toString(), jsspStr,
								etEmail.getText().toString(), "1", "", "",
								clubTubiao);
					}
				}

				finish();
			}
		});
		// Level popup: each title entry becomes one item, and the clicked position indexes both
		// title and shijiValue. The two arrays must therefore keep the same length and order.
		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.setAnimationStyle(R.style.DataSheetAnimation);
		
		int num = title.length;
		for (int i = 0; i < num; i++) {
			titlePopup.addAction(new ActionItem(this, title[i]));
		}

		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				jsValue.setText(title[position]);
				titleXiaBiao = position;
				// The first level pick in edit mode marks a change and relabels the back button
				// 保存, the same as the focus listener.
				if (isXiugai == true&&!isChangeClick) {
					isChangeClick = true;
					login_left.setText("保存");
				}
				tvJishuXia.setText("\ue610");
			}
		});

		// Restores full opacity after the window was dimmed to 0.7 when the popup opened, and
		// resets the icon glyph.
		titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				tvJishuXia.setText("\ue610");
			}
		});

		tvJishuXia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopup.show(v);
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 0.7f;
				getWindow().setAttributes(params);
				tvJishuXia.setText("\ue638");
			}
		});

		// Checks run in this order: name, then the ID-type checks, phone via Consts.isMobileNO,
		// work unit, hobby and role. Each failure shows a toast and stops before any request is
		// sent.
		addMember.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isKong(etName.getText().toString())) {
					showToast("姓名不能为空");
				} else {
					// Other ID type needs a birthday, a sex and a non-empty number. The ID-card
					// type needs a number matching isSFZ.
					if (isHuZhao) {
						if (isKong(chusheng_value.getText().toString())) {
							showToast("出生日期不能为空");
							return;
						}
						if (isKong(sex_value.getText().toString())) {
							showToast("性别选择不能为空");
							return;
						}
						if (isKong(etSfz.getText().toString())) {
							showToast("请输入正确的证件号码");
							return;
						}
					} else {
						if (!isSFZ(etSfz.getText().toString())) {
							showToast("请输入正确的身份证号");
							return;
						}
					}

					if (!Consts.isMobileNO(etPhone.getText().toString())) {
						showToast("请输入正确的手机号");
					} else {
						if (isKong(etGongzuodanwei.getText().toString())) {
							showToast("工作单位不能为空");
						} else {
							// The result code 18 is set here, before the hobby and role checks, so
							// it is already in place whenever the activity later finishes.
							if (titleXiaBiao != -1) {
								jsspStr = shijiValue[titleXiaBiao];
							}
							setResult(18);
							Logl.e("TAG", "isHuZhao:" + isHuZhao);
							if (isKong(hobby_value.getText().toString())) {
								showToast("请选择爱好");
							} else if (isKong(role_type_value.getText()
									.toString())) {
								showToast("请选择角色");
							} else {
								if (isXiugai == true) {
									// In edit mode with nothing changed, submit just closes;
									// otherwise the same request as add mode is sent with the
									// existing id.
									if(isChangeClick){
										if (titleXiaBiao != -1) {
											jsspStr = shijiValue[titleXiaBiao];
										}
										if (isHuZhao) {
											MyHttp.addOrXiugaiMember(handler,
													WHAT_ADDMEMBER, id, etJob
															.getText().toString(),
													etName.getText().toString(),
													etSfz.getText().toString(),
													etAddr.getText().toString(),
													etGongzuodanwei.getText()
															.toString(),
													role_type_value.getText()
															.toString(),
													hobby_value.getText().toString(),
													etPhone.getText().toString(),
													jsspStr, etEmail.getText()
															.toString(), "9",
													"男".equals(sex_value
															.getText()
															.toString()) ? "m"
															: "w",
													chusheng_value.getText()
															.toString(),
													clubTubiao);
										} else {
											MyHttp.addOrXiugaiMember(handler,
													WHAT_ADDMEMBER, id, etJob
															.getText().toString(),
													etName.getText().toString(),
													etSfz.getText().toString(),
													etAddr.getText().toString(),
													etGongzuodanwei.getText()
															.toString(),
													role_type_value.getText()
															.toString(),
													hobby_value.getText().toString(),
													etPhone.getText().toString(),
													jsspStr, etEmail.getText()
															.toString(), "1", "",
													"", clubTubiao);
										}}else{
											finish();
										}
								} else {

									// Add mode: id is "" here, since onCreate only set a non-empty
									// id in edit mode.
									if (isHuZhao) {
										MyHttp.addOrXiugaiMember(handler,
												WHAT_ADDMEMBER, id, etJob
														.getText().toString(),
												etName.getText().toString(),
												etSfz.getText().toString(),
												etAddr.getText().toString(),
												etGongzuodanwei.getText()
														.toString(),
												role_type_value.getText()
														.toString(),
												hobby_value.getText().toString(),
												etPhone.getText().toString(),
												jsspStr, etEmail.getText()
														.toString(), "9", "男"
														.equals(sex_value
																.getText()
																.toString()) ? "m"
														: "w", chusheng_value
														.getText().toString(),
												clubTubiao);
									} else {
										MyHttp.addOrXiugaiMember(handler,
												WHAT_ADDMEMBER, id, etJob
														.getText().toString(),
												etName.getText().toString(),
												etSfz.getText().toString(),
												etAddr.getText().toString(),
												etGongzuodanwei.getText()
														.toString(),
												role_type_value.getText()
														.toString(),
												hobby_value.getText().toString(),
												etPhone.getText().toString(),
												jsspStr, etEmail.getText()
														.toString(), "1", "",
												"", clubTubiao);
									}
								}

							}
						}

					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. Camera and gallery results go on to the crop
		// screen, the crop result (GETPHOTO) is compressed and uploaded, and the video codes take
		// the doPhoto and vadio paths.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_PIC_BY_PICK_VIDEO://视频
				Log.e("vadio=", "回调2");
				doPhoto(requestCode, data);// 选择图片后读取图片的路径

				break;
			// The camera wrote to clip_temp on external storage (see selectPicFromCamera). The
			// crop step reads that same fixed path.
			case REQUEST_CODE_CAMERA://相机18
				startCropImageActivity(this, Environment
						.getExternalStorageDirectory() + "/clip_temp");


				break;
			case REQUEST_CODE_VIDEO:// 视频19

				Log.e("vadio=", "回调1");
				vadio();
				break;

			case SELECT_PIC_BY_PICK_PHOTO://照片2


				Logl.e("TAG", "startCropImageActivity");
				// The gallery Uri is turned into a file path by MyTool.getFilePath before
				// cropping.
				startCropImageActivity(this, MyTool.getFilePath(this,
						data.getData()));



				break;

			case GETPHOTO://20
				// ClipImageActivity returns the cropped file's path in the "crop_image" extra.
				String path = data.getStringExtra("crop_image");

				Log.e("dsadwphoto", " path==" + path);
				sendMyHttp(this, path, requestCode);
				break;

			}
		}
	}
	/**
	 * The crop screen reports back with GETPHOTO (20), which onActivityResult passes to
	 * sendMyHttp.
	 */
	private void startCropImageActivity(Activity context, String path) {
		ClipImageActivity.startActivity(context, path, GETPHOTO);
	}
	/**
	 * Server path of the portrait, taken from userInfo or from a finished upload, and sent with
	 * every add or save request.
	 */
	private String clubTubiao;
	private SimpleDraweeView tubiao_create_club;
	/**
	 * Set by any edit (field focus, sheet picks, level, date, photo sheet). In edit mode it
	 * decides whether back or submit sends a save.
	 */
	private boolean isChangeClick = false;
	
	/**
	 * Item 0 opens the gallery and any other item opens the camera. The "selectresource" value
	 * stored here is read later by sendMyHttp as the upload's numeric flag.
	 */
	private void openPhotoSheet(String... param) {
		this.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");// before add items
		menuView.addItems( param);
		ShardPreferencesTool.saveshare(this, "selectresource", "1");
		
		menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			public void onItemClick(int itemPosition) {					
				if(itemPosition==0){
					pickPhoto();
					}else{
						selectPicFromCamera();
						}
			}
		});
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	/**
	 * Tries ACTION_GET_CONTENT first. If no app handles it, it falls back to ACTION_PICK on the
	 * MediaStore images. If that also fails, it only prints the stack trace.
	 */
	private void pickPhoto() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
			} // try
			catch (Exception e) {
				anf.printStackTrace();

			}
		}
	}
	private void selectPicFromCamera() {
		// With EXTRA_OUTPUT the full photo is written to that file, so onActivityResult crops from
		// the file path rather than reading the result intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"clip_temp")));
		this.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}
	/**
	 * 发送请求
	 */
	private void sendMyHttp(final FragmentActivity activity, String mpicPath,
			int requestCode) {
		// Picks the upload file by request code: gallery or crop results go through
		// PicturePress.compressToFile, and a video pick uses the raw file. The reply comes back as
		// SHANGCHUAN_TOUXIANG.
		File file = null;

		if (requestCode == SELECT_PIC_BY_PICK_PHOTO||requestCode==GETPHOTO) {
			file = PicturePress.compressToFile(mpicPath);
		} else if (requestCode == SELECT_PIC_BY_PICK_VIDEO) {
			file = new File(mpicPath);
		}
		Log.i("dsadwphoto", " file1==" + file.length());
		// Reads back the "selectresource" flag written in openPhotoSheet. It must stay a numeric
		// string, because it is passed through Integer.parseInt.
		String iscut = ShardPreferencesTool.getshare(activity, "selectresource", "1");
		MyHttp.SYSTEMCONTROL(handler, SHANGCHUAN_TOUXIANG,
				ShardPreferencesTool.getshare(activity, "openId", ""), file,
				ShardPreferencesTool.getshare(activity, "loadpictype", ""),Integer.parseInt(iscut));
		// Marks an upload as pending so that message 99 knows to close the dialog and report a
		// failure.
		timeOut = true;
		MyDialogStyle.openDialog(0, this,2);
		
	}
	private Boolean timeOut = false;
	/**
	 * Uploads AddWebView.file only if it exists. Over 10,000,000 bytes it shows a wait toast but
	 * still uploads. A background thread closes the progress dialog after 20 seconds, whatever the
	 * reply.
	 */
	private void vadio() {


			if (AddWebView.file != null && AddWebView.file.exists()) {
				if (AddWebView.file.length() > 10000000) {
					Toast.makeText(getApplicationContext(), "视频过大，请耐心等待！", Toast.LENGTH_SHORT).show();
				}

				MyHttp.SYSTEMCONTROL(handler, 0, ShardPreferencesTool.getshare(AddMember_Activity.this, "openId", ""), AddWebView.file, ShardPreferencesTool.getshare(AddMember_Activity.this, "loadpictype", ""), 1);
				MyDialogStyle.openDialog(0, this);

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(20000);
							MyDialogStyle.closeDialog();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

	}

	/**
	 * For the pick and crop codes, a missing intent or Uri shows a toast and returns. Otherwise
	 * the Uri is resolved to a path: API 19 and up uses GetPhotoPathByUrl.getPath, and older
	 * versions query the data column.
	 */
	private void doPhoto(int requestCode, Intent data) {

		if (requestCode == SELECT_PIC_BY_PICK_PHOTO
				|| requestCode == SELECT_PIC_BY_PICK_VIDEO
				|| requestCode == GETPHOTO) {
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错data", Toast.LENGTH_LONG).show();
				return;
			}
			// Cleared first so that a failed read cannot leave the previous selection in photoUri
			// for these request codes.
			photoUri = null;
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错photoUri", Toast.LENGTH_LONG)
						.show();
				return;
			}
		}


		if (photoUri != null) {
			if (Build.VERSION.SDK_INT >= 19) {
				picPath = GetPhotoPathByUrl.getPath(
						this, photoUri);
			} else {
				picPath = GetPhotoPathByUrl.getDataColumn(
						this, photoUri, null, null);
			}


			if (picPath != null) {
				sendMyHttp(this, picPath, requestCode);
			} else {
				// An unresolvable path aborts the upload and clears the stored "loadpictype".
				Toast.makeText(this, "选择文件不正确" + picPath, Toast.LENGTH_LONG)
						.show();
				ShardPreferencesTool.saveshare(this, "loadpictype", "");
			}
		}
	}
	/**
	 * 身份证号验证
	 */
	private boolean isSFZ(String idCard) {
		if (idCard == null || idCard.equals("")) {
			return false;
		}
		// Matches the 18-character ID layout: a first digit 1-9 and 5 more digits, a year starting
		// 1-9, then month and day limited by month length (February allows up to 29 in any year),
		// then 4 digits or 3 digits plus X/x. For example "110101199003071234" matches, while
		// "110101199002301234" fails on 30 February.
		String reg = "(^[1-9]\\d{5}[1-9]\\d{3}(((0[13578]|1[02])(0[1-9]|[12]\\d|3[0-1]))|((0[469]|11)(0[1-9]|[12]\\d|30))|(02(0[1-9]|[12]\\d)))(\\d{4}|\\d{3}[xX])$)";

		return idCard.matches(reg);
	}

	@Override
	public void onClick(View v) {
		// Both ID-type views open the same sheet; the sex and birth-date buttons open their own
		// pickers.
		switch (v.getId()) {
		case R.id.zj_number_value:
			openSheet(zj_number_value, "身份证", "其它证件");
			break;
		case R.id.bt_zj_number:
			openSheet(zj_number_value, "身份证", "其它证件");
			break;
		case R.id.bt_sex:
			openSheet(sex_value, "男", "女");
			break;
		case R.id.bt_chusheng:
			timeChoice(chusheng_value);

			break;

		}

	}

	TimePopupWindow pwTime;

	/**
	 * Dims the window to 0.6 and shows the date picker, which is created only once, with a range
	 * from 1950 to the current year. The selection listener keeps the TextView from the first
	 * call, so later calls write into that same view. Each later show starts at dateChengyuan, the
	 * last pick.
	 */
	private void timeChoice(final TextView tvTime) {
		backgroundAlpha(0.6f);

		if (pwTime == null) {

			pwTime = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
			Date mdate = new Date();

			// 设置关闭监听,当PopupWindow消失的时候恢复透明度
			pwTime.setOnDismissListener(new poponDismissListener());
			pwTime.setTime(mdate);
			Calendar c = Calendar.getInstance();

			pwTime.setRange(1950,c.get(Calendar.YEAR));

			// 时间选择后回调
			pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {

				@Override
				public void onTimeSelect(Date date) {

					tvTime.setText(getTime(date));
					tvTime.setVisibility(View.VISIBLE);
					isChangeClick = true;
				}
			});
			pwTime.showAtLocation(bt_chusheng, Gravity.CENTER, 0, 0,
					dateChengyuan);

		} else {

			pwTime.showAtLocation(bt_chusheng, Gravity.CENTER, 0, 0,
					dateChengyuan);
		}

	}

	/**
	 * Formats the date as yyyyMMdd, so 7 March 1990 gives "19900307". It also remembers the date
	 * so the picker reopens there; null returns "" and leaves the remembered date unchanged.
	 */
	private String getTime(Date date) {
		if (date == null) {
			return "";
		}
		dateChengyuan = date;

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}

	/**
	 * Sets the window's alpha: 1.0 is fully opaque, and lower values dim the activity behind a
	 * popup.
	 */
	private void backgroundAlpha(float bgAlpha) {
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Writes the chosen label into textView and marks a change. The two ID-type labels also set
	 * isHuZhao and show or hide ll_huzhao; the sex labels only rewrite the same text.
	 */
	private void openHobbyRoleSheet(final TextView textView, final String... titles) {
		this.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");// before add items
		menuView.addItems(titles);
		menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			public void onItemClick(int itemPosition) {
				textView.setText(titles[itemPosition]);
				isChangeClick = true;

				if ("男".equals(titles[itemPosition])
						|| "女".equals(titles[itemPosition])) {

					textView.setText(titles[itemPosition]);

				}

				switch (titles[itemPosition]) {
				case "男":

					textView.setText("男");

					break;
				case "女":

					textView.setText("女");

					break;
				case "身份证":
					isHuZhao = false;
					ll_huzhao.setVisibility(View.GONE);
					break;
				case "其它证件":
					isHuZhao = true;
					ll_huzhao.setVisibility(View.VISIBLE);
					break;

				}

			}
		});
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	/**
	 * Used for the ID-type and sex rows. Choosing 身份证 hides ll_huzhao but leaves the age and sex
	 * rows as setViewData set them.
	 */
	private void openSheet(final TextView textView, final String... titles) {
		this.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");// before add items
		menuView.addItems(titles);
		menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			public void onItemClick(int itemPosition) {
				textView.setText(titles[itemPosition]);
				isChangeClick = true;
				if ("男".equals(titles[itemPosition])
						|| "女".equals(titles[itemPosition])) {

					textView.setText(titles[itemPosition]);

				}
				switch (titles[itemPosition]) {
				case "男":

					textView.setText("男");

					break;
				case "女":

					textView.setText("女");

					break;
				case "身份证":
					isHuZhao = false;
					ll_huzhao.setVisibility(View.GONE);
					break;
				case "其它证件":
					isHuZhao = true;
					ll_huzhao.setVisibility(View.VISIBLE);
					break;

				}

			}
		});
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}
	/**
	 * The last chosen birth date, starting at the current time; the date picker opens at this
	 * value.
	 */
	Date dateChengyuan = new Date();
	/**
	 * 点击任意处隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logl.e("TAG", "AddMemberAcivity:::onTouchEvent1111");
		boolean flag = false;
		if (getCurrentFocus() != null) {
			Logl.e("TAG", "AddMemberAcivity:::onTouchEvent");
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			flag = mInputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		} else {
			flag = super.onTouchEvent(event);
		}
		return flag;

	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
			// The level code is computed here but not sent; back always just closes the screen.
			if (isXiugai == true) {
				if (titleXiaBiao != -1) {
					jsspStr = shijiValue[titleXiaBiao];
				}
			}
			finish();
			super.onBackPressed();

	}

	/**
	 * Only null and "" count as empty, so a value of spaces passes every isKong check.
	 */
	private boolean isKong(String value) {
		if (value == null)
			return true;
		if (value.equals(""))
			return true;
		return false;
	}

	/**
	 * Message codes for handler; WHAT_ADDMEMBER (0) is declared below, and 99 is posted internally
	 * for a failed upload.
	 */
	private static final int USERINFO_HANDLER = 1;
	private static final int DELETEUSER_HANDLER = 2;
	private static final int SHANGCHUAN_TOUXIANG = 3;
	String id = "";
	private boolean isXiugai = false;
	/**
	 * Created during field setup on the main thread, so its messages run there and may touch the
	 * views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case USERINFO_HANDLER:
				Logl.e("TAG", "用户信息返回json：" + msg.obj.toString());
				// A null parse leaves userInfo as it was, which is null on the first load, so
				// setViewData is skipped.
				InfoUserRoot root = JsonParser.getMemberInfo(msg.obj.toString());
				if(root==null){
					Logl.e("TAG", "root大类居然为null");
				}else{
					
				userInfo = root.userInfo;
				}
				if(userInfo!=null){
					setViewData();
				}else{
					Logl.e("TAG", "用户 信息实体类为null");
				}
				
				break;
			case DELETEUSER_HANDLER:
				Logl.e("TAG", "删除会员json返回：" + msg.obj.toString());
				// Success means the reply text contains "SUCCESS" anywhere. It also clears the
				// stored "member_id" and AppWord.mymemberid.
				if (msg.obj.toString().contains("SUCCESS")) {
					showToast("删除会员成功");
					finish();
					setResult(18);
					ShardPreferencesTool.saveshare(AddMember_Activity.this, "member_id",
							"");
					AppWord.mymemberid = "";
				}
				break;
			case WHAT_ADDMEMBER:
				Logl.e("TAG", "添加会员返回msg.obj："+msg.obj.toString());
				// The same substring test decides success for both add and save; isXiugai only
				// picks the wording of the toast.
				if (msg.obj.toString().contains("SUCCESS")) {
				
					if(isXiugai){
						showToast("修改信息成功");
					}else{
						showToast("添加成功");
					}
					finish();
					setResult(18);
				}else{
					// On failure it shows the reply's "msg" field. A reply that is not JSON falls
					// back to the generic "already exists" toast.
					try{
						String tishi = JSON.parseObject(msg.obj.toString()).getString("msg");
					showToast(tishi); 
					}catch (Exception e){
						
						showToast("添加失败，请检查会员是否已经存在"); 
					}
				
				}
				break;
				
			case SHANGCHUAN_TOUXIANG:
				Logl.e("TAG", "CreateClubActivity HANLDER");
				Logl.e("dsadwphoto", "getFactoryurl2url==" + msg.obj);
				// A reply containing "path" counts as a finished upload. The raw path goes to
				// clubTubiao for submission, and the checked URL goes to the image view. The
				// add-icon overlay is hidden, and "loadpictype" and "callback" are cleared.
				if (msg.obj.toString().contains("path")) {
					MyDialogStyle.closeDialog();
					timeOut = false;
					Imagepath iconRoot = JsonParser.GETPATH(msg.obj + "");
					Log.e("TAG", "如果跳到这里来了就OK了");
					String iconUrl = HttpUrl
							.checkUrl(iconRoot.path);
					Logl.e("TAG", "最终处理后的图片链接 ：" + iconUrl);
					clubTubiao = iconRoot.path;
					if (clubTubiao != null) {
					}

					tubiao_create_club.setImageURI(Uri.parse(iconUrl));
					shangchuang_club_tubiao.setVisibility(View.GONE);

					ShardPreferencesTool.saveshare(AddMember_Activity.this,
							"loadpictype", "");

					MyDialogStyle.closeDialog();
					ShardPreferencesTool.saveshare(AddMember_Activity.this, "callback", "");
				} else {
					// Any other reply is routed to case 99, which reports the failure only if an
					// upload is still pending.
					handler.sendEmptyMessage(99);
				}

				break;
			// A failed upload (a reply without "path", or no reply) closes the progress dialog
			// and says so. timeOut is set only while an upload of sendMyHttp waits.
			case 99:
				if (timeOut) {
					timeOut = false;
					MyDialogStyle.closeDialog();
					showToast("上传图片失败！");
				}
				break;
			}
		}
	};
	private static final int WHAT_ADDMEMBER = 0;
	private Uri photoUri;
	/**
	 * Request codes for startActivityForResult; each must stay distinct, because onActivityResult
	 * switches on them.
	 */
	public static final int SELECT_PIC_BY_PICK_VIDEO = 1;// 视频
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private String picPath;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_VIDEO = 19;
	public static final int GETPHOTO = 20;
	/**
	 * Capacity 3 matches the three role codes put in onCreate.
	 */
	private HashMap<String, String> mapRole = new HashMap<String, String>(3);

	/**
	 * Attached only in edit mode. The first focus on any field sets isChangeClick and relabels the
	 * back button 保存, so leaving by that button saves.
	 */
	private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && isXiugai && !isChangeClick) {
				isChangeClick = true;
				login_left.setText("保存");
			}
		}
	};

	private ArrayList<EditText> listEdit;
	// 会员等级

	private int titleXiaBiao = -1;

	/**
	 * The level code sent with a submission: "" in add mode until a pick, or the server's value in
	 * edit mode.
	 */
	private String jsspStr = "";

	private TextView login_left;

	/**
	 * title holds the labels the popup shows and shijiValue the codes sent, matched by index; for
	 * example "5.0以上" goes with "6".
	 */
	final String[] title = { "1.0", "2.0", "3.0", "4.0", "5.0", "5.0以上" };
	final String[] shijiValue = { "1", "2", "3", "4", "5", "6" };
	private TitlePopup titlePopup;




	/**
	 * Restores full opacity when the date picker that timeChoice dimmed is dismissed.
	 */
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {


			Logl.e("List_noteTypeActivity:", "我是关闭事件");
			backgroundAlpha(1f);
		}

	}

	SureDeleteDialog dialog = null;
}
