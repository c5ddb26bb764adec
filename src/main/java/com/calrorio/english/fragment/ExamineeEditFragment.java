/*
 * Shows and edits one examinee's profile: photo, name and its pinyin parts, gender, birthday,
 * school, ID number, contact person, relation, phone, email and address. Profile values are held
 * in XApplication. getExamInfo fetches them from the server, initData copies non-empty ones into
 * XApplication, and initWithData pushes them into the views. checkEditInfo reads the views into
 * the exam* string fields and validates them, and saveExamInfo posts those fields, so
 * checkEditInfo must run before a save. The photo goes from the camera or album through a crop
 * activity into the file at Constants.HEAD_SAVE_PATH, which checkEditInfo requires and
 * saveExamInfo uploads; isEdit switches the fields between editable and read-only.
 */
package com.calrorio.english.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.activity.HomeActivity;
import com.calrorio.english.activity.VerifyActivity;
import com.calrorio.english.bean.BaseBean;
import com.calrorio.english.bean.ExamBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.imageloader.UrlImageViewHelper;
import com.calrorio.english.util.CommonUtils;
import com.calrorio.english.util.Constants;
import com.calrorio.english.util.NumberUtil;
import com.calrorio.english.util.StrUtil;
import com.calrorio.english.view.CustomPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 考生信息编辑
 */
public class ExamineeEditFragment extends Fragment implements View.OnClickListener{
	
	//页面上部头像
	private ImageView id_photo_img;
	//修改头像
	private TextView modify_photo_text;
	//考生姓名
	private EditText examinee_name_text;
	//考生姓名拼音
	private EditText w_first_name,w_last_name;
	//性别
	private RadioGroup sexRg;
	//性别按钮
	private RadioButton manRb,womanRb;
	//出生日期
	private TextView examinee_birthday_text;
	//学校
	private EditText examinee_school_text;
	//身份证号
	private EditText examinee_identity_text;
	//联系人
	private EditText examinee_linkman_text;
	//与联系人关系
	private TextView examinee_relation_text;
	//联系电话
	private TextView examinee_contact_text;
	//个人邮箱
	private EditText examinee_email_text;
	//联系人地址
	private EditText examinee_address_text;
	
	/**
	 * Trimmed snapshots of the view text. checkEditInfo fills them and saveExamInfo sends them, so
	 * they are null until checkEditInfo has run once.
	 */
	private String examName,examFirstNamePinYin,examLastNamePinYin,examBirthday,examSchool,examIDNum,examLinkman,examRelation,examContact,examEmail,examAddress;
	// 根view
	private View rootView;
	/**
	 * Cast to HomeActivity because saveExamInfo signals that activity through its mHandle field.
	 */
	private HomeActivity mActivity;

	//Activity的ScrollView
	private ScrollView parent_scroll_view;

	//日期选择的时年月日
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Built once during view setup, starting at the current day rather than at the stored
	 * birthday.
	 */
	private DatePickerDialog dataDialog;//日期选择弹出框
	
	//联系人关系选择弹出框
	private CustomPopWindow popWindow;
	/**
	 * Order matters: the index that mHandler receives under message 13 selects an entry here, and
	 * saveExamInfo maps the same four strings to the codes 1 to 4.
	 */
	private List<String> relationList = new ArrayList<String>();
	
    /**
     * True enables every field and shows the full ID number; false disables them and masks the ID.
     * It survives recreation through onSaveInstanceState.
     */
    private boolean isEdit=false;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        Log.d("Han_Fragment","onCreateView");
        if(savedInstanceState!=null){
        	// Restored before setup so setIsEditable below applies the mode that was active before
        	// recreation.
        	isEdit=savedInstanceState.getBoolean("isEdit", false);
        }
        // rootView outlives the view lifecycle. One-time setup runs only on the first call, and
        // later calls return the same tree. A rootView that checkEditInfo inflated has had no
        // setup (id_photo_img is found only here), so it is built anew.
        if (rootView == null || id_photo_img == null) {
    		mActivity = (HomeActivity) getActivity();

    		//初始化时间控件
    		final Calendar c = Calendar.getInstance();
    		mYear = c.get(Calendar.YEAR);
    		mMonth = c.get(Calendar.MONTH);
    		mDay = c.get(Calendar.DAY_OF_MONTH);
    		// mDateSetListener is a field initializer, so it already exists when this constructor
    		// call reads it.
    		dataDialog = new DatePickerDialog(mActivity, mDateSetListener, mYear, mMonth,
    		mDay);
    		
    		// Runs only inside the one-time setup block, so the four entries are appended once
    		// while the view fields stay set.
    		relationList.add(CommonUtils.getString(mActivity, R.string.relation_father));
    		relationList.add(CommonUtils.getString(mActivity, R.string.relation_mother));
    		relationList.add(CommonUtils.getString(mActivity, R.string.relation_myself));
    		relationList.add(CommonUtils.getString(mActivity, R.string.relation_other));
    		
    		rootView = inflater.inflate(R.layout.examinee_edit_layout, container, false);

			parent_scroll_view = (ScrollView) rootView.findViewById(R.id.parent_scroll_view);

    		modify_photo_text=(TextView) rootView.findViewById(R.id.modify_photo_text);
    		examinee_name_text=(EditText) rootView.findViewById(R.id.examinee_name_text);
    		w_first_name=(EditText) rootView.findViewById(R.id.w_first_name);
    		w_last_name=(EditText) rootView.findViewById(R.id.w_last_name);
    		examinee_birthday_text=(TextView) rootView.findViewById(R.id.examinee_birthday_text);
    		examinee_school_text=(EditText) rootView.findViewById(R.id.examinee_school_text);
    		examinee_identity_text=(EditText) rootView.findViewById(R.id.examinee_identity_text);
    		examinee_linkman_text=(EditText) rootView.findViewById(R.id.examinee_linkman_text);
    		examinee_relation_text=(TextView) rootView.findViewById(R.id.examinee_relation_text);
    		examinee_contact_text=(TextView) rootView.findViewById(R.id.examinee_contact_text);
    		examinee_email_text=(EditText) rootView.findViewById(R.id.examinee_email_text);
    		examinee_address_text=(EditText) rootView.findViewById(R.id.examinee_address_text);
    		id_photo_img=(ImageView) rootView.findViewById(R.id.id_photo_img);
    		//赋值联系人电话
    		examinee_contact_text.setText(XApplication.getExamContact());
    		
    		// The popup needs the relation field's measured width, which exists only after layout.
    		// The listener removes itself so the popup is built once, and popWindow stays null
    		// until that first layout pass.
    		ViewTreeObserver vto = examinee_relation_text.getViewTreeObserver();
    		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    			@Override
    			public void onGlobalLayout() {
    				examinee_relation_text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    				popWindow=new CustomPopWindow(mActivity, examinee_relation_text.getWidth(),  mHandler);
    			}
    		});
    		
    		sexRg=(RadioGroup) rootView.findViewById(R.id.sex_rg);
    		manRb=(RadioButton) rootView.findViewById(R.id.man_rb);
    		womanRb=(RadioButton) rootView.findViewById(R.id.woman_rb);
            // "1" selects the woman button and any other value selects the man button, the same
            // mapping initData stores and saveExamInfo sends back as gender.
            if(XApplication.getExamSex().equals("1")){
            	womanRb.setChecked(true);
            }else{
            	manRb.setChecked(true);
            }
    		// The checked button gets the title colour as background with white text, and the
    		// other gets a white background with content-coloured text.
    		if(manRb.isChecked()){
    			manRb.setBackgroundColor(getResources().getColor(R.color.title_color));
    			womanRb.setBackgroundColor(getResources().getColor(R.color.white));
    			manRb.setTextColor(CommonUtils.getColor(mActivity,R.color.white));
    			womanRb.setTextColor(CommonUtils.getColor(mActivity,R.color.level_content_color));
    		}else if(womanRb.isChecked()){
    			womanRb.setBackgroundColor(getResources().getColor(R.color.title_color));
    			manRb.setBackgroundColor(getResources().getColor(R.color.white));
    			manRb.setTextColor(CommonUtils.getColor(mActivity,R.color.level_content_color));
    			womanRb.setTextColor(CommonUtils.getColor(mActivity,R.color.white));
    		}else{
    			manRb.setBackgroundColor(getResources().getColor(R.color.title_color));
    			womanRb.setBackgroundColor(getResources().getColor(R.color.white));
    		}
    		// Repeats the same highlight whenever the selection changes, so the colours follow the
    		// checked button.
    		sexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    			@Override
    			public void onCheckedChanged(RadioGroup rg, int checkedId) {
    				if(checkedId==manRb.getId()){
    					manRb.setBackgroundColor(getResources().getColor(R.color.title_color));
    					womanRb.setBackgroundColor(getResources().getColor(R.color.white));
    	    			manRb.setTextColor(CommonUtils.getColor(mActivity,R.color.white));
    	    			womanRb.setTextColor(CommonUtils.getColor(mActivity,R.color.level_content_color));
    				}else if(checkedId==womanRb.getId()){
    					womanRb.setBackgroundColor(getResources().getColor(R.color.title_color));
    					manRb.setBackgroundColor(getResources().getColor(R.color.white));
    	    			manRb.setTextColor(CommonUtils.getColor(mActivity,R.color.level_content_color));
    	    			womanRb.setTextColor(CommonUtils.getColor(mActivity,R.color.white));
    				}else{
    					manRb.setBackgroundColor(getResources().getColor(R.color.title_color));
    					womanRb.setBackgroundColor(getResources().getColor(R.color.white));
    				}
    			}
    		});
    		
    		modify_photo_text.setOnClickListener(this);
    		examinee_contact_text.setOnClickListener(this);
    		
    		//进入本界面获取焦点
    		examinee_name_text.setFocusableInTouchMode(true);
    		// Gives the name field focus as soon as the page opens.
    		examinee_name_text.requestFocus();
    		
    		examinee_birthday_text.setOnClickListener(this);
    		examinee_relation_text.setOnClickListener(this);
    		// Applies the current isEdit mode; in read-only mode it also fills the views from
    		// XApplication.
    		setIsEditable(mActivity);
    	}
        
        // Runs on every onCreateView call, including when the kept rootView is returned, so a
        // logged-in user always gets a fresh profile fetch.
        if(!StrUtil.isEmpty(XApplication.getUserToken())){
        	 getExamInfo();
        }
		return rootView;
	}

    @Override
	public void onClick(View v) {
		// The request codes used by this class are 6 for the camera, 7 for the album, 8 for the
		// crop of a camera shot, 16 for the crop of an album pick, and 12 for VerifyActivity.
		switch (v.getId()) {
		case R.id.modify_photo_text:
			editPhoto();
			break;
		case R.id.examinee_birthday_text:
			dataDialog.show();
			break;
		case R.id.examinee_relation_text:
			// mHandler case 13 reads msg.obj as an index into relationList, so the popup is given
			// that same list.
			popWindow.setType(13);
			popWindow.setData(relationList);
			popWindow.showAsDropDown(examinee_relation_text);
			break;
		case R.id.examinee_contact_text:
			Intent contact=new Intent();
			contact.setClass(mActivity, VerifyActivity.class);
			// The result arrives as request code 12 with the number in the "photo_num" extra.
			startActivityForResult(contact, 12);
			break;
		default:
			break;
		}
	}
    
    /**
     * Negative button opens the album under request code 7. Positive button opens the camera under
     * code 6, with output written to Constants.ID_PHOTO_PATH.
     */
    private void editPhoto(){
    	new AlertDialog.Builder(mActivity)
		.setTitle("选择头像")
		.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//使用intent调用系统提供的相册功能,使用startActivityForResult是为了获取用户选择的图片
				Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
				getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
				{
					startActivityForResult(getAlbum, 7);
				} 
				else 
				{
					startActivityForResult(getAlbum, 7);
				}
			}
		})
		.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes the full image to this path instead of returning a thumbnail;
				// case 6 crops that same file.
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(Constants.ID_PHOTO_PATH));
				startActivityForResult(getImageByCamera, 6);
			}
		}).show();
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Results other than RESULT_OK are ignored here but still passed on to super.
    	if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 6:
				// 从摄像头获取后要进行裁剪
				cropImageUri(Uri.parse(Constants.ID_PHOTO_PATH), 1, 1, 150, 150, 8);
				break;
			case 7:
				// An album pick is cropped by startPhotoZoom, which returns the bitmap inline
				// under code 16.
				startPhotoZoom(data.getData());
				break;
			case 8:
				// 这里是裁剪完成后的结果
				if(Uri.parse(Constants.ID_PHOTO_PATH)!=null){
					// Reads the crop written by cropImageUri, then copies it to HEAD_SAVE_PATH,
					// the file that checkEditInfo checks and saveExamInfo uploads.
					// decodeUriAsBitmap gives null when the stream cannot be opened or read.
					Bitmap mBitmap = decodeUriAsBitmap(Uri.parse(Constants.ID_PHOTO_PATH));// decode bitmap
					//在这里保存至正式路径中
					CommonUtils.saveBitmap(new File(Constants.HEAD_SAVE_PATH), mBitmap);
					id_photo_img.setImageBitmap(mBitmap);
				}
				break;
			case 12:
				  // The phone is replaced only when VerifyActivity returned a non-empty number.
				  if(data!=null&&!CommonUtils.isEmpty(data.getStringExtra("photo_num"))){
					  examinee_contact_text.setText(data.getStringExtra("photo_num"));
				  }
				break;
			 case 16:
		            // The bitmap arrives in the "data" extra because startPhotoZoom asks for
		            // return-data.
		            Bundle extras = data.getExtras();
		            if (extras != null) {
		                Bitmap photo = extras.getParcelable("data");
		                //这里保存至正式路径
		                CommonUtils.saveBitmap(new File(Constants.HEAD_SAVE_PATH), photo);
		                id_photo_img.setImageBitmap(photo);
		            }
		            break;
			}
    	}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Crops an album image to 150 by 150 at 1:1 and returns it inline. On KitKat and later the URI
     * is first turned into a file path through CommonUtils.getNewPath and passed as a file URI;
     * older versions pass the picked URI unchanged.
     */
    public void startPhotoZoom(Uri uri) {  
        Intent intent = new Intent("com.android.camera.action.CROP");  
        // crop为true是设置在开启的intent中设置显示的view可以剪裁  
        intent.putExtra("crop", "true");  
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String url=CommonUtils.getNewPath(getActivity(), uri);
			intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
		} else {
			intent.setDataAndType(uri, "image/*");
		}			
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", 150);  
        intent.putExtra("outputY", 150);  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, 16);  
    }  
    
	/**
	 * try-with-resources closes the stream. An IOException yields null, and BitmapFactory also
	 * returns null when the data cannot be decoded.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try (InputStream in = mActivity.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	/**
	 * 裁剪图片
	 * @param uri
	 */
	private void cropImageUri(Uri uri, int ScaleX, int ScaleY, int outputX, int outputY, int requestCode) {
		// Because return-data is false and EXTRA_OUTPUT is the input URI, the crop overwrites its
		// source file and returns no bitmap; the caller decodes that file under the given request
		// code.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", ScaleX);
		intent.putExtra("aspectY", ScaleY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	// 日期选择事件相应器
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	         // Keeps the picked values so later picks, and the displayed text, use them.
	         mYear = year;
	         mMonth = monthOfYear;
	         mDay = dayOfMonth;
	         updateDateDisplay();
      }
    };
    //更新日期显示
    private void updateDateDisplay() {
    	// Formats year-month-day with two-digit month and day: month index 8 becomes "09", and day
    	// 7 becomes "07".
    	String dataStr = new StringBuilder().append(mYear).append("-")
    	.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
    	.append((mDay < 10) ? "0" + mDay : mDay).toString();
    	CommonUtils.getTimestamp();
    	examinee_birthday_text.setText(dataStr);
    }
    
    /**
     * Returns true only when every check passes. Checks run in order: avatar file, name, pinyin
     * first name, pinyin last name, birthday, school, ID number, contact person, relation, phone,
     * address. The first failure shows its toast and ends the check. Email is read but never
     * checked, so an empty email passes. As a side effect it fills the exam* fields that
     * saveExamInfo sends.
     */
    public boolean checkEditInfo(){
		//检测一下Activity是否与Fragment分离了
		if (mActivity == null) {
			mActivity = (HomeActivity) getActivity();
		}
    	 //判断输入内容是否都已经填写。
		Log.d("ddddd", "enter" + "mActivity is"+mActivity);
		// Can be called before onCreateView has built the view. The layout is then inflated
		// unattached, and any field found this way reads as empty; onCreateView replaces it.
		if (rootView == null) {
			Log.d("ddddd", "enter" + "1");
			Log.d("ddddd", "enter" + "rootView" + "mActivity is"+mActivity);

			rootView = LayoutInflater.from(mActivity).inflate(R.layout.examinee_edit_layout,null);
		}
		// Each view is looked up only when its field is still null, so views bound by onCreateView
		// are kept.
		if(examinee_name_text==null){
	    	examinee_name_text=(EditText) rootView.findViewById(R.id.examinee_name_text);
		}
	    if(w_first_name==null){
	    	w_first_name=(EditText) rootView.findViewById(R.id.w_first_name);
	    }
	    if(w_last_name==null){
	    	w_last_name=(EditText) rootView.findViewById(R.id.w_last_name);
	    }
	    if(examinee_birthday_text==null){
	    	examinee_birthday_text=(TextView) rootView.findViewById(R.id.examinee_birthday_text);
	    }
	    if(examinee_school_text==null){
	    	examinee_school_text=(EditText) rootView.findViewById(R.id.examinee_school_text);
	    }
	    if(examinee_identity_text==null){
	    	examinee_identity_text=(EditText) rootView.findViewById(R.id.examinee_identity_text);
	    }
	    if(examinee_linkman_text==null){
	    	examinee_linkman_text=(EditText) rootView.findViewById(R.id.examinee_linkman_text);
	    }

	    if(examinee_relation_text==null){
	    	examinee_relation_text=(TextView) rootView.findViewById(R.id.examinee_relation_text);
	    }

	    if(examinee_contact_text==null){
	    	examinee_contact_text=(TextView) rootView.findViewById(R.id.examinee_contact_text);
	    }

	    if(examinee_email_text==null){
	    	examinee_email_text=(EditText) rootView.findViewById(R.id.examinee_email_text);
	    }
	    
	    if(examinee_address_text==null){
	    	examinee_address_text=(EditText) rootView.findViewById(R.id.examinee_address_text);
	    }
	    
	    // Values are trimmed, so input made only of spaces counts as empty.
	    examName=examinee_name_text.getText().toString().trim();
	    examFirstNamePinYin=w_first_name.getText().toString().trim();
	    examLastNamePinYin=w_last_name.getText().toString().trim();
	    examBirthday=examinee_birthday_text.getText().toString().trim();
	    examSchool=examinee_school_text.getText().toString().trim();
	    examIDNum=examinee_identity_text.getText().toString().trim();
	    examLinkman=examinee_linkman_text.getText().toString().trim();
	    examRelation=examinee_relation_text.getText().toString().trim();
	    examContact=examinee_contact_text.getText().toString().trim();
	    examEmail=examinee_email_text.getText().toString().trim();
	    examAddress=examinee_address_text.getText().toString().trim();
	    
	    //检测头像文件是否存在
	    final boolean flag;
	    // Only the file's existence is checked. Request codes 8 and 16 write it.
	    File file=new File(Constants.HEAD_SAVE_PATH);
	    if(!file.exists()){
	    	Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_avater),Toast.LENGTH_SHORT).show();
		    flag=false;
	    }
        else if(CommonUtils.isEmpty(examName)){
    	    Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_name),Toast.LENGTH_SHORT).show();
	        flag=false;
        }else if(CommonUtils.isEmpty(examFirstNamePinYin)||!NumberUtil.isPinYin(examFirstNamePinYin)){
    	    Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_first_name_pinyin),Toast.LENGTH_SHORT).show();
	        flag=false;
        }else if(CommonUtils.isEmpty(examLastNamePinYin)||!NumberUtil.isPinYin(examLastNamePinYin)){
    	    Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_last_name_pinyin),Toast.LENGTH_SHORT).show();
	        flag=false;
        }else if(CommonUtils.isEmpty(examBirthday)){
    	    Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_birthday),Toast.LENGTH_SHORT).show();
	        flag=false;
        }else if(CommonUtils.isEmpty(examSchool)){
    	    Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_school),Toast.LENGTH_SHORT).show();
	        flag=false;
        }else if(CommonUtils.isEmpty(examIDNum)||!StrUtil.isIdent(examIDNum)){
    	    Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_idnum),Toast.LENGTH_SHORT).show();
	        flag=false;
        }else if(CommonUtils.isEmpty(examLinkman)){
    	    Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_linkman),Toast.LENGTH_SHORT).show();
	        flag=false;
        }else if(CommonUtils.isEmpty(examRelation)){
    	    Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_relation),Toast.LENGTH_SHORT).show();
	        flag=false;
        }else if(CommonUtils.isEmpty(examContact)||!NumberUtil.isPhoneNum(examContact)){
    	    Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_contact),Toast.LENGTH_SHORT).show();
	        flag=false;
        }else if(CommonUtils.isEmpty(examAddress)){
    	    Toast.makeText(mActivity, CommonUtils.getString(mActivity, R.string.please_input_exam_address),Toast.LENGTH_SHORT).show();
	        flag=false;
        }else{
	     	flag=true;
	    }
	
	    return flag;
    }
    
    /**
     * Copies only non-empty server fields into XApplication, so an empty or missing field keeps
     * the previously stored value. A null result stores nothing but still refreshes the views.
     */
    public void initData(ExamBean result){
    	System.out.println("result======"+result);
    	if(result!=null){
    		//考生头像
    		if(!StrUtil.isEmpty(result.getAvatar())){
    			XApplication.setAvater(result.getAvatar());
    			CommonUtils.creatHeadImgFile(result.getAvatar());
    		}
    		//考生姓名
    		if(!StrUtil.isEmpty(result.getUsername())){
    			XApplication.setExamName(result.getUsername());
    		}
    		//考生姓名拼音
    		if(!StrUtil.isEmpty(result.getFirst_name())){
    			XApplication.setExamFirstNamePinYin(result.getFirst_name());
    		}
    		//考生姓名拼音
    		if(!StrUtil.isEmpty(result.getLast_name())){
    			XApplication.setExamLastNamePinYin(result.getLast_name());
    		}
    		//考生性别
    		if(!StrUtil.isEmpty(result.getGender())){
        		// Gender "1" is stored as "1", and any other non-empty value is stored as "0".
        		if(result.getGender().equals("1")){
        			XApplication.setExamSex("1");
        		}else{
        			XApplication.setExamSex("0");
        		}
    		}
    		//考生出生日期
    		if(!StrUtil.isEmpty(result.getBirthday())){
    			XApplication.setExamBirthday(result.getBirthday());
    		}
    		//考生学校
    		if(!StrUtil.isEmpty(result.getSchool())){
    			XApplication.setExamSchool(result.getSchool());
    		}
    		//考生联系人
    		if(!StrUtil.isEmpty(result.getContacts())){
    			XApplication.setExamLinkman(result.getContacts());
    		}
    		//考生与联系人关系
    		if(!StrUtil.isEmpty(result.getRelation_to_user())){
    			XApplication.setExamRelation(result.getRelation_to_user());
    		}
    		//考生联系人电子邮箱
    		if(!StrUtil.isEmpty(result.getEmail())){
    			XApplication.setExamEmail(result.getEmail());
    		}
    		//考生联系人地址
    		if(!StrUtil.isEmpty(result.getAddress())){
    			XApplication.setExamaddress(result.getAddress());
    		}
    		//考生证件号
    		if(!StrUtil.isEmpty(result.getIdentifier_number())){
    			XApplication.setExamIDNum(result.getIdentifier_number());
    		}
    		//考生电话
    		if(!StrUtil.isEmpty(result.getPhone())){
    			XApplication.setExamContact(result.getPhone());
    		}
    	}
    	// A fragment that has left its activity (closed or turned while the request was out)
    	// only keeps the values.
    	if (getActivity() != null) {
    		initWithData();
    	}
    }
    
    /**
     * Pushes every stored profile value into the views. The avatar is loaded from its URL, with
     * the default ID photo shown meanwhile.
     */
    private void initWithData() {
		UrlImageViewHelper.setUrlDrawable(id_photo_img, XApplication.getAvater(), R.drawable.id_photo_default);
		examinee_name_text.setText(XApplication.getExamName());
		w_first_name.setText(XApplication.getExamFirstNamePinYin());
		w_last_name.setText(XApplication.getExamLastNamePinYin());
		examinee_birthday_text.setText(XApplication.getExamBirthday());
		examinee_school_text.setText(XApplication.getExamSchool());
		examinee_identity_text.setText(XApplication.getExamIDNum());
		examinee_linkman_text.setText(XApplication.getExamLinkman());
		examinee_relation_text.setText(XApplication.getExamRelation());
		examinee_contact_text.setText(XApplication.getExamContact());
		examinee_email_text.setText(XApplication.getExamEmail());
		examinee_address_text.setText(XApplication.getExamAddress());
		// Only the colours change here; the checked button is set from the same stored value in
		// setIsEditable and onCreateView.
		if(XApplication.getExamSex().equals("0")){
			manRb.setBackgroundColor(getResources().getColor(R.color.title_color));
			womanRb.setBackgroundColor(getResources().getColor(R.color.white));
			manRb.setTextColor(CommonUtils.getColor(mActivity,R.color.white));
			womanRb.setTextColor(CommonUtils.getColor(mActivity,R.color.level_content_color));
		}else{
			womanRb.setBackgroundColor(getResources().getColor(R.color.title_color));
			manRb.setBackgroundColor(getResources().getColor(R.color.white));
			manRb.setTextColor(CommonUtils.getColor(mActivity,R.color.level_content_color));
			womanRb.setTextColor(CommonUtils.getColor(mActivity,R.color.white));
		}
		
		// 不可编辑时证件号末尾以“****”遮挡
		if(!isEdit&&!StrUtil.isEmpty(XApplication.getExamIDNum())){
			// Keeps all but the last five characters and appends four asterisks, so an
			// 18-character ID shows its first 13 characters plus "****", 17 characters in all.
			String idStr=XApplication.getExamIDNum().substring(0, XApplication.getExamIDNum().length()-5)+"****";
			examinee_identity_text.setText(idStr);
		}
	}
    
    @Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the edit mode is saved; field contents come back from XApplication or from a
        // refetch.
        outState.putBoolean("isEdit", isEdit);
    }
    
    /**
     * Sets the checked gender from stored state, then enables or disables every field and colours
     * it to match isEdit. The activity argument supplies the colours.
     */
    public void setIsEditable(HomeActivity activity){
    	// Nothing to show once the fragment has left its activity.
    	if (getActivity() == null) {
    		return;
    	}
    	int editableColor=CommonUtils.getColor(activity, R.color.level_content_color);
    	int unEditableColor=CommonUtils.getColor(activity, R.color.level_color);
    	if(XApplication.getExamSex().equals("1")){
        	womanRb.setChecked(true);
        }else{
        	manRb.setChecked(true);
        }
    	if(isEdit){
    		modify_photo_text.setClickable(true);
    		modify_photo_text.setTextColor(activity.getResources().getColor(R.color.color_00a0e9));
    		examinee_name_text.setEnabled(true);
    		if(!CommonUtils.isEmpty(XApplication.getExamName())){
    			// Puts the cursor after the existing name so typing appends to it.
    			examinee_name_text.setSelection(examinee_name_text.getText().toString().length());//将光标移至文字末尾
    		}else{
    			examinee_name_text.setSelection(0);//将光标移至开头
    		}
    		w_first_name.setEnabled(true);
    		w_last_name.setEnabled(true);
    		manRb.setClickable(true);
    		womanRb.setClickable(true);
    		examinee_birthday_text.setClickable(true);
    		examinee_school_text.setEnabled(true);
    		examinee_identity_text.setEnabled(true);
    		examinee_linkman_text.setEnabled(true);
    		examinee_relation_text.setEnabled(true);
    		examinee_contact_text.setClickable(true);
    		examinee_email_text.setEnabled(true);
    		examinee_address_text.setEnabled(true);

			// Scrolls back to the top so editing starts at the photo and name.
			parent_scroll_view.smoothScrollTo(0, 0);
			if(!manRb.isChecked()){
				womanRb.setBackgroundColor(getResources().getColor(R.color.title_color));
				manRb.setBackgroundColor(getResources().getColor(R.color.white));
    			manRb.setTextColor(CommonUtils.getColor(mActivity,R.color.level_content_color));
    			womanRb.setTextColor(CommonUtils.getColor(mActivity,R.color.white));
			}else{
				manRb.setBackgroundColor(getResources().getColor(R.color.title_color));
				womanRb.setBackgroundColor(getResources().getColor(R.color.white));
    			manRb.setTextColor(CommonUtils.getColor(mActivity,R.color.white));
    			womanRb.setTextColor(CommonUtils.getColor(mActivity,R.color.level_content_color));
			}
    		
    		examinee_name_text.setTextColor(editableColor);
    		w_first_name.setTextColor(editableColor);
    		w_last_name.setTextColor(editableColor);
    		examinee_birthday_text.setTextColor(editableColor);
    		examinee_school_text.setTextColor(editableColor);
    		examinee_identity_text.setTextColor(editableColor);
    		examinee_linkman_text.setTextColor(editableColor);
    		examinee_relation_text.setTextColor(editableColor);
    		examinee_contact_text.setTextColor(editableColor);
    		examinee_email_text.setTextColor(editableColor);
    		examinee_address_text.setTextColor(editableColor);
    		//如果可编辑的话，考生证件号不显示“****”
    		if(!StrUtil.isEmpty(XApplication.getExamIDNum())){
    			// Edit mode shows the full stored ID, replacing the masked text set by
    			// initWithData.
    			examinee_identity_text.setText(XApplication.getExamIDNum());
    		}
    	}else{
    		modify_photo_text.setClickable(false);
    		modify_photo_text.setTextColor(activity.getResources().getColor(R.color.level_color));
    		examinee_name_text.setEnabled(false);
    		w_first_name.setEnabled(false);
    		w_last_name.setEnabled(false);
    		manRb.setClickable(false);
    		womanRb.setClickable(false);
    		examinee_birthday_text.setClickable(false);
    		examinee_school_text.setEnabled(false);
    		examinee_identity_text.setEnabled(false);
    		examinee_linkman_text.setEnabled(false);
    		examinee_relation_text.setEnabled(false);
    		examinee_contact_text.setClickable(false);
    		examinee_email_text.setEnabled(false);
    		examinee_address_text.setEnabled(false);
    		
    		if(!manRb.isChecked()){
				womanRb.setBackgroundColor(getResources().getColor(R.color.title_color));
				manRb.setBackgroundColor(getResources().getColor(R.color.white));
    			manRb.setTextColor(CommonUtils.getColor(mActivity,R.color.level_content_color));
    			womanRb.setTextColor(CommonUtils.getColor(mActivity,R.color.white));
			}else{
				manRb.setBackgroundColor(getResources().getColor(R.color.title_color));
				womanRb.setBackgroundColor(getResources().getColor(R.color.white));
    			manRb.setTextColor(CommonUtils.getColor(mActivity,R.color.white));
    			womanRb.setTextColor(CommonUtils.getColor(mActivity,R.color.level_content_color));
			}
    		
    		examinee_name_text.setTextColor(unEditableColor);
    		w_first_name.setTextColor(unEditableColor);
    		w_last_name.setTextColor(unEditableColor);
    		examinee_birthday_text.setTextColor(unEditableColor);
    		examinee_school_text.setTextColor(unEditableColor);
    		examinee_identity_text.setTextColor(unEditableColor);
    		examinee_linkman_text.setTextColor(unEditableColor);
    		examinee_relation_text.setTextColor(unEditableColor);
    		examinee_contact_text.setTextColor(unEditableColor);
    		examinee_email_text.setTextColor(unEditableColor);
    		examinee_address_text.setTextColor(unEditableColor);
    		// Read-only mode refreshes the views from stored values, which also applies the ID
    		// mask again.
    		initWithData();
    	}
    }
    
    /**
     * Sends the exam* values captured by the last checkEditInfo call. Gender comes from manRb ("0"
     * for man, "1" otherwise). If the avatar file is missing, the exception is caught and the
     * request goes out without it.
     */
    public void saveExamInfo() {

		// 网络请求
		RequestParams params = new RequestParams();
		params.put("phone", examContact);
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		try {
			params.put("avatar",new File(Constants.HEAD_SAVE_PATH));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("username", examName);
		System.out.println("examFirstNamePinYin==" + examFirstNamePinYin
				+ "========examLastNamePinYin" + examLastNamePinYin);
		// 考生姓名拼音
		params.put("first_name", examFirstNamePinYin);
		params.put("last_name", examLastNamePinYin);
		// Last name, then first name, with no separator: last "AB" and first "CD" give "ABCD". If
		// checkEditInfo has not run, the concatenation turns a null last name into "null".
		params.put("username_spell", examLastNamePinYin + examFirstNamePinYin);
		if (manRb.isChecked()) {
			params.put("gender", "0");
		} else {
			params.put("gender", "1");
		}
		params.put("birthday", examBirthday);
		params.put("school", examSchool);
		params.put("identifier_number", examIDNum);
		params.put("contacts", examLinkman);
		// The relation text maps to "1" father, "2" mother, "3" myself, "4" other; text matching
		// none of these sends no relation_to_user.
		if (examRelation.equals(CommonUtils.getString(mActivity,
				R.string.relation_father))) {
			params.put("relation_to_user", "1");
		} else if (examRelation.equals(CommonUtils.getString(mActivity,
				R.string.relation_mother))) {
			params.put("relation_to_user", "2");
		} else if (examRelation.equals(CommonUtils.getString(mActivity,
				R.string.relation_myself))) {
			params.put("relation_to_user", "3");
		} else if (examRelation.equals(CommonUtils.getString(mActivity,
				R.string.relation_other))) {
			params.put("relation_to_user", "4");
		}
		params.put("email", examEmail);
		params.put("address", examAddress);

		HttpUtils.post(URLS.getUrl(URLS.EDIT_EXAM_INFO), params,
				new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
					@Override
					public void onSuccess(BaseBean result) {
						// On success, message 14 goes to the activity's handler and the profile is
						// fetched again, so the views show what the server stored. The saved name is
						// kept first, because the home page shows it before the profile comes back.
						XApplication.setExamName(examName);
						mActivity.mHandle.sendEmptyMessage(14);
						getExamInfo();
					}

					@Override
					public void onError() {
						
					}
		});
	}
	
    
    @Override
	public void onDestroyView() {
    	// Detaches the kept rootView from its old container so onCreateView can return it again;
    	// Android rejects adding a view that still has a parent.
    	super.onDestroyView();
        Log.d("Han_Fragment","onDestroyView");
    	if (rootView != null) {
             ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * where it also handles the popup's messages.
     */
    private Handler  mHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case 13:
                	// msg.obj is parsed as an integer index into relationList, so it must be a
                	// decimal index in the range 0 to 3.
                	examinee_relation_text.setText(relationList.get(Integer.parseInt(msg.obj.toString())));
                    break;
                default:
                    break;
            }

        }
    };
    
    /**
     * Posts the stored phone, user id and token; a successful reply goes to initData, and errors
     * are ignored.
     */
    private void getExamInfo(){
		//网络请求
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		HttpUtils.post(URLS.getUrl(URLS.GET_USER_INFO), params,
				new JsonObjectHttpResponse<ExamBean>(ExamBean.class) {
					@Override
					public void onSuccess(ExamBean result) {
						initData(result);
					}
					@Override
					public void onError() {
						
					}
		});
    }

	public void setIsEdit(boolean isEdit) {
		// Only sets the flag. The views change when setIsEditable runs next, or when onCreateView
		// runs setup.
		this.isEdit = isEdit;
		
	}

	@Override
	public void onPause() {
		super.onPause();
        Log.d("Han_Fragment","onPause");
        // Ends the analytics page view started in onResume.
        MobclickAgent.onPageEnd("ExamineeEditFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
        Log.d("Han_Fragment","onResume");
        // Resets the phone field from stored state each time the page becomes visible.
        examinee_contact_text.setText(XApplication.getExamContact());
        // Refetches only outside edit mode, so a reply cannot overwrite fields the user is editing
        // through initWithData.
        if(!StrUtil.isEmpty(XApplication.getUserToken())&&!isEdit){
        	 getExamInfo();
        }
        MobclickAgent.onPageStart("ExamineeEditFragment");
	}
    
}
