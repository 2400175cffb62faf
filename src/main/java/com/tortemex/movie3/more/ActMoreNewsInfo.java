/*
 * Shows one news entry, passed under the key moreInfo, by loading its page into a web view at the
 * news-by-id address followed by /id/ and the entry id. Its back control starts ActMoreInfo and
 * finishes this screen, returning to the tabs that the list closed when the entry was opened.
 */
package com.tortemex.movie3.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.MoreInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/*
 * 信息详情
 */
public class ActMoreNewsInfo extends Activity {

	@ViewInject(R.id.tv_title)
	private TextView tv_title;// 标题
	@ViewInject(R.id.tv_content)
	private TextView tv_content;// 内容
	@ViewInject(R.id.tv_time)
	private TextView tv_time;// 时间
	@ViewInject(R.id.wv)
	private WebView wv;// 网页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_info_info_news);
		LinearLayout ll_back_up = findViewById(R.id.ll_back_up);
		ll_back_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActMoreNewsInfo.this,
						ActMoreInfo.class);
				startActivity(intent);
				finish();
			}
		});
		ViewUtils.inject(this);
		// 取出列表传过来的条目
		Intent intent = getIntent();
		MoreInfo moreInfo = intent.getParcelableExtra("moreInfo");
		// Without the extra, only a toast is shown and the web view stays empty.
		if (moreInfo == null) {
			Toast.makeText(this, "+++++++", Toast.LENGTH_SHORT).show();
		} else {
			String PATH = ConstantUrl.BASE + ConstantUrl.GETNEWSBYID;
			String id = moreInfo.getId() + "";
			wv.loadUrl(PATH + "/id/" + id);
		}
	}
}
