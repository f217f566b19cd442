package veldaria.readcard.professional04;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.SecurePayClient;

/**
 * Tells how many cards there are and offers more for sale through the Alipay secure-pay client;
 * the client's answer comes back to the handler with what RQF_PAY.
 */
public class payDialog extends Dialog {

	private TextView result;

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == AlixId.RQF_PAY) {
				result.setText(SecurePayClient.PAID.equals(msg.obj) ? "支付成功,谢谢!" : "未支付");
			}
		}
	};

	public payDialog(Context context, int number) {
		super(context);
		setTitle("更多卡片");
		setContentView(R.layout.pay);
		((TextView) findViewById(R.id.pay_count)).setText("现在有" + number + "张卡片");
		result = (TextView) findViewById(R.id.pay_result);
		findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SecurePayClient().pay("subject=更多交通工具卡片&body=" + getContext().getPackageName(),
						handler, AlixId.RQF_PAY, getContext());
			}
		});
	}
}
