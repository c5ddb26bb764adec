/*
 * Lets the user pay an exam fee with WeChat Pay or Alipay, then finishes with RESULT_OK once
 * payment is confirmed. Exam details come from the launching Intent. The pay button passes levelID
 * and the order number to PayUtil along with mHandler, and every later step comes back through
 * that handler as a message code. Alipay goes order info (2), a background PayTask, the raw result
 * (1), PayUtil.ZFBpayresult, then 5. WeChat goes prepay data (3), a PayReq sent by setSign, the
 * WX_PAY_SUCCESS_FLAG broadcast, PayUtil.WXpayresult, then 6.
 */
package com.calrorio.english.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.calrorio.english.R;
import com.calrorio.english.bean.SignUpResultExamBean;
import com.calrorio.english.bean.WXPayBaseBean;
import com.calrorio.english.bean.WXresultBaseBean;
import com.calrorio.english.bean.ZFBpayBaseBean;
import com.calrorio.english.util.CommonUtils;
import com.calrorio.english.util.StrUtil;
import com.calrorio.english.util.pay.PayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PayActivity extends BaseActivity implements View.OnClickListener {
	private String vendorID,levelID,examTime,examMoney;
	private SignUpResultExamBean payInfo;   //支付页面的数据信息
	//商户PID
	public static final String PARTNER = "";
	//商户收款账号
	public static final String SELLER = "";
	//商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "";
	//支付宝公钥
	public static final String RSA_PUBLIC = "";

	// 选择支付方式
	private RelativeLayout activity_pay_layout_weixin , activity_pay_layout_zhifubao;//微信、支付宝
	private Button activity_pay_btn_paying; //支付
	private ImageView activity_pay_im_zhifu_weixin,activity_pay_im_zhifu_zhifubao; //微信、支付宝 支付 选择标示
	private TextView activity_pay_tv_exam_address, activity_pay_tv_exam_numver,
			activity_pay_tv_exam_grade, activity_pay_tv_exam_time,
			activity_pay_tv_exam_price; //考试地点、考试编号、获取考级、考试时间、考试费用
	/**
	 * The two method flags are always set together in onClick so exactly one is true; WeChat is
	 * the default.
	 */
	private boolean activity_pay_zhifu_weixin_Modle = true, activity_pay_zhifu_zhifubao_Modle = false; //微信、支付宝 支付的标识

	ProgressDialog dialog;

	//支付宝返回数据
	String payresult;
	Message msg; //支付
	String response;
	StringBuffer sb; //支付

	WXresultBaseBean wXresultBaseBean; //微信返回结果

	ZFBpayBaseBean zfBpayBaseBean,zOderInfo;  //zOderInfo支付宝支付订单

	WXPayBaseBean wxPayBaseBean; //微信支付订单数据

	List<WXresultBaseBean> wXpayresult;

	String orderInfo = null; // 订单信息


	@Override
	public int getContentView() {
		return R.layout.pay_activity;
	}

	@Override
	protected void initView() {
		//注册微信支付的广播接收者
		IntentFilter filter_dynamic = new IntentFilter();
		// The receiver must be registered before any WeChat payment starts, because it is the only
		// path from a WeChat result to server confirmation.
		filter_dynamic.addAction("WX_PAY_SUCCESS_FLAG");
		registerReceiver(wxpayReceiver, filter_dynamic);
		setTitleText(CommonUtils.getString(this, R.string.calrorio_Pay_title));
		activity_pay_tv_exam_address = (TextView) findViewById(R.id.activity_pay_tv_exam_address);

		activity_pay_tv_exam_numver = (TextView) findViewById(R.id.activity_pay_tv_exam_numver);

		activity_pay_tv_exam_grade = (TextView) findViewById(R.id.activity_pay_tv_exam_grade);

		activity_pay_tv_exam_time = (TextView) findViewById(R.id.activity_pay_tv_exam_time);

		activity_pay_tv_exam_price = (TextView) findViewById(R.id.activity_pay_tv_exam_price);
		
		activity_pay_layout_weixin = (RelativeLayout) findViewById(R.id.activity_pay_layout_weixin);
		
		activity_pay_layout_zhifubao = (RelativeLayout) findViewById(R.id.activity_pay_layout_zhifubao);
		
		activity_pay_btn_paying = (Button) findViewById(R.id.activity_pay_btn_paying);
		
		activity_pay_im_zhifu_weixin = (ImageView) findViewById(R.id.activity_pay_im_zhifu_weixin);
		activity_pay_im_zhifu_zhifubao = (ImageView) findViewById(R.id.activity_pay_im_zhifu_zhifubao);
		
		activity_pay_layout_weixin.setOnClickListener(this);
		activity_pay_layout_zhifubao.setOnClickListener(this);
		activity_pay_btn_paying.setOnClickListener(this);
		
		
		sb = new StringBuffer();//支付宝
		dialog = new  ProgressDialog(this);
		dialog.setTitle("正在支付...");
	}

	@Override
	protected void initData() {
		vendorID = getIntent().getStringExtra("vendorid");
		levelID = getIntent().getStringExtra("levelid");
		// payInfo is dereferenced right away and again on payment, so the launching Intent must
		// carry a "payinfo" extra.
		payInfo = (SignUpResultExamBean) getIntent().getSerializableExtra(
				"payinfo");
		examTime = getIntent().getStringExtra("examtime");
		examMoney = getIntent().getStringExtra("exammoney");

		activity_pay_tv_exam_address.setText(payInfo.getVendor_address());

		activity_pay_tv_exam_numver.setText(payInfo.getVendor_sn());

		activity_pay_tv_exam_grade.setText(payInfo.getLevel_id());

		activity_pay_tv_exam_time.setText(examTime);

		activity_pay_tv_exam_price.setText(examMoney);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_pay_layout_weixin:
			// "微信支付 "
			activity_pay_im_zhifu_weixin.setImageDrawable(getResources()
					.getDrawable(R.drawable.icon_choice1_2x));
			activity_pay_im_zhifu_zhifubao.setImageDrawable(getResources()
					.getDrawable(R.drawable.icon_unchoice1_2x));
			// The drawables and flags are switched as a pair so the check marks always match the
			// method the pay button will use.
			activity_pay_zhifu_zhifubao_Modle = false;
			activity_pay_zhifu_weixin_Modle = true;
			break;
		case R.id.activity_pay_layout_zhifubao:
			// "支付宝支付"
			activity_pay_im_zhifu_weixin.setImageDrawable(getResources()
					.getDrawable(R.drawable.icon_unchoice1_2x));
			activity_pay_im_zhifu_zhifubao.setImageDrawable(getResources()
					.getDrawable(R.drawable.icon_choice1_2x));
			activity_pay_zhifu_weixin_Modle = false;
			activity_pay_zhifu_zhifubao_Modle = true;
			break;
		case R.id.activity_pay_btn_paying:
			// "支付"
			if (activity_pay_zhifu_weixin_Modle) {
				IWXAPI api = WXAPIFactory.createWXAPI(this,
						"YOUR_WECHAT_APP_ID", true);
				api.registerApp("YOUR_WECHAT_APP_ID");
				// When WeChat is missing, only a toast is shown and no order is requested.
				if (api.isWXAppInstalled()) {
					PayUtil.WXPayInfo(levelID, payInfo.getOrder_num(), mHandler);		
				} else {
					Toast.makeText(this, "您尚未安装微信客户端，无法使用微信支付！",
							Toast.LENGTH_SHORT).show();
				}
			}
			// This is a separate if rather than an else, but the two flags are exclusive, so at
			// most one order request is made per tap.
			if (activity_pay_zhifu_zhifubao_Modle) {

				PayUtil.ZFBpayInfo(levelID, payInfo.getOrder_num(), mHandler);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread, so the PayTask result thread and the PayUtil callbacks both reach
	 * the UI through here by message code.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://支付宝
				// msg.obj holds the raw result string from PayTask.pay, posted by runnable.
				String ret = (String) msg.obj;
				// 处理支付宝返回的数据
				String tradeStatus = "resultStatus={";
				// The status is read from between "resultStatus={" and "};memo=". For example,
				// "resultStatus={9000};memo={};result={...}" starts just after the 14-character
				// tag and yields "9000".
				int imemoStart = ret.indexOf("resultStatus=");
				imemoStart += tradeStatus.length();
				int imemoEnd = ret.indexOf("};memo=");
				try {
					tradeStatus = ret.substring(imemoStart, imemoEnd);
				}catch (StringIndexOutOfBoundsException e){
					// When "};memo=" is absent, its index is -1 and substring throws, so the end
					// is taken from "};result=" instead. If that also fails, tradeStatus keeps
					// "resultStatus={" and falls through to the generic error toast.
					try {
						String mTag = "resultStatus={";
						int len = mTag.length();
						int start = ret.indexOf("resultStatus={") +len;
						int end = ret.indexOf("};result=");
						tradeStatus = ret.substring(start, end);
					}catch (Exception e2){
						e2.printStackTrace();
					}
				}
				// Only 9000 moves on to confirmation. Every other status just shows a toast and
				// leaves the screen open for another try.
				if (tradeStatus.equals("9000")) {
					// Everything from the last ";openTime" onward is cut off before the result is
					// passed on for confirmation.
					if (ret.contains(";openTime")){
						int index = ret.lastIndexOf(";openTime");
						ret = ret.substring(0,index);
					}
					PayUtil.ZFBpayresult(ret, mHandler);
				} else if (tradeStatus.equals("4000")) {
					Toast.makeText(PayActivity.this,
							"系统异常，请稍候重试", Toast.LENGTH_LONG)
							.show();

				} else if (tradeStatus.equals("4001")) {
					Toast.makeText(PayActivity.this,
							"系统异常，请稍候重试", Toast.LENGTH_LONG)
							.show();

				} else if (tradeStatus.equals("4003")) {
					Toast.makeText(PayActivity.this,
							"您的支付宝账户被冻结或不允许支付，请更换账户重试", Toast.LENGTH_LONG)
							.show();

				} else if (tradeStatus.equals("4004")) {
					Toast.makeText(PayActivity.this,
							"支付宝账户异常，请更换账户支付宝账户异常，请更换账户", Toast.LENGTH_LONG)
							.show();
				} else if (tradeStatus.equals("4005")) {
					Toast.makeText(PayActivity.this,
							"支付宝账户异常，请更换账户", Toast.LENGTH_LONG).show();
				} else if (tradeStatus.equals("4006")) {
					Toast.makeText(PayActivity.this, "支付失败",
							Toast.LENGTH_LONG).show();

				} else if (tradeStatus.equals("4010")) {
					Toast.makeText(PayActivity.this,
							"支付宝账户异常，请更换账户", Toast.LENGTH_LONG).show();
				} else if (tradeStatus.equals("6000")) {
					Toast.makeText(PayActivity.this, "支付宝服务正在升级",
							Toast.LENGTH_LONG).show();
				} else if (tradeStatus.equals("6001")) {
					Toast.makeText(PayActivity.this, "交易已取消",
							Toast.LENGTH_LONG).show();
				} else if (tradeStatus.equals("6002")) {
					Toast.makeText(PayActivity.this, "网络连接异常",
							Toast.LENGTH_LONG).show();
				} else {
					// 其他值就可以判断为支付失败
					Toast.makeText(PayActivity.this,
							"系统错误，请稍候重试 ", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 2://支付宝
				// Keeps the Alipay order so runnable can read it on its own thread.
				zOderInfo = (ZFBpayBaseBean) msg.obj;
				// PayTask.pay blocks until the Alipay flow ends, so it is run off the main thread.
				Thread mThread = new Thread(runnable);
				mThread.start();
				break;
			case 3://微信订单
				
				wxPayBaseBean = (WXPayBaseBean) msg.obj;
				// setSign also records order_num, which the WeChat receiver needs before it will
				// confirm.
				setSign();
				break;
			case 5://支付宝支付后的广播
				Intent zfbintent = new Intent();
				zfbintent.setAction("PAY_SUCCESS_FLAG");
				sendBroadcast(zfbintent);
				// The launching screen gets RESULT_OK and other screens get the PAY_SUCCESS_FLAG
				// broadcast, so both hear of the payment.
				setResult(RESULT_OK);
				finish();
				break;
			case 6://微信支付后的广播
				Intent wxintent = new Intent();
				wxintent.setAction("PAY_SUCCESS_FLAG");
				sendBroadcast(wxintent);
				// Unregisters the WeChat receiver registered in initView before closing.
				unregisterReceiver(wxpayReceiver);
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	};
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// zOderInfo must already be set by message 2 before this thread starts.
			orderInfo = zOderInfo.getInfo();// 订单信息
			// 构造PayTask 对象
			PayTask payTask = new PayTask(PayActivity.this);
			// 调用支付接口，获取支付结果
			payresult = payTask.pay(orderInfo);
			
			System.out.println("payresult =" + payresult);
			
			// Posts the result back as what = 1 so it is parsed on the main thread.
			msg = new Message();
			msg.what = 1;
			msg.obj = payresult;
			mHandler.sendMessage(msg);
			
		}

	};
	
	private BroadcastReceiver wxpayReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context , Intent intent) {

			//接收到广播后更新订单的状态
			System.out.println("支付成功,接收广播消息，更新订单状态");
			Log.e("MainActivity" , "接收系统动态注册广播消息");
			// order_num is empty until setSign runs, so a broadcast arriving before a WeChat order
			// exists is ignored.
			if(intent.getAction().equals("WX_PAY_SUCCESS_FLAG") && !StrUtil.isEmpty(order_num)){
				PayUtil.WXpayresult(order_num, mHandler);
				
			}
		}
	};

	/**
	 * create the out_trade_no for every order. 生成商户订单号
	 * 
	 * @return
	 */
	public String getOutTradeNo() {
		// The date gives 10 digits. Adding nextInt, which may be negative and start with "-", and
		// cutting to 15 characters keeps 10 time digits plus 5 random characters. For example,
		// 0315142530 with 1234567890 gives 031514253012345.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * Shared between setSign and the WeChat receiver; holds the order being paid by WeChat.
	 */
	private String order_num = "";
	private void setSign() {
		IWXAPI api = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		PayReq req = new PayReq();
		// Every PayReq field, including sign, is copied from the prepay data returned through
		// PayUtil; nothing is signed on the device.
		req.appId = wxPayBaseBean.getAppid();
		req.partnerId = wxPayBaseBean.getPartnerid();
		req.prepayId = wxPayBaseBean.getPrepayid();
		req.nonceStr = wxPayBaseBean.getNoncestr();
		req.timeStamp = wxPayBaseBean.getTimestamp();
		req.packageValue = wxPayBaseBean.get_package();
		req.sign = wxPayBaseBean.getSign();
		order_num = wxPayBaseBean.getOrder_num();
		// checkArgs is only printed here; the request is sent whatever it returns.
		System.out.println("req.checkArgs()----" + req.checkArgs());
		api.sendReq(req);
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause under the same page name, so the analytics page span matches the
		// time in the foreground.
		MobclickAgent.onPageStart("PayActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayActivity");
		MobclickAgent.onPause(this);
	}
}
