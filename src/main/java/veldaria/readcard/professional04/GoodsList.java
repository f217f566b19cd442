/*
 * Activity that lists up to five products and offers Taobao login. onCreate reads the shared goods
 * list from the application object and keeps only items whose commission exceeds 0.5. It strips
 * HTML tags from their text and fills five fixed slots of the goodlist layout, each with a tap
 * that opens the item's BuyUrl. As an AuthActivity, it supplies a TOP client and a listener that
 * records the user ID and nick once authorization completes. Two static helpers download a bitmap
 * over HTTP and strip HTML tags.
 */
package veldaria.readcard.professional04;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.auth.AccessToken;
import com.taobao.top.android.auth.AuthActivity;
import com.taobao.top.android.auth.AuthError;
import com.taobao.top.android.auth.AuthException;
import com.taobao.top.android.auth.AuthorizeListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsList extends AuthActivity {

	private Context mcontext = this;
	private Long userId;
	private String nick;
	/**
	 * The client is looked up by app key at construction, and getTopAndroidClient hands this same
	 * instance to AuthActivity.
	 */
	private TopAndroidClient client = TopAndroidClient.getAndroidClientByAppKey("YOUR_APP_KEY");
	public holderList allList;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.goodlist);        
        
		// Requires the application class to be holderList; any other application object makes this
		// cast throw ClassCastException.
		allList = (holderList) getApplicationContext();   
        // i counts only items that pass the commission check, so it picks the slot. With
        // commissions 0.3, 0.8 and 1.2, the second item fills slot 01 and the third fills slot 02.
        int i=0;
        for(CardGoods one:allList.goodslist) {
        	//佣金大于0.5元的列表
        	if(Float.parseFloat(one.commission)>0.5) {
        	// Only i values 0 to 4 match a slot; qualifying items after the fifth still advance i
        	// but change nothing.
        	if(i==0)
        	{
        		TextView tv_title = (TextView)findViewById(R.id.tv_title_01);
				tv_title.setText(delHTMLTag(one.Title));
				TextView tv_price = (TextView)findViewById(R.id.tv_price_01);
				tv_price.setText(delHTMLTag(one.Price));
				TextView tv_shop = (TextView)findViewById(R.id.tv_shop_01);
				tv_shop.setText(delHTMLTag(one.ShopName));
				TextView tv_local = (TextView)findViewById(R.id.tv_local_01);
				tv_local.setText(delHTMLTag(one.Local));
				ImageView iv_bug = (ImageView)findViewById(R.id.iv_bug_01);
				iv_bug.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The listener captures this loop's item, so each slot opens its own
						// product URL in whatever app handles ACTION_VIEW.
						Uri uri = Uri.parse(one.BuyUrl);
				        Intent it = new Intent(Intent.ACTION_VIEW,uri);
				        startActivity(it);
					}
				});
        	}
        	if(i==1)
        	{
        		TextView tv_title = (TextView)findViewById(R.id.tv_title_02);
				tv_title.setText(delHTMLTag(one.Title));
				TextView tv_price = (TextView)findViewById(R.id.tv_price_02);
				tv_price.setText(delHTMLTag(one.Price));
				TextView tv_shop = (TextView)findViewById(R.id.tv_shop_02);
				tv_shop.setText(delHTMLTag(one.ShopName));
				TextView tv_local = (TextView)findViewById(R.id.tv_local_02);
				tv_local.setText(delHTMLTag(one.Local));
				ImageView iv_bug = (ImageView)findViewById(R.id.iv_bug_02);
				iv_bug.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(one.BuyUrl);
				        Intent it = new Intent(Intent.ACTION_VIEW,uri);
				        startActivity(it);
					}
				});
        	}
        	if(i==2)
        	{
        		TextView tv_title = (TextView)findViewById(R.id.tv_title_03);
				tv_title.setText(delHTMLTag(one.Title));
				TextView tv_price = (TextView)findViewById(R.id.tv_price_03);
				tv_price.setText(delHTMLTag(one.Price));
				TextView tv_shop = (TextView)findViewById(R.id.tv_shop_03);
				tv_shop.setText(delHTMLTag(one.ShopName));
				TextView tv_local = (TextView)findViewById(R.id.tv_local_03);
				tv_local.setText(delHTMLTag(one.Local));
				ImageView iv_bug = (ImageView)findViewById(R.id.iv_bug_03);
				iv_bug.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(one.BuyUrl);
				        Intent it = new Intent(Intent.ACTION_VIEW,uri);
				        startActivity(it);
					}
				});
        	}
        	if(i==3)
        	{
        		TextView tv_title = (TextView)findViewById(R.id.tv_title_04);
				tv_title.setText(delHTMLTag(one.Title));
				TextView tv_price = (TextView)findViewById(R.id.tv_price_04);
				tv_price.setText(delHTMLTag(one.Price));
				TextView tv_shop = (TextView)findViewById(R.id.tv_shop_04);
				tv_shop.setText(delHTMLTag(one.ShopName));
				TextView tv_local = (TextView)findViewById(R.id.tv_local_04);
				tv_local.setText(delHTMLTag(one.Local));
				ImageView iv_bug = (ImageView)findViewById(R.id.iv_bug_04);
				iv_bug.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(one.BuyUrl);
				        Intent it = new Intent(Intent.ACTION_VIEW,uri);
				        startActivity(it);
					}
				});
        	}
        	if(i==4)
        	{
        		TextView tv_title = (TextView)findViewById(R.id.tv_title_05);
				tv_title.setText(delHTMLTag(one.Title));
				TextView tv_price = (TextView)findViewById(R.id.tv_price_05);
				tv_price.setText(delHTMLTag(one.Price));
				TextView tv_shop = (TextView)findViewById(R.id.tv_shop_05);
				tv_shop.setText(delHTMLTag(one.ShopName));
				TextView tv_local = (TextView)findViewById(R.id.tv_local_05);
				tv_local.setText(delHTMLTag(one.Local));
				ImageView iv_bug = (ImageView)findViewById(R.id.iv_bug_05);
				iv_bug.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(one.BuyUrl);
				        Intent it = new Intent(Intent.ACTION_VIEW,uri);
				        startActivity(it);
					}
				});
        	}
        	i++;
        	}
        }
        
        // The tv_daohang_02 view opens the mobile login page in an external browser rather than
        // through the auth flow.
        TextView tv_login = (TextView)findViewById(R.id.tv_daohang_02);
		tv_login.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{			       
		        Uri uri = Uri.parse("http://login.m.taobao.com/login.htm");
		        Intent it = new Intent(Intent.ACTION_VIEW,uri);
		        startActivity(it); 			       
			}
		});
    }
    
    /**
     * Returns null on a malformed URL, a failed connection or data that cannot be decoded. The
     * network call blocks the calling thread until it finishes.
     */
    public static Bitmap getHttpBitmap(String url)
	{
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			// A timeout of 0 means the connect waits with no limit.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
    
    /**
     * Removes every run from '<' to the next '>' and trims, so " <b>Red</b> shoe " becomes "Red
     * shoe". A lone '<' with no closing '>' stays, and null input throws.
     */
    public static String delHTMLTag(String htmlStr)
	{
		String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);

		Matcher m_html = p_html.matcher(htmlStr);
		htmlStr = m_html.replaceAll(""); // 过滤html标签

		return htmlStr.trim(); // 返回文本字符串
	}
    
	@Override
	protected TopAndroidClient getTopAndroidClient()
	{
		return client;
	}
	
	@Override
	protected AuthorizeListener getAuthorizeListener()
	{
		return new AuthorizeListener()
		{
			@Override
			public void onComplete(AccessToken accessToken)
			{
				// Prefers the sub-account ID and falls back to the main account's; Long.parseLong
				// throws if neither key is present.
				String strSubUserId = (String) accessToken.getAdditionalInformation().get("sub_taobao_user_id");
				if (strSubUserId == null)
				{
					strSubUserId = (String) accessToken.getAdditionalInformation().get("taobao_user_id");
				}
				userId = Long.parseLong(strSubUserId);

				// The nick uses the same sub-account-first fallback and may remain null.
				nick = (String) accessToken.getAdditionalInformation().get("sub_taobao_user_nick");
				if (nick == null)
				{
					nick = (String) accessToken.getAdditionalInformation().get("taobao_user_nick");
				}

				String r2_expires = (String) accessToken.getAdditionalInformation().get("r2_expires_in");

				// 将收回refresh token的时间命名一个Date对象
				Date start = accessToken.getStartDate();
				new Date(start.getTime() + Long.parseLong(r2_expires) * 1000L);
			}

			@Override
			public void onError(AuthError error)
			{
			}

			@Override
			public void onAuthException(AuthException authException)
			{
			}
		};
	}
}
