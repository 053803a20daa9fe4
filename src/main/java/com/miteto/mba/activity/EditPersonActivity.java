/*
 * Shows a user's profile for editing (avatar, nickname, signature, gender, birthday) and sends the
 * changes to the server. onCreate takes the UserModel from the "user" extra, fills the views, and
 * then asks UserProtocol for fresh data, which replaces user with the cached copy and refills the
 * views. Picked gender, birthday and a cropped local avatar path are kept in fields apart from
 * user until save. Save uploads a pending avatar first and passes the returned id to mdf, or
 * passes an empty id when there is none. An avatar comes from settingAvatar, which starts the
 * camera or the album; onActivityResult then routes both into CropImage, whose result sets avatar.
 */
package com.miteto.mba.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.droid4you.util.cropimage.CropImage;
import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.dialog.GenderPickerDialog;
import com.miteto.mba.dialog.ModifyPswDialog;
import com.miteto.mba.dialog.PhotoPickerDialog;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.io.UserDbDbManager;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.protocol.UploadImgProtocol;
import com.miteto.mba.protocol.UserProtocol;
import com.miteto.mba.util.DateFormatUtil;
import com.miteto.mba.util.SystemUtils;

import java.io.File;
import java.io.Serializable;

public class EditPersonActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the crop result. The camera and album branches both launch the crop with
	 * it, so they end in the same case.
	 */
	private static final int From_Crop_Result_Code_Pictur = 2;
	private static final int FROM_CAMERA = 12345;
	private static final int FROM_ALBUM = 54321;

	/**
	 * Profile shown on screen. onResume, getData and a successful save each replace it.
	 */
	private UserModel user = null;
	
	private LinearLayout llChangedAvantar = null;
	private ImageView ivAvatar = null;
	private TextView tvNickOnlyRead = null;
	private TextView tvChangedCellphone = null;
	
	private LinearLayout llChangedPsw = null;
	private EditText etChangedNick = null;
	private EditText etChangedSign = null;
	
	
	private LinearLayout llChangedGender = null;
	private TextView tvChangedGender = null;
	
	private LinearLayout llChangedBirthday = null;
	private TextView tvChangedBirthday = null;
	private LinearLayout llChangedSave = null;
	private TextView tvSave = null;
	
	/**
	 * File the camera writes to; onActivityResult reads its path to start the crop, so it must be
	 * set before the camera is launched.
	 */
	private Uri mUri = null;
	/**
	 * Local path of a cropped image not yet uploaded. While it is non-empty, setDatas shows it
	 * instead of user.avatarUrl and changeToserver uploads it.
	 */
	private String avatar = null;
	/**
	 * Gender as display text, as in onCreate and the picker; mdf sends this value unchanged.
	 */
	private String gender = "";
	/**
	 * Date picked on this screen and empty until a pick; mdf only overwrites the birthday when it
	 * is non-empty.
	 */
	private String birthday = "";
	

	/**
	 * Puts the user in as the Serializable extra "user", the key onCreate reads back.
	 */
	public static void lauchSelf(Context context,UserModel user){
		Intent i = new Intent();
		i.putExtra("user", user);
		i.setClass(context, EditPersonActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_person);
		setBackBtn(R.id.iv_editpc_back);
		Serializable ser = getIntent().getSerializableExtra("user");
		
		// Without the extra the screen finishes before any view is bound, because everything after
		// this reads user.
		if(ser == null){
			finish();
			return;
		}else{
			user = (UserModel) ser;
			gender = user.gender;
			if(!TextUtils.isEmpty(gender)){
				// Converts the stored value to display text, the same form the gender picker
				// writes, so settingGender can map it back.
				gender = UserModel.getGender4Display(gender);
			}
		}
		
		// initView must run before setDatas, which writes into the views it binds.
		initView();
		setDatas();
		getData();
		hideSoftKeyBoard();
	}
	
	/**
	 * Ignores the UserModel handed to onFinish and reloads from UserDbDbManager's cache instead.
	 * Errors are dropped, so the screen keeps what it shows.
	 */
	private void getData(){
		UserProtocol.getUser(getApplicationContext(), true, user.id, new UserProtocol.GetUserInfoListner() {
			
			@Override
			public void onFinish(UserModel um) {
				refreshUISafe(new RefreshUiSafe() {
					
					@Override
					public void refreshUi() {
						// Updating MBAApplication.user to the same object as user means a later
						// onResume sees no difference and does not refill the fields.
						MBAApplication.user = UserDbDbManager.getInstance().getCache();
						user = MBAApplication.user;
						setDatas();
					}
				});
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Runs after onCreate as well, so a non-null application user replaces the one from the
		// intent. If it is null or already shown, the current user and what was typed are kept.
		if(MBAApplication.user != null && MBAApplication.user != user){
			user = MBAApplication.user;
			setDatas();
		}
		
		super.onResume();
	}
	
	/**
	 * 展示本地
	 */
	private void disPlayLocal(){
		if(!TextUtils.isEmpty(avatar)){
			String TempAvatar = avatar ; 
			if(!avatar.startsWith("file:///")){
				if(avatar.startsWith("/")){
					TempAvatar = "file://" + avatar;
				}else{
					TempAvatar = "file:///" + avatar ;
				}
			}
			ImageLoader.getInstance().displayRoundImage(TempAvatar,
					ivAvatar, MBAApplication.options);
		}
	}

	/**
	 * Overwrites the nickname field with user's value on every call. Gender and birthday show
	 * user's values, not the pending gender and birthday fields.
	 */
	private void setDatas() {
		if (!TextUtils.isEmpty(avatar)) {
			disPlayLocal();
		} else if (!TextUtils.isEmpty(user.avatarUrl)) {
			ImageLoader.getInstance().displayRoundImage(user.avatarUrl,
					ivAvatar, MBAApplication.options);
		}
		tvNickOnlyRead.setText(user.nname);
		tvChangedCellphone.setText(user.getCellphone4Display());

		etChangedNick.setText(user.nname);

		// With an empty signature only the hint is set, so any text already in the field stays.
		if (TextUtils.isEmpty(user.sign)) {
			etChangedSign.setHint(user.getSign4Display());
		} else {
			etChangedSign.setText(user.sign);
		}

		tvChangedGender.setText(user.getGender4Display());
		tvChangedBirthday.setText(user.birthday);

		// A non-empty loginplatform hides and disables the password row; otherwise it is shown and
		// enabled again.
		if (!TextUtils.isEmpty(user.loginplatform)) {
			llChangedPsw.setEnabled(false);
			llChangedPsw.setVisibility(View.GONE);
		} else {
			llChangedPsw.setEnabled(true);
			llChangedPsw.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both each row and the text or image inside it get the listener; onClick maps each pair to
	 * the same action.
	 */
	private void initView() {
		llChangedAvantar = (LinearLayout) findViewById(R.id.ll_changed_avatar);
		llChangedAvantar.setOnClickListener(this);

		ivAvatar = (ImageView) findViewById(R.id.iv_headiconedit);
		ivAvatar.setOnClickListener(this);

		tvNickOnlyRead = (TextView) findViewById(R.id.tv_editpc_name);
		tvChangedCellphone = (TextView) findViewById(R.id.tv_pcedit_cellphone);

		llChangedPsw = (LinearLayout) findViewById(R.id.ll_changed_psw);
		llChangedPsw.setOnClickListener(this);

		etChangedNick = (EditText) findViewById(R.id.tv_changed_edit_nick);
		etChangedSign = (EditText) findViewById(R.id.tv_changed_edit_sign);

		llChangedGender = (LinearLayout) findViewById(R.id.ll_changed_edit_gender);
		llChangedGender.setOnClickListener(this);

		tvChangedGender = (TextView) findViewById(R.id.tv_changed_edit_gender);
		tvChangedGender.setOnClickListener(this);

		llChangedBirthday = (LinearLayout) findViewById(R.id.ll_changed_edit_birthday);
		llChangedBirthday.setOnClickListener(this);

		tvChangedBirthday = (TextView) findViewById(R.id.tv_changed_edit_birthday);
		tvChangedBirthday.setOnClickListener(this);

		llChangedSave = (LinearLayout) findViewById(R.id.ll_changed_save);
		llChangedSave.setOnClickListener(this);

		tvSave = (TextView) findViewById(R.id.tv_changed_save);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Crop size is the screen width capped at 480: a width of 1080 gives 480 by 480, and 320
		// gives 320 by 320.
		final int size = MBAApplication.WIDTH;
		// Cancelled or failed results only reach the super call.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case FROM_CAMERA:
				CropImage.lauchForResult(this,
						Math.min(480, size),
						Math.min(480, size),
						mUri.getPath(), true,
						From_Crop_Result_Code_Pictur);
				break;
			// The crop returns the saved file path in the "data" extra; an empty path means the
			// temporary file could not be written.
			case From_Crop_Result_Code_Pictur:
				Bundle extras = data.getExtras();
				if (extras != null) {
					avatar = extras.getString("data");
					if (TextUtils.isEmpty(avatar)) {
						showToast("生成临时文件错误,请检查系统空间是否足够");
						return;
					}
					// 将本地显示
					disPlayLocal();
				}
				break;
			// The picked image is first copied to a new file in the image cache, and the crop
			// works on that copy. mUri is pointed at the copy once the copy finishes.
			case FROM_ALBUM:
				ContentResolver resolver = getContentResolver();
				Uri uriginalUri = data.getData();

				String path = SystemUtils.getImageRealPathFromURI(uriginalUri, resolver);
				// The current time in milliseconds gives each copy its own file name.
				final String temPath = GlabolConst.CACHE_PATH_IMAGE + System.currentTimeMillis() + ".mbaimg";
				SystemUtils.copyFile(path,temPath,new SystemUtils.CopyFileListner() {
					
					@Override
					public void copyFinish(String newPath) {
						mUri = Uri.fromFile(new File(temPath));
						CropImage.lauchForResult(EditPersonActivity.this,
								Math.min(480, size),
								Math.min(480,size),
								temPath, true, From_Crop_Result_Code_Pictur);
					}
					
					@Override
					public void copyError() {
						showToast("生成临时文件错误,请检查系统空间是否足够");
					}
				});
				break;
			default:
				break;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_changed_avatar:
		case R.id.iv_headiconedit:
			settingAvatar();
			break;
		case R.id.ll_changed_cellphone:
		case R.id.ll_changed_psw:
			modifyPsw();
			break;
		case R.id.ll_changed_edit_gender:
		case R.id.tv_changed_edit_gender:
			settingGender();
			break;
		case R.id.ll_changed_edit_birthday:
		case R.id.tv_changed_edit_birthday:
			modifyBirthday();
			break;
		case R.id.ll_changed_save:
			changeToserver();
			break;
		default:
			break;
		}
	}
	
	/**
	 * isLoadingData blocks a second save while one is running. Each success and error path below
	 * resets it and restores the button text.
	 */
	private void changeToserver(){
		if(isLoadingData){
			return ;
		}
		isLoadingData = true;
		tvSave.setText(R.string.edit_pc_changsave_wait);
		// With a pending avatar, mdf runs only after the upload returns its id, and it runs
		// through refreshUISafe because it reads the edit fields.
		if(!TextUtils.isEmpty(avatar)){
			UploadImgProtocol.upload(getApplicationContext(), avatar, new UploadImgProtocol.UpImgListner() {
				
				@Override
				public void onFinish(final String fid) {
					refreshUISafe(new RefreshUiSafe() {
						
						@Override
						public void refreshUi() {
							mdf(fid);
						}
					});
				}
				
				@Override
				public void onError(int errorCode, String errorMsg) {
					showToast(errorMsg);
					resetLoadingData();
					resetSavetxt();
				}
			});
		}else{
			mdf("");
		}

	}
	
	/**
	 * Edits a copy, so user stays unchanged until the server accepts. Nickname and signature come
	 * from the edit fields, gender from the gender field, and birthday only if one was picked.
	 */
	private void mdf(final String imgId){
		final UserModel um = UserModel.copy(user );
		um.nname = etChangedNick.getText().toString();
		um.sign = etChangedSign.getText().toString();
		um.gender = gender;
		if(!TextUtils.isEmpty(birthday)){
			um.birthday = birthday;
		}
		UserProtocol.modifyUser(getApplicationContext(), um, imgId,new UserProtocol.ModifyUserListner() {
			
			@Override
			public void onFinish() {
				showToast(R.string.edit_pc_changsave_su);
				resetLoadingData();
				resetSavetxt();
				refreshUISafe(new RefreshUiSafe() {
					
					@Override
					public void refreshUi() {
						// Shows the accepted copy at once, then getData reloads the stored
						// profile.
						user = um ;
						// Cleared once the profile holds the uploaded image, so the next save does
						// not upload the same file again but a failed one does.
						avatar = "";
						getData();
					}
				});
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				showToast(R.string.edit_pc_changsave_fa);
				resetLoadingData();
				resetSavetxt();
			}
		});
	}
	
	/**
	 * Restores the label through refreshUISafe, like the other view updates made from protocol
	 * callbacks.
	 */
	private void resetSavetxt(){
		refreshUISafe(new RefreshUiSafe() {
			@Override
			public void refreshUi() {
				tvSave.setText(R.string.edit_pc_changsave);
			}
		});
	}

	/**
	 * getYMD gives year, month and day, with the month one-based as the -1 and +1 here show.
	 * DatePicker months start at 0, so picking March arrives as month 2 and is stored as 3. A
	 * pending birthday wins over user.birthday as the starting date.
	 */
	private void modifyBirthday() {
		int[] currentBirday = DateFormatUtil.getYMD(user.birthday);

		if (!TextUtils.isEmpty(birthday)) {
			currentBirday = DateFormatUtil.getYMD(birthday);
		}

		DatePickerDialog dpd = new DatePickerDialog(EditPersonActivity.this,
				AlertDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker arg0,
							final int year, final int month, final int day) {
						birthday = DateFormatUtil.getDateDote(year, month
								+ 1, day);
						// The text view is updated through the refreshUi handler, not directly.
						refreshUi.post(new Runnable() {
							@Override
							public void run() {
								tvChangedBirthday.setText(birthday);
							}
						});
					}
				}, currentBirday[0], currentBirday[1] - 1, currentBirday[2]) {
			@Override
			protected void onStop() {
			}
		};

		dpd.setTitle("生日");
		dpd.setCanceledOnTouchOutside(true);
		dpd.show();
	}

	private void modifyPsw() {
		ModifyPswDialog mdl = new ModifyPswDialog(this);
		mdl.show();
		// The dialog is sized after show(), as in the other pickers.
		setDialogSize(mdl);
	}

	private void settingGender() {
		// 1 男, 2 女, 3 未知
		int gGender = UserModel.UGUSS;
		// Accepts both the display text and the numeric code. Anything else, or empty, preselects
		// UGUSS.
		if (!TextUtils.isEmpty(gender)) {
			if ("男".equals(gender) || "1".equals(gender)) {
				gGender = UserModel.MALE;
			} else if ("女".equals(gender) || "2".equals(gender)) {
				gGender = UserModel.FEMALE;
			}
		}

		// The picker starts on gGender, and a pick overwrites gender with display text, the form
		// mdf sends.
		GenderPickerDialog pddl = new GenderPickerDialog(EditPersonActivity.this,
				gGender, new GenderPickerDialog.PickListener() {

					@Override
					public void onPickWhat(int what) {
						gender = UserModel.getGender4Display(what);
						tvChangedGender.setText(gender);
					}
				});
		pddl.show();
		setDialogSize(pddl);
	}

	/**
	 * Choice 0 gives the camera a new timestamped file in the image cache, so each shot gets its
	 * own file; choice 1 opens the album. Other values do nothing.
	 */
	private void settingAvatar() {
		PhotoPickerDialog pddl = new PhotoPickerDialog(
				EditPersonActivity.this, new PhotoPickerDialog.PickListener() {

					@Override
					public void onPickWhat(final int what) {
						switch (what) {
						case 0:// camera
							mUri = Uri.fromFile(new File(
									GlabolConst.CACHE_PATH_IMAGE + System.currentTimeMillis()
											+ "camera.jpg.mbaimg"));
							SystemUtils.doTakePhotoAction(EditPersonActivity.this, mUri,
									FROM_CAMERA);

							break;
						case 1:
							SystemUtils.lauchAlbum(EditPersonActivity.this,FROM_ALBUM);
							
							break;
						default:
							break;
						}
					}
				});
		pddl.show();
		setDialogSize(pddl);

	}

}
