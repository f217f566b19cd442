/*
 * Runs the app's main screen: on create it starts an ad request, then loads the shared holderList
 * application object on a background thread and, through a main-thread Handler, swaps the loading
 * layout for the main panel once loading returns. Buttons open the learn and test activities, a
 * pay dialog, a share sheet, an about dialog, and a goods search whose JSON answer is parsed into
 * CardGoods entries on the holderList before GoodsList is started. Lifecycle callbacks report to
 * the analytics agent, clear the ad on destroy, and save the holderList after a successful result
 * for request code 0.
 */
package veldaria.readcard.professional04;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.taobao.munion.ads.clientSDK.TaoAds;
import com.taobao.munion.ads.clientSDK.TaoAdsListener;
import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.api.TopTqlListener;
import com.umeng.api.sns.UMSnsService;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class readcard extends Activity implements TaoAdsListener{	
	
	/**
	 * Set by the loader thread to the Application cast to holderList; the pay dialog reads its
	 * GetNumber and onActivityResult calls its Savefile through this field.
	 */
	public holderList allList;
	
	private LinearLayout mLoadingLayout;
	private ProgressDialog progressDialog;
	
	public SoundPool soundPool;
	
	private  Long userId;  
	private  String nick;
	private TopAndroidClient client = TopAndroidClient.getAndroidClientByAppKey("YOUR_APP_KEY");
	
	TaoAds ad;//声明TAD
	String Tag="veldariaTaoAds";
	
	/** Called when the activity is first created. */
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		MobclickAgent.onError(this);
		
		//以下是淘宝广告SDK
		ViewGroup adcontainer = (ViewGroup) findViewById(R.id.adcontainer);//获取布局对象
		// Container and listener are set before requestAds so that the loaded ad has a place to
		// show and its events reach onAdEvent.
		ad = new TaoAds(this);//TAD SDK初始化
		ad.setContainer(adcontainer);//设置广告容器，传入布局对象
		ad.setListener(this);//设置监听注册此activity或其他实现TaoAdsListener接口的类
		ad.requestAds();//打开本次请求
		
		//显示等待动画
		progressDialog = new ProgressDialog(this);
		
		// Created here on the main thread, so its messages are handled on the main thread, where
		// the views below may be changed; the loader thread reaches the UI only through this
		// handler.
		final Handler handler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				
				// Only what == 1, sent once by the loader thread, hides the loading layout and
				// shows the main panel; any other code is ignored.
				if (msg.what==1)
				{
					 mLoadingLayout = (LinearLayout)findViewById(R.id.fullscreen_loading_style);
					 mLoadingLayout.setVisibility(View.INVISIBLE);
					 
					 LinearLayout mainInfo =(LinearLayout)findViewById(R.id.main_info);
					 mainInfo.setVisibility(View.VISIBLE);
				}
											
			}
			};
			
			final Activity activity = this;
			
			//后台加载数据，完成后通知界面隐藏载入画面
			new Thread()
			{
				public void run() {
				    
					// Allows up to 40 sounds at once on the music stream; the pool is built on the
					// loader thread before holderList.init runs.
					soundPool=new SoundPool(40, AudioManager.STREAM_MUSIC, 1);
					allList = (holderList)getApplication();
						// An IOException from init is only printed; the message below is still
						// sent, so the main panel appears even when loading failed.
						try {
							allList.init(activity);
						} catch (IOException e) {
							e.printStackTrace();
						}
				
						 Message message=handler.obtainMessage(1,  "flash");
				         handler.sendMessage(message);
					  
				};
			}.start();
		
		
		
		Button startLearn = (Button)findViewById(R.id.btn_start_learn);

		OnClickListener LearnListener = new OnClickListener(){
			public void onClick(View v) {
				 //这里是启动Activity
					Intent intent = new Intent(readcard.this,LearnActivity.class);
					startActivity(intent);
			}
		};
		startLearn.setOnClickListener(LearnListener);
		
		
		Button startTest = (Button)findViewById(R.id.btn_start_test);

		OnClickListener TestListener = new OnClickListener(){
			public void onClick(View v) {
				 //这里是启动Activity
					Intent intent = new Intent(readcard.this,TestActivity.class);
					startActivity(intent);
			}
		};
		startTest.setOnClickListener(TestListener);
		
		
		
		Button more = (Button)findViewById(R.id.btn_more);
		OnClickListener moreListener = new OnClickListener(){
			public void onClick(View v) {
				
				MobclickAgent.onEvent(activity, "more");
				
				// The pay dialog gets the count read from the shared holderList at click time.
				payDialog payD = new payDialog(v.getContext(),allList.GetNumber());
				payD.show();
			}
			
	};
	more.setOnClickListener(moreListener);
	
	
		Button share = (Button)findViewById(R.id.btn_share);
		OnClickListener shareListener = new OnClickListener(){
			public void onClick(View v) {
				UMSnsService.share(readcard.this, "我的宝宝又新认识了许多交通工具,可真让我高兴呀~,让你家的宝宝也来试试吧!更多喵喵宝宝识读卡:http://203.0.113.10/mmbb/", null);
			}
			
	};
		share.setOnClickListener(shareListener);
		
		
		//这里是获取淘宝商品列表
		Button shopping = (Button)findViewById(R.id.btn_buy_list);
		OnClickListener GetGoodsList = new OnClickListener(){
			public void onClick(View v) {
				
				progressDialog.setMessage("加载淘宝商品中");
				progressDialog.show();
			 
				 // The query asks for more fields than are read below; only title, price,
				 // click_url, pic_url, volume, item_location, nick and commission are copied into
				 // each CardGoods.
				 String ql = "{select num_iid,title,nick,pic_url,price,click_url,commission,commission_rate,commission_num,commission_volume,shop_click_url,seller_credit_score,item_location,volume from taobao.taobaoke.items.get where keyword='有声挂图' and is_mobile=true}";
				
				 client.tql(ql, null, new TopTqlListener(){

						@Override
						public	 void onComplete(String json) {
							
							try {
								  // Same application object as the allList field, fetched again
								  // here from the application context.
								  holderList allList = (holderList)getApplicationContext();
								
								  JSONObject jsonObject = new JSONObject(json);
								  
							      // Expected shape is taobaoke_items_get_response, then
							      // taobaoke_items, then the taobaoke_item array. A missing key
							      // throws JSONException, and no item of this answer is added.
							      JSONObject response =(JSONObject) jsonObject.get("taobaoke_items_get_response");
							      JSONObject items = (JSONObject) response.get("taobaoke_items");
							      JSONArray itemArray = items.getJSONArray("taobaoke_item");
							      ArrayList<CardGoods> parsed = new ArrayList<CardGoods>();
							      for(int i =0; i<itemArray.length();i++)
							      {
							    	  CardGoods one = new CardGoods();
							    	  
							    	  // getString throws if any of these fields is absent from an
							    	  // item, which stops the loop at that item and drops the answer.
							    	  one.Title = itemArray.getJSONObject(i).getString("title");
							    	  one.Price = itemArray.getJSONObject(i).getString("price");
							    	  one.BuyUrl = itemArray.getJSONObject(i).getString("click_url");
							    	  one.ImageUrl = itemArray.getJSONObject(i).getString("pic_url");
							    	  one.volume = itemArray.getJSONObject(i).getString("volume");
							    	  one.Local = itemArray.getJSONObject(i).getString("item_location");
							    	  one.ShopName = itemArray.getJSONObject(i).getString("nick");
							    	  one.commission = itemArray.getJSONObject(i).getString("commission");

							    	  parsed.add(one);
							      }
							      // Appended, not replaced: entries from earlier successful
							      // searches stay in goodslist ahead of these.
							      allList.goodslist.addAll(parsed);
							      
								 // The goods are stored before GoodsList starts, so they are
								 // already on holderList when it opens.
								 progressDialog.dismiss();
								 
								 Intent intent = new Intent(readcard.this,GoodsList.class);
								 startActivity(intent);
							} catch (JSONException e) {
								// Parse failures take the same path as request failures: print the
								// trace, dismiss the dialog and show a failure toast.
								onException(e);
							}
							
						}

						@Override
						public void onException(Exception e) {
							e.printStackTrace();
							progressDialog.dismiss();
							Toast.makeText(readcard.this, "加载淘宝商品失败", Toast.LENGTH_SHORT).show();
						}
					 
					
					 
				}, true);
			}
	};
	shopping.setOnClickListener(GetGoodsList);

	
	
		Button showabout = (Button)findViewById(R.id.btn_about);
		OnClickListener aboutListener = new OnClickListener(){
			public void onClick(View v) {
				myAboutDialog about = new myAboutDialog(v.getContext());
				about.show();
			}
			
	};
		showabout.setOnClickListener(aboutListener);

}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK saves the holderList and shows the restart toast;
		// every other result is ignored.
		if (requestCode == 0 && RESULT_OK  ==resultCode) //对于自动升级后的退出更新
        {	
			allList.Savefile();
			Toast.makeText(this, "升级成功,请重新运行喵喵宝宝识读卡(交通工具)", Toast.LENGTH_LONG).show(); 
		}

	}    

//友盟分析及广告配置
@Override
protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
}

@Override
public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
}

@Override
protected void onDestroy() {
	// The ad is cleared before super.onDestroy runs.
	ad.TaoAdsClear();//清内存
	super.onDestroy();
}

@Override
public void onAdEvent(int eventType, String eventMsg) {
	switch (eventType) {//广告事件只记录日志
	case 1001:
		Log.d(Tag,eventMsg);
		break;
	case 1002:
		Log.d(Tag,eventMsg);
		break;
	case 1003:
		Log.d(Tag,eventMsg);
		break;
	case 1004:
		Log.d(Tag,eventMsg);
		break;
	case 1005:
		Log.d(Tag,eventMsg);
		break;
	case 1006:
		Log.d(Tag,eventMsg);
		break;
	case 1007:
		Log.d(Tag,eventMsg);
		break;
	case 1008:
		Log.d(Tag,eventMsg);
		break;
	case 1009:
		Log.d(Tag,eventMsg);
		break;
	case 1010:
		Log.d(Tag,eventMsg);
		break;
	case 1011:
		Log.d(Tag,eventMsg);
		break;
	case 1012:
		Log.d(Tag,eventMsg);
		break;
		
	// Any event type outside the twelve listed cases is dropped without a log line.
	default:
		break;
	}
	}
}
